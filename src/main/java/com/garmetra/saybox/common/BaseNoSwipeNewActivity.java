package com.garmetra.saybox.common;

import android.os.Bundle;

/**
 * 不可以滑动返回、不带标题栏的BaseActivity：布局整页由子类给出
 * Subclasses configure mImmersionBar in initView; it is applied here after initData.
 */
public abstract class BaseNoSwipeNewActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar.init();
    }
}
