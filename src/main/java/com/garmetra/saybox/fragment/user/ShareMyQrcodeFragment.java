/*
 * Shows the signed-in user's own QR code card: the QR image, avatar, nickname, a sex icon and an
 * account-number line. When the view is created it binds the views, registers for EventBus events,
 * and draws the card at once from values stored in preferences. It then starts three independent
 * requests: the current QR image, the setting that hides the account number, and a one-time
 * unread-state update. Each request runs on an IO thread, delivers on the main thread, and is
 * tracked in a shared CompositeDisposable that is cleared in onDestroyView. The "isopen_qrcode"
 * preference decides whether the qrCodeClose overlay is shown, and it is re-checked after every QR
 * image load and on each RefreshQrCode event.
 */
package com.garmetra.saybox.fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.UserQrcode;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshInviteContent;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.event.RefreshSecretInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs no arguments; all the data it shows comes from preferences and from requests sent with the
 * stored "user_signtoken".
 */
public class ShareMyQrcodeFragment extends BaseCommonFragment {

    @BindView(R.id.qruser_allcon)
    RelativeLayout qruser_allcon;
    @BindView(R.id.qrcode_avatar)
    ImageView qrcodeAvatar;
    @BindView(R.id.qrcode_sex)
    ImageView qrcodeSex;
    @BindView(R.id.qrcode_num)
    TextView qrcodeNum;
    @BindView(R.id.qrcode_name)
    TextView qrcodeName;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    /**
     * Set in initView and released in onDestroyView; after unbind the bound view fields are
     * cleared, which is why some callbacks check views for null.
     */
    Unbinder unbinder;
    /**
     * Every use except the two change-request methods is guarded by a null check, so the popup is
     * optional for those paths.
     */
    private BasePopupView loadingPopup;
    /**
     * Collects the subscription of every request so onDestroyView can cancel any that are still
     * pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private DrawLongPictureUtil drawLongPictureUtil;
    /**
     * Set to 1 by each Glide listener once a QR drawable has been delivered; the change-request
     * methods reset it to 0 before loading a new image.
     */
    private int isReadyQrShow=0;//0是没准备好
    /**
     * Starts as the label built from preferences in initView, and is replaced by the exact text
     * shown in qrcodeNum once the secret-settings request finishes, so it can hold the hidden form
     * of the label.
     */
    private String achatNum="";

    /**
     * Plain factory with no argument bundle; the fragment reads everything it needs at view
     * creation.
     */
    public static ShareMyQrcodeFragment newInstance() {
        ShareMyQrcodeFragment fragment = new ShareMyQrcodeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_sharemyqrcode, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run first, because the listener and the drawing code below use the bound fields,
        // which are null until ButterKnife binds them.
        unbinder = ButterKnife.bind(this,view);

        // EventBus throws if the same subscriber is registered twice, and initView runs each time
        // the view is recreated, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The reopen button turns QR sharing back on; without a network it shows a toast and sends
        // nothing.
        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailableAdd(getActivity())) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "网络已断开~");
                    return;
                }

                // Only "1" is sent from here, so this button can only switch sharing on;
                // postQrcodeAddme then hides the overlay.
                postQrcodeAddme("1");
            }
        });
        // All drawing and every request below run only when this helper returns true for the
        // current activity.
        if(CommonUtils.isFragmentExist(getActivity())){
            // A positive "is_prerrynumber" wins; for example 8888 gives the first label with 8888
            // appended, while 0 or a missing value falls back to the stored "user_name" under the
            // second label.
            if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                achatNum = "说盒靓号：" + PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0);
            } else {
                achatNum = "说盒号：" + PreferencesUtils.getString(getActivity(), "user_name", "");
            }

            // Shows the QR path cached by an earlier response straight away, so the card is not
            // empty while the fresh request is in flight.
            Glide.with(getActivity())
                    .load(PreferencesUtils.getString(getActivity(),"last_qrcode",""))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target; the overlay and ready flag are left as they were.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The default "1" means the overlay stays hidden unless the preference
                            // has been stored as something else, such as "0".
                            if(PreferencesUtils.getString(getActivity(),"isopen_qrcode","1").equals("1")){
                                qrCodeClose.setVisibility(View.GONE);
                            }else{
                                qrCodeClose.setVisibility(View.VISIBLE);
                            }
                            // Only a delivered drawable marks the QR as ready; a failed load
                            // leaves the flag at its previous value.
                            isReadyQrShow=1;
                            return false;
                        }
                    })
                    .into(qrCode);
            // The circle-crop transform makes the square avatar image round.
            Glide.with(getActivity()).load(PreferencesUtils.getString(getActivity(),"user_avatar","")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);
            qrcodeName.setText(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            // "2" selects the girl icon and "1" the boy icon; the default "0" or any other value
            // hides the icon.
            if(PreferencesUtils.getString(getActivity(),"user_sex","0").equals("2")){
                qrcodeSex.setImageResource(R.mipmap.icon_girl);
                qrcodeSex.setVisibility(View.VISIBLE);
            }else if(PreferencesUtils.getString(getActivity(),"user_sex","0").equals("1")){
                qrcodeSex.setImageResource(R.mipmap.icon_boy);
                qrcodeSex.setVisibility(View.VISIBLE);
            }else{
                qrcodeSex.setVisibility(View.GONE);
            }
            // These calls only start asynchronous requests, so their responses can arrive in any
            // order; they update different views apart from the card redraw in getUserQrcode.
            getVipFuctionGoggleState();

            getUserQrcode();
            // The flag becomes "1" once the server answers, so this request is sent on each
            // opening only until one call succeeds.
            if(PreferencesUtils.getString(getActivity(),"isupdate_qrcodemsg","0").equals("0")){
                updateQrcodeUnreadState();
            }

        }
    }

    /**
     * Delivered on the main thread because it changes view visibility; it reapplies the same
     * "isopen_qrcode" rule used after each image load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshQrCode refreshQrCode){
        if(PreferencesUtils.getString(getActivity(),"isopen_qrcode","1").equals("1")){
            qrCodeClose.setVisibility(View.GONE);
        }else{
            qrCodeClose.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the current QR path, stores it, reloads the image and redraws the avatar, name and
     * sex icon; a code other than "2000" shows the server message instead.
     */
    private void getUserQrcode() {
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // bytes() reads the whole body and closes it, and the String
                            // constructor decodes it with the platform default charset.
                            String s = new String(rb.bytes());
                            JSONObject obj = new JSONObject(s);
                            // The code is compared through toString, so a JSON number 2000 and the
                            // string "2000" both count as success.
                            if ("2000".equals(obj.get("code").toString())) {
                                UserQrcode userQrcode = new Gson().fromJson(s, UserQrcode.class);
                                // getActivity returns null once the fragment is detached, and this
                                // callback can arrive after that.
                                if (userQrcode.getData()!=null && getActivity()!=null) {
                                    // The path is stored before the destroyed check, so it is
                                    // cached even if the activity is finishing by the time the
                                    // response arrives.
                                    PreferencesUtils.putString(getActivity(),"last_qrcode",userQrcode.getData().getQrCodePath());
                                    // Glide.with throws when given a destroyed activity, so each
                                    // image load is skipped in that case.
                                    if(!getActivity().isDestroyed()){
                                        Glide.with(getActivity())
                                                .load(userQrcode.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // Logged when the fresh QR image has been delivered
                                                        // to the view.
                                                        Log.e("33","加载完毕");
                                                        if(PreferencesUtils.getString(getActivity(),"isopen_qrcode","1").equals("1")){
                                                            qrCodeClose.setVisibility(View.GONE);
                                                        }else{
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                       isReadyQrShow=1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                        if(!getActivity().isDestroyed()){
                                            Glide.with(getActivity()).load(PreferencesUtils.getString(getActivity(),"user_avatar","")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);
                                        }
                                    }

                                    // The name and sex icon are redrawn from preferences so the
                                    // card matches the latest stored profile after the new code
                                    // arrives.
                                    if(!getActivity().isDestroyed()){
                                        Glide.with(getActivity()).load(PreferencesUtils.getString(getActivity(),"user_avatar","")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);
                                    }
                                    qrcodeName.setText(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                    if(PreferencesUtils.getString(getActivity(),"user_sex","0").equals("2")){
                                        qrcodeSex.setImageResource(R.mipmap.icon_girl);
                                        qrcodeSex.setVisibility(View.VISIBLE);
                                    }else if(PreferencesUtils.getString(getActivity(),"user_sex","0").equals("1")){
                                        qrcodeSex.setImageResource(R.mipmap.icon_boy);
                                        qrcodeSex.setVisibility(View.VISIBLE);
                                    }else{
                                        qrcodeSex.setVisibility(View.GONE);
                                    }



                                }

                            } else {
                                // A missing "message" field makes get throw JSONException, which
                                // the catch below absorbs, so no toast is shown then.
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException |IOException e) {
                            e.printStackTrace();
                        }
                        // Reached after both the success and the error-code branch and after a
                        // caught parse error, so the popup never stays open on a delivered
                        // response.
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // Network or HTTP failures show the throwable's text directly as the
                        // toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /**
     * Reads the user's privacy settings to decide whether the account-number line shows the number
     * or a hidden placeholder. A non-"2000" code, null data, a parse error and a network error all
     * fall back to showing the number, so the line is never left empty. Each path that draws the
     * label also copies it into achatNum.
     */
    private void getVipFuctionGoggleState() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                getUserSecret userSecret = new Gson().fromJson(s, getUserSecret.class);
                                if (userSecret.getData()!=null) {
                                    // "0" selects the hidden text, keeping whichever of the two
                                    // labels the pretty-number rule picks; any other value shows
                                    // the number itself.
                                    if(userSecret.getData().getHideAchatNumber().equals("0")){
                                        // qrcodeNum is checked because the unbinder clears bound
                                        // fields when the view is destroyed.
                                        if(qrcodeNum!=null){
                                            if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                                                qrcodeNum.setText("说盒靓号：隐藏中");
                                            } else {
                                                qrcodeNum.setText("说盒号：隐藏中");
                                            }
                                        }
                                    }else{
                                        if(qrcodeNum!=null){
                                            if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                                                qrcodeNum.setText("说盒靓号："+PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
                                            } else {
                                                qrcodeNum.setText("说盒号："+PreferencesUtils.getString(getActivity(),"user_name",""));
                                            }
                                        }

                                    }
                                }else{
                                    // Null data is handled like a visible setting, so the number
                                    // is shown.
                                    if(qrcodeNum!=null){
                                        if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                                            qrcodeNum.setText("说盒靓号："+PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
                                        } else {
                                            qrcodeNum.setText("说盒号："+PreferencesUtils.getString(getActivity(),"user_name",""));
                                        }

                                    }
                                }

                            }else{
                                // A non-success code is also treated as visible.
                                if(qrcodeNum!=null){
                                    if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                                        qrcodeNum.setText("说盒靓号："+PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
                                    } else {
                                        qrcodeNum.setText("说盒号："+PreferencesUtils.getString(getActivity(),"user_name",""));
                                    }
                                }
                            }

                        } catch (JSONException |IOException e) {
                            // A JSON or IO failure while reading the body still draws the visible
                            // label.
                            if(qrcodeNum!=null){
                                if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                                    qrcodeNum.setText("说盒靓号："+PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
                                } else {
                                    qrcodeNum.setText("说盒号："+PreferencesUtils.getString(getActivity(),"user_name",""));
                                }
                            }
                        }
                        // Runs after every branch above, so achatNum always mirrors the label text
                        // on screen, including the hidden form.
                        if(qrcodeNum!=null){
                            achatNum=qrcodeNum.getText().toString();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a bound view there is nothing to draw or copy, so achatNum keeps
                        // its earlier value.
                        if(qrcodeNum==null){
                            return;
                        }
                        if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
                            qrcodeNum.setText("说盒靓号："+PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
                        } else {
                            qrcodeNum.setText("说盒号："+PreferencesUtils.getString(getActivity(),"user_name",""));
                        }
                        achatNum=qrcodeNum.getText().toString();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Asks the server for a new QR code, caches its path and loads it; on success it also posts
     * RefreshInviteContent so other screens can refresh invite content that depends on the code.
     */
    private void postChangeUserQrcode() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postChangeUserQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                UserQrcode userQrcode = new Gson().fromJson(s, UserQrcode.class);
                                if (userQrcode.getData()!=null) {
                                    // Reset before the load starts, so the flag reads 0 until the
                                    // new image is delivered rather than reporting the old one as
                                    // ready.
                                    isReadyQrShow=0;
                                    // Stored before the destroyed check, so the next initView
                                    // shows the new code even if it could not be drawn now.
                                    PreferencesUtils.putString(getActivity(),"last_qrcode",userQrcode.getData().getQrCodePath());
                                    if(!getActivity().isDestroyed()){
                                        Glide.with(getActivity())
                                                .load(userQrcode.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        Log.e("33","加载完毕");
                                                        if(PreferencesUtils.getString(getActivity(),"isopen_qrcode","1").equals("1")){
                                                        qrCodeClose.setVisibility(View.GONE);
                                                        }else{
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                        isReadyQrShow=1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                    }

                                }
                                // Posted for every "2000" response, including one whose data is
                                // null.
                                EventBus.getDefault().post(new RefreshInviteContent());
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, an error code or a caught parse error, closing the
                        // popup opened at the start.
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Same flow as postChangeUserQrcode against the style endpoint: reset the ready flag, cache
     * the returned path and reload the image. It posts no event afterwards.
     */
    private void postChangeUserQrcodeStyle() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postChangeUserQrcodeStyle(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                UserQrcode userQrcode = new Gson().fromJson(s, UserQrcode.class);
                                if (userQrcode.getData()!=null) {
                                    isReadyQrShow=0;
                                    // Cached even when the activity is destroyed, so a later
                                    // opening picks up the new style.
                                    PreferencesUtils.putString(getActivity(),"last_qrcode",userQrcode.getData().getQrCodePath());
                                    if(!getActivity().isDestroyed()){
                                        Glide.with(getActivity())
                                                .load(userQrcode.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        if(PreferencesUtils.getString(getActivity(),"isopen_qrcode","1").equals("1")){
                                                            qrCodeClose.setVisibility(View.GONE);
                                                        }else{
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                        isReadyQrShow=1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                    }

                                }

                            } else {
                                // A non-success code only shows the server message; the cached
                                // path and image stay as they were.
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    //打开或关闭二维码
    private void postQrcodeAddme(String isOpen) {
        // The popup is optional here, as in getUserQrcode.
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // isOpen is sent to the server unchanged; the stored "isopen_qrcode" value is only updated
        // after a "2000" response.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .posQrcodeAddme(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),isOpen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Closed before parsing so that a read or JSON failure, which is swallowed
                        // below, cannot leave the popup showing.
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }

                        try {
                            String s = new String(rb.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                // When posted from the main thread, subscribers using
                                // ThreadMode.MAIN run inside this call, before the preference
                                // below is written.
                                EventBus.getDefault().post(new RefreshSecretInfo());
                                // "1" stores "1" and hides the overlay now; any other value stores
                                // "0" and leaves the overlay until the next image load or
                                // RefreshQrCode event applies the new setting.
                                if(isOpen.equals("1")){
                                    PreferencesUtils.putString(getActivity(),"isopen_qrcode","1");
                                    qrCodeClose.setVisibility(View.GONE);
                                }else{
                                    PreferencesUtils.putString(getActivity(),"isopen_qrcode","0");
                                }
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends a fixed state value of 3 once per opening until it succeeds. Any delivered response,
     * whatever its code, sets "isupdate_qrcodemsg" to "1" so initView stops sending it; a network
     * error leaves the flag at "0" so the next opening tries again.
     */
    private void updateQrcodeUnreadState() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postUpdateAutoUnreadState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Written before the body is read, so even an unreadable body counts as
                        // done.
                        PreferencesUtils.putString(getActivity(),"isupdate_qrcodemsg","1");
                        try {
                            // The body is read only to consume it; its content is not checked.
                            String s = new String(rb.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Tears down in the reverse order of initView: cancel requests, release the views, then stop
     * receiving events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending request so no callback touches views after unbind, and
        // unlike dispose it keeps the container usable if the view is created again.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Paired with the guarded register in initView, so the next onCreateView can register
        // again without EventBus throwing.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
