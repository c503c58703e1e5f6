// Stand-in for RongCloud IMKit's io.rong.imkit.actions.OnMoreActionStateListener (not served: vendor SDK).
package io.rong.imkit.actions;

public interface OnMoreActionStateListener {
    void onShownMoreActionLayout();

    void onHiddenMoreActionLayout();
}
