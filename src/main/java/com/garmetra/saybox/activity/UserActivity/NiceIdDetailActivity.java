/*
 * Sells one pretty id to the user whose token is stored under "user_signtoken". initView reads the
 * id and price from the intent and wires the rules checkbox, the discount-card row and the pay
 * button, and initData fetches how many discount cards are available. A chosen card arrives as a
 * RefreshDiscountResult event that fills cardId, endPrice and discountPrice, which the pay dialog
 * shows and the order requests send. A pay choice first asks getIsCanBuy whether the id can still
 * be bought, then postAliPay, postWxPay or postLakalaPay creates the order and starts the matching
 * payment flow. Alipay results return through mHandler and WeChat results through a WxPayFinish
 * event, and either success opens MineCardPackActivity and closes this screen.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AliPay;
import com.garmetra.saybox.bean.LakalaPayCallBack;
import com.garmetra.saybox.bean.MineCardPack;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.bean.WxPayCallBack;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshDiscountResult;
import com.garmetra.saybox.event.WxPayFinish;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.http.Pay_Interface;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.kotlin.activity.DiscountCardActivity;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;
import com.garmetra.saybox.ui.PopUpWindow.BuyNiceNumberPayDialog;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for buying one pretty id, passed in as the "niceNumberId" extra with its whole-yuan price, as
 * text, in "niceNumberPrice". The user must accept the rules, may apply one discount card, and then pays
 * through Alipay, WeChat or Lakala.
 */
public class NiceIdDetailActivity extends BaseActivity {
    @BindView(R.id.niceid_detail_back)
    RelativeLayout niceidDetailBack;
    @BindView(R.id.niceid_detail_mineid)
    RelativeLayout niceidDetailMineid;
    @BindView(R.id.niceid_detail_currid)
    TextView niceidDetailCurrid;
    @BindView(R.id.niceid_detail_paybtn)
    ImageView niceidDetailPaybtn;
    @BindView(R.id.niceid_detail_dealicon)
    ImageView niceidDetailDealicon;
    @BindView(R.id.niceid_detail_dealtxt)
    TextView niceidDetailDealtxt;
    @BindView(R.id.niceid_detail_dealcontainer)
    LinearLayout niceidDetailDealcontainer;
    @BindView(R.id.niceid_detail_titlebaer)
    RelativeLayout niceidDetailTitlebaer;
    @BindView(R.id.niceid_detail_price)
    TextView niceidDetailPrice;
    @BindView(R.id.card_parent)
    RoundRelativeLayout cardParent;
    @BindView(R.id.card_icon_parent)
    RelativeLayout cardIconParent;
    @BindView(R.id.card_txt)
    TextView cardTxt;
    @BindView(R.id.card_icon)
    ImageView cardIcon;

    /**
     * Created and registered in setRes with APP_ID; postWxPay sends its PayReq through it.
     */
    private IWXAPI api;
    /**
     * 1 when the rules are accepted, 0 otherwise; the pay button refuses to open the pay dialog
     * while it is 0, and it is persisted under the "isAcceptDeal" preference so the choice
     * survives across visits.
     */
    private int isAcceptDeal=0;
    /**
     * Only the fallback for the "wx_appid" preference read in setRes; after setRes it holds
     * whatever value was stored there, if any.
     */
    public String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Time in milliseconds of the last WeChat success that was acted on, used to ignore repeated
     * success events that arrive within 2000 ms of it.
     */
    private long isWxPayCallBack=0;
    private BasePopupView loadingPopup;
    /**
     * Whole-yuan price parsed from the "niceNumberPrice" extra; the discount maths and every
     * analytics call use this value.
     */
    private int niceIdPrice = 0;
    /**
     * Amount saved by the chosen card as a "0.00" string, or empty when no card is chosen; passed
     * to the pay dialog together with endPrice.
     */
    private String discountPrice="";
    private String endPrice="";
    /**
     * Id of the chosen discount card, 0 meaning none; it is sent with each order request and
     * decides what a tap on the card icon does.
     */
    private int cardId=0;
    /**
     * Label to restore when a chosen card is cleared; getCouponInfo replaces it with a count of
     * usable cards, and the cancel branch compares against this initial text to pick grey or blue.
     */
    private String originCardTitle="无可用";

    @Override
    public void setRes() {
        // Layout resource that BaseActivity inflates for this screen.
        res = R.layout.activity_niceid_detail;
        // The stored app id wins over the field's initial value, so createWXAPI and registerApp
        // use the same id that later PayReq objects are sent under.
        APP_ID = PreferencesUtils.getString(this,"wx_appid",APP_ID);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Reacts to a WeChat payment outcome on the main thread; the activity is only subscribed
     * between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WxPayFinish wxPayFinish) {
        if (wxPayFinish.getSuccess() == 1) {
            long l = System.currentTimeMillis();
            // Debounce: isWxPayCallBack starts at 0, so the first success always passes; a second
            // success at, say, 1500 ms after it fails the 2000 ms test and does nothing, which
            // keeps MineCardPackActivity from being started twice.
            if (l - isWxPayCallBack > 2000) {
                UmengUtils.pay_order(""+niceIdPrice,"靓号","false","微信","","true","");// 完成支付
                isWxPayCallBack = l;
                PreferencesUtils.getInt(NiceIdDetailActivity.this,"is_bugnumber",1);
                startActivity(new Intent(NiceIdDetailActivity.this,MineCardPackActivity.class));
                finish();
            }
        } else { // 支付失败
            UmengUtils.pay_order(""+niceIdPrice,"靓号","false","微信","","false",wxPayFinish.getErrorStr());
        }
    }

    /**
     * Applies a discount card chosen on DiscountCardActivity; getPrice is read as a discount in
     * tenths, so the final price is niceIdPrice times getPrice over 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshDiscountResult refreshDiscountResult){
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        // Example: niceIdPrice 100 and getPrice 8 give 100*8/10 = 80, formatted as "80.00"; the
        // 0.00 pattern always keeps two decimals.
        endPrice = df.format(niceIdPrice*refreshDiscountResult.getPrice()/10.0F);//返回的是String类型的
        // The saving is the price minus the same discounted amount, so with the example above it
        // is 100 - 80 = 20, shown as "20.00"; the float cast keeps the division from being done in
        // whole numbers.
        discountPrice = df.format(niceIdPrice-(float)niceIdPrice*refreshDiscountResult.getPrice()/10.0F);//返回的是String类型的
        cardId = refreshDiscountResult.getCardId();
        cardTxt.setTextColor(Color.parseColor("#FD5409"));
        cardTxt.setText("已选["+refreshDiscountResult.getCardName()+"]");
        // The icon switches to a cancel mark, and cardId is now non-zero, so the next tap on
        // cardIconParent clears the card instead of opening the picker.
        cardIcon.setImageResource(R.mipmap.icon_cancel_16);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(niceidDetailTitlebaer)
                .keyboardEnable(true).init();

        // One loading popup is built here and reused by every network call in this screen, each of
        // which shows it before the request and dismisses it on the paths that end the flow.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        // The clickable span covers characters 5 up to 13, exactly the bracketed rules title after
        // the five-character lead-in, so only the title opens the rules page.
        SpannableString sp = new SpannableString("阅读并同意《说盒靓号规则》");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(NiceIdDetailActivity.this, CommonWebActivity.class).putExtra("url","https://app.example/prettyNumServiceInfo.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉下划线
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.secret_tip));
                ds.setUnderlineText(false);
            }
        }, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        niceidDetailDealtxt.setMovementMethod(LinkMovementMethod.getInstance());
        niceidDetailDealtxt.setText(sp);

        niceidDetailCurrid.setText(getIntent().getStringExtra("niceNumberId"));
        String price = getIntent().getStringExtra("niceNumberPrice");
        // A missing extra gives 0; a decimal price is truncated, so "88.9" becomes 88, and text
        // that is not a number makes Double.parseDouble throw.
        niceIdPrice = price == null ? 0 : (int) Double.parseDouble(price);
        niceidDetailPrice.setText("靓号价格："+niceIdPrice+"元");


        niceidDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        niceidDetailMineid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiceIdDetailActivity.this, NiceIdMineActivity.class));
            }
        });

        niceidDetailPaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acceptance must be given before any payment dialog opens; the check reads the
                // field kept in sync by the checkbox listener.
                if (isAcceptDeal==0){
                    showToastMsg("请先勾选同意说盒号规则协议");
                    return;
                }
                // The dialog receives the current endPrice and discountPrice, which are empty
                // strings when no card is chosen, plus the whole-yuan price for display.
                new XPopup.Builder(NiceIdDetailActivity.this)
                        .autoOpenSoftInput(true)
                        .asCustom(new BuyNiceNumberPayDialog(NiceIdDetailActivity.this,endPrice,niceIdPrice,discountPrice, new BuyNiceNumberPayDialog.PayCallBack() {
                            @Override
                            public void pay(String orderInfo, int payTypeRes) {
                                // Pay types 0, 1 and 2 select Alipay, WeChat and Lakala in
                                // getIsCanBuy; any other value does nothing.
                                if (payTypeRes==0){
                                    //支付宝
                                    getIsCanBuy(0);

                                }else if (payTypeRes==1){
                                    getIsCanBuy(1);

                                }else if (payTypeRes==2){
                                    getIsCanBuy(2);

                                }
                            }
                        }))
                        .show();
            }
        });

        // Toggles acceptance between 0 and 1 and updates the tick icon to match.
        niceidDetailDealicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAcceptDeal==0){
                    isAcceptDeal=1;
                    niceidDetailDealicon.setImageResource(R.drawable.deal_select);
                }else {
                    isAcceptDeal=0;
                    niceidDetailDealicon.setImageResource(R.drawable.deal_unselect);
                }
                // Saving on every toggle means the restore step below sees the last choice the
                // next time this screen opens.
                PreferencesUtils.putInt(NiceIdDetailActivity.this,"isAcceptDeal",isAcceptDeal);
            }
        });
        // Restores the saved acceptance; any stored value other than 1 is treated as not accepted
        // and normalised to 0.
        isAcceptDeal  = PreferencesUtils.getInt(this,"isAcceptDeal",0);
        if (isAcceptDeal==1){
            isAcceptDeal=1;
            niceidDetailDealicon.setImageResource(R.drawable.deal_select);
        }else {
            isAcceptDeal=0;
            niceidDetailDealicon.setImageResource(R.drawable.deal_unselect);
        }

        // Tapping anywhere on the card row opens the card picker, whose choice comes back as a
        // RefreshDiscountResult event.
        cardParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiceIdDetailActivity.this,DiscountCardActivity.class));
            }
        });
        cardIconParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a card chosen, this tap clears cardId and both price strings, so later
                // orders are sent with card 0 and the dialog shows no discount.
                if (cardId!=0){//已使用  取消操作
                    cardId = 0;
                    discountPrice = "";
                    endPrice = "";
                    cardIcon.setImageResource(R.mipmap.arrow_right_thingray);
                    // Grey when no cards were reported usable, blue when getCouponInfo found some,
                    // matching the colours that method and the layout use.
                    if (originCardTitle.equals("无可用")){
                        cardTxt.setTextColor(Color.parseColor("#9F9F9F"));

                    }else {
                        cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                    }
                    cardTxt.setText(originCardTitle); }else {
                    startActivity(new Intent(NiceIdDetailActivity.this,DiscountCardActivity.class));
                }
            }
        });
    }

    @Override
    public void initData() {
        //获取优惠券
        getCouponInfo();
    }

    /**
     * Fetches the user's card history; only the total count is used, to show how many cards are
     * usable.
     */
    private void getCouponInfo() {
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        Luck_Interface service = RetrofitServiceManager.getInstance().create(Luck_Interface.class);
        service
                .getCardPackHistory(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(NiceIdDetailActivity.this, "user_signtoken", "")
                        , 3, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        String resultStr = null;
                        try {
                            resultStr = new String(result.bytes());
                            JSONObject result2 = new JSONObject(resultStr);
                            // Only a "2000" code is treated as success; any other code, or a body
                            // that fails to parse, leaves the card label as the layout set it.
                            if ("2000".equals(result2.get("code").toString())) {
                                MineCardPack nd = new Gson().fromJson(resultStr,MineCardPack.class);
                                // A count of 0 or missing data keeps the default label, so
                                // originCardTitle stays at its initial text and the cancel branch
                                // later shows it in grey.
                                if (nd.getData()!=null&&nd.getData().getTotalCount()>0){

                                    cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                                    // For a count of 3 the label becomes the "3 usable" text,
                                    // shown in blue, and is kept in originCardTitle for restoring
                                    // after a card is cleared.
                                    originCardTitle = "有"+nd.getData().getTotalCount()+"张可用";
                                    cardTxt.setText(originCardTitle);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks with the server that the id in the intent can still be bought before an order is
     * created; payType comes from the pay dialog.
     */
    private void getIsCanBuy(int payType) {
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        PrettyId_Interface service = RetrofitServiceManager.getInstance().create(PrettyId_Interface.class);
        // The id is read again from the intent, not from the text view, so every request uses the
        // same value that was passed in.
        service
                .getIsCanBuy(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(NiceIdDetailActivity.this, "user_signtoken", "")
                        , getIntent().getStringExtra("niceNumberId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {

                            String resultStr = new String(result.bytes());
                            JSONObject result2 = new JSONObject(resultStr);
                            // On success the loader is left showing, because the chosen pay method
                            // shows it again and dismisses it once its own response arrives.
                            if ("2000".equals(result2.get("code").toString())) {
                                if (payType==0){
                                    UmengUtils.submit_order(""+niceIdPrice,"靓号","false","支付宝","");
                                    postAliPay();
                                }else if (payType==1){
                                    UmengUtils.submit_order(""+niceIdPrice,"靓号","false","微信","");
                                    postWxPay();
                                }else if (payType==2){
                                    UmengUtils.submit_order(""+niceIdPrice,"靓号","false","拉卡拉","");
                                    postLakalaPay();
                                }

                            } else {
                                // This refusal path reads the "msg" field, while the pay methods
                                // below read "message" for their errors.
                                if (loadingPopup!=null){
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(result2.get("msg").toString());
                            }

                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates an Alipay order for the intent's id with cardId attached (0 when no card) and
     * launches the Alipay checkout.
     */
    private void postAliPay() {
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        Pay_Interface service = RetrofitServiceManager.getInstance().create(Pay_Interface.class);
        // cardId is read when the request is built, so clearing or choosing a card after this call
        // does not change the order already sent.
        service
                .postAliPayToId(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(NiceIdDetailActivity.this, "user_signtoken", "")
                        ,21,getIntent().getStringExtra("niceNumberId"),2,1,cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {

                            String resultStr = new String(result.bytes());
                            JSONObject result2 = new JSONObject(resultStr);
                            if ("2000".equals(result2.get("code").toString())) {
                                AliPay pf = new Gson().fromJson(resultStr,AliPay.class);
                                if (pf.getData()!=null){
                                    // PayTask.payV2 blocks until the Alipay flow finishes, so it
                                    // runs on a new thread and hands its result map to mHandler as
                                    // message 0.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(NiceIdDetailActivity.this);
                                            Map<String, String> result = alipay.payV2(pf.getData().getBody(), true);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // The thread is started and this method moves on at once; the
                                    // loader below is dismissed before payment completes, and the
                                    // outcome is handled only in mHandler.
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                }

                            } else {
                                showToastMsg(result2.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }

                        // Runs after every outcome of this response, success or error, so the
                        // loader never stays up once the order reply is in.
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 处理支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The status string decides the branch: "9000" is success, "6001" is treated
                    // as the user cancelling, and anything else as a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PreferencesUtils.getInt(NiceIdDetailActivity.this,"is_bugnumber",1);
                        UmengUtils.pay_order(""+niceIdPrice,"靓号","false","支付宝","","true","");// 完成支付
                        startActivity(new Intent(NiceIdDetailActivity.this,MineCardPackActivity.class));
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        UmengUtils.pay_order(""+niceIdPrice,"靓号","false","支付宝","","false",payResult.getResult());

                        // Both non-success branches record the failure first; only the toast text
                        // differs between a cancel and any other failure.
                        if (payResult.getResultStatus().equals("6001")){
                            ToastUtil.showCenterConnerBlackToast(NiceIdDetailActivity.this, 0, "已取消支付");

                        }else {
                            ToastUtil.showCenterConnerBlackToast(NiceIdDetailActivity.this, 0, "支付失败:" + payResult);

                        }

                    }
                    break;
            }
        }
    };

    /**
     * Creates a WeChat order for the intent's id and card, then hands it to the WeChat app through
     * api.
     */
    private void postWxPay() {
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        Pay_Interface service = RetrofitServiceManager.getInstance().create(Pay_Interface.class);
        service
                .postWxPayToId(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(NiceIdDetailActivity.this, "user_signtoken", "")
                        ,21,getIntent().getStringExtra("niceNumberId"),2,1,cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {

                            String resultStr = new String(result.bytes());
                            JSONObject result2 = new JSONObject(resultStr);
                            if ("2000".equals(result2.get("code").toString())) {
                                WxPayCallBack niceid = new Gson().fromJson(resultStr,WxPayCallBack.class);
                                // Each PayReq field is copied from the server's data; a success
                                // body without data would make these getters throw a
                                // NullPointerException that the catch below does not handle.
                                PayReq req = new PayReq();

                                req.appId = niceid.getData().getAppid();
                                req.partnerId = niceid.getData().getPartnerid();
                                req.prepayId = niceid.getData().getPrepayid();
                                req.packageValue = niceid.getData().getPackageX() ;
                                req.nonceStr = niceid.getData().getNoncestr();
                                // The server's timestamp is converted to text because PayReq
                                // expects a string.
                                req.timeStamp =niceid.getData().getTimestamp()+"";
                                req.sign = niceid.getData().getSign();
                                // sendReq only starts the WeChat flow; this method does not wait
                                // for an outcome, and success or failure is handled in
                                // Event(WxPayFinish).
                                api.sendReq(req);

                            } else {
                                showToastMsg(result2.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }

                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a Lakala order for the intent's id and card and opens the returned checkout page in
     * the in-app web screen.
     */
    private void postLakalaPay() {
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        Pay_Interface service = RetrofitServiceManager.getInstance().create(Pay_Interface.class);
        service
                .postLakalaPayToId(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(NiceIdDetailActivity.this, "user_signtoken", "")
                        ,21,getIntent().getStringExtra("niceNumberId"),2,1,cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {

                            String resultStr = new String(result.bytes());
                            JSONObject result2 = new JSONObject(resultStr);
                            if ("2000".equals(result2.get("code").toString())) {
                                LakalaPayCallBack ln = new Gson().fromJson(resultStr,LakalaPayCallBack.class);
                                // The web screen opens only when data is present and counter_url
                                // is non-empty; otherwise the response's message is shown, even
                                // though the code was "2000".
                                if (ln.getData()!=null&& StringUtils.isNotEmpty(ln.getData().getCounter_url())){
                                    startActivity(new Intent(NiceIdDetailActivity.this, CommonWebActivity.class).putExtra("url",ln.getData().getCounter_url()));
                                }else {
                                    showToastMsg(result2.get("message").toString());
                                }

                            } else {
                                showToastMsg(result2.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }

                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in initView so a destroyed screen no longer receives
        // payment or discount events.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
