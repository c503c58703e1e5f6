/*
 * Carries the channelId and channelName of one channel under data; channelId is a string here,
 * unlike the int in the channel list records.
 */
package com.garmetra.saybox.bean;

public class CreateChannelCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String channelId;
        private String channelName;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
