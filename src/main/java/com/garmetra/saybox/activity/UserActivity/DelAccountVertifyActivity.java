/*
 * Confirms account deletion by SMS code. It sends a code to the phone number stored in
 * preferences, submits the typed code to request deletion, and once the user acknowledges the
 * success dialog, signs the device out and restarts at the splash screen. initView binds the views
 * and wires the country picker callback, the code field watcher and a layout listener that keeps
 * the confirm image above the keyboard. phoneSendCode and postDelAccount call the server through
 * Retrofit on the io scheduler, handle the JSON reply on the main thread and treat code "2000" as
 * success. The dialog's button leads into postQrCodeLogin, whose success and error handlers run
 * the same local teardown of auth, chat session, caches and preferences.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryPage;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.SplashNewActivity;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.bean.UnreadLastMsgId;
import com.garmetra.saybox.bean.memtionMembersCache;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.QrCodeLogin_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;
import com.mob.tools.FakeActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DelAccountVertifyActivity extends BaseLogRegActivity {

    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.get_code)
    TimeButtonNew getCode;
    @BindView(R.id.code_number)
    EditText codeNumber;
    @BindView(R.id.sure_del)
    ImageView sureDel;

    /**
     * Result handler passed to CountryPage.showForResult. It updates currentId and currentCode and
     * redraws the masked number shown in phoneTitle.
     */
    private FakeActivity callback;
    private String currentId = "";//选择国家id
    /**
     * Stays empty unless a stored phone exists or a country is picked. phoneSendCode sends
     * whatever it holds as the area code, including an empty value.
     */
    private String currentCode = "";//选择国家区号

    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;

    /**
     * Last scroll offset applied by the layout listener. It is only written, each time the
     * keyboard covers the confirm image.
     */
    private int mButtonHeight;
    /**
     * One loading dialog, built in initView and reused by all three requests. It is shown before
     * each call and dismissed in every onNext and onError.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Supplies the layout id through the inherited res field.
        res = R.layout.activity_delaccount_vertify;
    }

    /**
     * The listener stays attached to this observer for the life of the screen.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Observer the layout listener was registered on, kept alongside mListener.
     */
    private ViewTreeObserver mTreeObserver;

    /**
     * Runs on the main thread whenever a TimeEvent is posted to the bus. It restores the get-code
     * button's background, dark text color and label so another code can be requested. It only
     * receives events after the registration made in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent timeEvent) {
        getCode.setBackgroundResource(R.drawable.bg_logregbtn);
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    private int areaType = 0;

    @Override
    public void initView() {
        // Binding must come first: every @BindView field used below is null until this call
        // returns.
        ButterKnife.bind(DelAccountVertifyActivity.this);

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // onDestroy undoes it with the same guard.
        if (!EventBus.getDefault().isRegistered(DelAccountVertifyActivity.this)) {
            EventBus.getDefault().register(DelAccountVertifyActivity.this);
        }

        mImmersionBar = ImmersionBar.with(DelAccountVertifyActivity.this).titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();
        // Built once here so phoneSendCode, postDelAccount and postQrCodeLogin can show and
        // dismiss the same dialog.
        loadingPopup = new XPopup.Builder(DelAccountVertifyActivity.this).asLoading("正在加载中");

        // Installs the listener that scrolls canmoveContainer so the confirm image stays visible
        // above the soft keyboard.
        buttonBeyondKeyboardLayout(canmoveContainer, sureDel);
        tv_bar_title.setText("短信验证");
        // Starts the countdown button with flag value 2. phoneSendCode switches it to 1 just
        // before starting the countdown.
        getCode.setiFlag(2);

        callback = new FakeActivity() {
            @Override
            public void onResult(HashMap<String, Object> object) {
                // Only results whose page entry is 1 are handled. A null map or any other page
                // value leaves currentId, currentCode and the title unchanged.
                if (object != null && 1 == (int) object.get("page")) {//选择国家列表
                    currentId = (String) object.get("id");
                    // SMSSDK returns an array for a known country id, and index 1 is taken as the
                    // dialing code. A null array skips the update, so the previous code stays in
                    // effect.
                    String[] country = SMSSDK.getCountry(currentId);
                    if (country != null) {
                        currentCode = country[1];
                        // Same masking as the initial display below, now with the newly chosen
                        // prefix in front.
                        phoneTitle.setText("+" + currentCode + PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").substring(7, PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").length()));
                    }
                }
            }
        };

        // Everything in this block depends on a stored phone. Without one, the title keeps its
        // layout text, has no click handler and currentCode stays empty.
        if (!"".equals(PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", ""))) {
            // The area code is read from user_phonearea, with 86 as the default when that key is
            // missing.
            currentCode = PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phonearea", "86");
            // Keeps characters 0 to 2 and 7 onward with four stars between, so an 11-digit number
            // keeps its length. Area 86 and 12345678901 display as +86123****8901, with no
            // separator after the area code.
            phoneTitle.setText("+" + currentCode + PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").substring(7, PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", "").length()));
            phoneTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CountryPage countryPage = new CountryPage();
                    countryPage.setCountryId(currentId);
                    // Opens the picker preselected with currentId. The chosen country comes back
                    // through callback.onResult.
                    countryPage.showForResult(DelAccountVertifyActivity.this, null, callback);
                }
            });
        }

        codeNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only swaps the confirm image between highlighted and gray. The click handler
                // below makes its own non-empty check, so the image is a visual hint, not a lock.
                if (s.toString().trim().length() > 0) {
                    sureDel.setImageResource(R.mipmap.delacc_hightlight);
                } else {
                    sureDel.setImageResource(R.mipmap.delacc_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each tap sends a request. The countdown, gray text and flag change happen only after the
        // server replies with code 2000.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneSendCode();
            }
        });


        sureDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and does nothing. postDelAccount then
                // sends the field text untrimmed.
                if (codeNumber.getText().toString().trim().toString().length() > 0) {
                    postDelAccount();
                }
            }
        });

    }

    /**
     * Requests a deletion SMS code for the stored phone, using currentCode and the stored sign
     * token. On success it starts the button countdown and brings the keyboard up on the code
     * field.
     */
    private void phoneSendCode() {//发送验证码
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The fixed last argument 6 is passed to the send-code endpoint as is. The request runs on
        // the io scheduler and the observer on the main thread, so views can be touched directly
        // in onNext.
        RetrofitServiceManager
                .getInstance()
                .create(LogAndReg_Interface.class)
                .postSendCodeToDelAcc(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_signtoken", ""), currentCode, PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", ""), 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before the body is read, so it closes even when
                        // parsing fails below.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        String result = "";
                        try {
                            result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // code is read with get and compared through toString, so both a
                            // numeric 2000 and the text "2000" count as success. A missing code
                            // key throws JSONException, which the catch below handles.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                showToastMsg("发送验证码成功!");
                                // Flag 1 and the gray text are set before startCalTime. The
                                // TimeEvent handler later puts back the active background, color
                                // and label.
                                getCode.setiFlag(1);
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();
                                codeNumber.requestFocus();
                                // If the keyboard is already up, it is hidden and shown again
                                // targeted at the code field. Otherwise focus is requested again
                                // before the same hide-then-show. The untargeted showSoftInput
                                // runs only when the field is null.
                                if (isSoftShowing()) {
                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(DelAccountVertifyActivity.this, codeNumber);
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(DelAccountVertifyActivity.this, codeNumber);
                                    }
                                } else {
                                    if (codeNumber != null) {
                                        codeNumber.requestFocus();
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(DelAccountVertifyActivity.this, codeNumber);
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(DelAccountVertifyActivity.this, codeNumber);
                                    } else {
                                        CommonUtils.showSoftInput(DelAccountVertifyActivity.this);
                                    }
                                }
                            } else {
                                // Any other code shows the server's message as a toast. The
                                // countdown is not started, so the button stays tappable.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body or malformed JSON only prints a stack trace. No
                            // toast is shown and the button keeps its state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP failures show the throwable's toString text as the
                        // toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Submits the stored phone and the typed code. Success shows a modal dialog whose button
     * starts the sign-out. Failure shows the server message, then clears the field and reopens the
     * keyboard.
     */
    private void postDelAccount() {//提交注销
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Unlike the send-code call, this request carries no area code. The phone string goes
        // straight from preferences and the code from the field.
        RetrofitServiceManager
                .getInstance()
                .create(LogAndReg_Interface.class)
                .postDelAcc(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_signtoken", ""), PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_phone", ""), codeNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        String result = "";
                        try {
                            result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // Same success test as phoneSendCode: the code value compared as a
                            // string against "2000".
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The dialog ignores outside touches and the back key, so its
                                // single button is the only way forward into the sign-out.
                                new XPopup.Builder(DelAccountVertifyActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(DelAccountVertifyActivity.this,
                                                "申请提交成功", "24小时后账号将注销完成", "好的", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                            @Override
                                            public void sure() {
                                                // Removes this user_id's row from the Room
                                                // multi-account cache before the exit request. This
                                                // call runs on the main thread, unlike the Room
                                                // clears in postQrCodeLogin.
                                                AppDataBase.getInstance(DelAccountVertifyActivity.this).mutiAccountCacheDao().deleteById(PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_id", ""));
                                                postQrCodeLogin();
                                            }
                                        }))
                                        .show();
                            } else {
                                // The failure path shows the server's message first, then
                                // schedules the field reset.
                                showToastMsg(jsonObject.get("message").toString());
                                // Posted on the code field with an 800 ms delay. The wrong code is
                                // then cleared and the keyboard is brought back with the same
                                // hide-then-show sequence as phoneSendCode.
                                codeNumber.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        codeNumber.setText("");
                                        codeNumber.requestFocus();
                                        if (isSoftShowing()) {
                                            if (codeNumber != null) {
                                                CommonUtils.hideSoftInput(DelAccountVertifyActivity.this, codeNumber);
                                            }
                                            if (codeNumber != null) {
                                                CommonUtils.showSoftInputAdd(DelAccountVertifyActivity.this, codeNumber);
                                            }
                                        } else {
                                            if (codeNumber != null) {
                                                codeNumber.requestFocus();
                                            }
                                            if (codeNumber != null) {
                                                CommonUtils.hideSoftInput(DelAccountVertifyActivity.this, codeNumber);
                                            }
                                            if (codeNumber != null) {
                                                CommonUtils.showSoftInputAdd(DelAccountVertifyActivity.this, codeNumber);
                                            } else {
                                                CommonUtils.showSoftInput(DelAccountVertifyActivity.this);
                                            }
                                        }
                                    }
                                }, 800);
                            }
                        } catch (JSONException | IOException e) {
                            // As in phoneSendCode, a parse failure leaves the screen unchanged
                            // apart from the dismissed popup and a stack trace.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network errors leave the typed code in place, with only the toast shown.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Tells the server to end the session held in ConfigGlobalView.qrlogin_session, then removes
     * all local account state and restarts from SplashNewActivity.
     */
    private void postQrCodeLogin() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // onNext does not read the response body. Any reply, whatever its code, leads straight
        // into the teardown below.
        RetrofitServiceManager
                .getInstance()
                .create(QrCodeLogin_Interface.class)
                .postQrCodeExitLogin(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(DelAccountVertifyActivity.this, "user_signtoken", ""),
                        ConfigGlobalView.qrlogin_session)// 退出登陆
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // login_mode 1 revokes the WeChat authorization and 2 the QQ one
                            // through UMShareAPI. Any other value skips revocation.
                            if (PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0) == 1) {
                                UMShareAPI.get(DelAccountVertifyActivity.this).deleteOauth(DelAccountVertifyActivity.this, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0) == 2) {
                                UMShareAPI.get(DelAccountVertifyActivity.this).deleteOauth(DelAccountVertifyActivity.this, SHARE_MEDIA.QQ, null);
                            }
                            // Any exception from the revocation or the DAO clears is swallowed, so
                            // the chat logout and cache wipes below still run.
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null) {
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao != null) {
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null) {
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }
                        } catch (Exception e) {

                        }
                        // The chat session is closed only after the contact, group and member DAOs
                        // are emptied.
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();

                        Realm realm = Realm.getDefaultInstance();
                        // One transaction deletes every object of the twelve cached classes, so
                        // they are removed together. The instance from getDefaultInstance is
                        // closed right after, since each such call opens a reference that must be
                        // released.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(FriendsCache.class);
                                realm.delete(GroupCache.class);
                                realm.delete(GroupMemberCache.class);
                                realm.delete(InviteFriendsCache.class);
                                realm.delete(MessageCareCache.class);
                                realm.delete(NoDisturbSign.class);
                                realm.delete(NoDisturbSignGroup.class);
                                realm.delete(UnreadLastMsgId.class);
                                realm.delete(memtionMembersCache.class);
                                realm.delete(CahrgeStateCache.class);
                                realm.delete(ChargeUnreadCache.class);
                                realm.delete(RedPacketStateCache.class);//红包状态列表
                            }
                        });
                        realm.close();
                        // These Room clears run on a fresh thread that nothing waits for. They may
                        // still be running when the activities finish and the splash screen
                        // starts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).shopEmoticonCacheDao().deleteAll();//表情商城缓存
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).downloadEmoticonCacheDao().deleteAll();//已下载表情缓存
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplicationContext()).secrityOutUserCacheDao().deleteAll();//安全
                            }
                        }).start();
                        // Removes the json cache folder under the external storage root. Nothing
                        // from it is restored.
                        CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                        // Snapshot of the keys that survive the reset, read before the clear
                        // below. Each read's default is what gets written back when the key was
                        // missing.
                        String mClientId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "client_id", "");
                        String mDeviceId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "device_id", "");
                        String mLastPhone_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "last_phone", "");
                        String mApiInterface_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "api_interface", "");
                        // login_mode is kept both for the restore and to decide below whether
                        // last_phone is blanked.
                        int mLoginMode_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0);
                        String mIsShowSecret_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "isshow_secret", "");
                        String mSplashImgData_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "splash_imgdata", "");
                        String mSplashShowCurr_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "splash_showcurr", "");
                        int mSplashShowTime_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_showtime", 0);
                        long mSplashShowInter_home = PreferencesUtils.getLong(DelAccountVertifyActivity.this, "splash_showinter", 0);
                        int mSplashImgDataAddAdd_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_imgdataaddadd", 0);
                        // Example of a default becoming real data: an absent splash_countertime
                        // reads as 3 and is stored as 3 after the reset.
                        int mSplashCounterTime_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_countertime", 3);
                        int mIsCanFastLogin_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "iscan_fastlogin", 0);
                        int mNearbyRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "nearby_reddot", 0);
                        int mFindIsShowAdv_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "find_isshowadv", 1);
                        int mGameRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "game_reddot", 0);
                        int mVipCenterRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "vipcenter_reddot", 0);
                        int mDataCenterRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "datacenter_reddot", 0);
                        String mXiaoMiRegId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "xiaomi_regid", "");
                        int mIsShowNearby_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "isshow_nearby", 0);
                        int mNearbyHideTip_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "nearby_hidetip", 0);
                        int mIsShowRankTip_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "isshow_rankwarning", 1);
                        // clear followed by apply empties the ACHAT file. apply updates the
                        // in-memory map at once, so later reads and writes through these
                        // preferences see the emptied state.
                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.apply();
                        // The kept keys are written back one by one. A key added to the snapshot
                        // above needs a matching put here, or it is lost at sign-out.
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "client_id", mClientId_home);
                        // For login_mode 1 or 2, last_phone is stored empty. Any other mode keeps
                        // the number read before the clear.
                        if (mLoginMode_home == 1 || mLoginMode_home == 2) {
                            PreferencesUtils.putString(DelAccountVertifyActivity.this, "last_phone", "");
                        } else {
                            PreferencesUtils.putString(DelAccountVertifyActivity.this, "last_phone", mLastPhone_home);
                        }
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "api_interface", mApiInterface_home);
                        // has_exit is set to "1" without having been read before, making it the
                        // one key this reset adds.
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "has_exit", "1");
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "device_id", mDeviceId_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "login_mode", mLoginMode_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "isshow_secret", mIsShowSecret_home);

                        // Splash settings survive the reset with their types unchanged, including
                        // splash_showinter as a long.
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "splash_imgdata", mSplashImgData_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "splash_showcurr", mSplashShowCurr_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_showtime", mSplashShowTime_home);
                        PreferencesUtils.putLong(DelAccountVertifyActivity.this, "splash_showinter", mSplashShowInter_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_imgdataaddadd", mSplashImgDataAddAdd_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_countertime", mSplashCounterTime_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "iscan_fastlogin", mIsCanFastLogin_home);

                        // Red-dot and tip flags come back as they were. find_isshowadv and
                        // isshow_rankwarning are stored as 1 when they had never been set.
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "nearby_reddot", mNearbyRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "find_isshowadv", mFindIsShowAdv_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "game_reddot", mGameRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "vipcenter_reddot", mVipCenterRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "datacenter_reddot", mDataCenterRedDot_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "xiaomi_regid", mXiaoMiRegId_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "isshow_nearby", mIsShowNearby_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "nearby_hidetip", mNearbyHideTip_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "isshow_rankwarning", mIsShowRankTip_home);
                        // Pre-verification runs on its own thread. vertify_iscan in the default
                        // MMKV holds 2 while it is pending, 1 after onComplete and 0 after
                        // onFailure.
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("vertify_iscan", 2);
                                    SecVerify.autoFinishOAuthPage(false);
                                    // Sets a 5000 ms timeout and turns off automatic closing of
                                    // the auth page before preVerify starts.
                                    SecVerify.setTimeOut(5000);
                                    SecVerify.preVerify(new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void data) {
                                            mmkv.encode("vertify_iscan", 1);
                                        }

                                        @Override
                                        public void onFailure(VerifyException throwable) {
                                            mmkv.encode("vertify_iscan", 0);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception e) {
                        }

                        // Every activity tracked by AppManager is finished first, then the splash
                        // screen is started from this activity's context.
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(DelAccountVertifyActivity.this, SplashNewActivity.class));
                    }

                    // A failed exit call still runs the full local logout, so the account never
                    // stays signed in on the device after deletion was accepted. Like onNext,
                    // this branch snapshots and restores the device-level and UI-state keys.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Revocation and DAO clears match onNext, with their failures likewise
                        // swallowed so the rest of the teardown runs.
                        try {
                            if (PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0) == 1) {
                                UMShareAPI.get(DelAccountVertifyActivity.this).deleteOauth(DelAccountVertifyActivity.this, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0) == 2) {
                                UMShareAPI.get(DelAccountVertifyActivity.this).deleteOauth(DelAccountVertifyActivity.this, SHARE_MEDIA.QQ, null);
                            }
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null) {
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao != null) {
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null) {
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }
                        } catch (Exception ee) {

                        }
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();

                        // Same twelve Realm classes as onNext, deleted in one transaction and
                        // closed right after.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(FriendsCache.class);
                                realm.delete(GroupCache.class);
                                realm.delete(GroupMemberCache.class);
                                realm.delete(InviteFriendsCache.class);
                                realm.delete(MessageCareCache.class);
                                realm.delete(NoDisturbSign.class);
                                realm.delete(NoDisturbSignGroup.class);
                                realm.delete(UnreadLastMsgId.class);
                                realm.delete(memtionMembersCache.class);
                                realm.delete(CahrgeStateCache.class);
                                realm.delete(ChargeUnreadCache.class);
                                realm.delete(RedPacketStateCache.class);//红包状态列表
                            }
                        });
                        realm.close();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).shopEmoticonCacheDao().deleteAll();//表情商城缓存
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).downloadEmoticonCacheDao().deleteAll();//已下载表情缓存
                                AppDataBase.getInstance(DelAccountVertifyActivity.this.getApplication()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplicationContext()).secrityOutUserCacheDao().deleteAll();//安全
                            }
                        }).start();
                        // From here to the end, the steps mirror onNext in the same order. A
                        // change to the kept keys, their defaults or the last_phone rule there
                        // must be repeated here.
                        CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                        String mClientId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "client_id", "");
                        String mDeviceId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "device_id", "");
                        String mLastPhone_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "last_phone", "");
                        String mApiInterface_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "api_interface", "");
                        int mLoginMode_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "login_mode", 0);
                        String mIsShowSecret_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "isshow_secret", "");
                        String mSplashImgData_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "splash_imgdata", "");
                        String mSplashShowCurr_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "splash_showcurr", "");
                        int mSplashShowTime_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_showtime", 0);
                        long mSplashShowInter_home = PreferencesUtils.getLong(DelAccountVertifyActivity.this, "splash_showinter", 0);
                        int mSplashImgDataAddAdd_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_imgdataaddadd", 0);
                        int mSplashCounterTime_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "splash_countertime", 3);
                        int mIsCanFastLogin_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "iscan_fastlogin", 0);
                        int mNearbyRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "nearby_reddot", 0);
                        int mFindIsShowAdv_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "find_isshowadv", 1);
                        int mGameRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "game_reddot", 0);
                        int mVipCenterRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "vipcenter_reddot", 0);
                        int mDataCenterRedDot_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "datacenter_reddot", 0);
                        String mXiaoMiRegId_home = PreferencesUtils.getString(DelAccountVertifyActivity.this, "xiaomi_regid", "");
                        int mIsShowNearby_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "isshow_nearby", 0);
                        int mNearbyHideTip_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "nearby_hidetip", 0);
                        int mIsShowRankTip_home = PreferencesUtils.getInt(DelAccountVertifyActivity.this, "isshow_rankwarning", 1);
                        // The clear happens only after every kept value above has been read.
                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.apply();
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "client_id", mClientId_home);
                        // Same last_phone rule as onNext: blanked for login_mode 1 or 2, kept
                        // otherwise.
                        if (mLoginMode_home == 1 || mLoginMode_home == 2) {
                            PreferencesUtils.putString(DelAccountVertifyActivity.this, "last_phone", "");
                        } else {
                            PreferencesUtils.putString(DelAccountVertifyActivity.this, "last_phone", mLastPhone_home);
                        }
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "api_interface", mApiInterface_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "has_exit", "1");
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "device_id", mDeviceId_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "login_mode", mLoginMode_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "isshow_secret", mIsShowSecret_home);

                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "splash_imgdata", mSplashImgData_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "splash_showcurr", mSplashShowCurr_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_showtime", mSplashShowTime_home);
                        PreferencesUtils.putLong(DelAccountVertifyActivity.this, "splash_showinter", mSplashShowInter_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_imgdataaddadd", mSplashImgDataAddAdd_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "splash_countertime", mSplashCounterTime_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "iscan_fastlogin", mIsCanFastLogin_home);

                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "nearby_reddot", mNearbyRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "find_isshowadv", mFindIsShowAdv_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "game_reddot", mGameRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "vipcenter_reddot", mVipCenterRedDot_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "datacenter_reddot", mDataCenterRedDot_home);
                        PreferencesUtils.putString(DelAccountVertifyActivity.this, "xiaomi_regid", mXiaoMiRegId_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "isshow_nearby", mIsShowNearby_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "nearby_hidetip", mNearbyHideTip_home);
                        PreferencesUtils.putInt(DelAccountVertifyActivity.this, "isshow_rankwarning", mIsShowRankTip_home);
                        // Same background pre-verification, recording 2, 1 or 0 in vertify_iscan.
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("vertify_iscan", 2);
                                    SecVerify.autoFinishOAuthPage(false);
                                    SecVerify.setTimeOut(5000);
                                    SecVerify.preVerify(new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void data) {
                                            mmkv.encode("vertify_iscan", 1);
                                        }

                                        @Override
                                        public void onFailure(VerifyException throwable) {
                                            mmkv.encode("vertify_iscan", 0);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception e1) {
                        }
                        // Ends like onNext: all tracked activities finish, then SplashNewActivity
                        // starts.
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(DelAccountVertifyActivity.this, SplashNewActivity.class));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Adds a listener that runs on every layout pass. It compares the visible window frame with
     * the decor height to detect the keyboard, then scrolls root so the bottom edge of button
     * clears it by 20 dp.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                // r receives the part of the window left visible, which shrinks from below when
                // the keyboard is up.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //get screen height and calculate the difference with the useable area from the r
                int height = getWindow().getDecorView().getHeight();
                // diff is the height hidden below the visible frame, and more than a third of the
                // decor height counts as the keyboard. Height 2400 with r.bottom 1400 gives diff
                // 1000, which is above 800.
                int diff = height - r.bottom;
                // the keyboard is most likely showing
                if (diff > height / 3) {
                    //obtain the location of the button in the window
                    int[] loc = new int[2];
                    button.getLocationInWindow(loc);
                    // buttonPos is the button's bottom edge in window coordinates.
                    // getLocationInWindow includes the parent's scroll, so after root has
                    // scrolled, the next pass sees the button above r.bottom and keeps the offset
                    // instead of scrolling again.
                    int buttonPos = loc[1] + button.getHeight();
                    // the button is already above the keyboard: keep the current scroll
                    if (r.bottom > buttonPos) {
                        // The listener stays attached, so the scroll is reset when the keyboard
                        // hides and later keyboard openings scroll again.
                    } else {
                        // scroll the content so the button sits above the keyboard
                        mButtonHeight = buttonPos - r.bottom + dpToPx(20);
                        // Example: buttonPos 1600, r.bottom 1400 and density 3 give 200 + 60 =
                        // 260, so the content moves up 260 px.
                        root.scrollTo(0, mButtonHeight);

                    }
                } else {
                    // reset the scroll
                    root.scrollTo(0, 0);
                }
            }
        };

        // The listener is never removed. The reset branch above scrolls back to 0 once the hidden
        // area drops to a third of the height or less.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * Rounds dp times density to whole pixels, so 20 dp at density 2.75 becomes 55 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Reports the keyboard as shown when the visible frame ends above two-thirds of the decor
     * height, roughly the same test the layout listener uses.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的尺寸
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前屏幕的可见区域尺寸
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Integer arithmetic: with height 2400 the limit is 2400 * 2 / 3 = 1600, and a bottom of
        // 1600 or more counts as hidden.
        if (screenHeight * 2 / 3 > rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Empty: all setup happens in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initView. mListener is left on the view tree
        // observer.
        if (EventBus.getDefault().isRegistered(DelAccountVertifyActivity.this)) {
            EventBus.getDefault().unregister(DelAccountVertifyActivity.this);
        }

    }

}
