/*
 * Describes one page of posts. data holds the page's post list and the total page count, userInfo
 * holds an avatar, nickname and remark name, and bottomTxt is a separate string. Each post carries
 * its text, postType, openType, creation time, like and comment counts, an alreadyLike value and a
 * list of attachments with full and thumbnail paths and int dimensions. Every nested class exposes
 * getters only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class TargetFindThread {

    private String bottomTxt;
    private DataBean data;
    private UserInfoBean userInfo;

    public String getBottomTxt() {
        return bottomTxt;
    }

    public DataBean getData() {
        return data;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * totalPage reads 0 when never set, which is the same as a result with no pages.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String alreadyLike;
            private String commentCount;
            private String content;
            private String createdAt;
            /**
             * likeCount and commentCount are strings, not ints, so any arithmetic on them needs a
             * parse; alreadyLike is also a string, not a boolean.
             */
            private String likeCount;
            private String openType;
            /**
             * Null when no attachments were set, as opposed to an empty list; check for both
             * before indexing.
             */
            private List<PostAttachBean> postAttach;
            private String postId;
            private String postType;
            private String userId;

            public String getAlreadyLike() {
                return alreadyLike;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public String getOpenType() {
                return openType;
            }

            public List<PostAttachBean> getPostAttach() {
                return postAttach;
            }

            public String getPostId() {
                return postId;
            }

            public String getPostType() {
                return postType;
            }

            public String getUserId() {
                return userId;
            }

            public static class PostAttachBean {

                private String attachPath;
                /**
                 * height and width are ints for the full attachment. Both read 0 when missing, so
                 * an integer ratio such as width / height would throw ArithmeticException.
                 */
                private int height;
                private String thumbAttachPath;
                private int width;

                public String getAttachPath() {
                    return attachPath;
                }

                public int getHeight() {
                    return height;
                }

                public String getThumbAttachPath() {
                    return thumbAttachPath;
                }

                public int getWidth() {
                    return width;
                }
            }
        }
    }

    public static class UserInfoBean {

        private String avatar;
        private String nickname;
        private String remarkName;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemarkName() {
            return remarkName;
        }
    }
}
