/*
 * Shows one user's posts in a paged list with pull-to-refresh. The user id, avatar and name come
 * from the intent, and the avatar and name are handed to TargetFindThreadAdapter for its rows.
 * getTargetFind requests page number page for that id, replacing the list on refresh and appending
 * on load-more. Every subscription goes into mDisposables, which onDestroy disposes, so responses
 * that arrive after that are dropped.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.TargetFindThreadAdapter;
import com.garmetra.saybox.bean.TargetFindThread;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个用户的动态列表（旧版），入参 userid、useravatar、username；下拉刷新，上拉分页。
 */
public class TargetFindActivity extends BaseActivity {

    @BindView(R.id.targetFind_back)
    RelativeLayout targetFindBack;
    @BindView(R.id.targetFind_manage)
    RelativeLayout targetFindManage;
    @BindView(R.id.targetFind_titlebar)
    RelativeLayout targetFindTitlebar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.targetFind_list)
    RecyclerView targetFindList;

    private TargetFindThreadAdapter mAdapter;
    /**
     * Stays "" when the intent carries no userid, and the request is still sent with the empty id.
     */
    private String userId = "";
    /**
     * The page of the next request, counted from 1; load-more raises it before the call and
     * refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Holds every request started here, so onDestroy can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void setRes() {
        res = R.layout.activity_target_find;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(targetFindTitlebar).init();
        if (getIntent().getStringExtra("userid") != null) {
            userId = getIntent().getStringExtra("userid");
        }
        String userAvatar = getIntent().getStringExtra("useravatar") != null ? getIntent().getStringExtra("useravatar") : "";
        String userName = getIntent().getStringExtra("username") != null ? getIntent().getStringExtra("username") : "";
        // The manage button is always hidden on this screen.
        targetFindManage.setVisibility(View.GONE);
        mAdapter = new TargetFindThreadAdapter(R.layout.item_target_find, new ArrayList<TargetFindThread.DataBean.ListBean>(), userAvatar, userName);
        targetFindList.setLayoutManager(new LinearLayoutManager(this));
        targetFindList.setAdapter(mAdapter);
        // Load-more raises page first, so the first scroll to the end asks for page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getTargetFind(false);
            }
        }, targetFindList);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Only the counter is reset; the old rows stay until setNewData replaces them with
                // page 1.
                page = 1;
                getTargetFind(true);
            }
        });
        targetFindBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses refresh mode, so it fills the empty list through setNewData.
        getTargetFind(true);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from touching the adapter or
        // refresh layout of a finishing activity.
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * isRefresh replaces the list with page 1; otherwise the page is appended.
     */
    private void getTargetFind(final boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getTargetFind(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable here is what lets onDestroy cancel an
                        // in-flight request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        // Only refresh requests end the pull-to-refresh animation; load-more
                        // requests leave it alone.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        try {
                            String lookInfo = new String(t.bytes());
                            JSONObject jsonObject = new JSONObject(lookInfo);
                            // Any code other than "2000" shows the server's message and ends
                            // paging.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                TargetFindThread targetFindThread = new Gson().fromJson(lookInfo, TargetFindThread.class);
                                // A null data object or list stops paging without touching the
                                // rows, even on refresh.
                                if (targetFindThread.getData() != null && targetFindThread.getData().getList() != null) {
                                    if (isRefresh) {
                                        mAdapter.setNewData(targetFindThread.getData().getList());
                                    } else {
                                        mAdapter.addData(targetFindThread.getData().getList());
                                    }
                                    // Paging ends once the current page reaches totalPage. With
                                    // totalPage 3, page 2 keeps load-more on and page 3 ends it; a
                                    // totalPage of 0 ends it on page 1.
                                    if (page >= targetFindThread.getData().getTotalPage()) {
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                mAdapter.loadMoreEnd();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable or malformed body also ends paging.
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the refresh animation is stopped as in onNext, and
                        // paging stays ended until the user refreshes.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        mAdapter.loadMoreEnd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
