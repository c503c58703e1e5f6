/*
 * Bottom sheet listing the users in the thumb list of one thread, fetched page by page through
 * Find_Interface.getThumbList. onCreate builds a loading popup, sets up the RecyclerView with a
 * ThumbListAdapter and requests page 1. Each response appends its list to the adapter. On a
 * non-final page it also registers a load-more listener that raises page and calls getThumbList
 * again; on the last page it ends loading. The fields page, tla and loadingPopup are shared across
 * these calls. A "4000" response code instead shows a confirm dialog that logs the user out and
 * restarts at LoginActivity, and tapping an item opens a user home page after an author check.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.ThumbListAdapter;
import com.garmetra.saybox.bean.ThumbList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbListPopUp extends BottomPopupView {
    private Context mContext;
    private RecyclerView rv_thumblist;
    private RelativeLayout dismiss_thumblist;
    private ThumbListAdapter tla;
    /**
     * threadId selects the list on the server. authorId is compared with the stored user_id to
     * decide whether other users' pages may be opened.
     */
    private String threadId;
    private String authorId;
    /**
     * Page number sent with each request. It starts at 1, rises by one on every load-more request
     * and is never reset within this popup.
     */
    private int page = 1;
    /**
     * Created in onCreate and shown by every getThumbList call, so getThumbList must not run
     * before onCreate.
     */
    private BasePopupView loadingPopup;

    public ThumbListPopUp(Context context, String threadId, String authorId) {
        super(context);
        this.mContext = context;
        this.threadId = threadId;
        this.authorId = authorId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Built before the first getThumbList call because that call shows it straight away. It
        // has no animation and no shadow background.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)//无动画效果
                .hasShadowBg(false)
                .asLoading("正在加载中");
        rv_thumblist = findViewById(R.id.rv_thumblist);
        dismiss_thumblist = findViewById(R.id.dismiss_thumblist);
        rv_thumblist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty, and each page is appended with addData, so earlier pages stay
        // in the list.
        tla = new ThumbListAdapter(R.layout.item_thumblist, null);
        rv_thumblist.setAdapter(tla);
        // With a preload number of 5, load more is requested when the list scrolls to within five
        // items of its end. disableLoadMoreIfNotFullPage keeps it from firing when the items do
        // not fill the RecyclerView.
        tla.openLoadAnimation(1);
        tla.disableLoadMoreIfNotFullPage(rv_thumblist);
        tla.setPreLoadNumber(5);
        tla.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ThumbList.DataBean.ListBean item = (ThumbList.DataBean.ListBean) adapter.getItem(position);
                // Tapping your own entry always opens your home page. Tapping someone else's opens
                // it only when the stored user_id equals authorId, and otherwise shows a toast.
                // Example: with user_id "5" and authorId "9", tapping user "7" shows the toast,
                // while tapping "5" opens the page.
                if (!item.getUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {//不是自己，判断是不是楼主，不是楼主不能操作
                    if (authorId.equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId",
                                item.getUserId()).putExtra("type", "7"));
                    } else {
                        CommonUtils.comToast(mContext, "只有楼主可以查看他人主页哦");
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId",
                            item.getUserId()).putExtra("type", "7"));
                }
            }
        });
        // The first request is sent here, with page still at 1.
        getThumbList();


        dismiss_thumblist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    private void getThumbList() {
        // The loading popup is shown for every page, including load-more pages. onNext and onError
        // both dismiss it.
        loadingPopup.show();
        // 获取service
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .getThumbList(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        threadId, page)
                .subscribeOn(Schedulers.io())//代表执行在io线程
                .observeOn(AndroidSchedulers.mainThread())//代表执行在主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Dismissed before parsing, so it closes even when parsing throws.
                        loadingPopup.dismiss();

                        JSONObject json;
                        try {
                            // The body is read into a string once, because a ResponseBody stream
                            // can only be consumed once. The same string feeds both the code check
                            // and the Gson parse.
                            String body1 = new String(body.bytes());
                            json = new JSONObject(body1);
                            // code is compared as a string, so both a numeric 2000 and a string
                            // "2000" in the JSON match.
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                ThumbList thumbList = new Gson().fromJson(body1, ThumbList.class);
                                if (thumbList.getData() != null) {
                                    if (thumbList.getData().getList() != null) {
                                        if (thumbList.getData().getList().size() > 0) {
                                            // Example with totalPage 3: pages 1 and 2 add their
                                            // items, set the load-more listener and report
                                            // loadMoreComplete. Page 3 fails this test, adds its
                                            // items and calls loadMoreEnd, so no further request
                                            // is made.
                                            if (page < thumbList.getData().getTotalPage()) {//如果当前页小于总页码，允许加载更多，否则加载完毕
                                                tla.addData(thumbList.getData().getList());
                                                // The listener is set again on each non-final page,
                                                // replacing the previous one. It reads the shared
                                                // page field when it fires.
                                                tla.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {//上拉加载
                                                        // page is raised before the call because
                                                        // getThumbList reads it when building the request.
                                                        page++;
                                                        getThumbList();
                                                    }
                                                }, rv_thumblist);
                                                tla.loadMoreComplete();
                                            } else {
                                                tla.addData(thumbList.getData().getList());
                                                tla.loadMoreEnd();
                                            }
                                        } else {
                                            // An empty list, a null list and null data all end up
                                            // the same way: empty_layout becomes the adapter's
                                            // empty view and loading ends.
                                            View noDataView = View.inflate(mContext, R.layout.empty_layout, null);
                                            tla.setEmptyView(noDataView);
                                            tla.loadMoreEnd();
                                        }
                                    } else {
                                        View noDataView = View.inflate(mContext, R.layout.empty_layout, null);
                                        tla.setEmptyView(noDataView);
                                        tla.loadMoreEnd();
                                    }
                                } else {
                                    View noDataView = View.inflate(mContext, R.layout.empty_layout, null);
                                    tla.setEmptyView(noDataView);
                                    tla.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // For code "4000" a confirm dialog is built on the activity that
                                // AppManager reports as current, showing the server's message.
                                // Cancelling does nothing; confirming runs the logout below.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).
                                        setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                // The callback only logs on dismiss. Returning false
                                                // from onBackPressed does not consume the back key.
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
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //登录过期，清空本地保存的用户信息，保留clientId和手机号
                                                RongIM.getInstance().logout();
                                                // The RongIM session is logged out and disconnected
                                                // before any local data is cleared.
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the clear
                                                // below, which would otherwise lose them, and are
                                                // written back after it.
                                                String clientId_switch = PreferencesUtils.
                                                        getString(AppManager.AppManager.currentActivity(),
                                                                "client_id", "");

                                                String lastPhone_switch = PreferencesUtils.
                                                        getString(AppManager.AppManager.currentActivity(),
                                                                "last_phone", "");

                                                SharedPreferences preferences =
                                                        mContext.getSharedPreferences("ACHAT",
                                                                Context.MODE_PRIVATE);
                                                // apply() updates the in-memory preferences at once,
                                                // so the two restores below run after the clear has
                                                // taken effect there.
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();

                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                        "client_id", clientId_switch);

                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),
                                                        "last_phone", lastPhone_switch);

                                                // LoginActivity is started before finishAllActivity
                                                // closes the activities that AppManager tracks. The
                                                // intent uses the current activity as its context.
                                                mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(),
                                                        LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Any other code shows the server message as a toast and ends
                                // loading, so no further pages are requested.
                                CommonUtils.comToast(mContext, json.get("message").toString());
                                tla.loadMoreEnd();
                            }
                        } catch (JSONException | IOException e) {
                            // A malformed body or a read failure only ends loading and prints the
                            // trace; the loading popup was already dismissed at the start of
                            // onNext.
                            tla.loadMoreEnd();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error the loading popup closes, loading ends and the
                        // exception text is shown as a toast.
                        loadingPopup.dismiss();
                        tla.loadMoreEnd();
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_thumblist;
    }

    @Override
    protected void onDismiss() {

    }
}
