/*
 * Shows one user's posts as a scrolling list with a profile header, and lets the viewer open, copy
 * or refresh them. initView reads the target user's id, avatar and name from the launching Intent,
 * builds the header and footer, and wires item clicks, long-press copy menus, pull-to-refresh,
 * view reporting on scroll and the fading title bar. initData then calls getTargetFind for page 1
 * and getFindMsg for the unread-message dot. getTargetFind parses the JSON reply, refreshes the
 * header from the returned user info and flattens each post's attachments into threadPicDetailList
 * for the adapter. It then replaces or appends the rows and re-arms load-more until page reaches
 * the server's total page count. EventBus events, registered in initView and unregistered in
 * onDestroy, remove a deleted post or re-query the unread count.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.FindActivity.CopyContentActivity;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.FindActivity.UserFindNoticeActivity;
import com.garmetra.saybox.adapter.ZhuYeFriZoneAdapter;
import com.garmetra.saybox.bean.FindMsgNum;
import com.garmetra.saybox.bean.TargetFindThread;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.common.RequestManager;
import com.garmetra.saybox.event.HideFriZoneHeader;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:访问指定人相册的详情页面
 **/
public class ZhuYeFriZoneActivity extends BaseActivity {
    @BindView(R.id.zhuye_frizone_header_back_icon)
    ImageView zhuyeFrizoneHeaderBackIcon;
    @BindView(R.id.zhuye_frizone_header_back)
    RelativeLayout zhuyeFrizoneHeaderBack;
    @BindView(R.id.rv_zhuye_frizone)
    RecyclerView rvZhuyeFrizone;
    @BindView(R.id.srl_zhuye_frizone)
    SmartRefreshLayout srlZhuyeFrizone;
    @BindView(R.id.zhuye_frizone_mymessage)
    RelativeLayout zhuyeFrizoneMymessage;
    @BindView(R.id.mymessage_reddot)
    ImageView mymessageReddot;
    @BindView(R.id.mymessage_icon)
    ImageView mymessageIcon;
    @BindView(R.id.zhuye_frizone_header_title)
    TextView zhuyeFrizoneHeaderTitle;
    @BindView(R.id.zhuye_frizone_headercontainer_alpha)
    RelativeLayout zhuyeFrizoneHeadercontainerAlpha;
    @BindView(R.id.zhuye_frizone_headercontainer)
    RelativeLayout zhuyeFrizoneHeadercontainer;
    /**
     * 1-based page number sent with each list request; pull-to-refresh resets it to 1 and each
     * load-more callback adds 1 before calling getTargetFind.
     */
    private int page = 1;
    /**
     * Compared with the stored "user_id" preference to decide whether this is the viewer's own
     * album, which sets the title and shows the message entry.
     */
    private String userId = ""; //目标用户的userId
    /**
     * Starts as the "useravatar" Intent extra and is replaced by the server's avatar after each
     * successful page.
     */
    private String userAvatar = "";
    /**
     * Starts as the "username" extra; after each successful page it becomes the server's remark
     * name, or the nickname when the remark name is empty.
     */
    private String userName = "";
    /**
     * Read from the "friendShip" Intent extra, 0 when the extra is absent.
     */
    private int frindShip = 0;
    /**
     * While true, the next item click only resets this flag to false instead of opening the post.
     */
    private boolean isClip = false;
    private ZhuYeFriZoneAdapter zhuYeFriZoneAdapter;
    /**
     * Built in initView as a loading popup with no animation and no shadow background.
     */
    private BasePopupView loadingPopup;
    private long exitTime = 0;
    /**
     * One entry per attachment of every fetched post across pages, handed to the adapter; it is
     * cleared only when a refresh returns a non-empty page.
     */
    private List<ThreadPicDetail> threadPicDetailList = new ArrayList<>();
    private ImageView zhuye_head_thumb, zhuye_head_avatar;
    private TextView zhuye_head_name;
    /**
     * Running sum of every vertical scroll delta in pixels since the list was created, used to
     * fade in the title bar.
     */
    private int currRvScrollHeight = 0;
    private LinearLayoutManager linearLayoutManager;
    private TextView stranger_notfind_tip;
    /**
     * Post ids already reported as viewed, so each post goes to UmengUtils.postview at most once
     * for the life of this activity.
     */
    private List<String> postIds = new ArrayList<>();

    /**
     * Sets the layout resource this screen uses.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_zhuye_frizone;
    }

    /**
     * Removes the first row whose post id equals the event's id, on the main thread because it
     * changes the adapter; an empty id is ignored and rows with a null item or null id are
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFind event) {
        if (!event.getPostId().equals("")) {
            if (zhuYeFriZoneAdapter != null && zhuYeFriZoneAdapter.getData() != null) {
                for (int i = 0; i < zhuYeFriZoneAdapter.getData().size(); i++) {
                    if (zhuYeFriZoneAdapter.getData().get(i) != null) {
                        if (zhuYeFriZoneAdapter.getData().get(i).getPostId() != null) {
                            if (zhuYeFriZoneAdapter.getData().get(i).getPostId().equals(event.getPostId())) {
                                // remove takes a data index, which is what i is; the loop stops
                                // after the first match, so the shift in later indexes after
                                // removal never matters.
                                zhuYeFriZoneAdapter.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-queries the unread count when another screen posts RefreshUnreadNum, but only while the
     * network is reported as available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum event) {
        if (CommonUtils.isNetworkAvailableAdd(this)) {
            getFindMsg();
        }
    }

    /**
     * Binds views, reads the Intent extras and sets up the header, footer, adapter and every
     * listener; no data is fetched here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registering an object that is already registered makes EventBus throw, so registration
        // happens only when it is not yet in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");
        // The code calls userId.equals right after this, so the launching Intent must supply
        // "userid"; the other two extras are only shown or loaded.
        userId = getIntent().getStringExtra("userid");
        userAvatar = getIntent().getStringExtra("useravatar");
        userName = getIntent().getStringExtra("username");
        frindShip = getIntent().getIntExtra("friendShip", 0);
        // Your own album gets a fixed title; anyone else's album shows the name passed in the
        // Intent.
        if (userId.equals(PreferencesUtils.getString(ZhuYeFriZoneActivity.this, "user_id", ""))) {
            zhuyeFrizoneHeaderTitle.setText("我的相册");
        } else {
            zhuyeFrizoneHeaderTitle.setText(userName);

        }

        // The header is added to the adapter below, so it sits at layout position 0 and each
        // post's layout position is its data index plus one.
        View headerView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.item_zhuye_frizone_header, null);
        zhuye_head_thumb = (ImageView) headerView.findViewById(R.id.zhuye_head_thumb);
        zhuye_head_name = (TextView) headerView.findViewById(R.id.zhuye_head_name);
        zhuye_head_avatar = (ImageView) headerView.findViewById(R.id.zhuye_head_avatar);
        zhuye_head_name.setText(userName);
        // The large thumb shows the avatar uncropped; the small avatar is circle-cropped and shows
        // the circular default image as a thumbnail while it loads.
        Glide.with(this).load(userAvatar).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(zhuye_head_thumb);
        Glide.with(this).load(userAvatar).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(ZhuYeFriZoneActivity.this, R.mipmap.ic_img_default)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(zhuye_head_avatar);
        View footerView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.item_frizone_footer, null);
        stranger_notfind_tip = footerView.findViewById(R.id.stranger_notfind_tip);
        linearLayoutManager = new LinearLayoutManager(ZhuYeFriZoneActivity.this, LinearLayoutManager.VERTICAL, false);
        rvZhuyeFrizone.setLayoutManager(linearLayoutManager);
        // Starts with no data; rows arrive later through setNewData or addData in getTargetFind.
        zhuYeFriZoneAdapter = new ZhuYeFriZoneAdapter(R.layout.item_zhuye_frizone, null);
        zhuYeFriZoneAdapter.addHeaderView(headerView);
        zhuYeFriZoneAdapter.addFooterView(footerView);
        // Keeps the header visible together with the empty view, while the footer is hidden when
        // the list is empty.
        zhuYeFriZoneAdapter.setHeaderFooterEmpty(true, false);
        rvZhuyeFrizone.setAdapter(zhuYeFriZoneAdapter);
        zhuYeFriZoneAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the rows do not fill the screen; once on, it fires when 5
        // items remain before the end.
        zhuYeFriZoneAdapter.disableLoadMoreIfNotFullPage(rvZhuyeFrizone);
        zhuYeFriZoneAdapter.setPreLoadNumber(5);
        // Opens the post's detail page with its post id under "threadId"; the position passed here
        // is used as-is with getItem.
        zhuYeFriZoneAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (!isClip) {
                TargetFindThread.DataBean.ListBean item = (TargetFindThread.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    startActivity(new Intent(ZhuYeFriZoneActivity.this, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                }
            } else {
                isClip = false;
            }
        });
        // Returns true, so the long press is consumed and no item click follows it; a post with
        // empty text gets no menu.
        zhuYeFriZoneAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            TargetFindThread.DataBean.ListBean item = (TargetFindThread.DataBean.ListBean) adapter.getItem(position);
            if (!item.getContent().equals("")) {
                // The text view is looked up by layout position (one header row first) and is null
                // when that row is not currently laid out. Every background change below checks for that.
                ExpandableTextView find_context = (ExpandableTextView) adapter.getViewByPosition(rvZhuyeFrizone, position + 1, R.id.find_context);
                if (find_context != null) {
                    find_context.setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                // Text with a "]" after its first "[" gets an extra first option that copies what
                // lies between the first "[" and the first "]" after it. For example, "ab[xy]c"
                // copies "xy".
                if (item.getContent().contains("[") && item.getContent().indexOf("]", item.getContent().indexOf("[")) != -1) {
                    // Three-option menu: copy the bracketed text, copy all text, or open a screen
                    // for free selection. Dismissing the menu in any way puts the white background
                    // back.
                    new XPopup.Builder(ZhuYeFriZoneActivity.this).setPopupCallback(new XPopupCallback() {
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
                    }).asCenterList(null, new String[]{"复制分享url", "复制内容", "自由复制"},
                            new int[]{}, (position1, text) -> {
                                if (position1 == 0) {
                                    // The "]" is searched for from the index of "[", so it always
                                    // lies after it and the substring bounds are valid; "a[]b"
                                    // copies an empty string.
                                    String shareUrl = item.getContent().substring(item.getContent().indexOf("[") + 1, item.getContent().indexOf("]", item.getContent().indexOf("[")));
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setText(shareUrl);
                                    showToastMsg("复制分享url成功!");
                                } else if (position1 == 1) {
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setText(item.getContent());
                                    showToastMsg("复制内容成功!");
                                } else {
                                    // Opens CopyContentActivity with the full text so the user can
                                    // pick part of it.
                                    startActivity(new Intent(ZhuYeFriZoneActivity.this, CopyContentActivity.class).putExtra("copyContent", item.getContent()));
                                }
                                // The background is reset after a choice as well as in onDismiss,
                                // so the grey highlight never stays behind.
                                if (find_context != null) {
                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }).show();
                } else {
                    // Same menu without the bracket option, so indexes shift: here 0 copies all
                    // text and any other index opens the selection screen.
                    new XPopup.Builder(ZhuYeFriZoneActivity.this).setPopupCallback(new XPopupCallback() {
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
                    }).asCenterList(null, new String[]{"复制内容", "自由复制"},
                            new int[]{}, (position12, text) -> {
                                if (position12 == 0) {
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setText(item.getContent());
                                    showToastMsg("复制内容成功!");
                                } else {
                                    startActivity(new Intent(ZhuYeFriZoneActivity.this, CopyContentActivity.class).putExtra("copyContent", item.getContent()));
                                }
                                if (find_context != null) {
                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }).show();
                }
            }
            return true;
        });
        // Pull-to-refresh reloads from page 1 with isRefresh true, so the reply replaces the rows
        // instead of appending.
        srlZhuyeFrizone.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getTargetFind(true);
            }
        });
        zhuyeFrizoneHeaderBack.setOnClickListener(v -> finish());
        // Reports posts as viewed when scrolling stops and fades the title bar in while scrolling.
        rvZhuyeFrizone.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling settles; any exception in this pass is caught and
                // ignored, so it never breaks scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Both values are layout positions that include the header row at 0, and
                        // either can be -1 when no row is fully visible.
                        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        StringBuilder advsetTrackingIds = new StringBuilder();
                        // Turns the first layout position into a data index by removing the
                        // header. For example, first 3 becomes data index 2, first 0 (header fully
                        // visible) stays 0, and -1 is clamped to 0 below.
                        if (first != 0) {
                            first -= 1;
                        }
                        if (first < 0) {
                            first = 0;
                        }
                        // end is still a layout position, so using it as an exclusive bound on
                        // data indexes covers the last fully visible post. For example, layout
                        // rows 1 to 3 give first 0 and end 3, so data indexes 0, 1 and 2 are
                        // reported.
                        for (int i = first; i < end; i++) {
                            if (ZhuYeFriZoneActivity.this != null && !ZhuYeFriZoneActivity.this.isDestroyed()) {
                                if (CommonUtils.isNetworkAvailableAdd(ZhuYeFriZoneActivity.this)) {
                                    // The size check skips positions past the data, such as the
                                    // footer row.
                                    if (zhuYeFriZoneAdapter != null && zhuYeFriZoneAdapter.getData() != null && zhuYeFriZoneAdapter.getData().size() > i && zhuYeFriZoneAdapter.getData().get(i) != null) {
                                        if (!postIds.contains(zhuYeFriZoneAdapter.getData().get(i).getPostId())) {
                                            postIds.add(zhuYeFriZoneAdapter.getData().get(i).getPostId());
                                            UmengUtils.postview(zhuYeFriZoneAdapter.getData().get(i).getPostId(), "列表");
                                        }
                                    }
                                } else {
                                    if (zhuYeFriZoneAdapter != null && zhuYeFriZoneAdapter.getData() != null && zhuYeFriZoneAdapter.getData().size() > i && zhuYeFriZoneAdapter.getData().get(i) != null) {
                                        if (!postIds.contains(zhuYeFriZoneAdapter.getData().get(i).getPostId())) {
                                            postIds.add(zhuYeFriZoneAdapter.getData().get(i).getPostId());
                                            UmengUtils.postview(zhuYeFriZoneAdapter.getData().get(i).getPostId(), "列表");
                                        }
                                    }
                                }
                            }
                        }
                        if (ZhuYeFriZoneActivity.this != null && !ZhuYeFriZoneActivity.this.isDestroyed() && !advsetTrackingIds.toString().equals("")) {
                            String spAdvsetTrackingIds = PreferencesUtils.getString(ZhuYeFriZoneActivity.this, "nonet_advids", "");
                            if (!spAdvsetTrackingIds.equals("")) {
                                spAdvsetTrackingIds = spAdvsetTrackingIds + "," + advsetTrackingIds.toString().substring(0, advsetTrackingIds.toString().length() - 1);
                            } else {
                                spAdvsetTrackingIds = advsetTrackingIds.toString().substring(0, advsetTrackingIds.toString().length() - 1);
                            }
                            PreferencesUtils.putString(ZhuYeFriZoneActivity.this, "nonet_advids", spAdvsetTrackingIds);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks how far the list has scrolled. If the 40 dp threshold comes to
                // 80 px, a 20 px scroll gives alpha 0.25 with white icons; at 80 px or more the
                // bar is opaque and the icons turn dark.
                currRvScrollHeight += dy;
                if (currRvScrollHeight < CommonUtils.dp2px(ZhuYeFriZoneActivity.this, 40)) {
                    zhuyeFrizoneHeaderBackIcon.setImageResource(R.mipmap.icon_arrowleft_white);
                    zhuyeFrizoneHeadercontainerAlpha.setAlpha(currRvScrollHeight * 1.0f / CommonUtils.dp2px(ZhuYeFriZoneActivity.this, 40));
                    mymessageIcon.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    zhuyeFrizoneHeaderBackIcon.setImageResource(R.mipmap.icon_arrowleft_black);
                    zhuyeFrizoneHeadercontainerAlpha.setAlpha(1.0f);
                    mymessageIcon.setColorFilter(Color.parseColor("#242424"));
                }
            }
        });
        // Hides the red dot, posts HideFriZoneHeader and opens the notice list.
        zhuyeFrizoneMymessage.setOnClickListener(v -> {
            if (mymessageReddot != null) {
                mymessageReddot.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new HideFriZoneHeader());
            startActivity(new Intent(ZhuYeFriZoneActivity.this, UserFindNoticeActivity.class));
        });
        // The message entry is set visible only for your own album; nothing in this class shows it
        // for other users.
        if (userId.equals(PreferencesUtils.getString(ZhuYeFriZoneActivity.this, "user_id", ""))) {
            zhuyeFrizoneMymessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the first page and the unread count; it uses the adapter and views set up in initView,
     * so it must run after that method.
     */
    @Override
    public void initData() {
        getTargetFind(false);
        getFindMsg();
    }

    /**
     * Fetches the page held in page for userId. With isRefresh true the reply replaces the rows;
     * with false it is appended.
     */
    private void getTargetFind(boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getTargetFind(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ZhuYeFriZoneActivity.this, "user_signtoken", ""), userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps this subscription in RequestManager's currDisposable, replacing
                        // whatever was held there, and disposes it at once if the activity is
                        // already destroyed.
                        RequestManager.RequestManager.currDisposable = d;
                        if (ZhuYeFriZoneActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                            RequestManager.RequestManager.currDisposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        // A reply that arrives after the activity is destroyed is dropped without
                        // touching any views.
                        if (ZhuYeFriZoneActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                            RequestManager.RequestManager.currDisposable.dispose();
                            return;
                        }
                        // The refresh spinner stops before parsing, so it also stops when parsing
                        // fails.
                        if (isRefresh && srlZhuyeFrizone != null) {
                            srlZhuyeFrizone.finishRefresh();
                        }
                        try {
                            // The body is read in full and decoded with the platform default
                            // charset, then parsed twice: once for the code, then by Gson into
                            // TargetFindThread.
                            String lookInfo = new String(t.bytes());
                            JSONObject jsonObject = new JSONObject(lookInfo);
                            String code = jsonObject.get("code").toString();
                            // "2000" is the only code treated as success; any other code shows the
                            // empty view, ends load-more and shows the server's message in a
                            // toast.
                            if ("2000".equals(code)) {
                                TargetFindThread targetFindThread = new Gson().fromJson(lookInfo, TargetFindThread.class);
                                // The header is refreshed from the server on every successful
                                // page, and a non-empty remark name wins over the nickname.
                                if (targetFindThread.getUserInfo() != null) {
                                    userAvatar = targetFindThread.getUserInfo().getAvatar();
                                    if (!targetFindThread.getUserInfo().getRemarkName().equals("")) {
                                        userName = targetFindThread.getUserInfo().getRemarkName();
                                    } else {
                                        userName = targetFindThread.getUserInfo().getNickname();
                                    }
                                }
                                zhuye_head_name.setText(userName);
                                // The Glide loads are skipped once the activity is destroyed,
                                // because they take the activity as their context.
                                if (!ZhuYeFriZoneActivity.this.isDestroyed()) {
                                    Glide.with(ZhuYeFriZoneActivity.this).load(userAvatar).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(zhuye_head_thumb);
                                    Glide.with(ZhuYeFriZoneActivity.this).load(userAvatar).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(ZhuYeFriZoneActivity.this, R.mipmap.ic_img_default)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(zhuye_head_avatar);
                                }
                                // A missing data block, a missing list or an empty list all show
                                // the empty view and end load-more; the header stays visible
                                // alongside it.
                                if (targetFindThread.getData() != null) {
                                    if (targetFindThread.getData().getList() != null) {
                                        if (targetFindThread.getData().getList().size() > 0) {
                                            // Only a refresh with posts clears the flattened list,
                                            // so a refresh that returns nothing keeps the previous
                                            // entries.
                                            if (isRefresh) {
                                                threadPicDetailList.clear();
                                            }
                                            // Flattens posts into attachment entries. A post with
                                            // one attachment adds one entry with flag 0, index 0
                                            // and count 1. A post with three adds three entries
                                            // with flag 1, indexes 0 to 2 and count 3. A post
                                            // without attachments adds nothing.
                                            for (int i = 0; i < targetFindThread.getData().getList().size(); i++) {
                                                if (targetFindThread.getData().getList().get(i).getPostAttach() != null) {
                                                    if (targetFindThread.getData().getList().get(i).getPostAttach().size() > 0) {
                                                        if (targetFindThread.getData().getList().get(i).getPostAttach().size() == 1) {
                                                            ThreadPicDetail threadPicDetail = new ThreadPicDetail(targetFindThread.getData().getList().get(i).getPostId(), targetFindThread.getData().getList().get(i).getUserId(),
                                                                    targetFindThread.getData().getList().get(i).getContent(), targetFindThread.getData().getList().get(i).getPostType(), targetFindThread.getData().getList().get(i).getOpenType(), targetFindThread.getData().getList().get(i).getLikeCount(),
                                                                    targetFindThread.getData().getList().get(i).getCommentCount(), targetFindThread.getData().getList().get(i).getCreatedAt(), targetFindThread.getData().getList().get(i).getAlreadyLike(),
                                                                    targetFindThread.getData().getList().get(i).getPostAttach().get(0).getAttachPath(), 0, 0, targetFindThread.getData().getList().get(i).getPostAttach().size());
                                                            threadPicDetailList.add(threadPicDetail);
                                                        } else {
                                                            for (int j = 0; j < targetFindThread.getData().getList().get(i).getPostAttach().size(); j++) {
                                                                ThreadPicDetail threadPicDetail = new ThreadPicDetail(targetFindThread.getData().getList().get(i).getPostId(), targetFindThread.getData().getList().get(i).getUserId(),
                                                                        targetFindThread.getData().getList().get(i).getContent(), targetFindThread.getData().getList().get(i).getPostType(), targetFindThread.getData().getList().get(i).getOpenType(), targetFindThread.getData().getList().get(i).getLikeCount(),
                                                                        targetFindThread.getData().getList().get(i).getCommentCount(), targetFindThread.getData().getList().get(i).getCreatedAt(), targetFindThread.getData().getList().get(i).getAlreadyLike(),
                                                                        targetFindThread.getData().getList().get(i).getPostAttach().get(j).getAttachPath(), 1, j, targetFindThread.getData().getList().get(i).getPostAttach().size());
                                                                threadPicDetailList.add(threadPicDetail);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The adapter gets the flattened list only when it
                                            // holds at least one entry.
                                            if (threadPicDetailList.size() > 0) {
                                                zhuYeFriZoneAdapter.setThreadPicDetailList(threadPicDetailList);
                                            }
                                            // Refresh branch: rows are replaced, then load-more is
                                            // either ended or re-armed. For example, with
                                            // totalPage 3 on page 1 load-more is armed; later
                                            // pages 2 and 3 go through the append branch, and page
                                            // 3 ends it.
                                            if (isRefresh) {
                                                if (page >= targetFindThread.getData().getTotalPage()) {
                                                    zhuYeFriZoneAdapter.setNewData(targetFindThread.getData().getList());
                                                    zhuYeFriZoneAdapter.loadMoreEnd();
                                                    // The bottom tip is decided only when everything
                                                    // fits on page 1: a non-empty bottomTxt shows the
                                                    // footer tip, an empty one hides it.
                                                    if (page == 1) {
                                                        if (!targetFindThread.getBottomTxt().equals("")) {
                                                            stranger_notfind_tip.setVisibility(View.VISIBLE);
                                                        } else {
                                                            stranger_notfind_tip.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } else {
                                                    zhuYeFriZoneAdapter.setNewData(targetFindThread.getData().getList());
                                                    // Each load-more adds 1 to page and calls
                                                    // getTargetFind with isRefresh false, so its reply
                                                    // takes the append branch below.
                                                    zhuYeFriZoneAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page = page + 1;
                                                            getTargetFind(false);
                                                        }
                                                    }, rvZhuyeFrizone);
                                                    // Marks the current load as finished so the adapter
                                                    // can request the next page.
                                                    zhuYeFriZoneAdapter.loadMoreComplete();
                                                }
                                            } else {
                                                // Append branch: rows are added, and load-more is
                                                // re-armed while pages remain, otherwise ended. The
                                                // page 1 check below applies only when the first
                                                // load is already the last page.
                                                if (page < targetFindThread.getData().getTotalPage()) {
                                                    zhuYeFriZoneAdapter.addData(targetFindThread.getData().getList());
                                                    zhuYeFriZoneAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page = page + 1;
                                                            getTargetFind(false);
                                                        }
                                                    }, rvZhuyeFrizone);
                                                    zhuYeFriZoneAdapter.loadMoreComplete();
                                                } else {
                                                    zhuYeFriZoneAdapter.addData(targetFindThread.getData().getList());
                                                    zhuYeFriZoneAdapter.loadMoreEnd();
                                                    if (page == 1) {
                                                        if (!targetFindThread.getBottomTxt().equals("")) {
                                                            stranger_notfind_tip.setVisibility(View.VISIBLE);
                                                        } else {
                                                            stranger_notfind_tip.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // The empty view shows together with the header
                                            // because of setHeaderFooterEmpty(true, false).
                                            View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                                            zhuYeFriZoneAdapter.setEmptyView(emptyView);
                                            zhuYeFriZoneAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                                        zhuYeFriZoneAdapter.setEmptyView(emptyView);
                                        zhuYeFriZoneAdapter.loadMoreEnd();
                                    }
                                } else {
                                    View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                                    zhuYeFriZoneAdapter.setEmptyView(emptyView);
                                    zhuYeFriZoneAdapter.loadMoreEnd();
                                }
                            } else {
                                // Non-success code: the list area switches to the empty view and
                                // the server's "message" field is shown in a centred toast.
                                View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                                zhuYeFriZoneAdapter.setEmptyView(emptyView);
                                zhuYeFriZoneAdapter.loadMoreEnd();
                                ToastUtil.showCenterConnerBlackToast(ZhuYeFriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException jsonException) {

                            // A body that cannot be read or parsed as JSON gets the same empty
                            // view and ended load-more, with a fixed parse-failure toast.
                            View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                            zhuYeFriZoneAdapter.setEmptyView(emptyView);
                            zhuYeFriZoneAdapter.loadMoreEnd();
                            ToastUtil.showCenterConnerBlackToast(ZhuYeFriZoneActivity.this, 0, "数据解析失败");
                        }
                    }

                    // A failed request shows the empty view, ends load-more, stops the refresh
                    // spinner when refreshing and toasts the exception text; page keeps the value
                    // it was requested with.
                    @Override
                    public void onError(Throwable e) {
                        View emptyView = View.inflate(ZhuYeFriZoneActivity.this, R.layout.empty_layout_frizone, null);
                        zhuYeFriZoneAdapter.setEmptyView(emptyView);
                        zhuYeFriZoneAdapter.loadMoreEnd();
                        if (isRefresh && srlZhuyeFrizone != null) {
                            srlZhuyeFrizone.finishRefresh();
                        }
                        ToastUtil.showCenterConnerBlackToast(ZhuYeFriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only the system header and the stored sign token, and drives the red dot from
     * data.totalCount; unlike getTargetFind it keeps no Disposable and ignores errors.
     */
    private void getFindMsg() { //获取统计数量
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFindMsgNum(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ZhuYeFriZoneActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            String lookInfo = new String(t.bytes());
                            JSONObject jsonObject = new JSONObject(lookInfo);
                            String code = jsonObject.get("code").toString();
                            // Any code other than "2000" leaves the dot as it was.
                            if ("2000".equals(code)) {
                                FindMsgNum findMsgNum = new Gson().fromJson(lookInfo, FindMsgNum.class);
                                // The count is compared as a string: "3" shows the dot, while "0",
                                // an empty string, a null count or missing data hide it.
                                if (findMsgNum.getData() != null) {
                                    if (findMsgNum.getData().getTotalCount() != null) {
                                        if (!findMsgNum.getData().getTotalCount().equals("")) {
                                            if (!findMsgNum.getData().getTotalCount().equals("0")) {
                                                mymessageReddot.setVisibility(View.VISIBLE);
                                            } else {
                                                mymessageReddot.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mymessageReddot.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mymessageReddot.setVisibility(View.GONE);
                                    }
                                } else {
                                    mymessageReddot.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException | IOException jsonException) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unregisters from EventBus once destroyed so posted events no longer reach this activity; the
     * check avoids unregistering an object that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
