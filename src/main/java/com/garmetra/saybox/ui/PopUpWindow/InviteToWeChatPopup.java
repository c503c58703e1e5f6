/*
 * Bottom sheet that shares an invitation link to WeChat chat or WeChat Moments through the UMeng
 * share SDK. The constructor stores the link URL and the activity, and onCreate wires the two
 * share rows and the cancel text. Each share row dismisses the sheet and builds the same web card
 * from the URL, plus the nick name and avatar stored in preferences. It then sends the card with
 * shareListener, whose callbacks toast the outcome.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InviteToWeChatPopup extends BottomPopupView {
    private Activity mActivity;
    private Context mContext;
    /**
     * Link used as the web card's target; the constructor replaces the empty default.
     */
    private String picurl = "";

    public InviteToWeChatPopup(Context context, Activity mActivity, String picurl) {
        super(context);
        mContext = context;
        this.mActivity = mActivity;
        this.picurl = picurl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout share_wechat = (LinearLayout) findViewById(R.id.share_wechat);
        LinearLayout share_circle = (LinearLayout) findViewById(R.id.share_circle);
        TextView userhome_mancancel = (TextView) findViewById(R.id.userhome_mancancel);
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The thumbnail comes from the avatar URL stored under user_avatar, or an empty
                // string if that key is absent. The title is the stored nick name followed by the
                // fixed text "invites you to become friends".
                UMWeb web = new UMWeb(picurl);
                web.setThumb(new UMImage(mContext, PreferencesUtils.getString(mActivity, "user_avatar", "")));  //缩略图
                web.setTitle(PreferencesUtils.getString(mActivity, "nick_name", "") + "邀请你成为好友");//标题
                web.setDescription("说盒，一款安全超私密的聊天软件");//描述
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UMWeb web = new UMWeb(picurl);
                web.setThumb(new UMImage(mContext, PreferencesUtils.getString(mActivity, "user_avatar", "")));  //缩略图
                web.setTitle(PreferencesUtils.getString(mActivity, "nick_name", "") + "邀请你成为好友");//标题
                web.setDescription("说盒，一款安全超私密的聊天软件");//描述
                // This differs from the chat row only in the platform, which is WeChat Moments.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        userhome_mancancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // onStart shows nothing; only the result, error and cancel callbacks show a toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error toast appends the throwable's message, which string concatenation renders
            // as "null" when there is none.
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享已取消");
        }
    };

    @Override
    protected int getImplLayoutId() {
        // The layout must contain share_wechat, share_circle and userhome_mancancel, which
        // onCreate looks up and casts.
        return R.layout.sheetdialog_shareqrcode;//bottompopupview写法
    }
}
