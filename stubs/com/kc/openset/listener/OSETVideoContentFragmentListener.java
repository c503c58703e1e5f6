/*
 * Stand-in for the OpenSet ad SDK (com.kc.openset), not served (vendor AAR).
 * Video content callbacks; this stand-in only ever calls onError.
 */
package com.kc.openset.listener;

import androidx.fragment.app.Fragment;

public interface OSETVideoContentFragmentListener {
    void onError(String code, String message);

    void loadSuccess(Fragment fragment);

    void startVideo(int position, boolean isAd);

    void pauseVideo(int position, boolean isAd);

    void resumeVideo(int position, boolean isAd);

    void endVideo(int position, boolean isAd);
}
