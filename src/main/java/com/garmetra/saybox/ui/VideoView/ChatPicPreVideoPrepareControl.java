/*
 * Video player control layer shown before and during loading. It holds a black thumbnail
 * ImageView, a "▶" start label and a progress spinner in one container, with the label and spinner
 * centered. onPlayStateChanged chooses what is visible: the idle state shows the start label, the
 * preparing state swaps it for the spinner, and any other state hides the whole layer. Tapping the
 * start label calls replay on the ControlWrapper received through attach, but only when both the
 * wrapper and the URL given to the constructor are non-null.
 */
package com.garmetra.saybox.ui.VideoView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.garmetra.saybox.R;

/**
 * 聊天视频预览的准备层：未播放时显示封面(R.id.thumb)和播放按钮，点击开始播放；加载中显示转圈
 */
public class ChatPicPreVideoPrepareControl extends FrameLayout implements IControlComponent {

    public final FrameLayout video_view_container;
    /**
     * Used here only in the null check on tap; this layer does not load it.
     */
    private final String videoUrl;
    private final TextView startPlay;
    private final ProgressBar loading;
    private ControlWrapper mControlWrapper;

    public ChatPicPreVideoPrepareControl(Context context, String videoUrl) {
        super(context);
        this.videoUrl = videoUrl;
        video_view_container = new FrameLayout(context);
        addView(video_view_container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView thumb = new ImageView(context);
        // Given a resource id so the thumbnail can be found with findViewById from outside this
        // class.
        thumb.setId(R.id.thumb);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The black background fills the areas that FIT_CENTER leaves uncovered around the image.
        thumb.setBackgroundColor(Color.BLACK);
        video_view_container.addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        startPlay = new TextView(context);
        startPlay.setText("▶");
        startPlay.setTextSize(48);
        startPlay.setTextColor(Color.WHITE);
        video_view_container.addView(startPlay, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before attach, or with a null URL, does nothing.
                if (mControlWrapper != null && ChatPicPreVideoPrepareControl.this.videoUrl != null) {
                    mControlWrapper.replay();
                }
            }
        });

        loading = new ProgressBar(context);
        // Hidden until the preparing state.
        loading.setVisibility(GONE);
        video_view_container.addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
        if (playState == VideoView.STATE_IDLE) {
            setVisibility(VISIBLE);
            startPlay.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            // In the idle state the layer is raised above the other components, so the start label
            // sits on top and receives taps.
            bringToFront();
        } else if (playState == VideoView.STATE_PREPARING) {
            setVisibility(VISIBLE);
            // While preparing, the spinner takes the start label's place, and the hidden label
            // cannot be tapped.
            startPlay.setVisibility(GONE);
            loading.setVisibility(VISIBLE);
        } else {
            // Any state other than idle or preparing, such as playing or completed, hides the
            // whole layer.
            setVisibility(GONE);
        }
    }
}
