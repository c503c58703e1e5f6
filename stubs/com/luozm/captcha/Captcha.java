/*
 * Stand-in for com.luozm.captcha.Captcha (slider captcha view, not served). A picture with a gap
 * at a random place and a piece the user drags there with the slider below it; released within
 * reach of the gap it passes, otherwise it counts a failure, up to three.
 */
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private static final int MAX_FAILED = 3;
    private static final float TOLERANCE = 0.04f;

    private final Random random = new Random();
    private final FrameLayout frame;
    private final ImageView picture;
    private final View gap;
    private final View piece;
    private final SeekBar seekBar;
    private final TextView message;
    private final TextView cancel;
    private CaptchaListener listener;
    private float target;
    private int failCount;
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        cancel = new TextView(context);
        cancel.setText("×");
        cancel.setGravity(Gravity.END);
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame = new FrameLayout(context);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size * 4));
        // The gap and the piece are plain tinted squares laid over the picture, unlike the
        // library, which cuts a shaped piece out of the bitmap itself and draws both the piece and
        // its hole from it.
        gap = new View(context);
        gap.setBackgroundColor(0x99000000);
        frame.addView(gap, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL));
        piece = new View(context);
        piece.setBackgroundColor(0xCCFFFFFF);
        frame.addView(piece, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setTextColor(Color.GRAY);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                place(piece, progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check();
            }
        });
        frame.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            place(gap, target);
            place(piece, seekBar.getProgress() / 1000f);
        });
        reset(true);
    }

    public void setBitmap(int resId) {
        picture.setImageResource(resId);
    }

    public View getCancelView() {
        return cancel;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Puts the piece back at the start of the slider. */
    public void movePictureStart() {
        seekBar.setProgress(0);
    }

    /** A new gap; with clearFailed the failure count starts again. */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
        }
        target = 0.3f + random.nextFloat() * 0.6f;
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        message.setText("");
        place(gap, target);
    }

    private void check() {
        if (listener == null) {
            return;
        }
        if (Math.abs(seekBar.getProgress() / 1000f - target) <= TOLERANCE) {
            seekBar.setEnabled(false);
            message.setText(listener.onAccess(System.currentTimeMillis() - startTime));
        } else if (++failCount >= MAX_FAILED) {
            seekBar.setEnabled(false);
            message.setText(listener.onMaxFailed());
        } else {
            message.setText(listener.onFailed(failCount));
        }
    }

    /** Moves a square so that fraction 0 is the left edge and 1 the right edge of the picture. */
    private void place(View view, float fraction) {
        view.setTranslationX(fraction * Math.max(0, frame.getWidth() - view.getLayoutParams().width));
    }
}
