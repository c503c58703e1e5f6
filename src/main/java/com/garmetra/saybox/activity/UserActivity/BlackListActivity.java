/*
 * Shows the signed-in user's block list as a paged, pull-to-refresh list, and lets the user open a
 * blocked user's profile or unblock them. initView wires up the adapter, the click handlers and
 * the refresh listener, and turns the spinner on. initData then fetches the first page through
 * getBlackList. Each response either replaces or appends rows and decides whether load-more stays
 * active. Both network calls send the system header and the stored "user_signtoken", parse the raw
 * body as JSON and branch on its "code" string. The page field is the only paging state, and
 * refresh, load-more and the offline retry view all share it.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.BlackListAdapter;
import com.garmetra.saybox.bean.BlackListUser;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseLogRegActivity {
    /**
     * Filled by ButterKnife.bind in initView, so these view fields are null before that call.
     */
    @BindView(R.id.rv_blacklist)
    RecyclerView rvBlacklist;
    @BindView(R.id.srl_blacklist)
    SwipeRefreshLayout srlBlacklist;
    /**
     * Created in initView. Every response handler below writes rows, empty views and load-more
     * state into it.
     */
    private BlackListAdapter blackListAdapter;
    /**
     * One-based page number sent with the next list request. Refresh and the offline retry view
     * reset it to 1, and the load-more listener increments it before each further request. The
     * response handlers compare it with totalPage to decide whether more pages exist.
     */
    private int page = 1;

    @Override
    public void setRes() {
        res = R.layout.activity_blacklist;
    }

    @Override
    public void initView() {
        // Binding must come first, because the lines after it use the bound views.
        ButterKnife.bind(this);
        tv_bar_title.setText("黑名单");
        rvBlacklist.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // Starts with no rows; the first response adds them.
        blackListAdapter = new BlackListAdapter(R.layout.item_blacklist, null);
        rvBlacklist.setAdapter(blackListAdapter);
        //添加默认加载动画
        blackListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps load-more from firing when the rows do not fill the screen.
        blackListAdapter.disableLoadMoreIfNotFullPage(rvBlacklist);
        // Asks for the next page once the user scrolls to within 5 rows of the end.
        blackListAdapter.setPreLoadNumber(5);
        blackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳到用户个人主页
                BlackListUser.DataBean.ListBean data = (BlackListUser.DataBean.ListBean)
                        adapter.getItem(position);
                // A row without a short user view has no id to open, so the click is ignored.
                if (data.getShortUserView() != null) {
                    startActivity(new Intent(BlackListActivity.this, UserHomeNewActivity.class)
                            .putExtra("userId", data.getShortUserView().getUserId()));
                }
            }
        });
        // Only the remove button inside a row is handled; any other child view falls through to
        // default.
        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.black_remove:
                        //请求移除黑名单
                        BlackListUser.DataBean.ListBean data = (BlackListUser.DataBean.ListBean)
                                adapter.getItem(position);
                        if (data.getShortUserView() != null) {
                            // The row position is passed along so the row can be dropped locally
                            // once the server confirms, without reloading the list.
                            postRemoveBlack(adapter, position, data.getShortUserView().getUserId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        srlBlacklist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        srlBlacklist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at the first page, and passing true makes the response replace
                // the rows instead of appending them.
                page = 1;
                getBlackList(true);
            }
        });
        // Shows the spinner for the first load started from initData; the response and error
        // handlers turn it off.
        srlBlacklist.setRefreshing(true);
    }

    @Override
    public void initData() {
        // The first load passes false, so page 1 goes through the appending branch into the
        // still-empty adapter.
        getBlackList(false);
    }

    //黑名单列表
    private void getBlackList(boolean isRefresh) {
        // Fetches the current page. The request runs on the IO scheduler and every callback runs
        // on the main thread, so the handlers can touch views directly. isRefresh chooses between
        // setNewData, which replaces all rows, and addData, which appends the page.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getBlackList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the body once, and the same string feeds both the code check
                            // and the Gson parse.
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            // Only code "2000" parses the rows. Other codes show a dialog or the
                            // server message and leave the list unchanged.
                            if ("2000".equals(code)) {
                                BlackListUser blackListUser = new Gson().fromJson(str, BlackListUser.class);
                                if (blackListUser.getData() != null) {
                                    // A page with no rows shows the empty layout and ends
                                    // load-more, as does a missing data object below.
                                    if (blackListUser.getData().getList().size() > 0) {
                                        if (isRefresh) {
                                            // Example with totalPage 3: page 1 installs the
                                            // load-more listener. Scrolling sets page to 2 and
                                            // then 3, each going through the append branch. At
                                            // page 3 the check page >= totalPage calls
                                            // loadMoreEnd, so no fourth request is made.
                                            if (page >= blackListUser.getData().getTotalPage()) {
                                                blackListAdapter.setNewData(blackListUser.getData().getList());
                                                blackListAdapter.loadMoreEnd();
                                            } else {
                                                blackListAdapter.setNewData(blackListUser.getData().getList());
                                                // The listener is set again on every page that is
                                                // not the last. It raises page before requesting, so
                                                // the next response appends the following page.
                                                blackListAdapter.setOnLoadMoreListener(new BaseQuickAdapter
                                                        .RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getBlackList(false);
                                                    }
                                                }, rvBlacklist);
                                                // Marks this load as finished, so the adapter can
                                                // fire the listener again at the next scroll.
                                                blackListAdapter.loadMoreComplete();
                                            }
                                        } else {
                                            // Same last-page check as the refresh branch, but the
                                            // rows are appended.
                                            if (page >= blackListUser.getData().getTotalPage()) {
                                                blackListAdapter.addData(blackListUser.getData().getList());
                                                blackListAdapter.loadMoreEnd();
                                            } else {
                                                blackListAdapter.addData(blackListUser.getData().getList());
                                                blackListAdapter.setOnLoadMoreListener(new BaseQuickAdapter
                                                        .RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getBlackList(false);
                                                    }
                                                }, rvBlacklist);
                                                blackListAdapter.loadMoreComplete();
                                            }

                                        }
                                    } else {
                                        View empty = View.inflate(BlackListActivity.this, R.layout.empty_layout, null);
                                        blackListAdapter.setEmptyView(empty);
                                        blackListAdapter.loadMoreEnd();
                                    }
                                } else {
                                    View empty = View.inflate(BlackListActivity.this, R.layout.empty_layout, null);
                                    blackListAdapter.setEmptyView(empty);
                                    blackListAdapter.loadMoreEnd();
                                }


                            } else if ("4000".equals(code)) {
                                // Code "4000" opens a confirm dialog on whichever activity is in
                                // front, showing the server message. Confirming calls
                                // CommonUtils.disableAccount; cancelling does nothing.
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code only shows the server's message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or is not JSON is only logged, and the
                            // spinner is still cleared below.
                            e.printStackTrace();
                        }
                        // Runs after every reply, including parse failures. The null check guards
                        // the view field.
                        if (srlBlacklist != null && srlBlacklist.isRefreshing()) {
                            srlBlacklist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the network is up, an error shows the load-error view. When it is
                        // down, a tappable offline view lets the user retry.
                        if (CommonUtils.isNetworkAvailable(BlackListActivity.this)) {
                            View error = View.inflate(BlackListActivity.this, R.layout.empty_load_error, null);
                            blackListAdapter.setEmptyView(error);
                            blackListAdapter.loadMoreEnd();
                        } else {
                            View unable = View.inflate(BlackListActivity.this, R.layout.empty_net_unable, null);
                            unable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry acts like a pull-to-refresh: page goes back to 1, the
                                    // spinner turns on and the rows are replaced.
                                    page = 1;
                                    if (srlBlacklist != null) {
                                        srlBlacklist.setRefreshing(true);
                                    }
                                    getBlackList(true);
                                }
                            });
                            blackListAdapter.setEmptyView(unable);
                            blackListAdapter.loadMoreEnd();
                        }
                        // The raw throwable text is shown in both cases.
                        showToastMsg(e.toString());
                        if (srlBlacklist != null && srlBlacklist.isRefreshing()) {
                            srlBlacklist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // If onNext left the spinner on, completion clears it.
                        if (srlBlacklist != null && srlBlacklist.isRefreshing()) {
                            srlBlacklist.setRefreshing(false);
                        }
                    }
                });
    }

    //移除黑名单
    private void postRemoveBlack(BaseQuickAdapter adapter, int posi, String userId) {
        // Asks the server to unblock userId and, on success, removes row posi from the adapter the
        // click came from. Callbacks run on the main thread. Unlike getBlackList, this method
        // never touches the refresh spinner.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postRemoveBlack(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Parsed the same way as in getBlackList; the code string picks the
                            // branch.
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                UmengUtils.btnCliack("黑名单", "取消拉黑");
                                //刷新之前的列表
                                RefreshFriends refreshFriends = new RefreshFriends();
                                // Posts RefreshFriends on the default EventBus, so subscribers
                                // elsewhere can reload lists that depend on the block list.
                                EventBus.getDefault().post(refreshFriends);
                                // Drops the clicked row locally instead of fetching the list
                                // again.
                                adapter.remove(posi);
                                // Because the empty view is set here, removing the last row shows
                                // the empty layout.
                                View empty = View.inflate(BlackListActivity.this, R.layout.empty_layout, null);
                                blackListAdapter.setEmptyView(empty);
                                blackListAdapter.loadMoreEnd();
                                showToastMsg("移出黑名单成功!");
                            } else if ("4000".equals(code)) {
                                // Here code "4000" signs the user out on confirm instead of
                                // calling CommonUtils.disableAccount. It logs out of and
                                // disconnects RongIM, clears the "ACHAT" preferences, opens
                                // LoginActivity and finishes the activities AppManager tracks.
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //清除账户信息
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor ed = sp.edit();
                                                        ed.clear();
                                                        ed.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        // LoginActivity is started before AppManager
                                                        // finishes all activities.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2003".equals(code)) {
                                //开通会员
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
                                        .asConfirm(jsonObject.get("message").toString(), jsonObject.get("message").toString(),
                                                "取消", "好的",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // For code "2003" the server message is both title
                                                        // and body; confirming opens ProOpenActivity.
                                                        startActivity(new Intent(BlackListActivity.this, ProOpenActivity.class));
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2005".equals(code)) {
                                // Codes "2005" and "2006" show a CustomTipPopup that touching
                                // outside or pressing back cannot close, and the code itself is
                                // passed in. The isDestroyed check skips the popup if this
                                // activity was destroyed while the request was running, since the
                                // popup is built on this activity.
                                if (!isDestroyed()) {
                                    new XPopup.Builder(BlackListActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(BlackListActivity.this, jsonObject.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                if (!isDestroyed()) {
                                    new XPopup.Builder(BlackListActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(BlackListActivity.this, jsonObject.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else {
                                // Other codes only show the server message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or is not JSON is only logged, and no row
                            // is removed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error the throwable text is shown and the row stays in the
                        // list.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
