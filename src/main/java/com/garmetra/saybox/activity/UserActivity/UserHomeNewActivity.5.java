package com.garmetra.saybox.activity.UserActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.NewReplyAdapter;
import com.garmetra.saybox.bean.FriReqReply;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFriReqGreets;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads the replies to one friend request, lets the user send a reply, and shows a
 * banner ad in the dazhaohu slot.
 */
public class UserHomeNewActivity extends BaseActivity {

    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    @BindView(R.id.userhomenew_reply_container)
    RelativeLayout userhomenewReplyContainer;
    @BindView(R.id.userhomenew_reply_divider)
    View userhomenewReplyDivider;

    private NewReplyAdapter nra;
    private BasePopupView loadingPopup;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Set on the first download progress callback so the "downloading" toast is not repeated.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 获取对话信息
     */
    private void getNewReply(boolean ishow) {
        Msg_Interface msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // The sign token comes from preferences (an empty string if absent) and the request id
        // from the "friReqId" extra. The work runs on io and results come back on the main thread,
        // where views may be touched.
        msgInterface.getNewReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""), getIntent().getStringExtra("friReqId")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // The body can be read only once, and here it is decoded with the
                            // platform default charset.
                            String response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            // The code is compared as text via toString(), so a numeric or a
                            // string "code" in the JSON matches alike. 2000 is success, 4000
                            // forces the re-login dialog, and anything else shows the server
                            // message.
                            if ("2000".equals(code)) {
                                FriReqReply friReqReply = new Gson().fromJson(response, FriReqReply.class);
                                if (friReqReply.getData() != null) {
                                    if (friReqReply.getData().size() > 0) {
                                        // Only the container is null-checked; the divider is
                                        // assumed to be bound whenever the container is.
                                        if (userhomenewReplyContainer != null) {
                                            userhomenewReplyContainer.setVisibility(View.VISIBLE);
                                            userhomenewReplyDivider.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (userhomenewReplyContainer != null) {
                                            userhomenewReplyContainer.setVisibility(View.GONE);
                                            userhomenewReplyDivider.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // An empty list never reaches setNewData, so the adapter keeps
                                // whatever it showed before; a null list leaves both the adapter
                                // and the visibility untouched.
                                if (friReqReply.getData() != null) {
                                    if (friReqReply.getData().size() > 3) {
                                        List<FriReqReply.DataBean> friReqReplyList = new ArrayList<>();
                                        for (int i = friReqReply.getData().size() - 1; i >= friReqReply.getData().size() - 3; i--) {
                                            friReqReplyList.add(friReqReply.getData().get(i));
                                        }
                                        nra.setNewData(friReqReply.getData());
                                    } else if (friReqReply.getData().size() > 0) {
                                        nra.setNewData(friReqReply.getData());
                                    }
                                }
                            } else if ("4000".equals(code)) {
                                // The dialog is attached to whatever AppManager reports as the
                                // current activity, not necessarily this one.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                // client_id and last_phone are read before the
                                                // "ACHAT" file is cleared and written back after it,
                                                // so they outlast the wipe. Moving the reads below
                                                // clear() would lose them if they are stored in that
                                                // file.
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                // The login screen is started before every tracked
                                                // activity is finished, so the app is never left
                                                // without a screen to show.
                                                Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure is shown to the user as the raw throwable
                        // text.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 回复对话信息
     */
    private void postNewReply(String content, String reqId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Msg_Interface msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        msgInterface.postNewReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""), content, reqId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The loading popup is dismissed before parsing, so a JSON or IO failure
                        // below still clears it; onError dismisses it too.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                RefreshFriReqGreets refreshFriReqGreets = new RefreshFriReqGreets();
                                refreshFriReqGreets.setReqId(reqId);
                                refreshFriReqGreets.setContent(content);
                                // Other screens listening on EventBus get the request id and the
                                // new text, so they can update without refetching.
                                EventBus.getDefault().post(refreshFriReqGreets);
                                // The list is capped at three shown replies: at three or more the
                                // oldest (index 0) is dropped before appending. For example, three
                                // items become two and then three again. A longer list loaded by
                                // getNewReply stays the same length, since one item goes out for
                                // each one in.
                                if (nra.getData().size() >= 3) {
                                    nra.remove(0);
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(content);
                                    // The local item is built by hand: the sender is the stored
                                    // user id and the receiver comes from the "friUserId" extra.
                                    dataBean.setSendUserId(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    nra.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                } else {
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(content);
                                    dataBean.setSendUserId(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    nra.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                }
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void clearClipboard() {
        // Any exception is swallowed, so a clipboard failure never reaches the caller.
        try {
            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (c != null) {
                if (c.getPrimaryClip() != null) {
                    c.setPrimaryClip(c.getPrimaryClip());
                }
                // The clipboard text is set to null after the current clip is re-set.
                c.setText(null);
            }
        } catch (Exception e) {
        }
    }
    
    private void initTTSDKConfig() {
        // The ad client must be created before loadExpressAd runs, or the later
        // loadBannerExpressAd call has nothing to use.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }
    /**
     * 拉取banner广告
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The screen width in px is converted to dp, and the slot asks for a banner that wide and
        // one sixth as tall: 360dp gives 360 x 60.
        int dppx = CommonUtils.getScreenWidth(this);
        int dppy = CommonUtils.px2dp(this, dppx);

        // The old banner is cleared before each load, so a failed or empty response leaves the
        // slot blank rather than stale.
        dazhaohuAdv.removeAllViews();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dppy, (float)dppy / 6f)
                .build();
        TTAdNative.NativeExpressAdListener mExpressAdListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.showLog("loadBannerExpressAd onError:" + code + " message:" + message);
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtil.showLog("loadBannerExpressAd onNativeExpressAdLoad11:" + ads);
                if(ads != null){
                    LogUtil.showLog("loadBannerExpressAd onNativeExpressAdLoad22:" + ads.size());
                }

                if (ads == null || ads.size() == 0){
                    return;
                }

                // Only the first ad is used, matching setAdCount(1).
                mTTAd = ads.get(0);
                //设置轮播的时间间隔
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so that the render-success callback is in
                // place to place the view.
                bindAdListener(mTTAd);
                //banner拉取回来之后，调用render方法进行渲染
                mTTAd.render();
            }
        };

        mTTAdNative.loadBannerExpressAd(adSlot, mExpressAdListener);
    }
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render success and failure are both reported to analytics under the same page,
                // type and source labels.
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", true);
                // Clearing first keeps the slot at a single view if render success fires more than
                // once.
                dazhaohuAdv.removeAllViews();
                dazhaohuAdv.addView(view);
            }
        });
        // False selects the SDK's default dislike popup rather than DislikeDialog.
        bindDislike(ad, false);
        // Download progress toasts apply only to download-type ads; other ads stop after the
        // dislike setup.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is never reset, so the "downloading" toast appears once per activity
                // instance, even across several downloads.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(UserHomeNewActivity.this, "下载中，点击暂停", 1);

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "下载暂停，点击继续", 1);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "下载失败，点击重新下载", 1);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "点击安装", 1);

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "安装完成，点击图片打开", 1);
            }
        });
    }
    /**
     * 设置广告的不喜欢
     *
     * @param ad                  广告
     * @param customStyle         是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            if (ad == null) {
                return;
            }
            if (ad.getDislikeInfo() == null) {
                return;
            }
            final List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    dazhaohuAdv.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;

        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(UserHomeNewActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing any dislike reason removes the banner from the page; the chosen index
                // and text are ignored.
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
