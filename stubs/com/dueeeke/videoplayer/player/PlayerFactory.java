/*
 * Stand-in for com.dueeeke.videoplayer.player.PlayerFactory (DKPlayer, not served): which player
 * engine a VideoView uses. Here every VideoView plays with Android's MediaPlayer.
 */
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}
