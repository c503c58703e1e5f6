/*
 * Handles incoming Umeng push messages by reading the JSON "body" extra and branching on its
 * "display_type" field. A "custom" message carries a nested "custom" JSON object describing a
 * voice call. When that object lacks any required call field, a RefreshVoiceState event is posted
 * on EventBus. When all fields are present and a phone call is active, status 7 for the room is
 * sent to the server through postUpdateVoiceState. A "notification" message is shown as a system
 * notification that opens MainActivity, but only while the app is in the background. Parse
 * failures are caught and logged, so a malformed message is dropped.
 */
package com.garmetra.saybox.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.event.RefreshVoiceState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.umeng.message.UmengMessageService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        // The payload arrives as a JSON string, and an empty string skips all handling.
        String bodyStr = intent.getStringExtra("body");
        LogUtil.showLog("UmengNotificationService message body:" + bodyStr);
        if (!bodyStr.equals("")) {
            try {
                JSONObject bodyJson = new JSONObject(bodyStr);
                // optString yields an empty string for a missing key, which matches neither branch
                // below, so such a message is ignored.
                String random_push_type = bodyJson.optString("display_type");
                if (random_push_type == null) {
                    return;
                }
                if (random_push_type.equals("custom")) {//要更新的用户状态
                    String bodyJsonString = bodyJson.optString("body");
                    if (bodyJsonString == null || bodyJsonString.equals("")) {
                        return;
                    }
                    // The "body" field is itself a JSON string, so it is parsed a second time to
                    // reach the "custom" string, which is then parsed a third time.
                    JSONObject bodyJsonJSONObject = new JSONObject(bodyJsonString);
                    String custom = bodyJsonJSONObject.optString("custom");
                    if (custom == null || custom.equals("")) {
                        return;
                    }
                    try {
                        JSONObject customJSONObject = new JSONObject(custom);
                        LogUtil.showLog("UmengNotificationService status:" + customJSONObject.optString("status"));
                        // The null fallback makes a missing nickname, avatar or userSig show up as
                        // null, unlike the plain optString calls, which return an empty string.
                        String nickname = customJSONObject.optString("nickname", null);
                        // optInt returns 0 for a missing or non-numeric key, so a zero id counts
                        // as absent. For example, {"status":3,"roomId":12,"userId":5} has no
                        // nickname, so this branch posts an event with roomId 12, status 3 and
                        // userId 5.
                        if (nickname == null || customJSONObject.optString("avatar", null) == null || customJSONObject.optString("userSig", null) == null || customJSONObject.optInt("userId") == 0 || customJSONObject.optInt("roomId") == 0 || customJSONObject.optInt("SDKAppID") == 0) {
                            RefreshVoiceState refreshVoiceState = new RefreshVoiceState();
                            refreshVoiceState.setRoomId(customJSONObject.optInt("roomId"));
                            refreshVoiceState.setStatus(customJSONObject.optInt("status"));
                            refreshVoiceState.setUserId(customJSONObject.optInt("userId"));
                            EventBus.getDefault().post(refreshVoiceState);
                        } else {
                            LogUtil.showLog("UmengNotificationService isTelephonyCalling:" + CommonUtils.isTelephonyCalling(context));
                            // A complete call payload only leads to a server update while a
                            // telephony call is in progress; otherwise nothing happens.
                            if (CommonUtils.isTelephonyCalling(context)) {
                                postUpdateVoiceState(context, 7, customJSONObject.optInt("roomId"));
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.showLog("JSONObject Exception:" + e.toString());
                        e.printStackTrace();
                    }

                } else if (random_push_type.equals("notification")) {//发送语音通知消息
                    try {
                        if (CommonUtils.isBackground(context)) {
                            String extra = bodyJson.optString("extra");
                            boolean b = false;
                            // b is set when "extra" is missing or empty, or has no nickname, so
                            // only extras without a nickname produce a notification. An "extra"
                            // that is not valid JSON throws here and is caught by the surrounding
                            // catch.
                            if (extra == null || extra.equals("") || new JSONObject(extra).optString("nickname") == null || new JSONObject(extra).optString("nickname").equals("")) {
                                b = true;
                            }
                            if (b) {
                                String notificationStr = bodyJson.optString("body");
                                if (notificationStr == null || notificationStr.equals("")) {
                                    return;
                                }
                                JSONObject notificationJson = new JSONObject(notificationStr);
                                String ticker = notificationJson.optString("ticker");
                                String title = notificationJson.optString("title");
                                String content = notificationJson.optString("text");
                                // NEW_TASK is needed because the activity is launched from a
                                // service context rather than from an activity.
                                Intent mainIntent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                // The fixed request code 1001 with FLAG_UPDATE_CURRENT makes every
                                // notification share one PendingIntent, whose intent is updated
                                // each time.
                                PendingIntent mainPI = PendingIntent.getActivity(this, 1001, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Notification.Builder builder = new Notification.Builder(context)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setTicker(ticker)
                                        .setSmallIcon(R.mipmap.app_logo)
                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo))
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(Notification.PRIORITY_HIGH)
                                        .setContentIntent(mainPI)
                                        .setAutoCancel(true);
                                // From Android O on, a notification without a channel is not
                                // shown. Creating the "pre84" channel on every message is
                                // harmless, because creating an existing channel does not reset
                                // its settings.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel mChannel = new NotificationChannel("pre84", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
                                    nm.createNotificationChannel(mChannel);
                                    builder.setChannelId("pre84");
                                }
                                Notification notification = builder.build();
                                // The fixed id 1 makes each new notification replace the previous
                                // one instead of stacking.
                                nm.notify(1, notification);
                                LogUtil.showLog("发送语音通知消息成功");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.showLog("发送语音通知消息失败 Exception:" + e.toString());
            }
        }

    }

    /**
     * Sends the status for roomId, with the room id converted to a string, using the token stored
     * under "user_signtoken" or an empty token if none is stored. The request runs on the io
     * scheduler and is observed on the main thread. Every observer callback is empty, so the
     * response and any error are discarded.
     */
    public void postUpdateVoiceState(Context mContext, int status, int roomId) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postUpdateVoiceState(
                HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                "" + roomId, status
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {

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
