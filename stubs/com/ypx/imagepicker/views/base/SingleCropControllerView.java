/*
 * Stand-in for com.ypx.imagepicker.views.base.SingleCropControllerView (YImagePicker, not served):
 * the bar under the crop frame with its complete button.
 */
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ypx.imagepicker.utils.PViewSizeUtils;

public class SingleCropControllerView extends FrameLayout {
    private final TextView complete;

    public SingleCropControllerView(Context context) {
        super(context);
        int pad = PViewSizeUtils.dp(context, 12);
        complete = new TextView(context);
        complete.setText("完成");
        complete.setTextColor(Color.WHITE);
        complete.setPadding(pad * 2, pad, pad * 2, pad);
        addView(complete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public TextView getCompleteView() {
        return complete;
    }
}
