/*
 * Stand-in for com.ypx.imagepicker.views.base.PickerItemView (YImagePicker, not served): one cell
 * of the picker grid, the thumbnail with its selection number, or the camera cell.
 */
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public abstract class PickerItemView extends FrameLayout {
    private final ImageView image;
    private final TextView mark;

    public PickerItemView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mark = new TextView(context);
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows an item; selectIndex is its 1-based place among the selected ones, 0 when not selected. */
    public void bind(ImageItem item, IPickerPresenter presenter, int size, int selectIndex, int themeColor) {
        if (item == null) {
            image.setImageDrawable(null);
            mark.setText("📷");
            mark.setBackgroundColor(Color.TRANSPARENT);
            setTag("camera");
            return;
        }
        presenter.displayImage(image, item, size, true);
        mark.setText(selectIndex > 0 ? String.valueOf(selectIndex) : item.isVideo() ? "▶" : "");
        mark.setBackgroundColor(selectIndex > 0 ? themeColor : Color.TRANSPARENT);
        setTag(item.path);
    }
}
