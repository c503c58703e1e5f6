package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeNewActivity extends BaseActivity {
    private BasePopupView loadingPopup;
    private String userTargetId = "";

    /**
     * Accepts a friend request and reacts to the server's reply code.
     */
    private void addFriReq(String reqId, String userHeadUrl, String userRemarkName, String userNickname, String userDesc, String reqSource) {
        // loadingPopup is only shown if it was created elsewhere; a null popup means the request
        // runs with no spinner.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext and onError may touch views directly.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postAcceptFriReq(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""),
                        reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes() reads the whole body and can be read only once, so s is the
                            // only copy. It is decoded with the platform default charset.
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // The code is compared as a string, so a numeric or string "code"
                            // field both match. A missing "code" or "message" throws
                            // JSONException, which ends in the "数据解析失败" toast below.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Every branch, the parse-error path and onError dismiss the
                                // loading popup first. A new branch must do the same, or the
                                // spinner stays on screen.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                UmengUtils.acceptFriend(userTargetId, reqSource);

                                //新好友写本地
                                FriendsCache newFriend = new FriendsCache();
                                // userTargetId must hold a decimal user id by now. Long.parseLong
                                // throws NumberFormatException on the empty default, and that
                                // exception is not one the catch below handles.
                                newFriend.setUserId(Long.parseLong(userTargetId));
                                newFriend.setUserAvatar(userHeadUrl);
                                newFriend.setUserName(userRemarkName);
                                newFriend.setNickName(userNickname);
                                newFriend.setUserDes(userDesc);
                                // Local cache failures are ignored on purpose. The events, IM
                                // cache refresh and success toast below still run even if the
                                // friend was not written.
                                try {
                                    Realm defaultInstance = Realm.getDefaultInstance();
                                    defaultInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(newFriend);
                                        }
                                    });
                                } catch (Exception e) {
                                }

                                // These events let other screens refresh their friend state.
                                // Receivers only see them if they are registered at the time of
                                // posting.
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new RefreshUserName());
                                // The event carries reqId so its listener can update the one
                                // request that was accepted, not the whole list.
                                UpdateSayHiListState s_event = new UpdateSayHiListState();
                                s_event.setReqId(reqId);
                                EventBus.getDefault().post(s_event);

                                EventBus.getDefault().post(new RefreshInviteBtn());

                                // The IM side keys users as "a" + userTargetId. This prefix must
                                // stay the same here and in both addFriend calls, or the cache
                                // entries will not line up with conversations.
                                new Thread(new Runnable() {//刷新融云用户信息缓存
                                    @Override
                                    public void run() {
                                        UserInfo userInfo = new UserInfo(
                                                "a" + userTargetId,
                                                userRemarkName,
                                                Uri.parse(userHeadUrl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }).start();
                                // This path checks for a null manager, but the 2005 path below
                                // calls it directly.
                                if (SealUserInfoManager.getInstance() != null) {
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId,
                                            userRemarkName,
                                            Uri.parse(userHeadUrl),
                                            userRemarkName,
                                            userDesc,
                                            "", null, null
                                            , CharacterParser.getInstance().getSpelling(userRemarkName),
                                            userRemarkName));
                                }

                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "好友请求接受成功,已经添加对方为好友啦!");
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // This popup is built on whatever activity AppManager reports as
                                // current, not on this one. Only confirm disables the account.
                                // Cancel has no listener, and isHideCancel is false so both
                                // buttons show.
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
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        // Returning false lets XPopup handle the back key in its
                                        // default way.
                                        return false;
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        CommonUtils.disableAccount();
                                    }
                                }, null, false).show();
                            } else if ("2003".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // 2003 and 2007 share the same title. 2003 uses the two-button tip
                                // popup, which also gets the code; 2007 shows a single "确定"
                                // button. Neither can be closed by touch or back.
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(UserHomeNewActivity.this, "好友数量已达上限", jsonObject.get("message").toString(), code))
                                        .show();
                            } else if ("2007".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(UserHomeNewActivity.this,
                                                "好友数量已达上限",
                                                jsonObject.get("message").toString(), "确定"))
                                        .show();
                            } else if ("2005".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // The request may finish after the user left this screen. Skip the
                                // popup and friend writes so nothing is shown on a destroyed
                                // activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                // On 2005 the friend is still written to the IM friend manager.
                                // Only name, avatar and spelling are filled; the remark,
                                // description and display fields stay null.
                                SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId,
                                        userRemarkName,
                                        Uri.parse(userHeadUrl),
                                        null,
                                        null,
                                        null, null, null
                                        , CharacterParser.getInstance().getSpelling(userRemarkName),
                                        null));
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new RefreshFreList());
                                CustomTipFromAddFriPopup.TipBtnClickListener clickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                    @Override
                                    public void cancel() {
                                        // Cancel reopens this screen for the same user so it
                                        // reloads with the new friend state. finish() comes first
                                        // so the old copy does not stay on the back stack.
                                        UserHomeNewActivity.this.finish();
                                        startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", userTargetId));
                                    }

                                    @Override
                                    public void sure() {
                                        UserHomeNewActivity.this.finish();
                                        // Confirm leaves this screen and opens ProOpenActivity
                                        // with fromType 1.
                                        startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class)
                                                .putExtra("fromType", 1));
                                    }
                                };
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipFromAddFriPopup(UserHomeNewActivity.this,
                                                jsonObject.get("message").toString(),
                                                "会员版当天可无限添加好友", code,
                                                clickListener))
                                        .show();
                            } else if ("2006".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (isDestroyed()) {
                                    return;
                                }
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(UserHomeNewActivity.this,
                                                jsonObject.get("message").toString(),
                                                "会员版当天可无限添加好友",
                                                code))
                                        .show();
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // Any other code just shows the server's message as a toast, with
                                // the same type 0 used for failures.
                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP errors show the raw Throwable text to the user.
                        ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
