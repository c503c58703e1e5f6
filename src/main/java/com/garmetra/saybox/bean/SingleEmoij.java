/*
 * A list of sticker entries under data. Each entry has an int width and height, a package id, a
 * sticker id, a thumbnail URL, a user id and an isSelected flag. Only data, isSelected,
 * stickerEmojiId, thumbnailImgUrl and userId have setters, so only those can be changed in place.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class SingleEmoij {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int height;
        /**
         * Selection state kept as an int; it reads 0 until setIsSelected changes it.
         */
        private int isSelected;
        private int packageId;
        private String stickerEmojiId;
        private String thumbnailImgUrl;
        private String userId;
        private int width;

        public int getHeight() {
            return height;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public int getPackageId() {
            return packageId;
        }

        public String getStickerEmojiId() {
            return stickerEmojiId;
        }

        public void setStickerEmojiId(String stickerEmojiId) {
            this.stickerEmojiId = stickerEmojiId;
        }

        public String getThumbnailImgUrl() {
            return thumbnailImgUrl;
        }

        public void setThumbnailImgUrl(String thumbnailImgUrl) {
            this.thumbnailImgUrl = thumbnailImgUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getWidth() {
            return width;
        }
    }
}
