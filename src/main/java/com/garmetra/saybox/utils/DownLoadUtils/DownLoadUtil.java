/*
 * Saves images to shared external storage, then broadcasts a media-scanner request so the gallery
 * picks them up, and shows a toast. downloadPicToAlubm fetches a URL on a new worker thread that
 * runs its own Looper. The other two methods write a given Bitmap on the caller's thread, as PNG
 * under an "achatqrcode" folder or as a JPEG screenshot at the storage root. Failures are logged
 * or toasted, and no result is returned to the caller.
 */
package com.garmetra.saybox.utils.DownLoadUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownLoadUtil {

    public static void downloadPicToAlubm(final Activity mContext, final String picUrl, final String picType, final String message) {
        // The network call must stay off the UI thread. Looper.prepare plus a Handler lets the
        // posted Runnable run on this worker thread once Looper.loop starts.
        new Thread() {
            public void run() {
                Looper.prepare();
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(picUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            // A 6-second connect timeout is set, and getResponseCode then performs
                            // the request.
                            conn.setConnectTimeout(6000);
                            int code = conn.getResponseCode();
                            // Any status other than 200, including redirects, is thrown and caught
                            // below, so no file is written and no toast is shown.
                            if (code != 200) {
                                throw new RuntimeException("请求url失败");
                            }
                            InputStream inputstream = conn.getInputStream();
                            // The random id keeps file names apart. picType is appended directly,
                            // so it must carry its own dot, e.g. ".jpg".
                            String random=CommonUtils.getRandomId();
                            CommonUtils.readAsFile(inputstream, new File(Environment.getExternalStorageDirectory()+"/downpic"+random+picType));

                            //保存图片后发送广播通知更新数据库
                            File file = new File(Environment.getExternalStorageDirectory()+"/downpic"+random+picType);
                            Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intentScan.setData(Uri.fromFile(file));
                            mContext.sendBroadcast(intentScan);
                            // Toasts must be shown on the UI thread, so the call is posted there
                            // from this worker thread.
                            mContext.runOnUiThread(() -> ToastUtil.showCenterConnerBlackToast(mContext,1,message));
                        }catch (Exception e){
                            // Any failure is only logged, and the caller is not notified.
                            Log.e("33","保存渠道号二维码失败:"+e.toString());
                        }
                        // This sits after the try/catch, so the looper quits on success and on
                        // failure alike. Looper.loop can then return and the thread can end.
                        Looper.myLooper().quit();
                    }
                });
                // Blocks this thread, running the posted Runnable, until the looper is quit.
                Looper.loop();
            }
        }.start();

    }

    public static void downloadBitmapToAlubm(final Activity mContext, final Bitmap mBitmap, final String picType, final String message) {
       // mkdir creates a single level, directly under the external storage root.
       File appDir = new File(Environment.getExternalStorageDirectory(), "achatqrcode");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Using the current milliseconds as the name keeps successive saves from overwriting each
        // other.
        String fileName = System.currentTimeMillis() +".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the method returns before the scan broadcast and the toast.
            return;
        }

        //保存图片后发送广播通知更新数据库
        Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentScan.setData(Uri.fromFile(file));
        mContext.sendBroadcast(intentScan);
        ToastUtil.showCenterConnerBlackToast(mContext,1,message);
    }

    /***
     * 截屏
     */
    public static void saveScreenShot(Activity mActivity,Bitmap b) {
        String mPath = Environment.getExternalStorageDirectory().toString();
        // 图片名字
        Date date = new Date(System.currentTimeMillis());// 获取当前系统时间，可换为其他类型数据
        // The name has one-second precision. A second shot within the same second reuses the name,
        // and FileOutputStream overwrites the earlier file.
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(date);
        File file = new File(mPath, currentTime + ".JPEG");
        try {
            OutputStream os = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            //保存图片后发送广播通知更新数据库
            Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentScan.setData(Uri.fromFile(file));
            mActivity.sendBroadcast(intentScan);
            ToastUtil.showCenterConnerBlackToast(mActivity,1,"复制成功");
        } catch (Exception e) {
            // Any failure, whether writing, compressing or broadcasting, is shown to the user as a
            // short toast containing the exception text.
            Toast.makeText(mActivity, "exception:" + e, Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
