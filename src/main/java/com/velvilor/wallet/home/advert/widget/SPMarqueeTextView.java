/*
 * Draws a single line of text directly on the canvas, either fixed at the left edge or sliding
 * from right to left in a loop. init reads the text, paint and width and caches the scroll
 * distances. startScroll and stopScroll only set flags and request a redraw. onDraw positions the
 * text from those cached values and advances the offset on each frame. init must run before
 * scrolling starts, because the paint and distances are set only there. The offset and running
 * flag are carried through saved instance state.
 */
package com.velvilor.wallet.home.advert.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.shengpay.analytics.api.auto.SPAutoTrackApi;

public class SPMarqueeTextView extends TextView implements View.OnClickListener {

    public static final String TAG = "SPMarqueeTextView";

    private float textLength = 0f;// 滚动文本长度
    private float viewWidth = 0f;// textview的可显示宽度
    private float step = 0f;// text滚动偏移量
    private float y = 0f;// text在textView中的垂直高度(基线)
    /**
     * Equals viewWidth + textLength. Subtracting the offset from it gives the text's x position.
     */
    private float temp_view_plus_text_length = 0.0f;// 文本循环滚动滚动距离
    /**
     * Equals viewWidth + 2 * textLength, the largest offset reached before the loop wraps.
     */
    private float temp_view_plus_two_text_length = 0.0f;// 文本循环滚动循环滚动距离
    /**
     * While false, onDraw draws nothing at all.
     */
    public boolean isStarting = false; // 是否开始滚动
    private Paint paint = null;// 画笔

    private String text = ""; // 滚动文本
    private boolean marqueen; // 是否开启滚动

    public SPMarqueeTextView(Context context) {
        this(context, null);
    }

    public SPMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    }

    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        // getWidth is 0 until the view has been laid out.
        viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            // Before layout, the full display width stands in for the view width.
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // Starting the offset at textLength puts the text's left edge at x = viewWidth, just off
        // the right side.
        step = textLength;
        temp_view_plus_text_length = viewWidth + textLength;
        temp_view_plus_two_text_length = viewWidth + textLength * 2;
        // This approximates the baseline from the text size plus top padding rather than from font
        // metrics.
        y = getTextSize() + getPaddingTop();
    }

    public void startScroll(boolean isMarqueen) {
        // 开始滚动
        this.marqueen = isMarqueen;
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        // 停止滚动
        isStarting = false;
        invalidate();
    }

    /**
     * super.onDraw is never called, so this replaces TextView's own text drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!isStarting) {
            return;
        }
        if (!marqueen) {
            canvas.drawText(text, 0, y, paint);
        } else {
            // Example: with viewWidth 1080 and textLength 200, step runs from 200 (x = 1080, just
            // off the right) to 1480 (x = -200, fully off the left), then wraps.
            canvas.drawText(text, temp_view_plus_text_length - step, y, paint);

            // The offset grows by 3 pixels per frame, so speed depends on frame rate.
            step += 3;
            if (step > temp_view_plus_two_text_length)
                step = textLength;

        }
        // Invalidating from inside onDraw schedules the next frame, so while started the view
        // redraws continuously, even in the static mode.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        SPAutoTrackApi.trackViewOnClick(v);
        // A click toggles scrolling, restarting in whichever mode was last used.
        if (isStarting) {
            stopScroll();
        } else {
            startScroll(marqueen);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.step = step;
        ss.isStarting = isStarting;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // A later init call sets step back to textLength, overwriting this restored value.
        step = ss.step;
        isStarting = ss.isStarting;
    }

    private static class SavedState extends BaseSavedState {

        public float step = 0f;
        public boolean isStarting = false;

        private SavedState(Parcel in) {
            super(in);
            // createBooleanArray reads the length written by writeBooleanArray itself
            boolean[] b = in.createBooleanArray();
            if (b != null && b.length > 0) {
                isStarting = b[0];
                step = in.readFloat();
            }
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{isStarting});
            out.writeFloat(step);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
