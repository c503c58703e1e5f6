/*
 * Removes the title bar's back arrow and ignores the back key, so the page closes only from code.
 */
package com.garmetra.saybox.common;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * 带标题栏、没有返回键的页面基类：标题栏不显示返回键，返回键不关闭页面
 */
public abstract class BaseLogRegNoBackActivity extends BaseActivityWithTitleBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        // Layouts without that toolbar id are left as they are.
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
