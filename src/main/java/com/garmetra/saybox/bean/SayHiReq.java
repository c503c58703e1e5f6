/*
 * Greeting requests under data: a list of entries, each with an id, avatar, nickname, remarkName,
 * status and userId plus a list of greeting words. GreetWordsBean is the only mutable part:
 * content, sendUserId and targetUserId have setters, so code can build a greeting locally, while
 * senderNickname stays read-only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class SayHiReq {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String avatar;
            /**
             * Returns the stored list itself, null when absent, so check before iterating.
             */
            private List<GreetWordsBean> greetWords;
            private String nickname;
            private String remarkName;
            private int status;
            /**
             * A String, while the GreetWordsBean ids are ints, so matching them needs a
             * conversion.
             */
            private String userId;

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public List<GreetWordsBean> getGreetWords() {
                return greetWords;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public int getStatus() {
                return status;
            }

            public String getUserId() {
                return userId;
            }

            public static class GreetWordsBean {

                private String content;
                private int sendUserId;
                private String senderNickname;
                private int targetUserId;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getSendUserId() {
                    return sendUserId;
                }

                public void setSendUserId(int sendUserId) {
                    this.sendUserId = sendUserId;
                }

                public String getSenderNickname() {
                    return senderNickname;
                }

                /**
                 * Has a setter but no getter, so the value is only read back by reflection.
                 */
                public void setTargetUserId(int targetUserId) {
                    this.targetUserId = targetUserId;
                }
            }
        }
    }
}
