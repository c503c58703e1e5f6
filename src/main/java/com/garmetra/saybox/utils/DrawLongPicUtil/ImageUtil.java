/*
 * These static image helpers serve the long-picture drawers: bounds-only size reads, an
 * orientation-free aspect ratio, matrix scaling, and saving a bitmap as a PNG file on external
 * storage.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长图绘制用的图片工具
 */
public class ImageUtil {

    /**
     * 图片文件的宽高，读不到时为{0, 0}
     */
    public static int[] getWidthHeight(String imagePath) {
        if (imagePath == null) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, just the outWidth and outHeight fields are filled and no
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath.replace("file://", ""), options);
        // BitmapFactory leaves the sizes negative when it cannot read the file, so they are
        // clamped to 0, which gives {0, 0}.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 高宽比（以较长边除以较短边），读不到图片时为0
     */
    public static float getImageRatio(String imagePath) {
        int[] wh = getWidthHeight(imagePath);
        if (wh[0] <= 0 || wh[1] <= 0) {
            return 0;
        }
        // For example, 1080x1920 and 1920x1080 both give 1920 / 1080 ≈ 1.78, so this ratio is
        // always at least 1 and ignores orientation.
        return Math.max(wh[0], wh[1]) * 1.0f / Math.min(wh[0], wh[1]);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == newWidth && height == newHeight) {
            // The input instance itself comes back when no scaling is needed.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio can change: 500x750 to
        // 1000x1500 scales both by 2.0.
        matrix.postScale(newWidth * 1.0f / width, newHeight * 1.0f / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存为临时png，返回路径
     */
    public static String saveBitmapBackPath(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/achat/longpic/");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The file name carries the current millisecond time, so two saves in the same millisecond
        // target the same file.
        File file = new File(dir, "long_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed in finally even when compress or flush throws, and the
            // exception still propagates.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
