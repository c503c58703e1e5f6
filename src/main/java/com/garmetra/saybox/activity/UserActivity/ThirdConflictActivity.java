/*
 * Shows a conflict screen when a social login to be bound (identified by openId and registerType)
 * already belongs to another account, with the signed-in account, read from stored preferences,
 * beside the conflicting one, read from Intent extras. initView binds the views, builds the shared
 * loading popup and fills the current-account side; initData fills the conflicting side and wires
 * the bind button. Pressing bind sends the type and openId to the bind endpoint on an IO thread
 * and handles the reply on the main thread. On success it posts a RefreshThirdBind event, stores
 * the bind flag for that type and closes the screen.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AccountConflict;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshThirdBind;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdConflictActivity extends BaseLogRegActivity {

    @BindView(R.id.thirdconflict_title)
    TextView thirdconflictTitle;
    @BindView(R.id.curraccount_avatar)
    ImageView curraccountAvatar;
    @BindView(R.id.curraccount_phone)
    TextView curraccountPhone;
    @BindView(R.id.curraccount_achatnum)
    TextView curraccountAchatnum;
    @BindView(R.id.curraccount_nickname)
    TextView curraccountNickname;
    @BindView(R.id.conflictaccount_avatar)
    ImageView conflictaccountAvatar;
    @BindView(R.id.conflictaccount_phone)
    TextView conflictaccountPhone;
    @BindView(R.id.conflictaccount_achatnum)
    TextView conflictaccountAchatnum;
    @BindView(R.id.conflictaccount_nickname)
    TextView conflictaccountNickname;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;
    @BindView(R.id.btn_bond_conflict)
    ImageView btnBondConflict;
    @BindView(R.id.btn_cancel_conflict)
    ImageView btnCancelConflict;

    /**
     * Built once in initView and shown or dismissed by both request methods, so neither request
     * may start before initView has run.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_third_confilct;
    }

    @Override
    public void initView() {
        // Must come before any bound field is used below; until this call every @BindView field is
        // null.
        ButterKnife.bind(this);
        tv_bar_title.setText("账号冲突");

        // Non-animated and without a shadow background; this single instance is reused for every
        // request on this screen.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // registerType falls back to 1 when the extra is missing, so an absent extra picks the
        // first title and any value other than 1 picks the second.
        if(getIntent().getIntExtra("registerType", 1) == 1){
            thirdconflictTitle.setText("您需要绑定的微信号已被注册\n如需继续绑定，冲突账号将被注销，请谨慎操作");
        }else {
            thirdconflictTitle.setText("您需要绑定的QQ号已被注册\n如需继续绑定，冲突账号将被注销，请谨慎操作");
        }

        // The current avatar comes from the stored user_avatar preference, is cropped to a circle
        // and is cached in memory and on disk.
        Glide.with(this).load(PreferencesUtils.getString(ThirdConflictActivity.this, "user_avatar","")).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(curraccountAvatar);
        // Keeps the first three characters and everything from index 7 on, so "12345678901"
        // becomes "123****8901". A stored phone shorter than seven characters is shown as it is.
        String userPhone = PreferencesUtils.getString(ThirdConflictActivity.this, "user_phone","");
        curraccountPhone.setText(userPhone.length() >= 7 ? userPhone.substring(0,3) + "****" + userPhone.substring(7,userPhone.length()) : userPhone);
        // Name and nickname come from preferences and show as empty text when nothing is stored.
        curraccountAchatnum.setText(PreferencesUtils.getString(ThirdConflictActivity.this, "user_name",""));
        curraccountNickname.setText(PreferencesUtils.getString(ThirdConflictActivity.this,"nick_name",""));

        // Cancel only closes the screen; no request is sent and no preference changes.
        btnCancelConflict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Glide.with(this).load(getIntent().getStringExtra("conflictAvatar")).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(conflictaccountAvatar);
        // This test is on 2, not 1, so any value other than 2, including a missing extra, shows
        // the second label.
        if(getIntent().getIntExtra("registerType", 1) == 2){
            conflictaccountPhone.setText("QQ登录");
        }else {
            conflictaccountPhone.setText("微信登录");
        }
        conflictaccountAchatnum.setText(getIntent().getStringExtra("conflictAchatNum"));
        conflictaccountNickname.setText(getIntent().getStringExtra("conflictUserName"));

        btnBondConflict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read again at click time, and the same registerType that picked
                // the labels is sent as the bind type.
                postThirdWxLogin(getIntent().getIntExtra("registerType", 1), getIntent().getStringExtra("openId"));
            }
        });
    }

    /**
     * Requests the conflict details for the openId and registerType extras, signed with the stored
     * user_signtoken, and keeps the loading popup up until a reply or an error arrives.
     */
    private void getAccountConFlictInfo() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAccountConFlictInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("openId"), getIntent().getIntExtra("registerType",1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes() reads the whole body at once, and the String is decoded with
                            // the platform default charset.
                            String result = new String(responseBody.bytes());
                            Log.e("33", "账号冲突:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // code is compared as text, so a JSON number 2002 and the string
                            // "2002" both match; a reply with no code throws JSONException, which
                            // the catch below only prints.
                            if ("2002".equals(jsonObject.get("code").toString())) {
                                new Gson().fromJson(result, AccountConflict.class).getData();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        }catch (JSONException | IOException e){
                            e.printStackTrace();
                        }
                        // Also reached after a caught JSONException or IOException, so the popup
                        // closes in those cases as well.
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
     * Binds openid to the signed-in account as the given type; the callback captures type and
     * reuses it to choose which event type and bind flag to record.
     */
    private void postThirdWxLogin(int type, String openid) {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postBindThirdLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), openid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup closes even when parsing fails.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "第三方绑定:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code 2000 counts as success; any other code shows the server's
                            // message and leaves the screen open, so the user can press bind again
                            // or cancel.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                RefreshThirdBind refreshThirdBind = new RefreshThirdBind();
                                refreshThirdBind.setType(type);
                                // Posted before finish() so subscribers can refresh their bind
                                // state for this type.
                                EventBus.getDefault().post(refreshThirdBind);
                                // type 1 sets wx_isbind and every other type sets qq_isbind, the
                                // same split as the title choice in initView.
                                if(type == 1){
                                    PreferencesUtils.putInt(ThirdConflictActivity.this,"wx_isbind",1);
                                }else {
                                    PreferencesUtils.putInt(ThirdConflictActivity.this,"qq_isbind",1);
                                }
                                finish();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        }catch (JSONException | IOException e){
                            // Parse failures are shown to the user as a toast here, while
                            // getAccountConFlictInfo only prints them.
                            showToastMsg(e.toString());
                        }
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
}
