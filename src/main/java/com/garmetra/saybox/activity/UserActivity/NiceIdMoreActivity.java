/*
 * Shows a two-column, paged grid of numbers of the type given by the launching intent's
 * "numberType" extra, loaded from the server one page at a time. initData starts the first fetch.
 * getNiceIdMore then shows the loading popup, requests the current page with the stored sign
 * token, and parses the JSON on the main thread. A first page replaces the adapter's data and a
 * later page is appended to it. The page field is the cursor they share: the adapter's load-more
 * listener increments it before each further fetch, and the failure paths step it back. Tapping a
 * cell opens NiceIdDetailActivity with that item's number and price, and onDestroy clears any
 * request still pending.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NiceIdMoreAdapter;
import com.garmetra.saybox.bean.NiceIdMoreList;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NiceIdMoreActivity extends BaseActivity {
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.rv_niceid_more)
    RecyclerView rvNiceidMore;

    /**
     * Loading popup built in initView and reused by every fetch; it is shown when a request starts
     * and dismissed in both onNext and onError, and the null checks let a fetch run without it.
     */
    private BasePopupView loadingPopup;
    private NiceIdMoreAdapter niceIdAdapter;
    /**
     * A 1-based page cursor sent with each request and compared with the server's totalPage: for
     * example, page 1 of 3 installs the load-more listener, while page 3 of 3 appends and ends
     * load-more.
     */
    private int page=1;
    /**
     * Gathers every request subscription so onDestroy can cancel them in one call; clear()
     * disposes them but leaves the container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void setRes() {
        // Chooses this screen's layout through the inherited res field.
        res= R.layout.activity_niceid_more;
    }

    @Override
    public void initView() {
        // Binding comes first because the status-bar setup below uses the bound mainbodyContainer.
        ButterKnife.bind(this);
        // Pushes the content below the status bar and makes the bar white with dark icons so they
        // stay visible on it.
        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();
        setToolbar();

        loadingPopup = new XPopup.Builder(NiceIdMoreActivity.this).popupAnimation(PopupAnimation.NoAnimation).
                asLoading("正在加载中");

        // Two cells per row; the adapter starts with no data until the first response arrives.
        rvNiceidMore.setLayoutManager(new GridLayoutManager(NiceIdMoreActivity.this,2));
        niceIdAdapter = new NiceIdMoreAdapter(R.layout.item_niceid,null);
        niceIdAdapter.setHasStableIds(true);
        rvNiceidMore.setAdapter(niceIdAdapter);
        // Keeps load-more from firing while the loaded items do not fill the screen.
        niceIdAdapter.disableLoadMoreIfNotFullPage(rvNiceidMore);

        niceIdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The null check skips taps on positions that have no item; the number is passed
                // as a string built by concatenation.
                NiceIdMoreList.DataBean.ListBean bean = (NiceIdMoreList.DataBean.ListBean) adapter.getItem(position);
                if(bean != null){
                    startActivity(new Intent(NiceIdMoreActivity.this, NiceIdDetailActivity.class)
                            .putExtra("niceNumberId",""+bean.getPrettyNumber())
                            .putExtra("niceNumberPrice",bean.getPrice()));
                }
            }
        });
    }

    @Override
    public void initData() {
        getNiceIdMore();
    }

    private void setToolbar() {
        // The toolbar id comes from the IM kit library's resources; if the layout has no such
        // view, the whole toolbar setup is skipped.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Blanks the default title before the toolbar becomes the action bar; its navigation
            // icon behaves like back.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }
    }

    /**
     * Called once from initData for page 1 and again by the load-more listener after it has
     * incremented page, so it always requests whatever page currently holds.
     */
    private void getNiceIdMore() {

        if(loadingPopup != null){
            loadingPopup.show();
        }

        // Sends the system header value, the saved sign token (an empty string when none is
        // stored), the page, and the numberType extra (0 when absent); work runs on the io
        // scheduler and callbacks on the main thread, so the adapter can be touched directly.
        RetrofitServiceManager.getInstance()
                .create(PrettyId_Interface.class)
                .getNiceIdMore(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(NiceIdMoreActivity.this,"user_signtoken",""),
                        page,getIntent().getIntExtra("numberType",0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets onDestroy cancel a request that
                        // is still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        if(loadingPopup != null){
                            // Dismissed before parsing, so the popup goes away even when parsing
                            // throws.
                            loadingPopup.dismiss();
                        }

                        try {
                            // bytes() reads the whole body and can throw IOException, which is
                            // caught below; the text is decoded with the platform default charset.
                            String result = new String(value.bytes());

                            JSONObject jsonObject = new JSONObject(result);
                            // Only the code "2000" counts as success; any other code rolls back
                            // the page and shows the "msg" field as a toast.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {

                                Gson gson = new Gson();
                                // The same text is parsed twice: JSONObject reads the code, and
                                // Gson maps the typed list.
                                NiceIdMoreList niceIdMoreList = gson.fromJson(result, NiceIdMoreList.class);

                                if(niceIdMoreList.getData() != null){

                                    //判断list size大小
                                    if(niceIdMoreList.getData().getList() != null){

                                        if(niceIdMoreList.getData().getList().size() > 0){

                                            // A first page replaces the adapter contents and a
                                            // later page appends to them. When page has reached
                                            // totalPage (for example, 1 of 1) load-more is ended;
                                            // otherwise the listener is set to fetch the next
                                            // page.
                                            if (page == 1) {
                                                if (page >= niceIdMoreList.getData().getTotalPage()) {
                                                    niceIdAdapter.setNewData(niceIdMoreList.getData().getList());
                                                    niceIdAdapter.loadMoreEnd();
                                                }else {
                                                    niceIdAdapter.setNewData(niceIdMoreList.getData().getList());
                                                    // Setting the listener again on each page that is
                                                    // not the last replaces the earlier one; each
                                                    // trigger increments page before fetching, so the
                                                    // request asks for the following page.
                                                    niceIdAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page ++;
                                                            getNiceIdMore();
                                                        }
                                                    },rvNiceidMore);
                                                    // Ends the current load-more round so the adapter
                                                    // can trigger the next one when the user scrolls to
                                                    // the end.
                                                    niceIdAdapter.loadMoreComplete();
                                                }
                                            }else {
                                                if (page >= niceIdMoreList.getData().getTotalPage()) {
                                                    niceIdAdapter.addData(niceIdMoreList.getData().getList());
                                                    niceIdAdapter.loadMoreEnd();
                                                }else {
                                                    niceIdAdapter.addData(niceIdMoreList.getData().getList());
                                                    niceIdAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page ++;
                                                            getNiceIdMore();
                                                        }
                                                    },rvNiceidMore);
                                                    niceIdAdapter.loadMoreComplete();
                                                }
                                            }

                                            // Makes the grid visible once any items have arrived.
                                            rvNiceidMore.setVisibility(View.VISIBLE);

                                        }else {

                                            // An empty list on page 1 clears the grid and shows
                                            // the empty layout; on a later page it only means
                                            // there is nothing more to load.
                                            if (page == 1) {
                                                niceIdAdapter.setNewData(null);
                                                View emptyviw = View.inflate(NiceIdMoreActivity.this, R.layout.empty_layout_new, null);
                                                niceIdAdapter.setEmptyView(emptyviw);
                                                niceIdAdapter.loadMoreEnd();
                                            }else {
                                                niceIdAdapter.loadMoreEnd();
                                            }
                                        }


                                    }else{

                                        // A null list is handled the same way as an empty one.
                                        if (page == 1) {
                                            niceIdAdapter.setNewData(null);
                                            View emptyviw = View.inflate(NiceIdMoreActivity.this, R.layout.empty_layout_new, null);
                                            niceIdAdapter.setEmptyView(emptyviw);
                                            niceIdAdapter.loadMoreEnd();
                                        }else {
                                            niceIdAdapter.loadMoreEnd();
                                        }
                                    }
                                }else{

                                    // Missing data is handled the same way as an empty list.
                                    if (page == 1) {
                                        niceIdAdapter.setNewData(null);
                                        View emptyviw = View.inflate(NiceIdMoreActivity.this, R.layout.empty_layout_new, null);
                                        niceIdAdapter.setEmptyView(emptyviw);
                                        niceIdAdapter.loadMoreEnd();
                                    }else {
                                        niceIdAdapter.loadMoreEnd();
                                    }
                                }

                            }else {
                                // A rejected later page rolls page back and marks load-more as
                                // failed, so the adapter's retry asks for the same page again; on
                                // page 1 only the message is shown.
                                if (page > 1) {
                                    page--;
                                    niceIdAdapter.loadMoreFail();
                                }
                                // The toast appears only while the activity is still alive,
                                // because the response can arrive after the activity has closed.
                                if(NiceIdMoreActivity.this != null && !NiceIdMoreActivity.this.isDestroyed()){
                                    ToastUtil.showCenterConnerBlackToast(NiceIdMoreActivity.this,0,jsonObject.get("msg").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if(NiceIdMoreActivity.this != null && !NiceIdMoreActivity.this.isDestroyed()){
                                // Read or parse failures show a fixed message and leave page and
                                // the load-more state unchanged.
                                ToastUtil.showCenterConnerBlackToast(NiceIdMoreActivity.this,0,"数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed later page steps the counter back so a retry asks for it again.
                        if (page > 1) {
                            page--;
                            niceIdAdapter.loadMoreFail();
                        }
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }

                        if(NiceIdMoreActivity.this != null && !NiceIdMoreActivity.this.isDestroyed()){
                            // The toast text is the throwable's toString, which carries its class
                            // name and message.
                            ToastUtil.showCenterConnerBlackToast(NiceIdMoreActivity.this,0,e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears pending subscriptions before the base teardown so no callback reaches the adapter
        // or views afterwards.
        disposables.clear();
        super.onDestroy();
    }
}
