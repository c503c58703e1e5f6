package com.garmetra.saybox.ui.RongMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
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
 * Item provider bound to RedPacketMsgSend content. The tag shows the portrait, progress and
 * warning indicators and prefixes the summary with the sender's name.
 */
@ProviderTag(centerInHorizontal = false, messageContent = RedPacketMsgSend.class, showReadState = true, showSummaryWithName = true,
        showProgress = true, showWarning = true,showPortrait = true) //设置 显示已读状态
public class RedPacketMsgReceive extends IContainerItemProvider.MessageProvider<RedPacketMsgSend> {
    /**
     * Shown before the request and dismissed in onNext and onError. Every use is null-checked.
     */
    private BasePopupView loadingPopup;

    /*
     * Fetches the red packet details, updates the cached state and opens the matching
     * detail screen or popup depending on the packet status and the conversation type.
     */
    private void getAlRedPacketDet(Context mContext, String redPacketId, RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage) {
        // The loading popup is optional. With no popup set, the request still runs with no
        // progress shown.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request runs on the io scheduler. Results come back on the main thread because every
        // outcome shows a popup, a toast or a new screen. The sign token defaults to "" when it is
        // not stored.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        redPacketId,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before any parsing, so every outcome of onNext,
                        // including exceptions, leaves it hidden.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body and closes it, so the body can be read
                            // only once. The text is kept in bodyData for both parses below. new
                            // String uses the platform default charset, which is UTF-8 on Android.
                            String bodyData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(bodyData);
                            // The code is compared through toString(), so both a numeric 2000 and
                            // a string "2000" match. A missing "code" key throws JSONException and
                            // ends in the parse error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The same text is parsed a second time, now with Gson, into the
                                // typed bean. Only the first parse is used for the code check.
                                RedPacketInfo bean = new Gson().fromJson(bodyData, RedPacketInfo.class);
                                // A 2000 response without data opens nothing and only shows the
                                // failure toast.
                                if(bean.getData()!=null){
                                    // Amounts arrive as integers in hundredths and are divided by
                                    // 100f, and Float.toString keeps only the digits it needs. A
                                    // result with one decimal digit gets a "0" appended so two
                                    // decimals show: 1230 gives "12.3", padded to "12.30"; 1200
                                    // gives "12.0", padded to "12.00"; 1234 gives "12.34" and 5
                                    // gives "0.05", both left as they are. From 10^7 upward
                                    // Float.toString switches to E notation ("1.0E7"), the dot is
                                    // no longer second from last, and nothing is appended.
                                    String totalFee = "" + (bean.getData().getTotalFee() / 100f);
                                    //红包的总要钱
                                    if (("" + (bean.getData().getTotalFee() / 100f)).contains(".")
                                            && ("" + (bean.getData().getTotalFee() / 100f)).indexOf(".") == (("" + (bean.getData().getTotalFee() / 100f)).length() - 2)) {
                                        totalFee += "0";
                                    }

                                    //用户自己获得红包的总金额
                                    String getMoneyStr = "" + (bean.getData().getMyAmount() / 100f);
                                    if (("" + (bean.getData().getMyAmount() / 100f)).contains(".")
                                            && ("" + (bean.getData().getMyAmount() / 100f)).indexOf(".") == (("" + (bean.getData().getMyAmount() / 100f)).length() - 2)) {
                                        getMoneyStr += "0";
                                    }

                                    //红包单个的金额
                                    String redPacketMoney = "" + (bean.getData().getAmount() / 100f);
                                    if (("" + (bean.getData().getAmount() / 100f)).contains(".")
                                            && ("" + (bean.getData().getAmount() / 100f)).indexOf(".") == (("" + (bean.getData().getAmount() / 100f)).length() - 2)) {
                                        redPacketMoney += "0";
                                    }

                                    //如果是自己发的红包
                                    if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                        // Status 2 is the fully claimed state. No receiver id is
                                        // set on this cache entry.
                                        if (bean.getData().getStatus() == 2) { //已经领完了
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            // The write runs on a Realm background thread, and the
                                            // callbacks come back on this (main) looper thread.
                                            // Nothing waits for it, so the screen below opens
                                            // before the write commits.
                                            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    // copyToRealmOrUpdate needs a primary key on
                                                    // RedPacketStateCache. It replaces every field of an
                                                    // existing row with the same key, so fields left
                                                    // unset on this new object overwrite earlier values.
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    // These events are posted only after the commit, so
                                                    // subscribers that re-read the cache see the new
                                                    // state.
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                // A failed write shows nothing to the user and skips
                                                // both refresh events. The message state below is
                                                // still updated and posted.
                                                @Override
                                                public void onError(Throwable error) {
                                                }
                                            });
                                            if (RedPacketMsgSend != null) {
                                                // The message content carries the state as a string
                                                // ("2"), while the cache stores it as an int. Here
                                                // the content object itself is changed and then
                                                // posted.
                                                RedPacketMsgSend.setRedPacketState("2");
                                                // This goes on RongContext's own bus, not on the
                                                // EventBus default instance used for the cache
                                                // events, so subscribers of each bus only see their
                                                // own post.
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // Only GROUP conversations get the group detail
                                            // screen. Every other conversation type falls to the
                                            // private detail screen.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                // putParcelableArrayListExtra needs an ArrayList. A
                                                // null or empty server list becomes an empty list,
                                                // so the screen never receives a null extra.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // getNum is the count already claimed: 10 sent with
                                                // a stock of 3 left gives 7.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }else {
                                                // The private detail screen gets no counts, no
                                                // receiver list and empty receiver fields.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }else if(bean.getData().getStatus() ==1 ){
                                            // Unlike status 2, this cache entry records the
                                            // current user's stored id as the receiver.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            // A missing user_id pref stores "" as the receiver.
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
                                            // Same state update and post as in the status 2
                                            // branch, with "1".
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The receiver shown is the first entry of the server
                                            // list. Both fields stay "" when the list is null or
                                            // empty.
                                            String recevierHead = "";
                                            String recevierName = "";
                                            if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                recevierHead = bean.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                recevierName = bean.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                            }
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // Both branches open the same group detail screen.
                                                // Only the state differs: type 2 passes 1 and every
                                                // other type passes 0.
                                                if(bean.getData().getRedEnvelopesType()==2){
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                            .putExtra("totalNum", bean.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketMoney)
                                                            .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                            .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                            .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                }else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                            .putExtra("totalNum", bean.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketMoney)
                                                            .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                            .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                            .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                }
                                            }else {
                                                // The claim time is getTimeEnd() turned into a
                                                // string, not a formatted date.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", recevierHead)
                                                        .putExtra("redPacketGetName", recevierName)
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        } else if(bean.getData().getStatus() == 3){ //红包已经过期
                                            // The receiver id is written explicitly as "" here, so
                                            // an earlier receiver on the same row is cleared.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setReceviveUserId("");
                                            redPacketStateCache.setRedPacketState(3);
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
                                            // Same state update and post as above, with "3".
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("3");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // No conversation type check here. Type 2 packets get
                                            // the popup with state 3. Every other type opens the
                                            // group detail screen, even in a private chat.
                                            if(bean.getData().getRedEnvelopesType()==2){
                                                // The popup cannot be dismissed by touching outside
                                                // it. It gets state 3 and an empty time text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext,
                                                                redPacketId,
                                                                bean.getData().getSendUserId() + "",
                                                                bean.getData().getSendAvatar(),
                                                                bean.getData().getSendNickname(),
                                                                bean.getData().getBlessingWords(),
                                                                (bean.getData().getTotalFee() / 100f) + "",
                                                                3,
                                                                "",
                                                                uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                        ).show();
                                            }else {
                                                // Same empty-list handling as the other detail
                                                // screens.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // redPacketTimeStart and redPacketTimeEnd are put
                                                // twice. putExtra with an existing key replaces the
                                                // value, and both puts carry the same value.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        } else {
                                            // Sender side, for every status other than 1, 2 and 3.
                                            // The result depends on the conversation type, the
                                            // packet type and the receive type.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                // Type 2 opens the popup with state 0 instead of a
                                                // detail screen.
                                                if(bean.getData().getRedEnvelopesType()==2){ //打开弹框
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext,
                                                                    redPacketId,
                                                                    bean.getData().getSendUserId() + "",
                                                                    bean.getData().getSendAvatar(),
                                                                    bean.getData().getSendNickname(),
                                                                    bean.getData().getBlessingWords(),
                                                                    (bean.getData().getTotalFee() / 100f) + "",
                                                                    0,
                                                                    "",
                                                                    uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                            ).show();
                                                }else {
                                                    // getReceiveType() is compared as a string and must
                                                    // not be null here. "2" opens the popup; every other
                                                    // value opens the group detail screen with state 0.
                                                    if(RedPacketMsgSend.getReceiveType().equals("2")){
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext,
                                                                        redPacketId,
                                                                        bean.getData().getSendUserId() + "",
                                                                        bean.getData().getSendAvatar(),
                                                                        bean.getData().getSendNickname(),
                                                                        bean.getData().getBlessingWords(),
                                                                        (bean.getData().getTotalFee() / 100f) + "",
                                                                        0,
                                                                        "",
                                                                        uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                                ).show();
                                                    }else {
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                        if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // State 0, with the same counts and list as the
                                                        // other group detail screens.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", totalFee)
                                                                .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                                .putExtra("totalNum", bean.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketMoney)
                                                                .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                                .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                                .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                                .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                    }
                                                }
                                            }else {
                                                // Private chat with any other status: the private
                                                // detail screen with state 0 and no receiver fields.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }
                                    } else {
                                        // Receiver side, status 2. The popup gets state 2 plus a
                                        // text built from the packet's expire time.
                                        if(bean.getData().getStatus()==2){ //已经领完啦
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                            // Same state update and post as the sender's status 2
                                            // branch.
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The formatters are created per call, with the
                                            // default locale and time zone, and used only on this
                                            // thread.
                                            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
                                            SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
                                            SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy年MM月dd日");

                                            // Multiplying by 1000L makes the product a long. An
                                            // int seconds value such as 1,700,000,000 times 1000
                                            // would overflow int.
                                            Date startTime = new Date(bean.getData().getTimeExpire() * 1000L);
                                            Date endTime = new Date(System.currentTimeMillis());
                                            String dateTime = "";
                                            // The deprecated Date getters compare the expire time
                                            // (startTime) with now (endTime) in the device's
                                            // default time zone. All three fields must match for
                                            // "same day".
                                            if (startTime.getYear() == endTime.getYear() && startTime.getMonth() == endTime.getMonth()
                                                    && startTime.getDate() == endTime.getDate()) { //同一天
                                                // Same day: prefix "今天" with hours and minutes only,
                                                // e.g. "今天14:05".
                                                dateTime = "今天" + formatter2.format(startTime);
                                            } else { // 不同天
                                                // A different day in the same year drops the year
                                                // (MM月dd日). Any other year, earlier or later, gets
                                                // the full yyyy年MM月dd日 form.
                                                if (startTime.getYear() == endTime.getYear()) { //同一年
                                                    dateTime = formatter1.format(startTime);
                                                } else { //不同年
                                                    dateTime = formatter3.format(startTime);
                                                }
                                            }
                                            // State 2 with the formatted expire text.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            2,
                                                            dateTime,
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }else if(bean.getData().getStatus() == 0){
                                            // Status 0 on the receiver side writes no cache entry
                                            // and posts no state. It only opens the popup with
                                            // state 0.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            0,
                                                            "",
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }else if(bean.getData().getStatus()== 1){
                                            // Receiver side, status 1. Group and private chats
                                            // write the same cache entry but open different
                                            // screens.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSend != null) {
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                }
                                                // Same empty-list handling as the other detail
                                                // screens.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // Same extras as the sender's group screen, with
                                                // state 1.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));

                                            }else {
                                                // Same cache write and state post as in the group
                                                // branch above.
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSend != null) {
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                }
                                                // The receiver shown here is the current user, taken
                                                // from the local avatar and nickname prefs, not from
                                                // the server list. The state passed is 3 (not the
                                                // status 1 that led here), together with isOpen 1.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                        .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("isOpen", 1)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                // This suppresses the transition animation of the
                                                // detail screen just started. It must follow
                                                // startActivity, and it only applies when the
                                                // context is an Activity. Any other context skips it
                                                // silently.
                                                if(mContext instanceof Activity){
                                                    Activity activity = ((Activity) mContext);
                                                    if (activity != null) {
                                                        activity.overridePendingTransition(0, 0);
                                                    }
                                                }
                                            }
                                        }else {
                                            // Every status other than 0, 1 and 2 lands here and is
                                            // handled as expired (the cache state and the popup
                                            // state are both 3). This covers 3 and any value the
                                            // server adds later.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setReceviveUserId("");
                                            redPacketStateCache.setRedPacketState(3);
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
                                            // Same state update and post as the sender's expired
                                            // branch.
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("3");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // Same popup as the sender's expired case: state 3 and
                                            // an empty time text.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            3,
                                                            "",
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }
                                    }
                                }else {
                                    // Every toast casts mContext to Activity, so this method needs
                                    // an Activity context even on failure paths.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                // A non-2000 code shows the server's message text. If "message" is
                                // missing, JSONException is thrown and the generic parse error
                                // toast shows instead.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Reached for a body that is not a JSON object, or when "code" or
                            // "message" is missing.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        } catch (IOException e) {
                            // Reached when reading the response body fails.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading popup is dismissed on both the success and error paths.
                        // onComplete does not touch it because onNext has already dismissed it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the raw Throwable text, including its class name, to the user.
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
