/*
 * Stand-in for com.ypx.imagepicker.views.base.PickerFolderItemView (YImagePicker, not served): one
 * row of the folder list, the cover, name and count of a folder.
 */
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;

public abstract class PickerFolderItemView extends LinearLayout {
    private final ImageView cover;
    private final TextView name;
    protected final TextView indicator;

    public PickerFolderItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = PViewSizeUtils.dp(context, 56);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(size, size));
        name = new TextView(context);
        name.setPadding(size / 4, 0, 0, 0);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicator = new TextView(context);
        indicator.setText("●");
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(String folderName, ImageItem coverItem, int count, boolean current, IPickerPresenter presenter) {
        name.setText(folderName + " (" + count + ")");
        indicator.setVisibility(current ? VISIBLE : INVISIBLE);
        if (coverItem != null) {
            presenter.displayImage(cover, coverItem, cover.getLayoutParams().width, true);
        }
    }
}
