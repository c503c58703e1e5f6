// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
// Content placed next to the builder's atView: below it (above with PopupPosition.Top), moved by
// offsetX/offsetY, lined up with the anchor's left edge (right edge when the anchor sits in the
// right half), or centred on it with isCenterHorizontal.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
        getPopupContentView().setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /** Background of the content; null keeps the layout's own. */
    protected Drawable getPopupBackground() {
        return null;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Drawable background = getPopupBackground();
        if (background != null) {
            getPopupContentView().setBackground(background);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        View content = getPopupContentView();
        int[] at = new int[2];
        int[] own = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(own);
        int ax = at[0] - own[0];
        int ay = at[1] - own[1];
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x;
        if (popupInfo.isCenterHorizontal) {
            x = ax + (anchor.getWidth() - w) / 2 + popupInfo.offsetX;
        } else if (ax + anchor.getWidth() / 2 > getWidth() / 2) {
            x = ax + anchor.getWidth() - w - popupInfo.offsetX;
        } else {
            x = ax + popupInfo.offsetX;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        int y = popupInfo.popupPosition == PopupPosition.Top
                ? ay - h - popupInfo.offsetY : ay + anchor.getHeight() + popupInfo.offsetY;
        content.layout(x, y, x + w, y + h);
    }
}
