/*
 * Stand-in for com.trycatch.mysnackbar.TSnackbar (not served): a message bar that slides down from
 * the top of the window and leaves after its duration (-1 short, 0 long, else milliseconds).
 */
package com.trycatch.mysnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Each show() adds its own TextView to the window's root view at once, with no queue, so bars
 * shown together overlap; the library, like Snackbar, queues bars and shows one at a time.
 */
public class TSnackbar {
    private final ViewGroup parent;
    private final TextView bar;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad * 2, pad, pad);
        bar.setBackgroundColor(0xFF323232);
    }

    /** appearDirection: the bar comes in from the top either way. */
    public static TSnackbar make(View view, CharSequence text, int duration, int appearDirection) {
        View root = view.getRootView();
        return new TSnackbar((ViewGroup) (root instanceof ViewGroup ? root : view), text, duration);
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        bar.setBackgroundColor(prompt.color);
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bar.setTranslationY(-200);
        bar.animate().translationY(0).setDuration(250).start();
        long millis = duration == -1 ? 1500 : duration == 0 ? 2750 : duration;
        bar.postDelayed(() -> bar.animate().translationY(-bar.getHeight()).setDuration(250)
                .withEndAction(() -> parent.removeView(bar)).start(), millis);
    }
}
