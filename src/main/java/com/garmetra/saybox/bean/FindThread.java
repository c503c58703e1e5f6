/*
 * Models one page of feed posts, a list plus an int totalPage. Each list entry can hold
 * server-supplied post data and, alongside it, ad objects attached on the client. The three ad
 * fields are transient, so field-based serializers skip them and they start null on a deserialized
 * entry; setAdv and setTtNativeAd attach them afterwards. Most post fields have setters, so an
 * entry can be edited in place and the change is seen by everything else that holds that entry.
 */
package com.garmetra.saybox.bean;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class FindThread {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Primitive int, 0 when absent.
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
             * transient keeps the NativeUnifiedADData out of serialization. Within this class only
             * setAdv assigns it, so it is null on a freshly parsed entry.
             */
            private transient NativeUnifiedADData adv;
            /**
             * alreadyLike, likeCount and commentCount are Strings with setters, so updating a
             * counter means parsing, changing and writing back a string; for example, "12" is
             * parsed to 12, incremented to 13 and stored as "13".
             */
            private String alreadyLike;
            private String commentCount;
            private String content;
            private String createdAt;
            /**
             * An int rather than a boolean, defaulting to 0 when not supplied. Nothing in this
             * class ties its value to whether adv, ttNativeAd or ttnea is set.
             */
            private int isThirdAdv;
            private String likeCount;
            private String openType;
            /**
             * Null unless filled or set; setPostAttach replaces the list reference rather than
             * merging into it.
             */
            private List<PostAttachBean> postAttach;
            private String postId;
            private String postType;
            private ShortUserBean shortUser;
            /**
             * No setter, so startingUpAdv keeps its parsed value; it is null when not supplied.
             */
            private StartingUpAdvBean startingUpAdv;
            /**
             * Also transient, and within this class only setTtNativeAd assigns it.
             */
            private transient TTNativeAd ttNativeAd;
            /**
             * Transient, with a getter but no setter in this class, so nothing shown here assigns
             * it and it reads null unless set reflectively.
             */
            private transient TTNativeExpressAd ttnea;
            private String userId;

            public NativeUnifiedADData getAdv() {
                return adv;
            }

            /**
             * Attaches an ad object to this entry; because the field is transient, re-serializing
             * the entry drops it.
             */
            public void setAdv(NativeUnifiedADData adv) {
                this.adv = adv;
            }

            public String getAlreadyLike() {
                return alreadyLike;
            }

            public void setAlreadyLike(String alreadyLike) {
                this.alreadyLike = alreadyLike;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public int getIsThirdAdv() {
                return isThirdAdv;
            }

            public void setIsThirdAdv(int isThirdAdv) {
                this.isThirdAdv = isThirdAdv;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }

            public List<PostAttachBean> getPostAttach() {
                return postAttach;
            }

            public void setPostAttach(List<PostAttachBean> postAttach) {
                this.postAttach = postAttach;
            }

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }

            public String getPostType() {
                return postType;
            }

            public void setPostType(String postType) {
                this.postType = postType;
            }

            public ShortUserBean getShortUser() {
                return shortUser;
            }

            public void setShortUser(ShortUserBean shortUser) {
                this.shortUser = shortUser;
            }

            public StartingUpAdvBean getStartingUpAdv() {
                return startingUpAdv;
            }

            public TTNativeAd getTtNativeAd() {
                return ttNativeAd;
            }

            public void setTtNativeAd(TTNativeAd ttNativeAd) {
                this.ttNativeAd = ttNativeAd;
            }

            public TTNativeExpressAd getTtnea() {
                return ttnea;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * One attachment with paths, a type, and int width and height, all settable.
             * attachType has a setter but no getter, so code outside the class can write it but
             * not read it.
             */
            public static class PostAttachBean {

                private String attachPath;
                private String attachType;
                /**
                 * height and width are ints that read 0 when absent; a ratio computed from them
                 * must guard against a zero divisor.
                 */
                private int height;
                private String thumbAttachPath;
                private int width;

                public String getAttachPath() {
                    return attachPath;
                }

                public void setAttachPath(String attachPath) {
                    this.attachPath = attachPath;
                }

                public void setAttachType(String attachType) {
                    this.attachType = attachType;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getThumbAttachPath() {
                    return thumbAttachPath;
                }

                public void setThumbAttachPath(String thumbAttachPath) {
                    this.thumbAttachPath = thumbAttachPath;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Author summary for a post. remarkExtra, remarkSource, userId and username have
             * setters but no getters, so outside code can write them but cannot read them back;
             * the only readable userId on an entry is ListBean.getUserId.
             */
            public static class ShortUserBean {

                private String avatar;
                private String nickname;
                private String remarkExtra;
                private String remarkName;
                private String remarkSource;
                private String userId;
                private String username;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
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

                public void setRemarkSource(String remarkSource) {
                    this.remarkSource = remarkSource;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }

            /**
             * Read-only ad description with an int advType and string fields; with no setters, it
             * holds only what it was built with.
             */
            public static class StartingUpAdvBean {

                private String advId;
                private String advObject;
                private int advType;
                private String content;
                private String imagePath;

                public String getAdvId() {
                    return advId;
                }

                public String getAdvObject() {
                    return advObject;
                }

                public int getAdvType() {
                    return advType;
                }

                public String getContent() {
                    return content;
                }

                public String getImagePath() {
                    return imagePath;
                }
            }
        }
    }
}
