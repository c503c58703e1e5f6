/*
 * Draws a 3x3 grid of dots from the list and flag last passed to updateState: listed indexes take
 * the hit colour, or the error colour when the flag is set, and the others stay in COLOR_NORMAL.
 */
package com.github.allaren.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small 3x3 preview of the last pattern drawn on a {@link PatternLockerView}.
 */
public class PatternIndicatorView extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_HIT = Color.parseColor("#2A7AF3");
    private static final int COLOR_ERROR = Color.parseColor("#FE474C");

    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isError;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the given list, so later changes to the caller's list aren't drawn; null shows no
     * hits.
     */
    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) {
            this.hitIndexList.addAll(hitIndexList);
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp square unless the layout fixes the size.
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        // For example, at density 3 the wish is 120 px; an AT_MOST limit of 100 gives 100, and an
        // exact 200 gives 200.
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells come from the shorter side and the grid is centred. A 200x120 view gets 40 px
        // cells starting 40 px in, and index 5 sits in row 1, column 2.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            paint.setColor(hitIndexList.contains(i) ? (isError ? COLOR_ERROR : COLOR_HIT) : COLOR_NORMAL);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 5, paint);
        }
    }
}
