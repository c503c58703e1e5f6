/*
 * Stand-in for com.dueeeke.videoplayer.ijk.IjkPlayerFactory (DKPlayer, not served; ijkplayer is
 * native code). Choosing it keeps Android's MediaPlayer as the engine.
 */
package com.dueeeke.videoplayer.ijk;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
