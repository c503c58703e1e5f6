/*
 * Models one page of friend requests: a list plus an int totalPage. Each entry implements
 * MultiItemEntity, so a multi-type list adapter reads its view type from getItemType. itemType,
 * pinnedHeaderName, content and requestStatus have setters and can change on a held entry, as can
 * remarkName and remarkExtra on its nested user view. The other fields stay as first filled.
 */
package com.garmetra.saybox.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FriendRequest {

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

        public static class ListBean implements MultiItemEntity {

            private String channelName;
            private String content;
            private String id;
            /**
             * Defaults to 0 when not supplied, so every entry reports type 0 until setItemType
             * assigns another value.
             */
            private int itemType;
            /**
             * A plain field with a setter; nothing in this class derives it from channelName or
             * any other field.
             */
            private String pinnedHeaderName;
            private String remarkSource;
            /**
             * A String, so status checks must compare text with equals; setRequestStatus changes
             * it on the shared entry.
             */
            private String requestStatus;
            private ShortUserViewBean shortUserView;
            private String updatedAt;
            /**
             * userIsRead has only a getter, so it stays as first filled.
             */
            private String userIsRead;

            public String getChannelName() {
                return channelName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getId() {
                return id;
            }

            /**
             * Returns the stored itemType directly with no fallback, so the value comes either
             * from the data or from setItemType.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getPinnedHeaderName() {
                return pinnedHeaderName;
            }

            public void setPinnedHeaderName(String pinnedHeaderName) {
                this.pinnedHeaderName = pinnedHeaderName;
            }

            public String getRemarkSource() {
                return remarkSource;
            }

            public String getRequestStatus() {
                return requestStatus;
            }

            public void setRequestStatus(String requestStatus) {
                this.requestStatus = requestStatus;
            }

            public ShortUserViewBean getShortUserView() {
                return shortUserView;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUserIsRead() {
                return userIsRead;
            }

            /**
             * Distinct from the same-named classes in FindComment and FindNotice; unlike them, it
             * adds remarkExtra and remarkSource.
             */
            public static class ShortUserViewBean {

                private String avatar;
                private String nickname;
                private String remarkExtra;
                private String remarkName;
                /**
                 * Separate from ListBean.remarkSource one level up; the two are independent fields
                 * that can hold different values.
                 */
                private String remarkSource;
                private String userId;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getRemarkExtra() {
                    return remarkExtra;
                }

                public void setRemarkExtra(String remarkExtra) {
                    this.remarkExtra = remarkExtra;
                }

                public String getRemarkName() {
                    return remarkName;
                }

                public void setRemarkName(String remarkName) {
                    this.remarkName = remarkName;
                }

                public String getRemarkSource() {
                    return remarkSource;
                }

                public String getUserId() {
                    return userId;
                }
            }
        }
    }
}
