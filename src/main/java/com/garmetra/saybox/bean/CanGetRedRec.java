/*
 * Models one page of red packet records: data holds the entry list and totalPage, and each
 * ListBean describes one packet with sender and receiver details, state, price, type codes, remark
 * and start time.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class CanGetRedRec {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Total number of pages, kept beside the list for the current page.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            /**
             * A single string even though the name is plural; this class does no splitting.
             */
            private String receiveIds;
            /**
             * receiveType and redType are int codes; this class assigns their values no meaning.
             */
            private int receiveType;
            private String receiveUserId;
            private String receiveUserName;
            private String redPacketId;
            private String redPacketRemark;
            /**
             * State and price are strings, so a status or amount check needs a string compare or a
             * parse first; nothing here validates them.
             */
            private String redPacketState;
            private String redPrice;
            private int redType;
            private String sendAvatar;
            private String sendUserId;
            private String sendUserName;
            /**
             * Primitive long, so it is never null; an unset value reads as 0.
             */
            private long timeStart;
            private String toUserName;

            public String getReceiveIds() {
                return receiveIds;
            }

            public int getReceiveType() {
                return receiveType;
            }

            public String getReceiveUserId() {
                return receiveUserId;
            }

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public String getRedPacketId() {
                return redPacketId;
            }

            public String getRedPacketRemark() {
                return redPacketRemark;
            }

            public String getRedPacketState() {
                return redPacketState;
            }

            public String getRedPrice() {
                return redPrice;
            }

            public int getRedType() {
                return redType;
            }

            public String getSendAvatar() {
                return sendAvatar;
            }

            public String getSendUserId() {
                return sendUserId;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public long getTimeStart() {
                return timeStart;
            }

            public String getToUserName() {
                return toUserName;
            }
        }
    }
}
