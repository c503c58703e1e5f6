/*
 * Shows the signed-in user's sent red packet records for one calendar year as a paged list, and
 * opens a detail screen when an entry is tapped. initView binds the views, fills the year picker
 * and sets up the adapter. The first page is requested from onLazyInitView, and later pages come
 * from the adapter's load-more listener, which increments the shared page counter before calling
 * getRedPacketReordSend again. Choosing a year resets page to 1 and reloads. Tapping an entry
 * calls getRedPacketDet, which fetches that packet from one of two endpoints and passes the parsed
 * fields to RedPacketDetGroActivity as intent extras.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.adapter.RedPacketRecSend;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketRecordSend;
import com.garmetra.saybox.common.AppManager;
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

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the bound views plus the current page and selected year, which together form the query for
 * every list request.
 */
public class RedPacketRecordSendFragment extends BaseCommonFragment {
    @BindView(R.id.redpacket_record_curryear)
    TextView redpacketRecordCurryear;
    @BindView(R.id.redpacket_record_avatar)
    ImageView redpacketRecordAvatar;
    @BindView(R.id.redpacket_record_name)
    TextView redpacketRecordName;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.redpacket_record_select)
    LinearLayout redpacketRecordSelect;
    @BindView(R.id.rv_redpacket_record)
    RecyclerView rvRedpacketRecord;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings; after unbind the bound view
     * fields are null, and the list response handler checks for that.
     */
    Unbinder unbinder;

    /**
     * Adapter for the list rows; it starts with no data, so rows appear only once a successful
     * response calls setNewData.
     */
    private RedPacketRecSend rprs;
    /**
     * One-based page number sent with each list request. Load-more increments it before the
     * request and onPageLoadFailed steps it back on failure, so after a failed page 3 it returns
     * to 2 and the next load-more asks for page 3 again.
     */
    private int page = 1;
    /**
     * Blocking loading dialog that neither an outside touch nor the back key dismisses, so every
     * response, error and parse-failure path that showed it must dismiss it.
     */
    private BasePopupView loadingPopup;
    /**
     * Subscription of the latest detail request; each new detail request overwrites it, and
     * onDestroyView disposes it.
     */
    private Disposable detDisposable;

    /**
     * Year picker, built once in initView; the click handler on the year row shows it only if it
     * exists.
     */
    private OptionsPickerView yearOptions;
    /**
     * Year strings from 2020 up to the device's current year in ascending order; the picker's
     * selected index maps straight into this list.
     */
    private ArrayList<String> yearItems = new ArrayList<>();
    /**
     * Year sent with each list request; initView replaces the initial value with the device's
     * current year, and the picker selection replaces it after that.
     */
    private String currYear = "2020";

    /**
     * The fragment takes no arguments; year and page get their starting values from the field
     * defaults and initView.
     */
    public static RedPacketRecordSendFragment newInstance() {
        return new RedPacketRecordSendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the record layout and does all view setup at once; the network load is left to
        // onLazyInitView.
        View mView = inflater.inflate(R.layout.fragment_redpacket_record, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        // Binding must come first, because every later step in this method touches the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Built once and reused by both the list request and the detail request.
        loadingPopup = new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        //获取当前年份
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The same current year drives the default query, the header text and the upper bound of
        // the picker list.
        currYear = year + "";
        redpacketRecordCurryear.setText(year + "年");

        // For example, in 2024 this adds "2020" through "2024", five entries, so the preselected
        // index becomes 4; if the device clock is earlier than 2020 the list stays empty and
        // Math.max keeps the index at 0.
        for (int i = 2020; i <= year; i++) {
            yearItems.add(i + "");
        }
        // posi is the index preselected in the picker; the last entry is the current year.
        initYearOptionsPicker(Math.max(0, yearItems.size() - 1));

        // Loads the stored avatar URL cropped to a circle, with a circular default image as the
        // thumbnail while it loads.
        Glide.with(_mActivity)
                .load(PreferencesUtils.getString(_mActivity, "user_avatar", ""))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(_mActivity, R.mipmap.ic_img_default))
                .skipMemoryCache(false) // Memory 缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 爲缓存和源文件既缓存压缩图，又缓存原始图
                .into(redpacketRecordAvatar);
        // The nickname comes from preferences; when none is stored, the label starts with the
        // suffix alone.
        redpacketRecordName.setText(PreferencesUtils.getString(_mActivity, "nick_name", "") + "共发出");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvRedpacketRecord.setLayoutManager(manager);
        // Passing null gives an empty adapter; rows are filled later only through setNewData or
        // addData.
        rprs = new RedPacketRecSend(R.layout.item_redpacketrec_send, null);
        rvRedpacketRecord.setAdapter(rprs);
        rprs.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off until the list fills the screen, and the preload number asks for the
        // next page a few rows before the end is reached.
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        rprs.setPreLoadNumber(5);
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds ListBean rows, so the cast matches what setNewData and addData
                // put in; a null item is ignored.
                RedPacketRecordSend.DataBean.ListBean listBean = (RedPacketRecordSend.DataBean.ListBean) adapter.getItem(position);
                if (listBean != null) {
                    // The item's red type is passed both as the request type, which chooses the
                    // endpoint, and as the payType extra that the Ali path adds to the detail
                    // intent.
                    getRedPacketDet(listBean.getOutTradeNo(), listBean.getRedType(), listBean.getRedType());
                }
            }
        });

        redpacketRecordSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the year picker; picking a year reloads from page 1 through the picker's
                // listener.
                if (yearOptions != null) {
                    yearOptions.show();
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The first list request is made here rather than in onCreateView, with isRefresh false so
        // that the loading dialog is shown.
        super.onLazyInitView(savedInstanceState);
        getRedPacketReordSend(false);
    }

    //获取红包记录
    private void getRedPacketReordSend(boolean isRefresh) {
        // Fetches one page of sent records for currYear and page. With isRefresh false the
        // blocking dialog is shown here and dismissed in every callback path; with true the dialog
        // is left alone.
        if (!isRefresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }

        // The system header and the stored sign token go with each call. The request runs on the
        // IO scheduler and the observer methods run on the main thread, so they can touch views
        // directly.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .getRedPacketRecordSend(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), page, currYear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String responseStr;
                        JSONObject jo;
                        try {
                            // The whole body is read into memory and decoded with the platform
                            // default charset. It is then parsed twice: as a JSONObject to read
                            // code and message, and by Gson into the typed bean.
                            responseStr = new String(responseBody.bytes());
                            jo = new JSONObject(responseStr);
                            // The code is compared as a string, so both a numeric 2000 and a
                            // string "2000" in the JSON match.
                            String code = jo.get("code").toString();
                            // Code 2000 means success. Code 4000 leads to the confirm dialog
                            // below. Any other code shows the server message and rolls the page
                            // back.
                            if ("2000".equals(code)) {
                                if (!isRefresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // The view may already be gone when the response arrives.
                                if (redpacketRecordMoney == null) {
                                    // The dialog was already dismissed above, so returning here
                                    // skips only the view updates and leaves no dialog on screen.
                                    return;
                                }
                                RedPacketRecordSend rrs = new Gson().fromJson(responseStr, RedPacketRecordSend.class);
                                // The total is in cents and is shown as a float in yuan, so 1234
                                // displays as "12.34" and 500 as "5.0"; unlike the detail path, no
                                // trailing zero is added here.
                                redpacketRecordMoney.setText(rrs.getTotal() / 100f + "");
                                if (rrs.getData() != null) {
                                    // Count of all records for the year, not just this page.
                                    redpacketRecordNum.setText("共" + rrs.getData().getTotalCount() + "个");
                                    if (rrs.getData().getList() != null) {
                                        if (rrs.getData().getList().size() > 0) {
                                            // Both branches add rows the same way while more pages
                                            // remain. They differ at the last page: the refresh
                                            // branch replaces the list with only this page's rows,
                                            // while the other branch appends to the existing rows
                                            // unless this is page 1.
                                            if (isRefresh) {
                                                // page >= totalPage marks the last page, and
                                                // loadMoreEnd then stops further load-more
                                                // callbacks; a totalPage of 0 with a non-empty list
                                                // also lands here.
                                                if (page >= rrs.getData().getTotalPage()) {
                                                    rprs.setNewData(rrs.getData().getList());
                                                    rprs.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        rprs.setNewData(rrs.getData().getList());
                                                    } else {
                                                        rprs.addData(rrs.getData().getList());
                                                    }
                                                    // The listener is registered again on each response
                                                    // that has more pages. It increments page before
                                                    // requesting, and it takes the non-refresh path, so
                                                    // the loading dialog shows.
                                                    rprs.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            //不是下拉刷新
                                                            getRedPacketReordSend(false);
                                                        }
                                                    }, rvRedpacketRecord);
                                                    rprs.loadMoreComplete();
                                                }
                                            } else {
                                                // Worked example with totalPage 3: page 1 takes
                                                // setNewData and installs the listener, page 2
                                                // appends and keeps loading enabled, and page 3
                                                // satisfies page >= 3, appends and calls
                                                // loadMoreEnd.
                                                if (page >= rrs.getData().getTotalPage()) {
                                                    if (page == 1) {
                                                        rprs.setNewData(rrs.getData().getList());
                                                    } else {
                                                        rprs.addData(rrs.getData().getList());
                                                    }
                                                    rprs.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        rprs.setNewData(rrs.getData().getList());
                                                    } else {
                                                        rprs.addData(rrs.getData().getList());
                                                    }
                                                    rprs.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getRedPacketReordSend(false);
                                                        }
                                                    }, rvRedpacketRecord);
                                                    rprs.loadMoreComplete();
                                                }
                                            }
                                        } else {
                                            // An empty list clears the rows, shows the empty
                                            // layout and ends load-more. The same three steps run
                                            // below when the list or the data object is missing.
                                            rprs.setNewData(null);
                                            View view = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                            rprs.setEmptyView(view);
                                            rprs.loadMoreEnd();
                                        }
                                    } else {
                                        rprs.setNewData(null);
                                        View view = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                        rprs.setEmptyView(view);
                                        rprs.loadMoreEnd();
                                    }
                                } else {
                                    rprs.setNewData(null);
                                    View view = View.inflate(_mActivity, R.layout.empty_redpacket_record, null);
                                    rprs.setEmptyView(view);
                                    rprs.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // Code 4000 dismisses the loading dialog and shows a confirm
                                // dialog on the activity that AppManager currently tracks. Only
                                // the confirm button has a listener, and the page counter is not
                                // rolled back on this path.
                                if (!isRefresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // The callback only logs on dismissal; returning false from
                                // onBackPressed leaves the back key to the popup's default
                                // handling.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒", jo.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming hands over to
                                                        // CommonUtils.disableAccount; the cancel button has
                                                        // no listener.
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false).show();
                            } else {
                                // Any other code dismisses the dialog, rolls back a load-more page
                                // and shows the server's message.
                                if (!isRefresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // Runs before the toast, so paging state is restored even when no
                                // toast can be shown.
                                onPageLoadFailed();
                                // The toast is skipped when the fragment is detached or its
                                // activity is destroyed, because showing it needs a live activity.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jo.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed, or that lacks a "code" key, is
                            // treated like a failed request and shows a fixed parse-error message.
                            if (!isRefresh) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            }
                            onPageLoadFailed();
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors take the same cleanup path as a failed code,
                        // with the throwable's text as the toast.
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        onPageLoadFailed();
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
     * Only load-more pages are rolled back. A failed page 1 leaves page at 1 and the adapter's
     * load-more state untouched; for later pages, loadMoreFail marks the load-more footer as
     * failed.
     */
    private void onPageLoadFailed() {
        if (page > 1) {
            page--;
            rprs.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is torn down stops the callbacks of a pending detail request
        // before the bound views are released.
        if (detDisposable != null) {
            detDisposable.dispose();
        }
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which the list response checks before it
        // updates the money text.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Loads one red packet's detail and opens RedPacketDetGroActivity with it. redPacketType picks
     * the endpoint: 1 goes to the Ali variant and any other value to the general one. redType is
     * forwarded as payType only on the first path, and both paths parse and map the response the
     * same way.
     */
    private void getRedPacketDet(final String redpacketId, int redPacketType, final int redType) {
        // The blocking dialog is shown for the detail request too, and both onNext and onError on
        // either path dismiss it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        //1支付宝
        if (redPacketType == 1) {
            // Uses the same header and token as the list request, with the id and the type sent as
            // a string; for example, type 1 is sent as "1".
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .getRedPacketDetByAli(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redpacketId, redPacketType + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so onDestroyView can cancel this request; a second tap before
                            // the first finishes replaces the stored handle.
                            detDisposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            JSONObject jo;
                            // Dismissed before parsing, so the dialog is gone whether the result
                            // is success, an error code or a parse failure.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            String responseStr;
                            try {
                                responseStr = new String(responseBody.bytes());
                                jo = new JSONObject(responseStr);
                                if ("2000".equals(jo.get("code").toString())) {
                                    // Gson reads the same body already parsed for the code. A
                                    // missing data object leads to a fixed failure toast instead
                                    // of the detail screen.
                                    RedPacketInfo rpi = new Gson().fromJson(responseStr, RedPacketInfo.class);
                                    if (rpi.getData() != null) {
                                        // Raw list of the receivers. It stays empty when the
                                        // server sends no list, and it is passed to the detail
                                        // screen as a Parcelable list, so its elements must be
                                        // Parcelable at run time.
                                        ArrayList getUserList = new ArrayList<>();
                                        if (rpi.getData().getReceiveRedEnvelopesList() != null) {
                                            if (rpi.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                getUserList.addAll(rpi.getData().getReceiveRedEnvelopesList());
                                            }
                                        }

                                        // Amounts arrive in cents and become yuan strings through
                                        // float division. When the string has exactly one digit
                                        // after the point, a zero is appended, so 1250 becomes
                                        // "12.5" and then "12.50", while 1234 stays "12.34". The
                                        // first, empty branch leaves strings without a point
                                        // unchanged. The same rule is applied to myAmount and
                                        // amount.
                                        String temp_money1 = rpi.getData().getTotalFee() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getTotalFee() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getTotalFee() / 100f + "").indexOf(".") == (rpi.getData().getTotalFee() / 100f + "").length() - 2) {
                                            temp_money1 += "0";
                                        }
                                        String temp_money2 = rpi.getData().getMyAmount() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getMyAmount() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getMyAmount() / 100f + "").indexOf(".") == (rpi.getData().getMyAmount() / 100f + "").length() - 2) {
                                            temp_money2 += "0";
                                        }
                                        String temp_money3 = rpi.getData().getAmount() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getAmount() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getAmount() / 100f + "").indexOf(".") == (rpi.getData().getAmount() / 100f + "").length() - 2) {
                                            temp_money3 += "0";
                                        }
                                        // The state extra depends on the user's own share. With
                                        // myAmount 0, status 2 is passed on as 2 and every other
                                        // status is sent as 0; with a non-zero share, the server
                                        // status is passed through unchanged.
                                        if (rpi.getData().getMyAmount() == 0) {
                                            if (rpi.getData().getStatus() == 2) {
                                                // getNum is the number already taken; for example,
                                                // 10 sent with 3 left in stock gives 7. The receiver
                                                // avatar, name and time extras are sent as empty
                                                // strings.
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redpacketId)
                                                        .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", temp_money1)
                                                        .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                        .putExtra("totalNum", rpi.getData().getSendReCount())
                                                        .putExtra("getMoney", temp_money3)
                                                        .putParcelableArrayListExtra("getUserList", getUserList)
                                                        .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", temp_money2)
                                                        .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                                        .putExtra("payType", redType + "")
                                                );
                                            } else {
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redpacketId)
                                                        .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", temp_money1)
                                                        .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                        .putExtra("totalNum", rpi.getData().getSendReCount())
                                                        .putExtra("getMoney", temp_money3)
                                                        .putParcelableArrayListExtra("getUserList", getUserList)
                                                        .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", temp_money2)
                                                        .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                                        .putExtra("payType", redType + "")
                                                );
                                            }
                                        } else {

                                            // Same extras as the zero-share case, except that the
                                            // state comes straight from the server status.
                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redpacketId)
                                                    .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", temp_money1)
                                                    .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", rpi.getData().getStatus())
                                                    .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                    .putExtra("totalNum", rpi.getData().getSendReCount())
                                                    .putExtra("getMoney", temp_money3)
                                                    .putParcelableArrayListExtra("getUserList", getUserList)
                                                    .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", temp_money2)
                                                    .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                                    .putExtra("payType", redType + "")
                                            );
                                        }
                                    } else {
                                        // Reached when the code is 2000 but the data object is
                                        // absent.
                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jo.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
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
            // The general endpoint takes the same id and type. Its response is handled like the
            // Ali path, except that the detail intents carry no payType extra.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .getRedPacketDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), redpacketId, redPacketType + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Same field as on the Ali path, so only the most recent detail
                            // request of either kind can be cancelled.
                            detDisposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            JSONObject jo;
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            String responseStr;
                            try {
                                responseStr = new String(responseBody.bytes());
                                jo = new JSONObject(responseStr);
                                if ("2000".equals(jo.get("code").toString())) {
                                    RedPacketInfo rpi = new Gson().fromJson(responseStr, RedPacketInfo.class);
                                    if (rpi.getData() != null) {
                                        ArrayList getUserList = new ArrayList<>();
                                        if (rpi.getData().getReceiveRedEnvelopesList() != null) {
                                            if (rpi.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                getUserList.addAll(rpi.getData().getReceiveRedEnvelopesList());
                                            }
                                        }

                                        // Same one-digit padding as the Ali path; for example, an
                                        // amount of 80 becomes "0.8" and is passed as "0.80".
                                        String temp_money1 = rpi.getData().getTotalFee() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getTotalFee() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getTotalFee() / 100f + "").indexOf(".") == (rpi.getData().getTotalFee() / 100f + "").length() - 2) {
                                            temp_money1 += "0";
                                        }
                                        String temp_money2 = rpi.getData().getMyAmount() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getMyAmount() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getMyAmount() / 100f + "").indexOf(".") == (rpi.getData().getMyAmount() / 100f + "").length() - 2) {
                                            temp_money2 += "0";
                                        }
                                        String temp_money3 = rpi.getData().getAmount() / 100f + "";
                                        //判断小数点后面只有一位的情况
                                        if (!(rpi.getData().getAmount() / 100f + "").contains(".")) {

                                        } else if ((rpi.getData().getAmount() / 100f + "").indexOf(".") == (rpi.getData().getAmount() / 100f + "").length() - 2) {
                                            temp_money3 += "0";
                                        }
                                        // Same state mapping as the Ali path: a zero share with
                                        // status 2 gives 2, any other zero share gives 0, and a
                                        // non-zero share passes the server status.
                                        if (rpi.getData().getMyAmount() == 0) {
                                            if (rpi.getData().getStatus() == 2) {
                                                // No payType extra here, so the detail screen
                                                // receives none for packets fetched from the general
                                                // endpoint.
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redpacketId)
                                                        .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", temp_money1)
                                                        .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                        .putExtra("totalNum", rpi.getData().getSendReCount())
                                                        .putExtra("getMoney", temp_money3)
                                                        .putParcelableArrayListExtra("getUserList", getUserList)
                                                        .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", temp_money2)
                                                        .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                                );
                                            } else {
                                                startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                        .putExtra("redPacketId", redpacketId)
                                                        .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", temp_money1)
                                                        .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                        .putExtra("totalNum", rpi.getData().getSendReCount())
                                                        .putExtra("getMoney", temp_money3)
                                                        .putParcelableArrayListExtra("getUserList", getUserList)
                                                        .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", temp_money2)
                                                        .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                                );
                                            }
                                        } else {

                                            startActivity(new Intent(getActivity(), RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", redpacketId)
                                                    .putExtra("redPacketUserAvatar", rpi.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", rpi.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", temp_money1)
                                                    .putExtra("redPacketRemark", rpi.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", rpi.getData().getStatus())
                                                    .putExtra("getNum", rpi.getData().getSendReCount() - rpi.getData().getStock())
                                                    .putExtra("totalNum", rpi.getData().getSendReCount())
                                                    .putExtra("getMoney", temp_money3)
                                                    .putParcelableArrayListExtra("getUserList", getUserList)
                                                    .putExtra("redPacketType", rpi.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId", rpi.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", temp_money2)
                                                    .putExtra("redPacketTimeStart", rpi.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", rpi.getData().getTimeEnd())
                                            );
                                        }
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "红包数据获取失败");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jo.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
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
     * Builds the picker over yearItems with posi preselected. Apart from initView, the picker's
     * selection listener is the only code that changes currYear.
     */
    private void initYearOptionsPicker(int posi) {
        //条件选择器
        yearOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                currYear = yearItems.get(options1);
                // The header text updates right away, before the new year's records arrive.
                redpacketRecordCurryear.setText(currYear + "年");
                // Resetting to 1 makes the next response take the setNewData path, so the new
                // year's rows replace the previous year's rows instead of being appended.
                page = 1;
                getRedPacketReordSend(false);
            }
        })
                .setTitleText("选择年月")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(posi)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .isRestoreItem(false)
                .setOutSideColor(0x50000000)
                .build();
        // Only one level of options is set, so options1 is the index into yearItems and the
        // listener reads no other index.
        yearOptions.setPicker(yearItems);
        // The year row is made visible once the picker exists.
        redpacketRecordSelect.setVisibility(View.VISIBLE);
    }
}
