/*
 * Gates entry to the app behind a lock screen that accepts either a fingerprint or a drawn
 * pattern, and can reset the lock by logging the user out. The int field type picks the active
 * mode, and onResume runs initFingureLock, which chooses fingerprint only when the stored
 * fingureprint_isopen flag is 1, the SDK is at least M and FingerManager reports SUPPORT; every
 * other case falls back to the pattern. Pattern input goes from the PatternLockerView listener to
 * isPatternOk and updateMsg on completion, then to finishIfNeeded on clear, and all of these read
 * the one shared PatternHelper. A successful unlock routes by the fromType intent extra. The
 * forget option and some pattern outcomes lead through a confirm dialog to postDelUserLock and
 * then reLogin, which wipes local caches and most preferences and restarts at SplashNewActivity.
 */
package com.garmetra.saybox.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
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
import com.github.allaren.demo.util.PatternHelper;
import com.github.allaren.patternlocker.OnPatternChangeListener;
import com.github.allaren.patternlocker.PatternLockerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.AppLocActivity;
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
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wcz.fingerprintrecognitionmanager.FingerManager;
import com.wcz.fingerprintrecognitionmanager.callback.SimpleFingerCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Lock screen activity. Its views are wired in initView, but the choice of unlock mode is redone
 * in onResume each time the screen comes back to the foreground.
 */
public class SpalshLockActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in initView, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.splashlock_avatar)
    ImageView splashlockAvatar;
    @BindView(R.id.splashlock_welcomtip)
    TextView splashlockWelcomtip;
    @BindView(R.id.patternLockerView)
    PatternLockerView patternLockerView;
    @BindView(R.id.splashlock_gesture_tip)
    TextView splashlockGestureTip;
    @BindView(R.id.lockway_switch)
    TextView lockwaySwitch;
    @BindView(R.id.fingureLockView)
    LinearLayout fingureLockView;
    @BindView(R.id.forget_lockpwd)
    TextView forgetLockpwd;
    /**
     * Mode switch read by every pattern and fingerprint callback. Those callbacks only act when
     * type matches their own mode, so a late fingerprint result after the user has switched to the
     * pattern (type 1) is ignored. The value 0 set here is always replaced by initFingureLock in
     * onResume before any input can arrive.
     */
    private int type = 0; //0  指纹解锁  1手势密码解锁
    /**
     * Shared pattern state. validateForChecking in isPatternOk updates it, and updateMsg and
     * finishIfNeeded then read isOk, isFinish, getCurrTime and getMessage from it. Both of those
     * readers therefore depend on isPatternOk having run first for the latest input.
     */
    private PatternHelper patternHelper = new PatternHelper();
    /**
     * Loading popup built once in initView. postDelUserLock shows it and dismisses it again
     * whether the request succeeds or fails.
     */
    private BasePopupView bpv;

    /**
     * Supplies the layout resource through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_splash_lock;

    }

    /**
     * Binds the views, builds the loading popup, loads the avatar and registers every click and
     * pattern listener. It does not pick the unlock mode; onResume does that by calling
     * initFingureLock.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The popup cannot be dismissed by touching outside and has no animation, so the screen
        // stays blocked while the lock-removal request is in flight.
        LoadProPopup loadProPopup = new LoadProPopup(this);
        bpv = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false)
                .asCustom(loadProPopup);

        mImmersionBar.titleBarMarginTop(titlebarTitle).init();
        // The avatar URL comes from the user_avatar preference. It is drawn circle-cropped, with a
        // circle-cropped default image passed as the thumbnail request, and cached on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", "")).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(splashlockAvatar);


        splashlockWelcomtip.setText("请输入手势密码");
        //手势密码解锁
        splashlockWelcomtip.setVisibility(View.VISIBLE);
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView patternLockerView) {
            }

            @Override
            public void onChange(PatternLockerView patternLockerView, List<Integer> hitIndexList) {
            }

            // On a finished gesture in pattern mode, the check result drives the view:
            // updateStatus receives true when the pattern is NOT ok, which puts the locker into
            // its error state. updateMsg then shows the tip text for this result.
            @Override
            public void onComplete(PatternLockerView patternLockerView, List<Integer> hitIndexList) {
                if (type == 1) {//手势密码解锁模式
                    // isPatternOk must run before updateMsg, because it is the call that feeds
                    // this gesture into patternHelper.
                    patternLockerView.updateStatus(!isPatternOk(hitIndexList));
                    updateMsg();
                }
            }

            // The decision to leave the screen or show the re-login dialog waits until the locker
            // clears the drawn pattern, which comes after onComplete has already validated it.
            @Override
            public void onClear(PatternLockerView patternLockerView) {
                if (type == 1) {//手势密码解锁模式
                    finishIfNeeded();
                }
            }
        });

        // Toggles between the two modes and hides the gesture tip first. Switching to fingerprint
        // (type 1 to 0) also calls initFingureLock, which can move straight back to pattern mode.
        // For example, if checkSupport returns SUPPORT_WITHOUT_DATA, type ends up as 1 again and
        // the switch link is hidden.
        lockwaySwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                splashlockGestureTip.setVisibility(View.INVISIBLE);
                //切换到指纹解锁
                if (type == 1) {
                    type = 0;
                    patternLockerView.setVisibility(View.GONE);
                    fingureLockView.setVisibility(View.VISIBLE);
                    lockwaySwitch.setText("手势密码解锁");
                    lockwaySwitch.setVisibility(View.VISIBLE);
                    forgetLockpwd.setVisibility(View.GONE);
                    // Starts a fingerprint listener at once, so the user does not have to tap the
                    // fingerprint view again.
                    initFingureLock();
                    splashlockWelcomtip.setVisibility(View.INVISIBLE);
                } else {
                    type = 1;
                    fingureLockView.setVisibility(View.GONE);
                    patternLockerView.setVisibility(View.VISIBLE);
                    lockwaySwitch.setText("指纹解锁");
                    lockwaySwitch.setVisibility(View.VISIBLE);
                    forgetLockpwd.setVisibility(View.VISIBLE);
                    splashlockWelcomtip.setVisibility(View.VISIBLE);
                }

            }
        });
        // The forget link asks for confirmation before clearing the lock. Confirming calls
        // postDelUserLock, which always ends in reLogin, while cancelling leaves everything as it
        // was.
        forgetLockpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new XPopup.Builder(SpalshLockActivity.this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CommonSecondWithTitlePopup(SpalshLockActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                            @Override
                            public void sure() {
                                //忘记手势密码
                                postDelUserLock();

                            }

                            @Override
                            public void cancel() {

                            }
                        }, "提示", "请重新登录账号并重新设置应用锁", "取消", "重新登录"))
                        .show();
            }
        });
        // Tapping the fingerprint area runs initFingureLock again. With support, that builds and
        // starts a fresh fingerprint listener, for example after an earlier prompt was cancelled.
        fingureLockView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initFingureLock();
            }
        });
    }

    /**
     * Chooses the unlock mode and arranges the views to match. Fingerprint is used only when the
     * fingureprint_isopen preference is 1, the device runs API 23 (M) or higher, and
     * FingerManager.checkSupport returns SUPPORT. Any other path sets type to 1 and shows the
     * pattern view.
     */
    private void initFingureLock() {
        //初始化指纹解锁

        if (PreferencesUtils.getInt(SpalshLockActivity.this, "fingureprint_isopen", 0) == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (FingerManager.checkSupport(SpalshLockActivity.this)) {
                    // With no fingerprint hardware the switch link is hidden, so the user cannot
                    // return to fingerprint mode from this screen. Unlike the next two cases, the
                    // link text is left unchanged.
                    case DEVICE_UNSUPPORTED:  //不支持指纹密码
                        //切换手势密码
                        type = 1;
                        fingureLockView.setVisibility(View.GONE);
                        patternLockerView.setVisibility(View.VISIBLE);
                        lockwaySwitch.setVisibility(View.GONE);
                        forgetLockpwd.setVisibility(View.VISIBLE);
                        break;
                    // The keyguard-less case and the no-data case below apply the same
                    // pattern-only layout. The switch link gets its text but stays hidden.
                    case SUPPORT_WITHOUT_KEYGUARD:
                        type = 1;
                        fingureLockView.setVisibility(View.GONE);
                        patternLockerView.setVisibility(View.VISIBLE);
                        lockwaySwitch.setText("指纹解锁");
                        lockwaySwitch.setVisibility(View.GONE);
                        forgetLockpwd.setVisibility(View.VISIBLE);
                        break;
                    case SUPPORT_WITHOUT_DATA: //支持指纹没有数据不支持
                        type = 1;
                        fingureLockView.setVisibility(View.GONE);
                        patternLockerView.setVisibility(View.VISIBLE);
                        lockwaySwitch.setText("指纹解锁");
                        lockwaySwitch.setVisibility(View.GONE);
                        forgetLockpwd.setVisibility(View.VISIBLE);
                        break;
                    // Full support shows the fingerprint view, offers a link back to the pattern
                    // and hides the forget link, because resetting the lock is offered only from
                    // pattern mode.
                    case SUPPORT:
                        type = 0;
                        patternLockerView.setVisibility(View.GONE);
                        fingureLockView.setVisibility(View.VISIBLE);
                        lockwaySwitch.setText("手势密码解锁");
                        lockwaySwitch.setVisibility(View.VISIBLE);
                        forgetLockpwd.setVisibility(View.GONE);
                        splashlockWelcomtip.setVisibility(View.INVISIBLE);
                        FingerManager.build()
                                .setApplication(getApplication())
                                .setTitle("指纹验证")
                                .setDes("请按下指纹")
                                .setNegativeText("取消")
                                .setFingerCallback(new SimpleFingerCallback() {
                                    // Success routes by the fromType extra: 2 finishes and opens
                                    // AppLocActivity, 1 only finishes, and any other value
                                    // (including a missing extra, read as 0) finishes and opens
                                    // MainActivity. finishIfNeeded uses the same mapping for a
                                    // correct pattern.
                                    @Override
                                    public void onSucceed() {
                                        //指纹验证通过后点击事件
                                        if (type == 0) {
                                            ToastUtil.showCenterConnerBlackToast(SpalshLockActivity.this, 1, "验证成功");
                                            if (getIntent().getIntExtra("fromType", 0) == 2) {
                                                //从二级页面设置  锁跳转
                                                finish();
                                                startActivity(new Intent(SpalshLockActivity.this, AppLocActivity.class));
                                            } else if (getIntent().getIntExtra("fromType", 0) == 1) { //从应用锁界面跳转过来的
                                                finish();
                                            } else {
                                                //跳转首页
                                                finish();
                                                startActivity(new Intent(SpalshLockActivity.this, MainActivity.class));
                                            }
                                        }
                                    }

                                    // A failed match drops to pattern mode but keeps the switch
                                    // link visible, so the user can try fingerprint again.
                                    @Override
                                    public void onFailed() {
                                        Log.e("33", "指纹无法识别");
                                        if (type == 0) {
                                            //切换手势密码
                                            showToastMsg("指纹验证失败");
                                            type = 1;
                                            fingureLockView.setVisibility(View.GONE);
                                            patternLockerView.setVisibility(View.VISIBLE);
                                            lockwaySwitch.setText("指纹解锁");
                                            lockwaySwitch.setVisibility(View.VISIBLE);
                                            forgetLockpwd.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Reported when FingerManager signals that the enrolled
                                    // fingerprints have changed. It is handled like a failure: the
                                    // user is moved to pattern mode, with the switch link still
                                    // visible.
                                    @Override
                                    public void onChange() {
                                        LogUtil.showLog("指纹数据发生了变化");
                                        if (type == 0) {
                                            showToastMsg("指纹数据发生变化");
                                            type = 1;
                                            fingureLockView.setVisibility(View.GONE);
                                            patternLockerView.setVisibility(View.VISIBLE);
                                            lockwaySwitch.setText("指纹解锁");
                                            lockwaySwitch.setVisibility(View.VISIBLE);
                                            forgetLockpwd.setVisibility(View.VISIBLE);
                                        }
                                    }
                                })
                                .create()
                                .startListener(this);
                        break;
                    // Any other support result leaves type and the views as they were.
                    default:
                        break;
                }
            } else {
                //切换手势密码
                type = 1;
                fingureLockView.setVisibility(View.GONE);
                patternLockerView.setVisibility(View.VISIBLE);
                lockwaySwitch.setVisibility(View.GONE);
                forgetLockpwd.setVisibility(View.VISIBLE);
            }
        } else {
            //切换手势密码
            type = 1;
            fingureLockView.setVisibility(View.GONE);
            patternLockerView.setVisibility(View.VISIBLE);
            lockwaySwitch.setVisibility(View.GONE);
            forgetLockpwd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks whether the pattern is ok.
     *
     * @param hitIndexList the hit index list
     * @return true, if is pattern ok
     */
    public boolean isPatternOk(List<Integer> hitIndexList) {
        // validateForChecking must come before isOk, because isOk reports the result of the
        // validation that has just run.
        patternHelper.validateForChecking(hitIndexList);
        return patternHelper.isOk();
    }

    /**
     * Update message.
     */
    public void updateMsg() {
        if (patternHelper.isOk()) {
            if (patternHelper.getCurrTime() >= 5) {
                splashlockGestureTip.setTextColor(Color.parseColor("#FE474C"));
            } else {
                splashlockGestureTip.setTextColor(Color.parseColor("#121316"));
            }
        } else {
            splashlockGestureTip.setTextColor(Color.parseColor("#FE474C"));
        }

        if (patternHelper.isOk()) {
            if (patternHelper.getCurrTime() < 5) {
                splashlockGestureTip.setText(patternHelper.getMessage());
                splashlockGestureTip.setVisibility(View.VISIBLE);
            }

        } else {
            splashlockGestureTip.setText(patternHelper.getMessage());
            splashlockGestureTip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 完成手势验证
     */
    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            if (patternHelper.isOk()) {
                if (patternHelper.getCurrTime() >= 5) {
                    //重新登录
                    new XPopup.Builder(SpalshLockActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(SpalshLockActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                @Override
                                public void sure() {
                                    //忘记手势密码
                                    postDelUserLock();
                                }

                                @Override
                                public void cancel() {
                                    if (null != patternHelper) {
                                        // Cancel keeps the count, so the next correct pattern
                                        // prompts again instead of unlocking.
                                        splashlockGestureTip.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, "提示", "请重新登录账号并重新设置应用锁", "取消", "重新登录"))
                            .show();

                } else if (getIntent().getIntExtra("fromType", 0) == 2) {
                    //从二级页面设置  锁跳转
                    finish();
                    startActivity(new Intent(SpalshLockActivity.this, AppLocActivity.class));
                } else if (getIntent().getIntExtra("fromType", 0) == 1) { //从应用锁界面跳转过来的
                    finish();
                } else {
                    //跳转首页
                    finish();
                    startActivity(new Intent(SpalshLockActivity.this, MainActivity.class));
                }
            } else {
                //重新登录
                new XPopup.Builder(SpalshLockActivity.this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CommonSecondWithTitlePopup(SpalshLockActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                            @Override
                            public void sure() {
                                //忘记手势密码
                                postDelUserLock();
                            }

                            @Override
                            public void cancel() {
                                if (null != patternHelper) {
                                    splashlockGestureTip.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, "提示", "请重新登录账号并重新设置应用锁", "取消", "重新登录"))
                        .show();
            }
        }
    }

    /**
     * Asks the server to drop the user's app lock, sending the system header, the stored
     * user_signtoken and an empty string. The loading popup stays up until a response or an error
     * arrives. Both onNext and onError dismiss it and call reLogin, so the local logout goes ahead
     * even when the request fails.
     */
    private void postDelUserLock() {
        if (null != bpv) {
            bpv.show();
        }
        // The request runs on an io thread, but results come back on the main thread, because the
        // callbacks dismiss a popup and start activities.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postDelUserLock(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null != bpv) {
                            bpv.dismiss();
                        }
                        reLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != bpv) {
                            bpv.dismiss();
                        }
                        reLogin();

                    }
                });
    }

    @Override
    public void initData() {

    }

    /**
     * Logs the user out locally and restarts the app flow. It clears the chat-SDK session, Realm
     * and Room caches, a JSON folder and the ACHAT preferences file, and keeps a chosen set of
     * preference values. It ends by finishing all activities and opening SplashNewActivity.
     */
    public void reLogin() {

        // Any exception in this block skips the rest of the block, such as the remaining DAO
        // clears, but the logout steps after it still run.
        try {
            AppContext.getInstance().reInitSxy();

            // For login modes 1 and 2, the stored third-party authorization is deleted, so the
            // next login of that kind has to authorize again.
            if (PreferencesUtils.getInt(this, "login_mode", 0) == 1) {//微信登陆
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
            } else if (PreferencesUtils.getInt(this, "login_mode", 0) == 2) {//QQ登录
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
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
        } catch (Exception e) {

        }
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();

        // Every Realm cache class is deleted inside one transaction. The instance taken from
        // getDefaultInstance is closed straight afterwards to balance that call.
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransaction(new Realm.Transaction() {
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
                realm.delete(RedPacketStateCache.class);
            }
        });
        defaultRealm.close();

        // The Room table clears run on a plain background thread and are not awaited, so they may
        // still be running when the new activity starts.
        new Thread(new Runnable() {//启动线程来异步处理业务逻辑
            public void run() {
                AppDataBase.getInstance(getApplication()).shopEmoticonCacheDao().deleteAll();
                AppDataBase.getInstance(getApplication()).downloadEmoticonCacheDao().deleteAll();
                AppDataBase.getInstance(getApplication()).unsolveChargeCacheDao().deleteAll();
                AppDataBase.getInstance(getApplicationContext()).secrityOutUserCacheDao().deleteAll();

            }
        }).start();
        CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");

        // Every value that must survive the logout is read here, before the ACHAT file is cleared
        // below, and written back afterwards. Defaults such as 3 for splash_countertime and 1 for
        // find_isshowadv and isshow_rankwarning are what gets written back when a key was never
        // set.
        String cId = PreferencesUtils.getString(this, "client_id", "");
        String device_id = PreferencesUtils.getString(this, "device_id", "");
        String lastLoginPhone = PreferencesUtils.getString(this, "last_phone", "");//上一次的手机号码
        String api_interface = PreferencesUtils.getString(this, "api_interface", "");//临时存放域名的地址了
        int loginmode = PreferencesUtils.getInt(this, "login_mode", 0);
        String issshowSecrty = PreferencesUtils.getString(this, "isshow_secret", "");
        String splashImgData = PreferencesUtils.getString(this, "splash_imgdata", "");//广告地址
        String splashShowcurrent = PreferencesUtils.getString(this, "splash_showcurr", "");
        int splashshowTime = PreferencesUtils.getInt(this, "splash_showtime", 0);
        long splashShowInterTime = PreferencesUtils.getLong(this, "splash_showinter", 0L);
        int splashimgdataaddadd = PreferencesUtils.getInt(this, "splash_imgdataaddadd", 0);
        int splashcountertime = PreferencesUtils.getInt(this, "splash_countertime", 3);
        int iscanFastlogin = PreferencesUtils.getInt(this, "iscan_fastlogin", 0);
        int nearbyreddot = PreferencesUtils.getInt(this, "nearby_reddot", 0);
        int findisshowadv = PreferencesUtils.getInt(this, "find_isshowadv", 1);
        int gamereddot = PreferencesUtils.getInt(this, "game_reddot", 0);
        int vipcenterreddot = PreferencesUtils.getInt(this, "vipcenter_reddot", 0);
        int datacenterreddot = PreferencesUtils.getInt(this, "datacenter_reddot", 0);
        String xiaomiregid = PreferencesUtils.getString(this, "xiaomi_regid", "");
        int isshowNearby = PreferencesUtils.getInt(this, "isshow_nearby", 0);
        int nearbyHidetip = PreferencesUtils.getInt(this, "nearby_hidetip", 0);
        int isshowRankwarning = PreferencesUtils.getInt(this, "isshow_rankwarning", 1);
        int last_noticeid = PreferencesUtils.getInt(this, "last_noticeid", 0);
        String ishowmainadde = PreferencesUtils.getString(this, "ishow_mainadd", "0");


        // apply() writes asynchronously, and the puts that follow go through PreferencesUtils.
        SharedPreferences sp = getSharedPreferences("ACHAT", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();

        PreferencesUtils.putString(this, "client_id", cId);//客户端ID

        // After a login in mode 1 or 2, the remembered phone number is written back as empty.
        // Other modes keep the previous last_phone.
        if (loginmode == 1 || loginmode == 2) {
            PreferencesUtils.putString(this, "last_phone", "");//手机号码
        } else {
            PreferencesUtils.putString(this, "last_phone", lastLoginPhone);//手机号码
        }


        PreferencesUtils.putString(this, "api_interface", api_interface);
        // has_exit is set to 1 no matter what it held before the clear.
        PreferencesUtils.putString(this, "has_exit", "1");//只要是用户点击过退出按钮
        PreferencesUtils.putString(this, "device_id", device_id);//设备ID
        PreferencesUtils.putInt(this, "login_mode", loginmode);
        PreferencesUtils.putString(this, "isshow_secret", issshowSecrty);
        PreferencesUtils.putString(this, "splash_imgdata", splashImgData);
        PreferencesUtils.putString(this, "splash_showcurr", splashShowcurrent);
        PreferencesUtils.putInt(this, "splash_showtime", splashshowTime);
        PreferencesUtils.putLong(this, "splash_showinter", splashShowInterTime);
        PreferencesUtils.putInt(this, "splash_imgdataaddadd", splashimgdataaddadd);
        PreferencesUtils.putInt(this, "splash_countertime", splashcountertime);
        PreferencesUtils.putInt(this, "iscan_fastlogin", iscanFastlogin);
        PreferencesUtils.putInt(this, "nearby_reddot", nearbyreddot);
        PreferencesUtils.putInt(this, "find_isshowadv", findisshowadv);
        PreferencesUtils.putInt(this, "game_reddot", gamereddot);
        PreferencesUtils.putInt(this, "vipcenter_reddot", vipcenterreddot);
        PreferencesUtils.putInt(this, "datacenter_reddot", datacenterreddot);
        PreferencesUtils.putString(this, "xiaomi_regid", xiaomiregid);
        PreferencesUtils.putInt(this, "isshow_nearby", isshowNearby);
        PreferencesUtils.putInt(this, "nearby_hidetip", nearbyHidetip);
        PreferencesUtils.putInt(this, "isshow_rankwarning", isshowRankwarning);
        PreferencesUtils.putInt(this, "last_noticeid", last_noticeid);
        PreferencesUtils.putString(this, "ishow_mainadd", ishowmainadde);

        try {
            // Resets the MMKV flag vertify_iscan to 2 before pre-verification starts. The callback
            // then sets it to 1 on success or 0 on failure, so readers can tell a pending check
            // from a finished one. The SecVerify timeout is set to 5000 ms first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MMKV kv =MMKV.defaultMMKV();
                    kv.encode("vertify_iscan", 2);
                    SecVerify.autoFinishOAuthPage(false);
                    SecVerify.setTimeOut(5000);
                    SecVerify.preVerify(new OperationCallback<Void>() {
                        @Override
                        public void onComplete(Void data) {
                            kv.encode("vertify_iscan", 1);
                        }

                        @Override
                        public void onFailure(VerifyException e) {
                            kv.encode("vertify_iscan", 0);
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            // do nothing
        }

        // All activities are finished before the splash screen is started, so the new flow is the
        // only one left.
        AppManager.AppManager.finishAllActivity();
        startActivity(new Intent(this, SplashNewActivity.class));
    }

    /**
     * initFingureLock runs on every resume, not only the first. Returning from the background
     * re-checks support and, where fingerprint is available, starts a new listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initFingureLock();
    }

    /**
     * Back closes the screen only when fromType is 2. For every other value it is swallowed, so
     * the lock cannot be skipped with the back key.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().getIntExtra("fromType", 0) == 2) {
            finish();
        }
    }

    /**
     * Returns false to the base class's swipe-back hook.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
