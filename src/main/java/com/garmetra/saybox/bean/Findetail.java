/*
 * Models a single post: text, counts and a timestamp as strings, a list of attachments and a short
 * author view. Only alreadyLike and likeCount have setters, so only those two can change on a held
 * object while the rest stays as first filled.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class Findetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * alreadyLike is a String, so any flag test must compare its text with equals.
         */
        private String alreadyLike;
        /**
         * commentCount has no setter, unlike likeCount, so it keeps its first value.
         */
        private String commentCount;
        private String content;
        private String createdAt;
        private String likeCount;
        /**
         * Null unless filled; iterate it only after a null check.
         */
        private List<PostAttachBean> postAttach;
        private String postId;
        private ShortUserBean shortUser;
        private String userId;

        public String getAlreadyLike() {
            return alreadyLike;
        }

        public void setAlreadyLike(String alreadyLike) {
            this.alreadyLike = alreadyLike;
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

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public List<PostAttachBean> getPostAttach() {
            return postAttach;
        }

        public String getPostId() {
            return postId;
        }

        public ShortUserBean getShortUser() {
            return shortUser;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Has the same fields as FindThread's PostAttachBean minus attachType, but it is a
         * different class, so values must be copied field by field between the two.
         */
        public static class PostAttachBean {

            private String attachPath;
            /**
             * Ints that read 0 when absent; guard against zero before dividing one by the other.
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

        public static class ShortUserBean {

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
}
