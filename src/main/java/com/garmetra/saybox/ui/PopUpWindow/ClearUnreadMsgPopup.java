/*
 * Passes the title to XPopup's LoadingPopupView unchanged and adds no behaviour.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * 清理聊天记录时的进度弹窗：转圈加一行说明文字，清理结束后由调用方关闭
 */
public class ClearUnreadMsgPopup extends LoadingPopupView {

    public ClearUnreadMsgPopup(Context context, String title) {
        super(context, title);
    }
}
