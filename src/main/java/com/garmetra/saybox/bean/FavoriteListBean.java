/*
 * Models a list of folders, each with a name, an int id and a list of stored items. Most fields
 * have only getters. The three setters, on choose, isShowDel and showPlayAnim, let per-item state
 * change after the object is built, while everything else keeps the value it was first filled
 * with.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FavoriteListBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Defaults to false until setChoose is called, since the field has no initializer.
         */
        private boolean choose;
        private String folderName;
        private int storeUpFolderId;
        /**
         * Null unless filled, because the field has no initializer; check it before iterating.
         */
        private List<StoreUpViewListDTO> storeUpViewList;

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getFolderName() {
            return folderName;
        }

        public int getStoreUpFolderId() {
            return storeUpFolderId;
        }

        public List<StoreUpViewListDTO> getStoreUpViewList() {
            return storeUpViewList;
        }

        public static class StoreUpViewListDTO {

            private String content;
            private String createdAt;
            private String extra;
            private String id;
            /**
             * Kept as an int with a setter rather than a boolean, so values other than 0 and 1
             * pass through unchanged.
             */
            private int isShowDel;
            private String remarkName;
            /**
             * Int flag with a setter, defaulting to 0; setShowPlayAnim overwrites it in place on
             * the item object, so every holder of that object sees the change.
             */
            private int showPlayAnim;
            private String sourceNickname;
            private String storeUpType;
            private String thumbnail;
            /**
             * videoTime is an int with no setter, so it keeps whatever value the item was built
             * with, or 0 if it was never filled.
             */
            private int videoTime;

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getExtra() {
                return extra;
            }

            public String getId() {
                return id;
            }

            public int getIsShowDel() {
                return isShowDel;
            }

            public void setIsShowDel(int isShowDel) {
                this.isShowDel = isShowDel;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public int getShowPlayAnim() {
                return showPlayAnim;
            }

            public void setShowPlayAnim(int showPlayAnim) {
                this.showPlayAnim = showPlayAnim;
            }

            public String getSourceNickname() {
                return sourceNickname;
            }

            public String getStoreUpType() {
                return storeUpType;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public int getVideoTime() {
                return videoTime;
            }
        }
    }
}
