/*
 * Shows a paged feed of posts in a RecyclerView under a pull-to-refresh layout, with a header that
 * holds an unread-notice panel and a retry bar for the user's own failed posts. Pages come from
 * the server through Retrofit and RxJava and are parsed with Gson. On the first page, placeholder
 * rows are built from Realm ThreadFabuData records, where type 1 means sending and type 0 means
 * failed, and a countdown polls their status until they are confirmed or marked failed. EventBus
 * events trigger refreshes, placeholder insertion and publish results, while taps on rows like,
 * comment, block, report, delete or copy, changing the list first and undoing it on failure. When
 * the preference flag "find_isshowadv" is 1, native ad rows are mixed in, and a load-more waits
 * for the ad callback before it fetches the next page.
 */
package com.garmetra.saybox.fragment.second;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.FindActivity.CopyContentActivity;
import com.garmetra.saybox.activity.FindActivity.FindFabuActivity;
import com.garmetra.saybox.activity.FindActivity.FindNoticeActivity;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.FindActivity.ThreadJubaoActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.EditPhoneAndPwdAddActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.adapter.FindThreadAdapter;
import com.garmetra.saybox.bean.FabuState;
import com.garmetra.saybox.bean.FindMsgNum;
import com.garmetra.saybox.bean.FindThread;
import com.garmetra.saybox.bean.PicInfoFabu;
import com.garmetra.saybox.bean.ThreadFabuData;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseMainFragment;
import com.garmetra.saybox.event.ClearFindUnread;
import com.garmetra.saybox.event.FabuSuccessEvent;
import com.garmetra.saybox.event.RefreshFabuFail;
import com.garmetra.saybox.event.RefreshFind;
import com.garmetra.saybox.event.RefreshFindAdd;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.clearFabuFail;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.service.FabuThreadService;
import com.garmetra.saybox.ui.PopUpWindow.CustomEditTextBottomPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment state is shared across the listeners and callbacks below: fta holds every row, page is
 * the 1-based page cursor, and isLoading, exitTime, advIdsList and threadTimer coordinate ads,
 * like throttling, exposure reporting and status polling. Every EventBus handler subscribes with
 * ThreadMode.MAIN, so each one runs on the main thread and can touch views directly.
 */
@Deprecated
public class SecondTabFragment extends BaseMainFragment implements NativeADUnifiedListener {

    /**
     * Compose button, bound by ButterKnife in initView. Its click handler checks for a bound phone
     * number before it opens the compose screen.
     */
    @BindView(R.id.find_fabu)
    LinearLayout findFabu;
    @BindView(R.id.find_title)
    TextView findTitle;
    /**
     * Pull-to-refresh container. Its refresh listener is the only place that resets the list and
     * starts a first-page load, and autoRefresh calls from events and from onLazyInitView all go
     * through it.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Feed list. Its layout manager is linearLayoutManager, whose positions count the header view
     * as position 0.
     */
    @BindView(R.id.rv_find)
    RecyclerView rvFind;
    /**
     * Handle returned by ButterKnife.bind in initView. onDestroyView releases it.
     */
    Unbinder unbinder;
    /**
     * Adapter for every row kind: server posts, local placeholder rows whose createdAt is
     * "发布中...", and ad rows with isThirdAdv 1. Because a header view is added, data index i sits
     * at adapter position i + 1, which is why every getViewByPosition call below passes position +
     * 1.
     */
    private FindThreadAdapter fta;
    /**
     * 1-based page number sent with getFindThread. The refresh listener and the RefreshFind
     * handler reset it to 1, and the load-more listeners increment it before fetching. onADLoaded
     * also reads it to choose between prepending and appending an ad row.
     */
    private int page = 1;
    /**
     * Avatar in the unread-notice panel of the header, filled by getFindMsg.
     */
    private SimpleDraweeView msg_avatar;
    /**
     * Text in the same panel showing the unread count followed by "条新消息".
     */
    private TextView msg_num;
    /**
     * Retry bar in the header. Besides signalling failed posts, its visibility gates placeholder
     * insertion: getFindThread prepends sending placeholders on page 1 only while this bar is
     * GONE.
     */
    private RelativeLayout rl_fail_container;
    /**
     * Unread-notice panel. getFindMsg shows it with a flip animation when the server returns data
     * and hides it otherwise. Clicking it hides it again.
     */
    private RelativeLayout rl_header;
    private LinearLayoutManager linearLayoutManager;
    private List<FindThread.DataBean.ListBean> listBean;
    /**
     * Time in milliseconds of the last accepted like or unlike tap. 0 means no tap has been
     * accepted yet, so the first tap always passes the 500 ms throttle.
     */
    private long exitTime = 0;
    /**
     * Most recent status-polling countdown started by getFindThread. onDestroyView cancels it so
     * it cannot fire after the views are released.
     */
    private CountDownTimer threadTimer;
    /**
     * "1" until the first refresh runs, then "0". The refresh listener copies it into the
     * preference "is_spalsh" before loading, and getFindThread only starts status polling and the
     * failed-post check when that preference is "1". So only the first refresh after the fragment
     * is created does this work.
     */
    private String isSplash = "1";
    /**
     * Ad ids already reported as exposed (type 1) while the tab is visible. postAdvSplash skips
     * ids already here, and onHiddenChanged empties it when the tab is hidden.
     */
    private List<String> advIdsList = new ArrayList<>();
    //信息流广点通信息
    private NativeUnifiedAD mAdManager;
    /**
     * Holds the last batch delivered to onADLoaded, replaced each time. Rows take only the first
     * ad of a batch.
     */
    private List<NativeUnifiedADData> advList = new ArrayList<>();
    //是否正在加载下一页 0 未加载 1加在中
    private int isLoading = 0;
    /**
     * Factory with an empty arguments bundle. The fragment reads no arguments.
     */
    public static SecondTabFragment newInstance() {
        Bundle args = new Bundle();
        SecondTabFragment fragment = new SecondTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout and wires everything in initView. No data is requested here, since the
     * first load starts from onLazyInitView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_second, container, false);

        initView(view);

        return view;
    }

    /**
     * 发布帖子响应事件
     *
     * @param ufva
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFind ufva) {
        // Scrolls to the top first so that the placeholder row addLocalThread prepends at index 0
        // is in view.
        rvFind.scrollToPosition(0);
        addLocalThread();
    }

    /**
     * 重新加载监听
     *
     * @param rf
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFind rf) {
        // Resetting page here makes the next load start from the first page even before the
        // refresh listener runs.
        page = 1;
        // getY is the list's vertical offset inside its parent, not its scroll offset. When it is
        // 0 the refresh starts at once. Otherwise the list is scrolled to the top and the refresh
        // is posted 100 ms later so it starts from the top position.
        if (rvFind.getY() == 0) {
            refreshLayout.autoRefresh();
        } else {
            rvFind.scrollToPosition(0);
            rvFind.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 加载监听
     *
     * @param rf
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFindAdd rf) {
        // This event only scrolls the list to the top. It loads nothing.
        rvFind.scrollToPosition(0);
    }

    /**
     * 刷新未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum run) {
        // The unread count is only requested when CommonUtils.isNetworkAvailableAdd reports a
        // network. Otherwise the event is dropped and the header keeps its last state.
        if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
            getFindMsg();
        }
    }

    /**
     * 发布帖子成功响应
     *
     * @param fse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FabuSuccessEvent fse) {
        // Counts rows that match the event. A success (type 1) that matches no row leads to the
        // server post being deleted below.
        int isHas = 0;
        // Finds the placeholder row by its local postId, or by the server id once polling has
        // set it. Ad rows have no postId.
        for (int i = 0; i < fta.getData().size(); i++) {
            // Matching uses equals on the event's postId, so a row with a null postId, such as an
            // ad row, never matches. Example: a placeholder with postId "abc" matches an event
            // with postId "abc". A later success event carrying trueThreaId 123 also matches a row
            // whose postId was already changed to "123".
            if (fse.getPostId().equals(fta.getData().get(i).getPostId())
                    || (fse.getType() == 1 && ("" + fse.getTrueThreaId()).equals(fta.getData().get(i).getPostId()))) {

                isHas++;
                // Type 1 is success. Any other type is handled as a failure.
                if (fse.getType() == 1) {
                    //发布成功
                    fta.getData().get(i).setPostId("" + fse.getTrueThreaId());
                    fta.getData().get(i).setCreatedAt("刚刚");
                    fta.notifyDataSetChanged();
                } else {
                    //发布失败
                    fta.remove(i);
                    EventBus.getDefault().post(new RefreshFabuFail());
                    rl_fail_container.setVisibility(View.VISIBLE);
                    // The matching Realm record of the current user is switched to type 0, which
                    // the retry bar's click handler queries. Only the first match is changed,
                    // inside one transaction.
                    final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                            .where(ThreadFabuData.class)
                            .equalTo("postId", fse.getPostId())
                            .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                            .findAll();
                    if (threadList != null) {
                        if (threadList.size() > 0) {
                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    threadList.get(0).setType(0);
                                }
                            });
                        }
                    }

                    //检查列表是否为空
                    if (fta.getData().size() == 0) {
                        // With the list now empty, the white empty page is used rather than the
                        // compose page, because a failed record now exists. loadMoreEnd stops
                        // further load-more requests.
                        fta.setNewData(null);
                        View fent = View.inflate(getActivity(), R.layout.empty_whitebg_page, null);
                        fta.setEmptyView(fent);
                        fta.loadMoreEnd();
                    }
                }
            }
        }

        // Reached when a success event found no row, for example when the placeholder was deleted
        // while sending. postDelThread then removes the published post from the server without any
        // list rollback.
        if (isHas == 0 && fse.getType() == 1) {
            //列表中没有对应的本地帖子,删除服务器上已发布的帖子
            postDelThread("" + fse.getTrueThreaId());
        }
    }

    /**
     * Binds views, registers for events and sets up the header, adapter and all listeners. It must
     * run before any event handler or network callback touches the views, since they all read
     * these fields.
     */
    private void initView(View view) {
        // ButterKnife fills the @BindView fields from this view. The header views below are looked
        // up by hand, because the header is inflated separately.
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // The ad manager only exists when the flag is 1, and the fragment itself is the load
        // listener, so ads arrive in onADLoaded or onNoAD.
        if (PreferencesUtils.getInt(getActivity(),"find_isshowadv",0)==1){
            //需要广告
            mAdManager = new NativeUnifiedAD(getActivity(), "1041723189223111", this);
            mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        }
        // The header is inflated once and kept for the fragment's life. The retry bar, unread
        // panel, avatar and count are read from it by id.
        View header = View.inflate(getActivity(), R.layout.item_find_header, null);
        rl_fail_container = header.findViewById(R.id.rl_fail_container);
        rl_header = header.findViewById(R.id.rl_header);
        msg_avatar = header.findViewById(R.id.msg_avatar);
        msg_num = header.findViewById(R.id.msg_num);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFind.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data. setHeaderAndEmpty(true) keeps the header visible while
        // an empty view is shown, so the retry bar and unread panel stay reachable on an empty
        // feed.
        fta = new FindThreadAdapter(R.layout.item_find, null);
        fta.addHeaderView(header);
        fta.setHeaderAndEmpty(true);
        rvFind.setAdapter(fta);
        // disableLoadMoreIfNotFullPage stops load-more on a first page that does not fill the
        // screen. setPreLoadNumber(5) asks for the next page when five rows remain below.
        fta.openLoadAnimation(1);
        fta.disableLoadMoreIfNotFullPage(rvFind);
        fta.setPreLoadNumber(5);
        // Checks run in a fixed order: third-party ad rows, rows with an ad object, opening-ad
        // video posts (postType "8" or "9"), placeholders, then ordinary posts. Ad rows come first
        // because onADLoaded builds them without postType or createdAt, so the string checks below
        // must not see them.
        fta.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position here is a data index, so getItem returns the row directly. View lookups
                // elsewhere add 1 for the header.
                FindThread.DataBean.ListBean itemClick = (FindThread.DataBean.ListBean) adapter.getItem(position);
                if (itemClick != null) {
                    if (itemClick.getIsThirdAdv() == 1) {
                        //信息流接入第三方广告
                        return;
                    } else if (itemClick.getAdv() != null) {
                        //视频播放广告
                        return;
                    } else if (itemClick.getPostType().equals("8") || itemClick.getPostType().equals("9")) {
                        //开屏广告视频帖
                        if (itemClick.getStartingUpAdv() == null) {
                            return;
                        }
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        // The click is reported with type 2 before navigation. postAdvSplash never
                        // dedupes type 2, so every tap is sent.
                        postAdvSplash(2, "" + itemClick.getStartingUpAdv().getAdvId());
                        // advType 1 opens advObject as a web URL. advType 2 opens a user home page
                        // with advObject as the user id, but only when a user_id is stored. Any
                        // other advType only reports the click.
                        if (itemClick.getStartingUpAdv().getAdvType() == 1) {//网页
                            startActivity(new Intent(getActivity(), CommonWebActivity.class)
                                    .putExtra("url", itemClick.getStartingUpAdv().getAdvObject()));
                        } else if (itemClick.getStartingUpAdv().getAdvType() == 2) {//用户

                            if (!PreferencesUtils.getString(getActivity(), "user_id", "").equals("")) {

                            	startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
                                        .putExtra("userId", itemClick.getStartingUpAdv().getAdvObject()));
                            }
                        }
                        return;
                    } else if (itemClick.getCreatedAt().equals("发布中...")) {
                        return;
                    } else {
                        //跳转帖子详情
                        startActivity(new Intent(getActivity(), FindetailActivity.class)
                                .putExtra("threadId", itemClick.getPostId()));
                    }
                }
            }
        });
        // Dispatches on the id of the tapped child view. Ad rows return before any id check, so
        // their children trigger nothing here.
        fta.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final FindThread.DataBean.ListBean itemClick = (FindThread.DataBean.ListBean) adapter.getItem(position);
                if (itemClick != null) {

                    if (itemClick.getIsThirdAdv() == 1) {
                        //信息流接入第三方广点通广告
                        return;
                    } else if (itemClick.getAdv() != null) {
                        //视频播放广告
                        return;
                    } else if (view.getId() == R.id.ll_userinfo) {
                        // The author area of opening-ad posts ("8" or "9") is inert. Other rows
                        // open the author's home page with the extra type "7".
                        if (itemClick.getPostType().equals("8")
                                || itemClick.getPostType().equals("9")) {
                            return;
                        }
                        startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
                                .putExtra("userId", itemClick.getUserId())
                                .putExtra("type", "7")
                        );
                    } else if (view.getId() == R.id.find_thumb) {
                        //点赞动画
                        if (itemClick.getCreatedAt().equals("发布中...")) {
                            return;
                        }


                        // Throttle for likes. The first tap passes, and later taps need more than
                        // 500 ms since the last accepted one. Example: accepted at t=1000, a tap
                        // at 1300 gives 300, which is not more than 500, so it is refused with a
                        // toast. A tap at 1600 gives 600 and is accepted.
                        if (exitTime == 0) {
                            // The three views are looked up at position + 1 because of the header.
                            // The count label and icon are changed here, before the server
                            // answers.
                            final RelativeLayout find_thumb_container = (RelativeLayout) adapter.getViewByPosition(rvFind,
                                    position+1, R.id.find_thumb_container);
                            final ImageView find_thumb = (ImageView) adapter.getViewByPosition(rvFind,
                                    position+1, R.id.find_thumb_img);
                            final TextView thumb_num = (TextView) adapter.getViewByPosition(rvFind,
                                    position+1, R.id.thumb_num);

                            // alreadyLike "0" means not yet liked, so this tap likes. Any other
                            // value unlikes.
                            if (itemClick.getAlreadyLike().equals("0")) {
                                find_thumb.setImageResource(R.mipmap.btn_like);
                                YoYo.with(Techniques.Pulse).duration(500).repeat(1).playOn(find_thumb_container);
                                // The label shows the word "赞" instead of 0. So "赞" becomes "1",
                                // and a number n becomes n + 1, for example "12" becomes "13".
                                if (thumb_num.getText().toString().equals("赞")) {
                                    thumb_num.setText("1");
                                } else {
                                    int thumb = Integer.parseInt(thumb_num.getText().toString()) + 1;
                                    thumb_num.setText(thumb + "");
                                }
                                // The icon and count change before the request is sent.
                                // postFindThumb puts them back on a non-2000, non-4000 code, on an
                                // unreadable body or on a network error. alreadyLike is set when
                                // the request is sent and is put back in the same cases.
                                postFindThumb(itemClick, find_thumb, thumb_num);
                            } else {
                                // Unlike mirrors the like step: "1" becomes "赞" and any other
                                // number n becomes n − 1, for example "13" becomes "12".
                                find_thumb.setImageResource(R.mipmap.btn_unlike);
                                if (thumb_num.getText().toString().equals("1")) {
                                    thumb_num.setText("赞");
                                } else {
                                    int thumb = Integer.parseInt(thumb_num.getText().toString()) - 1;
                                    thumb_num.setText("" + thumb);
                                }
                                postFindDelThumb(itemClick, find_thumb, thumb_num);
                            }
                            // The timestamp is taken after the request is sent, so the 500 ms
                            // window starts from this accepted tap.
                            exitTime = System.currentTimeMillis();
                        } else {
                            // Same like and unlike steps as above, used for every tap after the
                            // first accepted one.
                            if (System.currentTimeMillis() - exitTime > 500) {
                                final RelativeLayout find_thumb_container = (RelativeLayout) adapter.getViewByPosition(rvFind,
                                        position+1, R.id.find_thumb_container);
                                final ImageView find_thumb = (ImageView) adapter.getViewByPosition(rvFind,
                                        position+1, R.id.find_thumb_img);
                                final TextView thumb_num = (TextView) adapter.getViewByPosition(rvFind,
                                        position+1, R.id.thumb_num);

                                if (itemClick.getAlreadyLike().equals("0")) {
                                    find_thumb.setImageResource(R.mipmap.btn_like);
                                    YoYo.with(Techniques.Pulse).duration(500).repeat(1).playOn(find_thumb_container);
                                    if (thumb_num.getText().toString().equals("赞")) {
                                        thumb_num.setText("1");
                                    } else {
                                        int thumb = Integer.parseInt(thumb_num.getText().toString()) + 1;
                                        thumb_num.setText(thumb + "");
                                    }
                                    postFindThumb(itemClick, find_thumb, thumb_num);
                                } else {
                                    find_thumb.setImageResource(R.mipmap.btn_unlike);
                                    if (thumb_num.getText().toString().equals("1")) {
                                        thumb_num.setText("赞");
                                    } else if (!thumb_num.getText().toString().equals("赞")) {
                                        int thumb = Integer.parseInt(thumb_num.getText().toString()) - 1;
                                        thumb_num.setText("" + thumb);
                                    }
                                    postFindDelThumb(itemClick, find_thumb, thumb_num);
                                }
                                exitTime = System.currentTimeMillis();
                            } else {
                                // A tap inside the window changes nothing and sends nothing. It
                                // only shows this toast.
                                showToastMsg("服务器需要喘口气,等会再试试");
                            }
                        }
                    } else if (view.getId() == R.id.find_comment) {
                        //评论
                        if (itemClick.getCreatedAt().equals("发布中...")) {
                            return;
                        }
                        TextView comment_num = (TextView) adapter.getViewByPosition(rvFind,
                                position+1, R.id.comment_num);
                        if (!comment_num.getText().toString().equals("评论")) {
                            //弹出评论列表
                            startActivity(new Intent(getActivity(), FindetailActivity.class)
                                    .putExtra("threadId", itemClick.getPostId())
                                    .putExtra("isShowReply", "1"));
                        } else {
                            // The reply prefix names the author by remark name when it is
                            // non-empty, else by nickname. Example: remark "" and nickname "A"
                            // give "回复A:". With no short user the prefix stays empty.
                            String replyText = "";
                            if (itemClick.getShortUser() != null) {
                                if (!itemClick.getShortUser().getRemarkName().equals("")) {
                                    replyText = "回复" + itemClick.getShortUser().getRemarkName() + ":";
                                } else {
                                    replyText = "回复" + itemClick.getShortUser().getNickname() + ":";
                                }
                            }
                            //弹出评论
                            new XPopup.Builder(getContext())
                                    .autoOpenSoftInput(true)
                                    .asCustom(new CustomEditTextBottomPopup(getActivity(),
                                            itemClick.getPostId(), "0", replyText, comment_num))
                                    .show();
                        }
                    } else if (view.getId() == R.id.find_more) {
                        // Placeholder rows get only a delete sheet, with confirmation. For other
                        // rows the menu depends on ownership below.
                        if (itemClick.getCreatedAt().equals("发布中...")) {
                            //删除
                            final SheetDialog builder = new SheetDialog(getActivity(), "取消")
                                    .builder();
                            builder.setTitle("");
                            builder.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The confirm dialog's callbacks do nothing except log
                                            // on dismiss. Only onConfirm acts.
                                            new XPopup.Builder(getActivity())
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
                                                    .asConfirm("确认删除该帖子吗?", "删除后不可恢复哦", "取消", "确定",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    //删除帖子
                                                                    FindThread.DataBean.ListBean item = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                                                    // The row disappears before any check or request, so
                                                                    // the list updates immediately.
                                                                    adapter.remove(position);
                                                                    if (item != null) {
                                                                        //查询数据库是否存本地
                                                                        final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                                                                                .where(ThreadFabuData.class)
                                                                                .equalTo("postId", item.getPostId())
                                                                                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                                                .findAll();
                                                                        if (threadList != null) {
                                                                            if (threadList.size() > 0) {
                                                                                //删除本地帖子
                                                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                                    @Override
                                                                                    public void execute(@NonNull Realm realm) {
                                                                                        threadList.deleteAllFromRealm();
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                postDelThread(itemClick.getPostId(), position, adapter, item);
                                                                            }
                                                                        } else {
                                                                            postDelThread(itemClick.getPostId(), position, adapter, item);
                                                                        }
                                                                    }
                                                                }
                                                            }, null, false)
                                                    .show();
                                        }
                                    })
                                    .show();
                            // Returning here keeps a placeholder out of the ownership branches
                            // below.
                            return;
                        }

                        // Posts by other users offer block and report. The user's own posts offer
                        // delete. Ownership compares the row's userId with the stored "user_id".
                        if (!itemClick.getUserId().equals(PreferencesUtils.getString(getActivity(), "user_id", ""))) {
                            //屏蔽或举报
                            final SheetDialog builder = new SheetDialog(getActivity(), "取消")
                                    .builder();
                            builder.setTitle("");
                            builder.addSheetItem("屏蔽此动态", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Blocking removes the row first. postAvoidThread puts
                                            // the same object back at this index if the server
                                            // refuses or the call fails.
                                            FindThread.DataBean.ListBean item = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                            adapter.remove(position);
                                            postAvoidThread(itemClick.getPostId(), position, adapter, item);
                                        }
                                    }).addSheetItem("举报", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //跳转举报页
                                            startActivity(new Intent(getActivity(), ThreadJubaoActivity.class)
                                                    .putExtra("threadId", itemClick.getPostId()));

                                        }
                                    }).show();
                        } else {
                            //删除
                            final SheetDialog builder = new SheetDialog(getActivity(), "取消")
                                    .builder();
                            builder.setTitle("");
                            builder.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            new XPopup.Builder(getActivity())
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
                                                    .asConfirm("确认删除该帖子吗?", "删除后不可恢复哦", "取消", "确定",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    //删除帖子
                                                                    FindThread.DataBean.ListBean item = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                                                    adapter.remove(position);
                                                                    // Own published posts are always deleted on the
                                                                    // server. No Realm check is made on this path.
                                                                    postDelThread(itemClick.getPostId(), position, adapter, item);
                                                                }
                                                            }, null, false)
                                                    .show();
                                        }
                                    })
                                    .show();
                        }
                    } else if (view.getId() == R.id.find_adver) {
                        //屏蔽帖子
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        final SheetDialog builder = new SheetDialog(getActivity(), "取消")
                                .builder();
                        builder.setTitle("");
                        builder.addSheetItem("屏蔽此广告", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        FindThread.DataBean.ListBean item = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                        adapter.remove(position);
                                        postAvoidThread(itemClick.getPostId(), position, adapter, item);
                                    }
                                }).addSheetItem("举报", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //跳转举报页
                                        startActivity(new Intent(getActivity(), ThreadJubaoActivity.class)
                                                .putExtra("threadId", itemClick.getPostId()));
                                    }
                                }).show();
                    }
                }
            }
        });
        // A long press opens a copy menu for rows with text. Returning true marks the press as
        // handled even when no menu appears.
        fta.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final FindThread.DataBean.ListBean itemLong = (FindThread.DataBean.ListBean) adapter.getItem(position);
                // Empty or missing content (ad rows) gets no menu.
                if (itemLong.getContent() != null && !itemLong.getContent().equals("")) {
                    // The text view is looked up at position + 1 for the header and tinted grey
                    // while the menu is open. Every exit path below sets it back to white.
                    final ExpandableTextView find_context = (ExpandableTextView) adapter.getViewByPosition(rvFind,
                            position+1, R.id.find_context);
                    if (find_context!=null){
                        find_context.setBackgroundColor(Color.parseColor("#E7E7E7"));
                    }

                    // A "[" and a "]" after it in the content add a "copy share url" choice.
                    if (itemLong.getContent().contains("[")
                            && itemLong.getContent().indexOf("]", itemLong.getContent().indexOf("[")) != -1) {
                        //复制分享url
                        new XPopup.Builder(getActivity())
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
                                .asCenterList(null,
                                        new String[]{"复制分享url", "复制内容", "自由复制"},
                                        new int[]{},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Index 0 is the extra "copy share url" choice,
                                                // index 1 copies the whole text and any other index
                                                // opens the free-copy screen.
                                                if (position == 0) {
                                                    // Takes the text between the first "[" and the first
                                                    // "]" after it: "ab[cd]ef" gives "cd".
                                                    String shareContent = itemLong.getContent().substring(
                                                            itemLong.getContent().indexOf("[") + 1,
                                                            itemLong.getContent().indexOf("]", itemLong.getContent().indexOf("["))
                                                    );
                                                    // The text goes to the system clipboard through
                                                    // ClipboardManager.setText, replacing what was
                                                    // there.
                                                    ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cbm.setText(shareContent);
                                                    showToastMsg("复制分享url成功!");
                                                } else if (position == 1) {
                                                    //直接复制内容
                                                    ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cbm.setText(itemLong.getContent());
                                                    showToastMsg("复制内容成功!");
                                                } else {
                                                    // Free copy hands the full text to
                                                    // CopyContentActivity under "copyContent", where the
                                                    // user selects part of it.
                                                    startActivity(new Intent(getActivity(), CopyContentActivity.class)
                                                            .putExtra("copyContent", itemLong.getContent()));
                                                }
                                                if (find_context != null) {
                                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                                }
                                            }
                                        })
                                .show();
                    } else {
                        //复制全部内容
                        new XPopup.Builder(getActivity())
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
                                .asCenterList(null,
                                        new String[]{"复制内容", "自由复制"},
                                        new int[]{},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Without a bracket pair the list has two entries,
                                                // so the indices shift: 0 copies the whole text and
                                                // anything else opens free copy.
                                                if (position == 0) {
                                                    //直接复制内容
                                                    ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cbm.setText(itemLong.getContent());
                                                    showToastMsg("复制内容成功!");
                                                } else {
                                                    startActivity(new Intent(getActivity(), CopyContentActivity.class)
                                                            .putExtra("copyContent", itemLong.getContent()));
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
        // Resends every failed post. Placeholders are re-added first, then the failed records are
        // marked as sending and each one is started again in FabuThreadService.
        rl_fail_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A detached fragment has no activity to start services from, so the click is
                // ignored.
                if (getActivity()==null||getActivity().isDestroyed()){
                    return;
                }
                // The bar is hidden before placeholders are added. addLocalAllThread builds a
                // placeholder for every record of the user, whatever its type, and prepends them.
                EventBus.getDefault().post(new clearFabuFail());
                rl_fail_container.setVisibility(View.GONE);
                //要开始重新发送同一发帖接口
                addLocalAllThread();
                final List<ThreadFabuData> threadList = new ArrayList<>(Realm.getDefaultInstance()
                        .where(ThreadFabuData.class)
                        .equalTo("type", 0)
                        .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                        .findAll());
                // Failed records (type 0) become sending (type 1), so status polling and the timer
                // treat them as in progress. threadList is a copy, as the live results would drop
                // them once they leave type 0.
                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        for (int i = 0; i < threadList.size(); i++) {
                            threadList.get(i).setType(1);
                        }
                    }
                });
                // One service start per failed record, with the same content, mode and link data
                // the record holds. fabuId carries the local postId that placeholders and status
                // polling match on.
                for (int i = 0; i < threadList.size(); i++) {
                    List<PicInfoFabu> basePhotos = new ArrayList<>();
                    // Attachments are stored as parallel strings: paths joined by "&&&", widths,
                    // heights and types joined by "&". Example: paths "x&&&y", widths "100&200",
                    // heights "50&80" give two entries, (x, 100×50) and (y, 200×80).
                    if (!threadList.get(i).getPostAttach().equals("")) {
                        //需要加载图片
                        String[] allPath = threadList.get(i).getPostAttach().split("&&&");
                        String[] allW = threadList.get(i).getPostAttachWidth().split("&");
                        String[] allH = threadList.get(i).getPostAttachHeight().split("&");
                        String[] allT = threadList.get(i).getPostAttachType().split("&");
                        for (int i1 = 0; i1 < allPath.length; i1++) {
                            PicInfoFabu pif = new PicInfoFabu();
                            pif.setPath(allPath[i1]);
                            pif.setType(allT[i1]);
                            // Each width and height must parse as an int, and each "&" list must
                            // have at least as many entries as there are paths. Otherwise the loop
                            // throws.
                            pif.setWidth(Integer.parseInt(allW[i1]));
                            pif.setHeight(Integer.parseInt(allH[i1]));
                            basePhotos.add(pif);
                        }
                    }
                    Intent startIntent = new Intent(getActivity(), FabuThreadService.class)
                            .putExtra("basePhotos", (Serializable) basePhotos)
                            .putExtra("mode", threadList.get(i).getMode())
                            .putExtra("linkcontent", threadList.get(i).getLinkcontent())
                            .putExtra("isHasLink", threadList.get(i).isHasLink())
                            .putExtra("txtContent", threadList.get(i).getContent())
                            .putExtra("fabuId", threadList.get(i).getPostId());
                    // From Android O on, a background app must use startForegroundService, and the
                    // service then has to call startForeground soon after. Older versions use
                    // startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getActivity().startForegroundService(startIntent);
                    } else {
                        getActivity().startService(startIntent);
                    }


                }


            }
        });
        // Compose entry point. Without a stored "user_phone", a confirm dialog offers to open the
        // phone-binding screen. Otherwise the compose screen opens.
        findFabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                if (PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
                    // The dialog is attached to the activity AppManager reports as current, not to
                    // this fragment's activity.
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

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消", "去绑定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            startActivity(new Intent(getActivity(), EditPhoneAndPwdAddActivity.class));
                                        }
                                    }, null, false)
                            .show();
                } else {
                    startActivity(new Intent(getActivity(), FindFabuActivity.class));
                }
            }
        });

        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);

        // The order matters: reset page, record the first-refresh flag, clear the rows, request an
        // ad, load page 1, fetch the unread count, then clear isSplash so later refreshes write
        // "0".
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    if (isSplash.equals("1")) {
                        // The flag is stored under the key "is_spalsh", spelled this way.
                        // getFindThread reads the same key.
                        PreferencesUtils.putString(getActivity(), "is_spalsh", "1");
                    } else {
                        PreferencesUtils.putString(getActivity(), "is_spalsh", "0");
                    }
                }
                // Old rows are dropped before reloading.
                if (fta != null && fta.getData() != null && fta.getData().size() > 0) {
                    // Rows are cleared first because getFindThread appends page 1 with addData.
                    // Without this, a refresh would add the first page again below the old rows.
                    fta.setNewData(null);
                }
                // On a refresh the ad request runs alongside the page request. Because page is 1,
                // onADLoaded prepends the ad at index 0 whenever it arrives.
                if (PreferencesUtils.getInt(getActivity(),"find_isshowadv",0)==1){
                    //需要显示广告
                    mAdManager.loadData(1);
                }
                // isLoad true finishes the refresh animation and allows placeholder insertion on
                // page 1. isLoadAdv 0 leaves isLoading unchanged.
                getFindThread(true,0);
                if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
                    getFindMsg();
                }
                isSplash = "0";
            }
        });
        // When scrolling stops, every opening-ad post that is completely visible is reported as
        // exposed, or queued in preferences when offline.
        rvFind.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Layout positions include the header at 0, so a position p is data index
                        // p − 1. firstItem is shifted down by one, while lastItem is kept as an
                        // exclusive bound. Example: completely visible positions 3 to 6 give data
                        // indices 2 to 5, and the loop runs i = 2, 3, 4, 5.
                        int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();//第一个可见位置，
                        int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();//最后一个可见位置，
                        //需要加载第firstItem,lastItem-1
                        StringBuilder advIds = new StringBuilder();
                        // Position 0 is the header, so it is kept as data index 0 rather than
                        // shifted. When nothing is completely visible, both values are −1,
                        // firstItem is clamped to 0 below, and the loop does not run.
                        if (firstItem != 0) {
                            firstItem = firstItem - 1;
                        }
                        if (firstItem < 0) {
                            firstItem = 0;
                        }
                        for (int i = firstItem; i < lastItem; i++) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                break;
                            }
                            //网络判断
                            if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
                                //发送给服务器
                                if (fta != null && fta.getData() != null && i < fta.getData().size()
                                        && fta.getData().get(i) != null
                                        && fta.getData().get(i).getStartingUpAdv() != null) {

                                    postAdvSplash(1, "" + fta.getData().get(i)
                                            .getStartingUpAdv().getAdvId());
                                }
                            } else {
                                if (fta != null && fta.getData() != null
                                        && i < fta.getData().size()
                                        && fta.getData().get(i) != null
                                        && fta.getData().get(i).getStartingUpAdv() != null) {
                                    //只对开屏视频处理
                                    advIds.append(fta.getData().get(i).getStartingUpAdv().getAdvId()).append(",");
                                }
                            }
                        }
                        // Offline ids are appended to the comma-separated preference
                        // "nonet_advids" after dropping the trailing comma. Example: stored "5,7"
                        // and collected "9,11," give "5,7,9,11".
                        if (getActivity() != null && !getActivity().isDestroyed() && !advIds.toString().equals("")) {
                            //需要存本地的广告加载事件
                            String ids = PreferencesUtils.getString(getActivity(), "nonet_advids", "");
                            if (ids.equals("")) {
                                ids = advIds.toString().substring(0, advIds.toString().length() - 1);
                            } else {
                                ids = ids + "," + advIds.toString().substring(0, advIds.toString().length() - 1);
                            }
                            PreferencesUtils.putString(getActivity(), "nonet_advids", ids);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * The first load uses autoRefresh, so it runs through the refresh listener set in initView,
     * the same path as a manual pull.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        refreshLayout.autoRefresh();
    }

    /**
     * Loads the current page and fills the list. isLoad true finishes the refresh animation and
     * lets page 1 receive local placeholders. isLoadAdv 1 marks a fetch started from an ad
     * callback and clears isLoading. Load-more listeners set from an isLoad true response fetch
     * with isLoad false, and those set from an isLoad false response fetch with isLoad true.
     */
    private void getFindThread(final boolean isLoad, final int isLoadAdv) {
        if (isLoadAdv==1){
            isLoading = 0;
        }
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFindThread(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // The refresh animation is finished before parsing, so it also stops when
                        // the body cannot be parsed.
                        if (isLoad) {
                            if (refreshLayout!=null){
                                refreshLayout.finishRefresh();
                            }
                        }
                        try {
                            String response = new String(value.bytes());

                            JSONObject json = new JSONObject(response);
                            // The code field decides the outcome: "2000" is data, "4000" opens the
                            // sign-out dialog and any other code shows the server message as a
                            // toast.
                            String progressCode = json.get("code").toString();
                            if ("2000".equals(progressCode)) {
                                FindThread ft = new Gson().fromJson(response, FindThread.class);
                                if (ft.getData() != null) {
                                    if (ft.getData().getList().size() > 0) {
                                        if (isLoad) {
                                            // When page has reached the total page count, the rows
                                            // are added and load-more is closed. Example: with
                                            // totalPage 3, page 3 ends the list, while page 2 adds
                                            // rows and waits for another load-more.
                                            if (page >= ft.getData().getTotalPage()) {
                                                //没有更多数据
                                                fta.addData(ft.getData().getList());
                                                fta.loadMoreEnd();
                                            } else {
                                                //还有更多数据没有加载
                                                fta.addData(ft.getData().getList());
                                                fta.loadMoreComplete();
                                                // The load-more listener is set again with each
                                                // response. It increments page first. With ads
                                                // enabled it only requests an ad and sets isLoading,
                                                // and the page is then fetched from onADLoaded or
                                                // onNoAD.
                                                fta.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        if (PreferencesUtils.getInt(getActivity(),"find_isshowadv",0)==1){
                                                            //需要广告
                                                            isLoading = 1;
                                                            mAdManager.loadData(1);
                                                        }else {
                                                            getFindThread(false,0);
                                                        }
                                                    }
                                                }, rvFind);
                                            }
                                            // Placeholders are added only on the first page and
                                            // only while the retry bar is hidden, so they appear
                                            // once per refresh.
                                            if (page == 1 && rl_fail_container.getVisibility() == View.GONE) {
                                                //查询发布中的本地帖子,插入列表顶部
                                                final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                                                        .where(ThreadFabuData.class)
                                                        .equalTo("type", 1)
                                                        .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                        .findAll();
                                                final List<FindThread.DataBean.ListBean> localData = new ArrayList<>();
                                                StringBuilder threadIds = new StringBuilder();
                                                for (int i = 0; i < threadList.size(); i++) {
                                                    FindThread.DataBean.ListBean lb = new FindThread.DataBean.ListBean();

                                                    lb.setUserId(threadList.get(i).getUserId());
                                                    lb.setAlreadyLike("0");
                                                    lb.setCommentCount("0");
                                                    lb.setContent(threadList.get(i).getContent());
                                                    lb.setCreatedAt("");
                                                    lb.setLikeCount("0");
                                                    lb.setOpenType("2");
                                                    lb.setPostType("1");
                                                    // createdAt is overwritten here with "发布中...", the
                                                    // value every tap handler checks to recognise a
                                                    // placeholder.
                                                    lb.setCreatedAt("发布中...");
                                                    if (threadList.get(i).getPostAttach().equals("")) {
                                                        lb.setPostAttach(null);
                                                    } else {
                                                        String[] allPath = threadList.get(i).getPostAttach().split("&&&");
                                                        String[] allW = threadList.get(i).getPostAttachWidth().split("&");
                                                        String[] allH = threadList.get(i).getPostAttachHeight().split("&");
                                                        List<FindThread.DataBean.ListBean.PostAttachBean> attachList = new ArrayList<>();
                                                        for (int j = 0; j < allPath.length; j++) {
                                                            FindThread.DataBean.ListBean.PostAttachBean pab = new FindThread.DataBean.ListBean.PostAttachBean();
                                                            pab.setWidth(Integer.parseInt(allW[j]));
                                                            pab.setHeight(Integer.parseInt(allH[j]));
                                                            pab.setAttachType("1");
                                                            pab.setAttachPath(allPath[j]);
                                                            pab.setThumbAttachPath(allPath[j]);
                                                            attachList.add(pab);
                                                        }
                                                        lb.setPostAttach(attachList);
                                                    }
                                                    FindThread.DataBean.ListBean.ShortUserBean sub = new FindThread.DataBean.ListBean.ShortUserBean();
                                                    sub.setAvatar(PreferencesUtils.getString(getActivity(), "user_avatar", ""));
                                                    sub.setNickname(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                                    sub.setUsername(PreferencesUtils.getString(getActivity(), "user_name", ""));
                                                    sub.setRemarkExtra("");
                                                    sub.setRemarkName(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                                    sub.setRemarkSource("");
                                                    sub.setUserId(PreferencesUtils.getString(getActivity(), "user_id", ""));
                                                    lb.setShortUser(sub);
                                                    lb.setPostId(threadList.get(i).getPostId());
                                                    localData.add(lb);
                                                    // The joined ids are only tested for emptiness
                                                    // below. Polling queries Realm again on each tick.
                                                    threadIds.append(threadList.get(i).getPostId()).append("&");
                                                }
                                                // addData(0, list) prepends the placeholders above
                                                // the server rows, keeping the record order.
                                                fta.addData(0, localData);

                                                //隔三秒查询自己有没有进行中的帖子
                                                if (PreferencesUtils.getString(getActivity(), "is_spalsh", "0").equals("1")) {
                                                    if (!threadIds.toString().equals("")) {
                                                        // An 18-second countdown with a 3-second interval.
                                                        // onTick runs at start and then about every 3 s, so
                                                        // getFabuState is called about six times before
                                                        // onFinish.
                                                        threadTimer = new CountDownTimer(18 * 1000, 3 * 1000) {
                                                            @Override
                                                            public void onTick(long millisUntilFinished) {
                                                                //查询状态
                                                                getFabuState();
                                                            }

                                                            // Any record still sending when time runs out is
                                                            // treated as failed.
                                                            @Override
                                                            public void onFinish() {
                                                                //发布状态改为失败，剔除列表
                                                                final List<ThreadFabuData> threadList = new ArrayList<>(Realm.getDefaultInstance()
                                                                        .where(ThreadFabuData.class)
                                                                        .equalTo("type", 1)
                                                                        .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                                        .findAll());
                                                                // Records are switched to type 0 so the retry bar's
                                                                // click handler, which queries type 0, can send them
                                                                // again. threadList is a copy, so it still holds them.
                                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                    @Override
                                                                    public void execute(@NonNull Realm realm) {
                                                                        for (int i = 0; i < threadList.size(); i++) {
                                                                            threadList.get(i).setType(0);
                                                                        }
                                                                    }
                                                                });
                                                                // The ids are read from the records just updated in the
                                                                // transaction above.
                                                                List<String> dbList = new ArrayList<>();
                                                                for (int k = 0; k < threadList.size(); k++) {
                                                                    dbList.add(threadList.get(k).getPostId());
                                                                }
                                                                for (int i = fta.getData().size() - 1; i >= 0; i--) {
                                                                    // Scans from the end so a removal does not shift
                                                                    // rows not yet checked. Every row whose postId is
                                                                    // one of the failed records is removed.
                                                                    if (dbList.contains(fta.getData().get(i).getPostId())) {
                                                                        fta.remove(i);
                                                                    }
                                                                }

                                                                // Posting RefreshFabuFail and showing the bar makes
                                                                // the failure visible, and the bar's handler can
                                                                // resend these records.
                                                                EventBus.getDefault().post(new RefreshFabuFail());
                                                                rl_fail_container.setVisibility(View.VISIBLE);
                                                            }
                                                        };
                                                        threadTimer.start();
                                                    }
                                                    //查询状态为失败时刻,
                                                    RealmResults<ThreadFabuData> threadList12 = Realm.getDefaultInstance()
                                                            .where(ThreadFabuData.class)
                                                            .equalTo("type", 0)
                                                            .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                            .findAll();
                                                    if (threadList12 != null) {
                                                        if (threadList12.size() > 0) {
                                                            EventBus.getDefault().post(new RefreshFabuFail());
                                                            rl_fail_container.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }

                                            }

                                        } else {
                                            // Same pagination with the test reversed: while page
                                            // is below totalPage there is more to load, otherwise
                                            // load-more is closed.
                                            if (page < ft.getData().getTotalPage()) {
                                                //还有更多数据没有加载
                                                fta.addData(ft.getData().getList());
                                                fta.loadMoreComplete();
                                                fta.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        if (PreferencesUtils.getInt(getActivity(),"find_isshowadv",0)==1){
                                                            //需要广告
                                                            isLoading = 1;
                                                            mAdManager.loadData(1);
                                                        }else {
                                                            getFindThread(true,0);
                                                        }
                                                    }
                                                }, rvFind);
                                            } else {
                                                //没有更多数据
                                                fta.addData(ft.getData().getList());
                                                fta.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        //没有数据
                                        final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                                                .where(ThreadFabuData.class)
                                                .equalTo("type", 0)
                                                .equalTo("userId", PreferencesUtils.getString(getActivity(), "user_id", ""))
                                                .findAll();
                                        // setNewData(null) clears all rows, including any ad row
                                        // already prepended, before the empty view is set.
                                        fta.setNewData(null);
                                        if (threadList.size() == 0) {
                                            View fent = View.inflate(getActivity(), R.layout.empty_find_page, null);
                                            ImageView fabu_thread = fent.findViewById(R.id.fabu_thread);
                                            // The compose button on the empty page applies the
                                            // same phone-binding check as the header's compose
                                            // button.
                                            fabu_thread.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if (getActivity()==null||getActivity().isDestroyed()){
                                                        return;
                                                    }

                                                    if (PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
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

                                                                    }

                                                                    @Override
                                                                    public boolean onBackPressed() {
                                                                        return false;
                                                                    }
                                                                })
                                                                .asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消", "去绑定",
                                                                        new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                startActivity(new Intent(getActivity(), EditPhoneAndPwdAddActivity.class));
                                                                            }
                                                                        }, null, false)
                                                                .show();
                                                    } else {
                                                        startActivity(new Intent(getActivity(), FindFabuActivity.class));
                                                    }
                                                }
                                            });
                                            fta.setEmptyView(fent);
                                            fta.loadMoreEnd();
                                        } else {
                                            View fent = View.inflate(getActivity(), R.layout.empty_whitebg_page, null);
                                            fta.setEmptyView(fent);
                                            fta.loadMoreEnd();
                                        }

                                        // Placeholders are added to the empty list the same way as
                                        // on a full page, and they become its only rows.
                                        if (page == 1 && rl_fail_container.getVisibility() == View.GONE) {
                                            //查询发布中的本地帖子,插入列表顶部
                                            final RealmResults<ThreadFabuData> threadList2 = Realm.getDefaultInstance()
                                                    .where(ThreadFabuData.class)
                                                    .equalTo("type", 1)
                                                    .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                    .findAll();
                                            final List<FindThread.DataBean.ListBean> localData = new ArrayList<>();
                                            StringBuilder threadIds = new StringBuilder();
                                            for (int i = 0; i < threadList2.size(); i++) {
                                                FindThread.DataBean.ListBean lb = new FindThread.DataBean.ListBean();

                                                lb.setUserId(threadList2.get(i).getUserId());
                                                lb.setAlreadyLike("0");
                                                lb.setCommentCount("0");
                                                lb.setContent(threadList2.get(i).getContent());
                                                lb.setCreatedAt("");
                                                lb.setLikeCount("0");
                                                lb.setOpenType("2");
                                                lb.setPostType("1");
                                                lb.setCreatedAt("发布中...");
                                                if (threadList2.get(i).getPostAttach().equals("")) {
                                                    lb.setPostAttach(null);
                                                } else {
                                                    String[] allPath = threadList2.get(i).getPostAttach().split("&&&");
                                                    String[] allW = threadList2.get(i).getPostAttachWidth().split("&");
                                                    String[] allH = threadList2.get(i).getPostAttachHeight().split("&");
                                                    List<FindThread.DataBean.ListBean.PostAttachBean> attachList = new ArrayList<>();
                                                    for (int j = 0; j < allPath.length; j++) {
                                                        FindThread.DataBean.ListBean.PostAttachBean pab = new FindThread.DataBean.ListBean.PostAttachBean();
                                                        pab.setWidth(Integer.parseInt(allW[j]));
                                                        pab.setHeight(Integer.parseInt(allH[j]));
                                                        pab.setAttachType("1");
                                                        pab.setAttachPath(allPath[j]);
                                                        pab.setThumbAttachPath(allPath[j]);
                                                        attachList.add(pab);
                                                    }
                                                    lb.setPostAttach(attachList);
                                                }
                                                FindThread.DataBean.ListBean.ShortUserBean sub = new FindThread.DataBean.ListBean.ShortUserBean();
                                                sub.setAvatar(PreferencesUtils.getString(getActivity(), "user_avatar", ""));
                                                sub.setNickname(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                                sub.setUsername(PreferencesUtils.getString(getActivity(), "user_name", ""));
                                                sub.setRemarkExtra("");
                                                sub.setRemarkName(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                                sub.setRemarkSource("");
                                                sub.setUserId(PreferencesUtils.getString(getActivity(), "user_id", ""));
                                                lb.setShortUser(sub);
                                                lb.setPostId(threadList2.get(i).getPostId());
                                                localData.add(lb);
                                                threadIds.append(threadList2.get(i).getPostId()).append("&");
                                            }
                                            fta.addData(0, localData);

                                            //隔三秒查询自己有没有进行中的帖子
                                            if (PreferencesUtils.getString(getActivity(), "is_spalsh", "0").equals("1")) {
                                                if (!threadIds.toString().equals("")) {
                                                    threadTimer = new CountDownTimer(18 * 1000, 3 * 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            //查询状态
                                                            getFabuState();
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            //发布状态改为失败，剔除列表
                                                            final List<ThreadFabuData> threadList = new ArrayList<>(Realm.getDefaultInstance()
                                                                    .where(ThreadFabuData.class)
                                                                    .equalTo("type", 1)
                                                                    .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                                    .findAll());
                                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                @Override
                                                                public void execute(@NonNull Realm realm) {
                                                                    for (int i = 0; i < threadList.size(); i++) {
                                                                        threadList.get(i).setType(0);
                                                                    }
                                                                }
                                                            });
                                                            List<String> dbList = new ArrayList<>();
                                                            for (int k = 0; k < threadList.size(); k++) {
                                                                dbList.add(threadList.get(k).getPostId());
                                                            }
                                                            for (int i = fta.getData().size() - 1; i >= 0; i--) {
                                                                if (dbList.contains(fta.getData().get(i).getPostId())) {
                                                                    fta.remove(i);
                                                                }
                                                            }
                                                            EventBus.getDefault().post(new RefreshFabuFail());
                                                            rl_fail_container.setVisibility(View.VISIBLE);
                                                        }
                                                    };
                                                    threadTimer.start();
                                                }
                                                //查询状态为失败时刻,
                                                RealmResults<ThreadFabuData> threadList12 = Realm.getDefaultInstance()
                                                        .where(ThreadFabuData.class)
                                                        .equalTo("type", 0)
                                                        .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                        .findAll();
                                                if (threadList12 != null) {
                                                    if (threadList12.size() > 0) {
                                                        EventBus.getDefault().post(new RefreshFabuFail());
                                                        rl_fail_container.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                        }
                                    }

                                } else {
                                    //没有数据
                                    final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                                            .where(ThreadFabuData.class)
                                            .equalTo("type", 0)
                                            .equalTo("userId", PreferencesUtils.getString(getActivity(), "user_id", ""))
                                            .findAll();
                                    fta.setNewData(null);
                                    if (threadList.size() == 0) {
                                        if (getActivity() != null && !getActivity().isDestroyed()) {
                                            View fent = View.inflate(getActivity(), R.layout.empty_find_page, null);
                                            ImageView fabu_thread = fent.findViewById(R.id.fabu_thread);
                                            fabu_thread.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if (getActivity()==null||getActivity().isDestroyed()){
                                                        return;
                                                    }

                                                    if (PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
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

                                                                    }

                                                                    @Override
                                                                    public boolean onBackPressed() {
                                                                        return false;
                                                                    }
                                                                })
                                                                .asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消", "去绑定",
                                                                        new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                startActivity(new Intent(getActivity(), EditPhoneAndPwdAddActivity.class));
                                                                            }
                                                                        }, null, false)
                                                                .show();
                                                    } else {
                                                        startActivity(new Intent(getActivity(), FindFabuActivity.class));
                                                    }
                                                }
                                            });
                                            fta.setEmptyView(fent);
                                            fta.loadMoreEnd();
                                        }
                                    } else {
                                        View fent = View.inflate(getActivity(), R.layout.empty_whitebg_page, null);
                                        fta.setEmptyView(fent);
                                        fta.loadMoreEnd();
                                    }

                                    if (page == 1 && rl_fail_container.getVisibility() == View.GONE) {
                                        //查询发布中的本地帖子,插入列表顶部
                                        final RealmResults<ThreadFabuData> threadList2 = Realm.getDefaultInstance()
                                                .where(ThreadFabuData.class)
                                                .equalTo("type", 1)
                                                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                .findAll();
                                        final List<FindThread.DataBean.ListBean> localData = new ArrayList<>();
                                        StringBuilder threadIds = new StringBuilder();
                                        for (int i = 0; i < threadList2.size(); i++) {
                                            FindThread.DataBean.ListBean lb = new FindThread.DataBean.ListBean();

                                            lb.setUserId(threadList2.get(i).getUserId());
                                            lb.setAlreadyLike("0");
                                            lb.setCommentCount("0");
                                            lb.setContent(threadList2.get(i).getContent());
                                            lb.setCreatedAt("");
                                            lb.setLikeCount("0");
                                            lb.setOpenType("2");
                                            lb.setPostType("1");
                                            lb.setCreatedAt("发布中...");
                                            if (threadList2.get(i).getPostAttach().equals("")) {
                                                lb.setPostAttach(null);
                                            } else {
                                                String[] allPath = threadList2.get(i).getPostAttach().split("&&&");
                                                String[] allW = threadList2.get(i).getPostAttachWidth().split("&");
                                                String[] allH = threadList2.get(i).getPostAttachHeight().split("&");
                                                List<FindThread.DataBean.ListBean.PostAttachBean> attachList = new ArrayList<>();
                                                for (int j = 0; j < allPath.length; j++) {
                                                    FindThread.DataBean.ListBean.PostAttachBean pab = new FindThread.DataBean.ListBean.PostAttachBean();
                                                    pab.setWidth(Integer.parseInt(allW[j]));
                                                    pab.setHeight(Integer.parseInt(allH[j]));
                                                    pab.setAttachType("1");
                                                    pab.setAttachPath(allPath[j]);
                                                    pab.setThumbAttachPath(allPath[j]);
                                                    attachList.add(pab);
                                                }
                                                lb.setPostAttach(attachList);
                                            }
                                            FindThread.DataBean.ListBean.ShortUserBean sub = new FindThread.DataBean.ListBean.ShortUserBean();
                                            sub.setAvatar(PreferencesUtils.getString(getActivity(), "user_avatar", ""));
                                            sub.setNickname(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                            sub.setUsername(PreferencesUtils.getString(getActivity(), "user_name", ""));
                                            sub.setRemarkExtra("");
                                            sub.setRemarkName(PreferencesUtils.getString(getActivity(), "nick_name", ""));
                                            sub.setRemarkSource("");
                                            sub.setUserId(PreferencesUtils.getString(getActivity(), "user_id", ""));
                                            lb.setShortUser(sub);
                                            lb.setPostId(threadList2.get(i).getPostId());
                                            localData.add(lb);
                                            threadIds.append(threadList2.get(i).getPostId()).append("&");
                                        }
                                        fta.addData(0, localData);

                                        //隔三秒查询自己有没有进行中的帖子
                                        if (PreferencesUtils.getString(getActivity(), "is_spalsh", "0").equals("1")) {
                                            if (!threadIds.toString().equals("")) {
                                                threadTimer = new CountDownTimer(18 * 1000, 3 * 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        //查询状态
                                                        getFabuState();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        //发布状态改为失败，剔除列表
                                                        final List<ThreadFabuData> threadList = new ArrayList<>(Realm.getDefaultInstance()
                                                                .where(ThreadFabuData.class)
                                                                .equalTo("type", 1)
                                                                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                                .findAll());
                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(@NonNull Realm realm) {
                                                                for (int i = 0; i < threadList.size(); i++) {
                                                                    threadList.get(i).setType(0);
                                                                }
                                                            }
                                                        });
                                                        List<String> dbList = new ArrayList<>();
                                                        for (int k = 0; k < threadList.size(); k++) {
                                                            dbList.add(threadList.get(k).getPostId());
                                                        }
                                                        for (int i = fta.getData().size() - 1; i >= 0; i--) {
                                                            if (dbList.contains(fta.getData().get(i).getPostId())) {
                                                                fta.remove(i);
                                                            }
                                                        }
                                                        EventBus.getDefault().post(new RefreshFabuFail());
                                                        rl_fail_container.setVisibility(View.VISIBLE);
                                                    }
                                                };
                                                threadTimer.start();
                                            }
                                            //查询状态为失败时刻,
                                            RealmResults<ThreadFabuData> threadList12 = Realm.getDefaultInstance()
                                                    .where(ThreadFabuData.class)
                                                    .equalTo("type", 0)
                                                    .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                    .findAll();
                                            if (threadList12.size() > 0) {
                                                EventBus.getDefault().post(new RefreshFabuFail());
                                                rl_fail_container.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            } else if ("4000".equals(progressCode)) {
                                // Code "4000" opens a confirm dialog with the server message.
                                // Confirming signs the user out.
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the
                                                        // preferences are cleared and written back after, so
                                                        // they are the only values kept.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Unreadable bodies are only printed. The list stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error empty view depends on connectivity. Both views retry with
                        // isLoad true and the current page on a click.
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            View elv = View.inflate(getActivity(), R.layout.empty_load_error, null);
                            elv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFindThread(true,0);
                                }
                            });
                            fta.setEmptyView(elv);
                            fta.loadMoreEnd();
                        } else {
                            View net_err = View.inflate(getActivity(), R.layout.empty_net_unable, null);
                            net_err.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFindThread(true,0);
                                }
                            });
                            fta.setEmptyView(net_err);
                            fta.loadMoreEnd();
                        }
                        // The refresh animation is stopped for refresh loads, and the error text
                        // is shown as a toast.
                        if (isLoad) {
                            if (refreshLayout!=null){
                                refreshLayout.finishRefresh();
                            }
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a placeholder row from only the last (newest) Realm record of the current user,
     * whatever its type. With no records, an empty list is added and nothing changes.
     */
    private void addLocalThread() {

        // Fetches all records of the user, whatever their type, but only the one at the last index
        // becomes a placeholder. The row is filled the same way as the placeholders built in
        // getFindThread.
        final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                .where(ThreadFabuData.class)
                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                .findAll();
        final List<FindThread.DataBean.ListBean> localData = new ArrayList<>();
        if (threadList.size() > 0) {
            FindThread.DataBean.ListBean lb = new FindThread.DataBean.ListBean();

            lb.setUserId(threadList.get(threadList.size() - 1).getUserId());
            lb.setAlreadyLike("0");
            lb.setCommentCount("0");
            lb.setContent(threadList.get(threadList.size() - 1).getContent());
            lb.setCreatedAt("");
            lb.setLikeCount("0");
            lb.setOpenType("2");
            lb.setPostType("1");
            lb.setCreatedAt("发布中...");
            if (threadList.get(threadList.size() - 1).getPostAttach().equals("")) {
                lb.setPostAttach(null);
            } else {
                String[] allPath = threadList.get(threadList.size() - 1).getPostAttach().split("&&&");
                String[] allW = threadList.get(threadList.size() - 1).getPostAttachWidth().split("&");
                String[] allH = threadList.get(threadList.size() - 1).getPostAttachHeight().split("&");
                List<FindThread.DataBean.ListBean.PostAttachBean> attachList = new ArrayList<>();
                for (int j = 0; j < allPath.length; j++) {
                    FindThread.DataBean.ListBean.PostAttachBean pab = new FindThread.DataBean.ListBean.PostAttachBean();
                    pab.setWidth(Integer.parseInt(allW[j]));
                    pab.setHeight(Integer.parseInt(allH[j]));
                    pab.setAttachType("1");
                    pab.setAttachPath(allPath[j]);
                    pab.setThumbAttachPath(allPath[j]);
                    attachList.add(pab);
                }
                lb.setPostAttach(attachList);
            }
            FindThread.DataBean.ListBean.ShortUserBean sub = new FindThread.DataBean.ListBean.ShortUserBean();
            sub.setAvatar(PreferencesUtils.getString(getActivity(), "user_avatar", ""));
            sub.setNickname(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            sub.setUsername(PreferencesUtils.getString(getActivity(), "user_name", ""));
            sub.setRemarkExtra("");
            sub.setRemarkName(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            sub.setRemarkSource("");
            sub.setUserId(PreferencesUtils.getString(getActivity(), "user_id", ""));
            lb.setShortUser(sub);
            lb.setPostId(threadList.get(threadList.size() - 1).getPostId());
            localData.add(lb);
        }
        // Prepends the row, or an empty list when there are no records, so an empty query leaves
        // the list as it is.
        fta.addData(0, localData);
    }

    /**
     * Builds a placeholder for every record of the current user, whatever its type, and prepends
     * them in record order. Used by the retry bar before the failed records are resent.
     */
    private void addLocalAllThread() {

        final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                .where(ThreadFabuData.class)
                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                .findAll();
        final List<FindThread.DataBean.ListBean> localData = new ArrayList<>();
        for (int i = 0; i < threadList.size(); i++) {
            FindThread.DataBean.ListBean lb = new FindThread.DataBean.ListBean();

            lb.setUserId(threadList.get(i).getUserId());
            lb.setAlreadyLike("0");
            lb.setCommentCount("0");
            lb.setContent(threadList.get(i).getContent());
            lb.setCreatedAt("");
            lb.setLikeCount("0");
            lb.setOpenType("2");
            lb.setPostType("1");
            lb.setCreatedAt("发布中...");
            if (threadList.get(i).getPostAttach().equals("")) {
                lb.setPostAttach(null);
            } else {
                // The logs print the raw attachment string and the lengths of the three split
                // arrays. Each path needs a width and a height at the same index.
                Log.e("33", "图片路径拼接:" + threadList.get(i).getPostAttach());
                String[] allPath = threadList.get(i).getPostAttach().split("&&&");
                String[] allW = threadList.get(i).getPostAttachWidth().split("&");
                String[] allH = threadList.get(i).getPostAttachHeight().split("&");
                Log.e("33", "图片路径:" + allPath.length);
                Log.e("33", "图片宽度:" + allW.length);
                Log.e("33", "图片高度:" + allH.length);
                List<FindThread.DataBean.ListBean.PostAttachBean> attachList = new ArrayList<>();
                for (int j = 0; j < allPath.length; j++) {
                    FindThread.DataBean.ListBean.PostAttachBean pab = new FindThread.DataBean.ListBean.PostAttachBean();
                    pab.setWidth(Integer.parseInt(allW[j]));
                    pab.setHeight(Integer.parseInt(allH[j]));
                    pab.setAttachType("1");
                    pab.setAttachPath(allPath[j]);
                    pab.setThumbAttachPath(allPath[j]);
                    attachList.add(pab);
                }
                lb.setPostAttach(attachList);
            }
            FindThread.DataBean.ListBean.ShortUserBean sub = new FindThread.DataBean.ListBean.ShortUserBean();
            sub.setAvatar(PreferencesUtils.getString(getActivity(), "user_avatar", ""));
            sub.setNickname(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            sub.setUsername(PreferencesUtils.getString(getActivity(), "user_name", ""));
            sub.setRemarkExtra("");
            sub.setRemarkName(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            sub.setRemarkSource("");
            sub.setUserId(PreferencesUtils.getString(getActivity(), "user_id", ""));
            lb.setShortUser(sub);
            lb.setPostId(threadList.get(i).getPostId());
            localData.add(lb);
        }
        fta.addData(0, localData);
    }

    /**
     * Like request. The icon and count were already changed by the caller, and alreadyLike is set
     * here before sending and put back on failure.
     */
    private void postFindThumb(FindThread.DataBean.ListBean itemClick, final ImageView find_thumb, final TextView thumb_num) {
        // alreadyLike changes as the request is sent, so another tap on the same row after the
        // throttle sends an unlike.
        itemClick.setAlreadyLike("1");
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        itemClick.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            Log.e("33", "帖子点赞:" + response);
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            // On "2000" the state stays liked and a toast confirms it.
                            if ("2000".equals(progressCode)) {
                                itemClick.setAlreadyLike("1");
                                CommonUtils.comToast(getActivity(), "点赞成功!");
                            } else if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                //回滚接触反应
                                itemClick.setAlreadyLike("0");
                                find_thumb.setImageResource(R.mipmap.btn_unlike);
                                if (thumb_num.getText().toString().equals("1")) {
                                    thumb_num.setText("赞");
                                } else {
                                    int thumb = Integer.parseInt(thumb_num.getText().toString()) - 1;
                                    thumb_num.setText("" + thumb);
                                }
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //回滚接触反应
                            itemClick.setAlreadyLike("0");
                            find_thumb.setImageResource(R.mipmap.btn_unlike);
                            if (thumb_num.getText().toString().equals("1")) {
                                thumb_num.setText("赞");
                            } else {
                                int thumb = Integer.parseInt(thumb_num.getText().toString()) - 1;
                                thumb_num.setText("" + thumb);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //回滚接触反应
                        itemClick.setAlreadyLike("0");
                        find_thumb.setImageResource(R.mipmap.btn_unlike);
                        if (thumb_num.getText().toString().equals("1")) {
                            thumb_num.setText("赞");
                        } else {
                            int thumb = Integer.parseInt(thumb_num.getText().toString()) - 1;
                            thumb_num.setText("" + thumb);
                        }
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike request. The icon and count were already changed by the caller, and alreadyLike is
     * set back to "0" here before sending and put back on failure.
     */
    private void postFindDelThumb(FindThread.DataBean.ListBean itemClick, final ImageView find_thumb, final TextView thumb_num) {
        // alreadyLike is cleared as the request is sent. It is set back to "1" on failure.
        itemClick.setAlreadyLike("0");
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindDelThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        itemClick.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            Log.e("33", "帖子取消点赞:" + response);
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            // On "2000" the state stays unliked and a toast confirms it.
                            if ("2000".equals(progressCode)) {
                                itemClick.setAlreadyLike("0");
                                CommonUtils.comToast(getActivity(), "取消点赞成功!");
                            } else if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                //回滚状态:恢复点赞
                                itemClick.setAlreadyLike("1");
                                find_thumb.setImageResource(R.mipmap.btn_like);
                                if (thumb_num.getText().toString().equals("赞")) {
                                    thumb_num.setText("1");
                                } else {
                                    int thumb = Integer.parseInt(thumb_num.getText().toString()) + 1;
                                    thumb_num.setText("" + thumb);
                                }
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //回滚状态:恢复点赞
                            itemClick.setAlreadyLike("1");
                            find_thumb.setImageResource(R.mipmap.btn_like);
                            if (thumb_num.getText().toString().equals("赞")) {
                                thumb_num.setText("1");
                            } else {
                                int thumb = Integer.parseInt(thumb_num.getText().toString()) + 1;
                                thumb_num.setText("" + thumb);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //回滚状态:恢复点赞
                        itemClick.setAlreadyLike("1");
                        find_thumb.setImageResource(R.mipmap.btn_like);
                        if (thumb_num.getText().toString().equals("赞")) {
                            thumb_num.setText("1");
                        } else {
                            int thumb = Integer.parseInt(thumb_num.getText().toString()) + 1;
                            thumb_num.setText("" + thumb);
                        }
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Blocks a post on the server. The caller has already removed the row, so success only shows a
     * toast. Failure re-inserts itemAddAdd at posi.
     */
    private void postAvoidThread(String ThreadId, final int posi, final BaseQuickAdapter adapter, final FindThread.DataBean.ListBean itemAddAdd) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        ThreadId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            Log.e("33", "帖子屏蔽:" + response);
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            // Success needs no list change because the row is already gone.
                            if ("2000".equals(progressCode)) {
                                CommonUtils.comToast(getActivity(), "屏蔽成功!");

                            } else if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                //回滚操作,恢复数据
                                adapter.addData(posi, itemAddAdd);
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //回滚操作,恢复数据
                            adapter.addData(posi, itemAddAdd);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //回滚操作,恢复数据
                        adapter.addData(posi, itemAddAdd);
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a post on the server after the caller removed its row. On success, an emptied list
     * gets the same empty view as an empty page. On failure the row is put back at posi.
     */
    private void postDelThread(String ThreadId, final int posi, final BaseQuickAdapter adapter, final FindThread.DataBean.ListBean itemAddAddAdd) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postDelAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        ThreadId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            Log.e("33", "帖子删除:" + response);
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            if ("2000".equals(progressCode)) {
                                CommonUtils.comToast(getActivity(), "删除成功!");
                                // Only a now-empty list needs an empty view. It is the compose
                                // page when no failed records exist, else the white page.
                                if (fta.getData().size() == 0) {
                                    final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                                            .where(ThreadFabuData.class)
                                            .equalTo("type", 0)
                                            .equalTo("userId", PreferencesUtils.getString(getActivity(), "user_id", ""))
                                            .findAll();
                                    fta.setNewData(null);
                                    if (threadList.size() == 0) {
                                        View fent = View.inflate(getActivity(), R.layout.empty_find_page, null);
                                        ImageView fabu_thread = fent.findViewById(R.id.fabu_thread);
                                        fabu_thread.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (getActivity()==null||getActivity().isDestroyed()){
                                                    return;
                                                }

                                                if (PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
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

                                                                }

                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }
                                                            })
                                                            .asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消", "去绑定",
                                                                    new OnConfirmListener() {
                                                                        @Override
                                                                        public void onConfirm() {
                                                                            startActivity(new Intent(getActivity(), EditPhoneAndPwdAddActivity.class));
                                                                        }
                                                                    }, null, false)
                                                            .show();
                                                } else {
                                                    startActivity(new Intent(getActivity(), FindFabuActivity.class));
                                                }
                                            }
                                        });
                                        fta.setEmptyView(fent);
                                        fta.loadMoreEnd();
                                    } else {
                                        View fent = View.inflate(getActivity(), R.layout.empty_whitebg_page, null);
                                        fta.setEmptyView(fent);
                                        fta.loadMoreEnd();
                                    }
                                }
                            } else if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                //回滚操作,恢复数据
                                adapter.addData(posi, itemAddAddAdd);
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //回滚操作,恢复数据
                            adapter.addData(posi, itemAddAddAdd);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //回滚操作,恢复数据
                        adapter.addData(posi, itemAddAddAdd);
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a post on the server without touching the list. Used when a success event has no
     * row. "2000" is silent, "4000" offers sign-out, other codes show the message.
     */
    private void postDelThread(String ThreadId) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postDelAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        ThreadId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            Log.e("33", "帖子删除:" + response);
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if (!"2000".equals(progressCode)) {
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the unread-notice summary and updates the header panel. Called from the refresh
     * listener and the RefreshUnreadNum handler.
     */
    private void getFindMsg() {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFindMsgNum(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", "")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            final String response = new String(value.bytes());
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            if ("2000".equals(progressCode)) {
                                FindMsgNum fmn = new Gson().fromJson(response, FindMsgNum.class);
                                // With data, the avatar and the count text ("N条新消息") are filled
                                // and the panel is shown. Clicking it posts ClearFindUnread, hides
                                // the panel and opens the notices screen. Without data the panel
                                // is hidden and ClearFindUnread is posted.
                                if (fmn.getData() != null) {
                                    msg_avatar.setImageURI(Uri.parse(fmn.getData().getAvatar()));
                                    msg_num.setText(fmn.getData().getTotalCount() + "条新消息");
                                    // The click listener is replaced on each response, so only the
                                    // latest data is used.
                                    rl_header.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus.getDefault().post(new ClearFindUnread());
                                            rl_header.setVisibility(View.GONE);
                                            startActivity(new Intent(getActivity(), FindNoticeActivity.class));
                                        }
                                    });
                                    rl_header.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.FlipInX).duration(500).repeat(0).playOn(rl_header);
                                } else {
                                    rl_header.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new ClearFindUnread());
                                }

                            } else if ("4000".equals(progressCode)) {
                                new XPopup.Builder(getContext())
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                CommonUtils.comToast(getActivity(), json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One status poll for all sending records of the current user. Ids are joined with "&" and the
     * trailing "&" is dropped. Example: "a&b&" becomes "a&b". With no sending records it returns
     * before any request.
     */
    private void getFabuState() {
        final RealmResults<ThreadFabuData> threadList = Realm.getDefaultInstance()
                .where(ThreadFabuData.class)
                .equalTo("type", 1)
                .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                .findAll();
        StringBuilder threadIds = new StringBuilder();
        for (int i = 0; i < threadList.size(); i++) {
            threadIds.append(threadList.get(i).getPostId()).append("&");
        }
        if (threadIds.toString().equals("")) {
            return;
        }
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFabuState(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(AppContext.getInstance(), "user_signtoken", ""),
                        threadIds.toString().substring(0, threadIds.toString().length() - 1)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        try {
                            String response = new String(value.bytes());
                            JSONObject json = new JSONObject(response);
                            String progressCode = json.get("code").toString();
                            if ("2000".equals(progressCode)) {
                                FabuState fs = new Gson().fromJson(response, FabuState.class);
                                if (fs.getData() != null) {
                                    // Three parallel lists built from the response, by index:
                                    // local unique id, server post id and creation time.
                                    List<String> uniqueIds = new ArrayList<>();
                                    List<Integer> postIds = new ArrayList<>();
                                    List<String> createTimes = new ArrayList<>();
                                    for (int i = 0; i < fs.getData().size(); i++) {
                                        uniqueIds.add(fs.getData().get(i).getUniqueId());
                                        postIds.add(fs.getData().get(i).getPostId());
                                        createTimes.add(fs.getData().get(i).getCreatedAt());
                                    }
                                    for (int i = 0; i < fta.getData().size(); i++) {

                                        // Each row's postId is looked up among the returned unique
                                        // ids. Only placeholders still carry a local id, so only
                                        // they can match.
                                        final String uniqueId = fta.getData().get(i).getPostId();
                                        int index = uniqueIds.indexOf(uniqueId);
                                        if (index >= 0) {

                                            // A server post id of 0 means the post is not yet
                                            // published, so the row is left for a later tick. A
                                            // nonzero id replaces the local id and createdAt on
                                            // the row.
                                            if (postIds.get(index) != 0) {
                                                fta.getData().get(i).setPostId("" + postIds.get(index));
                                                fta.getData().get(i).setCreatedAt(createTimes.get(index));
                                                fta.notifyDataSetChanged();
                                                //已发布成功,删除本地记录
                                                final RealmResults<ThreadFabuData> deleteList = Realm.getDefaultInstance().where(ThreadFabuData.class)
                                                        .equalTo("postId", uniqueId)
                                                        .equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""))
                                                        .findAll();

                                                if (deleteList != null && deleteList.size() > 0) {
                                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            deleteList.deleteAllFromRealm();
                                                        }
                                                    });
                                                }
                                            }

                                        }
                                    }
                                }
                            } else if ("4000".equals(progressCode)) {
                                // The sign-out dialog uses the current activity from AppManager,
                                // since the poll may answer while another screen is in front.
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清除用户信息并返回登录页
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Reports an ad exposure (type 1) or click (type 2) with the ad id. The response is only
     * logged.
     */
    private void postAdvSplash(int type, String advId) {
        // An exposure (type 1) returns at once for any advId already in advIdsList; a click
        // (type 2) is always sent. Only type 1 calls add to the list, so each ad is reported as
        // shown at most once while the tab stays visible.
        // onHiddenChanged clears the list when the tab is hidden.
        if (type == 1 && advIdsList.contains(advId)) {
            return;
        }
        // Checked after the dedup test, so when detached the id is not added and a later exposure
        // can still be reported.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (type == 1) {
            advIdsList.add(advId);
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSplashData(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        advId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            final String response = new String(value.bytes());
                            Log.e("33", "广告曝光或点击:" + response);
                        } catch (IOException e) {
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
     * Hiding clears the exposure list, so ads are reported again on the next showing. Showing
     * repeats the scroll listener's exposure pass and resumes third-party ad rows.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("33", "onHiddenChanged:" + hidden);
        if (hidden) {
            if (advIdsList != null) {
                advIdsList.clear();
            }
        } else {
            try {
                if (linearLayoutManager!=null){
                    // Same position mapping as in the scroll listener: the header is position 0,
                    // firstItem is shifted to a data index and lastItem is an exclusive bound.
                    int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();//第一个可见位置，
                    int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();//最后一个可见位置，
                    //需要加载第firstItem,lastItem-1
                    StringBuilder advIds = new StringBuilder();
                    if (firstItem != 0) {
                        firstItem = firstItem - 1;
                    }
                    for (int i = firstItem; i < lastItem; i++) {
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            break;
                        }
                        //网络判断
                        if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
                            //发送给服务器
                            if (fta != null && fta.getData() != null
                                    && i < fta.getData().size() && fta.getData().get(i) != null
                                    && fta.getData().get(i).getStartingUpAdv() != null) {

                                postAdvSplash(1, "" + fta.getData().get(i)
                                        .getStartingUpAdv().getAdvId());
                            }
                        } else {
                            if (fta != null && fta.getData() != null && i < fta.getData().size()
                                    && fta.getData().get(i) != null
                                    && fta.getData().get(i).getStartingUpAdv() != null) {
                                //只对开屏视频处理
                                advIds.append(fta.getData().get(i).getStartingUpAdv().getAdvId()).append(",");
                            }
                        }
                    }
                    // Offline ids are merged into "nonet_advids" the same way as after scrolling.
                    if (getActivity() != null && !getActivity().isDestroyed() && !advIds.toString().equals("")) {
                        //需要存本地的广告加载事件
                        String ids = PreferencesUtils.getString(getActivity(), "nonet_advids", "");
                        if (ids.equals("")) {
                            ids = advIds.toString().substring(0, advIds.toString().length() - 1);
                        } else {
                            ids = ids + "," + advIds.toString().substring(0, advIds.toString().length() - 1);
                        }
                        PreferencesUtils.putString(getActivity(), "nonet_advids", ids);
                    }
                }

            } catch (Exception e) {

            }
            
            if (fta!=null){
                //播放视频,关闭后需要继续播放
                for (int i = 0; i < fta.getData().size(); i++) {
                    // Only rows that are third-party ads and carry ad data are resumed.
                    if (fta.getData().get(i).getIsThirdAdv()==1
                            &&fta.getData().get(i).getAdv()!=null){
                        fta.getData().get(i).getAdv().resume();
                    }
                }
            }
        }
    }


    /**
     * Releases view bindings, unregisters from EventBus, cancels polling and destroys ad data, so
     * no callback touches released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (threadTimer != null) {
            // Without this cancel, a running countdown would keep calling getFabuState and
            // onFinish after the views are gone.
            threadTimer.cancel();
        }
        if (fta!=null){
            //销毁视频
            for (int i = 0; i < fta.getData().size(); i++) {
                if (fta.getData().get(i).getIsThirdAdv()==1
                        &&fta.getData().get(i).getAdv()!=null){
                    // Each third-party ad row's data is destroyed. The rows remain in the adapter.
                    fta.getData().get(i).getAdv().destroy();
                }
            }
        }
    }

    /**
     * ===============================================================
     * 以下内容为第三方广点通 信息流广告业务
     * ===============================================================
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Keeps the batch but uses only its first ad. On page 1, that is a refresh, the ad row is
        // prepended and the list scrolls to the top. On later pages it is appended only when a
        // load-more is waiting.
        advList.clear();
        advList.addAll(list);//广告数据源
        if (page==1){
            if (fta != null && list.size() > 0) {
                FindThread.DataBean.ListBean adClass = new FindThread.DataBean.ListBean();
                adClass.setIsThirdAdv(1);
                adClass.setAdv(list.get(0));
                // addData(0, row) puts the ad above any placeholder or server rows already loaded.
                fta.addData(0,adClass);
                fta.notifyDataSetChanged();
                rvFind.scrollToPosition(0);
            }
        }else {
            if (fta != null && list.size() > 0) {
                FindThread.DataBean.ListBean adClass = new FindThread.DataBean.ListBean();
                adClass.setIsThirdAdv(1);
                adClass.setAdv(list.get(0));
                // When isLoading is 1, the ad row goes at the end and then the waiting page is
                // fetched, with isLoadAdv 1 to reset isLoading. When it is 0, the ad is dropped
                // and nothing is fetched.
                if (isLoading ==1){
                    fta.addData(adClass);
                    fta.notifyDataSetChanged();
                    getFindThread(false,1);
                }
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Without an ad, a waiting load-more still fetches its page, so the list does not stall.
        if (isLoading ==1){
            getFindThread(false,1);
        }
    }



    /**
     * 获取GDT VideoOption
     */
    public static VideoOption getVideoOption(Intent intent) {
        // Builds video options from intent extras. It returns null for a null intent or when
        // "none_option" is true. Defaults without extras: auto-play policy 1, muted play, sound on
        // the detail page, cover image and progress bar shown, detail page enabled, user control
        // off.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }

        // Each setter reads one extra with its default, so an empty intent gives the defaults
        // listed above.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }
}
