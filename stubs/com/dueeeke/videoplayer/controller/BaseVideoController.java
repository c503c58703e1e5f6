/*
 * Stand-in for com.dueeeke.videoplayer.controller.BaseVideoController (DKPlayer, not served): the
 * layer over a VideoView holding the control components; a tap shows or hides them.
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the control components, attaches each to a ControlWrapper once setMediaPlayer has run, and
 * passes visibility and play state to every one; a tap on the layer flips visibility.
 */
public abstract class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private ControlWrapper wrapper;
    private boolean shown = true;

    public BaseVideoController(Context context) {
        super(context);
        setOnClickListener(v -> setShown(!shown));
    }

    public void addControlComponent(IControlComponent... component) {
        for (IControlComponent c : component) {
            components.add(c);
            if (wrapper != null) {
                c.attach(wrapper);
            }
            if (c.getView() != null && c.getView().getParent() == null) {
                addView(c.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setMediaPlayer(VideoView player) {
        wrapper = new ControlWrapper(player, this);
        for (IControlComponent c : components) {
            c.attach(wrapper);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
        for (IControlComponent c : components) {
            c.onVisibilityChanged(shown, null);
        }
    }

    public void setPlayState(int playState) {
        for (IControlComponent c : components) {
            c.onPlayStateChanged(playState);
        }
    }
}
