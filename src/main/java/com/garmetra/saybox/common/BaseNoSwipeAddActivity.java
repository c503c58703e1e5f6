package com.garmetra.saybox.common;

/**
 * 不可以滑动返回、标题栏在子类布局里的页面基类
 */
public abstract class BaseNoSwipeAddActivity extends BaseNoSwipeNewActivity {
}
