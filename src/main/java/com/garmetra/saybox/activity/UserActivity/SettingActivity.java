/*
 * Builds the settings screen and runs logout. initView binds the views and registers with
 * EventBus. It then sets the cache-size, version, auto-reply and phone indicators from stored
 * preferences and gives each row a click handler, most of which open another screen. One group of
 * rows rewrites the base address in ConnectionIp.CURR_API and asks RetrofitServiceManager to
 * rebuild its API. Logout goes through postQrCodeLogin, which sends an exit request and then, on
 * success or failure alike, wipes local account data and restarts at SplashNewActivity. Two
 * EventBus subscribers adjust the red dots while the screen lives, and onDestroy unregisters.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.View;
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
import com.garmetra.saybox.activity.ChatActivity.MutiSendMsgHelperActivity;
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
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.ExitVideoCall;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.event.RefreshRedDot;
import com.garmetra.saybox.event.RefreshSettingUnreadMsg;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.QrCodeLogin_Interface;
import com.garmetra.saybox.kotlin.AboutUsActivity;
import com.garmetra.saybox.kotlin.activity.AchatDownUrlActivity;
import com.garmetra.saybox.kotlin.activity.SwitchAccountActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.EditFontScaleDialog;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CacheUtils.DataCleanManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//设置页面
public class SettingActivity extends BaseLogRegActivity {
    @BindView(R.id.account_container)
    RelativeLayout accountContainer;
    @BindView(R.id.secret_container)
    RelativeLayout secretContainer;
    @BindView(R.id.mutisendmsghelper_container)
    RelativeLayout mutisendmsghelperContainer;
    @BindView(R.id.mutisendmsghelper_unreaddot)
    View mutisendmsghelperUnreaddot;
    @BindView(R.id.autoreply_container)
    RelativeLayout autoreplyContainer;
    /**
     * Shown at start when preference isget_automsg is "1" or later by a RefreshSettingUnreadMsg
     * event; hidden when the auto-reply row is tapped.
     */
    @BindView(R.id.autoreply_unreaddot)
    View autoreplyUnreaddot;
    @BindView(R.id.notify_container)
    RelativeLayout notifyContainer;
    @BindView(R.id.helperfunction_container)
    RelativeLayout helperfunctionContainer;
    @BindView(R.id.cache_container)
    RelativeLayout cacheContainer;
    @BindView(R.id.chat_container)
    RelativeLayout chatContainer;
    @BindView(R.id.downurl_container)
    RelativeLayout downurlContainer;
    @BindView(R.id.switchfont_container)
    RelativeLayout switchfontContainer;
    @BindView(R.id.advice_container)
    RelativeLayout adviceContainer;
    @BindView(R.id.version_container)
    RelativeLayout versionContainer;
    /**
     * Shows the app version name unless preference is_new is "1"; in that case this view is hidden
     * and versionTitleAdd is shown in its place.
     */
    @BindView(R.id.version_title)
    TextView versionTitle;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.version_titleadd)
    View versionTitleAdd;
    @BindView(R.id.switch_account)
    TextView switchAccount;
    /**
     * Holds the formatted cache size from DataCleanManager; hidden only when that text is exactly
     * "0K", and forced back to visible with "0M" after clearing.
     */
    @BindView(R.id.cache_title)
    TextView cacheTitle;
    /**
     * This dot and setphoneUnreadtit always change together: both show while user_phone is empty
     * and both hide on RefreshRedDot.
     */
    @BindView(R.id.setphone_unreaddot)
    View setphoneUnreaddot;
    @BindView(R.id.setphone_unreadtit)
    TextView setphoneUnreadtit;
    @BindView(R.id.advice_titleadd)
    View adviceTitleadd;

    /**
     * Opens a sheet with three preset API base addresses; picking one rewrites
     * ConnectionIp.CURR_API.
     */
    @BindView(R.id.switchtest_container)
    RelativeLayout switchtest_container;

    /**
     * Set only when a preset is picked in this screen; initView never gives it a starting value,
     * so it keeps its layout text until then.
     */
    @BindView(R.id.switchtest_title)
    TextView switchtest_title;


    /**
     * Opens a text prompt whose entry is written straight into ConnectionIp.CURR_API.
     */
    @BindView(R.id.inputoneurl_container)
    RelativeLayout inputoneurl_container;

    @BindView(R.id.inputtwourl_container)
    RelativeLayout inputtwourl_container;

    /**
     * Starts with CURR_API as it was when the screen opened and follows entries made through
     * inputoneurl_container; picking a preset does not update it.
     */
    @BindView(R.id.oneurl_title)
    TextView oneurl_title;

    /**
     * Starts with a fixed address and then shows whatever was last entered through
     * inputtwourl_container.
     */
    @BindView(R.id.twourl_title)
    TextView twourl_title;


    /**
     * Modal loading indicator built once in initView; touch-outside and back are both disabled, so
     * it closes only through the dismiss calls in postQrCodeLogin's onNext and onError.
     */
    private BasePopupView loadingPopup;


    /**
     * Supplies the screen layout through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_setting;
    }

    @Override
    public void initView() {

        // Must run before any bound view is read below; every @BindView field is null until this
        // returns.
        ButterKnife.bind(this);
        // The isRegistered check prevents a second register call for the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //加载进度框
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // tv_bar_title is not declared here; it comes from BaseLogRegActivity.
        tv_bar_title.setText("设置");
        // getTotalCacheSize may throw; the exception is only printed, and the label then keeps its
        // layout text and stays visible.
        try {
            cacheTitle.setText(DataCleanManager.getTotalCacheSize(this));
            // Only the exact string "0K" hides the label; a zero size formatted any other way
            // would still be shown.
            if (cacheTitle.getText().toString().equals("0K")) {
                cacheTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 判断是否有新版本
        if (PreferencesUtils.getString(SettingActivity.this, "is_new", "0").equals("1")) {
            versionTitle.setVisibility(View.GONE);
            versionTitleAdd.setVisibility(View.VISIBLE);
        } else {
            versionTitleAdd.setVisibility(View.GONE);
            versionTitle.setText(CommonUtils.getAppVersionName(SettingActivity.this));
            versionTitle.setVisibility(View.VISIBLE);
        }
        // A stored "1" shows the auto-reply dot; the default "0" or any other value hides it.
        if (PreferencesUtils.getString(SettingActivity.this, "isget_automsg", "0").equals("1")) {
            autoreplyUnreaddot.setVisibility(View.VISIBLE);
        } else {
            autoreplyUnreaddot.setVisibility(View.GONE);
        }
        // An empty or missing user_phone shows both the prompt text and its dot; RefreshRedDot
        // hides both later without touching the stored value.
        if (PreferencesUtils.getString(SettingActivity.this, "user_phone", "").equals("")) {
            setphoneUnreadtit.setVisibility(View.VISIBLE);
            setphoneUnreaddot.setVisibility(View.VISIBLE);
        } else {
            setphoneUnreadtit.setVisibility(View.GONE);
            setphoneUnreaddot.setVisibility(View.GONE);
        }
        // Most rows only start another activity; the auto-reply, cache, version, environment,
        // logout and switch-account rows also do extra work.
        accountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //账号和安全
                startActivity(new Intent(SettingActivity.this, AccountActivity.class));
            }
        });
        secretContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //秘密设置
                startActivity(new Intent(SettingActivity.this, SetSecretActivity.class));
            }
        });
        mutisendmsghelperContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //群发助手
                // The isDestroyed check drops a click that arrives after the activity has been
                // torn down, so no activity is started from a dead context.
                if (!isDestroyed())
                    startActivity(new Intent(SettingActivity.this, MutiSendMsgHelperActivity.class));
            }
        });

        autoreplyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //关键字自动回复
                // Clears the dot in two places: HideMainRedDot goes to the main screen and this
                // row's dot is hidden. Writing isget_automsg "0" keeps the dot hidden the next
                // time initView reads it. autoreply_unreadmsg is also set to "1" before the screen
                // opens.
                EventBus.getDefault().post(new HideMainRedDot());
                autoreplyUnreaddot.setVisibility(View.GONE);
                PreferencesUtils.putString(SettingActivity.this, "autoreply_unreadmsg", "1");
                PreferencesUtils.putString(SettingActivity.this, "isget_automsg", "0");
                startActivity(new Intent(SettingActivity.this, AutoReplyActivity.class));
            }
        });
        notifyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //新消息通知
                startActivity(new Intent(SettingActivity.this, NotifySettingActivity.class));
            }
        });
        helperfunctionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //助手功能
                startActivity(new Intent(SettingActivity.this, HelperFunctionActivity.class));
            }
        });
        cacheContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //清除缓存
                // Clearing does not recompute the size; the label is set to "0M" and made visible
                // even if it was hidden because the size read "0K".
                DataCleanManager.clearAllCache(SettingActivity.this);
                cacheTitle.setText("0M");
                cacheTitle.setVisibility(View.VISIBLE);
                // The success message is shown right after clearAllCache returns, without checking
                // any result from it.
                showToastMsg("清理缓存成功!");
            }
        });
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {     //聊天管理
                startActivity(new Intent(SettingActivity.this, ChatManageActivity.class));
            }
        });
        adviceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {       //意见反馈
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
            }
        });
        versionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {        //关于我们
                // Opening the version row posts the same HideMainRedDot event as the auto-reply
                // row, then starts AboutUsActivity.
                EventBus.getDefault().post(new HideMainRedDot());
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });

        /*********测试起始**********/


        //切换api接口
        switchtest_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择框
                final SheetDialog dialog = new SheetDialog(SettingActivity.this, "取消").builder();
                dialog.setTitle("请选择api接口域名环境");
                // Each of the three items repeats one pattern: assign a fixed base address to
                // ConnectionIp.CURR_API, update switchtest_title, ask RetrofitServiceManager to
                // rebuild its API, then toast.
                dialog.addSheetItem("正式", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The address is stored first. When RetrofitServiceManager.getInstance()
                        // returns null the rebuild is skipped and only the stored value changes.
                        ConnectionIp.CURR_API = "https://appsh.chathub.example/";
                        switchtest_title.setText("当前环境:正式");
                        //刷新Retrofit接口
                        if (RetrofitServiceManager.getInstance() != null)
                            RetrofitServiceManager.getInstance().refreshRetrofitApi();
                        showToastMsg("切换到正式环境成功");
                    }
                }).addSheetItem("测试", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Second preset; same steps as the first, with a different fixed address.
                        ConnectionIp.CURR_API = "http://testapp.chathub.example/";
                        switchtest_title.setText("当前环境:测试");
                        //刷新Retrofit接口
                        if (RetrofitServiceManager.getInstance() != null)
                            RetrofitServiceManager.getInstance().refreshRetrofitApi();
                        showToastMsg("切换到测试环境成功");
                    }
                }).addSheetItem("本地", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Third preset; same steps again. As with the other two, oneurl_title is
                        // not updated here.
                        ConnectionIp.CURR_API = "http://192.168.30.152:8686/";
                        switchtest_title.setText("当前环境:本地");
                        //刷新Retrofit接口
                        if (RetrofitServiceManager.getInstance() != null)
                            RetrofitServiceManager.getInstance().refreshRetrofitApi();
                        showToastMsg("切换到本地环境成功");
                    }
                }).show();
            }
        });

        // Shows the base address in effect when the screen opens; later preset picks leave this
        // label unchanged.
        oneurl_title.setText(ConnectionIp.CURR_API);
        // Starting text for the second custom address row; it is only a label and is not read
        // anywhere in this screen.
        twourl_title.setText("https://appw.chathub.example/");


        //输入切换域名
        inputoneurl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt opens the soft keyboard, ignores touches outside it and closes on
                // back; cancel does nothing.
                new XPopup.Builder(SettingActivity.this)
                        .autoOpenSoftInput(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .asCustom(new CommonEditPopup(SettingActivity.this, "自定义登录域名", "", "请输入登录域名url", "取消", "确定", 100, new CommonEditPopup.EditCallListener() {
                            @Override
                            public void sure(String content) {
                                // The entry is stored as it arrives, an empty string included, and
                                // becomes CURR_API before the rebuild is requested.
                                ConnectionIp.CURR_API = content;
                                oneurl_title.setText(content);
                                //刷新Retrofit接口
                                if (RetrofitServiceManager.getInstance() != null)
                                    RetrofitServiceManager.getInstance().refreshRetrofitApi();
                                showToastMsg("切换登录域名成功");
                            }

                            // Cancelling leaves CURR_API and the label unchanged.
                            @Override
                            public void cancel() {

                            }
                        }))
                        .show();
            }
        });

        //输入切换域名
        inputtwourl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(SettingActivity.this)
                        .autoOpenSoftInput(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .asCustom(new CommonEditPopup(SettingActivity.this, "自定义钱包域名", "", "请输入钱包域名url", "取消", "确定", 100, new CommonEditPopup.EditCallListener() {
                            @Override
                            public void sure(String content) {
                                // This callback updates the label and requests the Retrofit
                                // rebuild; it assigns no address field from the entry.
                                twourl_title.setText(content);
                                //刷新Retrofit接口
                                if (RetrofitServiceManager.getInstance() != null)
                                    RetrofitServiceManager.getInstance().refreshRetrofitApi();
                                showToastMsg("切换钱包域名成功");
                            }

                            @Override
                            public void cancel() {

                            }
                        }))
                        .show();
            }
        });

        /*********测试完成**********/


        // 退出
        exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the confirm dialog is caught and
                // ignored, so a failed tap simply shows nothing.
                try {
                    // When CommonUtils.onDoubleClick() returns true the tap is dropped before any
                    // dialog is built.
                    if (CommonUtils.onDoubleClick()) {
                        return;
                    }
                    new XPopup.Builder(SettingActivity.this)
                            .autoFocusEditText(false) //是否让弹窗内的EditText自动获取焦点
                            .moveUpToKeyboard(false) //是否移动到软键盘上面
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // Dismissal is only logged; closing the dialog with cancel
                                    // starts no logout.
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
                            }) // 设置弹窗显示和隐藏的回调监听
                            .asConfirm("是否确定退出登录?", "退出登陆后，不会删除任何本地历史记录，以后依然可以登录此账号", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // ExitVideoCall is posted before postQrCodeLogin
                                            // starts the request, so subscribers get it whether or
                                            // not the request later succeeds.
                                            EventBus.getDefault().post(new ExitVideoCall());
                                            postQrCodeLogin();

                                        }
                                    }, null, false)
                            .show();
                } catch (Exception e) {

                }
            }
        });


        //切换账号
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoomin animation is applied to the entering screen and no exit animation is
                // used for this one.
                startActivity(new Intent(SettingActivity.this, SwitchAccountActivity.class));
                overridePendingTransition(R.anim.zoomin, 0);
            }
        });


        //下载地址
        downurlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AchatDownUrlActivity.class));
            }
        });

        //字体大小
        switchfontContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font-size dialog closes on back or on an outside touch; all font handling
                // lives inside EditFontScaleDialog.
                new XPopup.Builder(SettingActivity.this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new EditFontScaleDialog(SettingActivity.this))
                        .show();
            }
        });


    }

    /**
     * Sends the exit request on an IO thread and handles the result on the main thread. onNext and
     * onError both run the same local logout: they revoke third-party authorization, empty the
     * friend and group DAOs, log out of RongIM, and empty the Realm and database caches. They also
     * delete the json folder, drop this account from the multi-account cache, reset preferences
     * and MMKV while carrying selected keys over, start a one-click-login pre-check, finish
     * activities and open SplashNewActivity. The response body is never read, so any delivered
     * response counts as success.
     */
    private void postQrCodeLogin() {
        // Shown before the request starts and dismissed as the first step of either onNext or
        // onError.
        if (loadingPopup != null)
            loadingPopup.show();
        // A missing user_signtoken is sent as an empty string; the request is made regardless.
        RetrofitServiceManager.getInstance().create(QrCodeLogin_Interface.class)
                .postQrCodeExitLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SettingActivity.this, "user_signtoken", ""), ConfigGlobalView.qrlogin_session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so the request is not cancelled if this screen
                    // closes, and the callbacks still run against this activity.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        // Everything in this try is best-effort. Null managers or DAOs are
                        // skipped, and an exception ends the block silently while the logout
                        // continues after it.
                        try {
                            // reInitSxy runs first; if it throws, the OAuth and DAO clean-up below
                            // is skipped as well.
                            AppContext.getInstance().reInitSxy();
                            //清除第三方登录授权
                            if (PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0) == 1) {
                                UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0) == 2) {
                                UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, null);
                            }
                            //删除好友、群和群成员数据
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null)
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                if (SealUserInfoManager.getInstance().mGroupsDao != null)
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null)
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();

                            }
                        } catch (Exception e) {

                        }
                        //断开融云连接
                        RongIM.getInstance().logout();
                        // disconnect follows logout. This call and every step after it sit outside
                        // any try that would catch their errors, so an exception from here on ends
                        // onNext before SplashNewActivity is started.
                        RongIM.getInstance().disconnect();
                        //清理表
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // All twelve cache classes are deleted inside one Realm
                                // transaction on the main thread; if a delete throws, the
                                // transaction is cancelled and none of them are emptied.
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
                        //Room缓存表数据清理
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // These four table deletes run on a plain thread that is never
                                // joined, so they may still be in progress when the splash screen
                                // starts.
                                AppDataBase.getInstance(getApplication()).shopEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplication()).downloadEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplication()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplicationContext()).secrityOutUserCacheDao().deleteAll();

                            }
                        }).start();
                        //storage/emulated/0/achat删除/json文件
                        CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                        //从多账号缓存中删除当前账号
                        AppDataBase.getInstance(SettingActivity.this).mutiAccountCacheDao().deleteById(PreferencesUtils.getString(SettingActivity.this, "user_id", ""));
                        //先将需要保留的配置暂时缓存
                        String client_id = PreferencesUtils.getString(SettingActivity.this, "client_id", "");
                        // Every value to keep is read here, before the clear below; reading after
                        // the clear would return only defaults. Defaults for absent keys are
                        // written back as real values. For example a missing splash_countertime
                        // comes back as 3, and missing find_isshowadv or isshow_rankwarning as 1.
                        String device_id = PreferencesUtils.getString(SettingActivity.this, "device_id", "");
                        String last_phone = PreferencesUtils.getString(SettingActivity.this, "last_phone", "");
                        String api_interface = PreferencesUtils.getString(SettingActivity.this, "api_interface", "");
                        // login_mode is kept for two reasons: to choose whether last_phone
                        // survives and to be written back itself.
                        int login_mode = PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0);
                        //开屏页广告等配置
                        String isshowSecret = PreferencesUtils.getString(SettingActivity.this, "isshow_secret", "");
                        String splash_imgdata = PreferencesUtils.getString(SettingActivity.this, "splash_imgdata", "");
                        String splash_showcurr = PreferencesUtils.getString(SettingActivity.this, "splash_showcurr", "");
                        int splash_showtime = PreferencesUtils.getInt(SettingActivity.this, "splash_showtime", 0);
                        long splash_showinter = PreferencesUtils.getLong(SettingActivity.this, "splash_showinter", 0);
                        int splash_imgdataaddadd = PreferencesUtils.getInt(SettingActivity.this, "splash_imgdataaddadd", 0);
                        int splash_countertime = PreferencesUtils.getInt(SettingActivity.this, "splash_countertime", 3);
                        int iscan_fastlogin = PreferencesUtils.getInt(SettingActivity.this, "iscan_fastlogin", 0);
                        int nearby_reddot = PreferencesUtils.getInt(SettingActivity.this, "nearby_reddot", 0);
                        int find_isshowadv = PreferencesUtils.getInt(SettingActivity.this, "find_isshowadv", 1);
                        int game_reddot = PreferencesUtils.getInt(SettingActivity.this, "game_reddot", 0);
                        int vipcenter_reddot = PreferencesUtils.getInt(SettingActivity.this, "vipcenter_reddot", 0);
                        int datacenter_reddot = PreferencesUtils.getInt(SettingActivity.this, "datacenter_reddot", 0);
                        String xiaomi_regid = PreferencesUtils.getString(SettingActivity.this, "xiaomi_regid", "");
                        int isshow_nearby = PreferencesUtils.getInt(SettingActivity.this, "isshow_nearby", 0);
                        int nearby_hidetip = PreferencesUtils.getInt(SettingActivity.this, "nearby_hidetip", 0);
                        int isshow_rankwarning = PreferencesUtils.getInt(SettingActivity.this, "isshow_rankwarning", 1);
                        int last_noticeid = PreferencesUtils.getInt(SettingActivity.this, "last_noticeid", 0);
                        String ishow_mainadd = PreferencesUtils.getString(SettingActivity.this, "ishow_mainadd", "0");
                        int isshow_switchacctip = PreferencesUtils.getInt(SettingActivity.this, "isshow_switchacctip", 0);
                        int usePrivateMessage = PreferencesUtils.getInt(SettingActivity.this, "usePrivateMessage", 0);
                        int isshow_wappreviewtip = PreferencesUtils.getInt(SettingActivity.this, "isshow_wappreviewtip", 0);
                        int moneytrans_isshown = PreferencesUtils.getInt(SettingActivity.this, "moneytrans_isshown", 0);
                        // Empties the whole ACHAT preference file. apply clears the in-memory copy
                        // at once and writes to disk later, and later edits to the same file land
                        // after this clear.
                        SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();//清理缓存
                        editor.apply();
                        //将client_id重新存入本地
                        PreferencesUtils.putString(SettingActivity.this, "client_id", client_id);
                        //第三方登录模式下不保留手机号
                        if (login_mode == 1 || login_mode == 2) {
                            // For login_mode 1 or 2 last_phone is written back as an empty string;
                            // for 0 or any other mode the saved number is restored.
                            PreferencesUtils.putString(SettingActivity.this, "last_phone", "");
                        } else {
                            PreferencesUtils.putString(SettingActivity.this, "last_phone", last_phone);
                        }
                        PreferencesUtils.putString(SettingActivity.this, "api_interface", api_interface);
                        // has_exit is not carried over like the others; it is written fresh as "1"
                        // on every logout.
                        PreferencesUtils.putString(SettingActivity.this, "has_exit", "1");
                        PreferencesUtils.putString(SettingActivity.this, "device_id", device_id);
                        PreferencesUtils.putInt(SettingActivity.this, "login_mode", login_mode);
                        PreferencesUtils.putString(SettingActivity.this, "isshow_secret", isshowSecret);
                        PreferencesUtils.putString(SettingActivity.this, "splash_imgdata", splash_imgdata);
                        PreferencesUtils.putString(SettingActivity.this, "splash_showcurr", splash_showcurr);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_showtime", splash_showtime);
                        PreferencesUtils.putLong(SettingActivity.this, "splash_showinter", splash_showinter);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_imgdataaddadd", splash_imgdataaddadd);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_countertime", splash_countertime);
                        PreferencesUtils.putInt(SettingActivity.this, "iscan_fastlogin", iscan_fastlogin);
                        PreferencesUtils.putInt(SettingActivity.this, "nearby_reddot", nearby_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "find_isshowadv", find_isshowadv);
                        PreferencesUtils.putInt(SettingActivity.this, "game_reddot", game_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "vipcenter_reddot", vipcenter_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "datacenter_reddot", datacenter_reddot);
                        PreferencesUtils.putString(SettingActivity.this, "xiaomi_regid", xiaomi_regid);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_nearby", isshow_nearby);
                        PreferencesUtils.putInt(SettingActivity.this, "nearby_hidetip", nearby_hidetip);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_rankwarning", isshow_rankwarning);
                        PreferencesUtils.putInt(SettingActivity.this, "last_noticeid", last_noticeid);
                        PreferencesUtils.putString(SettingActivity.this, "ishow_mainadd", ishow_mainadd);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_switchacctip", isshow_switchacctip);
                        PreferencesUtils.putInt(SettingActivity.this, "usePrivateMessage", usePrivateMessage);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_wappreviewtip", isshow_wappreviewtip);
                        PreferencesUtils.putInt(SettingActivity.this, "moneytrans_isshown", moneytrans_isshown);
                        //清空MMKV时保留clearUserIdsList
                        Set<String> stringSetNew = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList");
                        // clearUserIdsList is read before clearAll and written back after it, so
                        // it is the only MMKV key that survives; when it was absent the read gives
                        // null and nothing is written.
                        MMKV.defaultMMKV().clearAll();
                        if (stringSetNew != null) {
                            MMKV.defaultMMKV().encode("clearUserIdsList", stringSetNew);
                        }

                        //手动一键登录预登录
                        try {
                            // The thread first sets vertify_iscan to 2, then SecVerify.preVerify,
                            // with a 5000 ms timeout, replaces it with 1 on completion or 0 on
                            // failure. This must come after clearAll above or the key would be
                            // wiped. The surrounding try only covers starting the thread, not
                            // errors inside run.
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
                                        public void onFailure(VerifyException e) {
                                            mmkv.encode("vertify_iscan", 0);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception e) {

                        }

                        // Activities are finished before SplashNewActivity is launched from this
                        // context, so the splash screen is the one left running.
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(SettingActivity.this, SplashNewActivity.class));

                    }

                    // Runs the same logout as onNext, so a failed request still signs the user out
                    // locally. The set of carried-over preference keys is smaller here:
                    // game_reddot, xiaomi_regid, nearby_hidetip, isshow_rankwarning and
                    // moneytrans_isshown are neither read nor restored, so the clear removes them.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            // As in onNext, a throw from reInitSxy skips the OAuth and DAO
                            // clean-up in this try but not the steps after it.
                            AppContext.getInstance().reInitSxy();
                            //清除第三方登录授权
                            if (PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0) == 1) {
                                UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0) == 2) {
                                UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, null);
                            }
                            //删除好友、群和群成员数据
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null)
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                if (SealUserInfoManager.getInstance().mGroupsDao != null)
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null)
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();

                            }
                        } catch (Exception ee) {

                        }
                        //断开融云连接
                        RongIM.getInstance().logout();
                        // From here on nothing is wrapped in a try that would catch its errors, so
                        // an exception stops the logout before the restart.
                        RongIM.getInstance().disconnect();
                        //清理表
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Same twelve classes as in onNext, deleted in a single
                                // transaction on the main thread.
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
                        //Room缓存表数据清理
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same unjoined background deletes as in onNext.
                                AppDataBase.getInstance(getApplication()).shopEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplication()).downloadEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplication()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(getApplicationContext()).secrityOutUserCacheDao().deleteAll();
                            }
                        }).start();
                        //storage/emulated/0/achat删除/json文件
                        CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                        //从多账号缓存中删除当前账号
                        AppDataBase.getInstance(SettingActivity.this).mutiAccountCacheDao().deleteById(PreferencesUtils.getString(SettingActivity.this, "user_id", ""));
                        //先将需要保留的配置暂时缓存
                        String client_id = PreferencesUtils.getString(SettingActivity.this, "client_id", "");
                        // Read before the clear so each value can be written back; absent keys are
                        // restored with their defaults, for example splash_countertime as 3.
                        String device_id = PreferencesUtils.getString(SettingActivity.this, "device_id", "");
                        String last_phone = PreferencesUtils.getString(SettingActivity.this, "last_phone", "");
                        String api_interface = PreferencesUtils.getString(SettingActivity.this, "api_interface", "");
                        int login_mode = PreferencesUtils.getInt(SettingActivity.this, "login_mode", 0);
                        //开屏页广告等配置
                        String isshowSecret = PreferencesUtils.getString(SettingActivity.this, "isshow_secret", "");
                        String splash_imgdata = PreferencesUtils.getString(SettingActivity.this, "splash_imgdata", "");
                        String splash_showcurr = PreferencesUtils.getString(SettingActivity.this, "splash_showcurr", "");
                        int splash_showtime = PreferencesUtils.getInt(SettingActivity.this, "splash_showtime", 0);
                        long splash_showinter = PreferencesUtils.getLong(SettingActivity.this, "splash_showinter", 0);
                        int splash_imgdataaddadd = PreferencesUtils.getInt(SettingActivity.this, "splash_imgdataaddadd", 0);
                        int splash_countertime = PreferencesUtils.getInt(SettingActivity.this, "splash_countertime", 3);
                        int iscan_fastlogin = PreferencesUtils.getInt(SettingActivity.this, "iscan_fastlogin", 0);
                        int nearby_reddot = PreferencesUtils.getInt(SettingActivity.this, "nearby_reddot", 0);
                        int find_isshowadv = PreferencesUtils.getInt(SettingActivity.this, "find_isshowadv", 1);
                        int vipcenter_reddot = PreferencesUtils.getInt(SettingActivity.this, "vipcenter_reddot", 0);
                        int datacenter_reddot = PreferencesUtils.getInt(SettingActivity.this, "datacenter_reddot", 0);
                        int isshow_nearby = PreferencesUtils.getInt(SettingActivity.this, "isshow_nearby", 0);
                        int last_noticeid = PreferencesUtils.getInt(SettingActivity.this, "last_noticeid", 0);
                        String ishow_mainadd = PreferencesUtils.getString(SettingActivity.this, "ishow_mainadd", "0");
                        int isshow_switchacctip = PreferencesUtils.getInt(SettingActivity.this, "isshow_switchacctip", 0);
                        int usePrivateMessage = PreferencesUtils.getInt(SettingActivity.this, "usePrivateMessage", 0);
                        int isshow_wappreviewtip = PreferencesUtils.getInt(SettingActivity.this, "isshow_wappreviewtip", 0);
                        // Clears the ACHAT preference file; every key not read above is gone after
                        // this.
                        SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();//清理缓存
                        editor.apply();
                        //将client_id重新存入本地
                        PreferencesUtils.putString(SettingActivity.this, "client_id", client_id);
                        //第三方登录模式下不保留手机号
                        if (login_mode == 1 || login_mode == 2) {
                            // login_mode 1 or 2 stores last_phone empty; other modes restore it.
                            PreferencesUtils.putString(SettingActivity.this, "last_phone", "");
                        } else {
                            PreferencesUtils.putString(SettingActivity.this, "last_phone", last_phone);
                        }
                        PreferencesUtils.putString(SettingActivity.this, "api_interface", api_interface);
                        PreferencesUtils.putString(SettingActivity.this, "has_exit", "1");
                        PreferencesUtils.putString(SettingActivity.this, "device_id", device_id);
                        PreferencesUtils.putInt(SettingActivity.this, "login_mode", login_mode);
                        PreferencesUtils.putString(SettingActivity.this, "isshow_secret", isshowSecret);
                        PreferencesUtils.putString(SettingActivity.this, "splash_imgdata", splash_imgdata);
                        PreferencesUtils.putString(SettingActivity.this, "splash_showcurr", splash_showcurr);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_showtime", splash_showtime);
                        PreferencesUtils.putLong(SettingActivity.this, "splash_showinter", splash_showinter);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_imgdataaddadd", splash_imgdataaddadd);
                        PreferencesUtils.putInt(SettingActivity.this, "splash_countertime", splash_countertime);
                        PreferencesUtils.putInt(SettingActivity.this, "iscan_fastlogin", iscan_fastlogin);
                        PreferencesUtils.putInt(SettingActivity.this, "nearby_reddot", nearby_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "find_isshowadv", find_isshowadv);
                        PreferencesUtils.putInt(SettingActivity.this, "vipcenter_reddot", vipcenter_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "datacenter_reddot", datacenter_reddot);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_nearby", isshow_nearby);
                        PreferencesUtils.putInt(SettingActivity.this, "last_noticeid", last_noticeid);
                        PreferencesUtils.putString(SettingActivity.this, "ishow_mainadd", ishow_mainadd);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_switchacctip", isshow_switchacctip);
                        PreferencesUtils.putInt(SettingActivity.this, "usePrivateMessage", usePrivateMessage);
                        PreferencesUtils.putInt(SettingActivity.this, "isshow_wappreviewtip", isshow_wappreviewtip);

                        //清空MMKV时保留clearUserIdsList
                        Set<String> stringSetNewknow = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList");
                        // Keeps only clearUserIdsList across the MMKV wipe, and only when it
                        // existed.
                        MMKV.defaultMMKV().clearAll();
                        if (stringSetNewknow != null) {
                            MMKV.defaultMMKV().encode("clearUserIdsList", stringSetNewknow);
                        }

                        //手动一键登录预登录
                        try {
                            // Same pre-check as in onNext: vertify_iscan becomes 2 at once, then 1
                            // or 0 when preVerify reports back.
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
                                        public void onFailure(VerifyException e) {
                                            mmkv.encode("vertify_iscan", 0);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception ee) {

                        }

                        // Finishes the current activities and restarts at the splash screen, as
                        // onNext does.
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(SettingActivity.this, SplashNewActivity.class));
                    }

                    // Nothing to do here; for a single response onNext has already done all the
                    // work before completion.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Left empty; all setup for this screen happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Delivered on the main thread; it shows the auto-reply dot without writing isget_automsg, so
     * a later initView still follows the stored value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSettingUnreadMsg refreshSettingUnreadMsg) {
        autoreplyUnreaddot.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the phone prompt and its dot for this screen only; a new initView with an empty
     * user_phone shows them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedDot refreshRedDot) {

        setphoneUnreadtit.setVisibility(View.GONE);
        setphoneUnreaddot.setVisibility(View.GONE);
    }

    /**
     * 把秒级时间戳转换成yyyyMMdd的时间格式
     */
    public static String getDateNoLineToString(long time) {
        // time is in seconds and is multiplied by 1000 for Date. With the default zone set to UTC,
        // 86400 becomes 86,400,000 ms and formats as 19700102; the default time zone decides the
        // day. A new formatter is built on each call, so concurrent callers never share one.
        Date d = new Date(time * 1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        return sf.format(d);
    }


    @Override
    protected void onDestroy() {
        // The isRegistered check lets unregister run only when registration actually happened in
        // initView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
