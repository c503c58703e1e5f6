/*
 * Shows a bottom sheet for inviting others to a group chat: it can share a web link to WeChat
 * Moments or a WeChat chat, copy that link, or copy a passphrase text. The constructor only stores
 * the group data, and onCreate later uses it to wire the buttons once the layout exists. The share
 * buttons hand a UMWeb to Umeng's ShareAction, which reports back through shareListener. The
 * passphrase button is shown only to the group owner and, after copying, offers to open WeChat
 * through the IWXAPI registered in onCreate.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @Description: 自定义BottomPopupView 分享群聊
 */


public class ShareGroupPopup extends BottomPopupView {
    /**
     * mContext serves resources, the clipboard, WeChat registration and the copy toasts; mActivity
     * is what ShareAction and the share-result toasts receive.
     */
    private Context mContext;
    private Activity mActivity;
    private String groupName;
    private String groupAvatar;
    private String groupId;
    private String groupSecret;
    /**
     * Only the value 1 shows the copy-passphrase button; any other value hides it.
     */
    private int isMaster = 0;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Stores values only; no views are looked up here because the layout is not yet inflated until
     * onCreate runs.
     */
    public ShareGroupPopup(Context context, Activity activity, String avatar, String name, String id, String secret,int isMaster) {
        super(context);
        mContext = context;
        mActivity = activity;
        groupAvatar = avatar;
        groupName = name;
        groupId = id;
        groupSecret = secret;
        this.isMaster = isMaster;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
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
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    //在这里初始化控件 设置监听
    @Override
    protected void onCreate() {
        super.onCreate();

        //注册到微信
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        api.registerApp(APP_ID);

        LinearLayout rl_share = findViewById(R.id.rl_share);
        LinearLayout rl_manage = findViewById(R.id.rl_manage);
        LinearLayout rl_achat = findViewById(R.id.share_achat);
        // The layout also holds a manage row and another share row that this popup does not use,
        // so both are hidden.
        rl_manage.setVisibility(View.GONE);
        rl_achat.setVisibility(View.GONE);

        LinearLayout rl2 = findViewById(R.id.share_circle);  //朋友圈
        LinearLayout rl3 = findViewById(R.id.share_wechat);  //微信
        LinearLayout rl4 = findViewById(R.id.share_copylink); //复制链接
        LinearLayout rl5 = findViewById(R.id.share_secret); //复制口令

        //只有群主显示复制口令按钮
        if (isMaster == 1) {
            rl5.setVisibility(View.VISIBLE);
        }else{
            rl5.setVisibility(View.GONE);
        }

        rl_share.setVisibility(View.VISIBLE);

        // Moments share. The thumbnail is the app logo when groupAvatar is null or empty,
        // otherwise the avatar string. The link is the base URL with groupId appended, e.g. id
        // "42" ends in "?id=42". The description starts with the stored nick_name, or nothing if
        // none is saved.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the share starts.
                dismiss();
                UMImage thumb;
                if (groupAvatar == null) {
                    thumb = new UMImage(mContext, R.mipmap.app_logo);
                } else if (!groupAvatar.equals("")) {
                    thumb = new UMImage(mContext, groupAvatar);
                } else {
                    thumb = new UMImage(mContext, R.mipmap.app_logo);
                }

                UMWeb web = new UMWeb("http://groupshare.example/homepage.html?id=" + groupId);
                web.setTitle("邀请你加入说盒群聊");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(PreferencesUtils.getString(mContext, "nick_name", "") + "邀请你加入说盒群聊" + groupName + "，点击加入群聊。");//描述


                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        // Same as the Moments handler, except the target platform is a WeChat chat.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UMImage thumb;
                if (groupAvatar == null) {
                    thumb = new UMImage(mContext, R.mipmap.app_logo);
                } else if (!groupAvatar.equals("")) {
                    thumb = new UMImage(mContext, groupAvatar);
                } else {
                    thumb = new UMImage(mContext, R.mipmap.app_logo);
                }

                UMWeb web = new UMWeb("http://groupshare.example/homepage.html?id=" + groupId);
                web.setTitle("邀请你加入说盒群聊");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(PreferencesUtils.getString(mContext, "nick_name", "") + "邀请你加入说盒群聊" + groupName + "，点击加入群聊。");//描述

                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        // Copies the same link the share buttons send; a null groupId would be appended as the
        // text "null".
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //复制
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                //将addr链接存入粘贴板
                cm.setText("http://groupshare.example/homepage.html?id=" + groupId);

                CommonUtils.comToast(mContext, "复制成功!");
            }
        });

        // Builds the passphrase message with groupSecret between the ￥ marks and copies it. The
        // dialog below rebuilds the identical text, so any wording change has to be made in both
        // places.
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                //将群口令文本存入粘贴板
                cm.setText("嗨~我是" + PreferencesUtils.getString(mContext, "nick_name", "") + "，我们都在" + groupName +
                        "【说盒】群里，就差你了\n\n\n复制这段口令￥" + groupSecret + "￥后，打开说盒直接加入群聊。\n\n\n兴趣交友就选说盒~戳 下载链接XXXXXX 即可下载说盒！");
                new XPopup.Builder(mContext)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        })
                        .asConfirm("口令复制成功！", "嗨~我是" + PreferencesUtils.getString(mContext, "nick_name", "") + "，我们都在" + groupName +
                                "【说盒】群里，就差你了\n\n\n复制这段口令￥" + groupSecret + "￥后，打开说盒直接加入群聊。\n\n\n兴趣交友就选说盒~戳 下载链接XXXXXX 即可下载说盒！", "取消", "去粘贴"
                                , new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //打开微信去粘贴
                                        dismiss();
                                        // Opens WeChat so the user can paste the copied passphrase
                                        // there.
                                        api.openWXApp();
                                    }
                                }, null, false)
                        .show();
            }
        });
    }


    //显示后的回调
    @Override
    protected void onShow() {
        super.onShow();
    }

    //消失后的回调
    @Override
    protected void onDismiss() {
    }

    //实现布局到 弹框中
    @Override
    protected int getImplLayoutId() {
        // Supplies the layout holding every row the onCreate lookups expect.
        return R.layout.sheetdialog_userhomeman;
    }


    /**
     * Initialized as a field, so it already exists by the time any share button can be pressed;
     * onStart is ignored, and each outcome shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtils.comToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the Throwable has no message, the toast ends with "null".
            CommonUtils.comToast(mActivity, "分享失败 " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonUtils.comToast(mActivity, "分享已取消");
        }
    };

    //微信
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
