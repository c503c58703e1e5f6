/*
 * Stand-in for Umeng share and third-party login (com.umeng.socialize), not served (only the
 * common, asms and push artifacts of com.umeng.umsdk are).
 * Share result; this stand-in calls onStart and then onError (platform app not installed).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
