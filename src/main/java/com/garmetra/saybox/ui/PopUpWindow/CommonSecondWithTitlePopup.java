/*
 * Passes its arguments to SecondSurePopup unchanged. OnCallBackListener adds no methods to
 * ClickItemListener, so callers implement the same callbacks under this name.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;

/**
 * 带标题的通用二次确认弹窗：标题、说明、取消与确定按钮（与SecondSurePopup同一布局与行为）
 */
public class CommonSecondWithTitlePopup extends SecondSurePopup {

    public interface OnCallBackListener extends SecondSurePopup.ClickItemListener {
    }

    public CommonSecondWithTitlePopup(Context context, OnCallBackListener onCallBackListener, String title, String subtitle, String cancelTxt, String sureTxt) {
        super(context, onCallBackListener, title, subtitle, cancelTxt, sureTxt);
    }
}
