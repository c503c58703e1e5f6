package com.garmetra.saybox.ui.ProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.garmetra.saybox.R;

public class CircleProgressBar extends View {
    /**
     * the paint of the progress bar
     */
    private Paint mProgressPaint;

    /**
     * the paint of the border
     */
    private Paint mStrokePaint;

    /**
     * the radius of the progress bar
     */
    private float mRadius;

    /**
     * the margin of the progress bar
     */
    private float mMargin;

    /**
     * the border color of the progress bar
     */
    private int mBorderColor;

    /**
     * the border width of the progress bar
     */
    private float mBorderWidth;

    /**
     * the default border width of the progress bar
     */
    private int mDefaultBorderWidth;

    /**
     * the progress color of the progress bar
     */
    private int mProgressColor;

    /**
     * the default margin of the progress bar
     */
    private int mDefaultMargin;

    /**
     * the max value of the progress
     */
    private int mMax;

    /**
     * the progress value
     */
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initPaint must run before initAttrs, because every setter called there writes into
        // mStrokePaint or mProgressPaint. At this point mBorderWidth and mBorderColor are still 0;
        // initAttrs then overwrites those paint values through the setters.
        initPaint();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        // Attributes are read by index in the CircleProgressBar styleable, so these indices must
        // follow that styleable's declaration order.
        mBorderColor = array.getColor(0, Color.WHITE);
        setBorderColor(mBorderColor);

        // The fallback border width is 1dp, for example 3px at density 3. Its own field is set
        // before setBorderWidth runs, so a negative value can fall back to it.
        mDefaultBorderWidth = dp2px(context, 1);
        mBorderWidth = array.getDimension(1, mDefaultBorderWidth);
        setBorderWidth(mBorderWidth);

        mProgressColor = array.getColor(5, Color.WHITE);
        setProgressColor(mProgressColor);

        mDefaultMargin = dp2px(context, 2);
        mMargin = array.getDimension(2, mDefaultMargin);
        setMargin(mMargin);

        // Max is read and applied before progress, because setProgress clamps against the current
        // mMax. The defaults are 100 and 0.
        mMax = array.getInt(3, 100);
        setMax(mMax);

        mProgress = array.getInt(4, 0);
        setProgress(mProgress);

        array.recycle();
    }

    private void initPaint() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(mProgressColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is half the smaller content side. For example, 300x200 with 10px padding on every
        // side gives min(280, 180) / 2 = 90.
        mRadius = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()) * 1.0f / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // give the circle progress bar a default size when android:layout_width or android:layout_height is "wrap_content"
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST sides are replaced with 100dp. EXACTLY and UNSPECIFIED sides keep the size
        // measured by super.
        int size = dp2px(getContext(), 100);
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, size);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // A stroke is centred on its path, so shrinking the radius by half the width keeps the
        // border's outer edge at mRadius. For example, r = 90 with a 3px border gives 88.5.
        canvas.drawCircle(mRadius, mRadius, mRadius - mBorderWidth / 2, mStrokePaint);
        // Out-of-range values leave only the border drawn. setProgress stores negative values
        // unchanged, so this check is what hides them, and mMax <= 0 also prevents dividing by
        // zero.
        if (mProgress < 0 || mMax <= 0 || mProgress > mMax) {
            return;
        }
        float scale = mProgress * 1.0f / mMax;
        // The drawArc overload taking float bounds needs API 21. Below that, only the border is
        // drawn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The oval is inset by border plus margin on each side. The arc starts at -90 (12
        // o'clock), sweeps clockwise and includes the centre, giving a pie wedge. For example, 25
        // of 100 sweeps 90 degrees.
        canvas.drawArc(
                mBorderWidth + mMargin,
                mBorderWidth + mMargin,
                mRadius * 2 - mBorderWidth - mMargin,
                mRadius * 2 - mBorderWidth - mMargin,
                -90,
                scale * 360,
                true,
                mProgressPaint);
    }

    /**
     * Set the border color of the progress bar
     *
     * @param borderColor the border color of the progress bar
     */
    public void setBorderColor(int borderColor) {
        mStrokePaint.setColor(borderColor);
        postInvalidate();
    }

    /**
     * Set the border width of the progress bar
     *
     * @param borderWidth the border width of the progress bar
     */
    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
        // Negative widths fall back to the 1dp default; zero is accepted.
        if (borderWidth < 0) {
            mBorderWidth = mDefaultBorderWidth;
        }
        mStrokePaint.setStrokeWidth(mBorderWidth);
        postInvalidate();
    }

    /**
     * Set the progress color of the progress bar
     *
     * @param progressColor the progress color of the progress bar
     */
    public void setProgressColor(int progressColor) {
        mProgressPaint.setColor(progressColor);
        postInvalidate();
    }

    /**
     * Set the margin of the progress bar
     *
     * @param margin the margin of the progress bar
     */
    public void setMargin(float margin) {
        mMargin = margin;
        // Negative margins fall back to the 2dp default; zero is accepted.
        if (margin < 0) {
            mMargin = mDefaultMargin;
        }
        postInvalidate();
    }

    /**
     * Set max value of the progress
     *
     * @param max the max value of the progress
     */
    public synchronized void setMax(int max) {
        mMax = max;
        // A non-positive max is still stored but skips the redraw; onDraw then draws no progress.
        if (mMax <= 0) {
            return;
        }
        postInvalidate();
    }

    /**
     * Get the max value of the progress
     *
     * @return the max value of the progress
     */
    public synchronized int getMax() {
        return mMax;
    }

    /**
     * Set the value of the progress
     *
     * @param progress the value of the progress
     */
    public synchronized void setProgress(int progress) {
        mProgress = progress;
        // Negative progress is stored as given without a redraw. Values above mMax are stored as
        // mMax and redrawn.
        if (progress < 0) {
            return;
        }
        if (progress > mMax) {
            mProgress = mMax;
            postInvalidate();
            return;
        }
        postInvalidate();
    }

    /**
     * Get the progress value
     *
     * @return the progress value
     */
    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * dp convert to px
     *
     * @param context the context
     * @param dpValue the dp value
     * @return the px value
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For
        // example, 1dp at density 2.625 gives 3.125, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
