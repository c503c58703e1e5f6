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
     * mFrameAnimation is never cleared, so each popup instance can only be opened once.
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

}
