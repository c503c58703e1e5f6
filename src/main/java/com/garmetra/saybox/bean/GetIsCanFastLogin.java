/*
 * Wraps one int flag, hideSecVerify, in a data object; the flag reads 0 when unset.
 */
package com.garmetra.saybox.bean;

public class GetIsCanFastLogin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int hideSecVerify;

        public int getHideSecVerify() {
            return hideSecVerify;
        }
    }
}
