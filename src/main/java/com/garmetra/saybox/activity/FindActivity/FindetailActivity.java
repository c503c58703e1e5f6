/*
 * Shows one feed post and its paged comments for the thread id in the launching Intent's
 * "threadId" extra, and lets the viewer like, comment on, copy, share, save, report, hide or
 * delete it. initView builds a header view for the post body, attaches it to the comment adapter
 * fca and wires the list listeners; initData then calls getFindetail, which fills the header,
 * installs the click handlers that close over the parsed post, and calls getFindComment when the
 * post has comments. The fields page, authorMainId, thumbNum, topNum and exitTime carry state
 * between these callbacks: paging, the author check for deleting comments, the like count sent to
 * other screens, the scroll offset and the like-tap throttle. Every request reads a "code" from
 * the JSON reply, where "2000" means success and, in most handlers, "4000" opens a forced-logout
 * dialog. Likes and comment deletions change the screen first, and the request callbacks undo
 * those changes when the server refuses or the call fails.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.adapter.FindCommentAdapter;
import com.garmetra.saybox.adapter.FindConPicAdapter;
import com.garmetra.saybox.bean.FindComment;
import com.garmetra.saybox.bean.Findetail;
import com.garmetra.saybox.bean.QrcodeScan;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshComment;
import com.garmetra.saybox.event.RefreshReplyNum;
import com.garmetra.saybox.event.RefreshTargetUserFind;
import com.garmetra.saybox.event.RefreshThumbNum;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomEditTextBottomPopup;
import com.garmetra.saybox.ui.PopUpWindow.ThumbListPopUp;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.ui.layout.CustomLoadMoreView;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observer;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the class is the UnifiedBannerADListener passed to the banner built in
 * getBanner, which is why the ad callbacks sit at the end. The response handlers dereference fca,
 * all_comment and the header views, so initView must have run before any request started by
 * initData or by a listener returns.
 */
public class FindetailActivity extends BaseActivity implements UnifiedBannerADListener {

    @BindView(R.id.findetail_back)
    RelativeLayout findetailBack;
    @BindView(R.id.findetail_titlebar)
    RelativeLayout findetailTitlebar;
    @BindView(R.id.rv_findetail)
    RecyclerView rvFindetail;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.findetail_bootom)
    LinearLayout findetailBootom;
    @BindView(R.id.all_commentadd)
    RelativeLayout all_commentadd;
    @BindView(R.id.empty_findetail)
    ImageView emptyFindetail;

    private View vadd;

    /**
     * Adapter for the comment rows. The post header is added to it as a header view, so in the
     * RecyclerView the first comment sits at position 1 while its adapter position is 0.
     * getAllNum/setAllNum hold the total comment count: a new comment raises it, an optimistic
     * delete lowers it, a failed delete restores it, and every post load resets it from the
     * server's commentCount.
     */
    private FindCommentAdapter fca;
    //间隔
    private SpaceItemDecoration sid;
    /**
     * One-based comment page sent to getFindComment. Pull-to-refresh and the RefreshComment event
     * reset it to 1, and the load-more listener increments it just before it asks for the next
     * page, so it always names the most recently requested page.
     */
    private int page = 1;

    /**
     * User id of the post's author, empty until getFindetail succeeds. The comment "more" sheet
     * compares it with the stored "user_id" preference to decide whether the viewer, as the
     * author, may delete other people's comments.
     */
    private String authorMainId = "";

    /**
     * Like count parsed from the post's likeCount string. It changes by one only after the server
     * confirms a like or unlike, and the new value travels in a RefreshThumbNum event together
     * with the thread id and a type of 1 for like or 0 for unlike.
     */
    private int thumbNum = 0;
    /**
     * Running sum of every vertical scroll delta, which is how far the list has moved from its top
     * in pixels. The scroll listener compares it with the bottom edge of the all_comment label. It
     * is never reset, so it stays valid only while the list keeps the same header.
     */
    private int topNum = 0;
    /**
     * Time in milliseconds of the last accepted like or unlike tap. The value 0 means no tap yet,
     * so the first tap always goes through. Later taps are rejected when they come 500 ms or less
     * after the previous accepted one.
     */
    private long exitTime = 0;

    // ------- Pangle广告 -------
    @BindView(R.id.findetail_adv)
    FrameLayout findetail_adv;
    /**
     * Created by initTTSDKConfig. loadExpressAd calls loadBannerExpressAd on it, so the config
     * call has to come first, as it does in initView.
     */
    private TTAdNative mTTAdNative;
    /**
     * The single express banner taken from the load result. Listeners are bound to it and then
     * render() is called on it. Its view reaches findetail_adv only in onRenderSuccess.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Starts false and is set true on the first onDownloadActive report, so the "downloading, tap
     * to pause" toast appears once for each activity instance however many progress callbacks
     * follow.
     */
    private boolean mHasShowDownloadActive = false;

    //------- 广点通广告 -------
    private UnifiedBannerView bv;

    /**
     * Loading spinner built once in initView. postParseQrResultlt shows it while a scanned QR code
     * is resolved to a user, and the success and error paths both dismiss it.
     */
    private BasePopupView loadingPopup;

    /**
     * The header fields below come from item_findetail_header, inflated in initView. They are
     * filled on every getFindetail success, so a refresh overwrites the previous post's texts,
     * images and click handlers instead of creating new views.
     */
    private LinearLayout ll_header;

    private LinearLayout ll_userinfo;
    private ImageView find_avatar;
    private TextView find_name;
    private TextView find_time;
    private ExpandableTextView find_context;
    private RecyclerView find_conpic;
    private RelativeLayout ll_sigle_container;
    private ImageView find_siglepic;
    private ImageView pic_gif_logo;
    private LinearLayout thumblist_container;
    private TextView thumb_num;
    private TextView all_comment;

    @BindView(R.id.findetail_thumb)
    RelativeLayout findetailThumb;
    @BindView(R.id.findetail_thumbimg)
    ImageView findetailThumbimg;
    @BindView(R.id.findetail_thunum)
    TextView findetailThunum;
    @BindView(R.id.findetail_comment)
    RelativeLayout findetailComment;
    @BindView(R.id.findetail_commentimg)
    ImageView findetailCommentimg;
    @BindView(R.id.findetail_comnum)
    TextView findetailComnum;
    @BindView(R.id.findetail_more)
    RelativeLayout findetailMore;
    @BindView(R.id.findetail_sendcom)
    RelativeLayout findetailSendcom;

    /**
     * Only stores the layout id in the inherited res field; the base class decides when it is
     * inflated.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_findetail;
    }

    /**
     * Runs on the main thread whenever any code posts a RefreshComment, for example after a reply
     * is sent from the comment popup. It bumps the adapter's total at once, resets paging and
     * reloads both the post and page 1 of the comments with isRefresh true, so the list is
     * replaced rather than appended to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshComment refreshComment) {
        page = 1;
        all_comment.setVisibility(View.VISIBLE);
        fca.setAllNum(fca.getAllNum() + 1);//评论数加1
        getFindetail(true);
        getFindComment(true, authorMainId);
    }

    /**
     * The first load passes isRefresh false. That lets the first comment page be appended to the
     * empty adapter, and it is the only case in which the "isShowReply" extra may open the reply
     * box automatically.
     */
    @Override
    public void initData() {
        getFindetail(false);
    }

    @Override
    public void initView() {
        // Binding comes first because the next lines already use the bound views, such as
        // findetailTitlebar for the status-bar margin.
        ButterKnife.bind(this);
        // EventBus rejects a second registration of the same subscriber, hence the check. The
        // matching unregister happens in onDestroy, so the Event method stops receiving
        // RefreshComment once the screen is gone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built once with no animation and no dimmed background, with the text "loading". Only the
        // QR-code lookup shows it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        sid = new SpaceItemDecoration(5);

        // mImmersionBar comes from the base class. The title bar gets a top margin equal to the
        // status bar height, the status bar is drawn white, and keyboard handling is turned on so
        // the bottom input area is not hidden behind the soft keyboard.
        mImmersionBar.titleBarMarginTop(findetailTitlebar).statusBarColor(android.R.color.white).keyboardEnable(true).init();

        vadd = View.inflate(this, R.layout.item_footer, null);

        // The header is inflated without a parent and handed to the adapter further down with
        // addHeaderView. Its child views are looked up here because the header scrolls with the
        // list and is not part of the activity layout.
        View view = View.inflate(this, R.layout.item_findetail_header, null);
        ll_header = view.findViewById(R.id.ll_header);
        ll_userinfo = view.findViewById(R.id.ll_userinfo);
        find_avatar = view.findViewById(R.id.find_avatar);
        find_name = view.findViewById(R.id.find_name);
        find_time = view.findViewById(R.id.find_time);
        find_context = view.findViewById(R.id.find_context);
        find_conpic = view.findViewById(R.id.find_conpic);
        ll_sigle_container = view.findViewById(R.id.ll_sigle_container);
        find_siglepic = view.findViewById(R.id.find_siglepic);
        pic_gif_logo = view.findViewById(R.id.pic_gif_logo);
        thumblist_container = view.findViewById(R.id.thumblist_container);
        thumb_num = view.findViewById(R.id.thumb_num);
        all_comment = view.findViewById(R.id.all_comment);


        // The banner loads only when both checks pass: the "isshow_findetailadv" preference is 1
        // (also the default when unset) and "is_pro" is "0" (also the default), which marks a
        // non-member. initTTSDKConfig must run before loadExpressAd because it creates the
        // mTTAdNative object the load uses.
        if (PreferencesUtils.getInt(FindetailActivity.this, "isshow_findetailadv", 1) == 1) {
            if (PreferencesUtils.getString(this, "is_pro", "0").equals("0")) {//不是pro会员
                initTTSDKConfig(); //广告配置
                loadExpressAd("YOUR_PANGLE_CODE_ID", 320, 164);
            }
        }

        // The adapter starts with no data, and the header is attached before setAdapter so the
        // post body appears as soon as the list does, before any comment request returns.
        rvFindetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fca = new FindCommentAdapter(R.layout.item_findcomment, null);
        fca.addHeaderView(view);
        // With this flag BaseQuickAdapter keeps the header visible while it shows an empty view.
        // Without it, a post with no comments would swap its whole body for the "no comments"
        // placeholder.
        fca.setHeaderAndEmpty(true);
        rvFindetail.setAdapter(fca);
        fca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the rows do not fill the screen, and otherwise it fires when
        // the user scrolls within 5 rows of the end. getFindComment installs the actual listener
        // only when more pages exist.
        fca.disableLoadMoreIfNotFullPage(rvFindetail);
        fca.setLoadMoreView(new CustomLoadMoreView());
        fca.setPreLoadNumber(5);
        // Tapping a comment opens the reply box on it. The bottom send button passes the post id
        // followed by "0", while this passes "0" followed by the comment's cid, which points the
        // popup at the comment rather than the post.
        fca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 直接评论
                FindComment.DataBean.ListBean item = (FindComment.DataBean.ListBean) adapter.getItem(position);
                String replyShow = "";
                // The reply hint prefers the remark name the viewer gave the commenter and falls
                // back to the nickname, giving for example "回复Tom:". When the comment has no user
                // view the hint stays empty.
                if (item.getShortUserView() != null) {//有回复的人
                    if (!item.getShortUserView().getRemarkName().equals("")) {
                        replyShow = "回复" + item.getShortUserView().getRemarkName() + ":";
                    } else {
                        replyShow = "回复" + item.getShortUserView().getNickname() + ":";
                    }
                }
                new XPopup.Builder(FindetailActivity.this).autoOpenSoftInput(true).asCustom(new CustomEditTextBottomPopup(FindetailActivity.this, "0", item.getCid(), replyShow, null)).show();
            }
        });
        //子条目的点击
        fca.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FindComment.DataBean.ListBean item = (FindComment.DataBean.ListBean) adapter.getItem(position);
                RelativeLayout findcomment_more = (RelativeLayout) adapter.getViewByPosition(rvFindetail, position + 1, R.id.findcomment_more);//实际位置加了header，所以position要加1
                // Avatar rules: tapping your own comment's avatar opens your profile. Tapping
                // another person's opens their profile only when you wrote the post (getAuthorId
                // is the post author's id, stamped on each comment in getFindComment); everyone
                // else gets a toast saying only the thread owner may view other people's pages.
                if (view.getId() == R.id.findcomment_avatar) {
                    if (!item.getShortUserView().getUserId().equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {//不是自己的评论
                        if (item.getAuthorId().equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {//自己是楼主
                            startActivity(new Intent(FindetailActivity.this, UserHomeNewActivity.class).putExtra("userId", item.getShortUserView().getUserId()).putExtra("type", "7"));
                        } else {
                            showToastMsg("只有楼主可以查看他人主页哦");
                        }
                    } else {
                        startActivity(new Intent(FindetailActivity.this, UserHomeNewActivity.class).putExtra("userId", item.getShortUserView().getUserId()).putExtra("type", "7"));
                    }
                } else if (view.getId() == R.id.findcomment_more) {
                    if (!item.getShortUserView().getUserId().equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {//不是自己的评论
                        SheetDialog dialog = new SheetDialog(FindetailActivity.this, "取消").builder();
                        dialog.setTitle("");
                        dialog.addSheetItem("举报", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        startActivity(new Intent(FindetailActivity.this, CommentJubaoActivity.class).putExtra("threadId", item.getCid()));
                                    }
                                });
                        // Compared with authorMainId, so before the post has loaded (when
                        // authorMainId is still empty) the author's extra delete item is not
                        // offered.
                        if (authorMainId.equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {//楼主
                            dialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //是否删除该评论？
                                            new XPopup.Builder(FindetailActivity.this)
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
                                                    .asConfirm("确认删除该评论吗?", "删除后不可恢复哦", "取消"
                                                            , "确定", new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    // The item is read again before remove() because
                                                                    // removal shifts every later row up one place. The
                                                                    // copy lets postDelComment put the same object back
                                                                    // at this position if the server refuses.
                                                                    FindComment.DataBean.ListBean item1 = (FindComment.DataBean.ListBean) adapter.getItem(position);
                                                                    fca.setAllNum(fca.getAllNum() - 1);//评论数减1
                                                                    adapter.remove(position);
                                                                    // The bottom count is edited as text. For example
                                                                    // "3" becomes "2", while "1" would become 0, so
                                                                    // instead the count is blanked and the "all
                                                                    // comments" label is hidden, which also stops the
                                                                    // scroll listener from toggling the floating label.
                                                                    if ((Integer.parseInt(findetailComnum.getText().toString()) - 1) > 0) {
                                                                        findetailComnum.setText((Integer.parseInt(findetailComnum.getText().toString()) - 1) + "");
                                                                    } else {
                                                                        all_comment.setVisibility(View.GONE);
                                                                        findetailComnum.setText("");
                                                                    }
                                                                    postDelComment(item.getCid(), adapter, position, item1);
                                                                }
                                                            }, null, false).show();
                                        }
                                    });
                        } else {//非楼主需要判断是否抢了沙发
                            // A reply carries its parent as getFatherComment. Both null checks are
                            // needed because top-level comments have no parent and a parent may
                            // lack a user view. The delete item appears only when that parent was
                            // written by the viewer.
                            if (item.getFatherComment() != null) {
                                if (item.getFatherComment().getShortUserView() != null && item.getFatherComment().getShortUserView().getUserId() != null) {
                                    if (item.getFatherComment().getShortUserView().getUserId().equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {//抢沙发的是自己
                                        dialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                                new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        //是否删除该评论？
                                                        new XPopup.Builder(FindetailActivity.this)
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
                                                                .asConfirm("确认删除该评论吗?", "删除后不可恢复哦", "取消"
                                                                        , "确定", new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                FindComment.DataBean.ListBean item1 = (FindComment.DataBean.ListBean) adapter.getItem(position);
                                                                                fca.setAllNum(fca.getAllNum() - 1);//评论数减1
                                                                                adapter.remove(position);
                                                                                if ((Integer.parseInt(findetailComnum.getText().toString()) - 1) > 0) {
                                                                                    findetailComnum.setText((Integer.parseInt(findetailComnum.getText().toString()) - 1) + "");
                                                                                } else {
                                                                                    all_comment.setVisibility(View.GONE);
                                                                                    findetailComnum.setText("");
                                                                                }
                                                                                postDelComment(item.getCid(), adapter, position, item1);
                                                                            }
                                                                        }, null, false).show();
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                        // The sheet is shown only after every conditional item has been added, so
                        // the optional delete entry is already present when it opens.
                        dialog.show();
                    } else {
                        // Your own comment gets a sheet with a single delete entry. Its count
                        // update also guards against an empty or non-numeric count text, and
                        // either case falls back to blanking the count and hiding the label.
                        SheetDialog dialog = new SheetDialog(FindetailActivity.this, "取消").builder();
                        dialog.setTitle("");
                        dialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //是否删除该评论？
                                        new XPopup.Builder(FindetailActivity.this)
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
                                                .asConfirm("确认删除该评论吗?", "删除后不可恢复哦", "取消"
                                                        , "确定", new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                FindComment.DataBean.ListBean item1 = (FindComment.DataBean.ListBean) adapter.getItem(position);
                                                                fca.setAllNum(fca.getAllNum() - 1);//评论数减1
                                                                adapter.remove(position);
                                                                if (!findetailComnum.getText().toString().equals("")) {
                                                                    if (CommonUtils.isNumeric(findetailComnum.getText().toString())) {
                                                                        if ((Integer.parseInt(findetailComnum.getText().toString()) - 1) > 0) {
                                                                            findetailComnum.setText((Integer.parseInt(findetailComnum.getText().toString()) - 1) + "");
                                                                        } else {
                                                                            all_comment.setVisibility(View.GONE);
                                                                            findetailComnum.setText("");
                                                                        }
                                                                    } else {
                                                                        all_comment.setVisibility(View.GONE);
                                                                        findetailComnum.setText("");
                                                                    }
                                                                } else {
                                                                    all_comment.setVisibility(View.GONE);
                                                                    findetailComnum.setText("");
                                                                }
                                                                postDelComment(item.getCid(), adapter, position, item1);
                                                            }
                                                        }, null, false).show();
                                    }
                                }).show();
                    }
                }
            }
        });
        // Long-pressing a comment tints its text row grey (#E7E7E7) while a two-entry menu is
        // open. The white background comes back both on dismiss and after a choice. find_context
        // may be null when no row view is found for the position, so every color change checks it
        // first.
        fca.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // 长按 复制内容
                TextView find_context = (TextView) adapter.getViewByPosition(rvFindetail, position, R.id.findcomment_context);
                if (find_context != null) {
                    find_context.setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                FindComment.DataBean.ListBean item = (FindComment.DataBean.ListBean) adapter.getItem(position);
                new XPopup.Builder(FindetailActivity.this)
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
                                if (find_context != null) {
                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        })
                        .asCenterList(null, new String[]{"复制内容", "自由复制"},
                                new int[]{},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Entry 0 puts the whole comment text on the clipboard.
                                        // Entry 1 opens CopyContentActivity with the text in the
                                        // "copyContent" extra, where part of it can be selected.
                                        if (position == 0) {
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setText(item.getContent());
                                            showToastMsg("复制内容成功!");
                                        } else {
                                            //自由复制
                                            startActivity(new Intent(FindetailActivity.this, CopyContentActivity.class).putExtra("copyContent", item.getContent()));
                                        }
                                        if (find_context != null) {
                                            find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        }
                                    }
                                })
                        .show();
                // Returning true consumes the long press, so the plain item click, which opens the
                // reply box, does not also fire.
                return true;
            }
        });
        findetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh reloads only the post. Comments come back through getFindetail's own
        // call to getFindComment when the count is not zero, and page is reset first so that call
        // asks for page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getFindetail(true);
            }
        });
        // Shows the floating all_commentadd label once the in-list "all comments" label has
        // scrolled above the top, and hides it again when the label comes back. Nothing happens
        // while the post has no comments, because all_comment is then GONE.
        rvFindetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//滚动的瞬间
                super.onScrolled(recyclerView, dx, dy);
                // For example, if all_comment sits 400 px from the header top and is 40 px tall,
                // then after scrolling down 450 px topNum is 450, which is greater than 440, so
                // the floating label shows; scrolling back up by 20 px gives 430 and hides it.
                topNum += dy;
                if (all_comment.getVisibility() == View.VISIBLE) {//有评论才触发
                    if (topNum > all_comment.getTop() + all_comment.getHeight()) {//在可视区域外面
                        all_commentadd.setVisibility(View.VISIBLE);
                    } else {
                        all_commentadd.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the post for the "threadId" extra using the system header and the stored
     * "user_signtoken". The request runs on the io scheduler and results arrive on the main
     * thread, so onNext can touch views directly. isRefresh is passed on to getFindComment, and it
     * also decides whether the auto-reply box may open.
     */
    private void getFindetail(boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class).getFindetail(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                getIntent().getStringExtra("threadId"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    // bytes() consumes the response body, so it is read once into a string, which
                    // then serves both the quick "code" check with JSONObject and the full Gson
                    // parse.
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    // "2000" is success. The other branches handle "4000", which forces a logout,
                    // and any other code, whose "message" is shown as a toast.
                    if ("2000".equals(code)) {
                        //成功
                        // 数据解析
                        Findetail fd = new Gson().fromJson(string, Findetail.class);
                        if (fd.getData() != null) {
                            // The like count arrives as a string and is parsed here so thumbNum
                            // can be adjusted after later like and unlike calls.
                            thumbNum = Integer.parseInt(fd.getData().getLikeCount());
                            authorMainId = fd.getData().getUserId();//帖子作者的mainid
                            if (fd.getData().getShortUser() != null) {
                                //用户资料
                                if (!FindetailActivity.this.isDestroyed()) {
                                    // The avatar is cropped to a circle. The default image,
                                    // circle-cropped as well, is shown as a thumbnail until the
                                    // real one arrives, and both the memory and disk caches are
                                    // used.
                                    Glide.with(FindetailActivity.this).load(fd.getData().getShortUser().getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(FindetailActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(find_avatar);
                                }
                                // The remark name the viewer set wins over the nickname; an empty
                                // remark means none was set.
                                if (!fd.getData().getShortUser().getRemarkName().equals("")) {
                                    find_name.setText(fd.getData().getShortUser().getRemarkName());
                                } else {
                                    find_name.setText(fd.getData().getShortUser().getNickname());
                                }

                            }
                            find_time.setText(fd.getData().getCreatedAt());
                            // Empty content hides the text view rather than showing a blank block,
                            // and the link listener is installed only when there is text.
                            if (!fd.getData().getContent().equals("")) {
                                String content = fd.getData().getContent();
                                // Only the first "[" and the first "]" after it count. The bracketed text
                                // becomes a custom link in the [text](target) form that
                                // ExpandableTextView reports as LinkType.SELF, with "weblink" in
                                // front of the target so the click handler can recognise it.
                                // Example: "看[abc/x]" becomes "看[网页链接](weblinkabc/x)". replace()
                                // changes every copy of that exact bracketed text.
                                if (content.contains("[") && content.indexOf("]", content.indexOf("[")) != -1) {
                                    String match = content.substring(content.indexOf("["), content.indexOf("]", content.indexOf("[")) + 1);
                                    content = content.replace(match, "[网页链接](weblink" + match.substring(1, match.length() - 1) + ")");
                                }
                                find_context.setContent(content);
                                find_context.setVisibility(View.VISIBLE);
                                find_context.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                                    @Override
                                    public void onLinkClickListener(LinkType type, String content, String selfContent) {
                                        // Mention links are recognised but do nothing; only custom
                                        // links made by the rewrite above react to a tap.
                                        if (type.equals(LinkType.MENTION_TYPE)) {//点击@某人
                                        } else if (type.equals(LinkType.SELF)) {//点击自定义的东西
                                            // The rewrite put the 7-character "weblink" in front
                                            // of the target, and substring(7) removes it again:
                                            // "weblinkabc/x" gives "abc/x".
                                            if (selfContent.contains("weblink")) {
                                                Log.e("33", "链接:" + selfContent.substring(7, selfContent.length()));
                                                selfContent = selfContent.substring(7, selfContent.length());
                                                if (!selfContent.equals("") && !selfContent.contains("http")) {
                                                    selfContent = "http://" + selfContent;
                                                }
                                                startActivity(new Intent(FindetailActivity.this, CommonWebActivity.class).putExtra("url", selfContent));
                                            }
                                        }
                                    }
                                });
                            } else {
                                find_context.setVisibility(View.GONE);
                            }
                            //长按文字
                            ll_header.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (!fd.getData().getContent().equals("")) {
                                        if (find_context != null) {
                                            find_context.setBackgroundColor(Color.parseColor("#E7E7E7"));
                                        }
                                        // This is the same bracket test as the display rewrite.
                                        // When a pair is present the menu gets an extra first
                                        // entry for the link, which is why the plain copy entries
                                        // move down one position.
                                        if (fd.getData().getContent().contains("[") && fd.getData().getContent().indexOf("]", fd.getData().getContent().indexOf("[")) != -1) {
                                            new XPopup.Builder(FindetailActivity.this)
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
                                                            if (find_context != null) {
                                                                find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                                            }
                                                        }

                                                        @Override
                                                        public boolean onBackPressed() {
                                                            return false;
                                                        }
                                                    })
                                                    .asCenterList(null, new String[]{"复制分享url", "复制内容", "自由复制"},
                                                            new int[]{},
                                                            new OnSelectListener() {
                                                                @Override
                                                                public void onSelect(int position, String text) {
                                                                    // Position 0 copies the text between the first "["
                                                                    // and the first "]" after it, without the brackets:
                                                                    // "看[abc/x]" gives "abc/x". With this entry present,
                                                                    // plain copy and free copy move to positions 1 and
                                                                    // 2.
                                                                    if (position == 0) {
                                                                        //复制url
                                                                        String url = fd.getData().getContent().substring(fd.getData().getContent().indexOf("[") + 1, fd.getData().getContent().indexOf("]", fd.getData().getContent().indexOf("[")));
                                                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                        cm.setText(url);
                                                                        showToastMsg("复制分享url成功!");
                                                                    } else if (position == 1) {
                                                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                        cm.setText(fd.getData().getContent());
                                                                        showToastMsg("复制内容成功!");
                                                                    } else {
                                                                        //自由复制
                                                                        startActivity(new Intent(FindetailActivity.this, CopyContentActivity.class).putExtra("copyContent", fd.getData().getContent()));
                                                                    }
                                                                    if (find_context != null) {
                                                                        find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                                                    }
                                                                }
                                                            })
                                                    .show();
                                        } else {
                                            new XPopup.Builder(FindetailActivity.this)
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
                                                            if (find_context != null) {
                                                                find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                                            }
                                                        }

                                                        @Override
                                                        public boolean onBackPressed() {
                                                            return false;
                                                        }
                                                    })
                                                    .asCenterList(null, new String[]{"复制内容", "自由复制"},
                                                            new int[]{},
                                                            new OnSelectListener() {
                                                                @Override
                                                                public void onSelect(int position, String text) {
                                                                    if (position == 0) {
                                                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                                        cm.setText(fd.getData().getContent());
                                                                        showToastMsg("复制内容成功!");
                                                                    } else {
                                                                        //自由复制
                                                                        startActivity(new Intent(FindetailActivity.this, CopyContentActivity.class).putExtra("copyContent", fd.getData().getContent()));
                                                                    }
                                                                    if (find_context != null) {
                                                                        find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                                                    }
                                                                }
                                                            })
                                                    .show();
                                        }
                                    }
                                    return true;
                                }
                            });
                            // The attachments decide the layout. One attachment shows as a single
                            // large image sized from its own width and height; two or more go into
                            // a grid. A null list hides both. An empty but non-null list reaches
                            // the grid branch and shows an empty three-column grid.
                            if (fd.getData().getPostAttach() != null) {
                                if (fd.getData().getPostAttach().size() == 1) {
                                    find_conpic.setVisibility(View.GONE);
                                    //显示大图
                                    int sigleWidth = fd.getData().getPostAttach().get(0).getWidth();
                                    int sigleHeight = fd.getData().getPostAttach().get(0).getHeight();
                                    // The server's width and height are treated as dp and
                                    // converted to pixels. For example 200 x 150 on a density-3
                                    // screen becomes 600 x 450 px. The constructor values are
                                    // overwritten at once by the converted ones.
                                    RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(sigleWidth, sigleHeight);
                                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sigleWidth, getResources().getDisplayMetrics());
                                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sigleHeight, getResources().getDisplayMetrics());
                                    relLp.width = width;
                                    relLp.height = height;
                                    find_siglepic.setLayoutParams(relLp);

                                    int sigleW = fd.getData().getPostAttach().get(0).getWidth();
                                    int sigleH = fd.getData().getPostAttach().get(0).getHeight();
                                    // The container gets the same pixel size as the image, plus a
                                    // 61 dp start margin and a 12 dp top margin, because it is a
                                    // child of a LinearLayout and needs that layout's parameter
                                    // type.
                                    LinearLayout.LayoutParams lla = new LinearLayout.LayoutParams(sigleWidth, sigleHeight);
                                    int wi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sigleW, getResources().getDisplayMetrics());
                                    int he = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sigleH, getResources().getDisplayMetrics());
                                    lla.width = wi;
                                    lla.height = he;
                                    lla.setMarginStart(CommonUtils.dp2px(FindetailActivity.this, 61));
                                    lla.topMargin = CommonUtils.dp2px(FindetailActivity.this, 12);
                                    ll_sigle_container.setLayoutParams(lla);
                                    Glide.with(FindetailActivity.this).load(fd.getData().getPostAttach().get(0).getThumbAttachPath()).
                                            skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.pic_zhanwei).into(find_siglepic);
                                    // The GIF badge is shown whenever "gif" appears anywhere in
                                    // the thumbnail path, not only as the file extension.
                                    if (fd.getData().getPostAttach().get(0).getThumbAttachPath().contains("gif")) {
                                        pic_gif_logo.setVisibility(View.VISIBLE);
                                    } else {
                                        pic_gif_logo.setVisibility(View.GONE);
                                    }
                                    //准备大图查看
                                    List<ImageInfo> imageInfoList = new ArrayList<>();
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setOriginUrl(fd.getData().getPostAttach().get(0).getAttachPath());
                                    imageInfo.setThumbnailUrl(fd.getData().getPostAttach().get(0).getAttachPath());
                                    imageInfoList.add(imageInfo);
                                    find_siglepic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The viewer opens at index 0 with its own download
                                            // button hidden, zoom steps of 1x, 3x and 5x, a 300 ms
                                            // zoom transition and drag-to-close. The folder name
                                            // is where the library puts its own downloads.
                                            ImagePreview.getInstance()
                                                    .setContext(FindetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageInfoList(imageInfoList)
                                                    .setShowDownButton(false)
                                                    .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                                    .setFolderName("vcimgdowwnload")
                                                    .setScaleLevel(1, 3, 5)
                                                    .setZoomTransitionDuration(300)
                                                    .setEnableDragClose(true)
                                                    //长按
                                                    .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                        @Override
                                                        public boolean onLongClick(View view, int position) {
                                                            // Long-pressing the full-size image opens a sheet
                                                            // with send to friend, favourite and save. A fourth
                                                            // "scan QR code" entry is added later, and only when
                                                            // the image turns out to contain a QR code.
                                                            SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                            ssd.setTitle("");
                                                            ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                                    new SheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            if (fd.getData().getPostAttach().get(0).getAttachPath().contains("http")) {
                                                                                //加载图片
                                                                                new Thread() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Looper.prepare gives the new thread a message
                                                                                        // queue; the Handler created next binds to that
                                                                                        // thread's looper, so the posted runnable runs on
                                                                                        // this background thread once loop() starts. The
                                                                                        // runnable quits the looper as its last step, which
                                                                                        // makes loop() return and lets the thread end.
                                                                                        Looper.prepare();
                                                                                        new Handler().post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    URL url = new URL(fd.getData().getPostAttach().get(0).getAttachPath());
                                                                                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                    urlConnection.setConnectTimeout(6 * 1000);
                                                                                                    // A status other than 200 throws, the empty catch
                                                                                                    // swallows it, and nothing is shared or shown, so a
                                                                                                    // failed download leaves the sheet simply closed.
                                                                                                    if (urlConnection.getResponseCode() != 200) {
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                    InputStream is = urlConnection.getInputStream();
                                                                                                    // The random id gives every download its own file
                                                                                                    // name under external storage, so repeated shares
                                                                                                    // never overwrite each other.
                                                                                                    String downpicreason = CommonUtils.getRandomId();
                                                                                                    File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                    CommonUtils.readAsFile(is, targetFile);
                                                                                                    //准备好了
                                                                                                    ImageMessage file = ImageMessage.obtain(
                                                                                                            Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"),
                                                                                                            Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg")
                                                                                                    );
                                                                                                    file.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"));
                                                                                                    file.setRemoteUri(Uri.parse(fd.getData().getPostAttach().get(0).getAttachPath()));
                                                                                                    // The prepared message is handed over through the
                                                                                                    // static GlobalBaseValue.message field rather than
                                                                                                    // an Intent extra. ShareMsgInfoActivity has to read
                                                                                                    // it from there, and any later share overwrites it.
                                                                                                    GlobalBaseValue.message = Message.obtain("", null, file);
                                                                                                    // The share screen is started from whatever activity
                                                                                                    // is currently on top, which may be the image viewer
                                                                                                    // rather than this screen. The null check covers the
                                                                                                    // moment when no activity is tracked. The slide-up
                                                                                                    // transition is applied to that same activity.
                                                                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                                                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                        AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                                    }
                                                                                                } catch (Exception e) {

                                                                                                }
                                                                                                Looper.myLooper().quit();
                                                                                            }
                                                                                        });
                                                                                        Looper.loop();
                                                                                    }
                                                                                }.start();
                                                                            } else {
                                                                                // Local images skip the download and the extra
                                                                                // thread: the message wraps the file path directly,
                                                                                // and the remote URI is left unset.
                                                                                GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                                        Uri.parse("file://" + fd.getData().getPostAttach().get(0).getAttachPath()),
                                                                                        Uri.parse("file://" + fd.getData().getPostAttach().get(0).getAttachPath())
                                                                                ));
                                                                                if (AppManager.AppManager.currentActivity() != null) {
                                                                                    Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                    AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                            ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                                    new SheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            // A remote image is saved to favourites by its URL.
                                                                            // A local one is read with bitmapToString and sent
                                                                            // as a "data:image/jpeg;base64," string, trimmed.
                                                                            // Type 2 is passed in both cases.
                                                                            if (fd.getData().getPostAttach().get(0).getAttachPath().contains("http")) {
                                                                                // The "a" in front of the user id is removed again
                                                                                // by postMessageCare, which drops the first
                                                                                // character: "a123" arrives as "123".
                                                                                postMessageCare(2, fd.getData().getPostAttach().get(0).getAttachPath(), "a" + fd.getData().getUserId());
                                                                            } else {
                                                                                String content = "data:image/jpeg;base64," + CommonUtils.bitmapToString(fd.getData().getPostAttach().get(0).getAttachPath());
                                                                                postMessageCare(2, content.trim(), "a" + fd.getData().getUserId());
                                                                            }
                                                                        }
                                                                    });
                                                            ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                                    new SheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            // Saving always downloads through a URL, even for
                                                                            // local paths. Such a path makes new URL throw,
                                                                            // which the first catch only logs.
                                                                            new Thread() {
                                                                                @Override
                                                                                public void run() {
                                                                                    Looper.prepare();
                                                                                    new Handler().post(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                URL url = new URL(fd.getData().getPostAttach().get(0).getAttachPath());
                                                                                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                urlConnection.setConnectTimeout(6 * 1000);
                                                                                                if (urlConnection.getResponseCode() != 200) {
                                                                                                    throw new RuntimeException("请求url失败");
                                                                                                }
                                                                                                InputStream is = urlConnection.getInputStream();
                                                                                                String downpicreason = CommonUtils.getRandomId();
                                                                                                File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                CommonUtils.readAsFile(is, targetFile);
                                                                                                //准备好了
                                                                                                File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                // The media scanner broadcast asks the system to
                                                                                                // index the new file so it shows up in the gallery.
                                                                                                // comThreadToast is used because this code runs on
                                                                                                // the background thread, not the main one.
                                                                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                Uri uri = Uri.fromFile(file);
                                                                                                intent.setData(uri);
                                                                                                sendBroadcast(intent);
                                                                                                CommonUtils.comThreadToast(FindetailActivity.this, "已保存至相册");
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
                                                                    }).show();
                                                            // The QR check starts right after the sheet is
                                                            // shown, so the sheet is usable at once. For a
                                                            // remote image the file is downloaded again into a
                                                            // separate file with its own random name, then
                                                            // decoded.
                                                            if (fd.getData().getPostAttach().get(0).getAttachPath().contains("http")) {
                                                                try {
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            Looper.prepare();
                                                                            new Handler().post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    try {
                                                                                        URL url = new URL(fd.getData().getPostAttach().get(0).getAttachPath());
                                                                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                        urlConnection.setConnectTimeout(6 * 1000);
                                                                                        if (urlConnection.getResponseCode() != 200) {
                                                                                            throw new RuntimeException("请求url失败");
                                                                                        }
                                                                                        InputStream is = urlConnection.getInputStream();
                                                                                        String downpicreason = CommonUtils.getRandomId();
                                                                                        File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                        CommonUtils.readAsFile(is, targetFile);
                                                                                        //准备好了
                                                                                        CodeUtils.analyzeBitmap(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg", new CodeUtils.AnalyzeCallback() {
                                                                                            @Override
                                                                                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                                                                Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
                                                                                                // A successful decode runs on the download thread,
                                                                                                // so the new sheet entry is added through
                                                                                                // runOnUiThread of the current activity, which is
                                                                                                // the thread that may touch the dialog's views.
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

                                                                                            @Override
                                                                                            public void onAnalyzeFailed() {
                                                                                                Log.e("33", "未识别出二维码");
                                                                                            }
                                                                                        });
                                                                                    } catch (Exception e) {
                                                                                    }
                                                                                    Looper.myLooper().quit();
                                                                                }
                                                                            });
                                                                            Looper.loop();
                                                                        }
                                                                    }.start();
                                                                } catch (Exception e) {
                                                                }
                                                            } else {
                                                                // A local image is decoded directly from its path
                                                                // with no download thread. A failed decode does
                                                                // nothing, so the sheet keeps its three entries.
                                                                CodeUtils.analyzeBitmap(fd.getData().getPostAttach().get(0).getAttachPath(), new CodeUtils.AnalyzeCallback() {
                                                                    @Override
                                                                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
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

                                                                    @Override
                                                                    public void onAnalyzeFailed() {

                                                                    }
                                                                });
                                                            }
                                                            // Returning true consumes the long press in the
                                                            // viewer.
                                                            return true;
                                                        }
                                                    }).start();
                                        }
                                    });
                                    ll_sigle_container.setVisibility(View.VISIBLE);
                                } else {
                                    //显示标准排版
                                    List<String> imgDataList = new ArrayList<>();
                                    String[] hdimgpath = new String[fd.getData().getPostAttach().size()];
                                    String[] thumbpath = new String[fd.getData().getPostAttach().size()];
                                    for (int i = 0; i < fd.getData().getPostAttach().size(); i++) {
                                        imgDataList.add(fd.getData().getPostAttach().get(i).getThumbAttachPath());
                                        hdimgpath[i] = fd.getData().getPostAttach().get(i).getAttachPath();
                                        thumbpath[i] = fd.getData().getPostAttach().get(i).getThumbAttachPath();
                                    }
                                    // The single-image container is hidden here because the header
                                    // views are reused across refreshes, and an earlier load may
                                    // have shown it.
                                    ll_sigle_container.setVisibility(View.GONE);
                                    // 准备大图查看啊
                                    List<ImageInfo> imageInfoList = new ArrayList<>();
                                    for (int i = 0; i < hdimgpath.length; i++) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.setOriginUrl(hdimgpath[i]);
                                        imageInfo.setThumbnailUrl(hdimgpath[i]);
                                        imageInfoList.add(imageInfo);
                                    }
                                    //加载img
                                    if (fd.getData().getPostAttach().size() == 2) {
                                        // This local adapter hides the field of the same name, so
                                        // inside this branch fca means the image grid; the comment
                                        // list adapter is out of reach until the branch ends.
                                        FindConPicAdapter fca = new FindConPicAdapter(R.layout.item_grid_trendsadd, imgDataList);
                                        find_conpic.setLayoutManager(new GridLayoutManager(FindetailActivity.this, 2));
                                        find_conpic.removeItemDecoration(sid);
                                        find_conpic.addItemDecoration(sid);
                                        find_conpic.setAdapter(fca);
                                        fca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                        //图片的点击
                                        fca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            // Tapping a cell opens the viewer at that cell's index
                                            // over the full-size list built above.
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // 查看高质量的图片
                                                ImagePreview.getInstance()
                                                        .setContext(FindetailActivity.this)
                                                        .setIndex(position)
                                                        .setImageInfoList(imageInfoList)
                                                        .setShowDownButton(false)
                                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                                        .setFolderName("vcimgdowwnload")
                                                        .setScaleLevel(1, 3, 5)
                                                        .setZoomTransitionDuration(300)
                                                        .setEnableDragClose(true)
                                                        //长按
                                                        .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                            @Override
                                                            public boolean onLongClick(View view, int position) {
                                                                // The position given to this long-press is the
                                                                // viewer's current page and hides the grid tap's
                                                                // position. Because the viewer list and the
                                                                // attachments share their order, it indexes
                                                                // getPostAttach directly, so a long-press after
                                                                // swiping acts on the image actually on screen.
                                                                SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                                ssd.setTitle("");
                                                                ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                // Same remote-or-local split as the single image,
                                                                                // applied to the attachment at the viewer's current
                                                                                // position.
                                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                    //加载图片
                                                                                    new Thread() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            Looper.prepare();
                                                                                            new Handler().post(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    try {
                                                                                                        URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                        urlConnection.setConnectTimeout(6 * 1000);
                                                                                                        if (urlConnection.getResponseCode() != 200) {
                                                                                                            throw new RuntimeException("请求url失败");
                                                                                                        }
                                                                                                        InputStream is = urlConnection.getInputStream();
                                                                                                        String downpicreason = CommonUtils.getRandomId();
                                                                                                        File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                        CommonUtils.readAsFile(is, targetFile);
                                                                                                        //准备好了
                                                                                                        ImageMessage file = ImageMessage.obtain(
                                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"),
                                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg")
                                                                                                        );
                                                                                                        file.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"));
                                                                                                        file.setRemoteUri(Uri.parse(fd.getData().getPostAttach().get(position).getAttachPath()));
                                                                                                        GlobalBaseValue.message = Message.obtain("", null, file);
                                                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                                                            Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                                        }
                                                                                                    } catch (Exception e) {

                                                                                                    }
                                                                                                    Looper.myLooper().quit();
                                                                                                }
                                                                                            });
                                                                                            Looper.loop();
                                                                                        }
                                                                                    }.start();
                                                                                } else {
                                                                                    GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                                            Uri.parse("file://" + fd.getData().getPostAttach().get(position).getAttachPath()),
                                                                                            Uri.parse("file://" + fd.getData().getPostAttach().get(position).getAttachPath())
                                                                                    ));
                                                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                        AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                // Same favourite rule as the single image: URL for
                                                                                // remote paths, base64 data string for local ones,
                                                                                // with the "a"-prefixed author id.
                                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                    postMessageCare(2, fd.getData().getPostAttach().get(position).getAttachPath(), "a" + fd.getData().getUserId());
                                                                                } else {
                                                                                    String content = "data:image/jpeg;base64," + CommonUtils.bitmapToString(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                    postMessageCare(2, content.trim(), "a" + fd.getData().getUserId());
                                                                                }
                                                                            }
                                                                        });
                                                                ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                Log.e("33", "长按触发");
                                                                                new Thread() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        new Handler().post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                    urlConnection.setConnectTimeout(6 * 1000);
                                                                                                    if (urlConnection.getResponseCode() != 200) {
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                    InputStream is = urlConnection.getInputStream();
                                                                                                    String downpicreason = CommonUtils.getRandomId();
                                                                                                    File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                    CommonUtils.readAsFile(is, targetFile);
                                                                                                    //准备好了
                                                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                    Uri uri = Uri.fromFile(file);
                                                                                                    intent.setData(uri);
                                                                                                    sendBroadcast(intent);
                                                                                                    CommonUtils.comThreadToast(FindetailActivity.this, "已保存至相册");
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
                                                                        }).show();
                                                                // The QR check for the current page follows the same
                                                                // path as the single image, including a second
                                                                // download for remote images.
                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                    try {
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                Looper.prepare();
                                                                                new Handler().post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        try {
                                                                                            URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                            urlConnection.setConnectTimeout(6 * 1000);
                                                                                            if (urlConnection.getResponseCode() != 200) {
                                                                                                throw new RuntimeException("请求url失败");
                                                                                            }
                                                                                            InputStream is = urlConnection.getInputStream();
                                                                                            String downpicreason = CommonUtils.getRandomId();
                                                                                            File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                            CommonUtils.readAsFile(is, targetFile);
                                                                                            //准备好了
                                                                                            CodeUtils.analyzeBitmap(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg", new CodeUtils.AnalyzeCallback() {
                                                                                                @Override
                                                                                                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                                                                    Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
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

                                                                                                @Override
                                                                                                public void onAnalyzeFailed() {
                                                                                                }
                                                                                            });
                                                                                        } catch (Exception e) {
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();
                                                                            }
                                                                        }.start();
                                                                    } catch (Exception e) {
                                                                    }
                                                                } else {
                                                                    CodeUtils.analyzeBitmap(fd.getData().getPostAttach().get(position).getAttachPath(), new CodeUtils.AnalyzeCallback() {
                                                                        @Override
                                                                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                                            Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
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

                                                                        @Override
                                                                        public void onAnalyzeFailed() {
                                                                            Log.e("33", "未识别出二维码");
                                                                        }
                                                                    });
                                                                }
                                                                return true;
                                                            }
                                                        }).start();
                                            }
                                        });
                                    } else {
                                        //显示三个
                                        FindConPicAdapter fca = new FindConPicAdapter(R.layout.item_grid_trends, imgDataList);
                                        // Three columns for one, three or more images. A single
                                        // image never reaches this branch, so in practice it
                                        // serves three or more, plus the empty-list case.
                                        find_conpic.setLayoutManager(new GridLayoutManager(FindetailActivity.this, 3));
                                        find_conpic.removeItemDecoration(sid);
                                        find_conpic.addItemDecoration(sid);
                                        find_conpic.setAdapter(fca);
                                        fca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                        //图片的点击
                                        fca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // 查看高质量的图片
                                                ImagePreview.getInstance()
                                                        .setContext(FindetailActivity.this)
                                                        .setIndex(position)
                                                        .setImageInfoList(imageInfoList)
                                                        .setShowDownButton(false)
                                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                                        .setFolderName("vcimgdowwnload")
                                                        .setScaleLevel(1, 3, 5)
                                                        .setZoomTransitionDuration(300)
                                                        .setEnableDragClose(true)
                                                        //长按
                                                        .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                                            @Override
                                                            public boolean onLongClick(View view, int position) {
                                                                // Same long-press sheet as the two-image grid. Here
                                                                // the share path also logs its exception text under
                                                                // the "33" tag.
                                                                SheetDialog ssd = new SheetDialog(view.getContext(), "取消").builder();
                                                                ssd.setTitle("");
                                                                ssd.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                    //加载图片
                                                                                    new Thread() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            Looper.prepare();
                                                                                            new Handler().post(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    try {
                                                                                                        URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                        urlConnection.setConnectTimeout(6 * 1000);
                                                                                                        if (urlConnection.getResponseCode() != 200) {
                                                                                                            throw new RuntimeException("请求url失败");
                                                                                                        }
                                                                                                        InputStream is = urlConnection.getInputStream();
                                                                                                        String downpicreason = CommonUtils.getRandomId();
                                                                                                        File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                        CommonUtils.readAsFile(is, targetFile);
                                                                                                        //准备好了
                                                                                                        ImageMessage file = ImageMessage.obtain(
                                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"),
                                                                                                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg")
                                                                                                        );
                                                                                                        file.setLocalUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg"));
                                                                                                        file.setRemoteUri(Uri.parse(fd.getData().getPostAttach().get(position).getAttachPath()));
                                                                                                        GlobalBaseValue.message = Message.obtain("", null, file);
                                                                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                                                                            Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                            AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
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
                                                                                } else {
                                                                                    GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(
                                                                                            Uri.parse("file://" + fd.getData().getPostAttach().get(position).getAttachPath()),
                                                                                            Uri.parse("file://" + fd.getData().getPostAttach().get(position).getAttachPath())
                                                                                    ));
                                                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                        AppManager.AppManager.currentActivity().startActivity(intent);
                                                                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                ssd.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                                    postMessageCare(2, fd.getData().getPostAttach().get(position).getAttachPath(), "a" + fd.getData().getUserId());
                                                                                } else {
                                                                                    String content = "data:image/jpeg;base64," + CommonUtils.bitmapToString(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                    postMessageCare(2, content.trim(), "a" + fd.getData().getUserId());
                                                                                }
                                                                            }
                                                                        });
                                                                ssd.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                                        new SheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                Log.e("33", "长按触发");
                                                                                new Thread() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Looper.prepare();
                                                                                        new Handler().post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                                    urlConnection.setConnectTimeout(6 * 1000);
                                                                                                    if (urlConnection.getResponseCode() != 200) {
                                                                                                        throw new RuntimeException("请求url失败");
                                                                                                    }
                                                                                                    InputStream is = urlConnection.getInputStream();
                                                                                                    String downpicreason = CommonUtils.getRandomId();
                                                                                                    File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                    CommonUtils.readAsFile(is, targetFile);
                                                                                                    //准备好了
                                                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                                    Uri uri = Uri.fromFile(file);
                                                                                                    intent.setData(uri);
                                                                                                    sendBroadcast(intent);
                                                                                                    CommonUtils.comThreadToast(FindetailActivity.this, "已保存至相册");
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
                                                                        }).show();
                                                                // Same QR detection as the other grids. An exception
                                                                // while starting the thread is logged rather than
                                                                // swallowed silently.
                                                                if (fd.getData().getPostAttach().get(position).getAttachPath().contains("http")) {
                                                                    try {
                                                                        new Thread() {
                                                                            @Override
                                                                            public void run() {
                                                                                Looper.prepare();
                                                                                new Handler().post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        try {
                                                                                            URL url = new URL(fd.getData().getPostAttach().get(position).getAttachPath());
                                                                                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                                                            urlConnection.setConnectTimeout(6 * 1000);
                                                                                            if (urlConnection.getResponseCode() != 200) {
                                                                                                throw new RuntimeException("请求url失败");
                                                                                            }
                                                                                            InputStream is = urlConnection.getInputStream();
                                                                                            String downpicreason = CommonUtils.getRandomId();
                                                                                            File targetFile = new File(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg");
                                                                                            CommonUtils.readAsFile(is, targetFile);
                                                                                            //准备好了
                                                                                            CodeUtils.analyzeBitmap(Environment.getExternalStorageDirectory() + "/downpic" + downpicreason + ".jpg", new CodeUtils.AnalyzeCallback() {
                                                                                                @Override
                                                                                                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                                                                    Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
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

                                                                                                @Override
                                                                                                public void onAnalyzeFailed() {
                                                                                                    Log.e("33", "未识别出二维码");
                                                                                                }
                                                                                            });
                                                                                        } catch (Exception e) {
                                                                                            Log.e("33", "异常3:" + e.toString());
                                                                                        }
                                                                                        Looper.myLooper().quit();
                                                                                    }
                                                                                });
                                                                                Looper.loop();
                                                                            }
                                                                        }.start();
                                                                    } catch (Exception e) {
                                                                        Log.e("33", "识别二维码异常:" + e.toString());
                                                                    }
                                                                } else {
                                                                    CodeUtils.analyzeBitmap(fd.getData().getPostAttach().get(position).getAttachPath(), new CodeUtils.AnalyzeCallback() {
                                                                        @Override
                                                                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                                            Log.e("33", "扫描结果:" + mBitmap + "  result:" + result);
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

                                                                        @Override
                                                                        public void onAnalyzeFailed() {
                                                                            Log.e("33", "未识别出二维码");
                                                                        }
                                                                    });
                                                                }
                                                                return true;
                                                            }
                                                        }).start();
                                            }
                                        });
                                    }
                                    // The grid is made visible only after its adapter is set, for
                                    // both column layouts.
                                    find_conpic.setVisibility(View.VISIBLE);
                                }
                            } else {
                                find_conpic.setVisibility(View.GONE);
                                ll_sigle_container.setVisibility(View.GONE);
                            }
                            // Any like count other than "0" shows as "N人赞了" (N people liked), e.g.
                            // "4" gives "4人赞了"; "0" shows "还没有人赞" (no likes yet). The like
                            // handlers later parse these texts back, so they depend on this exact
                            // format.
                            if (!fd.getData().getLikeCount().equals("0")) {//点过赞的人
                                thumb_num.setText(fd.getData().getLikeCount() + "人赞了");
                            } else {
                                thumb_num.setText("还没有人赞");
                            }
                            //设置评论数
                            fca.setAllNum(Integer.parseInt(fd.getData().getCommentCount()));
                            findetailComnum.setText(fd.getData().getCommentCount());
                            // The bottom like count is shown only when the viewer has liked the
                            // post ("1"); otherwise the hollow icon is shown and the count left
                            // blank. The like handlers treat a blank count as zero.
                            if (fd.getData().getAlreadyLike().equals("1")) {//是否赞过
                                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                                findetailThunum.setText(fd.getData().getLikeCount());
                            } else {
                                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                                findetailThunum.setText("");
                            }
                            // 加载评论
                            if (!fd.getData().getCommentCount().equals("0")) {
                                all_comment.setVisibility(View.VISIBLE);
                                findetailComnum.setText(fd.getData().getCommentCount());
                                getFindComment(isRefresh, fd.getData().getUserId());
                            } else {
                                fca.setNewData(null);
                                View view = View.inflate(FindetailActivity.this, R.layout.empty_findcomment, null);
                                fca.setEmptyView(view);
                                fca.loadMoreEnd();
                                refreshLayout.finishRefresh();
                                all_comment.setVisibility(View.GONE);
                                findetailComnum.setText("");
                            }

                            //点击头像 跳转到用户
                            ll_userinfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳转到用户
                                    startActivity(new Intent(FindetailActivity.this, UserHomeNewActivity.class).putExtra("userId", fd.getData().getUserId()).putExtra("type", "7"));
                                }
                            });
                            //查看列表
                            thumblist_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //展示弹窗
                                    new XPopup.Builder(FindetailActivity.this)
                                            .asCustom(new ThumbListPopUp(FindetailActivity.this, getIntent().getStringExtra("threadId"), fd.getData().getUserId()))
                                            .show();
                                }
                            });
                            // The bottom send button replies to the post itself: post id first,
                            // "0" second. The hint names the post's author, remark name first.
                            findetailSendcom.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String replyShow = "";
                                    if (fd.getData().getShortUser() != null) {//有回复的人
                                        if (!fd.getData().getShortUser().getRemarkName().equals("")) {
                                            replyShow = "回复" + fd.getData().getShortUser().getRemarkName() + ":";
                                        } else {
                                            replyShow = "回复" + fd.getData().getShortUser().getNickname() + ":";
                                        }
                                    }
                                    new XPopup.Builder(FindetailActivity.this).autoOpenSoftInput(true).asCustom(new CustomEditTextBottomPopup(FindetailActivity.this, fd.getData().getPostId(), "0", replyShow, null)).show();
                                }
                            });
                            findetailComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (all_comment.getVisibility() == View.VISIBLE) {
                                        // scrollBy moves relative to the current offset. From the
                                        // top, with all_comment 400 px down and 40 px tall, the
                                        // list moves 440 px and the first comment reaches the top
                                        // edge.
                                        rvFindetail.scrollBy(0, all_comment.getTop() + all_comment.getHeight());
                                    }
                                }
                            });
                            // The like button toggles according to getAlreadyLike on the shared
                            // post data. The screen changes at once and postFindThumb or
                            // postFindDelThumb follows; those flip the flag and the stored count
                            // only after the server confirms.
                            findetailThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // First tap ever: exitTime is 0, so no throttle applies. Later
                                    // taps go through the elapsed-time check below.
                                    if (exitTime == 0) {
                                        if (fd.getData().getAlreadyLike().equals("0")) {//没有赞过
                                            findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                                            YoYo.with(Techniques.Pulse)
                                                    .duration(500)
                                                    .repeat(1)
                                                    .playOn(findetailThumbimg);
                                            // The bottom count moves from blank to "1", or from
                                            // "4" to "5". A short pulse animation plays on the
                                            // icon.
                                            if (findetailThunum.getText().toString().equals("")) {
                                                findetailThunum.setText("1");
                                            } else {
                                                int i = Integer.parseInt(findetailThunum.getText().toString()) + 1;
                                                findetailThunum.setText(i + "");
                                            }
                                            if (thumb_num.getText().toString().equals("还没有人赞")) {
                                                thumb_num.setText("1人赞了");
                                            } else {
                                                // The header text is rebuilt from the stored
                                                // likeCount plus one, not from the text on screen:
                                                // likeCount "4" gives "5人赞了". The stored count rises
                                                // only after success, so after a failed like the
                                                // next tap still starts from the server's value.
                                                thumb_num.setText((Integer.parseInt(fd.getData().getLikeCount()) + 1) + "人赞了");
                                            }
                                            postFindThumb(fd.getData());
                                        } else {
                                            // Unlike: "1" becomes blank and any other non-blank
                                            // count drops by one. A blank count stays blank.
                                            findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                                            if (findetailThunum.getText().toString().equals("1")) {
                                                findetailThunum.setText("");
                                            } else if (!findetailThunum.getText().toString().equals("")) {
                                                int i = Integer.parseInt(findetailThunum.getText().toString()) - 1;
                                                findetailThunum.setText(i + "");
                                            }
                                            // "1人赞了" (one like) becomes "还没有人赞" (no likes yet).
                                            // Otherwise the text is the stored count minus one,
                                            // e.g. likeCount "5" gives "4人赞了".
                                            if (thumb_num.getText().toString().equals("1人赞了")) {
                                                thumb_num.setText("还没有人赞");
                                                findetailThunum.setText("");
                                            } else {
                                                thumb_num.setText((Integer.parseInt(fd.getData().getLikeCount()) - 1) + "人赞了");
                                            }
                                            postFindDelThumb(fd.getData());
                                        }
                                        exitTime = System.currentTimeMillis();
                                    } else {
                                        // For example, taps at 1000 ms and 1300 ms: 300 is not
                                        // more than 500, so the second shows the "server needs a
                                        // breather, try again later" toast. A tap at 1600 ms goes
                                        // through and becomes the new exitTime.
                                        if ((System.currentTimeMillis() - exitTime) > 500) {
                                            if (fd.getData().getAlreadyLike().equals("0")) {//没有赞过
                                                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                                                YoYo.with(Techniques.Pulse)
                                                        .duration(500)
                                                        .repeat(1)
                                                        .playOn(findetailThumbimg);
                                                if (findetailThunum.getText().toString().equals("")) {
                                                    findetailThunum.setText("1");
                                                } else {
                                                    int i = Integer.parseInt(findetailThunum.getText().toString()) + 1;
                                                    findetailThunum.setText(i + "");
                                                }
                                                if (thumb_num.getText().toString().equals("还没有人赞")) {
                                                    thumb_num.setText("1人赞了");
                                                } else {
                                                    thumb_num.setText((Integer.parseInt(fd.getData().getLikeCount()) + 1) + "人赞了");
                                                }
                                                postFindThumb(fd.getData());
                                            } else {
                                                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                                                if (findetailThunum.getText().toString().equals("1")) {
                                                    findetailThunum.setText("");
                                                } else if (!findetailThunum.getText().toString().equals("")) {
                                                    int i = Integer.parseInt(findetailThunum.getText().toString()) - 1;
                                                    findetailThunum.setText(i + "");
                                                }
                                                if (thumb_num.getText().toString().equals("1人赞了")) {
                                                    thumb_num.setText("还没有人赞");
                                                } else {
                                                    thumb_num.setText((Integer.parseInt(fd.getData().getLikeCount()) - 1) + "人赞了");
                                                }
                                                postFindDelThumb(fd.getData());
                                            }
                                            exitTime = System.currentTimeMillis();
                                        } else {
                                            showToastMsg("服务器需要喘口气,等会再试试");
                                        }
                                    }
                                }
                            });

                            // Someone else's post offers report, plus "不看此人动态" (stop seeing this
                            // person's posts) unless the screen was opened with an "isHome" extra.
                            // Your own post offers delete behind a confirmation.
                            findetailMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!fd.getData().getUserId().equals(PreferencesUtils.getString(FindetailActivity.this, "user_id", ""))) {
                                        SheetDialog dialog = new SheetDialog(FindetailActivity.this, "取消").builder();
                                        dialog.setTitle("");
                                        // Any non-null "isHome" extra, whatever its value, removes
                                        // the stop-seeing option.
                                        if (getIntent().getStringExtra("isHome") != null) {//从个人主页跳转的不显示 屏蔽和不看此人动态
                                            dialog.addSheetItem("投诉举报", SheetDialog.SheetItemColor.Black,
                                                    new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            startActivity(new Intent(FindetailActivity.this, ThreadJubaoActivity.class).putExtra("threadId", fd.getData().getPostId()));
                                                        }
                                                    }).show();
                                        } else {
                                            dialog.addSheetItem("不看此人动态", SheetDialog.SheetItemColor.Black,
                                                    new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            postAvoidUserFind(fd.getData().getUserId());
                                                        }
                                                    }).addSheetItem("投诉举报", SheetDialog.SheetItemColor.Black,
                                                    new SheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            startActivity(new Intent(FindetailActivity.this, ThreadJubaoActivity.class).putExtra("threadId", fd.getData().getPostId()));
                                                        }
                                                    }).show();
                                        }
                                    } else {
                                        SheetDialog dialog = new SheetDialog(FindetailActivity.this, "取消").builder();
                                        dialog.setTitle("");
                                        // Deleting asks for confirmation first, and postDelThread
                                        // closes this screen only after the server agrees.
                                        dialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                                new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        //是否删除该帖子？
                                                        new XPopup.Builder(FindetailActivity.this)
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
                                                                .asConfirm("确认删除该帖子吗?", "删除后不可恢复哦", "取消"
                                                                        , "确定", new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                // 删除朋友圈
                                                                                postDelThread(fd.getData().getPostId());
                                                                            }
                                                                        }, null, false).show();
                                                    }
                                                }).show();
                                    }
                                }
                            });
                        } else {
                            // A successful reply without post data hides the bottom action bar and
                            // shows the empty image. None of the header listeners are installed in
                            // that case.
                            findetailBootom.setVisibility(View.GONE);
                            emptyFindetail.setVisibility(View.VISIBLE);
                        }
                        // The reply box from the "isShowReply" extra opens only on the first load,
                        // and only for a post that came with data (it replies to that post).
                        // It does not open on pull-to-refresh or after a new comment.
                        if (!isRefresh && fd.getData() != null) {
                            // Any non-null "isShowReply" value opens the reply box on the post 100
                            // ms later, posted through findetailComment rather than shown
                            // immediately, with the same hint as the send button.
                            if (getIntent().getStringExtra("isShowReply") != null) {
                                findetailComment.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String replyShow = "";
                                        if (fd.getData().getShortUser() != null) {//有回复的人
                                            if (!fd.getData().getShortUser().getRemarkName().equals("")) {
                                                replyShow = "回复" + fd.getData().getShortUser().getRemarkName() + ":";
                                            } else {
                                                replyShow = "回复" + fd.getData().getShortUser().getNickname() + ":";
                                            }
                                        }
                                        new XPopup.Builder(FindetailActivity.this).autoOpenSoftInput(true).asCustom(new CustomEditTextBottomPopup(FindetailActivity.this, fd.getData().getPostId(), "0", replyShow, null)).show();
                                    }
                                }, 100);
                            }
                        }
                    } else if ("4000".equals(code)) {//下线通知
                        // The forced-logout dialog is built on whatever activity is on top, so it
                        // still shows if the user has moved on. The dialog keeps no reference to
                        // this screen.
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the
                                                // "ACHAT" preferences are cleared and written back
                                                // afterwards, which keeps those two keys across the
                                                // logout. The login screen is started before every
                                                // activity is finished, so the app stays open on the
                                                // login page.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        // Any other code shows the server's "message" text as a toast.
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // The refresh spinner is stopped after every reply, including unexpected codes and
                // parse errors. The null check covers a reply arriving once the views are gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // With a connection, the failure is treated as a data error and shows the
                // load-error view. Without one, the no-network view shows, and its refresh button
                // repeats the same request with the same isRefresh.
                if (CommonUtils.isNetworkAvailable(FindetailActivity.this)) {//有网络就是是数据异常
                    View view = View.inflate(FindetailActivity.this, R.layout.empty_load_error, null);
                    fca.setEmptyView(view);
                    fca.loadMoreEnd();
                } else {//没网络
                    View view = View.inflate(FindetailActivity.this, R.layout.empty_net_unable, null);
                    ((ImageView) view.findViewById(R.id.refresh_net)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFindetail(isRefresh);
                        }
                    });
                    fca.setEmptyView(view);
                    fca.loadMoreEnd();
                }
                // The raw exception text is shown as a toast in both cases.
                showToastMsg(e.toString());
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 加载评论
    private void getFindComment(boolean isRefresh, String authorId) {
        // Requests one page of comments for the thread. authorId is the post author's id, which
        // the avatar rules read back from each comment. isRefresh true replaces the list and false
        // appends to it.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).getFindComment(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                getIntent().getStringExtra("threadId"), page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        //成功
                        // 数据解析
                        FindComment comment = new Gson().fromJson(string, FindComment.class);
                        // Missing data, a missing list and an empty list all lead to the same "no
                        // comments" empty view with load-more ended.
                        if (comment.getData() != null) {//防止意外情况崩溃
                            if (comment.getData().getList() != null) {//防止意外情况崩溃
                                if (comment.getData().getList().size() > 0) {
                                    for (int i = 0; i < comment.getData().getList().size(); i++) {
                                        // Each comment is stamped with the post author's id,
                                        // because the comment payload carries no such field and
                                        // the avatar click handler needs it.
                                        comment.getData().getList().get(i).setAuthorId(authorId);//设置评论属于那个帖子的作者id
                                    }
                                    if (isRefresh) {
                                        fca.setNewData(comment.getData().getList());
                                    } else {
                                        fca.addData(comment.getData().getList());
                                    }
                                    // More pages remain while page is below totalPage. For
                                    // example, with 3 pages, pages 1 and 2 install the listener
                                    // and call loadMoreComplete, and page 3 calls loadMoreEnd so
                                    // no further request starts.
                                    if (page < comment.getData().getTotalPage()) {//不是最后一页
                                        //可以加载更多
                                        fca.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                            @Override
                                            public void onLoadMoreRequested() {
                                                // page is raised before the request so the request
                                                // asks for the next page. The result is appended
                                                // because isRefresh is false.
                                                page++;
                                                getFindComment(false, authorId);
                                            }
                                        }, rvFindetail);
                                        fca.loadMoreComplete();
                                    } else {
                                        fca.loadMoreEnd();
                                    }
                                } else {
                                    // Thanks to setHeaderAndEmpty(true), this empty view shows
                                    // under the post header instead of replacing it.
                                    View view = View.inflate(FindetailActivity.this, R.layout.empty_findcomment, null);
                                    fca.setEmptyView(view);
                                    fca.loadMoreEnd();
                                }
                            } else {
                                View view = View.inflate(FindetailActivity.this, R.layout.empty_findcomment, null);
                                fca.setEmptyView(view);
                                fca.loadMoreEnd();
                            }
                        } else {//为空
                            View view = View.inflate(FindetailActivity.this, R.layout.empty_findcomment, null);
                            fca.setEmptyView(view);
                            fca.loadMoreEnd();
                        }
                    } else if ("4000".equals(code)) {//下线通知
                        // Same forced-logout flow as the post request.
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same error handling as the post request, except the retry button repeats this
                // comment request with the same isRefresh and authorId.
                if (CommonUtils.isNetworkAvailable(FindetailActivity.this)) {//有网络就是是数据异常
                    View view = View.inflate(FindetailActivity.this, R.layout.empty_load_error, null);
                    fca.setEmptyView(view);
                    fca.loadMoreEnd();
                } else {//没网络
                    View view = View.inflate(FindetailActivity.this, R.layout.empty_net_unable, null);
                    ((ImageView) view.findViewById(R.id.refresh_net)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFindComment(isRefresh, authorId);
                        }
                    });
                    fca.setEmptyView(view);
                    fca.loadMoreEnd();
                }
                showToastMsg(e.toString());
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //屏蔽帖子
    private void postAvoidThread(String postid) {
        // Hides the post with id postid for this user. On success it posts an updateFind event
        // carrying the id so other screens can drop the post, shows a toast and closes this
        // screen. This handler has no "4000" branch: every other code just shows the server's
        // message.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postFindAvoid(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                postid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        updateFind update = new updateFind();
                        update.setPostId(postid);
                        EventBus.getDefault().post(update);
                        CommonUtils.comToast(FindetailActivity.this, "屏蔽成功!");
                        finish();
                    } else {
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //屏蔽某个人
    private void postAvoidUserFind(String userId) {
        // Stops showing posts from userId, sending the flag 1 with the request. On success a
        // RefreshTargetUserFind event carries the user id to other screens before this screen
        // closes. Failures only show a toast.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postForbiddenUserFind(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                userId, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        RefreshTargetUserFind refresh = new RefreshTargetUserFind();
                        refresh.setUserId(userId);
                        EventBus.getDefault().post(refresh);
                        CommonUtils.comToast(FindetailActivity.this, "屏蔽成功!");
                        finish();
                    } else {
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //删除帖子
    private void postDelThread(String postid) {
        // Deletes the post. On success it posts the same updateFind event as hiding, then closes.
        // "4000" forces logout and other codes show the server message. The screen stays open on
        // failure.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postDelAvoid(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                postid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        updateFind update = new updateFind();
                        update.setPostId(postid);
                        EventBus.getDefault().post(update);
                        CommonUtils.comToast(FindetailActivity.this, "删除成功!");
                        finish();
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //点赞
    private void postFindThumb(Findetail.DataBean item) {
        // Sends the like for the shared post object. The screen already shows the liked state, so
        // this method only confirms it, or undoes it on refusal or failure.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postFindThumb(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                item.getPostId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        // thumbNum is raised only here, after the server has accepted the like, so
                        // the count sent in the event matches what the server counted.
                        thumbNum++;
                        RefreshThumbNum rsp = new RefreshThumbNum();
                        rsp.setThreadId(getIntent().getStringExtra("threadId"));
                        rsp.setType(1);
                        rsp.setThumbNum(thumbNum);
                        EventBus.getDefault().post(rsp);
                        // Flipping alreadyLike and raising likeCount on the shared object makes
                        // the next tap unlike, with the header text computed from the new count.
                        item.setAlreadyLike("1");//设置自己已点赞
                        item.setLikeCount((Integer.parseInt(item.getLikeCount()) + 1) + "");
                        UmengUtils.bntclick_like(item.getPostId());
                        CommonUtils.comToast(FindetailActivity.this, "点赞成功!");
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        // Undoing a refused like: the icon goes hollow, the bottom count drops
                        // ("1" becomes blank, "5" becomes "4"), and the header text is rebuilt
                        // from that count, e.g. "4人赞了".
                        findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                        if (findetailThunum.getText().toString().equals("1")) {
                            findetailThunum.setText("");
                        } else {
                            int i = Integer.parseInt(findetailThunum.getText().toString()) - 1;
                            findetailThunum.setText(i + "");
                        }
                        if (thumb_num.getText().toString().equals("1人赞了")) {
                            thumb_num.setText("还没有人赞");
                        } else {
                            thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                        }
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // The same undo runs when the body cannot be read or parsed.
                    findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                    if (findetailThunum.getText().toString().equals("1")) {
                        findetailThunum.setText("");
                    } else {
                        int i = Integer.parseInt(findetailThunum.getText().toString()) - 1;
                        findetailThunum.setText(i + "");
                    }
                    if (thumb_num.getText().toString().equals("1人赞了")) {
                        thumb_num.setText("还没有人赞");
                    } else {
                        thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The same undo runs on a transport error, followed by a toast of the exception.
                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb_no);
                if (findetailThunum.getText().toString().equals("1")) {
                    findetailThunum.setText("");
                } else {
                    int i = Integer.parseInt(findetailThunum.getText().toString()) - 1;
                    findetailThunum.setText(i + "");
                }
                if (thumb_num.getText().toString().equals("1人赞了")) {
                    thumb_num.setText("还没有人赞");
                } else {
                    thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                }
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //取消点赞
    private void postFindDelThumb(Findetail.DataBean item) {
        // Mirror of postFindThumb for unliking. Success lowers thumbNum, posts RefreshThumbNum
        // with type 0, and sets alreadyLike to "0" with likeCount lowered by one.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postFindDelThumb(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                item.getPostId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        thumbNum--;
                        RefreshThumbNum rsp = new RefreshThumbNum();
                        rsp.setThreadId(getIntent().getStringExtra("threadId"));
                        rsp.setType(0);
                        rsp.setThumbNum(thumbNum);
                        EventBus.getDefault().post(rsp);
                        // After this the next tap likes again, and the header text is based on the
                        // lowered count.
                        item.setAlreadyLike("0");//设置自己取消点赞
                        item.setLikeCount((Integer.parseInt(item.getLikeCount()) - 1) + "");
                        CommonUtils.comToast(FindetailActivity.this, "取消点赞成功!");
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        // Undoing a refused unlike: the filled icon comes back and the bottom
                        // count rises (blank becomes "1", "3" becomes "4"). "还没有人赞" (no likes yet)
                        // becomes "1人赞了", otherwise the header text is rebuilt from the bottom
                        // count.
                        findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                        if (findetailThunum.getText().toString().equals("")) {
                            findetailThunum.setText("1");
                        } else {
                            int i = Integer.parseInt(findetailThunum.getText().toString()) + 1;
                            findetailThunum.setText(i + "");
                        }
                        if (thumb_num.getText().toString().equals("还没有人赞")) {
                            thumb_num.setText("1人赞了");
                        } else {
                            thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                        }
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                    if (findetailThunum.getText().toString().equals("")) {
                        findetailThunum.setText("1");
                    } else {
                        int i = Integer.parseInt(findetailThunum.getText().toString()) + 1;
                        findetailThunum.setText(i + "");
                    }
                    if (thumb_num.getText().toString().equals("还没有人赞")) {
                        thumb_num.setText("1人赞了");
                    } else {
                        thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                findetailThumbimg.setImageResource(R.mipmap.findetail_thumb);
                if (findetailThunum.getText().toString().equals("")) {
                    findetailThunum.setText("1");
                } else {
                    int i = Integer.parseInt(findetailThunum.getText().toString()) + 1;
                    findetailThunum.setText(i + "");
                }
                if (thumb_num.getText().toString().equals("还没有人赞")) {
                    thumb_num.setText("1人赞了");
                } else {
                    thumb_num.setText(findetailThunum.getText().toString() + "人赞了");
                }
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //删除评论
    private void postDelComment(String cid, BaseQuickAdapter adapter, int position, FindComment.DataBean.ListBean item) {
        // Deletes a comment that the screen has already removed. adapter, position and item are
        // only used to put the row back when the server refuses or the call fails.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).postFindDelComment(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FindetailActivity.this, "user_signtoken", ""),
                cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        // Success posts a RefreshReplyNum event with type 0 and the thread id, so
                        // other screens can lower their reply count for this thread.
                        RefreshReplyNum rsp = new RefreshReplyNum();
                        rsp.setThreadId(getIntent().getStringExtra("threadId"));
                        rsp.setType(0);
                        EventBus.getDefault().post(rsp);
                        CommonUtils.comToast(FindetailActivity.this, "删除评论成功!");
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        // Refusal restores the adapter total, reinserts the saved row at its old
                        // adapter position and shows the "all comments" label again. The bottom
                        // count text keeps its lowered value.
                        fca.setAllNum(fca.getAllNum() + 1);//评论数加回来
                        adapter.addData(position, item);
                        all_comment.setVisibility(View.VISIBLE);
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    fca.setAllNum(fca.getAllNum() + 1);//评论数加回来
                    adapter.addData(position, item);
                    all_comment.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                fca.setAllNum(fca.getAllNum() + 1);//评论数加回来
                adapter.addData(position, item);
                all_comment.setVisibility(View.VISIBLE);
                CommonUtils.comToast(FindetailActivity.this, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //添加收藏
    private void postMessageCare(int msgtype, String content, String senderId) {
        // Saves an image to favourites. The first character of senderId is removed before sending,
        // so callers pass the author id with one extra leading character. Success sets the
        // "msgcare_cache" preference to "0" and shows the custom success toast on the current
        // activity.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postMessageCare(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                senderId.substring(1, senderId.length()), msgtype, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onError(Throwable e) {
                CommonUtils.comToast(FindetailActivity.this, "error:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {//成功
                        PreferencesUtils.putString(FindetailActivity.this, "msgcare_cache", "0");
                        CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences msp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {
                        CommonUtils.comToast(FindetailActivity.this, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a view of this thread, labelled "详情" (detail), each time the screen resumes,
        // including returns from other screens.
        UmengUtils.postview(getIntent().getStringExtra("threadId"), "详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView, so no RefreshComment event
        // reaches the screen after it is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // bv is created only by getBanner, so it may still be null here.
        if (bv != null) {
            bv.destroy();
        }
    }

    /**
     * A failed banner request is only logged; the container keeps whatever it held.
     */
    @Override
    public void onNoAD(AdError adError) {
        //加载广告失败
        Log.e("33", "加载广告onNoAD");
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
        // Closing the banner empties and hides its container, then releases the banner.
        if (findetail_adv != null) {
            findetail_adv.removeAllViews();
            findetail_adv.setVisibility(View.GONE);
        }
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    /**
     * Decides what a scanned QR code means. Text containing the friend-code page and "openid=" is
     * treated as a user code: everything after "openid=" (7 characters) is kept, so
     * "...?openid=abc" gives "abc", which is sent to the server. Any other text is opened as a URL
     * in the web screen.
     */
    private void parseQrResult(String qrResult) {
        if (qrResult.contains("shuoheUserQr.html?openid=")) {//加好友二维码
            qrResult = qrResult.substring(qrResult.indexOf("openid=") + 7, qrResult.length());
            postParseQrResultlt(qrResult);
        } else {//跳转到link
            startActivity(new Intent(FindetailActivity.this, CommonWebActivity.class).putExtra("url", qrResult));
        }
    }

    //解析二维码对应的用户
    private void postParseQrResultlt(String qrResult) {

        // The spinner is shown before the request, and both onNext (after its try block) and
        // onError dismiss it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postParseQrResultlt(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                qrResult).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String string = new String(rb.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    // "2000" with data opens the scanned user's home page with type "5". "2002"
                    // means the code has expired and "2003" that the account is abnormal; each
                    // gets its own centered toast.
                    if ("2000".equals(code)) {
                        //成功 数据解析
                        QrcodeScan qs = new Gson().fromJson(string, QrcodeScan.class);
                        if (qs.getData() != null) {
                            startActivity(new Intent(FindetailActivity.this, UserHomeNewActivity.class).putExtra("userId", "" + qs.getData().getUserId()).putExtra("type", "5"));
                        }
                    } else if ("2002".equals(code)) {//二维码过期
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "找不到此人，二维码已过期");
                        }
                    } else if ("2003".equals(code)) {//二维码异常
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "该账户异常，无法识别");
                        }
                    } else if ("4000".equals(code)) {//下线通知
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
                                .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                // This logout variant reads the preferences and
                                                // starts the login screen through the current
                                                // activity rather than through this screen, so it
                                                // does not need this screen to still be alive.
                                                SharedPreferences msp = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor meditor = msp.edit();
                                                meditor.clear();
                                                meditor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                    } else {//服务器出错了
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, jsonObject.get("message").toString());
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, e.toString());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /*------------------------------------------------ 广点通 ------------------------------------------------*/

    private UnifiedBannerView getBanner() {
        // Created once and cached in bv. It is added to findetail_adv with this class as its
        // listener, so later calls return the same view without adding it again.
        if (bv != null) {
            return bv;
        }
        bv = new UnifiedBannerView(this, "YOUR_GDT_POS_ID", this);
        findetail_adv.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    private LinearLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width is the screen width minus 32 dp, and height is that width divided by 6.4, rounded.
        // For example, a 1080 px screen at density 3 gives 1080 − 96 = 984 px wide and
        // round(153.75) = 154 px tall.
        return new LinearLayout.LayoutParams(screenSize.x - CommonUtils.dp2px(this, 32), Math.round((screenSize.x - CommonUtils.dp2px(this, 32)) / 6.4f));
    }


    /*------------------------------------------------ Pangle信息流广告 ------------------------------------------------*/

    /**
     * 配置部分参数
     */
    private void initTTSDKConfig() {
        // 创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //请求权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * 加载Banner信息流
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The accepted size is the full screen width in dp, with a height one sixth of it: a 1080
        // px screen at density 3 is 360 dp, so 360 x 60 dp. The container is emptied first so an
        // old ad disappears while the new one loads.
        int pxWidth= CommonUtils.getScreenWidth(FindetailActivity.this);
        int dpWidth=CommonUtils.px2dp(FindetailActivity.this,pxWidth);
        findetail_adv.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(dpWidth, dpWidth/6f) // 期望模板广告view的size,单位dp
                .build();
        //调用banner广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves the ad container empty.
                findetail_adv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored. Only the first ad is used, it rotates every
                // 30 seconds, and its listeners are bound before render() so the render result is
                // not missed.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);//设置轮播
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // Only a successful render puts the ad view into findetail_adv, replacing what was there.
        // Render success and render failure each report an ad request for this detail screen, with
        // true or false.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                UmengUtils.ads_request("朋友圈详情","banner","穿山甲",false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("朋友圈详情","banner","穿山甲",true);
                findetail_adv.removeAllViews();
                findetail_adv.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // The download listener matters only for ads that download an app, so every other kind
        // returns right after the dislike setup.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress report shows a toast. Pause, failure, finish and install
                // each show their own long toast every time they happen.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(FindetailActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(FindetailActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(FindetailActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(FindetailActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(FindetailActivity.this, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // This class calls it with customStyle false, so the default dislike dialog is used and
        // picking any reason empties the ad container. The custom branch needs an ad, dislike info
        // and a non-empty word list, and returns quietly when any of them is missing.
        if (customStyle) {
            //使用自定义样式
            if (ad == null) {
                return;
            }
            if (ad.getDislikeInfo() == null) {
                return;
            }
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    findetail_adv.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(FindetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            // Any chosen reason removes the ad view. The container itself stays visible but empty.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                findetail_adv.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
