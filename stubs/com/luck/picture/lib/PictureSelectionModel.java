/*
 * Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector 2.2.x; the served
 * 2.7/3.x releases lack this API): the options of one pick, carried to PictureSelectorActivity.
 * Preview, zoom animation, click sound and crop options are accepted; this picker has no preview
 * or crop screen, so they change nothing.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.intent = new Intent(activity, PictureSelectorActivity.class).putExtra("camera", camera);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra("theme", themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra("maxSelectNum", maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra("minSelectNum", minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra("imageSpanCount", imageSpanCount);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra("selectionMode", selectionMode);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra("isCamera", isCamera);
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        intent.putExtra("imageFormat", suffix);
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        intent.putExtra("sizeMultiplier", sizeMultiplier);
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        intent.putExtra("outputCameraPath", outputCameraPath);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        intent.putExtra("compressSavePath", path);
        return this;
    }

    /** Files at or under this many KB are not recompressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        intent.putExtra("minimumCompressSize", size);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra("isGif", isGif);
        return this;
    }

    /**
     * PictureSelector uses this flag to choose between synchronous and asynchronous compression;
     * here it is dropped, and PictureSelectorActivity always compresses on a worker thread before
     * it returns the result.
     */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public void forResult(int requestCode) {
        if (!intent.hasExtra("selectionMode")) {
            intent.putExtra("selectionMode", PictureConfig.MULTIPLE);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
