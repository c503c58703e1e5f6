/*
 * Shows pretty numbers grouped into sections by number type. The list is loaded from the server
 * when the screen opens and again whenever a RefreshNiceIdSquare event arrives. initView binds the
 * views, registers for events, builds the loading popup and the adapter, and wires the clicks and
 * the scroll-driven top bar. getNiceIdSquareList fetches on an io thread, folds runs of same-type
 * items into two adapter rows per section on the main thread, and needs initView to have run
 * because it uses the popup and adapter made there. onDestroy disposes the request subscriptions
 * and drops the event registration.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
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
import com.garmetra.saybox.adapter.NiceIdSquareAdapter;
import com.garmetra.saybox.bean.NiceIdSquareList;
import com.garmetra.saybox.bean.NiceIdSquareSortList;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshNiceIdSquare;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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
 * Screen listing pretty numbers by type, with entry points to the user's own numbers, a search
 * screen and a per-type detail screen.
 */
public class NiceIdSquareActivity extends BaseActivity {


    /**
     * Back button; its click only finishes this screen.
     */
    @BindView(R.id.niceid_square_back)
    RelativeLayout niceidSquareBack;
    @BindView(R.id.niceid_square_title)
    TextView niceidSquareTitle;
    /**
     * Opens NiceIdMineActivity when clicked.
     */
    @BindView(R.id.niceid_suquare_mineid)
    RelativeLayout niceidSuquareMineid;
    /**
     * Title bar that gets a top margin from the immersion bar setup in initView, so it sits below
     * the status bar.
     */
    @BindView(R.id.niceid_suqare_titlebaer)
    RelativeLayout niceidSuqareTitlebaer;//标题栏
    /**
     * In-content search entry; its height is also part of the scroll threshold that decides when
     * the top bar turns solid.
     */
    @BindView(R.id.niceid_square_search)
    RelativeLayout niceidSquareSearch;//搜索

    @BindView(R.id.rv_niceid_square)
    RecyclerView rvNiceidSquare;

    /**
     * Outer scroll container; its scroll offset drives the look of the top bar, and it scrolls the
     * whole list because the RecyclerView's own nested scrolling is turned off.
     */
    @BindView(R.id.nsv_niceid_square)
    NestedScrollView nsvNiceidSquare;
    private int moveHeight = 0;

    /**
     * Top bar whose background switches between white and transparent depending on how far the
     * outer scroll view has moved.
     */
    @BindView(R.id.niceid_suqare_topbar)
    LinearLayout niceidSuqareTopbar;//标题栏
    /**
     * Search entry shown in the top bar only once the page is scrolled past the threshold; it
     * opens the same search screen as the in-content entry.
     */
    @BindView(R.id.niceid_square_topsearch)
    RelativeLayout niceidSquareTopsearch;

    /**
     * Receives a fresh list on every successful load, or null plus an empty view when there is no
     * data.
     */
    private NiceIdSquareAdapter nisa;//靓号中心第一层adapter
    /**
     * Built once in initView; shown when a request starts, dismissed in onNext or onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Collects each list request's subscription so that onDestroy can dispose all of them and no
     * result is delivered to a destroyed screen.
     */
    private final CompositeDisposable listDisposables = new CompositeDisposable();

    /**
     * Number types already met while walking the current response; cleared at the start of each
     * successful parse, so it never carries over between loads.
     */
    private List<Integer> niceSortTypeId = new ArrayList<>();//存放第一层各类号码编号
    /**
     * Id of the first item of the section being built; it becomes the id of both rows emitted for
     * that section.
     */
    private int currSoftId = 0;//当前靓号id

    /**
     * Type of the section being built; 0 means no section is open yet, and it is reset to 0 before
     * each parse.
     */
    private int currSoftType = 0;//当前类型编号
    /**
     * Display name of the type of the section being built, copied onto both emitted rows.
     */
    private String currSoftTypeStr = "";//当前类型名称



    /**
     * Supplies the layout resource to BaseActivity through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_niceid_square;
    }

    /**
     * Runs on the main thread whenever a RefreshNiceIdSquare is posted, so other screens can make
     * this list reload while it is still registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshNiceIdSquare newEvent) {
        // Reloads the whole list; the adapter data is replaced, not appended to.
        getNiceIdSquareList();
    }


    /**
     * Sets up views and listeners; it must run before any load, because the load callbacks use
     * nisa and loadingPopup without checking nisa for null.
     */
    @Override
    public void initView() {
        // Binds the @BindView fields; every view access below depends on this running first.
        ButterKnife.bind(this);

        // The isRegistered guard keeps a repeated call from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Gives the title bar a top margin for the status bar and asks for dark status bar text,
        // which stays readable over the transparent top bar.
        mImmersionBar.titleBarMarginTop(niceidSuqareTitlebaer).statusBarDarkFont(true).init();


        // One loading popup with no animation, reused by every request.
        loadingPopup = new XPopup.Builder(NiceIdSquareActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");


        // With nested scrolling off, the outer NestedScrollView does all the scrolling, so its
        // listener sees the full scroll offset.
        rvNiceidSquare.setNestedScrollingEnabled(false);
        rvNiceidSquare.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the list is filled only when a load succeeds.
        nisa = new NiceIdSquareAdapter(null);
        nisa.setHasStableIds(true);
        rvNiceidSquare.setAdapter(nisa);
        //1.disable加载更多
        nisa.disableLoadMoreIfNotFullPage(rvNiceidSquare);


        // Clicks on child views of a row open the more screen for that row's type; top and bottom
        // rows of a section carry the same numberType, so either one leads to the same type.
        nisa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a stale position, so the null check below keeps a
                // click from failing.
                NiceIdSquareSortList niceIdSquareSortList = (NiceIdSquareSortList) adapter.getItem(position);
                if (niceIdSquareSortList != null) {
                    startActivity(new Intent(NiceIdSquareActivity.this, NiceIdMoreActivity.class)
                            .putExtra("numberType",niceIdSquareSortList.getNumberType()));
                }
            }
        });

        // Toggles the top bar between transparent and solid as the page scrolls.
        nsvNiceidSquare.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The threshold is the search entry's height plus the dp2px value for 241. For
                // example, a 120 px search entry and a dp2px result of 723 give 843: at scrollY
                // 843 or more the top bar turns solid, and at 842 it stays transparent.
                if (scrollY >= (niceidSquareSearch.getHeight() + CommonUtils.dp2px(NiceIdSquareActivity.this, 241.0F))) {
                    // Past the threshold the bar turns white and shows its own search entry and
                    // the title.
                    niceidSuqareTopbar.setBackgroundColor(getResources().getColor(android.R.color.white));
                    niceidSquareTopsearch.setVisibility(View.VISIBLE);
                    niceidSquareTitle.setVisibility(View.VISIBLE);
                } else {
                    // Below the threshold the bar is transparent again and its search entry and
                    // title are removed from layout with GONE.
                    niceidSuqareTopbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    niceidSquareTopsearch.setVisibility(View.GONE);
                    niceidSquareTitle.setVisibility(View.GONE);
                }
            }
        });


        // Leaves the screen without any result.
        niceidSquareBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the user's own numbers screen.
        niceidSuquareMineid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiceIdSquareActivity.this, NiceIdMineActivity.class));
            }
        });


        // Opens search with no transition animation, because overridePendingTransition(0, 0)
        // follows startActivity.
        niceidSquareSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiceIdSquareActivity.this, NiceIdSearchActivity.class));
                overridePendingTransition(0, 0);
            }
        });

        // Same action as the in-content search entry, so both entries lead to the same search
        // screen.
        niceidSquareTopsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiceIdSquareActivity.this, NiceIdSearchActivity.class));
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Starts the first load once the views are ready.
     */
    @Override
    public void initData() {
        getNiceIdSquareList();
    }

    /**
     * 获取靓号列表
     */
    private void getNiceIdSquareList() {

        // Shows the loading popup before the request; both the success and the error path dismiss
        // it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // Sends the system header value and the stored sign token, or an empty string when no
        // token is saved. The call runs on the io scheduler and its results arrive on the main
        // thread, where the adapter and views can be touched.
        RetrofitServiceManager.getInstance().create(PrettyId_Interface.class)
                .getNiceIdList(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription here lets onDestroy cancel an in-flight request.
                        listDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup closes even if the body cannot be
                        // read or parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        try {
                            // The body is read once into a string and then parsed twice: as a
                            // JSONObject to check the code, and with Gson into the typed list.
                            String rrp = new String(responseBody.bytes());
                            JSONObject rrr = new JSONObject(rrp);
                            // The code is compared as text, so both a numeric 2000 and the string
                            // "2000" count as success. A missing code or message field throws
                            // JSONException, which the catch below turns into the parse-error
                            // toast.
                            if ("2000".equals(rrr.get("code").toString())) {
                                NiceIdSquareList rprs = new Gson().fromJson(rrp, NiceIdSquareList.class);

                                // A null data list and an empty data list both end in the same
                                // empty view.
                                if (rprs.getData() != null) {
                                    if (rprs.getData().size() > 0) {

                                        // Resets the open-section state so a reload does not
                                        // extend the last section of the previous load.
                                        currSoftType = 0;
                                        niceSortTypeId.clear();

                                        // Adapter rows in order: each section adds an itemType 0
                                        // row and then an itemType 1 row, both holding that
                                        // section's children.
                                        final List<NiceIdSquareSortList> niceIdSquareSortListList = new ArrayList<>();//存放第一个列表需要显示的所有数据
                                        // Working buffer for the children of the open section; it
                                        // is cleared after each section is emitted and refilled
                                        // for the next one.
                                        final List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildList = new ArrayList<>();//存放第二个列表需要显示的部分数据(按号码种类section划分)
                                        LogUtil.showLog("rprsData数目:" + rprs.getData().size());


                                        // Sections are built from runs of items, so same-type
                                        // items need to be adjacent. For types [1, 1, 2] with
                                        // items a, b, c: a opens type 1; b joins it; c closes type
                                        // 1 as two rows holding [a, b] and then emits type 2 as
                                        // two rows holding [c], which gives four rows in all.
                                        for (int i = 0; i < rprs.getData().size(); i++) {
                                            // A type already seen is added to whatever section is
                                            // open, not looked up again. So for [1, 2, 1] the last
                                            // item ends up in the type-2 section.
                                            if (niceSortTypeId.contains(rprs.getData().get(i).getNumberType())) {
                                                NiceIdSquareSortList.NiceIdSqaureSoftChild niceIdSqaureSoftChild = new NiceIdSquareSortList.NiceIdSqaureSoftChild();//每一个的Child数据
                                                niceIdSqaureSoftChild.setNumberType(rprs.getData().get(i).getNumberType());
                                                niceIdSqaureSoftChild.setNumberTypeStr(rprs.getData().get(i).getNumberTypeStr());
                                                niceIdSqaureSoftChild.setPrettyNumber(rprs.getData().get(i).getPrettyNumber());
                                                niceIdSqaureSoftChild.setPrice(rprs.getData().get(i).getPrice());
                                                niceIdSqaureSoftChild.setStatus(rprs.getData().get(i).getStatus());
                                                niceIdSquareSortChildList.add(niceIdSqaureSoftChild);



                                                // On the last item, the open section is emitted with
                                                // the metadata of its first item, because a seen
                                                // type does not change the curr* fields.
                                                if (i == rprs.getData().size() - 1) {
                                                    NiceIdSquareSortList topnisSortList = new NiceIdSquareSortList();
                                                    topnisSortList.setItemType(0);
                                                    topnisSortList.setId(currSoftId);
                                                    topnisSortList.setNumberType(currSoftType);
                                                    topnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                    // Each row gets its own copy because the shared
                                                    // buffer is cleared right after; without the copies
                                                    // every emitted section would become empty.
                                                    List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy = new ArrayList<>();
                                                    niceIdSquareSortChildListCopy.addAll(niceIdSquareSortChildList);
                                                    topnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy);

                                                    niceIdSquareSortListList.add(topnisSortList);

                                                    // The bottom row gets a second, separate copy, so
                                                    // changes to one row's list cannot show up in the
                                                    // other.
                                                    NiceIdSquareSortList bottomnisSortList = new NiceIdSquareSortList();
                                                    bottomnisSortList.setItemType(1);
                                                    bottomnisSortList.setId(currSoftId);
                                                    bottomnisSortList.setNumberType(currSoftType);
                                                    bottomnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                    LogUtil.showLog("niceIdSquareSortChildList33 size:" + niceIdSquareSortChildList.size());
                                                    List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy2 = new ArrayList<>();
                                                    niceIdSquareSortChildListCopy2.addAll(niceIdSquareSortChildList);
                                                    bottomnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy2);

                                                    niceIdSquareSortListList.add(bottomnisSortList);


                                                    // Clearing after the last emit leaves the buffer
                                                    // empty for the next load.
                                                    niceIdSquareSortChildList.clear();
                                                }


                                            } else {
                                                // Recording the type here is what makes later items
                                                // of the same type take the seen branch above.
                                                niceSortTypeId.add(rprs.getData().get(i).getNumberType());



                                                // A new type while another section is open: the open
                                                // section must be closed first, or its children
                                                // would be merged with the new type's.
                                                if (currSoftType != 0 && currSoftType != rprs.getData().get(i).getNumberType()) {

                                                    // 出现新类型，先提交上一个类型的section
                                                    NiceIdSquareSortList topnisSortList = new NiceIdSquareSortList();
                                                    topnisSortList.setItemType(0);
                                                    topnisSortList.setId(currSoftId);
                                                    topnisSortList.setNumberType(currSoftType);
                                                    topnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                    List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy = new ArrayList<>();
                                                    niceIdSquareSortChildListCopy.addAll(niceIdSquareSortChildList);
                                                    topnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy);

                                                    niceIdSquareSortListList.add(topnisSortList);

                                                    NiceIdSquareSortList bottomnisSortList = new NiceIdSquareSortList();
                                                    bottomnisSortList.setItemType(1);
                                                    bottomnisSortList.setId(currSoftId);
                                                    bottomnisSortList.setNumberType(currSoftType);
                                                    bottomnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                    LogUtil.showLog("niceIdSquareSortChildList11 size:" + niceIdSquareSortChildList.size());
                                                    List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy2 = new ArrayList<>();
                                                    niceIdSquareSortChildListCopy2.addAll(niceIdSquareSortChildList);
                                                    bottomnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy2);

                                                    niceIdSquareSortListList.add(bottomnisSortList);

                                                    // The buffer is cleared after copying, so the closed
                                                    // section keeps its children and the new section
                                                    // starts empty.
                                                    niceIdSquareSortChildList.clear();

                                                    // The current item becomes the first child of the
                                                    // new section, and its id, type and name become the
                                                    // section's metadata.
                                                    NiceIdSquareSortList.NiceIdSqaureSoftChild niceIdSqaureSoftChild = new NiceIdSquareSortList.NiceIdSqaureSoftChild();//每一个的Child数据
                                                    niceIdSqaureSoftChild.setNumberType(rprs.getData().get(i).getNumberType());
                                                    niceIdSqaureSoftChild.setNumberTypeStr(rprs.getData().get(i).getNumberTypeStr());
                                                    niceIdSqaureSoftChild.setPrettyNumber(rprs.getData().get(i).getPrettyNumber());
                                                    niceIdSqaureSoftChild.setPrice(rprs.getData().get(i).getPrice());
                                                    niceIdSqaureSoftChild.setStatus(rprs.getData().get(i).getStatus());
                                                    niceIdSquareSortChildList.add(niceIdSqaureSoftChild);
                                                    currSoftType = rprs.getData().get(i).getNumberType();
                                                    currSoftId = rprs.getData().get(i).getId();
                                                    currSoftTypeStr = rprs.getData().get(i).getNumberTypeStr();

                                                    // If the new type begins at the last item, it is a
                                                    // one-item section and is emitted at once, since no
                                                    // later iteration would emit it.
                                                    if (i == rprs.getData().size() - 1) {
                                                        NiceIdSquareSortList topnisSortListLast = new NiceIdSquareSortList();
                                                        topnisSortListLast.setItemType(0);
                                                        topnisSortListLast.setId(currSoftId);
                                                        topnisSortListLast.setNumberType(currSoftType);
                                                        topnisSortListLast.setNumberTypeStr(currSoftTypeStr);
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopyA = new ArrayList<>();
                                                        niceIdSquareSortChildListCopyA.addAll(niceIdSquareSortChildList);
                                                        topnisSortListLast.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopyA);

                                                        niceIdSquareSortListList.add(topnisSortListLast);

                                                        NiceIdSquareSortList bottomnisSortListLast = new NiceIdSquareSortList();
                                                        bottomnisSortListLast.setItemType(1);
                                                        bottomnisSortListLast.setId(currSoftId);
                                                        bottomnisSortListLast.setNumberType(currSoftType);
                                                        bottomnisSortListLast.setNumberTypeStr(currSoftTypeStr);
                                                        LogUtil.showLog("niceIdSquareSortChildList11 size:" + niceIdSquareSortChildList.size());
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopyA2 = new ArrayList<>();
                                                        niceIdSquareSortChildListCopyA2.addAll(niceIdSquareSortChildList);
                                                        bottomnisSortListLast.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopyA2);

                                                        niceIdSquareSortListList.add(bottomnisSortListLast);

                                                        niceIdSquareSortChildList.clear();
                                                    }


                                                } else if (i == rprs.getData().size() - 1) {//最后一个
                                                        // The first item is also the last (a one-item
                                                        // response): it is added, its metadata taken, and
                                                        // its section emitted right away, giving two rows.
                                                        NiceIdSquareSortList.NiceIdSqaureSoftChild niceIdSqaureSoftChild = new NiceIdSquareSortList.NiceIdSqaureSoftChild();//每一个的Child数据
                                                        niceIdSqaureSoftChild.setNumberType(rprs.getData().get(i).getNumberType());
                                                        niceIdSqaureSoftChild.setNumberTypeStr(rprs.getData().get(i).getNumberTypeStr());
                                                        niceIdSqaureSoftChild.setPrettyNumber(rprs.getData().get(i).getPrettyNumber());
                                                        niceIdSqaureSoftChild.setPrice(rprs.getData().get(i).getPrice());
                                                        niceIdSqaureSoftChild.setStatus(rprs.getData().get(i).getStatus());
                                                        niceIdSquareSortChildList.add(niceIdSqaureSoftChild);

                                                    currSoftType = rprs.getData().get(i).getNumberType();
                                                    currSoftId = rprs.getData().get(i).getId();
                                                    currSoftTypeStr = rprs.getData().get(i).getNumberTypeStr();

                                                        // Emitted here because the loop ends at this item;
                                                        // the rows use the metadata just taken from it.
                                                        NiceIdSquareSortList topnisSortList = new NiceIdSquareSortList();
                                                        topnisSortList.setItemType(0);
                                                        topnisSortList.setId(currSoftId);
                                                        topnisSortList.setNumberType(currSoftType);
                                                        topnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy = new ArrayList<>();
                                                        niceIdSquareSortChildListCopy.addAll(niceIdSquareSortChildList);
                                                        topnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy);

                                                        niceIdSquareSortListList.add(topnisSortList);

                                                        NiceIdSquareSortList bottomnisSortList = new NiceIdSquareSortList();
                                                        bottomnisSortList.setItemType(1);
                                                        bottomnisSortList.setId(currSoftId);
                                                        bottomnisSortList.setNumberType(currSoftType);
                                                        bottomnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                        LogUtil.showLog("niceIdSquareSortChildList22 size:" + niceIdSquareSortChildList.size());
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy2 = new ArrayList<>();
                                                        niceIdSquareSortChildListCopy2.addAll(niceIdSquareSortChildList);
                                                        bottomnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy2);

                                                        niceIdSquareSortListList.add(bottomnisSortList);



                                                        // Clears the buffer once the final section has been
                                                        // copied into its rows.
                                                        niceIdSquareSortChildList.clear();


                                                }else{//未到最后一个，开始一个新类型的section
                                                    // Reached for a new type while no section is open,
                                                    // which with nonzero types means only the first item
                                                    // of a response that has more items; it opens the
                                                    // first section.
                                                    NiceIdSquareSortList.NiceIdSqaureSoftChild niceIdSqaureSoftChild = new NiceIdSquareSortList.NiceIdSqaureSoftChild();//每一个的Child数据
                                                    niceIdSqaureSoftChild.setNumberType(rprs.getData().get(i).getNumberType());
                                                    niceIdSqaureSoftChild.setNumberTypeStr(rprs.getData().get(i).getNumberTypeStr());
                                                    niceIdSqaureSoftChild.setPrettyNumber(rprs.getData().get(i).getPrettyNumber());
                                                    niceIdSqaureSoftChild.setPrice(rprs.getData().get(i).getPrice());
                                                    niceIdSqaureSoftChild.setStatus(rprs.getData().get(i).getStatus());
                                                    niceIdSquareSortChildList.add(niceIdSqaureSoftChild);
                                                    // These fields stay fixed until the next new type,
                                                    // so later same-type items do not change the
                                                    // section's id or name.
                                                    currSoftType = rprs.getData().get(i).getNumberType();
                                                    currSoftId = rprs.getData().get(i).getId();
                                                    currSoftTypeStr = rprs.getData().get(i).getNumberTypeStr();

                                                    if (i == rprs.getData().size() - 1) {
                                                        NiceIdSquareSortList topnisSortList = new NiceIdSquareSortList();
                                                        topnisSortList.setItemType(0);
                                                        topnisSortList.setId(currSoftId);
                                                        topnisSortList.setNumberType(currSoftType);
                                                        topnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy = new ArrayList<>();
                                                        niceIdSquareSortChildListCopy.addAll(niceIdSquareSortChildList);
                                                        topnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy);

                                                        niceIdSquareSortListList.add(topnisSortList);

                                                        NiceIdSquareSortList bottomnisSortList = new NiceIdSquareSortList();
                                                        bottomnisSortList.setItemType(1);
                                                        bottomnisSortList.setId(currSoftId);
                                                        bottomnisSortList.setNumberType(currSoftType);
                                                        bottomnisSortList.setNumberTypeStr(currSoftTypeStr);
                                                        LogUtil.showLog("niceIdSquareSortChildList11 size:" + niceIdSquareSortChildList.size());
                                                        List<NiceIdSquareSortList.NiceIdSqaureSoftChild> niceIdSquareSortChildListCopy2 = new ArrayList<>();
                                                        niceIdSquareSortChildListCopy2.addAll(niceIdSquareSortChildList);
                                                        bottomnisSortList.setNiceIdSqaureSoftChildList(niceIdSquareSortChildListCopy2);

                                                        niceIdSquareSortListList.add(bottomnisSortList);



                                                        niceIdSquareSortChildList.clear();
                                                    }

                                                }
                                            }

                                        }//for


                                        // Replaces all adapter data with the built rows; an empty
                                        // result is not possible here, because any non-empty
                                        // response emits at least one section.
                                        nisa.setNewData(niceIdSquareSortListList);
                                    } else {
                                        // Clears the old rows so a reload that returns nothing
                                        // does not leave stale sections on screen.
                                        nisa.setNewData(null);

                                        // A fresh empty view is inflated on each empty result and
                                        // given to the adapter.
                                        View layoutEmp = View.inflate(NiceIdSquareActivity.this, R.layout.empty_layout_new, null);
                                        nisa.setEmptyView(layoutEmp);
                                        nisa.loadMoreEnd();
                                    }
                                } else {
                                    // A missing data field is handled the same way as an empty
                                    // list.
                                    nisa.setNewData(null);

                                    View layoutEmp = View.inflate(NiceIdSquareActivity.this, R.layout.empty_layout_new, null);
                                    nisa.setEmptyView(layoutEmp);
                                    nisa.loadMoreEnd();
                                }
                            } else {//错误信息提示
                                // A non-2000 code shows the server's message text, and only while
                                // the screen has not been destroyed.
                                if (NiceIdSquareActivity.this != null && !NiceIdSquareActivity.this.isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(NiceIdSquareActivity.this, Toast.LENGTH_SHORT, rrr.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body read failure or a JSON error, including a missing code or
                            // message field, shows a fixed parse-error toast; the list keeps its
                            // previous rows.
                            if (NiceIdSquareActivity.this != null && !NiceIdSquareActivity.this.isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(NiceIdSquareActivity.this, Toast.LENGTH_SHORT, "数据解析错误");
                            }
                        }
                    }

                    // Network or stream failure: the popup is closed and the error's text is
                    // shown, with the adapter left unchanged.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // The destroyed check keeps a late error from showing a toast for a screen
                        // that is gone.
                        if (NiceIdSquareActivity.this != null && !NiceIdSquareActivity.this.isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(NiceIdSquareActivity.this, Toast.LENGTH_SHORT, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Records a page view under this screen's page name each time it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.pageview("靓号广场");
    }

    /**
     * Tears down what initView and the loads set up.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Disposing cancels any request still running, so its callbacks cannot touch views after
        // destruction.
        listDisposables.dispose();
        // Unregistering stops RefreshNiceIdSquare events from reaching this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
