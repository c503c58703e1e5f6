/*
 * Each public method sends one request through a Retrofit interface built by
 * RetrofitServiceManager, passing HeaderConfig's system value and the "user_signtoken" preference.
 * The request runs on the RxJava io scheduler, and the reply is handled on the Android main
 * thread. The reply body is read whole and parsed as JSON, and its "code" string chooses the
 * action: each method names the codes that open a screen or show a fixed toast, and other codes
 * show the server's "message". In postMessageCare and postParseQrResultlt, "4000" opens a
 * one-button confirm popup; confirming it ends the RongIM session, wipes the "ACHAT" preferences
 * except two kept values, opens LoginActivity and asks AppManager to finish all activities.
 * Nothing is returned to callers, so results reach the user only as toasts, popups or new screens.
 */
package com.garmetra.saybox.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.QrCodeScanByGroup;
import com.garmetra.saybox.bean.QrcodeScan;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so calls share no state of their own; what they share is the
 * preference store and the current activity that AppManager reports.
 */
public class NetApiUtil {
    /**
     * 推送provocatetxt
     */

    public static void postMessageCare(final Context mContext, int type, String provocatetxt, String friendId, int timesl) {
        // A timesl of exactly -1 selects the plain postMessageCare request. Any other value,
        // including 0 and other negatives, goes to postMessageCareWithTime with timesl passed
        // through unchanged.
        if (timesl != -1) {
            // friendId must be non-null on this path because startsWith is called on it. For
            // example, "r88" gives receiverType 1 and "88" gives 0.
            int receiverType = friendId.startsWith("r") ? 1 : 0;
            // After timesl come a fixed 0L and the derived receiverType. Subscribing at the end is
            // what sends the request, and observeOn makes every Observer callback below run on the
            // main thread.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postMessageCareWithTime(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                            friendId, type, provocatetxt, timesl, 0L, receiverType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        // The Disposable is not stored, so nothing here can cancel the request
                        // once it starts.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // The branch is chosen by the JSON "code" field, not by the HTTP layer;
                        // only failures that stop the stream before a body arrives go to onError.
                        @Override
                        public void onNext(ResponseBody p) {
                            try {
                                // bytes() reads the entire body into memory, and new String
                                // decodes it with the platform default charset, which is UTF-8 on
                                // Android.
                                String result = new String(p.bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                // get throws JSONException when "code" is absent, and that ends in
                                // the catch below with no message to the user. toString makes a
                                // numeric 2000 and a string "2000" compare the same.
                                String code = jsonObject.get("code").toString();
                                // Codes are compared as strings in a fixed order: "2000", then
                                // "4000", then everything else.
                                if ("2000".equals(code)) {
                                    // On success, the "msgcare_cache" preference is reset to "0".
                                    // No success toast is shown on this timed path.
                                    PreferencesUtils.putString(mContext, "msgcare_cache", "0");

                                } else if ("4000".equals(code)) {
                                    //退出登录
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                // Of these popup callbacks, only onDismiss does
                                                // anything, and that is a log line under the tag
                                                // "tag".
                                                @Override
                                                public void onShow() {
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }

                                                @Override
                                                public void beforeShow() {
                                                }

                                                @Override
                                                public void onCreated() {
                                                }
                                            })
                                            .asConfirm("提醒", jsonObject.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        // Runs only when 确定 is pressed. The trailing true
                                                        // passed to asConfirm is XPopup's hide-cancel flag,
                                                        // so the 取消 button is not shown and this is the only
                                                        // button.
                                                        @Override
                                                        public void onConfirm() {
                                                            //开始断开长连接
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            // client_id and last_phone are read before the
                                                            // clear. If they were read after it from the same
                                                            // store, they would come back as the "" defaults.
                                                            // They are written back right after the clear.
                                                            String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                    "client_id", "");
                                                            String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                    "last_phone", "");
                                                            // Only the "ACHAT" file, opened through mContext, is
                                                            // wiped; preferences kept in other files are not
                                                            // touched here.
                                                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            // apply updates the in-memory map at once and writes
                                                            // to disk in the background, so the puts that follow
                                                            // already see the cleared state.
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                    "client_id", clientId);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                    "last_phone", lastPhone);
                                                            // The login screen is requested first and the
                                                            // tracked activities are finished after it. The
                                                            // Intent is built from the current activity but
                                                            // started through mContext.
                                                            mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                } else {
                                    // Codes other than "2000" and "4000" show the server's
                                    // "message". If that field is missing, get throws and the
                                    // catch below swallows it.
                                    CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                // Read and parse failures are only printed to the log; the user
                                // sees no feedback.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Transport failures arrive here instead of onNext, and the exception
                            // text is shown with an "error:" prefix.
                            CommonUtils.comToast(mContext, "error:" + throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // The same request without the timing arguments. friendId is not inspected on this
            // path, so its "r" prefix makes no difference here.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postMessageCare(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                            friendId, type, provocatetxt)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody p) {
                            try {
                                String result = new String(p.bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.get("code").toString();
                                if ("2000".equals(code)) {
                                    PreferencesUtils.putString(mContext, "msgcare_cache", "0");
                                    // Unlike the timed branch, success here also shows the
                                    // dialog_successtip_care layout as a custom toast on the
                                    // current activity.
                                    CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);

                                } else if ("4000".equals(code)) {
                                    //退出登录
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                // As in the timed branch, only onDismiss does
                                                // anything, and it only logs.
                                                @Override
                                                public void onShow() {
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }

                                                @Override
                                                public void beforeShow() {
                                                }

                                                @Override
                                                public void onCreated() {
                                                }
                                            })
                                            .asConfirm("提醒", jsonObject.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        // The same one-button logout as the timed branch,
                                                        // with the same order: read the two kept values,
                                                        // clear "ACHAT" through mContext, write them back,
                                                        // then start login and finish the activities.
                                                        @Override
                                                        public void onConfirm() {
                                                            //开始断开长连接
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                    "client_id", "");
                                                            String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                    "last_phone", "");
                                                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                    "client_id", clientId);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                    "last_phone", lastPhone);
                                                            mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                } else {
                                    // Codes other than "2000" and "4000" toast the server's
                                    // message through mContext.
                                    CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The "error:" prefix is kept here too, so both branches report
                            // transport failures the same way.
                            CommonUtils.comToast(mContext, "error:" + throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 以类型3推送消息
     */

    public static void getOosToken(final Context mContext, int type, String provocatetxt, String friendId, int timesl) {
        // Forwards to postMessageCare with type fixed at 3. The timesl rules there still apply,
        // including the receiverType derived from an "r" prefix when timesl is not -1.
        postMessageCare(mContext, 3, provocatetxt, friendId, timesl);
    }

    /**
     * 解析二维码信息
     */

    public static void postParseQrResultlt(final Context mContext, String openid) {
        // The scanned openid is sent along with the token. On "2000" the body is parsed twice:
        // first as a JSONObject to read the code, then with Gson into QrcodeScan for the typed
        // data.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultlt(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        openid
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody p) {
                        try {
                            String result = new String(p.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Gson maps the whole response into QrcodeScan. When the "data"
                                // field is absent or null, getData returns null and no screen
                                // opens and no toast appears.
                                QrcodeScan qrcodeScan = new Gson().fromJson(result, QrcodeScan.class);
                                if (qrcodeScan.getData() != null) {
                                    // userId becomes a String by appending "", so 1024 becomes
                                    // "1024". type is the fixed string "5" handed to
                                    // UserHomeNewActivity.
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                            .putExtra("userId", qrcodeScan.getData().getUserId() + "")
                                            .putExtra("type", "5"));
                                }

                            } else if ("2002".equals(code)) {
                                // These toasts need an activity, so they are skipped when
                                // AppManager reports none. Codes "2002" and "2003" get fixed texts
                                // instead of the server's message.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "找不到此人，二维码已过期");
                                }
                            } else if ("2003".equals(code)) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "该账户异常，无法识别");
                                }
                            } else if ("4000".equals(code)) {
                                //退出登录
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    // The same one-button logout as in postMessageCare,
                                                    // except that every step uses AppManager's current
                                                    // activity instead of mContext, including the
                                                    // "ACHAT" clear and the startActivity call. A
                                                    // current activity must still exist when the button
                                                    // is pressed.
                                                    @Override
                                                    public void onConfirm() {
                                                        //开始断开长连接
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                "client_id", "");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),
                                                                "last_phone", "");
                                                        SharedPreferences sharedPreferences = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                                "last_phone", lastPhone);
                                                        // Login is started from the current activity before
                                                        // AppManager finishes all activities.
                                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Other codes show the server's message only when a current
                                // activity exists. A missing "message" field ends in the catch
                                // below.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, jsonObject.get("message").toString());
                                }
                            }

                        } catch (JSONException | IOException e) {
                            // Read and parse failures reach only the log.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport failures use the same null-checked toast and show the raw
                        // exception text without a prefix.
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, throwable.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 解析二维码信息（跳转群聊聊天界面或者申请进群界面使用）
     */

    public static void postParseQrResultltByGroup(final Context mContext, String openid) {
        // Resolves a scanned group QR code. This method has no "4000" logout branch, so "4000"
        // falls into the final branch and only toasts the message.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultltByGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        openid
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody p) {
                        try {
                            String result = new String(p.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            // Seven codes share one outcome, the group detail screen. For example,
                            // "2041" with data present opens GroupInfoDetailActivity exactly as
                            // "2000" does.
                            if ("2000".equals(code) || "2040".equals(code)
                                    || "2041".equals(code) || "2042".equals(code)
                                    || "2043".equals(code) || "2021".equals(code)
                                    || "2023".equals(code)) {
                                //这些返回码进入群资料页
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(result, QrCodeScanByGroup.class);
                                // With no data in the parsed QrCodeScanByGroup, nothing opens and
                                // no toast is shown.
                                if (qrCodeScanByGroup.getData() != null) {
                                    // Each data field is copied into its own extra under the key
                                    // shown, keeping spellings such as isVertify and vertifyMsg.
                                    // qrCodeOwnerUserId becomes a String by appending "", and
                                    // fromType is fixed at 1.
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class)
                                            .putExtra("groupId", qrCodeScanByGroup.getData().getGroupId())
                                            .putExtra("groupAvatar", qrCodeScanByGroup.getData().getGroupAvatar())
                                            .putExtra("groupName", qrCodeScanByGroup.getData().getGroupName())
                                            .putExtra("groupStatus", qrCodeScanByGroup.getData().getGroupStatus())
                                            .putExtra("isVertify", qrCodeScanByGroup.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", qrCodeScanByGroup.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", qrCodeScanByGroup.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId", qrCodeScanByGroup.getData().getQrCodeOwnerUserId() + "")
                                            .putExtra("fromType", 1));

                                }

                            } else if ("2020".equals(code)) {
                                //2020直接进入群聊
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(result, QrCodeScanByGroup.class);
                                // Code "2020" skips the detail screen and opens the RongIM group
                                // chat directly. The target id is the group id with "a" in front,
                                // so "57" gives "a57", and the group name is passed as the title.
                                if (qrCodeScanByGroup.getData() != null) {
                                    RongIM.getInstance().startGroupChat(mContext, "a" + qrCodeScanByGroup.getData().getGroupId(),
                                            qrCodeScanByGroup.getData().getGroupName());
                                }
                            } else {
                                // Other codes show the server's message through comThreadToast
                                // rather than comToast.
                                CommonUtils.comThreadToast(mContext, jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures show the raw exception text, without the "error:" prefix used
                        // in postMessageCare.
                        CommonUtils.comThreadToast(mContext, throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清除某个消息到历史记录后的所有消息
     */
    public static void postClearMsg(final Context mContext, int msgId) {
        // Sends msgId to postClearHistorySuccess. All four callbacks are empty, so the reply and
        // any error are discarded and the caller gets no signal. Subscribing is still required
        // because it is what sends the request.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postClearHistorySuccess(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        msgId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody p) {
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
