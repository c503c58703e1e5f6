/*
 * Holds a list of entries, each with content and a sender and receiver id; all three can be set,
 * but receiveUserId has no getter.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FriReqReply {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        /**
         * Write-only from outside: setReceiveUserId stores it, and nothing in this class reads it
         * back.
         */
        private String receiveUserId;
        private String sendUserId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }
    }
}
