/*
 * Base activity that adds a text button to the right end of the shared title bar. init looks up
 * the toolbar and builds the button before the base init runs, so subclasses find the protected
 * fields already set.
 */
package com.garmetra.saybox.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garmetra.saybox.R;

/**
 * 带标题栏、标题栏右侧有文字按钮(right_bar_title / right_bar_title_tv)、可滑动返回的页面基类
 * The right button is built in code inside the common title bar and shows by default.
 */
public abstract class BaseTitleWithRightActivity extends BaseActivityWithTitleBar {
    protected Toolbar tv_bar_toolbar;
    protected RelativeLayout right_bar_title;
    protected TextView right_bar_title_tv;

    /**
     * The title bar is in place here; the right button is added before initView uses it.
     */
    @Override
    protected void init() {
        // The id comes from the imkit library's R, so the toolbar lives in that library's layout
        // rather than this app's.
        tv_bar_toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        addRightBar();
        super.init();
    }

    /**
     * 标题栏右侧文字按钮：right_bar_title为点击区域，right_bar_title_tv为文字
     */
    private void addRightBar() {
        right_bar_title = new RelativeLayout(this);
        right_bar_title.setId(R.id.right_bar_title);
        // Converts 12 dp to pixels, and the cast truncates; at density 1.5 this gives 18 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        right_bar_title.setPadding(padding, 0, padding, 0);
        right_bar_title_tv = new TextView(this);
        right_bar_title_tv.setId(R.id.right_bar_title_tv);
        // The one-argument setTextSize takes scaled pixels.
        right_bar_title_tv.setTextSize(15);
        right_bar_title_tv.setTextColor(0xFF333333);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        right_bar_title.addView(right_bar_title_tv, tvParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These RelativeLayout rules pin the button to the right edge, and MATCH_PARENT makes it
        // as tall as the bar.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titlebar_container.addView(right_bar_title, params);
    }
}
