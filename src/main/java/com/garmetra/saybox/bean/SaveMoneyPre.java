/*
 * Holder for two order ids under data, merOrderId and ncountOrderId, both strings that stay null
 * when absent.
 */
package com.garmetra.saybox.bean;

public class SaveMoneyPre {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String merOrderId;
        private String ncountOrderId;

        public String getMerOrderId() {
            return merOrderId;
        }

        public String getNcountOrderId() {
            return ncountOrderId;
        }
    }
}
