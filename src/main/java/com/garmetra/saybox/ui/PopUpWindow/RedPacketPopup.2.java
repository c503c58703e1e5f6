package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a centred popup that sends the open request for one red-packet chat message. On success
 * it updates the local claim cache, the chat bubble and the listening screens, then moves on to
 * the packet's detail.
 */
public class RedPacketPopup extends CenterPopupView {
    private RedPacketMsgSend RedPacketMsgSend;
    private TextView redpacket_remark, redpacket_bottomtip;
    private Context mContext;
    /**
     * The detail screen receives this as a string. It stays "0" unless it is set before the packet
     * is opened.
     */
    private String redPacketMoney = "0";
    private ImageView redpacket_openbtn;
    private LinearLayout redpacket_bottombtn;
    private BasePopupView loadingPopup;

    private UIMessage uiMessage;
    /**
     * Both this and uiMessage must refer to the same chat message. The cache row is keyed by
     * uiMessage's id while the bubble update uses msgId, so a mismatch leaves the cache and the
     * bubble disagreeing.
     */
    private int msgId = 0;
    /**
     * Only the value 2 is treated specially, and only in the sold-out reply.
     */
    private int redPacketType = 0;

    /**
     * This selects the endpoint. "1" uses postOpenRedPacketByAli, "2" to "4" use postGetRedByXs,
     * and any other value uses postOpenRedPacket. The value is also passed on as the detail
     * screen's payType.
     */
    private String redType = "1";
    private String redPacketId;

    // Sends the open request through the endpoint that matches the packet's pay type and handles the reply codes.
    private void postOpenRedPacket() {
        // The three branches differ only in the request they send and in which reply codes they
        // handle. Success and 2004 handling is repeated in each, so a change to it has to be made
        // in all three.
        if (redType.equals("1")) {
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    postOpenRedPacketByAli(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, redType).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Loading is dismissed before parsing so it closes whatever the reply
                            // code is or whether parsing fails.
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            try {
                                // bytes() reads and consumes the body, so it can be read only
                                // once. The bytes are decoded with the platform default charset,
                                // which is UTF-8 on Android.
                                String str = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(str);
                                // get() throws JSONException when "code" is missing, which falls
                                // to the parse-error toast. toString() lets a numeric 2000 and a
                                // string "2000" both match the comparisons below.
                                String code = object.get("code").toString();
                                if ("2000".equals(code)) {
                                    // Everything in this block is best-effort. Any exception from
                                    // the event post, from building the cache object or from
                                    // starting the IM lookup is swallowed, so the delayed
                                    // navigation below still runs.
                                    try {
                                        // RefreshRedState is posted synchronously before the cache
                                        // write starts, so subscribers see the claimed state even
                                        // if the write later fails.
                                        RefreshRedState refreshRedState = new RefreshRedState();
                                        refreshRedState.setRedPacketId(redPacketId);
                                        refreshRedState.setState(1);
                                        EventBus.getDefault().post(refreshRedState);

                                        RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                        redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                        redPacketStateCache.setRedPacketId(redPacketId);
                                        redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                        redPacketStateCache.setRedPacketState(1); //已经被领取
                                        // The write runs on Realm's background thread and its
                                        // success callback runs back on this looper thread.
                                        // RefreshNickShow and RefreshMutiSendState are therefore
                                        // posted only after the claimed state is committed, so
                                        // listeners that read the cache see state 1.
                                        // copyToRealmOrUpdate replaces any row with the same
                                        // primary key, so opening the same packet twice still
                                        // leaves one row. A failed write is dropped and neither
                                        // event is posted.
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
                                        // The stored chat message is fetched by msgId, not by the
                                        // uiMessage id used for the cache and the request. Its
                                        // content is flipped to state "1" and posted on the Rong
                                        // event bus so the chat bubble redraws. A null result, any
                                        // other content type, or a lookup error leaves the bubble
                                        // unchanged.
                                        RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message message) {
                                                if (message != null && message.getContent() instanceof RedPacketMsgSend) {
                                                    // This local shadows the RedPacketMsgSend field.
                                                    // Only the fetched message content changes state
                                                    // here, and the field keeps whatever state it had.
                                                    RedPacketMsgSend RedPacketMsgSend = (RedPacketMsgSend) message.getContent();
                                                    if (RedPacketMsgSend != null) {
                                                        RedPacketMsgSend.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                    } catch (Exception ex) {
                                    }
                                    // This runs 500 ms after the reply, on the main thread through
                                    // the open button's view. A private chat closes this popup and
                                    // opens the private detail screen directly. Any other
                                    // conversation type hands off to getRedPacketDet with the
                                    // RedPacketMsgSend field.
                                    redpacket_openbtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                dismiss();
                                                // redPacketState 3 and isOpen 1 are fixed for a
                                                // packet that was just opened. redPacketGetTime is
                                                // the local clock in epoch milliseconds as a string,
                                                // not a server time. The receiver's avatar and name
                                                // come from preferences and are empty if unset.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                        putExtra("redPacketId", redPacketId).
                                                        putExtra("redPacketUserAvatar", userAvatar).
                                                        putExtra("redPacketUserName", userName).
                                                        putExtra("redPacketMoney", redPacketMoney).
                                                        putExtra("redPacketRemark", redPacketRemark).
                                                        putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", "")).
                                                        putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", "")).
                                                        putExtra("redPacketGetTime", "" + System.currentTimeMillis()).
                                                        putExtra("redPacketState", 3).putExtra("isOpen", 1).putExtra("payType", redType));

                                                // Passing 0 and 0 suppresses the transition
                                                // animation so the detail screen replaces the popup
                                                // without a visible slide. It applies only when the
                                                // popup was built with an Activity.
                                                if (mContext instanceof Activity) {
                                                    Activity activity = (Activity) mContext;
                                                    if (activity != null)
                                                        activity.overridePendingTransition(0, 0);
                                                }

                                            } else {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                // The detail lookup in this branch is passed the
                                                // field's message content, not the one fetched from
                                                // the IM store above.
                                                getRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                                            }
                                        }
                                    }, 500);
                                } else if ("2001".equals(code)) {
                                    // 2001 opens a confirmation popup. Confirming opens the wallet
                                    // screen that matches the pay type, and cancelling does
                                    // nothing, so the packet stays unopened and can be tapped
                                    // again.
                                    if (redType.equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, MineWalletNewActivity.class);
                                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        // mContext must be an Activity. These casts, like those in
                                        // the toasts, throw ClassCastException for any other
                                        // Context.
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup((Activity) mContext, clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup((Activity) mContext, clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else if ("2004".equals(code)) {
                                    // 2004 turns the popup into the sold-out state. The open
                                    // button is hidden and stays hidden for the rest of this
                                    // popup's life.
                                    redpacket_remark.setText("手慢了，红包派完了");
                                    redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    redpacket_openbtn.setVisibility(View.GONE);

                                    // When redPacketType is 2, the bottom button is always shown
                                    // and the tip hidden. For any other type, only the sender sees
                                    // the bottom button, and everyone sees the tip.
                                    if (redPacketType == 2) {
                                        redpacket_bottomtip.setVisibility(View.GONE);
                                        redpacket_bottombtn.setVisibility(View.VISIBLE);
                                    } else {
                                        // The RedPacketMsgSend field must be set before a 2004
                                        // reply arrives. A null field throws here, and the
                                        // surrounding catch covers only JSONException and
                                        // IOException.
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", "")))
                                            redpacket_bottombtn.setVisibility(View.VISIBLE);
                                        else
                                            redpacket_bottombtn.setVisibility(View.GONE);
                                        redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // For any other code the server's "message" text is shown. If
                                    // "message" is missing, get() throws and the parse-error toast
                                    // is shown instead.
                                    stopAnim();
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                stopAnim();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                            // The open button is made clickable again after every parsed reply,
                            // including success, 2001 and 2004. Only the generic-code and
                            // parse-error paths also call stopAnim.
                            redpacket_openbtn.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            redpacket_openbtn.setClickable(true);
                            stopAnim();
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (redType.equals("2") || redType.equals("3") || redType.equals("4")) {
            // This endpoint takes the uiMessage id as a string in place of redType. For example, a
            // message id of 42 is sent as "42".
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    postGetRedByXs(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, uiMessage.getMessageId() + "").
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            try {
                                String str = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(str);
                                String code = object.get("code").toString();
                                if ("2000".equals(code)) {
                                    try {
                                        RefreshRedState refreshRedState = new RefreshRedState();
                                        refreshRedState.setRedPacketId(redPacketId);
                                        refreshRedState.setState(1);
                                        EventBus.getDefault().post(refreshRedState);

                                        RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                        redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                        redPacketStateCache.setRedPacketId(redPacketId);
                                        redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                        redPacketStateCache.setRedPacketState(1); //已经被领取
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
                                        RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message message) {
                                                if (message != null && message.getContent() instanceof RedPacketMsgSend) {
                                                    RedPacketMsgSend RedPacketMsgSend = (RedPacketMsgSend) message.getContent();
                                                    if (RedPacketMsgSend != null) {
                                                        RedPacketMsgSend.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                    } catch (Exception ex) {

                                    }
                                    redpacket_openbtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                dismiss();
                                                // This sends the same extras as the ByAli branch, so
                                                // the keys must stay in step with it.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                        putExtra("redPacketId", redPacketId).
                                                        putExtra("redPacketUserAvatar", userAvatar).
                                                        putExtra("redPacketUserName", userName).
                                                        putExtra("redPacketMoney", redPacketMoney).
                                                        putExtra("redPacketRemark", redPacketRemark).
                                                        putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", "")).
                                                        putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", "")).
                                                        putExtra("redPacketGetTime", "" + System.currentTimeMillis()).
                                                        putExtra("redPacketState", 3).putExtra("isOpen", 1).putExtra("payType", redType));

                                                if (mContext instanceof Activity) {
                                                    Activity activity = (Activity) mContext;
                                                    if (activity != null)
                                                        activity.overridePendingTransition(0, 0);
                                                }

                                            } else {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                getRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                                            }
                                        }
                                    }, 500);
                                } else if ("2004".equals(code)) {
                                    redpacket_remark.setText("手慢了，红包派完了");
                                    redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    redpacket_openbtn.setVisibility(View.GONE);

                                    if (redPacketType == 2) {
                                        redpacket_bottomtip.setVisibility(View.GONE);
                                        redpacket_bottombtn.setVisibility(View.VISIBLE);
                                    } else {
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", "")))
                                            redpacket_bottombtn.setVisibility(View.VISIBLE);
                                        else
                                            redpacket_bottombtn.setVisibility(View.GONE);
                                        redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    stopAnim();
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                stopAnim();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                            redpacket_openbtn.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            redpacket_openbtn.setClickable(true);
                            stopAnim();
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // This request also carries the current user's nick name, the sender's userName and
            // the uiMessage id as a string. The last argument is always an empty string.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                    postOpenRedPacket(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId,
                            PreferencesUtils.getString(mContext, "nick_name", ""),
                            userName,
                            uiMessage.getMessageId() + "",
                            "").
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            try {
                                String str = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(str);
                                String code = object.get("code").toString();
                                if ("2000".equals(code)) {
                                    try {
                                        RefreshRedState refreshRedState = new RefreshRedState();
                                        refreshRedState.setRedPacketId(redPacketId);
                                        refreshRedState.setState(1);
                                        EventBus.getDefault().post(refreshRedState);

                                        RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                        redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                        redPacketStateCache.setRedPacketId(redPacketId);
                                        redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                        redPacketStateCache.setRedPacketState(1); //已经被领取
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
                                        RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message message) {
                                                if (message != null && message.getContent() instanceof RedPacketMsgSend) {
                                                    RedPacketMsgSend RedPacketMsgSend = (RedPacketMsgSend) message.getContent();
                                                    if (RedPacketMsgSend != null) {
                                                        RedPacketMsgSend.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                    } catch (Exception ex) {
                                    }
                                    redpacket_openbtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                dismiss();
                                                // This sends the same extras as the ByAli branch, so
                                                // the keys must stay in step with it.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                        putExtra("redPacketId", redPacketId).
                                                        putExtra("redPacketUserAvatar", userAvatar).
                                                        putExtra("redPacketUserName", userName).
                                                        putExtra("redPacketMoney", redPacketMoney).
                                                        putExtra("redPacketRemark", redPacketRemark).
                                                        putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", "")).
                                                        putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", "")).
                                                        putExtra("redPacketGetTime", "" + System.currentTimeMillis()).
                                                        putExtra("redPacketState", 3).putExtra("isOpen", 1).putExtra("payType", redType));

                                                if (mContext instanceof Activity) {
                                                    Activity activity = (Activity) mContext;
                                                    if (activity != null)
                                                        activity.overridePendingTransition(0, 0);
                                                }

                                            } else {
                                                if (loadingPopup != null)
                                                    loadingPopup.dismiss();
                                                getRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                                            }
                                        }
                                    }, 500);
                                } else if ("2001".equals(code)) {
                                    if (redType.equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, MineWalletNewActivity.class);
                                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup((Activity) mContext, clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup((Activity) mContext, clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else if ("2004".equals(code)) {
                                    redpacket_remark.setText("手慢了，红包派完了");
                                    redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    redpacket_openbtn.setVisibility(View.GONE);

                                    if (redPacketType == 2) {
                                        redpacket_bottomtip.setVisibility(View.GONE);
                                        redpacket_bottombtn.setVisibility(View.VISIBLE);
                                    } else {
                                        if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", "")))
                                            redpacket_bottombtn.setVisibility(View.VISIBLE);
                                        else
                                            redpacket_bottombtn.setVisibility(View.GONE);
                                        redpacket_bottomtip.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    stopAnim();
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                stopAnim();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                            redpacket_openbtn.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            redpacket_openbtn.setClickable(true);
                            stopAnim();
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * These are read when the detail intent is built. If they were never set, they go through as
     * null extras.
     */
    private String redPacketRemark, userAvatar, userName;

}
