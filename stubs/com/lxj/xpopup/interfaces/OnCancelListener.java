// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
