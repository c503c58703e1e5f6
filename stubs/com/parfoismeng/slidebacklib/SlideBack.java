// Stand-in for SlideBack (com.parfoismeng:slidebacklib): not served (JitPack only).
// Without the edge-slide gesture nothing ever slides, so the callback is never called; the
// activity's back key works as usual.
package com.parfoismeng.slidebacklib;

import android.app.Activity;

import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;

public class SlideBack {
    public static void register(Activity activity, boolean haveScroll, SlideBackCallBack callBack) {
    }
}
