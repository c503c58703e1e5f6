/*
 * Holds one int status inside data, which reads 0 both when it was set to 0 and when it is
 * missing.
 */
package com.garmetra.saybox.bean;

public class GroupInviteReqState {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
