/*
 * Builds its content in code: one TextView with a check mark before the title, in white text on a
 * translucent black rounded background, added to the XPopup content view.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * 清理完成的提示：深色圆角框里一行文字，调用方延时关闭
 */
public class ClearMsgSuccessPopup extends CenterPopupView {

    private final String title;

    public ClearMsgSuccessPopup(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 16dp in pixels, used as padding on all sides; the corner radius is half of it, 8dp.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(getContext());
        text.setText("✓ " + title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte 0xCC is 204/255, making the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        text.setBackground(background);
        ((ViewGroup) getPopupContentView()).addView(text);
    }
}
