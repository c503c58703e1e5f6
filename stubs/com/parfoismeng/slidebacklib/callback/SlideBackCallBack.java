// Stand-in for SlideBack (com.parfoismeng:slidebacklib): not served (JitPack only).
package com.parfoismeng.slidebacklib.callback;

public interface SlideBackCallBack {
    void onSlideBack();
}
