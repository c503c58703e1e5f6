/*
 * Carries one string, groupQrCodeKey, inside data, and it is null when not filled.
 */
package com.garmetra.saybox.bean;

public class GroupQrCode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupQrCodeKey;

        public String getGroupQrCodeKey() {
            return groupQrCodeKey;
        }
    }
}
