/*
 * Carries a body string nested under data; getData returns null if data was never set.
 */
package com.garmetra.saybox.bean;

public class AliPay {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String body;

        public String getBody() {
            return body;
        }
    }
}
