/*
 * Carries one banner item's image address, which XBanner reads through getXBannerUrl.
 */
package com.garmetra.saybox.utils.banner;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

/**
 * 轮播图数据：图片地址
 */
public class CustomBannerInfo implements BaseBannerInfo {

    private String url;

    public String getXBannerUrl() {
        return url;
    }
}
