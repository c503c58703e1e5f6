package com.garmetra.saybox.common;

/**
 * 通知拉起的页面（如来电接听）基类：整页布局，不可滑动返回
 */
public abstract class BaseUmNoticationActivity extends BaseNoSwipeNewActivity {
}
