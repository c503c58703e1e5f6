package com.garmetra.saybox.utils.banner;

/**
 * 轮播图数据：图片地址
 */
public class CustomBannerInfo {

    private String url;

    public String getXBannerUrl() {
        return url;
    }
}
