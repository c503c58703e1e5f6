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
 * Centered popup for a red packet message. Its redType, receiveType, toUserName and isCanReceive
 * fields are passed on unchanged to any nested RedPacketPopup it opens. redType also goes out as
 * the "payType" extra on every detail screen.
 */
public class RedPacketPopup extends CenterPopupView {
    /**
     * Inside getAlGrRedPacketDet, a parameter with the same name shadows this field, so that
     * method reads and updates the argument it was given rather than this field.
     */
    private RedPacketMsgSend RedPacketMsgSend;
    private String toUserName = "";
    /**
     * May be null. Every show and dismiss on it is guarded by a null check.
     */
    private BasePopupView loadingPopup;
    private String receiveType = "1";
    private int isCanReceive = 0;
    /**
     * Forwarded as "payType" to both detail activities and to nested popups. It keeps "1" unless
     * changed elsewhere in the class.
     */
    private String redType = "1";

    // Loads the red packet's details and, depending on its status and the conversation type,
    // opens the matching detail screen or shows a new popup.
    private void getAlGrRedPacketDet(final Context mContext, final String redPacketId, RedPacketMsgSend RedPacketMsgSend, final UIMessage uiMessage) {
        // The loading indicator stays up until the request either returns or fails. Both outcomes
        // dismiss it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request carries the system header value and the user_signtoken read from
        // preferences, together with the packet id.
        Observable<ResponseBody> observable1 = RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlGrRedDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId);
        // The network call runs on the io scheduler. Results come back on the main thread because
        // onNext dismisses popups, starts activities and shows toasts.
        observable1.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so nothing here can cancel the request once it
                    // has started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Any response closes both the loading popup and this popup, whether the
                        // code means success or an error. Only onError leaves this popup open.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // This instance is dismissed before any branch runs. That is why the
                        // branches below show a fresh RedPacketPopup instead of updating this one.
                        dismiss();
                        try {
                            // bytes() reads the whole body at once and may throw IOException,
                            // which the catch below handles. The text is decoded with the platform
                            // default charset.
                            String content = new String(rb.bytes());
                            JSONObject obj = new JSONObject(content);
                            // The code is compared as text, so both a numeric 2000 and a string
                            // "2000" pass. A missing "code" key throws JSONException and ends in
                            // the parse-failure toast.
                            if ("2000".equals(obj.get("code").toString())) {
                                // The same body text is parsed a second time, now into the typed
                                // bean.
                                RedPacketInfo info = new Gson().fromJson(content, RedPacketInfo.class);
                                // Without a data object, nothing is shown except the failure toast
                                // at the end of this block.
                                if (info.getData() != null) {
                                    // Amounts arrive in cents and are divided as float, then
                                    // padded to two decimals when only one digit follows the
                                    // point. 1250 gives "12.5", padded to "12.50". 1200 gives
                                    // "12.0", padded to "12.00". 5 gives "0.05" and stays as is.
                                    String totalAmount = info.getData().getTotalFee() / (float) 100 + "";
                                    // The padding applies only when the point is the
                                    // second-to-last character, so values that already have two
                                    // decimals are left alone.
                                    if (totalAmount.contains(".") && totalAmount.indexOf(".") == totalAmount.length() - 2) {
                                        totalAmount += "0";
                                    }

                                    String meAmount = info.getData().getMyAmount() / (float) 100 + "";
                                    if (meAmount.contains(".") && meAmount.indexOf(".") == (meAmount.length() - 2)) {
                                        meAmount += "0";
                                    }

                                    String getAmount = info.getData().getAmount() / (float) 100 + "";
                                    if (getAmount.contains(".") && getAmount.indexOf(".") == getAmount.length() - 2) {
                                        getAmount += "0";
                                    }
                                    // Splits on whether the current user is the sender of the
                                    // packet. The message's sender id must not be null here.
                                    if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                        // Sender branch status values: 2 all claimed, 1 claimed, 3
                                        // expired. Any other value is treated as unclaimed and
                                        // shown with state 0.
                                        if (info.getData().getStatus() == 2) {
                                            //状态已抢完
                                            RefreshRedState refreshRedState = new RefreshRedState();
                                            refreshRedState.setRedPacketId(redPacketId);
                                            refreshRedState.setState(2);
                                            // Posted before the Realm write starts, so
                                            // RefreshRedState listeners see the new state even if
                                            // the cache write later fails.
                                            EventBus.getDefault().post(refreshRedState);

                                            // copyToRealmOrUpdate needs a primary key on
                                            // RedPacketStateCache. It overwrites the existing row
                                            // with that key instead of adding a second one, so
                                            // reopening the same packet keeps a single cached
                                            // state.
                                            final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            // The write runs on a Realm background thread, and the
                                            // callbacks return on this main thread.
                                            // RefreshNickShow and RefreshMutiSendState are posted
                                            // only after the commit, so their listeners read the
                                            // updated cache. A failed write is dropped without
                                            // notice.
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

                                            //event bus更新消息view
                                            RedPacketMsgSend.setRedPacketState("2");
                                            // Rong's own event bus carries the changed message
                                            // content so the chat bubble redraws with the new
                                            // state. This bus is separate from the greenrobot
                                            // EventBus used above.
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            // Group chats open the list-style detail screen.
                                            // Private chats open the single-recipient screen.
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                // userList is never null. It is only empty when the
                                                // server returns no claimers.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                                if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                                }

                                                // getNum is the sent count minus the remaining
                                                // stock. For example, 10 sent with 3 left gives 7
                                                // claimed.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                        .putExtra("totalNum", info.getData().getSendReCount())
                                                        .putExtra("getMoney", getAmount)
                                                        .putParcelableArrayListExtra("getUserList", userList)
                                                        .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", meAmount)
                                                        .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                // The single-recipient screen gets no claimer list,
                                                // counts, time range or sender id.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("payType", redType));
                                            }
                                        } else if (info.getData().getStatus() == 1) {
                                            // Same steps as status 2, but the cache also records
                                            // the current user id as the receiver.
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

                                            //event bus同步更新消息样式
                                            RedPacketMsgSend.setRedPacketState("1");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                            // Avatar and name come from the first entry of the
                                            // receive list. Both stay "" when that list is null or
                                            // empty.
                                            String getAvatar = "";
                                            String getName = "";
                                            if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                getAvatar = info.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                getName = info.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                            }

                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                                if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                                }

                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                        .putExtra("totalNum", info.getData().getSendReCount())
                                                        .putExtra("getMoney", getAmount)
                                                        .putParcelableArrayListExtra("getUserList", userList)
                                                        .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", info.getData().getMyAmount() / (float) 100 + "")
                                                        .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", getAvatar)
                                                        .putExtra("redPacketGetName", getName)
                                                        .putExtra("redPacketGetTime", "" + info.getData().getTimeEnd())
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", redType));
                                            }
                                        } else if (info.getData().getStatus() == 3) {
                                            //已过期
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                            // Expired packets always open the group detail screen,
                                            // in private chats too.
                                            if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalAmount)
                                                    .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                    .putExtra("totalNum", info.getData().getSendReCount())
                                                    .putExtra("getMoney", getAmount)
                                                    .putParcelableArrayListExtra("getUserList", userList)
                                                    .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", meAmount)
                                                    .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                    .putExtra("payType", redType));
                                        } else {
                                            //未领取
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                                if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                                }

                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                        .putExtra("totalNum", info.getData().getSendReCount())
                                                        .putExtra("getMoney", getAmount)
                                                        .putParcelableArrayListExtra("getUserList", userList)
                                                        .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", meAmount)
                                                        .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("payType", redType));
                                            }
                                        }
                                    } else {
                                        // Receiver branch: statuses 2 and 1 update the state and
                                        // cache as above, and 0 opens a new popup. Any other
                                        // status opens the expired screen.
                                        if (info.getData().getStatus() == 2) {
                                            //状态已抢完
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

                                            //event bus更新消息view
                                            RedPacketMsgSend.setRedPacketState("2");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                                if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                        .putExtra("totalNum", info.getData().getSendReCount())
                                                        .putExtra("getMoney", getAmount)
                                                        .putParcelableArrayListExtra("getUserList", userList)
                                                        .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", meAmount)
                                                        .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                //已抢完----弹窗
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd HH:mm");
                                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                                                // getTimeExpire is in seconds. Multiplying by the
                                                // long 1000L keeps the product in long, whereas an
                                                // int product would overflow past 2,147,483 seconds.
                                                Date nowTimeDate = new Date(info.getData().getTimeExpire() * 1000L);
                                                Date gmtTimeDate = new Date(System.currentTimeMillis());
                                                String nowTime = "";
                                                // nowTimeDate holds the expiry time and gmtTimeDate
                                                // the current device time. Date.getDay() returns the
                                                // day of the week (0 = Sunday), so this compares
                                                // weekdays. The two remaining branches format the
                                                // same way. Both formats use the default locale and
                                                // time zone.
                                                if (nowTimeDate.getDay() < gmtTimeDate.getDay()) {
                                                    // Only this case uses the hour-and-minute format
                                                    // with the "今天" prefix.
                                                    nowTime = "今天" + simpleDateFormat1.format(nowTimeDate);
                                                } else if (nowTimeDate.getYear() == gmtTimeDate.getYear()) {
                                                    nowTime = simpleDateFormat.format(nowTimeDate);
                                                } else {
                                                    nowTime = simpleDateFormat.format(nowTimeDate);
                                                }

                                                // The new popup gets state 2, the formatted expiry
                                                // text and this instance's current redType,
                                                // receiveType, toUserName and isCanReceive. Touching
                                                // outside does not close it.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, info.getData().getSendUserId() + "",
                                                                info.getData().getSendAvatar(), info.getData().getSendNickname(), info.getData().getBlessingWords(), totalAmount,
                                                                2, nowTime, uiMessage.getMessageId(), RedPacketMsgSend, uiMessage, info.getData().getRedEnvelopesType(),
                                                                redType,receiveType,toUserName,isCanReceive)
                                                        ).show();
                                            }
                                        } else if (info.getData().getStatus() == 0) {
                                            //未领取
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext, redPacketId, info.getData().getSendUserId() + "",
                                                            info.getData().getSendAvatar(), info.getData().getSendNickname(), info.getData().getBlessingWords(), totalAmount,
                                                            0, "", uiMessage.getMessageId(), RedPacketMsgSend, uiMessage, info.getData().getRedEnvelopesType(),
                                                            redType,receiveType,toUserName,isCanReceive)
                                                    ).show();
                                        } else if (info.getData().getStatus() == 1) {
                                            //已领取
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                // Group chats update the state and cache, then open
                                                // the claimer list screen. Private chats, below,
                                                // fill the receiver from the current user's own
                                                // profile.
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

                                                //event bus同步更新消息样式
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                                if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                        .putExtra("totalNum", info.getData().getSendReCount())
                                                        .putExtra("getMoney", getAmount)
                                                        .putParcelableArrayListExtra("getUserList", userList)
                                                        .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", meAmount)
                                                        .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                        .putExtra("payType", redType));
                                            } else {
                                                //已领取----详情页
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

                                                //event bus同步更新消息样式
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);

                                                // In this branch the current user is the one who
                                                // claimed, so the receiver's avatar and nickname
                                                // come from local preferences, not from the
                                                // response.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalAmount)
                                                        .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                        .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                        .putExtra("redPacketGetTime", info.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", redType));
                                            }
                                        } else {
                                            //已过期
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                            // Any status other than 0, 1 and 2 is shown as expired
                                            // on the group detail screen, whatever the
                                            // conversation type.
                                            if (info.getData().getReceiveRedEnvelopesList() != null && info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                userList.addAll(info.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalAmount)
                                                    .putExtra("redPacketRemark", info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", info.getData().getSendReCount() - info.getData().getStock())
                                                    .putExtra("totalNum", info.getData().getSendReCount())
                                                    .putExtra("getMoney", getAmount)
                                                    .putParcelableArrayListExtra("getUserList", userList)
                                                    .putExtra("redPacketType", info.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", info.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", meAmount)
                                                    .putExtra("redPacketTimeStart", info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", info.getData().getTimeEnd())
                                                    .putExtra("payType", redType));
                                        }
                                    }
                                } else {
                                    // The cast requires mContext to be an Activity. Any other
                                    // Context throws ClassCastException here and at the other
                                    // toasts.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                // Non-2000 responses show the server's "message". If that key is
                                // missing, JSONException is thrown and handled by the catch below.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Only JSON and I/O failures land here. Runtime exceptions raised
                            // while handling the response, such as a Gson parse failure or a null
                            // field, are not caught by this block.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On transport failure only the loading popup closes. This popup stays
                        // open, so the user can try again.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // throwable.toString() shows the exception class name followed by its
                        // message.
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, throwable.toString());
                    }

                    // The body is fully handled in onNext, so completion needs no step.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
