/*
 * Flat list holder whose data is a list of entries, each carrying an id, a numeric numberType with
 * its display text numberTypeStr, the prettyNumber, a price and a status, all read-only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class NiceIdSquareList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * A primitive int, so a missing value reads as 0 rather than null, while numberTypeStr is
         * a separate string that stays null.
         */
        private int numberType;
        private String numberTypeStr;
        private String prettyNumber;
        private String price;
        private String status;

        public int getId() {
            return id;
        }

        public int getNumberType() {
            return numberType;
        }

        public String getNumberTypeStr() {
            return numberTypeStr;
        }

        public String getPrettyNumber() {
            return prettyNumber;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
