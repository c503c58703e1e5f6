/*
 * Draws a default avatar: a name's first character, white and centred, on a 220 px square filled
 * with one of five colours picked by the name's hash code, then saved as a PNG under the cache's
 * avatar directory. The file is named by that hash in hex, so one name always maps to one file.
 */
package com.garmetra.saybox.utils.RongUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 生成默认头像：取名字的第一个字，画在按名字选出的底色上
 */
public class RongGenerate {

    private static final int SIZE = 220;
    private static final int[] COLORS = {0xFFE97FFB, 0xFF00B8D4, 0xFF82B2FF, 0xFFF3DB73, 0xFFF0906D};

    /**
     * 返回保存的png文件路径，失败返回null
     */
    public static String generateDefaultAvatarBackBitmap(Context context, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        // Cuts at the first code point, not the first char, so a character outside the BMP keeps
        // both of its surrogates.
        String first = name.substring(0, name.offsetByCodePoints(0, 1));
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(COLORS[Math.abs(name.hashCode() % COLORS.length)]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 2f);
        Rect bounds = new Rect();
        paint.getTextBounds(first, 0, first.length(), bounds);
        // Centres the glyph's ink box. For example, bounds with top -80 and bottom 10 give a
        // height of 90 and a baseline of (220+90)/2-10 = 145, so the ink spans 65 to 155.
        canvas.drawText(first, (SIZE - bounds.width()) / 2f - bounds.left, (SIZE + bounds.height()) / 2f - bounds.bottom, paint);
        File dir = new File(context.getCacheDir(), "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, Integer.toHexString(name.hashCode()) + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
