/*
 * Wraps one DataBean of payment request parameters. Every parameter is a String, timestamp
 * included, so they can be handed on as text without conversion.
 */
package com.garmetra.saybox.bean;

public class WxPayCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String noncestr;
        /**
         * package is a reserved word in Java, so no field can carry that name; this one is called
         * packageX.
         */
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
