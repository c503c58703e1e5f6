package com.garmetra.saybox.common;

/**
 * 带标题栏（返回键）、可滑动返回的页面基类
 * The title bar, swipe-back, keyboard and toast handling are those of BaseActivityWithTitleBar.
 */
public abstract class BaseLogRegActivity extends BaseActivityWithTitleBar {
}
