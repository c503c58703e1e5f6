/*
 * Stand-in for com.dueeeke.videoplayer.controller.ControlWrapper (DKPlayer, not served): what a
 * control component may do with its player and controller.
 */
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView player;
    private final BaseVideoController controller;

    public ControlWrapper(VideoView player, BaseVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    /** Shows the controls when hidden, hides them when shown. */
    public void toggleShowState() {
        controller.setShown(!controller.isShowing());
    }

    /** Plays again from the start, after an error or the end. */
    public void replay() {
        player.release();
        player.start();
    }
}
