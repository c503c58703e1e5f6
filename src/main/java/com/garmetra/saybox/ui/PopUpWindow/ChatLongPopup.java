/*
 * Builds a two-row bottom menu in code. Tapping the save row copies a media file to external
 * storage on a background thread, then reports the result on the activity's UI thread. The
 * constructors turn null urls into empty strings. onCreate uses that to choose between picture and
 * video, and save uses it to skip empty input.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天图片/视频预览的长按菜单：保存到手机或取消。
 * With a picture url the picture is saved, otherwise the video url is saved; remote files are
 * downloaded first, local ones ("file://" or a plain path) are copied.
 */
public class ChatLongPopup extends BottomPopupView {

    private final Activity activity;
    private final String picUrl;
    private final String videoUrl;

    public ChatLongPopup(Activity activity, String picUrl) {
        this(activity, picUrl, "");
    }

    public ChatLongPopup(Activity activity, String picUrl, String videoUrl) {
        super(activity);
        this.activity = activity;
        // Normalising null here lets the equals() checks below run without null checks.
        this.picUrl = picUrl == null ? "" : picUrl;
        this.videoUrl = videoUrl == null ? "" : videoUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // A non-empty picUrl wins even when a videoUrl is also given.
        final boolean isPic = !picUrl.equals("");
        box.addView(item(isPic ? "保存图片" : "保存视频", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first; the save runs asynchronously and reports through a toast.
                dismiss();
                save(isPic ? picUrl : videoUrl, isPic ? ".jpg" : ".mp4");
            }
        }));
        box.addView(item("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        ((ViewGroup) getPopupContentView()).addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView item(String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        int height = CommonUtils.dp2px(getContext(), 50);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(listener);
        return view;
    }

    private void save(final String url, final String suffix) {
        // No url means no work and no toast.
        if (url.equals("")) {
            return;
        }
        // Network and file I/O run on a separate thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target sits in the external storage root, e.g. downpic<id>.jpg for pictures
                // or downvideo<id>.mp4 for videos, with the id from CommonUtils.getRandomId().
                final File target = new File(Environment.getExternalStorageDirectory() + "/" + (suffix.equals(".jpg") ? "downpic" : "downvideo") + CommonUtils.getRandomId() + suffix);
                boolean saved = false;
                try {
                    // Any url containing "http" takes the download branch, including https;
                    // everything else is treated as a local path.
                    if (url.contains("http")) {
                        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                        try {
                            // A non-2xx status or a missing body leaves saved false; the finally
                            // closes the response on every path.
                            if (response.isSuccessful() && response.body() != null) {
                                InputStream is = response.body().byteStream();
                                // saved becomes true only if readAsFile returns without throwing.
                                CommonUtils.readAsFile(is, target);
                                saved = true;
                            }
                        } finally {
                            response.close();
                        }
                    } else {
                        CommonUtils.copyFile(url.replace("file://", ""), target.getAbsolutePath());
                        saved = target.exists();
                    }
                } catch (Exception e) {
                    // Any exception, from network or file I/O, turns into the failure toast
                    // instead of ending the thread with an error.
                    saved = false;
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final boolean ok = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // The media scanner broadcast asks the system to index the new file so
                            // gallery apps can see it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(target));
                            activity.sendBroadcast(intent);
                            ToastUtil.showCenterConnerBlackToast(activity, 1, "已保存至相册");
                        } else {
                            ToastUtil.showCenterConnerBlackToast(activity, 2, "保存失败");
                        }
                    }
                });
            }
        }).start();
    }
}
