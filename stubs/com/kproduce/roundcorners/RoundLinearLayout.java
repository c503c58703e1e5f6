/*
 * Stand-in for com.kproduce.roundcorners.RoundLinearLayout (RoundCorners, not served): a
 * LinearLayout clipped to rounded corners (radius in dp, none until set) with an optional
 * one-dp border in the stroke colour.
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float radius;

    /**
     * The layout's XML attributes only reach LinearLayout here, unlike the RoundCorners view,
     * which reads its radius and stroke attributes from them; this one starts square and
     * borderless until setRadius or setStrokeColor is called.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(density);
        stroke.setColor(Color.TRANSPARENT);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radiusDp) {
        radius = radiusDp * density;
        invalidateOutline();
        invalidate();
    }

    public void setStrokeColor(int color) {
        stroke.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (Color.alpha(stroke.getColor()) != 0) {
            float half = stroke.getStrokeWidth() / 2;
            canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, radius, radius, stroke);
        }
    }
}
