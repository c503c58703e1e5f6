/*
 * Surface view that asks to be as large as the screen. init reads the default display's size once
 * at construction, and onMeasure offers that size to the parent's measure specs.
 */
package com.garmetra.saybox.ui.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

public class QCSurfaceView  extends SurfaceView {

    public QCSurfaceView(Context context) {
        super(context);
        init();
    }

    public QCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QCSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Point screenResolution;

    void init() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution=new Point(display.getWidth(), display.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize keeps the screen size unless the spec limits it: a 1080x1920 screen under
        // AT_MOST 720 width and EXACTLY 600 height measures 720x600.
        int w = screenResolution.x;
        int h = screenResolution.y;
        setMeasuredDimension(
                resolveSize(w, widthMeasureSpec),
                resolveSize(h, heightMeasureSpec)
        );
    }
}
