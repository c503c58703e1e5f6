/*
 * Shows four switches (notify, notify detail, voice and shake), keeps them in step with the
 * server, and mirrors accepted values in local storage. initView first fills each switch from
 * local storage. initData then fetches the server's values, overwrites the switches, and only
 * afterwards attaches the change listeners, so none of those programmatic setChecked calls sends a
 * request. Each listener posts the new state as 1 or 0 through one of four post methods, which
 * show a loading popup and save the value locally on code "2000". On any other code, a parse
 * failure or a network error, the switch is set back through revertSwitch, whose mReverting flag
 * keeps that change from posting again.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySettingActivity extends BaseLogRegActivity {

    @BindView(R.id.notify_seeting)
    Switch notifySeeting;
    @BindView(R.id.notifydetail_seeting)
    Switch notifydetailSeeting;
    @BindView(R.id.voice_seeting)
    Switch voiceSeeting;
    @BindView(R.id.shake_seeting)
    Switch shakeSeeting;
    /**
     * A single loading dialog is shared by all four post methods. It is built in initView, so no
     * post may run before initView.
     */
    private BasePopupView loadingPopup;
    /**
     * True only while revertSwitch is changing a switch. Each post method returns early while it
     * is set.
     */
    private boolean mReverting;

    /**
     * Sets a switch back after a failed post; the post methods ignore the listener call it fires.
     */
    private void revertSwitch(Switch sw, boolean checked) {
        // Switch.setChecked calls the change listener synchronously on this thread when the state
        // actually changes. So the flag is already set when the post method checks it, and it is
        // cleared right after so the next user toggle posts normally.
        mReverting = true;
        sw.setChecked(checked);
        mReverting = false;
    }

    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field for the base activity to use.
        res = R.layout.activity_notify_setting;
    }

    @Override
    public void initView() {
        // Binding must come first, because until it runs the four switch fields are null and every
        // setChecked below would fail.
        ButterKnife.bind(this);
        // asLoading only builds the popup; the post methods call show and dismiss on it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        tv_bar_title.setText("通知设置");
        // Defaults to "1", so a missing key shows the switch on. Any stored value other than
        // exactly "1", such as "0", shows it off.
        String mShakeState = PreferencesUtils.getString(this, "notify_msgnotify", "1");
        if (mShakeState.equals("1")) {
            notifySeeting.setChecked(true);
        } else {
            notifySeeting.setChecked(false);
        }
        String mNotifyDetail = PreferencesUtils.getString(this, "notifydetail_msgnotify", "1");
        if (mNotifyDetail.equals("1")) {
            notifydetailSeeting.setChecked(true);
        } else {
            notifydetailSeeting.setChecked(false);
        }
        // Voice and shake are read from the default MMKV store, not from PreferencesUtils.
        // postNotiTipSateThree and postNotiTipSateFour write both stores for these two keys.
        MMKV mmkv = MMKV.defaultMMKV();
        String msgVoice = mmkv.decodeString("voice_msgnotify", "1");
        String msgShake = mmkv.decodeString("shake_msgnotify", "1");
        if (msgVoice.equals("1")) {
            voiceSeeting.setChecked(true);
        } else {
            voiceSeeting.setChecked(false);
        }
        if (msgShake.equals("1")) {
            shakeSeeting.setChecked(true);
        } else {
            shakeSeeting.setChecked(false);
        }
    }

    @Override
    public void initData() {
        // No listeners are attached at this point; getNotifySetting attaches them once the server
        // answers or fails.
        getNotifySetting();

    }

    /**
     * Requests the current settings, sending the system header and the stored sign token (an empty
     * string when none is saved). On success the server's values replace the locally loaded ones.
     * In every outcome the four listeners are attached only after that. Attaching them earlier
     * would turn each setChecked here into a post of the value just received.
     */
    private void getNotifySetting() {
        // The request runs on the IO scheduler and its callbacks on the main thread, since they
        // change views.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAutoReplyState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read in full and decoded with the platform default
                            // charset. Both a read IOException and a malformed body land in the
                            // catch below.
                            String bodyStr = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(bodyStr);
                            // The code is compared as text, so a numeric 2000 and the string
                            // "2000" both count as success. A missing code key throws
                            // JSONException, which the catch handles.
                            if ("2000".equals(dataJson.get("code").toString())) {
                                getUserSecret mUserSecret = new Gson().fromJson(bodyStr, getUserSecret.class);
                                // With null data, the switches keep the values loaded from local
                                // storage in initView.
                                if (mUserSecret.getData() != null) {
                                    // Each field maps "1" to on and any other value to off. The
                                    // received values are not written to local storage here.
                                    if (mUserSecret.getData().getIsNoticeReceive().equals("1")) {
                                        notifySeeting.setChecked(true);
                                    } else {
                                        notifySeeting.setChecked(false);
                                    }
                                    if (mUserSecret.getData().getShowNoticeDetail().equals("1")) {
                                        notifydetailSeeting.setChecked(true);
                                    } else {
                                        notifydetailSeeting.setChecked(false);
                                    }
                                    if (mUserSecret.getData().getMsgVoice().equals("1")) {
                                        voiceSeeting.setChecked(true);
                                    } else {
                                        voiceSeeting.setChecked(false);
                                    }
                                    if (mUserSecret.getData().getMsgShock().equals("1")) {
                                        shakeSeeting.setChecked(true);
                                    } else {
                                        shakeSeeting.setChecked(false);
                                    }
                                }
                            } else {
                                // For a non-success code, the server's message is shown and the
                                // switches keep their local values.
                                showToastMsg(dataJson.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure is only logged. Execution continues, so the
                            // listeners below are still attached.
                            e.printStackTrace();
                        }
                        // Each listener forwards b, the new checked state, as 1 for on or 0 for
                        // off.
                        notifySeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateOne(1);
                                } else {
                                    postNotiTipSateOne(0);
                                }
                            }
                        });
                        notifydetailSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateTwo(1);
                                } else {
                                    postNotiTipSateTwo(0);
                                }
                            }
                        });
                        // The numbering is crossed: the voice switch posts through
                        // postNotiTipSateFour and the shake switch through postNotiTipSateThree.
                        voiceSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateFour(1);
                                } else {
                                    postNotiTipSateFour(0);
                                }
                            }
                        });
                        shakeSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateThree(1);
                                } else {
                                    postNotiTipSateThree(0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the error text is shown and the same four listeners
                        // are attached. The switches then still work from their locally loaded
                        // states.
                        showToastMsg(e.toString());
                        notifySeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateOne(1);
                                } else {
                                    postNotiTipSateOne(0);
                                }
                            }
                        });
                        notifydetailSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateTwo(1);
                                } else {
                                    postNotiTipSateTwo(0);
                                }
                            }
                        });
                        voiceSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateFour(1);
                                } else {
                                    postNotiTipSateFour(0);
                                }
                            }
                        });
                        shakeSeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    postNotiTipSateThree(1);
                                } else {
                                    postNotiTipSateThree(0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the notify switch state (1 on, 0 off). It returns at once during a revert. Otherwise
     * it shows the loading popup, sends the state, and then either saves it under notify_msgnotify
     * or restores the switch to the opposite of state.
     */
    private void postNotiTipSateOne(int state) {
        if (mReverting) {
            return;
        }
        // Shown before the request. Both onNext and onError dismiss it, so it closes on every
        // reply.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postNotiTipSateOne(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), state)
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
                            String bodyStr = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(bodyStr);
                            if ("2000".equals(dataJson.get("code").toString())) {
                                // Saved as "1" or "0", the same key and format initView reads, so
                                // the next opening starts from this value.
                                PreferencesUtils.putString(NotifySettingActivity.this, "notify_msgnotify", state + "");
                            } else {
                                showToastMsg(dataJson.get("message").toString());
                                // state is what the user just chose, so the revert sets the
                                // opposite. A rejected turn-on (state 1) puts the switch back off;
                                // a rejected turn-off (state 0) puts it back on.
                                if (state == 1) {
                                    revertSwitch(notifySeeting, false);
                                } else {
                                    revertSwitch(notifySeeting, true);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is treated like a rejection,
                            // but no toast is shown.
                            if (state == 1) {
                                revertSwitch(notifySeeting, false);
                            } else {
                                revertSwitch(notifySeeting, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        // On the error path the switch gets the same revert after the error text
                        // is shown. Nothing is saved locally.
                        showToastMsg(e.toString());
                        if (state == 1) {
                            revertSwitch(notifySeeting, false);
                        } else {
                            revertSwitch(notifySeeting, true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as postNotiTipSateOne, for the notify detail switch, saving under
     * notifydetail_msgnotify.
     */
    private void postNotiTipSateTwo(int state) {
        if (mReverting) {
            return;
        }
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postNotiTipSateTwo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), state)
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
                            String bodyStr = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(bodyStr);
                            if ("2000".equals(dataJson.get("code").toString())) {
                                // This is the key initView reads for the detail switch.
                                PreferencesUtils.putString(NotifySettingActivity.this, "notifydetail_msgnotify", state + "");
                            } else {
                                showToastMsg(dataJson.get("message").toString());
                                if (state == 1) {
                                    revertSwitch(notifydetailSeeting, false);
                                } else {
                                    revertSwitch(notifydetailSeeting, true);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure reverts the detail switch silently, just like a
                            // rejected code but without a toast.
                            if (state == 1) {
                                revertSwitch(notifydetailSeeting, false);
                            } else {
                                revertSwitch(notifydetailSeeting, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                        if (state == 1) {
                            revertSwitch(notifydetailSeeting, false);
                        } else {
                            revertSwitch(notifydetailSeeting, true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow for the shake switch, reached only from shakeSeeting's listener.
     */
    private void postNotiTipSateThree(int state) {
        if (mReverting) {
            return;
        }
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postNotiTipSateThree(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), state)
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
                            String bodyStr = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(bodyStr);
                            if ("2000".equals(dataJson.get("code").toString())) {
                                // The value goes to MMKV, which initView reads, and also to
                                // preferences under the same key.
                                MMKV mmkv = MMKV.defaultMMKV();
                                mmkv.encode("shake_msgnotify", state + "");
                                PreferencesUtils.putString(NotifySettingActivity.this, "shake_msgnotify", state + "");
                            } else {
                                showToastMsg(dataJson.get("message").toString());
                                if (state == 1) {
                                    revertSwitch(shakeSeeting, false);
                                } else {
                                    revertSwitch(shakeSeeting, true);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (state == 1) {
                                revertSwitch(shakeSeeting, false);
                            } else {
                                revertSwitch(shakeSeeting, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                        // On a network error the shake switch is restored to the opposite of
                        // state, and nothing is stored.
                        if (state == 1) {
                            revertSwitch(shakeSeeting, false);
                        } else {
                            revertSwitch(shakeSeeting, true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow for the voice switch, reached only from voiceSeeting's listener.
     */
    private void postNotiTipSateFour(int state) {
        if (mReverting) {
            return;
        }
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postNotiTipSateFour(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), state)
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
                            String bodyStr = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(bodyStr);
                            if ("2000".equals(dataJson.get("code").toString())) {
                                // Written to MMKV for initView to read, and also to preferences
                                // under the same key.
                                MMKV mmkv = MMKV.defaultMMKV();
                                mmkv.encode("voice_msgnotify", state + "");
                                PreferencesUtils.putString(NotifySettingActivity.this, "voice_msgnotify", state + "");
                            } else {
                                showToastMsg(dataJson.get("message").toString());
                                if (state == 1) {
                                    revertSwitch(voiceSeeting, false);
                                } else {
                                    revertSwitch(voiceSeeting, true);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (state == 1) {
                                revertSwitch(voiceSeeting, false);
                            } else {
                                revertSwitch(voiceSeeting, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                        // On a network error the popup is already closed and the error text shown;
                        // the voice switch is then restored to the opposite of state.
                        if (state == 1) {
                            revertSwitch(voiceSeeting, false);
                        } else {
                            revertSwitch(voiceSeeting, true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
