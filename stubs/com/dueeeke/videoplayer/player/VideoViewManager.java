/*
 * Stand-in for com.dueeeke.videoplayer.player.VideoViewManager (DKPlayer, not served).
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    /** Every VideoView plays with MediaPlayer and on any network, so nothing in it changes playback. */
    public static void setConfig(VideoViewConfig videoViewConfig) {
    }
}
