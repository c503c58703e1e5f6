/*
 * Stand-in for com.ypx.imagepicker.bean.ImageItem (YImagePicker, not served): one picked image or
 * video file.
 */
package com.ypx.imagepicker.bean;

public class ImageItem {
    public String path;
    public String mimeType;
    public int width;
    public int height;
    /** Video length in milliseconds, 0 for images. */
    public long duration;
    private String cropUrl;

    public ImageItem(String path, String mimeType, int width, int height, long duration) {
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The cropped copy, after a crop() or takePhotoAndCrop() pick. */
    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    /** The cover of a video: the video file itself, which image loaders read a frame from. */
    public String getVideoImageUri() {
        return path;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
