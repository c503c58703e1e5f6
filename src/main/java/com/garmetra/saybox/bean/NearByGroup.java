/*
 * Combines one AdvertisementBean with a paged list of group rows in DataBean. Each ListBean row
 * holds the parsed group values plus two transient ad objects from the bytedance SDKs and a
 * settable itemType. Code can therefore attach a TTNativeAd or TTNativeExpressAd to a row and set
 * its type after the list is read. Both ad fields stay null until set.
 */
package com.garmetra.saybox.bean;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NearByGroup {

    /**
     * advertisement is held apart from the list and may be null when absent. Its int fields read
     * 0.
     */
    private AdvertisementBean advertisement;
    private DataBean data;

    public AdvertisementBean getAdvertisement() {
        return advertisement;
    }

    public DataBean getData() {
        return data;
    }

    public static class AdvertisementBean {

        /**
         * Every AdvertisementBean field is read-only. advUrl and picture are Strings, and id, type
         * and userId are ints.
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

            private String distance;
            private String groupAvatar;
            /**
             * groupId is an int here, while MineOwnerGroup and MyGroup hold groupId as a String.
             */
            private int groupId;
            private String groupName;
            /**
             * Unlike distance, groupName and the other parsed values, itemType has a setter, so
             * the row type can be reassigned after parsing. It reads 0 until then.
             */
            private int itemType;
            private String memberCount;
            private String tags;
            /**
             * The transient modifier keeps both SDK objects out of Java serialization. A
             * serialized row loses them, and they must be attached again afterwards.
             */
            private transient TTNativeAd ttNativeAd;
            private transient TTNativeExpressAd view;

            public String getDistance() {
                return distance;
            }

            public String getGroupAvatar() {
                return groupAvatar;
            }

            public int getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getMemberCount() {
                return memberCount;
            }

            public String getTags() {
                return tags;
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
