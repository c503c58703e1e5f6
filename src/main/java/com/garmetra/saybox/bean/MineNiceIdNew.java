/*
 * The payload is a bare list of DataDTO entries rather than an object wrapper. Each entry holds
 * inUse, payAt, prettyNumber and price.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MineNiceIdNew {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * inUse and payAt are ints that read 0 when missing. price is a String that the caller
         * must parse before doing arithmetic.
         */
        private int inUse;
        private int payAt;
        private String prettyNumber;
        private String price;

        public int getInUse() {
            return inUse;
        }

        public int getPayAt() {
            return payAt;
        }

        public String getPrettyNumber() {
            return prettyNumber;
        }

        public String getPrice() {
            return price;
        }
    }
}
