/*
 * Shows the user's friend requests in a list grouped under pinned time-range headers, and lets the
 * user open, accept or delete each request. getFriReqList fetches one page at a time with the
 * stored sign token. It appends each request to the shared data list, adding a header row before
 * the first request of each updatedAt bucket. The four *_flag fields remember which headers
 * already exist, so every full reload must zero them together with page and data. Accepting goes
 * through addFriReq, which on success updates the row, caches the new friend in Realm and the chat
 * SDK, and posts several EventBus events; deleting goes through removeFriReq. EventBus
 * subscribers, registered in initView and unregistered in onDestroy, patch rows in place when
 * remarks, greetings or request states change, including events that addFriReq posts itself.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.BaseHeaderAdapter;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendRequest;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriReqGreets;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.RefreshReqListUserName;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.event.UpdateFriReqListState;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.event.updatemarkAtSayHiList;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.FriReqMorePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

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
 * Rows come in two view types: type 1 headers, built here with only an item type and a header
 * name, and type 2 request rows. Most handlers below compare only type 2 rows, because header
 * beans are never given a request id or user view.
 */
public class FriReqListActivity extends BaseActivity {

    @BindView(R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.rl_addfri_container)
    RelativeLayout rlAddfriContainer;
    @BindView(R.id.rv_frireqlist)
    RecyclerView rvFrireqlist;
    @BindView(R.id.srl_frireqlist)
    SwipeRefreshLayout srlFrireqlist;


    /**
     * One-based page number sent with each list request. The load-more listener increments it, and
     * both reload paths set it back to 1 before fetching.
     */
    private int page = 1;  //分页请求
    /**
     * Each flag moves from 0 to 1 when its header is appended and returns to 0 only in the two
     * reload paths. This keeps one header per bucket even when a bucket's rows arrive over several
     * pages.
     */
    private int oneday_flag = 0;  // oneday_flag，一天内是否显示一天内Header
    private int twoday_flag = 0;  // twoday_flag，两天内是否显示两天内Header
    private int threeday_flag = 0;  // threeday_flag，三天内是否显示三天内Header
    private int moreday_flag = 0;  // moreday_flag，超过三天内是否显示超过三天Header
    /**
     * Created in initView over the data list. Appending to data and then calling
     * notifyDataSetChanged is how fetched rows reach the screen; the event handlers search
     * mAdapter.getData() for rows to patch.
     */
    private BaseHeaderAdapter<FriendRequest.DataBean.ListBean> mAdapter;
    private List<FriendRequest.DataBean.ListBean> data;
    /**
     * Built lazily on the first tap of rlAddfriContainer together with popupView, then reused for
     * later taps.
     */
    private FriReqMorePopup frmp;
    private BasePopupView popupView;
    /**
     * Built once in initView and shown only while an accept request from addFriReq is in flight;
     * each outcome of that request dismisses it.
     */
    private BasePopupView loadingPopup;
    /**
     * Set in onSubscribe for the latest list request. The reload paths dispose it before asking
     * for page 1, so a response still in flight for an older page cannot append rows to the
     * freshly cleared list.
     */
    private Disposable friReqListDisposable;
    @Override
    public void setRes() {
        // Layout used for this screen; every @BindView id above has to exist in it, because
        // ButterKnife.bind fails on a missing required view.
        res = R.layout.activity_frireqlist;
    }


    //刷新好友请求列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFreList rfl) {
        // Full reload: resets paging and header flags, empties the list and fetches page 1. This
        // is the same sequence as the pull-to-refresh listener in initView; addFriReq posts this
        // event itself after response code 2005. Any exception thrown along the way is caught and
        // ignored.
        try {
            page=1;
            oneday_flag = 0;
            twoday_flag = 0;
            threeday_flag = 0;
            moreday_flag = 0;
            // Clearing data and zeroing the flags belong together. Zeroed flags over old data
            // would add duplicate headers, and cleared data with set flags would show requests
            // with no headers at all.
            data.clear();
            mAdapter.notifyDataSetChanged();
            if (friReqListDisposable != null) {
                friReqListDisposable.dispose();
            }
            getFriReqList();
        } catch (Exception e) {
            //异常退出
        }

    }

    //更新备注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemarkAtSayHiList uf) {
        // Finds the request row whose id equals the event's reqId and overwrites its remark name
        // and remark extra, then stops at that first match. Null or empty values are skipped, so a
        // blank remark never erases one already shown. addFriReq posts this event after a
        // successful accept.
        if (null != mAdapter && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i) != null
                        && mAdapter.getItemViewType(i) == 2) {
                    if (mAdapter.getData().get(i).getId().equals(uf.getReqId())) {
                        if (uf.getRemark() != null && !uf.getRemark().equals("")) {
                            mAdapter.getData().get(i).getShortUserView().setRemarkName(uf.getRemark());
                        }
                        if (uf.getMarkdes() != null && !uf.getMarkdes().equals("")) {
                            mAdapter.getData().get(i).getShortUserView().setRemarkExtra(uf.getMarkdes());
                        }
                        // Rebinding runs convert, which shows the remark name in place of the
                        // nickname whenever the remark name is non-empty.
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshReqListUserName uf) {
        // Matches on the sender's user id instead of the request id, and updates only the first
        // row from that user. A null remark is skipped, but an empty one is written. For example,
        // writing "" makes convert fall back to the nickname for the title.
        if (null != mAdapter && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i) != null
                        && mAdapter.getItemViewType(i) == 2) {
                    // Rows without a user view are skipped, so getUserId is never called on null
                    // here.
                    if (mAdapter.getData().get(i).getShortUserView() == null) {
                        continue;
                    }
                    if (mAdapter.getData().get(i).getShortUserView().getUserId().equals(uf.getUserId())) {
                        if (uf.getRemarkName() != null) {
                            mAdapter.getData().get(i).getShortUserView().setRemarkName(uf.getRemarkName());
                        }
                        if (uf.getRemarkDesc()!= null) {
                            mAdapter.getData().get(i).getShortUserView().setRemarkExtra(uf.getRemarkDesc());
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriReqGreets refreshFriReqGreets) {
        // Replaces the greeting text (content) of the request row with the given id; an empty
        // reqId is ignored entirely. Prefixing "" converts the event's reqId to a String before
        // the comparison with the row's id.
        if (!refreshFriReqGreets.getReqId().equals("")) {
            if (null != mAdapter && mAdapter.getData() != null) {
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getItemViewType(i) == 2 && mAdapter.getData().get(i) != null) {
                        if (mAdapter.getData().get(i).getId().equals("" + refreshFriReqGreets.getReqId())) {
                            mAdapter.getData().get(i).setContent(refreshFriReqGreets.getContent());
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }


    //拒绝或接受好友时刷新当前好友request状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateFriReqListState updateFriReqListState) {
        // Sets the matching request's status to "2", which convert shows as the accepted label
        // with the accept button hidden. This loop does not filter by view type. If getId returns
        // null, the "" + concatenation yields "null" instead of throwing, and that string does not
        // match a real id.
        if (null != mAdapter && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i) != null && (("" + mAdapter.getData().get(i).getId())
                        .equals(updateFriReqListState.getReqId()))) {
                    mAdapter.getData().get(i).setRequestStatus("2");
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void initView() {
        // Binding must happen before any bound field is touched below. The isRegistered guard
        // matters because EventBus throws if the same subscriber registers twice.
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No animation and no dimmed background; addFriReq shows it while its request runs.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)//禁用掉所有动画
                .hasShadowBg(false)
                .asLoading("正在加载中");
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        setToolbar();
        // The spinner starts on for the first load; onNext, onError and onComplete of
        // getFriReqList each turn it off.
        srlFrireqlist.setRefreshing(true);
        data = new ArrayList<>();
        // addItemTypes maps item type 1 to the header layout and 2 to the request layout, and
        // convert binds each holder by that type.
        mAdapter = new BaseHeaderAdapter<FriendRequest.DataBean.ListBean>(data) {

            @Override
            protected void addItemTypes() {
                // These numbers must match setItemType(1) on header beans in getFriReqList and the
                // type passed to PinnedHeaderItemDecoration.Builder below.
                addItemType(1, R.layout.item_frireq_header);
                addItemType(2, R.layout.item_frireq_data);
            }

            @Override
            protected void convert(BaseViewHolder holder, final FriendRequest.DataBean.ListBean item) {
                switch (holder.getItemViewType()) {
                    case 1:
                        holder.setText(R.id.req_time, item.getPinnedHeaderName());
                        break;
                    case 2:
                        // With a user view, the avatar loads circle-cropped from memory or disk
                        // cache, with a circular default image as thumbnail. The title is the
                        // remark name when non-empty, otherwise the nickname. Without a user view,
                        // the title is set to "" so a recycled holder does not keep an earlier
                        // row's name.
                        ImageView avatar = holder.getView(R.id.req_avatar);
                        if(item.getShortUserView()!=null){
                            Glide.with(mContext)
                                    .load(item.getShortUserView().getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                                    .skipMemoryCache(false)   //允许内存缓存
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)   //允许磁盘缓存
                                    .into(avatar);
                            if (!item.getShortUserView().getRemarkName().equals("")) {
                                holder.setText(R.id.req_title, item.getShortUserView().getRemarkName());
                            } else {
                                holder.setText(R.id.req_title, item.getShortUserView().getNickname());
                            }
                        }else{
                            holder.setText(R.id.req_title, "");
                        }
                        holder.setText(R.id.req_content, item.getContent());
                        ImageView req_state_btn = holder.getView(R.id.req_state_btn);
                        TextView req_state_title = holder.getView(R.id.req_state_title);
                        // updatedAt "5" is checked first and overrides every status, showing the
                        // expired label. Otherwise, status 1 shows awaiting verification, 2 shows
                        // accepted, and 3 hides the label and shows the accept button. Example:
                        // updatedAt "5" with status "3" shows only the expired label, so an
                        // expired request offers no accept button.
                        if (item.getUpdatedAt().equals("5")) {
                            req_state_title.setText("已过期");
                            req_state_btn.setVisibility(View.GONE);
                            req_state_title.setVisibility(View.VISIBLE);
                        } else if (item.getRequestStatus().equals("1")) {
                            req_state_title.setText("等待验证");
                            req_state_btn.setVisibility(View.GONE);
                            req_state_title.setVisibility(View.VISIBLE);
                        } else if (item.getRequestStatus().equals("2")) {
                            req_state_title.setText("已接受");
                            req_state_btn.setVisibility(View.GONE);
                            req_state_title.setVisibility(View.VISIBLE);
                        } else if (item.getRequestStatus().equals("3")) {
                            req_state_title.setVisibility(View.GONE);
                            req_state_btn.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout req_container = holder.getView(R.id.req_container);
                        // A userIsRead value of "1" gets the grey background; every other value
                        // gets white.
                        if (item.getUserIsRead().equals("1")) {
                            req_container.setBackgroundColor(Color.parseColor("#F4F4F9"));
                        } else {
                            req_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        // Routes taps on the accept button to the adapter's child-click listener,
                        // where accepting is handled.
                        holder.addOnClickListener(R.id.req_state_btn);
                        break;
                }
            }

        };
        rvFrireqlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFrireqlist.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.getItemViewType(position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getItemViewType(position) == 2) {//长按item时
                    FriendRequest.DataBean.ListBean item = mAdapter.getData().get(position);

                }
            }
        });
        OnHeaderClickListener headerClickAdapter = new OnHeaderClickListener() {
            private long[] mHits = new long[2];

            @Override
            public void onHeaderClick(View view, int id, int position) {
            }

            @Override
            public void onHeaderLongClick(View view, int id, int position) {
            }
        };
        // Rows of view type 1 stay pinned at the top while scrolling. After rows are added,
        // getFriReqList calls invalidateItemDecorations so the pinned positions are recomputed.
        rvFrireqlist.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).setHeaderClickListener(headerClickAdapter).create());
        rvFrireqlist.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the sender's profile for any row with a user view. It passes the request
                // id, nickname, updatedAt as friReqState, remarkSource as type, the channel name
                // and originFrom 2. Header beans are built without a user view, so tapping a
                // header opens nothing.
                FriendRequest.DataBean.ListBean item = (FriendRequest.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    if (item.getUpdatedAt() != null && !item.getUpdatedAt().equals("5")) {
                        if (item.getRequestStatus().equals("1")) {
                            //等待验证 请求方

                        } else if (item.getRequestStatus().equals("2")) {
                            //已接受

                        } else if (item.getRequestStatus().equals("3")) {
                            //被请求待同意

                        }
                    }
                    if(item.getShortUserView()!=null){
                        startActivity(new Intent(FriReqListActivity.this, UserHomeNewActivity.class)
                                .putExtra("userId", item.getShortUserView().getUserId())
                                .putExtra("friReqId", item.getId())
                                .putExtra("friNickName", item.getShortUserView().getNickname())
                                .putExtra("friReqState", item.getUpdatedAt())
                                .putExtra("type", "" + item.getRemarkSource())
                                .putExtra("channelName",item.getChannelName())
                                .putExtra("originFrom", 2));
                    }

                } else {
                    // getItem gives null here, for instance when the position falls outside the
                    // adapter's data.
                    showToastMsg("请退出重新试下");
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The accept button is the only child view registered in convert, so the switch
                // has a single case.
                FriendRequest.DataBean.ListBean item = (FriendRequest.DataBean.ListBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.req_state_btn:
                        //接受好友请求
                        if(item.getShortUserView()!=null){
                            // Prepares the values addFriReq caches for the new friend. The remark
                            // name falls back to the nickname, the remark extra to "", and the
                            // remark source to a fixed "unknown" label. Example: remark name ""
                            // and nickname "n1" give remarkName "n1".
                            String remarkName;
                            String markdes;
                            String markFrom;
                            String nickname = item.getShortUserView().getNickname();
                            if (item.getShortUserView().getRemarkName() != null && !item.getShortUserView().getRemarkName().equals("")) {
                                remarkName = item.getShortUserView().getRemarkName();
                            } else {
                                remarkName = nickname;
                            }
                            if (item.getShortUserView().getRemarkExtra() != null && !item.getShortUserView().getRemarkExtra().equals("")) {
                                markdes = item.getShortUserView().getRemarkExtra();
                            } else {
                                markdes = "";
                            }
                            if (item.getShortUserView().getRemarkSource() != null && !item.getShortUserView().getRemarkSource().equals("")) {
                                markFrom = item.getShortUserView().getRemarkSource();
                            } else {
                                markFrom = "未知";
                            }
                            // The argument order is user id, then request id, matching addFriReq's
                            // parameters.
                            addFriReq(item.getShortUserView().getUserId(),item.getId(),item.getShortUserView().getAvatar(),remarkName,nickname,markdes,markFrom);
                        }

                        break;
                }

            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                FriendRequest.DataBean.ListBean item = (FriendRequest.DataBean.ListBean) adapter.getItem(position);
                // Header rows return false and leave the long press unconsumed. Request rows get a
                // delete confirmation and return true, so releasing the press does not also fire a
                // plain click.
                if (mAdapter.getItemViewType(position) == 1) {
                    return false;
                }
                new XPopup.Builder(FriReqListActivity.this)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                Log.e("tag", "onDismiss");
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
                        .asConfirm("确认删除该请求吗?", "删除后不可恢复哦", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The row leaves the adapter at the moment of
                                        // confirmation, using the position captured at the long
                                        // press. removeFriReq never puts it back, whatever the
                                        // server answers.
                                        adapter.remove(position);
                                        removeFriReq(item.getId(),adapter,position);
                                    }
                                }, null, false)
                        .show();
                return true;
            }
        });
        srlFrireqlist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        // Pull-to-refresh runs the same reset and page-1 fetch as the RefreshFreList handler.
        srlFrireqlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                oneday_flag = 0;
                twoday_flag = 0;
                threeday_flag = 0;
                moreday_flag = 0;
                data.clear();
                mAdapter.notifyDataSetChanged();
                if (friReqListDisposable != null) {
                    friReqListDisposable.dispose();
                }
                getFriReqList();
            }
        });
        rlAddfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds a FriReqMorePopup anchored at the tapped view with offsets
                // 15 and 8 and a shadow background. The animation is picked by ordinal position
                // from PopupAnimation.values(). Later taps reshow that same instance.
                if (frmp != null && popupView != null) {
                    popupView.show();
                } else {
                    frmp = new FriReqMorePopup(FriReqListActivity.this);
                    popupView = new XPopup.Builder(FriReqListActivity.this)
                            .hasShadowBg(true)
                            .popupAnimation(PopupAnimation.values()[2])
                            .atView(v)
                            .offsetY(8)
                            .offsetX(15)
                            .asCustom(frmp);
                    popupView.show();
                }
            }
        });
    }

    @Override
    public void initData() {
        // page still holds its initial value of 1, so this loads the first page.
        getFriReqList();
    }

    /**
     * Clears the toolbar's own title and makes its navigation button act as back.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void getFriReqList() {
        // Requests the current page with the system header and the stored user_signtoken. Work
        // runs on the io scheduler and results arrive on the main thread, so the callbacks can
        // touch views. On code 2000 with rows, it appends them. If more pages remain, it re-arms
        // the load-more listener, which increments page and calls this method again; otherwise it
        // ends load-more. Code 4000 offers a forced logout, and any other code toasts the server's
        // message.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getFriReqList(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqListActivity.this, "user_signtoken", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        friReqListDisposable = d;
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into a String with the platform default
                            // charset. It is parsed as a JSONObject to read code, and again with
                            // Gson into FriendRequest only when the code is 2000.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FriendRequest freReq = new Gson().fromJson(result, FriendRequest.class);
                                if (freReq.getData() != null) {
                                    if (freReq.getData().getList() != null) {
                                        if (freReq.getData().getList().size() > 0) {
                                            // Example with totalPage 3: pages 1 and 2 take this
                                            // branch and keep load-more armed, and page 3 takes
                                            // the else branch and calls loadMoreEnd. Both branches
                                            // build rows the same way.
                                            if (page < freReq.getData().getTotalPage()) {
                                                //显示上拉加载
                                                for (FriendRequest.DataBean.ListBean bean : freReq.getData().getList()) {
                                                    // updatedAt serves as a bucket code. "1", "2" and
                                                    // "3" pick the one-, two- and three-day headers; any
                                                    // other value, including the expired code "5" that
                                                    // convert checks, goes under the
                                                    // more-than-three-days header. Example: codes 1, 1,
                                                    // 3 produce one-day header, row, row, three-day
                                                    // header, row.
                                                    if (bean.getUpdatedAt().equals("1")) {
                                                        if (oneday_flag == 0) {//一天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("一天内");
                                                            data.add(headerBean);
                                                            oneday_flag = 1;
                                                        }
                                                    } else if (bean.getUpdatedAt().equals("2")) {
                                                        if (twoday_flag == 0) {//两天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("两天内");
                                                            data.add(headerBean);
                                                            twoday_flag = 1;
                                                        }
                                                    } else if (bean.getUpdatedAt().equals("3")) {
                                                        if (threeday_flag == 0) {//三天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("三天内");
                                                            data.add(headerBean);
                                                            threeday_flag = 1;
                                                        }
                                                    } else {
                                                        if (moreday_flag == 0) {//超过三天
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("超过三天");
                                                            data.add(headerBean);
                                                            moreday_flag = 1;
                                                        }

                                                    }
                                                    // Every request is appended after its header, if one
                                                    // was needed, so a header always sits directly above
                                                    // the first row of its bucket.
                                                    data.add(bean);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                                // Without this, the pinned-header decoration would
                                                // keep positions computed for the previous list
                                                // length.
                                                rvFrireqlist.invalidateItemDecorations();
                                                mAdapter.loadMoreComplete();
                                                // The listener is registered after this page's rows
                                                // and loadMoreComplete, so the next load starts from
                                                // the updated list.
                                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        //上拉加载消息列表
                                                        page++;
                                                        getFriReqList();
                                                    }
                                                }, rvFrireqlist);
                                            } else {
                                                //不显示上拉加载
                                                for (FriendRequest.DataBean.ListBean bean : freReq.getData().getList()) {
                                                    if (bean.getUpdatedAt().equals("1")) {
                                                        if (oneday_flag == 0) {//一天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("一天内");
                                                            data.add(headerBean);
                                                            oneday_flag = 1;
                                                        }
                                                    } else if (bean.getUpdatedAt().equals("2")) {
                                                        if (twoday_flag == 0) {//两天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("两天内");
                                                            data.add(headerBean);
                                                            twoday_flag = 1;
                                                        }
                                                    } else if (bean.getUpdatedAt().equals("3")) {
                                                        if (threeday_flag == 0) {//三天内
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("三天内");
                                                            data.add(headerBean);
                                                            threeday_flag = 1;
                                                        }
                                                    } else {
                                                        if (moreday_flag == 0) {//超过三天
                                                            FriendRequest.DataBean.ListBean headerBean = new FriendRequest.DataBean.ListBean();
                                                            headerBean.setItemType(1);
                                                            headerBean.setPinnedHeaderName("超过三天");
                                                            data.add(headerBean);
                                                            moreday_flag = 1;
                                                        }

                                                    }
                                                    data.add(bean);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                                rvFrireqlist.invalidateItemDecorations();
                                                // Last page reached: load-more stops until a reload
                                                // re-arms it.
                                                mAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            //显示空页面
                                            View emptyView = View.inflate(FriReqListActivity.this, R.layout.empty_layout, null);
                                            mAdapter.setEmptyView(emptyView);
                                            mAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        //显示空页面
                                        View emptyView = View.inflate(FriReqListActivity.this, R.layout.empty_layout, null);
                                        mAdapter.setEmptyView(emptyView);
                                        mAdapter.loadMoreEnd();
                                    }
                                } else {
                                    //显示空页面
                                    View emptyView = View.inflate(FriReqListActivity.this, R.layout.empty_layout, null);
                                    mAdapter.setEmptyView(emptyView);
                                    mAdapter.loadMoreEnd();
                                }

                            } else if ("4000".equals(code)) {
                                // The confirmation is built on whichever activity AppManager
                                // reports as current and shows the server's message. Confirming
                                // logs out of the chat SDK and disconnects. It then reads
                                // client_id and last_phone before clearing the ACHAT preferences
                                // and writes them back afterwards, so those two values survive the
                                // logout. Finally it opens LoginActivity and finishes every
                                // activity that AppManager tracks.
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPreferences = (FriReqListActivity.this).getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Any code other than 2000 and 4000 only shows the server's
                                // message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //调用失败
                            mAdapter.loadMoreEnd();
                        }
                        // The spinner is stopped here for every outcome of onNext, including the
                        // error paths.
                        if (srlFrireqlist != null && srlFrireqlist.isRefreshing()) {
                            srlFrireqlist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network connection, the load-error layout is shown; without one,
                        // the network-unavailable layout is shown, and its refresh_net image
                        // retries. Either way the exception text is toasted and load-more is
                        // ended.
                        boolean internetUse = CommonUtils.isNetworkAvailable(FriReqListActivity.this);
                        if (internetUse) {
                            View loadLayout = View.inflate(FriReqListActivity.this, R.layout.empty_load_error, null);
                            mAdapter.setEmptyView(loadLayout);
                            mAdapter.loadMoreEnd();
                        } else {
                            View netErrorLoadLayout = View.inflate(FriReqListActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = netErrorLoadLayout.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries the current page value without clearing data or
                                    // resetting the header flags.
                                    getFriReqList();
                                }
                            });
                            mAdapter.setEmptyView(netErrorLoadLayout);
                            mAdapter.loadMoreEnd();
                        }
                        showToastMsg(e.toString());
                        mAdapter.loadMoreEnd();
                        if (srlFrireqlist != null && srlFrireqlist.isRefreshing()) {
                            srlFrireqlist.setRefreshing(false);
                        }
                    }


                    @Override
                    public void onComplete() {
                        // The third place the spinner is stopped, covering streams that complete
                        // after onNext.
                        if (srlFrireqlist != null && srlFrireqlist.isRefreshing()) {
                            srlFrireqlist.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 删除好友请求
     *
     * @param reqId 接口调用
     *              删除好友请求
     */
    private void removeFriReq(String reqId,BaseQuickAdapter adapter,int posi) {
        // Posts the deletion of reqId. Code 2000 toasts success, code 4000 offers the same forced
        // logout as getFriReqList, and other codes toast the server's message. The long-click
        // handler has already removed the row, and no branch here changes the list.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postDelFriReq(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqListActivity.this, "user_signtoken", ""),
                reqId)
                .subscribeOn(Schedulers.io())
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
                            if("2000".equals(code)){
                                //删除成功
                                showToastMsg("删除成功!");

                            }else if ("4000".equals(code)) {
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPreferences = (FriReqListActivity.this).getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            }else{
                                showToastMsg(jsonObject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is only printed to the log; the
                            // user sees no message.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the exception text as a toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /**
     * @param userTargetId
     * @param avatar
     * @param remarkName
     * @param nickname
     * @param remarkExtra
     * @param remarkSource 接口调用
     *                     接受好友请求
     */
    private void addFriReq(String userTargetId, String reqId, String avatar, String remarkName, String nickname, String remarkExtra, String remarkSource) {
        // The loading popup is shown first and dismissed in every result branch, in the
        // parse-failure catch and in onError. Any new branch must dismiss it too, or the popup
        // stays on screen. The arguments other than reqId are used only to update local state
        // after a result.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAcceptFriReq(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqListActivity.this, "user_signtoken", ""),
                reqId)
                .subscribeOn(Schedulers.io())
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
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // Marks the row accepted right away, using the same loop as the
                                // UpdateFriReqListState handler.
                                if (null != mAdapter && mAdapter.getData() != null) {
                                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                                        if (mAdapter.getData().get(i) != null && (("" + mAdapter.getData().get(i).getId())
                                                .equals(reqId))) {
                                            mAdapter.getData().get(i).setRequestStatus("2");
                                            mAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                UmengUtils.acceptFriend(userTargetId, remarkSource);
                                FriendsCache userFri = new FriendsCache();
                                userFri.setUserId(Long.parseLong(userTargetId));
                                userFri.setUserAvatar(avatar);
                                userFri.setUserName(remarkName);
                                userFri.setNickName(nickname);
                                userFri.setUserDes(remarkExtra);
                                // try-with-resources closes the Realm instance once the
                                // synchronous transaction finishes. Any Realm exception is
                                // ignored, so the events and caches below are still updated.
                                try (Realm realmInstance = Realm.getDefaultInstance()) {
                                    realmInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(userFri);
                                        }
                                    });
                                } catch (Exception e) {
                                    //异常退出
                                }
                                // Notifies other screens. This activity also receives two of
                                // these: updatemarkAtSayHiList rewrites this row's remark by
                                // request id, and RefreshReqListUserName rewrites the first row
                                // from this user by user id.
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                EventBus.getDefault().post(new RefreshFriends());
                                updatemark umark = new updatemark();
                                umark.setRemark(remarkName);
                                umark.setMarkdes(remarkExtra);
                                EventBus.getDefault().post(umark);
                                EventBus.getDefault().post(new RefreshUserName());
                                updatemarkAtSayHiList umarkAtS = new updatemarkAtSayHiList();
                                umarkAtS.setReqId(reqId);
                                umarkAtS.setRemark(remarkName);
                                umarkAtS.setMarkdes(remarkExtra);
                                EventBus.getDefault().post(umarkAtS);
                                RefreshReqListUserName reqListU = new RefreshReqListUserName();
                                reqListU.setUserId(userTargetId);
                                reqListU.setRemarkName(remarkName);
                                EventBus.getDefault().post(reqListU);
                                EventBus.getDefault().post(new RefreshInviteBtn());

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Chat-SDK user ids are the server user id with an "a"
                                        // prefix, and the Friend entry below uses the same prefix
                                        // so both caches refer to one id. Uri.parse is applied
                                        // directly to the avatar string.
                                        UserInfo userInfo = new UserInfo("a" + userTargetId, remarkName, Uri.parse(avatar));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }).start();
                                // The Friend entry uses the remark name for the display and alias
                                // arguments, plus CharacterParser's spelling of that name.
                                if(SealUserInfoManager.getInstance()!=null){
                                    Friend friend = new Friend("a" + userTargetId, remarkName, Uri.parse(avatar), remarkName, remarkExtra, "", null, null, CharacterParser.getInstance().getSpelling(remarkName), remarkName);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                }
                                ToastUtil.showCenterConnerBlackToast(FriReqListActivity.this, 1,
                                        "好友请求接受成功,已经添加对方为好友啦!");
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2003".equals(code)) {
                                // Code 2003 shows a tip popup titled with the friend-limit message
                                // and the server's text. It cannot be closed by tapping outside or
                                // pressing back.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(FriReqListActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(FriReqListActivity.this, "好友数量已达上限", jsonObject.get("message").toString(), code))
                                        .show();
                            } else if ("2005".equals(code)) {
                                // Code 2005 adds the friend to SealUserInfoManager and posts
                                // RefreshFriends and RefreshFreList; the latter makes this
                                // activity reload its list. It then shows a two-button tip: cancel
                                // opens the user's profile, and sure opens ProOpenActivity with
                                // fromType 1. Both finish this activity first. Nothing in this
                                // branch runs once the activity is destroyed.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (!isDestroyed()) {
                                    Friend friend = new Friend("a" + userTargetId, remarkName, Uri.parse(avatar), null, null, null, null, null, CharacterParser.getInstance().getSpelling(remarkName), null);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());
                                    CustomTipFromAddFriPopup.TipBtnClickListener cancelBtnClick = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(FriReqListActivity.this, UserHomeNewActivity.class)
                                                    .putExtra("userId", userTargetId));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(FriReqListActivity.this, ProOpenActivity.class).putExtra("fromType", 1));
                                        }
                                    };
                                    new XPopup.Builder(FriReqListActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(FriReqListActivity.this, jsonObject.get("message").toString(), "会员版当天可无限添加好友", code, cancelBtnClick))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                // Code 2006 shows a tip with the server's message, but only while
                                // the activity is not destroyed.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (!isDestroyed()) {
                                    new XPopup.Builder(FriReqListActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(FriReqListActivity.this, jsonObject.get("message").toString(),"会员版当天可无限添加好友",code))
                                            .show();
                                }
                            } else if ("2007".equals(code)) {
                                // Code 2007 shows a single-button tip with the friend-limit title
                                // and the server's message.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(FriReqListActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(FriReqListActivity.this, "好友数量已达上限", jsonObject.get("message").toString(), "确定"))
                                        .show();
                            } else {
                                // Any other code shows the server's message in the centred toast;
                                // the second argument is 0 here, while success used 1.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(FriReqListActivity.this, 0,
                                        jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A response body that cannot be read or parsed still dismisses the
                            // loading popup and shows a generic parse-failure toast.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(FriReqListActivity.this, 0,
                                    "数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures dismiss the popup and toast the exception text. The
                        // row keeps its previous status, since only the 2000 branch changes it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(FriReqListActivity.this, 0,
                                e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView. Without it, EventBus would keep a reference to
        // this destroyed activity and keep delivering events to it.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
