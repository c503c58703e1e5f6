/*
 * Stand-in for com.minlukj.mediaplaylib.MediaPlayerUtils (not served): one Android MediaPlayer
 * that plays a URL or file. start() before the clip is prepared plays it once ready.
 */
package com.minlukj.mediaplaylib;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

public class MediaPlayerUtils {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayFunctionListener listener;
    private boolean hasSource;
    private boolean prepared;
    private boolean startWhenPrepared;

    public MediaPlayerUtils() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.prepared();
            }
            if (startWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> finished());
        player.setOnErrorListener((mp, what, extra) -> {
            finished();
            return true;
        });
    }

    public void setNetPath(String url) {
        open(url);
    }

    public void setFilePlay(File file) {
        open(file.getAbsolutePath());
    }

    private void open(String source) {
        player.reset();
        prepared = false;
        startWhenPrepared = false;
        try {
            player.setDataSource(source);
            hasSource = true;
            player.prepareAsync();
        } catch (Exception e) {
            finished();
        }
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setMediaPlayFunctionListener(MediaPlayFunctionListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!prepared) {
            startWhenPrepared = hasSource;
            return;
        }
        startWhenPrepared = false;
        player.start();
        if (listener != null) {
            listener.start();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void stop() {
        if (!hasSource) {
            return;
        }
        player.reset();
        hasSource = false;
        prepared = false;
        startWhenPrepared = false;
        if (listener != null) {
            listener.stop();
        }
    }

    private void finished() {
        player.reset();
        hasSource = false;
        prepared = false;
        startWhenPrepared = false;
        if (listener != null) {
            listener.reset();
        }
    }
}
