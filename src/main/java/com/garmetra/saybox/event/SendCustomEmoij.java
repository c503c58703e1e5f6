package com.garmetra.saybox.event;

// A custom sticker was picked to send
public class SendCustomEmoij {
    private String picUrl;
    private String picId;
    private int packageId = 0;
    private int height = 0;
    private int width = 0;
    private String stickerEmojiId;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setStickerEmojiId(String stickerEmojiId) {
        this.stickerEmojiId = stickerEmojiId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getStickerEmojiId() {
        return stickerEmojiId;
    }
}
