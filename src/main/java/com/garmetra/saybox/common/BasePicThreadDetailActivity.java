package com.garmetra.saybox.common;

/**
 * 图片/视频详情预览页基类：整页布局，不可滑动返回
 */
public abstract class BasePicThreadDetailActivity extends BaseNoSwipeNewActivity {
}
