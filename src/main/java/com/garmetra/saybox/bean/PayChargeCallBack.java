/*
 * Holder for a charge order's values under data: partner id, token, sequence number, user id and a
 * total amount.
 */
package com.garmetra.saybox.bean;

public class PayChargeCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String oid_partner;
        private String token;
        /**
         * A double, unlike the string ids, so a value such as 0.1 is not stored exactly; format it
         * before display or comparison.
         */
        private double total_amount;
        private String txn_seqno;
        private String user_id;

        public String getOid_partner() {
            return oid_partner;
        }

        public String getToken() {
            return token;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public String getTxn_seqno() {
            return txn_seqno;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
