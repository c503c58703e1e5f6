package com.garmetra.saybox.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDexApplication;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.UnreadLastMsgId;
import com.garmetra.saybox.bean.memtionMembersCache;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.model.UserInfo;
import java.io.IOException;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends MultiDexApplication {

    static AppContext app;

    private static DisplayImageOptions options;

    public static DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Opens the Seal user database only in the main process. Any other process of this app, whose
     * name differs from the package name, returns without opening it.
     */
    private void openSealDBIfHasCachedToken() {
        String current = SystemUtils.getCurProcessName(this);
        String mainProcessName = getPackageName();
        if (!mainProcessName.equals(current)) {
            return;
        } else
            SealUserInfoManager.getInstance().openDB();
    }

    /**
     * Fetches the logged-in user's home page info and caches the privilege flag, its expiry and
     * the nickname colour in preferences. It posts RefreshConversationFromApp and updates Rong's
     * cache for the own user. A 4000 reply instead shows a blocking dialog whose confirm logs the
     * user out.
     */
    final void getUserInfo() {
        final UserInfo_Interface ui = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);

        // The token and user id come from preferences and are sent as empty strings when absent.
        ui.getUserInfoById(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), "v1/userInfo/userHomePageInfo", (PreferencesUtils.getString(app, "user_id", ""))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body, and the same text is parsed twice: by
                    // JSONObject for the code, and by Gson for the data.
                    String json_a = new String(responseBody.bytes());

                    JSONObject jo = new JSONObject(json_a);
                    String code = jo.get("code").toString();
                    // The code is compared as a string, so a numeric or a quoted "2000" in the
                    // JSON both match.
                    if ("2000".equals(code)) {
                        com.garmetra.saybox.bean.UserInfo usi = new Gson().fromJson(json_a, com.garmetra.saybox.bean.UserInfo.class);
                        if (usi.getData() != null) {
                            if (usi.getData().getsPrivilege().intValue() == 1) {
                                PreferencesUtils.putString(app, "is_pro", "2");
                                // The server's expiry is multiplied by 1000 before storing, e.g.
                                // 1,000 becomes 1,000,000 in the stored long.
                                PreferencesUtils.putLong(app, "pro_expire", usi.getData().getsPrivilegeExpire() * 1000l);
                            } else {
                                PreferencesUtils.putString(app, "is_pro", (usi.getData().getPrivilege()));
                                PreferencesUtils.putLong(app, "pro_expire", usi.getData().getPrivilegeExpire() * 1000L);
                            }
                            PreferencesUtils.putString(app, "is_pro", usi.getData().getPrivilege());
                            PreferencesUtils.putInt(app, "nick_color", usi.getData().getNicknameColor());
                            // Listeners are told to refresh conversations after the preference
                            // writes above, so they read the new values.
                            EventBus.getDefault().post(new RefreshConversationFromApp());

                            // The own user id is given an "a" prefix, matching the prefixed ids
                            // that the lookups below strip with substring(1).
                            UserInfo userInfo = new UserInfo(("a" + usi.getData().getUserId()), usi.getData().getNickname(), Uri.parse(usi.getData().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                    } else if ("4000".equals(code)) {
                        // The dialog cannot be closed by touching outside, by back press, or
                        // automatically. The user has to act on the message the server sent with
                        // code 4000.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false).dismissOnBackPressed(false).autoDismiss(false).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {//当 PopupView 完全显示的时候回调
                            }

                            @Override
                            public void onDismiss() {//当 PopupView 完全消失的时候回调

                                Log.e("tag", "onDismiss");
                            }

                            @Override
                            public void beforeShow() {//当 PopupView 完全显示之前回调
                            }

                            @Override
                            public void onCreated() {//当 PopupView 已经创建但还没有完全显示的时候回调
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                        }).asConfirm("提醒", jo.get("message").toString(), "取消", "确定",
                                new OnConfirmListener() {
                                    public void onConfirm() {
                                        // The account cleanup runs only when there is a current
                                        // activity to read preferences from. The jump to the login
                                        // screen below is still attempted without one.
                                        if (AppManager.AppManager.currentActivity() != null) {
                                            try {
                                                if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1) {
                                                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                                                } else if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2) {
                                                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                                                }
                                                // Each DAO is cleared only if it exists. Failures
                                                // here are swallowed so the Rong logout and Realm
                                                // wipe in the next block still run.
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
                                            } catch (Exception ex) {
                                            }
                                            try {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // The listed Realm cache tables are emptied in one
                                                // transaction, so either all of them are cleared or
                                                // none.
                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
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
                                                    }
                                                });

                                                // Clearing the account data happens in this order:
                                                // Rong session, Realm cache tables, then the cached
                                                // JSON folder on external storage. Only after that
                                                // are the preferences reset.
                                                CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                                                final String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                final String device_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                                                final String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                final String api_interface = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                                                final int login_mode = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0);

                                                final String isshow_secret = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");

                                                final String splash_imgdata = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                                                final String splash_showcurr = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                                                final int splash_showtime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                                                final long splash_showinter = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(), "splash_showinter", 0L);
                                                final int splash_imgdataaddadd = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                                                // The default here is 3 rather than 0, so a user who
                                                // never stored this key still gets the same fallback
                                                // after logout.
                                                final int splash_countertime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_countertime", 3);

                                                SharedPreferences sharedPreferences = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                // clear() drops every key in "ACHAT", including the
                                                // sign token and user id used by the requests in
                                                // this class. Only the keys saved above are put
                                                // back.
                                                editor.clear();
                                                editor.apply();
                                                try {

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);

                                                    // For login modes 1 and 2, the same modes whose
                                                    // WeChat or QQ authorisation is revoked above, the
                                                    // remembered phone number is blanked instead of
                                                    // restored.
                                                    if (login_mode == 1 || login_mode == 2) {
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    } else {
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                    }
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", api_interface);
                                                    // has_exit is set to "1" on every pass through this
                                                    // path, whatever was stored before.
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", device_id);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", login_mode);

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isshow_secret);


                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", splash_imgdata);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", splash_showcurr);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", splash_showtime);
                                                    PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", splash_showinter);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", splash_imgdataaddadd);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", splash_countertime);
                                                } catch (Exception ex) {

                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                        try {
                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                            // startActivity here is the Application's own, not an
                                            // Activity's, so FLAG_ACTIVITY_NEW_TASK is required to
                                            // start LoginActivity from this context.
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                            if (AppManager.AppManager != null) {
                                                AppManager.AppManager.finishBeforeActivity();
                                            }
                                        } catch (Exception ex) {

                                        }

                                    }
                                }, null, true).show();
                    }

                } catch (JSONException | IOException e) {
                    // A malformed body or read failure is only logged, and nothing in preferences
                    // changes.
                    Log.e("33", "解析个人信息失败:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This looks up one user or robot and refreshes its name and avatar in Rong's cache. It also
     * syncs that user's do-not-disturb flag into MMKV and Realm. userId must have at least one
     * character, because substring(1) is applied to it.
     */
    private void findUserById(final String userId ) {
        Msg_Interface mi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);

        int cc = 1;
        // The first character of userId is a type prefix. "r" sends flag 1 and anything else sends
        // 0, and the prefix is stripped before the request. For example, "r123" sends "123" with
        // 1, and "a456" sends "456" with 0.
        if(!userId.startsWith("r")){
            cc = 0;
        }

        mi.getSimpleUserInfoCombineRobot(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), userId.substring(1, userId.length()) , cc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    byte[] bytes = responseBody.bytes();
                    String json = new String(bytes);
                    JSONObject jo = new JSONObject(json);
                    String code = jo.get("code").toString();
                    if ("2000".equals(code)) {
                        AvatarNameCallBack bean = new Gson().fromJson(json, AvatarNameCallBack.class);
                        if (bean.getData() != null) {
                            // The remark name wins over the nickname only when it is non-null and
                            // non-empty. Otherwise the nickname is shown.
                            if (bean.getData().getRemarkName() != null) {
                                if (!bean.getData().getRemarkName().equals(""))
                                {
                                    UserInfo userInfo = new UserInfo(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()));

                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                } else {
                                    UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                }
                            } else {
                                UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                            //===查询是否免打扰
                            if (bean.getData().getMsgFreeDisturb() == 1){
                                // The id without its prefix must be numeric before Long.parseLong
                                // is called. Non-numeric ids get neither the MMKV flag nor a Realm
                                // row.
                                if(CommonUtils.isNumeric(userId.substring(1, userId.length()))){

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    // The MMKV key is "isDisturb" plus the bare id, e.g.
                                    // "isDisturb456" = 1. The Realm NoDisturbSign row is kept in
                                    // step: 1 adds the row, 0 removes it.
                                    mmkv.encode("isDisturb" + userId.substring(1, userId.length()), 1);
                                    final NoDisturbSign nds = new NoDisturbSign();
                                    nds.setUserId(Long.parseLong(userId.substring(1, userId.length())));
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(nds);
                                        }
                                    });
                                }
                            }else {
                                if(CommonUtils.isNumeric(userId.substring(1, userId.length()))){

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("isDisturb" + userId.substring(1, userId.length()), 0);
                                    final RealmResults<NoDisturbSign> noDisturbList = Realm.getDefaultInstance().where(NoDisturbSign.class).equalTo("userId", Long.parseLong(userId.substring(1, userId.length()))).findAll();
                                    if (noDisturbList != null && noDisturbList.size() > 0) {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // Only the first matching row is deleted, even if
                                                // findAll returned several.
                                                noDisturbList.deleteFromRealm(0);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException | IOException e) {

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //查询用户信息并存入会话列表
    final void findUserByIdAdd(final String userId) {
        if (!StringUtils.isEmpty(userId)) {
            Msg_Interface mi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
            mi.getSimpleUserInfo( HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), userId.substring(1, userId.length())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {

                        String json_a = new String(responseBody.bytes());
                        JSONObject jo = new JSONObject(json_a);
                        String code = jo.get("code").toString();
                        if ("2000".equals(code)) {
                            final AvatarNameCallBack bean = new Gson().fromJson(json_a, AvatarNameCallBack.class);
                            if (bean.getData() != null) {
                                if (bean.getData().getRemarkName() != null) {
                                    if (!bean.getData().getRemarkName().equals("")) {
                                        // onNext is delivered on the main thread, so the Rong
                                        // refresh and the friend insert are moved to a new thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                UserInfo userInfo = new UserInfo(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()));
                                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                                                // The spelling stored with the friend is taken from
                                                // the same name that is shown, here the remark name.
                                                SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getRemarkName()), null));

                                            }
                                        }).start();
                                    } else {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                                                SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getNickname()), null));

                                            }
                                        }).start();
                                    }
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                            SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getNickname()), null));

                                        }
                                    }).start();
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        // On parse or read failure, the Rong cache and friend list are left as
                        // they were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
