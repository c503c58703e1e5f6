/*
 * Shows a paged feed of posts fetched from the server and keeps it in step with the user's own
 * unsent posts, likes, hides, deletions and ads. Each refresh resets page to 1, clears the adapter
 * and calls getTargetFind. The response fills or extends FriZoneAdapter, and on page 1 it prepends
 * placeholder rows built from the current user's ThreadFabuData drafts in Realm, which are type 1
 * while publishing and type 0 once failed. A CountDownTimer started from that page-1 response
 * polls getFabuState, which swaps a placeholder's temporary id for the server id and deletes its
 * draft; drafts still in type 1 when the timer ends are marked failed and the header's failure
 * banner appears, and tapping the banner restarts FabuThreadService for them. EventBus events
 * scroll, refresh or edit rows, and native ads are inserted through the mediation SDK, with a
 * load-more waiting for the ad callback before it fetches the next page.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.garmetra.saybox.adapter.FriZoneAdapter;
import com.garmetra.saybox.bean.FabuState;
import com.garmetra.saybox.bean.FindMsgNum;
import com.garmetra.saybox.bean.FindThread;
import com.garmetra.saybox.bean.PicInfoFabu;
import com.garmetra.saybox.bean.ThreadFabuData;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.ClearFindUnread;
import com.garmetra.saybox.event.FabuSuccessEvent;
import com.garmetra.saybox.event.HideFriZoneHeader;
import com.garmetra.saybox.event.RefreshFabuFail;
import com.garmetra.saybox.event.RefreshFind;
import com.garmetra.saybox.event.RefreshFindAdd;
import com.garmetra.saybox.event.RefreshTargetUserFind;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.clearFabuFail;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.service.FabuThreadService;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomEditTextBottomPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.AdvUtils.VideoOptionUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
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

public class FriZoneActivity extends BaseActivity {

    /**
     * Server page number, starting at 1. Pull-to-refresh and RefreshFind reset it to 1, and each
     * load-more listener increments it before asking for the next page. The ad callbacks also read
     * it: on page 1 an ad goes to the top of the list, while on later pages it is appended after
     * the rows already shown.
     */
    private int page = 1;
    /**
     * Time in milliseconds of the last accepted like or unlike tap, shared by all rows. The value
     * 0 means no tap has been accepted yet, so the first tap skips the time check. Any later tap
     * within 500 ms of this value is refused with a toast, and no request is sent.
     */
    private long exitTime = 0;

    /**
     * Its data list mixes three kinds of rows: server posts, placeholder rows for local drafts
     * whose createdAt is "发布中...", and ad rows with isThirdAdv set to 1. For that reason the
     * handlers check the row kind before acting on it as a post.
     */
    private FriZoneAdapter fta;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.targetFind_list)
    RecyclerView targetFindList;
    /**
     * Subscription of the newest getTargetFind request. onRefresh disposes it before clearing the
     * list, so a page still in flight from before the refresh cannot land in the freshly cleared
     * list.
     */
    private Disposable currDisposable;
    @BindView(R.id.find_back)
    RelativeLayout findBack;

    @BindView(R.id.targetFind_titlebar)
    RelativeLayout targetFindTitlebar;
    @BindView(R.id.find_fabu)
    LinearLayout findFabu;

    /**
     * Timer that polls publish state after a page-1 load. Each new timer replaces the reference,
     * and onDestroy cancels whichever one is held, so its onFinish cannot edit the list after the
     * screen is gone.
     */
    private CountDownTimer threadTimer;
    /**
     * Holds "1" until the first onRefresh of this activity has run, then "0". onRefresh copies it
     * into the "is_spalsh" preference before requesting. The page-1 response only starts the
     * publish poll and checks for failed drafts while that preference reads "1", so both happen
     * only for the first refresh.
     */
    private String isSplash = "1";
    private String nickname = "";
    /**
     * Views inside the list header, which ButterKnife does not bind. rl_fail_container's
     * visibility also serves as state: while it is VISIBLE, page-1 loads add no draft
     * placeholders, and a late publish success for a post that is no longer listed is not deleted.
     * rl_header is the unread-notice banner that getFindMsg fills.
     */
    private RelativeLayout rl_fail_container,rl_header;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Ad ids whose exposure has been reported through postAdvSplash during this activity's life;
     * onDestroy clears it.
     */
    private List<String> advIdsList = new ArrayList<>();

    /**
     * Avatar and count text of the unread-notice banner in the header, both set by getFindMsg.
     */
    private ImageView msg_avatar;
    private TextView msg_num;

    @Override
    public void setRes() {
        // The layout named here must contain every view bound with @BindView above, because
        // binding in initView looks them up in it.
        res = R.layout.activity_fri_zone;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFind run) {
        // Scrolls to the top and prepends the newest stored draft of this user as a placeholder. A
        // non-empty postId then removes the first row with that id and stops.
        targetFindList.scrollToPosition(0);
        // The placeholder is added before the id check, so it appears whatever postId the event
        // carries, even an empty one.
        addLocalThread();
        // addLocalThread has just put the newest draft at index 0. A postId equal to that draft's
        // id therefore matches the new placeholder first, and the return stops after one removal.
        if (!run.getPostId().equals("")) {
            if (fta != null && fta.getData() != null) {
                for (int i = 0; i < fta.getData().size(); i++) {
                    if (fta.getData().get(i) != null && fta.getData().get(i).getPostId() != null && fta.getData().get(i).getPostId().equals(run.getPostId())) {
                        fta.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes every row whose userId equals the event's userId. Rows are collected first and then
     * removed together, so no removal shifts indices while the loop is still scanning, and one
     * notifyDataSetChanged redraws the list. An empty userId does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshTargetUserFind refreshTargetUserFind) {
        if (!refreshTargetUserFind.getUserId().equals("")) {
            if (fta != null && fta.getData() != null) {
                List<FindThread.DataBean.ListBean> removeList = new ArrayList<>();
                for (int i = 0; i < fta.getData().size(); i++) {
                    if (fta.getData().get(i) != null && fta.getData().get(i).getUserId() != null && fta.getData().get(i).getUserId().equals(refreshTargetUserFind.getUserId())) {
                        removeList.add(fta.getData().get(i));
                    }
                }
                if (removeList.size() > 0) {
                    fta.getData().removeAll(removeList);
                    fta.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Restarts the feed from page 1. When the list view's y position is 0, autoRefresh runs at
     * once. Otherwise the list is first scrolled to the top and autoRefresh waits 100 ms, giving
     * the scroll time to apply before the refresh header shows. autoRefresh fires the
     * OnRefreshListener set in initView, which does the actual reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFind run) {
        page = 1;
        if (targetFindList.getY() == 0) {
            refreshLayout.autoRefresh();
        } else {
            targetFindList.scrollToPosition(0);
            targetFindList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
    }

    // 滚动回列表顶部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFindAdd run) {
        targetFindList.scrollToPosition(0);
    }

    // 刷新未读消息数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum run) {
        // Requests the unread count only when CommonUtils reports a network, so nothing is sent
        // offline.
        if (CommonUtils.isNetworkAvailableAdd(this)) {
            getFindMsg();
        }
    }

    // 接收到发表帖子成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FabuSuccessEvent fabuSuccessEvent) {
        // The event's postId is matched against row ids and the local draft's postId, and
        // trueThreaId is the server id. A type of 1 is the success case; any other type is handled
        // as a failure. On success the placeholder keeps its row but takes the server id and shows
        // "刚刚" instead of "发布中...". On failure the row is removed, the banner is shown and the
        // draft is switched to type 0, so a tap on the banner republishes it.
        int commo = 0;  // 列表中匹配到的帖子数
        // A row already holding the server id, because getFabuState swapped it earlier, also
        // counts, so that post is not deleted as unlisted. Example: a poll has set a row's id to
        // "123", and then success for 123 arrives; commo becomes 1 and no delete is sent.
        for (int i = 0; i < fta.getData().size(); i++) {
            if ((fabuSuccessEvent.getTrueThreaId() + "").equals(fta.getData().get(i).getPostId())) {
                commo = commo + 1;
            }
            if (fta.getData().get(i).getPostId() != null && fta.getData().get(i).getPostId().equals(fabuSuccessEvent.getPostId())) {
                commo = commo + 1;
                if (fabuSuccessEvent.getType() == 1) {
                    // The row keeps its position and content and only its id and time change.
                    // Later taps therefore open the detail page of the real post, and the "发布中..."
                    // checks no longer block them.
                    fta.getData().get(i).setPostId("" + fabuSuccessEvent.getTrueThreaId());
                    fta.getData().get(i).setCreatedAt("刚刚");
                    fta.notifyDataSetChanged();
                } else {
                    fta.remove(i);
                    EventBus.getDefault().post(new RefreshFabuFail());
                    rl_fail_container.setVisibility(View.VISIBLE);
                    // The draft is looked up by the event's postId and the current user, and only
                    // the first match is switched to type 0. That moves it out of the type 1 query
                    // used for placeholders and polling, and into the type 0 query used by the
                    // banner tap.
                    RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("postId", fabuSuccessEvent.getPostId()).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                    if (list != null && list.size() > 0) {
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                list.get(0).setType(0);
                            }
                        });
                    }
                    // When the failure removed the last row, the data is reset and the plain white
                    // empty page is shown rather than the publish prompt that postDelThread offers
                    // when no failed drafts remain.
                    if (fta.getData().size() == 0) {
                        fta.setNewData(null);
                        View empty = View.inflate(FriZoneActivity.this, R.layout.empty_whitebg_page, null);
                        fta.setEmptyView(empty);
                        fta.loadMoreEnd();
                    }
                }
            }
        }
        // No row carried the temporary or the real id, for example because the draft was deleted
        // from the list while still publishing. Unless the failure banner is keeping drafts off the
        // list, the post the server has just created is then deleted, so a post the user removed
        // does not stay online.
        if (commo == 0 && fabuSuccessEvent.getType() == 1 && rl_fail_container.getVisibility() == View.GONE) {
            postDelThread(fabuSuccessEvent.getTrueThreaId() + "");
        }
    }

    // 隐藏消息header
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideFriZoneHeader hideFriZoneHeader) {
        // Posts ClearFindUnread and then hides the banner. This is the same pair of steps the
        // banner's own tap performs in getFindMsg, minus opening the notice list.
        EventBus.getDefault().post(new ClearFindUnread());
        rl_header.setVisibility(View.GONE);
    }

    /**
     * Binds views, registers for events, builds the header and adapter, and installs every click,
     * long-click, refresh and scroll listener. It loads no data itself; the first load comes from
     * initData through autoRefresh.
     */
    @Override
    public void initView() {
        // Binding comes first because every @BindView field used below stays null until it runs.
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar
                .keyboardEnable(true)
                .titleBarMarginTop(targetFindTitlebar)
                .statusBarColor(android.R.color.white)
                .init();
        // The header is inflated without a parent and its child views are looked up by hand,
        // because ButterKnife was bound to the activity layout only.
        View headerPic = View.inflate(this, R.layout.item_find_header, null);
        rl_fail_container = (RelativeLayout) headerPic.findViewById(R.id.rl_fail_container);
        rl_header = (RelativeLayout) headerPic.findViewById(R.id.rl_header);
        msg_avatar = (ImageView) headerPic.findViewById(R.id.msg_avatar);
        msg_num = (TextView) headerPic.findViewById(R.id.msg_num);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        targetFindList.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; the first page response fills it.
        fta = new FriZoneAdapter(R.layout.item_find, null);
        fta.addHeaderView(headerPic);
        // setHeaderAndEmpty(true) keeps the header shown alongside an empty view. The failure
        // banner and the notice banner therefore stay reachable when the list has no rows.
        fta.setHeaderAndEmpty(true);
        targetFindList.setAdapter(fta);
        // ALPHAIN fades rows in as they first appear.
        fta.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the rows do not fill the screen. With a preload number of 5,
        // it is requested when five rows remain below the visible ones.
        fta.disableLoadMoreIfNotFullPage(targetFindList);
        fta.setPreLoadNumber(5);
        // Opens a post's detail page on tap. Rows that are not posts are filtered out first.
        // Native ad rows and rows carrying getAdv do nothing, and placeholders showing "发布中..." do
        // nothing because they have no server post yet.
        fta.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The ad checks come before any post field is read, since ad rows built in
                // onAdLoaded set only isThirdAdv and the ad object.
                FindThread.DataBean.ListBean itemData = (FindThread.DataBean.ListBean) adapter.getItem(position);
                if (itemData != null) {
                    if (itemData.getIsThirdAdv() == 1) {
                        return;
                    }
                    if (itemData.getAdv() != null) {
                        return;
                    }
                    // Rows with post type "8" or "9" return here whether or not they carry a
                    // starting-up ad. When they do, the tap is reported through postAdvSplash with
                    // type 2. Then advType 1 opens the ad object as a web page, and advType 2
                    // opens it as a user's home page, the latter only when a user_id is stored.
                    // Any other advType only reports the click.
                    if (itemData.getPostType().equals("8") || itemData.getPostType().equals("9")) {
                        // 开屏广告
                        if (itemData.getStartingUpAdv() != null) {
                            if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                                return;
                            postAdvSplash(2, itemData.getStartingUpAdv().getAdvId() + "");
                            if (itemData.getStartingUpAdv().getAdvType() == 1) {
                                startActivity(new Intent(FriZoneActivity.this, CommonWebActivity.class).putExtra("url", itemData.getStartingUpAdv().getAdvObject()));
                            } else if (itemData.getStartingUpAdv().getAdvType() == 2) {
                                if (!PreferencesUtils.getString(FriZoneActivity.this, "user_id", "").equals(""))
                                    startActivity(new Intent(FriZoneActivity.this, UserHomeNewActivity.class).putExtra("userId", itemData.getStartingUpAdv().getAdvObject()));
                            }
                        }
                        return;
                    } else if (itemData.getCreatedAt().equals("发布中...")) {
                        return;
                    }

                    startActivity(new Intent(FriZoneActivity.this, FindetailActivity.class).putExtra("threadId", itemData.getPostId()));
                }
            }
        });
        // Handles taps on a row's author, like, comment and more buttons. position is the data
        // index, and each view lookup adds 1 to skip the header.
        fta.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                FindThread.DataBean.ListBean item = (FindThread.DataBean.ListBean) adapter.getItem(position);
                if (item == null)
                    return;
                if (view.getId() == R.id.ll_userinfo) {
                    // The author tap opens that user's home page with type "7", whatever kind of
                    // post the row holds.
                    startActivity(new Intent(FriZoneActivity.this, UserHomeNewActivity.class).putExtra("userId", item.getUserId()).putExtra("type", "7"));
                } else if (view.getId() == R.id.find_thumb) {
                    // Like toggle with a 500 ms throttle. The icon and counter change before the
                    // request is sent, and postFindThumb or postFindDelThumb undo them on failure.
                    // The counter shows "赞" instead of 0. So liking at "赞" gives "1", liking at
                    // "6" gives "7", and unliking at "1" goes back to "赞".
                    if (exitTime == 0) {
                        ImageView find_thumb_img = (ImageView) adapter.getViewByPosition(targetFindList, position + 1, R.id.find_thumb_img);
                        TextView find_thumb_num = (TextView) adapter.getViewByPosition(targetFindList, position + 1, R.id.thumb_num);
                        RelativeLayout find_thumb_container = (RelativeLayout) adapter.getViewByPosition(targetFindList, position + 1, R.id.find_thumb_container);
                        if (item.getAlreadyLike().equals("0")) {
                            // The pulse animation plays only when liking, not when unliking.
                            YoYo.with(Techniques.Pulse).duration(500).repeat(1).playOn(find_thumb_container);
                            find_thumb_img.setImageResource(R.mipmap.btn_like);
                            if (find_thumb_num.getText().toString().equals("赞")) {
                                find_thumb_num.setText("1");
                            } else {
                                int num = Integer.parseInt(find_thumb_num.getText().toString()) + 1;
                                find_thumb_num.setText("" + num);
                            }
                            // The row model and both views are passed on, so the request callbacks
                            // can undo exactly what was drawn here.
                            postFindThumb(item, find_thumb_img, find_thumb_num);
                        } else {
                            find_thumb_img.setImageResource(R.mipmap.btn_unlike);
                            if (find_thumb_num.getText().toString().equals("1")) {
                                find_thumb_num.setText("赞");
                            } else {
                                int num = Integer.parseInt(find_thumb_num.getText().toString()) - 1;
                                find_thumb_num.setText("" + num);
                            }
                            postFindDelThumb(item, find_thumb_img, find_thumb_num);
                        }
                        // exitTime is stamped once the request has started, whether or not the
                        // request later succeeds.
                        exitTime = System.currentTimeMillis();
                    } else {
                        // Same steps as the first-tap branch, taken only after more than 500 ms
                        // have passed. Example: with a tap accepted at 1000 ms, a tap at 1300 ms
                        // is refused, and one at 1600 ms is sent.
                        if ((System.currentTimeMillis() - exitTime) > 500) {
                            ImageView find_thumb_img = (ImageView) adapter.getViewByPosition(targetFindList, position + 1, R.id.find_thumb_img);
                            TextView find_thumb_num = (TextView) adapter.getViewByPosition(targetFindList, position + 1, R.id.thumb_num);
                            RelativeLayout find_thumb_container = (RelativeLayout) adapter.getViewByPosition(targetFindList, position + 1, R.id.find_thumb_container);
                            if (item.getAlreadyLike().equals("0")) {
                                YoYo.with(Techniques.Pulse).duration(500).repeat(1).playOn(find_thumb_container);
                                find_thumb_img.setImageResource(R.mipmap.btn_like);
                                if (find_thumb_num.getText().toString().equals("赞")) {
                                    find_thumb_num.setText("1");
                                } else {
                                    int num = Integer.parseInt(find_thumb_num.getText().toString()) + 1;
                                    find_thumb_num.setText("" + num);
                                }
                                postFindThumb(item, find_thumb_img, find_thumb_num);
                            } else {
                                find_thumb_img.setImageResource(R.mipmap.btn_unlike);
                                if (find_thumb_num.getText().toString().equals("1")) {
                                    find_thumb_num.setText("赞");
                                } else {
                                    int num = Integer.parseInt(find_thumb_num.getText().toString()) - 1;
                                    find_thumb_num.setText("" + num);
                                }
                                postFindDelThumb(item, find_thumb_img, find_thumb_num);
                            }
                            exitTime = System.currentTimeMillis();
                        } else {
                            // A tap that comes too soon only shows this toast; neither the counter
                            // nor the model changes.
                            showToastMsg("服务器需要喘气,等会再试试");
                        }
                    }
                } else if (view.getId() == R.id.find_comment) {
                    // 回复功能
                    if (!item.getCommentCount().equals("0")) {
                        // A post with comments opens the detail page with isShowReply set to "1".
                        // A post without comments skips the detail page and opens a bottom input
                        // popup directly.
                        startActivity(new Intent(FriZoneActivity.this, FindetailActivity.class).putExtra("threadId", item.getPostId()).putExtra("isShowReply", "1"));
                    } else {
                        // 无评论
                        TextView comment_num = (TextView) adapter.getViewByPosition(targetFindList, position + 1, R.id.comment_num);
                        // The input starts as "回复" plus the author's nickname and a colon when a
                        // short user is present, and stays empty otherwise. The row's comment_num
                        // view is handed to the popup together with the post id.
                        String replaytext = "";
                        if (item.getShortUser() != null) {
                            replaytext = "回复" + item.getShortUser().getNickname() + ":";
                        }
                        new XPopup.Builder(FriZoneActivity.this)
                                .autoOpenSoftInput(true)
                                .asCustom(new CustomEditTextBottomPopup(FriZoneActivity.this, item.getPostId(), "0", replaytext, comment_num))
                                .show();
                    }
                } else if (view.getId() == R.id.find_more) {
                    // Placeholder rows offer only deletion. After confirmation the row is removed
                    // first. If the current user has a stored draft with that id, the draft is
                    // deleted from Realm and no request is sent. Otherwise the id is handled as a
                    // server post and postDelThread deletes it, putting the row back on failure.
                    if (item.getCreatedAt().equals("发布中...")) {
                        final SheetDialog normalDialog = new SheetDialog(FriZoneActivity.this, "取消").builder();
                        normalDialog.setTitle("");
                        normalDialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        new XPopup.Builder(FriZoneActivity.this)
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
                                                                // The row is read before removal so it can be
                                                                // reinserted at the same position if the server
                                                                // refuses.
                                                                FindThread.DataBean.ListBean place = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                                                adapter.remove(position);
                                                                if (place != null) {
                                                                    final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("postId", place.getPostId()).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                                    if (list != null) {
                                                                        if (list.size() > 0) {
                                                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                                @Override
                                                                                public void execute(Realm realm) {
                                                                                    list.deleteAllFromRealm();
                                                                                }
                                                                            });
                                                                        } else {
                                                                            postDelThread(item.getPostId(), position, adapter, place);
                                                                        }
                                                                    } else {
                                                                        postDelThread(item.getPostId(), position, adapter, place);
                                                                    }
                                                                }
                                                            }
                                                        }, null, false)
                                                .show();
                                    }
                                }).show();
                    } else {
                        // Posts by others offer hiding this post, hiding every post by its author,
                        // and reporting it. The user's own posts offer deletion only.
                        if (!item.getUserId().equals(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""))) {
                            final SheetDialog normalDialog = new SheetDialog(FriZoneActivity.this, "取消").builder();
                            normalDialog.setTitle("");
                            normalDialog.addSheetItem("屏蔽此动态", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Hiding removes the row at once, and postAvoidThread
                                            // reinserts it if the request fails.
                                            FindThread.DataBean.ListBean place = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                            adapter.remove(position);
                                            postAvoidThread(item.getPostId(), position, adapter, place);
                                        }
                                    }).addSheetItem("不看此人动态", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Hiding the author removes nothing here;
                                            // postAvoidUserFind removes the rows only after the
                                            // server accepts.
                                            postAvoidUserFind(item.getUserId());
                                        }
                                    }).addSheetItem("投诉举报", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Reporting opens ThreadJubaoActivity with the post
                                            // id, and the row stays in the list.
                                            startActivity(new Intent(FriZoneActivity.this, ThreadJubaoActivity.class).putExtra("threadId", item.getPostId()));
                                        }
                                    }).show();
                        } else {
                            final SheetDialog normalDialog = new SheetDialog(FriZoneActivity.this, "取消").builder();
                            normalDialog.setTitle("");
                            normalDialog.addSheetItem("删除", SheetDialog.SheetItemColor.Black,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            new XPopup.Builder(FriZoneActivity.this)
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
                                                                    // Same remove-then-request pattern as hiding: the
                                                                    // row disappears first, and postDelThread restores
                                                                    // it at position on refusal or error.
                                                                    FindThread.DataBean.ListBean place = (FindThread.DataBean.ListBean) adapter.getItem(position);
                                                                    adapter.remove(position);
                                                                    postDelThread(item.getPostId(), position, adapter, place);
                                                                }
                                                            }, null, false)
                                                    .show();
                                        }
                                    }).show();
                        }
                    }
                }
            }
        });
        // A long press on a row with text turns the text grey while a copy menu is open. The text
        // turns white again when the menu is dismissed or an option is chosen. Rows with empty or
        // null content show no menu but still consume the press.
        fta.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                FindThread.DataBean.ListBean info = (FindThread.DataBean.ListBean) adapter.getItem(position);
                if (info.getContent() != null && !info.getContent().equals("")) {
                    // The text view may be null when its row is not laid out, which is why each
                    // colour change below is guarded.
                    ExpandableTextView find_context = (ExpandableTextView) adapter.getViewByPosition(targetFindList, position + 1, R.id.find_context);
                    if (find_context != null)
                        find_context.setBackgroundColor(Color.parseColor("#E7E7E7"));
                    // Text lacking "[" or a "]" after it offers copy and free copy. Other text
                    // also offers copying what lies between the first "[" and the first "]" after
                    // it. Example: "see [abc] now" copies "abc".
                    if (!info.getContent().contains("[") || info.getContent().indexOf("]", info.getContent().indexOf("[")) == -1) {
                        // 普通复制
                        new XPopup.Builder(FriZoneActivity.this)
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
                                        if (find_context != null)
                                            find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                })
                                .asCenterList(null
                                        , new String[]{"复制内容", "自由复制"}
                                        , new int[0]
                                        , new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Option 0 copies the whole text to the clipboard;
                                                // any other option opens CopyContentActivity with
                                                // the text.
                                                if (position == 0) {
                                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    cmb.setText(info.getContent());
                                                    showToastMsg("复制内容成功!");
                                                } else {
                                                    startActivity(new Intent(FriZoneActivity.this, CopyContentActivity.class).putExtra("copyContent", info.getContent()));
                                                }
                                                if (find_context != null)
                                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                        })
                                .show();
                    } else {
                        new XPopup.Builder(FriZoneActivity.this)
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
                                        if (find_context != null)
                                            find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                })
                                .asCenterList(null
                                        , new String[]{"复制分享url", "复制内容", "自由复制"}
                                        , new int[0]
                                        , new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Here the options shift by one: 0 copies the
                                                // bracketed text, 1 copies the whole text, and 2
                                                // opens CopyContentActivity.
                                                if (position == 0) {
                                                    // The copied text starts one character past the
                                                    // first "[" and ends at the first "]" after it. For
                                                    // "a[]b" the brackets are adjacent, so an empty
                                                    // string is copied and the success toast still
                                                    // shows.
                                                    String cons = info.getContent().substring(info.getContent().indexOf("[") + 1, info.getContent().indexOf("]", info.getContent().indexOf("[")));
                                                    ClipboardManager cl = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    cl.setText(cons);
                                                    showToastMsg("复制分享url成功!");
                                                } else if (position == 1) {
                                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    cmb.setText(info.getContent());
                                                    showToastMsg("复制内容成功!");
                                                } else {
                                                    startActivity(new Intent(FriZoneActivity.this, CopyContentActivity.class).putExtra("copyContent", info.getContent()));
                                                }
                                                if (find_context != null)
                                                    find_context.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                        })
                                .show();
                    }
                }
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });

        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        // Each pull-to-refresh restarts from page 1, and the order of steps matters. The old
        // request is disposed before the list is cleared. The "is_spalsh" preference is written
        // before getTargetFind, so the response reads the value for this refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                if (currDisposable != null)
                    currDisposable.dispose();
                if (FriZoneActivity.this != null && !FriZoneActivity.this.isDestroyed()) {
                    if (isSplash.equals("1")) {
                        PreferencesUtils.putString(FriZoneActivity.this, "is_spalsh", "1");
                    } else {
                        PreferencesUtils.putString(FriZoneActivity.this, "is_spalsh", "0");
                    }
                }
                // Clearing here means the page-1 response and its draft placeholders start from an
                // empty list.
                if (fta != null && fta.getData() != null && fta.getData().size() > 0) {
                    fta.setNewData(null);
                }
                getTargetFind(true, 0);
                // The unread count is refreshed with each pull, but only when a network is
                // available.
                if (CommonUtils.isNetworkAvailableAdd(FriZoneActivity.this)) {
                    getFindMsg();
                }
                // This is set after the request has started, so only the first refresh writes "1"
                // into the preference.
                isSplash = "0";
            }
        });
        findBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the failure banner republishes every failed draft. It hides the banner, shows
        // placeholders for the user's stored drafts, switches type 0 drafts to type 1, and starts
        // FabuThreadService once for each of those drafts. Each start passes the draft's text,
        // link settings, photos and temporary id.
        rl_fail_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                    return;
                // The banner is hidden before anything else, so the next page-1 load merges drafts
                // again instead of skipping them.
                EventBus.getDefault().post(new clearFabuFail());
                rl_fail_container.setVisibility(View.GONE);
                // addLocalAllThread runs before the type change and takes drafts of every type, so
                // drafts that are already publishing get a placeholder too.
                addLocalAllThread();
                // A copy: the live results would drop the drafts once they leave type 0.
                final List<ThreadFabuData> list = new ArrayList<>(Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 0).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll());

                // One transaction moves all the copied drafts into type 1 together, before any
                // service starts.
                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setType(1);
                        }
                    }
                });
                // Photos are rebuilt from parallel strings matched by index: paths joined by
                // "&&&", and widths, heights and types joined by "&". Example: "a.jpg&&&b.jpg",
                // "720&480", "1280&640" and "1&1" give a.jpg at 720×1280 and b.jpg at 480×640. An
                // empty postAttach leaves the photo list empty.
                for (int i = 0; i < list.size(); i++) {
                    List<PicInfoFabu> photos = new ArrayList<>();
                    if (!list.get(i).getPostAttach().equals("")) {
                        String[] realPath = list.get(i).getPostAttach().split("&&&"); // 要发布的图片路径list
                        String[] realWidth = list.get(i).getPostAttachWidth().split("&"); // 要发布的图片w list
                        String[] realHeight = list.get(i).getPostAttachHeight().split("&"); // 要发布的图片h list
                        String[] typeHeight = list.get(i).getPostAttachType().split("&"); // 要发布的类型list
                        for (int j = 0; j < realPath.length; j++) {
                            PicInfoFabu picInfoFabu = new PicInfoFabu();
                            picInfoFabu.setPath(realPath[j]);
                            picInfoFabu.setType(typeHeight[j]);
                            picInfoFabu.setWidth(Integer.parseInt(realWidth[j]));
                            picInfoFabu.setHeight(Integer.parseInt(realHeight[j]));
                            photos.add(picInfoFabu);
                        }
                    }
                    // The draft's temporary postId is passed as fabuId; it is the same id the
                    // placeholder rows carry.
                    Intent intent = new Intent(FriZoneActivity.this, FabuThreadService.class).putExtra("basePhotos", (Serializable) photos)
                            .putExtra("mode", list.get(i).getMode())
                            .putExtra("linkcontent", list.get(i).getLinkcontent())
                            .putExtra("isHasLink", list.get(i).isHasLink())
                            .putExtra("txtContent", list.get(i).getContent())
                            .putExtra("fabuId", list.get(i).getPostId());
                    // On API 26 and later the service is started with startForegroundService,
                    // which obliges it to call startForeground shortly after starting. Earlier
                    // versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }

            }
        });
        // Publishing requires a bound phone. With an empty user_phone, a popup offers to open
        // EditPhoneAndPwdAddActivity; otherwise FindFabuActivity opens. The popup is built on
        // AppManager's current activity, and its confirm action checks again that this activity is
        // still alive.
        findFabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                    return;
                if (PreferencesUtils.getString(FriZoneActivity.this, "user_phone", "").equals("")) {
                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(
                                    AppManager.AppManager.currentActivity(),
                                    new CommonSecondWithTitlePopup.OnCallBackListener() {
                                        @Override
                                        public void sure() {
                                            if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                                                return;
                                            startActivity(new Intent(FriZoneActivity.this, EditPhoneAndPwdAddActivity.class));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    },
                                    "提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消", "去绑定"))
                            .show();
                } else {
                    startActivity(new Intent(FriZoneActivity.this, FindFabuActivity.class));
                }
            }
        });
        // When scrolling stops, fully visible rows count as seen. With a network, starting-up ad
        // rows report exposure through postAdvSplash, and post rows send UmengUtils.postview once
        // per postId. Offline, the ad ids are kept in a preference, while post views are still
        // sent.
        targetFindList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();// 最前
                        int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();// 最后
                        StringBuilder advIds = new StringBuilder();
                        // The layout positions include the header, so subtracting 1 turns them
                        // into data indices, and the loop's upper bound becomes exclusive.
                        // Example: adapter positions 3 to 6 fully visible give data indices 2 to
                        // 5, so the loop runs i = 2..5. With the header fully visible at 0, the
                        // scan starts at data index 0. With no fully visible row both positions
                        // are -1, the start is clamped to 0, and the loop does not run.
                        if (firstVisibleItem != 0)
                            firstVisibleItem = firstVisibleItem - 1;
                        if (firstVisibleItem < 0)
                            firstVisibleItem = 0;
                        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                            if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                                continue;
                            if (CommonUtils.isNetworkAvailableAdd(FriZoneActivity.this)) {
                                // 有网
                                if (fta != null && fta.getData() != null && i < fta.getData().size() && fta.getData().get(i) != null) {
                                    if (fta.getData().get(i).getStartingUpAdv() != null) {
                                        // 上报广告曝光量
                                        postAdvSplash(1, "" + fta.getData().get(i).getStartingUpAdv().getAdvId());
                                    } else {
                                        // postIds holds each post id already reported in this
                                        // activity's life, so scrolling back over a row does not
                                        // count it again.
                                        if (!postIds.contains(fta.getData().get(i).getPostId())) {
                                            postIds.add(fta.getData().get(i).getPostId());
                                            UmengUtils.postview(fta.getData().get(i).getPostId(), "列表");
                                        }
                                    }
                                }
                            } else {
                                // 无网
                                if (fta != null && fta.getData() != null && i < fta.getData().size() && fta.getData().get(i) != null) {
                                    if (fta.getData().get(i).getStartingUpAdv() != null) {
                                        advIds.append(fta.getData().get(i).getStartingUpAdv().getAdvId()).append(",");
                                    } else {
                                        if (!postIds.contains(fta.getData().get(i).getPostId())) {
                                            postIds.add(fta.getData().get(i).getPostId());
                                            UmengUtils.postview(fta.getData().get(i).getPostId(), "列表");
                                        }
                                    }
                                }
                            }
                        }
                        if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                            return;
                        if (advIds.toString().equals(""))
                            return;
                        // Offline ad ids are appended to "nonet_advids" as a comma list, with the
                        // trailing comma cut off. Example: stored "4,7" plus this scroll's "9,12,"
                        // gives "4,7,9,12"; with nothing stored the result is "9,12". Ids are not
                        // deduplicated, so the same id can be appended by several scrolls.
                        String net_advids = PreferencesUtils.getString(FriZoneActivity.this, "nonet_advids", "");
                        String ids = "";
                        if (!net_advids.equals("")) {
                            ids = net_advids + "," + advIds.toString().substring(0, advIds.toString().length() - 1);
                        } else {
                            ids = advIds.toString().substring(0, advIds.toString().length() - 1);
                        }
                        PreferencesUtils.putString(FriZoneActivity.this, "nonet_advids", ids);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Post ids already sent to UmengUtils.postview by the scroll listener. Being an instance
     * field, it exists before any listener runs, and it is only ever added to.
     */
    private List<String> postIds = new ArrayList<>();

    /**
     * Starting the first load through autoRefresh runs the same onRefresh path as a pull,
     * including the unread count and the is_spalsh write.
     */
    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Loads one page and merges it into the adapter. With isFirst true, the refresh branch
     * replaces the data on page 1, appends on later pages, finishes the refresh header and handles
     * drafts; with isFirst false, the load-more branch only appends. isConti is 1 when the call
     * comes from an ad callback that a load-more deferred, and it clears isLoading so later ad
     * callbacks do not fetch again.
     */
    private void getTargetFind(final boolean isFirst, final int isConti) {
        // isLoading is cleared when the request is made, not when it returns.
        if (isConti == 1)
            isLoading = 0;  // 重置加载标记
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFindThread(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only this subscription is kept, so that onRefresh can dispose it.
                        currDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The refresh header finishes as soon as any response arrives, before
                        // parsing, so a bad body does not leave it spinning; onError finishes it
                        // as well.
                        if (isFirst) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        try {
                            // The body is read whole and parsed twice: once as a JSONObject to get
                            // the code, and on success once more by Gson into FindThread.
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            // The code is read through toString, so both a numeric 2000 and a
                            // string "2000" pass the check.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FindThread findThread = new Gson().fromJson(returnData, FindThread.class);
                                if (findThread.getData() != null) {
                                    if (findThread.getData().getList().size() > 0) {
                                        // Ads are requested only while find_isshowadv is 1 and
                                        // is_pro is "0", and both are true by default. The ad
                                        // arrives later through loadListAdJuhe's callback. On page
                                        // 1 that callback puts the ad at the top; on later pages
                                        // it adds a row only if isLoading is 1 at that moment.
                                        if (PreferencesUtils.getInt(FriZoneActivity.this, "find_isshowadv", 1) == 1) {
                                            if (PreferencesUtils.getString(FriZoneActivity.this, "is_pro", "0").equals("0")) {
                                                // 新增广告
                                                loadListAdWithCallback();
                                            }
                                        }
                                        if (isFirst) {
                                            // Example with totalPage 3: page 1 replaces the data
                                            // and installs a load-more listener, and page 3 (3 >=
                                            // 3) appends and calls loadMoreEnd, so no further page
                                            // is requested. With totalPage 1, the first page both
                                            // replaces the data and ends loading.
                                            if (page >= findThread.getData().getTotalPage()) {
                                                // 加载完毕
                                                if (page == 1) {
                                                    fta.setNewData(findThread.getData().getList());
                                                    fta.loadMoreEnd();
                                                } else {
                                                    fta.addData(findThread.getData().getList());
                                                    fta.loadMoreEnd();
                                                }
                                            } else {
                                                if (page == 1) {
                                                    fta.setNewData(findThread.getData().getList());
                                                } else {
                                                    fta.addData(findThread.getData().getList());
                                                }
                                                // loadMoreComplete lets the footer request the next
                                                // page again.
                                                fta.loadMoreComplete();
                                                // Replaces any earlier listener. On load-more it
                                                // advances page, then either defers the fetch to the
                                                // ad callback by setting isLoading to 1 and loading
                                                // an ad (ads on, not pro), or fetches at once. In
                                                // the deferred case the ad callback appends the ad
                                                // and then fetches the page itself.
                                                fta.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page = page + 1;
                                                        if (PreferencesUtils.getInt(FriZoneActivity.this, "find_isshowadv", 1) == 1) {
                                                            isLoading = 1;
                                                            if (PreferencesUtils.getString(FriZoneActivity.this, "is_pro", "0").equals("0")) {
                                                                // 这里是加载广告
                                                                loadListAdWithCallback();
                                                            } else {
                                                                getTargetFind(false, 0);
                                                            }
                                                        } else {
                                                            // 不加载广告
                                                            getTargetFind(false, 0);
                                                        }
                                                    }
                                                }, targetFindList);
                                            }
                                            // Drafts are merged only on page 1 and only while the
                                            // failure banner is hidden. A visible banner therefore
                                            // keeps publishing drafts off the list until the
                                            // banner is tapped. The placeholders are inserted at
                                            // index 0, above the server rows that were just set.
                                            if (page == 1) {
                                                if (rl_fail_container.getVisibility() == View.GONE) {
                                                    // 失败开关没有打开才加载本地数据
                                                    final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                    // threadIds is only tested for emptiness, to decide
                                                    // whether a poll is needed at all.
                                                    List<FindThread.DataBean.ListBean> listBeans = new ArrayList<>();
                                                    StringBuilder threadIds = new StringBuilder();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
                                                        item.setUserId(list.get(i).getUserId());
                                                        // Placeholders look like fresh posts with no likes
                                                        // or comments. createdAt ends up as "发布中...",
                                                        // overwriting the empty value set first; that marker
                                                        // is what the click handlers use to treat the row as
                                                        // unsent.
                                                        item.setAlreadyLike("0");
                                                        item.setCommentCount("0");
                                                        item.setContent(list.get(i).getContent());
                                                        item.setCreatedAt("");
                                                        item.setLikeCount("0");
                                                        item.setOpenType("2");
                                                        item.setPostType("1");
                                                        item.setCreatedAt("发布中...");
                                                        // Only paths, widths and heights are used here,
                                                        // matched by index. Example: "a.jpg&&&b.jpg" with
                                                        // widths "720&480" and heights "1280&640" gives two
                                                        // attachments, both of attach type "1".
                                                        if (list.get(i).getPostAttach().equals("")) {
                                                            item.setPostAttach(null);
                                                        } else {
                                                            String[] realPath = list.get(i).getPostAttach().split("&&&"); // 要发布的图片路径list
                                                            String[] realWidth = list.get(i).getPostAttachWidth().split("&"); // 要发布的图片w list
                                                            String[] realHeight = list.get(i).getPostAttachHeight().split("&"); // 要发布的图片h list
                                                            List<FindThread.DataBean.ListBean.PostAttachBean> thisList = new ArrayList<>();
                                                            for (int jkl = 0; jkl < realPath.length; jkl++) {
                                                                FindThread.DataBean.ListBean.PostAttachBean model = new FindThread.DataBean.ListBean.PostAttachBean();
                                                                model.setWidth(Integer.parseInt(realWidth[jkl]));
                                                                model.setHeight(Integer.parseInt(realHeight[jkl]));
                                                                model.setAttachType("1");
                                                                // The local path serves as both the full and the
                                                                // thumbnail path, so the row shows the file on the
                                                                // device.
                                                                model.setAttachPath(realPath[jkl]);
                                                                model.setThumbAttachPath(realPath[jkl]);
                                                                thisList.add(model);
                                                            }
                                                            item.setPostAttach(thisList);
                                                        }
                                                        // The author shown is the current user, read from
                                                        // preferences, since the row has no server data.
                                                        FindThread.DataBean.ListBean.ShortUserBean shortUserBean = new FindThread.DataBean.ListBean.ShortUserBean();
                                                        shortUserBean.setAvatar(PreferencesUtils.getString(FriZoneActivity.this, "user_avatar", ""));
                                                        shortUserBean.setNickname(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                        shortUserBean.setUsername(PreferencesUtils.getString(FriZoneActivity.this, "user_name", ""));
                                                        shortUserBean.setRemarkExtra("");
                                                        shortUserBean.setRemarkName(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                        shortUserBean.setRemarkSource("");
                                                        shortUserBean.setUserId(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""));
                                                        item.setShortUser(shortUserBean);
                                                        item.setPostId(list.get(i).getPostId());
                                                        listBeans.add(item);
                                                        threadIds.append(list.get(i).getPostId()).append("&");
                                                    }
                                                    // All placeholders go in as one block at the top,
                                                    // keeping their query order.
                                                    fta.addData(0, listBeans);
                                                    // 检查帖子发布成功没有
                                                    if (PreferencesUtils.getString(FriZoneActivity.this, "is_spalsh", "0").equals("1")) {
                                                        // This only happens on the first refresh of this
                                                        // activity (see isSplash); later refreshes show the
                                                        // placeholders without polling.
                                                        if (!threadIds.toString().equals("")) {
                                                            // Polls getFabuState about every 3 s until 18 s have
                                                            // passed, then onFinish gives up on the drafts still
                                                            // publishing. A publish confirmed by a poll deletes
                                                            // its draft, so that draft is no longer in type 1
                                                            // when onFinish runs and is not marked failed.
                                                            threadTimer = new CountDownTimer(18000, 3000) {
                                                                @Override
                                                                public void onTick(long l) {
                                                                    getFabuState();
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    // Queried again when the timer ends rather than
                                                                    // reusing the outer results. Only drafts still in
                                                                    // type 1 at that moment are marked failed. A copy,
                                                                    // so it still holds them once they leave type 1.
                                                                    final List<ThreadFabuData> list = new ArrayList<>(Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll());
                                                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                        @Override
                                                                        public void execute(Realm realm) {
                                                                            for (int i = 0; i < list.size(); i++) {
                                                                                list.get(i).setType(0);
                                                                            }
                                                                        }
                                                                    });
                                                                    List<String> listString = new ArrayList<>();
                                                                    for (int i = 0; i < list.size(); i++) {
                                                                        listString.add(list.get(i).getPostId());
                                                                    }
                                                                    for (int j = fta.getData().size() - 1; j >= 0; j--) {
                                                                        // Scans from the end so a removal does not shift
                                                                        // rows not yet checked. Every row that carries
                                                                        // one of the failed ids is removed.
                                                                        if (listString.contains(fta.getData().get(j).getPostId())) {
                                                                            fta.remove(j);
                                                                        }
                                                                    }
                                                                    EventBus.getDefault().post(new RefreshFabuFail());
                                                                    rl_fail_container.setVisibility(View.VISIBLE);
                                                                }
                                                            };
                                                            threadTimer.start();
                                                        }
                                                        // Stored type 0 drafts show the banner and post
                                                        // RefreshFabuFail right away, without waiting for
                                                        // the timer.
                                                        RealmResults<ThreadFabuData> listAll = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 0).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                        if (listAll.size() > 0) {
                                                            EventBus.getDefault().post(new RefreshFabuFail());
                                                            rl_fail_container.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Load-more responses append the page. They then
                                            // either install the next listener or, on the last
                                            // page, end loading.
                                            if (page < findThread.getData().getTotalPage()) {
                                                fta.addData(findThread.getData().getList());
                                                fta.loadMoreComplete();
                                                fta.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page = page + 1;
                                                        if (PreferencesUtils.getInt(FriZoneActivity.this, "find_isshowadv", 1) == 1) {
                                                            isLoading = 1;
                                                            if (PreferencesUtils.getString(FriZoneActivity.this, "is_pro", "0").equals("0")) {
                                                                // 这里是加载广告
                                                                loadListAdWithCallback();
                                                            } else {
                                                                // This listener passes isFirst true, so the next
                                                                // response takes the refresh branch. For pages above
                                                                // 1 that branch appends, finishes the refresh header
                                                                // and skips the draft merge.
                                                                getTargetFind(true, 0);
                                                            }
                                                        } else {
                                                            // 不加载广告
                                                            getTargetFind(true, 0);
                                                        }
                                                    }
                                                }, targetFindList);
                                            } else {
                                                // The last page ends loading, so the footer stops
                                                // requesting more.
                                                fta.addData(findThread.getData().getList());
                                                fta.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        // An empty page still requests an ad, and on page 1 it
                                        // merges drafts the same way a non-empty page does. A user
                                        // with no server posts therefore still sees their own
                                        // unsent posts. Nothing is appended from the server, and
                                        // loading is not ended here.
                                        if (PreferencesUtils.getInt(FriZoneActivity.this, "find_isshowadv", 1) == 1) {
                                            if (PreferencesUtils.getString(FriZoneActivity.this, "is_pro", "0").equals("0")) {
                                                // 新增广告
                                                loadListAdWithCallback();
                                            }
                                        }
                                        if (page == 1) {
                                            if (rl_fail_container.getVisibility() == View.GONE) {
                                                // 失败开关没有打开才加载本地数据
                                                final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                List<FindThread.DataBean.ListBean> listBeans = new ArrayList<>();
                                                StringBuilder threadIds = new StringBuilder();
                                                for (int i = 0; i < list.size(); i++) {
                                                    FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
                                                    item.setUserId(list.get(i).getUserId());
                                                    item.setAlreadyLike("0");
                                                    item.setCommentCount("0");
                                                    item.setContent(list.get(i).getContent());
                                                    item.setCreatedAt("");
                                                    item.setLikeCount("0");
                                                    item.setOpenType("2");
                                                    item.setPostType("1");
                                                    item.setCreatedAt("发布中...");
                                                    if (list.get(i).getPostAttach().equals("")) {
                                                        item.setPostAttach(null);
                                                    } else {
                                                        String[] realPath = list.get(i).getPostAttach().split("&&&"); // 要发布的图片路径list
                                                        String[] realWidth = list.get(i).getPostAttachWidth().split("&"); // 要发布的图片w list
                                                        String[] realHeight = list.get(i).getPostAttachHeight().split("&"); // 要发布的图片h list
                                                        List<FindThread.DataBean.ListBean.PostAttachBean> thisList = new ArrayList<>();
                                                        for (int jkl = 0; jkl < realPath.length; jkl++) {
                                                            FindThread.DataBean.ListBean.PostAttachBean model = new FindThread.DataBean.ListBean.PostAttachBean();
                                                            model.setWidth(Integer.parseInt(realWidth[jkl]));
                                                            model.setHeight(Integer.parseInt(realHeight[jkl]));
                                                            model.setAttachType("1");
                                                            model.setAttachPath(realPath[jkl]);
                                                            model.setThumbAttachPath(realPath[jkl]);
                                                            thisList.add(model);
                                                        }
                                                        item.setPostAttach(thisList);
                                                    }
                                                    FindThread.DataBean.ListBean.ShortUserBean shortUserBean = new FindThread.DataBean.ListBean.ShortUserBean();
                                                    shortUserBean.setAvatar(PreferencesUtils.getString(FriZoneActivity.this, "user_avatar", ""));
                                                    shortUserBean.setNickname(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                    shortUserBean.setUsername(PreferencesUtils.getString(FriZoneActivity.this, "user_name", ""));
                                                    shortUserBean.setRemarkExtra("");
                                                    shortUserBean.setRemarkName(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                    shortUserBean.setRemarkSource("");
                                                    shortUserBean.setUserId(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""));
                                                    item.setShortUser(shortUserBean);
                                                    item.setPostId(list.get(i).getPostId());
                                                    listBeans.add(item);
                                                    threadIds.append(list.get(i).getPostId()).append("&");
                                                }
                                                fta.addData(0, listBeans);
                                                // 检查帖子发布成功没有
                                                if (PreferencesUtils.getString(FriZoneActivity.this, "is_spalsh", "0").equals("1")) {
                                                    if (!threadIds.toString().equals("")) {
                                                        // Same poll and end-of-poll handling as for a
                                                        // non-empty page.
                                                        threadTimer = new CountDownTimer(18000, 3000) {
                                                            @Override
                                                            public void onTick(long l) {
                                                                getFabuState();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                final List<ThreadFabuData> list = new ArrayList<>(Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll());
                                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                    @Override
                                                                    public void execute(Realm realm) {
                                                                        for (int i = 0; i < list.size(); i++) {
                                                                            list.get(i).setType(0);
                                                                        }
                                                                    }
                                                                });
                                                                List<String> listString = new ArrayList<>();
                                                                for (int i = 0; i < list.size(); i++) {
                                                                    listString.add(list.get(i).getPostId());
                                                                }
                                                                for (int j = fta.getData().size() - 1; j >= 0; j--) {
                                                                    if (listString.contains(fta.getData().get(j).getPostId())) {
                                                                        fta.remove(j);
                                                                    }
                                                                }
                                                                EventBus.getDefault().post(new RefreshFabuFail());
                                                                rl_fail_container.setVisibility(View.VISIBLE);
                                                            }
                                                        };
                                                        threadTimer.start();
                                                    }
                                                    RealmResults<ThreadFabuData> listAll = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 0).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                    if (listAll.size() > 0) {
                                                        EventBus.getDefault().post(new RefreshFabuFail());
                                                        rl_fail_container.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A response without a data object is handled like an empty
                                    // page.
                                    if (PreferencesUtils.getInt(FriZoneActivity.this, "find_isshowadv", 1) == 1) {
                                        if (PreferencesUtils.getString(FriZoneActivity.this, "is_pro", "0").equals("0")) {
                                            // 新增广告
                                            loadListAdWithCallback();
                                        }
                                    }
                                    if (page == 1) {
                                        if (rl_fail_container.getVisibility() == View.GONE) {
                                            // 失败开关没有打开才加载本地数据
                                            final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                            List<FindThread.DataBean.ListBean> listBeans = new ArrayList<>();
                                            StringBuilder threadIds = new StringBuilder();
                                            for (int i = 0; i < list.size(); i++) {
                                                FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
                                                item.setUserId(list.get(i).getUserId());
                                                item.setAlreadyLike("0");
                                                item.setCommentCount("0");
                                                item.setContent(list.get(i).getContent());
                                                item.setCreatedAt("");
                                                item.setLikeCount("0");
                                                item.setOpenType("2");
                                                item.setPostType("1");
                                                item.setCreatedAt("发布中...");
                                                if (list.get(i).getPostAttach().equals("")) {
                                                    item.setPostAttach(null);
                                                } else {
                                                    String[] realPath = list.get(i).getPostAttach().split("&&&"); // 要发布的图片路径list
                                                    String[] realWidth = list.get(i).getPostAttachWidth().split("&"); // 要发布的图片w list
                                                    String[] realHeight = list.get(i).getPostAttachHeight().split("&"); // 要发布的图片h list
                                                    List<FindThread.DataBean.ListBean.PostAttachBean> thisList = new ArrayList<>();
                                                    for (int jkl = 0; jkl < realPath.length; jkl++) {
                                                        FindThread.DataBean.ListBean.PostAttachBean model = new FindThread.DataBean.ListBean.PostAttachBean();
                                                        model.setWidth(Integer.parseInt(realWidth[jkl]));
                                                        model.setHeight(Integer.parseInt(realHeight[jkl]));
                                                        model.setAttachType("1");
                                                        model.setAttachPath(realPath[jkl]);
                                                        model.setThumbAttachPath(realPath[jkl]);
                                                        thisList.add(model);
                                                    }
                                                    item.setPostAttach(thisList);
                                                }
                                                FindThread.DataBean.ListBean.ShortUserBean shortUserBean = new FindThread.DataBean.ListBean.ShortUserBean();
                                                shortUserBean.setAvatar(PreferencesUtils.getString(FriZoneActivity.this, "user_avatar", ""));
                                                shortUserBean.setNickname(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                shortUserBean.setUsername(PreferencesUtils.getString(FriZoneActivity.this, "user_name", ""));
                                                shortUserBean.setRemarkExtra("");
                                                shortUserBean.setRemarkName(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
                                                shortUserBean.setRemarkSource("");
                                                shortUserBean.setUserId(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""));
                                                item.setShortUser(shortUserBean);
                                                item.setPostId(list.get(i).getPostId());
                                                listBeans.add(item);
                                                threadIds.append(list.get(i).getPostId()).append("&");
                                            }
                                            fta.addData(0, listBeans);
                                            // 检查帖子发布成功没有
                                            if (PreferencesUtils.getString(FriZoneActivity.this, "is_spalsh", "0").equals("1")) {
                                                if (!threadIds.toString().equals("")) {
                                                    // Same poll and end-of-poll handling as for a
                                                    // non-empty page.
                                                    threadTimer = new CountDownTimer(18000, 3000) {
                                                        @Override
                                                        public void onTick(long l) {
                                                            getFabuState();
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            final List<ThreadFabuData> list = new ArrayList<>(Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll());
                                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                @Override
                                                                public void execute(Realm realm) {
                                                                    for (int i = 0; i < list.size(); i++) {
                                                                        list.get(i).setType(0);
                                                                    }
                                                                }
                                                            });
                                                            List<String> listString = new ArrayList<>();
                                                            for (int i = 0; i < list.size(); i++) {
                                                                listString.add(list.get(i).getPostId());
                                                            }
                                                            for (int j = fta.getData().size() - 1; j >= 0; j--) {
                                                                if (listString.contains(fta.getData().get(j).getPostId())) {
                                                                    fta.remove(j);
                                                                }
                                                            }
                                                            EventBus.getDefault().post(new RefreshFabuFail());
                                                            rl_fail_container.setVisibility(View.VISIBLE);
                                                        }
                                                    };
                                                    threadTimer.start();
                                                }
                                                RealmResults<ThreadFabuData> listAll = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 0).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                if (listAll.size() > 0) {
                                                    EventBus.getDefault().post(new RefreshFabuFail());
                                                    rl_fail_container.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any other code shows the server's message and leaves the list as
                                // it is.
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or JSON failure only shows a toast; the refresh header was
                            // already finished above.
                            ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error, the empty view becomes a retry prompt chosen by
                        // CommonUtils.isNetworkAvailable: a load-error layout when a network
                        // exists, and a no-network layout otherwise. Tapping it calls
                        // getTargetFind(true, 0) with the current page. The adapter shows the
                        // empty view only while it has no rows.
                        if (CommonUtils.isNetworkAvailable(FriZoneActivity.this)) {
                            View empty = View.inflate(FriZoneActivity.this, R.layout.empty_load_error, null);
                            empty.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getTargetFind(true, 0);
                                }
                            });
                            fta.setEmptyView(empty);
                            fta.loadMoreEnd();
                        } else {
                            View empty = View.inflate(FriZoneActivity.this, R.layout.empty_net_unable, null);
                            empty.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getTargetFind(true, 0);
                                }
                            });
                            fta.setEmptyView(empty);
                            fta.loadMoreEnd();
                        }
                        if (isFirst) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Prepends a placeholder for the last (newest) stored draft of the current user, whatever its
     * type. With no drafts nothing is built.
     */
    private void addLocalThread() {
        final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
        List<FindThread.DataBean.ListBean> listBeans = new ArrayList<>();
        if (list.size() > 0) {
            FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
            item.setUserId(list.get(list.size() - 1).getUserId());
            item.setAlreadyLike("0");
            item.setCommentCount("0");
            item.setContent(list.get(list.size() - 1).getContent());
            item.setCreatedAt("");
            item.setLikeCount("0");
            item.setOpenType("2");
            item.setPostType("1");
            item.setCreatedAt("发布中...");
            // Attachments use the same parallel-string format as the page-1 placeholders, matched
            // by index.
            if (list.get(list.size() - 1).getPostAttach().equals("")) {
                item.setPostAttach(null);
            } else {
                String[] realPath = list.get(list.size() - 1).getPostAttach().split("&&&"); // 要发布的图片路径list
                String[] realWidth = list.get(list.size() - 1).getPostAttachWidth().split("&"); // 要发布的图片w list
                String[] realHeight = list.get(list.size() - 1).getPostAttachHeight().split("&"); // 要发布的图片h list
                List<FindThread.DataBean.ListBean.PostAttachBean> thisList = new ArrayList<>();
                for (int jkl = 0; jkl < realPath.length; jkl++) {
                    FindThread.DataBean.ListBean.PostAttachBean model = new FindThread.DataBean.ListBean.PostAttachBean();
                    model.setWidth(Integer.parseInt(realWidth[jkl]));
                    model.setHeight(Integer.parseInt(realHeight[jkl]));
                    model.setAttachType("1");
                    model.setAttachPath(realPath[jkl]);
                    model.setThumbAttachPath(realPath[jkl]);
                    thisList.add(model);
                }
                item.setPostAttach(thisList);
            }
            FindThread.DataBean.ListBean.ShortUserBean shortUserBean = new FindThread.DataBean.ListBean.ShortUserBean();
            shortUserBean.setAvatar(PreferencesUtils.getString(FriZoneActivity.this, "user_avatar", ""));
            shortUserBean.setNickname(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
            shortUserBean.setUsername(PreferencesUtils.getString(FriZoneActivity.this, "user_name", ""));
            shortUserBean.setRemarkExtra("");
            shortUserBean.setRemarkName(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
            shortUserBean.setRemarkSource("");
            shortUserBean.setUserId(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""));
            item.setShortUser(shortUserBean);
            item.setPostId(list.get(list.size() - 1).getPostId());
            listBeans.add(item);
        }
        // With no drafts an empty list is added, which changes nothing.
        fta.addData(0, listBeans);
    }

    /**
     * Prepends one placeholder for each stored draft of the current user, in query order and
     * whatever the draft's type. Every placeholder shows "发布中..." and is built like the page-1
     * placeholders. The banner tap calls it just before the failed drafts are republished.
     */
    private void addLocalAllThread() {
        final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
        List<FindThread.DataBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
            item.setUserId(list.get(i).getUserId());
            item.setAlreadyLike("0");
            item.setCommentCount("0");
            item.setContent(list.get(i).getContent());
            item.setCreatedAt("");
            item.setLikeCount("0");
            item.setOpenType("2");
            item.setPostType("1");
            item.setCreatedAt("发布中...");
            if (list.get(i).getPostAttach().equals("")) {
                item.setPostAttach(null);
            } else {
                String[] realPath = list.get(i).getPostAttach().split("&&&"); // 要发布的图片路径list
                String[] realWidth = list.get(i).getPostAttachWidth().split("&"); // 要发布的图片w list
                String[] realHeight = list.get(i).getPostAttachHeight().split("&"); // 要发布的图片h list
                List<FindThread.DataBean.ListBean.PostAttachBean> thisList = new ArrayList<>();
                for (int jkl = 0; jkl < realPath.length; jkl++) {
                    FindThread.DataBean.ListBean.PostAttachBean model = new FindThread.DataBean.ListBean.PostAttachBean();
                    model.setWidth(Integer.parseInt(realWidth[jkl]));
                    model.setHeight(Integer.parseInt(realHeight[jkl]));
                    model.setAttachType("1");
                    model.setAttachPath(realPath[jkl]);
                    model.setThumbAttachPath(realPath[jkl]);
                    thisList.add(model);
                }
                item.setPostAttach(thisList);
            }
            FindThread.DataBean.ListBean.ShortUserBean shortUserBean = new FindThread.DataBean.ListBean.ShortUserBean();
            shortUserBean.setAvatar(PreferencesUtils.getString(FriZoneActivity.this, "user_avatar", ""));
            shortUserBean.setNickname(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
            shortUserBean.setUsername(PreferencesUtils.getString(FriZoneActivity.this, "user_name", ""));
            shortUserBean.setRemarkExtra("");
            shortUserBean.setRemarkName(PreferencesUtils.getString(FriZoneActivity.this, "nick_name", ""));
            shortUserBean.setRemarkSource("");
            shortUserBean.setUserId(PreferencesUtils.getString(FriZoneActivity.this, "user_id", ""));
            item.setShortUser(shortUserBean);
            item.setPostId(list.get(i).getPostId());
            listBeans.add(item);
        }
        fta.addData(0, listBeans);
    }

    /**
     * Sends a like. alreadyLike is set to "1" when the request is sent, so a second tap before the
     * answer does not like twice. On success the row model gets a likeCount one higher (only when
     * the count is numeric), so a rebind shows the state the tap already drew. A refused code, a
     * parse error or a network error undoes the counter change and alreadyLike.
     */
    private void postFindThumb(final FindThread.DataBean.ListBean item, final ImageView find_thumb_img, final TextView find_thumb_num) {
        item.setAlreadyLike("1");
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), item.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                item.setAlreadyLike("1");
                                if (CommonUtils.isNumeric(item.getLikeCount())) {
                                    // Only the model changes here; the counter text was already
                                    // raised when the tap was drawn.
                                    int num = Integer.parseInt(item.getLikeCount()) + 1;
                                    item.setLikeCount("" + num);
                                }
                                /*准备统计模型*/
                                List<ThreadPicDetail> lists = new ArrayList<>();
                                for (int j = 0; j < fta.getData().size(); j++) {
                                    /*填充统计模型*/
                                    if (fta.getData().get(j).getPostAttach() != null && fta.getData().get(j).getPostAttach().size() > 0) {
                                        if (fta.getData().get(j).getPostAttach().size() == 1) {
                                            ThreadPicDetail threadPicDetail = new ThreadPicDetail(fta.getData().get(j).getPostId(),
                                                    fta.getData().get(j).getUserId(),
                                                    fta.getData().get(j).getContent(),
                                                    fta.getData().get(j).getPostType(),
                                                    fta.getData().get(j).getOpenType(),
                                                    fta.getData().get(j).getLikeCount(),
                                                    fta.getData().get(j).getCommentCount(),
                                                    fta.getData().get(j).getCreatedAt(),
                                                    fta.getData().get(j).getAlreadyLike(),
                                                    fta.getData().get(j).getPostAttach().get(0).getAttachPath(),
                                                    0,
                                                    0,
                                                    fta.getData().get(j).getPostAttach().size());
                                            lists.add(threadPicDetail);
                                        } else {
                                            for (int jj = 0; jj < fta.getData().get(j).getPostAttach().size(); jj++) {
                                                ThreadPicDetail threadPicDetail = new ThreadPicDetail(fta.getData().get(j).getPostId(),
                                                        fta.getData().get(j).getUserId(),
                                                        fta.getData().get(j).getContent(),
                                                        fta.getData().get(j).getPostType(),
                                                        fta.getData().get(j).getOpenType(),
                                                        fta.getData().get(j).getLikeCount(),
                                                        fta.getData().get(j).getCommentCount(),
                                                        fta.getData().get(j).getCreatedAt(),
                                                        fta.getData().get(j).getAlreadyLike(),
                                                        fta.getData().get(j).getPostAttach().get(jj).getAttachPath(),
                                                        1,
                                                        jj,
                                                        fta.getData().get(j).getPostAttach().size());
                                                lists.add(threadPicDetail);
                                            }
                                        }
                                    }
                                }
                                // After a successful like, the post id is reported to
                                // UmengUtils.bntclick_like and a toast confirms the like.
                                UmengUtils.bntclick_like(item.getPostId());
                                CommonUtils.comToast(FriZoneActivity.this, "点赞成功!");
                            } else {
                                // A refused like reverts the row: the icon goes back to unliked
                                // and the counter drops by one, with "1" returning to "赞". A
                                // counter that is not numeric is left as it is.
                                item.setAlreadyLike("0");
                                find_thumb_img.setImageResource(R.mipmap.btn_unlike);
                                if (find_thumb_num.getText().toString().equals("1")) {
                                    find_thumb_num.setText("赞");
                                } else {
                                    if (CommonUtils.isNumeric(find_thumb_num.getText().toString())) {
                                        int num = Integer.parseInt(find_thumb_num.getText().toString()) - 1;
                                        find_thumb_num.setText("" + num);
                                    }
                                }
                                CommonUtils.comToast(FriZoneActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            item.setAlreadyLike("0");
                            find_thumb_img.setImageResource(R.mipmap.btn_unlike);
                            if (find_thumb_num.getText().toString().equals("1")) {
                                find_thumb_num.setText("赞");
                            } else {
                                int num = Integer.parseInt(find_thumb_num.getText().toString()) - 1;
                                find_thumb_num.setText("" + num);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        item.setAlreadyLike("0");
                        find_thumb_img.setImageResource(R.mipmap.btn_unlike);
                        if (find_thumb_num.getText().toString().equals("1")) {
                            find_thumb_num.setText("赞");
                        } else {
                            int num = Integer.parseInt(find_thumb_num.getText().toString()) - 1;
                            find_thumb_num.setText("" + num);
                        }
                        CommonUtils.comToast(FriZoneActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirror of postFindThumb for removing a like. alreadyLike is "0" from the moment of sending,
     * and success lowers the model's likeCount by one when it is numeric. A refusal, a parse error
     * or a network error restores the liked icon and adds one back to the counter, with "赞"
     * becoming "1". Code "4000" gets neither the success nor the revert handling; it shows a
     * confirm popup instead.
     */
    private void postFindDelThumb(final FindThread.DataBean.ListBean item, final ImageView find_thumb_img, final TextView find_thumb_num) {
        item.setAlreadyLike("0");
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindDelThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), item.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                item.setAlreadyLike("0");
                                if (CommonUtils.isNumeric(item.getLikeCount())) {
                                    int num = Integer.parseInt(item.getLikeCount()) - 1;
                                    item.setLikeCount("" + num);
                                }
                                /*准备统计模型*/
                                List<ThreadPicDetail> lists = new ArrayList<>();
                                for (int j = 0; j < fta.getData().size(); j++) {
                                    /*填充统计模型*/
                                    if (fta.getData().get(j).getPostAttach() != null && fta.getData().get(j).getPostAttach().size() > 0) {
                                        if (fta.getData().get(j).getPostAttach().size() == 1) {
                                            ThreadPicDetail threadPicDetail = new ThreadPicDetail(fta.getData().get(j).getPostId(),
                                                    fta.getData().get(j).getUserId(),
                                                    fta.getData().get(j).getContent(),
                                                    fta.getData().get(j).getPostType(),
                                                    fta.getData().get(j).getOpenType(),
                                                    fta.getData().get(j).getLikeCount(),
                                                    fta.getData().get(j).getCommentCount(),
                                                    fta.getData().get(j).getCreatedAt(),
                                                    fta.getData().get(j).getAlreadyLike(),
                                                    fta.getData().get(j).getPostAttach().get(0).getAttachPath(),
                                                    0,
                                                    0,
                                                    fta.getData().get(j).getPostAttach().size());
                                            lists.add(threadPicDetail);
                                        } else {
                                            for (int jj = 0; jj < fta.getData().get(j).getPostAttach().size(); jj++) {
                                                ThreadPicDetail threadPicDetail = new ThreadPicDetail(fta.getData().get(j).getPostId(),
                                                        fta.getData().get(j).getUserId(),
                                                        fta.getData().get(j).getContent(),
                                                        fta.getData().get(j).getPostType(),
                                                        fta.getData().get(j).getOpenType(),
                                                        fta.getData().get(j).getLikeCount(),
                                                        fta.getData().get(j).getCommentCount(),
                                                        fta.getData().get(j).getCreatedAt(),
                                                        fta.getData().get(j).getAlreadyLike(),
                                                        fta.getData().get(j).getPostAttach().get(jj).getAttachPath(),
                                                        1,
                                                        jj,
                                                        fta.getData().get(j).getPostAttach().size());
                                                lists.add(threadPicDetail);
                                            }
                                        }
                                    }
                                }
                                CommonUtils.comToast(FriZoneActivity.this, "取消点赞成功!");
                            } else if ("4000".equals(code)) {
                                // Confirming signs the user out. RongIM is logged out and
                                // disconnected, the "ACHAT" preferences file is cleared,
                                // LoginActivity opens, and AppManager finishes every activity.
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
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // and written back through PreferencesUtils after
                                                        // it.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences share = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor shared = share.edit();
                                                        shared.clear();
                                                        shared.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                item.setAlreadyLike("1");
                                find_thumb_img.setImageResource(R.mipmap.btn_like);
                                if (find_thumb_num.getText().toString().equals("赞")) {
                                    find_thumb_num.setText("1");
                                } else {
                                    int num = Integer.parseInt(find_thumb_num.getText().toString()) + 1;
                                    find_thumb_num.setText("" + num);
                                }
                                CommonUtils.comToast(FriZoneActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            item.setAlreadyLike("1");
                            find_thumb_img.setImageResource(R.mipmap.btn_like);
                            if (find_thumb_num.getText().toString().equals("赞")) {
                                find_thumb_num.setText("1");
                            } else {
                                int num = Integer.parseInt(find_thumb_num.getText().toString()) + 1;
                                find_thumb_num.setText("" + num);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        item.setAlreadyLike("1");
                        find_thumb_img.setImageResource(R.mipmap.btn_like);
                        if (find_thumb_num.getText().toString().equals("赞")) {
                            find_thumb_num.setText("1");
                        } else {
                            int num = Integer.parseInt(find_thumb_num.getText().toString()) + 1;
                            find_thumb_num.setText("" + num);
                        }
                        CommonUtils.comToast(FriZoneActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called after the caller has removed the row. Success only confirms with a toast. A refused
     * code, a parse failure or a network error reinserts itemAddAdd at posi and shows an error
     * toast.
     */
    private void postAvoidThread(String threadId, final int posi, final BaseQuickAdapter adapter, final FindThread.DataBean.ListBean itemAddAdd) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), threadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 1, "屏蔽成功!");
                            } else {
                                adapter.addData(posi, itemAddAdd);
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            adapter.addData(posi, itemAddAdd);
                            ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter.addData(posi, itemAddAdd);
                        ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike postAvoidThread, nothing is removed up front. Only after the server accepts are all
     * rows by userId removed, collected first so indices do not shift mid-scan, and redrawn with
     * one notifyDataSetChanged.
     */
    private void postAvoidUserFind(String userId) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postForbiddenUserFind(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (fta != null && fta.getData() != null) {
                                    List<FindThread.DataBean.ListBean> removeList = new ArrayList<>();
                                    for (int i = 0; i < fta.getData().size(); i++) {
                                        if (fta.getData().get(i).getUserId() != null && fta.getData().get(i).getUserId().equals(userId)) {
                                            removeList.add(fta.getData().get(i));
                                        }
                                    }
                                    if (removeList.size() > 0) {
                                        fta.getData().removeAll(removeList);
                                        fta.notifyDataSetChanged();
                                    }
                                }
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 1, "屏蔽成功!");
                            } else {
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a server post whose row the caller has already removed, and restores the row at posi
     * on failure. On success with no rows left, the empty view depends on stored failed drafts:
     * none gives the publish prompt, and some give the plain white page, as in the failure branch
     * of the FabuSuccessEvent handler.
     */
    private void postDelThread(String threadId, final int posi, final BaseQuickAdapter adapter, final FindThread.DataBean.ListBean itemAddAddAdd) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postDelAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), threadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 1, "删除成功!");
                                if (fta.getData().size() == 0) {
                                    // The type 0 query runs before the data is reset, and its
                                    // count is used only to pick the empty view.
                                    RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 0).equalTo("userId", PreferencesUtils.getString(FriZoneActivity.this, "user_id", "")).findAll();
                                    fta.setNewData(null);
                                    if (list.size() == 0) {
                                        // The prompt's publish button applies the same bound-phone
                                        // check as the title bar button, but through a confirm
                                        // popup.
                                        View empty = View.inflate(FriZoneActivity.this, R.layout.empty_find_page, null);
                                        ((ImageView) empty.findViewById(R.id.fabu_thread)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                                                    return;
                                                // 发布话题
                                                if (PreferencesUtils.getString(FriZoneActivity.this, "user_phone", "").equals("")) {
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
                                                                            startActivity(new Intent(FriZoneActivity.this, EditPhoneAndPwdAddActivity.class));
                                                                        }
                                                                    }, null, false)
                                                            .show();
                                                } else {
                                                    startActivity(new Intent(FriZoneActivity.this, FindFabuActivity.class));
                                                }

                                            }
                                        });
                                        fta.setEmptyView(empty);
                                        fta.loadMoreEnd();
                                    } else {
                                        View empty = View.inflate(FriZoneActivity.this, R.layout.empty_whitebg_page, null);
                                        fta.setEmptyView(empty);
                                        fta.loadMoreEnd();
                                    }
                                }
                            } else {
                                adapter.addData(posi, itemAddAddAdd);
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            adapter.addData(posi, itemAddAddAdd);
                            ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter.addData(posi, itemAddAddAdd);
                        ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a server post without touching the list. It is used when a publish succeeds for a
     * post that no row carries any more. Success is silent; a refused code or an error only shows
     * a toast.
     */
    private void postDelThread(String threadId) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postDelAvoid(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""), threadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if (!"2000".equals(code)) {
                                ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCenterConnerBlackToast(FriZoneActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the unread notice count for the header banner. With data, the avatar is loaded
     * round, and the text becomes the count plus "条新消息", so 3 gives "3条新消息". The banner then flips
     * in, and a tap hides it, posts ClearFindUnread and opens FindNoticeActivity. Without data,
     * the banner is hidden and ClearFindUnread is posted.
     */
    private void getFindMsg() {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFindMsgNum(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FriZoneActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FindMsgNum findMsgNum = new Gson().fromJson(returnData, FindMsgNum.class);
                                if (findMsgNum.getData() != null) {
                                    // The avatar is cached in memory and on disk, and a round
                                    // default image serves as the thumbnail while it loads.
                                    Glide.with(FriZoneActivity.this).load(findMsgNum.getData().getAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(FriZoneActivity.this, R.mipmap.ic_img_default))
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(msg_avatar);
                                    msg_num.setText(findMsgNum.getData().getTotalCount() + "条新消息");
                                    rl_header.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EventBus.getDefault().post(new ClearFindUnread());
                                            rl_header.setVisibility(View.GONE);
                                            startActivity(new Intent(FriZoneActivity.this, FindNoticeActivity.class));
                                        }
                                    });
                                    // The banner is made visible before the flip animation starts,
                                    // so the animation plays on a shown view.
                                    rl_header.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.FlipInX)
                                            .duration(500)
                                            .repeat(0)
                                            .playOn(rl_header);
                                } else {
                                    rl_header.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new ClearFindUnread());
                                }
                            } else {
                                // A refused code shows the server message and leaves the banner as
                                // it was.
                                CommonUtils.comToast(FriZoneActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(FriZoneActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server which publishing drafts have been created. The ids of the current user's
     * type 1 drafts are joined with "&" and the trailing "&" is cut, so ids "a1" and "b2" are sent
     * as "a1&b2". With no such drafts, no request is made. Errors and parse failures are ignored,
     * and the next timer tick asks again.
     */
    private void getFabuState() {
        final RealmResults<ThreadFabuData> list = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("type", 1).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
        StringBuilder threadIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            threadIds.append(list.get(i).getPostId()).append("&");
        }
        if (threadIds.toString().equals(""))
            return;
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getFabuState(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(AppContext.getInstance(), "user_signtoken", ""), threadIds.toString().substring(0, threadIds.toString().length() - 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String returnData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FabuState fabuState = new Gson().fromJson(returnData, FabuState.class);
                                if (fabuState.getData() != null) {
                                    // Three parallel lists hold one entry per returned item at the
                                    // same index: its uniqueId, matched against row ids, its
                                    // server postId, and its createdAt.
                                    List<String> remain = new ArrayList<>();
                                    List<Integer> remaininfo = new ArrayList<>();
                                    List<String> remainTime = new ArrayList<>();
                                    for (int i = 0; i < fabuState.getData().size(); i++) {
                                        remain.add(fabuState.getData().get(i).getUniqueId());
                                        remaininfo.add(fabuState.getData().get(i).getPostId());
                                        remainTime.add(fabuState.getData().get(i).getCreatedAt());
                                    }
                                    // Each matched row is updated in place, so the list length
                                    // does not change in this loop.
                                    for (int i = 0; i < fta.getData().size(); i++) {
                                        if (remain.contains(fta.getData().get(i).getPostId())) {
                                            int k = remain.indexOf(fta.getData().get(i).getPostId());
                                            if (k < remaininfo.size()) {
                                                // A server postId of 0 leaves the row as it is, so
                                                // it is asked about again on the next tick.
                                                // Otherwise the row takes the server id and time and
                                                // its draft is deleted. tempId is kept because the
                                                // row's id has already changed by the time the draft
                                                // is looked up.
                                                if (remaininfo.get(k) != 0) {
                                                    String tempId = fta.getData().get(i).getPostId();
                                                    fta.getData().get(i).setPostId(remaininfo.get(k) + "");
                                                    fta.getData().get(i).setCreatedAt(remainTime.get(k));
                                                    fta.notifyDataSetChanged();
                                                    // Deleting the draft takes it out of the type 1
                                                    // query, so neither later polls nor the timer's
                                                    // onFinish mark it failed.
                                                    RealmResults<ThreadFabuData> listSurcess = Realm.getDefaultInstance().where(ThreadFabuData.class).equalTo("postId", tempId).equalTo("userId", PreferencesUtils.getString(AppContext.getInstance(), "user_id", "")).findAll();
                                                    if (listSurcess != null && listSurcess.size() > 0) {
                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                listSurcess.deleteAllFromRealm();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if ("4000".equals(code)) {
                                // Same sign-out confirm as the "4000" branch of postFindDelThumb.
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
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences share = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor shared = share.edit();
                                                        shared.clear();
                                                        shared.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code only shows the server's message; the drafts stay
                                // in type 1 for the next tick.
                                showToastMsg(jsonObject.get("message").toString());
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

    private void postAdvSplash(int type, String advId) {
        // advIdsList holds the ids whose exposure (type 1) has been sent. An exposure call with an
        // id already in it returns without a request. Only exposures are recorded; type 2 is the
        // click report and is always sent.
        if (type == 1 && advIdsList.contains(advId)) {
            return;
        }
        if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
            return;
        // The id is recorded before the request is sent, and the responses are ignored. A failed
        // exposure report is therefore not retried for the rest of this activity's life.
        if (type == 1) {
            advIdsList.add(advId);
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSplashData(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), advId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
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
     * Holds 1 while a load-more is waiting for an ad callback to fetch the next page, and 0
     * otherwise. getTargetFind clears it when called with isConti 1. The ad callbacks fetch a page
     * only when it is 1 and page is not 1.
     */
    private int isLoading = 0;

    // 广告监听
    private void loadListAdWithCallback() {
        // The mediation SDK loads ads only once its config is available. When the config is ready,
        // the ad loads now; otherwise mSettingConfigCallback is registered and loads the ad once
        // the config arrives. In both cases the result reaches loadListAdJuhe's callback.
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadListAdJuhe();
        } else {
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * mTTAdJuhe holds the last ad loaded, and mTTAdNativeJuhe holds the loader of the last
     * request, replaced on every load.
     */
    private TTNativeAd mTTAdJuhe;
    private TTUnifiedNativeAd mTTAdNativeJuhe;
    private String mAdUnitId = "102223203";
    /**
     * Selects the video option, where 1 uses getTTVideoOption2 and any other value the default
     * option, and is also passed as the ad style type.
     */
    private int mAdStyle;

    /**
     * Requests one native ad for the feed. The image size is the screen width converted to dp,
     * with height 0.
     */
    private void loadListAdJuhe() {
        // 创建广告位
        mTTAdNativeJuhe = new TTUnifiedNativeAd(this, mAdUnitId);
        // 设置视频属性
        TTVideoOption targetVideoOption = VideoOptionUtil.getTTVideoOption();
        if (mAdStyle == 1) {
            targetVideoOption = VideoOptionUtil.getTTVideoOption2();
        }
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);
        // The logo params place a view of 40 × 13 dp, converted to pixels, at the top-right
        // corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils.dip2px(this, 40), CommonUtils.dip2px(this, 13), Gravity.TOP | Gravity.RIGHT);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(targetVideoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(mAdStyle) // 广告样式
                .setImageAdSize(CommonUtils.px2dp(this, CommonUtils.getScreenWidth(this)), 0)
                .setAdCount(1)
                .setGdtNativeAdLogoParams(params)
                .build();
        mTTAdNativeJuhe.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoadedFial(AdError adError) {
                LogUtil.showLog("load feed ad error : " + adError.code + ", " + adError.message);
                if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
                // On failure, a load-more that deferred its fetch still gets its page, so a failed
                // ad does not leave it without the next page.
                if (isLoading == 1 && page != 1) {
                    getTargetFind(false, 1);
                }
            }

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                // With no ad, no row is added. A page fetch that a load-more deferred still follows.
                if (ads == null || ads.isEmpty()) {
                    if (isLoading == 1 && page != 1) {
                        getTargetFind(false, 1);
                    }
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                mTTAdJuhe = ads.get(0);
                // On page 1 the ad row goes to index 0, the top of the list.
                if (page == 1) {
                    if (fta != null) {
                        FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
                        item.setIsThirdAdv(1);
                        item.setTtNativeAd(ads.get(0));
                        fta.addData(0, item);
                        fta.notifyDataSetChanged();
                    }
                } else {
                    // On later pages the ad is appended only while a load-more is waiting. The
                    // page fetched right after it then lands below the ad.
                    if (fta != null) {
                        FindThread.DataBean.ListBean item = new FindThread.DataBean.ListBean();
                        item.setIsThirdAdv(1);
                        item.setTtNativeAd(ads.get(0));
                        if (isLoading == 1) {
                            fta.addData(item);
                            fta.notifyDataSetChanged();
                            // 广告插入后继续加载下一页
                            getTargetFind(false, 1);
                        }
                    }
                }
                mTTAdJuhe.setTTNativeAdListener(new TTNativeAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
                mTTAdJuhe.setTTVideoListener(new TTVideoListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }
                });
                // The ad is rendered after its row is in the adapter and its listeners are set.
                ads.get(0).render();
                if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
            }
        });
    }

    /**
     * Registered by loadListAdWithCallback when the config was not ready; it loads the ad once the
     * config arrives, and onDestroy unregisters it.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadListAdJuhe();
        }
    };

    /**
     * On returning to the screen, fully visible starting-up ad rows report exposure again through
     * postAdvSplash, which skips ids already reported. Offline, their ids are added to
     * "nonet_advids" in the same format as in the scroll listener. No post view counts are sent
     * here, and any exception ends the pass silently.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (linearLayoutManager != null) {
                int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();// 最前
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();// 最后
                StringBuilder advIds = new StringBuilder();
                // Same header offset as the scroll listener, but without the clamp at 0.
                if (firstVisibleItem != 0) {
                    firstVisibleItem = firstVisibleItem - 1;
                }
                for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                    if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                        continue;
                    if (CommonUtils.isNetworkAvailableAdd(FriZoneActivity.this)) {
                        // 有网
                        if (fta != null && fta.getData() != null && i < fta.getData().size() && fta.getData().get(i) != null) {
                            if (fta.getData().get(i).getStartingUpAdv() != null) {
                                postAdvSplash(1, fta.getData().get(i).getStartingUpAdv().getAdvId() + "");
                            }
                        }
                    } else {
                        // 无网
                        if (fta != null && fta.getData() != null && i < fta.getData().size() && fta.getData().get(i) != null) {
                            if (fta.getData().get(i).getStartingUpAdv() != null) {
                                advIds.append(fta.getData().get(i).getStartingUpAdv().getAdvId()).append(",");
                            }
                        }
                    }
                }
                if (FriZoneActivity.this == null || FriZoneActivity.this.isDestroyed())
                    return;
                if (advIds.toString().equals(""))
                    return;
                String net_advids = PreferencesUtils.getString(FriZoneActivity.this, "nonet_advids", "");
                String ids = "";
                if (!net_advids.equals("")) {
                    ids = net_advids + "," + advIds.toString().substring(0, advIds.toString().length() - 1);
                } else {
                    ids = advIds.toString().substring(0, advIds.toString().length() - 1);
                }
                PreferencesUtils.putString(FriZoneActivity.this, "nonet_advids", ids);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Releases what this screen holds: the EventBus registration, the exposure ids, the poll timer
     * (so its onFinish cannot run on a destroyed screen), the SDK config callback, and the native
     * ad objects held by ad rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (advIdsList != null)
            advIdsList.clear();
        if (threadTimer != null) {
            threadTimer.cancel();
        }
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if (fta != null) {
            for (int i = 0; i < fta.getData().size(); i++) {
                // Only rows with isThirdAdv 1 that hold an ad object are destroyed; post and
                // placeholder rows are skipped.
                if (fta.getData().get(i).getIsThirdAdv() == 1 && fta.getData().get(i).getTtNativeAd() != null) {
                    fta.getData().get(i).getTtNativeAd().destroy();
                }
            }
        }
    }
}
