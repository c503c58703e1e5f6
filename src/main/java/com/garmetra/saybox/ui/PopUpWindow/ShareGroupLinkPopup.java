/*
 * Bottom sheet that shares a group link as plain text, either to WeChat friends or Moments through
 * Umeng ShareAction, or to an in-app contact by opening ShareMsgInfoActivity. The WeChat options
 * are hidden when CommonUtils.isWeixinAvilible returns false. Each share button first dismisses
 * the sheet and records an event through UmengUtils.share. WeChat results come back as toasts
 * through shareListener. The in-app path hands the message over through the static
 * GlobalBaseValue.message rather than through the Intent.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ShareGroupLinkPopup extends BottomPopupView {

    private Activity mActivity;
    private Context mContext;

    /**
     * The text sent on every path; the WeChat paths send it unchanged through withText.
     */
    private String linkTxt="";
    private String groupAvatar="";
    private String groupName="";
    private String groupNumber="";

    private BasePopupView loadingPopup;

    public ShareGroupLinkPopup(Context context, Activity mActivity, String linkTxt,String groupAvatar,String groupName,String groupNumber) {
        super(context);
        this.mContext=context;
        this.mActivity=mActivity;
        this.linkTxt=linkTxt;
        this.groupAvatar=groupAvatar;
        this.groupName=groupName;
        this.groupNumber=groupNumber;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup= new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        LinearLayout share_wechat=(LinearLayout)findViewById(R.id.share_wechat);
        LinearLayout share_circle=(LinearLayout)findViewById(R.id.share_circle);
        LinearLayout share_friends=(LinearLayout) findViewById(R.id.share_friends);
        TextView cancle=(TextView)findViewById(R.id.userhome_mancancel);

        // Only visibility changes here; the click listeners are still attached below.
        if (!CommonUtils.isWeixinAvilible(mActivity)){
            share_wechat.setVisibility(GONE);
            share_circle.setVisibility(GONE);
        }

        share_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UmengUtils.share("群链接","微信好友");
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(linkTxt)
                        .setCallback(shareListener).share();
            }
        });

        share_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UmengUtils.share("群链接","朋友圈");
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(linkTxt)
                        .setCallback(shareListener).share();
            }
        });

        share_friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UmengUtils.share("群链接","说盒好友");
                // The link becomes the content of a Rong TextMessage, which is wrapped in a
                // Message.
                TextMessage textMessage = TextMessage.obtain(linkTxt);
                textMessage.setContent(linkTxt);
                // The message is stored in a static field before the activity starts, so it is
                // already in place when the new screen opens. It is set even when no current
                // activity exists.
                GlobalBaseValue.message = Message.obtain("", null, textMessage);
                // With no current activity, nothing is opened.
                if(AppManager.AppManager.currentActivity()!=null){
                    Intent intentShare = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                    intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppManager.AppManager.currentActivity().startActivity(intentShare);
                    // The new screen slides up while the current screen holds in place.
                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                }
            }
        });

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_sharegroupqrcode;
    }

    /**
     * Reports finished, failed or cancelled WeChat shares only; the in-app path does not use it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity,1,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showCenterConnerBlackToast(mActivity,0,"分享失败:"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity,0,"分享已取消");
        }
    };
}
