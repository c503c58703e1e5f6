/*
 * Renders a single tall share image on a background thread and hands its saved file path to a
 * Listener. An inflated layout holding the share text and a QR code image is laid out by hand at
 * screen width and drawn to a bitmap at the top. Each image URL from an Info is then loaded with
 * Glide, scaled to the screen width minus margins with height capped at three times that width,
 * given rounded corners and stacked below with gaps. Callers construct the view, call setData,
 * then startDraw, which waits three seconds before drawing. The result is saved, recompressed to
 * JPEG in the public Pictures/qrcodeshare directory, and reported through onSuccess, or through
 * onFail on an IOException.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Extends LinearLayout only to host the layout logic; the inflated rootView is never added to this
 * view, so its size comes from layoutView rather than a parent pass.
 */
public class DrawInviteGetGiftUtil extends LinearLayout {

    private final String TAG = "DrawInviteGetGiftUtil";

    private View rootView;

    private LinearLayout llTopView;

    private ImageView share_qrcode;
    private TextView share_txt;

    /**
     * Empty unless the four-argument constructor sets it; initView copies it into share_txt.
     */
    private String shareTxt ="";
    private String qrCode = "";

    private List<String> imageUrlList;

    /**
     * Keyed by image URL in list order; draw and the height helpers look each list entry up here
     * before reading sizes or loading.
     */
    private LinkedHashMap<String, String> localImagePathMap;

    private Context context;
    private SharedPreferences sp;

    /**
     * Screen width in pixels, used as the width of the whole canvas and as the base for each
     * image's width.
     */
    private int longPictureWidth;
    /**
     * Chosen in draw from the saved picture's aspect ratio and passed as the compressor's maximum
     * width.
     */
    private int finalCompressLongPictureWidth;
    /**
     * An image taller than three times its target width is given exactly that height, and Glide's
     * centerCrop trims the rest.
     */
    private int maxSingleImageRatio = 3;//高 宽 < 最大倍数

    /**
     * Raw pixels, not dp; with a 1080 px screen each image is 1080 - 2*40 = 1000 px wide and
     * starts 40 px from the left.
     */
    private int picMargin;//从屏幕进去的宽度 两边各 picMargin

    /**
     * Measured size of llTopView, filled once in initView and used for both the canvas height and
     * the top bitmap.
     */
    private int widthTop = 0;
    private int heightTop = 0;

    private int widthContent = 0;
    private int heightContent = 0;

    private int widthBottom = 0;
    private int heightBottom = 0;

    private Info shareInfo;


    public DrawInviteGetGiftUtil(Context context) {
        super(context);
        init(context);
    }

    public DrawInviteGetGiftUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawInviteGetGiftUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fields are assigned before init because initView reads shareTxt and qrCode straight away.
     */
    public DrawInviteGetGiftUtil(Context context, String shareTxt, String qrCode) {
        super(context);
        this.shareTxt = shareTxt;
        this.qrCode = qrCode;
        init(context);
    }

    private Listener listener;

    public interface Listener {
        void onSuccess(String longPictureSavePath);//返回的是保存后

        void onFail();
    }

    public void removeListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: longPictureWidth and rootView must exist before initView measures the top
     * section.
     */
    private void init(Context context) {
        this.context = context;
        sp = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;
        // Passing this as parent only supplies LayoutParams for the inflated root; attachToRoot is
        // false.
        rootView = LayoutInflater.from(context).inflate(R.layout.share_invitegift_post, this, false);
        initView();
    }

    private void initView() {
        llTopView = rootView.findViewById(R.id.llTopView);
        share_txt = rootView.findViewById(R.id.share_txt);
        share_qrcode = rootView.findViewById(R.id.share_qrcode);

        // Text and QR code are only filled in when some activity is current; otherwise the top
        // section keeps the layout's defaults.
        if (AppManager.AppManager.currentActivity() != null) {
            // The Glide load is posted to the UI thread and finishes later, so the QR image is not
            // yet present when the top section is measured below.
            AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (share_qrcode != null) {
                        Glide.with(context).load(qrCode).into(share_qrcode);
                    }
                }
            });
            if (share_txt != null) {
                share_txt.setText(shareTxt);
            }
        }

        // Measuring here fixes widthTop and heightTop from the content present at construction
        // time; later changes to the views do not update them.
        layoutView(llTopView);
        widthTop = llTopView.getMeasuredWidth();
        heightTop = llTopView.getMeasuredHeight();
    }

    private void layoutView(View view) {
        int wid = PhoneUtil.getPhoneWid(context);
        int heig = PhoneUtil.getPhoneHei(context);

        view.layout(0, 0, wid, heig);
        // Width is forced to the screen width; AT_MOST lets the height shrink to the content's
        // wrapped height within the given bound.
        view.measure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
        // A second layout at the measured size positions the children before llTopView is drawn to
        // a canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    }

    /**
     * Must be called before startDraw, since the worker thread reads imageUrlList and
     * localImagePathMap; a null image list becomes empty, and a reused map is cleared so earlier
     * URLs do not linger.
     */
    public void setData(Info info) {
        shareInfo = info;
        imageUrlList = info.getImageList();
        if (imageUrlList == null) {
            imageUrlList = new ArrayList<>();
        }


        if (localImagePathMap != null) {
            localImagePathMap.clear();
        } else {
            localImagePathMap = new LinkedHashMap<>();
        }
    }

    public void startDraw() {
        downloadAllImage();
    }

    private void downloadAllImage() {
        // draw also runs on this thread, so Glide's blocking get is off the main thread and
        // Listener callbacks arrive on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The only delay before llTopView is drawn; the QR image posted in initView
                    // appears in the output only if Glide has set it by then. An interrupt is just
                    // logged and drawing continues.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < imageUrlList.size(); i++) {
                    // Each URL maps to itself, so the later "local path" lookups yield the URL; a
                    // repeated URL collapses to one map entry but stays twice in the list and is
                    // drawn twice.
                    localImagePathMap.put(imageUrlList.get(i), imageUrlList.get(i));
                }
               draw();
            }
        }).start();
    }

    private Bitmap getLinearLayoutBitmap(LinearLayout linearLayout, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayout.draw(canvas);
        // The layout is drawn at its own measured size, then rescaled to longPictureWidth while
        // keeping the given height.
        return ImageUtil.resizeImage(bitmap, longPictureWidth, height);
    }

    //长图默认的宽度是 = 屏幕的宽度
    private int getAllImageHeight() {
        int allImageHeight = 0;//所有图片的高度
        for (int i = 0; i < imageUrlList.size(); i++) {
            //获取本地存储的图片
            String localImagePath = localImagePathMap.get(imageUrlList.get(i));
            int[] size = ImageUtil.getWidthHeight(localImagePath);
            int originWid = size[0];
            int originHei = size[1];

            //通过原来的 长宽 比例，计算压缩后的 高度，每张图片只保留 1:3
            int targetWid = longPictureWidth - (picMargin * 2);//================这里先写死
            // Integer arithmetic keeps the source aspect ratio: with a 1000 px target width, a
            // 500×750 image becomes 1000×1500; an image whose width reads as 0 throws
            // ArithmeticException here.
            int targetHei = targetWid * originHei / originWid;
            size[0] = targetWid;
            size[1] = targetHei;

            float ratio = (float) originHei / originWid;
            // For a 400×2000 image the ratio is 5, above 3, so its height becomes 1000*3 = 3000
            // instead of 5000.
            if (ratio > maxSingleImageRatio) {
                targetHei = targetWid * (maxSingleImageRatio);
                size[1] = targetHei;
                Log.d(TAG, "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(size));
            }

            allImageHeight = allImageHeight + targetHei;
        }
        //每张图片 6dp间隔
        allImageHeight = allImageHeight + PhoneUtil.dp2px(context, 6) * imageUrlList.size();
        Log.d(TAG, "---getAllImageHeight = " + allImageHeight);
        return allImageHeight;
    }

    /**
     * 获取单张需要绘制的图片 都是 imageview 宽：屏幕的宽度 高：根据图片的原始宽高比计算
     *
     * @return
     */
    private Bitmap getSingleBitmap(String localPath) {
        Bitmap singleBitmap = null;
        //获取本地存储的图片
        int[] originSize = ImageUtil.getWidthHeight(localPath);
        int originWid = originSize[0];
        int originHei = originSize[1];

        //通过原来的 长宽 比例，计算压缩后的 高度，每张图片只保留 1:3
        int targetWid = longPictureWidth - (picMargin * 2);//================这里先写死
        // Same sizing rule as getAllImageHeight, so the bitmap's size matches the space reserved
        // on the canvas.
        int targetHei = targetWid * originHei / originWid;
        originSize[0] = targetWid;
        originSize[1] = targetHei;

        try {
            float ratio = (float) originHei / originWid;
            if (ratio > maxSingleImageRatio) {
                targetHei = targetWid * (maxSingleImageRatio);
                originSize[1] = targetHei;
                Log.d(TAG, "getSingleBitmap w h > maxSingleImageRatio = " + Arrays.toString(originSize));

            }
            // get() blocks until Glide delivers a bitmap of exactly the target size; centerCrop
            // fills it, trimming the middle of over-tall images to the 3:1 cap.
            singleBitmap = Glide.with(context)
                    .asBitmap()
                    .load(localPath)
                    .centerCrop()
                    .into(originSize[0], originSize[1]).get();

            Log.d(TAG, "getSingleBitmap glide bitmap w h = " + singleBitmap.getWidth() + " , " + singleBitmap.getHeight());


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Null when any exception or OutOfMemoryError occurred above; getRoundedCornerBitmap
        // passes the null through and draw skips that image, leaving its slot blank.
        return singleBitmap;
    }

    //图片圆角 dp绘制在画布上


    /**
     * @param bitmap
     * @param roundPx 5一般设置成5，7...数值越大，弧度越大。
     * @return
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // A null input yields null; if bitmap creation or drawing throws, the unrounded original
        // is returned instead.
        if (bitmap == null) return null;
        Bitmap roundedBitmap;
        try {
            roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedBitmap);
            final int color = Color.BLACK;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap
                    .getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The opaque rounded rectangle acts as a mask: with SRC_IN the source pixels below are
            // kept only where the mask was painted, so the corners stay transparent.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap
                    .getWidth(), bitmap.getHeight()), rect, paint);
            Log.d(TAG, "getRoundedCornerBitmap w h = " + roundedBitmap.getWidth() + " × " + roundedBitmap.getHeight());
            return roundedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    //获取图片 绘制top
    private int getAllTopHeightWithIndex(int index, int orginTop) {
        if (index < 0) {
            Log.d("DrawInviteGetGiftUtil", "---getAllTopHeightWithIndex = " + orginTop);
            return orginTop;
        }
        int allImageHeight = 0;
        for (int i = 0; i < index + 1; i++) {
            //获取本地存储的图片
            String localImagePath = localImagePathMap.get(imageUrlList.get(i));
            int[] size = ImageUtil.getWidthHeight(localImagePath);
            int originWid = size[0];
            int originHei = size[1];

            //通过原来的 长宽 比例，计算压缩后的 高度，每张图片只保留 1:3
            int targetWid = longPictureWidth - (picMargin * 2);//================这里先写死
            int targetHei = targetWid * originHei / originWid;
            size[0] = targetWid;
            size[1] = targetHei;

            float ratio = (float) originHei / originWid;
            if (ratio > maxSingleImageRatio) {
                targetHei = targetWid * (maxSingleImageRatio);
                size[1] = targetHei;
                Log.d("DrawInviteGetGiftUtil", "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(size));
            }

            allImageHeight = allImageHeight + targetHei;
        }
        //每张图片 6dp间隔
        allImageHeight = allImageHeight + PhoneUtil.dp2px(context, 6) * (index + 1);

        allImageHeight = orginTop + allImageHeight;
        Log.d("DrawInviteGetGiftUtil", "---getAllTopHeightWithIndex = " + allImageHeight);
        return allImageHeight;
    }


    private void draw() {
        // Total canvas height; heightContent and heightBottom are added to it but stay 0 here.
        int targetHeight = heightTop + heightContent + heightBottom;
        if (imageUrlList != null && imageUrlList.size() > 0) {
            // The extra 16 dp covers the 13 dp offset before the first image plus a small bottom
            // margin.
            targetHeight = targetHeight + getAllImageHeight() + PhoneUtil.dp2px(context, 16);
        }
        Bitmap bitmap;
        try {
            // If the full-colour bitmap cannot be allocated, RGB_565 is tried at half the memory
            // per pixel; a failure there is not caught.
            bitmap = Bitmap.createBitmap(longPictureWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(longPictureWidth, targetHeight, Bitmap.Config.RGB_565);

        }

        Canvas mCanvas = new Canvas(bitmap);
        mCanvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        mCanvas.drawBitmap(getLinearLayoutBitmap(llTopView, widthTop, heightTop), 0, 0, paint);
        mCanvas.save();
        mCanvas.restore();

        if (imageUrlList != null && imageUrlList.size() > 0) {
            //开始绘制图片
            Bitmap singleBitmap;
            int roundPx = PhoneUtil.dp2px(context, 5);//每张图片的圆角
            for (int index = 0; index < imageUrlList.size(); index++) {
                singleBitmap = getSingleBitmap(localImagePathMap.get(imageUrlList.get(index)));
                singleBitmap = getRoundedCornerBitmap(singleBitmap, roundPx);
                int orginTop;
                if (index == 0) {
                    //计算第一张图片
                    //第一张图片 直接在 heightTop 之下 heightContent 之上即可 -> allTop(i-1,heightTop + heightContent)=0 则等于 index = 0
                    orginTop = heightTop + heightContent + PhoneUtil.dp2px(context, 13);
                } else {
                    //计算 第 i+1 张
                    orginTop = getAllTopHeightWithIndex(index - 1, heightTop + heightContent + PhoneUtil.dp2px(context, 13));
                }
                if (singleBitmap != null) {
                    // Drawing at x = picMargin centres each image, since its width is
                    // longPictureWidth minus two margins.
                    mCanvas.drawBitmap(singleBitmap, picMargin, orginTop, paint);
                }
            }
        }

        //保存长图
        try {
            // The full bitmap is saved first; its aspect ratio then picks the width the compressor
            // may keep.
            String longPictureSavePath = ImageUtil.saveBitmapBackPath(bitmap);
            File tempFile = new File(longPictureSavePath);
            float bitmapRatio = ImageUtil.getImageRatio(longPictureSavePath);
            // A ratio of 10 or more limits the width to 750, from 5 up to 10 to 900, and anything
            // lower keeps the screen width.
            if (bitmapRatio >= 10) {
                finalCompressLongPictureWidth = 750;
            } else if (bitmapRatio >= 5 && bitmapRatio < 10) {
                finalCompressLongPictureWidth = 900;
            } else {
                finalCompressLongPictureWidth = longPictureWidth;
            }
            try {
                // Height is unbounded so only the width limit applies; the output name carries a
                // millisecond timestamp so repeated shares do not overwrite each other.
                longPictureSavePath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(90)
                        .setFileName("qrcode_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qrcodeshare/")
                        .build()
                        .compressToFile(new File(longPictureSavePath))
                        .getAbsolutePath();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                // On OutOfMemoryError the width limit is halved, for example 900 to 450, and
                // compression is tried once more; a second OutOfMemoryError escapes draw.
                finalCompressLongPictureWidth = finalCompressLongPictureWidth / 2;
                longPictureSavePath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(90)
                        .setFileName("qrcode_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qrcodeshare/")
                        .build()
                        .compressToFile(new File(longPictureSavePath))
                        .getAbsolutePath();
            }
            // The first saved file is deleted only when compression produced a different path, so
            // the returned file is never removed.
            if (!tempFile.getAbsolutePath().equals(longPictureSavePath)) {
                tempFile.delete();
            }

            // The listener is read once into a local so a concurrent removeListener cannot null it
            // between the check and the call.
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onSuccess(longPictureSavePath);
            }

        } catch (IOException e) {
            // Only an IOException reaches onFail; other exceptions thrown during saving leave draw
            // without any callback.
            e.printStackTrace();
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onFail();
            }
        }

    }

}
