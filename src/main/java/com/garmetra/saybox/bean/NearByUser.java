/*
 * Combines one AdvertisementBean, a paged list of user rows in DataBean, and an int pageNumLimit.
 * Each ListBean row holds parsed user values plus two transient ad objects from the bytedance SDKs
 * and a settable itemType. Code can therefore attach a TTNativeAd or TTNativeExpressAd to a row
 * and reassign its type after parsing. Both ad fields stay null until set.
 */
package com.garmetra.saybox.bean;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NearByUser {

    /**
     * advertisement may be null when absent. Its int fields read 0.
     */
    private AdvertisementBean advertisement;
    private DataBean data;
    /**
     * pageNumLimit sits on the outer object, outside DataBean, and reads 0 when missing.
     */
    private int pageNumLimit;

    public AdvertisementBean getAdvertisement() {
        return advertisement;
    }

    public DataBean getData() {
        return data;
    }

    public int getPageNumLimit() {
        return pageNumLimit;
    }

    public static class AdvertisementBean {

        /**
         * The AdvertisementBean fields are all read-only. advUrl and picture are Strings, and id,
         * type and userId are ints.
         */
        private String advUrl;
        private int id;
        private String picture;
        private int type;
        private int userId;

        public String getAdvUrl() {
            return advUrl;
        }

        public int getId() {
            return id;
        }

        public String getPicture() {
            return picture;
        }

        public int getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }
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

            private String avatar;
            private String distance;
            /**
             * gender is a String rather than an int or enum, so any check on it is a string
             * comparison made by the caller.
             */
            private String gender;
            /**
             * isNew and nicknameColor are ints that read 0 when absent, which is the same as an
             * explicit zero.
             */
            private int isNew;
            /**
             * itemType is the only parsed value with a setter. It reads 0 until parsed or set.
             */
            private int itemType;
            private String nickname;
            private int nicknameColor;
            /**
             * The transient modifier keeps both SDK objects out of Java serialization. A
             * serialized row loses them, and they must be attached again afterwards.
             */
            private transient TTNativeAd ttNativeAd;
            /**
             * userId is a String here, while some other beans in this package hold it as an int.
             */
            private String userId;
            private transient TTNativeExpressAd view;

            public String getAvatar() {
                return avatar;
            }

            public String getDistance() {
                return distance;
            }

            public String getGender() {
                return gender;
            }

            public int getIsNew() {
                return isNew;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getNickname() {
                return nickname;
            }

            public int getNicknameColor() {
                return nicknameColor;
            }

            public TTNativeAd getTtNativeAd() {
                return ttNativeAd;
            }

            /**
             * Stores the ad object by reference. Nothing in this class releases or destroys it.
             */
            public void setTtNativeAd(TTNativeAd ttNativeAd) {
                this.ttNativeAd = ttNativeAd;
            }

            public String getUserId() {
                return userId;
            }

            public TTNativeExpressAd getView() {
                return view;
            }

            /**
             * Stores the express ad by reference, separately from ttNativeAd, so a row can hold
             * either one, both, or neither.
             */
            public void setView(TTNativeExpressAd view) {
                this.view = view;
            }
        }
    }
}
