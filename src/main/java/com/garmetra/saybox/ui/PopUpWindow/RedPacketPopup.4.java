package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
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
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Center popup for opening a red packet. The two request methods differ only in the endpoint
 * called and the detail method used for non-private chats. Both share the same success handling.
 */
public class RedPacketPopup extends CenterPopupView {
    private Context mContext;
    private BasePopupView loadingPopup;

    /**
     * Passed unchanged to the detail screen as "payType". It stays "1" unless it is set elsewhere.
     */
    private String redType = "1";
    private String redPacketId;

    private ImageView redpacket_openbtn;

    /**
     * Passed to the detail screen as "redPacketMoney". It stays "0" unless it is set.
     */
    private String redPacketMoney = "0";
    private String userAvatar;
    private String userName;
    private String redPacketRemark;

    /**
     * Used only for the RongIMClient message lookup after a successful receive.
     */
    private int msgId = 0;
    private UIMessage uiMessage;
    private RedPacketMsgSend RedPacketMsgSend;

    /**
     * uiMessage must be non-null before this is called, because its message id is read while the
     * request is built.
     */
    private void postOpenAlGrRedPacket() {
        // The call runs on the io scheduler and the callbacks run on the main thread, so the views
        // and popups below can be touched directly.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postReceiveGrRedPacket(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, uiMessage.getMessageId() + "")
                .subscribeOn(Schedulers.io())//call在io线程
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed first, so the loading popup closes whatever the response
                        // holds.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //请求成功
                        byte[] bytes;
                        try {
                            bytes = rb.bytes();
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String jsonString = new String(bytes);
                            JSONObject jsonObj = new JSONObject(jsonString);
                            // Success is only the string "2000", so a numeric or a string "code"
                            // both match. If "code" is missing, get() throws JSONException and the
                            // parse-error toast is shown instead.
                            if ("2000".equals(jsonObj.get("code").toString())) {
                                //领取成功 可以点击
                                try {
                                    // Each local update sits inside this try, and its catch
                                    // swallows every exception, so a failure here never stops the
                                    // delayed navigation below.
                                    RefreshRedState refreshRedState = new RefreshRedState();
                                    refreshRedState.setRedPacketId(redPacketId);
                                    refreshRedState.setState(1);
                                    EventBus.getDefault().post(refreshRedState);
                                    //本地红包状态存储
                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(redPacketId);
                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                    redPacketStateCache.setRedPacketState(1);
                                    // The write commits off the main thread, so the navigation
                                    // scheduled below can run before the cache row exists.
                                    // copyToRealmOrUpdate replaces the row with the same primary
                                    // key, so opening the same packet again does not add a
                                    // duplicate.
                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        // Posted only after the commit, so listeners that read the
                                        // cache see state 1. A failed write posts nothing, because
                                        // the error callback is empty.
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
                                    // Looks up the stored message by msgId, not by
                                    // uiMessage.getMessageId() as the cache does. If the message
                                    // is null or not a RedPacketMsgSend, nothing is updated.
                                    RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            if (message != null) {
                                                if (message.getContent() instanceof RedPacketMsgSend) {
                                                    RedPacketMsgSend content = (RedPacketMsgSend) message.getContent();
                                                    if (content != null) {
                                                        content.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(content);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                } catch (Exception e) {

                                }
                                // Posted on the button's handler, so it runs on the main thread
                                // 500 ms after a successful response. It is scheduled only on
                                // success.
                                redpacket_openbtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For a private conversation, this popup is closed and the
                                        // detail screen opens directly. Every other conversation
                                        // type goes through the detail request below.
                                        if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            dismiss();
                                            // The receiver's avatar and name come from
                                            // preferences. The receive time is the current epoch
                                            // milliseconds as a string. The screen opens with
                                            // redPacketState 3 and isOpen 1.
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", userAvatar)
                                                    .putExtra("redPacketUserName", userName)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", redPacketRemark)
                                                    .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                    .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                    .putExtra("redPacketGetTime", System.currentTimeMillis() + "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("isOpen", 1)
                                                    .putExtra("payType", redType)
                                            );
                                            // The transition is turned off only when mContext is
                                            // an Activity. The toasts in this class, however, cast
                                            // mContext to Activity without a check, so it must be
                                            // an Activity on those paths.
                                            if (mContext instanceof Activity) {
                                                Activity activity = (Activity) mContext;
                                                if (activity != null) {
                                                    activity.overridePendingTransition(0, 0);
                                                }
                                            }
                                        } else {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            // Dismisses loading before the detail request. This
                                            // popup itself is not dismissed here.
                                            getAlGrRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                                        }
                                    }
                                }, 500);
                            } else {
                                // Here the server answered but refused. If "message" is missing,
                                // get() throws and the outer catch shows the parse-error toast
                                // instead.
                                stopAnim();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Covers a failed body read and malformed JSON. stopAnim may already
                            // have run in the refusal branch before this point.
                            stopAnim();
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                        // Runs on every onNext path, including success, right away and not after
                        // the 500 ms delay, so the button can be tapped again once the response is
                        // handled.
                        redpacket_openbtn.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        redpacket_openbtn.setClickable(true);
                        stopAnim();
                        // e.toString() puts the exception class name before its message in the
                        // toast.
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as postOpenAlGrRedPacket, but it calls postReceiveRedPacket with an extra trailing
     * argument of 2. Non-private chats use getAlRedPacketDet.
     */
    private void postOpenAlRedPacket() {
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postReceiveRedPacket(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, uiMessage.getMessageId() + "", 2)
                .subscribeOn(Schedulers.io())//call在io线程
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //请求成功
                        byte[] bytes;
                        try {
                            bytes = rb.bytes();
                            String jsonString = new String(bytes);
                            JSONObject jsonObj = new JSONObject(jsonString);
                            // The "2000" check and the missing-field behaviour are the same as in
                            // postOpenAlGrRedPacket.
                            if ("2000".equals(jsonObj.get("code").toString())) {
                                //领取成功 可以点击
                                try {
                                    RefreshRedState refreshRedState = new RefreshRedState();
                                    refreshRedState.setRedPacketId(redPacketId);
                                    refreshRedState.setState(1);
                                    EventBus.getDefault().post(refreshRedState);
                                    //本地红包状态存储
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
                                    RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            if (message != null) {
                                                if (message.getContent() instanceof RedPacketMsgSend) {
                                                    RedPacketMsgSend content = (RedPacketMsgSend) message.getContent();
                                                    if (content != null) {
                                                        content.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(content);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                } catch (Exception e) {

                                }

                                // Runs 500 ms after success on the main thread, as in
                                // postOpenAlGrRedPacket.
                                redpacket_openbtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            dismiss();
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", userAvatar)
                                                    .putExtra("redPacketUserName", userName)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", redPacketRemark)
                                                    .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                    .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                    .putExtra("redPacketGetTime", System.currentTimeMillis() + "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("isOpen", 1)
                                                    .putExtra("payType", redType)
                                            );
                                            if (mContext instanceof Activity) {
                                                Activity activity = (Activity) mContext;
                                                if (activity != null) {
                                                    activity.overridePendingTransition(0, 0);
                                                }
                                            }
                                        } else {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            getAlRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                                        }
                                    }
                                }, 500);
                            } else {
                                stopAnim();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            stopAnim();
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                        // Re-enables the button on every onNext path, immediately.
                        redpacket_openbtn.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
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
