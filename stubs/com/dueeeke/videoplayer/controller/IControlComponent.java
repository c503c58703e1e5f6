/*
 * Stand-in for com.dueeeke.videoplayer.controller.IControlComponent (DKPlayer, not served): a
 * layer of a video controller, told of the controller's visibility and the player's state.
 */
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of the VideoView.STATE_ values. */
    void onPlayStateChanged(int playState);
}
