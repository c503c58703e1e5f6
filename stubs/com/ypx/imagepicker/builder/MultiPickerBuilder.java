/*
 * Stand-in for com.ypx.imagepicker.builder.MultiPickerBuilder (YImagePicker, not served): the
 * settings chain of ImagePicker.withMulti(). The original-size toggle is accepted but changes
 * nothing: picked items always carry the original file.
 */
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.activity.PickerDialog;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.mimeTypes = EnumSet.copyOf(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        config.mimeTypes.removeAll(Arrays.asList(mimeTypes));
        return this;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        config.columnCount = columnCount;
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.showCamera = showCamera;
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        config.selectMode = selectMode;
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        config.videoSinglePick = videoSinglePick;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean showOriginal) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        config.cropRatioX = x;
        config.cropRatioY = y;
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        config.cropStyle = style;
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        config.cropGapBackgroundColor = color;
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        config.cropRectMargin = margin;
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        // In this stub the picker opens as a dialog over the given activity, unlike YImagePicker,
        // which starts its own picker activity and sends the picked items back to the listener
        // from there.
        new PickerDialog(activity, presenter, config, listener).show();
    }

    /** Picks one image and crops it; the result's getCropUrl() is the cropped copy. */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        config.crop = true;
        config.selectMode = BaseSelectConfig.MODE_SINGLE;
        config.maxCount = 1;
        config.mimeTypes.retainAll(MimeType.ofImage());
        new PickerDialog(activity, presenter, config, listener).show();
    }
}
