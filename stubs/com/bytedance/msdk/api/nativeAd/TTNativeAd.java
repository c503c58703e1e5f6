/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * A feed ad; none is ever handed out, since every feed load reports "no ad".
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.TTDislikeCallback;

public class TTNativeAd {
    public void setTTNativeAdListener(TTNativeAdListener listener) {
    }

    public void setTTVideoListener(TTVideoListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public void destroy() {
    }
}
