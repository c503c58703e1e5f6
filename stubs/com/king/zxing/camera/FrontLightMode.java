/*
 * Stand-in for ZXingLite 1.x (com.king.zxing); only 2.x and 3.x are served, and they lack this API.
 * The torch setting of the scanner; there is no camera here.
 */
package com.king.zxing.camera;

public enum FrontLightMode {
    AUTO
}
