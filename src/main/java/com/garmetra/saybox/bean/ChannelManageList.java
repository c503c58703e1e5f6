/*
 * Holds a list of channels, each with an id, a name, a number, two password strings, QR code text,
 * a total count and an extra string.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class ChannelManageList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int channelId;
        private String channelName;
        private String channelNumber;
        private String channelPassword;
        private String channelPasswordFull;
        private String channelQrCodeTxt;
        /**
         * The count is kept as a string, so numeric sorting or sums need a parse first.
         */
        private String totalCount;
        private String channelExtra;

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * The name can be changed in place on a listed entry, so any list holding this object sees
         * the new name without a reload.
         */
        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelNumber() {
            return channelNumber;
        }

        public String getChannelPassword() {
            return channelPassword;
        }

        public String getChannelPasswordFull() {
            return channelPasswordFull;
        }

        public String getChannelQrCodeTxt() {
            return channelQrCodeTxt;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setChannelExtra(String channelExtra) {
            this.channelExtra = channelExtra;
        }
    }
}
