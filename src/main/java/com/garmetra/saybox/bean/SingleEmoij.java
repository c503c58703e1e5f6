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

        private String height;
        private int isSelected;
        private String packageId;
        private String stickerEmojiId;
        private String thumbnailImgUrl;
        private String userId;
        private String width;

        public String getHeight() {
            return height;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getPackageId() {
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

        public String getWidth() {
            return width;
        }
    }
}
