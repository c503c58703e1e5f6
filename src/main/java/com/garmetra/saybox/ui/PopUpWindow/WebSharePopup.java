/*
 * Bottom sheet of actions for a web page: share the given url and title as a link card to
 * WEIXIN_CIRCLE, WEIXIN or the MORE chooser, copy the url, open the WebView's current page in an
 * external app, or reload it. Each button dismisses the sheet before acting. The three share
 * actions build the same card and report back through the shared shareListener toasts. The last
 * two act only when an AgentWeb was supplied.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebSharePopup extends BottomPopupView {

    private Context mContext;
    /**
     * Used to launch shares and the browser intent; if it is null, openBrowser starts nothing and
     * shows no message.
     */
    private Activity mActivity;
    /**
     * url and title are fixed at construction, so share and copy use the page given to the
     * constructor, not one reached later in the WebView.
     */
    private String url,title;
    /**
     * May be null; the open-in-browser and reload buttons then only close the sheet.
     */
    private AgentWeb mAgentWeb;

    public WebSharePopup(Context context,Activity activity,String targeturl,String targettitle,AgentWeb agentWeb) {
        super(context);
        mContext = context;
        mActivity = activity;
        url = targeturl;
        title = targettitle;
        mAgentWeb = agentWeb;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_webshare;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout share_circle = (LinearLayout) findViewById(R.id.share_circle);
        LinearLayout share_wechat = (LinearLayout) findViewById(R.id.share_wechat);
        LinearLayout share_copylink = (LinearLayout) findViewById(R.id.share_copylink);
        LinearLayout share_secret = (LinearLayout) findViewById(R.id.share_secret);
        LinearLayout manage_setmark = (LinearLayout) findViewById(R.id.manage_setmark);
        LinearLayout manage_avoidfri = (LinearLayout) findViewById(R.id.manage_avoidfri);
        TextView userhome_mancancel = (TextView) findViewById(R.id.userhome_mancancel);
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The card uses the app logo as its thumbnail and the url itself as the
                // description text.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.app_logo));
                web.setTitle(title);
                web.setDescription(url);

                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.app_logo));
                web.setTitle(title);
                web.setDescription(url);

                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        share_copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Copies the constructor url, which can differ from the WebView's current address
                // after navigation.
                ClipboardManager copy = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(url);
                CommonUtils.comToast(mContext,"复制成功!");
            }
        });
        share_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.app_logo));
                web.setTitle(title);
                web.setDescription(url);

                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.MORE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        manage_setmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mAgentWeb!=null) {
                    // Uses the WebView's current URL rather than the constructor url, so the page
                    // the user navigated to is the one opened.
                    openBrowser(mAgentWeb.getWebCreator().getWebView().getUrl());
                }
            }
        });
        manage_avoidfri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mAgentWeb != null) {
                    // Reloads the page currently loaded in the AgentWeb.
                    mAgentWeb.getUrlLoader().reload();
                }
            }
        });
        userhome_mancancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void openBrowser(String targetUrl) {
        try {
            if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("file://")) {
                Toast.makeText(getContext(), targetUrl + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(targetUrl));
            // Any exception from starting the activity, such as no app handling VIEW for this URI,
            // is reported with a toast.
            if (mActivity != null) {
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), targetUrl + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener reads mContext only when a callback fires, after the constructor has set it.
     * Success, failure with its message, and cancel each give their own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CommonUtils.comToast(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CommonUtils.comToast(mContext, "分享失败 " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonUtils.comToast(mContext, "分享已取消");
        }
    };

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
