/*
 * Shows a centered dialog that announces an app update and, when its button is tapped, downloads
 * the new package and hands it to the installer. The constructor stores the version, release
 * notes, package URL and two "1"/"0" flags. onCreate reads those flags to decide whether the
 * cancel area is shown, then wires the update button. Tapping update asks for write-storage
 * permission and calls downloadApk whatever the answer. downloadApk picks a target folder and
 * starts the download through UpdateAppManager with an OkGo-based HTTP helper, and its callbacks
 * show toasts and call the install helper on finish.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.OkGoUpdateHttpUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdateVersionPopup extends CenterPopupView {

    private Context mContext;
    private String version="";
    private String updateInfo="";
    private String packageUrl="";
    /**
     * Only the exact string "1" counts as forced. Any other value, including "0", lets the user
     * cancel unless about-us mode applies, and also lets the dialog close after the update tap.
     */
    private String isForceUpdate="0";
    /**
     * When "1", the cancel area is always shown and closes the dialog, even if isForceUpdate is
     * also "1".
     */
    private String isAboutUs="0";

    public UpdateVersionPopup(Context context, String version,String updateInfo,String packageUrl,String isForceUpdate,String isAboutUs) {
        super(context);
        mContext = context;
        this.version = version;
        this.updateInfo = updateInfo;
        this.packageUrl = packageUrl;
        //1强制更新
        this.isForceUpdate=isForceUpdate;
        //是关于界面1是0否
        this.isAboutUs=isAboutUs;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RelativeLayout cancelupdate = findViewById(R.id.cancel_update);
        TextView update_title = findViewById(R.id.update_title);
        TextView update_content = findViewById(R.id.update_content);
        ImageView update_btn = findViewById(R.id.update_btn);

        // About-us mode takes precedence. For example, isAboutUs="1" with isForceUpdate="1" still
        // shows a working cancel area, while isAboutUs="0" with isForceUpdate="1" hides it.
        if(isAboutUs.equals("1")){
            cancelupdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateVersionPopup.this.dismiss();
                }
            });
            cancelupdate.setVisibility(View.VISIBLE);
        }else{
            if(isForceUpdate.equals("1")){
                cancelupdate.setVisibility(View.GONE);
            }else{
                cancelupdate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateVersionPopup.this.dismiss();
                    }
                });
                cancelupdate.setVisibility(View.VISIBLE);
            }
        }


        // The title is the raw version with a V in front, e.g. "2.1.0" becomes "V2.1.0".
        update_title.setText("V"+version);
        update_content.setText(updateInfo);

    //点击“立即更新按钮”
        update_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the popup to have been built with an Activity context; any
                // other Context throws ClassCastException on the first tap.
                final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions((Activity) mContext);
                // requestEach emits one Permission for each requested name, so accept runs once
                // here for the single storage permission.
                rxPermissions.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // The download starts in both branches; a denial only adds a
                                // warning toast before it.
                                if (permission.granted) {
                                    downloadApk();
                                } else {
                                    CommonUtils.comToast(mContext,"存储权限未开启,可能导致更新异常");
                                    downloadApk();
                                }
                                // A forced update leaves the dialog on screen during the download,
                                // even in about-us mode. Otherwise the dialog closes right after
                                // the download is started.
                                if(!isForceUpdate.equals("1")){
                                    UpdateVersionPopup.this.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * apk下载
     */
    private void downloadApk() {
        // Builds the request for UpdateAppManager from the package URL, a folder to save into and
        // the OkGo HTTP helper.
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(packageUrl);
        String targetPath;
        // The internal cache is used only when external storage is both not mounted and removable.
        // In every other case an external location is tried first.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            targetPath = mContext.getCacheDir().getAbsolutePath();
        } else {
            String downloadCachePath = "";
            // getExternalCacheDir returns null when shared storage is unavailable. The resulting
            // NullPointerException is caught, so the path stays empty and the public Downloads
            // folder is used instead.
            try {
                downloadCachePath = mContext.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(downloadCachePath)) {
                downloadCachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            targetPath = downloadCachePath;
        }
        updateAppBean.setTargetPath(targetPath);
        updateAppBean.setHttpManager(new OkGoUpdateHttpUtil());
        UpdateAppManager.download(mContext, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                try {
                    CommonUtils.comToast(mContext, "开始下载...");
                }catch (Exception e){}
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void setMax(long total) {
            }

            @Override
            public boolean onFinish(File file) {
                try {
                    CommonUtils.comToast(mContext, "下载完成!");
                }catch (Exception e){}
                try {
                    CommonUtils.installApp(mContext, file);
                }catch (Exception e){}
                return true;
            }

            @Override
            public void onError(String msg) {
                try {
                    CommonUtils.comToast(mContext, "下载错误:"+msg);
                }catch (Exception e){}
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_updateversion;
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
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

}
