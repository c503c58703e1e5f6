/*
 * Models one page of comments: a list plus an int totalPage for paging. Each entry carries its own
 * author view. In fatherComment it also carries the content and author of the comment it answers.
 * Only authorId can be set after building; the rest is read-only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FindComment {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Primitive int, so it reads 0 when the value was never supplied.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String authorId;
            private String cid;
            private String content;
            private String createdAt;
            /**
             * Null unless filled, as the field has no initializer; check it before reading its
             * content or author.
             */
            private FatherCommentBean fatherComment;
            /**
             * Resolves to ListBean.ShortUserViewBean, the variant declared directly in ListBean,
             * which has avatar. The same simple name used inside FatherCommentBean means a
             * different class.
             */
            private ShortUserViewBean shortUserView;

            public String getAuthorId() {
                return authorId;
            }

            public void setAuthorId(String authorId) {
                this.authorId = authorId;
            }

            public String getCid() {
                return cid;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public FatherCommentBean getFatherComment() {
                return fatherComment;
            }

            public ShortUserViewBean getShortUserView() {
                return shortUserView;
            }

            public static class FatherCommentBean {

                private String content;
                /**
                 * Inside FatherCommentBean the simple name ShortUserViewBean binds to the nested
                 * class below, which has no avatar field, and not to the sibling class in
                 * ListBean.
                 */
                private ShortUserViewBean shortUserView;

                public String getContent() {
                    return content;
                }

                public ShortUserViewBean getShortUserView() {
                    return shortUserView;
                }

                /**
                 * Shadows ListBean.ShortUserViewBean within FatherCommentBean; the two are
                 * unrelated types, so one cannot be assigned to the other.
                 */
                public static class ShortUserViewBean {

                    private String nickname;
                    private String remarkName;
                    private String userId;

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
