// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
// Where an attached popup sits: Top puts it above its anchor view; unset puts it below.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top
}
