/*
 * Adds a card entry to the Rong chat extension panel that opens MineCardPackActivity with fromType
 * 1 and the chat partner's id, avatar and name. For a private chat the partner comes from
 * RongUserInfoManager's user cache, and for a group chat from its group cache. When the avatar or
 * name is missing, a Retrofit call on RxJava fetches them and the activity is opened from its
 * callback instead. obtainDrawable must run before onClick, because it stores the Context used to
 * start activities and builds the loading popup shown during a fetch.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPlugin implements IPluginModule {
    Context mcontext;
    /**
     * Built in obtainDrawable, shown when a fetch starts and dismissed first thing in onNext or
     * onError.
     */
    private BasePopupView loadingPopup;
    @Override
    public Drawable obtainDrawable(Context context) {
        // Kept for startActivity and the preference read in onClick and in the fetch callbacks.
        mcontext=context;
        // The popup can be closed with the back key but not by tapping outside; it is only created
        // here, and the fetch methods show it.
        loadingPopup = new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        return ContextCompat.getDrawable(context, R.drawable.ico_ticket_60);
    }

    @Override
    public String obtainTitle(Context context) {
        return "卡券";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Conversation types other than private and group match neither branch, so the click does
        // nothing.
        if (rongExtension.getConversationType()== Conversation.ConversationType.PRIVATE) {
            String userAvatar = "";
            String userName = "";
            // Cache lookup; a null result, or a missing portrait or name, leaves the empty
            // defaults that lead to a fetch.
            UserInfo userinfo = RongUserInfoManager.getInstance().getUserInfo(rongExtension.getTargetId());
            if (userinfo != null) {
                if (userinfo.getPortraitUri() != null) {
                    userAvatar = userinfo.getPortraitUri().toString();
                }
                if (userinfo.getName() != null) {
                    userName = userinfo.getName();
                }
            }
            // Both avatar and name are required. If either is empty, findUserById opens the
            // activity later and this click returns.
            if (userAvatar.equals("") || userName.equals("")) {
                // replace drops every 'a' in the target id, so "a1024" becomes "1024". The same
                // stripped id goes into the intent below.
                findUserById(rongExtension.getTargetId().replace("a", ""));
                return;
            }

            mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                    .putExtra("fromType", 1)
                    .putExtra("userId", rongExtension.getTargetId().replace("a", ""))
                    .putExtra("userAvatar", userAvatar)
                    .putExtra("userName", userName)
            );
        }else if (rongExtension.getConversationType()== Conversation.ConversationType.GROUP) {
            String userAvatar = "";
            String userName = "";
            Group userinfo = RongUserInfoManager.getInstance().getGroupInfo(rongExtension.getTargetId());
            if (userinfo != null) {
                if (userinfo.getPortraitUri() != null) {
                    userAvatar = userinfo.getPortraitUri().toString();
                }
                if (userinfo.getName() != null) {
                    userName = userinfo.getName();
                }
            }
            if (userAvatar.equals("") || userName.equals("")) {
                // Gives the id exactly one leading 'a': both "1024" and "a1024" become "a1024".
                // findGroupById strips it again for the request but passes the prefixed id to the
                // activity.
                findGroupById("a"+rongExtension.getTargetId().replace("a", ""));
                return;
            }

            mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                    .putExtra("fromType", 1)
                    .putExtra("userId", "a"+rongExtension.getTargetId().replace("a", ""))
                    .putExtra("userAvatar", userAvatar)
                    .putExtra("userName", userName)
            );
        }

    }

    /**
     * Fetches the avatar and nickname for userId on an IO thread and handles the result on the
     * main thread, so the popup and startActivity calls in the callbacks run on the UI thread.
     */
    private void findUserById(final String userId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request sends the system header value, the stored user_signtoken preference (empty
        // if absent) and the id with every 'a' removed.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""), userId.replace("a", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        String img_url = "";
                        String nickname = "";
                        try {
                            String respStr = new String(responseBody.bytes());
                            JSONObject jsonObject=new JSONObject(respStr);
                            // Data is read only when the response's code field equals "2000"; any
                            // other code opens the activity with an empty avatar and name.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The same text is parsed twice: once by JSONObject for the code
                                // check and once by Gson into AvatarNameCallBack for the data.
                                AvatarNameCallBack userInfo = new Gson().fromJson(respStr, AvatarNameCallBack.class);
                                if (userInfo.getData() != null) {
                                    img_url = userInfo.getData().getAvatar();
                                    nickname = userInfo.getData().getNickname();
                                    // a non-empty remark name takes precedence over the nickname
                                    if (userInfo.getData().getRemarkName() != null && !userInfo.getData().getRemarkName().equals("")) {
                                        nickname = userInfo.getData().getRemarkName();
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure is logged and the activity still opens, with
                            // whatever values were set before the failure.
                            e.printStackTrace();
                        }
                        mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                                .putExtra("fromType", 1)
                                .putExtra("userId", userId)
                                .putExtra("userAvatar", img_url)
                                .putExtra("userName", nickname)
                        );
                    }

                    // A network or HTTP error still opens the activity, with an empty avatar and
                    // name.
                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                                .putExtra("fromType", 1)
                                .putExtra("userId", userId)
                                .putExtra("userAvatar", "")
                                .putExtra("userName", "")
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                    });
    }


    /**
     * Same flow as findUserById, but for a group. The request uses the id without any 'a', while
     * the intent keeps the id as passed in, such as "a1024".
     */
    private void findGroupById(final String userId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""), userId.replace("a", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        String img_url = "";
                        String groupname = "";
                        try {
                            String respStr = new String(responseBody.bytes());
                            JSONObject jsonObject=new JSONObject(respStr);
                            // The group avatar and name are used only when the code equals "2000"
                            // and data is present; otherwise both stay "".
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                GroupAvatarNameInfo userInfo = new Gson().fromJson(respStr, GroupAvatarNameInfo.class);
                                if(userInfo.getData()!=null){
                                    img_url= userInfo.getData().getGroupAvatar();
                                    groupname= userInfo.getData().getGroupName();
                                }
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                                .putExtra("fromType", 1)
                                .putExtra("userId", userId)
                                .putExtra("userAvatar", img_url)
                                .putExtra("userName", groupname)
                        );
                    }

                    // On failure the activity opens with the group id and an empty avatar and
                    // name.
                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        mcontext.startActivity(new Intent(mcontext, MineCardPackActivity.class)
                                .putExtra("fromType", 1)
                                .putExtra("userId", userId)
                                .putExtra("userAvatar", "")
                                .putExtra("userName", "")
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The activity is started with startActivity rather than for a result, so there is nothing to
     * handle here.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
