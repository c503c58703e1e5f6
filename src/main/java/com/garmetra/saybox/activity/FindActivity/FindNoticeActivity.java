/*
 * Shows the user's notices in a swipe-to-refresh RecyclerView and lets the user open, reply to,
 * delete or clear them. Each request sends the system header and the token stored under
 * "user_signtoken". initData loads page 1 through getFindNotice. Each successful page re-registers
 * a load-more listener that advances the shared page field, so every loader steps pages the same
 * way. When getFindNotice reaches the last page, it sets isHasRead and adds a footer whose button
 * starts a second paging pass keyed by the last notice id through getFindNoticeMore. After that,
 * refresh and clear-all reload through getFindNoticeAll. The two postMsgDel overloads delete one
 * notice or all of them, then update the adapter or reload.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.FindNoticeAdapter;
import com.garmetra.saybox.bean.FindNotice;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CustomEditTextBottomPopup;
import com.garmetra.saybox.ui.layout.CustomLoadMoreView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback below runs on the main thread because of observeOn, so the adapter, the
 * page counter and the footer views are read and changed only there.
 */
public class FindNoticeActivity extends BaseActivity {

    @BindView(R.id.msg_back)
    RelativeLayout msgBack;
    @BindView(R.id.msg_clear)
    RelativeLayout msgClear;
    @BindView(R.id.top_titlebar)
    RelativeLayout topTitlebar;
    @BindView(R.id.srl_msg)
    SwipeRefreshLayout srlMsg;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;

    private BasePopupView loadingPopup;
    private FindNoticeAdapter fna;
    /**
     * One-based page index shared by all three loaders. A load-more listener increments it before
     * it requests, a failed load-more decrements it again, and refresh, clear-all and the footer
     * button reset it to 1.
     */
    private int page = 1;

    /**
     * The footer button and label exist only after getFindNotice has inflated the end-of-list
     * footer. getFindNoticeMore dereferences them, and it is only reached from that button or from
     * its own listeners.
     */
    private ImageView btn_more;
    private TextView no_more;
    /**
     * Becomes true the first time getFindNotice reaches its last page, and nothing shown here sets
     * it back. From then on, refresh and clear-all use getFindNoticeAll instead of getFindNotice.
     */
    private boolean isHasRead = false;

    @Override
    public void setRes() {
        // Assigns the inherited res field the layout id for this screen.
        res = R.layout.activity_find_notice;
    }

    @Override
    public void initView() {
        // The @BindView fields are null until this bind runs, so it must come before any use of
        // msgBack, srlMsg, rvMsg and the others.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // titleBarMarginTop pushes the bound title bar below the status bar on the inherited
        // immersion bar before init applies the settings.
        mImmersionBar
                .titleBarMarginTop(topTitlebar)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .init();
        // The spinner is shown at once because initData starts the first load. The onNext and
        // onError handlers of the loaders turn it off.
        srlMsg.setRefreshing(true);
        rvMsg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows. Every loader later fills it with setNewData or addData.
        fna = new FindNoticeAdapter(R.layout.item_find_notice, null);
        rvMsg.setAdapter(fna);
        fna.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps load-more from triggering while the rows do not yet fill the RecyclerView.
        fna.disableLoadMoreIfNotFullPage(rvMsg);
        fna.setLoadMoreView(new CustomLoadMoreView());
        // Asks for the next page when the user scrolls within five rows of the end instead of
        // waiting for the last row.
        fna.setPreLoadNumber(5);

        fna.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere on a row opens the detail screen for that notice's post, the
                // same as tapping its title.
                FindNotice.DataBean.ListBean item = (FindNotice.DataBean.ListBean) adapter.getItem(position);
                startActivity(new Intent(FindNoticeActivity.this, FindetailActivity.class)
                        .putExtra("threadId", item.getPostId()));
            }
        });
        fna.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FindNotice.DataBean.ListBean item = (FindNotice.DataBean.ListBean) adapter.getItem(position);
                if (view.getId() == R.id.thread_title) {
                    startActivity(new Intent(FindNoticeActivity.this, FindetailActivity.class)
                            .putExtra("threadId", item.getPostId()));
                } else if (view.getId() == R.id.findcomment_more) {
                    // Only notice types "2" and "3" open the reply popup; both build the same hint
                    // and popup. A tap on the "more" view of any other type does nothing.
                    if (item.getNoticeType().equals("2")) {
                        String hintStr = "";
                        // The hint prefers the remark name and falls back to the nickname when the
                        // remark name is the empty string; with remark "" and nickname "Ann" the
                        // hint ends in "Ann:".
                        if (!item.getShortUserView().getRemarkName().equals("")) {
                            hintStr = "回复" + item.getShortUserView().getRemarkName() + ":";
                        } else {
                            hintStr = "回复" + item.getShortUserView().getNickname() + ":";
                        }
                        // autoOpenSoftInput raises the keyboard as soon as the bottom reply popup
                        // appears, and the popup receives the notice's cid.
                        BasePopupView resultDialog = new XPopup.Builder(FindNoticeActivity.this)
                                .autoOpenSoftInput(true)
                                .asCustom(new CustomEditTextBottomPopup(FindNoticeActivity.this, "0", item.getCid(), hintStr, null));
                        resultDialog.show();
                    } else if (item.getNoticeType().equals("3")) {
                        String hintStr = "";
                        if (!item.getShortUserView().getRemarkName().equals("")) {
                            hintStr = "回复" + item.getShortUserView().getRemarkName() + ":";
                        } else {
                            hintStr = "回复" + item.getShortUserView().getNickname() + ":";
                        }
                        BasePopupView resultDialog = new XPopup.Builder(FindNoticeActivity.this)
                                .autoOpenSoftInput(true)
                                .asCustom(new CustomEditTextBottomPopup(FindNoticeActivity.this, "0", item.getCid(), hintStr, null));
                        resultDialog.show();
                    }
                } else if (view.getId() == R.id.findcomment_avatar) {
                    // Tapping the avatar opens that user's home screen, keyed by the notice
                    // author's user id.
                    startActivity(new Intent(FindNoticeActivity.this, UserHomeNewActivity.class)
                            .putExtra("userId", item.getShortUserView().getUserId())
                            .putExtra("type", "7"));
                }
            }
        });

        fna.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                FindNotice.DataBean.ListBean item = (FindNotice.DataBean.ListBean) adapter.getItem(position);
                // Long press asks for confirmation before deleting. The notice and its id are
                // captured now, while the delete request is sent only from onConfirm.
                new XPopup.Builder(FindNoticeActivity.this)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                // Only logs the dismissal; the delete itself runs solely from
                                // onConfirm.
                                Log.e("tag", "onDismiss");
                            }

                            @Override
                            public void beforeShow() {
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                            @Override
                            public void onCreated() {
                            }
                        })
                        .asConfirm("确认删除该消息吗?", "删除后不可恢复哦", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // position and noticeId are captured at the long press.
                                        // The row with that noticeId is removed only after the
                                        // server confirms the delete.
                                        postMsgDel(adapter, position, item.getNoticeId());
                                    }
                                }, null, false)
                        .show();
                // Returning true consumes the long press so the normal item click does not also
                // open the detail screen.
                return true;
            }
        });

        srlMsg.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        srlMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 so the first response replaces the rows
                // instead of being appended.
                page = 1;
                // Removes the end-of-list footer first, because getFindNotice adds a new one each
                // time it reaches the last page and would otherwise stack copies.
                fna.removeAllFooterView();
                // Before the first full pass through getFindNotice finishes, refresh stays on it.
                // Afterwards it switches to getFindNoticeAll.
                if (!isHasRead) {
                    getFindNotice(true);
                } else {
                    getFindNoticeAll(true);
                }
            }
        });

        msgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clear-all also asks for confirmation; the no-argument postMsgDel sends the request and
        // reloads the list on success.
        msgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(FindNoticeActivity.this)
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
                            public boolean onBackPressed() {
                                return false;
                            }

                            @Override
                            public void onCreated() {
                            }
                        })
                        .asConfirm("确认清空消息吗?", "清空后不可恢复哦", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        postMsgDel();
                                    }
                                }, null, false)
                        .show();
            }
        });

    }

    @Override
    public void initData() {
        // The first load runs with page 1 and isRefresh false, so its rows are appended to the
        // empty adapter.
        getFindNotice(false);
    }

    /**
     * Loads one page with the extra argument 1. isRefresh decides whether the rows replace the
     * adapter's data or are appended, and whether a failure rolls the page counter back.
     */
    private void getFindNotice(boolean isRefresh) {
        // subscribeOn moves the request to the IO scheduler while observeOn brings the result back
        // to the main thread for the adapter calls.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                getFindNotice(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FindNoticeActivity.this, "user_signtoken", ""),
                        page,
                        1
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The whole body is read into a String once. It is parsed as a
                            // JSONObject to check the code and again with Gson into the FindNotice
                            // model.
                            final String s = new String(rb.bytes());
                            JSONObject object = null;
                            object = new JSONObject(s);
                            // Comparing through toString accepts the code whether the JSON holds
                            // the number 2000 or the string "2000". Any other code goes to the
                            // message toast below.
                            if ("2000".equals(object.get("code").toString())) {
                                FindNotice fn = new Gson().fromJson(s, FindNotice.class);
                                if (fn.getData() != null) {
                                    if (fn.getData().getList() != null) {
                                        if (fn.getData().getList().size() > 0) {
                                            // A refresh replaces the rows; a first load or a
                                            // load-more appends them to what is shown.
                                            if (isRefresh) {
                                                fna.setNewData(fn.getData().getList());
                                            } else {
                                                fna.addData(fn.getData().getList());
                                            }
                                            // With page 1 of totalPage 3, a listener is set and
                                            // the next scroll requests page 2. With page 3 of 3,
                                            // the else branch ends paging and adds the footer.
                                            if (page < fn.getData().getTotalPage()) {
                                                // The listener is set again on every page. It
                                                // increments page before the request, so the request
                                                // asks for the next page.
                                                fna.setOnLoadMoreListener(
                                                        new BaseQuickAdapter.RequestLoadMoreListener() {
                                                            @Override
                                                            public void onLoadMoreRequested() {
                                                                page++;
                                                                getFindNotice(false);
                                                            }
                                                        }, rvMsg);
                                                fna.loadMoreComplete();
                                            } else {
                                                // Reaching the last page switches later refreshes
                                                // and clear-all to getFindNoticeAll.
                                                isHasRead = true;
                                                View footerMore = View.inflate(FindNoticeActivity.this, R.layout.item_findnotice_footer, null);
                                                btn_more = footerMore.findViewById(R.id.btn_more);
                                                no_more = footerMore.findViewById(R.id.no_more);

                                                btn_more.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        page = 1;
                                                        // The button restarts paging at 1 from the id of the
                                                        // last notice in the response that reached
                                                        // totalPage. fn is captured by the listener, so
                                                        // later loads do not change that id.
                                                        getFindNoticeMore(fn.getData().getList().get(fn.getData().getList().size() - 1).getNoticeId());
                                                    }
                                                });
                                                // The footer is added on every arrival at the last
                                                // page; refresh and clear-all remove old footers
                                                // before reloading.
                                                fna.addFooterView(footerMore);
                                                // loadMoreEnd stops further load-more requests for
                                                // this pass; the footer button is the only way to
                                                // continue.
                                                fna.loadMoreEnd();
                                            }
                                        } else {
                                            // An empty refresh or first page clears the rows and
                                            // shows the empty layout; load-more stops either way.
                                            if (isRefresh || page == 1) {
                                                fna.setNewData(null);
                                                View inflate = View.inflate(FindNoticeActivity.this, R.layout.empty_layout, null);
                                                fna.setEmptyView(inflate);
                                            }
                                            // Paging stops even when the empty page comes from a
                                            // load-more, which leaves the rows already shown
                                            // untouched.
                                            fna.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    // A success response without a data object is treated as an
                                    // empty list.
                                    fna.setNewData(null);
                                    View inflate = View.inflate(FindNoticeActivity.this, R.layout.empty_layout, null);
                                    fna.setEmptyView(inflate);
                                    fna.loadMoreEnd();
                                }
                            } else {
                                // The server message is shown. For a load-more (not a refresh and
                                // page above 1), page goes back one so the retry asks for the same
                                // page, and loadMoreFail lets the user retry.
                                showToastMsg(object.get("message").toString());
                                if (!isRefresh && page > 1) {
                                    page--;
                                    fna.loadMoreFail();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // A malformed body or a failed read follows the same rollback as a
                            // server error code.
                            if (!isRefresh && page > 1) {
                                page--;
                                fna.loadMoreFail();
                            }
                        }
                        // The spinner is turned off after every parsed response, whether it
                        // succeeded or not. The null check covers srlMsg not being bound.
                        if (srlMsg != null && srlMsg.isRefreshing()) {
                            srlMsg.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network, the failure is shown as a load error. Without one, the
                        // no-network view offers a retry button.
                        if (CommonUtils.isNetworkAvailable(FindNoticeActivity.this)) {
                            View v = View.inflate(FindNoticeActivity.this, R.layout.empty_load_error, null);
                            fna.setEmptyView(v);
                            fna.loadMoreEnd();
                        } else {
                            //网络未连接
                            View v = View.inflate(FindNoticeActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = v.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry reloads as a refresh with the current value of
                                    // page.
                                    getFindNotice(true);
                                }
                            });
                            fna.setEmptyView(v);
                            fna.loadMoreEnd();
                        }
                        // The exception text is shown as a toast in both branches.
                        showToastMsg(e.toString());
                        if (srlMsg != null && srlMsg.isRefreshing()) {
                            srlMsg.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Continues the list from the given notice id, paging by the shared page field. The footer
     * button starts it with page reset to 1, and every page found is appended after the rows
     * already shown.
     */
    private void getFindNoticeMore(final String minId) {
        // Uses the request variant that takes the id as a String in place of the constant 1.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                getFindNotice(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FindNoticeActivity.this, "user_signtoken", ""),
                        page,
                        minId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            final String s = new String(rb.bytes());
                            JSONObject object = null;
                            object = new JSONObject(s);
                            if ("2000".equals(object.get("code").toString())) {
                                FindNotice notice = new Gson().fromJson(s, FindNotice.class);
                                if (notice.getData() != null) {
                                    if (notice.getData().getList() != null) {
                                        if (notice.getData().getList().size() > 0) {
                                            // Results are always appended, never replaced, because
                                            // this pass extends the first one.
                                            fna.addData(notice.getData().getList());
                                            if (page < notice.getData().getTotalPage()) {
                                                // The new listener replaces the one getFindNotice
                                                // set and keeps the same minId, so each later page
                                                // is counted from the same starting notice.
                                                fna.setOnLoadMoreListener(
                                                        new BaseQuickAdapter.RequestLoadMoreListener() {
                                                            @Override
                                                            public void onLoadMoreRequested() {
                                                                page++;
                                                                getFindNoticeMore(minId);
                                                            }
                                                        }, rvMsg);
                                                // Once a page has loaded, the footer button is
                                                // hidden; further pages come from scrolling.
                                                btn_more.setVisibility(View.GONE);
                                                fna.loadMoreComplete();
                                            } else {
                                                // On the last page, load-more stops and the footer
                                                // shows the no-more label in place of the button.
                                                fna.loadMoreEnd();
                                                btn_more.setVisibility(View.GONE);
                                                no_more.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // An empty result shows the no-more label.
                                            btn_more.setVisibility(View.GONE);
                                            no_more.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    btn_more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The button is hidden even on a server error, so after a failed
                                // start it cannot be pressed again.
                                btn_more.setVisibility(View.GONE);
                                showToastMsg(object.get("message").toString());
                                // Only a load-more (page above 1) rolls page back and reports a
                                // load-more failure. The first request, started by the button at
                                // page 1, has nothing to roll back.
                                if (page > 1) {
                                    page--;
                                    fna.loadMoreFail();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            btn_more.setVisibility(View.GONE);
                            if (page > 1) {
                                page--;
                                fna.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure handling matches getFindNotice except that the footer button is
                        // hidden first and the spinner is not touched.
                        btn_more.setVisibility(View.GONE);
                        if (CommonUtils.isNetworkAvailable(FindNoticeActivity.this)) {
                            View v = View.inflate(FindNoticeActivity.this, R.layout.empty_load_error, null);
                            fna.setEmptyView(v);
                            fna.loadMoreEnd();
                        } else {
                            //网络未连接
                            View v = View.inflate(FindNoticeActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = v.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry repeats the same id-keyed request with the current
                                    // page.
                                    getFindNoticeMore(minId);
                                }
                            });
                            fna.setEmptyView(v);
                            fna.loadMoreEnd();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads one page with the request variant that takes only the page. It has the same replace,
     * append and rollback rules as getFindNotice, but adds no footer at the end.
     */
    private void getFindNoticeAll(boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                getFindNotice(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FindNoticeActivity.this, "user_signtoken", ""),
                        page
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Here the spinner is turned off before parsing, so it stops even if
                        // reading the body throws.
                        if (srlMsg != null && srlMsg.isRefreshing()) {
                            srlMsg.setRefreshing(false);
                        }
                        try {
                            final String s = new String(rb.bytes());
                            JSONObject object = null;
                            object = new JSONObject(s);
                            if ("2000".equals(object.get("code").toString())) {
                                FindNotice notice = new Gson().fromJson(s, FindNotice.class);
                                if (notice.getData() != null) {
                                    if (notice.getData().getList() != null) {
                                        if (notice.getData().getList().size() > 0) {
                                            if (isRefresh) {
                                                fna.setNewData(notice.getData().getList());
                                            } else {
                                                fna.addData(notice.getData().getList());
                                            }
                                            // Example: page 2 of totalPage 2 takes the else branch
                                            // and only ends load-more. No footer or button is
                                            // added in this mode.
                                            if (page < notice.getData().getTotalPage()) {
                                                fna.setOnLoadMoreListener(
                                                        new BaseQuickAdapter.RequestLoadMoreListener() {
                                                            @Override
                                                            public void onLoadMoreRequested() {
                                                                page++;
                                                                getFindNoticeAll(false);
                                                            }
                                                        }, rvMsg);
                                                fna.loadMoreComplete();
                                            } else {
                                                fna.loadMoreEnd();
                                            }
                                        } else {
                                            // An empty first page or refresh clears the rows and
                                            // shows the empty layout; an empty load-more keeps the
                                            // rows and only ends paging.
                                            if (isRefresh || page == 1) {
                                                fna.setNewData(null);
                                                View inflate = View.inflate(FindNoticeActivity.this, R.layout.empty_layout, null);
                                                fna.setEmptyView(inflate);
                                            }
                                            fna.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    fna.setNewData(null);
                                    View inflate = View.inflate(FindNoticeActivity.this, R.layout.empty_layout, null);
                                    fna.setEmptyView(inflate);
                                    fna.loadMoreEnd();
                                }
                            } else {
                                // For a load-more, page is rolled back as in getFindNotice so the
                                // retried scroll requests the same page.
                                showToastMsg(object.get("message").toString());
                                if (!isRefresh && page > 1) {
                                    page--;
                                    fna.loadMoreFail();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (!isRefresh && page > 1) {
                                page--;
                                fna.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other loaders, a failure here sets no empty or error view; it
                        // only stops the spinner and shows the error text.
                        if (srlMsg != null && srlMsg.isRefreshing()) {
                            srlMsg.setRefreshing(false);
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes one notice by id. On success it removes the row with that id from the adapter that
     * was passed in.
     */
    private void postMsgDel(final BaseQuickAdapter adapter, final int posi, final String msgCareId) {
        // Sends the delete request for one notice id, then updates the adapter only after a
        // success code.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                postDelFindNotice(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FindNoticeActivity.this, "user_signtoken", ""),
                        msgCareId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject object = null;
                            object = new JSONObject(s);
                            if ("2000".equals(object.get("code").toString())) {
                                // The row is found by notice id rather than by the position from
                                // the long press, because rows can shift between the press and the
                                // response. Only the first match is removed, and nothing is
                                // removed if the id is no longer in the list.
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (msgCareId.equals(((FindNotice.DataBean.ListBean) adapter.getData().get(i)).getNoticeId())) {
                                        adapter.remove(i);
                                        break;
                                    }
                                }
                                // The success toast appears whether or not a matching row was
                                // still present.
                                showToastMsg("删除动态消息成功");
                            } else {
                                // For a non-success code the list is left unchanged and the server
                                // message is shown.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks the server to clear all notices, then reloads from page 1 on success.
     */
    private void postMsgDel() {
        // The two-argument request carries no notice id, unlike the single-delete variant.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                postDelFindNotice(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(FindNoticeActivity.this, "user_signtoken", "")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject object = null;
                            object = new JSONObject(s);
                            if ("2000".equals(object.get("code").toString())) {
                                // Reset and reload follow the same steps as pull-to-refresh: page
                                // back to 1, old footers removed, and the loader chosen by
                                // isHasRead.
                                page = 1;
                                fna.removeAllFooterView();
                                if (!isHasRead) {
                                    getFindNotice(true);
                                } else {
                                    getFindNoticeAll(true);
                                }
                                // The toast is shown right after the reload starts, before the new
                                // rows arrive.
                                showToastMsg("清空动态消息成功");
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure leaves the list as it was and only shows the error
                        // text.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
