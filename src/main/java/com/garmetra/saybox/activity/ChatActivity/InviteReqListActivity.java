/*
 * Shows the user's group join requests and invitations as a paged list under pinned day headers,
 * and lets the user accept a pending request in place or open its detail screen. initView wires
 * the adapter, click handlers, unread clearing and pull-to-refresh, and initData starts the first
 * getInviteReqList fetch. That fetch appends header and request rows to the shared data list and
 * registers load-more for the next page. page, data and the four day flags are shared state that
 * every full reload resets together. Accepting goes through addInviteReq, which posts the accept,
 * updates the tapped row's views and item, and may send a tip message into the group conversation.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.adapter.BaseHeaderAdapter;
import com.garmetra.saybox.bean.InviteReqList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshInviteReqList;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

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
 * 邀请请求Activity
 */
public class InviteReqListActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in initView. The title and toolbar ids come from the RongIM kit's
     * resources rather than this app's R, so the inflated layout must contain views with those kit
     * ids.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    /**
     * Drives pull-to-refresh. initView turns the spinner on before the first load, and every
     * outcome of getInviteReqList turns it off, but only while it is still refreshing.
     */
    @BindView(R.id.srl_invitereqlist)
    SwipeRefreshLayout srlInvitereqlist;
    @BindView(R.id.rv_invitereqlist)
    RecyclerView rvInvitereqlist;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;

    /**
     * Renders the shared data list and picks a layout from each row's item type: 1 for a day
     * header built locally in getInviteReqList, 2 for a request row.
     */
    private BaseHeaderAdapter<InviteReqList.DataBean.ListBean> mAdapter;
    /**
     * The same list instance is handed to the adapter constructor. getInviteReqList appends to it
     * and both full-reload paths clear it, so replacing the reference instead of mutating it would
     * detach the adapter from later loads.
     */
    private List<InviteReqList.DataBean.ListBean> data;
    /**
     * 分页加载当前页数
     */
    private int page = 1;

    /**
     * Built once in initView. addInviteReq shows it for each accept request and dismisses it in
     * both onNext and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * 一天内标识
     */
    private int oneday_flag = 0;
    /**
     * 两天内标识
     */
    private int twoday_flag = 0;
    /**
     * 三天内标识
     */
    private int threeday_flag = 0;
    /**
     * 超过三天标识
     */
    private int moreday_flag = 0;

    @Override
    public void setRes() {
        // The layout given here must contain every id bound above and looked up in initView,
        // including the kit's toolbar and title ids.
        res = R.layout.activity_invitereqlist;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used. srlInvitereqlist, rvInvitereqlist and
        // rlChatTitlebar are null until ButterKnife fills them.
        ButterKnife.bind(this);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断

            EventBus.getDefault().register(this);
        }
        //加载中loading
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // mImmersionBar is inherited. The call pushes the custom title bar below the status bar
        // and lets the window adjust when the keyboard opens.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        setToolbar();
        // The spinner stays on until the first getInviteReqList response or error turns it off, so
        // the empty screen shows progress before initData's fetch returns.
        srlInvitereqlist.setRefreshing(true);

        data = new ArrayList<>();
        // Anonymous subclass that maps item types to layouts and binds each row. The adapter is
        // created over the still-empty data list, and rows appear only after getInviteReqList
        // appends and notifies.
        mAdapter = new BaseHeaderAdapter<InviteReqList.DataBean.ListBean>(data) {
            @Override
            protected void addItemTypes() {
                // These type numbers must match setItemType(1) on the headers built in
                // getInviteReqList and the 1 given to the pinned-header decoration builder.
                addItemType(1, R.layout.item_frireq_header);
                addItemType(2, R.layout.item_invitereq_date);
            }

            @Override
            protected void convert(BaseViewHolder helper, final InviteReqList.DataBean.ListBean item) {

                switch (helper.getItemViewType()) {
                    case 1:
                        // The label is the one passed to setPinnedHeaderName when getInviteReqList
                        // inserted this header, for example the one-day label for the first row
                        // with updatedAt "1".
                        helper.setText(R.id.req_time, item.getPinnedHeaderName());
                        break;
                    case 2:
                        ImageView invitereq_avatar = helper.getView(R.id.invitereq_avatar);
                        // Avatars are circle-cropped. The request from
                        // CommonUtils.loadCircleTransform is used as a thumbnail, so it can show
                        // until the avatar loads. DiskCacheStrategy.ALL lets Glide cache both the
                        // downloaded and the transformed image.
                        RequestOptions myOptions = RequestOptions.circleCropTransform();
                        Glide.with(mContext)
                                .load(item.getAvatar())
                                .apply(myOptions)
                                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(invitereq_avatar);

                        // Status 3 rows split on getAllowedJoin. A value of -1 is drawn as an
                        // invitation with the remark name, the group to join and the verification
                        // or join-source text. Any other value is drawn as the group's refusal
                        // with getRefuseReason. Rows with any other status always use the
                        // invitation layout.
                        if (item.getRequestStatus()==3){
                            //被拒绝
                            if (item.getAllowedJoin()==-1){
                                //邀请请求
                                helper.setText(R.id.invitereq_name, item.getRemarkName());
                                helper.setText(R.id.invitereq_member, "申请加入：" + item.getGroupName());

                                TextView invitereq_reason = helper.getView(R.id.invitereq_reason);
                                TextView req_vertify = helper.getView(R.id.req_vertify);
                                // Non-empty verification content shows the prefixed verification
                                // text and hides the reason view. An empty string shows the reason
                                // view without setting its text. Null picks the reason from
                                // getJoinGroupType: 3 and 4 get a fixed search-by-number or
                                // search-by-keyword text, and any other type shows the reason view
                                // with no text set.
                                if (item.getOpenVerifyMsgContent()!=null){
                                    if (!item.getOpenVerifyMsgContent().equals("")){
                                        req_vertify.setText("验证消息：" + item.getOpenVerifyMsgContent());
                                        req_vertify.setVisibility(View.VISIBLE);
                                        invitereq_reason.setVisibility(View.GONE);
                                    }else {
                                        req_vertify.setVisibility(View.GONE);
                                        invitereq_reason.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    if (item.getJoinGroupType() == 3) {
                                        req_vertify.setVisibility(View.GONE);
                                        invitereq_reason.setText("搜索群号加入");
                                        invitereq_reason.setVisibility(View.VISIBLE);
                                    } else if (item.getJoinGroupType() == 4) {
                                        req_vertify.setVisibility(View.GONE);
                                        invitereq_reason.setText("搜索群关键词加入");
                                        invitereq_reason.setVisibility(View.VISIBLE);
                                    } else {
                                        req_vertify.setVisibility(View.GONE);
                                        invitereq_reason.setVisibility(View.VISIBLE);
                                    }
                                }

                            }else {
                                //入群请求
                                helper.setText(R.id.invitereq_name, item.getGroupName());
                                helper.setText(R.id.invitereq_member, "拒绝让你加入群聊");
                                TextView invitereq_reason = helper.getView(R.id.invitereq_reason);
                                TextView req_vertify = helper.getView(R.id.req_vertify);
                                // Refusal rows never show the verification line; only the reason
                                // view is visible, with the server's refusal reason.
                                req_vertify.setVisibility(View.GONE);
                                invitereq_reason.setText(item.getRefuseReason());
                                invitereq_reason.setVisibility(View.VISIBLE);
                            }

                        }else {
                            //邀请请求
                            helper.setText(R.id.invitereq_name, item.getRemarkName());
                            helper.setText(R.id.invitereq_member, "申请加入：" + item.getGroupName());

                            TextView invitereq_reason = helper.getView(R.id.invitereq_reason);
                            TextView req_vertify = helper.getView(R.id.req_vertify);
                            // Same verification and join-source choice as the refused-invitation
                            // branch above. A change to one should be made to both so invitation
                            // rows look alike whatever their status.
                            if (item.getOpenVerifyMsgContent()!=null){
                                if (!item.getOpenVerifyMsgContent().equals("")){
                                    req_vertify.setText("验证消息：" + item.getOpenVerifyMsgContent());
                                    req_vertify.setVisibility(View.VISIBLE);
                                    invitereq_reason.setVisibility(View.GONE);
                                }else {
                                    req_vertify.setVisibility(View.GONE);
                                    invitereq_reason.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (item.getJoinGroupType() == 3) {
                                    req_vertify.setVisibility(View.GONE);
                                    invitereq_reason.setText("搜索群号加入");
                                    invitereq_reason.setVisibility(View.VISIBLE);
                                } else if (item.getJoinGroupType() == 4) {
                                    req_vertify.setVisibility(View.GONE);
                                    invitereq_reason.setText("搜索群关键词加入");
                                    invitereq_reason.setVisibility(View.VISIBLE);
                                } else {
                                    req_vertify.setVisibility(View.GONE);
                                    invitereq_reason.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        //同意加群操作View
                        ImageView invitereq_btn = helper.getView(R.id.invitereq_btn);
                        TextView invitereq_txt = helper.getView(R.id.invitereq_txt);
                        RelativeLayout invitereq_loadbtn = helper.getView(R.id.invitereq_loadbtn);
                        ImageView invitereq_loadicon = helper.getView(R.id.invitereq_loadicon);
                        // An updatedAt of "5" overrides getRequestStatus and always shows the
                        // expired image. The same field picks the day header in getInviteReqList,
                        // where "5" is not "1", "2" or "3" and so lands under the over-three-days
                        // header.
                        if (item.getUpdatedAt().equals("5")){
                            //过期
                            invitereq_loadbtn.setVisibility(View.GONE);
                            invitereq_btn.setImageResource(R.mipmap.invitereq_expire);
                            invitereq_btn.setVisibility(View.VISIBLE);
                        }else {
                            // Status 1 is the only state with a live accept button. While
                            // getIsLoad() is 1, set when the user taps accept, a rebind keeps the
                            // spinner layout instead of the accept image, so scrolling during the
                            // request does not bring the button back.
                            if (item.getRequestStatus()==1){
                                //可操作状态,同意入群
                                if (item.getIsLoad()==1){
                                    invitereq_txt.setVisibility(View.GONE);
                                    invitereq_btn.setVisibility(View.GONE);
                                    invitereq_loadbtn.setVisibility(View.VISIBLE);
                                }else {
                                    invitereq_txt.setVisibility(View.GONE);
                                    invitereq_loadbtn.setVisibility(View.GONE);
                                    invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                                    invitereq_btn.setVisibility(View.VISIBLE);
                                }
                            }else if (item.getRequestStatus()==2){
                                //已同意入群
                                invitereq_txt.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                invitereq_btn.setImageResource(R.mipmap.invitereq_isaccpeted);
                                invitereq_btn.setVisibility(View.VISIBLE);
                            }else if (item.getRequestStatus()==3){
                                //已拒绝入群
                                invitereq_btn.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                // Refused rows show the text label instead of an image, so the
                                // image and spinner are both hidden.
                                invitereq_txt.setVisibility(View.VISIBLE);
                            }else if (item.getRequestStatus()==4){
                                //已过期
                                invitereq_txt.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                invitereq_btn.setImageResource(R.mipmap.invitereq_expire);
                                invitereq_btn.setVisibility(View.VISIBLE);
                            }
                        }

                        RelativeLayout req_container = helper.getView(R.id.req_container);
                        // A read flag of 1 gives the grey background and any other value gives
                        // white. onItemClick only recolours the view on tap, so a later rebind
                        // applies this rule again from getIsRead.
                        if (item.getIsRead() == 1) {
                            req_container.setBackgroundColor(Color.parseColor("#F4F4F9"));
                        } else {
                            req_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        // Registers the manage view for the adapter's child-click listener.
                        // Without this, onItemChildClick below never fires for it.
                        helper.addOnClickListener(R.id.invitereq_manage);

                        break;
                    default:
                        break;
                }
            }
        };
        rvInvitereqlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvInvitereqlist.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final int type = mAdapter.getItemViewType(position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final int type = mAdapter.getItemViewType(position);
                if (type == 2) {
                    //子项item可以长按的时候，对对应的postion处理

                    InviteReqList.DataBean.ListBean listBean = mAdapter.getData().get(position);

                }
            }
        });

        OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
            private long[] mHits = new long[2];

            @Override
            public void onHeaderClick(View view, int id, int position) {
            }

            @Override
            public void onHeaderLongClick(View view, int id, int position) {
            }
        };
        // Pins rows of item type 1, the day headers, to the top while scrolling. getInviteReqList
        // calls invalidateItemDecorations after each append so the pinned header is recomputed for
        // the new rows.
        rvInvitereqlist.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1)
                .setHeaderClickListener(headerClickListener)
                .create()
        );


        // Both listeners below resolve the tapped row with adapter.getItem(position), which reads
        // from the same data list that getInviteReqList fills.
        rvInvitereqlist.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                final InviteReqList.DataBean.ListBean item = (InviteReqList.DataBean.ListBean) adapter.getItem(position);
                if (item != null && item.getItemType() == 1) {
                    return;
                }
                // getViewByPosition returns null when the row's view holder is not currently laid
                // out, which the null check covers.
                RelativeLayout req_container = (RelativeLayout) adapter.getViewByPosition(rvInvitereqlist, position, R.id.req_container);
                if (req_container != null) {
                    req_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                if (item != null) {
                    // InviteReqActivity receives an empty string instead of null when the row has
                    // no verification message.
                    String openVerifyMsgContentStr = "";
                    if (item.getOpenVerifyMsgContent()!=null){
                        openVerifyMsgContentStr = item.getOpenVerifyMsgContent();
                    }

                    String reqNicknameStr = "";
                    if (item.getRequestStatus()==3){
                        if (item.getAllowedJoin()==-1){
                            //邀请请求
                            reqNicknameStr = item.getRemarkName();
                        }else {
                            //入群请求
                            reqNicknameStr = item.getGroupName();
                        }
                    }else {
                        //邀请请求
                        reqNicknameStr = item.getRemarkName();
                    }
                    //跳转加群详情页面
                    startActivity(new Intent(InviteReqListActivity.this, InviteReqActivity.class)
                            .putExtra("reqstate", item.getRequestStatus()) //状态
                            .putExtra("reqid", item.getId()) //请求id
                            .putExtra("groupid", item.getGroupId()) //群id
                            .putExtra("requserid", item.getUserId()) //申请userId
                            .putExtra("reqavatar", item.getAvatar()) //申请头像
                            .putExtra("reqnickname", reqNicknameStr) //申请昵称
                            .putExtra("requsername", item.getUsername()) //申请姓名
                            .putExtra("membernames", item.getAllGroupMembersNicknames()) //群成员昵称
                            .putExtra("memberids", item.getAllGroupMembersId()) //群成员id
                            .putExtra("reqcontent", item.getGroupName()) //群名字
                            .putExtra("reqtip", item.getInviteUsername()) //邀请人姓名
                            .putExtra("reqinvitorid", "" + item.getInviterId()) //邀请人id
                            .putExtra("joinGroupType", item.getJoinGroupType()) //加群类型
                            .putExtra("openVerifyMsgContent", openVerifyMsgContentStr) //验证消息
                            .putExtra("allowedJoin", item.getAllowedJoin()) //是否是入群申请
                            .putExtra("refuseReason", item.getRefuseReason()) //被拒原因
                            .putExtra("groupid", item.getGroupId())
                            .putExtra("invitorId", "" + item.getInviterId())
                            .putExtra("invitorName", item.getInviteUsername())
                            .putExtra("inviteDetailId", item.getInviteId()) //群邀请详情主键id
                            .putExtra("openid", item.getOpenId())
                    );
                }else {
                    // Reached only when getItem yields null for the tapped position.
                    showToastMsg("请退出重新试下");
                }
            }
        });

        // Handles the manage view. For a pending request (status 1) it accepts in place: it hides
        // the button, starts the spinner, marks the item as loading and, after 500 ms, calls
        // addInviteReq with the captured row views so the response can update them. Any other
        // status opens the same detail screen as a row tap. A null item falls through to break
        // with no feedback.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final InviteReqList.DataBean.ListBean item = (InviteReqList.DataBean.ListBean) adapter.getItem(position);
                // Views are looked up once, at tap time, and captured for addInviteReq. img and
                // invitereq_btn resolve the same view id, so both name the row's action image.
                final ImageView img = (ImageView) adapter.getViewByPosition(rvInvitereqlist, position, R.id.invitereq_btn);
                final RelativeLayout invitereq_loadbtn = (RelativeLayout) adapter.getViewByPosition(rvInvitereqlist, position, R.id.invitereq_loadbtn);
                //同意加群操作View
                final ImageView invitereq_loadicon = (ImageView) adapter.getViewByPosition(rvInvitereqlist, position, R.id.invitereq_loadicon);
                final TextView invitereq_txt = (TextView) adapter.getViewByPosition(rvInvitereqlist, position, R.id.invitereq_txt);
                final ImageView invitereq_btn = (ImageView) adapter.getViewByPosition(rvInvitereqlist, position, R.id.invitereq_btn);
                //xml中的id控件
                switch (view.getId()) {
                    case R.id.invitereq_manage:
                        if (item != null) {

                            if (item.getRequestStatus() == 1) {
                                // Ignores the tap while an accept for this item is already
                                // scheduled or running, so each item has at most one accept
                                // request in progress.
                                if (item.getIsLoad() == 1) {
                                    break;
                                }

                                //同意群聊加入邀请
                                img.setVisibility(View.GONE);
                                //获取动画对象
                                Animation loadAnimation = AnimationUtils.loadAnimation(InviteReqListActivity.this, R.anim.loading_animation);
                                //开始动画
                                invitereq_loadicon.startAnimation(loadAnimation);
                                // The item is marked as loading before the delay. A rebind of this
                                // row during the 500 ms wait or the request then shows the spinner
                                // rather than the accept button. Every response or error sets it back to 0.
                                item.setIsLoad(1);
                                // The spinner stays visible until addInviteReq's response or error
                                // hides invitereq_loadbtn.
                                invitereq_loadbtn.setVisibility(View.VISIBLE);
                                // The runnable is posted to the RecyclerView and runs after 500
                                // ms. The item's fields are read when it runs, not at tap time,
                                // and the views passed are those captured at tap time.
                                rvInvitereqlist.postDelayed(new Runnable() {//延时发起请求
                                    @Override
                                    public void run() {

                                        addInviteReq(item.getGroupId(), "" + item.getInviterId(), item.getInviteUsername(),
                                                item.getUserId(), item.getRemarkName(), item.getAllGroupMembersNicknames(),
                                                item.getId(), img, invitereq_loadbtn, item, invitereq_txt, invitereq_btn);
                                    }
                                }, 500L);


                            } else {
                                // Same extras and nickname rule as onItemClick, so both entry
                                // points open the detail screen the same way. Keep the two in step
                                // when adding or renaming an extra.
                                String openVerifyMsgContentStr = "";
                                if (item.getOpenVerifyMsgContent()!=null){
                                    openVerifyMsgContentStr = item.getOpenVerifyMsgContent();
                                }

                                String reqNicknameStr = "";
                                if (item.getRequestStatus()==3){
                                    if (item.getAllowedJoin()==-1){
                                        //邀请请求
                                        reqNicknameStr = item.getRemarkName();
                                    }else {
                                        //入群请求
                                        reqNicknameStr = item.getGroupName();
                                    }
                                }else {
                                    //邀请请求
                                    reqNicknameStr = item.getRemarkName();
                                }
                                //跳转加群详情页面
                                startActivity(new Intent(InviteReqListActivity.this, InviteReqActivity.class)
                                        .putExtra("reqstate", item.getRequestStatus()) //状态
                                        .putExtra("reqid", item.getId()) //请求id
                                        .putExtra("groupid", item.getGroupId()) //群id
                                        .putExtra("requserid", item.getUserId()) //申请userId
                                        .putExtra("reqavatar", item.getAvatar()) //申请头像
                                        .putExtra("reqnickname", reqNicknameStr) //申请昵称
                                        .putExtra("requsername", item.getUsername()) //申请姓名
                                        .putExtra("membernames", item.getAllGroupMembersNicknames()) //群成员昵称
                                        .putExtra("memberids", item.getAllGroupMembersId()) //群成员id
                                        .putExtra("reqcontent", item.getGroupName()) //群名字
                                        .putExtra("reqtip", item.getInviteUsername()) //邀请人姓名
                                        .putExtra("reqinvitorid", "" + item.getInviterId()) //邀请人id
                                        .putExtra("joinGroupType", item.getJoinGroupType()) //加群类型
                                        .putExtra("openVerifyMsgContent", openVerifyMsgContentStr) //验证消息
                                        .putExtra("allowedJoin", item.getAllowedJoin()) //是否是入群申请
                                        .putExtra("refuseReason", item.getRefuseReason()) //被拒原因
                                        .putExtra("groupid", item.getGroupId())
                                        .putExtra("invitorId", "" + item.getInviterId())
                                        .putExtra("invitorName", item.getInviteUsername())
                                        .putExtra("inviteDetailId", item.getInviteId()) //群邀请详情主键id
                                        .putExtra("openid", item.getOpenId())
                                );

                            }

                        }

                        break;
                }
            }
        });

        //跳转进来清空未读数
        if (getIntent().getStringExtra("conTargetId") != null) {
            //清除该私聊会话的未读数
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("conTargetId"), new RongIMClient.ResultCallback<Boolean>() {
                // The outcome of clearing the private conversation's unread state is only logged
                // under tag 33. A failure does not stop the list from loading, and the block runs
                // only when the starting Intent carries conTargetId.
                @Override
                public void onSuccess(Boolean aBoolean) {
                    Log.e("33", "清空未读数成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("33", "清空未读数:" + errorCode.getMessage());
                }
            });
        }

        //设置下拉刷新
        srlInvitereqlist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        // Pull-to-refresh does a full reload from page 1. All four day flags go back to 0 so
        // headers are rebuilt, and data is cleared and the adapter notified before the fetch, so
        // the list is empty until the response arrives.
        srlInvitereqlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                oneday_flag = 0;
                twoday_flag = 0;
                threeday_flag = 0;
                moreday_flag = 0;
                data.clear();
                mAdapter.notifyDataSetChanged();
                getInviteReqList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteReqList refreshInviteReqList) {
        page = 1;
        oneday_flag = 0;
        twoday_flag = 0;
        threeday_flag = 0;
        moreday_flag = 0;
        data.clear();
        mAdapter.notifyDataSetChanged();
        getInviteReqList();
    }

    @Override
    public void initData() {
        // Fetches using whatever page and flags currently hold. On a fresh activity these are page
        // 1 and all flags 0, so the first response rebuilds headers from scratch.
        getInviteReqList();
    }

    private void setToolbar() {
        // The toolbar is looked up by id again rather than through the bound tvBarToolbar field.
        // The title is blanked before setSupportActionBar, and the navigation icon routes to
        // onBackPressed.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {

            toolbar.setTitle("");//设置主标题
            setSupportActionBar(toolbar);
            // 返回箭头
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        }
    }

    /**
     * 获取群邀请列表
     */
    private void getInviteReqList() {

        // Requests the current page with the system header and the stored user_signtoken on the io
        // scheduler, and handles the body on the main thread. On code 2000 with a non-empty list,
        // rows are appended under day headers. If page is below totalPage, load-more is enabled to
        // fetch page+1; otherwise loadMoreEnd stops paging. A missing or empty list shows the
        // empty layout, 4000 offers a forced logout, and any other code toasts the server message.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getInviteReqList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqListActivity.this, "user_signtoken", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once and parsed twice: JSONObject for code and
                            // message, Gson for the typed list. new String(bytes) decodes with the
                            // platform default charset.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is compared as a string, so a numeric 2000 in the JSON
                            // matches too, because Integer.toString gives "2000".
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                InviteReqList inviteReqList = new Gson().fromJson(result, InviteReqList.class);
                                // A null data object, a null list and an empty list all show the
                                // empty layout and end load-more. On a later page, rows already in
                                // data stay, and the empty view appears only when the adapter has
                                // no rows.
                                if (inviteReqList.getData() != null) {
                                    if (inviteReqList.getData().getList() != null) {
                                        if (inviteReqList.getData().getList().size() > 0) {
                                            // Example: with totalPage 3, pages 1 and 2 take this
                                            // branch and register load-more, and page 3 takes the
                                            // else branch and calls loadMoreEnd. If totalPage is 0
                                            // or 1, page 1 already goes to the else branch.
                                            if (page < inviteReqList.getData().getTotalPage()) {
                                                for (InviteReqList.DataBean.ListBean listBean : inviteReqList.getData().getList()) {
                                                    //如果updatedAt == 1,显示一天内
                                                    //如果updatedAt == 2,显示二天内
                                                    //如果updatedAt == 3,显示三天内
                                                    //其他,显示超过三天
                                                    if (listBean.getUpdatedAt().equals("1")) {
                                                        if (oneday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("一天内");
                                                            data.add(itemH);
                                                            oneday_flag = 1;
                                                        }
                                                    } else if (listBean.getUpdatedAt().equals("2")) {
                                                        if (twoday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("两天内");
                                                            data.add(itemH);
                                                            twoday_flag = 1;
                                                        }
                                                    } else if (listBean.getUpdatedAt().equals("3")) {
                                                        if (threeday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("三天内");
                                                            data.add(itemH);
                                                            threeday_flag = 1;
                                                        }
                                                    } else  {
                                                        if (moreday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("超过三天");
                                                            data.add(itemH);
                                                            moreday_flag = 1;
                                                        }
                                                    }
                                                    // The server row is appended after any header it
                                                    // caused, so a header always directly precedes the
                                                    // first row of its bucket.
                                                    data.add(listBean);

                                                }
                                                // Notify first, then invalidate the decorations, so
                                                // the pinned header is measured against the rows
                                                // just added.
                                                mAdapter.notifyDataSetChanged();

                                                //刷新吸顶头部
                                                rvInvitereqlist.invalidateItemDecorations();

                                                //本页加载完成
                                                mAdapter.loadMoreComplete();

                                                //上拉加载更多
                                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    // The listener is set again after every non-final
                                                    // page. Each call advances page before fetching, so
                                                    // page always equals the last requested page, and a
                                                    // failed fetch leaves it at that value.
                                                    @Override
                                                    public void onLoadMoreRequested() {

                                                        page++;
                                                        getInviteReqList();
                                                    }
                                                }, rvInvitereqlist);
                                            } else {


                                                // Final page: the same header and append logic as
                                                // the branch above, kept in step with it, then
                                                // loadMoreEnd so no further page is requested.
                                                for (InviteReqList.DataBean.ListBean listBean : inviteReqList.getData().getList()) {
                                                    //如果updatedAt == 1,显示一天内
                                                    //如果updatedAt == 2,显示二天内
                                                    //如果updatedAt == 3,显示三天内
                                                    //其他,显示超过三天
                                                    if (listBean.getUpdatedAt().equals("1")) {
                                                        if (oneday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("一天内");
                                                            data.add(itemH);
                                                            oneday_flag = 1;
                                                        }
                                                    } else if (listBean.getUpdatedAt().equals("2")) {
                                                        if (twoday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("两天内");
                                                            data.add(itemH);
                                                            twoday_flag = 1;
                                                        }
                                                    } else if (listBean.getUpdatedAt().equals("3")) {
                                                        if (threeday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("三天内");
                                                            data.add(itemH);
                                                            threeday_flag = 1;
                                                        }
                                                    } else {
                                                        if (moreday_flag == 0) {
                                                            InviteReqList.DataBean.ListBean itemH = new InviteReqList.DataBean.ListBean();
                                                            itemH.setItemType(1);
                                                            itemH.setPinnedHeaderName("超过三天");
                                                            data.add(itemH);
                                                            moreday_flag = 1;
                                                        }
                                                    }
                                                    data.add(listBean);

                                                }

                                                mAdapter.notifyDataSetChanged();

                                                //刷新吸顶头部
                                                rvInvitereqlist.invalidateItemDecorations();

                                                mAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            //显示空布局
                                            View view_none = View.inflate(InviteReqListActivity.this, R.layout.empty_invitereqlist_layout, null);
                                            mAdapter.setEmptyView(view_none);

                                            mAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        //显示空布局
                                        View view_none = View.inflate(InviteReqListActivity.this, R.layout.empty_invitereqlist_layout, null);
                                        mAdapter.setEmptyView(view_none);

                                        mAdapter.loadMoreEnd();
                                    }
                                } else {
                                    //显示空布局
                                    View view_none = View.inflate(InviteReqListActivity.this, R.layout.empty_invitereqlist_layout, null);
                                    mAdapter.setEmptyView(view_none);

                                    mAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                //处理被封问题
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
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                        // Forced logout: logs RongIM out and disconnects it,
                                                        // reads client_id and last_phone, clears the ACHAT
                                                        // preferences, writes those two values back, opens
                                                        // LoginActivity and finishes every activity through
                                                        // AppManager. The reads happen before editor.clear()
                                                        // and the writes after it. The final true given to
                                                        // asConfirm hides the cancel button, so confirm is
                                                        // the only choice offered.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        String last_clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.clear();
                                                        editor.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", last_clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        //跳转登录页面
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Any other code only shows the server message. The list, page and
                                // load-more state stay as they were.
                                showToastMsg(jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {

                            // A read or parse failure ends load-more. Rows already appended stay,
                            // and the spinner is still stopped just below.
                            mAdapter.loadMoreEnd();
                        }
                        // Runs after every onNext branch, including the catch, so the refresh
                        // spinner stops here. onComplete repeats the check in case onNext never
                        // ran.
                        if (srlInvitereqlist != null && srlInvitereqlist.isRefreshing()) {
                            srlInvitereqlist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Connectivity decides between the load-error empty view and the offline
                        // view. The offline view's refresh button calls getInviteReqList again
                        // with the same page and flags, without clearing data. The exception text
                        // is toasted in both cases.
                        if (CommonUtils.isNetworkAvailable(InviteReqListActivity.this)) {
                            //显示空布局
                            View view_none = View.inflate(InviteReqListActivity.this, R.layout.empty_load_error, null);
                            mAdapter.setEmptyView(view_none);
                            mAdapter.loadMoreEnd();
                        } else {
                            //显示网络连接布局
                            View view = View.inflate(InviteReqListActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = view.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getInviteReqList();
                                }
                            });
                            mAdapter.setEmptyView(view);
                            mAdapter.loadMoreEnd();
                        }
                        showToastMsg(e.toString());

                        // loadMoreEnd is called on every error path, so a failed load-more page
                        // stops paging. A later successful non-final page calls loadMoreComplete
                        // and sets the listener again.
                        mAdapter.loadMoreEnd();
                        if (srlInvitereqlist != null && srlInvitereqlist.isRefreshing()) {
                            srlInvitereqlist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also stops the spinner in case the stream completes without onNext
                        // having run.
                        if (srlInvitereqlist != null && srlInvitereqlist.isRefreshing()) {
                            srlInvitereqlist.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * 同意群请求
     */
    private void addInviteReq(final int groupid, final String invitorId, final String invitorName, final int memberId, final String memberName, final String groupmembername, final int reqid,
                              final ImageView img,
                              final RelativeLayout invitereq_loadbtn,
                              final InviteReqList.DataBean.ListBean item,
                              final TextView invitereq_txt,
                              final ImageView invitereq_btn) {

        // Sends the accept for request reqid and updates the row views captured at tap time. item
        // is the same object held in data, so setting its status and isLoad here also controls how
        // convert redraws the row after scrolling. loadingPopup is shown here and dismissed on
        // every response or error.
        loadingPopup.show();

        // The literal 2 passed here is the same value written by setRequestStatus(2) after
        // success, which convert draws as the accepted image.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postAcceptInviteReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqListActivity.this, "user_signtoken", ""), reqid, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed and the loading flag cleared before parsing, so
                        // even a parse failure leaves the item open to another accept tap.
                        loadingPopup.dismiss();
                        item.setIsLoad(0);
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            // On code 2000 the join is passed to UmengUtils.bntclick_joingroup
                            // with a label chosen by getJoinGroupType. Types 1, 2 and 5 pass the
                            // invitorId extra, while 3, 4, 6 and 7 pass "0"; any other type calls
                            // nothing. groupId and invitorId are read from the Intent that started
                            // this activity, defaulting to 0, not from item.
                            if ("2000".equals(code)) {

                                /**
                                 * 同意入群（扫描二维码）
                                 */
                                if (item.getJoinGroupType()==2){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "扫描二维码",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            true,"");
                                }
                                /**
                                 * 同意入群（搜索群号加入）
                                 */
                                else if (item.getJoinGroupType()==3){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群ID",
                                            "0",
                                            true,"");
                                }
                                /**
                                 * 同意入群（搜索关键词加入）
                                 */
                                else if (item.getJoinGroupType()==4){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群关键词",
                                            "0",
                                            true,"");
                                }
                                /**
                                 * 同意入群（好友邀请）
                                 */
                                else if(item.getJoinGroupType()==1){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "好友邀请",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            true,"");
                                }
                                /**
                                 * 同意入群（群链接）
                                 */
                                else if(item.getJoinGroupType()==5){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "群链接",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            true,"");
                                }
                                /**
                                 * 同意入群（推荐群）
                                 */
                                else if(item.getJoinGroupType()==6){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "推荐群",
                                            "0",
                                            true,"");
                                }
                                /**
                                 * 同意入群（附近群）
                                 */
                                else if(item.getJoinGroupType()==7){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "附近的群",
                                            "0",
                                            true,"");
                                }

                                //同意成功,更新按钮状态
                                item.setIsLoad(0);
                                // Marking the item as status 2 keeps the accepted image after the
                                // row is rebound, because convert reads the item, not the view.
                                item.setRequestStatus(2);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                img.setVisibility(View.GONE);
                                img.setImageResource(R.mipmap.invitereq_isaccpeted);
                                img.setVisibility(View.VISIBLE);

                                // Only types 2 and 1 send a tip message into group conversation
                                // "a" plus groupid; for example, groupid 57 targets "a57". Other
                                // types send nothing, and the empty callbacks do not change the
                                // row.
                                if (item.getJoinGroupType()==2) {
                                    TipInviteFromQrcodeMessageSend content = new TipInviteFromQrcodeMessageSend();
                                    content.setInvitorId(invitorId);
                                    content.setInvitorName(invitorName);
                                    content.setMemberId("" + memberId);
                                    content.setMemberName(memberName);
                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + groupid, content, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }else if (item.getJoinGroupType()==1){
                                    // The invite tip carries the item's member nicknames string as
                                    // groupmembername and puts the single accepted member's id and
                                    // name in the invited-member fields, with memberId turned into
                                    // a string.
                                    TipInviteMessageSend content = new TipInviteMessageSend();
                                    content.setInvitorId(invitorId);
                                    content.setInvitorName(invitorName);
                                    content.setGroupMemberNames(groupmembername);
                                    content.setGroupInvitememberIds("" + memberId);
                                    content.setGroupInvitememberNames(memberName);
                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + groupid, content, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }


                                // The toast is shown after the row already shows the accepted
                                // image, whether or not a tip message was sent.
                                showToastMsg("同意邀请成功,对方已经加入群聊啦!");

                            } else if ("4000".equals(code)) {
                                //处理被封问题

                                /**
                                 * 同意入群（扫描二维码）失败
                                 */
                                if (item.getJoinGroupType()==2){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "扫描二维码",
                                            InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0)+"",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索群号加入）失败
                                 */
                                else if (item.getJoinGroupType()==3){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群ID",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索关键词加入）失败
                                 */
                                else if (item.getJoinGroupType()==4){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群关键词",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（好友邀请）失败
                                 */
                                else if(item.getJoinGroupType()==1){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "好友邀请",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（群链接）
                                 */
                                else if(item.getJoinGroupType()==5){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "群链接",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（推荐群）
                                 */
                                else if(item.getJoinGroupType()==6){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "推荐群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（附近群）
                                 */
                                else if(item.getJoinGroupType()==7){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "附近的群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }

                                // Restores the accept button. Item status stays 1 and isLoad was
                                // reset at the top of onNext, so a rebind shows the same state and
                                // the user can tap again.
                                invitereq_txt.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                                invitereq_btn.setVisibility(View.VISIBLE);

                                // Same forced-logout dialog as the 4000 handling in
                                // getInviteReqList, built on whatever activity AppManager reports
                                // as current. Keep the two logout sequences in step.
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
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        String last_clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.clear();
                                                        editor.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", last_clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        //跳转登录页面
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else if ("2003".equals(code)) {
                                /**
                                 * 同意入群（扫描二维码）失败
                                 */
                                if (item.getJoinGroupType()==2){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "扫描二维码",
                                            InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0)+"",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索群号加入）失败
                                 */
                                else if (item.getJoinGroupType()==3){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群ID",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索关键词加入）失败
                                 */
                                else if (item.getJoinGroupType()==4){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群关键词",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（好友邀请）失败
                                 */
                                else if(item.getJoinGroupType()==1){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "好友邀请",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（群链接）
                                 */
                                else if(item.getJoinGroupType()==5){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "群链接",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（推荐群）
                                 */
                                else if(item.getJoinGroupType()==6){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "推荐群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（附近群）
                                 */
                                else if(item.getJoinGroupType()==7){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "附近的群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }


                                // Code 2003 restores the row like 4000 but, instead of a logout,
                                // offers ProOpenActivity. The server message is used as both title
                                // and content, and the final false keeps the cancel button
                                // visible.
                                invitereq_txt.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                                invitereq_btn.setVisibility(View.VISIBLE);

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
                                        }).asConfirm("" + jsonObject.get("message").toString(), "" + jsonObject.get("message").toString(), "取消", "好的", new OnConfirmListener() {
                                    // Confirm opens ProOpenActivity with fromType 2. Cancel has no
                                    // listener, so it only closes the dialog and the row keeps its
                                    // accept button.
                                    @Override
                                    public void onConfirm() {

                                        //跳转开通页面
                                        startActivity(new Intent(InviteReqListActivity.this, ProOpenActivity.class)
                                                .putExtra("fromType", 2));
                                    }
                                }, null, false).show();

                            } else {
                                /**
                                 * 同意入群（扫描二维码）失败
                                 */
                                if (item.getJoinGroupType()==2){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "扫描二维码",
                                            InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0)+"",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索群号加入）失败
                                 */
                                else if (item.getJoinGroupType()==3){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群ID",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（搜索关键词加入）失败
                                 */
                                else if (item.getJoinGroupType()==4){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "搜索群关键词",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（好友邀请）失败
                                 */
                                else if(item.getJoinGroupType()==1){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "好友邀请",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（群链接）
                                 */
                                else if(item.getJoinGroupType()==5){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "群链接",
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（推荐群）
                                 */
                                else if(item.getJoinGroupType()==6){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "推荐群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }
                                /**
                                 * 同意入群（附近群）
                                 */
                                else if(item.getJoinGroupType()==7){
                                    UmengUtils.bntclick_joingroup(
                                            ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                            "附近的群",
                                            "0",
                                            false,jsonObject.get("message").toString());
                                }

                                // Any other code restores the accept button and shows the server
                                // message. The item keeps status 1, so the accept can be retried.
                                invitereq_txt.setVisibility(View.GONE);
                                invitereq_loadbtn.setVisibility(View.GONE);
                                invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                                invitereq_btn.setVisibility(View.VISIBLE);

                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            /**
                             * 同意入群（扫描二维码）失败
                             */
                            if (item.getJoinGroupType()==2){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "扫描二维码",
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（搜索群号加入）失败
                             */
                            else if (item.getJoinGroupType()==3){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "搜索群ID",
                                        "0",
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（搜索关键词加入）失败
                             */
                            else if (item.getJoinGroupType()==4){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "搜索群关键词",
                                        "0",
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（好友邀请）失败
                             */
                            else if(item.getJoinGroupType()==1){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "好友邀请",
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（群链接）
                             */
                            else if(item.getJoinGroupType()==5){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "群链接",
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（推荐群）
                             */
                            else if(item.getJoinGroupType()==6){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "推荐群",
                                        "0",
                                        false,"数据解析失败");
                            }
                            /**
                             * 同意入群（附近群）
                             */
                            else if(item.getJoinGroupType()==7){
                                UmengUtils.bntclick_joingroup(
                                        ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                        "附近的群",
                                        "0",
                                        false,"数据解析失败");
                            }

                            // A read or parse failure is reported with a fixed parse-failure text,
                            // and the row goes back to the accept button. The popup and isLoad
                            // were already reset at the top of onNext.
                            invitereq_txt.setVisibility(View.GONE);
                            invitereq_loadbtn.setVisibility(View.GONE);
                            invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                            invitereq_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Maps the exception text to a reason by substring checks in order, and
                        // the first match wins. Example: a retrofit error whose text contains 504
                        // gives the 504 reason, and a text holding both 502 and 504 still hits 504
                        // first. The interceptor null-pointer text is checked before all of these.
                        String s = e.toString();
                        String sstr;
                        if (s.contains("java.lang.NullPointerException: interceptor")) {
                            sstr = "失败原因:账号被封";
                        } else if (s.contains("retrofit") && s.contains("504")) {
                            sstr = "失败原因:服务器错误504~";
                        } else if (s.contains("retrofit") && s.contains("502")) {
                            sstr = "失败原因:服务器错误502~";
                        } else if (s.contains("retrofit") && s.contains("404")) {
                            sstr = "失败原因:服务器错误404~";
                        } else if (s.contains("Timeout")) {
                            sstr = "失败原因:网络连接超时，请重试";
                        } else if (!s.contains("retrofit") && (s.contains("Null") || s.contains("null") || s.contains("NULL") || s.contains("Connet") || s.contains("Failed") || s.contains("Unable"))) {
                            sstr = "失败原因:网络已断开~";
                        } else {
                            sstr = "失败原因:服务器未知错误";
                        }
                        /**
                         * 同意入群（扫描二维码）失败
                         */
                        if (item.getJoinGroupType()==2){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "扫描二维码",
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                    false,sstr);
                        }
                        /**
                         * 同意入群（搜索群号加入）失败
                         */
                        else if (item.getJoinGroupType()==3){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "搜索群ID",
                                    "0",
                                    false,sstr);
                        }
                        /**
                         * 同意入群（搜索关键词加入）失败
                         */
                        else if (item.getJoinGroupType()==4){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "搜索群关键词",
                                    "0",
                                    false,sstr);
                        }
                        /**
                         * 同意入群（好友邀请）失败
                         */
                        else if(item.getJoinGroupType()==1){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "好友邀请",
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                    false,sstr);
                        }
                        /**
                         * 同意入群（群链接）
                         */
                        else if(item.getJoinGroupType()==5){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "群链接",
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("invitorId",0),
                                    false,sstr);
                        }
                        /**
                         * 同意入群（推荐群）
                         */
                        else if(item.getJoinGroupType()==6){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "推荐群",
                                    "0",
                                    false,sstr);
                        }
                        /**
                         * 同意入群（附近群）
                         */
                        else if(item.getJoinGroupType()==7){
                            UmengUtils.bntclick_joingroup(
                                    ""+InviteReqListActivity.this.getIntent().getIntExtra("groupId",0),
                                    "附近的群",
                                    "0",
                                    false,sstr);
                        }

                        // Unlike onNext, the popup and isLoad are reset at the end here. sstr only
                        // goes to bntclick_joingroup, while the toast shows the raw exception
                        // text.
                        invitereq_txt.setVisibility(View.GONE);
                        invitereq_loadbtn.setVisibility(View.GONE);
                        invitereq_btn.setImageResource(R.mipmap.invitereq_accept);
                        invitereq_btn.setVisibility(View.VISIBLE);
                        loadingPopup.dismiss();
                        item.setIsLoad(0);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no RefreshInviteReqList event reaches this finished
        // activity. The isRegistered check mirrors the one in initView, so a double destroy or a
        // missing registration does not throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
