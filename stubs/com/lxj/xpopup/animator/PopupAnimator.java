// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
// Popups here show and hide without animation; subclasses only name this type in getPopupAnimator().
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
