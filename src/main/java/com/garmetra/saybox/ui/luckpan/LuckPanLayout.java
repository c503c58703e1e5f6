/*
 * Container that spins a RotatePan. rotate looks for the pan first among its own descendants and
 * then by R.id.rotatePan in the whole view tree, animates View.ROTATION forward by several turns,
 * and reports pos to AnimationEndListener when the animator ends. The pan's current rotation is
 * read on every call, so each spin continues from where the last one stopped.
 */
package com.garmetra.saybox.ui.luckpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.garmetra.saybox.R;

/**
 * 抽奖转盘容器：rotate(pos, delay)在delay毫秒后让转盘(RotatePan, R.id.rotatePan)转几圈，
 * 停在第pos格正对上方的指针处，然后通过AnimationEndListener.endAnimation(pos)通知页面
 */
public class LuckPanLayout extends RelativeLayout {

    /**
     * Whole turns added on every spin, on top of the offset that reaches the slot.
     */
    private static final int TURNS = 6;
    /**
     * Length of the spin in ms; the delay passed to rotate comes before it.
     */
    private static final long DURATION = 4000;

    private AnimationEndListener animationEndListener;

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public LuckPanLayout(Context context) {
        super(context);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void rotate(final int pos, long delay) {
        final RotatePan pan = findRotatePan();
        if (pan == null) {
            // When no pan is found, nothing is animated and the listener is never called.
            return;
        }
        // Matches RotatePan's sectors, which number 8 when it has no titles.
        float sweep = 360f / pan.getSectorCount();
        // The angle within the current turn; subtracting it below brings the base back to a whole
        // turn.
        float current = pan.getRotation() % 360;
        // Turning the pan counter-clockwise by pos sectors brings slot pos to the top.
        float target = pan.getRotation() - current + 360 * TURNS + ((360 - pos * sweep) % 360);
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, View.ROTATION, pan.getRotation(), target);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        // Decelerates so the pan slows into its final slot.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    // Reports the pos that was passed in, not a value read back from the pan's
                    // angle.
                    animationEndListener.endAnimation(pos);
                }
            }
        });
        animator.start();
    }

    private RotatePan findRotatePan() {
        RotatePan pan = findIn(this);
        if (pan == null) {
            // Fallback lookup through the whole window's view tree, for a pan that is not a
            // descendant of this layout.
            View view = getRootView().findViewById(R.id.rotatePan);
            if (view instanceof RotatePan) {
                pan = (RotatePan) view;
            }
        }
        return pan;
    }

    /**
     * Depth-first search that returns the first RotatePan in child order.
     */
    private static RotatePan findIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
            if (child instanceof ViewGroup) {
                RotatePan pan = findIn((ViewGroup) child);
                if (pan != null) {
                    return pan;
                }
            }
        }
        return null;
    }
}
