/*
 * Shows a group's QR card: avatar, name and number come from the fragment arguments, and the QR
 * image is drawn on the device from a key the server returns. initView binds the views, registers
 * for EventBus, shows the last saved QR file from preferences, requests the key through
 * getUserQrcode and caches the avatar to disk on a background thread. The response code chooses
 * the open (2000) or closed (2002) layout and passes the key to productQrCode, which downloads the
 * avatar, or to productQrCodeNoNet, which uses the saved avatar path. Both build the bitmap on a
 * worker thread, publish it on the UI thread through qrCodeBitmap and isReadyQrShow, and save it
 * for the next launch. The share and send buttons read that shared state, and postOpenCloseQrcode
 * switches the code on or off on the server and fetches it again after opening.
 */
package com.garmetra.saybox.fragment.group;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.TabShareGroupActivity;
import com.garmetra.saybox.bean.GroupQrCode;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.FinishWithGroupChatPage;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShareGroupQrcodePopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureGroupNewUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the arguments groupAvatar, groupName, groupNumber and groupId. getArguments() is
 * dereferenced without a null check throughout, so a Bundle must be set before the view is
 * created.
 */
public class ShareGroupByQrcodeFragment extends BaseCommonFragment {
    @BindView(R.id.group_qrcode_avatar)
    ImageView groupQrcodeAvatar;
    @BindView(R.id.group_qrcode_name)
    TextView groupQrcodeName;
    @BindView(R.id.group_qrcode_num)
    TextView groupQrcodeNum;
    @BindView(R.id.group_qrcode_qrcode)
    ImageView groupQrcodeQrcode;
    @BindView(R.id.group_qrcode_share)
    TextView groupQrcodeShare;
    @BindView(R.id.group_qrcode_sendmsg)
    TextView groupQrcodeSendmsg;
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;

    /**
     * A new instance is made on each share tap. The field keeps it referenced while its drawing
     * and callbacks run.
     */
    private DrawLongPictureGroupNewUtil drawLongPictureUtil;
    /**
     * Content view of loadingPopup.
     */
    private LoadProPopup lpp;
    /**
     * Built once per view and reused. It is shown before each network request and each
     * long-picture draw, and dismissed in their callbacks. Touching outside does not close it.
     */
    private BasePopupView loadingPopup;
    Unbinder unbinder;
    /**
     * Goes from 0 to 1 when a QR image first appears. Either the cached-file Glide listener or a
     * generator thread sets it, and no code resets it. The share gate passes when this is 1 or
     * qrCodeBitmap is set, so it can pass while qrCodeBitmap is still null if only the cached file
     * has loaded.
     */
    private int isReadyQrShow = 0;//二维码是否已经加载完
    /**
     * Written only inside runOnUiThread blocks. The share and send-popup handlers read it.
     */
    private Bitmap qrCodeBitmap = null;//二维码的bitmap

    /**
     * Sets no arguments. The caller has to call setArguments with the four keys the class reads.
     */
    public static ShareGroupByQrcodeFragment newInstance() {
        ShareGroupByQrcodeFragment fragment = new ShareGroupByQrcodeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sharegroup_byqrcode, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {

        // Must run first, because every line below uses the @BindView fields.
        unbinder = ButterKnife.bind(this, contentView);
        // EventBus throws if an already registered subscriber registers again. onDestroyView
        // unregisters, so a recreated view registers afresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lpp = new LoadProPopup(getActivity());
        // The popup wraps lpp, and getUserQrcode and postOpenCloseQrcode show and dismiss it.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        //加载头像
        Glide.with(this).load(getArguments().getString("groupAvatar", ""))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupQrcodeAvatar);

        // groupNumber is also what the tap handler below copies to the clipboard.
        groupQrcodeName.setText(getArguments().getString("groupName"));
        groupQrcodeNum.setText(getArguments().getString("groupNumber"));

        // Shows this group's last saved QR file straight away, so the screen is not blank while
        // the request and generation run. An empty stored path means nothing has been saved yet.
        if (!PreferencesUtils.getString(getActivity(), "last_groupqrcode" + getArguments().getString("groupId"), "").equals("")) {
            // The key is the prefix plus groupId, so groupId 42 gives last_groupqrcode42.
            // productQrCode and productQrCodeNoNet write the same key after saving a fresh image.
            Glide.with(this).load(PreferencesUtils.getString(getActivity(), "last_groupqrcode" + getArguments().getString("groupId"), ""))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself. isReadyQrShow
                            // stays 0, so sharing stays blocked until generation finishes.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Lets the share button work while a fresh code is still being
                            // generated. Returning false lets Glide set the drawable as usual.
                            isReadyQrShow = 1;
                            return false;
                        }
                    })
                    .into(groupQrcodeQrcode);
        }

        //获取二维码
        if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
            getUserQrcode();
        }

        //保存头像，供无网络时使用
        final String avatarUrl = getArguments().getString("groupAvatar");
        final String avatarGroupId = getArguments().getString("groupId");
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getBitmap performs a blocking HTTP request, so it has to stay off the main
                // thread. Any failure gives null, and nothing is saved then.
                Bitmap bitmap = getBitmap(avatarUrl);
                if (bitmap != null) {
                    // The stored path under last_groupavatar plus groupId is what
                    // productQrCodeNoNet later uses as the logo when offline.
                    String localUrl = CommonUtils.saveImage(bitmap);
                    if (!localUrl.equals("")) {
                        PreferencesUtils.putString(appContext, "last_groupavatar" + avatarGroupId, localUrl);
                    }
                }
            }
        }).start();

        //点击发送说盒
        groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.singleClick(v)) {
                    if (AppManager.AppManager != null) {
                        // If a ChatActivity is in the stack, that chat gets a finish event and
                        // this activity closes, so no second chat page is started here.
                        if (AppManager.AppManager.getTargetAct("ChatActivity") != null) {
                            //如果当前活动中存聊天界面，则把聊天界面干掉
                            EventBus.getDefault().post(new FinishWithGroupChatPage());
                            if (CommonUtils.isFragmentExist(getActivity())) {
                                getActivity().finish();
                            }
                        } else {
                            // The chat target id is "a" followed by the groupId, and 0 is
                            // used when the argument is missing.
                            RongIM.getInstance().startGroupChat(getActivity(), "a" + getArguments().getString("groupId", "0"), getArguments().getString("groupName"));
                        }
                    } else {
                        // Same chat launch as the inner branch, used when AppManager.AppManager is
                        // null.
                        RongIM.getInstance().startGroupChat(getActivity(), "a" + getArguments().getString("groupId", "0"), getArguments().getString("groupName"));
                    }
                }
            }
        });

        //点击重新开启二维码
        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast only warns. The request is sent either way, and a network failure then
                // shows in its onError.
                if (!CommonUtils.isNetworkAvailableAdd(getActivity())) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "网络已断开~");
                }
                postOpenCloseQrcode(1);
            }
        });

        //复制群号
        groupQrcodeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the groupNumber argument as plain text under a fixed label.
                    ClipData mClipData = ClipData.newPlainText("说盒群号", getArguments().getString("groupNumber"));
                    if (cmb != null) {
                        cmb.setPrimaryClip(mClipData);
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "群号复制成功");
                }
            }
        });


        // Requests the code every time, after all listeners above are set. A 2000 response with
        // data then replaces the share and send listeners.
        getUserQrcode();
    }

    /**
     * Runs on the main thread when a RefreshQrCode event is posted. It reads isopen_qrcode with
     * default 1, which is a different key from the isopen_groupqrcode that postOpenCloseQrcode
     * writes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshQrCode event) {
        if (CommonUtils.isFragmentExist(getActivity())) {
            // The open branch only hides the closed panel. It does not make the share and send
            // buttons visible again.
            if (PreferencesUtils.getString(getActivity(), "isopen_qrcode", "1").equals("1")) {
                qrCodeClose.setVisibility(View.GONE);
            } else {
                qrCodeClose.setVisibility(View.VISIBLE);
                groupQrcodeShare.setVisibility(View.GONE);
                groupQrcodeSendmsg.setVisibility(View.GONE);
            }
        }
    }

    //获取用户二维码
    private void getUserQrcode() {

        // Fetches the group's QR key and sets the layout from the response code. Every call shows
        // the popup, and each onNext and onError dismisses it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // Sends the platform header, the stored sign token and groupId. The work runs on the io
        // scheduler and the results arrive on the main thread, so the callbacks can touch views.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getGroupQrCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""), getArguments().getString("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so the same string feeds both the
                            // JSONObject and Gson below. It is decoded with the default charset.
                            String jsonStr = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(jsonStr);
                            // Compared as text, so a numeric 2000 and a string "2000" both match.
                            // A missing code throws JSONException, which the catch below handles.
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    // The host activity has to be TabShareGroupActivity. The cast
                                    // fails for any other host.
                                    TabShareGroupActivity tsga = (TabShareGroupActivity) getActivity();
                                    if (tsga != null) {
                                        // 1 here for an open code, and 0 in the 2002 branch.
                                        tsga.hideOrShowMoreBtn(1);
                                    }

                                }

                                Gson gson = new Gson();
                                // The same JSON is parsed again into the typed bean to read the QR
                                // key.
                                GroupQrCode groupQrCode = gson.fromJson(jsonStr, GroupQrCode.class);
                                if (groupQrCode.getData() != null) {

                                    GroupQrCode.DataBean dataBean = groupQrCode.getData();

                                    // With network, the logo is downloaded from the avatar URL.
                                    // Without it, the file path saved by the background thread in
                                    // initView is used.
                                    if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
                                        productQrCode(dataBean.getGroupQrCodeKey(), getArguments().getString("groupAvatar"));
                                    } else {
                                        productQrCodeNoNet(dataBean.getGroupQrCodeKey(), PreferencesUtils.getString(getActivity(), "last_groupavatar" + getArguments().getString("groupId"), ""));
                                    }

                                    // Set again on each 2000 response with data, replacing the
                                    // previous listener.
                                    groupQrcodeShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                                            // Storage permission is requested on every tap. The
                                            // consumer gets true only when it is granted.
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) {
                                                    if (aBoolean) {

                                                        // isopen_groupqrcode is written by
                                                        // postOpenCloseQrcode and defaults to 1, so the
                                                        // check only blocks after a successful close.
                                                        if (PreferencesUtils.getString(getActivity(), "isopen_groupqrcode", "1").equals("0")) {
                                                            showToastMsg("请先打开二维码和链接，才可以使用此功能");
                                                            return;
                                                        }

                                                        // Blocks only when both markers are unset, meaning
                                                        // neither the cached file nor a generated bitmap has
                                                        // appeared yet.
                                                        if (isReadyQrShow == 0 && qrCodeBitmap == null) {
                                                            showToastMsg("二维码还未加载完成,请稍后");
                                                            return;
                                                        }

                                                        loadingPopup.show();
                                                        // Gets the qrCodeBitmap of this moment plus the
                                                        // group arguments. The callbacks below move to the
                                                        // UI thread with runOnUiThread before they touch the
                                                        // popup, so they work whichever thread calls them.
                                                        drawLongPictureUtil = new DrawLongPictureGroupNewUtil(getActivity(), qrCodeBitmap,
                                                                getArguments().getString("groupAvatar"),
                                                                getArguments().getString("groupName"),
                                                                getArguments().getString("groupNumber"));
                                                        drawLongPictureUtil.setListener(new DrawLongPictureGroupNewUtil.Listener() {
                                                            @Override
                                                            public void onSuccess(String filePath) {
                                                                File file = new File(filePath);
                                                                // The media scanner broadcast makes the saved file
                                                                // show in the gallery.
                                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                intent.setData(Uri.fromFile(file));
                                                                if (CommonUtils.isFragmentExist(getActivity())) {
                                                                    getActivity().sendBroadcast(intent);
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            UmengUtils.share("群二维码", "保存到手机");
                                                                            showToastMsg("保存至相册成功");
                                                                            loadingPopup.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }

                                                            @Override
                                                            public void onFail() {
                                                                if (CommonUtils.isFragmentExist(getActivity())) {
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            loadingPopup.dismiss();
                                                                            showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        // The listener and the data must be set before
                                                        // startDraw. An Info with empty content is passed.
                                                        Info info = new Info();
                                                        info.setContent("");
                                                        drawLongPictureUtil.setData(info);
                                                        drawLongPictureUtil.startDraw();

                                                    } else {
                                                        showToastMsg("请先进入设置开启存储权限");
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // Replaces the chat-opening listener from initView, so after
                                    // this point the button opens the share popup.
                                    groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (PreferencesUtils.getString(getActivity(), "isopen_groupqrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码和链接，才可以使用此功能");
                                                return;
                                            }

                                            // Unlike the share handler, this one does not check
                                            // readiness, so qrCodeBitmap may still be null when
                                            // the popup is built.
                                            new XPopup.Builder(getActivity())
                                                    .hasShadowBg(true)
                                                    .moveUpToKeyboard(false)
                                                    .asCustom(new ShareGroupQrcodePopup(getActivity(), getActivity(), qrCodeBitmap,
                                                            getArguments().getString("groupAvatar"),
                                                            getArguments().getString("groupName"),
                                                            getArguments().getString("groupNumber")))
                                                    .show();
                                        }
                                    });
                                }
                                // Runs for any 2000 response, with or without data: the closed
                                // panel is hidden and both actions are shown.
                                qrCodeClose.setVisibility(View.GONE);
                                groupQrcodeShare.setVisibility(View.VISIBLE);
                                groupQrcodeSendmsg.setVisibility(View.VISIBLE);

                            } else if ("2002".equals(code)) {//开关都关闭
                                // The code is still generated so the image is ready, but both
                                // actions are hidden below.
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    TabShareGroupActivity tsga = (TabShareGroupActivity) getActivity();
                                    if (tsga != null) {
                                        tsga.hideOrShowMoreBtn(0);
                                    }
                                }

                                Gson gson = new Gson();
                                GroupQrCode groupQrCode = gson.fromJson(jsonStr, GroupQrCode.class);
                                if (groupQrCode.getData() != null) {

                                    GroupQrCode.DataBean dataBean = groupQrCode.getData();
                                    //请求二维码
                                    if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
                                        productQrCode(dataBean.getGroupQrCodeKey(), getArguments().getString("groupAvatar"));
                                    } else {
                                        productQrCodeNoNet(dataBean.getGroupQrCodeKey(), PreferencesUtils.getString(getActivity(), "last_groupavatar" + getArguments().getString("groupId"), ""));
                                    }
                                }
                                qrCodeClose.setVisibility(View.VISIBLE);
                                groupQrcodeShare.setVisibility(View.GONE);
                                groupQrcodeSendmsg.setVisibility(View.GONE);
                            } else {
                                // Any other code only shows the server message and leaves
                                // visibility as it was.
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure is only printed. The popup is still dismissed below.
                            e.printStackTrace();
                        }
                        // Reached after the try for every onNext path, whatever the code was.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the raw Throwable text.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //开启关闭群二维码
    private void postOpenCloseQrcode(int type) {
        // type 1 opens the code and any other value closes it, for the groupId in the arguments.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .openOrCloseGroupQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), type, getArguments().getString("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so a parse failure leaves no popup. The catch
                        // below does nothing.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String jsonStr = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(jsonStr);
                            String result = obj.get("code").toString();
                            if ("2000".equals(result)) {
                                // Tells other subscribers the new switch state: type 0, with
                                // isChecked carrying the same 1 or 0 sent to the server.
                                RefreshGroupManageNew refreshGroupManageNew = new RefreshGroupManageNew();
                                refreshGroupManageNew.setType(0);
                                refreshGroupManageNew.setIsChecked(type);
                                EventBus.getDefault().post(refreshGroupManageNew);
                                if (type == 1) {
                                    PreferencesUtils.putString(getActivity(), "isopen_groupqrcode", "1");
                                    //二维码显示
                                    qrCodeClose.setVisibility(View.GONE);
                                    showToastMsg("开启群二维码成功!");
                                    // Fetched again, so the share actions are set up as for an open code.
                                    getUserQrcode();
                                } else {
                                    // On close, only the preference and a toast change here. The
                                    // share handlers then refuse through the isopen_groupqrcode
                                    // check.
                                    PreferencesUtils.putString(getActivity(), "isopen_groupqrcode", "0");
                                    showToastMsg("关闭群二维码成功!");
                                }
                            } else {
                                // A non-2000 code leaves the preference and views unchanged.
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //生成群二维码
    private void productQrCode(String part, String defaultUrl) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // part is the text encoded into the code, and defaultUrl is the avatar URL. If the
                // avatar cannot be loaded, a plain code with no logo is made.
                String url = part;

                // circleBitmap returns null for null input, so a failed download goes to the else
                // branch.
                Bitmap bitmap = circleBitmap(getBitmap(defaultUrl));
                if (bitmap != null) {
                    // Checked on the worker thread because the fragment may detach during the
                    // download.
                    if (CommonUtils.isFragmentExist(getActivity())) {

                        // The side is 246dp. At density 3, dp2px gives 246*3+0.5=738.5, truncated
                        // to 738 px. The logo is the round avatar inside a white ring.
                        final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(getActivity(), 246), dp2px(getActivity(), 246),
                                getRoundeBitmapWithWhite(bitmap));

                        // Fields and view are updated on the UI thread. Saving continues on this
                        // worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrCodeBitmap = mBitmap;
                                groupQrcodeQrcode.setImageBitmap(mBitmap);
                                isReadyQrShow = 1;
                            }
                        });

                        // The saved file becomes the preview that initView shows on the next open,
                        // under the last_groupqrcode key for this groupId.
                        String localUrl = CommonUtils.saveImage(mBitmap);
                        if (!localUrl.equals("")) {
                            PreferencesUtils.putString(getActivity(), "last_groupqrcode" + getArguments().getString("groupId"), localUrl);
                        }

                    }

                } else {

                    // Same steps without a logo: null is passed as the centre image.
                    if (CommonUtils.isFragmentExist(getActivity())) {

                        final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(getActivity(), 246), dp2px(getActivity(), 246),
                                null);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrCodeBitmap = mBitmap;
                                groupQrcodeQrcode.setImageBitmap(mBitmap);
                                isReadyQrShow = 1;
                            }
                        });

                        String localUrl = CommonUtils.saveImage(mBitmap);
                        if (!localUrl.equals("")) {
                            PreferencesUtils.putString(getActivity(), "last_groupqrcode" + getArguments().getString("groupId"), localUrl);
                        }
                    }

                }

            }
        }).start();


    }

    //无网生成二维码
    private void productQrCodeNoNet(String part, String defaultPath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = part;
                // Captured once, and used for the rest of the thread so later steps do not call
                // getActivity again. The thread ends at once if the fragment is already detached.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Loads the logo from the local avatar file that initView saved, instead of the
                // network.
                Bitmap bitmap = circleBitmap(CommonUtils.getSmallBitmap(defaultPath));
                if (bitmap != null) {

                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(activity, 246), dp2px(activity, 246), getRoundeBitmapWithWhite(bitmap));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });

                    // After saving, the view is loaded again from the file by Glide, replacing the
                    // bitmap set just above. qrCodeBitmap keeps the in-memory bitmap.
                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    Glide.with(getActivity()).load(savaUrl).into(groupQrcodeQrcode);
                                }
                            }
                        });
                        // Written through the captured activity, so it does not depend on
                        // getActivity at this point.
                        PreferencesUtils.putString(activity, "last_groupqrcode" + getArguments().getString("groupId"), savaUrl);
                    }
                } else {

                    // No logo available, so null is passed as the centre image, as in
                    // productQrCode.
                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(activity, 246), dp2px(activity, 246), null);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });

                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    Glide.with(getActivity()).load(savaUrl).into(groupQrcodeQrcode);
                                }
                            }
                        });
                        PreferencesUtils.putString(activity, "last_groupqrcode" + getArguments().getString("groupId"), savaUrl);
                    }
                }
            }
        }).start();

    }


    //获取bitmap
    public Bitmap getBitmap(String urlPath) {
        // A synchronous GET with a 2000 ms read timeout. It must run off the main thread. Only
        // status 200 is decoded, and any exception is swallowed, so every failure, undecodable
        // data included, returns null.
        Bitmap bmp = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(2000);
            connection.connect();
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] data = new byte[8192];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                byte[] byteArr = outputStream.toByteArray();
                bmp = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
            } else {
                // Logs the non-200 status. bmp stays null.
                Log.e("33", "网络连接失败----" + connection.getResponseCode());
            }
        } catch (Exception e) {
        } finally {
            // Both streams are closed whether or not reading succeeded.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }


    //将bitmap转圆形
    public static Bitmap circleBitmap(Bitmap bitmap) {
        // Returns a square whose side is the input width, with a circle of radius width/2 at its
        // centre. A 200x300 input gives 200x200, and rows below 200 are dropped. SRC_IN keeps
        // image pixels only inside the circle. Null input or any exception returns null.
        if (bitmap != null) {
            try {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2, bitmap.getWidth() / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);
                return output;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Uses the given context's density, falls back to the application context, and returns 0 when
     * neither exists. Adding 0.5 before truncating rounds: 246dp at 2.75 gives 676.5+0.5, which is
     * 677.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = 1;
        if (context == null) {
            if (AppContext.getInstance() == null) {
                return 0;
            } else {
                scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
            }
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The input must not be null. The side is the smaller dimension plus 14, and the image is
     * drawn at offset 7, leaving a 7-pixel margin. A 200x300 input gives 214x214, and the part
     * beyond 214 in height is clipped.
     */
    public static Bitmap getRoundeBitmapWithWhite(Bitmap bitmap) {
        int min;

        if (bitmap.getWidth() < bitmap.getHeight()) {
            min = bitmap.getWidth();
        } else {
            min = bitmap.getHeight();
        }

        min += 14;
        Bitmap result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        int color = Color.parseColor("#FFFFFF");
        int color1 = Color.parseColor("#AAAAAAAA");
        Paint paint = new Paint();
        // min/2 is integer division before widening, so 215 gives 107.0.
        final float center = min / 2;
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so the margin has no destination pixels.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawBitmap(bitmap, 7, 7, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // With DST_ATOP the avatar is kept inside the circle, the transparent margin takes the
        // gradient colour, and everything outside the circle is cleared. The gradient is -1,
        // opaque white, out to 97% of the radius and blends to color1 at the edge.
        paint.setShader(new RadialGradient(center, center, center, new int[]{-1, -1, color1},
                new float[]{0f, 0.97f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawCircle(center, center, center, paint);

        return result;
    }


    //外部加载二维码bitmap
    public void setQrcodeUrl(String qrcodeUrl) {
        // Entry point for a key supplied from outside. It uses the same network split as
        // getUserQrcode and needs the arguments set and the activity attached.
        if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
            productQrCode(qrcodeUrl, getArguments().getString("groupAvatar"));
        } else {
            productQrCodeNoNet(qrcodeUrl, PreferencesUtils.getString(getActivity(), "last_groupavatar" + getArguments().getString("groupId"), ""));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so Event stops receiving once the views are gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
