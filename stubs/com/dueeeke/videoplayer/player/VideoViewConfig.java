/*
 * Stand-in for com.dueeeke.videoplayer.player.VideoViewConfig (DKPlayer, not served). Playback on
 * a mobile network is never held back here, and the engine is always MediaPlayer, so the
 * settings are accepted as given.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig();
        }
    }
}
