/*
 * Shows one month's paged records for one direction in a RecyclerView, with pull-to-refresh,
 * load-more and deletion of single rows. newInstance stores the direction and month as arguments,
 * and onCreate reads them back. onViewCreated builds the list and the refresh layout, and the base
 * class's lazy-load hook starts the first refresh once the page is visible. The refresh and
 * load-more callbacks set pageIndex and send a request whose result replaces or extends redList,
 * the list the adapter shows. Deleting a row asks for confirmation and calls the delete endpoint;
 * on success it drops the row and asks the host activity to reload.
 */
package com.welmebex.sdk.integrations.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ehking.sdk.wepay.net.client.RetrofitClient;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedFlowable;
import com.welmebex.sdk.integrations.other.refreshLayout.Footer.LoadingView;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.other.refreshLayout.header.SinaRefreshView;
import com.welmebex.sdk.integrations.ui.activity.IntegrationRedDetailsActivity;
import com.welmebex.sdk.integrations.ui.adapter.IntegrationRedAdapter;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationRedInterface;
import com.welmebex.sdk.integrations.ui.view.IntegrationDeleteAlert;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import payeasent.sdk.integrations.RefreshListenerAdapter;

public class IntegrationRedFragment extends IntegrationBaseFragment {

    public static final String ARG_PARAM1 = "direction";
    public static final String ARG_PARAM2 = "queryMonth";

    public String direction;

    public String queryMonth;

    /**
     * Page size, sent as a string with every page request.
     */
    public String pageSize = "20";

    /**
     * Page last requested, counted from 1: a refresh resets it to 1 and each load-more adds 1.
     */
    public int pageIndex;

    /**
     * Set when the month changes while the fragment is hidden, so the next visible lazy load
     * refreshes even though it is not the first.
     */
    public boolean isRequestData = false;

    public IntegrationRedAdapter transAdapter;

    /**
     * Shadows the base class field of the same name; initRefreshLayout passes it to
     * setRefreshLayout so that the base finishBaseLayout works on the same layout.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * The list handed to the adapter. It is final and only changed in place (clear, addAll,
     * remove), and each change is followed by an adapter notification.
     */
    public final ArrayList<IntegrationResponseBeans.TradeRedBill> redList = new ArrayList<IntegrationResponseBeans.TradeRedBill>(0);

    public IntegrationRedFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both values in the argument bundle, so they survive re-creation of the fragment and
     * are read back in onCreate.
     */
    public static IntegrationRedFragment newInstance(String direction, String queryMonth) {
        IntegrationRedFragment fragment = new IntegrationRedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, direction);
        args.putString(ARG_PARAM2, queryMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            direction = getArguments().getString(ARG_PARAM1);
            queryMonth = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integration_red, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an IntegrationRedDetailsActivity, or this cast throws; the
        // FailedFlowable handlers below use the same cast.
        IntegrationConfigSingleton.getInstance().getWalletPay().init((IntegrationRedDetailsActivity) getActivity());
        // This runs before onActivityCreated, so refreshLayout is set before the base class can
        // first call onLazyLoad.
        initOrderView();
    }

    @Override
    public void onLazyLoad(boolean firstStart) {
        // Loads on the first visible appearance, or on a later one if a month change was deferred;
        // otherwise returning to the page keeps the current rows.
        if (firstStart || isRequestData) {
            refreshLayout.startRefresh();
        }
        // Cleared in every case, so a deferred reload happens only once.
        isRequestData = false;
    }

    /*切换查询月份*/
    public void changeQueryMonth(String month){
        queryMonth = month;
        // A visible page reloads now; a hidden page only records that its data is stale.
        if (this.getUserVisibleHint()) {
            refreshLayout.startRefresh();
        }else{
            isRequestData = true;
        }
    }

    /*初始化列表控件*/
    private void initOrderView() {
        RecyclerView recyclerView = getView().findViewById(R.id.integration_red_record_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        transAdapter = new IntegrationRedAdapter(this.getContext(), redList, new IntegrationRedInterface() {
            @Override
            public void deleteAnItem(int position) {
                deleteTransItem(position);
            }
        });
        recyclerView.setAdapter(transAdapter);
        initRefreshLayout();
    }

    /*初始化刷新控件*/
    private void initRefreshLayout() {
        refreshLayout = getView().findViewById(R.id.integration_red_record_refresh);

        SinaRefreshView headerView = new SinaRefreshView(this.getContext());
        headerView.setArrowResource(R.mipmap.integration_fresh_arrow);
        headerView.setTextColor(this.getResources().getColor(R.color.home_sep_red));
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this.getContext());
        refreshLayout.setBottomView(loadingView);

        this.setRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(IntegrationTwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Requests go out only from these listener callbacks; startRefresh elsewhere in
                // the fragment is how a reload begins.
                refreshOrLoadMoreTransPageData(true);
            }

            @Override
            public void onRefresh(IntegrationTwinklingRefreshLayout refreshLayout) {
                refreshOrLoadMoreTransPageData(false);
            }
        });  //设置下拉刷新监听
    }

    /*刷新或者多余分页数据*/
    private void refreshOrLoadMoreTransPageData(boolean isLoadMore){
        // Example: a refresh sets pageIndex to 1, and two load-mores then request pages 2 and 3.
        if (isLoadMore) {
            pageIndex = pageIndex + 1;
        } else {
            pageIndex = 1;
        }
        netRequestPageData(isLoadMore);
    }

    /*请求分页数据*/
    private void netRequestPageData(final boolean isLoadMore){
        // The dialog is hidden only in the success callback below.
        showLoadingDialog();
        String requestId = IntegrationValidateUtil.createRequestId();

        IntegrationRequestBean.TradeRedBill requestBean = new IntegrationRequestBean.TradeRedBill(requestId,String.valueOf(pageIndex),pageSize,queryMonth,direction,true);

        RetrofitClient.Companion.getInstance().create(this.getContext(), IntegrationRequestApi.class)
                .tradeRedBill(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegrationResponseBeans.TradeRedBillResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRedBillResult responseBean) throws Exception {
                        hideLoadingDialog();
                        // Ends the pull-down or load-more animation before the rows change.
                        finishBaseLayout();
                        parseRequestData(isLoadMore,responseBean);
                    }},  new FailedFlowable((IntegrationRedDetailsActivity) this.getActivity(),this));
    }

    /*解析请求进来的数据，*/
    private void parseRequestData(boolean isLoadMore,IntegrationResponseBeans.TradeRedBillResult result){
        if (isLoadMore) {
            // Example: with 20 rows held and 5 returned, rows 20 to 24 are announced as inserted.
            int startIndex = redList.size();
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                redList.addAll(result.getRecords());
                transAdapter.notifyItemRangeInserted(startIndex, result.getRecords().size());
            }else{
                // A null or empty load-more page leaves the list unchanged and shows an
                // end-of-list toast.
                IntegrationToastUtil.showToast(this.getContext(),"亲，到底了呀！！！");
            }
        } else {
            // A refresh always clears the list, so an empty result leaves the list empty.
            redList.clear();
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                redList.addAll(result.getRecords());
            }
            transAdapter.notifyDataSetChanged();
        }
    }

    /*删除item*/
    public void deleteTransItem(int position){
        IntegrationDeleteAlert.show(this.getContext(), "是否删除该记录？", new IntegrationAlertInterface() {
            @Override
            public void confirmAlert() {
                removePositionItem(position);
            }
        });
    }

    private void removePositionItem(final int position){

        showLoadingDialog();
        // The row is read before the request, and the callback checks the result against this
        // record's id.
        final IntegrationResponseBeans.TradeRedBill tempBill = redList.get(position);

        String requestId = IntegrationValidateUtil.createRequestId();

        IntegrationRequestBean.TradeRecordDelete requestBean = new IntegrationRequestBean.TradeRecordDelete(requestId,tempBill.getTradeRecordId(),true);

        RetrofitClient.Companion.getInstance().create(this.getContext(), IntegrationRequestApi.class)
                .tradeRecordDelete(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegrationResponseBeans.TradeRecordDeleteResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordDeleteResult responseBean) throws Exception {
                        hideLoadingDialog();
                        // Success is judged by whether the response lists this record id among the
                        // deleted ones, not just by the call completing.
                        if (responseBean.getSuccessRecordIds().contains(tempBill.getTradeRecordId())) {
                            deleteItemSuccessPostRefresh(position);
                        }else{
                            IntegrationToastUtil.showToast(IntegrationRedFragment.this.getContext(),"交易记录删除失败");
                        }
                    }}, new FailedFlowable((IntegrationRedDetailsActivity) this.getActivity(),this));

    }

    private void deleteItemSuccessPostRefresh(int position){
        IntegrationToastUtil.showToast(this.getContext(),"交易记录删除成功");

        ((IntegrationRedDetailsActivity)getActivity()).requestNetWork();

        redList.remove(position);
        // A full notify redraws every row, so later rows get their new positions.
        transAdapter.notifyDataSetChanged();

    }
}
