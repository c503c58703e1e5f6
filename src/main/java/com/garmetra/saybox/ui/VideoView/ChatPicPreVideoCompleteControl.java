/*
 * Video player control layer that stays hidden until playback completes, then shows a dimmed
 * overlay with a centered "重新播放" label. The player gives it a ControlWrapper through attach and
 * reports state changes through onPlayStateChanged, which switches its visibility. Tapping the
 * label asks that wrapper to replay.
 */
package com.garmetra.saybox.ui.VideoView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 聊天视频预览的结束层：播放完成后显示"重新播放"
 */
public class ChatPicPreVideoCompleteControl extends FrameLayout implements IControlComponent {

    public final FrameLayout video_view_container;
    private ControlWrapper mControlWrapper;

    public ChatPicPreVideoCompleteControl(Context context) {
        super(context);
        video_view_container = new FrameLayout(context);
        // Semi-transparent black (alpha 0x88) dims the last video frame behind the label.
        video_view_container.setBackgroundColor(0x88000000);
        addView(video_view_container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView replay = new TextView(context);
        replay.setText("重新播放");
        replay.setTextColor(Color.WHITE);
        replay.setTextSize(16);
        video_view_container.addView(replay, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the label is tapped before attach has supplied a wrapper.
                if (mControlWrapper != null) {
                    mControlWrapper.replay();
                }
            }
        });
        // Hidden from the start; only the completed state shows it.
        setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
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
        // Every state other than playback completed hides the layer, so once a replay moves the
        // player to another state the overlay goes away.
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // Raises the layer above the other control components, so the overlay and its label
            // are on top and receive taps.
            bringToFront();
        }
    }
}
