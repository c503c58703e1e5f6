/*
 * Stand-in for me.panpf.sketch.zoom.ImageZoomer (Sketch, not served): pinch to zoom, drag to move
 * and double tap to switch between fitted and twice that size. In read mode a tall image starts
 * at full width from its top, so it can be read by scrolling.
 */
package me.panpf.sketch.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageZoomer {
    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;
    private final ImageView.ScaleType oldScaleType;
    private boolean readMode;
    private float baseScale = 1f;

    public ImageZoomer(ImageView imageView) {
        view = imageView;
        oldScaleType = imageView.getScaleType();
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(baseScale / scale(), Math.min(detector.getScaleFactor(), baseScale * 4 / scale()));
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags move the image only while the finger moves and a fling does not carry it
                // on, unlike Sketch's zoomer, which flings.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = scale() > baseScale * 1.5f ? baseScale : baseScale * 2;
                float factor = target / scale();
                matrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                view.performLongClick();
            }
        });
        view.setOnTouchListener((v, event) -> {
            scaler.onTouchEvent(event);
            gestures.onTouchEvent(event);
            return true;
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> reset());
        reset();
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
        reset();
    }

    /** Fits the image in the view again (or to its width, in read mode). */
    public void reset() {
        Drawable d = view.getDrawable();
        int vw = view.getWidth();
        int vh = view.getHeight();
        matrix.reset();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            view.setImageMatrix(matrix);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        boolean tall = readMode && dh / dw > vh / (float) vw;
        baseScale = tall ? vw / dw : Math.min(vw / dw, vh / dh);
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((vw - dw * baseScale) / 2, tall ? 0 : (vh - dh * baseScale) / 2);
        view.setImageMatrix(matrix);
    }

    public void detach() {
        view.setOnTouchListener(null);
        view.setScaleType(oldScaleType);
    }

    private float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the image from leaving gaps at the edges, then shows the matrix. */
    private void apply() {
        Drawable d = view.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            float vw = view.getWidth();
            float vh = view.getHeight();
            float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
            float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        view.setImageMatrix(matrix);
    }
}
