/*
 * Stand-in for ZXingLite 1.x (com.king.zxing); only 2.x and 3.x are served, and they lack this API.
 * The scanner screen: it shows the subclass's layout, but opens no camera, so
 * onResultCallback is never called by a scan. Pictures are read with util.CodeUtils.
 */
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    private final CaptureHelper captureHelper = new CaptureHelper();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    public boolean onResultCallback(String result) {
        return false;
    }
}
