/*
 * Plays an int array of drawable resources as ImageView backgrounds by chaining delayed Runnables
 * on a main-thread Handler: each step shows one frame and then posts the next step. Two flags are
 * shared by all steps. started makes only the very first frame appear without delay, and released,
 * together with clearing the Handler, stops the chain.
 */
package com.garmetra.saybox.ui.anim;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按顺序把frameRes设为ImageView的背景，每帧duration毫秒；isRepeat为true时循环播放。
 * Playback starts as soon as the animation is created; release() stops it (reported as a pause).
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    /**
     * Uses the main looper, so frames are always set on the UI thread, whichever thread creates
     * the animation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private boolean released;
    private boolean started;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationPause();
    }

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        // The first frame is posted rather than run here. A listener set right after construction
        // on the main thread therefore still receives onAnimationStart.
        play(0);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Needs at least one frame: the first step reads frameRes[0], so an empty array throws.
     */
    private void play(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                // When repeating, this fires again at the start of every cycle, because each loop
                // restarts at index 0.
                if (index == 0 && animationListener != null) {
                    animationListener.onAnimationStart();
                }
                imageView.setBackgroundResource(frameRes[index]);
                // onAnimationRepeat and onAnimationEnd fire when the last frame is shown, not
                // after its duration. Example with 3 frames of 100 ms: frames show at 0, 100 and
                // 200 ms, the repeat callback fires at 200 ms, and frame 0 shows again at 300 ms.
                if (index == frameRes.length - 1) {
                    if (isRepeat) {
                        if (animationListener != null) {
                            animationListener.onAnimationRepeat();
                        }
                        play(0);
                    } else if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                } else {
                    play(index + 1);
                }
            }
        }, started ? duration : 0);
        started = true;
    }

    /**
     * 停止播放
     */
    public void release() {
        // The flag also stops a step that is posted after the queue is cleared, for example when a
        // listener callback calls release just before play(0) posts again.
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (animationListener != null) {
            // This fires on every call, even if the animation has already ended or been released.
            // A released animation cannot be restarted.
            animationListener.onAnimationPause();
        }
    }
}
