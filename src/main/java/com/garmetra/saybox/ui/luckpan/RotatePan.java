/*
 * View that draws a disc of equal sectors, one per title, or eight blank sectors when there are no
 * titles. Each sector shows its title, an optional count line and any thumb bitmaps assigned to
 * it. setSubNumTitle and setThumbTitle copy their data into internal lists and redraw.
 * LuckPanLayout reads getSectorCount to work out where a spin should stop.
 */
package com.garmetra.saybox.ui.luckpan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garmetra.saybox.bean.LuckThumbData;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：按奖品数平分扇形，slot 0居中在正上方，顺时针排列；每格画奖品名称、剩余数量和奖品图。
 * LuckPanLayout rotates this view.
 */
public class RotatePan extends View {

    private static final int DEFAULT_COUNT = 8;
    /**
     * Sector fill colors, alternating by sector index.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFF4D6, 0xFFFFE9A8};

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF thumbRect = new RectF();
    private final List<String> titles = new ArrayList<>();
    private final List<String> nums = new ArrayList<>();
    private final List<LuckThumbData> thumbs = new ArrayList<>();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#E94B35"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSubNumTitle(List<String> titles) {
        setSubNumTitle(titles, null);
    }

    /**
     * 每格的奖品名称与剩余数量（如"（余3张）"）
     */
    public void setSubNumTitle(List<String> titles, List<String> nums) {
        this.titles.clear();
        // Only the titles decide the sector count. nums only add a second line, and a shorter nums
        // list leaves the later sectors without one.
        this.titles.addAll(titles);
        this.nums.clear();
        // A null nums list clears any earlier counts.
        if (nums != null) {
            this.nums.addAll(nums);
        }
        invalidate();
    }

    /**
     * 奖品图，按LuckThumbData.posi放到对应格子
     */
    public void setThumbTitle(List<LuckThumbData> thumbs) {
        this.thumbs.clear();
        this.thumbs.addAll(thumbs);
        invalidate();
    }

    public int getSectorCount() {
        // Eight sectors are drawn when no titles are set, so the wheel is never empty.
        return titles.isEmpty() ? DEFAULT_COUNT : titles.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getSectorCount();
        // The disc uses the shorter side, so it fits centered in a non-square view.
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / count;
        // Text size scales with the disc: a radius of 300 gives 33.3 px text.
        textPaint.setTextSize(radius / 9);
        for (int i = 0; i < count; i++) {
            sectorPaint.setColor(SECTOR_COLORS[i % 2]);
            // Canvas angles start at three o'clock and grow clockwise, so -90 is twelve o'clock.
            // Sector i is centered i*sweep clockwise from the top; with 6 sectors, sector 1 covers
            // -60 to 0.
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, sectorPaint);

            canvas.save();
            // Rotating the canvas by the sector's center angle lets the text and image below be
            // placed as if the sector were at the top.
            canvas.rotate(i * sweep, cx, cy);
            if (i < titles.size()) {
                // Baselines at 0.78 and 0.66 of the radius above the center put the title
                // outermost and the count line under it.
                canvas.drawText(titles.get(i), cx, cy - radius * 0.78f, textPaint);
            }
            if (i < nums.size()) {
                canvas.drawText(nums.get(i), cx, cy - radius * 0.66f, textPaint);
            }
            // Every thumb is checked against every sector. A thumb whose posi matches no sector
            // index is never drawn, and two thumbs with the same posi overlap.
            for (LuckThumbData thumb : thumbs) {
                Bitmap bitmap = thumb.getBitmap();
                if (thumb.getPosi() == i && bitmap != null) {
                    float half = radius / 7;
                    // A square box 2/7 of the radius wide, with its top 0.58 radius above the
                    // center: a radius of 300 gives a box about 86 px wide whose top is 174 px
                    // above the center.
                    thumbRect.set(cx - half, cy - radius * 0.58f, cx + half, cy - radius * 0.58f + half * 2);
                    // A null source rect draws the whole bitmap, scaled into the box.
                    canvas.drawBitmap(bitmap, null, thumbRect, null);
                }
            }
            // Restores the unrotated canvas before the next sector's arc is drawn.
            canvas.restore();
        }
    }
}
