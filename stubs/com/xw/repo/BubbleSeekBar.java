/*
 * Stand-in for com.xw.repo.BubbleSeekBar (not served): a seek bar over a float range, app:bsb_min
 * to app:bsb_max in the layout (the library's defaults 0 to 100 otherwise), in steps of 0.1.
 * progress is the value rounded to a whole number.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Builds on the platform SeekBar, so no bubble is drawn, while the library's BubbleSeekBar is a
 * View of its own that draws its track and bubble itself.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final float min;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0f : attrs.getAttributeFloatValue(NS, "bsb_min", 0f);
        float max = attrs == null ? 100f : attrs.getAttributeFloatValue(NS, "bsb_max", 100f);
        setMax(Math.round((max - min) * 10));
        setProgress(attrs == null ? 0 : Math.round((attrs.getAttributeFloatValue(NS, "bsb_progress", min) - min) * 10));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int steps, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value()), value(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(value()), value());
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(value()), value(), true);
                }
            }
        });
    }

    private float value() {
        return min + getProgress() / 10f;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
