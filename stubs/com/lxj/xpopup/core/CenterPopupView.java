// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
// Content centred in the window.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
