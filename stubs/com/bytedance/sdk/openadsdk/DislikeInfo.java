/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served (vendor AAR).
 * The dislike reasons of an ad (the type of TTNativeExpressAd.getDislikeInfo()).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    public List<FilterWord> getFilterWords() {
        return null;
    }
}
