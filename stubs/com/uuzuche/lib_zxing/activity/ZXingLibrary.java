/*
 * Stand-in for the zxing-library of yipianfengye (com.uuzuche.lib_zxing), not served.
 * The library keeps the screen size for its camera view; no camera view is used here.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
