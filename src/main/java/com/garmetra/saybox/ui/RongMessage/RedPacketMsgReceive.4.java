package com.garmetra.saybox.ui.RongMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.event.RefreshAliAuthState;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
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
 * Binds this provider to RedPacketMsgSend content. Bubbles are not centered and show the portrait,
 * send progress, read state and warning icon, and the conversation summary carries the sender's
 * name.
 */
@ProviderTag(centerInHorizontal = false, messageContent = RedPacketMsgSend.class, showPortrait = true, showProgress = true, showReadState = true, showSummaryWithName = true, showWarning = true)
public class RedPacketMsgReceive extends IContainerItemProvider.MessageProvider<RedPacketMsgSend> {
    /**
     * Loading dialog for the details request. Every use is null-checked, so requests still run
     * when it was never set. Both onNext and onError dismiss it.
     */
    private BasePopupView loadingPopup;

    class ViewHolder {
        RoundLinearLayout redpacket_container;
        ImageView redpacket_logo;
        TextView redpacket_amount;
        TextView redpacket_remark;
        TextView redpacket_state;
        TextView redpacket_tag;
    }

    /**
     * Fetches the packet's details. Based on who sent it, its status, the conversation type and
     * its packet type, it then either shows the red packet popup or opens a details screen. Most
     * paths also cache the status in Realm and push it into the message content. getRedType() must
     * not be null, since it is compared with equals before any request. mContext must be an
     * Activity, because toasts and prompts cast it.
     */
    private void getRedPacketDet(final Context mContext, final String redPacketId, final RedPacketMsgSend RedPacketMsgSendContent, final UIMessage uiMessage) {
        if (loadingPopup != null) {
            // Shown before the request starts. Every callback dismisses it as its first step.
            loadingPopup.show();
        }
        // Red type "1" uses getRedPacketDetByAli, "2", "3" and "4" use getRedPacketDetBySx, and
        // any other value uses getRedPacketDet. The Sx response has its own bean and unscaled
        // amounts, and it has no code-2005 prompt.
        if (RedPacketMsgSendContent.getRedType().equals("1")) {
            // Sends the system header, the stored sign token, the packet id and the red type.
            // subscribeOn(io) keeps the call off the main thread. observeOn(mainThread) is
            // required because the callbacks show dialogs and start activities.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetByAli(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    redPacketId,
                    RedPacketMsgSendContent.getRedType())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Runs on the main thread. A malformed body or a failed read ends in the
                        // "数据解析异常" (data parse error) toast instead of escaping the callback.
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before anything else, so the loading dialog never sits
                            // over the popup or screen opened below.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            try {
                                // bytes() reads the whole body and closes it. The String
                                // constructor uses the platform default charset, which is UTF-8 on
                                // Android.
                                String response = new String(responseBody.bytes());
                                // Parsed once as a plain JSONObject only to read "code" and
                                // "message". The typed bean is built from the same text below.
                                JSONObject jsonObject = new JSONObject(response);
                                // toString() makes a numeric 2000 and a string "2000" compare the
                                // same. A response without "code" throws JSONException and ends in
                                // the parse-error toast.
                                String code = jsonObject.get("code").toString();
                                // 2000 is the only code that reaches the packet logic. 2005 gets a
                                // prompt, and every other code shows the server's message.
                                if ("2000".equals(code)) {
                                    // Gson maps the whole response onto RedPacketInfo. Everything
                                    // this method uses sits under data.
                                    RedPacketInfo RedPacketInfo = new Gson().fromJson(response, RedPacketInfo.class);
                                    // A success code with no data object shows the "红包数据获取失败"
                                    // (failed to get packet data) toast and nothing else.
                                    if (RedPacketInfo.getData() != null) {
                                        // The amount is divided by 100 for display and padded to
                                        // two decimals when Float.toString leaves one digit after
                                        // the point. For example, 1250 gives "12.5" and then
                                        // "12.50", 1200 gives "12.0" and then "12.00", and 1234
                                        // gives "12.34" unchanged. The same expression is rebuilt
                                        // for each test, so all three copies must stay identical
                                        // to the one assigned.
                                        String redPacketMoney = ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // Same padding for the current user's share: 500 gives
                                        // "5.0" and then "5.00", while 505 gives "5.05" unchanged.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // Same padding for the total already taken. Group details
                                        // receive it as getMoney.
                                        String redPacketGetMoney = ("" + (RedPacketInfo.getData().getAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // The message's sender id is compared with the stored
                                        // "user_id" to split the user's own packets from other
                                        // people's. The two sides react differently to the same
                                        // status.
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2 with no
                                            // receiver id, mark the message "2", then open
                                            // details. No popup is shown.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                // Filled completely before the async write, because
                                                // the transaction reads it on another thread.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                // executeTransactionAsync runs the write on a
                                                // background thread. That is why the cache object is
                                                // final and fully filled before this call.
                                                // copyToRealmOrUpdate replaces a row with the same
                                                // primary key, so opening the same packet again
                                                // overwrites the row instead of adding one.
                                                // RedPacketStateCache must declare a primary key, or
                                                // Realm throws.
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // Runs only after the write has committed, on the
                                                    // thread that started the transaction. Subscribers
                                                    // to these two events that re-read the cache
                                                    // therefore see the new state.
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    // A failed write ends here. No refresh events are
                                                    // posted, but the message content below is still
                                                    // changed.
                                                    @Override
                                                    public void onError(Throwable error) {
                                                    }
                                                });
                                                // This runs right away, without waiting for the
                                                // Realm write, so the message content and the cache
                                                // can briefly disagree. The content keeps the state
                                                // as the String "2", while the cache keeps the int
                                                // 2. Any change to one must be made to the other.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    // The same content object is changed in place and
                                                    // then posted on the Rong kit's event bus, so every
                                                    // holder of this object sees the new state.
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats get the list-style details with counts
                                                // and receivers. Any other conversation type gets
                                                // the one-to-one details.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // putParcelableArrayListExtra takes only an
                                                    // ArrayList of Parcelable items, so the receivers
                                                    // are copied into a new one. The copy also turns a
                                                    // null server list into an empty extra, never null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // getNum is sendReCount minus stock: 10 sent with 3
                                                    // left gives 7 taken. This endpoint's group screen
                                                    // is RedPacketDetGroOldActivity, while the other two
                                                    // endpoints use RedPacketDetGroActivity.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details with state 2. Receiver avatar,
                                                    // name and time are passed blank on this path.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Own packet with status 1: the stored "user_id"
                                                // goes in as the receiver id, and the message is
                                                // marked "1".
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when the receiver list is null or
                                                // empty. Otherwise the first entry fills them for
                                                // the one-to-one screen.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // In this bean the receiver entry is read through
                                                    // getSendAvatar and getSendNickname. The Sx bean
                                                    // fills the same slot with getReceiveAvatar and
                                                    // getReceiveNickname.
                                                    receviceAvatar = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    receviceName = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                // Only group chats use the receiver list and counts.
                                                // Private chats use the two strings above instead.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Only packet type 2 opens the group details with
                                                    // state 1. Every other type opens them with state 0,
                                                    // even though the status is 1.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // Same group screen with state 0 for every packet
                                                        // type other than 2.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // The first receiver's avatar and name, plus the end
                                                    // time as a string, fill the receiver fields with
                                                    // state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 3) {
                                                // Own packet with status 3: the receiver id is set
                                                // blank, and the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Packet type 2 gets the popup in state 3 with no
                                                // expire text. Any other type opens the group
                                                // details in state 3, and this path does not check
                                                // the conversation type.
                                                if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                    // The shadow and dismissOnTouchOutside(false) stop a
                                                    // stray tap outside from closing the popup.
                                                    // Arguments, in order: sender id as a string,
                                                    // avatar, nickname, blessing text, amount, popup
                                                    // state, expire text, message id, content, UI
                                                    // message, packet type, red type, receive type,
                                                    // to-user name, can-receive flag. The amount is the
                                                    // raw division, e.g. 1250 gives "12.5", not the
                                                    // padded redPacketMoney.
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(), RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                } else {
                                                    // Copied for the same reason as above: the extra
                                                    // needs an ArrayList, and a null list becomes an
                                                    // empty one.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details with state 3 and the full receiver
                                                    // list.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or any unlisted value:
                                                // nothing is cached or posted. Only a popup or a
                                                // details screen opens.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // In a group, packet type 2 and receive type "2"
                                                    // both get the popup in state 0. The rest open group
                                                    // details in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else if (RedPacketMsgSendContent.getReceiveType().equals("2")) {
                                                        // Receive type comes from the message content, not
                                                        // from the server data. It must not be null here, or
                                                        // equals throws.
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else {
                                                        // Empty when the server sends no receivers, never
                                                        // null.
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                        if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // Group details in state 0 with the current counts.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // Private chat: one-to-one details in state 0 with
                                                    // blank receiver fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message "2", then show the popup in state 2
                                            // with the expire text.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // The three formats yield "HH:mm" after "今天",
                                                // "MM月dd日" and "yyyy年MM月dd日", all in the default
                                                // locale and time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // getTimeExpire() is in seconds. The long literal
                                                // keeps the multiplication in 64 bits even if the
                                                // getter returns an int, so 3,000,000 s becomes
                                                // 3,000,000,000 ms instead of wrapping past the int
                                                // limit of 2,147,483,647.
                                                Date exDate = new Date(RedPacketInfo.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // The same calendar day as now gives "今天" ("today")
                                                // plus hour and minute, the same year gives month
                                                // and day, and anything else adds the year. The Date
                                                // getters and the formatters both use the device's
                                                // default time zone, so the test and the printed
                                                // text agree.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    // An expiry at 18:30 today reads "今天18:30".
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    // Same year: zero-padded month and day, with no
                                                    // year.
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    // A different year adds the four-digit year in
                                                    // front.
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 is the only one that gets a
                                                // non-blank expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 0) {
                                                // Someone else's packet with status 0: no cache
                                                // write and no post, and the popup opens in state 0.
                                                // Status 0 is tested explicitly here, while own
                                                // packets let it fall into the final else.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver and mark
                                                // the message "1", but they open different screens.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // The stored "user_id" is the receiver id, since
                                                    // this user is the one opening it.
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty list instead of null when the server sends
                                                    // none.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1 with counts and
                                                    // receivers.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write and message
                                                    // update as the group path.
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Opens the one-to-one details with the user's own
                                                    // stored avatar and nickname as the receiver, and
                                                    // the end time as the receive time. It passes state
                                                    // 3 and isOpen 1, while the cache and the message
                                                    // above both get state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // overridePendingTransition(0, 0) drops the open
                                                    // animation. It only takes effect when called
                                                    // directly after startActivity, so nothing may move
                                                    // between the two. When mContext is not an Activity,
                                                    // the call is skipped.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, mark the message
                                                // "3", and show the popup in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            }
                                        }
                                    } else {
                                        // Casts mContext to Activity. A non-Activity context fails
                                        // here with ClassCastException.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else if("2005".equals(code)){
                                    // Code 2005 shows a prompt whose text asks the user to bind an
                                    // account before receiving. Confirming posts
                                    // RefreshAliAuthState for a subscriber to handle; the binding
                                    // itself is not started here.
                                    if (RedPacketMsgSendContent.getRedType().equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                EventBus.getDefault().post(new RefreshAliAuthState());
                                            }
                                            // Cancel does nothing beyond closing the dialog.
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // Arguments: the message, an empty second text, the cancel
                                        // label and the confirm label. The back key also closes
                                        // the dialog.
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    }else{
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "898833351");
                                                mContext.startActivity(intent);
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else {
                                    // Any other code shows the server's "message" text. If
                                    // "message" is absent, JSONException leads to the parse-error
                                    // toast instead.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON object, or has no "code", lands here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // Network or HTTP failure: the dialog is dismissed and the exception's
                        // toString, class name plus message, is shown as is.
                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if(RedPacketMsgSendContent.getRedType().equals("2")||RedPacketMsgSendContent.getRedType().equals("3")||RedPacketMsgSendContent.getRedType().equals("4")){
            // The Sx endpoint gets no red type argument, unlike the other two.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetBySx(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    redPacketId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed first, as in the other endpoints.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            try {
                                // Read once into a string, because both the JSONObject and Gson
                                // parse it.
                                String response = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(response);
                                // 2000 and "2000" compare the same after toString().
                                String code = jsonObject.get("code").toString();
                                // Only 2000 reaches the packet logic on this endpoint.
                                if ("2000".equals(code)) {
                                    // RedPacketInfoBySx carries redType, "washing" as the blessing
                                    // text, and receiver entries with their own avatar and
                                    // nickname getters.
                                    RedPacketInfoBySx RedPacketInfoBySx = new Gson().fromJson(response, RedPacketInfoBySx.class);
                                    // No data object gives the same failure toast as the other
                                    // endpoints.
                                    if (RedPacketInfoBySx.getData() != null) {
                                        // Maps this endpoint's redType onto the numbering the rest
                                        // of the method tests: 4 becomes 2, 3 becomes 1, 2 becomes
                                        // 0, and any other value is kept. It has to stay an
                                        // else-if chain, because with separate ifs a 4 would
                                        // become 2 and then 0. It also has to run before every
                                        // redType test and extra below, since they all read the
                                        // mapped value.
                                        if(RedPacketInfoBySx.getData().getRedType()==4){
                                            RedPacketInfoBySx.getData().setRedType(2);
                                        }else if(RedPacketInfoBySx.getData().getRedType()==3){
                                            RedPacketInfoBySx.getData().setRedType(1);
                                        }else if(RedPacketInfoBySx.getData().getRedType()==2){
                                            RedPacketInfoBySx.getData().setRedType(0);
                                        }
                                        // This endpoint's amounts are used as sent, without the
                                        // division by 100 the other two endpoints apply. Only the
                                        // one-decimal padding is shared: a value that prints as
                                        // 12.5 becomes "12.50", and one that prints without a
                                        // point is left as it is.
                                        String redPacketMoney = ("" + (RedPacketInfoBySx.getData().getTotalFee()));
                                        if (("" + (RedPacketInfoBySx.getData().getTotalFee())).contains(".") && ("" + (RedPacketInfoBySx.getData().getTotalFee())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getTotalFee())).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // The current user's share is padded the same way, without
                                        // division.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfoBySx.getData().getMyAmount()));
                                        if (("" + (RedPacketInfoBySx.getData().getMyAmount())).contains(".") && ("" + (RedPacketInfoBySx.getData().getMyAmount())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getMyAmount())).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // The total already taken, padded the same way, becomes
                                        // getMoney for group details.
                                        String redPacketGetMoney = ("" + (RedPacketInfoBySx.getData().getAmount()));
                                        if (("" + (RedPacketInfoBySx.getData().getAmount())).contains(".") && ("" + (RedPacketInfoBySx.getData().getAmount())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getAmount())).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // Same own-versus-others split on the stored "user_id".
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2, mark the
                                            // message, then open details without a popup.
                                            if (RedPacketInfoBySx.getData().getStatus()==2) { //过期状态
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                // Async write with copy-or-update on the primary
                                                // key, as in the first endpoint.
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // Refresh events go out only after the write
                                                    // commits.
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
                                                // The message content changes immediately, ahead of
                                                // the Realm write.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats here open RedPacketDetGroActivity, not
                                                // the older screen the first endpoint uses.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // The Sx bean's receiver type is a different class
                                                    // from the RedPacketInfo one, so the lists are not
                                                    // interchangeable.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // redPacketType is the mapped redType, so a server
                                                    // value of 4 arrives as 2.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details in state 2 with blank receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfoBySx.getData().getStatus()==1) {
                                                // Own packet with status 1: the current user id goes
                                                // in as receiver, and the message is marked "1".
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when the list is null or empty.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // This bean's receiver entry is read with
                                                    // getReceiveAvatar and getReceiveNickname.
                                                    receviceAvatar = RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().get(0).getReceiveAvatar();
                                                    receviceName = RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().get(0).getReceiveNickname();
                                                }
                                                // The receiver list and counts are only used for
                                                // group chats.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Tests the mapped value, so it matches a server
                                                    // redType of 4.
                                                    if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                        // Group details in state 1 for mapped type 2.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // State 0 for every other mapped type, even though
                                                        // the status is 1.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // One-to-one details with the first receiver, the
                                                    // end time and state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfoBySx.getData().getStatus()==3) {
                                                // Own packet with status 3: blank receiver id, and
                                                // the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Mapped type 2 gets the popup in state 3. The last
                                                // argument is fixed at 1 because this bean's
                                                // can-receive flag is not read.
                                                if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                } else {
                                                    // The other types open group details in state 3,
                                                    // whatever the conversation type.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 3 with the full receiver
                                                    // list.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or an unlisted value:
                                                // nothing is cached or posted.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                        // Mapped type 2 in a group gets the popup in state
                                                        // 0, with the can-receive argument fixed at 1.
                                                        if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                                new XPopup.Builder(mContext)
                                                                        .hasShadowBg(true)
                                                                        .dismissOnTouchOutside(false)
                                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                        } else if (RedPacketMsgSendContent.getReceiveType().equals("2")) {
                                                                // Receive type "2" from the message content also
                                                                // gets the popup. It must not be null here.
                                                                new XPopup.Builder(mContext)
                                                                        .hasShadowBg(true)
                                                                        .dismissOnTouchOutside(false)
                                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                        } else {
                                                            // Empty list instead of null when there are no
                                                            // receivers.
                                                            ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                            if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                                ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                            }
                                                            // Group details in state 0.
                                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                    .putExtra("redPacketId", redPacketId)
                                                                    .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                    .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                                    .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                    .putExtra("redPacketGetAvatar", "")
                                                                    .putExtra("redPacketGetName", "")
                                                                    .putExtra("redPacketGetTime", "")
                                                                    .putExtra("redPacketState", 0)
                                                                    .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                    .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                    .putExtra("getMoney", redPacketGetMoney)
                                                                    .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                    .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                    .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                    .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                    .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                    .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                    .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                            );
                                                        }
                                                } else {
                                                    // Private chat: one-to-one details in state 0.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message, and show the popup with the expire
                                            // text.
                                            if (RedPacketInfoBySx.getData().getStatus()==2) { //过期状态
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Same three formats as the first endpoint, with the
                                                // default locale and time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // Seconds to milliseconds in 64-bit arithmetic.
                                                Date exDate = new Date(RedPacketInfoBySx.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // Same-day check in local time. The result is "今天"
                                                // plus "HH:mm", month and day, or the full date.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 with the expire text, and
                                                // can-receive fixed at 1.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            } else if (RedPacketInfoBySx.getData().getStatus()==0) {
                                                // Someone else's packet with status 0: no cache
                                                // write or post, and the popup opens in state 0.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            } else if (RedPacketInfoBySx.getData().getStatus()==1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver and mark
                                                // the message "1".
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty instead of null when the server sends no
                                                    // receivers.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1 with counts and
                                                    // receivers.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write as the group
                                                    // path.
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // One-to-one details with the user's own stored
                                                    // avatar and nickname, state 3 and isOpen 1, while
                                                    // the cache and the message get 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // Must stay directly after startActivity for the
                                                    // zero animation to apply.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, mark the message
                                                // "3", and show the popup in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            }
                                        }
                                    } else {
                                        // A success code without data shows the failure toast.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else {
                                    // Every code other than 2000, including 2005, shows the
                                    // server's message. This endpoint has no binding prompt.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or a body without "code" or "message", ends
                                // here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // On a network or HTTP failure the dialog is dismissed and the raw
                        // exception text is shown.
                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else {
            // Any red type outside "1" to "4" comes here. As with the first endpoint, the red type
            // is sent, the response parses into RedPacketInfo, and amounts are in hundredths.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDet(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),redPacketId,RedPacketMsgSendContent.getRedType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {}
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before any popup or screen opens.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            try {
                                // bytes() reads and closes the body. The charset is the platform
                                // default.
                                String response = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(response);
                                // A numeric or string code both become "2000" here.
                                String code = jsonObject.get("code").toString();
                                // Only 2000 reaches the packet logic.
                                if ("2000".equals(code)) {
                                    // The same bean as the first endpoint, so the same getters and
                                    // list type apply.
                                    RedPacketInfo RedPacketInfo = new Gson().fromJson(response, RedPacketInfo.class);
                                    // No data object: failure toast only.
                                    if (RedPacketInfo.getData() != null) {
                                        // Divided by 100 and padded: 1250 gives "12.50", 1234
                                        // gives "12.34".
                                        String redPacketMoney = ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // The current user's share, padded the same way.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // The total already taken, padded the same way, passed as
                                        // getMoney.
                                        String redPacketGetMoney = ("" + (RedPacketInfo.getData().getAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // Own packet when the message's sender id equals the
                                        // stored "user_id".
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2, mark the
                                            // message, then open details.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                // Filled before the async write, which reads it on
                                                // another thread.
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
                                                // The message content changes right away, ahead of
                                                // the Realm commit.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats get counts and receivers, and private
                                                // chats get the one-to-one screen.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // Copied into an ArrayList for the Parcelable extra,
                                                    // and empty when the server sends none.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // This endpoint opens RedPacketDetGroActivity for
                                                    // groups, like the Sx endpoint.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details in state 2 with blank receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Own packet with status 1: the current user id goes
                                                // in as receiver, and the message is marked "1".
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when there are no receivers.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // Read through getSendAvatar and getSendNickname, as
                                                    // in the first endpoint's bean.
                                                    receviceAvatar = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    receviceName = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                // The receiver list and counts are only used for
                                                // group chats.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Type 2 opens group details in state 1, and other
                                                    // types open them in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // State 0 for every type other than 2, despite
                                                        // status 1.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // One-to-one details with the first receiver and
                                                    // state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 3) {
                                                // Own packet with status 3: blank receiver id, and
                                                // the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Type 2 gets the popup in state 3. Other types open
                                                // group details, whatever the conversation type.
                                                if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                } else {
                                                    // Empty list instead of null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 3.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or an unlisted value:
                                                // nothing is cached or posted.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // Unlike the other two endpoints, this path has no
                                                    // receive-type "2" popup. Packets of any type but 2
                                                    // always open the group details in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else {
                                                        // Empty list instead of null.
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                        if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // Group details in state 0.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // Private chat: one-to-one details in state 0.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message, and show the popup with the expire
                                            // text.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Same three formats, with the default locale and
                                                // time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // Seconds to milliseconds in 64-bit arithmetic.
                                                Date exDate = new Date(RedPacketInfo.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // Today, this year, or another year decides which
                                                // format is used.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 with the expire text and the
                                                // server's can-receive flag.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 0) {
                                                // Someone else's packet with status 0: popup in
                                                // state 0, with no cache write or post.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty list instead of null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write and message
                                                    // update.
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
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // One-to-one details with the user's own avatar and
                                                    // nickname, state 3 and isOpen 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // Kept directly after startActivity so the zero
                                                    // animation applies.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, and the popup opens
                                                // in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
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
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            }
                                        }
                                    } else {
                                        // A success code without data shows the failure toast.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else if("2005".equals(code)){
                                    // Code 2005 shows a prompt whose text asks the user to bind an
                                    // account or verify identity before receiving.
                                    if (RedPacketMsgSendContent.getRedType().equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                EventBus.getDefault().post(new RefreshAliAuthState());
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    }else{
                                        // Confirm opens OpenWalletActivity with a fixed "merchant"
                                        // extra. Cancel only closes the dialog.
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "898833351");
                                                mContext.startActivity(intent);
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // Arguments: message, empty second text, cancel label,
                                        // confirm label. Back also closes it.
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else {
                                    // Any other code shows the server's "message". If it is
                                    // absent, the parse-error toast appears instead.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // Non-object JSON or a missing "code" lands here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // Network or HTTP failure: the dialog is dismissed and the raw exception
                        // text is shown.
                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
