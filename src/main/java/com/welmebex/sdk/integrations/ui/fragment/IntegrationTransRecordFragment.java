/*
 * Shows one month's paged records, filtered by direction and trade type, in a RecyclerView with
 * pull-to-refresh, load-more, deletion of single rows and a tap through to a detail screen.
 * newInstance stores the three filters as arguments, and onCreate reads them back. onViewCreated
 * builds the list and the refresh layout, and the base class's lazy-load hook starts the first
 * refresh when the page becomes visible. The refresh and load-more callbacks set pageIndex and
 * send a request whose result replaces or extends tradeList, the list the adapter shows. After a
 * confirmed deletion succeeds, the row is removed and the host activity is handed a flag derived
 * from the directions.
 */
package com.welmebex.sdk.integrations.ui.fragment;

import android.content.Intent;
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
import com.welmebex.sdk.integrations.ui.activity.IntegrationTransDetailActivity;
import com.welmebex.sdk.integrations.ui.activity.IntegrationTransRecordActivity;
import com.welmebex.sdk.integrations.ui.adapter.IntegrationTransAdapter;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationTransInterface;
import com.welmebex.sdk.integrations.ui.view.IntegrationDeleteAlert;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import payeasent.sdk.integrations.RefreshListenerAdapter;

public class IntegrationTransRecordFragment extends IntegrationBaseFragment {
    public static final String ARG_PARAM1 = "direction";
    public static final String ARG_PARAM2 = "queryMonth";
    public static final String ARG_PARAM3 = "tradeType";

    public String direction;

    public String queryMonth;

    public String tradeType;

    /**
     * Page size, sent as a string with every page request.
     */
    public String pageSize = "20";

    /**
     * Page last requested, counted from 1: a refresh resets it to 1 and each load-more adds 1.
     */
    public int pageIndex;

    /**
     * Set when the filters change while the fragment is hidden, so the next visible lazy load
     * refreshes even though it is not the first.
     */
    public boolean isRequestData = false;

    public IntegrationTransAdapter transAdapter;

    /**
     * Shadows the base class field of the same name; initRefreshLayout passes it to
     * setRefreshLayout so that the base finishBaseLayout works on the same layout.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * The list handed to the adapter. It is final and only changed in place (clear, addAll,
     * remove), and each change is followed by an adapter notification.
     */
    public final ArrayList<IntegrationResponseBeans.TradeRecordBill> tradeList = new ArrayList<IntegrationResponseBeans.TradeRecordBill>(0);

    public IntegrationTransRecordFragment() {
        // Required empty public constructor
    }


    /**
     * Stores all three filters in the argument bundle, so they survive re-creation of the fragment
     * and are read back in onCreate.
     */
    public static IntegrationTransRecordFragment newInstance(String direction, String queryMonth,String tradeType) {
        IntegrationTransRecordFragment fragment = new IntegrationTransRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, direction);
        args.putString(ARG_PARAM2, queryMonth);
        args.putString(ARG_PARAM3, tradeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            direction = getArguments().getString(ARG_PARAM1);
            queryMonth = getArguments().getString(ARG_PARAM2);
            tradeType = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integration_trans_record, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an IntegrationTransRecordActivity, or this cast throws; the
        // FailedFlowable handlers and the flag callback below rely on the same type.
        IntegrationConfigSingleton.getInstance().getWalletPay().init((IntegrationTransRecordActivity) getActivity());
        // This runs before onActivityCreated, so refreshLayout is set before the base class can
        // first call onLazyLoad.
        initOrderView();
    }

    @Override
    public void onLazyLoad(boolean firstStart) {
        // Loads on the first visible appearance, or on a later one if a filter change was
        // deferred; otherwise returning to the page keeps the current rows.
        if (firstStart || isRequestData) {
            refreshLayout.startRefresh();
        }
        // Cleared in every case, so a deferred reload happens only once.
        isRequestData = false;
    }

    /*切换查询月份*/
    public void changeQueryMonthOrTradeType(String type,String month){
        queryMonth = month;
        tradeType = type;
        // Both filters are updated first. A visible page reloads now with them; a hidden page only
        // records that its data is stale.
        if (this.getUserVisibleHint()) {
            refreshLayout.startRefresh();
        }else{
            isRequestData = true;
        }
    }

    /*初始化列表控件*/
    private void initOrderView() {
        RecyclerView recyclerView = getView().findViewById(R.id.integration_trans_record_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports row positions back through these two callbacks, for deleting a row
        // and for opening its detail screen.
        transAdapter = new IntegrationTransAdapter(getContext(), tradeList, new IntegrationTransInterface() {
            @Override
            public void deleteAnItem(int position) {
                deleteTransItem(position);
            }

            @Override
            public void goToDetails(int position) {
                goToDetailPage(position);
            }
        });
        recyclerView.setAdapter(transAdapter);
        initRefreshLayout();
    }

    /*初始化刷新控件*/
    private void initRefreshLayout() {
        refreshLayout = getView().findViewById(R.id.integration_trans_record_refresh);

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

        // The page number is sent as a string next to the current month, trade type and direction,
        // so a reload always uses the latest filters.
        IntegrationRequestBean.TradeRecordBill requestBean = new IntegrationRequestBean.TradeRecordBill(requestId,String.valueOf(pageIndex),pageSize,queryMonth,tradeType,direction,true);

        RetrofitClient.Companion.getInstance().create(this.getContext(), IntegrationRequestApi.class)
                .tradeRecordBill(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegrationResponseBeans.TradeRecordBillResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordBillResult responseBean) throws Exception {
                        hideLoadingDialog();
                        // Ends the pull-down or load-more animation before the rows change.
                        finishBaseLayout();
                        parseRequestData(isLoadMore,responseBean);
                    }},  new FailedFlowable((IntegrationTransRecordActivity) this.getActivity(),this));
    }

    /*解析请求进来的数据，*/
    private void parseRequestData(boolean isLoadMore,IntegrationResponseBeans.TradeRecordBillResult result){
        if (isLoadMore) {
            // Example: with 40 rows held and 20 returned, rows 40 to 59 are announced as inserted.
            int startIndex = tradeList.size();
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                tradeList.addAll(result.getRecords());
                transAdapter.notifyItemRangeInserted(startIndex, result.getRecords().size());
            }else{
                // A null or empty load-more page leaves the list unchanged and shows an
                // end-of-list toast.
                IntegrationToastUtil.showToast(this.getContext(),"亲，到底了呀！！！");
            }
        } else {
            // A refresh always clears the list, so an empty result leaves the list empty.
            tradeList.clear();
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                tradeList.addAll(result.getRecords());
            }
            transAdapter.notifyDataSetChanged();
        }
    }

    /*删除item*/
    private void deleteTransItem(int position){
        IntegrationDeleteAlert.show(this.getContext(), "是否删除该记录？", new IntegrationAlertInterface() {
            @Override
            public void confirmAlert() {
                removePositionItem(position);
            }
        });
    }

    private void removePositionItem(final int position){

        showLoadingDialog();
        // The row is read before the request, so the callback checks this record's id and passes
        // on this record's own direction.
        final IntegrationResponseBeans.TradeRecordBill tempBill = tradeList.get(position);

        String requestId = IntegrationValidateUtil.createRequestId();

        IntegrationRequestBean.TradeRecordDelete requestBean = new IntegrationRequestBean.TradeRecordDelete(requestId,tempBill.getTradeRecordId(),true);

        RetrofitClient.Companion.getInstance().create(this.getContext(),IntegrationRequestApi.class)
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
                            deleteItemSuccessPostRefresh(position,tempBill.getDirection());
                        }else{
                            IntegrationToastUtil.showToast(IntegrationTransRecordFragment.this.getContext(),"交易记录删除失败");
                        }
                    }}, new FailedFlowable((IntegrationTransRecordActivity) this.getActivity(),this));

    }

    private void deleteItemSuccessPostRefresh(int position,String direction){
        IntegrationToastUtil.showToast(this.getContext(),"交易记录删除成功");

        String flag = "";
        // The parameter is the deleted record's direction and this.direction is the fragment's
        // filter. With an empty filter, a DECREASE record gives flag 2 and any other record gives
        // 1; with a non-empty filter, the flag is 0.
        if (this.direction.equals("")) {
            if (direction.equals("DECREASE")) {
                flag = "2";
            }else{
                flag ="1";
            }
        }else{
            flag = "0";
        }

        ((IntegrationTransRecordActivity)getActivity()).changeValueToFragment(flag);

        tradeList.remove(position);
        // A full notify redraws every row, so later rows get their new positions.
        transAdapter.notifyDataSetChanged();

    }

    private void goToDetailPage(int position){
        // Reads the tapped row directly from tradeList, so the position must still be valid for
        // the current list.
        IntegrationResponseBeans.TradeRecordBill tempBill = tradeList.get(position);

        Intent intent = new Intent();
        // The detail activity receives the record id and the record's own direction, not the
        // fragment's filter.
        intent.putExtra("tradeRecordId", tempBill.getTradeRecordId());
        intent.putExtra("direction", tempBill.getDirection());
        intent.setClass(this.getContext(), IntegrationTransDetailActivity.class);
        startActivity(intent);
    }
}
