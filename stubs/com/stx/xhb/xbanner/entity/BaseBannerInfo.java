/*
 * Stand-in for com.stx.xhb.xbanner.entity.BaseBannerInfo (XBanner, not served): a banner item;
 * the app's model implements it.
 */
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();
}
