/*
 * Holds the current code and draws it. The code is generated at construction and regenerated on
 * each click. onDraw reads it with fresh random colours and line positions. Callers compare user
 * input against getCode().
 */
package com.garmetra.saybox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：显示4位随机字母数字并画干扰线，点击换一个；getCode()返回当前验证码
 */
public class CustomView extends View {

    /**
     * The pool leaves out I, O, i, l, o, 0 and 1, giving 55 characters.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        code = createCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                code = createCode();
                // invalidate makes onDraw show the new code; lines and colours are also
                // re-randomised on every redraw, not only after a click.
                invalidate();
            }
        });
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // nextInt(CHARS.length()) returns 0..54, always a valid index.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String getCode() {
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#F0F0F0"));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // Math.max(..., 1) keeps nextInt's bound positive before layout, when width or height
            // is 0; nextInt(0) would throw.
            canvas.drawLine(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)),
                    random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)), paint);
        }
        // Text is 60% of the height, with baseline at 70%; x = step × (i + 0.6) with step = width
        // / 5, e.g. width 200 gives x = 24, 64, 104, 144.
        paint.setTextSize(height * 0.6f);
        float step = width / 5f;
        for (int i = 0; i < code.length(); i++) {
            // Text channels stay below 150, darker than the lines' range below 200.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), height * 0.7f, paint);
        }
    }
}
