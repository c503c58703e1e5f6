/*
 * Shows one record at a time as a single centred white text line that fills the layout, and every
 * 2.5 s swaps in the next record sliding up from below, wrapping after the last. A Runnable that
 * reposts itself drives the loop. setData and attaching to a window start it only when there are
 * at least two records. Detaching, new data and re-attaching all cancel the pending run first, so
 * a second chain is not started. The records are copied into a private list, so later changes to
 * the caller's list are not seen.
 */
package com.garmetra.saybox.ui.luckpan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录滚动条：每2.5秒向上滚出下一条记录，循环播放
 */
public class SmoothScrollLayout extends FrameLayout {

    private static final long INTERVAL = 2500;

    private final TextView textView;
    private final List<String> data = new ArrayList<>();
    private int index = 0;
    /**
     * Each run moves the index forward with wrap-around and then posts itself again; for example,
     * with 3 records, index 2 becomes (2+1)%3 = 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (data.isEmpty()) {
                return;
            }
            index = (index + 1) % data.size();
            textView.setText(data.get(index));
            // Starts one full view height below (Y goes from 1.0 of its own height to 0), so the
            // new text rises into place over 400 ms.
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(400);
            textView.startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public SmoothScrollLayout(Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<String> records) {
        // Cancelling first keeps a second chain from starting when data is set again while a run
        // is still queued.
        removeCallbacks(next);
        data.clear();
        data.addAll(records);
        index = 0;
        // An empty list shows blank text, and a single record is shown but never scrolled.
        textView.setText(data.isEmpty() ? "" : data.get(0));
        if (data.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a re-attach from doubling a chain that setData already
        // queued.
        removeCallbacks(next);
        if (data.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no further runs are posted for a detached view.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
