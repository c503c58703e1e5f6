/*
 * Stand-in for com.ypx.imagepicker.ImagePicker (YImagePicker, not served). The picker is a
 * full-screen dialog over the caller: a grid of the device's images and videos from MediaStore,
 * by folder, with a camera cell; it calls the listener only when something was picked.
 */
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.activity.PickerDialog;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /** Takes a photo with the camera, then crops it as cropConfig says. */
    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig cropConfig,
                                        OnImagePickCompleteListener listener) {
        BaseSelectConfig config = new BaseSelectConfig();
        config.cropRatioX = cropConfig.cropRatioX;
        config.cropRatioY = cropConfig.cropRatioY;
        config.cropStyle = cropConfig.cropStyle;
        config.cropGapBackgroundColor = cropConfig.cropGapBackgroundColor;
        config.cropRectMargin = cropConfig.cropRectMargin;
        config.circle = cropConfig.circle;
        config.crop = true;
        config.selectMode = BaseSelectConfig.MODE_SINGLE;
        config.maxCount = 1;
        config.mimeTypes = MimeType.ofImage();
        new PickerDialog(activity, presenter, config, listener).takePhoto();
    }
}
