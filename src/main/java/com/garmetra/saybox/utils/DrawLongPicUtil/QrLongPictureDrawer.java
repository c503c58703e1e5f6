/*
 * Subclasses supply fillHeader and the two result hooks. Callers call setData first, since draw
 * reads the list it sets, then startDraw. startDraw fills the header on the UI thread, and a
 * background thread waits, measures the header off screen, fetches and scales each image, and
 * stacks them under it on a white canvas. The canvas is saved as a temporary PNG, compressed to a
 * JPEG under Pictures/qrcodeshare, and the result goes to onDrawSuccess or onDrawFail on that
 * background thread.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Info;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the QR share pictures: the layout_draw_canvas header (avatar, name, number, QR
 * code) filled by the subclass, then the Info images stacked below it, saved as a compressed JPEG
 * under Pictures/qrcodeshare.
 */
abstract class QrLongPictureDrawer extends LinearLayout {

    protected final Context context;
    protected final LinearLayout llTopView;
    protected final ImageView qrcode_avatar, qrcode_sex, qr_code;
    protected final TextView qrcode_name, qrcode_num;

    private final int longPictureWidth;
    /**
     * This margin is in raw pixels on each side of every stacked image, not dp.
     */
    private final int picMargin = 40;
    private List<String> imageUrlList = new ArrayList<>();

    QrLongPictureDrawer(Context context) {
        super(context);
        this.context = context;
        // The picture is as wide as the screen in pixels.
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        // The inflated header is not attached to this view; draw measures, lays out and renders it
        // by hand.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_draw_canvas, this, false);
        llTopView = rootView.findViewById(R.id.llTopView);
        qrcode_avatar = rootView.findViewById(R.id.qrcode_avatar);
        qrcode_sex = rootView.findViewById(R.id.qrcode_sex);
        qr_code = rootView.findViewById(R.id.qr_code);
        qrcode_name = rootView.findViewById(R.id.qrcode_name);
        qrcode_num = rootView.findViewById(R.id.qrcode_num);
    }

    /**
     * 填充头部（在主线程调用）
     */
    abstract void fillHeader();

    abstract void onDrawSuccess(String path);

    abstract void onDrawFail();

    public void setData(Info info) {
        // A copy is kept, so later changes to the Info list do not reach the drawing thread; a
        // null list becomes empty.
        imageUrlList = info.getImageList() == null ? new ArrayList<String>() : new ArrayList<>(info.getImageList());
    }

    /**
     * 在后台线程绘制；结果通过Listener回调（不在主线程）
     */
    public void startDraw() {
        // View calls must happen on the UI thread, but a non-Activity context gives no way to post
        // there, so the header is filled on the calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(this::fillHeader);
        } else {
            fillHeader();
        }
        new Thread(() -> {
            //头部图片异步加载，稍等再绘制
            try {
                // This is a fixed three-second wait for the Glide loads in the header; anything
                // not loaded by then is drawn empty.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // When interrupted, the thread draws at once rather than giving up.
                e.printStackTrace();
            }
            draw();
        }).start();
    }

    private void draw() {
        int w = longPictureWidth;
        // The exact width matches the picture; AT_MOST with a very large bound lets the header
        // take its natural height.
        llTopView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        llTopView.layout(0, 0, llTopView.getMeasuredWidth(), llTopView.getMeasuredHeight());
        // At least 1 px is kept so createBitmap never gets a zero height when the header measures
        // empty.
        int heightTop = Math.max(llTopView.getMeasuredHeight(), 1);

        List<Bitmap> images = new ArrayList<>();
        int imagesHeight = 0;
        for (String url : imageUrlList) {
            try {
                // This blocking Glide fetch is why draw must run off the main thread.
                Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
                int width = w - picMargin * 2;
                // Height is scaled to fit the inner width: with w = 1080, width = 1000, a 500x750
                // image gives 750 * 1000 / 500 = 1500.
                int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
                Bitmap scaled = ImageUtil.resizeImage(bitmap, width, Math.max(height, 1));
                images.add(scaled);
                // 6dp of spacing follows every image, the last included, so the picture ends with
                // a blank strip.
                imagesHeight += scaled.getHeight() + PhoneUtil.dp2px(context, 6);
            } catch (Exception e) {
                // An image that fails to load is skipped, and the rest close up with no gap left
                // for it.
                e.printStackTrace();
            }
        }

        // The height is the header plus all images and gaps; with no images, the picture is just
        // the header.
        Bitmap newBitmap = Bitmap.createBitmap(w, heightTop + imagesHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        llTopView.draw(cv);
        int top = heightTop;
        for (Bitmap image : images) {
            cv.drawBitmap(image, picMargin, top, paint);
            // This advance must match the sum taken in the loading loop, or images would overrun
            // the bitmap.
            top += image.getHeight() + PhoneUtil.dp2px(context, 6);
        }

        try {
            String picturePath = ImageUtil.saveBitmapBackPath(newBitmap);
            File tempFile = new File(picturePath);
            // The PNG from ImageUtil is only an intermediate; this JPEG at quality 90, capped to
            // the screen width, is the file reported to callers.
            picturePath = new CompressHelper.Builder(context)
                    .setMaxWidth(longPictureWidth)
                    .setMaxHeight(Integer.MAX_VALUE)
                    .setQuality(90)
                    .setFileName("qrcode_" + System.currentTimeMillis())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qrcodeshare/")
                    .build()
                    .compressToFile(tempFile)
                    .getAbsolutePath();
            if (!tempFile.getAbsolutePath().equals(picturePath)) {
                // The temporary PNG is removed unless the compressor returned that same file.
                tempFile.delete();
            }
            onDrawSuccess(picturePath);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            onDrawFail();
        }
    }
}
