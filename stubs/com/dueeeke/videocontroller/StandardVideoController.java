/*
 * Stand-in for com.dueeeke.videocontroller.StandardVideoController (DKPlayer, not served): a video
 * controller made only of the components added to it.
 */
package com.dueeeke.videocontroller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class StandardVideoController extends BaseVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
