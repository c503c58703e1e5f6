/*
 * Binds each ThreadPicDetail in a list to a zoomable image view that Sketch loads, with a rotating
 * placeholder that stays up until the load completes or fails. A single tap posts
 * HideShowPicViewBar on EventBus. A long press opens a SheetDialog with send-to-friend, collect
 * and save actions, and at the same time downloads the picture on a background thread to scan it
 * for a QR code, adding a fourth item to the open sheet when one decodes. Server calls go through
 * RetrofitServiceManager with RxJava and branch on a JSON code field, and the collect and user-QR
 * lookups send the user to LoginActivity on code 4000. The loadingPopup built in the constructor
 * is shared by both QR lookup requests.
 */
package com.garmetra.saybox.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.QrCodeScanByGroup;
import com.garmetra.saybox.bean.QrcodeScan;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.HideShowPicViewBar;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.CustomImageView.CustomSketchImageView;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the list given to the constructor, and BaseQuickAdapter calls convert once per
 * bound row. mContext, used throughout, is inherited from that base class and is not set here.
 */
public class PicThreadDetailAdapter extends BaseQuickAdapter<ThreadPicDetail, BaseViewHolder> {
    /**
     * Loading popup shown while a scanned QR code is looked up. It stays null if no activity was
     * current when the adapter was built, which is why every use checks it first.
     */
    private BasePopupView loadingPopup;
    public PicThreadDetailAdapter(int layoutResId, List<ThreadPicDetail> data) {
        super(layoutResId, data);
        // The popup is bound to whichever activity AppManager reports as current at construction
        // time, and it is built once per adapter rather than per row.
        if (AppManager.AppManager.currentActivity() != null){
            loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity()).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ThreadPicDetail item) {
        // The layout passed as layoutResId must contain both photo_view and photo_loading. The
        // placeholder is restarted on every bind because the holder may be reused for another
        // item.
        CustomSketchImageView view = helper.getView(R.id.photo_view);
        final ImageView photoLoading =helper.getView(R.id.photo_loading);
        //加载中的动画
        final Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        // The animation is started before the view is made visible, so the spinner is already
        // turning when it appears.
        photoLoading.startAnimation(rotateAnim);
        photoLoading.setVisibility(View.VISIBLE);
        //手势缩放
        view.setZoomEnabled(true);
        // Zoom is enabled before display so the zoomer is ready when the drawable arrives. Read
        // mode is Sketch's zoomer setting for long images.
        view.getZoomer().setReadMode(true);

        // The listener only drives the placeholder: completion and error both clear its rotation
        // and hide it, while start and cancel just log, so a cancelled load leaves the spinner as
        // it was.
        view.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {
               Log.e("33","sketch开始");
            }

            @Override
            public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttrs imageAttrs) {
                // The animation is cleared before hiding, because a running view animation can
                // keep drawing a view after its visibility changes.
                photoLoading.clearAnimation();
                photoLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorCause errorCause) {
                Log.e("33","sketch失败");
                photoLoading.clearAnimation();
                photoLoading.setVisibility(View.GONE);
            }

            @Override
            public void onCanceled(CancelCause cancelCause) {
                Log.e("33","sketch取消");
            }
        });
        // A tap never touches the image itself. It only broadcasts HideShowPicViewBar so that any
        // EventBus subscriber can toggle its bars.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HideShowPicViewBar());
            }
        });
        // Each long press builds a new sheet, shows it, then starts the QR scan. A scan result can
        // arrive after show() and is appended to this same ssd instance.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                 // The sheet uses the pressed view's context and a cancel label. The item captured
                 // from convert fixes which picture every action below works on.
                 final SheetDialog ssd =  new SheetDialog(v.getContext(),"取消").builder();
                    ssd.setTitle("");
                    ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Any URL containing http is treated as remote and downloaded
                                    // first. Anything else is taken as a local file path and
                                    // wrapped without copying.
                                    if(item.getPicUrl().contains("http")){
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                // Looper.prepare must come before new Handler()
                                                // because the Handler binds to the calling thread's
                                                // looper. The posted runnable does the blocking
                                                // download and then quits the looper, which is what
                                                // lets Looper.loop() below return and the thread
                                                // end.
                                                Looper.prepare();
                                                Handler mHandler = new Handler();
                                                mHandler.post(new Runnable() {
                                                    public void run() {
                                                        try {
                                                            URL url = new URL(item.getPicUrl());
                                                            // Only HTTP 200 continues. Any other status is
                                                            // turned into a RuntimeException so it reaches the
                                                            // same catch as network errors and shows the failure
                                                            // toast.
                                                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                            // 6000 ms bounds only the connect phase. No read
                                                            // timeout is set, so a stalled body read keeps this
                                                            // worker thread waiting.
                                                            conn.setConnectTimeout(6000);
                                                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                                //获取相应输入流
                                                                InputStream is = conn.getInputStream();
                                                                // A new random id per download gives each share its
                                                                // own file name in the external storage root. The
                                                                // same path string is rebuilt for each URI below, so
                                                                // all three must stay identical.
                                                                String randomName= CommonUtils.getRandomId();
                                                                //图片保存到外部存储根目录，文件名以downpic开头
                                                                CommonUtils.readAsFile(is,new File(Environment.getExternalStorageDirectory() +
                                                                        "/downpic"+randomName+".jpg"));
                                                                ImageMessage imgMessage=ImageMessage.obtain(Uri.parse("file://"+Environment.getExternalStorageDirectory() +
                                                                        "/downpic"+randomName+".jpg"),Uri.parse("file://"+Environment.getExternalStorageDirectory() +
                                                                        "/downpic"+randomName+".jpg"));
                                                                imgMessage.setLocalUri(Uri.parse("file://"+Environment.getExternalStorageDirectory() +
                                                                        "/downpic"+randomName+".jpg"));
                                                                // The original web URL is kept as the remote URI, so
                                                                // the message carries both the local copy and its
                                                                // source.
                                                                imgMessage.setRemoteUri(Uri.parse(item.getPicUrl()));
                                                                // The message goes into the static
                                                                // GlobalBaseValue.message with an empty target id
                                                                // and no conversation type. It is set before
                                                                // ShareMsgInfoActivity is started, so it is in place
                                                                // when that screen opens.
                                                                GlobalBaseValue.message= Message.obtain("",null, imgMessage);
                                                                if(AppManager.AppManager.currentActivity()!=null){
                                                                    Intent intent =new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    // The start and the slide-in-up transition both go
                                                                    // through the activity AppManager reports as
                                                                    // current. If there is none, the share screen is
                                                                    // silently not opened.
                                                                    AppManager.AppManager.currentActivity().startActivity(intent);
                                                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                }
                                                            } else {
                                                                throw new RuntimeException("请求url失败");
                                                            }
                                                        }catch (Exception e){
                                                            Log.e("33","异常:"+e.toString());
                                                            // Any failure, including a non-200 status or a
                                                            // malformed URL, is logged and reported with a
                                                            // failure toast from this worker thread.
                                                            CommonUtils.comThreadToast(mContext,"发送失败");
                                                        }
                                                        // Quitting here ends Looper.loop() in run(). Without
                                                        // it the thread would stay alive waiting for further
                                                        // messages.
                                                        Looper.myLooper().quit();
                                                    }
                                                });
                                                Looper.loop();
                                            }
                                        }.start();
                                    }else {
                                        GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(Uri.parse("file://" + item.getPicUrl()),Uri.parse("file://" + item.getPicUrl())));
                                        if(AppManager.AppManager.currentActivity()!=null){
                                            Intent intent =new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            AppManager.AppManager.currentActivity().startActivity(intent);
                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                        }

                                    }
                                }
                            });
                    ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The collect action sends message type 2 in both branches.
                                    // Only the content differs: a URL or inline image data.
                                    if(item.getPicUrl().contains("http")){
                                        // Remote pictures are collected by URL. linkId is the user
                                        // id with a leading a, which postMessageCare strips again,
                                        // so user id 42 becomes a42 here and 42 is sent.
                                        postMessageCare(2,item.getPicUrl(),""+"a"+item.getUserId());
                                    }else {
                                        // Local pictures are sent inline as a base64 JPEG data
                                        // URI, built by CommonUtils.bitmapToString from the file
                                        // at picUrl.
                                        postMessageCare(2,"data:image/jpeg;base64,"+CommonUtils.bitmapToString(item.getPicUrl()),""+"a"+item.getUserId());
                                    }
                                }
                            });
                      ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Log.e("33","长按触发");
                                    if(AppManager.AppManager.currentActivity()!=null){
                                        // Permissions are requested against the current activity.
                                        // With several permissions, RxPermissions.request emits
                                        // one Boolean that is true only when every one is granted,
                                        // so denying either one shows the settings hint.
                                        RxPermissions rxPermissions =new RxPermissions(AppManager.AppManager.currentActivity());
                                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_PHONE_STATE)
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean granted) {
                                                        if (!granted) {
                                                            //权限被拒绝
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"请在设置中开启存储权限");
                                                        } else {
                                                            //权限被同意
                                                            new Thread(){
                                                                @Override
                                                                public void run() {
                                                                    // This uses the same self-quitting looper thread as
                                                                    // the send action: prepare, post the download, loop
                                                                    // until the runnable quits.
                                                                    Looper.prepare();
                                                                    Handler mHandler = new Handler();
                                                                    mHandler.post(new Runnable() {
                                                                        public void run() {
                                                                            try {
                                                                                URL url = new URL(item.getPicUrl());
                                                                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                //设置超时间为6秒
                                                                                conn.setConnectTimeout(6000);
                                                                                //判断请求Url是否成功
                                                                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                                                    //获取相应输入流
                                                                                    InputStream is = conn.getInputStream();
                                                                                    // Each save gets a new random name, so saving the
                                                                                    // same picture twice gives two separate files.
                                                                                    String randomName= CommonUtils.getRandomId();
                                                                                    //图片保存到外部存储根目录，文件名以downpic开头
                                                                                    if(item.getPicUrl().endsWith(".gif")){
                                                                                        CommonUtils.readAsFile(is,new File(Environment.getExternalStorageDirectory() +
                                                                                                "/downpic"+randomName+".gif"));
                                                                                        final File file = new File(Environment.getExternalStorageDirectory() + "/downpic"+randomName+".gif");
                                                                                        // The media scanner broadcast makes the new file
                                                                                        // appear in the gallery. The success toast follows
                                                                                        // at once, without waiting for the scan.
                                                                                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        intent.setData(Uri.fromFile(file));
                                                                                        mContext.sendBroadcast(intent);
                                                                                        CommonUtils.comThreadToast(mContext,"已保存至相册");
                                                                                    }else {
                                                                                        CommonUtils.readAsFile(is,new File(Environment.getExternalStorageDirectory() +
                                                                                                "/downpic"+randomName+".jpg"));
                                                                                        final File file = new File(Environment.getExternalStorageDirectory() + "/downpic"+randomName+".jpg");
                                                                                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        intent.setData(Uri.fromFile(file));
                                                                                        mContext.sendBroadcast(intent);
                                                                                        CommonUtils.comThreadToast(mContext,"已保存至相册");
                                                                                    }

                                                                                } else {
                                                                                    // A non-200 response becomes a RuntimeException,
                                                                                    // which falls to the last catch and is only logged.
                                                                                    // Unlike send, save shows no failure toast.
                                                                                    throw new RuntimeException("请求url失败");
                                                                                }
                                                                            }catch (MalformedURLException e){
                                                                                // MalformedURLException is a subclass of
                                                                                // IOException, so its catch must come first to
                                                                                // compile. Every branch only logs.
                                                                                Log.e("33","异常1:"+e.toString());
                                                                            }catch (IOException ei){
                                                                                Log.e("33","异常2:"+ei.toString());
                                                                            }catch (Exception e){
                                                                                Log.e("33","异常3:"+e.toString());
                                                                            }
                                                                            // Quitting lets Looper.loop() at the end of run()
                                                                            // return, so the worker thread finishes after one
                                                                            // save.
                                                                            Looper.myLooper().quit();

                                                                        }
                                                                    });
                                                                    Looper.loop();
                                                                }
                                                            }.start();
                                                        }

                                                    }
                                                });
                                    }
                                }
                            }).show();
                    // 判断二维码扫描
                    if(AppManager.AppManager.currentActivity()!=null){
                        // The scan starts right after the sheet is shown, on every long press.
                        // This outer try only guards starting the thread, while failures inside
                        // run() are caught by the inner catch.
                        try {
                            new Thread() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    Handler mHandler = new Handler();
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            try {
                                                // For a local path new URL throws here, so local
                                                // pictures are never scanned and the sheet keeps its
                                                // three items.
                                                URL url = new URL(item.getPicUrl());
                                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                //设置超时间为6秒
                                                conn.setConnectTimeout(6000);
                                                //判断请求Url是否成功
                                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                    //获取相应输入流
                                                    InputStream is = conn.getInputStream();
                                                    // The picture is always written with a .jpg name
                                                    // before decoding, even for a GIF, and the file is
                                                    // left in external storage after the scan.
                                                    String randomName = CommonUtils.getRandomId();
                                                    //图片保存到外部存储根目录，文件名以downpic开头
                                                    CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() +
                                                            "/downpic" + randomName + ".jpg"));
                                                    // analyzeBitmap decodes the saved file and calls
                                                    // back on this same worker thread before the looper
                                                    // is quit.
                                                    CodeUtils.analyzeBitmap(Environment.getExternalStorageDirectory() +
                                                            "/downpic" + randomName + ".jpg", new CodeUtils.AnalyzeCallback() {
                                                        @Override
                                                        public void onAnalyzeSuccess(Bitmap mBitmap, final String result) {
                                                            Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
                                                            AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // addItemShow appends to the sheet already on
                                                                    // screen. The decoded text is captured as result and
                                                                    // is passed to parseQrResult only when the user taps
                                                                    // the new item.
                                                                    ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                                @Override
                                                                                public void onClick(int which) {
                                                                                    parseQrResult(result);
                                                                                }
                                                                            });
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onAnalyzeFailed() {
                                                            // When no code is found only a log line is written
                                                            // and the sheet stays unchanged.
                                                            Log.e("33", "未识别出二维码");
                                                        }
                                                    });
                                                } else {
                                                    throw new RuntimeException("请求url失败");
                                                }
                                            } catch (Exception e) {
                                                Log.e("33", "异常3:" + e.toString());
                                            }
                                            // Quitting here runs after both the success and
                                            // failure paths, so the scan thread always ends after
                                            // one attempt.
                                            Looper.myLooper().quit();
                                        }
                                    });
                                    Looper.loop();
                                }
                            }.start();
                        }catch (Exception e){
                            Log.e("33","识别二维码异常:"+e.toString());
                        }

                    }

                // Returning false leaves the long press unconsumed, so Android also treats the
                // release as a click and the tap handler above fires too.
                return false;
            }
        });
        // 支持GIF
        view.getOptions().setDecodeGifImage(true);
        // GIF decoding is enabled both in the view's options and on this request. display() starts
        // the load that drives the listener, so the listener has to be attached before this call
        // to see its callbacks.
        Sketch.with(mContext).display(item.getPicUrl(), view).decodeGifImage().commit();
    }

    /**
     * 收藏消息
     * @param msgType 消息类型
     * @param msgText 内容 本地图片为base64
     * @param linkId 首字符会被去掉后提交
     */
    private void postMessageCare(int msgType, String msgText, String linkId) {
        // Sends the collect request with the system header and the saved user_signtoken.
        // linkId.substring(1) drops the first character, so linkId must be at least one character
        // long. For a42 the server receives 42.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postMessageCare(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext,"user_signtoken",""), ""+linkId.substring(1,linkId.length()),
                        msgType,msgText
                ).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>(){
                    public void onSubscribe(Disposable d) {

                    }
                    public void onNext(ResponseBody rb) {
                        try {
                            // The body is read once as text and parsed. get("code").toString()
                            // turns both a numeric 2000 and the string "2000" into the same text,
                            // so either form matches.
                            String response = new String(rb.bytes() );
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if("2000".equals(code)) {
                                // On success the msgcare_cache preference is reset to 0 before the
                                // success toast appears over the current activity.
                                PreferencesUtils.putString(mContext,"msgcare_cache","0");
                               CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(),R.layout.dialog_successtip_care);
                            }else if("4000".equals(code)){
                                //提示后退回登录界面
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                // The dismiss callback only logs, and the other
                                                // popup callbacks do nothing.
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //如果你不想点击返回按钮关闭弹窗，那么return true即可
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming logs out of the chat session and
                                                        // disconnects, then wipes the ACHAT preference file.
                                                        // client_id and last_phone are read before clear()
                                                        // so their values survive, and they are written back
                                                        // afterwards.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String telCache=PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phoneCache=PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", telCache);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phoneCache);
                                                        // LoginActivity is started before finishAllActivity,
                                                        // so the login screen is already requested when the
                                                        // existing activities are closed.
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            }else{
                                // Any other code shows the server's message field. A missing
                                // message key makes get() throw JSONException, which the catch
                                // below handles.
                                CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Parse and read failures are only printed, with no toast.
                            e.printStackTrace();
                        }
                    }
                    public void onError(Throwable e) {
                        // Transport failures and HTTP errors reported by Retrofit arrive here and
                        // are shown as the raw exception text.
                        CommonUtils.comToast(mContext,"error:"+e.toString());
                    }
                    public void onComplete() {
                    }
                });
    }

    /**
     * 解析二维码
     */
    private void parseQrResult(String content) {
        // Two in-app QR page markers are checked first, the user one before the group one. The id
        // is everything after the first openid=, whose length is 7. For example, …?openid=ab12
        // gives ab12.
        if(content.contains("shuoheUserQr.html?openid=")){
            postParseQrResultlt(content.substring(content.indexOf("openid=")+7,content.length()));
        }else if(content.contains("shuoheQrGroup.html?openid=")){
            postParseQrResultltByGroup(content.substring(content.indexOf("openid=")+7,content.length()));
        }else {
            // Any other content opens in CommonWebActivity only when its trimmed form has an http
            // or https scheme, compared case-insensitively. The untrimmed text is what gets passed
            // as url, and other schemes are ignored.
            String scheme = Uri.parse(content.trim()).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", content));
            }
        }
    }

    /**
     * 扫描二维码获取信息
     */
    private void postParseQrResultlt(String openid) {
        // The popup stays up until onNext or onError dismisses it. onNext dismisses after its try
        // block, so the popup closes even when parsing fails.
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // Looks up the scanned user's openid with the system header and the saved sign token,
        // running on io and observed on the main thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultlt(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext,"user_signtoken",""), ""+openid
                ).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>(){
                    public void onSubscribe(Disposable d) {

                    }
                    public void onNext(ResponseBody rb) {
                        try {
                            String response = new String(rb.bytes() );
                            Log.e("33","解析二维码:"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if("2000".equals(code)) {
                                // The body is mapped to QrcodeScan only for code 2000, and a null
                                // data field leaves the screen unchanged. The user id is sent as a
                                // string, with type 5, to UserHomeNewActivity.
                                QrcodeScan qrcodeScan=new Gson().fromJson(response,QrcodeScan.class);
                                if(qrcodeScan.getData()!=null){
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId",""+qrcodeScan.getData().getUserId()).putExtra("type","5"));
                                }
                            }else if("2002".equals(code)){
                                // Codes 2002 and 2003 each show a fixed centered toast, and only
                                // when an activity is current.
                                if(AppManager.AppManager.currentActivity()!=null){
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"找不到此人，二维码已过期");
                                }
                            }else if("2003".equals(code)){
                                if(AppManager.AppManager.currentActivity()!=null){
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"该账户异常，无法识别");
                                }
                            }else if("4000".equals(code)){
                                //提示后退回登录界面
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //如果你不想点击返回按钮关闭弹窗，那么return true即可
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // This is the same logout sequence as in
                                                        // postMessageCare, except that the preference file
                                                        // and the login start go through the current
                                                        // activity instead of mContext.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String telCache=PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phoneCache=PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", telCache);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phoneCache);
                                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            }else{
                                // Other codes show the server's message centered, again only when
                                // an activity is current.
                                if(AppManager.AppManager.currentActivity()!=null){
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,jsonObject.get("message").toString());
                                }

                            }

                        } catch (JSONException | IOException e) {
                            // A parse failure is only printed, and control then falls through to
                            // the dismiss below.
                            e.printStackTrace();
                        }
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }
                    // The popup is dismissed before the error toast, so the toast is not hidden
                    // behind the loading popup.
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        if(AppManager.AppManager.currentActivity()!=null){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,e.toString());
                        }

                    }
                    public void onComplete() {
                    }
                });
    }

    /**
     * 扫码群二维码获取信息
     */
    private void postParseQrResultltByGroup(String openid) {
        // Same loading pattern as the user lookup: shown here, then dismissed after onNext or in
        // onError.
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // Looks up the scanned group's openid with the system header and the saved sign token.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultltByGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext,"user_signtoken",""), ""+openid
                ).subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>(){
                    public void onSubscribe(Disposable d) {

                    }
                    public void onNext(ResponseBody rb) {
                        try {
                            String response = new String(rb.bytes() );
                            Log.e("33","解析群二维码:"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            // Seven codes all lead to the group detail screen when data is
                            // present. The extras carry the group's id, avatar, name, status,
                            // verification settings, member count, scan tips and the QR owner's id
                            // as a string, with fromType 1.
                            if("2000".equals(code) || "2040".equals(code) || "2041".equals(code) || "2042".equals(code) || "2043".equals(code) || "2021".equals(code) || "2023".equals(code)) {
                                QrCodeScanByGroup qrcodeScanByGroup=new Gson().fromJson(response,QrCodeScanByGroup.class);
                                if(qrcodeScanByGroup.getData()!=null){
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class)
                                            .putExtra("groupId", qrcodeScanByGroup.getData().getGroupId())
                                            .putExtra("groupAvatar", qrcodeScanByGroup.getData().getGroupAvatar())
                                            .putExtra("groupName", qrcodeScanByGroup.getData().getGroupName())
                                            .putExtra("groupStatus", qrcodeScanByGroup.getData().getGroupStatus())
                                            .putExtra("isVertify", qrcodeScanByGroup.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", qrcodeScanByGroup.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", qrcodeScanByGroup.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", qrcodeScanByGroup.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", qrcodeScanByGroup.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId", ""+qrcodeScanByGroup.getData().getQrCodeOwnerUserId())
                                            .putExtra("fromType",1));
                                }
                            }else if("2020".equals(code)){
                                // Code 2020 skips the detail screen and opens the group chat
                                // directly. The chat target id is the group id with an a prefix,
                                // for example group 7 becomes a7.
                                QrCodeScanByGroup qrcodeScanByGroup=new Gson().fromJson(response,QrCodeScanByGroup.class);
                                if(qrcodeScanByGroup.getData()!=null){
                                    RongIM.getInstance().startGroupChat(mContext,"a"+qrcodeScanByGroup.getData().getGroupId(),qrcodeScanByGroup.getData().getGroupName());
                                }
                            }else{
                                // Every other code, including 4000, only shows the server's
                                // message. There is no logout branch in this method.
                                CommonUtils.comThreadToast(mContext,jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // JSON or read failures are only printed, and the popup is still
                            // dismissed below.
                            e.printStackTrace();
                        }
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // On transport or HTTP errors the popup is closed and the raw exception
                        // text is shown.
                        CommonUtils.comThreadToast(mContext,e.toString());
                    }
                    public void onComplete() {
                    }
                });
    }
}
