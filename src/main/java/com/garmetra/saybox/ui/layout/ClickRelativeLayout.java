/*
 * Relative layout that consumes every touch, shrinks itself to 75% scale while pressed, and grows
 * back on release or movement, calling a listener on each release. Two scale animators built in
 * init drive the visuals, and a handler posts their start and end calls. Only the attribute-set
 * constructor builds the animators.
 */
package com.garmetra.saybox.ui.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 按下时缩小、抬起时恢复并回调点击的布局
 */
public class ClickRelativeLayout extends RelativeLayout {

    public interface ClickListener {
        void onClick();
    }

    private ClickListener listener;
    private int mHeight;
    private int mWidth;
    private float mX, mY;

    private Animator anim1;
    private Animator anim2;
    private Handler mHandler = new Handler();

    /**
     * Skips init, so both animators stay null; the null checks in onTouchEvent then leave the view
     * unscaled while releases still reach the listener.
     */
    public ClickRelativeLayout(Context context) {
        super(context);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mX = getX();
        mY = getY();
    }

    private void init() {

        // Shrinks from full size to 0.75 over 700 ms at a linear rate; anim2 is its 300 ms
        // reverse.
        anim1 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1f, 0.75f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.75f));
        anim1.setDuration(700);
        anim1.setInterpolator(new LinearInterpolator());

        anim2 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.75f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.75f, 1f));
        anim2.setDuration(300);
        anim2.setInterpolator(new LinearInterpolator());
    }

    public void setClickListener(ClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending anim2 first snaps the view to full scale, so the shrink starts
                        // from 1 instead of competing with a running grow-back.
                        if (anim2 != null) {anim2.end();}
                        if (anim1 != null) {anim1.start();}
                    }
                });
                break;
            case MotionEvent.ACTION_UP:

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starting anim2 and then ending anim1 jumps the scale to 0.75, then
                        // animates back to 1 over 300 ms, however far the shrink had got.
                        if (anim2 != null) {anim2.start();}
                        if (anim1 != null){anim1.end();}
                    }
                });


                // Fires on every release, wherever the finger lifted and even after it moved.
                if (listener != null) {
                    listener.onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any movement restores full size without calling the listener; the later UP still
                // calls it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (anim2 != null) {anim2.start();}
                        if (anim1 != null) {anim1.end();}
                    }
                });
                break;
        }
        // Consuming every event keeps the gesture's MOVE and UP events arriving here.
        return true;
    }

    protected boolean innerImageView(float x, float y) {

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
