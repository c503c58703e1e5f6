/*
 * Stand-in for Umeng share and third-party login (com.umeng.socialize), not served (only the
 * common, asms and push artifacts of com.umeng.umsdk are).
 * Third-party login result; this stand-in calls onStart and then onError (platform app not
 * installed).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
