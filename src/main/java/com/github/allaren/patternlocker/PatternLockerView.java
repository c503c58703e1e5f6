/*
 * Turns one touch gesture into an ordered list of cell indexes and reports it: onStart on
 * ACTION_DOWN, onChange for each new cell, onComplete on UP or CANCEL, and onClear when clearTask
 * empties the grid. The hit list, touch point and error flag are shared by onTouchEvent, clearTask
 * and onDraw, all on the UI thread, so a listener can call updateStatus from onComplete before the
 * clear runs.
 */
package com.github.allaren.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. Touching cells adds them to the hit list; lifting the finger completes
 * the pattern, which stays on screen (in the error colour after updateStatus(true)) for a moment
 * and is then cleared.
 */
public class PatternLockerView extends View {
    private static final long CLEAR_DELAY_MS = 1000;
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_HIT = Color.parseColor("#2A7AF3");
    private static final int COLOR_ERROR = Color.parseColor("#FE474C");

    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean isError;
    /**
     * Set from ACTION_DOWN to the matching UP or CANCEL; it gates MOVE handling and the line to
     * the finger.
     */
    private boolean isDrawing;
    private float touchX;
    private float touchY;

    /**
     * Posted 1000 ms after onComplete; ACTION_DOWN and detaching both remove it, so it never wipes
     * a newer drawing or runs for a detached view.
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            hitIndexList.clear();
            isError = false;
            invalidate();
            if (listener != null) {
                listener.onClear(PatternLockerView.this);
            }
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param isError true draws the current pattern in the error colour
     */
    public void updateStatus(boolean isError) {
        // Only recolours the current hits; clearTask and the next ACTION_DOWN reset the flag.
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the side is the smaller of the sizes given, or the width under wrap_content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 1080 with an AT_MOST height of 1920 measures 1080x1080; an exact
        // height of 600 gives 1080x600, and drawing then centres a grid on the shorter side.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : Math.min(width, height);
        setMeasuredDimension(width, side);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Index i is column i%3, row i/3 of the centred grid. In a 1080x900 view the cells are 300 px
     * starting 90 px in, so index 0 centres at (240, 150) and index 4 at (540, 450).
     */
    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    private int hitCell(float x, float y) {
        // A touch hits a cell within a third of a cell from its centre, twice the drawn dot
        // radius. These circles can't overlap, so at most one cell matches, and -1 is returned
        // otherwise.
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drawing drops the pattern still shown from the last one.
                removeCallbacks(clearTask);
                hitIndexList.clear();
                isError = false;
                isDrawing = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    addHit();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrawing) {
                    isDrawing = false;
                    // A gesture that hit no cell ends here, after onStart but with no onComplete
                    // and no clear.
                    if (hitIndexList.isEmpty()) {
                        break;
                    }
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitIndexList));
                    }
                    postDelayed(clearTask, CLEAR_DELAY_MS);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for the DOWN makes Android send this view the rest of the gesture.
        return true;
    }

    private void addHit() {
        int cell = hitCell(touchX, touchY);
        // Only cells not yet hit are added, so crossing back over a hit cell changes nothing.
        if (cell >= 0 && !hitIndexList.contains(cell)) {
            hitIndexList.add(cell);
            if (listener != null) {
                // Listeners get a fresh copy each time, so a kept list is unaffected by later
                // hits.
                listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int active = isError ? COLOR_ERROR : COLOR_HIT;
        float radius = cellSize() / 6;
        // Lines are stroked before the dots are filled, so the dots cover the line ends.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(active);
        for (int i = 1; i < hitIndexList.size(); i++) {
            canvas.drawLine(centerX(hitIndexList.get(i - 1)), centerY(hitIndexList.get(i - 1)),
                    centerX(hitIndexList.get(i)), centerY(hitIndexList.get(i)), paint);
        }
        if (isDrawing && !hitIndexList.isEmpty()) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            paint.setColor(hitIndexList.contains(i) ? active : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
        }
    }
}
