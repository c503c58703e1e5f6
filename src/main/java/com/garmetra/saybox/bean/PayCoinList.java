/*
 * List of coin price options; each DataDTO has a price and a value as text plus an isSel flag.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class PayCoinList {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String iprice;
        private int isSel;
        private String ivalue;

        public String getIprice() {
            return iprice;
        }

        public int getIsSel() {
            return isSel;
        }

        /**
         * The only setter, so the selection mark can change after loading while price and value
         * keep their loaded text.
         */
        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getIvalue() {
            return ivalue;
        }
    }
}
