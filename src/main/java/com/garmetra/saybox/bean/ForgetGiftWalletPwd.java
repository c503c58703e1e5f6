/*
 * Wraps a data object of four strings; snake_case field names such as oid_partner and reg_phone
 * are kept as they are and carried into the getter names.
 */
package com.garmetra.saybox.bean;

public class ForgetGiftWalletPwd {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String oid_partner;
        private String reg_phone;
        private String token;
        private String user_id;

        public String getOid_partner() {
            return oid_partner;
        }

        public String getReg_phone() {
            return reg_phone;
        }

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
