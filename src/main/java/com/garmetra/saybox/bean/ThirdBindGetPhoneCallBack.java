/*
 * Wraps a single phone number string, cellphone, inside data; both levels stay null unless set.
 */
package com.garmetra.saybox.bean;

public class ThirdBindGetPhoneCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cellphone;

        public String getCellphone() {
            return cellphone;
        }
    }
}
