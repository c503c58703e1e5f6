/*
 * Models one page of notices: a list of entries and an int totalPage. Each entry holds ids, a type
 * and text fields as strings, plus a nested short view of a user. There are no setters, so values
 * stay as first filled.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FindNotice {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Primitive, so it reads 0 when the page count was not supplied.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String cid;
            private String comment;
            private String createdAt;
            private String noticeId;
            /**
             * Kept as a plain String, so comparisons against it must be by value, with equals
             * rather than ==.
             */
            private String noticeType;
            /**
             * postId is a String here, unlike the int postId in FabuState and FabuNewCallBack, so
             * converting between them needs parsing.
             */
            private String postId;
            private String postSummary;
            /**
             * Null unless filled; read its fields only after a null check.
             */
            private ShortUserViewBean shortUserView;
            private String toComment;

            public String getCid() {
                return cid;
            }

            public String getComment() {
                return comment;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getNoticeId() {
                return noticeId;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public String getPostId() {
                return postId;
            }

            public String getPostSummary() {
                return postSummary;
            }

            public ShortUserViewBean getShortUserView() {
                return shortUserView;
            }

            public String getToComment() {
                return toComment;
            }

            /**
             * Separate from the same-named classes in FindComment and FriendRequest; values cannot
             * be passed between them without copying field by field.
             */
            public static class ShortUserViewBean {

                private String avatar;
                private String nickname;
                private String remarkName;
                private String userId;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getRemarkName() {
                    return remarkName;
                }

                public String getUserId() {
                    return userId;
                }
            }
        }
    }
}
