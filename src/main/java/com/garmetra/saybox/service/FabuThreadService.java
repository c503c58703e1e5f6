/*
 * Publishes a post in the background. Each start intent carries an id, text, an optional link,
 * images and a mode, and the worker first asks the server for the status of that id, then either
 * reports an existing post or sends a new one. onStartCommand puts the service in the foreground
 * on API 26 and up, and onHandleIntent reads the extras and calls getFabuState, whose observer may
 * call postFabuThread. Both report the outcome as a FabuSuccessEvent on EventBus: type 1 with the
 * server post id, type 0 with the original inputs. Network answers arrive on the main thread while
 * the worker thread blocks on the fabuRequests phaser, and the last pending request to deregister
 * terminates it and releases the worker.
 */
package com.garmetra.saybox.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.FabuNewCallBack;
import com.garmetra.saybox.bean.FabuState;
import com.garmetra.saybox.bean.PicInfoFabu;
import com.garmetra.saybox.bean.ThreadFabuData;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FabuSuccessEvent;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Phaser;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService handles start intents one at a time on a single worker thread, and onHandleIntent
 * does not return until its phaser has terminated, so fabuRequests is replaced only after every
 * callback of the previous start has deregistered.
 */
public class FabuThreadService extends IntentService {
    /**
     * The name given to super is the name of the worker thread that runs onHandleIntent.
     */
    public FabuThreadService() {
        super("FabuThreadService");
    }

    /**
     * One party for each request of the current start that is not answered yet.
     */
    private Phaser fabuRequests;

    /**
     * Runs on the IntentService worker thread and subscribes the status request. All response
     * handling happens on the main thread; this waits until the requests are answered, because
     * IntentService stops the service once it returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to an empty list when the extra is missing, so postFabuThread finds size 0,
        // skips image encoding and sends text only.
        ArrayList<PicInfoFabu> data = new ArrayList<>();
        if (intent.getSerializableExtra("basePhotos") != null) {
            data = (ArrayList<PicInfoFabu>) intent.getSerializableExtra("basePhotos");
        }
        String fabuId = intent.getStringExtra("fabuId");
        // mode falls back to 2 when the intent carries no "mode" extra; it is passed unchanged to
        // the server and into every type 0 event.
        int mode = intent.getIntExtra("mode", 2);
        String linkcontent = intent.getStringExtra("linkcontent");
        boolean isHasLink = intent.getBooleanExtra("isHasLink", false);
        String txtContent = intent.getStringExtra("txtContent");
        //启动发布帖子前检测
        fabuRequests = new Phaser(1);
        // Returns at once, because the request is subscribed on an io thread; the single party
        // created above stands for this pending status request.
        getFabuState(fabuId, data, mode, linkcontent, isHasLink, txtContent);
        // Neither callback ever arrives without deregistering, so phase 0 ends only when the party
        // count drops to zero and the phaser terminates. Example with a post sent: parties go 1,
        // then 2 when postFabuThread registers, then 1 after the status answer, then 0 after the
        // post answer, and the worker continues.
        fabuRequests.awaitAdvance(0);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel and foreground notification are only set up on API 26 and up; on older
        // versions the service runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id "123" must match setChannelId below; creating a channel with an
            // existing id again on every start does not add a second channel.
            NotificationChannel channel = new NotificationChannel("123", "主服务", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setDescription("achatthread");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this).setChannelId("123")
                    .setContentTitle("发帖服务开启中...")
                    .setContentText("保持该服务开启，否则会导致发帖失败")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.app_round_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).build();
            // Notification id 1. It is removed by stopForeground(true) after the start's last
            // network outcome and again in onDestroy.
            startForeground(1, notification);
        }
        // super queues the intent for the worker thread and returns the start mode chosen by
        // setIntentRedelivery.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Asks the server, with the system header and the stored "user_signtoken", whether fabuId was
     * already published. The observer then either reports that post or calls postFabuThread.
     * fabuRequests must already be set, because every outcome here deregisters one party from it.
     */
    private void getFabuState(String fabuId, List<PicInfoFabu> basePhotos, int mode, String linkcontent, boolean isHasLink, String txtContent) {
        Find_Interface find_interface = RetrofitServiceManager.getInstance().create(Find_Interface.class);
        Observer<ResponseBody> observer = new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read whole and decoded with the platform default charset; an
                    // IOException while reading ends in the catch below as a type 0 event.
                    String str = new String(responseBody.bytes());
                    Log.e("33", "发布帖子:" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    // The code is compared as a string, so a numeric 2000 in the JSON matches as
                    // well; a missing "code" key throws JSONException and ends in the catch.
                    String rCode = jsonObject.get("code").toString();
                    if ("2000".equals(rCode)) {
                        // Only a nonzero postId on the first element counts as already published.
                        // Null data, an empty list or a first postId of 0 all lead to
                        // postFabuThread, which sends the post.
                        FabuState fabuState = new Gson().fromJson(str, FabuState.class);
                        if (fabuState.getData() != null) {
                            if (fabuState.getData().size() > 0) {
                                if (fabuState.getData().get(0).getPostId() == 0) {
                                    postFabuThread(fabuId, basePhotos, mode, linkcontent, isHasLink, txtContent);
                                } else {
                                    // Reports the existing post as type 1 with the server's post
                                    // id. No new request is sent, so the deregistration after this
                                    // block ends the phaser.
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setTrueThreaId(fabuState.getData().get(0).getPostId());
                                    fabuSuccessEvent.setType(1);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                }
                            } else {
                                postFabuThread(fabuId, basePhotos, mode, linkcontent, isHasLink, txtContent);
                            }
                        } else {
                            postFabuThread(fabuId, basePhotos, mode, linkcontent, isHasLink, txtContent);
                        }
                    } else if ("4000".equals(rCode)) {
                        // For code 4000 a confirm popup is shown on AppManager's current activity,
                        // using the server's "message" as its text; the type 0 event below is
                        // posted right after show(), without waiting for the user.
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
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {

                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(),
                                "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming signs out of RongIM and disconnects it before
                                        // the local preferences are reset.
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
                                        // client_id and last_phone are read before the "ACHAT"
                                        // preferences are cleared and written back afterwards, so
                                        // they survive the reset; reading them after the clear
                                        // would give the "" defaults.
                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences sharedPreferences = FabuThreadService.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity
                                        // is called on the Service context rather than an
                                        // activity; finishAllActivity runs after the login
                                        // activity has been started.
                                        FabuThreadService.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true)
                                .show();
                        // A type 0 event carries every original input, including the unmodified
                        // txtContent, rather than a server post id.
                        FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                        fabuSuccessEvent.setPostId(fabuId);
                        fabuSuccessEvent.setType(0);
                        fabuSuccessEvent.setBasePhotos(basePhotos);
                        fabuSuccessEvent.setHasLink(isHasLink);
                        fabuSuccessEvent.setLinkcontent(linkcontent);
                        fabuSuccessEvent.setMode(mode);
                        fabuSuccessEvent.setTxtContent(txtContent);
                        EventBus.getDefault().post(fabuSuccessEvent);
                    } else {
                        // Any code other than 2000 or 4000 gives a type 0 event plus a toast of
                        // the server's "message".
                        FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                        fabuSuccessEvent.setPostId(fabuId);
                        fabuSuccessEvent.setType(0);
                        fabuSuccessEvent.setBasePhotos(basePhotos);
                        fabuSuccessEvent.setHasLink(isHasLink);
                        fabuSuccessEvent.setLinkcontent(linkcontent);
                        fabuSuccessEvent.setMode(mode);
                        fabuSuccessEvent.setTxtContent(txtContent);
                        EventBus.getDefault().post(fabuSuccessEvent);
                        CommonUtils.comToast(AppContext.getInstance(), jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Malformed JSON, a missing "code" or a failed body read all end here as a
                    // type 0 event without a toast.
                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                    fabuSuccessEvent.setPostId(fabuId);
                    fabuSuccessEvent.setType(0);
                    fabuSuccessEvent.setBasePhotos(basePhotos);
                    fabuSuccessEvent.setHasLink(isHasLink);
                    fabuSuccessEvent.setLinkcontent(linkcontent);
                    fabuSuccessEvent.setMode(mode);
                    fabuSuccessEvent.setTxtContent(txtContent);
                    EventBus.getDefault().post(fabuSuccessEvent);
                }
                // Reached after every branch above, so the foreground notification is removed
                // whatever the result, unless a post was sent above: its answer removes it.
                fabuRequests.arriveAndDeregister();
                // postFabuThread returns before registering when an image fails to encode, so that
                // path also terminates the phaser here and removes the notification.
                if (fabuRequests.isTerminated()) {
                    FabuThreadService.this.stopForeground(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // onError covers network and HTTP failures. postFabuThread is only called from
                // onNext, so no post can be pending here, and the notification is removed
                // unconditionally.
                FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                fabuSuccessEvent.setPostId(fabuId);
                fabuSuccessEvent.setType(0);
                fabuSuccessEvent.setBasePhotos(basePhotos);
                fabuSuccessEvent.setHasLink(isHasLink);
                fabuSuccessEvent.setLinkcontent(linkcontent);
                fabuSuccessEvent.setMode(mode);
                fabuSuccessEvent.setTxtContent(txtContent);
                EventBus.getDefault().post(fabuSuccessEvent);
                // The toast shows the throwable's toString, meaning its class name and message.
                CommonUtils.comToast(AppContext.getInstance(), e.toString());
                fabuRequests.arriveAndDeregister();
                FabuThreadService.this.stopForeground(true);
            }

            @Override
            public void onComplete() {
            }
        };
        // subscribeOn moves the request to an io thread, and observeOn delivers every callback on
        // the main thread. As a result postFabuThread, the Realm access and the popups all run on
        // the main thread, not the worker.
        find_interface.getFabuState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppContext.getInstance(), "user_signtoken", ""), fabuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Runs on the main thread from the status observer. It builds the image string and the text to
     * send, registers one party, then sends either the image request or the text-only request;
     * both observers handle the answer in the same way.
     */
    private void postFabuThread(String fabuId, final List<PicInfoFabu> basePhotos, int mode, String linkcontent, boolean isHasLink, String txtContent) {
        String picStr = "";
        // An empty list leaves picStr as "", which selects the text-only request below.
        if (basePhotos.size() > 0) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                // If any image cannot be encoded, the whole post is abandoned with a toast and a
                // type 0 event, and nothing is sent.
                if (CommonUtils.bitmapToStringCommon(basePhotos.get(i).getPath()) == null) {
                    CommonUtils.comToast(AppContext.getInstance(), "图片转Bitmap失败,请稍后再试");
                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                    fabuSuccessEvent.setPostId(fabuId);
                    fabuSuccessEvent.setType(0);
                    fabuSuccessEvent.setBasePhotos(basePhotos);
                    fabuSuccessEvent.setHasLink(isHasLink);
                    fabuSuccessEvent.setLinkcontent(linkcontent);
                    fabuSuccessEvent.setMode(mode);
                    fabuSuccessEvent.setTxtContent(txtContent);
                    EventBus.getDefault().post(fabuSuccessEvent);
                    return;
                }
                String picStr1 = CommonUtils.bitmapToStringCommon(basePhotos.get(i).getPath()).trim();
                if (picStr1 == null) {
                    CommonUtils.comToast(AppContext.getInstance(), "图片转Bitmap失败,请稍后再试");
                    return;
                }
                // Each image becomes a data URI built from its type and base64 text. Example with
                // types T1 and T2 and encodings B1 and B2: the builder holds
                // "data:T1;base64,B1&data:T2;base64,B2&" before the trim below.
                stringBuffer.append("data:" + basePhotos.get(i).getType() + ";base64," + picStr1);
                // images are joined with '&'
                stringBuffer.append("&");
            }
            // With n images, n separators are appended, and the substring removes the last one so
            // n minus 1 remain between entries.
            picStr = stringBuffer.toString();
            // drop the trailing '&'
            picStr = picStr.substring(0, picStr.length() - 1);
        }
        // Only the server request uses sendContent; every event still carries the original
        // txtContent.
        String sendContent = txtContent;
        // An empty linkcontent leaves the text unchanged.
        if (!linkcontent.equals("")) {
            String fabutext = linkcontent;
            if (!fabutext.contains("http")) {
                fabutext = "http://" + fabutext;
            }
            // String.replace substitutes every occurrence of the placeholder "[link] 网页链接" with
            // the link in square brackets; text without the placeholder is sent unchanged.
            sendContent = txtContent.replace("[link] 网页链接", "[" + fabutext + "]");
        }
        Find_Interface find_interface = RetrofitServiceManager.getInstance().create(Find_Interface.class);
        // Must come before this method returns: the status observer deregisters its own party
        // right after this call, and without this registration the count would reach zero,
        // terminate the phaser and release the worker before the post is answered.
        fabuRequests.register();
        if (!picStr.equals("")) {
            final String finalTxtContent = sendContent;
            final String finalPicStr = picStr;
            // The image request passes the joined data URIs along with the text, the mode, the
            // constant 1 and fabuId.
            find_interface.postFabuNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppContext.getInstance(), "user_signtoken", ""), finalTxtContent, mode, finalPicStr, 1, fabuId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                // The post answer is read and parsed in the same way as the status
                                // answer, with failures ending in the catch below.
                                String str = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(str);
                                String rCode = jsonObject.get("code").toString();
                                if ("2000".equals(rCode)) {
                                    FabuNewCallBack bean = new Gson().fromJson(str, FabuNewCallBack.class);
                                    // The server's post id is converted to a string and passed to
                                    // UmengUtils.bntclick_post.
                                    UmengUtils.bntclick_post(bean.getData().getPostId() + "");
                                    // The Realm instance is opened on the main thread and closed
                                    // in the finally block, even when the query or the transaction
                                    // throws.
                                    Realm defaultRealm = Realm.getDefaultInstance();
                                    try {
                                        // Only rows whose postId equals fabuId and whose userId
                                        // equals the stored "user_id" are matched; rows stored
                                        // under another user id stay.
                                        RealmResults<ThreadFabuData> results = defaultRealm.where(ThreadFabuData.class)
                                                .equalTo("postId", fabuId)
                                                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                .findAll();
                                        if (results != null && results.size() > 0) {
                                            // executeTransaction runs synchronously on this
                                            // thread, so the rows are deleted before the type 1
                                            // event is posted.
                                            defaultRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    results.deleteAllFromRealm();
                                                }
                                            });
                                        }
                                    } finally {
                                        defaultRealm.close();
                                    }
                                    // The success event carries the server's post id as
                                    // trueThreaId, so subscribers can map the local fabuId to it.
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setTrueThreaId(bean.getData().getPostId());
                                    fabuSuccessEvent.setType(1);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                } else if ("4000".equals(rCode)) {
                                    // Same code 4000 handling as in the status observer: a confirm
                                    // popup that resets the login state, then an immediate type 0
                                    // event.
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
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }

                                                @Override
                                                public void onCreated() {

                                                }
                                            }).asConfirm("提醒", jsonObject.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences sharedPreferences = FabuThreadService.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                    FabuThreadService.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true)
                                            .show();
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setType(0);
                                    fabuSuccessEvent.setBasePhotos(basePhotos);
                                    fabuSuccessEvent.setHasLink(isHasLink);
                                    fabuSuccessEvent.setLinkcontent(linkcontent);
                                    fabuSuccessEvent.setMode(mode);
                                    fabuSuccessEvent.setTxtContent(txtContent);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                } else {
                                    // Other codes give a type 0 event and a toast of the server's
                                    // "message".
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setType(0);
                                    fabuSuccessEvent.setBasePhotos(basePhotos);
                                    fabuSuccessEvent.setHasLink(isHasLink);
                                    fabuSuccessEvent.setLinkcontent(linkcontent);
                                    fabuSuccessEvent.setMode(mode);
                                    fabuSuccessEvent.setTxtContent(txtContent);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                    CommonUtils.comToast(AppContext.getInstance(), jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A read failure or malformed JSON gives a type 0 event without a
                                // toast.
                                FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                fabuSuccessEvent.setPostId(fabuId);
                                fabuSuccessEvent.setType(0);
                                fabuSuccessEvent.setBasePhotos(basePhotos);
                                fabuSuccessEvent.setHasLink(isHasLink);
                                fabuSuccessEvent.setLinkcontent(linkcontent);
                                fabuSuccessEvent.setMode(mode);
                                fabuSuccessEvent.setTxtContent(txtContent);
                                EventBus.getDefault().post(fabuSuccessEvent);
                            }
                            // This is the last registered party, so deregistering terminates the
                            // phaser and releases the worker; the notification is removed
                            // unconditionally.
                            fabuRequests.arriveAndDeregister();
                            FabuThreadService.this.stopForeground(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or HTTP failure posts a type 0 event, toasts the
                            // throwable, and releases the worker just as onNext does.
                            FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                            fabuSuccessEvent.setPostId(fabuId);
                            fabuSuccessEvent.setType(0);
                            fabuSuccessEvent.setBasePhotos(basePhotos);
                            fabuSuccessEvent.setHasLink(isHasLink);
                            fabuSuccessEvent.setLinkcontent(linkcontent);
                            fabuSuccessEvent.setMode(mode);
                            fabuSuccessEvent.setTxtContent(txtContent);
                            EventBus.getDefault().post(fabuSuccessEvent);
                            CommonUtils.comToast(AppContext.getInstance(), e.toString());
                            fabuRequests.arriveAndDeregister();
                            FabuThreadService.this.stopForeground(true);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // The text-only request has no picture argument; everything else matches the image
            // request.
            final String finalTxtContent1 = sendContent;
            find_interface.postFabuNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppContext.getInstance(), "user_signtoken", ""), finalTxtContent1, mode, 1, fabuId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String str = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(str);
                                String rCode = jsonObject.get("code").toString();
                                // Code 2000 removes the matching local rows and posts a type 1
                                // event with the server post id.
                                if ("2000".equals(rCode)) {
                                    FabuNewCallBack bean = new Gson().fromJson(str, FabuNewCallBack.class);
                                    UmengUtils.bntclick_post(bean.getData().getPostId() + "");
                                    // The Realm instance is closed in the finally block whether or
                                    // not the delete runs.
                                    Realm defaultRealm = Realm.getDefaultInstance();
                                    try {
                                        RealmResults<ThreadFabuData> results = defaultRealm.where(ThreadFabuData.class)
                                                .equalTo("postId", fabuId)
                                                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                .findAll();
                                        if (results != null && results.size() > 0) {
                                            defaultRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    results.deleteAllFromRealm();
                                                }
                                            });
                                        }
                                    } finally {
                                        defaultRealm.close();
                                    }
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setTrueThreaId(bean.getData().getPostId());
                                    fabuSuccessEvent.setType(1);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                } else if ("4000".equals(rCode)) {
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
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }

                                                @Override
                                                public void onCreated() {

                                                }
                                            }).asConfirm("提醒", jsonObject.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences sharedPreferences = FabuThreadService.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                    FabuThreadService.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true)
                                            .show();
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setType(0);
                                    fabuSuccessEvent.setBasePhotos(basePhotos);
                                    fabuSuccessEvent.setHasLink(isHasLink);
                                    fabuSuccessEvent.setLinkcontent(linkcontent);
                                    fabuSuccessEvent.setMode(mode);
                                    fabuSuccessEvent.setTxtContent(txtContent);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                } else {
                                    // Other codes give a type 0 event plus a toast of the server's
                                    // "message".
                                    FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                    fabuSuccessEvent.setPostId(fabuId);
                                    fabuSuccessEvent.setType(0);
                                    fabuSuccessEvent.setBasePhotos(basePhotos);
                                    fabuSuccessEvent.setHasLink(isHasLink);
                                    fabuSuccessEvent.setLinkcontent(linkcontent);
                                    fabuSuccessEvent.setMode(mode);
                                    fabuSuccessEvent.setTxtContent(txtContent);
                                    EventBus.getDefault().post(fabuSuccessEvent);
                                    CommonUtils.comToast(AppContext.getInstance(), jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A read failure or malformed JSON gives a type 0 event without a
                                // toast.
                                FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                                fabuSuccessEvent.setPostId(fabuId);
                                fabuSuccessEvent.setType(0);
                                fabuSuccessEvent.setBasePhotos(basePhotos);
                                fabuSuccessEvent.setHasLink(isHasLink);
                                fabuSuccessEvent.setLinkcontent(linkcontent);
                                fabuSuccessEvent.setMode(mode);
                                fabuSuccessEvent.setTxtContent(txtContent);
                                EventBus.getDefault().post(fabuSuccessEvent);
                            }
                            // Deregistering the last party terminates the phaser, so awaitAdvance
                            // in onHandleIntent returns and the worker can take the next intent.
                            fabuRequests.arriveAndDeregister();
                            FabuThreadService.this.stopForeground(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure reporting matches the image request: a type 0 event, a
                            // toast, deregistration and notification removal.
                            FabuSuccessEvent fabuSuccessEvent = new FabuSuccessEvent();
                            fabuSuccessEvent.setPostId(fabuId);
                            fabuSuccessEvent.setType(0);
                            fabuSuccessEvent.setBasePhotos(basePhotos);
                            fabuSuccessEvent.setHasLink(isHasLink);
                            fabuSuccessEvent.setLinkcontent(linkcontent);
                            fabuSuccessEvent.setMode(mode);
                            fabuSuccessEvent.setTxtContent(txtContent);
                            EventBus.getDefault().post(fabuSuccessEvent);
                            CommonUtils.comToast(AppContext.getInstance(), e.toString());
                            fabuRequests.arriveAndDeregister();
                            FabuThreadService.this.stopForeground(true);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        // Removing the foreground notification again here means it goes away when the service is
        // destroyed, even when no callback removed it before.
        super.onDestroy();
        stopForeground(true);
    }
}
