/*
 * Adds a favorites entry to the conversation extension panel that opens MessageCareActivity for
 * the current chat. obtainDrawable stores the panel's Context in mcontext, and onClick and both
 * server lookups start activities and show toasts through it, so it must run first. onClick reads
 * cached user or group info from RongUserInfoManager. findUserById and findGroupById instead fetch
 * that info from the server with Retrofit and RxJava, then launch the same activity from the
 * reply. Every launch passes the id, avatar, display name and a type flag as intent extras, 0 for
 * private and 1 for group.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.MessageCareActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FavaritorPlugin implements IPluginModule {
    /**
     * Set only in obtainDrawable; null until the panel has asked for the icon.
     */
    Context mcontext;
    Conversation.ConversationType conversationType;
    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext = context;
        return ContextCompat.getDrawable(context, R.drawable.ic_favaritor);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Missing cached info or null fields fall back to empty strings, so the activity always
        // receives all three string extras.
        if (rongExtension.getConversationType()== Conversation.ConversationType.PRIVATE){
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(rongExtension.getTargetId());
            String targetAvatar = "";
            String targetName = "";
            if (userInfo!=null){
                if (userInfo.getPortraitUri()!=null){
                    targetAvatar = userInfo.getPortraitUri().toString();
                }
                if (userInfo.getName()!=null){
                    targetName = userInfo.getName();
                }
            }
            // These keys must match what MessageCareActivity reads; conversationType 0 marks a
            // private chat.
            mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",rongExtension.getTargetId()).putExtra("targetAvatar",targetAvatar).putExtra("targetName",targetName).putExtra("conversationType",0));
        }else if(rongExtension.getConversationType()== Conversation.ConversationType.GROUP){
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(rongExtension.getTargetId());
            String targetAvatar = "";
            String targetName = "";
            if (groupInfo!=null){
                if (groupInfo.getPortraitUri()!=null){
                    targetAvatar = groupInfo.getPortraitUri().toString();
                }
                if (groupInfo.getName()!=null){
                    targetName = groupInfo.getName();
                }
            }
            mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",rongExtension.getTargetId()).putExtra("targetAvatar",targetAvatar).putExtra("targetName",targetName).putExtra("conversationType",1));
        }else {
            CommonUtils.comToast(mcontext,"类型未知");
        }
    }

    /**
     * Sends the id with its first character removed, so "u42" becomes "42", while the intents
     * below carry the full id; an empty id makes substring throw before any request. The call runs
     * on the IO scheduler and results arrive on the main thread, where activities are started and
     * toasts shown.
     */
    private void findUserById(String id){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfo(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mcontext, "user_signtoken", ""),id.substring(1,id.length()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                org.json.JSONObject jsonObject = null;
                try {
                    // bytes() reads the whole body at once, and the String is decoded with the
                    // platform default charset, UTF-8 on Android.
                    String jsonObjectString = new String(responseBody.bytes());
                    jsonObject = new org.json.JSONObject(jsonObjectString);
                    // Any code other than "2000" is an error whose "message" is toasted; only on
                    // success is the body parsed a second time by Gson.
                    if (!"2000".equals(jsonObject.get("code").toString())) {
                        CommonUtils.comToast(mcontext,jsonObject.get("message").toString());
                    }else {
                        Gson gson = new Gson();
                        AvatarNameCallBack avatarNameCallBack = gson.fromJson(jsonObjectString, AvatarNameCallBack.class);
                        AvatarNameCallBack.DataBean data = avatarNameCallBack.getData();
                        if (data!=null){
                            // A non-empty remark name wins; a null or empty one falls back to the
                            // nickname, so both branches below send the nickname.
                            if (data.getRemarkName()!=null){
                                if (!data.getRemarkName().equals("")){
                                    mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",id).putExtra("targetAvatar",data.getAvatar()).putExtra("targetName",data.getRemarkName()).putExtra("conversationType",0));
                                }else {
                                    mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",id).putExtra("targetAvatar",data.getAvatar()).putExtra("targetName",data.getNickname()).putExtra("conversationType",0));
                                }
                            }else {
                                mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",id).putExtra("targetAvatar",data.getAvatar()).putExtra("targetName",data.getNickname()).putExtra("conversationType",0));
                            }
                        }else {
                            CommonUtils.comToast(mcontext,"用户信息未知");
                        }
                    }
                } catch (JSONException | IOException e) {
                    CommonUtils.comToast(mcontext,e.toString());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network and HTTP-level failures end here instead of onNext.
                CommonUtils.comToast(mcontext,"error:"+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Follows the same request pattern as findUserById against the group info endpoint, but adds a
     * third outcome for code "4000".
     */
    private void findGroupById(String id){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupUserInfo(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mcontext, "user_signtoken", ""),id.substring(1,id.length()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                org.json.JSONObject jsonObject = null;
                try {
                    String jsonObjectString = new String(responseBody.bytes());
                    jsonObject = new org.json.JSONObject(jsonObjectString);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        Gson gson = new Gson();
                        GroupAvatarNameInfo avatarNameCallBack = gson.fromJson(jsonObjectString, GroupAvatarNameInfo.class);
                        GroupAvatarNameInfo.DataBean infoData = avatarNameCallBack.getData();
                        if (infoData!=null){
                            mcontext.startActivity(new Intent(mcontext, MessageCareActivity.class).putExtra("targeUserId",id).putExtra("targetAvatar",infoData.getGroupAvatar()).putExtra("targetName",infoData.getGroupName()).putExtra("conversationType",1));
                        }else {
                            CommonUtils.comToast(mcontext,"用户信息未知");
                        }
                    }else if("4000".equals(code)){
                        // The dialog is built on AppManager's current activity rather than on
                        // mcontext.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                // Dismissal is only logged; no state changes.
                                Log.e("tag", "onDismiss");
                            }

                            @Override
                            public boolean onBackPressed() {

                                return false;
                            }
                        }).asConfirm("提醒",jsonObject.get("message").toString(), "取消",
                                "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Logs out of and disconnects from RongIM before any local
                                        // data is wiped.
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
                                        // client_id and last_phone are read before the "ACHAT"
                                        // preferences are cleared and put back after it, keeping
                                        // them across sign-out if they live in that store.
                                        String cids = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences sp = mcontext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // apply() writes to disk asynchronously, but the clear
                                        // takes effect in memory at once.
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", cids);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                        // The login screen is started before finishAllActivity
                                        // closes the existing activities.
                                        mcontext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true)
                                .show();
                    }else{
                        CommonUtils.comToast(mcontext,jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Unlike in findUserById, parse and read errors here are only printed to the
                    // log, with no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Same toast handling as the user lookup.
                CommonUtils.comToast(mcontext,"error:"+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Empty: this plugin launches its activity with startActivity, so no result comes back through
     * here.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
