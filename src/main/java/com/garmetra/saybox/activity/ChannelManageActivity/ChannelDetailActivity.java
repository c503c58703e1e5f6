/*
 * Shows one channel's details, fetched from the server by the "channelId" intent extra, and wires
 * its edit, copy, QR-code and data-centre actions. Base-class hooks set the layout (setRes), bind
 * views, register with EventBus and build the loading popup (initView), then start the request
 * (initData). A successful response fills the statistics and text views and attaches most click
 * handlers, so those buttons do nothing until data arrives. A RefreshSingleChannelInfo event for
 * the same channel later overwrites the name and extra text and rebinds the edit button. onDestroy
 * cancels the request and unregisters from EventBus.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.ChannelDetail;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshSingleChannelInfo;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.ChannelQrcodeViewPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in initView; every handler that touches them assumes that
 * binding has already run.
 */
public class ChannelDetailActivity extends BaseActivity {

    @BindView(R.id.channeledit_finish)
    RelativeLayout channeleditFinish;
    @BindView(R.id.channel_datarec_det)
    LinearLayout channelDatarecDet;
    @BindView(R.id.channeldetail_todaynum)
    TextView channeldetailTodaynum;
    @BindView(R.id.channeldetail_yeasterdaynum)
    TextView channeldetailYeasterdaynum;
    @BindView(R.id.channeldetail_weeknum)
    TextView channeldetailWeeknum;
    @BindView(R.id.channeldetail_monthnum)
    TextView channeldetailMonthnum;
    @BindView(R.id.channeldetail_name)
    TextView channeldetailName;
    @BindView(R.id.channeldetail_number)
    TextView channeldetailNumber;
    @BindView(R.id.channeldetail_copynumber)
    TextView channeldetailCopynumber;
    @BindView(R.id.channeldetail_pwd)
    TextView channeldetailPwd;
    @BindView(R.id.channeldetail_copypwd)
    TextView channeldetailCopypwd;
    @BindView(R.id.channeldetail_qrcode)
    LinearLayout channeldetailQrcode;
    @BindView(R.id.channeldetail_extra)
    TextView channeldetailExtra;
    @BindView(R.id.channeldetail_time)
    TextView channeldetailTime;
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;

    /**
     * Blocking loading popup that wraps lpp; it is shown when the request starts and dismissed in
     * onNext or onError.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;
    /**
     * Server-side channel id, copied from the response; it stays 0 until a successful response,
     * and the event-driven edit button sends it.
     */
    private int channelId;
    /**
     * Channel number from the response, kept so the event-driven edit button can pass it on; empty
     * until data arrives.
     */
    private String channelNumber = "";
    /**
     * Subscription to the detail request, kept so onDestroy can cancel it.
     */
    private Disposable detailDisposable;


    @Override
    public void setRes() {
        res = R.layout.activity_channel_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();

        setToolbar();


        lpp = new LoadProPopup(this);
        // Touching outside cannot close the popup; only the request callbacks dismiss it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        channelDatarecDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data-centre page URL is the userId value followed by active=1 and channelId.
                // userId is a random prefix from getRandomString(5) joined to the Base64 of the
                // stored "user_id" preference. The channel id comes straight from the intent, so
                // it is 0 if the extra is absent.
                String randomString= CommonUtils.getRandomString(5);
                startActivity(new Intent(ChannelDetailActivity.this,CommonWebActivity.class)
                        .putExtra("url","https://app.example/dataCenter.html"+ "?userId="+randomString+Base64.encodeToString(PreferencesUtils.getString(ChannelDetailActivity.this, "user_id", "").getBytes(),Base64.DEFAULT)+"&active=1"+"&channelId="+getIntent().getIntExtra("channelId",0)));

            }
        });

    }

    private void setToolbar() {
        // The toolbar id comes from the imkit library's resources; if the layout lacks it, no
        // action bar or back navigation is set up.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSingleChannelInfo params) {
        // Only events for the channel this screen was opened with are applied; both sides default
        // to 0 when the extra is missing.
        if (getIntent().getIntExtra("channelId", 0) == params.getChannelId()) {
            channeldetailName.setText(params.getChannelTitle());
            // An empty extra shows the same placeholder text the response path uses.
            if (!params.getChannelExtra().equals("")) {
                channeldetailExtra.setText(params.getChannelExtra());
            } else {
                channeldetailExtra.setText("无");
            }
            // Replaces the listener set by the response, so the edit screen opens with the edited
            // title and extra. The id and number still come from the fields filled by the
            // response.
            channeleditFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChannelDetailActivity.this, ChannelEditActivity.class)
                            .putExtra("channelId", channelId)
                            .putExtra("channelTitle", params.getChannelTitle())
                            .putExtra("channelNumber",channelNumber)
                            .putExtra("channelExtra", params.getChannelExtra()));
                }
            });
        }
    }

    @Override
    public void initData() {
        getChannelManageDetail();
    }

    private void getChannelManageDetail() {
        // The popup is shown before subscribing and closed only in onNext or onError; onComplete
        // leaves it alone.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class)
                .getChannelDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getIntExtra("channelId", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailDisposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            // The whole body is read into one string, because it is parsed twice:
                            // once as a JSONObject for the status code, then by Gson into the
                            // typed bean.
                            String result = new String(s.bytes());
                            JSONObject json = new JSONObject(result);
                            // The code is compared as text, so both a numeric 2000 and a string
                            // "2000" count as success. A missing "code" key throws JSONException
                            // and ends in the parse-failure toast.
                            if ("2000".equals(json.get("code").toString())) {
                                ChannelDetail channelDetail = new Gson().fromJson(result, ChannelDetail.class);
                                if (channelDetail.getData() != null) {
                                   channelId=channelDetail.getData().getChannelId();
                                    channelNumber=channelDetail.getData().getChannelNumber();
                                    // The four counters are left at their layout values when the
                                    // response has no recent-days block.
                                    if (channelDetail.getData().getRecentDaysDataView() != null) {
                                        // Appending "" turns each counter into text before setText
                                        // is called.
                                        channeldetailTodaynum.setText(channelDetail.getData().getRecentDaysDataView().getTodayValue() + "");
                                        channeldetailYeasterdaynum.setText(channelDetail.getData().getRecentDaysDataView().getYesterdayValue() + "");
                                        channeldetailWeeknum.setText(channelDetail.getData().getRecentDaysDataView().getNearly7DaysValue() + "");
                                        channeldetailMonthnum.setText(channelDetail.getData().getRecentDaysDataView().getNearly30DaysValue() + "");
                                    }

                                    channeldetailName.setText(channelDetail.getData().getChannelName());
                                    channeldetailNumber.setText(channelDetail.getData().getChannelNumber());
                                    channeldetailPwd.setText(channelDetail.getData().getChannelPassword());
                                    // A null or empty extra shows the placeholder instead.
                                    if (!TextUtils.isEmpty(channelDetail.getData().getChannelExtra())) {
                                        channeldetailExtra.setText(channelDetail.getData().getChannelExtra());
                                    } else {
                                        channeldetailExtra.setText("无");
                                    }
                                    channeldetailTime.setText(channelDetail.getData().getCreatedAt());

                                    // This handler captures the response bean, so until an edit
                                    // event replaces it the edit screen receives the server's
                                    // values.
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            startActivity(new Intent(ChannelDetailActivity.this, ChannelEditActivity.class)
                                                    .putExtra("channelId", channelDetail.getData().getChannelId())
                                                    .putExtra("channelTitle", channelDetail.getData().getChannelName())
                                                    .putExtra("channelNumber", channelDetail.getData().getChannelNumber())
                                                    .putExtra("channelExtra", channelDetail.getData().getChannelExtra()));
                                        }
                                    });


                                    // Copies the channel number shown on screen to the clipboard;
                                    // the toast appears only when the clipboard service is
                                    // available.
                                    channeldetailCopynumber.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                                            ClipData mClipData = ClipData.newPlainText("渠道号", channelDetail.getData().getChannelNumber());
// 将ClipData内容放到系统剪贴板里。
                                            if (cm != null) {
                                                cm.setPrimaryClip(mClipData);
                                                ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 1, "渠道号复制成功");
                                            }

                                        }
                                    });

                                    // Each tap builds a new popup from the response's QR-code
                                    // text; a tap outside or the back key closes it.
                                    channeldetailQrcode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(ChannelDetailActivity.this)
                                                    .dismissOnTouchOutside(true).dismissOnBackPressed(true)
                                                    .asCustom(new ChannelQrcodeViewPopup(ChannelDetailActivity.this, channelDetail.getData().getChannelQrCodeTxt())).show();
                                        }
                                    });

                                    channeldetailCopypwd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager cmpwd = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                                            ClipData mClipDatapwd = ClipData.newPlainText("渠道口令", channelDetail.getData().getChannelPasswordFull());
// 将ClipData内容放到系统剪贴板里。
                                            if (cmpwd != null) {
                                                cmpwd.setPrimaryClip(mClipDatapwd);
                                                // The displayed password, not the full one, is
                                                // stored under "last_usersercret" each time the copy
                                                // succeeds.
                                                PreferencesUtils.putString(ChannelDetailActivity.this, "last_usersercret", channelDetail.getData().getChannelPassword());
                                                ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 1, "口令复制成功");
                                            }
                                        }
                                    });

                                } else {
                                    // A success code without a data object leaves every view and
                                    // button as the layout defined them.
                                    ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 0, "详情不存在");

                                }

                            } else {
                                // Any non-success code shows the server's message; if "message" is
                                // absent, the JSONException path shows the parse-failure toast
                                // instead.
                                ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 0, json.get("message").toString());
                            }

                        } catch (JSONException | IOException jsonException) {
                            // Covers both reading the body (IOException) and reading JSON keys
                            // (JSONException); Gson errors are not caught here.
                            ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        // A network or conversion failure closes the popup first, then shows the
                        // throwable's text.
                        ToastUtil.showCenterConnerBlackToast(ChannelDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending response from running onNext against views of a destroyed
        // activity.
        if (detailDisposable != null) detailDisposable.dispose();
        // Guarded the same way as registration, so a subscriber that never registered does not
        // trigger an EventBus error.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
