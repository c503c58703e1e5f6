/*
 * Binds feed posts to list rows and wires up the actions each row offers. For each item, convert
 * picks one of three layouts. An ad slot moves a third-party SDK view into the row's frame. A
 * promoted post (type 8 or 9) shows a banner. A normal post shows an avatar, linkified text, one
 * sized picture or a 2- or 3-column grid, and the like/comment bar. Tapping a picture opens a
 * full-screen preview whose long-press sheet offers send, favourite, save and, once a QR code is
 * decoded, scanning; postMessageCare and parseQrResult carry those to the server.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.google.gson.Gson;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.FindThread;
import com.garmetra.saybox.bean.QrCodeScanByGroup;
import com.garmetra.saybox.bean.QrcodeScan;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriZoneAdapter extends BaseQuickAdapter<FindThread.DataBean.ListBean, BaseViewHolder> {
    /**
     * Coordinates of the last ACTION_DOWN on any row's picture grid. One pair is shared by all
     * rows; the grid touch listener near the end of convert reads them on ACTION_UP to tell a tap
     * from a scroll within the same gesture.
     */
    float scrollX = 0.0f;
    float scrollY = 0.0f;
    /**
     * One spacing decoration, built with 5, shared by every picture grid. convert removes it
     * before adding it, so a recycled grid carries it once rather than once per bind.
     */
    private SpaceItemDecoration sid = new SpaceItemDecoration(5);
    /**
     * Loading popup for the two QR lookup requests, shown when a request starts and dismissed when
     * it answers or fails. It stays null if no activity was current when the adapter was built, so
     * every use checks for null first.
     */
    private BasePopupView loadingPopup;
    /**
     * Builds the loading popup against the activity AppManager reports as current, with no
     * animation and no dimmed background; its text, 正在加载中, reads "loading".
     */
    public FriZoneAdapter(int layoutResId, List<FindThread.DataBean.ListBean> data) {
        super(layoutResId, data);
        if(AppManager.AppManager.currentActivity()!=null) {
            loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(false)
                    .asLoading("正在加载中");
        }
    }

    /**
     * Runs on every bind, for fresh and recycled holders alike. Each branch therefore sets the
     * visibility of the views it relies on; a view left untouched keeps whatever the previous item
     * set. All views are fetched up front because the ad, promoted and normal branches each show
     * or hide a different subset.
     */
    @Override
    protected void convert(BaseViewHolder helper, FindThread.DataBean.ListBean item) {
        // origin_container holds the post body and is hidden for ad slots.
        // find_adver_containeraddaddadd is the frame that receives an ad SDK's rendered view.
        LinearLayout findmaincontan = helper.getView(R.id.origin_container) ;
        LinearLayout findinteface = helper.getView(R.id.find_interface) ;
        TextView findtime = helper.getView(R.id.find_time) ;
        RelativeLayout findadver = helper.getView(R.id.find_adver) ;
        ExpandableTextView findcontext = helper.getView(R.id.find_context) ;
        RecyclerView findConPic = helper.getView(R.id.find_conpic) ;
        RelativeLayout lln_single_container =helper.getView(R.id.ll_sigle_container) ;
        ImageView find_single_pic =helper.getView(R.id.find_siglepic) ;
        ImageView pic_gif_logo=helper.getView(R.id.pic_gif_logo);
        LinearLayout find_adver_container =helper.getView(R.id.find_adver_container) ;
        ImageView find_adver_thumb =helper.getView(R.id.find_adver_thumb) ;
        TextView find_adver_title =helper.getView(R.id.find_adver_title) ;
        ImageView find_avatar =helper.getView(R.id.find_avatar) ;
        FrameLayout advContainer =helper.getView(R.id.find_adver_containeraddaddadd) ;
        View find_divider =helper.getView(R.id.find_divider) ;

        // isThirdAdv 1 marks an ad slot: the post body is hidden and the row shows only an
        // SDK-rendered view. The TTNativeExpressAd from getTtnea is tried first, then the msdk
        // TTNativeAd. If neither exists, or the chosen one has no view yet, both the body and the
        // ad frame are hidden and the row collapses to nothing.
        if (item.getIsThirdAdv() == 1) {
            if (item.getTtnea() != null) {
                // Hooks up the SDK dislike menu so that picking a reason hides this row's ad frame
                // and divider.
                bindDislike(item.getTtnea(), false, advContainer, find_divider);
                View expressView = item.getTtnea().getExpressAdView();
                if (expressView != null) {
                    // A View can have only one parent, and addView throws if it already has one.
                    // So an express view still attached elsewhere, such as the frame of a row
                    // bound earlier, is detached first. removeAllViews clears every child of that
                    // old parent, not just this view.
                    if (expressView.getParent() == null) {
                        advContainer.addView(expressView);
                    } else {
                        ViewGroup viewGroup1 = (ViewGroup) (expressView.getParent());
                        viewGroup1.removeAllViews();
                        advContainer.addView(expressView);
                    }
                    // The body stays hidden for an ad; the divider's visibility is not set on this
                    // path.
                    findmaincontan.setVisibility(View.GONE);
                    advContainer.setVisibility(View.VISIBLE);
                } else {
                    findmaincontan.setVisibility(View.GONE);
                    advContainer.setVisibility(View.GONE);
                }
            }else if (item.getTtNativeAd()!=null){
                // Same flow for the msdk TTNativeAd, whose rendered view comes from getExpressView
                // instead of getExpressAdView.
                bindDislikeJuhe(item.getTtNativeAd(), false, advContainer, find_divider);
                View expressView = item.getTtNativeAd().getExpressView();
                if (expressView != null) {
                    if (expressView.getParent() == null) {
                        advContainer.addView(expressView);
                    } else {
                        ViewGroup viewGroup1 = (ViewGroup) (expressView.getParent());
                        viewGroup1.removeAllViews();
                        advContainer.addView(expressView);
                    }
                    findmaincontan.setVisibility(View.GONE);
                    advContainer.setVisibility(View.VISIBLE);
                } else {
                    findmaincontan.setVisibility(View.GONE);
                    advContainer.setVisibility(View.GONE);
                }
            }else {
                // An ad slot with neither ad object shows nothing at all.
                findmaincontan.setVisibility(View.GONE);
                advContainer.setVisibility(View.GONE);
            }
        }else {
            // Normal or promoted post: the ad frame is turned off and the body and divider on,
            // resetting whatever an ad bind on this holder left behind.
            advContainer.setVisibility(View.GONE);
            findmaincontan.setVisibility(View.VISIBLE);
            find_divider.setVisibility(View.VISIBLE);
            // Without a short user, the avatar image and name view are left as they are.
            if(item.getShortUser()!=null) {
                RequestOptions options = RequestOptions.circleCropTransform() ;
                // Circle-cropped avatar, with a circle-cropped default drawable as a thumbnail
                // while the real one loads. The memory cache is enabled and DiskCacheStrategy.ALL
                // keeps both source and transformed data on disk.
                Glide.with(mContext).load(item.getShortUser().getAvatar()).apply(options).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(find_avatar);
                // A non-empty remark name wins over the nickname. equals is called on
                // getRemarkName's result, so that value must not be null.
                if (!item.getShortUser().getRemarkName().equals("")) {
                    helper.setText(R.id.find_name, item.getShortUser().getRemarkName());
                } else {
                    helper.setText(R.id.find_name, item.getShortUser().getNickname());
                }
            }
            // Any post type other than "8" and "9" renders as an ordinary post. Those two go to
            // the promoted-banner branch further down.
            if(!item.getPostType().equals("8")&&!item.getPostType().equals("9")) {
                findadver.setVisibility(View.GONE);
                find_adver_container.setVisibility(View.GONE);
                // The created-at text also acts as a status. The literal 发布中... ("publishing...")
                // is compared in the tap handlers to block opening the detail page for a post
                // still being sent.
                findtime.setText(item.getCreatedAt());
                findtime.setVisibility(View.VISIBLE);
                // Empty content hides the text view in the else branch, so a recycled row does not
                // show the previous item's text.
                if (!item.getContent().equals("")) {
                    String content = item.getContent() ;
                    //1、条件判断
                    if (content.contains("[") && content.indexOf("]", content.indexOf("[")) != -1) {
                        // Only the first bracket pair is linkified: the first '[' and the first
                        // ']' after it. Example: content "see [xyz] now" gives connectweb "[xyz]"
                        // and finalcontent "see [网页链接](weblinkxyz) now". 网页链接 ("web link") is the
                        // visible label and "weblink" plus the inner text is the payload.
                        // String.replace rewrites every identical occurrence of "[xyz]", not only
                        // the first. A '[' with no later ']' leaves the text unchanged, and "[]"
                        // yields the bare payload "weblink".
                        String connectweb = content.substring(content.indexOf("["), content.indexOf("]", content.indexOf("[")) + 1);
                        String finalcontent = content.replace(connectweb, "[网页链接](weblink" + connectweb.substring(1, connectweb.length() - 1) + ')');
                        findcontext.setContent(finalcontent);
                    } else {
                        findcontext.setContent(item.getContent() );
                    }
                    //2、显示文本内容
                    findcontext.setVisibility(View.VISIBLE);
                    //3、添加文本监听器
                    findcontext.setExpandOrContractClickListener(statusType -> {
                        //非收起操作时进入详情
                        if(!statusType.equals(StatusType.STATUS_CONTRACT)) {
                            // Any status other than contract, that is an expand tap, opens the
                            // post detail with the post id, unless the post is still publishing.
                            // Collapsing the text stays in the list.
                            if(!item.getCreatedAt().equals("发布中...")){
                                mContext.startActivity(new Intent(mContext, FindetailActivity.class)
                                        .putExtra("threadId", item.getPostId()));
                            }
                        }
                    },false);
                    //4、文本内容链接监听器
                    findcontext.setLinkClickListener(new ExpandableTextView.OnLinkClickListener(){
                        @Override
                        public void onLinkClickListener(LinkType type, String content, String selfContent) {
                            // Mention links do nothing. SELF links are the [label](payload) links
                            // built above, and selfContent is checked for the "weblink" prefix
                            // written into the payload.
                            switch (type) {
                                case MENTION_TYPE:
                                    break;
                                case SELF:
                                    if(selfContent.contains("weblink")){
                                        String connweb = selfContent.substring(7, selfContent.length());
                                        if(!connweb.equals("") && !connweb.contains("http")){
                                            connweb="http://"+connweb ;
                                        }
                                        mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                                                .putExtra("url",connweb));
                                    }
                                    break;
                            }
                        }
                    });

                } else {
                    findcontext.setVisibility(View.GONE);
                }

                // A null attachment list hides both picture areas in the else branch at the end.
                // Exactly one attachment gets a single sized image. Any other count, including a
                // non-null empty list, goes to the grid path.
                if (item.getPostAttach() != null) {
                    if (item.getPostAttach().size() == 1) {
                        findConPic.setVisibility(View.GONE);
                        // The server's width and height are treated as dp and converted to pixels
                        // with the display density. For example, 200 x 150 at density 2.0 becomes
                        // 400 x 300 px. The raw values passed to the LayoutParams constructor are
                        // overwritten on the next two lines, so only the converted sizes take
                        // effect.
                        int width = item.getPostAttach().get(0).getWidth();
                        int height = item.getPostAttach().get(0).getHeight();

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics());
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics());

                        find_single_pic.setLayoutParams(layoutParams);

                        // The wrapping container gets the same converted size, plus a start margin
                        // of 61 dp and a top margin of 12 dp converted by CommonUtils.dp2px. The
                        // container therefore matches the picture exactly.
                        int showwidth = item.getPostAttach().get(0).getWidth();
                        int showheight = item.getPostAttach().get(0).getHeight();
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
                        layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, showwidth, mContext.getResources().getDisplayMetrics());
                        layoutParams2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, showheight, mContext.getResources().getDisplayMetrics());

                        layoutParams2.setMarginStart(CommonUtils.dp2px(mContext, 61));
                        layoutParams2.topMargin = CommonUtils.dp2px(mContext, 12);

                        lln_single_container.setLayoutParams(layoutParams2);

                        // The thumbnail URL goes into the sized view, with pic_zhanwei shown until
                        // it arrives.
                        Glide.with(mContext).load(item.getPostAttach().get(0).getThumbAttachPath()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.pic_zhanwei).into(find_single_pic);
                        // Any thumbnail path containing "gif" anywhere, not only as the extension,
                        // shows the GIF badge. Other paths hide it so that a recycled row does not
                        // keep a stale badge.
                        if (item.getPostAttach().get(0).getThumbAttachPath().contains("gif")) {
                            pic_gif_logo.setVisibility(View.VISIBLE);
                        } else {
                            pic_gif_logo.setVisibility(View.GONE);
                        }
                        // The preview list holds the full-size path as both origin and thumbnail.
                        // With LoadStrategy.AlwaysOrigin, the viewer loads the full picture, never
                        // the grid thumbnail.
                        List<ImageInfo> infoList = new ArrayList<ImageInfo>() ;
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(item.getPostAttach().get(0).getAttachPath());
                        imageInfo.setThumbnailUrl(item.getPostAttach().get(0).getAttachPath());
                        infoList.add(imageInfo) ;

                        find_single_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the ImagePreview singleton at index 0 of the one-entry
                                // list. The viewer's download button is hidden, zoom steps are 1,
                                // 3 and 5, the zoom transition lasts 300 ms, and dragging closes
                                // it. Everything the user can do with the picture comes from the
                                // long-press listener below.
                                ImagePreview.getInstance()
                                        .setContext(mContext)
                                        .setIndex(0)
                                        .setImageInfoList(infoList)
                                        .setShowDownButton(false)
                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                        .setFolderName("vcimgdowwnload")
                                        .setScaleLevel(1, 3, 5)
                                        .setZoomTransitionDuration(300)
                                        .setEnableDragClose(true)
                                        .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View view, int i) {
                                                // The sheet's cancel label is 取消 ("cancel") and its
                                                // title is set empty.
                                                final SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                ssd.setTitle("");
                                                // 发送给朋友 ("send to a friend"). A path containing
                                                // "http" counts as remote and is downloaded first,
                                                // because the ImageMessage is built from a local
                                                // file URI. Any other path is treated as a local
                                                // file and wrapped directly.
                                                ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            // Worker thread with its own Looper. prepare binds a
                                                                            // Looper to this thread, the Handler attaches to it,
                                                                            // and the posted runnable runs once loop() starts.
                                                                            // quit() at the end of the runnable lets loop()
                                                                            // return so the thread ends. quit() sits after the
                                                                            // catch, so it also runs when the download fails.
                                                                            Looper.prepare();//调用Looper.prepare()方法
                                                                            Handler handler = new Handler();
                                                                            handler.post(new Runnable() {
                                                                                public void run() {
                                                                                    try {
                                                                                        //构建一个URl对象
                                                                                        URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                        // Opens the connection. The request is actually sent
                                                                                        // when getResponseCode is called below.
                                                                                        HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                        // A random id names the download so that repeated
                                                                                        // sends write separate files. The file sits at the
                                                                                        // external storage root as "downpic" + id + ".jpg",
                                                                                        // with no separator between "downpic" and the id.
                                                                                        String islname = CommonUtils.getRandomId() ;
                                                                                        try {
                                                                                            // Limits the connect phase to 6000 ms.
                                                                                            httpURLConnection.setConnectTimeout(6000);
                                                                                            //连接网络
                                                                                            if (httpURLConnection.getResponseCode() != 200) {
                                                                                                // Any status other than 200, including redirects,
                                                                                                // aborts with an exception. The outer catch logs it,
                                                                                                // so no message is built and nothing opens.
                                                                                                throw new RuntimeException("请求url失败");
                                                                                            }
                                                                                            //得到返回的结果
                                                                                            InputStream inputStream = httpURLConnection.getInputStream();
                                                                                            // CommonUtils.readAsFile copies the response body
                                                                                            // into the target file.
                                                                                            CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                        } finally {
                                                                                            // Releases the connection whether the copy succeeded
                                                                                            // or threw.
                                                                                            httpURLConnection.disconnect();
                                                                                        }
                                                                                        // Thumbnail and local URI both point at the
                                                                                        // downloaded file; the remote URI keeps the original
                                                                                        // address.
                                                                                        ImageMessage imageMessage = ImageMessage.obtain(
                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"),
                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg")
                                                                                        );
                                                                                        imageMessage.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                        imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(i).getAttachPath()));
                                                                                        // The message is stored in the static
                                                                                        // GlobalBaseValue.message, with an empty target id
                                                                                        // and null conversation type, before
                                                                                        // ShareMsgInfoActivity is started.
                                                                                        GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                                            // Started from the current activity with
                                                                                            // FLAG_ACTIVITY_NEW_TASK. The share screen slides up
                                                                                            // from the bottom while the old one holds in place.
                                                                                            // If no activity is current, nothing opens, but the
                                                                                            // message is already stored.
                                                                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                            AppManager.AppManager.currentActivity().startActivity(it);
                                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        // A failed download, bad URL or HTTP error only
                                                                                        // writes a log line under tag "33"; the user gets no
                                                                                        // feedback.
                                                                                        Log.e("33", "异常3:" + e.toString());
                                                                                    }
                                                                                    Looper.myLooper().quit();
                                                                                }
                                                                            });
                                                                            Looper.loop();//并调用Looper.loop()方法
                                                                        }

                                                                        ;
                                                                    }.start();
                                                                }else {
                                                                    GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                            Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath()),
                                                                            Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath())));
                                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                                        Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        AppManager.AppManager.currentActivity().startActivity(it);
                                                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                    }
                                                                }

                                                            }
                                                        });

                                                // 收藏 ("favourite"). A remote picture is sent by its
                                                // URL. A local one is encoded by
                                                // CommonUtils.bitmapToString and sent as a
                                                // data:image/jpeg;base64 URI. The owner id gets an
                                                // "a" prefix here, which postMessageCare strips
                                                // again.
                                                ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                    postMessageCare(2, item.getPostAttach().get(i).getAttachPath(), "a" + item.getUserId());
                                                                }else {
                                                                    String thumbString = "data:image/jpeg;base64," + CommonUtils.bitmapToString(item.getPostAttach().get(i).getAttachPath());
                                                                    postMessageCare(2,thumbString.trim(),"a" + item.getUserId());
                                                                }
                                                            }
                                                        });

                                                // 保存 ("save"). A remote picture is downloaded into
                                                // external storage and then announced to the media
                                                // scanner. A local file already exists on the
                                                // device, so it is only announced.
                                                ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            Looper.prepare();//调用Looper.prepare()方法
                                                                            Handler handler = new Handler();
                                                                            handler.post(new Runnable() {
                                                                                public void run() {
                                                                                    try {
                                                                                        //构建一个URl对象
                                                                                        URL mURL = new URL(item.getPostAttach().get(0).getAttachPath());
                                                                                        HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                        String islname = CommonUtils.getRandomId() ;
                                                                                        try {
                                                                                            httpURLConnection.setConnectTimeout(6000);
                                                                                            //连接网络
                                                                                            if (httpURLConnection.getResponseCode() != 200) {
                                                                                                throw new RuntimeException("请求url失败");
                                                                                            }
                                                                                            //得到返回的结果
                                                                                            InputStream inputStream = httpURLConnection.getInputStream();
                                                                                            CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                        } finally {
                                                                                            httpURLConnection.disconnect();
                                                                                        }
                                                                                        // ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI
                                                                                        // asks the system media scanner to index the new
                                                                                        // file so it appears in the gallery.
                                                                                        File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg");
                                                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        Uri uri = Uri.fromFile(file);
                                                                                        intent.setData(uri);
                                                                                        mContext.sendBroadcast(intent);
                                                                                        // This branch runs on the worker thread and uses
                                                                                        // comThreadToast; the local branch below runs on the
                                                                                        // UI thread and uses comToast.
                                                                                        CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                    } catch (Exception e) {
                                                                                        Log.e("33", "异常3:" + e.toString());
                                                                                    }
                                                                                    // Ends the loop whether or not the save succeeded.
                                                                                    Looper.myLooper().quit();
                                                                                }
                                                                            });
                                                                            Looper.loop();//并调用Looper.loop()方法
                                                                        }

                                                                        ;
                                                                    }.start();
                                                                }else {
                                                                    // Local save: nothing is copied; the existing path
                                                                    // is handed to the scanner as is.
                                                                    File file = new File(item.getPostAttach().get(i).getAttachPath());
                                                                    // 其次把文件插入到系统图库
                                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                    Uri uri = Uri.fromFile(file);
                                                                    intent.setData(uri);
                                                                    mContext.sendBroadcast(intent);
                                                                    CommonUtils.comToast(mContext, "已保存至相册");
                                                                }
                                                            }
                                                        });

                                                // The sheet opens before any QR decoding starts, so
                                                // its three items show at once. The scan item
                                                // appears only if a code is found.
                                                ssd.show();
                                                // QR detection runs only when an activity is
                                                // current, because the result is handed to the UI
                                                // through that activity's runOnUiThread.
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    // A remote picture is downloaded again into its own
                                                    // file for decoding, independent of any download
                                                    // started by the send or save items.
                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                        try {
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    Looper.prepare();//调用Looper.prepare()方法
                                                                    Handler handler = new Handler();
                                                                    handler.post(new Runnable() {
                                                                        public void run() {
                                                                            try {
                                                                                //构建一个URl对象
                                                                                URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                String islname = CommonUtils.getRandomId() ;
                                                                                try {
                                                                                    httpURLConnection.setConnectTimeout(6000);
                                                                                    //连接网络
                                                                                    if (httpURLConnection.getResponseCode() != 200) {
                                                                                        throw new RuntimeException("请求url失败");
                                                                                    }
                                                                                    //得到返回的结果
                                                                                    InputStream inputStream = httpURLConnection.getInputStream();
                                                                                    CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                } finally {
                                                                                    httpURLConnection.disconnect();
                                                                                }
                                                                                String tipFilePath = Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg";
                                                                                // CodeUtils.parseQRCode decodes the saved file.
                                                                                // StringUtils.isNotEmpty filters out a result with
                                                                                // no code, and in that case the sheet stays as it
                                                                                // is.
                                                                                String result = CodeUtils.parseQRCode(tipFilePath);
                                                                                if (StringUtils.isNotEmpty(result)) {
                                                                                    // The sheet is a UI object, so the item is added on
                                                                                    // the UI thread. addItemShow adds 识别二维码 ("recognise
                                                                                    // QR code") to the sheet that is already open.
                                                                                    AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                                    new SheetDialog.OnSheetItemClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(int which) {
                                                                                                            // Tapping the scan item sends the decoded text
                                                                                                            // through parseQrResult.
                                                                                                            parseQrResult(result);
                                                                                                        }
                                                                                                    });
                                                                                        }
                                                                                    });

                                                                                }
                                                                            } catch (Exception e) {
                                                                                Log.e("33", "异常3:" + e.toString());
                                                                            }
                                                                            Looper.myLooper().quit();
                                                                        }
                                                                    });
                                                                    Looper.loop();//并调用Looper.loop()方法
                                                                }

                                                                ;
                                                            }.start();
                                                        } catch (Exception e) {
                                                            // Catches only failures to create or start the
                                                            // thread; errors inside run are caught and logged
                                                            // there.
                                                            Log.e("33", "识别二维码异常:" + e.toString());
                                                        }
                                                    }else {
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                // A local file is decoded on a plain thread without
                                                                // a Looper: there is no network step, and the only
                                                                // UI work goes through runOnUiThread.
                                                                String result = CodeUtils.parseQRCode(item.getPostAttach().get(i).getAttachPath());
                                                                if (StringUtils.isNotEmpty(result)) {
                                                                    AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                    new SheetDialog.OnSheetItemClickListener() {
                                                                                        @Override
                                                                                        public void onClick(int which) {
                                                                                            parseQrResult(result);
                                                                                        }
                                                                                    });
                                                                        }
                                                                    });

                                                                }
                                                            }

                                                            ;
                                                        }.start();
                                                    }
                                                }

                                                return true;
                                            }
                                        })
                                        .start();
                            }
                        });
                        // The single-picture container is shown only after its size, image and
                        // click handler are set.
                        lln_single_container.setVisibility(View.VISIBLE);
                    } else {
                        // Grid path. Thumbnail URLs feed the grid cells and full-size paths
                        // (postsAttach) feed the preview. Both are filled in attachment order, so
                        // cell position, preview index and attachment index all refer to the same
                        // picture.
                        final List<String> imgAttachs = new ArrayList<>();
                        int attachsize = item.getPostAttach().size();
                        final String[] postsAttach = new String[attachsize];
                        final String[] postsThumbAttach = new String[item.getPostAttach().size()];
                        for (int i = 0; i < item.getPostAttach().size(); i++) {
                            imgAttachs.add(item.getPostAttach().get(i).getThumbAttachPath());
                            postsAttach[i] = item.getPostAttach().get(i).getAttachPath();
                            postsThumbAttach[i] = item.getPostAttach().get(i).getThumbAttachPath();
                        }

                        // Hides the single-picture container so a recycled row that last showed
                        // one picture does not keep it.
                        lln_single_container.setVisibility(View.GONE);
                        // Two pictures get a 2-column grid with the item_grid_trendsadd cell.
                        // Three or more, and an empty list, get 3 columns with item_grid_trends. A
                        // new adapter and layout manager are set on every bind.
                        if (item.getPostAttach().size() == 2) {
                            final FindConPicAdapter findConPicAdapter = new FindConPicAdapter(R.layout.item_grid_trendsadd, imgAttachs);
                            findConPic.setLayoutManager(new GridLayoutManager(mContext, 2));
                            // Removing before adding keeps exactly one copy of the shared
                            // decoration. Adding alone would stack another copy each time a
                            // recycled row is rebound, widening the gaps.
                            findConPic.removeItemDecoration(sid);
                            findConPic.addItemDecoration(sid);
                            findConPic.setAdapter(findConPicAdapter);
                            // Cells fade in with ALPHAIN the first time they appear.
                            findConPicAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                            // Preview list from full-size paths, used for both origin and
                            // thumbnail. Entry m matches grid cell m and attachment m.
                            List<ImageInfo> picinfo = new ArrayList<ImageInfo>() ;
                            for (int m = 0; m < attachsize; m++) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setOriginUrl(postsAttach[m]);
                                imageInfo.setThumbnailUrl(postsAttach[m]);
                                picinfo.add(imageInfo);
                            }
                            findConPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A cell tap opens the preview at the tapped position with the
                                    // same viewer settings as the single picture. Swiping inside
                                    // the viewer changes which index the long press reports.
                                    ImagePreview.getInstance()
                                            .setContext(mContext)
                                            .setIndex(position)
                                            .setImageInfoList(picinfo)
                                            .setShowDownButton(false)
                                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                            .setFolderName("vcimgdowwnload")
                                            .setScaleLevel(1, 3, 5)
                                            .setZoomTransitionDuration(300)
                                            .setEnableDragClose(true)
                                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view, int i) {
                                                    final SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                    ssd.setTitle("");
                                                    ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    // A remote picture is downloaded before sharing; a
                                                                    // local one is shared by its path.
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Same thread-with-Looper pattern as the
                                                                                // single-picture send: the runnable runs once loop()
                                                                                // starts, and quit() ends it after success or a
                                                                                // logged failure.
                                                                                Looper.prepare();//调用Looper.prepare()方法
                                                                                Handler handler = new Handler();
                                                                                handler.post(new Runnable() {
                                                                                    public void run() {
                                                                                        try {
                                                                                            //构建一个URl对象
                                                                                            URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                            HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                            // Each send downloads to a fresh random file name,
                                                                                            // so earlier downloads are not overwritten.
                                                                                            String islname = CommonUtils.getRandomId() ;
                                                                                            try {
                                                                                                httpURLConnection.setConnectTimeout(6000);
                                                                                                //连接网络
                                                                                                if (httpURLConnection.getResponseCode() != 200) {
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                                //得到返回的结果
                                                                                                InputStream inputStream = httpURLConnection.getInputStream();
                                                                                                CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            } finally {
                                                                                                httpURLConnection.disconnect();
                                                                                            }
                                                                                            ImageMessage imageMessage = ImageMessage.obtain(
                                                                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"),
                                                                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg")
                                                                                            );
                                                                                            imageMessage.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(i).getAttachPath()));
                                                                                            // The message must be stored before the share screen
                                                                                            // starts, as in the single-picture flow.
                                                                                            GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                                                Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                AppManager.AppManager.currentActivity().startActivity(it);
                                                                                                AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            // Download or HTTP failures are logged under tag
                                                                                            // "33" only.
                                                                                            Log.e("33", "异常3:" + e.toString());
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();//并调用Looper.loop()方法
                                                                            }

                                                                            ;
                                                                        }.start();
                                                                    }else {
                                                                        GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                                Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath()),
                                                                                Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath())));
                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            AppManager.AppManager.currentActivity().startActivity(it);
                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                    // Same favourite request as for a single picture,
                                                    // for attachment i: a remote URL, or a local file
                                                    // encoded as a base64 JPEG data URI.
                                                    ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        postMessageCare(2, item.getPostAttach().get(i).getAttachPath(), "a" + item.getUserId());
                                                                    }else {
                                                                        String thumbString = "data:image/jpeg;base64," + CommonUtils.bitmapToString(item.getPostAttach().get(i).getAttachPath());
                                                                        postMessageCare(2,thumbString.trim(),"a" + item.getUserId());
                                                                    }
                                                                }
                                                            });

                                                    ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    // Writes a log line under tag "33" on every save
                                                                    // tap.
                                                                    Log.e("33","长按触发") ;
                                                                    // A remote picture at index i is downloaded and then
                                                                    // indexed for the gallery; a local one is indexed
                                                                    // where it lies.
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                Looper.prepare();//调用Looper.prepare()方法
                                                                                Handler handler = new Handler();
                                                                                handler.post(new Runnable() {
                                                                                    public void run() {
                                                                                        try {
                                                                                            //构建一个URl对象
                                                                                            URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                            HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                            String islname = CommonUtils.getRandomId() ;
                                                                                            try {
                                                                                                httpURLConnection.setConnectTimeout(6000);
                                                                                                //连接网络
                                                                                                if (httpURLConnection.getResponseCode() != 200) {
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                                //得到返回的结果
                                                                                                InputStream inputStream = httpURLConnection.getInputStream();
                                                                                                // The download goes to the external storage root
                                                                                                // under "downpic" plus a random id.
                                                                                                CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            } finally {
                                                                                                httpURLConnection.disconnect();
                                                                                            }
                                                                                            File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg");
                                                                                            // The media scan broadcast makes the downloaded file
                                                                                            // visible to gallery apps.
                                                                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                            Uri uri = Uri.fromFile(file);
                                                                                            intent.setData(uri);
                                                                                            mContext.sendBroadcast(intent);
                                                                                            CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                        } catch (Exception e) {
                                                                                            Log.e("33", "异常3:" + e.toString());
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();//并调用Looper.loop()方法
                                                                            }

                                                                            ;
                                                                        }.start();
                                                                    }else {
                                                                        // Local save: the existing file is handed to the
                                                                        // scanner, with no copy.
                                                                        File file = new File(item.getPostAttach().get(i).getAttachPath());
                                                                        // 其次把文件插入到系统图库
                                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                        Uri uri = Uri.fromFile(file);
                                                                        intent.setData(uri);
                                                                        mContext.sendBroadcast(intent);
                                                                        CommonUtils.comToast(mContext, "已保存至相册");
                                                                    }
                                                                }
                                                            });
                                                    // Shown before decoding; the scan item is added
                                                    // later if a code is found.
                                                    ssd.show();
                                                    // Without a current activity, no decoding is
                                                    // attempted and the sheet keeps its three items.
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        // Remote pictures are downloaded again and decoded
                                                        // from that copy; local ones are decoded in place.
                                                        if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                            try {
                                                                new Thread() {
                                                                    @Override
                                                                    public void run() {
                                                                        Looper.prepare();//调用Looper.prepare()方法
                                                                        Handler handler = new Handler();
                                                                        handler.post(new Runnable() {
                                                                            public void run() {
                                                                                try {
                                                                                    //构建一个URl对象
                                                                                    URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                    HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                    String islname = CommonUtils.getRandomId() ;
                                                                                    try {
                                                                                        httpURLConnection.setConnectTimeout(6000);
                                                                                        //连接网络
                                                                                        if (httpURLConnection.getResponseCode() != 200) {
                                                                                            throw new RuntimeException("请求url失败");
                                                                                        }
                                                                                        //得到返回的结果
                                                                                        InputStream inputStream = httpURLConnection.getInputStream();
                                                                                        CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                    } finally {
                                                                                        httpURLConnection.disconnect();
                                                                                    }
                                                                                    // Decodes the freshly written copy; an empty result
                                                                                    // leaves the sheet unchanged.
                                                                                    String tipFilePath = Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg";
                                                                                    String result = CodeUtils.parseQRCode(tipFilePath);
                                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                                        // The item is added on the UI thread through the
                                                                                        // current activity, since the sheet belongs to the
                                                                                        // UI.
                                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(int which) {
                                                                                                                // The decoded text decides between a user lookup, a
                                                                                                                // group lookup or a web page in parseQrResult.
                                                                                                                parseQrResult(result);
                                                                                                            }
                                                                                                        });
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();
                                                                            }
                                                                        });
                                                                        Looper.loop();//并调用Looper.loop()方法
                                                                    }

                                                                    ;
                                                                }.start();
                                                            }catch (Exception e){
                                                                // Only thread creation or start failures land here.
                                                                Log.e("33", "识别二维码异常:" + e.toString());
                                                            }
                                                        }else {
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    // A local path is decoded directly on a worker
                                                                    // thread, off the UI thread.
                                                                    String result = CodeUtils.parseQRCode(item.getPostAttach().get(i).getAttachPath());
                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                                            @Override
                                                                                            public void onClick(int which) {
                                                                                                parseQrResult(result);
                                                                                            }
                                                                                        });
                                                                            }
                                                                        });

                                                                    }
                                                                }

                                                                ;
                                                            }.start();
                                                        }
                                                    }

                                                    // Consumes the long press so the viewer does not
                                                    // handle it further.
                                                    return true;
                                                }
                                            })
                                            .start();
                                }
                            });
                        } else {
                            // Three or more pictures, and an empty list, use the 3-column grid
                            // with the item_grid_trends cell.
                            final FindConPicAdapter findConPicAdapter = new FindConPicAdapter(R.layout.item_grid_trends, imgAttachs);
                            findConPic.setLayoutManager(new GridLayoutManager(mContext, 3));
                            // Same remove-then-add on the shared decoration, so a row switching
                            // between 2 and 3 columns still carries it once.
                            findConPic.removeItemDecoration(sid);
                            findConPic.addItemDecoration(sid);
                            findConPic.setAdapter(findConPicAdapter);
                            findConPicAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                            // Full-size paths for the preview, in attachment order, so a tapped
                            // cell opens at the same picture.
                            List<ImageInfo> picinfo = new ArrayList<ImageInfo>() ;
                            for (int m = 0; m < attachsize; m++) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setOriginUrl(postsAttach[m]);
                                imageInfo.setThumbnailUrl(postsAttach[m]);
                                picinfo.add(imageInfo);
                            }
                            findConPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Opens the viewer at the tapped cell's position, with
                                    // downloads hidden, zoom steps 1, 3 and 5, a 300 ms transition
                                    // and drag-to-close.
                                    ImagePreview.getInstance()
                                            .setContext(mContext)
                                            .setIndex(position)
                                            .setImageInfoList(picinfo)
                                            .setShowDownButton(false)
                                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                            .setFolderName("vcimgdowwnload")
                                            .setScaleLevel(1, 3, 5)
                                            .setZoomTransitionDuration(300)
                                            .setEnableDragClose(true)
                                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view, int i) {
                                                    // The sheet is built on the viewer's context, and i
                                                    // indexes both the preview list and the attachments.
                                                    final SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                    ssd.setTitle("");
                                                    ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    // Remote attachment i is downloaded before it can be
                                                                    // shared; a local one is wrapped directly.
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                Looper.prepare();//调用Looper.prepare()方法
                                                                                Handler handler = new Handler();
                                                                                handler.post(new Runnable() {
                                                                                    public void run() {
                                                                                        try {
                                                                                            //构建一个URl对象
                                                                                            URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                            HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                            // A fresh random id keeps each download in its own
                                                                                            // file.
                                                                                            String islname = CommonUtils.getRandomId() ;
                                                                                            try {
                                                                                                httpURLConnection.setConnectTimeout(6000);
                                                                                                //连接网络
                                                                                                if (httpURLConnection.getResponseCode() != 200) {
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                                //得到返回的结果
                                                                                                InputStream inputStream = httpURLConnection.getInputStream();
                                                                                                CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            } finally {
                                                                                                httpURLConnection.disconnect();
                                                                                            }
                                                                                            ImageMessage imageMessage = ImageMessage.obtain(
                                                                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"),
                                                                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg")
                                                                                            );
                                                                                            imageMessage.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(i).getAttachPath()));
                                                                                            // Stored in the static field before the share screen
                                                                                            // opens.
                                                                                            GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                                                Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                AppManager.AppManager.currentActivity().startActivity(it);
                                                                                                AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            // Failures end the attempt with only a log entry.
                                                                                            Log.e("33", "异常3:" + e.toString());
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();//并调用Looper.loop()方法
                                                                            }

                                                                            ;
                                                                        }.start();
                                                                    }else {
                                                                        GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                                Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath()),
                                                                                Uri.parse("file://" + item.getPostAttach().get(i).getAttachPath())));
                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            AppManager.AppManager.currentActivity().startActivity(it);
                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                    // Favourite for attachment i: remote by URL, local
                                                    // as a base64 JPEG data URI, owner id prefixed with
                                                    // "a".
                                                    ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        postMessageCare(2, item.getPostAttach().get(i).getAttachPath(), "a" + item.getUserId());
                                                                    }else {
                                                                        String thumbString = "data:image/jpeg;base64," + CommonUtils.bitmapToString(item.getPostAttach().get(i).getAttachPath());
                                                                        postMessageCare(2,thumbString.trim(),"a" + item.getUserId());
                                                                    }
                                                                }
                                                            });

                                                    // Save for attachment i: download and index if
                                                    // remote, index only if local.
                                                    ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    Log.e("33","长按触发") ;
                                                                    if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                Looper.prepare();//调用Looper.prepare()方法
                                                                                Handler handler = new Handler();
                                                                                handler.post(new Runnable() {
                                                                                    public void run() {
                                                                                        try {
                                                                                            //构建一个URl对象
                                                                                            URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                            HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                            String islname = CommonUtils.getRandomId() ;
                                                                                            try {
                                                                                                httpURLConnection.setConnectTimeout(6000);
                                                                                                //连接网络
                                                                                                if (httpURLConnection.getResponseCode() != 200) {
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                                //得到返回的结果
                                                                                                InputStream inputStream = httpURLConnection.getInputStream();
                                                                                                CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                            } finally {
                                                                                                httpURLConnection.disconnect();
                                                                                            }
                                                                                            // The saved file is handed to the media scanner,
                                                                                            // then a toast confirms 已保存至相册 ("saved to album").
                                                                                            File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg");
                                                                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                            Uri uri = Uri.fromFile(file);
                                                                                            intent.setData(uri);
                                                                                            mContext.sendBroadcast(intent);
                                                                                            CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                        } catch (Exception e) {
                                                                                            Log.e("33", "异常3:" + e.toString());
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();//并调用Looper.loop()方法
                                                                            }

                                                                            ;
                                                                        }.start();
                                                                    }else {
                                                                        // A local file is indexed where it already is.
                                                                        File file = new File(item.getPostAttach().get(i).getAttachPath());
                                                                        // 其次把文件插入到系统图库
                                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                        Uri uri = Uri.fromFile(file);
                                                                        intent.setData(uri);
                                                                        mContext.sendBroadcast(intent);
                                                                        CommonUtils.comToast(mContext, "已保存至相册");
                                                                    }
                                                                }
                                                            });
                                                    // Displayed before the QR check, which may add one
                                                    // more item.
                                                    ssd.show();
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        // Remote pictures are decoded from a separate
                                                        // downloaded copy; local ones are decoded from their
                                                        // path.
                                                        if(item.getPostAttach().get(i).getAttachPath().contains("http")){
                                                            try {
                                                                new Thread() {
                                                                    @Override
                                                                    public void run() {
                                                                        Looper.prepare();//调用Looper.prepare()方法
                                                                        Handler handler = new Handler();
                                                                        handler.post(new Runnable() {
                                                                            public void run() {
                                                                                try {
                                                                                    //构建一个URl对象
                                                                                    URL mURL = new URL(item.getPostAttach().get(i).getAttachPath());
                                                                                    HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
                                                                                    String islname = CommonUtils.getRandomId() ;
                                                                                    try {
                                                                                        httpURLConnection.setConnectTimeout(6000);
                                                                                        //连接网络
                                                                                        if (httpURLConnection.getResponseCode() != 200) {
                                                                                            throw new RuntimeException("请求url失败");
                                                                                        }
                                                                                        //得到返回的结果
                                                                                        InputStream inputStream = httpURLConnection.getInputStream();
                                                                                        CommonUtils.readAsFile(inputStream, new File(Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg"));
                                                                                    } finally {
                                                                                        httpURLConnection.disconnect();
                                                                                    }
                                                                                    // The copy just written is decoded; only a non-empty
                                                                                    // result adds the scan item.
                                                                                    String tipFilePath = Environment.getExternalStorageDirectory() + "/downpic" + islname + ".jpg";
                                                                                    String result = CodeUtils.parseQRCode(tipFilePath);
                                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(int which) {
                                                                                                                parseQrResult(result);
                                                                                                            }
                                                                                                        });
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    // Any download or decode failure is logged, and the
                                                                                    // sheet keeps its three items.
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();
                                                                            }
                                                                        });
                                                                        Looper.loop();//并调用Looper.loop()方法
                                                                    }

                                                                    ;
                                                                }.start();
                                                            }catch (Exception e){
                                                                Log.e("33", "识别二维码异常:" + e.toString());
                                                            }
                                                        }else {
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    // Local file decoded directly on a worker thread.
                                                                    String result = CodeUtils.parseQRCode(item.getPostAttach().get(i).getAttachPath());
                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                ssd.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black,
                                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                                            @Override
                                                                                            public void onClick(int which) {
                                                                                                parseQrResult(result);
                                                                                            }
                                                                                        });
                                                                            }
                                                                        });

                                                                    }
                                                                }

                                                                ;
                                                            }.start();
                                                        }
                                                    }

                                                    // Consumes the long press.
                                                    return true;
                                                }
                                            })
                                            .start();
                                }
                            });
                        }

                        // A touch on the grid that moves at most 5 px on each axis between DOWN
                        // and UP counts as a tap and opens the post detail, unless the post is
                        // still publishing. Example: DOWN at (100, 200) and UP at (103, 198)
                        // differ by 3 and 2, so the detail opens. UP at (100, 210) differs by 10
                        // vertically and is treated as a scroll.
                        findConPic.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    scrollX = event.getX();
                                    scrollY = event.getY();
                                }
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // Only a view whose id is not 0 triggers the check.
                                    if (v.getId() != 0) {
                                        if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                                            if(!item.getCreatedAt().equals("发布中...")){
                                                mContext.startActivity(new Intent(mContext, FindetailActivity.class)
                                                        .putExtra("threadId", item.getPostId()));
                                            }
                                        }
                                    }
                                }
                                // Returning false leaves the event unconsumed, so the grid's own
                                // touch handling, including cell clicks, still runs.
                                return false;
                            }
                        });
                        findConPic.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No attachment list at all: both picture areas are hidden.
                    findConPic.setVisibility(View.GONE);
                    lln_single_container.setVisibility(View.GONE);
                }

            }else {
                // Promoted post, type "8" or "9": time, text and pictures are hidden and the
                // banner is shown. Its thumbnail and title appear only when the promotion exists
                // and its content is a non-empty string; a null promotion, null content or ""
                // hides both.
                findtime.setVisibility(View.GONE);
                findadver.setVisibility(View.VISIBLE);
                findcontext.setVisibility(View.GONE);
                findConPic.setVisibility(View.GONE);
                lln_single_container.setVisibility(View.GONE);
                if(item.getStartingUpAdv()!=null) {
                    if (item.getStartingUpAdv().getContent() != null) {
                        if (!item.getStartingUpAdv().getContent().equals("")) {
                            find_adver_title.setText(item.getStartingUpAdv().getContent());
                            // The banner image loads from getImagePath with Glide defaults,
                            // without the cache options used for the avatar.
                            Glide.with(mContext).load(item.getStartingUpAdv().getImagePath()).into(find_adver_thumb);
                            find_adver_thumb.setVisibility(View.VISIBLE);
                            find_adver_title.setVisibility(View.VISIBLE);
                        } else {
                            find_adver_thumb.setVisibility(View.GONE);
                            find_adver_title.setVisibility(View.GONE);
                        }
                    } else {
                        find_adver_thumb.setVisibility(View.GONE);
                        find_adver_title.setVisibility(View.GONE);
                    }
                }else {
                    find_adver_thumb.setVisibility(View.GONE);
                    find_adver_title.setVisibility(View.GONE);
                }
                // The banner container is shown even when its thumbnail and title are hidden.
                find_adver_container.setVisibility(View.VISIBLE);
            }

            if (item.getIsThirdAdv() == 1) {
                findinteface.setVisibility(View.GONE);
            }else {
                // Promoted types get no like/comment bar. Otherwise the counts arrive as strings
                // and are parsed: "12" shows 12, while "0" or a negative value shows the labels 赞
                // ("like") and 评论 ("comment"). A non-numeric string makes Integer.parseInt throw
                // NumberFormatException out of convert.
                if(item.getPostType().equals("8")||item.getPostType().equals("9")){
                    findinteface.setVisibility(View.GONE);
                }else {
                    //喜欢和评论
                    if (Integer.parseInt(item.getLikeCount()) > 0) {
                        helper.setText(R.id.thumb_num, item.getLikeCount());
                    } else {
                        helper.setText(R.id.thumb_num, "赞");
                    }
                    if (Integer.parseInt(item.getCommentCount()) > 0) {
                        helper.setText(R.id.comment_num, item.getCommentCount());
                    } else {
                        helper.setText(R.id.comment_num, "评论");
                    }
                    //喜欢
                    ImageView thuimg = helper.getView(R.id.find_thumb_img);
                    // alreadyLike "1" shows the liked icon; any other value shows the unliked one.
                    if (item.getAlreadyLike().equals("1")) {
                        thuimg.setImageResource(R.mipmap.btn_like);
                    } else {
                        thuimg.setImageResource(R.mipmap.btn_unlike);
                    }
                    // The bar is shown only after its counts and icon are set.
                    findinteface.setVisibility(View.VISIBLE);
                }
            }
            // Registers child clicks for the user header, like, comment, more and banner views.
            // BaseQuickAdapter passes them to the OnItemChildClickListener set by the adapter's
            // owner, so what each does is decided there. Ad rows return before this point and
            // register none.
            helper.addOnClickListener(R.id.ll_userinfo)
                    .addOnClickListener(R.id.find_thumb)
                    .addOnClickListener(R.id.find_comment)
                    .addOnClickListener(R.id.find_more)
                    .addOnClickListener(R.id.find_adver);
        }
    }

    /**
     * Sends a favourite request for one picture. userId arrives with a one-character prefix that
     * substring(1) strips, so "a42" is sent as "42"; an empty string makes substring throw. Every
     * caller here passes type 2, and content is either a URL or a base64 data URI. The call runs
     * on an IO thread and its result is handled on the main thread.
     */
    private void postMessageCare(int type, String content, String userId) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postMessageCare(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), userId.substring(1, userId.length()),type,content)
                .subscribeOn(Schedulers.io())//发起请求的线程
                .observeOn(AndroidSchedulers.mainThread())//观察数据处理的线程
                .subscribe(new io.reactivex.Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once, decoded with the platform default charset and
                            // parsed as JSON. A malformed body or missing "code" key lands in the
                            // JSONException catch and only prints a stack trace, with no message
                            // to the user.
                            String str = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(str);
                            String code = obj.get("code").toString();
                            // Code "2000" stores "0" under msgcare_cache and shows the
                            // dialog_successtip_care layout as a custom toast over the current
                            // activity.
                            if ("2000".equals(code)) {
                                PreferencesUtils.putString(mContext, "msgcare_cache", "0");
                                CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                            } else if ("4000".equals(code)) {
                                // Code "4000" shows a confirm dialog titled 提醒 ("reminder") with
                                // the server's message. Cancel does nothing; confirm signs the
                                // user out.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                    .setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onCreated() {

                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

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
                                    })
                                    .asConfirm("提醒", obj.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Sign-out sequence: end the RongIM session and
                                                    // connection, and read client_id and last_phone.
                                                    // Then clear the ACHAT preferences, write those two
                                                    // values back, start LoginActivity and call
                                                    // finishAllActivity. Reading before the clear and
                                                    // writing after it is what carries the two values
                                                    // through the wipe.
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String clid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastusername = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences sf = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sf.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clid);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastusername);
                                                    // The login Intent is built against the current
                                                    // activity but started through mContext.
                                                    mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            },
                                            null,
                                            true).show();
                            } else {
                                // Any other code shows the server's message as a toast.
                                CommonUtils.comToast(mContext, obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors show the raw throwable text prefixed with
                        // "error:".
                        CommonUtils.comToast(mContext, "error:"+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Routes decoded QR text. Text containing the user marker "shuoheUserQr.html?openid=" goes to
     * the user lookup, and text containing the group marker goes to the group lookup. Both take
     * everything after "openid=", where +7 skips its seven characters. Example:
     * "...shuoheUserQr.html?openid=abc123" yields "abc123", and any later parameters would stay
     * attached. The user marker is checked first. Any other text opens in CommonWebActivity as a
     * URL, whatever it contains.
     */
    private void parseQrResult(String result){
        if(result.contains("shuoheUserQr.html?openid=")){
            String openid = result.substring(result.indexOf("openid=")+7,result.length());
            postParseQrResultlt(openid) ;
        }else if(result.contains("shuoheQrGroup.html?openid=")){
            String openid = result.substring(result.indexOf("openid=")+7,result.length());
            postParseQrResultltByGroup(openid);
        }else {
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                    .putExtra("url",result));
        }
    }

    /**
     * Looks up the user behind a scanned user code and opens their home page. The loading popup
     * covers the request and is dismissed both in onNext and in onError.
     */
    private void postParseQrResultlt(String openid) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultlt(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), openid)
                .subscribeOn(Schedulers.io())//发起请求的线程
                .observeOn(AndroidSchedulers.mainThread())//观察数据处理的线程
                .subscribe(new io.reactivex.Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseBodyN = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(responseBodyN);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                // Code "2000": the same body is parsed again with Gson into
                                // QrcodeScan. With data present, UserHomeNewActivity opens with
                                // the user id as a string and type "5"; without data, nothing
                                // happens.
                                QrcodeScan qrcodeScan = new Gson().fromJson(responseBodyN, QrcodeScan.class);
                                if (qrcodeScan.getData() != null) {
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                            .putExtra("userId",qrcodeScan.getData().getUserId()+"")
                                            .putExtra("type","5"));

                                }
                            } else if ("2002".equals(code)) {
                                // Code "2002" shows a centred toast reading "cannot find this
                                // person, the QR code has expired".
                                if(AppManager.AppManager.currentActivity()!=null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "找不到此人，二维码已过期");
                                }

                            } else if ("2003".equals(code)) {
                                // Code "2003" shows a centred toast reading "this account is
                                // abnormal and cannot be recognised".
                                if(AppManager.AppManager.currentActivity()!=null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "该账户异常，无法识别");
                                }
                            }  else if ("4000".equals(code)) {
                                // Code "4000": the same sign-out dialog as in postMessageCare.
                                // Here confirm checks again that an activity is current and also
                                // calls CommonUtils.disableAccount before opening the login
                                // screen.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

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
                                            })
                                            .asConfirm("提醒", obj.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                RongIM.getInstance().logout();
                                                                RongIM.getInstance().disconnect();
                                                                String clid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                                String lastusername = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                                SharedPreferences sf = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = sf.edit();
                                                                editor.clear();
                                                                editor.apply();
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clid);
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastusername);
                                                                CommonUtils.disableAccount();
                                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                                AppManager.AppManager.finishAllActivity();
                                                            }
                                                        }
                                                    },
                                                    null,
                                                    true).show();
                                }
                            } else {
                                if(AppManager.AppManager.currentActivity()!=null) {
                                    // Any other code shows the server's message in a centred
                                    // toast.
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try, so the popup closes even when parsing fails.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup closes, and the throwable text is toasted if an
                        // activity is current.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if(AppManager.AppManager.currentActivity()!=null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Group version of the lookup: same headers, token and popup handling, but the answer is
     * parsed into QrCodeScanByGroup.
     */
    private void postParseQrResultltByGroup(String openid) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultltByGroup(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), openid)
                .subscribeOn(Schedulers.io())//发起请求的线程
                .observeOn(AndroidSchedulers.mainThread())//观察数据处理的线程
                .subscribe(new io.reactivex.Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseBodyN = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(responseBodyN);
                            String code = obj.get("code").toString();
                            // Codes "2000", "2040" to "2043", "2021" and "2023" all open
                            // GroupInfoDetailActivity with the group's fields and fromType 1. The
                            // code itself is not passed on; only the data fields differ between
                            // cases. Without data, nothing opens.
                            if ("2000".equals(code)||"2040".equals(code)||"2041".equals(code)||"2042".equals(code)||"2043".equals(code)||"2021".equals(code)
                            ||"2023".equals(code)) {
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(responseBodyN, QrCodeScanByGroup.class);
                                if (qrCodeScanByGroup.getData() != null) {
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class)
                                            .putExtra("groupId", qrCodeScanByGroup.getData().getGroupId())
                                            .putExtra("groupAvatar", qrCodeScanByGroup.getData().getGroupAvatar())
                                            .putExtra("groupName", qrCodeScanByGroup.getData().getGroupName())
                                            .putExtra("groupStatus", qrCodeScanByGroup.getData().getGroupStatus())
                                            .putExtra("isVertify", qrCodeScanByGroup.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", qrCodeScanByGroup.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", qrCodeScanByGroup.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId",""+qrCodeScanByGroup.getData().getQrCodeOwnerUserId())
                                            .putExtra("fromType", 1));
                                }
                            } else if("2020".equals(code)){
                                // Code "2020" opens the group chat directly. The chat target id is
                                // the group id with an "a" prefix, so group 7 becomes "a7".
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(responseBodyN, QrCodeScanByGroup.class);
                                if (qrCodeScanByGroup.getData() != null) {
                                    RongIM.getInstance().startGroupChat(mContext, "a" + qrCodeScanByGroup.getData().getGroupId(), qrCodeScanByGroup.getData().getGroupName()) ;
                                }
                            }  else if ("4000".equals(code)) {
                                // Code "4000": sign-out dialog as in the user lookup, including
                                // disableAccount.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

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
                                            })
                                            .asConfirm("提醒", obj.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String clid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String lastusername = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences sf = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sf.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clid);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastusername);
                                                            CommonUtils.disableAccount();
                                                            AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    },
                                                    null,
                                                    true).show();
                                }
                            } else {
                                // Other codes show the server's message in a centred toast.
                                if(AppManager.AppManager.currentActivity()!=null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Dismissed whether or not parsing succeeded.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error closes the popup and, if an activity is current, toasts
                        // the throwable text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if(AppManager.AppManager.currentActivity()!=null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Attaches the SDK's default dislike menu to an express ad. mContext is cast to Activity, so
     * the adapter must be built with an Activity context or this throws ClassCastException.
     * Picking a reason hides this row's ad frame and divider; the item stays in the adapter's
     * data. Cancel and show do nothing.
     */
    private void bindDislike(final TTNativeExpressAd ad,boolean customStyle,FrameLayout advcontainer,View divider) {


        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Hides both the frame and the divider, so the collapsed ad leaves no separator
                // line behind.
                advcontainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });

    }

    /**
     * Same dislike handling for the msdk TTNativeAd. Its callback's onSelected has no enforce
     * flag, and it adds onRefuse, which does nothing here. The context is cast to Activity in the
     * same way.
     */
    private void bindDislikeJuhe(final TTNativeAd ad, boolean customStyle, FrameLayout advcontainer,View divider) {


        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a reason collapses the ad frame and its divider.
                advcontainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {
            }
        });

    }
}
