/*
 * Lets the user switch among accounts cached in a Room table, listed in a popup window. Tapping
 * the account that matches the stored "user_id" only posts a GotoTabIndex event. Tapping another
 * account closes the popup and calls justifyIsValid, which checks that account on the server using
 * the current sign token. On "2000" it wipes local session data, keeps a fixed set of preference
 * keys and one MMKV set, writes the chosen account into preferences and restarts at MainActivity.
 * On "2001" a blocking tip leads to postQrCodeLogin, which runs the same wipe after its exit
 * request succeeds or fails and then restarts at SplashNewActivity.
 */
package com.garmetra.saybox.ui.BasePopView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.SplashNewActivity;
import com.garmetra.saybox.adapter.SwitchAccInPopupAdapter;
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
import com.garmetra.saybox.bean.room.MutiAccountCache;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.GotoTabIndex;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.QrCodeLogin_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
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

import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Built on the razerdp BasePopupWindow. The constructor sets the layout, and onViewCreated
 * receives the inflated view so it can wire up the list and its click handling.
 */
public class SwitchAccInPopup extends BasePopupWindow {
    /**
     * One loading dialog, created in onViewCreated and reused by both justifyIsValid and
     * postQrCodeLogin. Each handled response or error branch of both requests dismisses it, so any
     * new branch must do the same or the spinner stays on screen.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the account rows read once in onViewCreated. The list is not reloaded while the popup
     * stays open.
     */
    private SwitchAccInPopupAdapter switchAccInPopupAdapter;

    /**
     * The context given to the constructor, used for preferences, toasts and dialogs. It is also
     * cast to Activity for the WeChat and QQ deauthorization calls, so those calls only work when
     * an Activity was passed in.
     */
    private Context mContext;
    public SwitchAccInPopup(Context context) {
        super(context);
        mContext = context;
        // onViewCreated is handed the view inflated from this layout, so R.id.recycler_accs must
        // exist in it.
        setContentView(R.layout.switchaccount_popup);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Builds the loading dialog ahead of time, with no animation and no dimmed background, so
        // the requests only have to call show() and dismiss() on it.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_accs);
        // Reads every cached account synchronously. An empty result just shows an empty list, and
        // then no tap ever reaches the click handler.
        List<MutiAccountCache> mutiAccountCaches = AppDataBase.getInstance(mContext).mutiAccountCacheDao().getAccountAll();
        switchAccInPopupAdapter = new SwitchAccInPopupAdapter(R.layout.item_switchacc_indialog,mutiAccountCaches);
        switchAccInPopupAdapter.setHasStableIds(true);
        // Vertical, non-reversed layout, so rows appear in the order the DAO returned them.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(switchAccInPopupAdapter);
        // Nested scrolling is turned off so the list does not pass scroll gestures up to a
        // scrolling parent in the popup layout.
        recyclerView.setNestedScrollingEnabled(false);
        // Rows fade in with an alpha animation when they are first bound.
        switchAccInPopupAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Runs after the layout manager and adapter are attached, because it inspects the
        // RecyclerView to see whether the rows fill one page before turning load-more off.
        switchAccInPopupAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        // The click decides between two paths by comparing the tapped row's userId with the user
        // id currently stored in preferences.
        switchAccInPopupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the adapter data, and the check
                // below guards against that. The cast assumes the adapter holds only
                // MutiAccountCache rows.
                MutiAccountCache itemBean = (MutiAccountCache) adapter.getItem(position);
                if (null != itemBean){
                    // A different id starts a switch. equals is called on itemBean.userId, so rows
                    // need a non-null userId. When "user_id" is missing, its default "" makes
                    // every row count as different.
                    if (!itemBean.userId.equals(PreferencesUtils.getString(mContext,"user_id",""))){
                        // Only the account popup closes here. loadingPopup is a separate XPopup
                        // built from mContext, and justifyIsValid shows it afterwards.
                        dismiss();
                        justifyIsValid(itemBean);
                    }else {
                        // Tapping the active account does not switch anything. It posts
                        // GotoTabIndex with position 3 through EventBus, leaves the meaning of
                        // that index to whatever subscriber handles the event, and then closes the
                        // popup.
                        GotoTabIndex gotoTabIndex = new GotoTabIndex();
                        gotoTabIndex.setPosi(3);
                        EventBus.getDefault().post(gotoTabIndex);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the chosen account can be used. It sends the system header value,
     * the current account's "user_signtoken" and the chosen userId. The reply's "code" picks the
     * branch: "2000" switches, "2001" shows the re-login tip, and any other value shows the server
     * message. Read or parse errors only close the loader.
     */
    private void justifyIsValid(MutiAccountCache itemBean) {
        // Shown before subscribing so it covers the whole request. Every branch below dismisses
        // it.
        if (loadingPopup != null){
            loadingPopup.show();
        }
        // The request runs on the IO scheduler, and results are observed on the Android main
        // thread. So all of onNext, including the Realm transaction, the preference writes and the
        // activity restart, executes on the UI thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyIsValid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),itemBean.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Reads the whole body into memory at once and decodes it with the
                            // platform default charset. The body is consumed here and cannot be
                            // read a second time.
                            String result = new String(body.bytes());
                            JSONObject obj = new JSONObject(result);
                            // get("code") throws JSONException when the key is missing, which goes
                            // to the catch at the end: the loader closes and no toast appears. A
                            // numeric code becomes its decimal string, so both 2000 and "2000"
                            // match the comparisons below.
                            String code = obj.get("code").toString();
                            // Switch branch, in strict order: wipe the old account's local state,
                            // snapshot the preference values to keep, clear, restore them, and
                            // only then write the chosen account, so that the clear cannot erase
                            // the new values.
                            if ("2000".equals(code)){
                                try {
                                    //缓存清理
                                    AppContext.getInstance().reInitSxy();
                                    // login_mode is read here, before preferences are cleared
                                    // further down. It selects which third-party authorization to
                                    // revoke, and any value other than 1 or 2 skips both calls.
                                    if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 1) {//微信取消授权(清理资料)
                                        // The listener is null, so the outcome of revoking is not
                                        // observed.
                                        UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.WEIXIN, null);
                                    } else if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 2) {//QQ取消授权(清理资料)
                                        UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.QQ, null);
                                    }
                                    // The manager instance and each DAO field are checked for null
                                    // before deleteAll, so DAOs that were never set up are skipped
                                    // without an exception.
                                    if (SealUserInfoManager.getInstance() != null) {
                                        if (SealUserInfoManager.getInstance().mFriendDao != null){
                                            SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                        }
                                        if (SealUserInfoManager.getInstance().mGroupsDao != null){
                                            SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                        }
                                        if (SealUserInfoManager.getInstance().mGroupMemberDao != null){
                                            SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                        }
                                    }
                                }catch (Exception ignored){
                                }
                                // The old account's RongIM session is logged out and disconnected
                                // before its local caches are deleted.
                                RongIM.getInstance().logout();
                                RongIM.getInstance().disconnect();
                                //清Realm的数据
                                Realm realmInstance = Realm.getDefaultInstance();
                                // executeTransaction runs the block synchronously on this main
                                // thread and commits it as one transaction. It removes every
                                // stored object of these 12 classes, and if any delete throws, the
                                // whole transaction is cancelled.
                                realmInstance.executeTransaction(new Realm.Transaction() {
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
                                // Closes the instance taken from getDefaultInstance just above.
                                // Each get must be matched by a close on the same thread.
                                realmInstance.close();
                                // The Room tables are cleared on a separate thread that is started
                                // but never joined. These deletes can still be running when the
                                // activities are restarted below.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDataBase.getInstance(AppContext.getInstance()).shopEmoticonCacheDao().deleteAll();
                                        AppDataBase.getInstance(AppContext.getInstance()).downloadEmoticonCacheDao().deleteAll();
                                        AppDataBase.getInstance(AppContext.getInstance()).unsolveChargeCacheDao().deleteAll();
                                        AppDataBase.getInstance(AppContext.getInstance()).secrityOutUserCacheDao().deleteAll();
                                    }
                                }).start();
                                // Deletes the json folder under the external storage root through
                                // CommonUtils.delete.
                                CommonUtils.delete(Environment.getExternalStorageDirectory()
                                        +"/achat/json/");//文件清除

                                // Snapshot of the preference values that should survive the wipe.
                                // Each one is read now, before editor.clear() empties the ACHAT
                                // file, and written back right after. When a key was never stored,
                                // its default is what gets written back, so the key exists
                                // afterwards.
                                String clientId = PreferencesUtils.getString(mContext, "client_id", "");
                                String device_id = PreferencesUtils.getString(mContext, "device_id", "");
                                String last_phone = PreferencesUtils.getString(mContext, "last_phone", "");
                                String api_interface = PreferencesUtils.getString(mContext, "api_interface", "");
                                int login_mode = PreferencesUtils.getInt(mContext,"login_mode",0);
                                String isshow_secret = PreferencesUtils.getString(mContext,"isshow_secret","");
                                //启动页
                                String splash_imgdata = PreferencesUtils.getString(mContext,"splash_imgdata","");
                                String splash_showcurr = PreferencesUtils.getString(mContext,"splash_showcurr","");
                                int splash_showtime = PreferencesUtils.getInt(mContext,"splash_showtime",0);
                                long splash_showinter =PreferencesUtils.getLong(mContext,"splash_showinter",0);
                                int splash_imgdataaddadd = PreferencesUtils.getInt(mContext,"splash_imgdataaddadd",0);
                                // Default 3: if splash_countertime was never set, 3 is read here
                                // and stored by the restore, so the key then holds 3.
                                int splash_countertime = PreferencesUtils.getInt(mContext,"splash_countertime",3);
                                int iscan_fastlogin = PreferencesUtils.getInt(mContext,"iscan_fastlogin",0);
                                int nearby_reddot = PreferencesUtils.getInt(mContext,"nearby_reddot",0);
                                // find_isshowadv and isshow_rankwarning default to 1, and
                                // ishow_mainadd defaults to "0" rather than 0 or "". Those
                                // defaults are written back in the same way.
                                int find_isshowadv = PreferencesUtils.getInt(mContext,"find_isshowadv",1);
                                int game_reddot = PreferencesUtils.getInt(mContext,"game_reddot",0);
                                int vipcenter_reddot = PreferencesUtils.getInt(mContext,"vipcenter_reddot",0);
                                int datacenter_reddot = PreferencesUtils.getInt(mContext,"datacenter_reddot",0);
                                String xiaomi_regid = PreferencesUtils.getString(mContext,"xiaomi_regid","");
                                int isshow_nearby = PreferencesUtils.getInt(mContext,"isshow_nearby",0);
                                int nearby_hidetip = PreferencesUtils.getInt(mContext,"nearby_hidetip",0);
                                // The variable isshow_rank carries the key "isshow_rankwarning",
                                // and the restore writes back under that same key.
                                int isshow_rank = PreferencesUtils.getInt(mContext,"isshow_rankwarning",1);
                                int last_noticeid = PreferencesUtils.getInt(mContext,"last_noticeid",0);
                                String ishow_mainadd = PreferencesUtils.getString(mContext,"ishow_mainadd","0");
                                int isshow_switchacctip = PreferencesUtils.getInt(mContext,"isshow_switchacctip",0);
                                int usePrivateMessage = PreferencesUtils.getInt(mContext,"usePrivateMessage",0);
                                int isshow_wappreviewtip = PreferencesUtils.getInt(mContext,"isshow_wappreviewtip",0);

                                int moneytrans_isshown = PreferencesUtils.getInt(mContext,"moneytrans_isshown",0);

                                // Only the ACHAT preferences file is cleared here. apply() updates
                                // the in-memory copy at once and writes to disk later, so the puts
                                // that follow take effect after the clear.
                                SharedPreferences sp = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear();
                                editor.apply();

                                // Restore step: each snapshot value is written back under the key
                                // it was read from.
                                PreferencesUtils.putString(mContext, "client_id", clientId);
                                // For login_mode 1 or 2, last_phone is blanked instead of
                                // restored. For example, login_mode 2 with a saved phone leaves
                                // last_phone empty until the chosen account's phone is written
                                // further down.
                                if (login_mode == 1 || login_mode == 2){//微信登录和QQ登录
                                    PreferencesUtils.putString(mContext, "last_phone", "");
                                }else {//非微信登录和QQ登录
                                    PreferencesUtils.putString(mContext, "last_phone", last_phone);
                                }
                                PreferencesUtils.putString(mContext, "api_interface", api_interface);
                                // has_exit is set to "1" on every wipe rather than copied from the
                                // old value.
                                PreferencesUtils.putString(mContext, "has_exit", "1");
                                PreferencesUtils.putString(mContext, "device_id", device_id);
                                // login_mode keeps the old account's value even though a different
                                // account is installed below. Nothing in this method sets it from
                                // itemBean.
                                PreferencesUtils.putInt(mContext,"login_mode",login_mode);
                                PreferencesUtils.putString(mContext,"isshow_secret",isshow_secret);
                                PreferencesUtils.putString(mContext,"splash_imgdata",splash_imgdata);
                                PreferencesUtils.putString(mContext,"splash_showcurr",splash_showcurr);
                                PreferencesUtils.putInt(mContext,"splash_showtime",splash_showtime);
                                PreferencesUtils.putLong(mContext,"splash_showinter",splash_showinter);
                                PreferencesUtils.putInt(mContext,"splash_imgdataaddadd",splash_imgdataaddadd);
                                PreferencesUtils.putInt(mContext,"splash_countertime",splash_countertime);
                                PreferencesUtils.putInt(mContext,"iscan_fastlogin",iscan_fastlogin);
                                PreferencesUtils.putInt(mContext,"nearby_reddot",nearby_reddot);
                                PreferencesUtils.putInt(mContext,"find_isshowadv",find_isshowadv);
                                PreferencesUtils.putInt(mContext,"game_reddot",game_reddot);
                                PreferencesUtils.putInt(mContext,"vipcenter_reddot",vipcenter_reddot);
                                PreferencesUtils.putInt(mContext,"datacenter_reddot",datacenter_reddot);
                                PreferencesUtils.putString(mContext,"xiaomi_regid",xiaomi_regid);
                                PreferencesUtils.putInt(mContext,"isshow_nearby",isshow_nearby);
                                PreferencesUtils.putInt(mContext,"nearby_hidetip",nearby_hidetip);
                                PreferencesUtils.putInt(mContext,"isshow_rankwarning",isshow_rank);
                                PreferencesUtils.putInt(mContext,"last_noticeid",last_noticeid);
                                PreferencesUtils.putString(mContext,"ishow_mainadd",ishow_mainadd);
                                PreferencesUtils.putInt(mContext,"isshow_switchacctip",isshow_switchacctip);
                                PreferencesUtils.putInt(mContext,"usePrivateMessage",usePrivateMessage);
                                PreferencesUtils.putInt(mContext,"isshow_wappreviewtip",isshow_wappreviewtip);
                                PreferencesUtils.putInt(mContext,"moneytrans_isshown",moneytrans_isshown);
                                // MMKV is emptied except for clearUserIdsList: the set is decoded
                                // first, clearAll removes every key, and then the set is encoded
                                // back.
                                Set<String> clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList");
                                MMKV.defaultMMKV().clearAll();
                                MMKV.defaultMMKV().encode("clearUserIdsList",clearUserIds);
                                //一键登录
                                try {
                                   // This try only guards creating and starting the thread.
                                   // Exceptions thrown inside run() are not caught by it.
                                   new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //一键验证状态
                                            MMKV mmkv = MMKV.defaultMMKV();
                                            // vertify_iscan is set to 2 before SecVerify
                                            // pre-verification starts. It becomes 1 on completion
                                            // or 0 on failure, so a reader that sees 2 knows no
                                            // answer has arrived yet.
                                            mmkv.encode("vertify_iscan",2);
                                            // Configures SecVerify so its authorization page does
                                            // not close itself and sets a timeout value of 5000,
                                            // all before preVerify is called.
                                            SecVerify.autoFinishOAuthPage(false);
                                            SecVerify.setTimeOut(5000);
                                            SecVerify.preVerify(new OperationCallback<Void>() {
                                                @Override
                                                public void onComplete(Void data) {
                                                    mmkv.encode("vertify_iscan",1);
                                                }

                                                @Override
                                                public void onFailure(VerifyException e) {
                                                    mmkv.encode("vertify_iscan",0);
                                                }
                                            });
                                        }
                                    }).start();
                                }catch (Exception ignored){

                                }

                                // Installs the chosen account: its cached fields become the
                                // current session values. They are written after the clear, so the
                                // clear cannot wipe them.
                                PreferencesUtils.putString(mContext, "user_pwd", itemBean.userPwd);
                                PreferencesUtils.putString(mContext, "user_id", itemBean.userId);
                                PreferencesUtils.putString(mContext, "user_name", itemBean.userName);
                                PreferencesUtils.putString(mContext, "nick_name", itemBean.nickName);
                                PreferencesUtils.putString(mContext, "user_avatar", itemBean.userAvatar);
                                PreferencesUtils.putString(mContext, "user_token", itemBean.userToken);
                                PreferencesUtils.putString(mContext, "user_signtoken", itemBean.userSignToken);
                                PreferencesUtils.putString(mContext, "is_pro", itemBean.isPro);
                                // last_time records when this switch happened, in milliseconds
                                // since the epoch.
                                PreferencesUtils.putLong(mContext, "last_time", System.currentTimeMillis());
                                PreferencesUtils.putString(mContext, "user_phone", itemBean.userPhone);
                                // user_idhao stores isPrerrynumber as text, so 7 becomes "7",
                                // while is_prerrynumber keeps the int.
                                PreferencesUtils.putString(mContext, "user_idhao", itemBean.isPrerrynumber+"");
                                PreferencesUtils.putInt(mContext, "is_prerrynumber", itemBean.isPrerrynumber);
                                // A non-empty phone overwrites the last_phone restored above. An
                                // empty one leaves last_phone as it was and stores last_idhao
                                // instead. userPhone must not be null, because equals is called on
                                // it.
                                if (!itemBean.userPhone.equals("")){
                                    PreferencesUtils.putString(mContext, "last_phone", itemBean.userPhone);
                                }else {
                                    PreferencesUtils.putString(mContext, "last_idhao", itemBean.isPrerrynumber+"");
                                }
                                // pwd_iseasy becomes 1 only when the password is non-empty and
                                // CommonUtils.isNumeric accepts it. An empty password gives 0
                                // without calling isNumeric. userPwd must not be null, for the
                                // same reason as userPhone.
                                if (!itemBean.userPwd.equals("")){//密码号是否是简单密码
                                    if (CommonUtils.isNumeric(itemBean.userPwd)){
                                        PreferencesUtils.putInt(mContext, "pwd_iseasy", 1);
                                    }else {
                                        PreferencesUtils.putInt(mContext, "pwd_iseasy", 0);
                                    }
                                }else{
                                    PreferencesUtils.putInt(mContext, "pwd_iseasy", 0);
                                }
                                // RongIM logout and disconnect are called again once the new
                                // account's values are stored.
                                RongIM.getInstance().logout();
                                RongIM.getInstance().disconnect();
                                ToastUtil.showCenterConnerBlackToast(mContext,1,"切换成功");
                                // Every tracked activity is finished, then MainActivity is started
                                // from the application context. Starting from that context needs
                                // FLAG_ACTIVITY_NEW_TASK, and the isLogReg extra of 1 goes with
                                // it.
                                AppManager.AppManager.finishAllActivity();
                                AppContext.getInstance().startActivity(new Intent(AppContext.getInstance(),
                                        MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("isLogReg",1));
                                // The loader is dismissed last, after the restart has been
                                // requested.
                                if (null != loadingPopup){
                                     loadingPopup.dismiss();
                                }
                            }else if ("2001".equals(code)) {
                                if (null != loadingPopup){
                                    loadingPopup.dismiss();
                                }
                                // Outside touches and Back are both disabled, so the single
                                // button's sure() callback is the only way to leave the dialog.
                                new XPopup.Builder(mContext)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(mContext, "提示", "由于长时间未操作该账户\n请重新登录", "确定",
                                                new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {
                                                        // The chosen account's identifiers are stored before
                                                        // the exit request. last_phone is one of the keys
                                                        // postQrCodeLogin reads back after its clear, unless
                                                        // login_mode is 1 or 2.
                                                        PreferencesUtils.putString(mContext, "user_idhao", itemBean.isPrerrynumber+"");
                                                        PreferencesUtils.putInt(mContext, "is_prerrynumber", itemBean.isPrerrynumber);
                                                        if (!"".equals(itemBean.userPhone)){
                                                            PreferencesUtils.putString(mContext, "last_phone", itemBean.userPhone);
                                                        }else {
                                                            PreferencesUtils.putString(mContext, "last_idhao", itemBean.isPrerrynumber+"");
                                                        }
                                                        // Continues with the exit request, which wipes the
                                                        // session and returns to the splash screen.
                                                        postQrCodeLogin();
                                                    }
                                                }))
                                        .show();
                            }else {
                                // Any other code: the loader closes and the server's "message" is
                                // shown as a toast. A missing "message" throws JSONException into
                                // the catch, which dismisses the loader again and shows no toast.
                                if (null != loadingPopup){
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(mContext,0,obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Body-read or JSON errors only log the trace and close the loader.
                            // The current account stays as it was, and the account popup is
                            // already gone.
                            e.printStackTrace();
                            if (null != loadingPopup){
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failure: the loader closes and the throwable is shown as
                        // the toast text.
                        if (null != loadingPopup){
                            loadingPopup.dismiss();
                        }
                        // toString gives the exception class name followed by its message, if it
                        // has one.
                        ToastUtil.showCenterConnerBlackToast(mContext,0,e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //退出登录请求
    private void postQrCodeLogin() {
        // Shows the loader before the exit request so it covers the call. Both callbacks below
        // dismiss it first.
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        // Posts the exit request with the current user_signtoken and
        // ConfigGlobalView.qrlogin_session. The response body is never read, and onNext and
        // onError run the same wipe and restart. Whichever of them fires, the user ends up logged
        // out at the splash screen.
        RetrofitServiceManager.getInstance().create(QrCodeLogin_Interface.class)
                .postQrCodeExitLogin(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), ConfigGlobalView.qrlogin_session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The loader closes before the cleanup here, whereas the switch branch
                        // closes it last.
                        if (null != loadingPopup) {
                            loadingPopup.dismiss();
                        }
                        // Same cleanup as the "2000" branch of justifyIsValid. Exceptions in this
                        // block are swallowed, and the RongIM calls and everything after them
                        // still run.
                        try {
                            //缓存清理
                            AppContext.getInstance().reInitSxy();
                            if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 1) {//微信取消授权(清理资料)
                                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 2) {//QQ取消授权(清理资料)
                                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.QQ, null);
                            }
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null){
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao != null){
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null){
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }
                        }catch (Exception ignored){
                        }
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();
                        //清Realm的数据
                        Realm realmInstance = Realm.getDefaultInstance();
                        // Removes the same 12 Realm classes in one synchronous transaction on the
                        // main thread.
                        realmInstance.executeTransaction(new Realm.Transaction() {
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
                        realmInstance.close();
                        // Room tables are cleared on an unjoined background thread, as in the
                        // switch branch.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDataBase.getInstance(AppContext.getInstance()).shopEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).downloadEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).secrityOutUserCacheDao().deleteAll();
                            }
                        }).start();
                        CommonUtils.delete(Environment.getExternalStorageDirectory()
                                +"/achat/json/");//文件清除

                        // Preference values read before the clear. This key list matches the other
                        // two snapshots, so a key added to one of them must be added to all three,
                        // or it is lost on the path that lacks it.
                        String clientId = PreferencesUtils.getString(mContext, "client_id", "");
                        String device_id = PreferencesUtils.getString(mContext, "device_id", "");
                        String last_phone = PreferencesUtils.getString(mContext, "last_phone", "");
                        String api_interface = PreferencesUtils.getString(mContext, "api_interface", "");
                        int login_mode = PreferencesUtils.getInt(mContext,"login_mode",0);
                        String isshow_secret = PreferencesUtils.getString(mContext,"isshow_secret","");
                        //启动页
                        String splash_imgdata = PreferencesUtils.getString(mContext,"splash_imgdata","");
                        String splash_showcurr = PreferencesUtils.getString(mContext,"splash_showcurr","");
                        int splash_showtime = PreferencesUtils.getInt(mContext,"splash_showtime",0);
                        long splash_showinter =PreferencesUtils.getLong(mContext,"splash_showinter",0);
                        int splash_imgdataaddadd = PreferencesUtils.getInt(mContext,"splash_imgdataaddadd",0);
                        int splash_countertime = PreferencesUtils.getInt(mContext,"splash_countertime",3);
                        int iscan_fastlogin = PreferencesUtils.getInt(mContext,"iscan_fastlogin",0);
                        int nearby_reddot = PreferencesUtils.getInt(mContext,"nearby_reddot",0);
                        int find_isshowadv = PreferencesUtils.getInt(mContext,"find_isshowadv",1);
                        int game_reddot = PreferencesUtils.getInt(mContext,"game_reddot",0);
                        int vipcenter_reddot = PreferencesUtils.getInt(mContext,"vipcenter_reddot",0);
                        int datacenter_reddot = PreferencesUtils.getInt(mContext,"datacenter_reddot",0);
                        String xiaomi_regid = PreferencesUtils.getString(mContext,"xiaomi_regid","");
                        int isshow_nearby = PreferencesUtils.getInt(mContext,"isshow_nearby",0);
                        int nearby_hidetip = PreferencesUtils.getInt(mContext,"nearby_hidetip",0);
                        int isshow_rank = PreferencesUtils.getInt(mContext,"isshow_rankwarning",1);
                        int last_noticeid = PreferencesUtils.getInt(mContext,"last_noticeid",0);
                        String ishow_mainadd = PreferencesUtils.getString(mContext,"ishow_mainadd","0");
                        int isshow_switchacctip = PreferencesUtils.getInt(mContext,"isshow_switchacctip",0);
                        int usePrivateMessage = PreferencesUtils.getInt(mContext,"usePrivateMessage",0);
                        int isshow_wappreviewtip = PreferencesUtils.getInt(mContext,"isshow_wappreviewtip",0);

                        int moneytrans_isshown = PreferencesUtils.getInt(mContext,"moneytrans_isshown",0);

                        SharedPreferences sp = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        // Clears the ACHAT file. Unlike the switch branch, no user_* values are
                        // written afterwards, so this path leaves no account installed.
                        editor.apply();

                        PreferencesUtils.putString(mContext, "client_id", clientId);
                        if (login_mode == 1 || login_mode == 2){//微信登录和QQ登录
                            PreferencesUtils.putString(mContext, "last_phone", "");
                        }else {//非微信登录和QQ登录
                            PreferencesUtils.putString(mContext, "last_phone", last_phone);
                        }
                        PreferencesUtils.putString(mContext, "api_interface", api_interface);
                        // has_exit is set to "1" on this path too.
                        PreferencesUtils.putString(mContext, "has_exit", "1");
                        PreferencesUtils.putString(mContext, "device_id", device_id);
                        PreferencesUtils.putInt(mContext,"login_mode",login_mode);
                        PreferencesUtils.putString(mContext,"isshow_secret",isshow_secret);
                        PreferencesUtils.putString(mContext,"splash_imgdata",splash_imgdata);
                        PreferencesUtils.putString(mContext,"splash_showcurr",splash_showcurr);
                        PreferencesUtils.putInt(mContext,"splash_showtime",splash_showtime);
                        PreferencesUtils.putLong(mContext,"splash_showinter",splash_showinter);
                        PreferencesUtils.putInt(mContext,"splash_imgdataaddadd",splash_imgdataaddadd);
                        PreferencesUtils.putInt(mContext,"splash_countertime",splash_countertime);
                        PreferencesUtils.putInt(mContext,"iscan_fastlogin",iscan_fastlogin);
                        PreferencesUtils.putInt(mContext,"nearby_reddot",nearby_reddot);
                        PreferencesUtils.putInt(mContext,"find_isshowadv",find_isshowadv);
                        PreferencesUtils.putInt(mContext,"game_reddot",game_reddot);
                        PreferencesUtils.putInt(mContext,"vipcenter_reddot",vipcenter_reddot);
                        PreferencesUtils.putInt(mContext,"datacenter_reddot",datacenter_reddot);
                        PreferencesUtils.putString(mContext,"xiaomi_regid",xiaomi_regid);
                        PreferencesUtils.putInt(mContext,"isshow_nearby",isshow_nearby);
                        PreferencesUtils.putInt(mContext,"nearby_hidetip",nearby_hidetip);
                        PreferencesUtils.putInt(mContext,"isshow_rankwarning",isshow_rank);
                        PreferencesUtils.putInt(mContext,"last_noticeid",last_noticeid);
                        PreferencesUtils.putString(mContext,"ishow_mainadd",ishow_mainadd);
                        PreferencesUtils.putInt(mContext,"isshow_switchacctip",isshow_switchacctip);
                        PreferencesUtils.putInt(mContext,"usePrivateMessage",usePrivateMessage);
                        PreferencesUtils.putInt(mContext,"isshow_wappreviewtip",isshow_wappreviewtip);
                        PreferencesUtils.putInt(mContext,"moneytrans_isshown",moneytrans_isshown);
                        // clearUserIdsList is the only MMKV entry carried across clearAll.
                        Set<String> clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList");
                        MMKV.defaultMMKV().clearAll();
                        MMKV.defaultMMKV().encode("clearUserIdsList",clearUserIds);
                        //一键登录
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //一键验证状态
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    // The pre-verification state starts at 2 and becomes 1 or 0
                                    // once SecVerify answers.
                                    mmkv.encode("vertify_iscan",2);
                                    SecVerify.autoFinishOAuthPage(false);
                                    SecVerify.setTimeOut(5000);
                                    SecVerify.preVerify(new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void data) {
                                            mmkv.encode("vertify_iscan",1);
                                        }

                                        @Override
                                        public void onFailure(VerifyException e) {
                                            mmkv.encode("vertify_iscan",0);
                                        }
                                    });
                                }
                            }).start();
                        }catch (Exception ignored){
                        }
                        // Ends at SplashNewActivity with no extras. It is started from the
                        // application context with FLAG_ACTIVITY_NEW_TASK after every tracked
                        // activity is finished.
                        AppManager.AppManager.finishAllActivity();
                        AppContext.getInstance().startActivity(new Intent(AppContext.getInstance(),
                                SplashNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed exit request still logs out locally. The loader closes and the
                        // full wipe runs exactly as in onNext.
                        if (null != loadingPopup) {
                            loadingPopup.dismiss();
                        }
                        //缓存清理
                        try {
                            // Same swallowed-exception block as in onNext. A failure here skips
                            // the remaining deauthorization and DAO steps only.
                            AppContext.getInstance().reInitSxy();
                            if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 1) {//微信取消授权(清理资料)
                                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.WEIXIN, null);
                            } else if (PreferencesUtils.getInt(mContext, "login_mode", 0) == 2) {//QQ取消授权(清理资料)
                                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.QQ, null);
                            }
                            if (SealUserInfoManager.getInstance() != null) {
                                if (SealUserInfoManager.getInstance().mFriendDao != null){
                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupsDao != null){
                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                }
                                if (SealUserInfoManager.getInstance().mGroupMemberDao != null){
                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                }
                            }
                        }catch (Exception ignored){

                        }
                        // These RongIM calls sit outside the try, so they run even if the block
                        // above failed.
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();
                        //清Realm的数据
                        Realm realmInstance = Realm.getDefaultInstance();
                        // Deletes the same 12 Realm classes, synchronously and as one transaction.
                        realmInstance.executeTransaction(new Realm.Transaction() {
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
                        realmInstance.close();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDataBase.getInstance(AppContext.getInstance()).shopEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).downloadEmoticonCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).unsolveChargeCacheDao().deleteAll();
                                AppDataBase.getInstance(AppContext.getInstance()).secrityOutUserCacheDao().deleteAll();
                            }
                        }).start();
                        // The json folder under external storage is deleted on this path as well.
                        CommonUtils.delete(Environment.getExternalStorageDirectory()
                                +"/achat/json/");//文件清除

                        // Read before the clear below. The same key list and defaults are used as
                        // in onNext.
                        String clientId = PreferencesUtils.getString(mContext, "client_id", "");
                        String device_id = PreferencesUtils.getString(mContext, "device_id", "");
                        String last_phone = PreferencesUtils.getString(mContext, "last_phone", "");
                        String api_interface = PreferencesUtils.getString(mContext, "api_interface", "");
                        int login_mode = PreferencesUtils.getInt(mContext,"login_mode",0);
                        String isshow_secret = PreferencesUtils.getString(mContext,"isshow_secret","");
                        //启动页
                        String splash_imgdata = PreferencesUtils.getString(mContext,"splash_imgdata","");
                        String splash_showcurr = PreferencesUtils.getString(mContext,"splash_showcurr","");
                        int splash_showtime = PreferencesUtils.getInt(mContext,"splash_showtime",0);
                        long splash_showinter =PreferencesUtils.getLong(mContext,"splash_showinter",0);
                        int splash_imgdataaddadd = PreferencesUtils.getInt(mContext,"splash_imgdataaddadd",0);
                        int splash_countertime = PreferencesUtils.getInt(mContext,"splash_countertime",3);
                        int iscan_fastlogin = PreferencesUtils.getInt(mContext,"iscan_fastlogin",0);

                        int nearby_reddot = PreferencesUtils.getInt(mContext,"nearby_reddot",0);
                        int find_isshowadv = PreferencesUtils.getInt(mContext,"find_isshowadv",1);
                        int game_reddot = PreferencesUtils.getInt(mContext,"game_reddot",0);
                        int vipcenter_reddot = PreferencesUtils.getInt(mContext,"vipcenter_reddot",0);
                        int datacenter_reddot = PreferencesUtils.getInt(mContext,"datacenter_reddot",0);
                        String xiaomi_regid = PreferencesUtils.getString(mContext,"xiaomi_regid","");
                        int isshow_nearby = PreferencesUtils.getInt(mContext,"isshow_nearby",0);
                        int nearby_hidetip = PreferencesUtils.getInt(mContext,"nearby_hidetip",0);
                        int isshow_rank = PreferencesUtils.getInt(mContext,"isshow_rankwarning",1);
                        int last_noticeid = PreferencesUtils.getInt(mContext,"last_noticeid",0);
                        String ishow_mainadd = PreferencesUtils.getString(mContext,"ishow_mainadd","0");
                        int isshow_switchacctip = PreferencesUtils.getInt(mContext,"isshow_switchacctip",0);
                        int usePrivateMessage = PreferencesUtils.getInt(mContext,"usePrivateMessage",0);
                        int isshow_wappreviewtip = PreferencesUtils.getInt(mContext,"isshow_wappreviewtip",0);
                        // moneytrans_isshown closes the snapshot. The restore below writes each
                        // key back in the same order.
                        int moneytrans_isshown = PreferencesUtils.getInt(mContext,"moneytrans_isshown",0);

                        SharedPreferences sp = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        // Clears the ACHAT file before the restore, with apply() updating memory
                        // first.
                        editor.apply();

                        PreferencesUtils.putString(mContext, "client_id", clientId);
                        // login_mode 1 or 2 again blanks last_phone instead of restoring it.
                        if (login_mode == 1 || login_mode == 2){//微信登录和QQ登录
                            PreferencesUtils.putString(mContext, "last_phone", "");
                        }else {//非微信登录和QQ登录
                            PreferencesUtils.putString(mContext, "last_phone", last_phone);
                        }
                        PreferencesUtils.putString(mContext, "api_interface", api_interface);
                        PreferencesUtils.putString(mContext, "has_exit", "1");
                        PreferencesUtils.putString(mContext, "device_id", device_id);
                        PreferencesUtils.putInt(mContext,"login_mode",login_mode);
                        PreferencesUtils.putString(mContext,"isshow_secret",isshow_secret);
                        PreferencesUtils.putString(mContext,"splash_imgdata",splash_imgdata);
                        PreferencesUtils.putString(mContext,"splash_showcurr",splash_showcurr);
                        PreferencesUtils.putInt(mContext,"splash_showtime",splash_showtime);
                        PreferencesUtils.putLong(mContext,"splash_showinter",splash_showinter);
                        PreferencesUtils.putInt(mContext,"splash_imgdataaddadd",splash_imgdataaddadd);
                        PreferencesUtils.putInt(mContext,"splash_countertime",splash_countertime);
                        PreferencesUtils.putInt(mContext,"iscan_fastlogin",iscan_fastlogin);
                        PreferencesUtils.putInt(mContext,"nearby_reddot",nearby_reddot);
                        PreferencesUtils.putInt(mContext,"find_isshowadv",find_isshowadv);
                        PreferencesUtils.putInt(mContext,"game_reddot",game_reddot);
                        PreferencesUtils.putInt(mContext,"vipcenter_reddot",vipcenter_reddot);
                        PreferencesUtils.putInt(mContext,"datacenter_reddot",datacenter_reddot);
                        PreferencesUtils.putString(mContext,"xiaomi_regid",xiaomi_regid);
                        PreferencesUtils.putInt(mContext,"isshow_nearby",isshow_nearby);
                        PreferencesUtils.putInt(mContext,"nearby_hidetip",nearby_hidetip);
                        PreferencesUtils.putInt(mContext,"isshow_rankwarning",isshow_rank);
                        PreferencesUtils.putInt(mContext,"last_noticeid",last_noticeid);
                        PreferencesUtils.putString(mContext,"ishow_mainadd",ishow_mainadd);
                        PreferencesUtils.putInt(mContext,"isshow_switchacctip",isshow_switchacctip);
                        PreferencesUtils.putInt(mContext,"usePrivateMessage",usePrivateMessage);
                        PreferencesUtils.putInt(mContext,"isshow_wappreviewtip",isshow_wappreviewtip);
                        PreferencesUtils.putInt(mContext,"moneytrans_isshown",moneytrans_isshown);
                        // MMKV is cleared except for clearUserIdsList, which is read first and
                        // written back.
                        Set<String> clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList");
                        MMKV.defaultMMKV().clearAll();
                        MMKV.defaultMMKV().encode("clearUserIdsList",clearUserIds);
                        //一键登录
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //一键验证状态
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("vertify_iscan",2);
                                    SecVerify.autoFinishOAuthPage(false);
                                    SecVerify.setTimeOut(5000);
                                    SecVerify.preVerify(new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void data) {
                                            mmkv.encode("vertify_iscan",1);
                                        }

                                        @Override
                                        public void onFailure(VerifyException e) {
                                            mmkv.encode("vertify_iscan",0);
                                        }
                                    });
                                }
                            }).start();
                        }catch (Exception ignored){
                        }
                        // Restarts at the splash screen, as at the end of onNext.
                        AppManager.AppManager.finishAllActivity();
                        AppContext.getInstance().startActivity(new Intent(AppContext.getInstance(),
                                SplashNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
