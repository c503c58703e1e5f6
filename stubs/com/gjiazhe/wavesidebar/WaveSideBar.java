/*
 * Stand-in for com.gjiazhe.wavesidebar.WaveSideBar (not served): the vertical A-Z and # index bar;
 * touching or sliding over a letter reports it to the listener.
 */
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Splits the padded height into 27 equal rows, A to Z then #, and reports the row under the finger
 * only when it changes, drawing it blue until lift or cancel. With 270 px and no padding, y 25
 * gives row 2, C.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int current = -1;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float x = getWidth() - getPaddingRight() - paint.getTextSize();
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == current ? Color.BLUE : Color.GRAY);
            canvas.drawText(INDEXES[i], x, getPaddingTop() + h * (i + 0.5f) + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            current = -1;
            invalidate();
            return true;
        }
        float h = itemHeight();
        int index = h <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / h);
        if (index >= 0 && index < INDEXES.length && index != current) {
            current = index;
            invalidate();
            if (listener != null) {
                listener.onSelectIndexItem(INDEXES[index]);
            }
        }
        return true;
    }
}
