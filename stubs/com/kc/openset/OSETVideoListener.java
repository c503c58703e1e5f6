/*
 * Stand-in for the OpenSet ad SDK (com.kc.openset), not served (vendor AAR).
 * Rewarded video callbacks; this stand-in only ever calls onError.
 */
package com.kc.openset;

public interface OSETVideoListener {
    void onShow();

    void onClick();

    void onVideoStart();

    void onVideoEnd(String key);

    void onReward(String key);

    void onClose(String key);

    void onLoad();

    void onError(String code, String message);
}
