/*
 * Shows one month of received red packets in a list and opens a detail screen for a tapped row.
 * The year and month live on the host activity: the date picker here writes its choice there, and
 * the list query reads it from there. A list load asks the server for page 1, passes the parsed
 * summary to the host, and then either fills the adapter or shows an empty view. Tapping a row
 * fetches that packet's detail, remaps its type, pads its amounts and starts the detail activity
 * with them as extras.
 */
package com.garmetra.saybox.fragment;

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
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketRecordActivity;
import com.garmetra.saybox.adapter.RedPacketRecReceiveNew;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.bean.RedPacketRecordReceiveNew;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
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

public class RedPacketRecordReceiveFragmentNew extends BaseCommonFragment {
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
     * Set in initView by ButterKnife.bind.
     */
    Unbinder unbinder;
    /**
     * Built so neither an outside touch nor the back key closes it, so each path that shows it
     * must dismiss it in code.
     */
    private BasePopupView loadingPopup;
    /**
     * Only the detail request keeps its subscription here, saved in onSubscribe so onDestroyView
     * can cancel it.
     */
    private Disposable detDisposable;
    private RedPacketRecReceiveNew rprs;
    /**
     * Stays 1 in this code, so each load replaces the whole list.
     */
    private int page = 1;
    private TimePickerView pvTime = null;
    /**
     * These starting values are replaced by today's date in initView, and the picker updates them
     * later.
     */
    private int currYear = 2022;
    private int currMonth = 3;
    private int currType = 0;

    public static RedPacketRecordReceiveFragmentNew newInstance() {
        return new RedPacketRecordReceiveFragmentNew();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_redpacket_recordnew, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run before any @BindView field below is used, or those fields are still null.
        unbinder = ButterKnife.bind(this, view);
        loadingPopup = new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // Calendar.MONTH counts from zero, hence the +1: April gives 3, stored as 4.
        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        currMonth = calendar.get(Calendar.MONTH) + 1;
        // Builds pvTime before the select click listener is set; if pvTime were null, a click
        // would do nothing.
        initSelectRanage();
        redpacketRecordTitle.setText("共收到");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvRedpacketRecord.setLayoutManager(layoutManager);
        // The adapter starts with no data; the list load fills it through setNewData.
        rprs = new RedPacketRecReceiveNew(R.layout.item_redpacketrec_receivenew, null);
        rvRedpacketRecord.setAdapter(rprs);
        rprs.openLoadAnimation(1);
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        rprs.setPreLoadNumber(5);
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose item is missing are skipped, so no detail request is sent for them.
                RedPacketRecordReceiveNew.DataBean ddgb = (RedPacketRecordReceiveNew.DataBean) adapter.getItem(position);
                if (ddgb != null) {
                    getRedPacketDet(ddgb.getOrderId(), ddgb.getRedType(), ddgb.getRedType());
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

    /**
     * The first load is deferred to lazy init rather than onCreateView; false makes the loading
     * popup show.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getRedPacketReordSend(false);
    }

    /**
     * refresh true is a silent reload: the loading popup is neither shown nor dismissed on any
     * path.
     */
    public void getRedPacketReordSend(boolean refresh) {
        if (!refresh) {
            if (loadingPopup != null) loadingPopup.show();
        }
        // The host must be RedPacketRecordActivity, or this cast throws. The year and month sent
        // come from that activity; this fragment's picker stores its choice there too.
        RedPacketRecordActivity rpraActivity = (RedPacketRecordActivity) getActivity();
        // The sign token comes from preferences and falls back to an empty string when none is
        // saved.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).
                getRedPacketRecordReceiveNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), page, 1, rpraActivity.getCurrYear(), rpraActivity.getCurrMonth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both pass. A missing "code" key makes get throw JSONException, which
                            // reaches the parse-error toast below.
                            if ("2000".equals(json.get("code").toString())) {
                                if (!refresh) {
                                    if (loadingPopup != null) loadingPopup.dismiss();
                                }
                                // The same body text is parsed a second time, now as the typed
                                // bean.
                                RedPacketRecordReceiveNew rprs = new Gson().fromJson(result, RedPacketRecordReceiveNew.class);
                                // The summary reaches the host only while the fragment is still
                                // attached.
                                if (CommonUtils.isFragmentExist(RedPacketRecordReceiveFragmentNew.this.getActivity())) {
                                    RedPacketRecordActivity rpra = (RedPacketRecordActivity) RedPacketRecordReceiveFragmentNew.this.getActivity();
                                    if (rpra != null) rpra.setRedDetInfoOne(rprs);
                                }
                                // A non-empty list replaces the adapter's rows, and loadMoreEnd
                                // marks that no further page follows.
                                if (rprs.getData() != null) {
                                    if (rprs.getData().size() > 0) {
                                        RedPacketRecordReceiveFragmentNew.this.rprs.setNewData(rprs.getData());
                                        RedPacketRecordReceiveFragmentNew.this.rprs.loadMoreEnd();
                                    } else {
                                        // An empty list and a missing list are handled alike: the
                                        // rows are cleared and the empty layout is shown.
                                        RedPacketRecordReceiveFragmentNew.this.rprs.setNewData(null);
                                        View view = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                        RedPacketRecordReceiveFragmentNew.this.rprs.setEmptyView(view);
                                        RedPacketRecordReceiveFragmentNew.this.rprs.loadMoreEnd();
                                    }
                                } else {
                                    RedPacketRecordReceiveFragmentNew.this.rprs.setNewData(null);
                                    View view = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                    RedPacketRecordReceiveFragmentNew.this.rprs.setEmptyView(view);
                                    RedPacketRecordReceiveFragmentNew.this.rprs.loadMoreEnd();
                                }
                            } else {
                                // The server rejected the request, so its "message" text is shown
                                // instead.
                                if (!refresh) {
                                    if (loadingPopup != null) loadingPopup.dismiss();
                                }
                                // The answer can arrive after the screen has closed, so the toast
                                // is shown only while the activity is alive.
                                if (getActivity() != null && !getActivity().isDestroyed())
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A missing "message" key or a body that is not JSON also ends here.
                            if (!refresh) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                            }
                            if (getActivity() != null && !getActivity().isDestroyed())
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network and HTTP failures; the exception's own text is shown to
                        // the user.
                        if (!refresh) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                        }
                        if (getActivity() != null && !getActivity().isDestroyed())
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取红包详情
    private void getRedPacketDet(String redId, int redPacketType, int redType) {
        // Always shown here and dismissed as the first step of onNext or in onError.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetBySx(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroyView can stop the answer from opening a screen
                        // after the view is gone.
                        detDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed before parsing, so the error branches below do not dismiss it
                        // again.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            if ("2000".equals(json.get("code").toString())) {
                                RedPacketInfoBySx rpi = new Gson().fromJson(result, RedPacketInfoBySx.class);
                                if (rpi.getData() != null) {
                                    // Holds the receivers, if any; an empty list is still passed
                                    // as the getUserList extra.
                                    ArrayList al = new ArrayList();
                                    if (rpi.getData().getReceiveRedEnvelopesList() != null && rpi.getData().getReceiveRedEnvelopesList().size() > 0) {
                                        al.addAll(rpi.getData().getReceiveRedEnvelopesList());
                                    }
                                    // Remaps the server type before it is passed on: 4 becomes 2,
                                    // 3 becomes 1 and 2 becomes 0. Any other value passes
                                    // unchanged, so 1 stays 1.
                                    if (rpi.getData().getRedType() == 4) {
                                        rpi.getData().setRedType(2);
                                    } else if (rpi.getData().getRedType() == 3) {
                                        rpi.getData().setRedType(1);
                                    } else if (rpi.getData().getRedType() == 2) {
                                        rpi.getData().setRedType(0);
                                    }
                                    // Pad a single decimal digit to two, e.g. "1.5" -> "1.50"
                                    String redMoney = "" + rpi.getData().getTotalFee();
                                    // Trace: for "1.5" the dot sits at index 1, which equals the
                                    // length 3 minus 2, so the result is "1.50". For "2.25" the
                                    // dot at 1 differs from 4-2=2, so the text is unchanged; a
                                    // text with no dot is also left as it is.
                                    if ((rpi.getData().getTotalFee() + "").contains(".") && (rpi.getData().getTotalFee() + "").indexOf(".") == (rpi.getData().getTotalFee() + "").length() - 2) {
                                        redMoney = redMoney + "0";
                                    }
                                    // The same two-decimal padding is applied to the current
                                    // user's share.
                                    String redMeMoney = "" + rpi.getData().getMyAmount();
                                    if ((rpi.getData().getMyAmount() + "").contains(".") && (rpi.getData().getMyAmount() + "").indexOf(".") == (rpi.getData().getMyAmount() + "").length() - 2) {
                                        redMeMoney = redMeMoney + "0";
                                    }
                                    // The same padding is applied to the received amount passed as
                                    // getMoney.
                                    String getMoney = "" + rpi.getData().getAmount();
                                    if ((rpi.getData().getAmount() + "").contains(".") && (rpi.getData().getAmount() + "").indexOf(".") == (rpi.getData().getAmount() + "").length() - 2) {
                                        getMoney = getMoney + "0";
                                    }
                                    // getNum is the number already taken, sendReCount minus stock:
                                    // 10 sent with 3 left gives 7. The receiver avatar, name and
                                    // time go out as empty strings, and the sender id is passed as
                                    // text.
                                    startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                            .putExtra("redPacketId", redId)
                                            .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                            .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                            .putExtra("redPacketMoney", redMoney)
                                            .putExtra("redPacketRemark", rpi.getData().getWashing())
                                            .putExtra("redPacketGetAvatar", "")
                                            .putExtra("redPacketGetName", "")
                                            .putExtra("redPacketGetTime", "")
                                            .putExtra("redPacketState", rpi.getData().getStatus())
                                            .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                            .putExtra("totalNum", rpi.getData().getSendReCount())
                                            .putExtra("getMoney", getMoney)
                                            .putParcelableArrayListExtra("getUserList", al)
                                            .putExtra("redPacketType", rpi.getData().getRedType())
                                            .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                            .putExtra("redPacketMeGetMoney", redMeMoney)
                                            .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                            .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                    );
                                } else {
                                    // The code was 2000 but the data block was absent.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // No dismiss is needed here, because onNext already closed the popup
                            // before parsing.
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        // Network or HTTP failure; the popup is closed first and the raw exception
                        // text is shown.
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //时间选择器的初始化
    private void initSelectRanage() {
        // Calendar months count from zero, so 3 - 1 selects March: the range starts on 1 March
        // 2022, keeping the current time of day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2022, 3 - 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The picker range ends today.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        // The wheels show year, month and day, but only the year and month of the choice are used.
        // The picker opens on today and cannot go past it. On confirm, the label, the fields and
        // the host month are updated, and then the list reloads with the popup.
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getYear counts from 1900 and getMonth from zero: May 2023 gives 123 and 4,
                // stored as 2023 and 5. The label shows "2023-5", with no zero padding.
                currYear = date.getYear() + 1900;
                currMonth = date.getMonth() + 1;
                redpacketRecordCurryear.setText(currYear + "-" + currMonth);
                // The record query reads the host's month, so the choice goes there.
                RedPacketRecordActivity rpraActivity = (RedPacketRecordActivity) getActivity();
                if (rpraActivity != null) {
                    rpraActivity.setCurrYear(currYear);
                    rpraActivity.setCurrMonth(currMonth);
                }
                // false shows the loading popup while the chosen month loads.
                getRedPacketReordSend(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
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
                .isCenterLabel(true)//是否只显示中间选中项的label文字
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
