package com.garmetra.saybox.ui.CustomImageView;

import me.panpf.sketch.decode.ImageSizeCalculator;

/**
 * 图片尺寸计算：使用Sketch的默认规则（大图按视图尺寸缩放）
 */
public class CustomImageSizeCalculator extends ImageSizeCalculator {
}
