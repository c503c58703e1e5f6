/*
 * Wraps one DataBean with a room id and a user signature; both are Strings and are null when the
 * response omits them.
 */
package com.garmetra.saybox.bean;

public class VoiceCallInfoNew {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String roomId;
        private String userSig;

        public String getRoomId() {
            return roomId;
        }

        public String getUserSig() {
            return userSig;
        }
    }
}
