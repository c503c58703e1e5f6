package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshRedState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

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
 * Centered XPopup dialog for a red packet message. getAlRedPacketDet fetches the packet's details
 * and, by sender and status, either opens a detail page or shows another RedPacketPopup.
 */
public class RedPacketPopup extends CenterPopupView {
    /**
     * Inside getAlRedPacketDet a parameter with the same name shadows this field, so that method
     * works on the message object it is given, not on this field.
     */
    private RedPacketMsgSend RedPacketMsgSend;
    /**
     * Sent as the "payType" extra to every detail page and passed to new popups; defaults to "1".
     */
    private String redType = "1";
    private BasePopupView loadingPopup;
    /**
     * receiveType, toUserName and isCanReceive are passed unchanged to any new popup created in
     * getAlRedPacketDet.
     */
    private String receiveType = "1";
    private String toUserName = "";
    private int isCanReceive = 0;


    /**
     * 获取红包详情，并按红包状态打开对应的详情页或弹窗
     *
     * @param mContext      上下文
     * @param redPacketId   红包ID
     * @param RedPacketMsgSend   红包消息对象
     * @param uiMessage   融云 消息对象
     */
    private void getAlRedPacketDet(Context mContext, String redPacketId, RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage) {
        // mContext must be an Activity, since every toast casts it to one. loadingPopup is shown
        // only when set, and both onNext and onError dismiss it, so every finished request hides
        // it again.
        if (loadingPopup != null) loadingPopup.show();
        // The sign token falls back to "" when no "user_signtoken" preference exists, and the
        // request is still sent. The call runs on the IO scheduler and results return on the main
        // thread.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so the request cannot be cancelled from here and
                    // its callbacks run even after this popup has closed.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Runs on the main thread because of observeOn above; dismiss(), startActivity
                    // and the toasts all need it.
                    @Override
                    public void onNext(ResponseBody rb) {
                        // Both popups close as soon as any response arrives, before the code is
                        // checked, so error codes and parse failures leave only a toast on screen.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        dismiss();
                        try {
                            // The response body can be read only once, so it is kept as a string
                            // and parsed twice: by JSONObject for the code and by Gson for the
                            // bean. new String uses the platform default charset, which is UTF-8
                            // on Android.
                            String string = new String(rb.bytes());
                            JSONObject rootObj = new JSONObject(string);
                            // Comparing through toString accepts the code as either a JSON number
                            // or a string. A missing "code" key throws JSONException, which ends
                            // in the parse-error toast.
                            if ("2000".equals(rootObj.get("code").toString())) {
                                RedPacketInfo bean = new Gson().fromJson(string, RedPacketInfo.class);
                                // A success code with no data shows a fetch-failure toast and
                                // opens nothing.
                                if (bean.getData() != null) {
                                    // Amounts arrive as whole hundredths and are shown with two
                                    // decimals. 150 gives 150/100f = 1.5, whose "." is second from
                                    // the end, so "0" is appended to give "1.50". 125 gives "1.25"
                                    // and is left alone. 100 gives "1.0" and becomes "1.00".
                                    String getMoney_all = "" + ((float) bean.getData().getTotalFee() / 100);
                                    // True only when exactly one digit follows the decimal point,
                                    // which is the one case that needs padding to two places.
                                    boolean containsPo_all = ("" + ((float) bean.getData().getTotalFee() / 100f)).contains(".") &&
                                            ("" + ((float) bean.getData().getTotalFee() / 100f)).indexOf(".") == ("" + ((float) bean.getData().getTotalFee() / 100f)).length() - 2;
                                    if (containsPo_all) {
                                        getMoney_all = getMoney_all + "0";
                                    }

                                    // Applies the same two-decimal padding to getMyAmount; the
                                    // result is sent as redPacketMeGetMoney.
                                    String getMyMoney_all = "" + ((float) bean.getData().getMyAmount() / 100);
                                    boolean containsPo_You = ("" + ((float) bean.getData().getMyAmount() / 100f)).contains(".") &&
                                            ("" + ((float) bean.getData().getMyAmount() / 100f)).indexOf(".") == ("" + ((float) bean.getData().getMyAmount() / 100f)).length() - 2;
                                    if (containsPo_You) {
                                        getMyMoney_all = getMyMoney_all + "0";
                                    }

                                    // Applies the same padding to getAmount; the result is sent as
                                    // getMoney to the group detail pages.
                                    String getMoney_You = "" + ((float) bean.getData().getAmount() / 100);
                                    boolean containsPo_getMyMoney_all = ("" + ((float) bean.getData().getAmount() / 100f)).contains(".") &&
                                            ("" + ((float) bean.getData().getAmount() / 100f)).indexOf(".") == ("" + ((float) bean.getData().getAmount() / 100f)).length() - 2;
                                    if (containsPo_getMyMoney_all) {
                                        getMoney_You = getMoney_You + "0";
                                    }
                                    // Splits on whether the current user sent the packet by
                                    // comparing the message's sender id with the stored "user_id".
                                    // That preference defaults to "", which a non-empty sender id
                                    // never matches.
                                    if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                        //自己发的红包
                                        if (bean.getData().getStatus() == 2) {
                                            // The order here is: post RefreshRedState at once,
                                            // write the cache row in the background, then update
                                            // and re-post the message object. The two refresh
                                            // events in the success callback fire only after the
                                            // write commits, so their listeners read the stored
                                            // state. A failed write posts neither event.
                                            RefreshRedState state = new RefreshRedState();
                                            state.setRedPacketId(redPacketId);
                                            state.setState(2);
                                            EventBus.getDefault().post(state);
                                            // This state-2 row gets no receiver id, unlike the
                                            // state-1 rows, which record the current user.
                                            final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            // executeTransactionAsync runs the write on a Realm
                                            // worker thread and delivers the success callback back
                                            // on the calling thread, which needs a Looper.
                                            // observeOn(mainThread) above provides one.
                                            Realm.getDefaultInstance().executeTransactionAsync((realm -> {
                                                // copyToRealmOrUpdate replaces a stored row with the
                                                // same primary key instead of failing on a
                                                // duplicate, so opening the same packet again
                                                // overwrites its cached state.
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());

                                            }, (Realm.Transaction.OnError) error -> {
                                            });
                                            // The message content is changed in place and then
                                            // posted on the IM kit's own event bus, which is
                                            // separate from the EventBus used above. Listeners
                                            // there receive the object already carrying the new
                                            // state.
                                            RedPacketMsgSend.setRedPacketState("2");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                // putParcelableArrayListExtra needs an ArrayList, so
                                                // the response list is copied into one. A null or
                                                // empty list yields an empty ArrayList, never null,
                                                // for the detail page.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                        bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // The group page gets its receiver data through
                                                // getUserList, getNum and totalNum, so the
                                                // single-receiver extras are left empty.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney_You)
                                                        .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                        .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                        .putExtra("payType", redType));

                                            } else {
                                                // Private-chat detail pages take no receive list or
                                                // counts, only sender, amount, remark, receiver
                                                // fields and state.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("payType", redType));
                                            }


                                        } else if (bean.getData().getStatus() == 1) {
                                            RefreshRedState state = new RefreshRedState();
                                            state.setRedPacketId(redPacketId);
                                            state.setState(1);
                                            EventBus.getDefault().post(state);
                                            final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            // The current user's id is stored as the receiver; a
                                            // missing "user_id" preference stores "".
                                            redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                            redPacketStateCache.setRedPacketState(1);
                                            Realm.getDefaultInstance().executeTransactionAsync((realm -> {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());

                                            }, (Realm.Transaction.OnError) error -> {
                                            });
                                            RedPacketMsgSend.setRedPacketState("1");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            // In a private chat the receiver shown is the first
                                            // entry of the receive list, read through its
                                            // getSendAvatar and getSendNickname. With no entries,
                                            // both are empty strings.
                                            String userAvatar;
                                            String userNickName;
                                            if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                    bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                userAvatar = bean.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                userNickName = bean.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();

                                            } else {
                                                userAvatar = "";
                                                userNickName = "";
                                            }

                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                        bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney_You)
                                                        .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", bean.getData().getMyAmount() / 100f + "")
                                                        .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                        .putExtra("payType", redType));

                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", userAvatar)
                                                        .putExtra("redPacketGetName", userNickName)
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", redType));
                                            }


                                        } else if (bean.getData().getStatus() == 3) {
                                            // This status always opens the group detail page,
                                            // whatever the conversation type. It posts no state
                                            // event and writes no cache row.
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                            if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                    bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", getMoney_all)
                                                    .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                    .putExtra("totalNum", bean.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney_You)
                                                    .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                    .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                    .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                    .putExtra("payType", redType));

                                        } else {


                                            // Any other status opens a detail page with state 0
                                            // and neither broadcasts nor caches anything.
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                        bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney_You)
                                                        .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                        .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                        .putExtra("payType", redType));

                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("payType", redType));
                                            }


                                        }
                                    } else {
                                        //其他人发的红包

                                        if (bean.getData().getStatus() == 2) {
                                            RefreshRedState state = new RefreshRedState();
                                            state.setRedPacketId(redPacketId);
                                            state.setState(2);
                                            EventBus.getDefault().post(state);
                                            final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            Realm.getDefaultInstance().executeTransactionAsync((realm -> {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());

                                            }, (Realm.Transaction.OnError) error -> {
                                            });
                                            RedPacketMsgSend.setRedPacketState("2");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                        bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney_You)
                                                        .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                        .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                        .putExtra("payType", redType));

                                            } else {
                                                // Both formats use the device's default locale and
                                                // time zone, so the text follows the phone's
                                                // settings.
                                                SimpleDateFormat formatterDay = new SimpleDateFormat("MM月dd HH:mm");
                                                SimpleDateFormat formatterDayDet = new SimpleDateFormat("HH:mm");
                                                // timeExpire is in seconds. Multiplying by the long
                                                // literal 1000L makes the product a long even when
                                                // timeExpire is an int; 1700000000 * 1000 would
                                                // overflow int arithmetic.
                                                Date assignDate = new Date(bean.getData().getTimeExpire() * 1000L);
                                                Date nowDate = new Date(System.currentTimeMillis());
                                                String sendTime;
                                                if (assignDate.getDay() < nowDate.getDay()) {
                                                    sendTime = "今天" + formatterDayDet.format(assignDate);
                                                } else if (assignDate.getYear() == nowDate.getYear()) {
                                                    sendTime = formatterDay.format(assignDate);
                                                } else {
                                                    sendTime = formatterDay.format(assignDate);
                                                }


                                                // A private packet from someone else in state 2
                                                // shows a new popup instead of a detail page. The
                                                // popup carries the formatted expiry text and this
                                                // popup's redType, receiveType, toUserName and
                                                // isCanReceive unchanged.
                                                // dismissOnTouchOutside(false) keeps it open until
                                                // its own controls close it.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, bean.getData().getSendUserId() + "", bean.getData().getSendAvatar(), bean.getData().getSendNickname(), bean.getData().getBlessingWords(), getMoney_all, 2, sendTime, uiMessage.getMessageId(), RedPacketMsgSend, uiMessage,
                                                                bean.getData().getRedEnvelopesType(), redType, receiveType, toUserName, isCanReceive))
                                                        .show();
                                            }


                                        } else if (bean.getData().getStatus() == 0) {
                                            // Status 0 from someone else also opens a new popup,
                                            // with state 0 and empty time text, and caches
                                            // nothing.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext, redPacketId, bean.getData().getSendUserId() + "", bean.getData().getSendAvatar(), bean.getData().getSendNickname(), bean.getData().getBlessingWords(), getMoney_all, 0, "", uiMessage.getMessageId(), RedPacketMsgSend, uiMessage,
                                                            bean.getData().getRedEnvelopesType(), redType, receiveType, toUserName, isCanReceive))
                                                    .show();

                                        } else if (bean.getData().getStatus() == 1) {
                                            // For a packet from someone else in status 1, both
                                            // chat types broadcast and cache state 1 before
                                            // opening the detail page.
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                RefreshRedState state = new RefreshRedState();
                                                state.setRedPacketId(redPacketId);
                                                state.setState(1);
                                                EventBus.getDefault().post(state);
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                Realm.getDefaultInstance().executeTransactionAsync((realm -> {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }), () -> {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());

                                                }, (Realm.Transaction.OnError) error -> {
                                                });
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                        bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney_You)
                                                        .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                        .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                        .putExtra("payType", redType));

                                            } else {
                                                RefreshRedState state = new RefreshRedState();
                                                state.setRedPacketId(redPacketId);
                                                state.setState(1);
                                                EventBus.getDefault().post(state);
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                Realm.getDefaultInstance().executeTransactionAsync((realm -> {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }), () -> {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());

                                                }, (Realm.Transaction.OnError) error -> {
                                                });
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                // The receiver shown is the current user, taken from
                                                // the "user_avatar" and "nick_name" preferences,
                                                // each "" when absent.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", getMoney_all)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                        .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", redType));
                                            }

                                        } else {
                                            // For a packet from someone else, any status other
                                            // than 0, 1 or 2 opens the group detail page with
                                            // state 3, whatever the conversation type. Nothing is
                                            // broadcast or cached.
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> RedPacketGetList = new ArrayList<>();
                                            if (bean.getData().getReceiveRedEnvelopesList() != null &&
                                                    bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                RedPacketGetList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", getMoney_all)
                                                    .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                    .putExtra("totalNum", bean.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney_You)
                                                    .putParcelableArrayListExtra("getUserList", RedPacketGetList)
                                                    .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", getMyMoney_all)
                                                    .putExtra("redPacketTimeStart", bean.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", bean.getData().getTimeEnd())
                                                    .putExtra("payType", redType));

                                        }

                                    }

                                } else {
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                // Shows the server's message for any code other than 2000. A
                                // missing "message" key throws JSONException, which the catch
                                // below turns into the parse-error toast.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, rootObj.get("message").toString() + "");
                            }
                        } catch (JSONException | IOException e) {
                            // Catches only JSON and IO failures. Like every toast in this method,
                            // it casts mContext to Activity.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures close only the loading popup. This popup stays
                        // open and the exception text is shown as a toast.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString() + "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
