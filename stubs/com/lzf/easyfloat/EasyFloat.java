/*
 * Stand-in for com.lzf.easyfloat.EasyFloat (not served): a draggable floating window over other
 * apps (an application overlay), kept by tag until dismissed.
 */
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {
    private static final Map<String, View> FLOATS = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static boolean isShow(String tag) {
        View view = FLOATS.get(tag);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void dismiss(String tag) {
        View view = FLOATS.remove(tag);
        if (view != null) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
    }

    public static class Builder {
        private final Context context;
        private String tag;
        private boolean sticky;
        private boolean immersion;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private int layoutId;
        private OnInvokeView invokeView;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** ALL_TIME is the one pattern: the float stays until dismissed. */
        public Builder setShowPattern(ShowPattern showPattern) {
            // The argument is ignored in this stub. In EasyFloat, the pattern decides whether the
            // float shows only over the current activity, only while the app is in the foreground,
            // only while it is in the background, or all the time.
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            sticky = sidePattern == SidePattern.RESULT_SIDE;
            return this;
        }

        /** The float may also cover the status bar. */
        public Builder setImmersionStatusBar(boolean immersionStatusBar) {
            immersion = immersionStatusBar;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            String key = tag != null ? tag : String.valueOf(layoutId);
            if (FLOATS.containsKey(key)) {
                return;
            }
            // Unlike EasyFloat, which asks for the draw-over-other-apps permission before showing
            // a float, this stub adds the overlay window straight away. WindowManager.addView
            // fails if that permission has not been granted.
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final View view = LayoutInflater.from(context).inflate(layoutId, null);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | (immersion ? WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN : 0),
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            boolean end = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
            params.x = end ? screenWidth - view.getMeasuredWidth() - offsetX : offsetX;
            params.y = offsetY;
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            // Drags the float; a touch that does not move stays a click of the float's views.
            view.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float downY;
                int startX;
                int startY;
                boolean dragging;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = params.x;
                            startY = params.y;
                            dragging = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downX;
                            float dy = event.getRawY() - downY;
                            dragging |= Math.abs(dx) + Math.abs(dy) > 16;
                            if (dragging) {
                                params.x = startX + (int) dx;
                                params.y = startY + (int) dy;
                                windowManager.updateViewLayout(view, params);
                            }
                            return dragging;
                        case MotionEvent.ACTION_UP:
                            if (dragging && sticky) {
                                params.x = params.x + view.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - view.getWidth();
                                windowManager.updateViewLayout(view, params);
                            }
                            return dragging;
                        default:
                            return false;
                    }
                }
            });
            windowManager.addView(view, params);
            FLOATS.put(key, view);
        }
    }
}
