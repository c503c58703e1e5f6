/*
 * ViewGroup that lines up its visible children from left to right, each starting 8dp before the
 * previous one ends. onMeasure and onLayout subtract the same overlap, so the measured width fits
 * the laid-out row. Later children are drawn over earlier ones in the default child order.
 */
package com.garmetra.saybox.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 头像堆叠布局：子View横向排列，后一个压住前一个的一部分（重叠8dp）
 */
public class PileLayout extends ViewGroup {

    /**
     * 8dp converted to pixels and rounded: 24 px at density 3.
     */
    private final int overlap;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlap = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins are not taken into account, because measureChild ignores them.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first visible child adds its full width, and each later one adds its width minus
            // the overlap. Example: three 40 px children with a 24 px overlap give 40 + 16 + 16 =
            // 72 px, plus padding.
            width += child.getMeasuredWidth() - (visible > 0 ? overlap : 0);
            // The height is that of the tallest child; in onLayout all children are aligned to the
            // top padding.
            height = Math.max(height, child.getMeasuredHeight());
            visible++;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // Matches onMeasure: gone children take no space and do not shift the next child.
            left += child.getMeasuredWidth() - overlap;
        }
    }
}
