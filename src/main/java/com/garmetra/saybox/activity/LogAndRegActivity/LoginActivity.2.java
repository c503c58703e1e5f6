package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.commonlogin_way)
    LinearLayout commonloginWay;
    @BindView(R.id.fastlogin_way)
    LinearLayout fastloginWay;
    @BindView(R.id.commonlogin_goto)
    TextView commonloginGoto;
    @BindView(R.id.fastlogin_goto)
    TextView fastloginGoto;
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_area_divider)
    View phoneAreaDivider;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;
    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.phone_des)
    TextView phoneDes;
    @BindView(R.id.username_login)
    TextView usernameLogin;
    @BindView(R.id.next_background)
    View nextBackground;
    @BindView(R.id.input_next)
    RelativeLayout inputNext;
    @BindView(R.id.deal_switch)
    LinearLayout deal_switch;
    @BindView(R.id.deal_switch_icon)
    ImageView deal_switch_icon;
    @BindView(R.id.view_deal_one)
    TextView view_deal_one;
    @BindView(R.id.view_deal_two)
    TextView view_deal_two;
    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;
    @BindView(R.id.qq_login)
    LinearLayout qqLogin;
    @BindView(R.id.lastlogin_wechat)
    ImageView lastloginWechat;
    @BindView(R.id.lastlogin_qq)
    ImageView lastloginQq;
    @BindView(R.id.custom_commonapi)
    TextView custom_commonapi;

    /**
     * Index 1 is the id and index 2 the dialing code, copied into currentId and currentCode at
     * startup. Index 0 is the display name.
     */
    private static final String[] DEFAULT_COUNTRY = new String[]{"\u4e2d\u56fd", "42", "86"};

    /**
     * 1 means the agreement box is ticked, which is the default. Every login entry (IME next,
     * inputNext, WeChat, QQ) refuses to proceed while it is 0.
     */
    private int dealType = 1;
    private CountDownTimer cdtLogin;
    private BasePopupView loadingPopup;
    /**
     * 0 applies the exact-11-digit rule, 1 applies the 7-to-11 rule. Only the country picker
     * changes it.
     */
    private int areaType = 0;
    private String currentId = "";
    private String currentCode = "";
    /**
     * Set to 1 when the one-tap page opens or verify completes, and reset to 0 on failure.
     * Controls whether the "back to one-tap" link stays visible after switching to the common
     * login layout.
     */
    private int isSupportFastLogin = 0;
    /**
     * Set to 1 on every path that leaves the one-tap page without logging in.
     */
    private int isFromVertifyBack = 0;
    /**
     * Mirrors the checkbox on the one-tap page, independently of dealType. Starts at 1.
     */
    private int isFastThirdDeal = 1;

    @Override
    public void initView() {

        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A single instance is reused for every one-tap attempt.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        buttonBeyondKeyboardLayout(canmoveContainer, inputNext);

        phoneNumber.addTextChangedListener(new EdtListener());
        phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    // The title text doubles as the mode flag. Exactly "手机号登录" means phone mode;
                    // any other title means account-number mode. The texts set in the
                    // usernameLogin handler must stay identical to the ones compared here and in
                    // inputNext.
                    if (phoneTitle.getText().toString().equals("手机号登录")) {
                        if (phoneNumber.getText().toString().equals("")) {
                            showToastMsg("手机号不能为空哦");
                        } else if (phoneNumber.getText().toString().length() > 11) {
                            showToastMsg("手机号最多可输入11位哦");
                        } else if (areaType == 0) {
                            // areaType 0 requires exactly 11 trimmed characters. The button
                            // background is re-tinted on every attempt, so it matches the latest
                            // check even when the consent toast blocks phoneIsReg().
                            if (phoneNumber.getText().toString().trim().length() == 11) {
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
                        } else {
                            // Any other region accepts 7 to 11 trimmed characters inclusive. For
                            // example, 6 fails and 7 passes.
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
                        // In account-number mode, any non-blank input proceeds; blank input is
                        // ignored with no toast.
                        if (phoneNumber.getText().toString().trim().length() > 0) {
                            if (dealType == 0) {
                                showToastMsg("请先勾选下方同意用户协议和隐私政策");
                            } else {
                                phoneIsReg();
                            }
                        }
                    }
                    // Returning true consumes the IME "next" action, so focus does not move to
                    // another field.
                    return true;
                }
                return false;
            }
        });

        // Region defaults are set before restoring last_phone, so the restored number is judged
        // under the exact-11 rule.
        String[] country = DEFAULT_COUNTRY;
        currentCode = country[2];
        currentId = country[1];
        phoneArea.setText("+" + country[2]);
        if (!PreferencesUtils.getString(LoginActivity.this, "last_phone", "").equals("")) {
            phoneNumber.setText(PreferencesUtils.getString(LoginActivity.this, "last_phone", ""));
            // Puts the cursor after the restored number.
            phoneNumber.setSelection(phoneNumber.getText().toString().length());
        }

        // Stored mode 1 marks WeChat and 2 marks QQ as the last used login. Any other value shows
        // no marker.
        if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 1) {
            lastloginWechat.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0) == 2) {
            lastloginQq.setVisibility(View.VISIBLE);
        }

        commonloginGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "one-tap" link is offered only once support has been confirmed.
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

        fastloginGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before verify() starts, and not dismissible by touch or back. It closes
                // only via onFailure or the 2500 ms timer.
                if (loadingPopup != null) {
                    loadingPopup.show();
                }
                // Auto-finish is off, so the one-tap page stays open until
                // SecVerify.finishOAuthPage() is called. The other-login, no-network and failure
                // paths below each call it themselves; onUserCanceled does not.
                SecVerify.autoFinishOAuthPage(false);
                // 设置超时时间，单位为ms（毫秒)
                SecVerify.setTimeOut(2000);
                // 加载自定义控件
                LoginActivity.this.addCustomViewInFastLogin();
                LoginActivity.this.fastLoginStyle();

                // Register the page callbacks before verify() so the page-open event is not
                // missed.
                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                    @Override
                    public void initCallback(OAuthPageEventResultCallback cb) {
                        cb.pageOpenCallback(new PageOpenedCallback() {
                            @Override
                            public void handle() {
                                // The one-tap page opening proves the device supports it, even if
                                // verify later fails.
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
                        // Only isFastThirdDeal is updated; dealType on this screen is unaffected.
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
                        SecVerify.finishOAuthPage();
                    }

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

                    @Override
                    public void onComplete(VerifyResult data) {
                        // Token, opToken and operator from the verify result are passed together
                        // to postFastLogin. Without a network, the page is closed and a notice is
                        // shown instead.
                        isSupportFastLogin = 1;
                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                        } else {
                            CommonProgressDialog.dismissProgressDialog();
                            isFromVertifyBack = 1;
                            SecVerify.finishOAuthPage();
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

                    @Override
                    public void onFailure(VerifyException e) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        CommonProgressDialog.dismissProgressDialog();
                        isFromVertifyBack = 1;
                        SecVerify.finishOAuthPage();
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


                try {
                    // One-shot timer: with the interval equal to the duration, onTick runs once at
                    // start and onFinish runs 2500 ms later. That is 500 ms past the 2000 ms
                    // SecVerify timeout, so the loading popup outlives a timed-out verify.
                    // onComplete never dismisses the popup itself and relies on this timer.
                    cdtLogin = new CountDownTimer(2500, 2500) {

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            // onFailure may already have dismissed the popup, so dismiss only if
                            // it is still showing.
                            if (loadingPopup != null && loadingPopup.isShow()) {
                                loadingPopup.dismiss();
                            }
                        }
                    }.start();
                } catch (Exception e) {

                }
            }
        });

        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports the dialing code as an int; it is stored as a string in
                // currentCode.
                CountryListFragment fragment = new CountryListFragment();
                fragment.show(LoginActivity.this, getSupportFragmentManager());
                fragment.setOnCountryItemClickListener(new CountryListFragment.OnCountryItemClickListener() {
                    @Override
                    public void onCountryItemClick(String name, String id, int code) {
                        phoneArea.setText("+" + code);
                        currentCode = code + "";
                        currentId = id;
                        // Region rules depend on an exact match of the display name. Any other
                        // name, including a differently spelled one, gets the 7-to-11 rule.
                        if (name.equals("中国")) {
                            areaType = 0;
                            // The button tint is recomputed immediately, because the new region
                            // may change whether the current input is valid.
                            if (phoneNumber.getText().toString().trim().length() == 11) {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                            } else {
                                nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            }
                        } else {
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

        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the clear button, empty the field, and refocus with the keyboard open so
                // the user can retype at once.
                phoneClear.setVisibility(View.GONE);
                phoneNumber.setText("");
                phoneNumber.requestFocus();
                CommonUtils.showSoftInput(LoginActivity.this);
            }
        });

        inputNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the single-click check, so rejected repeated taps are still
                // counted.
                UmengUtils.btn_clicknext("手机号页面", "");
                // Proceeds only when ClickUtil.singleClick(v) returns true.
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

        view_deal_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement pages open in CommonWebActivity, which takes its address from the
                // "url" extra.
                startActivity(new Intent(LoginActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/userAgreement.html"));
            }
        });

        view_deal_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/privacyAgreement.html"));
            }
        });

        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: consent, then network, then app installed. Only the first
                // failing condition is reported.
                if (dealType == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        if (CommonUtils.isWeixinAvilible(LoginActivity.this)) {
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        } else {
                            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "您未安装微信，请使用其他方式登录");
                        }
                    } else {
                        // The network toast goes to AppManager's current activity, not necessarily
                        // this one.
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else {
                    showToastMsg("请先勾选下方同意用户协议和隐私政策");
                }
            }
        });

        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealType == 1) {
                    if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                        // QQ login falls back to TIM. Both go through SHARE_MEDIA.QQ with the same
                        // authListener.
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

        usernameLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching modes swaps the hint, input type and length filter (100 in account
                // mode, 11 in phone mode). The field is refilled from user_idhao or user_phone,
                // which are separate keys from last_phone used at startup.
                if (phoneTitle.getText().toString().equals("手机号登录")) {
                    phoneTitle.setText("说盒号/靓号登录");
                    phoneDes.setText("已经注册的账号支持使用该登录方式");
                    phoneArea.setVisibility(View.GONE);
                    phoneAreaDivider.setVisibility(View.GONE);
                    phoneNumber.setHint("请输入说盒号/靓号");
                    usernameLogin.setText("用手机号登录");
                    if (!PreferencesUtils.getString(LoginActivity.this, "user_idhao", "").equals("")) {
                        phoneNumber.setText(PreferencesUtils.getString(LoginActivity.this, "user_idhao", ""));
                    } else {
                        phoneNumber.setText("");
                    }
                    phoneNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    // setFilters replaces the whole filter array rather than adding to it.
                    phoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    // In account mode, the button is only ever turned active here, never grey.
                    if (phoneNumber.getText().toString().trim().length() > 0) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    }
                } else {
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
                    phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    // Back in phone mode, the tint is recomputed with the current areaType rule.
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

        // saveSplashAdvImg() runs only when isshow_secret is exactly "1"; a missing key yields ""
        // and skips it.
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            saveSplashAdvImg();
        }

        initLogin();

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
                                // CURR_API is static, so the entered domain stays in effect for
                                // the rest of the process. The Retrofit client is refreshed only
                                // if an instance already exists.
                                ConnectionIp.CURR_API = content;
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
}
