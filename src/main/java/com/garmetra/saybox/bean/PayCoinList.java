package com.garmetra.saybox.bean;

public class PayCoinList {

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

        public String getIvalue() {
            return ivalue;
        }
    }
}
