package com.garmetra.saybox.ui.PopUpWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshRedState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A centred XPopup dialog for one red packet message. The shown method looks up the packet's
 * current state on the server. It then either opens a detail screen or replaces this dialog with a
 * new RedPacketPopup for the same packet. Every result path dismisses this instance first. Callers
 * must construct it with an Activity context, because toasts cast the context to Activity and
 * detail screens are started from it without new-task flags.
 */
public class RedPacketPopup extends CenterPopupView {


    /**
     * This can be null. Every use is guarded, so the lookup still runs without a loading
     * indicator.
     */
    private BasePopupView loadingPopup;
    private RedPacketMsgSend RedPacketMsgSend;
    /**
     * This selects the API in the shown method: "1" for the Ali call, "2", "3" or "4" for the Sx
     * call, anything else for the default call. It is read when the callback runs, not when the
     * request starts, and it is sent to every detail screen as "payType".
     */
    private String redType="1";
    /**
     * receiveType, toUserName and isCanReceive are not read by the shown method. They are
     * forwarded unchanged into any new RedPacketPopup it opens.
     */
    private String receiveType="1";
    private String toUserName = "";
    private int isCanReceive=0;

    /*
     * Fetches the red packet details for the current redType, then opens the matching
     * detail screen or popup according to the packet's state and the conversation type.
     * redType "1" uses the Ali detail API, "2"/"3"/"4" the Sx one, anything else the default one.
     */
    private void getRedPacketDet(Context mContext, String redPacketId, RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage) {
        // The indicator is shown before the request is built. Every onNext and onError path closes
        // it, and onComplete does not.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        if (redType.equals("1")) {
            // The system header and the stored "user_signtoken" go with every call. A missing
            // token is sent as the preference default.
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    getRedPacketDetByAli(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, redType);
            // The request runs on an IO thread and its result is delivered on the main thread.
            // onNext then shows toasts, starts activities and builds popups, all of which must run
            // on the UI thread. Realm's executeTransactionAsync below also needs a Looper thread
            // to deliver its callbacks.
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        // The Disposable is not kept, so the request cannot be cancelled from
                        // here. Callbacks may still run after the caller's screen has gone.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody rb) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // Both the loading indicator and this popup close before the body is
                            // read. The order means every response, including a non-"2000" code or
                            // a body that fails to parse, leaves the screen with this popup gone
                            // and at most a toast. dismiss() here is RedPacketPopup's own, because
                            // the anonymous Observer has no method of that name.
                            dismiss();
                            try {
                                // new String(byte[]) uses the platform default charset, which is
                                // UTF-8 on Android, so Chinese text in "message" decodes as sent.
                                // rb.bytes() reads the whole body into memory and can throw
                                // IOException. That exception is caught below along with
                                // JSONException.
                                String jsonStr = new String(rb.bytes());
                                JSONObject object = new JSONObject(jsonStr);
                                // get("code") throws JSONException if the key is absent, and the
                                // catch turns that into the parse-failure toast. The code is
                                // compared as text, so both a numeric 2000 and the string "2000"
                                // count as success.
                                if ("2000".equals(object.get("code").toString())) {
                                    // The same text is parsed a second time, now into the typed
                                    // bean. org.json only served to read "code" and "message"
                                    // without depending on the bean's shape.
                                    RedPacketInfo redPacketInfo = new Gson().fromJson(jsonStr, RedPacketInfo.class);
                                    // A success code with a missing or null "data" object ends
                                    // here with the failure toast. No state events are posted and
                                    // no screen is opened.
                                    if (redPacketInfo.getData() != null) {
                                        // Amounts from this API are divided by 100 and turned into
                                        // text. A single digit after the dot is then padded to
                                        // two. For example, 1250 gives "12.5", where the dot is at
                                        // index 2 and the length is 4; since 4 - 2 = 2, a "0" is
                                        // appended to make "12.50". 1200 gives "12.0" and becomes
                                        // "12.00". 0 gives "0.0" and becomes "0.00". 1234 gives
                                        // "12.34", where 5 - 2 = 3, so it is left alone. Results
                                        // of 10,000,000 or more print in exponent form, such as
                                        // "1.0E7". That text has three characters after the dot,
                                        // so it is passed on as is.
                                        String totalFee = redPacketInfo.getData().getTotalFee() / 100f + "";
                                        if ((redPacketInfo.getData().getTotalFee() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getTotalFee() / 100f + "").indexOf(".") == (redPacketInfo.getData().getTotalFee() / 100f + "").length() - 2) {
                                            totalFee = totalFee + "0";
                                        }

                                        String myAmount = redPacketInfo.getData().getMyAmount() / 100f + "";
                                        if ((redPacketInfo.getData().getMyAmount() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getMyAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getMyAmount() / 100f + "").length() - 2) {
                                            myAmount = myAmount + "0";
                                        }

                                        String amount = redPacketInfo.getData().getAmount() / 100f + "";
                                        if ((redPacketInfo.getData().getAmount() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getAmount() / 100f + "").length() - 2) {
                                            amount = amount + "0";
                                        }

                                        // RedPacketMsgSend here is the method parameter. In Java a
                                        // variable name obscures a type name, so it hides both the
                                        // field and the class of the same name, and these calls
                                        // act on the instance passed in, not on
                                        // this.RedPacketMsgSend. When the message's sender id
                                        // equals the logged-in "user_id" from preferences, the
                                        // viewer is the sender and is always taken to a detail
                                        // screen. No new popup is ever shown on this side.
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                // The in-memory refresh event goes out immediately,
                                                // before the Realm write below has finished.
                                                // Subscribers to RefreshRedState therefore update
                                                // the bubble without waiting for the cache.
                                                EventBus.getDefault().post(refreshRedState);

                                                // State 2 is cached with no receiver id. Only the
                                                // state-1 paths set one.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                // The cache row links this message id to the packet
                                                // id and state. Each path that caches a state writes
                                                // the same three fields.
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                // executeTransactionAsync runs the write on Realm's
                                                // background thread and calls OnSuccess back on this
                                                // main thread. copyToRealmOrUpdate requires
                                                // RedPacketStateCache to have a primary key. A row
                                                // with the same key is overwritten rather than
                                                // duplicated, so repeated taps on one message keep a
                                                // single cached state.
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // These two events are posted only after the write
                                                        // has committed. Any subscriber that rereads the
                                                        // Realm cache on them will see the new state.
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                // The message content object is updated in place and
                                                // then posted on the IM kit's own event bus.
                                                // Listeners there receive the same instance carrying
                                                // the new state string.
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                // The conversation type decides which screen opens.
                                                // A group gets the list screen with counts and
                                                // receivers, and any other type gets the private
                                                // screen with one receiver.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // The receive list is copied into a fresh ArrayList.
                                                    // putParcelableArrayListExtra needs that concrete
                                                    // type, and a null or empty server list still
                                                    // reaches the screen as an empty list rather than
                                                    // null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // In this branch, group details use
                                                    // RedPacketDetGroOldActivity. The "2"/"3"/"4" and
                                                    // default branches use RedPacketDetGroActivity with
                                                    // the same extra keys. "getNum" is the total count
                                                    // minus the remaining stock: 10 packets with 3 left
                                                    // gives 7.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // The private screen gets no counts or list. Its
                                                    // receiver fields are empty strings because no
                                                    // single receiver applies in state 2.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(1);
                                                EventBus.getDefault().post(refreshRedState);

                                                // The receiver id stored with state 1 is the
                                                // logged-in user's own id from preferences.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                // The receiver id is the stored "user_id". If the
                                                // preference is missing, the preference default is
                                                // stored.
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);

                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                // The state is stored as a string on the message
                                                // object, while the cache and the refresh event use
                                                // the int 1.
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                // The private screen's receiver avatar and name come
                                                // from the first entry of the receive list. With a
                                                // null or empty list, both stay empty strings.
                                                String redPacketGetAvatar = "";
                                                String redPacketGetName = "";
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    redPacketGetAvatar = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    redPacketGetName = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", redPacketInfo.getData().getMyAmount() / 100f + "")
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", redPacketGetAvatar)
                                                            .putExtra("redPacketGetName", redPacketGetName)
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 3) {
                                                // Status 3 always opens the group screen, whatever
                                                // the conversation type, so private chats reach the
                                                // list screen too. No refresh events, Realm write or
                                                // message update happen on this path.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                // This branch covers any status other than 1, 2 or
                                                // 3. The screen opens with state 0, and nothing is
                                                // posted or cached.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType", redType));
                                                }
                                            }
                                        } else {
                                            // The viewer did not send this packet. Statuses 0 and
                                            // 2 (in a private chat) show a new popup instead of a
                                            // detail screen.
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                EventBus.getDefault().post(refreshRedState);

                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                // This is the same update order as on the sender
                                                // side: bus event, async cache write, then message
                                                // state.
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // Neither formatter is given a Locale, hence the
                                                    // lint suppression. Both use the device's default
                                                    // time zone. The first produces text like "03月07
                                                    // 14:05", where 月 is a literal character, not a
                                                    // pattern letter.
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat01 = new SimpleDateFormat("MM月dd HH:mm");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat02 = new SimpleDateFormat("HH:mm");
                                                    // getTimeExpire() is taken as epoch milliseconds by
                                                    // this Date constructor.
                                                    Date timeExpire = new Date(redPacketInfo.getData().getTimeExpire());
                                                    Date currentDate = new Date(System.currentTimeMillis());

                                                    String redPacketEnd = "";
                                                    // Both remaining branches produce the same "MM月dd
                                                    // HH:mm" text. Only this first test yields "今天" plus
                                                    // the "HH:mm" form.
                                                    if (timeExpire.getDay() < currentDate.getDay()) {
                                                        redPacketEnd = "今天" + simpleDateFormat02.format(timeExpire);
                                                    } else if (timeExpire.getYear() == (currentDate.getYear())) {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    } else {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    }
                                                    // The dialog that opens is a new instance built from
                                                    // the fresh server data. It keeps this instance's
                                                    // redType, receiveType, toUserName and isCanReceive,
                                                    // so any further lookup from it uses the same API
                                                    // branch. dismissOnTouchOutside(false) means it can
                                                    // only be closed through its own controls.
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                    , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                    , redPacketInfo.getData().getBlessingWords(), totalFee, 2, redPacketEnd, uiMessage.getMessageId()
                                                                    , RedPacketMsgSend, uiMessage,redPacketInfo.getData().getRedEnvelopesType(),redType,receiveType
                                                                    ,toUserName,isCanReceive))
                                                            .show();
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 0) {
                                                // Status 0 reopens the popup in state 0 with an
                                                // empty end-time text, in group and private chats
                                                // alike. Nothing is posted or cached on this path.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                , redPacketInfo.getData().getBlessingWords(), totalFee, 0, "", uiMessage.getMessageId()
                                                                , RedPacketMsgSend, uiMessage,redPacketInfo.getData().getRedEnvelopesType(),redType,receiveType
                                                                ,toUserName,isCanReceive))
                                                        .show();
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                // For a non-sender in a group, status 1 gets the
                                                // same event, cache and message update as the sender
                                                // path, then opens the list screen in state 1.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    // The receiver id stored is the logged-in user's own
                                                    // id.
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                                    // The list is copied so that the extra is never
                                                    // null, even when the server sends no list.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // In a private chat the viewer is the receiver. The
                                                    // receiver avatar and name are therefore the user's
                                                    // own "user_avatar" and "nick_name" from
                                                    // preferences, not values taken from the list.
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else {
                                                // Status 3 and any status not handled above land
                                                // here. They open the group screen in state 3 for
                                                // every conversation type, with no events or cache
                                                // write.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            }
                                        }
                                    } else {
                                        // The cast requires mContext to be an Activity. Any other
                                        // Context type throws ClassCastException here instead of
                                        // showing the toast.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "红包数据获取失败");
                                    }
                                } else {
                                    // On any code other than "2000", the server's "message" is
                                    // shown as the toast. If "message" is missing, get throws
                                    // JSONException and the parse-failure toast appears instead.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // Only JSONException and IOException are caught. A failure inside
                                // Gson's fromJson is a runtime exception and is not handled by
                                // this block.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Only the loading indicator is closed on a transport error, so this
                            // popup stays on screen behind the toast. The toast text is the
                            // throwable's toString(), which includes the exception class name.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if ((redType.equals("2")) || (redType.equals("3")) || redType.equals("4")) {
            // This call is not given redType; only the packet id and credentials are sent. redType
            // still goes into every detail screen as "payType".
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    getRedPacketDetBySx(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId);
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody rb) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            dismiss();
                            try {
                                String jsonStr = new String(rb.bytes());
                                JSONObject object = new JSONObject(jsonStr);
                                if ("2000".equals(object.get("code").toString())) {
                                    // This response uses its own bean, RedPacketInfoBySx, whose
                                    // list entries and remark field differ from RedPacketInfo.
                                    RedPacketInfoBySx redPacketInfo = new Gson().fromJson(jsonStr, RedPacketInfoBySx.class);
                                    // A success code without "data" ends in the failure toast
                                    // below, with nothing posted or cached.
                                    if (redPacketInfo.getData() != null) {
                                        // map the Sx red type codes onto the ones used by the detail screens
                                        if (redPacketInfo.getData().getRedType() == 4) {
                                            // This is an else-if chain, so each value is remapped
                                            // at most once. A 4 becomes 2 and is not turned into 0
                                            // by the later test. A 1, or any value outside 2 to 4,
                                            // passes through unchanged. An incoming 3 and an
                                            // incoming 1 therefore both reach the detail screen as
                                            // 1. The remapped value is what goes into the
                                            // "redPacketType" extra and into any new popup.
                                            redPacketInfo.getData().setRedType(2);
                                        } else if (redPacketInfo.getData().getRedType() == 3) {
                                            redPacketInfo.getData().setRedType(1);
                                        }else if (redPacketInfo.getData().getRedType() == 2) {
                                            redPacketInfo.getData().setRedType(0);
                                        }

                                        // This API's amounts are used as they arrive, with no
                                        // division by 100. The padding rule is the same as in the
                                        // other branches. "12.5" becomes "12.50" and "12.34" stays
                                        // as it is. Text without a dot, such as "12", fails the
                                        // contains(".") test and is passed on unchanged. Any
                                        // amount shown here must therefore already be in display
                                        // units, not hundredths.
                                        String totalFee = redPacketInfo.getData().getTotalFee() + "";
                                        if ((redPacketInfo.getData().getTotalFee() + "").contains(".")
                                                && (redPacketInfo.getData().getTotalFee() + "").indexOf(".") == (redPacketInfo.getData().getTotalFee() + "").length() - 2) {
                                            totalFee = totalFee + "0";
                                        }

                                        String myAmount = redPacketInfo.getData().getMyAmount() + "";
                                        if ((redPacketInfo.getData().getMyAmount() + "").contains(".")
                                                && (redPacketInfo.getData().getMyAmount() + "").indexOf(".") == (redPacketInfo.getData().getMyAmount() + "").length() - 2) {
                                            myAmount = myAmount + "0";
                                        }

                                        // "getMoney" gets the padded amount, so "3.5" is sent as
                                        // "3.50".
                                        String amount = redPacketInfo.getData().getAmount() + "";
                                        if ((redPacketInfo.getData().getAmount() + "").contains(".")
                                                && (redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2) {
                                            amount = amount + "0";
                                        }

                                        // This is the same sender test as in the "1" branch. If it
                                        // matches, the viewer sent the packet and gets a detail
                                        // screen for every status. Otherwise the else branch runs,
                                        // and it may show a new popup for status 0 or 2.
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                EventBus.getDefault().post(refreshRedState);

                                                // State 2 is cached without a receiver id, as in the
                                                // other branches.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // Here the list elements are RedPacketInfoBySx
                                                    // beans. They must be Parcelable for the extra, just
                                                    // as the RedPacketInfo beans are in the other
                                                    // branches.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // The Sx and default branches open
                                                    // RedPacketDetGroActivity for groups. The remark
                                                    // extra is taken from getWashing() in this branch.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(1);
                                                EventBus.getDefault().post(refreshRedState);

                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                // State 1 stores the logged-in user's id as the
                                                // receiver.
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);

                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                // This branch reads the first entry's receiver
                                                // avatar and nickname. With a null or empty list,
                                                // both stay empty strings.
                                                String redPacketGetAvatar = "";
                                                String redPacketGetName = "";
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    redPacketGetAvatar = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getReceiveAvatar();
                                                    redPacketGetName = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getReceiveNickname();
                                                }
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", redPacketGetAvatar)
                                                            .putExtra("redPacketGetName", redPacketGetName)
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 3) {
                                                // As in the other branches, status 3 opens the group
                                                // screen for every conversation type and makes no
                                                // state update.
                                                ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // This path handles unlisted statuses in groups:
                                                    // state 0 goes to the list screen and nothing is
                                                    // posted.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType", redType));
                                                }
                                            }
                                        } else {
                                            // In the non-sender Sx path, status 0 and status 2 in
                                            // a private chat show a new popup. Status 1 and the
                                            // rest open detail screens.
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                EventBus.getDefault().post(refreshRedState);

                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                // Groups open the detail list, while private chats
                                                // show a new popup with the end time.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat01 = new SimpleDateFormat("MM月dd HH:mm");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat02 = new SimpleDateFormat("HH:mm");
                                                    Date timeExpire = new Date(redPacketInfo.getData().getTimeExpire());
                                                    Date currentDate = new Date(System.currentTimeMillis());

                                                    String redPacketEnd = "";
                                                    if (timeExpire.getDay() < currentDate.getDay()) {
                                                        redPacketEnd = "今天" + simpleDateFormat02.format(timeExpire);
                                                    } else if (timeExpire.getYear() == (currentDate.getYear())) {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    } else {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    }
                                                    // The new popup gets the remapped red type and this
                                                    // instance's redType, so its own lookup goes back to
                                                    // the Sx API.
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                    , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                    , redPacketInfo.getData().getWashing(), totalFee, 2, redPacketEnd, uiMessage.getMessageId()
                                                                    , RedPacketMsgSend, uiMessage, redPacketInfo.getData().getRedType(),redType,receiveType
                                                                    ,toUserName,isCanReceive))
                                                            .show();
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 0) {
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                , redPacketInfo.getData().getWashing(), totalFee, 0, "", uiMessage.getMessageId()
                                                                , RedPacketMsgSend, uiMessage, redPacketInfo.getData().getRedType(),redType,receiveType
                                                                ,toUserName,isCanReceive))
                                                        .show();
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                // Group receivers with status 1 get the full update
                                                // and then the list screen.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // This is the private-chat receiver path. The user's
                                                    // own avatar and nickname from preferences are shown
                                                    // as the receiver.
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else {
                                                // This covers status 3 and any status not listed
                                                // above. The group screen opens in state 3
                                                // regardless of conversation type.
                                                ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            }
                                        }
                                    } else {
                                        // The cast to Activity requires the caller's context to be
                                        // an Activity.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "红包数据获取失败");
                                    }
                                } else {
                                    // The server's "message" text is shown for any code other than
                                    // "2000".
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // An IO or org.json failure ends here, and this popup is already
                                // dismissed.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Any redType other than "1" to "4" ends up here, including an empty one. Unlike the
            // Sx call, redType is sent along with the packet id.
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    getRedPacketDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, redType);
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody rb) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            dismiss();
                            try {
                                String jsonStr = new String(rb.bytes());
                                JSONObject object = new JSONObject(jsonStr);
                                if ("2000".equals(object.get("code").toString())) {
                                    // The default API returns the same bean shape as the Ali call.
                                    RedPacketInfo redPacketInfo = new Gson().fromJson(jsonStr, RedPacketInfo.class);
                                    if (redPacketInfo.getData() != null) {
                                        // The default API is treated like the "1" branch: every
                                        // amount is divided by 100 before display. For example,
                                        // 800 gives "8.0", which is padded to "8.00". Here too, a
                                        // result of 10,000,000 or more prints in exponent form and
                                        // is not padded.
                                        String totalFee = redPacketInfo.getData().getTotalFee() / 100f + "";
                                        if ((redPacketInfo.getData().getTotalFee() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getTotalFee() / 100f + "").indexOf(".") == (redPacketInfo.getData().getTotalFee() / 100f + "").length() - 2) {
                                            totalFee = totalFee + "0";
                                        }

                                        String myAmount = redPacketInfo.getData().getMyAmount() / 100f + "";
                                        if ((redPacketInfo.getData().getMyAmount() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getMyAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getMyAmount() / 100f + "").length() - 2) {
                                            myAmount = myAmount + "0";
                                        }

                                        String amount = redPacketInfo.getData().getAmount() / 100f + "";
                                        if ((redPacketInfo.getData().getAmount() / 100f + "").contains(".")
                                                && (redPacketInfo.getData().getAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getAmount() / 100f + "").length() - 2) {
                                            amount = amount + "0";
                                        }

                                        // This is the same sender test as in the other two
                                        // branches. The parameter RedPacketMsgSend is used here,
                                        // not the field or the class.
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                EventBus.getDefault().post(refreshRedState);

                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // The default API shares the RedPacketInfo bean with
                                                    // the "1" branch but opens RedPacketDetGroActivity
                                                    // for groups.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(1);
                                                EventBus.getDefault().post(refreshRedState);

                                                // State 1 carries the logged-in user's id as the
                                                // receiver.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);

                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                String redPacketGetAvatar = "";
                                                String redPacketGetName = "";
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // The first entry of the receive list supplies the
                                                    // avatar and name shown on the private screen. A
                                                    // null or empty list leaves them empty.
                                                    redPacketGetAvatar = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    redPacketGetName = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", redPacketInfo.getData().getMyAmount() / 100f + "")
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", redPacketGetAvatar)
                                                            .putExtra("redPacketGetName", redPacketGetName)
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 3) {
                                                // Status 3 goes to the group screen even in private
                                                // chats, with no event or cache update.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // Private chats with an unlisted status open the
                                                    // private screen in state 0 with empty receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType", redType));
                                                }
                                            }
                                        } else {
                                            // For a non-sender, status 2 opens the group list or
                                            // shows a new popup in private chats.
                                            if (redPacketInfo.getData().getStatus() == 2) {
                                                RefreshRedState refreshRedState = new RefreshRedState();
                                                refreshRedState.setRedPacketId(redPacketId);
                                                refreshRedState.setState(2);
                                                EventBus.getDefault().post(refreshRedState);

                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // This uses the same end-time formatting as the
                                                    // other branches. The result is passed as the new
                                                    // popup's end-time text.
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat01 = new SimpleDateFormat("MM月dd HH:mm");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat02 = new SimpleDateFormat("HH:mm");
                                                    Date timeExpire = new Date(redPacketInfo.getData().getTimeExpire());
                                                    Date currentDate = new Date(System.currentTimeMillis());

                                                    String redPacketEnd = "";
                                                    if (timeExpire.getDay() < currentDate.getDay()) {
                                                        redPacketEnd = "今天" + simpleDateFormat02.format(timeExpire);
                                                    } else if (timeExpire.getYear() == (currentDate.getYear())) {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    } else {
                                                        redPacketEnd = simpleDateFormat01.format(timeExpire);
                                                    }
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                    , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                    , redPacketInfo.getData().getBlessingWords(), totalFee, 2, redPacketEnd, uiMessage.getMessageId()
                                                                    , RedPacketMsgSend, uiMessage,redPacketInfo.getData().getRedEnvelopesType(),redType,receiveType
                                                                    ,toUserName,isCanReceive))
                                                            .show();
                                                }
                                            } else if (redPacketInfo.getData().getStatus() == 0) {
                                                // Status 0 shows a new popup in state 0 with no
                                                // end-time text. It does so in any conversation type
                                                // and posts or caches nothing.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, redPacketInfo.getData().getSendUserId() + ""
                                                                , redPacketInfo.getData().getSendAvatar(), redPacketInfo.getData().getSendNickname()
                                                                , redPacketInfo.getData().getBlessingWords(), totalFee, 0, "", uiMessage.getMessageId()
                                                                , RedPacketMsgSend, uiMessage,redPacketInfo.getData().getRedEnvelopesType(),redType,receiveType
                                                                ,toUserName,isCanReceive))
                                                        .show();
                                            } else if (redPacketInfo.getData().getStatus() == 1) {
                                                // Group receivers with status 1 get the event, cache
                                                // write, message update and list screen.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                    if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", amount)
                                                            .putParcelableArrayListExtra("getUserList", arrayList)
                                                            .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", myAmount)
                                                            .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType", redType));
                                                } else {
                                                    // Private receivers with status 1 get the same
                                                    // updates and then the private screen showing their
                                                    // own profile data.
                                                    RefreshRedState refreshRedState = new RefreshRedState();
                                                    refreshRedState.setRedPacketId(redPacketId);
                                                    refreshRedState.setState(1);
                                                    EventBus.getDefault().post(refreshRedState);

                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {

                                                        }
                                                    });
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    // Receiver-side private detail: the user's own
                                                    // preference avatar and nickname fill the receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType", redType));
                                                }
                                            } else {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> arrayList = new ArrayList<>();
                                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    arrayList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                // All statuses other than 0, 1 and 2 land here and
                                                // open the group screen in state 3 for any
                                                // conversation type.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", amount)
                                                        .putParcelableArrayListExtra("getUserList", arrayList)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            }
                                        }
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "红包数据获取失败");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, "数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, Toast.LENGTH_SHORT, throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
