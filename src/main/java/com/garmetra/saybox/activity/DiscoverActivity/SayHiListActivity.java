/*
 * Shows received greetings in a paged, pull-to-refresh list and lets the user accept or refuse
 * each one. getSayHiList fetches page pageNum and appends it to data, the list the adapter was
 * built with. Load-more raises pageNum first, while refresh resets it to 1 and empties data.
 * Accepting or refusing goes through handleReq, which reloads from page 1 on success, and an
 * UpdateSayHiListState event does the same. Tapping a row clears its red dot on the server and
 * opens DaZhaoHuActivity for the sender.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.SayHiListAdapter;
import com.garmetra.saybox.bean.SayHiReq;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observable;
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
 * 打招呼列表：别人发来的招呼，可接受或拒绝，点一行进入与对方的打招呼页。
 */
public class SayHiListActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.srl_sayhilist)
    SwipeRefreshLayout srlSayhilist;
    @BindView(R.id.rv_sayhilist)
    RecyclerView rvSayhilist;
    @BindView(R.id.rl_sayhi_container)
    RelativeLayout rlSayhiContainer;

    private SayHiListAdapter mAdapter;
    /**
     * Shared with mAdapter, so clicks read the tapped item by position from here, and clearing it
     * empties the shown list.
     */
    private List<SayHiReq.DataBean.ListBean> data = new ArrayList<>();
    /**
     * The page of the next request, counted from 1; it is raised before each load-more call.
     */
    private int pageNum = 1;

    @Override
    public void setRes() {
        res = R.layout.activity_sayhi_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus refuses to register the same subscriber twice, so this check keeps a repeated
        // initView from failing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        tvBarToolbar.setTitle("");
        setSupportActionBar(tvBarToolbar);
        tvBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvBarTitle.setText("打招呼");
        mAdapter = new SayHiListAdapter(R.layout.item_sayhi_list, data);
        rvSayhilist.setLayoutManager(new LinearLayoutManager(this));
        rvSayhilist.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SayHiReq.DataBean.ListBean item = data.get(position);
                // The dot request runs on its own and is not waited for, so the next screen opens
                // at once.
                clearSayHiDot(item.getId());
                startActivity(new Intent(SayHiListActivity.this, DaZhaoHuActivity.class).putExtra("userId", item.getUserId()));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SayHiReq.DataBean.ListBean item = data.get(position);
                // Both actions send the saved sign token and the platform header. Accept passes
                // the greeting id as a string and refuse passes it as a number; taps on other
                // child views do nothing.
                String token = PreferencesUtils.getString(SayHiListActivity.this, "user_signtoken", "");
                Discove_Interface service = RetrofitServiceManager.getInstance().create(Discove_Interface.class);
                if (view.getId() == R.id.sathi_accept_btn) {
                    // true makes handleReq also post RefreshFreList on success.
                    handleReq(service.postAcceptSayHiReq(HeaderConfig.getInstance().getSystem(), token, item.getId() + ""), true);
                } else if (view.getId() == R.id.sathi_refuse_title) {
                    handleReq(service.postRefuseSingleSayhi(HeaderConfig.getInstance().getSystem(), token, item.getId()), false);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, so the first load-more asks for
                // page 2.
                pageNum++;
                getSayHiList();
            }
        }, rvSayhilist);
        srlSayhilist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void initData() {
        // The spinner is turned on by hand for the first load; getSayHiList turns it off when a
        // response or an error arrives.
        srlSayhilist.setRefreshing(true);
        getSayHiList();
    }

    /**
     * 看过的招呼去掉红点
     */
    private void clearSayHiDot(int greetId) {
        // The response and any error are ignored, and nothing on screen changes either way.
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .putClearSayHiDot(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), greetId + "")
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

    private void refresh() {
        // Resetting the page, emptying data and notifying the adapter before the request keeps
        // stale rows from showing while page 1 loads.
        pageNum = 1;
        data.clear();
        mAdapter.notifyDataSetChanged();
        getSayHiList();
    }

    private void getSayHiList() {
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .getSayHiReqList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Any response ends the pull-to-refresh spinner, whether or not it parses.
                        srlSayhilist.setRefreshing(false);
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(s);
                            // Only code "2000" counts as success; any other code shows the
                            // server's message and stops load-more.
                            if ("2000".equals(object.get("code").toString())) {
                                SayHiReq sayHiReq = new Gson().fromJson(s, SayHiReq.class);
                                // A page with items is appended and load-more stays on. A missing
                                // or empty list ends paging, so if the request for page 4 returns
                                // nothing, no further pages are requested.
                                if (sayHiReq.getData() != null && sayHiReq.getData().getList() != null && sayHiReq.getData().getList().size() > 0) {
                                    mAdapter.addData(sayHiReq.getData().getList());
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                mAdapter.loadMoreEnd();
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed also ends paging instead of
                            // retrying.
                            mAdapter.loadMoreEnd();
                        }
                        // The empty placeholder shows only when no greeting has been loaded at
                        // all, and this is checked after every response.
                        rlSayhiContainer.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        srlSayhilist.setRefreshing(false);
                        // Network errors end paging too, so further pages load only after a
                        // pull-to-refresh.
                        mAdapter.loadMoreEnd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 接受或拒绝一条招呼，成功后重新载入列表
     */
    private void handleReq(Observable<ResponseBody> request, final boolean accept) {
        // The caller builds the request, but it is sent only here on subscribe, on the io
        // scheduler, with results delivered on the main thread.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                if (accept) {
                                    EventBus.getDefault().post(new RefreshFreList());
                                }
                                // Success reloads from page 1 so the handled greeting's new state
                                // appears.
                                refresh();
                            } else {
                                // A rejected action leaves the list as it is.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                            // An unreadable reply shows the exception and still reloads the list.
                            refresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error; the list is not reloaded.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateSayHiListState updateSayHiListState) {
        // The event is delivered on the main thread, so refresh can touch the adapter directly.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
