package com.garmetra.saybox.common;

/**
 * 带标题栏的页面基类，标题栏右侧的图标按钮(right_btn_parent)在子类布局里
 */
public abstract class BaseTitleWithRightIconActivity extends BaseActivityWithTitleBar {
}
