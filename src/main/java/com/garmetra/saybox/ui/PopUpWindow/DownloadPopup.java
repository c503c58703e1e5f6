/*
 * Downloads a video and saves it as an .mp4 file, showing progress in a centered dialog. onCreate
 * registers the popup with Aria and starts the task; Aria then reports progress through running
 * and completion through taskComplete, which the generated proxy forwards to these methods. The
 * cancel button stops the task by id and closes the dialog. On completion the file is handed to
 * the media scanner, a saved message replaces the progress view, and the dialog closes 1.5 seconds
 * later. The popup unregisters from Aria in onDetachedFromWindow.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.annotations.Download;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ProgressBar.SimpleRoundProgress;
import com.garmetra.saybox.utils.CommonUtils;

import java.io.File;

public class DownloadPopup extends CenterPopupView {
    private ImageView download_cancel,toast_icon;
    private TextView download_txt,toast_content;
    private SimpleRoundProgress download_pro;
    private RelativeLayout download_pro_container;
    private Context mContext;
    /**
     * Set once in the constructor and read in onCreate as the download source.
     */
    private String videoUrl="";

    public DownloadPopup(Context context, String videoUrl) {
        super(context);
        this.mContext=context;
        this.videoUrl=videoUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        download_pro_container=findViewById(R.id.download_pro_container);
        download_pro=findViewById(R.id.download_pro);
        download_txt=findViewById(R.id.download_txt);
        download_cancel=findViewById(R.id.download_cancel);

        toast_icon=findViewById(R.id.toast_icon);
        toast_content=findViewById(R.id.toast_content);
        // Registers this popup so Aria delivers the annotated running and complete events to it;
        // onDetachedFromWindow undoes this with unRegister.
        Aria.download(this).register();

       // The file name comes from CommonUtils.getRandomId, so an id "x" saves to "<external
       // storage>/achatdownload/x.mp4". The returned task id is kept final so the cancel listener
       // can stop this task.
       final long taskId =
                Aria.download(mContext)
                        .load(videoUrl)     //读取下载地址
                        .setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/achatdownload/"+ CommonUtils.getRandomId()+".mp4") //设置文件保存的完整路径
                        .create();   //启动下载

        download_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the task by its id, then closes the popup.
                Aria.download(mContext)
                        .load(taskId)
                        .stop();
                dismiss();
            }
        });

    }

    @Download.onTaskRunning
    void running(DownloadTask task) {
    // The views are null-checked in case a progress event arrives before onCreate has bound them.
    if(download_pro!=null){
        // A percent of 42 sets the ring to 42 and the label to "42%".
        download_pro.setProgress(task.getPercent());
    }
    if (download_txt!=null){
        download_txt.setText(task.getPercent()+"%");
     }
   }

    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {

      // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the media scanner to
      // index the new video so it can be listed by media apps.
      File file=new File(task.getFilePath());
      Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri=Uri.fromFile(file);
      intent.setData(uri);
      mContext.sendBroadcast(intent);

        // The progress ring and cancel button are hidden, and the icon and saved message are shown
        // in their place.
        download_pro_container.setVisibility(View.GONE);
        download_cancel.setVisibility(View.GONE);

        toast_icon.setVisibility(View.VISIBLE);
        toast_content.setText("已保存至相册");

        // Posting on toast_content runs the dismiss on the UI thread after 1500 ms, leaving the
        // message visible for that long.
        toast_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering when the view leaves the window stops Aria from delivering further events
        // to this popup.
        Aria.download(this).unRegister();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
