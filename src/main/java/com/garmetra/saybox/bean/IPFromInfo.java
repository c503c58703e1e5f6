/*
 * Holds foreignIpAntiFraudInfo as a string and isChineseIp as an int flag under data. The flag
 * reads 0 when unset and the string reads null.
 */
package com.garmetra.saybox.bean;

public class IPFromInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String foreignIpAntiFraudInfo;
        private int isChineseIp;

        public String getForeignIpAntiFraudInfo() {
            return foreignIpAntiFraudInfo;
        }

        public int getIsChineseIp() {
            return isChineseIp;
        }
    }
}
