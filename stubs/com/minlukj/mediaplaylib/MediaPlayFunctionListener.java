/*
 * Stand-in for com.minlukj.mediaplaylib.MediaPlayFunctionListener (not served): what a
 * MediaPlayerUtils reports. reset() follows the end of a clip or a failed one.
 */
package com.minlukj.mediaplaylib;

public interface MediaPlayFunctionListener {
    void prepared();

    void start();

    void pause();

    void stop();

    void reset();
}
