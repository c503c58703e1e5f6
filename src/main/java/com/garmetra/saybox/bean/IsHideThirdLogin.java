/*
 * Wraps a single int flag, showTpLogin, inside DataBean. The flag reads 0 when unset.
 */
package com.garmetra.saybox.bean;

public class IsHideThirdLogin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int showTpLogin;

        public int getShowTpLogin() {
            return showTpLogin;
        }
    }
}
