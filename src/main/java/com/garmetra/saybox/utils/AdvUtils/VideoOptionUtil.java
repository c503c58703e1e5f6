/*
 * Builds playback options for feed video ads in two fixed variants: muted with app volume 0, or
 * with sound at app volume 1. Every call builds a new option object.
 */
package com.garmetra.saybox.utils.AdvUtils;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 信息流视频广告的播放设置
 */
public class VideoOptionUtil {

    /**
     * 静音播放
     */
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0f)
                .build();
    }

    /**
     * 有声播放
     */
    public static TTVideoOption getTTVideoOption2() {
        return new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1f)
                .build();
    }
}
