package com.garmetra.saybox.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.multidex.MultiDexApplication;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberInfo;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.SecretGroupInfo;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Application subclass also holds the background requests that keep Rong's group, member and
 * nickname caches and the Realm friend cache in step with the server. Replies use code 2000 for
 * success and 4000 for a forced logout.
 */
public class AppContext extends MultiDexApplication {

    /**
     * Every request method except getFriendList reads the sign token through app, so app must be
     * assigned before any of them runs.
     */
    static AppContext app;

    /**
     * Refreshes the name and portrait Rong keeps for a group id. Ids starting with "p" use the
     * secret-info endpoint. All others use the group endpoint, which also syncs the no-disturb
     * flag and handles the 4000 logout reply. The result arrives asynchronously and nothing is
     * returned.
     */
    final void findGroupById(final String groupId) {


       //如果房间id是以p开始，代表是私密房间
        if(groupId.startsWith("p")){
            // The secret id is sent with every 'p' removed, so "p123" becomes "123". Results are
            // delivered on the main thread, so the Rong, Realm and EventBus calls in onNext all
            // run there.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                    getSecretInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),groupId.replace("p","")).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                // The whole body is read at once and decoded with the platform
                                // default charset, which is UTF-8 on Android.
                                String ts = new String(value.bytes());
                                JSONObject obtest = new JSONObject(ts);
                                // The code is compared as a string, so a numeric 2000 and a string
                                // "2000" both match. A missing "code" throws JSONException into
                                // the catch below.
                                String code = obtest.get("code").toString();
                                // For secret groups only 2000 is acted on. Any other code,
                                // including 4000, is ignored.
                                if ("2000".equals(code)) {
                                    SecretGroupInfo postDetailInfo = new Gson().fromJson(ts, SecretGroupInfo.class);
                                    if (postDetailInfo.getData() != null) {
                                        // For secret groups data is the name itself, and the
                                        // portrait is left as an empty Uri.
                                        Group group = new Group(groupId, postDetailInfo.getData(), Uri.parse(""));
                                        RongIM.getInstance().refreshGroupInfoCache(group);
                                    }else{
                                        // A 2000 reply with null data removes the local GROUP
                                        // conversation for this id. The outcome of the removal is
                                        // not checked.
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId,new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Network errors are dropped with no signal to the user, and this code
                        // leaves the group cache untouched.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        }else{
            // This branch removes both 'p' and 'a' from the id sent to the server, unlike the
            // secret branch. "a88" is sent as "88".
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                    getGroupUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),groupId.replace("p","").replace("a","")).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                byte[] bytes = value.bytes();
                                String ts = new String(bytes);
                                JSONObject obtest = new JSONObject(ts);
                                String code = obtest.get("code").toString();
                                if ("2000".equals(code)) {
                                    GroupAvatarNameInfo postDetailInfo = new Gson().fromJson(ts, GroupAvatarNameInfo.class);
                                    if (postDetailInfo.getData() != null) {
                                        Group group = new Group(groupId, postDetailInfo.getData().getGroupName(), Uri.parse(postDetailInfo.getData().getGroupAvatar()));
                                        RongIM.getInstance().refreshGroupInfoCache(group);
                                        // Posted after every successful group refresh, whether or
                                        // not the disturb state changes below.
                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                        if (postDetailInfo.getData().getMsgFreeDisturb() == 0) {
                                            // The local flag is the inverse of the server field. A
                                            // msgFreeDisturb of 0 stores 1 under "isDisturbGroup"
                                            // plus the id after its first character and adds a
                                            // NoDisturbSignGroup row. Any other value stores 0 and
                                            // drops the row. For "a88" the key is
                                            // "isDisturbGroup88" and the row id is 88.
                                            MMKV.defaultMMKV().encode("isDisturbGroup" + groupId.substring(1, groupId.length()), 1);
                                            final NoDisturbSignGroup noDisturbSignGroup = new NoDisturbSignGroup();
                                            // The id after its first character must be a decimal
                                            // number. A NumberFormatException here is not covered
                                            // by the JSONException/IOException catch, so it leaves
                                            // onNext.
                                            noDisturbSignGroup.setUserId(Long.parseLong(groupId.substring(1, groupId.length())));
                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.insertOrUpdate(noDisturbSignGroup);
                                                }
                                            });
                                        } else {
                                            MMKV.defaultMMKV().encode("isDisturbGroup" + groupId.substring(1, groupId.length()), 0);
                                            // The query runs before the transaction opens. Only
                                            // the first matching row is deleted, so several rows
                                            // for one id would need several calls.
                                            final RealmResults<NoDisturbSignGroup> noDisturbList = Realm.getDefaultInstance().where(NoDisturbSignGroup.class).equalTo("userId", Long.parseLong(groupId.substring(1, groupId.length()))).findAll();
                                            if (noDisturbList != null && noDisturbList.size() > 0) {
                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        // Index 0 is reached only because size() > 0 was
                                                        // checked above.
                                                        noDisturbList.deleteFromRealm(0);
                                                    }
                                                });
                                            }
                                        }
                                    }else{
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId,new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                    }
                                }else if("4000".equals(code)){
                                    // A 4000 reply shows a confirm dialog with the server message
                                    // over the current activity. The trailing true hides the
                                    // cancel button, so confirming is the only action, and it logs
                                    // the user out.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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

                                    }).asConfirm("提醒", obtest.get("message").toString()
                                            , "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                    //调用融云的断开连接
                                                    RongIM.getInstance().logout();
                                                    // logout() comes before disconnect(), and both run
                                                    // before any local preferences are touched.
                                                    RongIM.getInstance().disconnect();
                                                    // client_id and last_phone are captured before the
                                                    // ACHAT preferences are cleared and are written back
                                                    // afterwards. Keep these reads above clear().
                                                    String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                    String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                    SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                    SharedPreferences.Editor ed = sp.edit();
                                                    ed.clear();
                                                    ed.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                    Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                    startActivity(intent_login);
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true).show();
                                }
                            } catch (JSONException | IOException e) {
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

    /**
     * Refreshes the nickname Rong shows for one user inside one group. userId must carry a
     * one-character prefix, which is dropped; a leading "r" selects userType 1.
     */
    private void findGroupUserById(final String groupId, final String userId){
        // The path and query are built by hand, and the values go in as they are. groupId loses
        // every 'p' and 'a', friendUserId is userId without its first character, and userType is 1
        // only for ids starting with "r". Example: groupId "a12" and userId "r34" give
        // "v1/group/findNicknameInGroup?groupId=12&friendUserId=34&userType=1".
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getGroupSingleUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),"v1/group/findNicknameInGroup?groupId="+groupId.replace("p","").replace("a","")+"&friendUserId="+userId.substring(1,userId.length())+
                        "&userType="+(userId.startsWith("r")?1:0)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                // data is taken through toString(), whatever its JSON type, and
                                // becomes the group nickname.
                                GroupUserInfo info = new GroupUserInfo(groupId, userId, obtest.get("data").toString());
                                RongIM.getInstance().refreshGroupUserInfoCache(info);
                            }else if("4000".equals(code)){
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            }
                        } catch (JSONException | IOException e) {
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

    /**
     * 保存信息
     * @param type
     * @param content
     * @param userId
     * @param videoTime
     * @param videoSize
     * @param storeUpFolderId
     */
    private void postMessageCare(final int type, String content, String userId, int videoTime,long videoSize,int storeUpFolderId) {

        // The owner type is 2 for ids starting with "r" and 1 otherwise. The id is parsed as an
        // int after dropping its first character, so "r42" gives 2 and 42. A body that is not
        // digits or that exceeds Integer.MAX_VALUE throws before the request is built.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                addStoreUp(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),(userId.startsWith("r")?2:1),Integer.parseInt(userId.substring(1,userId.length())),type,content,"",videoTime,videoSize,storeUpFolderId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                // msgcare_cache is reset to "0" only when the save succeeds.
                                PreferencesUtils.putString(AppContext.app,
                                        "msgcare_cache", "0");
                                // Type 3 saves without the success toast.
                                if(type!=3) {
                                    CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                                }
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            }else{
                                // Codes other than 2000 and 4000 show the server message as a
                                // toast.
                                Log.e("33","appcontext other:"+obtest.get("message").toString());
                                CommonUtils.comToast(AppContext.app, obtest.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            Log.e("33","appcontext e:"+e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests here, transport errors on save are shown to
                        // the user.
                        Log.e("33","appcontext throw:"+e.toString());
                        CommonUtils.comToast(AppContext.app, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * 群成员列表请求
     * @param targetId
     * @param result
     */
    private void getGroupMemberInfo(final String targetId, final RongIM.IGroupMemberCallback result) {


        // The group id is sent with every 'p' and 'a' removed. result is called only on code 2000.
        // On 4000, other codes, parse errors or network errors it is never called.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getGroupMemberInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(app,"user_signtoken",""), targetId.replace("p","").replace("a","")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                GroupMemberInfo groupMemberInfo = new Gson().fromJson(ts, GroupMemberInfo.class);
                                List<io.rong.imlib.model.UserInfo> list = new ArrayList<>();
                                List<String> hasSave = new ArrayList<>();
                                // hasSave holds the member ids already cached for targetId, so
                                // each id is added to SealUserInfoManager at most once across
                                // calls. With no manager instance nothing is cached, but the list
                                // is still built.
                                if(SealUserInfoManager.getInstance()!=null) {
                                    List<GroupMember> groupMembers = SealUserInfoManager.getInstance().getGroupMembers(targetId);
                                    for (int i = 0; i < groupMembers.size(); i++) {
                                        hasSave.add(groupMembers.get(i).getUserId());
                                    }
                                }
                                for (int i = 0; i < groupMemberInfo.getData().size(); i++) {
                                    // Member ids come back bare and get an "a" prefix both here
                                    // and in the cache check below, so "7" becomes "a7" in both
                                    // places.
                                    list.add(new UserInfo("a" + groupMemberInfo.getData().get(i).getUserId(), groupMemberInfo.getData().get(i).getNickname(), Uri.parse(groupMemberInfo.getData().get(i).getAvatar())));

                                    if (SealUserInfoManager.getInstance() != null && !hasSave.contains("a" + groupMemberInfo.getData().get(i).getUserId())) {
                                        SealUserInfoManager.getInstance().addGroupMember(new GroupMember(targetId, "a" + groupMemberInfo.getData().get(i).getUserId(), groupMemberInfo.getData().get(i).getNickname(), Uri.parse(groupMemberInfo.getData().get(i).getAvatar()), groupMemberInfo.getData().get(i).getRemarkName()));
                                    }
                                }
                                // The list holds every member in the reply, including those that
                                // were already cached.
                                result.onGetGroupMembersResult(list);
                            } else if("4000".equals(code)){
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            }
                        } catch (JSONException | IOException e) {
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

    /**
     * 获取好友列表
     */
    private void getFriendList() {

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken","")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {

                                // The flag and the refresh event are set on any 2000 reply before
                                // parsing. They fire even when the list is empty or the parsing
                                // after them fails.
                                PreferencesUtils.putString(AppContext.app,"is_getfridata","1");
                                EventBus.getDefault().post(new RefreshConversationFromApp());

                                FriendsList friendsInfo = new Gson().fromJson(ts, FriendsList.class);
                                if (friendsInfo.getData()!=null &&friendsInfo.getData().getList() != null && friendsInfo.getData().getList().size() > 0) {
                                    final List<FriendsCache> tempUserList = new ArrayList<>();
                                    for (int i = 0; i < friendsInfo.getData().getList().size(); i++) {
                                        FriendsCache targetCacheUserInfo = new FriendsCache();
                                        // Each userId must parse as a long. A
                                        // NumberFormatException is outside both catches here.
                                        targetCacheUserInfo.setUserId(Long.parseLong(friendsInfo.getData().getList().get(i).getUserId()));
                                        targetCacheUserInfo.setUserAvatar(friendsInfo.getData().getList().get(i).getAvatar());
                                        // Field names differ between the reply and the cache:
                                        // remarkName goes to userName, username to achatName, and
                                        // remarkExtra to userDes.
                                        targetCacheUserInfo.setUserName(friendsInfo.getData().getList().get(i).getRemarkName());
                                        targetCacheUserInfo.setAchatName(friendsInfo.getData().getList().get(i).getUsername());
                                        targetCacheUserInfo.setNickName(friendsInfo.getData().getList().get(i).getNickname());
                                        targetCacheUserInfo.setUserDes(friendsInfo.getData().getList().get(i).getRemarkExtra());
                                        tempUserList.add(targetCacheUserInfo);


                                    }
                                    // Friends in the reply are inserted or updated. Rows for
                                    // friends no longer returned stay in Realm. Realm failures are
                                    // logged and go no further.
                                    try {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempUserList);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("33","存储异常:"+e.toString());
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

}
