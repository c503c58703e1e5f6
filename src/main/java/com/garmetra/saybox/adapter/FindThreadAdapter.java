/*
 * Binds each feed post to its list row: avatar and name, expandable text whose first bracketed
 * span becomes a tappable web link, either one sized image or a two- or three-column image grid,
 * an ad card for post types 8 and 9, and the like and comment bar. Tapping an image opens a
 * full-screen preview whose long-press sheet offers send, collect and save, and gains a QR item
 * once a background decode returns text. Collecting goes through postMessageCare, and decoded QR
 * text goes through parseQrResult to one of two lookup requests or a web page. The fields scrollX,
 * scrollY and spaceItemDecoration are shared by every row.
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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

/**
 * @describe 圈子列表适配器
 */
public class FindThreadAdapter extends BaseQuickAdapter<FindThread.DataBean.ListBean, BaseViewHolder> {
    /**
     * One decoration object serves the image grid of every row. RecyclerView keeps its decorations
     * in a list and adds whatever it is given, so convert removes this instance before adding it
     * again. Without the removal, a recycled row rebound three times would carry the same
     * decoration three times and its cell spacing would grow with each bind.
     */
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(5); //添加间隔

    /**
     * The loading popup is built once, against whichever activity AppManager reports as current
     * when the adapter is constructed. If none is current at that moment, loadingPopup stays null;
     * the two QR lookup methods check for null before showing or dismissing it, so their requests
     * still run, just without a spinner. The popup uses no animation and no dimmed background, and
     * its label is shown while a lookup is in flight.
     */
    public FindThreadAdapter(int layoutResId, List<FindThread.DataBean.ListBean> data) {
        super(layoutResId, data);
        if (AppManager.AppManager.currentActivity() != null) {
            loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(false) // 去掉半透明背景
                    .asLoading("正在加载中");
        }
    }

    /**
     * Called by BaseQuickAdapter for each row bind. Because rows are recycled, each branch
     * explicitly sets the visibility of every view it can change; a branch that skipped, for
     * example, hiding the ad card would leave it showing from whatever post the row held before.
     * Decision order: the third-party flag first, then the post type splits regular posts from ad
     * posts, then the attachment count picks the single image, the two-column grid or the
     * three-column grid.
     */
    @Override
    protected void convert(BaseViewHolder helper, FindThread.DataBean.ListBean item) {
        //点赞评论栏
        LinearLayout ll_interface = helper.getView(R.id.find_interface);
        //日期
        TextView mfindTime = helper.getView(R.id.find_time);
        //圈子详情底部链接广告标题矩形块
        RelativeLayout mfindAdver = helper.getView(R.id.find_adver);
        //内容
        ExpandableTextView mfindContent = helper.getView(R.id.find_context);
        //内容部分图片列表
        RecyclerView conPics = helper.getView(R.id.find_conpic);
        //内容部分单张图片
        RelativeLayout ll_conpic_single = helper.getView(R.id.ll_sigle_container);
        ImageView conPicSingle = helper.getView(R.id.find_siglepic);
        // Small badge laid over the single image; it is toggled by the gif substring test further
        // down.
        ImageView conPicSingleGifLogo = helper.getView(R.id.pic_gif_logo);
        //内容部分链接广告卡片
        LinearLayout ll_adverCard = helper.getView(R.id.find_adver_container);
        //广告图标
        ImageView adverIcon = helper.getView(R.id.find_adver_thumb);
        //广告标题
        TextView adverTitle = helper.getView(R.id.find_adver_title);
        //用户头像
        ImageView userAvatar = helper.getView(R.id.find_avatar);

        //第三方广告容器
        FrameLayout mIntegratedAdvertising = helper.getView(R.id.find_adver_containeraddaddadd);
        // A row flagged with isThirdAdv 1 only reveals its container. This method binds nothing
        // else for it: no avatar, no text, no images, and not the child click ids registered at
        // the end of the else branch, which route taps on the user block, like, comment, more and
        // ad views to the adapter's item-child click listener.
        if (item.getIsThirdAdv() == 1) {
            mIntegratedAdvertising.setVisibility(View.VISIBLE);
        } else {
            //否则隐藏
            mIntegratedAdvertising.setVisibility(View.GONE);
            //头像
            if (item.getShortUser() != null) {
                // Avatar load: the circle-cropped default image serves as the thumbnail until the
                // real avatar arrives, and memory plus full disk caching are enabled so scrolling
                // back to a row does not refetch it. The same circle crop is applied to the final
                // image.
                Glide.with(mContext)
                        .load(item.getShortUser().getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userAvatar);

                //用户备注昵称 判断 取备注昵称优先，没有备注昵称则取自己的昵称
                if (!item.getShortUser().getRemarkName().equals("")) {
                    // Reached when the remark name is not empty, so a viewer's own label for this
                    // user wins over the user's nickname. getRemarkName() must be non-null at this
                    // point, because equals is called on it in the condition; an empty string is
                    // the value that selects the nickname instead.
                    helper.setText(R.id.find_name, item.getShortUser().getRemarkName());//用户备注昵称
                } else {
                    helper.setText(R.id.find_name, item.getShortUser().getNickname());//用户昵称
                }
            }

            // Post types "8" and "9" are the ad posts handled in the else branch far below; any
            // other type string is treated as a regular post. getPostType() must be non-null since
            // equals is called on it directly.
            if (!item.getPostType().equals("8") && !item.getPostType().equals("9")) {
                //普通帖子隐藏广告区域
                mfindAdver.setVisibility(View.GONE);
                // Both ad elements, the header block and the in-content card, are hidden for
                // regular posts because a recycled row may have displayed an ad the last time it
                // was bound.
                ll_adverCard.setVisibility(View.GONE);

                //日期
                mfindTime.setText(item.getCreatedAt());
                // Time is shown for regular posts; the ad branch hides it, so it must be turned
                // back on here for recycled rows.
                mfindTime.setVisibility(View.VISIBLE);
                //正文
                if (!item.getContent().equals("")) {
                    String wordContent = item.getContent();
                    //将[链接]替换为网页链接
                    if (wordContent.contains("[") && wordContent.indexOf("]", wordContent.indexOf("[")) != -1) {
                        int indexOfStartNumFirst = wordContent.indexOf("[");
                        int indexOfEndNumFirst = wordContent.indexOf("]", indexOfStartNumFirst);
                        String splitWordContentCut = wordContent.substring(indexOfStartNumFirst, indexOfEndNumFirst + 1);
                        wordContent = wordContent.replace(splitWordContentCut, "[网页链接](weblink" + splitWordContentCut.substring(1, splitWordContentCut.length() - 1) + ")");
                        mfindContent.setContent(wordContent);
                    } else {
                        // Text without an opening bracket followed later by a closing one is
                        // displayed unchanged.
                        mfindContent.setContent(item.getContent());
                    }
                    mfindContent.setVisibility(View.VISIBLE);
                    //展开时点击进入详情
                    mfindContent.setExpandOrContractClickListener((type) -> {
                        // Any state other than contract, that is an expand tap, opens the post
                        // detail with the post id passed as the threadId extra. Collapsing does
                        // nothing here. Posts whose created-at text is still the in-progress
                        // placeholder are not opened.
                        if (!type.equals(StatusType.STATUS_CONTRACT)) {
                            if (!item.getCreatedAt().equals("发布中...")) {
                                mContext.startActivity(new Intent(mContext, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                            }
                        }
                    }, false);
                    //链接点击
                    mfindContent.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                        @Override
                        public void onLinkClickListener(LinkType type, String content, String selfContentLink) {
                            String linkAddressDetail = "";
                            if (type.equals(LinkType.SELF) && selfContentLink.contains("weblink")) {
                                linkAddressDetail = selfContentLink.substring(7, selfContentLink.length());
                                if (!linkAddressDetail.equals("")) {
                                    if (!linkAddressDetail.contains("http")) {
                                        linkAddressDetail = "http://" + linkAddressDetail;
                                    }
                                }
                                // The normalised address is passed to CommonWebActivity as the url
                                // extra.
                                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", linkAddressDetail));
                            }
                        }
                    });
                } else {
                    // Empty content hides the text view entirely; getContent() is expected
                    // non-null because equals is called on it above.
                    mfindContent.setVisibility(View.GONE);
                }
                //图片
                if (item.getPostAttach() != null) {
                    // Exactly one attachment uses the single-image view sized from its own
                    // dimensions. Any other count, including an empty list, falls through to the
                    // grid branch, so an empty list ends up as an empty three-column grid.
                    if (item.getPostAttach().size() == 1) {
                        conPics.setVisibility(View.GONE);
                        //设置单张图片
                        int imgWidth = item.getPostAttach().get(0).getWidth();
                        int imgHeight = item.getPostAttach().get(0).getHeight();
                        // The attachment's width and height are treated as dp: the constructor
                        // arguments are replaced at once by values converted with applyDimension
                        // and the display metrics. Example: width 120 and height 80 on a screen
                        // with density 3.0 become 360 by 240 px. No upper bound is applied, so the
                        // view takes whatever size the attachment reports.
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                        relativeLayout.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgWidth, mContext.getResources().getDisplayMetrics());
                        relativeLayout.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgHeight, mContext.getResources().getDisplayMetrics());
                        conPicSingle.setLayoutParams(relativeLayout);
                        //单张图片时图片容器
                        int cImgWidth = item.getPostAttach().get(0).getWidth();
                        int cImgHeight = item.getPostAttach().get(0).getHeight();
                        // The container receives the same converted size (cImgWidth and cImgHeight
                        // read the same two fields as above) plus a 61 dp start margin and a 12 dp
                        // top margin, both converted with CommonUtils.dp2px. Setting the
                        // container's params as well as the image's keeps the wrapper exactly as
                        // large as the picture it holds.
                        LinearLayout.LayoutParams cLayout = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                        cLayout.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cImgWidth, mContext.getResources().getDisplayMetrics());
                        cLayout.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cImgHeight, mContext.getResources().getDisplayMetrics());
                        cLayout.setMarginStart(CommonUtils.dp2px(mContext, 61)); //设置左边距
                        cLayout.topMargin = CommonUtils.dp2px(mContext, 12);  //设置上边距离
                        ll_conpic_single.setLayoutParams(cLayout);
                        //加载单张图片
                        Glide.with(mContext).load(item.getPostAttach().get(0).getThumbAttachPath()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.pic_zhanwei).into(conPicSingle);
                        // The gif check is a plain substring test on the thumbnail path, so any
                        // path containing those three letters anywhere, in a folder name or query
                        // string as well as the extension, shows the badge.
                        if (item.getPostAttach().get(0).getThumbAttachPath().contains("gif")) {
                            conPicSingleGifLogo.setVisibility(View.VISIBLE);
                        } else {
                            conPicSingleGifLogo.setVisibility(View.GONE);
                        }
                        //单张图片添加点击预览
                        List<ImageInfo> imageInfoList = new ArrayList<>();
                        // The preview list holds one entry whose original and thumbnail URLs both
                        // point at the full attachment path, while the row itself displays the
                        // thumbnail path; combined with the AlwaysOrigin strategy the preview
                        // loads the full picture.
                        ImageInfo infoPic = new ImageInfo();
                        infoPic.setOriginUrl(item.getPostAttach().get(0).getAttachPath());
                        infoPic.setThumbnailUrl(item.getPostAttach().get(0).getAttachPath());
                        imageInfoList.add(infoPic);
                        // A tap opens the full-screen preview at index 0. ImagePreview is reached
                        // through getInstance(), so each tap reconfigures that shared instance
                        // with this post's list, zoom levels, drag-to-close and the long-press
                        // handler before start() is called at the end of the chain.
                        conPicSingle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagePreview
                                        .getInstance()
                                        .setContext(mContext)
                                        //设置从第几张开始看（索引从0开始）
                                        .setIndex(0)
                                        .setImageInfoList(imageInfoList)
                                        .setShowDownButton(false)
                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                        //保存的本地文件夹名称
                                        .setFolderName("vcimgdowwnload")
                                        //缩放级别
                                        .setScaleLevel(1, 3, 5)
                                        .setZoomTransitionDuration(300)
                                        //支持拖拽关闭
                                        .setEnableDragClose(true)
                                        //设置长按监听
                                        .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v, int position) {
                                                // Long-pressing the previewed image builds a bottom
                                                // sheet with a cancel label and three items: send,
                                                // collect and save. position here is the index of
                                                // the picture on screen inside the preview, and
                                                // every action below uses it to pick the attachment
                                                // from this post.
                                                SheetDialog sheetDialog = new SheetDialog(v.getContext(), "取消").builder();
                                                sheetDialog.setTitle("");
                                                sheetDialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        // mContext is cast to Activity for RxPermissions, so
                                                        // the adapter must be created with an Activity
                                                        // context; any other context makes the cast throw
                                                        // ClassCastException when the item is tapped. The
                                                        // storage permission request is emitted first and
                                                        // the share work runs inside the consumer.
                                                        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                        rxPermissions
                                                                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                .subscribe(new Consumer<Permission>() {
                                                                    @Override
                                                                    public void accept(Permission permission) throws Exception {
                                                                        //添加图片
                                                                        if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                            //网络图片
                                                                            new Thread(){
                                                                                @Override
                                                                                public void run() {
                                                                                    // The download has to leave the main thread.
                                                                                    // Looper.prepare gives this new thread a looper, the
                                                                                    // Handler created next binds to it, and the posted
                                                                                    // runnable then runs on this same thread once
                                                                                    // Looper.loop starts. The runnable ends with
                                                                                    // Looper.myLooper().quit(), which makes loop()
                                                                                    // return so the thread can end; without that call
                                                                                    // the thread would stay parked in loop()
                                                                                    // indefinitely.
                                                                                    Looper.prepare();
                                                                                    Handler mHander = new Handler();
                                                                                    mHander.post(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                // The picture is fetched with a 6000 ms connect
                                                                                                // timeout. Only status 200 continues; any other
                                                                                                // status disconnects and throws, and the catch below
                                                                                                // just logs the exception, so the share screen
                                                                                                // simply does not open.
                                                                                                URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                conn.setConnectTimeout(6000);
                                                                                                int code = conn.getResponseCode();
                                                                                                if(code==200){
                                                                                                    InputStream is = conn.getInputStream();
                                                                                                    // A random id names the copy, giving files of the
                                                                                                    // form downpic<id>.jpg in the external storage root,
                                                                                                    // so repeated shares of the same picture write
                                                                                                    // separate files instead of overwriting one another.
                                                                                                    String imgCode = CommonUtils.getRandomId();
                                                                                                    File fileTest = new File(Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg");
                                                                                                    CommonUtils.readAsFile(is,fileTest);
                                                                                                    conn.disconnect();
                                                                                                    // The ImageMessage uses the downloaded file as both
                                                                                                    // thumbnail and local uri and keeps the original URL
                                                                                                    // as its remote uri. It is wrapped in a Message and
                                                                                                    // stored in the static GlobalBaseValue.message; the
                                                                                                    // intent started next carries no extras, so that
                                                                                                    // static field is the only carrier of the message.
                                                                                                    ImageMessage imageMessage= ImageMessage.obtain(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"),Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                    imageMessage.setLocalUri(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                    imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(position).getAttachPath()));
                                                                                                    GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                                                                        // The screen is started from AppManager's current
                                                                                                        // activity rather than mContext, with
                                                                                                        // FLAG_ACTIVITY_NEW_TASK. If no activity is current
                                                                                                        // at this point, the message is stored but nothing
                                                                                                        // opens.
                                                                                                        Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                        AppManager.AppManager.currentActivity().startActivity(it);
                                                                                                        // slide_in_up is applied to the entering screen and
                                                                                                        // anim_hold to the one beneath it.
                                                                                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                                    }
                                                                                                }else{
                                                                                                    conn.disconnect();
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                            } catch (Exception e) {
                                                                                                Log.e("33","异常3:"+e.toString());
                                                                                            }
                                                                                            Looper.myLooper().quit();
                                                                                        }
                                                                                    });
                                                                                    // The thread blocks here, running the posted
                                                                                    // runnable, until that runnable calls quit().
                                                                                    Looper.loop();
                                                                                }
                                                                            }.start();
                                                                        } else {
                                                                            //本地图片
                                                                            ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()), Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()));
                                                                            GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                                Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                AppManager.AppManager.currentActivity().startActivity(it);
                                                                                AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                                // Collect sends either the URL itself or, for a
                                                // local file, a data URI. careData is "a" plus the
                                                // post owner's user id because postMessageCare
                                                // strips the first character again before sending;
                                                // careType is 2 for these picture collects.
                                                sheetDialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                            //网络收藏
                                                            postMessageCare(2, item.getPostAttach().get(position).getAttachPath(), "a" + item.getUserId());
                                                        } else {
                                                            //本地图片转换成带base64头部的字符串
                                                            String path = item.getPostAttach().get(position).getAttachPath();
                                                            // bitmapToString produces the encoded body from the
                                                            // file path; the data:image/jpeg;base64, prefix is
                                                            // prepended here so the request carries a complete
                                                            // data URI, and trim removes any leading or trailing
                                                            // whitespace from the combined string.
                                                            String base64Char1 = CommonUtils.bitmapToString(path);
                                                            String base64Char = "data:image/jpeg;base64," + base64Char1;
                                                            postMessageCare(2, base64Char.trim(), "a" + item.getUserId());
                                                        }
                                                    }
                                                });
                                                // Save ends with a media-scanner broadcast so the
                                                // picture is indexed for gallery apps. show() at the
                                                // end of this chain displays the sheet with its
                                                // three items.
                                                sheetDialog.addSheetItem("保存", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                        rxPermissions
                                                                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                .subscribe(new Consumer<Permission>() {
                                                                    @Override
                                                                    public void accept(Permission permission) throws Exception {
                                                                        //保存图片
                                                                        File pic;
                                                                        // Remote pictures are downloaded on a looper thread
                                                                        // set up the same way as the share path, written to
                                                                        // a new downpic<id>.jpg file, and only then handed
                                                                        // to the media scanner.
                                                                        if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                            //网络图片下载后保存
                                                                            new Thread(){
                                                                                @Override
                                                                                public void run() {
                                                                                    Looper.prepare();
                                                                                    Handler mHander = new Handler();
                                                                                    mHander.post(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                URL url = new URL(item.getPostAttach().get(0).getAttachPath());
                                                                                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                conn.setConnectTimeout(6000);
                                                                                                int code = conn.getResponseCode();
                                                                                                if(code == 200){
                                                                                                    InputStream is = conn.getInputStream();
                                                                                                    String imgCode = CommonUtils.getRandomId();
                                                                                                    File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                                    CommonUtils.readAsFile(is,file);
                                                                                                    conn.disconnect();
                                                                                                    // file and file1 refer to the same path; the second
                                                                                                    // object only feeds the scan uri.
                                                                                                    File file1 = new File(Environment.getExternalStorageDirectory() + "/downpic"+imgCode+".jpg");
                                                                                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                    Uri contentUri = Uri.fromFile(file1);
                                                                                                    mediaScanIntent.setData(contentUri);
                                                                                                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file uri
                                                                                                    // asks the media scanner to index the new file. The
                                                                                                    // success toast goes through comThreadToast from
                                                                                                    // this worker thread, whereas the local branch below
                                                                                                    // uses comToast.
                                                                                                    mContext.sendBroadcast(mediaScanIntent);
                                                                                                    CommonUtils.comThreadToast(mContext,"已保存至相册");
                                                                                                }else{
                                                                                                    conn.disconnect();
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                            } catch (Exception e) {
                                                                                                //保存失败不提示
                                                                                            }
                                                                                            Looper.myLooper().quit();
                                                                                        }
                                                                                    });
                                                                                    Looper.loop();
                                                                                }
                                                                            }.start();
                                                                        } else {
                                                                            // A local attachment is already on disk, so nothing
                                                                            // is copied; the existing file is only passed to the
                                                                            // media scanner and the success toast is shown.
                                                                            pic = new File(item.getPostAttach().get(position).getAttachPath());
                                                                            //通知媒体库扫描
                                                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                            Uri contentUri = Uri.fromFile(pic);
                                                                            mediaScanIntent.setData(contentUri);
                                                                            mContext.sendBroadcast(mediaScanIntent);
                                                                            CommonUtils.comToast(mContext,"已保存至相册");
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }).show();
                                                // After the sheet is visible, the picture is decoded
                                                // for a QR code in the background. The sheet appears
                                                // at once with three items, and addItemShow appends
                                                // a fourth only if decoding returns non-empty text,
                                                // which may happen after the user has already tapped
                                                // something. The step is skipped when no activity is
                                                // current, because the result is posted through that
                                                // activity's runOnUiThread.
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                        //网络图片（将网络图片缓存在手机端，并识别返回结果）
                                                        try {
                                                            // This outer try only covers creating and starting
                                                            // the thread; errors raised inside run are caught
                                                            // and logged by the inner try around the download.
                                                            new Thread() {
                                                                public void run() {
                                                                    Looper.prepare();
                                                                    Handler mHander = new Handler();
                                                                    mHander.post(new Runnable() {
                                                                        public void run() {
                                                                            try {
                                                                                URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                conn.setConnectTimeout(6000);
                                                                                int code = conn.getResponseCode();
                                                                                if(code == 200){
                                                                                    InputStream is = conn.getInputStream();
                                                                                    String imgCode = CommonUtils.getRandomId();
                                                                                    final File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                    CommonUtils.readAsFile(is,file);
                                                                                    conn.disconnect();
                                                                                    // CodeUtils.parseQRCode works on a file path, which
                                                                                    // is why a remote picture is saved to
                                                                                    // downpic<id>.jpg first. The decode runs on the same
                                                                                    // looper thread right after the download, so the
                                                                                    // thread lives until decoding finishes and then
                                                                                    // quits.
                                                                                    final String result = CodeUtils.parseQRCode(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                    // Only non-empty text adds the item. runOnUiThread
                                                                                    // is needed because the sheet's views belong to the
                                                                                    // main thread while this code runs on the worker
                                                                                    // thread.
                                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                            public void run() {
                                                                                                sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                                    public void onClick(int which) {
                                                                                                        // The raw decoded text goes to parseQrResult, which
                                                                                                        // chooses between a user lookup, a group lookup and
                                                                                                        // the web view.
                                                                                                        parseQrResult(result);
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                }else{
                                                                                    conn.disconnect();
                                                                                    throw new RuntimeException("请求url失败");
                                                                                }
                                                                            } catch (Exception e) {
                                                                                Log.e("33", "异常3:" + e.toString());
                                                                            }
                                                                            Looper.myLooper().quit();

                                                                        }
                                                                    });
                                                                    Looper.loop();
                                                                }
                                                            }.start();
                                                        }catch (Exception e){
                                                            Log.e("33", "识别二维码异常:" + e.toString());
                                                        }
                                                    } else {
                                                        //本地图片（直接识别二维码）
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                // For a local file the decode runs directly on a
                                                                // plain thread with no looper, since nothing here
                                                                // posts to a handler; the result is still sent to
                                                                // the main thread before the sheet is touched.
                                                                final String result = CodeUtils.parseQRCode(item.getPostAttach().get(position).getAttachPath());
                                                                if (StringUtils.isNotEmpty(result)) {
                                                                    AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                public void onClick(int which) {
                                                                                    parseQrResult(result);
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }.start();
                                                    }
                                                }
                                                // Returning true tells the preview that this long
                                                // press was consumed.
                                                return true;
                                            }
                                        }).start();
                            }
                        });
                        // The single-image container is revealed only after sizes, the image load
                        // and the tap handler are all in place.
                        ll_conpic_single.setVisibility(View.VISIBLE);
                    } else {
                        // The grid cells are fed thumbnail paths, while the full paths are used
                        // only for the preview list built below.
                        List<String> data = new ArrayList<>();
                        RecyclerView.LayoutManager mLayoutManager = null;
                        for (int i = 0; i < item.getPostAttach().size(); i++) {
                            data.add(item.getPostAttach().get(i).getThumbAttachPath());
                        }
                        //隐藏单张图片区域
                        ll_conpic_single.setVisibility(View.GONE);
                        // Two attachments use the item_grid_trendsadd cell in two columns; three
                        // or more, and also an empty list, go to the item_grid_trends cell in
                        // three columns.
                        if (item.getPostAttach().size() == 2) {
                            //两个图片，图片布局大一点
                            FindConPicAdapter rAdapter = new FindConPicAdapter(R.layout.item_grid_trendsadd, data);
                            // The layout manager is created anew on each bind, replacing whatever
                            // column count the recycled row had before.
                            mLayoutManager = new GridLayoutManager(mContext, 2);
                            //加载图片列表
                            conPics.setLayoutManager(mLayoutManager);
                            //添加item间距
                            conPics.removeItemDecoration(spaceItemDecoration);
                            // Removing and then adding leaves exactly one copy of the shared
                            // decoration on this RecyclerView, however many times the row is
                            // rebound.
                            conPics.addItemDecoration(spaceItemDecoration);
                            // A fresh FindConPicAdapter is created for each bind of this branch,
                            // so the cells show the current post's thumbnails even in a recycled
                            // row.
                            conPics.setAdapter(rAdapter); //加载图片
                            rAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// AlphaIn：渐显，ScaleIn：缩放，SlideInBottom：底部滑
                            //添加点击时事件监听-预览
                            List<ImageInfo> imageInfoList = new ArrayList<>();
                            // Preview entries mirror the attachments one to one and in order, so
                            // the tapped cell's position is also the index the preview starts at.
                            for (int i = 0; i < item.getPostAttach().size(); i++) {
                                ImageInfo info = new ImageInfo();
                                info.setOriginUrl(item.getPostAttach().get(i).getAttachPath());
                                info.setThumbnailUrl(item.getPostAttach().get(i).getAttachPath());
                                imageInfoList.add(info);
                            }
                            // A tap on a cell opens the preview at that cell instead of the first
                            // picture.
                            rAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    ImagePreview
                                            .getInstance()
                                            .setContext(mContext)
                                            //设置从第几张开始看（索引从0开始）
                                            .setIndex(position)
                                            .setImageInfoList(imageInfoList)
                                            .setShowDownButton(false)
                                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                            //保存的本地文件夹名称
                                            .setFolderName("vcimgdowwnload")
                                            //缩放级别
                                            .setScaleLevel(1, 3, 5)
                                            .setZoomTransitionDuration(300)
                                            //支持拖拽关闭
                                            .setEnableDragClose(true)
                                            //设置长按监听
                                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View v, int position) {
                                                    // Same three-item sheet and background QR decode as
                                                    // in the single-image preview. Here position changes
                                                    // with the picture the user has swiped to, so each
                                                    // action works on that attachment of the post.
                                                    SheetDialog sheetDialog = new SheetDialog(v.getContext(), "取消").builder();
                                                    sheetDialog.setTitle("");
                                                    sheetDialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            // Activity cast again: the adapter's context must be
                                                            // an Activity for this permission request.
                                                            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                            rxPermissions
                                                                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                    .subscribe(new Consumer<Permission>() {
                                                                        @Override
                                                                        public void accept(Permission permission) throws Exception {
                                                                            //添加图片
                                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                //网络图片
                                                                                new Thread(){
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        Handler mHander = new Handler();
                                                                                        mHander.post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try{
                                                                                                    // Downloads the picture at the previewed position
                                                                                                    // and hands it to ShareMsgInfoActivity through the
                                                                                                    // static message field, as in the single-image case;
                                                                                                    // a non-200 response is thrown into the catch and
                                                                                                    // only logged.
                                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                    conn.setConnectTimeout(6000);
                                                                                                    int code = conn.getResponseCode();
                                                                                                    if(code==200){
                                                                                                        InputStream is = conn.getInputStream();
                                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                                        File fileTest = new File(Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg");
                                                                                                        CommonUtils.readAsFile(is,fileTest);
                                                                                                        conn.disconnect();
                                                                                                        ImageMessage imageMessage= ImageMessage.obtain(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"),Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                        imageMessage.setLocalUri(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                        imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(position).getAttachPath()));
                                                                                                        GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            AppManager.AppManager.currentActivity().startActivity(it);
                                                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                                        }
                                                                                                    }else{
                                                                                                        conn.disconnect();
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                }catch (Exception e){
                                                                                                    Log.e("33","异常3:"+e.toString());
                                                                                                }
                                                                                                Looper.myLooper().quit();
                                                                                            }
                                                                                        });
                                                                                        Looper.loop();
                                                                                    }
                                                                                }.start();
                                                                            } else {
                                                                                //本地图片
                                                                                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()), Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()));
                                                                                GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                if (AppManager.AppManager.currentActivity() != null) {
                                                                                    Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                    AppManager.AppManager.currentActivity().startActivity(it);
                                                                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                    // Collect in the two-image grid: a remote URL is
                                                    // sent unchanged, a local picture is sent as a data
                                                    // URI, and the owner id is passed with its a prefix.
                                                    sheetDialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                //网络收藏
                                                                postMessageCare(2, item.getPostAttach().get(position).getAttachPath(), "a" + item.getUserId());
                                                            } else {
                                                                //本地图片转换成带base64头部的字符串
                                                                String path = item.getPostAttach().get(position).getAttachPath();
                                                                String base64Char1 = CommonUtils.bitmapToString(path);
                                                                String base64Char = "data:image/jpeg;base64," + base64Char1;
                                                                postMessageCare(2, base64Char.trim(), "a" + item.getUserId());
                                                            }
                                                        }
                                                    });
                                                    sheetDialog.addSheetItem("保存", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                            rxPermissions
                                                                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                    .subscribe(new Consumer<Permission>() {
                                                                        @Override
                                                                        public void accept(Permission permission) throws Exception {
                                                                            //保存图片
                                                                            File pic;
                                                                            // Save in the two-image grid: remote pictures at the
                                                                            // previewed position are downloaded and scanned,
                                                                            // local ones are scanned in place.
                                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                //网络图片下载后保存
                                                                                new Thread(){
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        Handler mHander = new Handler();
                                                                                        mHander.post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                    conn.setConnectTimeout(6000);
                                                                                                    int code = conn.getResponseCode();
                                                                                                    if(code == 200){
                                                                                                        InputStream is = conn.getInputStream();
                                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                                        File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                                        CommonUtils.readAsFile(is,file);
                                                                                                        conn.disconnect();
                                                                                                        File file1 = new File(Environment.getExternalStorageDirectory() + "/downpic"+imgCode+".jpg");
                                                                                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                        Uri contentUri = Uri.fromFile(file1);
                                                                                                        mediaScanIntent.setData(contentUri);
                                                                                                        mContext.sendBroadcast(mediaScanIntent);
                                                                                                        // Success is reported from the worker thread; a
                                                                                                        // failed download only logs, so the user sees no
                                                                                                        // toast in that case.
                                                                                                        CommonUtils.comThreadToast(mContext,"已保存至相册");
                                                                                                    }else{
                                                                                                        conn.disconnect();
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    Log.e("33","异常3:"+e.toString());
                                                                                                }
                                                                                                Looper.myLooper().quit();
                                                                                            }
                                                                                        });
                                                                                        Looper.loop();
                                                                                    }
                                                                                }.start();
                                                                            } else {
                                                                                pic = new File(item.getPostAttach().get(position).getAttachPath());
                                                                                //通知媒体库扫描
                                                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                Uri contentUri = Uri.fromFile(pic);
                                                                                mediaScanIntent.setData(contentUri);
                                                                                mContext.sendBroadcast(mediaScanIntent);
                                                                                CommonUtils.comToast(mContext,"已保存至相册");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    }).show();
                                                    // QR decode for the previewed picture, guarded on a
                                                    // current activity because the result is posted
                                                    // through that activity's runOnUiThread.
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                            //网络图片（将网络图片缓存在手机端，并识别返回结果）
                                                            try {
                                                                new Thread() {
                                                                    public void run() {
                                                                        Looper.prepare();
                                                                        Handler mHander = new Handler();
                                                                        mHander.post(new Runnable() {
                                                                            public void run() {
                                                                                try {
                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                    conn.setConnectTimeout(6000);
                                                                                    int code = conn.getResponseCode();
                                                                                    if(code == 200){
                                                                                        InputStream is = conn.getInputStream();
                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                        final File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                        CommonUtils.readAsFile(is,file);
                                                                                        conn.disconnect();
                                                                                        // Decoding happens on the download thread before its
                                                                                        // looper quits, so that thread stays alive until the
                                                                                        // decode returns.
                                                                                        final String result = CodeUtils.parseQRCode(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                        if (StringUtils.isNotEmpty(result)) {
                                                                                            AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                                public void run() {
                                                                                                    sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                                        public void onClick(int which) {
                                                                                                            parseQrResult(result);
                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    }else{
                                                                                        conn.disconnect();
                                                                                        throw new RuntimeException("请求url失败");
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();

                                                                            }
                                                                        });
                                                                        Looper.loop();
                                                                    }
                                                                }.start();
                                                            }catch (Exception e){
                                                                Log.e("33", "识别二维码异常:" + e.toString());
                                                            }
                                                        } else {
                                                            //本地图片（直接识别二维码）
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    // Local file decoded on a plain thread; no looper is
                                                                    // needed because nothing is posted to a handler
                                                                    // here.
                                                                    final String result = CodeUtils.parseQRCode(item.getPostAttach().get(position).getAttachPath());
                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                    public void onClick(int which) {
                                                                                        parseQrResult(result);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }.start();
                                                        }
                                                    }
                                                    // The long press is reported as consumed.
                                                    return true;
                                                }
                                            }).start();
                                }
                            });
                        } else {
                            //九宫格图片以及快捷转发（大图单张转发）
                            FindConPicAdapter rAdapter = new FindConPicAdapter(R.layout.item_grid_trends, data);
                            // Three columns for three or more pictures (and for an empty list),
                            // using item_grid_trends, the smaller cell compared with the
                            // two-picture layout.
                            mLayoutManager = new GridLayoutManager(mContext, 3);
                            //加载图片列表
                            conPics.setLayoutManager(mLayoutManager);
                            //添加item间距
                            conPics.removeItemDecoration(spaceItemDecoration);
                            // Same one-copy rule for the shared decoration as in the two-image
                            // branch.
                            conPics.addItemDecoration(spaceItemDecoration);
                            conPics.setAdapter(rAdapter); //加载图片
                            rAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// AlphaIn：渐显，ScaleIn：缩放，SlideInBottom：底部滑
                            //图片预览监听
                            List<ImageInfo> imageInfoList = new ArrayList<>();
                            // One preview entry per attachment, in attachment order, so
                            // setIndex(position) opens on the tapped cell.
                            for (int i = 0; i < item.getPostAttach().size(); i++) {
                                ImageInfo info = new ImageInfo();
                                info.setOriginUrl(item.getPostAttach().get(i).getAttachPath());
                                info.setThumbnailUrl(item.getPostAttach().get(i).getAttachPath());
                                imageInfoList.add(info);
                            }
                            //九宫格预览图（点击时预览）
                            rAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    ImagePreview
                                            .getInstance()
                                            .setContext(mContext)
                                            //设置从第几张开始看（索引从0开始）
                                            .setIndex(position)
                                            .setImageInfoList(imageInfoList)
                                            .setShowDownButton(false)
                                            //显示原图，不显示缩略图
                                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                            //保存的本地文件夹名称
                                            .setFolderName("vcimgdowwnload")
                                            //缩放级别
                                            .setScaleLevel(1, 3, 5)
                                            .setZoomTransitionDuration(300)
                                            //支持拖拽关闭
                                            .setEnableDragClose(true)
                                            //设置长按监听
                                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View v, int position) {
                                                    // Long-press sheet for the grid preview, built the
                                                    // same way as in the other two branches and acting
                                                    // on the picture at the previewed position.
                                                    SheetDialog sheetDialog = new SheetDialog(v.getContext(), "取消").builder();
                                                    sheetDialog.setTitle("");
                                                    sheetDialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            // The adapter's context must be an Activity here as
                                                            // well, or the cast throws.
                                                            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                            rxPermissions
                                                                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                    .subscribe(new Consumer<Permission>() {
                                                                        @Override
                                                                        public void accept(Permission permission) throws Exception {
                                                                            //添加图片
                                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                //网络图片
                                                                                new Thread(){
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        Handler mHander = new Handler();
                                                                                        mHander.post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    // Share download for the previewed picture, with the
                                                                                                    // same random file naming, message build and static
                                                                                                    // hand-over as the other two branches.
                                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                    conn.setConnectTimeout(6000);
                                                                                                    int code = conn.getResponseCode();
                                                                                                    if(code==200){
                                                                                                        InputStream is = conn.getInputStream();
                                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                                        File fileTest = new File(Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg");
                                                                                                        CommonUtils.readAsFile(is,fileTest);
                                                                                                        conn.disconnect();
                                                                                                        ImageMessage imageMessage= ImageMessage.obtain(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"),Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                        imageMessage.setLocalUri(Uri.parse("file://"+Environment.getExternalStorageDirectory() + "/downpic"+ imgCode +".jpg"));
                                                                                                        imageMessage.setRemoteUri(Uri.parse(item.getPostAttach().get(position).getAttachPath()));
                                                                                                        // The stored message replaces any earlier one in the
                                                                                                        // static field; only the latest share is held there.
                                                                                                        GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                                                            Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            AppManager.AppManager.currentActivity().startActivity(it);
                                                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                                        }
                                                                                                    }else{
                                                                                                        conn.disconnect();
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    Log.e("33","异常3:"+e.toString());
                                                                                                }
                                                                                                Looper.myLooper().quit();

                                                                                            }
                                                                                        });
                                                                                        Looper.loop();
                                                                                    }
                                                                                }.start();


                                                                            } else {
                                                                                //本地图片
                                                                                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()), Uri.parse("file://" + item.getPostAttach().get(position).getAttachPath()));
                                                                                GlobalBaseValue.message = Message.obtain("", null, imageMessage);
                                                                                if (AppManager.AppManager.currentActivity() != null) {
                                                                                    Intent it = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                    AppManager.AppManager.currentActivity().startActivity(it);
                                                                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                    sheetDialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            // Collect in the grid: URL or data URI, with the
                                                            // owner id carrying the a prefix that
                                                            // postMessageCare removes.
                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                //网络收藏
                                                                postMessageCare(2, item.getPostAttach().get(position).getAttachPath(), "a" + item.getUserId());
                                                            } else {
                                                                //本地图片转为base64收藏，后台支持带有base64头部分
                                                                String path = item.getPostAttach().get(position).getAttachPath();
                                                                String base64Char1 = CommonUtils.bitmapToString(path);
                                                                String base64Char = "data:image/jpeg;base64," + base64Char1;
                                                                postMessageCare(2, base64Char.trim(), "a" + item.getUserId());
                                                            }
                                                        }
                                                    });
                                                    sheetDialog.addSheetItem("保存", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                                            rxPermissions
                                                                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                    .subscribe(new Consumer<Permission>() {
                                                                        @Override
                                                                        public void accept(Permission permission) throws Exception {
                                                                            //保存图片
                                                                            File pic;
                                                                            // Save in the grid: download and scan for remote
                                                                            // pictures, scan in place for local ones.
                                                                            if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                //网络图片下载后保存
                                                                                new Thread(){
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        Handler mHander = new Handler();
                                                                                        mHander.post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                                    conn.setConnectTimeout(6000);
                                                                                                    int code = conn.getResponseCode();
                                                                                                    if(code == 200){
                                                                                                        InputStream is = conn.getInputStream();
                                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                                        File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                                        CommonUtils.readAsFile(is,file);
                                                                                                        conn.disconnect();
                                                                                                        File file1 = new File(Environment.getExternalStorageDirectory() + "/downpic"+imgCode+".jpg");
                                                                                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                        Uri contentUri = Uri.fromFile(file1);
                                                                                                        mediaScanIntent.setData(contentUri);
                                                                                                        mContext.sendBroadcast(mediaScanIntent);
                                                                                                        CommonUtils.comThreadToast(mContext,"已保存至相册");
                                                                                                    }else{
                                                                                                        conn.disconnect();
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    Log.e("33","异常3:"+e.toString());
                                                                                                }
                                                                                                Looper.myLooper().quit();
                                                                                            }
                                                                                        });
                                                                                        Looper.loop();
                                                                                    }
                                                                                }.start();
                                                                            } else {
                                                                                pic = new File(item.getPostAttach().get(position).getAttachPath());
                                                                                //通知媒体库扫描
                                                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                Uri contentUri = Uri.fromFile(pic);
                                                                                mediaScanIntent.setData(contentUri);
                                                                                mContext.sendBroadcast(mediaScanIntent);
                                                                                CommonUtils.comToast(mContext,"已保存至相册");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    }).show();
                                                    // QR decode for the grid preview, again only when an
                                                    // activity is current to post the result through.
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        if (item.getPostAttach().get(position).getAttachPath().contains("http")) {
                                                            //网络图片（将网络图片缓存在手机端，并识别返回结果）
                                                            try {
                                                                new Thread() {
                                                                    public void run() {
                                                                        Looper.prepare();
                                                                        Handler mHander = new Handler();
                                                                        mHander.post(new Runnable() {
                                                                            public void run() {
                                                                                try {
                                                                                    URL url = new URL(item.getPostAttach().get(position).getAttachPath());
                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                    conn.setConnectTimeout(6000);
                                                                                    int code = conn.getResponseCode();
                                                                                    if(code == 200){
                                                                                        InputStream is = conn.getInputStream();
                                                                                        String imgCode = CommonUtils.getRandomId();
                                                                                        final File file = new File(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                        CommonUtils.readAsFile(is,file);
                                                                                        conn.disconnect();
                                                                                        // In this branch the decode runs on a further thread
                                                                                        // started after the download, so the looper thread
                                                                                        // reaches quit() right after the file is written
                                                                                        // instead of waiting for decoding to finish.
                                                                                        new Thread() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                // imgCode is captured from the enclosing runnable;
                                                                                                // it can be captured because it is assigned only
                                                                                                // once.
                                                                                                final String result = CodeUtils.parseQRCode(Environment.getExternalStorageDirectory()+ "/downpic"+imgCode+".jpg");
                                                                                                if (StringUtils.isNotEmpty(result)) {
                                                                                                    AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                                                        public void run() {
                                                                                                            sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                                                public void onClick(int which) {
                                                                                                                    parseQrResult(result);
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            }
                                                                                        }.start();
                                                                                    }else{
                                                                                        conn.disconnect();
                                                                                        throw new RuntimeException("请求url失败");
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();

                                                                            }
                                                                        });
                                                                        Looper.loop();
                                                                    }
                                                                }.start();
                                                            }catch (Exception e){
                                                                Log.e("33", "识别二维码异常:" + e.toString());
                                                            }
                                                        } else {
                                                            //本地图片（直接识别二维码）
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    // Local file decoded on a plain thread; the QR item
                                                                    // is appended on the main thread if the text is
                                                                    // non-empty.
                                                                    final String result = CodeUtils.parseQRCode(item.getPostAttach().get(position).getAttachPath());
                                                                    if (StringUtils.isNotEmpty(result)) {
                                                                        AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                sheetDialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                                                                    public void onClick(int which) {
                                                                                        parseQrResult(result);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }.start();
                                                        }
                                                    }
                                                    return true;
                                                }
                                            }).start();
                                        }
                                    });
                        }
                        //点击图片列表空白处（未滑动）进入详情
                        conPics.setOnTouchListener((touchView, event) -> {
                            // The touch listener sits on the grid view itself so a tap on empty
                            // space opens the post. ACTION_DOWN stores the start point in the
                            // shared scrollX and scrollY fields; on ACTION_UP a move of at most 5
                            // px on both axes counts as a tap. Example: down at (100, 200) and up
                            // at (103, 198) differ by 3 and 2, so the detail opens; up at (110,
                            // 200) differs by 10 and is treated as a drag.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                scrollX = event.getX();
                                scrollY = event.getY();
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // The id check passes for any view with a non-zero id, which
                                // includes this RecyclerView with its layout id.
                                if (touchView.getId() != 0) {
                                    if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                                        // Posts whose time still reads as the in-progress
                                        // placeholder are not opened.
                                        if (!item.getCreatedAt().equals("发布中...")) {
                                            mContext.startActivity(new Intent(mContext, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                                        }
                                    }
                                }
                            }
                            // Returning false leaves the event to the RecyclerView's own touch
                            // handling, so scrolling still works alongside this check.
                            return false;
                        });
                        // The grid is revealed only after its layout manager, adapter and
                        // listeners are in place.
                        conPics.setVisibility(View.VISIBLE);
                    }
                } else {
                    //隐藏单张图片和图片组
                    conPics.setVisibility(View.GONE);
                    // A null attachment list hides both the single image and the grid, which a
                    // recycled row may have shown.
                    ll_conpic_single.setVisibility(View.GONE);
                }
            } else {
                //广告帖子
                mfindTime.setVisibility(View.GONE);
                // Ad posts show the ad header and hide the time, the text and both image areas
                // that a recycled regular row may have left visible.
                mfindAdver.setVisibility(View.VISIBLE);
                mfindContent.setVisibility(View.GONE);
                conPics.setVisibility(View.GONE);
                ll_conpic_single.setVisibility(View.GONE);
                //广告信息
                if (item.getStartingUpAdv() != null) {
                    // Each level of the ad data is checked in turn: a missing ad object, a null
                    // content and an empty content all hide the icon and title, while the ad card
                    // itself is still shown below.
                    if (item.getStartingUpAdv().getContent() != null) {
                        if (!item.getStartingUpAdv().getContent().equals("")) {
                            // The ad's content text is the title, and its image path feeds the
                            // icon, loaded without placeholder or cache options.
                            adverTitle.setText(item.getStartingUpAdv().getContent());
                            //显示图标
                            Glide.with(mContext).load(item.getStartingUpAdv().getImagePath()).into(adverIcon);
                            adverIcon.setVisibility(View.VISIBLE);
                            adverTitle.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏广告图标和名称
                            adverIcon.setVisibility(View.GONE);
                            adverTitle.setVisibility(View.GONE);
                        }
                    } else {
                        //隐藏广告图标和名称
                        adverIcon.setVisibility(View.GONE);
                        adverTitle.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏广告图标和名称
                    adverIcon.setVisibility(View.GONE);
                    adverTitle.setVisibility(View.GONE);
                }
                //显示广告卡片
                ll_adverCard.setVisibility(View.VISIBLE);
            }

            if (item.getIsThirdAdv() == 1) {
                //第三方广告隐藏互动栏
                ll_interface.setVisibility(View.GONE);
            } else {
                // Regular posts show the like and comment bar; types "8" and "9" hide it, matching
                // the ad branch above.
                if (!item.getPostType().equals("8") && !item.getPostType().equals("9")) {
                    //点赞数量
                    if (Integer.parseInt(item.getLikeCount()) > 0) {
                        // Counts arrive as strings and are parsed with Integer.parseInt: "12" is
                        // shown as 12, while "0" or a negative value shows the like label instead.
                        // A non-numeric string makes parseInt throw NumberFormatException during
                        // binding.
                        helper.setText(R.id.thumb_num, item.getLikeCount());
                    } else {
                        helper.setText(R.id.thumb_num, "赞"); //赞
                    }
                    //评论数量
                    if (Integer.parseInt(item.getCommentCount()) > 0) {
                        // The comment count follows the same rule, with the comment label when the
                        // count is not positive.
                        helper.setText(R.id.comment_num, item.getCommentCount() + "");
                    } else {
                        helper.setText(R.id.comment_num, "评论");
                    }
                    //点赞图标
                    ImageView img = helper.getView(R.id.find_thumb_img);
                    // The string "1" selects the liked icon; any other value shows the unliked
                    // one. getAlreadyLike() must be non-null since equals is called on it.
                    if (item.getAlreadyLike().equals("1")) {
                        img.setImageResource(R.mipmap.btn_like);
                    } else {
                        img.setImageResource(R.mipmap.btn_unlike);
                    }
                    ll_interface.setVisibility(View.VISIBLE);
                } else {
                    //8/9为广告控制（隐藏赞和评论布局）
                    ll_interface.setVisibility(View.GONE);
                }
            }
            //子控件点击事件
            helper.addOnClickListener(R.id.ll_userinfo)
                    .addOnClickListener(R.id.find_thumb)
                    .addOnClickListener(R.id.find_comment)
                    .addOnClickListener(R.id.find_more)
                    .addOnClickListener(R.id.find_adver);
        }
    }

    /**
     * Start point of the latest ACTION_DOWN on any row's image grid. These are adapter fields, so
     * every row shares them; each touch sequence overwrites them on its own DOWN before its UP
     * compares against them.
     */
    float scrollX = 0;
    float scrollY = 0;

    /**
     * @Describe 收藏内容
     */
    private void postMessageCare(int careType, String text, String careData) {
        // Sends a collect request with the system header, the stored user_signtoken, the owner id,
        // the care type and the content. careData.substring(1) drops the leading character that
        // callers add, so "a123" becomes "123". The request is subscribed on the IO scheduler and
        // onNext runs on the main thread.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postMessageCare((HeaderConfig.getInstance().getSystem()), (PreferencesUtils.getString(mContext, "user_signtoken", "")), careData.substring(1, careData.length()), careType, text)
                .subscribeOn(Schedulers.io())//在IO线程请求，主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read fully and parsed as JSON. The code field is
                            // compared as a string after toString(), so a numeric 2000 and the
                            // string "2000" both match.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String codeValue = jsonObject.get("code").toString();
                            if ("2000".equals(codeValue)) {
                                PreferencesUtils.putString(mContext, "msgcare_cache", "0");//收藏后重置为0
                                // The confirmation is shown with the dialog_successtip_care layout
                                // over AppManager's current activity rather than over mContext.
                                CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                            } else if ("4000".equals(codeValue)) {
                                // Code 4000 opens a confirm dialog with the server's message. The
                                // popup callback only logs on dismiss and returns false from
                                // onBackPressed, so it does not take over the back key.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming signs the user out: the RongIM session
                                                        // is logged out and disconnected, the ACHAT
                                                        // preferences are cleared, LoginActivity is started,
                                                        // and then AppManager.finishAllActivity() is called.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // and written back after it, so these two values
                                                        // survive the wipe.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences preferences = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);//获取sharedPreferences对象
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Any other code shows the server's message text as a toast.
                                CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Malformed JSON or a failed body read is only printed; no toast
                            // appears in that case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures show the raw exception text prefixed with error:.
                        CommonUtils.comToast(mContext, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void parseQrResult(String result) {
        // Routes decoded QR text by substring. Text containing the user-QR page marker with
        // openid= goes to postParseQrResultlt, text containing the group-QR marker goes to
        // postParseQrResultltByGroup, and anything else, including plain text that is not a URL,
        // opens CommonWebActivity with the text as url. The user check runs first, so text
        // containing both markers is treated as a user code.
        if (result.contains("shuoheUserQr.html?openid=")) {
            //扫描结果是个人二维码
            String keyQr = result.substring(result.indexOf("openid=") + 7, result.length()); //获取二维码的id
            // The key is everything after the first openid=: for text ending in "?openid=ab12",
            // the index of openid= plus its seven characters points at a, giving "ab12". Any later
            // query parameters stay inside the key.
            postParseQrResultlt(keyQr);
        } else if (result.contains("shuoheQrGroup.html?openid=")) {
            //扫描结果是群二维码
            String keyQr = result.substring(result.indexOf("openid=") + 7, result.length()); //获取二维码的id
            // Group keys are cut out the same way.
            postParseQrResultltByGroup(keyQr);
        } else {
            //扫码结果直接进入web网页浏览器里面
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", result));
        }
    }

    /**
     * Created in the constructor; null when no activity was current then, and every use checks for
     * that.
     */
    private BasePopupView loadingPopup;

    /**
     * @param openId 二维码id
     * @Describe 解析二维码获得二维码的相关信息(个人二维码)
     */
    private void postParseQrResultlt(String openId) {
        // Shows the spinner, then asks the server which user this QR key belongs to.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Request on the IO scheduler, result on the main thread; the spinner is dismissed after
        // onNext finishes its handling, or in onError.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postParseQrResultlt((HeaderConfig.getInstance().getSystem()), (PreferencesUtils.getString(mContext, "user_signtoken", "")), openId)
                .subscribeOn(Schedulers.io())//在IO线程请求，主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "解析二维码:"+result);
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            // For code 2000 the body is mapped to QrcodeScan and, when its data is
                            // present, UserHomeNewActivity opens with the user id as a string and
                            // type "5". A null data object opens nothing.
                            if ("2000".equals(code)) {
                                //根据返回值解析二维码实体类
                                QrcodeScan myResponseList = new Gson().fromJson(result, QrcodeScan.class);
                                if (myResponseList.getData() != null) {
                                    //设置跳转的类型（通过二维码跳转）
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                            .putExtra("userId",myResponseList.getData().getUserId()+"")
                                            .putExtra("type","5"));
                                }
                            } else if ("2002".equals(code)) {
                                // Codes 2002 and 2003 show fixed centred toasts, and only when an
                                // activity is current to host them.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,"找不到此人，二维码已过期");
                                }
                            } else if ("2003".equals(code)) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,"该账户异常，无法识别");
                                }
                            } else if ("4000".equals(code)) {
                                //账号异常退出，清除相关缓存
                                if (AppManager.AppManager.currentActivity() != null) {
                                    // Code 4000 leads to the sign-out dialog; compared with
                                    // postMessageCare, this version checks for a current activity
                                    // before building the dialog and again on confirm, and calls
                                    // CommonUtils.disableAccount() before opening login.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                RongIM.getInstance().logout();
                                                                RongIM.getInstance().disconnect();
                                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                                String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                                SharedPreferences preferences = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);//获取sharedPreferences对象
                                                                SharedPreferences.Editor editor = preferences.edit();
                                                                editor.clear();
                                                                editor.apply();
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                                CommonUtils.disableAccount();
                                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                                AppManager.AppManager.finishAllActivity();
                                                            }
                                                        }
                                                    }, null, true)
                                            .show();
                                }
                            } else {
                                //解析二维码失败
                                if (AppManager.AppManager.currentActivity() != null) {
                                    //显示服务器返回值
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A JSON or read failure is printed, and execution still reaches the
                            // dismiss below, so the spinner does not stay on screen.
                            e.printStackTrace();
                        }
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is dismissed first, then the exception text is
                        // toasted if an activity is current.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * @param openId 二维码id
     * @Describe 解析二维码获得二维码的相关信息（群二维码）
     */
    private void postParseQrResultltByGroup(String openId) {
        // Group variant: same spinner and request pattern, calling the group lookup with the
        // extracted key.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postParseQrResultltByGroup((HeaderConfig.getInstance().getSystem()), (PreferencesUtils.getString(mContext, "user_signtoken", "")), openId)
                .subscribeOn(Schedulers.io())//在IO线程请求，主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            // These seven codes share one outcome: the body is mapped to
                            // QrCodeScanByGroup and GroupInfoDetailActivity opens with the group's
                            // id, avatar, name, status, verify flags, member count, tip texts, the
                            // QR owner's id as a string and fromType 1. A null data object opens
                            // nothing.
                            if ("2000".equals(code) || "2040".equals(code) || "2041".equals(code) || "2042".equals(code) || "2043".equals(code) || "2021".equals(code) || "2023".equals(code)) {
                                //根据返回值解析二维码实体类，进入群信息页
                                QrCodeScanByGroup myResponseList = new Gson().fromJson(result, QrCodeScanByGroup.class);
                                if (myResponseList.getData() != null) {
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class)
                                            .putExtra("groupId", myResponseList.getData().getGroupId())
                                            .putExtra("groupAvatar", myResponseList.getData().getGroupAvatar())
                                            .putExtra("groupName", myResponseList.getData().getGroupName())
                                            .putExtra("groupStatus", myResponseList.getData().getGroupStatus())
                                            .putExtra("isVertify", myResponseList.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", myResponseList.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", myResponseList.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", myResponseList.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", myResponseList.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId", "" + myResponseList.getData().getQrCodeOwnerUserId())
                                            .putExtra("fromType", 1)
                                    );
                                }
                            } else if ("2020".equals(code)) {
                                //直接进入群会话
                                QrCodeScanByGroup myResponseList = new Gson().fromJson(result, QrCodeScanByGroup.class);
                                if (myResponseList.getData() != null) {
                                    // Code 2020 skips the info page and opens the group
                                    // conversation directly; the RongIM group id is the server
                                    // group id with an a prefix, the same prefix used with user
                                    // ids when collecting.
                                    RongIM.getInstance().startGroupChat(mContext, "a" + myResponseList.getData().getGroupId(), myResponseList.getData().getGroupName());
                                }
                            } else if ("4000".equals(code)) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    // Code 4000 sign-out as in the user lookup, including
                                    // disableAccount; here the confirm callback does not check
                                    // again for a current activity.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences preferences = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);//获取sharedPreferences对象
                                                            SharedPreferences.Editor editor = preferences.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                            CommonUtils.disableAccount();
                                                            AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                }
                            } else {
                                //解析二维码失败
                                if (AppManager.AppManager.currentActivity() != null) {
                                    // Any other code shows the server's message as a centred
                                    // toast.
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Parsing failures are printed; the dismiss below still runs.
                            e.printStackTrace();
                        }
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure path mirrors the user lookup: dismiss the spinner, then
                        // toast the exception text if an activity is current.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
