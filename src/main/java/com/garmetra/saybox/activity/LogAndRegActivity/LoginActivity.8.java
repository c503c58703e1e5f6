package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.tencent.mmkv.MMKV;

/**
 * Login screen that chooses between SecVerify one-key login and the common login views. The choice
 * depends on the privacy-consent flag, the "iscan_fastlogin" preference and isFromVertifyBack.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Agreement-checkbox state from the auth page, 1 checked and 0 unchecked; it starts at 1.
     */
    private int isFastThirdDeal = 1;
    /**
     * Last 2500 ms loading fallback timer. Each branch replaces it.
     */
    private CountDownTimer cdtLogin;

    @BindView(R.id.commonlogin_way)
    LinearLayout commonloginWay;
    @BindView(R.id.fastlogin_goto)
    TextView fastloginGoto;
    @BindView(R.id.fastlogin_way)
    LinearLayout fastloginWay;
    @BindView(R.id.wait_loading_container)
    RelativeLayout waitLoadingContainer;

    private BasePopupView loadingPopup;

    /**
     * 1 while one-key login is treated as usable. It decides whether cancel callbacks keep
     * fastloginGoto visible, and whether state 6 shows its popup.
     */
    private int isSupportFastLogin = 0;
    /**
     * Sent as "registerType" and passed to postFastBindGetPhone in the bind flow.
     */
    private int loginModett = 1;
    /**
     * State read by initLogin. 0 only pre-verifies; 2 runs the full one-key flow after a delay; 3
     * flashes the loading popup; 4 runs the one-key bind flow; 5 just shows loading; 6 shows the
     * error popup. Any other value resets it to 0, and the verify callbacks set it to 1.
     */
    private int isFromVertifyBack = 0;
    /**
     * Sent as "openid" and passed to postFastBindGetPhone in the bind flow.
     */
    String openidtt = "";

    /**
     * Set to 1 on the first call to initLogin and never reset there.
     */
    private int isInitLogin=0;

    /**
     * 设置隐私之后登录初始化操作
     */
    private void initLogin() {
        // Marked before any early exit, so it is 1 even when only the privacy popup was shown.
        isInitLogin=1;
        // An unset "isshow_secret" means consent was never given. The popup cannot be dismissed by
        // an outside touch or by back, so none of the login branches below run on this call.
        if (PreferencesUtils.getString(this, "isshow_secret", "").equals("")) {
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(new ShowSecretPopup(this))
                    .show();
        } else {
            // Only a stored value of exactly 1 enables one-key login. The default 0 and any other
            // value fall through to the common-login-only layout at the bottom.
            if (PreferencesUtils.getInt(this, "iscan_fastlogin", 0) == 1) {
                if (isFromVertifyBack == 0) {

                    // With auto-finish off, the SDK leaves the auth page open after a result. That
                    // is why every callback below closes it itself with finishOAuthPage.
                    SecVerify.autoFinishOAuthPage(false);
                    // Timeout of 2000 ms for the SDK call. The 2500 ms timers below are set to
                    // fire after this.
                    SecVerify.setTimeOut(2000);
                    // Warm-up only. Success changes nothing, and failure hides the entry that
                    // leads to one-key login.
                    SecVerify.preVerify(new OperationCallback<Void>() {


                        @Override
                        public void onComplete(Void aVoid) {

                        }

                        @Override
                        public void onFailure(VerifyException e) {
                            fastloginGoto.setVisibility(View.GONE);
                        }
                    });


                } else if (isFromVertifyBack == 2) {
                    // A Handler created with no Looper argument posts back to the thread calling
                    // initLogin. That thread must have a Looper, and the delay is 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Missing key defaults to 2. A 1 skips preVerify and calls verify
                            // directly on this thread. A 2, or any other value, runs preVerify
                            // then verify from a new worker thread; those two branches are
                            // identical.
                            int isCheckFastLogin = MMKV.defaultMMKV().decodeInt("vertify_iscan", 2);
                            if (isCheckFastLogin == 1) {
                                if (loadingPopup != null) loadingPopup.show();
                                // Set before verify so that a cancel or "other login" result shows
                                // the fastloginGoto entry next to common login.
                                isSupportFastLogin = 1;
                                SecVerify.autoFinishOAuthPage(false);
                                SecVerify.setTimeOut(2000);
                                //加自定义控件
                                addCustomViewInFastLogin();
                                fastLoginStyle();
                                // Page-event hooks only report analytics and track the checkbox.
                                // The other callbacks are left empty.
                                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                                    @Override
                                    public void initCallback(OAuthPageEventResultCallback cb) {
                                        cb.pageOpenCallback(new PageOpenedCallback() {
                                            @Override
                                            public void handle() {
                                                // Analytics: the auth page was opened.
                                                UmengUtils.pageview_signup("一键登录页面", "");
                                            }
                                        });
                                        cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                                            @Override
                                            public void handle() {
                                                // Analytics: the one-key login button was clicked.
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
                                        // Mirrors the auth page's agreement checkbox into
                                        // isFastThirdDeal: 1 when checked, 0 when unchecked.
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

                                // The result callbacks below touch views directly, with no
                                // runOnUiThread, because verify is called from the Handler's
                                // thread here.
                                SecVerify.verify(new VerifyCallback() {

                                    // User picked another login method: close the auth page, then
                                    // show common login. Keep the one-key entry only while
                                    // isSupportFastLogin is still 1.
                                    @Override
                                    public void onOtherLogin() {
                                        //关闭页面
                                        SecVerify.finishOAuthPage();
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

                                    // Same view outcome as onOtherLogin. The auth page is not
                                    // closed here.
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

                                    // Online, the token, opToken and operator go to postFastLogin
                                    // and the auth page stays open. Offline, the progress dialog
                                    // and auth page are closed first, then the error popup
                                    // appears.
                                    @Override
                                    public void onComplete(VerifyResult data) {
                                        isSupportFastLogin = 1;
                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                            postFastLogin(data.getToken(), data.getOpToken(), data.getOperator());
                                        } else {
                                            CommonProgressDialog.dismissProgressDialog();
                                            isFromVertifyBack = 1;
                                            SecVerify.finishOAuthPage();

                                            // Callback hooks are empty except for logging on
                                            // dismiss. Returning false from onBackPressed leaves
                                            // back-press handling to the popup.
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

                                    // On failure, switch to common login, drop every loading
                                    // indicator and close the auth page. Then show the error
                                    // popup.
                                    @Override
                                    public void onFailure(VerifyException e) {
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
                                        // Cleared last, after the popup is built. Later cancel
                                        // callbacks will then hide the one-key entry, and state 6
                                        // will skip its popup.
                                        isSupportFastLogin = 0;
                                    }
                                });
                                // Fallback that closes the loading popup after 2500 ms whether or
                                // not the SDK has answered. With the interval equal to the
                                // duration, onTick does no useful work. Any exception thrown while
                                // creating the timer is swallowed.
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
                                // The loading popup is shown here on the Handler's thread, before
                                // the worker thread starts.
                                if (loadingPopup != null) loadingPopup.show();
                                isSupportFastLogin = 1;
                                // preVerify and verify are started from this worker thread. Every
                                // view change in their callbacks is wrapped in runOnUiThread so it
                                // runs on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        SecVerify.autoFinishOAuthPage(false);
                                        SecVerify.setTimeOut(2000);
                                        SecVerify.preVerify(new OperationCallback<Void>() {


                                            @Override
                                            public void onComplete(Void aVoid) {
                                                // From here on this is the same setup as the direct
                                                // branch above. It runs only after preVerify
                                                // succeeds.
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
                                                // Same outcomes as the direct branch, but each UI
                                                // update is posted with runOnUiThread.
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

                                                    // postFastLogin and the offline popup are called
                                                    // here without runOnUiThread, unlike the other
                                                    // callbacks in this branch.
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

                                                    // Mirrors the direct-branch failure. The progress
                                                    // dialog is closed first and the flag is cleared
                                                    // after the popup.
                                                    @Override
                                                    public void onFailure(VerifyException e) {
                                                        Log.e("33", "onFailure55");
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

                                            // preVerify failed, so no auth page was opened. Fall
                                            // back to the common-login layout and mark one-key
                                            // login unsupported; no error popup is shown.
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
                                // Started at once, alongside the worker thread, so loading is
                                // closed after 2500 ms even if preVerify or verify is still
                                // pending.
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
                                // Identical to the state-2 branch above, apart from the log tag.
                                // Any change should be made to both.
                                if (loadingPopup != null) loadingPopup.show();
                                isSupportFastLogin = 1;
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
                                                // Same callbacks as the state-2 branch; the view
                                                // updates go through runOnUiThread.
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
                                                        // Same failure handling as the state-2 branch.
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

                                            // Same silent fallback as the state-2 preVerify
                                            // failure.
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
                                // Same 2500 ms loading fallback as the other branches.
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
                    // Runs right after the runnable is posted, about 1000 ms before it executes,
                    // so the flag is already 0 when the delayed code starts. The verify callbacks
                    // inside then set it to 1, and those writes come after this reset.
                    isFromVertifyBack = 0;
                } else if (isFromVertifyBack == 3) {
                    // Shows loading for 500 ms; the completion runnable is empty. The state
                    // becomes 1, so the next call does not repeat this.
                    isFromVertifyBack = 1;
                    if (loadingPopup != null) {
                        loadingPopup.show();
                        loadingPopup.delayDismissWith(500, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } else if (isFromVertifyBack == 4) {
                    // Bind flow: loading shows for 1500 ms, and verify is started only after the
                    // popup is dismissed.
                    isFromVertifyBack = 1;
                    if (loadingPopup != null) {
                        loadingPopup.show();
                        loadingPopup.delayDismissWith(1500, new Runnable() {
                            @Override
                            public void run() {
                                SecVerify.autoFinishOAuthPage(false);
                                SecVerify.setTimeOut(2000);
                                // Uses the NoDeal layout and style, not the ones used by the plain
                                // one-key flow.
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
                                        // The checkbox handler is empty here, so isFastThirdDeal
                                        // keeps its last value in this flow.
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
                                // In this flow, every path except a user cancel ends in
                                // postFastBindGetPhone or ThirdBindCommonLoginActivity. Those
                                // calls carry openidtt and loginModett.
                                SecVerify.verify(new VerifyCallback() {

                                    // Close the auth page and continue binding through the common
                                    // login screen.
                                    @Override
                                    public void onOtherLogin() {
                                        //关闭页面
                                        SecVerify.finishOAuthPage();
                                        isFromVertifyBack = 1;
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                .putExtra("openid", openidtt)
                                                .putExtra("registerType", loginModett));
                                    }

                                    // A cancel in the bind flow logs the user out. The "ACHAT"
                                    // file is wiped except for the keys captured below, and
                                    // "has_exit" is set to "1".
                                    @Override
                                    public void onUserCanceled() {
                                        isFromVertifyBack = 1;
                                        // All values to keep must be read before the clear below;
                                        // anything not captured here is lost. Defaults apply when
                                        // a key is absent, for example 3 for "splash_countertime".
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

                                        // Mode 0 is MODE_PRIVATE. apply() writes asynchronously,
                                        // but the cleared state takes effect in memory at once.
                                        SharedPreferences sharedPreferences_here = getSharedPreferences("ACHAT", 0);
                                        SharedPreferences.Editor editor_share = sharedPreferences_here.edit();
                                        editor_share.clear();
                                        editor_share.apply();

                                        // Saved values are written back one by one after the
                                        // clear.
                                        PreferencesUtils.putString(LoginActivity.this, "client_id", client_id);
                                        // For login modes 1 and 2, the last phone number is
                                        // blanked instead of restored.
                                        if (login_mode == 1 || login_mode == 2) {
                                            PreferencesUtils.putString(LoginActivity.this, "last_phone", "");
                                        } else {
                                            PreferencesUtils.putString(LoginActivity.this, "last_phone", last_phone);
                                        }
                                        PreferencesUtils.putString(LoginActivity.this, "api_interface", api_interface);
                                        // Written unconditionally, so it is "1" after any cancel
                                        // in the bind flow.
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


                                    // Online, hands the tokens to postFastBindGetPhone with
                                    // openidtt, loginModett and two zero arguments. Offline, the
                                    // user goes straight to the bind screen.
                                    @Override
                                    public void onComplete(VerifyResult data) {
                                        isSupportFastLogin = 1;
                                        if (CommonUtils.isNetworkAvailableAdd(LoginActivity.this)) {
                                            postFastBindGetPhone(data.getToken(), data.getOpToken(), data.getOperator(), openidtt, loginModett, 0, 0);
                                        } else {
                                            CommonProgressDialog.dismissProgressDialog();
                                            startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                    .putExtra("openid", openidtt)
                                                    .putExtra("registerType", loginModett));


                                        }
                                    }

                                    // Any verify error in the bind flow goes to the same bind
                                    // screen as being offline. The auth page is not closed here.
                                    @Override
                                    public void onFailure(VerifyException e) {

                                        CommonProgressDialog.dismissProgressDialog();
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                .putExtra("openid", openidtt)
                                                .putExtra("registerType", loginModett));

                                    }
                                });
                            }
                        });
                        // Started alongside the 1500 ms delayed dismissal, so by 2500 ms the popup
                        // is usually already closed and this does nothing.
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
                    // Does not reset the state, so every further call while it stays 5 just shows
                    // the loading popup again.
                    if (loadingPopup != null) loadingPopup.show();
                } else if (isFromVertifyBack == 6) {
                    // Reset first, so the popup appears at most once per entry into state 6.
                    isFromVertifyBack = 1;
                    // Shown only while one-key login is still marked supported. A failure that
                    // already cleared it has shown its own popup.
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
                    isFromVertifyBack = 0;
                }
            } else {//不支持一键登录
                // Keeps later result and state-6 checks consistent with the common-only layout.
                isSupportFastLogin = 0;
                waitLoadingContainer.setVisibility(View.GONE);
                fastloginWay.setVisibility(View.GONE);
                fastloginGoto.setVisibility(View.GONE);
                commonloginWay.setVisibility(View.VISIBLE);
            }
        }
    }

}
