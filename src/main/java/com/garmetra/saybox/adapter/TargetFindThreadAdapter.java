/*
 * Binds each post of one user's thread list into a row. The row gets the adapter-wide avatar and
 * name, the post time, and the post text with its first bracketed span turned into a link. It also
 * gets no pictures, one sized picture or a picture grid, plus like and comment counts. Picture
 * taps open PicThreadDetailActivity with the adapter's shared ThreadPicDetail list. If that start
 * throws, a Diooto viewer opens instead, whose long-press menu saves the original image to
 * external storage on a background thread. The owner fills the shared list through the set, update
 * or clear methods; grid taps do nothing while it is empty.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.FindActivity.PicThreadDetailActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.TargetFindThread;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

/**
 * 找人-帖子适配器
 */
public class TargetFindThreadAdapter extends BaseQuickAdapter<TargetFindThread.DataBean.ListBean, BaseViewHolder> {
    /**
     * One decoration instance shared by every row's picture grid; convert removes it before adding
     * it, so a recycled grid never holds it twice.
     */
    private SpaceItemDecoration sid;
    /**
     * Avatar URL used on every row; it must be non-null because convert calls equals on it, and an
     * empty string skips both avatar and name.
     */
    private String userAvatar;
    /**
     * Name shown on every row, set only when userAvatar is non-empty.
     */
    private String userName;
    /**
     * Picture details shared by all rows, not kept per post, so every picture tap sends this same
     * list. The instance is never replaced, only cleared and refilled by the methods at the end of
     * the class, so listeners created earlier read its current contents.
     */
    private List<ThreadPicDetail> threadPicDetailList = new ArrayList<>();

    /**
     * Stores the single user's avatar and name used for all rows, and builds the spacing
     * decoration once so each bind reuses it.
     */
    public TargetFindThreadAdapter(int layoutResId, List<TargetFindThread.DataBean.ListBean> data, String userAvatar, String userName) {
        super(layoutResId, data);
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.sid = new SpaceItemDecoration(5);
    }

    /**
     * Runs for each row bind, including recycled views, so the text and picture branches set
     * visibility both ways to clear what an earlier post left. content, likeCount, commentCount
     * and alreadyLike must be non-null. Ends by registering child clicks on user info, like,
     * comment and more, plus a long click on the text; BaseQuickAdapter passes these to the
     * owner's child click listeners.
     */
    @Override
    protected void convert(BaseViewHolder helper, TargetFindThread.DataBean.ListBean item) {
        //头像
        ImageView find_avatar = helper.getView(R.id.find_avatar);
        // The avatar is cropped to a circle, with a circular default image as thumbnail while
        // loading. The name is set only inside this branch, so an empty avatar leaves the name
        // view untouched too.
        if (!TargetFindThreadAdapter.this.userAvatar.equals("")) {
            Glide.with(mContext).load(TargetFindThreadAdapter.this.userAvatar).apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(find_avatar);
            //名字
            helper.setText(R.id.find_name, TargetFindThreadAdapter.this.userName);
        }
        //时间
        helper.setText(R.id.find_time, item.getCreatedAt());
        //内容
        ExpandableTextView expandableTextView = helper.getView(R.id.find_context);
        // An empty content string hides the text view in the else branch.
        if (!item.getContent().equals("")) {
            String resultStr = item.getContent();
            // The check needs a "[" with some "]" after it; in "a]b[c" the only "]" comes before
            // the "[", so the text is shown unchanged.
            if (item.getContent().contains("[") && item.getContent().indexOf("]", item.getContent().indexOf("[")) != -1) {
                // Only the first "[" and the first "]" after it are used. For "see [example.com] now" the
                // slice is "[example.com]", and every copy of it becomes
                // "[网页链接](weblinkexample.com)", so the text shows as a 网页链接 link.
                String lastStr = resultStr.substring(resultStr.indexOf("["), resultStr.indexOf("]", resultStr.indexOf("[")) + 1);
                // The weblink prefix marks the link target so the link listener below can
                // recognise it and strip it again.
                resultStr = resultStr.replace(lastStr, "[网页链接](weblink" + lastStr.substring(1, lastStr.length() - 1) + ")");
            }
            expandableTextView.setContent(resultStr);
            expandableTextView.setVisibility(View.VISIBLE);
            // Any status other than STATUS_CONTRACT opens FindetailActivity with this post's id
            // under threadId; a contract status does nothing here.
            expandableTextView.setExpandOrContractClickListener(type -> {
                if (!type.equals(StatusType.STATUS_CONTRACT)) {
                    mContext.startActivity(new Intent(mContext, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                }
            }, false);
            expandableTextView.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                @Override
                public void onLinkClickListener(LinkType type, String content, String selfContent) {
                    // Mention links are ignored; only SELF links, such as the bracket links built
                    // above, are handled.
                    if (type.equals(LinkType.MENTION_TYPE)) {
                    } else if (type.equals(LinkType.SELF)) {
                        // selfContent holds a target built above, for example
                        // "weblinkexample.com"; substring(7) drops the seven letters of "weblink",
                        // leaving "example.com".
                        if (selfContent.contains("weblink")) {
                            Log.e("33", "链接:" + selfContent.substring(7, selfContent.length()));
                            String urlStr = selfContent.substring(7, selfContent.length());
                            if (!urlStr.equals("")) {
                                if (!urlStr.contains("http")) {
                                    urlStr = "http://" + urlStr;
                                }
                            }
                            // CommonWebActivity receives the resulting address under the "url"
                            // extra.
                            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", urlStr));
                        }
                    }
                }
            });
        } else {
            expandableTextView.setVisibility(View.GONE);
        }
        //图片
        RecyclerView find_conpic = helper.getView(R.id.find_conpic);
        //单个图片管理容器
        RelativeLayout ll_sigle_container = helper.getView(R.id.ll_sigle_container);
        ImageView find_siglepic = helper.getView(R.id.find_siglepic);
        ImageView pic_gif_logo = helper.getView(R.id.pic_gif_logo);
        //图片是否存在
        if (item.getPostAttach() != null) {
            if (item.getPostAttach().size() == 1) {
                // Hides a grid left by a recycled multi-picture row.
                find_conpic.setVisibility(View.GONE);
                //单个图片（相对布局操作）
                int viewSizeW = item.getPostAttach().get(0).getWidth();
                int viewSizeH = item.getPostAttach().get(0).getHeight();
                RelativeLayout.LayoutParams siglePicParams = new RelativeLayout.LayoutParams(viewSizeW, viewSizeH);
                siglePicParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewSizeW, mContext.getResources().getDisplayMetrics());
                siglePicParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewSizeH, mContext.getResources().getDisplayMetrics());
                find_siglepic.setLayoutParams(siglePicParams);
                // The container gets the same converted size so it wraps the picture exactly, plus
                // a 61 dp start margin and a 12 dp top margin.
                int viewSizeWC = item.getPostAttach().get(0).getWidth();
                int viewSizeHC = item.getPostAttach().get(0).getHeight();
                LinearLayout.LayoutParams siglePicContainerParams = new LinearLayout.LayoutParams(viewSizeW, viewSizeH);
                siglePicContainerParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewSizeWC, mContext.getResources().getDisplayMetrics());
                siglePicContainerParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewSizeHC, mContext.getResources().getDisplayMetrics());
                siglePicContainerParams.setMarginStart(CommonUtils.dp2px(mContext, 61));
                siglePicContainerParams.topMargin = CommonUtils.dp2px(mContext, 12);
                ll_sigle_container.setLayoutParams(siglePicContainerParams);
                // Only the thumbnail is loaded into the row; the original path is used when the
                // picture is opened or saved.
                Glide.with(mContext).load(item.getPostAttach().get(0).getThumbAttachPath()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_img_default).into(find_siglepic);
                // A thumbnail path containing "gif" anywhere shows the gif badge; other paths hide
                // it, so a recycled row drops an old badge.
                if (item.getPostAttach().get(0).getThumbAttachPath().contains("gif")) {
                    pic_gif_logo.setVisibility(View.VISIBLE);
                } else {
                    pic_gif_logo.setVisibility(View.GONE);
                }
                // This tap starts the detail screen whatever the shared list holds, even when it
                // is empty, unlike the grid taps below.
                find_siglepic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The transition override casts mContext to Activity, so the context must
                        // be an Activity. The ArrayList field is cast to Serializable for the
                        // intent extra.
                        try {
                            mContext.startActivity(new Intent(mContext, PicThreadDetailActivity.class).putExtra("picUrlList", (Serializable) threadPicDetailList)
                                    .putExtra("picUrl", item.getPostAttach().get(0).getAttachPath()));
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            //打开详情失败时使用Diooto浏览照片
                            Diooto diooto = new Diooto(mContext)
                                    .urls(item.getPostAttach().get(0).getAttachPath())
                                    .type(DiootoConfig.PHOTO)
                                    .immersive(true)
                                    .fullscreen(true)
                                    .position(0)
                                    .views(v)
                                    .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                        @Override
                                        public void loadView(SketchImageView iv, int position) {
                                            // Each viewer page shows the thumbnail in its
                                            // SketchImageView and gets a long-press save menu.
                                            iv.displayImage(item.getPostAttach().get(0).getThumbAttachPath());
                                            //长按保存
                                            iv.setOnLongClickListener(new View.OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view) {
                                                    // The sheet has a cancel entry labelled 取消, an empty
                                                    // title and a single 保存 item; returning true below
                                                    // consumes the long press.
                                                    SheetDialog sd = new SheetDialog(view.getContext(), "取消")
                                                            .builder();
                                                    sd.setTitle("");
                                                    sd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                            new SheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    Log.e("33", "长按触发");
                                                                    // The download runs on a new thread. Looper.prepare
                                                                    // gives it a message queue and the Handler binds to
                                                                    // that queue. The posted Runnable runs once
                                                                    // Looper.loop starts, so the network call stays off
                                                                    // the UI thread, and the quit call inside the
                                                                    // Runnable ends the loop so the thread can finish.
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            Looper.prepare();
                                                                            Handler handler = new Handler();
                                                                            handler.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    try {
                                                                                        // Saves the original path, not the thumbnail. Only
                                                                                        // an HTTP 200 response is written, with a 6000 ms
                                                                                        // connect timeout.
                                                                                        URL url = new URL(item.getPostAttach().get(0).getAttachPath());
                                                                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                        conn.setConnectTimeout(6000);
                                                                                        if (conn.getResponseCode() == 200) {
                                                                                            InputStream is = conn.getInputStream();
                                                                                            // The file goes to the external storage root as
                                                                                            // "downpic", a random id and ".jpg", with no
                                                                                            // separator after downpic; id abc gives
                                                                                            // "<root>/downpicabc.jpg". The second File is built
                                                                                            // from the same string so the scan names the written
                                                                                            // file.
                                                                                            String filename = CommonUtils.getRandomId();
                                                                                            CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg"));
                                                                                            File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg");
                                                                                            Intent intent = new Intent(
                                                                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                            // The media scanner broadcast lets the gallery list
                                                                                            // the new file before the confirmation toast is
                                                                                            // shown.
                                                                                            intent.setData(Uri.fromFile(file));
                                                                                            mContext.sendBroadcast(intent);
                                                                                            CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                        } else {
                                                                                            // Any other status code throws here and is logged by
                                                                                            // the general catch as 异常3.
                                                                                            throw new RuntimeException("请求url失败");
                                                                                        }
                                                                                    } catch (MalformedURLException e) {
                                                                                        Log.e("33", "异常1:" + e.toString());
                                                                                    } catch (IOException e) {
                                                                                        Log.e("33", "异常2:" + e.toString());
                                                                                    } catch (Exception e) {
                                                                                        Log.e("33", "异常3:" + e.toString());
                                                                                    }
                                                                                    // Reached after success or any caught failure,
                                                                                    // ending this thread's loop.
                                                                                    Looper.myLooper().quit();
                                                                                }
                                                                            });
                                                                            Looper.loop();
                                                                        }
                                                                    }.start();
                                                                }
                                                            }
                                                    ).show();
                                                    return true;
                                                }
                                            });
                                        }
                                    });
                            diooto.start();
                        }
                    }
                });
                // Shown only after size, image, badge and tap handler are set.
                ll_sigle_container.setVisibility(View.VISIBLE);
            } else {
                // Three parallel views of the attachments, one entry per index: thumbnails as a
                // list for the grid adapter, and originals and thumbnails as arrays for the
                // fallback viewer. An empty attachment list gives three empty ones.
                List<String> litPic = new ArrayList<>();
                String[] originPic = new String[item.getPostAttach().size()];
                String[] thumbPic = new String[item.getPostAttach().size()];
                for (int i = 0; i < item.getPostAttach().size(); i++) {
                    litPic.add(item.getPostAttach().get(i).getThumbAttachPath());
                    originPic[i] = item.getPostAttach().get(i).getAttachPath();
                    thumbPic[i] = item.getPostAttach().get(i).getThumbAttachPath();
                }
                // Hides the single-picture view left by a recycled single-picture row.
                ll_sigle_container.setVisibility(View.GONE);
                // Two pictures use a two-column grid with their own item layout; three or more,
                // and an empty list, use three columns.
                if (item.getPostAttach().size() == 2) {
                    //个数为2个
                    FindConPicAdapter findConPicAdapter = new FindConPicAdapter(R.layout.item_grid_trendsadd, litPic);
                    find_conpic.setLayoutManager(new GridLayoutManager(mContext, 2));
                    // Removing before adding keeps one copy of the shared decoration when a
                    // recycled grid is bound again. Each bind also builds a fresh grid adapter.
                    find_conpic.removeItemDecoration(sid);
                    find_conpic.addItemDecoration(sid);
                    find_conpic.setAdapter(findConPicAdapter);
                    findConPicAdapter.openLoadAnimation(1);
                    // Taps do nothing until the owner has filled the shared list. position indexes
                    // this post's attachments to choose the original that opens first.
                    findConPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (threadPicDetailList != null && threadPicDetailList.size() > 0) {
                                try {
                                    mContext.startActivity(new Intent(mContext, PicThreadDetailActivity.class).putExtra("picUrlList", (Serializable) threadPicDetailList)
                                            .putExtra("picUrl", item.getPostAttach().get(position).getAttachPath()));
                                    ((Activity) mContext).overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                    // The fallback viewer opens the originals at the tapped
                                    // position and finds its source views among the grid's
                                    // item_grida_image children.
                                    new Diooto(mContext)
                                            .urls(originPic)
                                            .type(DiootoConfig.PHOTO)
                                            .immersive(true)
                                            .fullscreen(true)
                                            .position(position, 0)
                                            .views(find_conpic, R.id.item_grida_image).loadPhotoBeforeShowBigImage((view1, imagePosition) -> {
                                        // imagePosition is the viewer page, so both this thumbnail
                                        // and the save below follow the picture on screen, which
                                        // may differ from the one tapped.
                                        view1.displayImage(thumbPic[imagePosition]);
                                        //长按保存
                                        view1.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View view) {
                                                SheetDialog sd = new SheetDialog(view.getContext(), "取消")
                                                        .builder();
                                                sd.setTitle("");
                                                sd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                Log.e("33", "长按触发");
                                                                new Thread() {
                                                                    @Override
                                                                    public void run() {
                                                                        Looper.prepare();
                                                                        Handler handler = new Handler();
                                                                        handler.post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    // Same background save as the single picture, with
                                                                                    // the URL chosen by the viewer page.
                                                                                    URL url = new URL(item.getPostAttach().get(imagePosition).getAttachPath());
                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                    conn.setConnectTimeout(6000);
                                                                                    if (conn.getResponseCode() == 200) {
                                                                                        InputStream is = conn.getInputStream();
                                                                                        String filename = CommonUtils.getRandomId();
                                                                                        CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg"));
                                                                                        File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg");
                                                                                        Intent intent = new Intent(
                                                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        intent.setData(Uri.fromFile(file));
                                                                                        mContext.sendBroadcast(intent);
                                                                                        CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                    } else {
                                                                                        throw new RuntimeException("请求url失败");
                                                                                    }
                                                                                } catch (MalformedURLException e) {
                                                                                    Log.e("33", "异常1:" + e.toString());
                                                                                } catch (IOException e) {
                                                                                    Log.e("33", "异常2:" + e.toString());
                                                                                } catch (Exception e) {
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();
                                                                            }
                                                                        });
                                                                        Looper.loop();
                                                                    }
                                                                }.start();
                                                            }
                                                        }
                                                ).show();
                                                return true;
                                            }
                                        });
                                    }).start();
                                }
                            }
                        }
                    });
                } else {
                    //个数为3个以上
                    FindConPicAdapter findConPicAdapter = new FindConPicAdapter(R.layout.item_grid_trends, litPic);
                    // Three columns for three or more pictures and for an empty list, with the
                    // same shared decoration handling as the two-picture case.
                    find_conpic.setLayoutManager(new GridLayoutManager(mContext, 3));
                    find_conpic.removeItemDecoration(sid);
                    find_conpic.addItemDecoration(sid);
                    find_conpic.setAdapter(findConPicAdapter);
                    findConPicAdapter.openLoadAnimation(1);
                    // Same tap handling as the two-picture grid: the empty-list guard, the detail
                    // screen, then the Diooto fallback.
                    findConPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (threadPicDetailList != null && threadPicDetailList.size() > 0) {
                                try {
                                    mContext.startActivity(new Intent(mContext, PicThreadDetailActivity.class).putExtra("picUrlList", (Serializable) threadPicDetailList)
                                            .putExtra("picUrl", item.getPostAttach().get(position).getAttachPath()));
                                    ((Activity) mContext).overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                    new Diooto(mContext)
                                            .urls(originPic)
                                            .type(DiootoConfig.PHOTO)
                                            .immersive(true)
                                            .fullscreen(true)
                                            .position(position, 0)
                                            .views(find_conpic, R.id.item_grida_image).loadPhotoBeforeShowBigImage((view1, imagePosition) -> {
                                        // As in the two-picture viewer, the page index picks both
                                        // the thumbnail shown and the original saved.
                                        view1.displayImage(thumbPic[imagePosition]);
                                        //长按保存
                                        view1.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View view) {
                                                SheetDialog sd = new SheetDialog(view.getContext(), "取消")
                                                        .builder();
                                                sd.setTitle("");
                                                sd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                Log.e("33", "长按触发");
                                                                new Thread() {
                                                                    @Override
                                                                    public void run() {
                                                                        Looper.prepare();
                                                                        Handler handler = new Handler();
                                                                        handler.post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    // imagePosition must fall inside this post's
                                                                                    // attachment list, since it indexes it directly.
                                                                                    URL url = new URL(item.getPostAttach().get(imagePosition).getAttachPath());
                                                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                                                    conn.setConnectTimeout(6000);
                                                                                    if (conn.getResponseCode() == 200) {
                                                                                        InputStream is = conn.getInputStream();
                                                                                        String filename = CommonUtils.getRandomId();
                                                                                        CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg"));
                                                                                        File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + filename + ".jpg");
                                                                                        Intent intent = new Intent(
                                                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        intent.setData(Uri.fromFile(file));
                                                                                        mContext.sendBroadcast(intent);
                                                                                        CommonUtils.comThreadToast(mContext, "已保存至相册");
                                                                                    } else {
                                                                                        throw new RuntimeException("请求url失败");
                                                                                    }
                                                                                } catch (MalformedURLException e) {
                                                                                    Log.e("33", "异常1:" + e.toString());
                                                                                } catch (IOException e) {
                                                                                    Log.e("33", "异常2:" + e.toString());
                                                                                } catch (Exception e) {
                                                                                    Log.e("33", "异常3:" + e.toString());
                                                                                }
                                                                                Looper.myLooper().quit();
                                                                            }
                                                                        });
                                                                        Looper.loop();
                                                                    }
                                                                }.start();
                                                            }
                                                        }
                                                ).show();
                                                return true;
                                            }
                                        });
                                    }).start();
                                }
                            }
                        }
                    });
                }

                // Shown for every count except one, even when the list is empty.
                find_conpic.setVisibility(View.VISIBLE);
            }
        } else {
            // No attachments: both picture views are hidden so a recycled row shows none.
            find_conpic.setVisibility(View.GONE);
            ll_sigle_container.setVisibility(View.GONE);
        }
        //点赞数
        if (Integer.parseInt(item.getLikeCount()) > 0) {
            helper.setText(R.id.thumb_num, item.getLikeCount());
        } else {
            helper.setText(R.id.thumb_num, "赞");
        }
        //评论数
        if (Integer.parseInt(item.getCommentCount()) > 0) {
            helper.setText(R.id.comment_num, item.getCommentCount());
        } else {
            helper.setText(R.id.comment_num, "评论");
        }
        ImageView find_thumb_img = helper.getView(R.id.find_thumb_img);
        // Only the exact string "1" shows the liked icon; any other value, such as "true", shows
        // the unliked one.
        if (item.getAlreadyLike().equals("1")) {
            find_thumb_img.setImageResource(R.mipmap.btn_like);
        } else {
            find_thumb_img.setImageResource(R.mipmap.btn_unlike);
        }
        //点击事件
        helper.addOnClickListener(R.id.ll_userinfo).addOnClickListener(R.id.find_thumb)
                .addOnClickListener(R.id.find_comment).addOnClickListener(R.id.find_more)
                .addOnLongClickListener(R.id.find_context);
    }

    /**
     * Affects rows bound afterwards, since convert reads the field at bind time; rows on screen
     * keep the old avatar until they are rebound. Must be non-null.
     */
    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Like setUserAvatar, but for the name, which is shown only while the avatar is non-empty.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Appends rather than replaces, so passing the same list twice holds each entry twice;
     * updateThreadPicDetailList replaces instead. A null argument throws.
     */
    public void setThreadPicDetailList(List<ThreadPicDetail> threadPicDetailList) {
        this.threadPicDetailList.addAll(threadPicDetailList);
    }

    /**
     * Empties the shared list; after this, grid taps do nothing and single-picture taps send an
     * empty list.
     */
    public void clearThreadPicDetailList() {
        this.threadPicDetailList.clear();
    }

    /**
     * Clears then copies, so the field keeps its instance and listeners already bound see the new
     * contents.
     */
    public void updateThreadPicDetailList(List<ThreadPicDetail> threadPicDetailList) {
        this.threadPicDetailList.clear();
        this.threadPicDetailList.addAll(threadPicDetailList);
    }
}
