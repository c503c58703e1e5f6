/*
 * Base for pages that give only a layout id and a title: setRes copies getLayoutId into res, and
 * initTitle writes the title bar text.
 */
package com.garmetra.saybox.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 发现页中的功能页面基类：布局由getLayoutId()给出，标题由initTitle()设置
 */
public abstract class BaseFindActivity extends BaseActivityWithTitleBar {

    protected AppCompatActivity activity = this;

    public abstract int getLayoutId();

    @Override
    public void setRes() {
        res = getLayoutId();
    }

    @Override
    public void initData() {
    }

    protected void initTitle(String title) {
        tv_bar_title.setText(title);
    }
}
