/*
 * Lists the pretty numbers the signed-in user owns and lets them switch which one is in use. On
 * start, `getNiceIdMine` fetches the list with the stored sign token and fills the adapter, or
 * shows an empty view that links to `NiceIdSquareActivity`. Tapping an entry that is not in use
 * opens a confirmation popup, and confirming calls `postUseCard`. On a success code, `postUseCard`
 * broadcasts a `RefreshMine` event and reloads the list. A single loading popup, created in
 * `initView`, is shown before each request and dismissed when a response or error arrives, so
 * `initView` must run before any request.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NiceIdMineAdapter;
import com.garmetra.saybox.bean.MineNiceIdNew;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshMine;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NiceIdMineActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in `initView`; used as the view that the immersion bar pushes below the
     * status bar.
     */
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.rv_niceid_more)
    RecyclerView rvNiceidMore;

    /**
     * Adapter for the owned numbers. It starts with no data and is replaced wholesale on each
     * successful fetch.
     */
    private NiceIdMineAdapter nima;
    /**
     * Reused for both requests. The null checks let a request run even if `initView` has not
     * created it.
     */
    private BasePopupView loadingPopup;

    /**
     * Supplies the layout id that the base class inflates.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_niceid_mine;
    }

    /**
     * `ButterKnife.bind` must come first, because the immersion bar setup and the list setup read
     * the bound fields.
     */
    @Override
    public void initView() {
        ButterKnife.bind(NiceIdMineActivity.this);
        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();

        setToolbar();

        // Built once with no animation; `show` and `dismiss` are called on this same instance for
        // every request.
        loadingPopup = new XPopup.Builder(NiceIdMineActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        rvNiceidMore.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Passing null data starts the adapter empty until `getNiceIdMine` returns.
        nima = new NiceIdMineAdapter(R.layout.item_niceid_mine, null);
        nima.setHasStableIds(true);
        rvNiceidMore.setAdapter(nima);
        nima.openLoadAnimation(1);
        // Stops the adapter from triggering load-more while the rows do not fill the screen.
        nima.disableLoadMoreIfNotFullPage(rvNiceidMore);

        nima.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // `getItem` can yield null, for example when the position lies outside the data,
                // so the click is ignored in that case.
                MineNiceIdNew.DataDTO item = (MineNiceIdNew.DataDTO) adapter.getItem(position);
                if (item != null) {
                    // An in-use flag of 1 means this number is already active; only a toast is
                    // shown, and no request is sent.
                    if (item.getInUse() == 1) {
                        showToastMsg("正在使用中");
                    } else {
                        //使用
                        new XPopup.Builder(NiceIdMineActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(new CommonSecondWithTitlePopup(NiceIdMineActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        // Concatenating with an empty string turns the pretty
                                        // number into the string parameter that `postUseCard`
                                        // expects.
                                        postUseCard("" + item.getPrettyNumber());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }, "提示", "确认使用当前靓号吗", "取消", "确定")).show();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        getNiceIdMine();
    }

    /**
     * Requests the owned list on the IO scheduler and handles the result on the main thread, so
     * adapter and view calls in the callbacks run on the UI thread. The token comes from
     * preferences and defaults to an empty string when none is stored.
     */
    private void getNiceIdMine() {
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(PrettyId_Interface.class).getMineNiceId(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(NiceIdMineActivity.this, "user_signtoken", "")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody o) {
                // Dismisses first, so the popup closes whether the body turns out to be a success,
                // a server error or unparseable.
                if (loadingPopup != null) loadingPopup.dismiss();
                try {
                    // The body is read fully into a string, so it can be parsed twice: once as a
                    // raw `JSONObject` for the code, and once by Gson into the typed bean.
                    String rb = new String(o.bytes());
                    JSONObject json = new JSONObject(rb);
                    // Comparing `toString()` with "2000" accepts the code whether it is sent as a
                    // number or a string. A missing key makes `get` throw `JSONException`, which
                    // falls through to the parse-error toast.
                    if ("2000".equals(json.get("code").toString())) {
                        MineNiceIdNew mnin = new Gson().fromJson(rb, MineNiceIdNew.class);
                        if (mnin.getData() != null) {
                            // A non-empty list replaces the adapter data. An empty list and a null
                            // `data` both take the empty-view path below.
                            if (mnin.getData().size() > 0) {
                                nima.setNewData(mnin.getData());
                            } else {
                                // Clears any previously shown rows before the empty view is
                                // installed, so a list that has just been emptied does not keep
                                // showing stale entries.
                                nima.setNewData(null);
                                View emptyView = View.inflate(NiceIdMineActivity.this, R.layout.empty_mineid, null);
                                ((TextView) emptyView.findViewById(R.id.mineid_gotosel)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(NiceIdMineActivity.this, NiceIdSquareActivity.class));
                                    }
                                });
                                // The empty view's button opens the number square. Every empty
                                // result builds a fresh empty view.
                                nima.setEmptyView(emptyView);
                                // Marks loading as finished, so the adapter does not request more
                                // pages for an empty list.
                                nima.loadMoreEnd();
                            }
                        } else {
                            nima.setNewData(null);
                            View emptyView = View.inflate(NiceIdMineActivity.this, R.layout.empty_mineid, null);
                            ((TextView) emptyView.findViewById(R.id.mineid_gotosel)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(NiceIdMineActivity.this, NiceIdSquareActivity.class));
                                }
                            });
                            nima.setEmptyView(emptyView);
                            nima.loadMoreEnd();
                        }
                    } else {
                        // For a non-success code, shows the server's message, but only while the
                        // activity is still alive.
                        if (NiceIdMineActivity.this != null && !NiceIdMineActivity.this.isDestroyed())
                            ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, json.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Covers both failing to read the body and malformed or incomplete JSON.
                    if (NiceIdMineActivity.this != null && !NiceIdMineActivity.this.isDestroyed())
                        ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or transport failures show the throwable's text directly to the user.
                if (loadingPopup != null) loadingPopup.dismiss();
                if (NiceIdMineActivity.this != null && !NiceIdMineActivity.this.isDestroyed())
                    ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the chosen number as the one to activate, using the same token source and threading as
     * `getNiceIdMine`.
     */
    private void postUseCard(String coupon) {
        if (loadingPopup != null) loadingPopup.show();

        RetrofitServiceManager.getInstance().create(Luck_Interface.class).postUseNiceId(
                HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(NiceIdMineActivity.this, "user_signtoken", ""),
                coupon
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody o) {
                if (loadingPopup != null) loadingPopup.dismiss();
                try {
                    String rb = new String(o.bytes());
                    JSONObject json = new JSONObject(rb);
                    if ("2000".equals(json.get("code").toString())) {
                        // On success, other `RefreshMine` subscribers are notified first, then
                        // this list is refetched so the in-use flags update. The refetch shows the
                        // loading popup again.
                        EventBus.getDefault().post(new RefreshMine());
                        getNiceIdMine();
                        ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 1, "已生效");
                    } else {
                        // Unlike the success branch, server errors and parse errors are shown only
                        // if the activity has not been destroyed.
                        if (!NiceIdMineActivity.this.isDestroyed())
                            ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, json.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    if (!NiceIdMineActivity.this.isDestroyed())
                        ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) loadingPopup.dismiss();
                if (!NiceIdMineActivity.this.isDestroyed())
                    ToastUtil.showCenterConnerBlackToast(NiceIdMineActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The toolbar id comes from the `io.rong.imkit` resources. If that view is absent from this
     * layout, no action bar is set up.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Clears the toolbar's default title text before it becomes the action bar.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The navigation icon goes through `onBackPressed`, so it follows the same `fromType`
            // rule as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The extra defaults to 0 when absent. With `fromType` 1, back opens `NiceIdSquareActivity`
     * without finishing this screen; any other value just finishes.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getIntExtra("fromType", 0) == 1) {
            startActivity(new Intent(NiceIdMineActivity.this, NiceIdSquareActivity.class));
        } else {
            finish();
        }
    }

}
