/*
 * Shows a month's list of red-packet records inside RedPacketRecordActivity and opens a detail
 * screen for a tapped record. onCreateView binds the views and builds a blocking loading popup, a
 * date picker and the list adapter; onLazyInitView then runs the first list query. The query reads
 * its year and month from the host activity, and the picker writes its choice back there before
 * querying again, so the activity holds the shared period. A tap fetches that record's details,
 * rewrites its type code, pads one-decimal amounts with a trailing zero and starts
 * RedPacketDetGroActivity or RedPacketDetPriActivity, chosen by status and type, passing the data
 * as intent extras.
 */
package com.garmetra.saybox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketRecordActivity;
import com.garmetra.saybox.adapter.RedPacketRecSendNew;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.bean.RedPacketRecordSendNew;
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
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order of work is fixed by the lifecycle: onCreateView must run initView before
 * onLazyInitView fires the first query, because the query's callbacks use the adapter and the
 * loading popup that initView creates. Both network calls take the sign token from
 * PreferencesUtils under "user_signtoken", falling back to an empty string.
 */
public class RedPacketRecordSendFragmentNew extends BaseCommonFragment {
    /**
     * Page number sent with every list query. Nothing in this class changes it, so each request
     * asks for page 1 and a result replaces the whole list.
     */
    private int page = 1;

    @BindView(R.id.rv_redpacket_record)
    RecyclerView rvRedpacketRecord;
    /**
     * List adapter. It starts with no data and is filled or emptied only by
     * getRedPacketReordSend's success branch.
     */
    private RedPacketRecSendNew rprs;
    /**
     * Holds the ButterKnife binding made in initView.
     */
    Unbinder unbinder;
    @BindView(R.id.redpacket_record_curryear)
    TextView redpacketRecordCurryear;
    @BindView(R.id.redpacket_record_select)
    LinearLayout redpacketRecordSelect;
    /**
     * Loading popup that neither an outside touch nor the back key can close, so every path that
     * shows it must call dismiss itself.
     */
    private BasePopupView loadingPopup;
    /**
     * Subscription of the latest detail request, kept so onDestroyView can cancel it. Each new tap
     * replaces it, so only the most recent detail request is held.
     */
    private Disposable detDisposable;
    @BindView(R.id.redpacket_record_title)
    TextView redpacketRecordTitle;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    /**
     * Stays null until initSelectRanage builds it; the select button's click handler checks for
     * null before calling show.
     */
    private TimePickerView pvTime = null;
    /**
     * These starting values are overwritten in initView from the current Calendar before anything
     * reads them. The list query does not read them; it reads the host activity's year and month.
     */
    private int currYear = 2022, currMonth = 3;

    private int currType = 0;

    /**
     * Takes no arguments; all state comes from the host activity and from the server.
     */
    public static RedPacketRecordSendFragmentNew newInstance() {
        RedPacketRecordSendFragmentNew detailFragment = new RedPacketRecordSendFragmentNew();
        return detailFragment;
    }

    /**
     * Inflating alone is not enough here: initView must bind the views before onLazyInitView
     * issues the first query, because that query's callbacks write to the adapter and the popup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to container; the fragment
        // manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_redpacket_recordnew, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds the fragment's views. The loading popup, the picker and the adapter created here are
     * the objects that the request callbacks below later use.
     */
    private void initView(View view) {
        // Binding must come first, since every @BindView field used below is null until this call.
        unbinder = ButterKnife.bind(this, view);
        // Created once and reused: getRedPacketReordSend shows it for non-refresh loads and
        // getRedPacketDet shows it for every detail request.
        loadingPopup = new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // Calendar.MONTH counts from zero, so one is added to get a month in the range 1 to 12;
        // the picker's callback uses the same convention.
        Calendar currCalendar = Calendar.getInstance();
        currYear = currCalendar.get(Calendar.YEAR);
        currMonth = currCalendar.get(Calendar.MONTH) + 1;
        // Builds pvTime. The select button's handler only works once this has run.
        initSelectRanage();
        redpacketRecordTitle.setText("共发出");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRedpacketRecord.setLayoutManager(mLinearLayoutManager);
        // The null data list means the adapter starts empty until setNewData is called in the list
        // query's success branch.
        rprs = new RedPacketRecSendNew(R.layout.item_redpacketrec_sendnew, null);
        rvRedpacketRecord.setAdapter(rprs);
        rprs.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays disabled while the items do not fill the screen; each success branch
        // also calls loadMoreEnd.
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        // Asks the adapter to start loading more when five items are left before the end of the
        // list.
        rprs.setPreLoadNumber(5);
        // A tap uses the record's order id as the red packet id for the detail request. The
        // record's type is passed as well, but the detail branch decides from the type in the
        // detail response.
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position with no item; the null check below skips
                // the request in that case.
                RedPacketRecordSendNew.DataBean data = (RedPacketRecordSendNew.DataBean) adapter.getItem(position);
                if (null != data) {
                    getRedPacketDet(data.getOrderId(), data.getRedType(), data.getRedType());
                }
            }
        });

        // Opens the year-month picker. Choosing a date re-queries through the picker's callback,
        // not through this handler.
        redpacketRecordSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });
    }

    /**
     * Runs the first list query when the fragment is first shown. The false argument shows the
     * blocking loading popup.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // This call depends on initView having built the adapter and the popup, and on the host
        // activity holding a year and month.
        getRedPacketReordSend(false);
    }

    /**
     * Fetches one page of records for the host's year and month and puts them in the list. With
     * isFresh true the loading popup is neither shown nor dismissed, so a caller refreshing in
     * place gets no modal. With false the popup is shown here, and every exit path below dismisses
     * it again. Each successful result is also handed to the host activity through
     * setRedDetInfoTwo.
     */
    public void getRedPacketReordSend(boolean isFresh) {
        if (!isFresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }

        // The host activity must be a RedPacketRecordActivity, or this cast throws. The year and
        // month sent to the server come from the activity; this fragment's picker stores its
        // choice there too.
        RedPacketRecordActivity rcad = (RedPacketRecordActivity) getActivity();

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // callbacks below can touch views directly. Its Disposable is not stored.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .getRedPacketRecordReceiveNew(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                        page, 2,rcad.getCurrYear(),rcad.getCurrMonth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes reads the whole body at once; the same string is parsed twice,
                            // first as a JSONObject to read the code and then by Gson into the
                            // typed record.
                            String value = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(value);
                            // The success branch runs only when the string form of "code" equals
                            // 2000. Any other code shows the server's "message" as a toast. A
                            // missing "code" key throws JSONException and is handled by the catch
                            // below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (!isFresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }

                                // Gson maps the same JSON text into RedPacketRecordSendNew; fields
                                // absent from the JSON keep their defaults.
                                Gson gson = new Gson();
                                RedPacketRecordSendNew recordItemInfo = gson.fromJson(value, RedPacketRecordSendNew.class);
                                // The host gets the parsed record before the list is updated. This
                                // is the same host activity that supplied the year and month.
                                if (CommonUtils.isFragmentExist(RedPacketRecordSendFragmentNew.this.getActivity())) {
                                    RedPacketRecordActivity ma = (RedPacketRecordActivity) RedPacketRecordSendFragmentNew.this.getActivity();
                                    if (null != ma) {
                                        ma.setRedDetInfoTwo(recordItemInfo);
                                    }
                                }

                                // A null data list and an empty data list end the same way: the
                                // adapter is cleared, the empty layout is shown and load-more is
                                // ended. A non-empty list replaces whatever was shown before.
                                if (recordItemInfo.getData() != null) {
                                    if (recordItemInfo.getData().size() > 0) {
                                        rprs.setNewData(recordItemInfo.getData());
                                        rprs.loadMoreEnd();
                                    } else {
                                        rprs.setNewData(null);
                                        // A new empty view is inflated on each empty result rather
                                        // than being kept in a field.
                                        View vnd = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                        rprs.setEmptyView(vnd);
                                        rprs.loadMoreEnd();
                                    }
                                } else {
                                    rprs.setNewData(null);
                                    View vnd = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                    rprs.setEmptyView(vnd);
                                    rprs.loadMoreEnd();
                                }
                            } else {
                                if (!isFresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }

                                // The toast is skipped once the activity is gone or destroyed,
                                // since it needs a live activity to show in.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {

                            // Reached when the body cannot be read or is not valid JSON. The popup
                            // is dismissed here too, or it would stay on screen with no way to
                            // close it.
                            if (!isFresh) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            }

                            // Shows a fixed parse-error message instead of the exception text.
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures land here. The popup rule is the same as in
                        // onNext: it is dismissed only if this call showed it.
                        if (!isFresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }

                        // The toast shows the throwable's toString, which includes its class name
                        // and message.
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
     * Fetches one red packet's details by id and opens the matching detail screen. Only
     * redPacketId is read in this method; the choice of screen and all extras come from the
     * response. The popup is shown for every call and dismissed first thing in onNext or in
     * onError.
     */
    private void getRedPacketDet(String redPacketId, int redPacketType, int redType) {
        if (loadingPopup != null)
            loadingPopup.show();
        // Like the list query, this runs on the io scheduler and delivers its callbacks on the
        // main thread.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .getRedPacketDetBySx(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroyView can cancel this request while the screen is
                        // being torn down.
                        detDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so neither the parse-error path nor the
                        // message toasts below need to dismiss it.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String value = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(value);
                            // The same 2000 code test as the list query. A missing code key throws
                            // JSONException and ends in the parse-error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                Gson gson = new Gson();
                                RedPacketInfoBySx redPacketInfo = gson.fromJson(value, RedPacketInfoBySx.class);
                                if (redPacketInfo.getData() != null) {
                                    // The type code is rewritten in place before anything below
                                    // reads it: 4 becomes 2, 3 becomes 1 and 2 becomes 0, and any
                                    // other value is left alone. All routing and the redPacketType
                                    // and payType extras use the rewritten value, so a record of
                                    // type 4 reaches its detail screen as type 2.
                                    if (redPacketInfo.getData().getRedType() == 4) {
                                        redPacketInfo.getData().setRedType(2);
                                    }else if (redPacketInfo.getData().getRedType() == 3) {
                                        redPacketInfo.getData().setRedType(1);
                                    }else if (redPacketInfo.getData().getRedType() == 2) {
                                        redPacketInfo.getData().setRedType(0);
                                    }

                                    // Padding example: an amount whose string is "12.5" has its
                                    // dot at index 2, which equals length 4 minus 2, so it becomes
                                    // "12.50". "12.55" has its dot at index 2 but length 5 minus 2
                                    // is 3, so it is left as it is.
                                    String totalFee = redPacketInfo.getData().getTotalFee() + "";
                                    if ((redPacketInfo.getData().getTotalFee() + "").contains(".") &&
                                            (redPacketInfo.getData().getTotalFee() + "").indexOf(".") == (redPacketInfo.getData().getTotalFee() + "").length() - 2) {
                                        totalFee = totalFee + "0";
                                    }

                                    // Whether this amount is padded is decided by the string form
                                    // of myAmount itself.
                                    String myAmount = redPacketInfo.getData().getMyAmount() + "";
                                    if (myAmount.contains(".") &&
                                            myAmount.indexOf(".") == myAmount.length() - 2) {
                                        myAmount = myAmount + "0";
                                    }

                                    // As with myAmount, the padding test reads this amount's own
                                    // string form.
                                    String getMoney = redPacketInfo.getData().getAmount() + "";
                                    // A string with no dot, such as "8", fails the contains test
                                    // and is passed on unchanged.
                                    if (getMoney.contains(".") &&
                                            getMoney.indexOf(".") == getMoney.length() - 2) {
                                        getMoney = getMoney + "0";
                                    }

                                    // The branches below use status values 2, 1 and 3, and
                                    // everything else falls to the final else. Inside each status,
                                    // the rewritten type decides between the group and private
                                    // screens and fixes the redPacketState extra passed on.
                                    if (redPacketInfo.getData().getStatus() == 2) {
                                        //已领完
                                        if ( redPacketInfo.getData().getRedType() == 1 ||
                                                redPacketInfo.getData().getRedType() == 2) {
                                            //群聊已领完
                                            List<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> redPacketGetUsers = new ArrayList<>();
                                            // The receivers are copied into a new ArrayList
                                            // because putParcelableArrayListExtra takes an
                                            // ArrayList. A null or empty list from the server
                                            // leaves the copy empty, so the extra is never null.
                                            if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                    redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                redPacketGetUsers.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                            }

                                            // For the group screen the receiver avatar, name and
                                            // time extras are empty strings. The receivers go in
                                            // getUserList instead, and getNum is sendReCount minus
                                            // stock: for example, 10 and 3 give 7.
                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 2)
                                                    .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                    .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney)
                                                    .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                    .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                    .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        } else {
                                            //私聊已领完
                                            startActivity(new Intent(getActivity(), RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 2)
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        }
                                    } else if (redPacketInfo.getData().getStatus() == 1) {
                                        // Only the first receiver's avatar and name are taken, and
                                        // only the private screen below uses them. With no
                                        // receivers both stay as empty strings.
                                        String getAvatar = "";
                                        String getName = "";
                                        if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                            getAvatar = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getReceiveAvatar();
                                            getName = redPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getReceiveNickname();
                                        }
                                        //已领取
                                        if ( redPacketInfo.getData().getRedType() == 1 ||
                                                redPacketInfo.getData().getRedType() == 2) {
                                            List<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> redPacketGetUsers = new ArrayList<>();
                                            if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                    redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                redPacketGetUsers.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            // Both branches start the group screen with the same
                                            // extras. The only difference is redPacketState: 1 for
                                            // rewritten type 2 and 0 for rewritten type 1.
                                            if(redPacketInfo.getData().getRedType() == 2){
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney)
                                                        .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redPacketInfo.getData().getRedType())

                                                );
                                            }else {
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                        .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                        .putExtra("getMoney", getMoney)
                                                        .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                        .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                        .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", myAmount)
                                                        .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                        .putExtra("payType", redPacketInfo.getData().getRedType())
                                                );
                                            }
                                        } else {
                                            // Unlike the other private screens, this one gets the
                                            // first receiver's avatar and name, and the time end
                                            // value, turned into a string, as the receive time.
                                            startActivity(new Intent(getActivity(), RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", getAvatar)
                                                    .putExtra("redPacketGetName", getName)
                                                    .putExtra("redPacketGetTime", redPacketInfo.getData().getTimeEnd() + "")
                                                    .putExtra("redPacketState", 1)
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        }
                                    } else if (redPacketInfo.getData().getStatus() == 3) {
                                        //过期
                                        if ( redPacketInfo.getData().getRedType() == 2) {
                                            // For status 3 both branches build the same receiver
                                            // list and start the group screen with redPacketState
                                            // 3, so here the type does not change which screen
                                            // opens. Both branches put redPacketTimeStart and
                                            // redPacketTimeEnd twice with the same values.
                                            List<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> redPacketGetUsers = new ArrayList<>();
                                            if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                    redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                redPacketGetUsers.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                    .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney)
                                                    .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                    .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        }else {
                                            // Same extras as the type-2 branch above; every type
                                            // other than 2 reaches the group screen here too.
                                            List<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> redPacketGetUsers = new ArrayList<>();
                                            if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                    redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                redPacketGetUsers.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                    .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney)
                                                    .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                    .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        }
                                    } else {
                                        //未领取
                                        if ( redPacketInfo.getData().getRedType() == 1 ||
                                                redPacketInfo.getData().getRedType() == 2) {
                                            // Reached for any status other than 1, 2 or 3,
                                            // including values the server might add later. Such
                                            // records open with redPacketState 0.
                                            List<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> redPacketGetUsers = new ArrayList<>();
                                            if (redPacketInfo.getData().getReceiveRedEnvelopesList() != null &&
                                                    redPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                redPacketGetUsers.addAll(redPacketInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 0)
                                                    .putExtra("getNum", redPacketInfo.getData().getSendReCount() - redPacketInfo.getData().getStock())
                                                    .putExtra("totalNum", redPacketInfo.getData().getSendReCount())
                                                    .putExtra("getMoney", getMoney)
                                                    .putParcelableArrayListExtra("getUserList", (ArrayList<? extends Parcelable>) redPacketGetUsers)
                                                    .putExtra("redPacketType", redPacketInfo.getData().getRedType())
                                                    .putExtra("redPacketUserId", redPacketInfo.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", redPacketInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", redPacketInfo.getData().getTimeEnd())
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        } else {
                                            // The private screen gets no receiver details and no
                                            // amounts beyond the total and the remark.
                                            startActivity(new Intent(getActivity(), RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", redPacketInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", redPacketInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", redPacketInfo.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 0)
                                                    .putExtra("payType", redPacketInfo.getData().getRedType())
                                            );
                                        }
                                    }
                                } else {
                                    // A success code with a null data object ends here with a
                                    // fixed failure message and no screen is opened.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                                }
                            } else {
                                // The server's message text is shown as it arrives; a missing
                                // "message" key throws JSONException and is caught below.
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Also catches a failed body read. The popup was already dismissed at
                            // the top of onNext.
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // onError does not pass through onNext, so it has to dismiss the popup
                        // itself.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();

                        // Unlike the list query, this toast is not guarded by a destroyed-activity
                        // check.
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the date picker whose callback stores the chosen year and month on the host and
     * reloads the list. The shown date starts at today and the range runs from a fixed start day
     * up to today.
     */
    private void initSelectRanage() {
        Calendar startdate = Calendar.getInstance();
        // Calendar months count from zero, so month index 2 here is the third month of the year.
        // set(year, month, day) leaves the time-of-day fields at the current time.
        startdate.set(2022, 2, 1);
        // enddate is set from its own fields, so it stays on today; it serves both as the upper
        // bound and as the date the picker first shows.
        Calendar enddate = Calendar.getInstance();
        // The range ends today.
        enddate.set(enddate.get(Calendar.YEAR), enddate.get(Calendar.MONTH), enddate.get(Calendar.DATE));

        // Only the year and month of the chosen date are used; the day the picker also shows is
        // ignored.
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Date.getYear() counts from 1900
                currYear = date.getYear() + 1900;
                // Date.getMonth counts from zero, so one is added, matching the 1 to 12 range set
                // in initView.
                currMonth = date.getMonth() + 1;
                // The month is not zero-padded, so month seven shows as a single digit after the
                // dash.
                redpacketRecordCurryear.setText(currYear + "-" + currMonth);
                // The record query reads the host's month, so the choice goes there.
                RedPacketRecordActivity rcad = (RedPacketRecordActivity) getActivity();
                if (rcad != null) {
                    rcad.setCurrYear(currYear);
                    rcad.setCurrMonth(currMonth);
                }
                // Reloads with the blocking popup, because isFresh is false. The query reads the
                // year and month just stored on the host, so the host must be updated before this
                // call.
                getRedPacketReordSend(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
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
                .setDate(enddate)
                .setRangDate(startdate, enddate)//起始终止年月日设定
                .build();
    }

    @Override
    public void onDestroyView() {
        // A detail answer after this would open a screen from a detached fragment.
        if (detDisposable != null) {
            // dispose is safe to call even if the request has already finished, and it stops a
            // detail answer that is still pending from reaching its callbacks.
            detDisposable.dispose();
        }
        // super runs after the disposal, so the view is torn down only once no detail callback can
        // still fire.
        super.onDestroyView();
    }
}
