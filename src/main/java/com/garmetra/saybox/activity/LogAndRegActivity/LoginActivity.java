package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.Map;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.umeng.socialize.UMShareAPI;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.garmetra.saybox.event.JustifyPermissionEvent;
import com.garmetra.saybox.event.SwitchToPhoneLogin;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.datatype.UiSettings;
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
import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.IsHideThirdLogin;
import com.garmetra.saybox.bean.ThirdLoginCallBack;
import com.garmetra.saybox.ui.PopUpWindow.VertifySeeBarPopup;
import io.rong.imkit.RongIM;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.os.Handler;
import com.garmetra.saybox.bean.ThirdBindGetPhoneCallBack;
import com.garmetra.saybox.http.UserInfo_Interface;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.tencent.mmkv.MMKV;
import io.reactivex.Observable;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretPopup;
import com.mob.secverify.OperationCallback;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import com.garmetra.saybox.bean.ShopEmoticon;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.ShopEmoticonCache;
import com.garmetra.saybox.http.Msg_Interface;
import com.yiang.phoneareacode.AreaCodeModel;

public class LoginActivity extends BaseActivity {

    /**
     * Default region used before the user picks one. initView shows index 2 after a "+" and stores
     * it in currentCode, and stores index 1 in currentId. Index 0, the name, is not read here;
     * areaType starts at 0 to match this entry.
     */
    private final static String[] DEFAULT_COUNTRY = new String[]{"中国", "42", "86"};

    /**
     * Every handler compares this title with "手机号登录" to tell phone mode from account-number mode.
     * Only the usernameLogin handler and the SwitchToPhoneLogin event change the title, so they
     * are the only places where the mode switches.
     */
    @BindView(R.id.phone_title)
    TextView phoneTitle;

    @BindView(R.id.phone_des)
    TextView phoneDes;

    @BindView(R.id.iv_wait_loading)
    ImageView ivWaitLoading;

    @BindView(R.id.wait_loading_container)
    RelativeLayout waitLoadingContainer;

    /**
     * Only the background drawable of this view changes: bg_logregbtn when the entry's length fits
     * the current mode and region, bg_logregbtn_gray otherwise. It is a visual hint only.
     * inputNext and the keyboard action repeat the same length checks before they submit anything.
     */
    @BindView(R.id.next_background)
    View nextBackground;

    /**
     * Holds a phone number in phone mode and an account number in account mode. The usernameLogin
     * handler swaps its input type and length filter: TYPE_CLASS_PHONE with 11 characters for
     * phones, TYPE_CLASS_TEXT with 100 for accounts.
     */
    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;

    @BindView(R.id.phone_area)
    TextView phoneArea;

    /**
     * The submit button. buttonBeyondKeyboardLayout scrolls the root so that this view stays above
     * the soft keyboard.
     */
    @BindView(R.id.input_next)
    RelativeLayout inputNext;

    @BindView(R.id.deal_switch_icon)
    ImageView deal_switch_icon;

    /**
     * Tapping this row flips dealType between 1 and 0 and swaps deal_switch_icon between
     * deal_select and deal_unselect, so the icon always shows the current consent.
     */
    @BindView(R.id.deal_switch)
    LinearLayout deal_switch;

    @BindView(R.id.view_deal_one)
    TextView view_deal_one;

    @BindView(R.id.view_deal_two)
    TextView view_deal_two;

    @BindView(R.id.lastlogin_qq)
    ImageView lastloginQq;

    @BindView(R.id.lastlogin_wechat)
    ImageView lastloginWechat;

    @BindView(R.id.fastlogin_phone)
    TextView fastloginPhone;

    /**
     * The layout with the phone field and third-party buttons. When a carrier-login attempt is
     * abandoned or fails, this becomes visible and fastloginWay is hidden.
     */
    @BindView(R.id.commonlogin_way)
    LinearLayout commonloginWay;

    /**
     * Opens an edit popup that replaces the API base address used by RetrofitServiceManager for
     * every later request.
     */
    @BindView(R.id.custom_commonapi)
    TextView custom_commonapi;

    @BindView(R.id.phone_area_divider)
    View phoneAreaDivider;

    /**
     * fastloginWay, commonloginWay and fastloginGoto are always toggled together. The one-tap
     * layout hides whenever the screen falls back to the common layout, and fastloginGoto (the way
     * back to one-tap) reappears only when isSupportFastLogin is 1.
     */
    @BindView(R.id.fastlogin_way)
    LinearLayout fastloginWay;

    /**
     * deal_switchadd is hidden while the keyboard is up and shown again when it hides.
     * deal_switchaddone and deal_switchaddtwo follow isShowThird, which comes from the server.
     */
    @BindView(R.id.deal_switchadd)
    LinearLayout deal_switchadd;

    @BindView(R.id.deal_switchaddone)
    LinearLayout deal_switchaddone;

    @BindView(R.id.deal_switchaddtwo)
    LinearLayout deal_switchaddtwo;

    @BindView(R.id.commonlogin_goto)
    TextView commonloginGoto;

    @BindView(R.id.fastlogin_goto)
    TextView fastloginGoto;

    @BindView(R.id.qq_login)
    LinearLayout qqLogin;

    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;

    @BindView(R.id.username_login)
    TextView usernameLogin;

    /**
     * The root that buttonBeyondKeyboardLayout scrolls on the y axis. Scrolling this view moves
     * inputNext without resizing the layout.
     */
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    private BasePopupView bpv;
    /**
     * Built once in initView, before any listener can fire. It ignores outside touches and the
     * back key, so each network path must dismiss it itself. onPause and the 2.5-second countdowns
     * dismiss it as a fallback.
     */
    private BasePopupView loadingPopup;
    /**
     * A CountDownTimer whose interval equals its length (2500 ms), so onFinish fires once, 2.5
     * seconds after start, and only dismisses loadingPopup if it is still showing. Each start
     * replaces this reference, so onPause cancels only the most recent timer.
     */
    private CountDownTimer cdtLogin;

    /**
     * Agreement consent for this screen: 1 accepted, 0 not. It starts at 1 and is changed by
     * deal_switch; the JustifyPermissionEvent forces it back to 1. While it is 0, submissions and
     * third-party buttons only show a toast.
     */
    private int dealType = 1;


    /**
     * Region rule selector. 0 means the default region and requires exactly 11 trimmed characters;
     * 1 means any other region and accepts 7 to 11. For example, "1234567" lights the button only
     * when this is 1.
     */
    private int areaType = 0;

    /**
     * Copied from the server's showTpLogin by getIsHideThirdLogin. The keyboard listener reads it
     * to restore deal_switchaddone and deal_switchaddtwo after the keyboard hides, so the server's
     * choice survives every keyboard cycle.
     */
    private int isShowThird = 0;

    /**
     * Supplies the layout id through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_login;
    }

    /**
     * Track the picked region. They are set from DEFAULT_COUNTRY, the country picker and
     * onActivityResult. The requests read the dial code from phoneArea's text rather than from
     * these fields.
     */
    private String currentId = "";
    private String currentCode = "";



    /**
     * 1 once a carrier page has opened, a verify has completed or a prefetch setup has started; 0
     * after a verify or prefetch failure. When the screen falls back to the common layout, this
     * decides whether fastloginGoto stays visible. State 6 of initLogin also requires it to be
     * non-zero before showing its popup.
     */
    private int isSupportFastLogin = 0;

    /**
     * State read by initLogin. 0 prefetches, 2 reopens the carrier page after a second, 3 flashes
     * the loading popup, 4 opens the carrier page in bind mode, 5 keeps the loading popup up, 6
     * shows a failure popup. 1 and any other value lead to no carrier action. Callbacks set it to
     * 1 once a flow has been handled.
     */
    private int isFromVertifyBack = 0;

    /**
     * Mirrors the carrier page's agreement checkbox through checkboxStatusChangedCallback. It
     * starts at 1 to match setCheckboxDefaultState(true). The WEIXIN and QQ buttons injected into
     * that page act only while it is 1.
     */
    private int isFastThirdDeal = 1;

    /**
     * Set by postThirdWxLogin (1 for "WEIXIN", 2 for "QQ") together with openidtt. The bind-mode
     * carrier page in initLogin state 4 hands both to ThirdBindCommonLoginActivity or
     * postFastBindGetPhone.
     */
    private int loginModett = 1;


    /**
     * The openid of the last third-party account sent to postThirdWxLogin, kept for the bind-mode
     * carrier page.
     */
    String openidtt = "";
    /**
     * Phone number returned by postFastBindGetPhone. It is built by concatenating with "", so it
     * is never a null reference.
     */
    String phonett = "";

    private int isInitLogin = 0;

    /**
     * The global-layout listener and the observer it was added to, kept as fields by
     * buttonBeyondKeyboardLayout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;
    /**
     * Last scroll offset applied to the root: covered height plus 20 dp.
     */
    private int mButtonHeight;


    /**
     * Listener for the WEIXIN and QQ buttons on this screen. Its isGet value 0 tells the later
     * steps to work with loadingPopup rather than CommonProgressDialog.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Setting 1 means a later initLogin call takes none of the carrier-page branches while
            // the third-party app is in front.
            isFromVertifyBack = 1;
            loadingPopup.show();

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // loadingPopup is already showing from onStart. postThirdLoginJustify shows it again
            // only if it has been dismissed.
            postThirdLoginJustify(platform.toString(),data,0);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization failed inside the share SDK. The raw throwable text becomes the toast,
            // and no server request is made.
            loadingPopup.dismiss();

            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingPopup.dismiss();
            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };


    /**
     * Listener for the QQ button on the carrier page. The button has already set isFromVertifyBack
     * to 5 and closed that page, so onStart does nothing; postThirdLoginJustify shows loadingPopup
     * for isGet 1.
     */
    UMAuthListener authListenerAdd = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // isGet 1 makes postThirdLoginJustify and postThirdWxLogin dismiss loadingPopup only
            // on their own branches, not when the response arrives.
            postThirdLoginJustify(platform.toString(),data,1);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The null guard lets this run even if the callback arrives before or after
            // loadingPopup exists.
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }

            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }
            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };


    /**
     * Listener for the WEIXIN button on the carrier page. Its isGet value 2 tells every later step
     * to close CommonProgressDialog rather than loadingPopup.
     */
    UMAuthListener authListenerAddWx = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Unlike the QQ button, the WEIXIN button on the carrier page does not finish that
            // page first. The dialog is therefore attached to the current top activity rather than
            // to this screen.
            CommonProgressDialog.showProgressDialog(CommonUtils.getTopActivity());

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // From here on, isGet 2 routes each dismissal to
            // CommonProgressDialog.dismissProgressDialog.
            postThirdLoginJustify(platform.toString(),data,2);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // Closes the dialog opened in onStart; loadingPopup was never shown on this path.
            CommonProgressDialog.dismissProgressDialog();


            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            CommonProgressDialog.dismissProgressDialog();

            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };



    /**
     * Wires every control on the screen, restores saved entries, and finally calls initLogin. Each
     * listener assumes the bindings and loadingPopup made at the top already exist.
     */
    @Override
    public void initView() {

        // Binding must come first: every @BindView field stays null until this call.
        ButterKnife.bind(this);
        // The check avoids a second registration, which EventBus rejects with an exception, if
        // initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // No animation, with a shadow behind it. Outside touches and the back key cannot close it,
        // so only code dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // Starts the keyboard listener with canmoveContainer as the scrolled root and inputNext as
        // the button to keep visible.
        buttonBeyondKeyboardLayout(canmoveContainer, inputNext);

        // Each edit updates the clear button and the submit background; see EdtListener.
        phoneNumber.addTextChangedListener(new EdtListener());
        // Handles the keyboard's Next key with the same rules as inputNext. In phone mode it adds
        // explicit empty and over-11 checks, and it does not go through the ClickUtil throttle.
        phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only IME_ACTION_NEXT is handled. Any other action returns false so the system's
                // default behaviour runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    // Phone mode: the entry is checked for emptiness, then raw length, then the
                    // region rule from areaType.
                    if (phoneTitle.getText().toString().equals("手机号登录")) {
                        // An empty field toasts and stops; nothing is sent.
                        if (phoneNumber.getText().toString().equals("")) {
                            showToastMsg("手机号不能为空哦");
                        } else if (phoneNumber.getText().toString().length() > 11) {
                            // This length is taken before trim, so leading or trailing spaces
                            // count toward the 11.
                            showToastMsg("手机号最多可输入11位哦");
                        } else if (areaType == 0) {
                            // Default region: exactly 11 trimmed characters. "12345678901" passes;
                            // a 10-character entry turns the button gray and shows the
                            // region-mismatch toast.
                            if (phoneNumber.getText().toString().trim().length() == 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                                if (dealType == 0) {
                                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                                } else {
                                    // Logs a page view before phoneIsReg. This log exists only on
                                    // the keyboard path; inputNext logs a button click instead.
                                    UmengUtils.pageview_signup("手机号页面","");
                                    phoneIsReg();
                                }
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                showToastMsg("手机号长度与所选地区不符");
                            }
                        } else {
                            // Other regions accept 7 to 11 trimmed characters, so "1234567" and
                            // "12345678901" both pass, while "123456" fails.
                            if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                                if (dealType == 0) {
                                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                                } else {
                                    UmengUtils.pageview_signup("手机号页面","");
                                    phoneIsReg();
                                }
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                showToastMsg("手机号长度与所选地区不符");
                            }
                        }
                    } else {
                        // Account mode only requires a non-blank entry. A blank entry is ignored
                        // silently, with no toast.
                        if (phoneNumber.getText().toString().trim().length() > 0) {
                            if (dealType == 0) {
                                showToastMsg("请先勾选下方同意用户协议和隐私政策");
                            } else {
                                phoneIsReg();
                            }
                        }
                    }
                    // Returning true consumes the action, so focus does not move to the next field
                    // after a submission attempt.
                    return true;
                }
                // Not the Next action: let the default editor handling run.
                return false;
            }
        });

        // The screen always starts with DEFAULT_COUNTRY; a picked region is not restored between
        // launches here.
        String[] country = DEFAULT_COUNTRY;
        currentCode = country[2];
        currentId = country[1];
        phoneArea.setText("+" + country[2]);
        // "last_phone" is written by phoneIsReg on phone-mode responses 2000, 2002 and 2003, so
        // the field is prefilled with the last phone submitted. The cursor is then moved to the
        // end.
        if (!PreferencesUtils.getString(LoginActivity.this, "last_phone", "").equals("")) {
            phoneNumber.setText(PreferencesUtils.getString(LoginActivity.this, "last_phone", ""));
            phoneNumber.setSelection(phoneNumber.getText().toString().length());
        }

        // login_mode 1 marks the last sign-in as WEIXIN and 2 as QQ, and the matching "last used"
        // badge is shown. Any other value (0 after phoneIsReg code 2000, 3 after a one-tap 2002)
        // shows no badge.
        if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 1) {
            lastloginWechat.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 2) {
            lastloginQq.setVisibility(View.VISIBLE);
        }

        // Switches from the one-tap layout to the common layout. fastloginGoto stays available
        // only if the carrier page has worked before (isSupportFastLogin 1).
        commonloginGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same visibility rule as the verify callbacks below, so every way of leaving the
                // one-tap layout ends in the same state.
                if (isSupportFastLogin == 1) {
                    fastloginWay.setVisibility(View.GONE);
                    fastloginGoto.setVisibility(View.VISIBLE);
                    commonloginWay.setVisibility(View.VISIBLE);
                } else {
                    fastloginWay.setVisibility(View.GONE);
                    fastloginGoto.setVisibility(View.GONE);
                    commonloginWay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts a one-tap carrier login by hand. The steps run in a fixed order: register the
        // custom view, apply the style, attach the page callbacks, then call verify, so that all
        // settings apply to the page that verify opens.
        fastloginGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before verify because the carrier page can take a moment to appear. The
                // 2.5-second countdown at the end dismisses it if nothing else does.
                if (loadingPopup != null) {
                    loadingPopup.show();
                }
                // The page stays open after success or failure, so each callback below must call
                // SecVerify.finishOAuthPage itself when it wants the page gone.
                SecVerify.autoFinishOAuthPage(false);
                // 设置超时时间，单位为ms（毫秒)
                SecVerify.setTimeOut(2000);
                // 加载自定义控件
                LoginActivity.this.addCustomViewInFastLogin();
                // Replaces the SDK's UiSettings with the one-tap layout; the bind-mode variant is
                // fastLoginNoDealStyle.
                LoginActivity.this.fastLoginStyle();

                // Page events: opening the page marks one-tap as supported and logs a page view;
                // the login button logs a click; the agreement checkbox is mirrored into
                // isFastThirdDeal. The other events are accepted and ignored.
                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                    @Override
                    public void initCallback(OAuthPageEventResultCallback cb) {
                        cb.pageOpenCallback(new PageOpenedCallback() {
                            @Override
                            public void handle() {
                                // The page opened, so the device supports one-tap. This keeps
                                // fastloginGoto visible the next time the screen falls back to the
                                // common layout.
                                isSupportFastLogin = 1;
                                UmengUtils.pageview_signup("一键登录页面", "");
                            }
                        });
                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                            @Override
                            public void handle() {
                                UmengUtils.btn_clicknext("一键登录页面", "");
                            }
                        });
                        cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                            @Override
                            public void handle() {

                            }
                        });
                        cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                            @Override
                            public void handle() {

                            }
                        });
                        cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                            @Override
                            public void handle() {

                            }
                        });
                        cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                            @Override
                            public void handle() {

                            }
                        });
                        // The injected WEIXIN and QQ buttons read isFastThirdDeal, so unchecking
                        // the page's agreement box blocks them too.
                        cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                            @Override
                            public void handle(boolean b) {
                                if (b) {
                                    isFastThirdDeal = 1;
                                } else {
                                    isFastThirdDeal = 0;
                                }
                            }
                        });
                        cb.pageCloseCallback(new PageClosedCallback() {
                            @Override
                            public void handle() {

                            }
                        });
                    }
                });

                //执行授权登录校验
                SecVerify.verify(new VerifyCallback() {
                    // The user chose the page's "短信或密码登录" link. The screen switches to the common
                    // layout, then the page is closed.
                    @Override
                    public void onOtherLogin() {
                        isFromVertifyBack = 1;
                        if (isSupportFastLogin == 1) {
                            fastloginWay.setVisibility(View.GONE);
                            fastloginGoto.setVisibility(View.VISIBLE);
                            commonloginWay.setVisibility(View.VISIBLE);
                        } else {
                            fastloginWay.setVisibility(View.GONE);
                            fastloginGoto.setVisibility(View.GONE);
                            commonloginWay.setVisibility(View.VISIBLE);
                        }
                        // Needed because autoFinishOAuthPage(false) was set; without this call the
                        // page would stay on top of the common layout.
                        SecVerify.finishOAuthPage();
                    }

                    // The user backed out of the page. The layout falls back exactly as in
                    // onOtherLogin, but the page is not closed here.
                    @Override
                    public void onUserCanceled() {
                        isFromVertifyBack = 1;
                        if (isSupportFastLogin == 1) {
                            fastloginWay.setVisibility(View.GONE);
                            fastloginGoto.setVisibility(View.VISIBLE);
                            commonloginWay.setVisibility(View.VISIBLE);
                        } else {
                            fastloginWay.setVisibility(View.GONE);
                            fastloginGoto.setVisibility(View.GONE);
                            commonloginWay.setVisibility(View.VISIBLE);
                        }
                    }

                    // The carrier returned a token. With a network, postFastLogin exchanges token,
                    // opToken and operator for a session; without one, the page is closed and a
                    // notice is shown.
                    @Override
                    public void onComplete(VerifyResult data) {
                        isSupportFastLogin = 1;
                        // Checked again here because the verify round trip can outlast the
                        // connection that existed when the button was tapped.
                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                        } else {
                            // Offline branch: the page is closed and isFromVertifyBack set to 1,
                            // so initLogin takes no carrier branch. loadingPopup is left to the
                            // countdown.
                            CommonProgressDialog.dismissProgressDialog();
                            isFromVertifyBack = 1;
                            SecVerify.finishOAuthPage();
                            // Notice that one-tap failed. With the final true, XPopup hides the
                            // cancel button, leaving "我知道了" only, and confirming does nothing
                            // else.
                            new XPopup.Builder((LoginActivity.this))
                                    .setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {

                                        }
                                    })
                                    .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, true).show();
                        }
                    }

                    // Verify failed before a token was produced. Both loaders are closed, the page
                    // is closed and the same notice is shown; the layout is not switched here.
                    @Override
                    public void onFailure(VerifyException e) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        CommonProgressDialog.dismissProgressDialog();
                        isFromVertifyBack = 1;
                        SecVerify.finishOAuthPage();
                        // Clearing this means the next fallback to the common layout hides
                        // fastloginGoto, since one-tap just failed on this device.
                        isSupportFastLogin = 0;
                        new XPopup.Builder((LoginActivity.this))
                                .setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {

                                    }
                                })
                                .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                            }
                                        }, null, true).show();
                    }

                });


                // The try block only guards timer creation; the empty catch means a failure there
                // just leaves no fallback dismissal.
                try {
                    // Fallback for loadingPopup: 2.5 seconds after the tap it is dismissed if
                    // still showing, covering the offline branch and any page that opens without a
                    // callback closing the popup.
                    cdtLogin = new CountDownTimer(2500, 2500) {

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            // The isShow check keeps onFinish from acting when a callback has
                            // already closed the popup.
                            if (loadingPopup != null && loadingPopup.isShow()) {
                                loadingPopup.dismiss();
                            }
                        }
                    }.start();
                } catch (Exception e) {

                }
            }
        });

        // Opens CountryListFragment. The chosen entry updates the "+code" label, currentCode,
        // currentId and areaType, and the button background is recomputed at once.
        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is built on each tap; its listener is set right after show and
                // only lives with that fragment.
                CountryListFragment fragment = new CountryListFragment();
                fragment.show(LoginActivity.this, getSupportFragmentManager());
                fragment.setOnCountryItemClickListener(new CountryListFragment.OnCountryItemClickListener() {
                    @Override
                    public void onCountryItemClick(String name, String id, int code) {
                        // code arrives as an int; code + "" turns it into the stored string, so 86
                        // becomes "86".
                        phoneArea.setText("+" + code);
                        currentCode = code + "";
                        currentId = id;
                        // The region is decided by the country name here, while onActivityResult
                        // decides by the code "86". Both set areaType 0 for the default region.
                        if (name.equals("中国")) {
                            areaType = 0;
                            if (phoneNumber.getText().toString().trim().length() == 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            }
                        } else {
                            // Any other name switches to the 7-to-11 rule, and the current entry
                            // is re-checked right away.
                            areaType = 1;
                            if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            }
                        }
                    }
                });
            }
        });

        // Clears the entry and reopens the keyboard. EdtListener then sees an empty field and
        // turns the button gray.
        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneClear.setVisibility(View.GONE);
                phoneNumber.setText("");
                phoneNumber.requestFocus();
                // After clearing, focus and keyboard are restored so the user can type at once.
                CommonUtils.showSoftInput(LoginActivity.this);
            }
        });

        // Submit tap. The length and consent rules are the same as for the keyboard action, then
        // phoneIsReg runs.
        inputNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the throttle check, so every tap counts, including taps that
                // ClickUtil.singleClick rejects.
                UmengUtils.btn_clicknext("手机号页面", "");
                // Work goes on only when ClickUtil.singleClick(v) returns true, which keeps rapid
                // taps from starting several phoneIsReg requests.
                if (ClickUtil.singleClick(v)) {
                    if (phoneTitle.getText().toString().equals("手机号登录")) {
                        if (areaType == 0) {
                            if (phoneNumber.getText().toString().trim().length() == 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                                if (dealType == 0) {
                                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                                } else {
                                    phoneIsReg();
                                }
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                showToastMsg("手机号长度与所选地区不符");
                            }
                        } else {
                            if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                                if (dealType == 0) {
                                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                                } else {
                                    phoneIsReg();
                                }
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                showToastMsg("手机号长度与所选地区不符");
                            }
                        }
                    } else {
                        // Account mode: any non-blank entry is sent once consent is given; a blank
                        // entry does nothing.
                        if (phoneNumber.getText().toString().trim().length() > 0) {
                            if (dealType == 0) {
                                showToastMsg("请先勾选下方同意用户协议和隐私政策");
                            } else {
                                phoneIsReg();
                            }
                        }
                    }
                }
            }
        });

        // The consent toggle. Nothing is sent to the server; dealType is only read when the user
        // submits or taps a third-party button.
        deal_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealType == 1) {
                    dealType = 0;
                    deal_switch_icon.setImageResource(R.drawable.deal_unselect);
                } else {
                    dealType = 1;
                    deal_switch_icon.setImageResource(R.drawable.deal_select);
                }
            }
        });

        // Both agreement links open CommonWebActivity with the page address in the "url" extra;
        // the second listener does the same with the privacy page.
        view_deal_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/userAgreement.html"));
            }
        });

        view_deal_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/privacyAgreement.html"));
            }
        });

        // WEIXIN sign-in from the common layout. The checks run in order: consent, then network,
        // then whether the app is installed. Only then does getPlatformInfo run with authListener,
        // and its result reaches UMShareAPI through onActivityResult.
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked first, so an offline user without consent sees the agreement
                // toast, not the network one.
                if (dealType == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        // Without the WEIXIN app, a toast explains and no authorization starts.
                        if (CommonUtils.isWeixinAvilible(LoginActivity.this)) {
                            // getPlatformInfo starts the authorization; the profile map arrives in
                            // authListener.onComplete and goes on to postThirdLoginJustify.
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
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

        // QQ sign-in from the common layout, using the same order of checks as WEIXIN.
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealType == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        // Either the QQ client or the client checked by isTimClientAvailable is
                        // enough; both lead to the same SHARE_MEDIA.QQ call.
                        if (CommonUtils.isQQClientAvailable(LoginActivity.this)) {
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                        } else {
                            if (CommonUtils.isTimClientAvailable(LoginActivity.this)) {
                                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                            } else {
                                ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "您未安装QQ或TIM，请使用其他方式登录");
                            }
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else {
                    showToastMsg("请先点击下方同意用户协议和隐私政策");
                }
            }
        });

        // Switches between phone mode and account-number mode. The title is set before the field
        // text, so the afterTextChanged call that setText triggers already sees the new mode.
        usernameLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going to account mode: the region label and its divider are hidden, and the hint
                // and link text change to match.
                if (phoneTitle.getText().toString().equals("手机号登录")) {
                    phoneTitle.setText("说盒号/靓号登录");
                    phoneDes.setText("已经注册的账号支持使用该登录方式");
                    phoneArea.setVisibility(View.GONE);
                    phoneAreaDivider.setVisibility(View.GONE);
                    phoneNumber.setHint("请输入说盒号/靓号");
                    usernameLogin.setText("用手机号登录");
                    // Prefills the account number saved by phoneIsReg under "user_idhao", or
                    // clears the field when none is stored.
                    if (!PreferencesUtils.getString(LoginActivity.this, "user_idhao", "").equals("")) {
                        phoneNumber.setText(PreferencesUtils.getString(LoginActivity.this, "user_idhao", ""));
                    } else {
                        phoneNumber.setText("");
                    }
                    // Plain text input with up to 100 characters replaces the phone keypad and its
                    // 11-character limit.
                    phoneNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    phoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    // Only a non-empty entry lights the button here; an empty entry keeps whatever
                    // background it had.
                    if (phoneNumber.getText().toString().trim().length() > 0) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    }
                } else {
                    // Back to phone mode: the region controls are shown and the saved "user_phone"
                    // is prefilled.
                    phoneTitle.setText("手机号登录");
                    phoneDes.setText("未注册手机号登录后将自动创建账号");
                    phoneArea.setVisibility(View.VISIBLE);
                    phoneAreaDivider.setVisibility(View.VISIBLE);
                    phoneNumber.setHint("输入手机号");
                    usernameLogin.setText("说盒号/靓号登录");
                    if (!PreferencesUtils.getString(LoginActivity.this, "user_phone", "").equals("")) {
                        phoneNumber.setText(PreferencesUtils.getString(LoginActivity.this, "user_phone", ""));
                    } else {
                        phoneNumber.setText("");
                    }
                    // Restores the phone keypad and the 11-character limit for later typing.
                    phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    // Re-applies the region rule to the prefilled number, so a stored 11-digit
                    // number lights the button at once under the default region.
                    if (areaType == 0) {
                        if (phoneNumber.getText().toString().trim().length() == 11) {
                            nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                        } else {
                            nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        }
                    } else {
                        if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                            nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                        } else {
                            nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        }
                    }
                }
            }
        });

        // The splash image is loaded only after the stored privacy flag equals "1".
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            saveSplashAdvImg();
        }

        // Runs last, after every view, listener and loadingPopup exists, because its branches show
        // the popup and change the one-tap visibility.
        initLogin();

        // Developer switch for the API base address. The typed text replaces ConnectionIp.CURR_API
        // as is, without checks.
        custom_commonapi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(LoginActivity.this)
                        .autoOpenSoftInput(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .asCustom(new CommonEditPopup(LoginActivity.this, "自定义登录域名", "", "请输入登录域名url", "取消", "确定",
                                100, new CommonEditPopup.EditCallListener() {
                            @Override
                            public void sure(String content) {
                                // Assigning the static field alone is not enough;
                                // refreshRetrofitApi lets RetrofitServiceManager rebuild against
                                // the new base address.
                                ConnectionIp.CURR_API = content;
                                // The null check skips the refresh if no manager instance exists;
                                // the new address is still stored.
                                if (RetrofitServiceManager.getInstance() != null) {
                                    RetrofitServiceManager.getInstance().refreshRetrofitApi();
                                }
                                showToastMsg("切换登录域名成功");
                            }

                            @Override
                            public void cancel() {

                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * Runs the two startup requests only once the stored privacy flag equals "1": the third-party
     * visibility check and the emoticon cache sync.
     */
    @Override
    public void initData() {
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            getIsHideThirdLogin();
            getShopEmoticon();
        }
    }

    /**
     * Posted on EventBus when the user accepts the privacy terms. It sets consent to accepted and
     * runs initLogin again, which then takes the carrier-login branches if the stored flag is no
     * longer empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(JustifyPermissionEvent mJustifyPermissionEvent) {
        dealType = 1;
        deal_switch_icon.setImageResource(R.drawable.deal_select);
        // Runs on the main thread because of ThreadMode.MAIN, which initLogin needs for its view
        // and popup calls.
        initLogin();
    }

    /**
     * Forces phone mode from an EventBus post. The texts, visibility and prefill are set like in
     * the usernameLogin handler; the field's input type and length filter are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SwitchToPhoneLogin mSwitchToPhoneLogin) {
        phoneTitle.setText("手机号登录");
        phoneDes.setText("未注册手机号登录后将自动创建账号");
        phoneArea.setVisibility(View.VISIBLE);
        phoneAreaDivider.setVisibility(View.VISIBLE);
        phoneNumber.setHint("输入手机号");
        usernameLogin.setText("说盒号/靓号登录");
        // Uses the last stored "user_phone", which phoneIsReg and the sign-in responses write, or
        // empties the field.
        if (!PreferencesUtils.getString(this, "user_phone", "").equals("")) {
            phoneNumber.setText(PreferencesUtils.getString(this, "user_phone", ""));
        } else {
            phoneNumber.setText("");
        }
        // Re-applies the region rule so the button background matches the prefilled number.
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
     * Builds the one-tap page layout and hands it to SecVerify. It must run before
     * SecVerify.verify, because the SDK reads these settings when it opens the page.
     */
    private void fastLoginStyle() {
        // The offsets and sizes are passed straight to the SDK builder. The agreement texts set
        // wording for each carrier's service agreement plus two custom agreements. Every
        // transition animation is off, and empty_anim is used for start and finish, so the page
        // appears without movement.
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
        // Replaces any earlier settings, including those from fastLoginNoDealStyle, so the last
        // call before verify decides the page layout.
        SecVerify.setUiSettings(mUiSettings);
    }

    /**
     * Bind-mode variant of the one-tap page, used in initLogin state 4. The button reads "一键验证",
     * the switch link reads "切换账号", and the checkbox and agreement text are hidden, so
     * isFastThirdDeal does not change on this page.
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
        // Applied right before verify in state 4, after addCustomViewInFastLoginNoDeal.
        SecVerify.setUiSettings(mUiSettings);
    }

    /**
     * Adds a row of WEIXIN and QQ buttons to the one-tap page. A fresh view is inflated on each
     * call and handed to CustomUIRegister; the "last used" badges follow login_mode as on this
     * screen.
     */
    private void addCustomViewInFastLogin() {
        // Inflated without a parent, so the layout params set below decide how the SDK places it.
        View mCusView = LayoutInflater.from(this).inflate(R.layout.item_fastlogin_thirdway, null);

        ImageView lastlogin_wechat = mCusView.findViewById(R.id.lastlogin_wechat);
        ImageView lastlogin_qq = mCusView.findViewById(R.id.lastlogin_qq);

        LinearLayout wechat_login = mCusView.findViewById(R.id.wechat_login);
        LinearLayout qq_login = mCusView.findViewById(R.id.qq_login);

        // Same badge rule as on this screen: 1 marks WEIXIN, 2 marks QQ.
        if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 1) {
            lastlogin_wechat.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 2) {
            lastlogin_qq.setVisibility(View.VISIBLE);
        }
        // WEIXIN on the carrier page: the page is left open and authListenerAddWx is used, so
        // CommonProgressDialog serves as the loader for the whole chain.
        wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The carrier page's own checkbox, mirrored in isFastThirdDeal, is the consent
                // here; dealType is not read.
                if (isFastThirdDeal == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        if (CommonUtils.isWeixinAvilible(LoginActivity.this)) {
                            // The carrier page stays open during this authorization.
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
        // QQ on the carrier page: the page is closed before authorization, and authListenerAdd
        // (isGet 1) is used.
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastThirdDeal == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        if (CommonUtils.isQQClientAvailable(LoginActivity.this)) {
                            // Set before the page is closed, so an initLogin call in the meantime
                            // shows loadingPopup instead of reopening the carrier flow.
                            isFromVertifyBack = 5;
                            // Closing the page first puts this screen back in front for the
                            // loaders used on the isGet 1 path.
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
        // The custom view is placed with full width and height and bottom alignment.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCusView.setLayoutParams(params);
        List<View> list = new ArrayList<>();
        list.add(mCusView);
        // The registered click listener is empty; each button inside the view handles its own
        // clicks.
        CustomUIRegister.addCustomizedUi(list, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Adds the top bar used on the bind-mode carrier page in state 4. Its back control closes the
     * page and sets isFromVertifyBack to 1.
     */
    private void addCustomViewInFastLoginNoDeal() {
        View mCusView = LayoutInflater.from(this).inflate(R.layout.item_fastbind_toptip, null);

        RelativeLayout back_home = mCusView.findViewById(R.id.back_home);
        // findViewById returns null when the inflated layout has no view with that id, so the
        // listener is attached only if back_home exists.
        if (back_home != null) {
            back_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the flow as handled before closing, so initLogin takes no carrier
                    // branch afterwards.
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
     * Registers a centred custom loading view with the carrier SDK.
     */
    private void addCustomLoadingView() {
        View mLoadingView = LayoutInflater.from(this).inflate(R.layout.sec_verify_demo_loading, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(params);

        // The view is given to CustomUIRegister once, with its layout params already set.
        CustomUIRegister.setCustomizeLoadingView(mLoadingView);
    }

    /**
     * Asks the server how the entered phone or account number should continue, and routes on the
     * reply. 2000 opens PwdLogActivity, 2002 sends a registration code, 2003 sends a login code,
     * 2004 shows the server message in a popup, and anything else shows it as a toast.
     */
    private void phoneIsReg() {
        // Objects.isNull guards the popup calls in this method, although initView always builds
        // loadingPopup before any listener can call here.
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
        // The entry and the optional "&registerType=5" are concatenated into the relative path
        // given to postPhoneJustify. The stored "user_signtoken" goes along, as it does with every
        // request in this class.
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
                            // bytes() reads the whole body; new String(buf) decodes it with the
                            // platform default charset before the JSON is parsed.
                            byte[] buf = responseBody.bytes();
                            String returnMsg = new String(buf);
                            JSONObject jsonObject = new JSONObject(returnMsg);
                            String mCode = jsonObject.get("code").toString();
                            // Code 2000: the entry has a password-login route. login_mode is reset
                            // to 0, so no third-party badge shows later.
                            if ("2000".equals(mCode)) {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                // Resetting login_mode here clears the last-used badge, because
                                // this sign-in goes by phone or account.
                                PreferencesUtils.putInt(LoginActivity.this, "login_mode", 0);
                                // substring(1) drops the leading "+" from the region label, so
                                // "+86" is stored as "86".
                                PreferencesUtils.putString(LoginActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()));
                                // Phone mode saves the entry as "user_phone" and "last_phone" with
                                // login_edittype 4; account mode saves "user_idhao" and
                                // "last_idhao" with type 5. The next screen reads these rather
                                // than the field.
                                if (phoneTitle.getText().toString().equals("手机号登录")) {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 4);
                                    PreferencesUtils.putString(LoginActivity.this, "user_phone", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_phone", phoneNumber.getText().toString());
                                } else {
                                    PreferencesUtils.putInt(LoginActivity.this, "login_edittype", 5);
                                    PreferencesUtils.putString(LoginActivity.this, "user_idhao", phoneNumber.getText().toString());
                                    PreferencesUtils.putString(LoginActivity.this, "last_idhao", phoneNumber.getText().toString());
                                }
                                // PwdLogActivity takes the entry from the preferences written
                                // above; no extras are passed.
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
                                // Code 2002: after the same preference writes, a registration code
                                // is requested, possibly behind a slider check; success opens
                                // RegisterActivity.
                                phoneSendCode();
                            } else if ("2003".equals(mCode)) {
                                // Code 2003 leaves loadingPopup up on purpose: phoneSendCodeNoPwd
                                // shows it again and dismisses it when its own request ends.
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
                                // phoneSendCodeNoPwd reads "user_phonearea" and "user_phone" from
                                // preferences, so the writes just above must come first.
                                phoneSendCodeNoPwd();
                            } else if ("2004".equals(mCode)) {
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                // Code 2004: the server message is shown in a popup that ignores
                                // outside touches and the back key; its confirm callback adds
                                // nothing.
                                new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示", jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                    }
                                })).show();
                            } else {
                                // Any other code: the server's message becomes a toast and the
                                // user stays on this screen.
                                if (!Objects.isNull(loadingPopup)) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that fails to parse only closes the loader; no message is
                            // shown.
                            if (!Objects.isNull(loadingPopup)) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors close the loader and toast the raw throwable text.
                        if (!Objects.isNull(loadingPopup)) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 发送验证码后进入验证码登录页
    private void phoneSendCodeToLog(){
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        // Requests a code for the phone stored in preferences, not the field. It relies on
        // phoneIsReg having stored "user_phonearea" and "user_phone" first. The trailing 2 and 4
        // match phoneSendCodeNoPwd, while phoneSendCode passes 1 and 4.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getString(this,"user_phonearea",""),PreferencesUtils.getString(this,"user_phone",""),2,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // Only 2000 moves on, to CodeLogActivity; other codes toast the server
                            // message.
                            if ("2000".equals(jsonObject.get("code").toString())){
                                startActivity(new Intent(LoginActivity.this,CodeLogActivity.class));
                            }else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // 发送注册验证码（需要时先进行滑块验证）
    private void phoneSendCode() {
        // "isshow_vertifyseek" equal to 1 puts a slider check in front of the request; any other
        // value, including the default 0, sends the code at once.
        int isShow = PreferencesUtils.getInt(LoginActivity.this, "isshow_vertifyseek", 0);
        // Slider branch: the request runs only from the popup's success callback, so a failed or
        // abandoned slide sends nothing.
        if (isShow==1){
            XPopup.Builder builder=new XPopup.Builder(LoginActivity.this)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    .enableDrag(true).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true);
            // The popup can be dragged and closed with the back key but not by an outside touch.
            VertifySeeBarPopup vertifySeeBarPopup=new VertifySeeBarPopup(LoginActivity.this, new VertifySeeBarPopup.VertifyCallBack() {
                @Override
                public void success() {
                    // The slider result is logged before the loader is shown.
                    UmengUtils.picverification("注册验证码",true);
                    if (loadingPopup!=null){
                        loadingPopup.show();
                    }
                    // Unlike the code paths that read preferences, this request takes the region
                    // from the label (without the "+") and the number from the field as they are
                    // now.
                    RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                            .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this,"user_signtoken",""),phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()),phoneNumber.getText().toString(),1,4)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResponseBody>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    if (loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                    try {
                                        String s = new String(responseBody.bytes());
                                        JSONObject jsonObject = new JSONObject(s);
                                        // 2000 opens RegisterActivity; any other code toasts the
                                        // server message.
                                        if ("2000".equals(jsonObject.get("code").toString())){
                                            startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                                        }else {
                                            showToastMsg(jsonObject.get("message").toString());
                                        }
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void fail(int errors) {
                    // A failed slide is only logged; the popup's own handling decides what the
                    // user sees next.
                    UmengUtils.picverification("注册验证码",false);
                }

                @Override
                public void limit() {

                }
            });
            // The request itself waits for the popup's success callback above.
            builder.asCustom(vertifySeeBarPopup).show();
        }else {
            // Direct branch: loadingPopup was dismissed by phoneIsReg before this call and is not
            // shown again, but onNext still dismisses it.
            RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                    .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()),phoneNumber.getText().toString(),1,4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            if (loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            try {
                                String s = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(s);
                                if ("2000".equals(jsonObject.get("code").toString())){
                                    startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                                }else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 发送验证码；返回4000时弹窗确认后清除登录信息并重新进入登录页
    private void phoneSendCodeNoPwd(){
        // Shown before the request and closed in both onNext and onError.
        loadingPopup.show();
        // Reads the region and phone from preferences, which phoneIsReg wrote for code 2003 just
        // before calling here.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getString(this,"user_phonearea",""),PreferencesUtils.getString(this,"user_phone",""),2,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            // 2000 opens CodeLogActivity, where the sent code is entered.
                            if ("2000".equals(code)){
                                startActivity(new Intent(LoginActivity.this,CodeLogActivity.class));
                            }else if ("4000".equals(code)){
                                // The popup is built on AppManager's current activity rather than
                                // this screen. The last argument false keeps its cancel button,
                                // and cancelling does nothing.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }
                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }
                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                            @Override
                                            public void onCreated() {
                                            }
                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒",jsonObject.get("message").toString(),"取消","确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming signs the RongIM session out and
                                                        // disconnects before any local data is cleared.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are captured before the
                                                        // "ACHAT" preferences are cleared and are written
                                                        // back through PreferencesUtils afterwards.
                                                        String currentId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String currentPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences achat = LoginActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = achat.edit();
                                                        // clear() followed by apply() removes every key in
                                                        // the "ACHAT" file in one edit.
                                                        edit.clear();
                                                        edit.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", currentId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", currentPhone);
                                                        // All activities are finished first, then a fresh
                                                        // LoginActivity is started from this context.
                                                        AppManager.AppManager.finishAllActivity();
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    }
                                                }, null, false)
                                        .show();
                            }else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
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
    /**
     * Asks the server whether the third-party rows should show, and saves the answer in
     * isShowThird for the keyboard listener. Errors are ignored, so the rows keep their layout
     * state.
     */
    private void getIsHideThirdLogin(){
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).
                getIsHideThirdLogin(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(LoginActivity.this,"user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())){
                                //showTpLogin为1时显示三方登录按钮，否则隐藏
                                IsHideThirdLogin isHide =new Gson().fromJson(s, IsHideThirdLogin.class);
                                // When data is missing, visibility and isShowThird stay as they
                                // were.
                                if (isHide.getData()!=null){
                                    if (isHide.getData().getShowTpLogin()==1){
                                        isShowThird=1;
                                        deal_switchaddone.setVisibility(View.VISIBLE);
                                        deal_switchaddtwo.setVisibility(View.VISIBLE);
                                    }else{
                                        isShowThird=0;
                                        deal_switchaddone.setVisibility(View.GONE);
                                        deal_switchaddtwo.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                // A code other than 2000 shows the server's message as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are silent here; the screen works without this information.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    /**
     * First server check after a third-party authorization. isGet tells which caller and loader
     * are involved: 0 this screen's buttons with loadingPopup, 1 the carrier-page QQ button with
     * loadingPopup, 2 the carrier-page WEIXIN button with CommonProgressDialog. 2000 leads to a
     * registration bind screen, 2002 to postThirdWxLogin, 2004 to a popup, and other codes to a
     * toast.
     */
    private void postThirdLoginJustify(final String loginMode, final Map<String, String> data, int isGet){
        // Only the loadingPopup callers are handled here; isGet 2 already has the progress dialog
        // from authListenerAddWx.onStart.
        if (isGet==0||isGet==1){
            //弹窗
            if (loadingPopup.isDismiss())
                loadingPopup.show();
        }
        // The openid from the share SDK's profile map identifies the third-party account in every
        // request of this chain.
        String openid=data.get("openid");
        // type defaults to 1; only loginMode "QQ" changes it to 2, so "WEIXIN" and any other value
        // send 1.
        int type=1;
        switch (loginMode){
            case "QQ":
                type=2;
                break;
        }
        final int ttype=type;
        // Sends the stored sign token, the openid and the type; the reply decides between
        // registering and signing in.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postThirdLoginJustify(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),openid,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                                // Code 2000: the account can be registered. The profile fields are
                                // saved under "thirdreg_*" keys for later registration, then
                                // ThirdBindCommonLoginActivity opens with isThirdReg 1.
                                if ("2000".equals(code) ){
                                //可以注册
                                String headUrl=data.get("profile_image_url");
                                String name=data.get("screen_name");
                                // login_mode now records the platform, which also drives the "last
                                // used" badge and postThirdReg's request.
                                PreferencesUtils.putInt(LoginActivity.this,"login_mode",ttype);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_openid",openid);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_avatar",headUrl);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_name",name);
                                // Only isGet 1 closes loadingPopup here. For isGet 0 it stays up
                                // until onPause runs as the new activity comes to the front.
                                if (isGet==1){
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                // mode works out equal to ttype for every loginMode: "QQ" gives 2
                                // and anything else 1.
                                int mode=1;
                                switch (loginMode){
                                    case "WEIXIN":
                                        mode=1;
                                        break;
                                    case "QQ":
                                        mode=2;
                                        break;
                                }
                                // registerType carries the platform and isThirdReg 1 marks the
                                // registration route.
                                startActivity(new Intent(LoginActivity.this,ThirdBindCommonLoginActivity.class).putExtra("openid",openid).putExtra("registerType",mode).putExtra("isThirdReg",1));
                                } else if ("2002".equals(code)){
                                //则登录
                                postThirdWxLogin(loginMode,data,isGet);
                            }else if ("2004".equals(code)){
                                    // Code 2004: the matching loader is closed and the server
                                    // message is shown in a popup that ignores touches outside and
                                    // the back key.
                                    if (isGet==2){
                                        CommonProgressDialog.dismissProgressDialog();
                                    }else if (loadingPopup.isShow()){
                                        loadingPopup.dismiss();
                                    }
                                    new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                            .asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示", jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                @Override
                                                public void sure() {

                                                }
                                            })).show();
                            } else {
                                // Other codes: close the loader for this caller, then toast the
                                // server message.
                                if (isGet==2){
                                    CommonProgressDialog.dismissProgressDialog();
                                }else {
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse or read failures close the loader and toast the exception
                            // text.
                            if (isGet==2){
                                CommonProgressDialog.dismissProgressDialog();
                            }else {
                                if (loadingPopup.isShow())
                                    loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors use the same loader choice as the parse failures.
                        if (isGet==2){
                            CommonProgressDialog.dismissProgressDialog();
                        }else {
                            if (loadingPopup.isShow()){
                                loadingPopup.dismiss();
                            }
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Registers a third-party account from the "thirdreg_*" values saved by postThirdLoginJustify,
     * the phone that postFastBindGetPhone stored in "thirdreg_phone", and the "share_uid" read
     * from the clipboard by getPasteString. On 2000 it stores the new session and opens
     * MainActivity with isLogReg 5.
     */
    private void postThirdReg(int isGet){
        // login_mode defaults to 1 if it was never stored.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).
                postThirdReg(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getInt(this,"login_mode",1),PreferencesUtils.getString(this,"thirdreg_openid",""),PreferencesUtils.getString(this,"thirdreg_name",""),PreferencesUtils.getString(this,"thirdreg_avatar",""),PreferencesUtils.getString(this,"thirdreg_phone",""),2,PreferencesUtils.getString(this,"share_uid",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The progress dialog is closed as soon as a response arrives, whatever
                        // its code.
                        CommonProgressDialog.dismissProgressDialog();
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())){
                                ThirdLoginCallBack callBack = new Gson().fromJson(s, ThirdLoginCallBack.class);
                                // A 2000 reply without data ends here with no navigation and no
                                // message.
                                if (callBack.getData()!=null){
                                    //如果我的账号绑定了手机号，就把手机号信息传递下去，如果没绑定，直接传空
                                    if (callBack.getData().getCellphone()!=null){
                                        PreferencesUtils.putString(LoginActivity.this,"user_phone",callBack.getData().getCellphone());
                                    }else {
                                        PreferencesUtils.putString(LoginActivity.this,"user_phone","");
                                    }
                                    // The zone is stored as the region code, as phoneIsReg does
                                    // with the "+" removed.
                                    PreferencesUtils.putString(LoginActivity.this,"user_phonearea",callBack.getData().getZone());
                                    //记录密码是否为空
                                    if (callBack.getData().getPasswordHashIsEmpty()==1)
                                        PreferencesUtils.putString(LoginActivity.this,"user_pwd","1");
                                    else
                                        PreferencesUtils.putString(LoginActivity.this,"user_pwd","");
                                    //三方绑定情况（微信，QQ）
                                    if (callBack.getData().getWxOpenid()!=null){
                                        // wx_isbind is 1 only for a non-null, non-empty id; null
                                        // and "" both store 0. qq_isbind follows the same rule
                                        // below.
                                        if (!callBack.getData().getWxOpenid().equals("")){
                                            //微信号已绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",1);
                                        }else {
                                            //微信号未绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",0);
                                        }
                                    }else {
                                        PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",0);
                                    }
                                    if (callBack.getData().getQqOpenid()!=null){
                                        if (!callBack.getData().getQqOpenid().equals("")){
                                            //QQ号已绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",1);
                                        }else {
                                            //QQ号未绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",0);
                                        }
                                    }else {
                                        PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",0);
                                    }
                                    PreferencesUtils.putString(LoginActivity.this,"user_name",callBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this,"nick_name",callBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this,"user_avatar",callBack.getData().getAvatar());
                                    // user_token takes the RongIM key from the reply, and
                                    // user_signtoken takes the token that every later request in
                                    // this class sends.
                                    PreferencesUtils.putString(LoginActivity.this,"user_token",callBack.getData().getRongCloudKey());
                                    PreferencesUtils.putString(LoginActivity.this,"user_signtoken",callBack.getData().getToken());
                                    // The sign-in time is stored in epoch milliseconds.
                                    PreferencesUtils.putLong(LoginActivity.this,"last_time",System.currentTimeMillis());
                                    PreferencesUtils.putString(LoginActivity.this,"user_id",callBack.getData().getUserId());
                                    showToastMsg("登录成功");
                                    // Every tracked activity is finished before MainActivity
                                    // starts; the intent still uses this activity as its context.
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class).putExtra("isLogReg",5));
                                }
                            }else {
                                // For failures, only the isGet 1 path closes loadingPopup; the
                                // progress dialog is already closed at the top of onNext.
                                if (isGet==1){
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures close loadingPopup only for isGet 1 and show nothing.
                            if (isGet==1){
                                if (loadingPopup.isShow())
                                    loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors close the progress dialog and toast the throwable text.
                        CommonProgressDialog.dismissProgressDialog();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    // 三方登录
    private void postThirdWxLogin(String loginMode, Map<String, String> map, int loadType) {

        // Signs in a third-party account that the server says exists. loadType has the same
        // meaning as isGet in postThirdLoginJustify. The server checks for a bound phone: with one
        // the user reaches MainActivity, without one the user is sent to
        // ThirdBindCommonLoginActivity to bind.
        String profile_image_url = map.get("profile_image_url");
        String screen_name = map.get("screen_name");
        String openid = map.get("openid");
        // "open_id" is saved before the request, so it is stored even if sign-in fails.
        PreferencesUtils.putString(LoginActivity.this, "open_id", openid);

        // 1 for "WEIXIN", 2 for "QQ"; any other loginMode keeps 1.
        int isshowddd = 1;
        switch (loginMode) {
            case "WEIXIN":
                isshowddd = 1;
                break;
            case "QQ":
                isshowddd = 2;
                break;
            default:
        }
        // Saved for initLogin state 4, which hands them to the bind-mode carrier page.
        loginModett = isshowddd;
        openidtt = openid;

        //   1=微信，2=qq
        RetrofitServiceManager.getInstance()
                .create(LogAndReg_Interface.class)
                .justifyIsBindPhone(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""), openid, isshowddd, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // loadType 2 closes the progress dialog and 0 closes loadingPopup as soon
                        // as a response arrives. loadType 1 keeps loadingPopup up until a branch
                        // below closes it.
                        if (loadType == 2) {
                            CommonProgressDialog.dismissProgressDialog();
                        } else {
                            if (loadType == 0) {
                                loadingPopup.dismiss();
                            }
                        }

                        try {
                            String bodysstring = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(bodysstring);
                            String code = obj.get("code").toString();
                            // 2000 means signed in: the session is stored first, then the phone
                            // decides where to go.
                            if ("2000".equals(code)) {

                                ThirdLoginCallBack thirdLoginCallBack = new Gson().fromJson(bodysstring, ThirdLoginCallBack.class);
                                // The platform is logged and written to login_mode, so the badge
                                // reflects this sign-in.
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "登录成功");
                                    PreferencesUtils.putInt(LoginActivity.this, "login_mode", 1);
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "登录成功");
                                    PreferencesUtils.putInt(LoginActivity.this, "login_mode", 2);
                                }
                                // A 2000 reply without data falls through to the "账号异常" popup at
                                // the end of this branch.
                                if (thirdLoginCallBack.getData() != null) {

                                    // A null cellphone is stored as "" so later reads never see a
                                    // missing value.
                                    if (thirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", thirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_phonearea", thirdLoginCallBack.getData().getZone());
                                    // user_pwd "1" marks an account with no password set; "" means
                                    // one exists.
                                    if (thirdLoginCallBack.getData().getPasswordHashIsEmpty() == 1) {//没有设置密码
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "1");
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "");
                                    }
                                    if (thirdLoginCallBack.getData().getWxOpenid() != null) {
                                        if (!thirdLoginCallBack.getData().getWxOpenid().equals("")) {
                                            PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 0);
                                    }
                                    if (thirdLoginCallBack.getData().getQqOpenid() != null) {
                                        if (!thirdLoginCallBack.getData().getQqOpenid().equals("")) {
                                            PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 0);
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_name", thirdLoginCallBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this, "nick_name", thirdLoginCallBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this, "user_avatar", thirdLoginCallBack.getData().getAvatar());
                                    // The RongIM key and the request sign token are refreshed from
                                    // the reply, as in postThirdReg.
                                    PreferencesUtils.putString(LoginActivity.this, "user_token", thirdLoginCallBack.getData().getRongCloudKey());
                                    PreferencesUtils.putString(LoginActivity.this, "user_signtoken", thirdLoginCallBack.getData().getToken());
                                    PreferencesUtils.putLong(LoginActivity.this, "last_time", System.currentTimeMillis());

                                    // A phone that is non-null and non-empty completes sign-in at
                                    // once; null or "" both go to the bind screen.
                                    if (thirdLoginCallBack.getData().getCellphone() != null) {
                                        // Only this case writes the real user id, so a session
                                        // without a bound phone keeps user_id empty.
                                        if (!thirdLoginCallBack.getData().getCellphone().equals("")) {
                                            PreferencesUtils.putString(LoginActivity.this, "user_id", thirdLoginCallBack.getData().getUserId());
                                            showToastMsg("登录成功");
                                            AppManager.AppManager.finishAllActivity();
                                            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                                        } else {
                                            // user_id stays empty and the id waits in
                                            // "tempuser_id" until postThirdBindFastLogin gets 2000
                                            // and copies it into user_id.
                                            PreferencesUtils.putString(LoginActivity.this, "user_id", "");
                                            PreferencesUtils.putString(LoginActivity.this, "tempuser_id", thirdLoginCallBack.getData().getUserId());
                                            // loadType 1 is the only case whose loader is still
                                            // showing at this point.
                                            if (loadType == 1) {
                                                if (loadingPopup.isShow()) {
                                                    loadingPopup.dismiss();
                                                }
                                            }
                                            int modes = 1;
                                            switch (loginMode) {
                                                case "WEIXIN":
                                                    modes = 1;
                                                    break;
                                                case "QQ":
                                                    modes = 2;
                                                    break;
                                                default:
                                            }
                                            // fromType 1 marks this bind route, unlike the
                                            // isThirdReg route from postThirdLoginJustify.
                                            startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", openid).putExtra("registerType", modes).putExtra("fromType", 1));
                                        }
                                    } else {
                                        // Same as the empty-phone branch above, for a reply whose
                                        // cellphone field is null.
                                        PreferencesUtils.putString(LoginActivity.this, "user_id", "");
                                        PreferencesUtils.putString(LoginActivity.this, "tempuser_id", thirdLoginCallBack.getData().getUserId());
                                        if (loadType == 1) {
                                            if (loadingPopup.isShow()) {
                                                loadingPopup.dismiss();
                                            }
                                        }
                                        int modes = 1;
                                        switch (loginMode) {
                                            case "WEIXIN":
                                                modes = 1;
                                                break;
                                            case "QQ":
                                                modes = 2;
                                                break;
                                            default:
                                        }
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", openid).putExtra("registerType", modes).putExtra("fromType", 1));
                                    }
                                } else {
                                    // No data in a 2000 reply: the loader is closed for loadType 1
                                    // and a notice is shown on AppManager's current activity.
                                    if (loadType == 1) {
                                        if (loadingPopup.isShow()) {
                                            loadingPopup.dismiss();

                                        }
                                    }
                                    // Single-button notice (the final true hides cancel);
                                    // confirming does nothing else.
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
                                                    return false;
                                                }
                                            }) .asConfirm("提醒", "账号异常", "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, true)
                                            .show();
                                }
                            } else if ("4001".equals(code)) {

                                // Code 4001 is only logged to analytics. No toast is shown, and
                                // the loadType 1 loader stays until onPause or another path closes
                                // it.
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "失败原因:" + obj.get("message").toString());
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "失败原因:" + obj.get("message").toString());
                                }
                            } else {
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "失败原因:" + obj.get("message").toString());
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "失败原因:" + obj.get("message").toString());
                                }
                                // Other codes: log, close the loadType 1 loader, toast the server
                                // message.
                                if (loadType == 1) {
                                    if (loadingPopup.isShow()) {
                                        loadingPopup.dismiss();

                                    }
                                }
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException e) {
                            // JSON failures are logged as a parse failure; only loadType 1 closes
                            // its loader here.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "数据解析失败");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "数据解析失败");
                            }
                            if (loadType == 1) {
                                if (loadingPopup.isShow()) {
                                    loadingPopup.dismiss();

                                }
                            }
                        } catch (IOException e) {

                            // Read failures are handled the same way as JSON failures.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "数据解析失败");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "数据解析失败");
                            }
                            if (loadType == 1) {
                                if (loadingPopup.isShow()) {
                                    loadingPopup.dismiss();

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's text is matched against substrings to choose the
                        // analytics reason; the toast at the end still shows the raw text.
                        String errorMsg = e.toString();
                        // Checked before the generic null test further down, because this text
                        // also contains "Null" and would otherwise be logged as a lost network.
                        if (errorMsg.contains("java.lang.NullPointerException: interceptor")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "账号被封");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "账号被封");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("504")) {
                            // Status checks need both "retrofit" and the number. An error text
                            // containing "retrofit" and "502" is logged as a 502; one with
                            // "retrofit" alone falls to the unknown-server reason further down.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误504~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误504~");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("502")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误502~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误502~");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("404")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误404~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误404~");
                            }
                        } else if (errorMsg.contains("Timeout")) {//连接超时
                            // "Timeout" is tested before plain "retrofit", so any timeout text
                            // gets the timeout reason.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络连接超时，请重试");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络连接超时，请重试");
                            }
                        } else if (errorMsg.contains("retrofit")) {
                            // Any remaining text containing "retrofit" is logged as an unknown
                            // server error.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器未知错误");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器未知错误");
                            }
                        } else if (errorMsg.contains("Null") || errorMsg.contains("null") || errorMsg.contains("NULL")) {
                            // Any spelling of "null" is logged as a lost network, after the
                            // specific cases above.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else if (errorMsg.contains("Connet") || errorMsg.contains("Failed")) {
                            // "Connet" and "Failed" are matched as they stand; they and
                            // "Unlikely"-free "Unable" below log the same lost-network reason.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else if (errorMsg.contains("Unable")) {
                            // "Unable" also maps to the lost-network reason.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else {
                            // Any text matching none of the cases is logged as an unknown server
                            // error.
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器未知错误");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器未知错误");
                            }
                        }


                        // Unlike onNext, errors close loadingPopup for loadType 0 and 1 alike,
                        // checking isShow first.
                        if (loadType == 2) {
                            CommonProgressDialog.dismissProgressDialog();
                        } else {
                            if (loadingPopup.isShow()) {
                                loadingPopup.dismiss();

                            }
                        }
                        // The user sees the raw throwable text whatever reason was logged.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps button above the soft keyboard by scrolling root. While the keyboard is up and the
     * button is covered, root is scrolled. The listener stays for the life of the screen, so root
     * scrolls back and the rows show again when the keyboard hides.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // Runs on every global layout pass, so it reacts both to the keyboard opening and to later
        // layout changes while it is open. For example, with screenHeight 2000 and a visible
        // bottom of 1200, the difference 800 exceeds 2000/3 = 666, so the keyboard counts as
        // shown.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //先获取根view的视觉高度
                Rect rect = new Rect();
                // The visible frame shrinks by the keyboard's height, so rect.bottom marks the
                // keyboard's top edge.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();
                //计算出root view的视觉高度底部和键盘顶部的距离
                int heightDifference = screenHeight - rect.bottom;

                // 一般键盘的高度大于屏幕1/3，所以可以用这种方法来判断键盘状态
                boolean isKeyboardShown = (heightDifference > screenHeight / 3);

                // The one-third threshold separates a keyboard from shorter insets such as a
                // navigation bar.
                if (isKeyboardShown) {//键盘处于弹出状态
                    // The agreement row is hidden to free space while typing; the else branch
                    // restores it.
                    deal_switchadd.setVisibility(View.GONE);
                    //获取button在窗口中的位置坐标。
                    int[] location = new int[2];
                    // Window coordinates match rect's frame, so the two bottoms can be compared
                    // directly.
                    button.getLocationInWindow(location);
                    //计算button的最底部坐标
                    int buttomOfIndexButton = location[1] + button.getHeight();
                    //如果root视觉view的最底部不在button底部之下，则说明button超出了root view的可视范围并且被键盘覆盖
                    boolean isButtonHide = rect.bottom - buttomOfIndexButton <= 0;

                    // Example: button bottom 1250, visible bottom 1200, density 3. Covered height
                    // is 50 plus dpToPx(20) = 60, so the root scrolls by 110.
                    if (isButtonHide) {//如果被键盘覆盖，则通过设置root view在y轴滑动的方式，将button顶上去
                        //需要滑动的距离为button被覆盖的部分再加20dp
                        mButtonHeight = buttomOfIndexButton - rect.bottom + dpToPx(20);
                        //滚动视图
                        root.scrollTo(0, mButtonHeight);

                    }
                } else {

                    // Each layout pass re-applies isShowThird, so the server's choice wins over
                    // any other visibility change to these rows.
                    if (isShowThird == 1) {
                        deal_switchaddone.setVisibility(View.VISIBLE);
                        deal_switchaddtwo.setVisibility(View.VISIBLE);
                    } else {
                        deal_switchaddone.setVisibility(View.GONE);
                        deal_switchaddtwo.setVisibility(View.GONE);
                    }
                    // The root is reset to 0 after the rows return, so the layout settles at its
                    // unscrolled position.
                    deal_switchadd.setVisibility(View.VISIBLE);
                    //说明键盘处于隐藏状态
                    root.scrollTo(0, 0);
                }
            }

        };
        // The observer comes from root rather than the window, so the listener stays attached
        // while root's view tree exists.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * Rounds density × dp to the nearest pixel; at density 2.75, 20 dp becomes 55 px.
     */
    private int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Loads the stored splash image into splash_advadd if that view exists and a value is stored.
     * When loading succeeds it records which image was shown. Any exception is swallowed, so a
     * failure only leaves the view empty.
     */
    private void saveSplashAdvImg() {

        try {

            // The null check covers layouts that have no splash_advadd view.
            ImageView splash_advadd = (ImageView) findViewById(R.id.splash_advadd);
            if (splash_advadd != null) {
                if (!PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "").equals("")) {


                    // Glide.with throws for a destroyed activity, so loading is skipped once this
                    // screen is destroyed.
                    if (!isDestroyed()) {
                        // Uses full disk caching and the memory cache. Both listener methods
                        // return false, so Glide still sets the result or the error on the target.
                        Glide.with(this).load(PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log.e("33", "登录页加载广告图失败:" + e.getMessage());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.e("33", "登录页加载广告图完毕");
                                        // Records the stored value with "1" appended; a stored
                                        // value "abc" is saved as "abc1".
                                        PreferencesUtils.putString(LoginActivity.this, "isshow_advimg", PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "") + "1");
                                        return false;
                                    }
                                })

                                .into(splash_advadd);


                    }


                }

            }
        } catch (Exception e) {

        }
    }

    /*手机号一键登录*/
    private void postFastLogin(String appid, String accessToken, String name) {
        // Trades the carrier result for a session. The parameters appid, accessToken and name
        // receive the SecVerify token, opToken and operator in that order. 2000 opens
        // MainActivity, 2002 opens PerfectInfoActivity after a short delay, 4000 disables the
        // account and restarts the sign-in screen, 2004 shows a popup, and other codes toast.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postFastLogin(HeaderConfig.getInstance().getSystem(),
                        appid,
                        accessToken,
                        name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Both loaders are closed first, since a one-tap attempt may have
                            // shown either one.
                            loadingPopup.dismiss();
                            CommonProgressDialog.dismissProgressDialog();
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            String status = jsonObject.get("code").toString();
                            // 2000: the returned profile is stored the same way as in the
                            // third-party paths, with user_id written directly.
                            if ("2000".equals(status)) {//成功
                                UmengUtils.login("本机号码一键登录", "登录成功");
                                ThirdLoginCallBack mThirdLoginCallBack = new Gson().fromJson(jsonStringtest, ThirdLoginCallBack.class);
                                // A 2000 reply without data ends here: no navigation and no
                                // message.
                                if (mThirdLoginCallBack.getData() != null) {
                                    if (mThirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", mThirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                    /*区代码*/
                                    PreferencesUtils.putString(LoginActivity.this, "user_phonearea", mThirdLoginCallBack.getData().getZone());
                                    if (mThirdLoginCallBack.getData().getPasswordHashIsEmpty() == 1) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "1");
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "");
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_id", mThirdLoginCallBack.getData().getUserId());
                                    PreferencesUtils.putString(LoginActivity.this, "user_name", mThirdLoginCallBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this, "nick_name", mThirdLoginCallBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this, "user_avatar", mThirdLoginCallBack.getData().getAvatar());
                                    PreferencesUtils.putString(LoginActivity.this, "user_token", mThirdLoginCallBack.getData().getRongCloudKey());
                                    PreferencesUtils.putString(LoginActivity.this, "user_signtoken", mThirdLoginCallBack.getData().getToken());
                                    PreferencesUtils.putLong(LoginActivity.this, "last_time", System.currentTimeMillis());
                                    showToastMsg("登录成功");
                                    AppManager.AppManager.finishAllActivity();
                                    // isLogReg 6 marks a one-tap sign-in for MainActivity, where
                                    // the third-party paths pass 5.
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 6));//一键登录进来
                                }
                            } else if ("2002".equals(status)) {//该手机号未绑定过用户
                                // 2002: login_mode 3 records the one-tap route, which shows no
                                // badge on this screen.
                                PreferencesUtils.putInt(LoginActivity.this, "login_mode", 3);
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                ThirdLoginCallBack mThirdLoginCallBack = new Gson().fromJson(jsonStringtest, ThirdLoginCallBack.class);
                                if (mThirdLoginCallBack.getData() != null) {
                                    if (mThirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", mThirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                }
                                // State 5 is set while the carrier page closes; the delayed task
                                // sets it back to 0.
                                isFromVertifyBack = 5;
                                SecVerify.finishOAuthPage();//授权页隐藏
                                // Posted on the main thread, where onNext runs; after 500 ms the
                                // new activity starts, giving the carrier page time to close
                                // first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reset to 0 so the next initLogin call prefetches again.
                                        isFromVertifyBack = 0;
                                        if (loadingPopup != null) {
                                            if (loadingPopup.isShow()) {
                                                loadingPopup.dismiss();
                                            }
                                        }
                                        // isFromFastLogin "1" tells PerfectInfoActivity that it
                                        // was reached by one-tap.
                                        startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class)
                                                .putExtra("isFromFastLogin", "1"));//一键登录进来
                                    }
                                }, 500);
                            } else if ("4000".equals(status)) {//账号被禁用
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                // The 4000 sign-out runs only when AppManager reports a current
                                // activity, because that activity supplies the context for the
                                // preference calls.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();

                                    // client_id and last_phone are captured before the clear and
                                    // written back after it, as in phoneSendCodeNoPwd.
                                    String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                    // Called after the local data is reset and before the sign-in
                                    // screen restarts.
                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else if ("2004".equals(status)) {
                                // 2004 shows the server message in a popup that ignores outside
                                // touches and the back key.
                                new XPopup.Builder(LoginActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示"
                                                , jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                            @Override
                                            public void sure() {

                                            }
                                        })).show();
                            } else {//其余报错
                                // Other codes are logged with the server message, which is also
                                // shown as a toast.
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Parse failures are only logged; both loaders were already closed at
                            // the top of onNext.
                            UmengUtils.login("本机号码一键登录", "失败原因:数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The same substring classification as in postThirdWxLogin, logged under
                        // the one-tap label.
                        String error = throwable.toString();
                        // 超时的异常信息为：java.net.SocketTimeoutException
                        // 网络异常信息为：java.net.ConnectException
                        if (error.contains("java.lang.NullPointerException: interceptor")) {
                            // Checked before the generic null test, since this text also contains
                            // "Null".
                            UmengUtils.login("本机号码一键登录", "失败原因:账号被封");
                        } else if (error.contains("retrofit") && error.contains("504")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误504~");
                        } else if (error.contains("retrofit") && error.contains("502")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误502~");
                        } else if (error.contains("retrofit") && error.contains("404")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误404~");
                        } else if (error.contains("Timeout")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络连接超时，请重试");
                        } else if (error.contains("retrofit")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器未知错误");
                        } else if (error.contains("Null") || error.contains("null") || error.contains("NULL")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else if (error.contains("Connet") || error.contains("Failed")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else if (error.contains("Unable")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器未知错误");
                        }
                        // Errors thrown while dismissing are swallowed, so the toast below always
                        // runs.
                        try {
                            loadingPopup.dismiss();
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {
                        }
                        // The raw throwable text is shown whatever reason was logged.
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks the server to clear remote history, then finishes sign-in. Any response body counts as
     * done, because onNext does not read it; isFromPhone is passed on as MainActivity's isLogReg.
     * On error the loader closes and the user stays here.
     */
    private void clearRemoteHistory(int isFromPhone) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sent with the sign token that postThirdWxLogin stored.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .clearRemoteHistory(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // onNext goes to MainActivity without reading the body, so any reply that
                        // reaches here counts as success.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg("登录成功");
                        AppManager.AppManager.finishAllActivity();
                        // isFromPhone becomes isLogReg; postThirdBindFastLogin passes 5.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", isFromPhone));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only close the loader; no message is shown and no navigation
                        // happens.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Uses the bind-mode carrier result to fetch the device's phone number. isFromWho 1 stores it
     * in "thirdreg_phone" and registers through postThirdReg; any other value checks it through
     * thirdBindCommonCheck. If data is missing, isFromVertifyBack becomes 2 and the user is sent
     * to ThirdBindCommonLoginActivity. The id parameter carries the openid.
     */
    private void postFastBindGetPhone(String appid, String accessToken, String name, String id, int loginType, int isFromWho, int isFromPhone) {
        // appid, accessToken and name carry token, opToken and operator from VerifyResult;
        // loginType is the platform (1 or 2).
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postFastBindGetPhone(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""),
                        appid,
                        accessToken,
                        name,
                        loginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                ThirdBindGetPhoneCallBack mThirdBindGetPhoneCallBack = new Gson().fromJson(jsonStringtest, ThirdBindGetPhoneCallBack.class);
                                if (mThirdBindGetPhoneCallBack.getData() != null) {
                                    // phonett keeps the fetched number for the steps after this
                                    // one.
                                    phonett = "" + mThirdBindGetPhoneCallBack.getData().getCellphone();
                                    // The carrier page call in initLogin state 4 passes isFromWho
                                    // 0, which takes the else branch.
                                    if (isFromWho == 1) {
                                        PreferencesUtils.putString(LoginActivity.this, "thirdreg_phone", phonett);
                                        postThirdReg(isFromPhone);
                                    } else {
                                        // isFromPhone passes through unchanged to
                                        // thirdBindCommonCheck and then postThirdBindFastLogin.
                                        thirdBindCommonCheck("" + mThirdBindGetPhoneCallBack.getData().getCellphone(), loginType, id, isFromWho, isFromPhone);
                                    }
                                } else {/*缺少data字段时提示并跳转其他绑定方式*/
                                    // No data: the dialog closes and the carrier page closes.
                                    CommonProgressDialog.dismissProgressDialog();
                                    // State 2 makes the next initLogin call reopen the carrier
                                    // page after a one-second delay.
                                    isFromVertifyBack = 2;
                                    SecVerify.finishOAuthPage();//授权页隐藏
                                    if (!isDestroyed()) {
                                        ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "手机号获取失败,请尝试其他方式绑定手机号");
                                        // registerType here comes from the stored login_mode,
                                        // defaulting to 0 if nothing was stored.
                                        int PreLoginIndext = PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0);
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", id).putExtra("registerType", PreLoginIndext));
                                    }
                                }
                            } else if ("4000".equals(status)) {//账号被禁用
                                // 4000 resets the session the same way as the one-tap 4000 branch
                                // and restarts LoginActivity.
                                CommonProgressDialog.dismissProgressDialog();
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();

                                    String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                // Other codes toast the server message after closing the dialog.
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Parse failures only close the dialog.
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors thrown while dismissing are swallowed so the toast still runs.
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {

                        }
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks the server whether cellPhone may be bound to the third-party account given by id and
     * loginType. 2000 proceeds to postThirdBindFastLogin, 2002 closes the carrier page with state
     * 3, 4000 offers a sign-out, and other codes toast.
     */
    private void thirdBindCommonCheck(String cellPhone, int loginType, String id, int isFromWho, int isFromPhone) {
        // This check goes through UserInfo_Interface, while the other requests here use
        // LogAndReg_Interface or Msg_Interface.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""),
                        cellPhone,
                        loginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            String status = jsonObject.get("code").toString();
                            // The dialog stays up on 2000; postThirdBindFastLogin closes it when
                            // its own reply arrives.
                            if ("2000".equals(status)) {/*可以操作一键绑定*/
                                postThirdBindFastLogin(cellPhone, id, loginType, isFromWho, isFromPhone);
                            } else if ("2002".equals(status)) {
                                // 2002 only closes the dialog and the page. No message is shown;
                                // state 3 makes the next initLogin call flash the loader for 500
                                // ms.
                                CommonProgressDialog.dismissProgressDialog();
                                // Set before finishOAuthPage, so the state is in place by the time
                                // the page is gone.
                                isFromVertifyBack = 3;
                                SecVerify.finishOAuthPage();//授权页隐藏
                            } else if ("4000".equals(status)) {/*账号已被禁用*/
                                CommonProgressDialog.dismissProgressDialog();
                                // The confirm popup is built on AppManager's current activity,
                                // with its cancel button kept (last argument false).
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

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
                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // On confirm, the RongIM session is signed out
                                                        // before local data is reset.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        // Read before the clear below, which drops login_mode.
                                                        int PreLoginIndext = PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0);
                                                        getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                                        CommonUtils.disableAccount();
                                                        // Unlike the other disabled branches, confirming
                                                        // here routes to ThirdBindCommonLoginActivity with
                                                        // the stored openid, not back to LoginActivity.
                                                        // disableAccount has emptied AppManager's stack, so this screen is the context.
                                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", id).putExtra("registerType", PreLoginIndext));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Other codes toast the server message after closing the dialog.
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {

                        }
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /********************************** 第三方联合登陆 **********************************/
    //第三方登录绑定一键登录
    private void postThirdBindFastLogin(String token, String openid, int third_type, int is_bind, int isrebind) {

        // Completes binding of the third-party account. The token parameter receives the phone
        // number from thirdBindCommonCheck. On 2000 the user id waiting in "tempuser_id" is
        // promoted to user_id, and the first success for the MMKV store also clears remote
        // history. On 4000 the account is disabled and the sign-in screen restarts.
        LogAndReg_Interface postDao = RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class);
        // The request sends the sign token, the phone, a fixed 1, the platform type and the
        // openid.
        Observable<ResponseBody> observable = postDao.postThirdBindFastLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""), token, 1, third_type, openid);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The dialog is closed before the body is read, so it is gone whatever
                            // the code.
                            CommonProgressDialog.dismissProgressDialog();
                            byte[] byteArray = responseBody.bytes();
                            String rspStr = new String(byteArray);
                            //获得服务器返回的json,并解析json
                            Log.e("33", "判断是否第三方登录绑定一键登录成功:" + rspStr);
                            JSONObject jsonObject = new JSONObject(rspStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Promotes the id that postThirdWxLogin saved when no phone was
                                // bound.
                                PreferencesUtils.putString(LoginActivity.this, "user_id", PreferencesUtils.getString(LoginActivity.this, "tempuser_id", ""));
                                // MMKV's "is_firstclear" decides whether remote history is
                                // cleared; 0, the default when absent, means not yet.
                                int is_firstclear = MMKV.defaultMMKV().decodeInt("is_firstclear", 0);
                                if (is_firstclear == 0) {
                                    // The flag is written before clearRemoteHistory runs, so the
                                    // clear is requested at most once per MMKV store even if that
                                    // request fails.
                                    MMKV.defaultMMKV().encode("is_firstclear", 1);
                                    clearRemoteHistory(5);
                                } else {
                                    // Later successes skip the clear and finish sign-in directly
                                    // with isLogReg 5.
                                    showToastMsg("登录成功");
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                                }
                            } else if ("4000".equals(code)) {
                                // Same 4000 reset as in the other paths: RongIM sign-out, "ACHAT"
                                // cleared with client_id and last_phone kept, the account disabled
                                // and the sign-in screen restarted.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();
                                    String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    SharedPreferences muserInfoDB = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor muserInfoDBeit = muserInfoDB.edit();
                                    muserInfoDBeit.clear();//清空
                                    muserInfoDBeit.apply();//确定
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                // Other codes toast the server message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception ae) {
                        }
                        showToastMsg(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Once the privacy flag is "1", each resume logs a page view and schedules a clipboard read
     * for a share id.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Before the privacy flag is set, resuming neither logs nor reads the clipboard.
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            UmengUtils.pageview_signup("手机号页面", "");
            // Posting to the decor view queues the read after the current frame; getPasteString
            // waits another second. Recent Android versions return clipboard contents only once
            // the window has focus.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    getPasteString();
                }
            });
        }

    }

    /**
     * Reads the clipboard for a sharer's id between the markers "uid" and "diu" and stores it as
     * "share_uid", which postThirdReg sends. Exceptions thrown while scheduling are printed and
     * otherwise ignored.
     */
    private void getPasteString() {
        try {
            // A one-second delay on a Handler bound to the main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A null service ends the task silently.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取粘贴板服务
                    if (cmb == null) {
                        //为空直接退出
                    } else {
                        // Without a primary clip, or with a clip that has no items, nothing is
                        // read.
                        if (cmb.hasPrimaryClip()) {
                            ClipData clipData = cmb.getPrimaryClip();//获取粘贴板数据
                            if (clipData == null || clipData.getItemCount() <= 0) {
                                //数据为空 直接退出
                            } else {
                                CharSequence text = clipData.getItemAt(0).getText();
                                if (text == null) {
                                    //为空 返回
                                } else {
                                    // Text that contains the stored "last_usersercret" value is
                                    // skipped; while that value is empty, all text is examined.
                                    if (PreferencesUtils.getString(LoginActivity.this, "last_usersercret", "").equals("") ||
                                            !text.toString().contains(PreferencesUtils.getString(LoginActivity.this, "last_usersercret", ""))) {
                                        // Both markers must be present. indexOf finds the first of
                                        // each.
                                        if (text.toString().contains("uid") && text.toString().contains("diu")) {
                                            // Requires at least one character between the markers.
                                            // For "xxuid123diuyy", "uid" is at 2 and "diu" at 8;
                                            // since 8 > 5, the id is substring(5, 8) = "123".
                                            if (text.toString().indexOf("diu") > text.toString().indexOf("uid") + 3) {
                                                LogUtil.showLog("分享的人uid:" + text.toString().substring(text.toString().indexOf("uid") + 3, text.toString().indexOf("diu")));
                                                // Each matching clip overwrites "share_uid", so the
                                                // most recent match wins.
                                                PreferencesUtils.putString(LoginActivity.this, "share_uid", text.toString().substring(text.toString().indexOf("uid") + 3, text.toString().indexOf("diu")));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置隐私之后登录初始化操作
     */
    private void initLogin() {
        // isInitLogin is set first, then the stored privacy flag decides between the privacy popup
        // and the carrier-login states.
        isInitLogin=1;
        // With no privacy answer stored, the popup cannot be dismissed by an outside touch or the
        // back key, and no carrier work starts.
        if (PreferencesUtils.getString(this, "isshow_secret", "").equals("")) {
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(new ShowSecretPopup(this))
                    .show();
        } else {
            // "iscan_fastlogin" must be 1 for any carrier branch. Otherwise the screen goes
            // straight to the common layout.
            if (PreferencesUtils.getInt(this, "iscan_fastlogin", 0) == 1) {
                // State 0, a fresh screen: the page is prefetched with preVerify, and its failure
                // hides fastloginGoto. Success leaves the layout as it is.
                if (isFromVertifyBack == 0) {

                    // The same SDK settings as the manual path: the page is not auto-closed and
                    // the timeout is 2000 ms.
                    SecVerify.autoFinishOAuthPage(false);
                    SecVerify.setTimeOut(2000);
                    // preVerify only prepares; no page opens until verify is called from
                    // fastloginGoto or state 2.
                    SecVerify.preVerify(new OperationCallback<Void>() {


                        @Override
                        public void onComplete(Void aVoid) {

                        }

                        @Override
                        public void onFailure(VerifyException e) {
                            // Prefetch failed, so the way back to one-tap is hidden.
                            fastloginGoto.setVisibility(View.GONE);
                        }
                    });


                } else if (isFromVertifyBack == 2) {
                    // State 2: reopens the carrier page after a one-second delay. MMKV
                    // "vertify_iscan" picks the route: 1 calls verify directly; 2, which is also
                    // the default when the key is absent, and every other value prefetch on a
                    // worker thread first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The default 2 means a missing key takes the prefetch route.
                            int isCheckFastLogin = MMKV.defaultMMKV().decodeInt("vertify_iscan", 2);
                            // Route 1: no prefetch. The custom view, style, callbacks and verify
                            // are set up directly on the main thread.
                            if (isCheckFastLogin == 1) {
                                // Shown before verify; the countdown below is the fallback that
                                // closes it.
                                if (loadingPopup != null) loadingPopup.show();
                                isSupportFastLogin = 1;
                                SecVerify.autoFinishOAuthPage(false);
                                SecVerify.setTimeOut(2000);
                                //加自定义控件
                                addCustomViewInFastLogin();
                                fastLoginStyle();
                                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                                    @Override
                                    public void initCallback(OAuthPageEventResultCallback cb) {
                                        cb.pageOpenCallback(new PageOpenedCallback() {
                                            @Override
                                            public void handle() {
                                                UmengUtils.pageview_signup("一键登录页面", "");
                                            }
                                        });
                                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                                            @Override
                                            public void handle() {
                                                UmengUtils.btn_clicknext("一键登录页面", "");
                                            }
                                        });
                                        cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                                            @Override
                                            public void handle(boolean b) {
                                                if (b) isFastThirdDeal = 1;
                                                else isFastThirdDeal = 0;

                                            }
                                        });
                                        cb.pageCloseCallback(new PageClosedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                    }

                                });

                                // These callbacks match the manual path, but on fallback they also
                                // hide waitLoadingContainer.
                                SecVerify.verify(new VerifyCallback() {

                                    @Override
                                    public void onOtherLogin() {
                                        //关闭页面
                                        SecVerify.finishOAuthPage();
                                        isFromVertifyBack = 1;
                                        // The visibility rule is the same as the manual path's,
                                        // plus hiding the waiting view.
                                        if (isSupportFastLogin == 1) {
                                            waitLoadingContainer.setVisibility(View.GONE);
                                            fastloginWay.setVisibility(View.GONE);
                                            fastloginGoto.setVisibility(View.VISIBLE);
                                            commonloginWay.setVisibility(View.VISIBLE);
                                        } else {
                                            waitLoadingContainer.setVisibility(View.GONE);
                                            fastloginWay.setVisibility(View.GONE);
                                            fastloginGoto.setVisibility(View.GONE);
                                            commonloginWay.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onUserCanceled() {
                                        isFromVertifyBack = 1;
                                        if (isSupportFastLogin == 1) {
                                            waitLoadingContainer.setVisibility(View.GONE);
                                            fastloginWay.setVisibility(View.GONE);
                                            fastloginGoto.setVisibility(View.VISIBLE);
                                            commonloginWay.setVisibility(View.VISIBLE);
                                        } else {
                                            waitLoadingContainer.setVisibility(View.GONE);
                                            fastloginWay.setVisibility(View.GONE);
                                            fastloginGoto.setVisibility(View.GONE);
                                            commonloginWay.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onComplete(VerifyResult data) {
                                        // A token arrived: with a network, sign-in goes through
                                        // postFastLogin; offline, the page closes and a notice
                                        // shows.
                                        isSupportFastLogin = 1;
                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                                        } else {
                                            // Offline: state 1 and the page is closed, so no
                                            // carrier branch repeats.
                                            CommonProgressDialog.dismissProgressDialog();
                                            isFromVertifyBack = 1;
                                            SecVerify.finishOAuthPage();

                                            new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                    return false;
                                                }
                                            })
                                                    .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {


                                                                }
                                                            }, null, true)
                                                    .show();


                                        }
                                    }

                                    @Override
                                    public void onFailure(VerifyException e) {
                                        // Verify failure on this route also switches to the common
                                        // layout with fastloginGoto hidden, before the notice.
                                        Log.e("33", "onFailure44");
                                        fastloginWay.setVisibility(View.GONE);
                                        fastloginGoto.setVisibility(View.GONE);
                                        commonloginWay.setVisibility(View.VISIBLE);

                                        if (loadingPopup != null && loadingPopup.isShow())
                                            loadingPopup.dismiss();
                                        CommonProgressDialog.dismissProgressDialog();
                                        isFromVertifyBack = 1;
                                        SecVerify.finishOAuthPage();
                                        new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                return false;
                                            }
                                        })
                                                .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {


                                                            }
                                                        }, null, true)
                                                .show();
                                        // Cleared after the notice; fastloginGoto has already been
                                        // hidden just above.
                                        isSupportFastLogin = 0;
                                    }
                                });
                                // The same 2.5-second fallback for loadingPopup as the manual
                                // path.
                                try {
                                    cdtLogin = new CountDownTimer(2500, 2500) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            if (loadingPopup != null && loadingPopup.isShow())
                                                loadingPopup.dismiss();
                                        }
                                    }.start();
                                } catch (Exception e) {

                                }

                            } else if (isCheckFastLogin == 2) {
                                // Route 2 (and the default): the loader shows and
                                // isSupportFastLogin is set to 1 before the worker starts.
                                if (loadingPopup != null) loadingPopup.show();
                                isSupportFastLogin = 1;
                                // preVerify starts from a worker thread. Its callbacks may arrive
                                // off the main thread, so the UI changes below go through
                                // runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Same SDK settings as the other routes, applied from the
                                        // worker thread.
                                        SecVerify.autoFinishOAuthPage(false);
                                        SecVerify.setTimeOut(2000);
                                        // Prefetch succeeded: the custom view, style and page
                                        // callbacks are registered, then verify opens the page.
                                        SecVerify.preVerify(new OperationCallback<Void>() {


                                            @Override
                                            public void onComplete(Void aVoid) {
                                                // Confirms support again, since this success shows
                                                // the device can use one-tap.
                                                isSupportFastLogin = 1;
                                                //加自定义控件
                                                addCustomViewInFastLogin();
                                                fastLoginStyle();
                                                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                                                    @Override
                                                    public void initCallback(OAuthPageEventResultCallback cb) {
                                                        cb.pageOpenCallback(new PageOpenedCallback() {
                                                            @Override
                                                            public void handle() {
                                                                UmengUtils.pageview_signup("一键登录页面", "");
                                                            }
                                                        });
                                                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                                                            @Override
                                                            public void handle() {
                                                                UmengUtils.btn_clicknext("一键登录页面", "");
                                                            }
                                                        });
                                                        cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                                                            @Override
                                                            public void handle(boolean b) {
                                                                if (b) isFastThirdDeal = 1;
                                                                else
                                                                    isFastThirdDeal = 0;
                                                            }
                                                        });
                                                        cb.pageCloseCallback(new PageClosedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });

                                                    }
                                                });
                                                // The verify callbacks match route 1, except that
                                                // view changes are wrapped in runOnUiThread.
                                                SecVerify.verify(new VerifyCallback() {

                                                    @Override
                                                    public void onOtherLogin() {
                                                        SecVerify.finishOAuthPage();
                                                        isFromVertifyBack = 1;
                                                        // Visibility changes must run on the main thread,
                                                        // and this callback may arrive elsewhere.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isSupportFastLogin == 1) {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.VISIBLE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.GONE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onUserCanceled() {
                                                        isFromVertifyBack = 1;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isSupportFastLogin == 1) {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.VISIBLE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.GONE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onComplete(VerifyResult data) {
                                                        isSupportFastLogin = 1;
                                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                                                        } else {
                                                            CommonProgressDialog.dismissProgressDialog();
                                                            isFromVertifyBack = 1;
                                                            SecVerify.finishOAuthPage();

                                                            new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                                    return false;
                                                                }
                                                            })
                                                                    .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                                            new OnConfirmListener() {
                                                                                @Override
                                                                                public void onConfirm() {


                                                                                }
                                                                            }, null, true)
                                                                    .show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(VerifyException e) {
                                                        Log.e("33", "onFailure55");
                                                        // Failure handling matches route 1, moved onto the
                                                        // main thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                CommonProgressDialog.dismissProgressDialog();
                                                                fastloginWay.setVisibility(View.GONE);
                                                                fastloginGoto.setVisibility(View.GONE);
                                                                commonloginWay.setVisibility(View.VISIBLE);

                                                                if (loadingPopup != null && loadingPopup.isShow())
                                                                    loadingPopup.dismiss();
                                                                isFromVertifyBack = 1;
                                                                SecVerify.finishOAuthPage();

                                                                new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                                        return false;
                                                                    }
                                                                })
                                                                        .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                                                new OnConfirmListener() {
                                                                                    @Override
                                                                                    public void onConfirm() {


                                                                                    }
                                                                                }, null, true)
                                                                        .show();
                                                                isSupportFastLogin = 0;
                                                            }
                                                        });
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(VerifyException e) {
                                                // Prefetch failed: support is cleared, the common
                                                // layout shows, and the waiting view and both
                                                // loaders close, all on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Zero here keeps fastloginGoto hidden on later
                                                        // fallbacks.
                                                        isSupportFastLogin = 0;
                                                        fastloginWay.setVisibility(View.GONE);
                                                        fastloginGoto.setVisibility(View.GONE);
                                                        commonloginWay.setVisibility(View.VISIBLE);
                                                        waitLoadingContainer.setVisibility(View.GONE);

                                                        if (loadingPopup != null && loadingPopup.isShow())
                                                            loadingPopup.dismiss();
                                                        CommonProgressDialog.dismissProgressDialog();
                                                    }
                                                });

                                            }
                                        });


                                    }
                                }).start();
                                // Started on the main thread right after the worker; it does not
                                // wait for preVerify.
                                try {
                                    cdtLogin = new CountDownTimer(2500, 2500) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            if (loadingPopup != null && loadingPopup.isShow())
                                                loadingPopup.dismiss();
                                        }
                                    }.start();
                                } catch (Exception e) {

                                }
                            } else {
                                // Any other "vertify_iscan" value runs the same steps as route 2.
                                if (loadingPopup != null) loadingPopup.show();
                                isSupportFastLogin = 1;
                                // The same worker-thread prefetch as route 2, with the same
                                // callbacks.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        SecVerify.autoFinishOAuthPage(false);
                                        SecVerify.setTimeOut(2000);
                                        SecVerify.preVerify(new OperationCallback<Void>() {


                                            @Override
                                            public void onComplete(Void aVoid) {
                                                isSupportFastLogin = 1;
                                                //加自定义控件
                                                addCustomViewInFastLogin();
                                                fastLoginStyle();
                                                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                                                    @Override
                                                    public void initCallback(OAuthPageEventResultCallback cb) {
                                                        cb.pageOpenCallback(new PageOpenedCallback() {
                                                            @Override
                                                            public void handle() {
                                                                UmengUtils.pageview_signup("一键登录页面", "");
                                                            }
                                                        });
                                                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                                                            @Override
                                                            public void handle() {
                                                                UmengUtils.btn_clicknext("一键登录页面", "");
                                                            }
                                                        });
                                                        cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });
                                                        cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                                                            @Override
                                                            public void handle(boolean b) {
                                                                if (b) isFastThirdDeal = 1;
                                                                else isFastThirdDeal = 0;
                                                            }
                                                        });
                                                        cb.pageCloseCallback(new PageClosedCallback() {
                                                            @Override
                                                            public void handle() {

                                                            }
                                                        });

                                                    }
                                                });
                                                SecVerify.verify(new VerifyCallback() {

                                                    @Override
                                                    public void onOtherLogin() {
                                                        SecVerify.finishOAuthPage();
                                                        isFromVertifyBack = 1;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isSupportFastLogin == 1) {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.VISIBLE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.GONE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onUserCanceled() {
                                                        isFromVertifyBack = 1;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isSupportFastLogin == 1) {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.VISIBLE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    waitLoadingContainer.setVisibility(View.GONE);
                                                                    fastloginWay.setVisibility(View.GONE);
                                                                    fastloginGoto.setVisibility(View.GONE);
                                                                    commonloginWay.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onComplete(VerifyResult data) {
                                                        isSupportFastLogin = 1;
                                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                                                        } else {
                                                            CommonProgressDialog.dismissProgressDialog();
                                                            isFromVertifyBack = 1;
                                                            SecVerify.finishOAuthPage();

                                                            new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                                    return false;
                                                                }
                                                            })
                                                                    .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                                            new OnConfirmListener() {
                                                                                @Override
                                                                                public void onConfirm() {


                                                                                }
                                                                            }, null, true)
                                                                    .show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(VerifyException e) {
                                                        Log.e("33", "onFailure66");
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                CommonProgressDialog.dismissProgressDialog();
                                                                fastloginWay.setVisibility(View.GONE);
                                                                fastloginGoto.setVisibility(View.GONE);
                                                                commonloginWay.setVisibility(View.VISIBLE);

                                                                if (loadingPopup != null && loadingPopup.isShow())
                                                                    loadingPopup.dismiss();
                                                                isFromVertifyBack = 1;
                                                                SecVerify.finishOAuthPage();

                                                                new XPopup.Builder(LoginActivity.this).setPopupCallback(new XPopupCallback() {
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
                                                                        return false;
                                                                    }
                                                                })
                                                                        .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                                                                new OnConfirmListener() {
                                                                                    @Override
                                                                                    public void onConfirm() {


                                                                                    }
                                                                                }, null, true)
                                                                        .show();
                                                                isSupportFastLogin = 0;
                                                            }
                                                        });
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(VerifyException e) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        isSupportFastLogin = 0;
                                                        fastloginWay.setVisibility(View.GONE);
                                                        fastloginGoto.setVisibility(View.GONE);
                                                        commonloginWay.setVisibility(View.VISIBLE);
                                                        waitLoadingContainer.setVisibility(View.GONE);

                                                        if (loadingPopup != null && loadingPopup.isShow())
                                                            loadingPopup.dismiss();
                                                        CommonProgressDialog.dismissProgressDialog();
                                                    }
                                                });

                                            }
                                        });


                                    }
                                }).start();
                                try {
                                    cdtLogin = new CountDownTimer(2500, 2500) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            if (loadingPopup != null && loadingPopup.isShow())
                                                loadingPopup.dismiss();
                                        }
                                    }.start();
                                } catch (Exception e) {

                                }
                            }

                        }
                    }, 1000);
                    // Reset to 0 as soon as the delayed task is posted, before it runs. The task's
                    // callbacks later set it to 1, so the value reads 0 only in between.
                    isFromVertifyBack = 0;
                } else if (isFromVertifyBack == 3) {
                    // State 3: set to 1 first, then loadingPopup is flashed for 500 ms with an
                    // empty follow-up task.
                    isFromVertifyBack = 1;
                    if (loadingPopup != null) {
                        loadingPopup.show();
                        // delayDismissWith closes the popup after the delay and then runs the
                        // task, which does nothing here.
                        loadingPopup.delayDismissWith(500, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } else if (isFromVertifyBack == 4) {
                    // State 4: shows the loader for 1.5 seconds, then opens the bind-mode carrier
                    // page with the no-agreement style and the top-bar view.
                    isFromVertifyBack = 1;
                    if (loadingPopup != null) {
                        loadingPopup.show();
                        // The page setup runs only after the loader closes, 1500 ms later.
                        loadingPopup.delayDismissWith(1500, new Runnable() {
                            @Override
                            public void run() {
                                // The same SDK settings as the other routes.
                                SecVerify.autoFinishOAuthPage(false);
                                SecVerify.setTimeOut(2000);
                                // The bind-mode pair: the top bar from
                                // addCustomViewInFastLoginNoDeal and the style from
                                // fastLoginNoDealStyle.
                                addCustomViewInFastLoginNoDeal();
                                fastLoginNoDealStyle();
                                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                                    @Override
                                    public void initCallback(OAuthPageEventResultCallback cb) {
                                        cb.pageOpenCallback(new PageOpenedCallback() {
                                            @Override
                                            public void handle() {
                                                UmengUtils.pageview_signup("一键登录页面", "");
                                            }
                                        });
                                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                                            @Override
                                            public void handle() {
                                                UmengUtils.btn_clicknext("一键登录页面", "");
                                            }
                                        });
                                        cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });
                                        // The checkbox is hidden in this style, and its callback
                                        // leaves isFastThirdDeal as it was.
                                        cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                                            @Override
                                            public void handle(boolean b) {


                                            }
                                        });
                                        cb.pageCloseCallback(new PageClosedCallback() {
                                            @Override
                                            public void handle() {

                                            }
                                        });

                                    }
                                });
                                // Bind-mode callbacks: leaving or failing sends the user to
                                // ThirdBindCommonLoginActivity with the saved openid and platform;
                                // success fetches the phone through postFastBindGetPhone.
                                SecVerify.verify(new VerifyCallback() {

                                    @Override
                                    public void onOtherLogin() {
                                        //关闭页面
                                        SecVerify.finishOAuthPage();
                                        // "切换账号" was chosen: the page closes and the manual bind
                                        // screen opens with openidtt and loginModett.
                                        isFromVertifyBack = 1;
                                        // openidtt and loginModett were stored by
                                        // postThirdWxLogin.
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                .putExtra("openid", openidtt)
                                                .putExtra("registerType", loginModett));
                                    }

                                    @Override
                                    public void onUserCanceled() {
                                        // Cancelling resets local state. The listed keys are read,
                                        // the "ACHAT" file is cleared, the keys are written back,
                                        // and "has_exit" is set to "1".
                                        isFromVertifyBack = 1;
                                        // Every preserved value is read before the clear below,
                                        // which empties the "ACHAT" file.
                                        int login_mode = PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0);
                                        String client_id = PreferencesUtils.getString(LoginActivity.this, "client_id", "");
                                        String device_id = PreferencesUtils.getString(LoginActivity.this, "device_id", "");
                                        String last_phone = PreferencesUtils.getString(LoginActivity.this, "last_phone", "");
                                        String api_interface = PreferencesUtils.getString(LoginActivity.this, "api_interface", "");
                                        String showsecret = PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "");
                                        String splash_imgdata = PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "");
                                        String splash_showcurr = PreferencesUtils.getString(LoginActivity.this, "splash_showcurr", "");
                                        int splash_showtime = PreferencesUtils.getInt(LoginActivity.this, "splash_showtime", 0);
                                        long splash_showinter = PreferencesUtils.getLong(LoginActivity.this, "splash_showinter", 0);
                                        int splash_imgdataaddadd = PreferencesUtils.getInt(LoginActivity.this, "splash_imgdataaddadd", 0);
                                        int splash_countertime = PreferencesUtils.getInt(LoginActivity.this, "splash_countertime", 3);
                                        int iscan_fastlogin = PreferencesUtils.getInt(LoginActivity.this, "iscan_fastlogin", 0);

                                        // Mode 0 is MODE_PRIVATE.
                                        SharedPreferences sharedPreferences_here = getSharedPreferences("ACHAT", 0);
                                        SharedPreferences.Editor editor_share = sharedPreferences_here.edit();
                                        editor_share.clear();
                                        editor_share.apply();

                                        PreferencesUtils.putString(LoginActivity.this, "client_id", client_id);
                                        // After a third-party sign-in (login_mode 1 or 2) the
                                        // saved last_phone is dropped, so the field is not
                                        // prefilled next time. For login_mode 2, "last_phone" is
                                        // written as "".
                                        if (login_mode == 1 || login_mode == 2) {
                                            PreferencesUtils.putString(LoginActivity.this, "last_phone", "");
                                        } else {
                                            PreferencesUtils.putString(LoginActivity.this, "last_phone", last_phone);
                                        }
                                        PreferencesUtils.putString(LoginActivity.this, "api_interface", api_interface);
                                        // "has_exit" is set to "1" here; the other preserved
                                        // values are written back unchanged.
                                        PreferencesUtils.putString(LoginActivity.this, "has_exit", "1");
                                        PreferencesUtils.putString(LoginActivity.this, "device_id", device_id);
                                        PreferencesUtils.putInt(LoginActivity.this, "login_mode", login_mode);
                                        PreferencesUtils.putString(LoginActivity.this, "isshow_secret", showsecret);
                                        PreferencesUtils.putString(LoginActivity.this, "splash_imgdata", splash_imgdata);
                                        PreferencesUtils.putString(LoginActivity.this, "splash_showcurr", splash_showcurr);
                                        PreferencesUtils.putInt(LoginActivity.this, "splash_showtime", splash_showtime);
                                        PreferencesUtils.putLong(LoginActivity.this, "splash_showinter", splash_showinter);
                                        PreferencesUtils.putInt(LoginActivity.this, "splash_imgdataaddadd", splash_imgdataaddadd);
                                        PreferencesUtils.putInt(LoginActivity.this, "splash_countertime", splash_countertime);
                                        PreferencesUtils.putInt(LoginActivity.this, "iscan_fastlogin", iscan_fastlogin);

                                    }


                                    @Override
                                    public void onComplete(VerifyResult data) {
                                        // Success: with a network, postFastBindGetPhone gets the
                                        // phone with isFromWho 0, which leads to
                                        // thirdBindCommonCheck.
                                        isSupportFastLogin = 1;
                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                            // openidtt serves as the account id and loginModett as
                                            // the platform type; the last two arguments are 0.
                                            postFastBindGetPhone(data.getToken(), data.getOpToken(), data.getOperator(), openidtt, loginModett, 0, 0);
                                        } else {
                                            // Offline falls back to the manual bind screen.
                                            CommonProgressDialog.dismissProgressDialog();
                                            startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                    .putExtra("openid", openidtt)
                                                    .putExtra("registerType", loginModett));


                                        }
                                    }

                                    @Override
                                    public void onFailure(VerifyException e) {

                                        // Verify failure also opens the manual bind screen,
                                        // without showing any notice.
                                        CommonProgressDialog.dismissProgressDialog();
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                .putExtra("openid", openidtt)
                                                .putExtra("registerType", loginModett));

                                    }
                                });
                            }
                        });
                        // Started right after the 1.5-second flash is scheduled, so this
                        // 2.5-second fallback fires about one second after the page setup begins.
                        try {
                            cdtLogin = new CountDownTimer(2500, 2500) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (loadingPopup != null && loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                            }.start();
                        } catch (Exception e) {

                        }
                    }
                } else if (isFromVertifyBack == 5) {
                    // State 5 only shows loadingPopup and is not reset, so every later initLogin
                    // call shows it again until another path changes the value.
                    if (loadingPopup != null) loadingPopup.show();
                } else if (isFromVertifyBack == 6) {
                    // State 6: set to 1, then the failure notice is shown, but only if one-tap has
                    // been marked as supported.
                    isFromVertifyBack = 1;
                    // A zero isSupportFastLogin skips the notice, because the common layout
                    // already stands in.
                    if (isSupportFastLogin != 0) {
                        new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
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
                                return false;
                            }
                        })
                                .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {


                                            }
                                        }, null, true)
                                .show();
                    }

                } else {
                    // State 1 and any other value not handled above are reset to 0, so the next
                    // initLogin call prefetches again.
                    isFromVertifyBack = 0;
                }
            } else {//不支持一键登录
                // One-tap is off for this install: support is cleared and only the common layout
                // shows.
                isSupportFastLogin = 0;
                waitLoadingContainer.setVisibility(View.GONE);
                fastloginWay.setVisibility(View.GONE);
                fastloginGoto.setVisibility(View.GONE);
                commonloginWay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取所有表情包信息
     */

    private void getShopEmoticon() {
        // Syncs the local emoticon cache with the server's list. On 2000 a new thread does the
        // Room work: undownloaded entries are deleted, unknown type ids are inserted, and cached
        // ids the server no longer lists are deleted. Errors are ignored.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getShopEmoticon(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            final String content = new String(responseBody.bytes());
                            Log.e("33", "获取表情包:" + content);
                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.get("code").toString();
                            // Any other code, or an unparsable body, leaves the cache untouched.
                            if ("2000".equals(code)) {

                                try {

                                    // Room queries are blocking, so the sync runs on its own
                                    // thread rather than the main thread where onNext runs.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //有效的表情包
                                            ShopEmoticon shopEmoticon = new Gson().fromJson(content, ShopEmoticon.class);
                                            //删除所有未下载的表情包
                                            AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().deleteUnDownload();


                                            // deleteUnDownload runs even when the server list is
                                            // empty; in that case downloaded entries stay and
                                            // nothing is inserted.
                                            if (shopEmoticon.getData() != null && shopEmoticon.getData().size() > 0) {
                                                //需要存储的表情包列表
                                                List<ShopEmoticonCache> list = new ArrayList<>();

                                                //接口所有表情包的typeid
                                                List<Integer> idList = new ArrayList<>();
                                                //遍历接口返回的新的表情包列表
                                                for (int i = 0; i < shopEmoticon.getData().size(); i++) {
                                                    //获取所有表情包的id
                                                    idList.add(shopEmoticon.getData().get(i).getTypeId());
                                                    //查询本地缓存表情包
                                                    List<ShopEmoticonCache> emoticonCaches = AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().getEmoticonById(shopEmoticon.getData().get(i).getTypeId());
                                                    //本地没有缓存过则保存
                                                    if (emoticonCaches == null) {//返回null，则保存
                                                        // A type id with no cached row (a null or empty
                                                        // result) becomes a new entry. Cached undownloaded
                                                        // rows were deleted above, so a listed one is
                                                        // inserted again.
                                                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                        list.add(shopEmoticonCache);
                                                    } else if (emoticonCaches.size() == 0) {//返回空列表
                                                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                        list.add(shopEmoticonCache);
                                                    }
                                                }

                                                // All new entries are inserted in one insertAll
                                                // call, only when there are any.
                                                if (list.size() > 0) {
                                                    synchronized (this) {
                                                        AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().insertAll(list);
                                                    }
                                                }

                                                //获取本地所有表情包
                                                List<ShopEmoticonCache> allList = AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().getAll();

                                                // Example: server ids [1, 2], cache [2, 3]. Entry 1
                                                // is inserted above, and 3 is deleted here because
                                                // it is not in idList.
                                                if(allList != null){
                                                    for (int i = 0;i<allList.size();i++){
                                                        if(allList.get(i) != null){
                                                            // idList holds every type id from the reply, so only
                                                            // rows the server dropped are deleted.
                                                            if(!idList.contains(allList.get(i).typeId)){
                                                                AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().deleteById(allList.get(i).typeId);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    });
                                    // The catch only covers starting the thread; errors inside run
                                    // are not caught here.
                                    thread.start();
                                } catch (Exception e) {
                                    Log.e("33", "存储表情包异常:" + e.toString());
                                }
                            }

                        } catch (JSONException | IOException e) {

                        }
                    }

                    // Request errors are ignored; the cache stays as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Cancels the latest countdown and closes loadingPopup whenever the screen leaves the
     * foreground, including when another activity opens on top.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only the last started timer is cancelled, since cdtLogin holds just one reference.
        if (cdtLogin != null) {
            cdtLogin.cancel();
        }

        // Closing here also ends the loaders that the isGet 0 and loadType 1 paths leave up while
        // they navigate away.
        if (loadingPopup != null) {
            if (loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
        }

    }

    /**
     * Back does not close this screen: the whole task goes to the background and the login screen
     * stays in place.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // moveTaskToBack(true) works from any activity in the task; returning true consumes
            // the key.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles two request codes, then forwards the result to the share SDK once the privacy flag
     * is "1", and finally calls super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4368 with data carries an AreaCodeModel extra. Its tel value replaces
        // currentCode and the "+code" label.
        if (requestCode == 4368 && data != null) {
            AreaCodeModel areaCodeModel = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            currentCode = areaCodeModel.getTel();
            phoneArea.setText("+" + currentCode);

            // Here the region is decided by code, so "86" gives areaType 0 and any other code
            // gives 1.
            if (currentCode.equals("86")) {
                areaType = 0;
            } else {
                areaType = 1;
            }

            // The region rule is applied to the current entry, as in the country picker listener.
            if (areaType == 0) {
                if (phoneNumber.getText().toString().trim().length() == 11) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            }


        }

        // A RESULT_OK for request 11101 sets the state to 1, so the next initLogin call takes no
        // carrier branch.
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            isFromVertifyBack = 1;
        }

        // The third-party authorizations started by getPlatformInfo get their result only through
        // this forward; it is skipped until the privacy flag is "1".
        if (PreferencesUtils.getString(this, "isshow_secret", "").equals("1")) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

        // super runs last, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregisters from EventBus after super.onDestroy; the check avoids unregistering an instance
     * that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the subscriber methods from being called on a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 手机号监听
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The clear button shows whenever the field has any text, spaces included.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                // 有内容，显示清除按钮
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                // 无内容，隐藏
                phoneClear.setVisibility(View.GONE);
            }


        }

        /**
         * Recomputes the submit background after each edit, using the same rules as the submit
         * handlers: phone mode applies the region rule, account mode accepts any non-blank entry.
         */
        @Override
        public void afterTextChanged(Editable s) {

            // The mode comes from the title text, so a switch in the usernameLogin handler takes
            // effect on the next edit.
            if (phoneTitle.getText().toString().equals("手机号登录")) {
                if (areaType == 0) {
                    if (phoneNumber.getText().toString().trim().length() == 11) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    } else {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    }
                } else {
                    if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    } else {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    }
                }
            } else {
                // Account mode: non-blank lights the button and blank turns it gray.
                if (phoneNumber.getText().toString().trim().length() > 0) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            }


        }
    }
}
