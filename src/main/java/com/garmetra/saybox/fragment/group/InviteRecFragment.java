/*
 * Shows a paged list of invite records for one selected year and month, fetched from a server.
 * initView binds the views, builds a loading popup and a month picker, adds a header with two
 * counts and a month selector, and sets the month to today's; onLazyInitView then starts the first
 * fetch. getInviteRec sends the month, the "type" argument and the page number, then fills the
 * header and replaces or appends list items. Each request reads the shared fields page, currYear
 * and currMonth. The load-more listener increments page and calls getInviteRec again, while
 * picking a month resets page to 1 before fetching.
 */
package com.garmetra.saybox.fragment.group;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.InviteRec;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.kotlin.adapter.InviteRecAdapter;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRecFragment extends BaseCommonFragment {

    @BindView(R.id.rv_inviterec)
    RecyclerView rvInviterec;

    /**
     * Holds the binding returned by ButterKnife.bind in initView.
     */
    Unbinder unbinder;

    private InviteRecAdapter inviteRecAdapter;

    /**
     * 1-based page number sent with each request; it advances through the load-more listener.
     */
    private int page = 1;


    /**
     * Modal loading popup shown when getInviteRec runs with refresh false; touching outside or
     * pressing back cannot close it, so every response path (success, server error, parse error,
     * onError) dismisses it.
     */
    private BasePopupView loadingPopup;


    /**
     * Month picker built by initSelectRanage; the header click listener checks it for null before
     * showing it.
     */
    private TimePickerView pvTime = null;


    /**
     * Year and 1-based month (1 to 12) sent with each request; initView overwrites these starting
     * values with today's date and the picker callback overwrites them again.
     */
    private int currYear = 2023;
    private int currMonth = 2;


    /**
     * Header text views filled from every successful response, including load-more pages, with the
     * total invite count and this month's invite count.
     */
    private TextView curr_num;
    private TextView max_num;


    /**
     * Header label showing the selected month as year-MM, zero-padded.
     */
    private TextView select_time_txt;

    private int currType = 0;

    /**
     * Sets no arguments; initView and getInviteRec both call getArguments().getInt("type", 1), so
     * a Bundle must be attached before the view is created.
     */
    public static InviteRecFragment newInstance() {
        return new InviteRecFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inviterec, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Fills rvInviterec through the generated binding; it must run before rvInviterec is used
        // further down.
        unbinder = ButterKnife.bind(this, view);

        loadingPopup = new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");


        // The picker callback writes to select_time_txt, which is assigned later in this method;
        // this works because the callback only fires after the user confirms a month.
        initSelectRanage();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvInviterec.setLayoutManager(linearLayoutManager);
        // Starts with no data; the "type" argument (default 1) is passed to the adapter and is
        // also sent with each request and checked on item clicks.
        inviteRecAdapter = new InviteRecAdapter(R.layout.item_inviterec, null, getArguments().getInt("type", 1));

        // 加载头部
        View payheaderView = View.inflate(getActivity(), R.layout.item_inviterec_header, null);
        curr_num = payheaderView.findViewById(R.id.curr_num);
        max_num = payheaderView.findViewById(R.id.max_num);
        LinearLayout select_time = payheaderView.findViewById(R.id.select_time);
        select_time_txt = payheaderView.findViewById(R.id.select_time_txt);
        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });


        // setHeaderAndEmpty(true) keeps the header with its counts and month selector visible
        // while the adapter shows its empty view.
        inviteRecAdapter.addHeaderView(payheaderView);
        inviteRecAdapter.setHeaderAndEmpty(true);


        rvInviterec.setAdapter(inviteRecAdapter);

        inviteRecAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the first page doesn't fill the screen, and
        // setPreLoadNumber(5) triggers the next page when five items remain before the end.
        inviteRecAdapter.disableLoadMoreIfNotFullPage(rvInviterec);
        inviteRecAdapter.setPreLoadNumber(5);


        inviteRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem receives the adapter position as BaseQuickAdapter reports it, with the
                // header already accounted for.
                InviteRec.DataDTO.PageDataInfoDTO.ListDTO listDTO = (InviteRec.DataDTO.PageDataInfoDTO.ListDTO) adapter.getItem(position);
                // Only type 2 reacts to clicks, showing the item's unUseReason in a one-button tip
                // popup; other types do nothing.
                if (getArguments().getInt("type", 1) == 2) {
                    new XPopup.Builder(getActivity())
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(new CustomTipWithSingleBtnPopup(getActivity(), "提示", listDTO.getUnUseReason(), "好的")).show();
                }
            }
        });


        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March gives 2 and currMonth becomes 3.
        currMonth = calendar.get(Calendar.MONTH) + 1;

        // Zero-pads the month for the label only: 2024 and 3 show as "2024-03", while the request
        // below sends "2024-3".
        if (currMonth < 10) {
            select_time_txt.setText(currYear + "-0" + currMonth);
        } else {
            select_time_txt.setText(currYear + "-" + currMonth);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First fetch happens lazily when the fragment first becomes visible, with refresh false
        // so the loading popup appears.
        getInviteRec(false);
    }

    /**
     * refresh false shows and later dismisses the loading popup; the value also picks which result
     * branch runs.
     */
    private void getInviteRec(boolean refresh) {
        if (!refresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        // Sends the system header, the stored sign token (empty string if none), the month as
        // unpadded "year-month", the type and the page; the network call runs on the io scheduler
        // and results arrive on the main thread.
        RetrofitServiceManager.getInstance().create(Find_Interface.class).getInviteRec(
                        HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                        currYear + "-" + currMonth, getArguments().getInt("type", 1), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // bytes() reads the whole body and may throw IOException, which falls
                            // to the catch below; new String uses the platform default charset.
                            String json =  new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // Only code "2000" counts as success; if "code" is absent, get throws
                            // JSONException and the parse-error toast is shown.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (!refresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // The same text is parsed a second time with Gson into the typed
                                // response.
                                InviteRec inviteRec = new Gson().fromJson(json, InviteRec.class);
                                if (inviteRec.getData() != null) {
                                    curr_num.setText("" + inviteRec.getData().getTotalInviteNum());
                                    max_num.setText("本月邀请:" + inviteRec.getData().getMonthInviteNum());
                                    if (inviteRec.getData().getPageDataInfo() != null && inviteRec.getData().getPageDataInfo().getList() != null) {
                                        if (inviteRec.getData().getPageDataInfo().getList().size() > 0) {
                                            if (refresh) {
                                                // For refresh, the final page (page at or beyond
                                                // totalPage) replaces the whole list rather than
                                                // appending, then ends load-more.
                                                if (page >= inviteRec.getData().getPageDataInfo().getTotalPage()) {
                                                    inviteRecAdapter.setNewData(inviteRec.getData().getPageDataInfo().getList());
                                                    inviteRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        inviteRecAdapter.setNewData(inviteRec.getData().getPageDataInfo().getList());
                                                    } else {
                                                        inviteRecAdapter.addData(inviteRec.getData().getPageDataInfo().getList());
                                                    }
                                                    inviteRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getInviteRec(false);
                                                        }
                                                    }, rvInviterec);
                                                    inviteRecAdapter.loadMoreComplete();
                                                }
                                            } else {
                                                // With totalPage 3: page 1 replaces the list and
                                                // registers the listener, page 2 is appended, and
                                                // page 3 is appended and loadMoreEnd stops further
                                                // requests.
                                                if (page >= inviteRec.getData().getPageDataInfo().getTotalPage()) {
                                                    if (page == 1) {
                                                        inviteRecAdapter.setNewData(inviteRec.getData().getPageDataInfo().getList());
                                                    } else {
                                                        inviteRecAdapter.addData(inviteRec.getData().getPageDataInfo().getList());
                                                    }
                                                    inviteRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        inviteRecAdapter.setNewData(inviteRec.getData().getPageDataInfo().getList());
                                                    } else {
                                                        inviteRecAdapter.addData(inviteRec.getData().getPageDataInfo().getList());
                                                    }
                                                    // The listener is registered again after every
                                                    // non-final page; it increments page before
                                                    // fetching, and onError undoes that increment if the
                                                    // request fails.
                                                    inviteRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getInviteRec(false);
                                                        }
                                                    }, rvInviterec);
                                                    // Re-arms load-more so the next scroll near the end
                                                    // can fire the listener again.
                                                    inviteRecAdapter.loadMoreComplete();
                                                }
                                            }
                                        } else {
                                            // An empty list on any page clears the adapter, shows
                                            // the empty layout under the header and ends
                                            // load-more.
                                            inviteRecAdapter.setNewData(null);
                                            View emptyview = View.inflate(_mActivity, R.layout.empty_inviterec, null);
                                            inviteRecAdapter.setEmptyView(emptyview);
                                            inviteRecAdapter.loadMoreEnd();
                                        }

                                    } else {
                                        // A missing pageDataInfo or list is treated like an empty
                                        // list.
                                        inviteRecAdapter.setNewData(null);
                                        View emptyview = View.inflate(_mActivity, R.layout.empty_inviterec, null);
                                        inviteRecAdapter.setEmptyView(emptyview);
                                        inviteRecAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // A missing data object clears the list the same way, after
                                    // the header counts are skipped.
                                    inviteRecAdapter.setNewData(null);
                                    View emptyview = View.inflate(_mActivity, R.layout.empty_inviterec, null);
                                    inviteRecAdapter.setEmptyView(emptyview);
                                    inviteRecAdapter.loadMoreEnd();
                                }

                            } else {
                                // Server-reported failure: the list and page are left unchanged
                                // and the server's message is shown.
                                if (!refresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // Shows no toast once the activity is gone or destroyed, since the
                                // response can arrive after the user leaves.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Body-read or JSON failures leave the list unchanged and show a
                            // generic parse-error toast.
                            if (!refresh) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            }
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!refresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        // page above 1 means the load-more listener already incremented it, so it
                        // is stepped back and loadMoreFail lets the user retry the same page.
                        if (page > 1) {
                            page--;
                            inviteRecAdapter.loadMoreFail();
                        }
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, e.toString());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the year-and-month picker, limited to the range from February 2023 to today, with
     * today preselected.
     */
    private void initSelectRanage() {
    /*
      时间选择器
     */
        //起始时间
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar startDate = Calendar.getInstance();
        // Month 1 here means February, so the earliest selectable month is 2023-02.
        startDate.set(2023, 1, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();


        // End of the range and initial selection: the current date.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));


        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getYear counts from 1900 and getMonth is 0-based, so picking March 2024
                // gives 124 and 2, which become 2024 and 3.
                currYear = date.getYear() + 1900;
                currMonth = date.getMonth() + 1;

                if (currMonth < 10) {
                    select_time_txt.setText(currYear + "-0" + currMonth);
                } else {
                    select_time_txt.setText(currYear + "-" + currMonth);
                }

                // Restarting at page 1 makes the first response replace the previous month's items
                // instead of appending to them.
                page = 1;
                getInviteRec(false);

            }
        })

                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build();
    }
}
