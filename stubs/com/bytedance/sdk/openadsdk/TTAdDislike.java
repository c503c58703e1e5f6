/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served (vendor AAR).
 * Holds the dislike callback type; the callback is never called.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
