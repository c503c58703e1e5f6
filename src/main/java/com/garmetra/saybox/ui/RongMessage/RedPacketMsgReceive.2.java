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
 * This provider draws messages carrying RedPacketMsgSend content. They show a portrait, are not
 * centred, have a summary prefixed with the sender name, and show read state, progress and
 * warning.
 */
@ProviderTag(messageContent = RedPacketMsgSend.class, showPortrait = true, centerInHorizontal = false, showSummaryWithName = true, showReadState = true, showProgress = true, showWarning = true)
public class RedPacketMsgReceive extends IContainerItemProvider.MessageProvider<RedPacketMsgSend> {
    /**
     * This is the optional indicator for the detail request. When it is null, loading shows
     * nothing.
     */
    private BasePopupView loadingPopup;

    // Loads the red packet detail, caches its state and opens the matching detail screen or popup.
    private void getAlGrRedPacketDet(Context mContext,String rpId,RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage){
        // The loading popup is optional. When it is null the request runs with no indicator. It is
        // dismissed in onNext and onError but never in onComplete.
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // Network I/O runs on the io scheduler and every callback runs on the main thread. The
        // toasts, startActivity, the popups and Realm's executeTransactionAsync all depend on
        // that, since Realm delivers its callbacks on the calling Looper thread. The sign token is
        // read from preferences on each call and defaults to "".
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlGrRedDetail(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(mContext, "user_signtoken", ""), rpId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(loadingPopup!=null){
                    loadingPopup.dismiss();
                }
                // A missing "code" or "message" field, a malformed body, or a failure reading the
                // body all end in the same parse-error toast. A non-2000 response without
                // "message" therefore shows that toast instead of a server message.
                try {
                    // bytes() reads the whole body into memory. The same text is parsed twice:
                    // once as a JSONObject for the code, and once by Gson into RedPacketInfo.
                    String result = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.get("code").toString();
                    // Success is the code "2000" compared as text, so both a numeric 2000 and the
                    // string "2000" pass. Any other code toasts the server's "message".
                    if ("2000".equals(resultCode)) {
                        Gson gson = new Gson();
                        RedPacketInfo alGrAircoupInfo = gson.fromJson(result, RedPacketInfo.class);
                        // A successful response without data shows the fetch-failure toast and
                        // opens nothing.
                        if(alGrAircoupInfo.getData() != null){
                            // Amounts come in cents; pad one-decimal values to two decimals
                            String money = "" + alGrAircoupInfo.getData().getTotalFee()/(float)100;
                            // This is float division turned into text, then padded when only one
                            // digit follows the point. For example, 1250 becomes "12.5" then
                            // "12.50"; 1200 becomes "12.0" then "12.00"; 1234 stays "12.34".
                            if(money.contains(".")){
                                if(money.indexOf(".") == money.length()-2){
                                    money = money+"0";
                                }
                            }
                            // The same padding applies to this user's own share, getMyAmount.
                            String getMoney = "" + alGrAircoupInfo.getData().getMyAmount()/(float)100;
                            if(getMoney.contains(".")){
                                if(getMoney.indexOf(".") == getMoney.length()-2){
                                    getMoney = getMoney+"0";
                                }
                            }
                            // The same padding applies to the total already taken, getAmount.
                            String allGetMoney = "" + alGrAircoupInfo.getData().getAmount()/(float)100;
                            if(allGetMoney.contains(".")){
                                if(allGetMoney.indexOf(".") == allGetMoney.length()-2){
                                    allGetMoney = allGetMoney+"0";
                                }
                            }
                            // This branches on whether the current user sent the packet, comparing
                            // the message's sender id with the stored "user_id". Inside this
                            // method the parameter RedPacketMsgSend shadows the class of the same
                            // name, so every RedPacketMsgSend.xxx() call here acts on the message
                            // instance, not on static members.
                            if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                // On the sender side, status 1, 2 and 3 are each written to the
                                // Realm cache and onto the message with the same number before
                                // anything is shown.
                                if (alGrAircoupInfo.getData().getStatus() == 2) {
                                    // The cache row is tied to the message id and packet id. State
                                    // 2 leaves the receiver id unset, while state 1 stores the
                                    // current user and state 3 stores "".
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
                                    redPacketStateCache.setRedPacketState(2);
                                    // The write is asynchronous, so the screen or popup below
                                    // opens before it commits. copyToRealmOrUpdate replaces any
                                    // row with the same primary key, so opening the packet again
                                    // overwrites the cached state rather than adding a row. The
                                    // refresh events go out only after a successful commit, so
                                    // listeners read the new state. On failure nothing is posted
                                    // and nothing is shown.
                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            // The two refresh events are posted in this order
                                            // every time the cache write commits.
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                        }
                                    });
                                    // This sets the state on the message content and posts it on
                                    // the RongIM event bus so the chat item can redraw. It is
                                    // separate from the Realm cache and the EventBus refreshes
                                    // above, and it runs immediately rather than after the commit.
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("2");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // Group chats get the group detail screen with counts and the
                                    // receiver list. Any other conversation type gets the private
                                    // detail screen with fewer extras.
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        // Intent extras need an ArrayList. A null or empty server
                                        // list becomes an empty list, so the screen always
                                        // receives a non-null getUserList.
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        // getNum is packets sent minus stock left; for example, 10
                                        // sent with 3 left gives 7. getMoney is the padded total
                                        // already taken, and redPacketMeGetMoney is this user's
                                        // own padded share.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",2)
                                                .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                .putExtra("getMoney",allGetMoney)
                                                .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                .putExtra("redPacketMeGetMoney",getMoney)
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }else{
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",2)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }else if(alGrAircoupInfo.getData().getStatus() == 1){
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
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
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("1");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // In a private chat, the receiver shown is the first entry of
                                    // the receive list. Both values stay "" when the list is null
                                    // or empty.
                                    String lsGetHeader = "";
                                    String lsGetName = "";
                                    if( alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size() > 0){
                                        lsGetHeader = alGrAircoupInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                        lsGetName = alGrAircoupInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                    }
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        // For a sender with status 1 in a group, only type 2
                                        // passes redPacketState 1 to the screen. Other types pass
                                        // 0, even though 1 is cached and set on the message.
                                        if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",1)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }else{
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",0)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }

                                    }else{
                                        // redPacketGetTime is the packet's end time as text, not a
                                        // time taken from the receive-list entry.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar",lsGetHeader)
                                                .putExtra("redPacketGetName",lsGetName)
                                                .putExtra("redPacketGetTime",""+alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("redPacketState",1)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }else if(alGrAircoupInfo.getData().getStatus() == 3){
                                    // State 3 stores an empty receiver id, unlike state 1, which
                                    // stores the current user.
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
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
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("3");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // Type 2 gets the popup with state 3. Every other type opens
                                    // the group detail screen, and there is no conversation-type
                                    // check here, so private chats reach it too.
                                    if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                        // Popups receive the raw float text of the total, for
                                        // example "12.5", not the padded money string. They also
                                        // receive the status code as display state, a time label,
                                        // the message ids and contents, and the message's red
                                        // type, receive type and target name.
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" +
                                                                alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,3,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    }else{
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",3)
                                                .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                .putExtra("getMoney",allGetMoney)
                                                .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                .putExtra("redPacketMeGetMoney",getMoney)
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }

                                }else{
                                    // Any sender-side status other than 1, 2 or 3 only opens a
                                    // view with state 0. Nothing is written to the cache and the
                                    // message state is not changed.
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                            new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                            alGrAircoupInfo.getData().getSendAvatar(),
                                                            alGrAircoupInfo.getData().getSendNickname(),
                                                            alGrAircoupInfo.getData().getBlessingWords(),
                                                            ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                            ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                            RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                            alGrAircoupInfo.getData().getIsCanReceive())).show();
                                        }else{
                                            // In a group, a non-type-2 packet whose message
                                            // receiveType is "2" also gets the popup. Otherwise
                                            // the group detail screen opens with state 0.
                                            if(RedPacketMsgSend.getReceiveType().equals("2")){
                                                new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, rpId, "" +
                                                                        alGrAircoupInfo.getData().getSendUserId(),
                                                                alGrAircoupInfo.getData().getSendAvatar(),
                                                                alGrAircoupInfo.getData().getSendNickname(),
                                                                alGrAircoupInfo.getData().getBlessingWords(),
                                                                ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                                ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                                RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                                alGrAircoupInfo.getData().getIsCanReceive())).show();
                                            }else{
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                                if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                                    receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId",rpId)
                                                        .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney",money)
                                                        .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar","")
                                                        .putExtra("redPacketGetName","")
                                                        .putExtra("redPacketGetTime","")
                                                        .putExtra("redPacketState",0)
                                                        .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                        .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                        .putExtra("getMoney",allGetMoney)
                                                        .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                        .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                        .putExtra("redPacketMeGetMoney",getMoney)
                                                        .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }
                                    }else{
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",0)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }
                            } else {
                                // This is the receiver branch, taken when the message was not sent
                                // by the current user. Status 2 is cached and shown as a popup
                                // with an expiry label rather than a detail screen.
                                if(alGrAircoupInfo.getData().getStatus() == 2){
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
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
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("2");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // The formatters use the default locale and time zone. New
                                    // instances are made on each call, so no formatter state is
                                    // shared between calls.
                                    SimpleDateFormat sdf01=new SimpleDateFormat("MM月dd日");
                                    SimpleDateFormat sdf02=new SimpleDateFormat("HH:mm");
                                    SimpleDateFormat sdf03=new SimpleDateFormat("yyyy年MM月dd日");
                                    // getTimeExpire() is treated as seconds. The L suffix forces
                                    // long arithmetic. For example, 1,700,000,000 s × 1000 is far
                                    // past the int maximum of 2,147,483,647 and would wrap if
                                    // multiplied as int.
                                    Date date1 = new Date(alGrAircoupInfo.getData().getTimeExpire()*1000L);
                                    Date date2 = new Date(System.currentTimeMillis());
                                    String dataTime = "";
                                    // These use the deprecated Date getters, which work in the
                                    // device's local time zone. The same calendar day gives the
                                    // "today" prefix plus HH:mm, the same year gives month and
                                    // day, and any other year gives year, month and day. Only this
                                    // popup gets a time label; every other popup gets "".
                                    if(date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
                                            && date1.getDate() == date2.getDate()){
                                        dataTime = "今天" + sdf02.format(date1);
                                    }else{
                                        if(date1.getYear() == date2.getYear()){
                                            dataTime = sdf01.format(date1);
                                        }else{
                                            dataTime = sdf03.format(date1);
                                        }
                                    }
                                    new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                            .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                    alGrAircoupInfo.getData().getSendAvatar(),
                                                    alGrAircoupInfo.getData().getSendNickname(),
                                                    alGrAircoupInfo.getData().getBlessingWords(),
                                                    ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,2,
                                                    dataTime,uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                    ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                    RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                    alGrAircoupInfo.getData().getIsCanReceive())).show();
                                }else{
                                    // Status 0 only shows the popup with state 0. Nothing is
                                    // cached and the message is not posted.
                                    if(alGrAircoupInfo.getData().getStatus() == 0){
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    } else if (alGrAircoupInfo.getData().getStatus() == 1) {
                                        // Status 1 caches the current user as receiver in both
                                        // chat types, then opens the detail screen that matches
                                        // the conversation type.
                                        if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(rpId);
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
                                            if(RedPacketMsgSend != null){
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                            if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                                receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",1)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }else{
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(rpId);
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
                                            if(RedPacketMsgSend != null){
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The private detail screen opens with redPacketState
                                            // 3 and isOpen 1 while the cache and message hold 1.
                                            // The receiver shown is the current user's stored
                                            // avatar and nickname, not an entry from the receive
                                            // list.
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                    putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar",PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                    .putExtra("redPacketGetName",PreferencesUtils.getString(mContext, "nick_name", ""))
                                                    .putExtra("redPacketGetTime",""+alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("redPacketState",3)
                                                    .putExtra("isOpen",1)
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            // overridePendingTransition has to follow
                                            // startActivity directly to apply. (0, 0) removes the
                                            // opening animation, and a context that is not an
                                            // Activity skips this step.
                                            if(mContext instanceof Activity){
                                                Activity activity = (Activity) mContext;
                                                if(activity!=null){
                                                    activity.overridePendingTransition(0, 0);
                                                }
                                            }
                                        }
                                    }else{
                                        // This receiver-side fallback covers status 3 and any
                                        // unknown code. All of them are cached and posted as state
                                        // 3 and shown in the popup with state 3.
                                        RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                        redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                        redPacketStateCache.setRedPacketId(rpId);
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
                                        if(RedPacketMsgSend != null){
                                            RedPacketMsgSend.setRedPacketState("3");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                        }
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,3,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    }
                                }
                            }
                        }else {
                            // Every toast on the failure paths casts mContext to Activity, so this
                            // method needs an Activity context or those paths throw
                            // ClassCastException.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                    }
                } catch (JSONException e) {
                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                }  catch (IOException e) {
                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                }
            }

            // This handles failures before a body could be read, including HTTP error statuses. It
            // hides the loader and toasts the throwable's toString(), which is the class name plus
            // the message.
            @Override
            public void onError(Throwable throwable) {
                if(loadingPopup != null){
                    loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, throwable.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
