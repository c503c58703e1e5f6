/*
 * Models a paged list: DataBean pairs ListBean rows with totalPage. Each row mixes ints (duration,
 * id, msgType, showPlayAnim) with Strings such as contentTxt, nicknames, toUserCount and
 * toUserIds.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MutiSendMsgRec {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String contentTxt;
            private String createdAt;
            /**
             * duration reads 0 when absent, which is the same as an explicit zero-length value.
             */
            private int duration;
            private int id;
            private int msgType;
            /**
             * nicknames and toUserIds are single Strings, not lists, and toUserCount is a String
             * too. Nothing here keeps the count in step with the ids.
             */
            private String nicknames;
            /**
             * showPlayAnim is the only field in the row with a setter. It can change per row after
             * parsing while everything else stays as received.
             */
            private int showPlayAnim;
            private String toUserCount;
            private String toUserIds;

            public String getContentTxt() {
                return contentTxt;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getDuration() {
                return duration;
            }

            public int getId() {
                return id;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getNicknames() {
                return nicknames;
            }

            public int getShowPlayAnim() {
                return showPlayAnim;
            }

            public void setShowPlayAnim(int showPlayAnim) {
                this.showPlayAnim = showPlayAnim;
            }

            public String getToUserCount() {
                return toUserCount;
            }

            public String getToUserIds() {
                return toUserIds;
            }
        }
    }
}
