/*
 * Shows the user's account and security screen. initView reads cached values from PreferencesUtils
 * to fill the username, masked phone, password, WeChat/QQ binding and app-lock rows, and wires
 * each row's click to a confirm popup or another activity. Binding a third-party account runs as a
 * chain: a row click asks UMShareAPI for platform info, authListener receives it,
 * getAccountConFlictInfo checks the openid with the server, and on code 2000 postThirdWxLogin
 * performs the bind; postThirdUnBindWxLogin does the reverse. Row labels, cached flags and
 * loadingPopup are shared by these steps, and EventBus subscribers refresh rows when other screens
 * post changes. The EventBus registration made in initView is undone in onDestroy.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.SpalshLockActivity;
import com.garmetra.saybox.bean.AccountConflict;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshAccountLocStatus;
import com.garmetra.saybox.event.RefreshRedDot;
import com.garmetra.saybox.event.RefreshThirdBind;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.event.UpdateUserPwdState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wcz.fingerprintrecognitionmanager.FingerManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The res field, tv_bar_title and showToastMsg used throughout come from BaseLogRegActivity; this
 * class only fills them in and reacts to clicks, auth callbacks and events.
 */
public class AccountActivity extends BaseLogRegActivity {

    /**
     * Row containers bound by ButterKnife in initView; each gets its click listener there, and the
     * app-lock row's listener can be replaced later by the RefreshAccountLocStatus handler or by
     * its own click handler.
     */
    @BindView(R.id.username_container)
    RelativeLayout usernameContainer;
    @BindView(R.id.phone_container)
    RelativeLayout phoneContainer;
    @BindView(R.id.updatepwd_container)
    RelativeLayout updatepwdContainer;
    @BindView(R.id.wxaccount_container)
    RelativeLayout wxaccountContainer;
    @BindView(R.id.qqaccount_container)
    RelativeLayout qqaccountContainer;
    @BindView(R.id.deleaccount_container)
    RelativeLayout deleaccountContainer;
    @BindView(R.id.apploc_container)
    RelativeLayout applocContainer;
    /**
     * Value labels on the right of each row. The WeChat and QQ labels also act as state: their row
     * click handlers compare the shown text with 未绑定 to choose between starting a bind and
     * offering an unbind.
     */
    @BindView(R.id.username_title)
    TextView usernameTitle;
    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.pwd_title)
    TextView pwdTitle;
    @BindView(R.id.wxacc_title)
    TextView wxaccTitle;
    @BindView(R.id.qqacc_title)
    TextView qqaccTitle;
    @BindView(R.id.applock_title)
    TextView applockTitle;
    /**
     * Red dot beside the phone row, made visible only while no phone is cached and hidden again
     * when RefreshRedDot arrives.
     */
    @BindView(R.id.setphone_unreaddot)
    View setphoneUnreaddot;

    /**
     * Loading popup built once in initView with no animation and no shadow background; it is shown
     * when authorization starts or an unbind request is sent, and dismissed by the auth and
     * request callbacks that end each step.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Layout resource handed to the base activity through the inherited res field.
        res = R.layout.activity_account;
    }

    @Override
    public void initView() {
        // Binding must come first, because every later step reads or writes the @BindView fields.
        ButterKnife.bind(this);
        // The isRegistered guard keeps the same subscriber from being registered twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("账号与安全");
        // asLoading only builds the popup; nothing is shown until show() is called on it.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        usernameTitle.setText(PreferencesUtils.getString(this, "user_name", ""));
        // The password label is made visible only when login_mode is 1 or 2 and no password is
        // cached; in every other case its visibility stays as the layout declares it.
        if ((PreferencesUtils.getInt(this, "login_mode", 0) == 1 || PreferencesUtils.getInt(this, "login_mode", 0) == 2)
                && PreferencesUtils.getString(this, "user_pwd", "").equals("")) {
            pwdTitle.setVisibility(View.VISIBLE);
        }
        // An empty cached phone is treated as no phone bound: the row reads 未绑定 and the red dot
        // appears.
        if (PreferencesUtils.getString(this, "user_phone", "").equals("")) {
            phoneTitle.setText("未绑定");
            setphoneUnreaddot.setVisibility(View.VISIBLE);
        } else {
            setphoneUnreaddot.setVisibility(View.GONE);
            // Masks the middle of the phone number by keeping characters 0 to 2, inserting four
            // asterisks and appending from index 7 to the end, so 12345678901 becomes 123****8901.
            phoneTitle.setText(PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));
        }
        // The password text depends only on whether user_pwd is non-empty, independently of the
        // visibility decided above.
        if (!PreferencesUtils.getString(this, "user_pwd", "").equals("")) {
            pwdTitle.setText("已设置");
        } else {
            pwdTitle.setText("未设置");
        }
        // Binding flags are cached ints where 1 means bound; any other value, including the
        // default 0, shows 未绑定.
        if (PreferencesUtils.getInt(this, "wx_isbind", 0) == 1) {
            wxaccTitle.setText("已绑定");
        } else {
            wxaccTitle.setText("未绑定");
        }
        if (PreferencesUtils.getInt(this, "qq_isbind", 0) == 1) {
            qqaccTitle.setText("已绑定");
        } else {
            qqaccTitle.setText("未绑定");
        }
        // The popup shown depends on the cached username at click time, not at initView time.
        usernameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Usernames of exactly 15 characters that contain ac_ get a warning popup whose
                // confirm opens the edit screen; any other username gets a popup pointing to
                // NiceIdSquareActivity. For example ac_123456789012 is 15 characters long and
                // takes the edit path.
                if (PreferencesUtils.getString(AccountActivity.this, "user_name", "").length() == 15 && PreferencesUtils.getString(AccountActivity.this, "user_name", "").contains("ac_")) {
                    // All callback hooks are empty apart from a log on dismiss; the confirm
                    // listener passed to asConfirm is what acts.
                    new XPopup.Builder(AccountActivity.this).setPopupCallback(new XPopupCallback() {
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

                        @Override
                        public void onCreated() {

                        }
                    }).asConfirm("提醒", "说盒号仅限修改一次，请谨慎修改，是否确定?", "取消", "确定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The current cached username travels to EditUserNameActivity as the
                            // username extra.
                            startActivity(new Intent(AccountActivity.this, EditUserNameActivity.class).putExtra("username",
                                    PreferencesUtils.getString(AccountActivity.this, "user_name", "")
                            ));
                        }

                    }, null, false).show();
                } else {
                    new XPopup.Builder(AccountActivity.this).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void beforeShow() {
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {

                        }
                    }).asConfirm("提示", "说盒号只能修改一次，如需更换，可到靓号商城挑选。", "取消", "查看", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming opens NiceIdSquareActivity; cancelling simply closes the
                            // popup.
                            startActivity(new Intent(AccountActivity.this, NiceIdSquareActivity.class));
                        }

                    }, null, false).show();
                }
            }
        });
        // The destination is chosen from the cached phone each time the row is clicked.
        phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored phone leads to the edit-phone screen; without one the user goes to
                // EditPhoneAndPwdAddActivity to add a phone.
                if (!PreferencesUtils.getString(AccountActivity.this, "user_phone", "").equals("")) {
                    startActivity(new Intent(AccountActivity.this, EditUserPhoneActivity.class));

                } else {
                    startActivity(new Intent(AccountActivity.this, EditPhoneAndPwdAddActivity.class));

                }
            }
        });
        updatepwdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the password requires a cached phone; otherwise a popup offers to open
                // the add-phone screen instead.
                if (!PreferencesUtils.getString(AccountActivity.this, "user_phone", "").equals("")) {
                    startActivity(new Intent(AccountActivity.this, EditUserPwdActivity.class));
                } else {
                    // This popup is built on AppManager.AppManager.currentActivity() rather than
                    // on this activity directly.
                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void beforeShow() {
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {

                        }
                    }).asConfirm("提示", "您尚未绑定手机号", "取消", "去绑定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(AccountActivity.this, EditPhoneAndPwdAddActivity.class));
                        }

                    }, null, false).show();
                }
            }
        });
        // The WeChat and QQ handlers share one shape: network check, then the label decides bind
        // or unbind, then a cached phone is required before unbinding.
        wxaccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network only a toast is shown and nothing else runs.
                if (CommonUtils.isNetworkAvailableAdd(AccountActivity.this)) {
                    // The label text selects the action: 未绑定 starts WeChat authorization, any
                    // other text enters the unbind path.
                    if (wxaccTitle.getText().toString().equals("未绑定")) {
                        // Authorization is requested only if the WeChat app is available;
                        // getPlatformInfo reports through authListener, whose onStart shows the
                        // loading popup.
                        if (CommonUtils.isWeixinAvilible(AccountActivity.this)) {
                            UMShareAPI.get(AccountActivity.this).getPlatformInfo(AccountActivity.this, SHARE_MEDIA.WEIXIN,
                                    authListener);

                        } else {
                            ToastUtil.showCenterConnerBlackToast(AccountActivity.this, 0, "您未安装微信，无法进行绑定");
                        }
                    } else {
                        // Unbinding is only offered when a phone is cached; without one an
                        // informational popup appears whose confirm does nothing.
                        if (!PreferencesUtils.getString(AccountActivity.this, "user_phone", "").equals("")) {
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {

                                }
                            }).asConfirm("提示", "解除绑定后，您将无法使用此账号登录。确定解除绑定吗？", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Type 1 selects WeChat in postThirdUnBindWxLogin.
                                    postThirdUnBindWxLogin(1);
                                }

                            }, null, false).show();
                        } else {
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {

                                }
                            }).asConfirm("提示", "绑定手机号才能解绑哟", "取消", "知道了", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }

                            }, null, true).show();
                        }

                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }

            }
        });
        // Mirrors the WeChat handler with SHARE_MEDIA.QQ and unbind type 2.
        qqaccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkAvailableAdd(AccountActivity.this)) {
                    if (qqaccTitle.getText().toString().equals("未绑定")) {
                        // QQ authorization goes ahead if either the QQ or the TIM client is
                        // available; both branches make the same getPlatformInfo call with
                        // SHARE_MEDIA.QQ.
                        if (CommonUtils.isQQClientAvailable(AccountActivity.this)) {
                            UMShareAPI.get(AccountActivity.this).getPlatformInfo(AccountActivity.this, SHARE_MEDIA.QQ,
                                    authListener);
                        } else if (CommonUtils.isTimClientAvailable(AccountActivity.this)) {
                            UMShareAPI.get(AccountActivity.this).getPlatformInfo(AccountActivity.this, SHARE_MEDIA.QQ,
                                    authListener);
                        } else {
                            ToastUtil.showCenterConnerBlackToast(AccountActivity.this, 0,
                                    "您未安装QQ，无法进行绑定");
                        }
                    } else {
                        if (!PreferencesUtils.getString(AccountActivity.this, "user_phone", "").equals("")) {
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {

                                }
                            }).asConfirm("提示", "解除绑定后，您将无法使用此账号登录。确定解除绑定吗？", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Type 2 selects QQ; postThirdUnBindWxLogin handles both
                                    // platforms by this type despite its name.
                                    postThirdUnBindWxLogin(2);
                                }

                            }, null, false).show();
                        } else {
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {

                                }
                            }).asConfirm("提示", "绑定手机号才能解绑哟", "取消", "知道了", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }

                            }, null, true).show();
                        }

                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");

                }
            }
        });
        deleaccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account deletion is handled entirely by DeleteAccountActivity.
                startActivity(new Intent(AccountActivity.this, DeleteAccountActivity.class));

            }
        });
        // The app-lock listener depends on two cached values: fingureprint_isopen equal to 1
        // installs a handler that checks fingerprint support at click time; otherwise a non-empty
        // gesture_pattern opens SpalshLockActivity and an empty one opens VertifyCodeActivity.
        if (PreferencesUtils.getInt(AccountActivity.this, "fingureprint_isopen", 0) == 1) {
            applockTitle.setText("已设置");
            // Support is checked on every click, so changes to device fingerprint settings are
            // picked up without rebuilding the screen.
            applocContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FingerManager.checkSupport is only consulted on API 23 (M) and above; older
                    // devices go straight to the gesture-pattern check below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For the three non-supported results the row falls back to the gesture
                        // pattern: a stored one sets 已设置 and opens SpalshLockActivity with
                        // fromType 2, while none sets 未设置 and opens AppLocActivity.
                        switch (FingerManager.checkSupport(AccountActivity.this)) {
                            case DEVICE_UNSUPPORTED:
                                // 该设备不支持指纹识别
                                if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                    applockTitle.setText("已设置");
                                    startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                } else {
                                    applockTitle.setText("未设置");
                                    startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                                }
                                break;
                            case SUPPORT_WITHOUT_KEYGUARD:
                                // 未设置锁屏密码
                                if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                    applockTitle.setText("已设置");
                                    startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                } else {
                                    applockTitle.setText("未设置");
                                    startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                                }
                                break;
                            case SUPPORT_WITHOUT_DATA:
                                // 未录入指纹
                                if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                    applockTitle.setText("已设置");
                                    startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                } else {
                                    applockTitle.setText("未设置");
                                    startActivity(new Intent(AccountActivity.this, AppLocActivity.class));

                                }
                                break;
                            // SUPPORT opens the lock screen without looking at gesture_pattern and
                            // leaves the label as it is.
                            case SUPPORT:
                                // 支持指纹识别
                                startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Below API 23 only the gesture pattern decides, with the same outcomes as
                        // the non-supported cases above.
                        if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                            applockTitle.setText("已设置");
                            startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                        } else {
                            applockTitle.setText("未设置");
                            startActivity(new Intent(AccountActivity.this, AppLocActivity.class));

                        }
                    }
                }
            });
        } else {
            // With fingerprint off, the listener is fixed now from the current gesture_pattern;
            // later changes reach this row through the RefreshAccountLocStatus handler.
            if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                applockTitle.setText("已设置");
                applocContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                    }
                });
            } else {
                applockTitle.setText("未设置");
                applocContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No lock configured: the row opens VertifyCodeActivity with fromType 1.
                        startActivity(new Intent(AccountActivity.this, VertifyCodeActivity.class).putExtra("fromType", 1));
                    }
                });
            }
        }

    }

    /**
     * Nothing is loaded here; all row state comes from preferences read in initView.
     */
    @Override
    public void initData() {
    }

    /**
     * Every subscriber here runs on the main thread because each one writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedDot update) {
        setphoneUnreaddot.setVisibility(View.GONE);
        phoneTitle.setText(PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePhone update) {
        phoneTitle.setText(PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateUserPwdState update) {
        pwdTitle.setText("已设置");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshThirdBind update) {
        if (update.getType() == 2) {
            qqaccTitle.setText("已绑定");

        } else {
            wxaccTitle.setText("已绑定");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshAccountLocStatus update) {
        if (update.getType() == 1) {
            applockTitle.setText("已设置");
            // Label is set to 已设置 before the fingerprint check, so it stays that way in every
            // type-1 path except the no-pattern fingerprint-off branch below.
            if (PreferencesUtils.getInt(AccountActivity.this, "fingureprint_isopen", 0) == 1) {
                applockTitle.setText("已设置");
                applocContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same API 23 gate as in initView.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            switch (FingerManager.checkSupport(AccountActivity.this)) {
                                // In these fallback cases, a stored gesture pattern swaps in a
                                // new listener and opens the lock screen on the same click.
                                case DEVICE_UNSUPPORTED:
                                    // 该设备不支持指纹识别
                                    if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                        applockTitle.setText("已设置");
                                        // Once replaced, later clicks skip the support check
                                        // entirely and go straight to the lock screen.
                                        applocContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                            }
                                        });
                                        startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                    } else {
                                        startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                                    }
                                    break;
                                case SUPPORT_WITHOUT_KEYGUARD:
                                    // 未设置锁屏密码
                                    if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                        applockTitle.setText("已设置");
                                        applocContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                            }
                                        });
                                        startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                    } else {
                                        startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                                    }
                                    break;
                                case SUPPORT_WITHOUT_DATA:
                                    // 未录入指纹
                                    if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                        applockTitle.setText("已设置");
                                        applocContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                            }
                                        });
                                        startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                    } else {
                                        startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                                    }
                                    break;
                                // SUPPORT opens the lock screen but keeps this listener, so the
                                // next click checks support again.
                                case SUPPORT:
                                    // 支持指纹识别
                                    startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));

                                    break;

                                default:
                                    break;
                            }
                        } else {
                            if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                                applockTitle.setText("已设置");
                                applocContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                                    }
                                });
                                startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                            } else {
                                startActivity(new Intent(AccountActivity.this, AppLocActivity.class));
                            }
                        }
                    }
                });
            } else {
                // Fingerprint off: the same fixed listeners as initView, chosen by whether
                // gesture_pattern is stored.
                if (!PreferencesUtils.getString(AccountActivity.this, "gesture_pattern", "").equals("")) {
                    applockTitle.setText("已设置");
                    applocContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(AccountActivity.this, SpalshLockActivity.class).putExtra("fromType", 2));
                        }
                    });
                } else {
                    applockTitle.setText("未设置");
                    applocContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(AccountActivity.this, VertifyCodeActivity.class).putExtra("fromType", 1));
                        }
                    });
                }
            }
        } else {
            // Any type other than 1 resets the row to the not-set state regardless of stored
            // values.
            applockTitle.setText("未设置");
            applocContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AccountActivity.this, VertifyCodeActivity.class).putExtra("fromType", 1));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to UMShareAPI lets the platform authorization finish and call back
        // into authListener; the super call follows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the outcome of getPlatformInfo for both platforms; onComplete hands off to the
     * server chain, and the error and cancel paths end the flow here.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shown as authorization starts and kept up until the server chain or an error path
            // dismisses it.
            loadingPopup.show();
            // 授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform's string form is what the request methods compare against WEIXIN and
            // QQ, so the raw data map is passed along unchanged.
            getAccountConFlictInfo(platform.toString(), data);


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellation both dismiss the popup so it does not stay on screen after
            // the flow stops.
            loadingPopup.dismiss();
            // The raw throwable text is what the user sees.
            ToastUtil.showCenterConnerBlackToast(AccountActivity.this, 0, t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingPopup.dismiss();
            ToastUtil.showCenterConnerBlackToast(AccountActivity.this, 2, "绑定失败");
        }
    };

    /**
     * Asks the server whether the authorized openid conflicts with another account before binding;
     * the response code selects the next step.
     */
    private void getAccountConFlictInfo(String platformType, Map<String, String> data) {
        // openid comes straight from the platform info map; platform names map to type 1 for
        // WEIXIN and 2 for QQ, and any other name falls back to 1.
        String openid = data.get("openid");
        int type;
        switch (platformType) {
            case "WEIXIN":
                type = 1;
                break;
            case "QQ":
                type = 2;
                break;
            default:
                type = 1;

        }
        // The request runs on the io scheduler with callbacks on the main thread, so onNext can
        // update views and start activities directly.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAccountConFlictInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), openid,
                        type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                // The popup is dismissed before branching; the unbind path shows it again itself,
                // while the bind path dismisses it once more on completion.
                loadingPopup.dismiss();
                try {
                    // The body is read once and parsed as a JSONObject for code and message, and
                    // in the 2002 branch again with Gson.
                    String json = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    // code is converted to a string, so numeric and string JSON values both
                    // compare against the literals below.
                    String code = jsonObject.get("code").toString();
                    // Code 2000 proceeds to the actual bind with the same platform name and data
                    // map.
                    if ("2000".equals(code)) {
                        postThirdWxLogin(platformType, data);

                    } else if ("2002".equals(code)) {
                        // Code 2002 opens ThirdConflictActivity with the openid, the platform
                        // mapped as above and the other account's avatar, username and nickname.
                        int registerType;
                        switch (platformType) {
                            case "WEIXIN":
                                registerType = 1;
                                break;
                            case "QQ":
                                registerType = 2;
                                break;
                            default:
                                registerType = 1;

                        }
                        // Gson maps the whole response into AccountConflict; only its data part is
                        // used.
                        AccountConflict ct = new Gson().fromJson(json, AccountConflict.class);
                        if (ct.getData() != null) {
                            startActivity(new Intent(AccountActivity.this, ThirdConflictActivity.class).putExtra("openId", openid).putExtra("registerType", registerType).putExtra("conflictAvatar", ct.getData().getAvatar()).putExtra("conflictAchatNum", ct.getData().getUsername()).putExtra("conflictUserName", ct.getData().getNickname()));
                        } else {
                            // A 2002 response without data only shows a toast and opens nothing.
                            showToastMsg("冲突账号信息获取失败");
                        }

                    } else if ("2003".equals(code)) {
                        // Codes 2003 and 2004 send the unbind request with type 1 and type 2
                        // respectively; any other code shows the server's message.
                        postThirdUnBindWxLogin(1);
                    } else if ("2004".equals(code)) {
                        postThirdUnBindWxLogin(2);
                    } else {
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Unreadable bodies and malformed JSON surface as a toast of the exception
                    // text.
                    ToastUtil.showCenterConnerBlackToast(AccountActivity.this, 0, e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
                // Transport errors dismiss the popup and show the exception text.
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Binds the authorized account on the server; the request carries only the openid and the type
     * mapped from the platform name the same way as in getAccountConFlictInfo.
     */
    private void postThirdWxLogin(String platformType, Map<String, String> data) {
        String profileImage = data.get("profile_image_url");
        String screenName = data.get("screen_name");
        String openid = data.get("openid");
        int type;
        switch (platformType) {
            case "WEIXIN":
                type = 1;
                break;
            case "QQ":
                type = 2;
                break;
            default:
                type = 1;

        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postBindThirdLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), openid,
                        type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String json = new String(rb.bytes());
                    Log.e("33", "第三方绑定:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    // On 2000 the matching cached flag is set to 1 and its label to 已绑定, so the
                    // next click on that row takes the unbind path.
                    if ("2000".equals(code)) {
                        // platformType is matched with equals, so a name other than WEIXIN or QQ
                        // changes nothing even on success.
                        if (platformType.equals("WEIXIN")) {
                            PreferencesUtils.putInt(AccountActivity.this, "wx_isbind", 1);
                            wxaccTitle.setText("已绑定");
                        } else if (platformType.equals("QQ")) {
                            PreferencesUtils.putInt(AccountActivity.this, "qq_isbind", 1);
                            qqaccTitle.setText("已绑定");
                        }

                    } else {
                        // Any other code shows the server's message and leaves the flags
                        // unchanged.
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Parse failures are only printed; the dismissal below still runs.
                    e.printStackTrace();
                }
                // Placed after the try so the popup closes whether parsing succeeded or not.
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
     * Unbinds the platform chosen by type, 1 for WeChat and 2 for QQ, for the current user token;
     * it shows loadingPopup itself, so callers need not.
     */
    private void postThirdUnBindWxLogin(int type) {
        loadingPopup.show();
        // Only the token and type are sent; unbinding needs no openid.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postUnBindThirdLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String json = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    // On 2000 the cached flag is cleared to 0, the label reset to 未绑定, and
                    // UMShareAPI.deleteOauth drops the stored authorization for that platform; a
                    // type other than 1 or 2 only shows the success toast.
                    if ("2000".equals(code)) {
                        showToastMsg("解绑成功!");
                        if (type == 1) {
                            PreferencesUtils.putInt(AccountActivity.this, "wx_isbind", 0);
                            wxaccTitle.setText("未绑定");
                            UMShareAPI.get(AccountActivity.this).deleteOauth(AccountActivity.this, SHARE_MEDIA.WEIXIN,
                                    null);

                        } else if (type == 2) {
                            PreferencesUtils.putInt(AccountActivity.this, "qq_isbind", 0);
                            qqaccTitle.setText("未绑定");
                            UMShareAPI.get(AccountActivity.this).deleteOauth(AccountActivity.this, SHARE_MEDIA.QQ, null);

                        }
                    } else {
                        // Failure codes show the server's message and keep the current binding
                        // state.
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // Dismissed after the try regardless of whether parsing succeeded.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
