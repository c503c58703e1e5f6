/*
 * Reacts to connection-status changes from the RongIM client; it is registered through its
 * constructor and driven by onChanged. When the account is kicked offline by another client, or
 * its token is rejected, it tears down the signed-in session, unless the foreground screen is
 * VoiceAnswerActivity. The teardown runs in a fixed order: remove third-party OAuth, empty the
 * friend and group DAOs, log out and disconnect, empty the Realm and AppDataBase caches, rebuild
 * the "ACHAT" preferences from a snapshot, rebuild MMKV keeping one key, restart SecVerify
 * pre-verification, then open LoginActivity and finish every other activity. Both statuses run the
 * same sequence, and CONNECTED only posts a refresh event. Each step takes its Context from
 * AppManager.AppManager.currentActivity(), and the work is split into three try blocks so a
 * failure in one block does not stop the next.
 */
package com.garmetra.saybox.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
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
import com.garmetra.saybox.event.FinishVocieAnswer;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.kotlin.activity.VoiceAnswerActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state besides the Context given at construction, so every branch of onChanged looks up
 * the foreground activity again each time it needs a Context.
 */
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    /**
     * Used only to start LoginActivity at the end of a teardown; every other step uses the current
     * foreground activity instead.
     */
    private Context mContext;

    /**
     * The Context is stored as given. Starting LoginActivity adds FLAG_ACTIVITY_NEW_TASK, so it
     * also works when this is an application Context rather than an Activity.
     */
    public MyConnectionStatusListener(Context context){
        this.mContext = context;
    }

    /**
     * Called by RongIMClient with the new status; only KICKED_OFFLINE_BY_OTHER_CLIENT,
     * TOKEN_INCORRECT and CONNECTED lead to any action.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus){
            // Another client has signed in with this account, so the local session is ended and
            // the user is sent back to the login screen.
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // When the voice-answer screen is on top, the only action is to post
                // FinishVocieAnswer for that screen to handle. No logout, cache clearing or login
                // redirect happens in this path.
                if(AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {
                    EventBus.getDefault().post(new FinishVocieAnswer());
                } else {
                    // With no current activity, nothing at all is done, because every preference,
                    // database and SDK call below needs that activity as its Context.
                    if(AppManager.AppManager.currentActivity() != null) {
                        // First of three independent try blocks. An exception from the OAuth or
                        // DAO calls is swallowed so that logout and clearing in the next block
                        // still run.
                        try {
                            // login_mode 1 drops the WEIXIN authorization and login_mode 2 drops
                            // the QQ authorization; any other value, including the default 0 when
                            // the key is absent, skips both calls.
                            if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1) {
                                UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                            }
                            if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2) {
                                UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                            }
                            // Each DAO is checked for null before it is emptied, so a manager
                            // whose DAOs were never set up is simply skipped rather than causing
                            // an exception.
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao !=null) {
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao !=null) {
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao !=null) {
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }

                        } catch (Exception ignored) {
                        }
                        // Second try block. An exception at any step here skips the rest of this
                        // block, including the preference rebuild and the MMKV reset, but the
                        // login redirect in the third block still runs.
                        try {
                            // Logs out of the IM session first and then disconnects, before any
                            // local data is removed.
                            RongIM.getInstance().logout();
                            RongIM.getInstance().disconnect();
                            // The default Realm is closed in the finally block even if the
                            // transaction throws, so this method never leaves an open Realm
                            // instance behind.
                            Realm defaultRealm = Realm.getDefaultInstance();
                            try {
                            // executeTransaction runs the deletes as one transaction. Either every
                            // listed cache class is emptied together, or the transaction is
                            // cancelled and the exception reaches the enclosing catch.
                            defaultRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Each delete removes every stored object of that class;
                                    // classes not listed here keep their data across logout.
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
                            } finally {
                                defaultRealm.close();
                            }
                            // These four tables are emptied on a new thread that is never joined,
                            // so the clearing may still be running after the login screen has
                            // opened. The thread also looks up the current activity again when it
                            // runs.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).shopEmoticonCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).downloadEmoticonCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).unsolveChargeCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).secrityOutUserCacheDao().deleteAll();
                                }
                            }).start();
                            //删除多余json文件
                            CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                            // The multi-account entry for this user is deleted by the "user_id"
                            // value, which must be read here, before the preferences are cleared
                            // further down. If the key is absent, deleteById receives the empty
                            // string.
                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).mutiAccountCacheDao().deleteById(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""));
                            // Snapshot of every preference that should survive logout. Each value
                            // is read with a default, and that default is what gets written back
                            // when the key was missing.
                            String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                            String deviceId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                            String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                            String api = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                            int loginMode = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode",0);
                            String isshowSecret = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");
                            String adImg = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                            String adUrl = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                            int showTime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                            long showInter = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(),"splash_showinter",0L);
                            int finishDownload = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                            // Default 3: a device that never stored "splash_countertime" ends up
                            // with 3 written back after logout.
                            int splashCounterTime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(),"splash_countertime",3);
                            int isCanFastLogin = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", 0);
                            int nearbyReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_reddot", 0);
                            // This key defaults to 1 rather than 0, so an absent value comes back
                            // as 1 once the rebuild finishes.
                            int findShowAdv = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "find_isshowadv", 1);
                            int gameReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "game_reddot", 0);
                            int vipcenterReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", 0);
                            int dataCenterReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "datacenter_reddot", 0);
                            String xiaoMiRegId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "xiaomi_regid", "");
                            int isShowNearbyUnreadTip = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_nearby", 0);
                            int isShowNearbyHideTip = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", 0);
                            // Defaults to 1, like "find_isshowadv"; after the rebuild the key
                            // always exists.
                            int isShownRankWarning = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_rankwarning", 1);
                            int lastNoticeId = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "last_noticeid", 0);
                            // This is a String preference whose default is the text "0", not an
                            // int; it is written back with putString.
                            String mainAdd = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "ishow_mainadd", "0");
                            int isShowSwitchAccTip =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_switchacctip", 0);
                            int isUsePrivateMsg =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "usePrivateMessage", 0);
                            int isShowWapPreviewTip =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_wappreviewtip", 0);
                            int showMoneyTransTab = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(),"moneytrans_isshown",0);

                            // The carry-over only works if
                            // PreferencesUtils reads and writes this same "ACHAT" file. Any key
                            // not read above and written back below is lost, including "user_id".
                            SharedPreferences.Editor editor = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                            // For login modes 1 and 2 the saved phone is replaced by the empty
                            // string. For any other mode it is kept. For example, with loginMode 0
                            // and phone "138..." the same phone is written back, while with
                            // loginMode 2 it becomes "".
                            if (loginMode == 1 || loginMode == 2) {
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                            } else {
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                            }
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", api);
                            // "has_exit" is not part of the snapshot; it is always written as "1"
                            // after a teardown, whatever it held before.
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", deviceId);
                            // The login mode is written back so the next start still knows which
                            // third-party account type was last used.
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", loginMode);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isshowSecret);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", adImg);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", adUrl);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", showTime);
                            PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", showInter);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", finishDownload);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", splashCounterTime);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", isCanFastLogin);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_reddot", nearbyReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "find_isshowadv", findShowAdv);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "game_reddot", gameReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", vipcenterReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "datacenter_reddot", dataCenterReddot);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "xiaomi_regid", xiaoMiRegId);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_nearby", isShowNearbyUnreadTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", isShowNearbyHideTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_rankwarning", isShownRankWarning);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "last_noticeid", lastNoticeId);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "ishow_mainadd", mainAdd);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_switchacctip", isShowSwitchAccTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "usePrivateMessage", isUsePrivateMsg);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_wappreviewtip", isShowWapPreviewTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "moneytrans_isshown", showMoneyTransTab);
                            // Every key in the default MMKV instance is wiped except
                            // "is_firstclearall". Its value is read first, with a default of 0,
                            // and re-encoded after clearAll. For example, 1 stays 1, and an absent
                            // key becomes 0.
                            int isLastClearAll = MMKV.defaultMMKV().decodeInt("is_firstclearall",0);
                            MMKV.defaultMMKV().clearAll();
                            MMKV.defaultMMKV().encode("is_firstclearall", isLastClearAll);
                            // This thread starts only after clearAll, so the "vertify_iscan" value
                            // it writes is not wiped by the reset. The value is 2 while the
                            // pre-verification is pending, 1 on success and 0 on failure.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final MMKV mmkv =  MMKV.defaultMMKV();
                                    mmkv.encode("vertify_iscan", 2);
                                    // The OAuth page is set not to finish by itself, and a timeout
                                    // of 5000 is set before preVerify is called, so both settings
                                    // apply to this request.
                                    SecVerify.autoFinishOAuthPage(false);
                                    SecVerify.setTimeOut(5000);
                                    // The callback writes through the mmkv captured above, so the
                                    // result lands in the same default MMKV instance that was just
                                    // reset.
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
                        } catch (Exception ignored) {
                        }
                        // Third try block, reached even if the first two blocks failed.
                        // LoginActivity is started before the existing activities are finished.
                        try {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a
                            // Context that is not an Activity, which the stored Context may be.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            // finishAllActivity closes the screens tracked by AppManager; an
                            // exception here is swallowed after LoginActivity has already been
                            // started.
                            if (AppManager.AppManager != null) {
                                AppManager.AppManager.finishAllActivity();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Without this break, execution would fall through into TOKEN_INCORRECT and run
                // the whole teardown a second time.
                break;
            // The server rejected the stored token. The handling is the same as for the
            // kicked-offline case: the voice-answer check, the three try blocks and the login
            // redirect.
            case TOKEN_INCORRECT:
                // As in the kicked-offline case, the voice-answer screen only receives
                // FinishVocieAnswer, and the session is not cleared from here.
                if(AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {
                    EventBus.getDefault().post(new FinishVocieAnswer());
                } else {
                    if(AppManager.AppManager.currentActivity() != null) {
                        // OAuth removal and DAO clearing are isolated in their own try block so
                        // that a failure does not stop the logout below.
                        try {
                            // The mode is read from preferences again for each comparison; mode 1
                            // selects WEIXIN, mode 2 selects QQ, and any other mode removes
                            // nothing.
                            if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1) {
                                UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                            }
                            if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2) {
                                UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                            }
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao !=null) {
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao !=null) {
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao !=null) {
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }

                        } catch (Exception ignored) {
                        }
                        // Logout, disconnect and local clearing; any exception skips the remaining
                        // steps of this block only.
                        try {
                            RongIM.getInstance().logout();
                            RongIM.getInstance().disconnect();
                            // The Realm instance is released in finally whether the deletion
                            // transaction commits or throws.
                            Realm defaultRealm = Realm.getDefaultInstance();
                            try {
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
                            } finally {
                                defaultRealm.close();
                            }
                            // The table clearing runs on a separate thread that is not awaited, so
                            // it can overlap with the preference rebuild and the login redirect.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).shopEmoticonCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).downloadEmoticonCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).unsolveChargeCacheDao().deleteAll();
                                    AppDataBase.getInstance(AppManager.AppManager.currentActivity()).secrityOutUserCacheDao().deleteAll();
                                }
                            }).start();
                            //删除多余json文件
                            CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                            // The "user_id" value must be read before the clear below, because
                            // clearing the "ACHAT" file removes that key.
                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).mutiAccountCacheDao().deleteById(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""));
                             // Values are captured with defaults, so any missing key is restored
                             // with its default value after the clear.
                             String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                            String deviceId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                            String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                            String api = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                            int loginMode = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode",0);
                            String isshowSecret = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");
                            String adImg = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                            String adUrl = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                            int showTime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                            long showInter = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(),"splash_showinter",0L);
                            int finishDownload = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                            int splashCounterTime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(),"splash_countertime",3);
                            int isCanFastLogin = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", 0);
                            int nearbyReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_reddot", 0);
                            int findShowAdv = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "find_isshowadv", 1);
                            int gameReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "game_reddot", 0);
                            int vipcenterReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", 0);
                            int dataCenterReddot = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "datacenter_reddot", 0);
                            String xiaoMiRegId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "xiaomi_regid", "");
                            int isShowNearbyUnreadTip = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_nearby", 0);
                            int isShowNearbyHideTip = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", 0);
                            int isShownRankWarning = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_rankwarning", 1);
                            int lastNoticeId = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "last_noticeid", 0);
                            String mainAdd = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "ishow_mainadd", "0");
                            int isShowSwitchAccTip =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_switchacctip", 0);
                            int isUsePrivateMsg =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "usePrivateMessage", 0);
                            int isShowWapPreviewTip =  PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_wappreviewtip", 0);
                            int showMoneyTransTab = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(),"moneytrans_isshown",0);
                            // This clears the same "ACHAT" file that the carry-over relies on; the
                            // puts that follow start from an empty in-memory map.
                            SharedPreferences.Editor editor = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                            // The else has no braces, so it covers only the single put that keeps
                            // the phone; the puts after it run for every login mode.
                            if (loginMode == 1 || loginMode == 2) {
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                            } else
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", api);
                            // Always set to "1" after this teardown, whatever value was stored
                            // before.
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", deviceId);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", loginMode);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isshowSecret);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", adImg);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", adUrl);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", showTime);
                            PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", showInter);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", finishDownload);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", splashCounterTime);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", isCanFastLogin);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_reddot", nearbyReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "find_isshowadv", findShowAdv);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "game_reddot", gameReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", vipcenterReddot);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "datacenter_reddot", dataCenterReddot);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "xiaomi_regid", xiaoMiRegId);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_nearby", isShowNearbyUnreadTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", isShowNearbyHideTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_rankwarning", isShownRankWarning);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "last_noticeid", lastNoticeId);
                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "ishow_mainadd", mainAdd);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_switchacctip", isShowSwitchAccTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "usePrivateMessage", isUsePrivateMsg);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_wappreviewtip", isShowWapPreviewTip);
                            PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "moneytrans_isshown", showMoneyTransTab);
                            // The single MMKV key kept across clearAll is read before the wipe and
                            // re-encoded after it; an absent key is written back as 0.
                            int isLastClearAll = MMKV.defaultMMKV().decodeInt("is_firstclearall",0);
                            MMKV.defaultMMKV().clearAll();
                            MMKV.defaultMMKV().encode("is_firstclearall", isLastClearAll);
                            // The pending marker 2 is written after the MMKV reset and is later
                            // overwritten by 1 on success or 0 on failure.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final MMKV mmkv =  MMKV.defaultMMKV();
                                    mmkv.encode("vertify_iscan", 2);
                                    SecVerify.autoFinishOAuthPage(false);//控制是否自动
                                    SecVerify.setTimeOut(5000);//设置超时时间
                                    SecVerify.preVerify(new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void aVoid) {
                                            mmkv.encode("vertify_iscan", 1);
                                        }

                                        @Override
                                        public void onFailure(VerifyException e) {
                                            mmkv.encode("vertify_iscan", 0);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception ignored) {
                        }
                        // The login screen is opened even when earlier blocks threw, and the
                        // remaining activities are then finished.
                        try {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            if (AppManager.AppManager != null) {
                                AppManager.AppManager.finishAllActivity();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // This break keeps the teardown from falling through into the CONNECTED case.
                break;
            // A successful connection only posts RefreshConversationFromApp, for whoever
            // subscribes to refresh the conversation list, and touches no stored data.
            case CONNECTED:
                EventBus.getDefault().post(new RefreshConversationFromApp());
                break;
            // All other statuses are ignored; no state is changed and no event is posted.
            default:
                break;
        }
    }
}
