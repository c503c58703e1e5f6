/*
 * Overlay component for the dueeeke VideoView controller: it holds one empty full-size FrameLayout
 * and is shown only while the player reports a prepared, playing or paused state.
 */
package com.garmetra.saybox.ui.VideoView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 聊天视频预览的播放层：播放和暂停时覆盖在视频上，页面用它的点击切换控制栏显示
 */
public class ChatPicPreVideoVodControl extends FrameLayout implements IControlComponent {

    /**
     * Public, empty container filling the whole overlay, so callers can put their own content or
     * listeners on it.
     */
    public final FrameLayout video_view_container;
    private ControlWrapper mControlWrapper;

    public ChatPicPreVideoVodControl(Context context) {
        super(context);
        video_view_container = new FrameLayout(context);
        addView(video_view_container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden, and stays hidden until onPlayStateChanged reports one of the three
        // visible states.
        setVisibility(GONE);
    }

    public ControlWrapper getmControlWrapper() {
        return mControlWrapper;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        // Stored only so getmControlWrapper can hand it out; nothing in this class calls it.
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any other state hides the overlay again.
        boolean playing = playState == VideoView.STATE_PREPARED || playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        setVisibility(playing ? VISIBLE : GONE);
    }
}
