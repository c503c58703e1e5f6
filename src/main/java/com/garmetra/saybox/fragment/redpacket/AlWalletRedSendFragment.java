/*
 * Lists the red packets the signed-in user sent in one month and opens a detail screen for a
 * tapped one. The month is read from the host activity, which must be an AlRedPacketRecordActivity
 * because each query casts getActivity() to it. The date picker writes the chosen year and month
 * back to the host and reloads. A loaded month fills the adapter and is also handed to the host. A
 * tapped row is fetched from one of two endpoints chosen by its red type, its amounts are divided
 * by 100 into display strings, and the matching detail activity is started. One loading popup
 * covers every request.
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
import com.garmetra.saybox.adapter.RedPacketRecSendNew;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketRecordSendNew;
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

public class AlWalletRedSendFragment extends BaseCommonFragment {

    @BindView(R.id.redpacket_record_title)
    TextView redpacketRecordTitle;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.rv_redpacket_record)
    RecyclerView rvRedpacketRecord;
    @BindView(R.id.redpacket_record_select)
    LinearLayout redpacketRecordSelect;
    @BindView(R.id.redpacket_record_curryear)
    TextView redpacketRecordCurryear;

    /**
     * Row adapter, created with no data; each month load replaces its whole list rather than
     * appending.
     */
    private RedPacketRecSendNew rprs;
    private int page = 1;
    Unbinder unbinder;
    /**
     * Built once in initSelectRanage; until then a tap on the select row does nothing.
     */
    private TimePickerView pvTime = null;
    /**
     * Overwritten with today's year in initView and with the picker's choice in onTimeSelect; the
     * record query itself reads the host's year and month, not these fields.
     */
    private int currYear = 2022;
    private int currMonth = 3;
    /**
     * Shared by the list load and both detail requests. It is built so that neither an outside
     * touch nor the back key closes it, so each request callback has to dismiss it on every path.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds only the most recent detail request, because each detail onSubscribe overwrites it.
     */
    private Disposable detDisposable;
    private int currType = 0;


    /**
     * Sets no arguments; everything shown is fetched after lazy init.
     */
    public static AlWalletRedSendFragment newInstance() {
        AlWalletRedSendFragment redPacketRecordSendFragment = new AlWalletRedSendFragment();
        return redPacketRecordSendFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_recordnew, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run before any @BindView field is used below; the generated
        // AlWalletRedSendFragment_ViewBinding fills the fields, and the returned Unbinder can
        // clear them again.
        unbinder = ButterKnife.bind(this, view);
        loadingPopup = new XPopup.Builder(_mActivity).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("正在加载中");
        Calendar currCalendar = Calendar.getInstance();
        currYear = currCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
        currMonth = currCalendar.get(Calendar.MONTH) + 1;
        // Builds pvTime, which the select row's click listener further down needs in order to show
        // anything.
        initSelectRanage();
        redpacketRecordTitle.setText("共发出");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvRedpacketRecord.setLayoutManager(layoutManager);
        rprs = new RedPacketRecSendNew(R.layout.item_redpacketrec_sendnew, null);
        rvRedpacketRecord.setAdapter(rprs);
        rprs.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns off load-more while the rows do not fill the screen, so a short month never shows
        // a load-more footer.
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        rprs.setPreLoadNumber(5);
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's red type decides which endpoint and detail screen getRedPacketDet
                // uses.
                RedPacketRecordSendNew.DataBean item = (RedPacketRecordSendNew.DataBean) adapter.getItem(position);
                if (item != null) {
                    getRedPacketDet(item.getOrderId(), item.getRedType());
                }
            }
        });
        redpacketRecordSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Passes false so the first load shows the loading popup.
        getRedPacketReordSend(false);
    }

    /**
     * With isRefresh true the popup is neither shown nor dismissed; every call inside this
     * fragment passes false.
     */
    public void getRedPacketReordSend(boolean isRefresh) {
        if (!isRefresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        // The period sent is the host activity's year and month as "year-month", e.g. 2022 and 3
        // give "2022-3". This fragment's picker stores its choice there too.
        AlRedPacketRecordActivity redPacketRecordActivity = ((AlRedPacketRecordActivity) getActivity());
        // Sends the system header value, the stored sign token (an empty string if none was
        // saved), the host's "year-month" text and a fixed 1; the body is handled on the main
        // thread.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlWalletRedRecord(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), redPacketRecordActivity.getCurrYear() + "-" + redPacketRecordActivity.getCurrMonth(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String redrecord = new String(rb.bytes());
                    JSONObject rso = new JSONObject(redrecord);
                    // The code is compared as text, so both a number and a string 2000 match; a
                    // missing "code" key throws JSONException and lands in the catch below.
                    if ("2000".equals(rso.get("code").toString())) {
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        // The same body is parsed a second time, now with Gson into the typed
                        // record bean.
                        RedPacketRecordSendNew redPacketRecordSend = new Gson().fromJson(redrecord, RedPacketRecordSendNew.class);
                        // The host gets the whole parsed response, not just the list, and only
                        // while the activity is still present.
                        if (CommonUtils.isFragmentExist(getActivity())) {
                            AlRedPacketRecordActivity redPacketRecordActivity1 = (AlRedPacketRecordActivity) getActivity();
                            if (redPacketRecordActivity1 != null) {
                                redPacketRecordActivity1.setRedDetInfoTwo(redPacketRecordSend);
                            }
                        }
                        // A null list and an empty list are treated alike: the adapter is cleared,
                        // the empty layout is shown, and loadMoreEnd marks that no further page
                        // follows.
                        if (redPacketRecordSend.getData() != null) {
                            if (redPacketRecordSend.getData().size() > 0) {
                                rprs.setNewData(redPacketRecordSend.getData());
                                rprs.loadMoreEnd();
                            } else {
                                rprs.setNewData(null);
                                View empty = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                rprs.setEmptyView(empty);
                                rprs.loadMoreEnd();
                            }
                        } else {
                            rprs.setNewData(null);
                            View empty = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                            rprs.setEmptyView(empty);
                            rprs.loadMoreEnd();
                        }
                    } else {
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        // The response can arrive after the activity is gone, so the toast is
                        // shown only while it is alive.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, rso.get("message").toString());
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Body read errors and malformed JSON both reach here; the popup is closed as
                    // on the other paths, since the user cannot close it.
                    if (!isRefresh) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isRefresh) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                }
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Shows the throwable's raw text to the user.
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, throwable.toString());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows the popup before branching; each branch dismisses it first thing in onNext and in
     * onError, so a parse failure still closes it. Type 2 calls getAlGrRedDetail and opens
     * RedPacketDetGroActivity; any other type calls getAlChargeDet with a fixed 2 and opens
     * RedPacketDetPriActivity.
     */
    private void getRedPacketDet(String redId, int type) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        if (type == 2) {
            RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlGrRedDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so onDestroyView can cancel this request if the view goes away first.
                    detDisposable = d;
                }

                @Override
                public void onNext(ResponseBody rb) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    try {
                        String getRedDet = new String(rb.bytes());
                        JSONObject getRebDetObject = new JSONObject(getRedDet);
                        if ("2000".equals(getRebDetObject.get("code").toString())) {
                            RedPacketInfo redPacketInfo = new Gson().fromJson(getRedDet, RedPacketInfo.class);
                            if (redPacketInfo.getData() != null) {
                                // putParcelableArrayListExtra needs an ArrayList, so the received
                                // list is copied into one; a null or empty list sends an empty
                                // list.
                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    userList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                }
                                // Divides by 100.0f and pads a single decimal digit with a zero:
                                // 150 gives "1.5" then "1.50", 1000 gives "10.0" then "10.00", and
                                // 1234 gives "12.34", which stays as it is.
                                String redPacketMoneyScale = redPacketInfo.getData().getTotalFee() / 100.0f + "";
                                // A dot at index 1 in a string of four or more characters, such as
                                // "1.23" from 123, already has two decimals and is kept unchanged.
                                if (redPacketMoneyScale.indexOf(".") == 1 && redPacketMoneyScale.length() >= 4) {

                                } else if (redPacketMoneyScale.contains(".") && redPacketMoneyScale.indexOf(".") == redPacketMoneyScale.length() - 2) {
                                    redPacketMoneyScale = redPacketMoneyScale + "0";
                                }
                                String meGetMoneyScale = redPacketInfo.getData().getMyAmount() / 100.0f + "";
                                // Same padding for the caller's own share, e.g. 50 gives "0.5"
                                // then "0.50".
                                if ((redPacketInfo.getData().getMyAmount() / 100.0f + "").contains(".") && (redPacketInfo.getData().getMyAmount() / 100.0f + "").indexOf(".") == (redPacketInfo.getData().getMyAmount() / 100.0f + "").length() - 2) {
                                    meGetMoneyScale = meGetMoneyScale + "0";
                                }
                                // Same padding for the amount, e.g. 720 gives "7.2" then "7.20".
                                String getMoney = redPacketInfo.getData().getAmount() / 100.0f + "";
                                if ((redPacketInfo.getData().getAmount() / 100.0f + "").contains(".") && (redPacketInfo.getData().getAmount() / 100.0f + "").indexOf(".") == (redPacketInfo.getData().getAmount() / 100.0f + "").length() - 2) {
                                    getMoney = getMoney + "0";
                                }
                                // The receiver avatar, name and time extras are sent empty for
                                // this screen; getNum is sendReCount minus stock, e.g. 10 sent
                                // with 3 in stock gives 7.
                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class).putExtra("redPacketId", redId).putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar()).putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname()).putExtra("redPacketMoney", redPacketMoneyScale).putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords()).putExtra("redPacketGetAvatar", "").putExtra("redPacketGetName", "").putExtra("redPacketGetTime", "").putExtra("redPacketState", redPacketInfo.getData().getStatus()).putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock()).putExtra("totalNum", redPacketInfo.getData().getSendReCount()).putExtra("getMoney", getMoney).putParcelableArrayListExtra("getUserList", userList).putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "").putExtra("redPacketMeGetMoney", meGetMoneyScale).putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart()).putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd()).putExtra("redPacketType", redPacketInfo.getData().getRedEnvelopesType()));
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, getRebDetObject.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, throwable.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redId, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Overwrites any earlier detail request, so onDestroyView cancels only this
                    // latest one.
                    detDisposable = d;
                }

                @Override
                public void onNext(ResponseBody rb) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    try {
                        String chargedet = new String(rb.bytes());
                        JSONObject chargedetObject = new JSONObject(chargedet);
                        if ("2000".equals(chargedetObject.get("code").toString())) {
                            RedPacketInfo redPacketInfo = new Gson().fromJson(chargedet, RedPacketInfo.class);
                            if (redPacketInfo.getData() != null) {
                                // Built the same way as in the other branch, but here it only
                                // decides whether a receiver exists; it is not passed on.
                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> userList = new ArrayList<>();
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    userList.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                }
                                // Same two-decimal padding as the other branch, e.g. 1500 gives
                                // "15.0" then "15.00".
                                String redPacketMoneyScale = redPacketInfo.getData().getTotalFee() / 100.0f + "";
                                if (redPacketMoneyScale.indexOf(".") == 1 && redPacketMoneyScale.length() >= 4) {

                                } else if (redPacketMoneyScale.contains(".") && redPacketMoneyScale.indexOf(".") == redPacketMoneyScale.length() - 2) {
                                    redPacketMoneyScale = redPacketMoneyScale + "0";
                                }
                                //取领取列表的第一个用户为领取人
                                String getAvatar = "";
                                String getName = "";
                                if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null && redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                    getAvatar = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                    getName = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                }
                                // The receive time is timeEnd turned into a string; payType is
                                // fixed at 2, the same value passed to getAlChargeDet.
                                startActivity(new Intent(getActivity(), RedPacketDetPriActivity.class).putExtra("redPacketId", redId).putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar()).putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname()).putExtra("redPacketMoney", redPacketMoneyScale).putExtra("redPacketRemark", redPacketInfo.getData().getBlessingWords()).putExtra("redPacketGetAvatar", getAvatar).putExtra("redPacketGetName", getName).putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "").putExtra("redPacketState", redPacketInfo.getData().getStatus()).putExtra("payType", 2));
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, chargedetObject.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, throwable.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Limits the picker to the range from 1 March 2022 to today. The initial selection is that end
     * date.
     */
    private void initSelectRanage() {
        //控制时间范围
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 2 here is March.
        startCalendar.set(2022, 2, 1);
        Calendar endCalendar = Calendar.getInstance();
        // set(year, month, day) only resets those three fields to today, so the time of day keeps
        // the current clock value.
        endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));

        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getYear() counts from 1900
                currYear = date.getYear() + 1900;
                currMonth = date.getMonth() + 1;
                // No zero padding: March 2022 shows "2022-3", the same form the query sends.
                redpacketRecordCurryear.setText(currYear + "-" + currMonth);
                // The record query reads the host's month, so the choice goes there.
                AlRedPacketRecordActivity redPacketRecordActivity = (AlRedPacketRecordActivity) getActivity();
                if (redPacketRecordActivity != null) {
                    redPacketRecordActivity.setCurrYear(currYear);
                    redPacketRecordActivity.setCurrMonth(currMonth);
                }
                // Reloads the list for the new month with the loading popup.
                getRedPacketReordSend(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//能够选择到年月日的设置
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.parseColor("#FF030303"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDate(endCalendar)
                .setRangDate(startCalendar, endCalendar)
                .build();
    }

    @Override
    public void onDestroyView() {
        // A detail answer after this would open a screen from a detached fragment.
        if (detDisposable != null) {
            // Only the latest detail request is held here; the record list request is not tracked.
            detDisposable.dispose();
        }
        super.onDestroyView();
    }
}
