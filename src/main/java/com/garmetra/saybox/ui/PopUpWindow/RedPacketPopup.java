package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.ui.anim.FrameAnimation;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import android.app.Activity;
import android.content.Intent;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshRedState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.ToastUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.widget.Toast;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import io.reactivex.Observable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

/**
 * Red packet popup. Sets up the popup views, binds the sender and receiver details,
 * and starts the open animation.
 */
public class RedPacketPopup extends CenterPopupView {
    private Context mContext;
    private String redPacketId;
    private String userId;
    private String userAvatar;
    private String userName;
    private String redPacketRemark;
    private String redPacketExpireTime;
    private String redPacketMoney = "0";
    private BasePopupView loadingPopup;
    private int redPacketState = 0;
    private TextView redpacket_remark;
    private TextView redpacket_bottomtip;
    private ImageView redpacket_openbtn;
    private LinearLayout redpacket_bottombtn;
    private int msgId = 0;
    private RedPacketMsgSend RedPacketMsgSend;
    private int[] mImgResIds = {R.mipmap.icon_opne_redbag1, R.mipmap.icon_opne_redbag2, R.mipmap.icon_opne_redbag3, R.mipmap.icon_opne_redbag4, R.mipmap.icon_opne_redbag5, R.mipmap.icon_opne_redbag6, R.mipmap.icon_opne_redbag7, R.mipmap.icon_opne_redbag8, R.mipmap.icon_opne_redbag9, R.mipmap.icon_opne_redbag10, R.mipmap.icon_opne_redbag11};
    private FrameAnimation mFrameAnimation;
    private UIMessage uiMessage;
    private int redPacketType = 0;
    private String style = "style2";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";
    private String redType = "1";
    private String receiveType = "1";
    private String toUserName = "";
    private int isCanReceive = 0;
    public RedPacketPopup(Context context, String redPacketId, String userId, String userAvatar, String userName, String redPacketRemark, String redPacketMoney, int redPacketState, String redPacketExpireTime, int msgId, RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage, int redPacketType, String redType, String receiveType, String toUserName, int isCanReceive) {
        super(context);
        this.mContext = context;
        this.redPacketId = redPacketId;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.redPacketRemark = redPacketRemark;
        this.redPacketMoney = redPacketMoney;
        this.redPacketState = redPacketState;
        this.redPacketExpireTime = redPacketExpireTime;
        this.msgId = msgId;
        this.RedPacketMsgSend = RedPacketMsgSend;
        this.uiMessage = uiMessage;
        this.redPacketType = redPacketType;
        this.redType = redType;
        this.receiveType = receiveType;
        this.toUserName = toUserName;
        this.isCanReceive = isCanReceive;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LogUtil.showLog("receiveType:" + this.receiveType);

        // The loading popup is built once here, and it ignores outside touches but can be
        // dismissed with back.
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                .asLoading("正在加载中");


        ImageView redpacket_useravatar = findViewById(R.id.redpacket_useravatar);
        TextView redpacket_username = findViewById(R.id.redpacket_username);
        redpacket_remark = findViewById(R.id.redpacket_remark);
        redpacket_bottomtip = findViewById(R.id.redpacket_bottomtip);
        redpacket_openbtn = findViewById(R.id.redpacket_openbtn);
        ImageView redpacket_cancelbtn = findViewById(R.id.redpacket_cancelbtn);
        redpacket_bottombtn = findViewById(R.id.redpacket_bottombtn);
        TextView receive_username = findViewById(R.id.receive_username);

        Glide.with(mContext).load(userAvatar).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(redpacket_useravatar);

        redpacket_username.setText(userName + "的红包");
        // redPacketState selects the layout: 2 is expired, 1 is already received, 3 is all
        // claimed, and any other value leaves the packet openable.
        if (redPacketState == 2) {
            redpacket_remark.setText("红包已于" + redPacketExpireTime + "过期");
            redpacket_bottomtip.setVisibility(GONE);
            redpacket_openbtn.setVisibility(GONE);
            // For redPacketType 2, an expired packet still offers the details button to everyone,
            // not only to the sender.
            if (redPacketType == 2) {
                redpacket_bottombtn.setVisibility(VISIBLE);
            } else {
                redpacket_bottombtn.setVisibility(GONE);
            }
        } else if (redPacketState == 1) {
            redpacket_remark.setText("红包已被领取");
            redpacket_bottomtip.setVisibility(GONE);
            redpacket_openbtn.setVisibility(GONE);

            // Only the sender, matched against the stored "user_id", gets the details button once
            // the packet is received.
            if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                redpacket_bottombtn.setVisibility(VISIBLE);
            } else {
                redpacket_bottombtn.setVisibility(GONE);
            }
        } else if (redPacketState == 3) {
            redpacket_remark.setText("手慢了，红包派完了");
            redpacket_bottomtip.setVisibility(VISIBLE);
            redpacket_openbtn.setVisibility(GONE);

            // When all shares are claimed, the tip and the details button are mutually exclusive.
            // Type 2 and the sender see details, and everyone else sees the tip.
            if (redPacketType == 2) {
                redpacket_bottomtip.setVisibility(GONE);
                redpacket_bottombtn.setVisibility(VISIBLE);
            } else {
                if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                    redpacket_bottomtip.setVisibility(GONE);
                    redpacket_bottombtn.setVisibility(VISIBLE);
                } else {
                    redpacket_bottombtn.setVisibility(GONE);
                    redpacket_bottomtip.setVisibility(VISIBLE);
                }
            }

        } else {
            redpacket_bottomtip.setVisibility(GONE);

            // In the open state the details button again depends only on whether the current user
            // sent the packet.
            if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                redpacket_bottombtn.setVisibility(VISIBLE);
            } else {
                redpacket_bottombtn.setVisibility(GONE);
            }

            // A sender of a type 1 packet can open it only when receiveType is "2". With any other
            // receiveType the open button is hidden for the sender.
            if(redPacketType == 1 && RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                if (receiveType.equals("2")) {
                    redpacket_openbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clickability is turned off before the guard, so later taps do
                            // nothing. Once startAnim has set mFrameAnimation, the guard also
                            // stops a second open request.
                            redpacket_openbtn.setClickable(false);
                            if (null != mFrameAnimation) {
                                return;
                            }
                            startAnim();
                        }
                    });
                    redpacket_openbtn.setVisibility(VISIBLE);

                    if (receiveType.equals("2")) {
                        redpacket_remark.setVisibility(GONE);
                        receive_username.setText(toUserName);
                        receive_username.setVisibility(VISIBLE);
                    } else {
                        receive_username.setVisibility(GONE);
                        redpacket_remark.setVisibility(VISIBLE);
                    }
                } else {
                    redpacket_openbtn.setVisibility(GONE);

                    if (receiveType.equals("2")) {
                        redpacket_remark.setVisibility(GONE);
                        receive_username.setText(toUserName);
                        receive_username.setVisibility(VISIBLE);
                    } else {
                        receive_username.setVisibility(GONE);
                        redpacket_remark.setVisibility(VISIBLE);
                    }
                }
            } else {
                if (receiveType.equals("2")) {
                    // For receiveType "2", only isCanReceive == 1 shows the open button. Otherwise
                    // the popup shows toUserName in place of the remark.
                    if(isCanReceive == 1){
                        receive_username.setVisibility(GONE);
                        redpacket_remark.setVisibility(VISIBLE);

                        redpacket_openbtn.setVisibility(VISIBLE);
                        redpacket_openbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                redpacket_openbtn.setClickable(false);
                                if (null != mFrameAnimation) {
                                    return;
                                }
                                startAnim();
                            }
                        });
                    } else {
                        redpacket_openbtn.setVisibility(GONE);
                        redpacket_remark.setVisibility(GONE);
                        receive_username.setText(toUserName);
                        receive_username.setVisibility(VISIBLE);
                    }

                } else {
                    receive_username.setVisibility(GONE);
                    redpacket_remark.setVisibility(VISIBLE);

                    redpacket_openbtn.setVisibility(VISIBLE);
                    redpacket_openbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redpacket_openbtn.setClickable(false);
                            if (null != mFrameAnimation) {
                                return;
                            }
                            startAnim();
                        }
                    });
                }
            }

            // The remark text is set after the branches even where the remark view was hidden, so
            // showing it later needs no extra setText.
            redpacket_remark.setText(redPacketRemark);
        }

        // redType "1" loads details through getRedPacketDet. Any other value uses
        // getAlGrRedPacketDet.
        redpacket_bottombtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(redType.equals("1")){
                    getRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                } else {
                    getAlGrRedPacketDet(mContext, redPacketId, RedPacketMsgSend, uiMessage);
                }
            }
        });

        redpacket_cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * This plays the opening frames on the open button and sends the matching open request.
     * mFrameAnimation stays set until stopAnim clears it after a refused or failed open, so only
     * one open request runs at a time.
     */
    public void startAnim() {
        // If the button view is missing, nothing is created and no open request is sent.
        if (null == redpacket_openbtn) return;
        // Frames are taken in array order from mImgResIds, icon_opne_redbag1 through
        // icon_opne_redbag11.
        mFrameAnimation = new FrameAnimation(redpacket_openbtn, mImgResIds, 100, true);
        mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The listener can fire after the popup is gone, so the button reference is
                // checked before the background is reset.
                if (null == redpacket_openbtn) {
                    return;
                }
                // Ending or pausing both restore the static open-button image, so the button never
                // stays on an intermediate frame.
                redpacket_openbtn.setBackgroundResource(R.mipmap.btn_open_redbag);
            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationPause() {
                if (null == redpacket_openbtn) {
                    return;
                }
                redpacket_openbtn.setBackgroundResource(R.mipmap.btn_open_redbag);
            }
        });
        if (null == redpacket_openbtn) {
            return;
        }

        // The open request depends on redType and, when redType is not "1", on the conversation
        // type: group conversations use postOpenAlGrRedPacket and all others use
        // postOpenAlRedPacket.
        if(redType.equals("1")){
            postOpenRedPacket();
        } else {
            if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                postOpenAlGrRedPacket();
            } else {
                postOpenAlRedPacket();
            }
        }
    }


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
                                        final Realm stateRealm = Realm.getDefaultInstance();
                                        stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                stateRealm.close();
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
                                    stopAnim();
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
                            // including success, 2001 and 2004. The 2001, generic-code and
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
                                        final Realm stateRealm = Realm.getDefaultInstance();
                                        stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                stateRealm.close();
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
                                        final Realm stateRealm = Realm.getDefaultInstance();
                                        stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                stateRealm.close();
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
                                    stopAnim();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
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
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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

                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                    if (timeExpire.getYear() == currentDate.getYear() && timeExpire.getMonth() == currentDate.getMonth() && timeExpire.getDate() == currentDate.getDate()) {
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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

                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                    if (timeExpire.getYear() == currentDate.getYear() && timeExpire.getMonth() == currentDate.getMonth() && timeExpire.getDate() == currentDate.getDate()) {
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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

                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                    if (timeExpire.getYear() == currentDate.getYear() && timeExpire.getMonth() == currentDate.getMonth() && timeExpire.getDate() == currentDate.getDate()) {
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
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
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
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
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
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
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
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
                                    String getMoney_all = "" + (bean.getData().getTotalFee() / 100);
                                    // True only when exactly one digit follows the decimal point,
                                    // which is the one case that needs padding to two places.
                                    boolean containsPo_all = ("" + (bean.getData().getTotalFee() / 100f)).contains(".") &&
                                            ("" + (bean.getData().getTotalFee() / 100f)).indexOf(".") == ("" + (bean.getData().getTotalFee() / 100f)).length() - 2;
                                    if (containsPo_all) {
                                        getMoney_all = getMoney_all + "0";
                                    }

                                    // Applies the same two-decimal padding to getMyAmount; the
                                    // result is sent as redPacketMeGetMoney.
                                    String getMyMoney_all = "" + (bean.getData().getMyAmount() / 100);
                                    boolean containsPo_You = ("" + (bean.getData().getMyAmount() / 100f)).contains(".") &&
                                            ("" + (bean.getData().getMyAmount() / 100f)).indexOf(".") == ("" + (bean.getData().getMyAmount() / 100f)).length() - 2;
                                    if (containsPo_You) {
                                        getMyMoney_all = getMyMoney_all + "0";
                                    }

                                    // Applies the same padding to getAmount; the result is sent as
                                    // getMoney to the group detail pages.
                                    String getMoney_You = "" + (bean.getData().getAmount() / 100);
                                    boolean containsPo_getMyMoney_all = ("" + (bean.getData().getAmount() / 100f)).contains(".") &&
                                            ("" + (bean.getData().getAmount() / 100f)).indexOf(".") == ("" + (bean.getData().getAmount() / 100f)).length() - 2;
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync((realm -> {
                                                // copyToRealmOrUpdate replaces a stored row with the
                                                // same primary key instead of failing on a
                                                // duplicate, so opening the same packet again
                                                // overwrites its cached state.
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();

                                            }, (Realm.Transaction.OnError) error -> {
                                                stateRealm.close();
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync((realm -> {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();

                                            }, (Realm.Transaction.OnError) error -> {
                                                stateRealm.close();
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync((realm -> {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }), () -> {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();

                                            }, (Realm.Transaction.OnError) error -> {
                                                stateRealm.close();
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
                                                if (assignDate.getYear() == nowDate.getYear() && assignDate.getMonth() == nowDate.getMonth() && assignDate.getDate() == nowDate.getDate()) {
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync((realm -> {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }), () -> {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();

                                                }, (Realm.Transaction.OnError) error -> {
                                                    stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync((realm -> {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }), () -> {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();

                                                }, (Realm.Transaction.OnError) error -> {
                                                    stateRealm.close();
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();

                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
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
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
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
                                                // the current device time. This test compares their
                                                // year, month and day of the month. The two remaining
                                                // branches format the
                                                // same way. Both formats use the default locale and
                                                // time zone.
                                                if (nowTimeDate.getYear() == gmtTimeDate.getYear() && nowTimeDate.getMonth() == gmtTimeDate.getMonth() && nowTimeDate.getDate() == gmtTimeDate.getDate()) {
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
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

    /**
     * Writes to the process-wide SDK singleton, so these settings outlive this popup.
     * getWalletPay() must be non-null here, since its result is dereferenced.
     */
    public void setupSdk() {
        IntegrationConfigSingleton.getInstance().setWalletThemeStyle(IntegrationHomeStyle.type_2);  //设置首页布局
        IntegrationConfigSingleton.getInstance().setKeyRandom(false);     //  false 正常键盘
        IntegrationConfigSingleton.getInstance().getWalletPay().setDebug(false);
        //        关闭debug


        IntegrationConfigSingleton.getInstance().setHomeBGColor(homeBgColor);         //设置首页背景色
        IntegrationConfigSingleton.getInstance().setToolbarBGColor(titleBgColor);     //设置标题栏背景色
        IntegrationConfigSingleton.getInstance().setToolbarTextColor(titleTextColor); //设置标题颜色


        IntegrationConfigSingleton.getInstance().setButtonBGColor(buttonBgColor);          //设置按钮颜色
        IntegrationConfigSingleton.getInstance().setButtonTextColor(buttonTextColor);        //设置按钮文字颜色
    }

    //查询新钱包是否已开通
    private void justifyNewWalletIsOpened() {
        // Every onNext path dismisses this before parsing, so a parse failure still clears it.
        if (loadingPopup != null) loadingPopup.show();
        // Request runs on io. Callbacks come back on the main thread because they show popups and
        // toasts and start activities.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅时
                    }

                    @Override
                    public void onNext(ResponseBody responseBody1) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String responseBody = new String(responseBody1.bytes());
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // A missing "code" throws JSONException. The catch below swallows it,
                            // so the user sees nothing.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo info = new Gson().fromJson(responseBody, MineWalletInfo.class);
                                // A null or empty wallet id ends here silently, with nothing saved
                                // or shown.
                                if (info.getWalletId() != null && !info.getWalletId().equals("")) {
                                    PreferencesUtils.putString(mContext, "wallet_sxyid", info.getWalletId());
                                    String merchant = "YOUR_MERCHANT_ID";
                                    String sxyid = info.getWalletId();
                                    String token = "";
                                    // Order kept: destroy the old wallet instance, apply styling,
                                    // init with the new id, then evoke. A re-init then never
                                    // reuses the previous instance's state.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }

                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig(merchant, sxyid, token);
                                    // Throws ClassCastException if mContext is not an Activity.
                                    IntegrationConfigSingleton.getInstance().evokeOpenWallet((Activity) mContext, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            // The outcome is only logged; no UI reacts to status.
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });

                                }
                            } else if ("2001".equals(code)) {  //未绑定支付宝-(客户端提示用户绑定支付宝)
                                // Code 2001 is handled here.
                                if (redType.equals("1")) { //支付宝钱包
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void cancel() {
                                        }

                                        @Override
                                        public void sure() {
                                            String merchant = "YOUR_MERCHANT_ID";
                                            Intent intent = new Intent(mContext, MineWalletNewActivity.class);
                                            intent.putExtra("merchant", merchant);
                                            mContext.startActivity(intent);
                                        }
                                    };
                                    // Only the back button closes the prompt; touching outside
                                    // does not.
                                    new XPopup.Builder((Activity) mContext)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup((Activity) mContext, listener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                            .show();
                                } else {
                                    String merchant = "YOUR_MERCHANT_ID";
                                    Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                    intent.putExtra("merchant", merchant);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // Any other code shows the server message. A missing "message" key
                                // throws JSONException, which is caught silently.
                                ToastUtil.showCenterConnerBlackToast(mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException |IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求过程中出现异常时调用，并通过参数 e 传递异常信息。
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        //当 Observable 的操作完成时调用
                    }
                });
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_redpacket;
    }

    //停止动画
    public void stopAnim() {
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }

    @Override
    public void dismiss() {
        // Also stops the animation and closes the loading popup, so neither outlives the dialog.
        super.dismiss();
        stopAnim();
        if (loadingPopup != null) loadingPopup.dismiss();


    }
}
