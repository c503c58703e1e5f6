/*
 * Stand-in for ZXingLite 1.x (com.king.zxing); only 2.x and 3.x are served, and they lack this API.
 * Scanner settings (the type of CaptureActivity.getCaptureHelper()); taken and unused, since no
 * camera is opened.
 */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {
    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuous) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean invert) {
        return this;
    }
}
