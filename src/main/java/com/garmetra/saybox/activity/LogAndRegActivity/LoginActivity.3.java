package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.JustifyPermissionEvent;
import com.garmetra.saybox.event.SwitchToPhoneLogin;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.SecVerify;
import com.mob.secverify.datatype.UiSettings;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(2131362607)
    ImageView deal_switch_icon;

    @BindView(R.id.username_login)
    TextView usernameLogin;

    @BindView(R.id.phone_title)
    TextView phoneTitle;

    @BindView(R.id.phone_des)
    TextView phoneDes;

    @BindView(R.id.phone_area)
    TextView phoneArea;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.phone_area_divider)
    View phoneAreaDivider;

    @BindView(R.id.next_background)
    View nextBackground;

    /**
     * dealType 1 is the agreement-accepted state that JustifyPermissionEvent restores.
     */
    private int dealType = 1;
    /**
     * 0 selects the fixed 11-digit phone rule, and any other value the 7–11 range.
     */
    private int areaType = 0;
    private int isFromVertifyBack = 0;//0默认 1点击一键登录界面里的返回键 5一键登录三方授权
    private int isFastThirdDeal = 1;
    private BasePopupView loadingPopup;

    @Override
    public void initData() {
        // Both requests run only when the stored "isshow_secret" flag is exactly "1". A missing
        // key reads as "", so they are skipped.
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            getIsHideThirdLogin();
            getShopEmoticon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(JustifyPermissionEvent mJustifyPermissionEvent) {
        // The agreement is treated as accepted again: dealType goes back to 1 and the icon to its
        // selected state before initLogin runs.
        dealType = 1;
        deal_switch_icon.setImageResource(R.drawable.deal_select);
        initLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SwitchToPhoneLogin mSwitchToPhoneLogin) {
        phoneTitle.setText("手机号登录");
        phoneDes.setText("未注册手机号登录后将自动创建账号");
        phoneArea.setVisibility(View.VISIBLE);
        phoneAreaDivider.setVisibility(View.VISIBLE);
        phoneNumber.setHint("输入手机号");
        usernameLogin.setText("说盒号/靓号登录");
        // user_phone is written after a successful existence check, so switching back here refills
        // the last checked number. An empty value leaves the field blank.
        if (!PreferencesUtils.getString(this, "user_phone", "").equals("")) {
            phoneNumber.setText(PreferencesUtils.getString(this, "user_phone", ""));
        } else {
            phoneNumber.setText("");
        }
        // With areaType 0 the trimmed input must be exactly 11 characters. Otherwise any length
        // from 7 to 11 inclusive counts as valid. Only the button background changes; the button
        // is not disabled.
        if (areaType==0){
            if (phoneNumber.getText().toString().trim().length()==11){
                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
            } else {
                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
            }
        } else {
            if (phoneNumber.getText().toString().trim().length()>=7&&phoneNumber.getText().toString().trim().length()<=11){
                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
            } else {
                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
            }
        }
    }

    /**
     * This style is for the one-key login page with the agreement checkbox and links shown. All
     * transition animations are off, and empty_anim is used for both start and finish.
     */
    private void fastLoginStyle() {
        UiSettings mUiSettings = new UiSettings.Builder()
                .setNumberOffsetY(202)//手机号码高端偏移量
                .setLoginBtnImgId(R.drawable.bg_fast_login)//登录按钮背景
                .setLoginBtnTextId("一键登录")//按钮文本内容
                .setLoginBtnTextSize(16)//按钮文本字体大小
                .setLoginBtnWidth(333)//按钮宽度
                .setLoginBtnHeight(49)//按钮高度
                .setLoginBtnOffsetY(314)//按钮顶部偏移量
                .setLoginBtnTextColorId(Color.parseColor("#ff2e2f30"))//按钮文本的颜色
                .setSwitchAccTextSize(12)//其他登录方式按钮的字体大小
                .setSwitchAccColorId(Color.parseColor("#ff777777"))//其他登录方式按钮的颜色
                .setSwitchAccText("短信或密码登录")//其他登录方式按钮的内容
                .setSwitchAccOffsetY(399)//其他登录方式按钮的顶部偏移量

                .setNumberColorId(Color.parseColor("#ff121316"))
                .setNumberSizeId(24)
                .setLogoHidden(true)
                .setImmersiveTheme(true)//是否开启沉浸式状态栏主题，false为非沉浸式状态栏主题
                .setImmersiveStatusTextColorBlack(true)//状态栏文字颜色是否为黑色，false为白色
                .setNavCloseImgHidden(true)//导航栏的关闭按钮，不显示设为true
                .setNavCloseImgWidth(24)
                .setNavCloseImgHeight(24)
                .setNavCloseImgOffsetX(10)
                .setNavCloseImgOffsetY(11)
                .setCheckboxDefaultState(true)
                .setCheckboxImgId(R.drawable.fastlogin_checkbox)
                .setAgreementBaseTextColorId(Color.parseColor("#757F97"))
                .setAgreementColorId(Color.parseColor("#757F97"))
                .setCusAgreementColor1(Color.parseColor("#757F97"))
                .setCusAgreementColor2(Color.parseColor("#757F97"))
                .setAgreementCmccText("《中国移动认证服务协议》")//设置中国移动协议内容
                .setAgreementCtccText("《中国电信认证服务协议》")//设置中国电信协议内容
                .setAgreementCuccText("《中国联通认证服务协议》")//设置中国联通协议内容
                .setCusAgreementNameId1("《用户协议》")
                .setCusAgreementNameId2("《隐私政策》")
                .setCusAgreementUrl1("https://agreements.example/userAgreement.html")
                .setCusAgreementUrl2("https://agreements.example/privacyAgreement.html")
                .setAgreementTextStart("同意")
                .setAgreementTextAnd1("和")
                .setAgreementTextAnd2("和")
                .setAgreementTextEnd(" ")
                .setAgreementUncheckHintText("请先勾选下方同意用户协议和隐私政策")
                .setAgreementOffsetBottomY(22)
                .setSloganHidden(true)
                .setTranslateAnim(false)
                .setFadeAnim(false)
                .setRightTranslateAnim(false)
                .setBottomTranslateAnim(false)
                .setZoomAnim(false)
                .setStartActivityTransitionAnim(R.anim.empty_anim, R.anim.empty_anim)
                .setFinishActivityTransitionAnim(R.anim.empty_anim, R.anim.empty_anim)
                .build();
        SecVerify.setUiSettings(mUiSettings);
    }

    /**
     * This is the same layout as fastLoginStyle but with the checkbox and agreement hidden,
     * different button and switch texts, and the switch text 5 units higher (394 instead of 399).
     * The checkbox settings above have no visible effect once it is hidden.
     */
    private void fastLoginNoDealStyle() {
        UiSettings mUiSettings = new UiSettings.Builder()
                .setNumberOffsetY(202)//手机号码高端偏移量
                .setLoginBtnImgId(R.drawable.bg_fast_login)//登录按钮背景
                .setLoginBtnTextId("一键验证")//按钮文本内容
                .setLoginBtnTextSize(16)//按钮文本字体大小
                .setLoginBtnWidth(333)//按钮宽度
                .setLoginBtnHeight(49)//按钮高度
                .setLoginBtnOffsetY(314)//按钮顶部偏移量
                .setLoginBtnTextColorId(Color.parseColor("#ff2e2f30"))//按钮文本的颜色
                .setSwitchAccTextSize(12)//其他登录方式按钮的字体大小
                .setSwitchAccColorId(Color.parseColor("#ff777777"))//其他登录方式按钮的颜色
                .setSwitchAccText("切换账号")//其他登录方式按钮的内容
                .setSwitchAccOffsetY(394)//其他登录方式按钮的顶部偏移量

                .setNumberColorId(Color.parseColor("#ff121316"))
                .setNumberSizeId(24)
                .setLogoHidden(true)
                .setImmersiveTheme(true)//是否开启沉浸式状态栏主题，false为非沉浸式状态栏主题
                .setImmersiveStatusTextColorBlack(true)//状态栏文字颜色是否为黑色，false为白色
                .setNavCloseImgHidden(true)//导航栏的关闭按钮，不显示设为true
                .setNavCloseImgWidth(24)
                .setNavCloseImgHeight(24)
                .setNavCloseImgOffsetX(10)
                .setNavCloseImgOffsetY(11)
                .setCheckboxDefaultState(true)
                .setCheckboxImgId(R.drawable.fastlogin_checkbox)

                .setCheckboxHidden(true)
                .setAgreementHidden(true)
                .setSloganHidden(true)
                .setTranslateAnim(false)
                .setFadeAnim(false)
                .setRightTranslateAnim(false)
                .setBottomTranslateAnim(false)
                .setZoomAnim(false)
                .setStartActivityTransitionAnim(R.anim.empty_anim, R.anim.empty_anim)
                .setFinishActivityTransitionAnim(R.anim.empty_anim, R.anim.empty_anim)
                .build();
        SecVerify.setUiSettings(mUiSettings);
    }

    /**
     * This builds the WeChat/QQ row shown inside the one-key page and registers it with the SDK.
     * It must run before the page opens, since it replaces the customized view list.
     */
    private void addCustomViewInFastLogin() {
        View mCusView = LayoutInflater.from(this).inflate(R.layout.item_fastlogin_thirdway, null);

        ImageView lastlogin_wechat = mCusView.findViewById(R.id.lastlogin_wechat);
        ImageView lastlogin_qq = mCusView.findViewById(R.id.lastlogin_qq);

        LinearLayout wechat_login = mCusView.findViewById(R.id.wechat_login);
        LinearLayout qq_login = mCusView.findViewById(R.id.qq_login);

        // login_mode 1 marks WeChat as the last login and 2 marks QQ. Any other value shows
        // neither badge.
        if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 1) {
            lastlogin_wechat.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 2) {
            lastlogin_qq.setVisibility(View.VISIBLE);
        }
        wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastThirdDeal starts at 1, matching setCheckboxDefaultState(true). Any other
                // value blocks third-party login and shows the same hint the SDK shows for an
                // unchecked agreement.
                if (isFastThirdDeal == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        if (CommonUtils.isWeixinAvilible(LoginActivity.this)) {
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListenerAddWx);
                        } else {
                            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "您未安装微信，请使用其他方式登录");
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else {
                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                }
            }
        });
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastThirdDeal == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        if (CommonUtils.isQQClientAvailable(LoginActivity.this)) {
                            // The flag is set to 5 before the one-key page is closed, so whatever
                            // reacts to the close already sees it as a third-party authorization
                            // and not a plain back press.
                            isFromVertifyBack = 5;
                            SecVerify.finishOAuthPage();
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListenerAdd);
                        } else if (CommonUtils.isTimClientAvailable(LoginActivity.this)) {
                            isFromVertifyBack = 5;
                            SecVerify.finishOAuthPage();
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListenerAdd);
                        } else {
                            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "您未安装QQ或TIM，请使用其他方式登录");
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else {
                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                }
            }
        });
        // The view fills the page and is pinned to the bottom, so the layout's own gravity decides
        // where the row appears.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCusView.setLayoutParams(params);
        List<View> list = new ArrayList<>();
        list.add(mCusView);
        // The listener is empty because clicks are handled by listeners attached directly to the
        // child views above.
        CustomUIRegister.addCustomizedUi(list, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void addCustomViewInFastLoginNoDeal() {
        View mCusView = LayoutInflater.from(this).inflate(R.layout.item_fastbind_toptip, null);

        RelativeLayout back_home = mCusView.findViewById(R.id.back_home);
        // The inflated layout is checked for back_home before wiring it, so a layout without that
        // view is tolerated.
        if (back_home != null) {
            back_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set to 1 before closing the page, so the close is read as a press of the
                    // custom back button.
                    isFromVertifyBack = 1;
                    SecVerify.finishOAuthPage();
                }
            });
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCusView.setLayoutParams(params);
        List<View> list = new ArrayList<>();
        list.add(mCusView);
        CustomUIRegister.addCustomizedUi(list, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The loading view is centered over the whole page.
     */
    private void addCustomLoadingView() {
        View mLoadingView = LayoutInflater.from(this).inflate(R.layout.sec_verify_demo_loading, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(params);

        CustomUIRegister.setCustomizeLoadingView(mLoadingView);
    }

    private void phoneIsReg() {
        // loadingPopup can be null, so every show and dismiss is guarded.
        if (!Objects.isNull(loadingPopup)) {
            loadingPopup.show();
        }
        String phoneTitleText = "";
        // The title text doubles as the mode flag: any title other than "手机号登录" means the field
        // holds an account number rather than a phone number, so the check request gets
        // "&registerType=5" appended.
        if (!phoneTitle.getText().toString().equals("手机号登录")) {
            phoneTitleText = "&registerType=5";
        }
        RetrofitServiceManager.getInstance()
                .create(LogAndReg_Interface.class)
                .postPhoneJustify(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""), "v1/user/check-phone-exists?cellphone=" + phoneNumber.getText().toString() + phoneTitleText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] buf = responseBody.bytes();
                            // The bytes are decoded with the platform default charset, which is
                            // UTF-8 on Android.
                            String returnMsg = new String(buf);
                            JSONObject jsonObject = new JSONObject(returnMsg);
                            String mCode = jsonObject.get("code").toString();
                            // The code is compared as a string, so a numeric or string "code" in
                            // the JSON both match. If "code" or "message" is missing, a
                            // JSONException is thrown and ends in the catch: the popup closes and
                            // no message is shown.
                            if ("2000".equals(mCode)) {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                // Only code 2000 resets login_mode to 0, which hides both the
                                // WeChat and QQ "last login" badges the next time the one-key page
                                // is built.
                                PreferencesUtils.putInt(LoginActivity.this, "login_mode", 0);
                                // substring(1, length) drops the first character of the area
                                // label, so "+86" is stored as "86". The label must hold at least
                                // one character, or substring throws; that exception is not caught
                                // by the JSONException/IOException handler below.
                                PreferencesUtils.putString(LoginActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()));
                                // login_edittype records which kind of identifier was checked: 4
                                // for a phone number, 5 for an account number. Each kind also goes
                                // into its own pair of keys ("user_"/"last_").
                                if (phoneTitle.getText().toString().equals("手机号登录")) {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 4);
                                    PreferencesUtils.putString(LoginActivity.this, "user_phone", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_phone", phoneNumber.getText().toString());
                                } else {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 5);
                                    PreferencesUtils.putString(LoginActivity.this, "user_idhao", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_idhao", phoneNumber.getText().toString());
                                }
                                Intent mintent = new Intent(LoginActivity.this, PwdLogActivity.class);
                                startActivity(mintent);
                            } else if ("2002".equals(mCode)) {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                PreferencesUtils.putString(LoginActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()));
                                if (phoneTitle.getText().toString().equals("手机号登录")) {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 4);
                                    PreferencesUtils.putString(LoginActivity.this, "user_phone", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_phone", phoneNumber.getText().toString());
                                } else {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 5);
                                    PreferencesUtils.putString(LoginActivity.this, "user_idhao", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_idhao", phoneNumber.getText().toString());
                                }
                                phoneSendCode();
                            } else if ("2003".equals(mCode)) {
                                PreferencesUtils.putString(LoginActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()));
                                if (phoneTitle.getText().toString().equals("手机号登录")) {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 4);
                                    PreferencesUtils.putString(LoginActivity.this, "user_phone", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_phone", phoneNumber.getText().toString());
                                } else {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 5);
                                    PreferencesUtils.putString(LoginActivity.this, "user_idhao", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_idhao", phoneNumber.getText().toString());
                                }
                                phoneSendCodeNoPwd();
                            } else if ("2004".equals(mCode)) {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                // This tip cannot be closed by touching outside or by pressing
                                // back; only its button closes it, and the callback does nothing
                                // more.
                                new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示", jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                    }
                                })).show();
                            } else {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (!Objects.isNull(loadingPopup)) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!Objects.isNull(loadingPopup)) {
                            loadingPopup.dismiss();
                        }
                        // The raw Throwable text is shown to the user as the toast message.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
