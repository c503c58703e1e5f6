/*
 * Builds one tall share image on a background thread. A header view is inflated off-screen and
 * measured at screen width; it shows the stored avatar, nickname and sex icon plus the QR bitmap
 * and number. Below it, the images from an Info are scaled to a fixed width and stacked in a
 * column. The result is saved, JPEG-compressed and its path reported through Listener. The
 * constructor fills and measures the header once, setData must run before startDraw because the
 * worker thread reads imageUrlList and localImagePathMap, and both Listener callbacks fire on that
 * worker thread.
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
import com.bumptech.glide.request.RequestOptions;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DrawLongPictureByUserQrUtil extends LinearLayout {

	/**
	 * Also used as the name of the SharedPreferences file opened in init.
	 */
	private final String TAG = "DrawLongPictureByUserQrUtil";

	private View rootView;
	private LinearLayout llTopView;
	private ImageView qrcode_avatar, qrcode_sex, qr_code;
	private TextView qrcode_name, qrcode_num;

	/**
	 * Only the three-argument constructor sets qrCode and achatNum; the other constructors leave a
	 * null bitmap and an empty number.
	 */
	private Bitmap qrCode;
	private String achatNum = "";

	/**
	 * heightContent and heightBottom stay 0 in this class, yet they still enter the height sums
	 * and offsets in draw.
	 */
	private int widthTop = 0, heightTop = 0;
	private int widthContent = 0, heightContent = 0;
	private int widthBottom = 0, heightBottom = 0;
	/**
	 * Set to the screen width in init; the composed bitmap and the resized header both use this
	 * width.
	 */
	private int longPictureWidth;//长微博的宽度
	/**
	 * Compared with h / w in integer division, so a 1000×4200 image gives 4 > 3 and is capped at
	 * 3× the target width, while 1000×3900 gives 3 and keeps its scaled 3.9× height.
	 */
	private int maxSingleImageRatio = 3;//比例3：1，多了不需要那么长。
	/**
	 * Pixel margin on each side, so every image is drawn longPictureWidth - 80 wide, e.g. 1000 on
	 * a 1080 screen.
	 */
	private int picMargin;

	/**
	 * Maps each source URL to the path passed to ImageUtil and Glide; downloadAllImage fills it
	 * with each URL mapped to itself.
	 */
	private LinkedHashMap<String/*原图*/, String> localImagePathMap;

	private Info shareInfo;
	private List<String> imageUrlList;

	private Listener listener;

    private SharedPreferences sp;

    private int finalCompressLongPictureWidth;

    private Context context;

	/**
	 * draw copies listener into a local before testing it, so clearing it here from another thread
	 * cannot null it between the check and the call.
	 */
	public void removeListener() {
	    this.listener = null;
    }

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {
		/*成功并返回图片路径*/
		void onSuccess(String outPutImagePath);
		/*失败*/
		void onFail();
	}

	/**
	 * The fields are assigned before init because initView reads qrCode and achatNum while filling
	 * the header.
	 */
	public DrawLongPictureByUserQrUtil(Context context, Bitmap qrCode, String achatNum) {
		super(context);
		this.qrCode = qrCode;
		this.achatNum = achatNum;
		init(context);
	}

    public DrawLongPictureByUserQrUtil(Context context) {
		super(context);
		init(context);
	}

	public DrawLongPictureByUserQrUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawLongPictureByUserQrUtil(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
	    this.context = context;
        sp = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;

        // attachToRoot is false, so the header is never added to this layout; layoutView measures
        // and lays it out by hand instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_draw_canvas, DrawLongPictureByUserQrUtil.this, false);
        initView();
    }

	/**
	 * Header filling happens only when a current activity exists; Glide loads are posted to its UI
	 * thread, while the texts and icon are set directly on the calling thread.
	 */
	private void initView() {
		llTopView = rootView.findViewById(R.id.llTopView);
		qrcode_avatar = rootView.findViewById(R.id.qrcode_avatar);
		qrcode_name = rootView.findViewById(R.id.qrcode_name);
		qrcode_sex = rootView.findViewById(R.id.qrcode_sex);
		qrcode_num = rootView.findViewById(R.id.qrcode_num);
		qr_code = rootView.findViewById(R.id.qr_code);

		if (AppManager.AppManager.currentActivity() != null) {
			AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (qrcode_avatar != null) {
						Glide.with(context)
								.load(PreferencesUtils.getString(
										AppManager.AppManager.currentActivity(),
										"user_avatar", ""))
								.apply(RequestOptions.circleCropTransform())
								.into(qrcode_avatar);
					}

					if (qr_code != null) {
						Glide.with(context).load(qrCode).into(qr_code);
					}
				}
			});

			if (qrcode_name != null) {
				qrcode_name.setText(PreferencesUtils.getString(
						AppManager.AppManager.currentActivity(),
						"nick_name", ""));
			}

			// Only a stored "2" selects icon_girl; any other value, including the "0" default,
			// selects icon_boy.
			if (PreferencesUtils.getString(
					AppManager.AppManager.currentActivity(),
					"user_sex", "0").equals("2")) {
				if (qrcode_sex != null) {
					qrcode_sex.setImageResource(R.mipmap.icon_girl);
				}
			} else {
				if (qrcode_sex != null) {
					qrcode_sex.setImageResource(R.mipmap.icon_boy);
				}
			}

			if (qrcode_num != null) {
				qrcode_num.setText(achatNum);
			}
		}

		// Runs even without an activity, so widthTop and heightTop are always set here and later
		// drive the header bitmap size and all image offsets.
		layoutView(llTopView);

		widthTop = llTopView.getMeasuredWidth();
		heightTop = llTopView.getMeasuredHeight();
	}

	private void layoutView(View v) {
		int w = PhoneUtil.getPhoneWid(context);
		int h = PhoneUtil.getPhoneHei(context);
		//a.w 、h是int型的变量,值为屏幕宽，高
		v.layout(0, 0, w, h);
		// Width is exact; the height limit is shifted right by 2 so it fits MeasureSpec's size
		// bits, which lets the view wrap its content.
		v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		// Laying out again at the measured size makes a later draw cover the whole measured
		// content.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/**
	 * A null image list becomes empty, and an existing map is cleared so entries from a previous
	 * run are not reused.
	 */
	public void setData(final Info info) {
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				//延迟3秒后再开始绘制
				try {
					// An interrupt is only logged; the mapping and drawing still go ahead.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < imageUrlList.size(); i++) {
					localImagePathMap.put(imageUrlList.get(i), imageUrlList.get(i));
				}

				draw();
			}
		}).start();
	}

	private Bitmap getLinearLayoutBitmap(LinearLayout linearLayout, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		linearLayout.draw(new Canvas(bitmap));
		// The layout is drawn at its own size, then resized to longPictureWidth with the same
		// height.
		return ImageUtil.resizeImage(bitmap, longPictureWidth, height);
	}


	/*计算所有图片高度*/
	private int getAllImageHeight() {
		int totalHeight = 0;
		for (int i = 0; i < imageUrlList.size(); i++) {
			int wAndh[] = ImageUtil.getWidthHeight(localImagePathMap.get(imageUrlList.get(i)));
			int w = wAndh[0];
			int h = wAndh[1];
			wAndh[0] = longPictureWidth - picMargin * 2;
			wAndh[1] = h * wAndh[0] / w;

			if (h / w > maxSingleImageRatio) {
				wAndh[1] = wAndh[0] * maxSingleImageRatio;
				Log.d(TAG, "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(wAndh));
			}

			totalHeight += wAndh[1];
		}
		//为每一张图片加上6dp的间距
		totalHeight = totalHeight + PhoneUtil.dp2px(context, 6) * imageUrlList.size();
		Log.d(TAG, "---getAllImageHeight = " + totalHeight);
		return totalHeight;
	}


	private Bitmap getSingleBitmap(final String url) {
		Bitmap bitmap = null;

		int wAndh[] = ImageUtil.getWidthHeight(url);
		int w = wAndh[0];
		int h = wAndh[1];

		wAndh[0] = longPictureWidth - picMargin * 2;
		wAndh[1] = h * wAndh[0] / w;

		try {
			if (h / w > maxSingleImageRatio) {
				wAndh[1] = wAndh[0] * maxSingleImageRatio;
				Log.d(TAG, "getSingleBitmap w h > maxSingleImageRatio = " + Arrays.toString(wAndh));
			}

			// get() blocks until Glide delivers a centre-cropped bitmap of exactly the computed
			// size, which is why this runs on the worker thread.
			bitmap = Glide.with(context)
					.asBitmap()
					.load(url)
					.centerCrop()
					.into(wAndh[0], wAndh[1])
					.get();
			Log.d(TAG, "getSingleBitmap glide bitmap w h = " + bitmap.getWidth() + " , " + bitmap.getHeight());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any failure, including running out of memory, returns null, and draw then skips that
			// image.
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * A null bitmap returns null; if an exception is thrown, the original bitmap is returned
	 * without rounded corners.
	 */
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		try {
			Bitmap output = Bitmap.createBitmap(bitmap
					.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = Color.BLACK;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
					.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));

			paint.setAntiAlias(true);
			paint.setDither(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the source pixels only where the opaque rounded rectangle was painted,
			// which cuts off the corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			Log.d(TAG, "getRoundedCornerBitmap w h = " + output.getWidth() + " × " + output.getHeight());
			return output;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*计算第0到index张图片连同顶部的总高度*/
	private int getAllTopHeightWithIndex
	(int index, int heightTop) {
		if (index < 0) {
			Log.d(TAG, "---getAllTopHeightWithIndex = " + heightTop);
			return heightTop;
		}

		int h2 = 0;
		for (int i = 0; i < index + 1; i++) {
			int wAndh[] = ImageUtil.getWidthHeight(localImagePathMap.get(imageUrlList.get(i)));
			int w = wAndh[0];
			int h = wAndh[1];

			wAndh[0] = longPictureWidth - picMargin * 2;
			wAndh[1] = h * wAndh[0] / w;

			if (h / w > maxSingleImageRatio) {
				wAndh[1] = wAndh[0] * maxSingleImageRatio;
				Log.d(TAG, "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(wAndh));
			}

			h2 += wAndh[1];
		}
		heightTop += h2;
		//为每一张图片加上6dp的间距
		heightTop = heightTop + PhoneUtil.dp2px(context, 6) * (index + 1);
		Log.d(TAG, "---getAllTopHeightWithIndex = " + heightTop);
		return heightTop;
	}

	private void draw() {
		int height = heightTop + heightContent + heightBottom;

		if (imageUrlList != null & imageUrlList.size() > 0) {
			// The 16dp covers the 13dp gap above the first image; with the 6dp counted after the
			// last image, 9dp are left below it.
			height += (getAllImageHeight() + PhoneUtil.dp2px(context, 16));
		}

		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(
					longPictureWidth,
					height,
					Bitmap.Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();

			// This RGB_565 fallback runs only if the ARGB_8888 call throws an Exception or runs out of memory.
			newBitmap = Bitmap.createBitmap(
					longPictureWidth,
					height,
					Bitmap.Config.RGB_565);
		}

		Canvas cv = new Canvas(newBitmap);
		// The white fill gives the image an opaque background, which also matters because the
		// output is saved as JPEG.
		cv.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);
		paint.setFilterBitmap(true);

		//绘制头部
		cv.drawBitmap(getLinearLayoutBitmap(
				llTopView, widthTop, heightTop),
				0, 0, paint);

		cv.save();
		cv.restore();

		if (imageUrlList != null && imageUrlList.size() > 0) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				Bitmap bigBitmap = getSingleBitmap(localImagePathMap.get(imageUrlList.get(i)));

				int topI = 0;

				final int radius = PhoneUtil.dp2px(context, 5);

				bigBitmap = getRoundedCornerBitmap(bigBitmap, radius);

				if (i == 0) {
					// The first image sits 13dp below the header; e.g. image 1 then starts at
					// heightTop + 13dp + h0 + 6dp.
					topI = heightTop + heightContent + PhoneUtil.dp2px(context, 13);
				} else {
					topI = getAllTopHeightWithIndex(i - 1, heightTop + heightContent + PhoneUtil.dp2px(context, 13));
				}

				if (bigBitmap != null) {
					cv.drawBitmap(bigBitmap, picMargin, topI,
							paint);
				}
			}
		}

		try {
			// The raw bitmap is saved first; its ratio picks the compressed width: 10 or more
			// gives 750, from 5 up to 10 gives 900, anything else keeps the screen width.
			String picturePath = ImageUtil.saveBitmapBackPath(newBitmap);
			File tempFile = new File(picturePath);
			float ratio = ImageUtil.getImageRatio(picturePath);
			if (ratio >= 10) {
				finalCompressLongPictureWidth = 750;
			} else if (ratio >= 5 && ratio < 10) {
				finalCompressLongPictureWidth = 900;
			} else {
				finalCompressLongPictureWidth = longPictureWidth;
			}

			try {
				picturePath = new CompressHelper.Builder(context)
						.setMaxWidth(finalCompressLongPictureWidth)
						.setMaxHeight(Integer.MAX_VALUE)
						.setQuality(90)
						.setFileName("qrcode_" + System.currentTimeMillis())
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qrcodeshare/")
						.build()
						.compressToFile(new File(picturePath))
						.getAbsolutePath();
			} catch (OutOfMemoryError e){
				e.printStackTrace();
				// After running out of memory, the compression is retried once at half the width,
				// e.g. 900 becomes 450; a second out-of-memory error is not caught here.
				finalCompressLongPictureWidth /= 2;

				picturePath = new CompressHelper.Builder(context)
						.setMaxWidth(finalCompressLongPictureWidth)
						.setMaxHeight(Integer.MAX_VALUE)
						.setQuality(90)
						.setFileName("qrcode_" + System.currentTimeMillis())
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/qrcodeshare/")
						.build()
						.compressToFile(new File(picturePath))
						.getAbsolutePath();
			}
			// The temporary file is deleted only when the compressor wrote its result to a
			// different path.
			if (!tempFile.getAbsolutePath().equals(picturePath)) {
				tempFile.delete();
			}

			// 返回图片路径
			Listener currentListener = listener;
			if (currentListener != null) {
				currentListener.onSuccess(picturePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Listener currentListener = listener;
			if (currentListener != null) {
				currentListener.onFail();
			}
		}
	}
}
