/*
 * Shows the red packets received in a chosen month and opens a detail screen for a tapped one.
 * initView binds the views, builds the loading popup and the month picker, and sets up the list
 * adapter. onLazyInitView then runs getRedPacketReordSend, which reads the year and month from the
 * host AlRedPacketRecordActivity, fills the adapter and hands the whole response to the host.
 * Picking a month writes it into the host and reruns that query. Tapping a row calls
 * getRedPacketDet, which picks the group or private detail endpoint by the row's red type, formats
 * cent amounts as two-decimal strings and starts the matching detail activity.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.garmetra.saybox.activity.RedPacketActivity.AlRedPacketRecordActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.adapter.RedPacketRecReceiveNew;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketRecordReceiveNew;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述
 * ------- 钱包 -- 红包 -- 收
 */
public class AlWalletRedReceiveFragment extends BaseCommonFragment {
    /**
     * Receives the Unbinder from ButterKnife.bind in initView; it is the generated binding whose
     * unbind clears the six bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_redpacket_record)
    RecyclerView rvRedpacketRecord;
    @BindView(R.id.redpacket_record_title)
    TextView redpacketRecordTitle;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.redpacket_record_select)
    LinearLayout redpacketRecordSelect;
    @BindView(R.id.redpacket_record_curryear)
    TextView redpacketRecordCurryear;
    /**
     * Created with no data; each record query replaces the whole list through setNewData rather
     * than appending.
     */
    private RedPacketRecReceiveNew rprs; //记录适配器
    private int page = 1;
    /**
     * Built once in initSelectRanage; the select row shows it only when it is non-null.
     */
    private TimePickerView pvTime = null;

    /**
     * Built in initView with touch-outside and back-press dismissal turned off, so every response
     * path that showed it must dismiss it itself.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds only the latest detail request's subscription; a second tap replaces it, and
     * onDestroyView disposes whichever one is held.
     */
    private Disposable detDisposable;
    /**
     * Replaced in initView with today's year and month and later by each picker choice; the record
     * query reads the host activity's copy, not these fields.
     */
    private int currYear = 2022;
    private int currMonth = 3;
    private int currType = 0;

    public static AlWalletRedReceiveFragment newInstance() {
        AlWalletRedReceiveFragment fragment = new AlWalletRedReceiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the view is returned, because it binds the fields that later
        // callbacks write to.
        View view = inflater.inflate(R.layout.fragment_redpacket_recordnew, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding comes first, since every later step in this method uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        loadingPopup = new XPopup.Builder(_mActivity).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("正在加载中");
        Calendar selectedDate = Calendar.getInstance();
        currYear = selectedDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so April reads 3 and is stored as 4.
        currMonth = selectedDate.get(Calendar.MONTH) + 1;

        // Builds pvTime before the click listener below can show it.
        initSelectRanage();

        redpacketRecordTitle.setText("共收到");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvRedpacketRecord.setLayoutManager(layoutManager);

        // Starts with a null list, so nothing is shown until the first query answers.
        rprs = new RedPacketRecReceiveNew(R.layout.item_redpacketrec_receivenew, null);
        rvRedpacketRecord.setAdapter(rprs);
        rprs.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps the load-more footer off while the list does not fill the screen; every result
        // path of the query also calls loadMoreEnd.
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        rprs.setPreLoadNumber(5);
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are RedPacketRecordReceiveNew.DataBean items; the order id and red type
                // decide which detail endpoint getRedPacketDet calls.
                RedPacketRecordReceiveNew.DataBean dataBean = (RedPacketRecordReceiveNew.DataBean) adapter.getItem(position);
                if (dataBean != null) {
                    getRedPacketDet(dataBean.getOrderId(), dataBean.getRedType());
                }
            }
        });

        redpacketRecordSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pvTime is set by initSelectRanage earlier in initView, so this check only
                // matters if the picker was never built.
                if (pvTime != null) {
                    pvTime.show();   //显示时间选择框
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Passes isRefresh false so the loading popup shows for this first load.
        super.onLazyInitView(savedInstanceState);
        getRedPacketReordSend(false);
    }

    /**
     * Fetches the received-packet records for the host's selected month. isRefresh only decides
     * whether the loading popup is shown and dismissed; with true the popup is not touched. The
     * request sends the platform header, the stored sign token (empty if none), the month string
     * and the constant 2. Only a code of "2000" fills the list; other codes and parse or network
     * failures show a toast and leave the list as it was.
     */
    public void getRedPacketReordSend(boolean isRefresh) {

        if (!isRefresh && loadingPopup != null) {
            loadingPopup.show();
        }

        // The host is cast without a check, so the fragment must live inside
        // AlRedPacketRecordActivity; for example year 2024 and month 5 produce the month string
        // "2024-5".
        AlRedPacketRecordActivity alRedPacketRecordActivity = (AlRedPacketRecordActivity) getActivity();

        // The month sent comes from the host activity's getCurrYear/getCurrMonth; this fragment's
        // picker stores its choice there too. Year and month are joined with "-" and no padding.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlWalletRedRecord(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), alRedPacketRecordActivity.getCurrYear() + "-" + alRedPacketRecordActivity.getCurrMonth(), 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            // The subscription is not stored, so onDestroyView cannot cancel this query.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once into a string so JSONObject can check it and Gson can
                    // parse it again below.
                    String result = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    // Reading "code" throws JSONException when the key is absent, which lands in
                    // the parse-error branch below.
                    if ("2000".equals(jsonObject.get("code").toString())) {

                        // Closed only when this call showed it, matching the isRefresh check at
                        // the top.
                        if (!isRefresh && loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        RedPacketRecordReceiveNew recordReceiveNew = new Gson().fromJson(result, RedPacketRecordReceiveNew.class);

                        // The host gets the whole parsed response, not just the rows, and only
                        // while isFragmentExist reports the activity as present.
                        if (CommonUtils.isFragmentExist(getActivity())) {
                            AlRedPacketRecordActivity alRedPacketRecordActivity = (AlRedPacketRecordActivity) getActivity();
                            if (alRedPacketRecordActivity != null) {
                                alRedPacketRecordActivity.setRedDetInfoOne(recordReceiveNew);
                            }
                        }

                        // A null list and an empty list are handled alike: the adapter is cleared,
                        // the empty layout is set, and load-more is ended.
                        if (recordReceiveNew.getData() != null) {
                            if (recordReceiveNew.getData().size() > 0) {
                                rprs.setNewData(recordReceiveNew.getData());
                                // The query returns the whole month at once, so load-more is ended
                                // right after the data is set.
                                rprs.loadMoreEnd();
                            } else {
                                rprs.setNewData(null);

                                // A fresh empty view is inflated for each empty result.
                                View emptyView = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                rprs.setEmptyView(emptyView);

                                rprs.loadMoreEnd();
                            }
                        } else {
                            rprs.setNewData(null);

                            View emptyView = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                            rprs.setEmptyView(emptyView);

                            rprs.loadMoreEnd();
                        }
                    } else {
                        // Any code other than "2000" ends here with the server's message text
                        // shown.
                        if (!isRefresh && loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Toasts are skipped when the host is gone or destroyed, since the answer
                        // can arrive after the screen has closed.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks "code" or "message".
                    if (!isRefresh && loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                    }
                } catch (IOException e) {
                    // Reached when reading the body bytes fails.
                    if (!isRefresh && loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and HTTP failures land here; the toast shows the exception's own text.
                if (!isRefresh && loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Loads one packet's detail and opens its screen. redtype 2 goes to the group endpoint and
     * RedPacketDetGroActivity; any other value goes to the charge endpoint, called with the
     * constant 2, and RedPacketDetPriActivity. The popup is shown here regardless of any flag and
     * is dismissed at the start of onNext or in onError.
     */
    private void getRedPacketDet(String redPacketId, int redtype) {

        if (loadingPopup != null) {
            loadingPopup.show();
        }

        if (redtype == 2) {
            RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlGrRedDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redPacketId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so onDestroyView can cancel a pending detail answer.
                    detDisposable = d;
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // Dismissed before parsing so every result branch, including the toasts, runs
                    // with the popup already gone.
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    try {
                        String result = new String(responseBody.bytes());
                        JSONObject jsonObject = new JSONObject(result);
                        if ("2000".equals(jsonObject.get("code").toString())) {

                            RedPacketInfo redPacketInfo = new Gson().fromJson(result, RedPacketInfo.class);

                            if (redPacketInfo.getData() != null) {

                                // Raw list sent as the parcelable "getUserList" extra; it stays
                                // empty when the response has no receiver entries.
                                ArrayList getUserInfoList = new ArrayList<>();
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    getUserInfoList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                }

                                // Converts cents to a decimal string padded to two places.
                                // Example: 150 gives 1.5f and "1.5"; the point is at index 1 and
                                // the length is 3, so the outer test passes, the point is second
                                // from the end, and the result is "1.50". 1000 gives "10.0", then
                                // "10.00". 125 gives "1.25", which already has two decimals and is
                                // left as it is.
                                String totalFee = redPacketInfo.getData().getTotalFee() / 100f + "";
                                if (totalFee.indexOf(".") != 1 || totalFee.length() < 4) {
                                    //其中包含小数点
                                    if (totalFee.contains(".")) {
                                        //倒数第二位是小数点
                                        if (totalFee.indexOf(".") == totalFee.length() - 2) {
                                            totalFee += "0";
                                        }
                                    }
                                }

                                // Same padding without the outer test: 50 gives "0.5" and becomes
                                // "0.50"; 200 gives "2.0" and becomes "2.00"; 5 gives "0.05" and
                                // stays.
                                String myAmount = redPacketInfo.getData().getMyAmount() / 100f + "";
                                if ((redPacketInfo.getData().getMyAmount() / 100f + "").contains(".")) {
                                    //倒数第二位是小数点
                                    if ((redPacketInfo.getData().getMyAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getMyAmount() / 100f + "").length() - 2) {
                                        myAmount += "0";
                                    }
                                }

                                // The packet's amount field is padded the same way as myAmount and
                                // sent as getMoney.
                                String amount = redPacketInfo.getData().getAmount() / 100f + "";
                                if ((redPacketInfo.getData().getAmount() / 100f + "").contains(".")) {
                                    //倒数第二位是小数点
                                    if ((redPacketInfo.getData().getAmount() / 100f + "").indexOf(".") == (redPacketInfo.getData().getAmount() / 100f + "").length() - 2) {
                                        amount += "0";
                                    }
                                }



                                // Group detail: the receiver avatar, name and time extras are sent
                                // empty, and getNum is the count already taken, for example 10
                                // sent with a stock of 3 gives 7.
                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class).putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                        .putExtra("redPacketMoney", totalFee)
                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", redPacketInfo.getData().getStatus())
                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                        .putExtra("getMoney", amount)
                                        .putParcelableArrayListExtra("getUserList", getUserInfoList)
                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                        .putExtra("redPacketMeGetMoney", myAmount)
                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                        .putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType())
                                );


                            } else {
                                // Shown when the code is accepted but the data object is null.
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                            }

                        } else {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    } catch (IOException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Private path: the same sign token, with the packet id and the constant 2 passed to
            // the charge-detail endpoint.
            RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redPacketId, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Uses the same holder as the group path, so only the latest detail call can
                    // be cancelled.
                    detDisposable = d;
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    try {
                        String result = new String(responseBody.bytes());
                        JSONObject jsonObject = new JSONObject(result);
                        if ("2000".equals(jsonObject.get("code").toString())) {

                            RedPacketInfo redPacketInfo = new Gson().fromJson(result, RedPacketInfo.class);

                            if (redPacketInfo.getData() != null) {

                                ArrayList getUserInfoList = new ArrayList<>();
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    getUserInfoList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                }

                                // Same padding as the group path: 80 gives "0.8", then "0.80".
                                String totalFee = redPacketInfo.getData().getTotalFee() / 100f + "";
                                if (totalFee.indexOf(".") != 1 || totalFee.length() < 4) {
                                    //其中包含小数点
                                    if (totalFee.contains(".")) {
                                        //倒数第二位是小数点
                                        if (totalFee.indexOf(".") == totalFee.length() - 2) {
                                            totalFee += "0";
                                        }
                                    }
                                }

                                String nameGet;
                                String avatarGet;
                                // The first receiver entry supplies the receiver avatar and name;
                                // with no entries both become empty strings.
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    avatarGet = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                    nameGet = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                } else {
                                    avatarGet = "";
                                    nameGet = "";
                                }


                                // Private detail: the receive time is the packet's end time turned
                                // into a string, and payType is fixed at 2.
                                startActivity(new Intent(getActivity(), RedPacketDetPriActivity.class).putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                        .putExtra("redPacketMoney", totalFee)
                                        .putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords())

                                        .putExtra("redPacketGetAvatar", avatarGet)
                                        .putExtra("redPacketGetName", nameGet)

                                        .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                        .putExtra("redPacketState", redPacketInfo.getData().getStatus())
                                        .putExtra("payType", 2)
                                );


                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                            }

                        } else {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    } catch (IOException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    /**
     * Builds the month picker. The range runs from 1 March 2022 (Calendar months are zero-based,
     * hence 3 - 1) to today, and the picker opens on today. Year, month and day wheels are shown,
     * but the callback keeps only the year and month.
     */
    private void initSelectRanage() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2022, 3 - 1, 1);
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(year, month, day);
        //时间选择器
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                // Date.getYear() counts from 1900
                currYear = date.getYear() + 1900;
                // Turns the zero-based month into 1 to 12; for example a December choice reads 11
                // and is stored as 12.
                currMonth = date.getMonth() + 1;
                // The label uses the same unpadded form as the query, for example "2024-5".
                redpacketRecordCurryear.setText(currYear + "-" + currMonth);
                // The record query reads the host's month, so the choice goes there.
                AlRedPacketRecordActivity alRedPacketRecordActivity = (AlRedPacketRecordActivity) getActivity();
                if (alRedPacketRecordActivity != null) {
                    alRedPacketRecordActivity.setCurrYear(currYear);
                    alRedPacketRecordActivity.setCurrMonth(currMonth);
                }
                // Reloads with the popup shown, using the month just stored in the host.
                getRedPacketReordSend(false);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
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
                .isCenterLabel(true) //是否显示标签
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    @Override
    public void onDestroyView() {
        // A detail answer after this would open a screen from a detached fragment.
        if (detDisposable != null) {
            detDisposable.dispose();
        }
        super.onDestroyView();
    }
}
