/*
 * Bottom sheet where the user picks a membership period, a payment method and, optionally, a
 * discount card, then posts a PayPro event and closes. onCreate binds the views and starts
 * getCouponInfo to fill the card row with the number of available cards. It also wires click
 * listeners that update the shared fields proType, payType and cardId. refreshDiscountResult
 * stores a card chosen on DiscountCardActivity, and a tap on cardIconParent clears it again. The
 * pay button reads the three fields, reports the order and calls PayCallBack, then posts the event
 * unless the installed-app check stops it.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MineCardPack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.PayPro;
import com.garmetra.saybox.event.RefreshDiscountResult;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.kotlin.activity.DiscountCardActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProOpenWithYearPopup extends BottomPopupView {
    private Context mContext;
    private String fromType = "";
    //1个月,3个月,一年
    private int proType =12;
    /**
     * Payment method index: 0 and 1 each swap the two selection icons, and 2 marks the third icon.
     * It starts at 1, and proType starts at 12, so tapping pay without any choice sends method 1
     * with the year plan.
     */
    private int payType = 1;
    private PayCallBack payCallBack;
    /**
     * Id of the discount card applied to the order. 0 means none, which is what the pay event
     * carries unless refreshDiscountResult set a card.
     */
    private int cardId = 0;
    /**
     * Text the card row falls back to when a selected card is cleared. It stays at the
     * none-available text unless getCouponInfo reports a positive count, and the clear handler
     * compares against that text to choose grey or blue.
     */
    private String originCardTitle ="无可用";
    private RelativeLayout cardParent;
    private TextView cardTxt;
    private RelativeLayout cardIconParent;
    private ImageView cardIcon;
    /**
     * Called by the pay button with the chosen period and method before the install check runs, so
     * it fires even when the popup then stays open.
     */
    public interface PayCallBack{
        void pay(int proType,int payType);
    }
    public ProOpenWithYearPopup(Context context,String fromType, PayCallBack payCallBack) {
        super(context);
        mContext = context;
        this.fromType = fromType;
        this.payCallBack = payCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancel = findViewById(R.id.propay_cancel);
        RelativeLayout typeone = findViewById(R.id.propay_typeone);
        RelativeLayout typetwo = findViewById(R.id.propay_typetwo);
        RelativeLayout typethree = findViewById(R.id.propay_typethree);
        TextView priceone = findViewById(R.id.proprice_one);
        TextView pricetwo = findViewById(R.id.proprice_two);
        TextView pricethree = findViewById(R.id.proprice_three);
        RelativeLayout payone = findViewById(R.id.propay_payone);
        RelativeLayout paytwo = findViewById(R.id.propay_paytwo);
        RelativeLayout paythree = findViewById(R.id.propay_paythree);
        ImageView alipaysel = findViewById(R.id.alipay_sel);
        ImageView wxsel  = findViewById(R.id.wx_sel);
        ImageView lakalasel = findViewById(R.id.lakala_sel);
        ImageView propaybtn = findViewById(R.id.propay_btn);
        cardParent = findViewById(R.id.card_parent);
        cardTxt = findViewById(R.id.card_txt);
        cardIconParent = findViewById(R.id.card_icon_parent);
        cardIcon = findViewById(R.id.card_icon);
        // Runs after the four card views are bound, because the asynchronous response writes to
        // cardTxt and originCardTitle.
        getCouponInfo();
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        typeone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proType = 1;
                // Selecting a period widens its box. Width 0 lets the weights share the row, so
                // 3.5 against 3.0 and 3.0 gives the chosen box 3.5/9.5, about 37%, and each other
                // box about 32%.
                LinearLayout.LayoutParams oneparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oneparams.width = 0 ;
                oneparams.weight = 3.5f;
                LinearLayout.LayoutParams twoparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twoparams.width = 0 ;
                twoparams.weight = 3.0f;
                LinearLayout.LayoutParams threeparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threeparams.width = 0 ;
                threeparams.weight = 3.0f;
                typeone.setBackgroundResource(R.mipmap.pic_bg_yellow);
                typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                typethree.setBackgroundResource(R.mipmap.picture_bg_white);
                typeone.setLayoutParams(oneparams);
                typetwo.setLayoutParams(twoparams);
                typethree.setLayoutParams(threeparams);
                priceone.setTextColor(Color.parseColor("#FE474C"));
                pricetwo.setTextColor(Color.parseColor("#121316"));
                pricethree.setTextColor(Color.parseColor("#121316"));
            }
        });
        // Same pattern as the first box, with the second box highlighted and proType set to 3.
        typetwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proType = 3;
                LinearLayout.LayoutParams twoparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twoparams.width = 0 ;
                twoparams.weight = 3.5f;
                LinearLayout.LayoutParams oneparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oneparams.width = 0 ;
                oneparams.weight = 3.0f;
                LinearLayout.LayoutParams threeparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threeparams.width = 0 ;
                threeparams.weight = 3.0f;
                typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                typetwo.setBackgroundResource(R.mipmap.pic_bg_yellow);
                typethree.setBackgroundResource(R.mipmap.picture_bg_white);
                typetwo.setLayoutParams(twoparams);
                typeone.setLayoutParams(oneparams);
                typethree.setLayoutParams(threeparams);
                priceone.setTextColor(Color.parseColor("#121316"));
                pricetwo.setTextColor(Color.parseColor("#FE474C"));
                pricethree.setTextColor(Color.parseColor("#121316"));
            }
        });
        // Same pattern for the third box. proType 12 falls into the last branch of the pay
        // button's price lookup.
        typethree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proType = 12;
                LinearLayout.LayoutParams threeparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threeparams.width = 0 ;
                threeparams.weight = 3.5f;
                LinearLayout.LayoutParams oneparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oneparams.width = 0 ;
                oneparams.weight = 3.0f;
                LinearLayout.LayoutParams twoparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twoparams.width = 0 ;
                twoparams.weight = 3.0f;
                typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                typethree.setBackgroundResource(R.mipmap.pic_bg_yellow);
                typethree.setLayoutParams(threeparams);
                typeone.setLayoutParams(oneparams);
                typetwo.setLayoutParams(twoparams);
                priceone.setTextColor(Color.parseColor("#121316"));
                pricetwo.setTextColor(Color.parseColor("#121316"));
                pricethree.setTextColor(Color.parseColor("#FE474C"));
            }
        });
        // Method 0 is the one the pay button checks with isAliPayInstalled.
        payone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                wxsel.setImageResource(R.mipmap.icon_selection_unsel);
                alipaysel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        // Method 1 is the one the pay button checks with isWeixinAvilible.
        paytwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipaysel.setImageResource(R.mipmap.icon_selection_unsel);
                wxsel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        // Method 2 matches neither install check, so the pay button goes straight to posting the
        // event.
        paythree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                alipaysel.setImageResource(R.mipmap.icon_selection_unsel);
                wxsel.setImageResource(R.mipmap.icon_selection_unsel);
                lakalasel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        // Opens the card list. The chosen card comes back through refreshDiscountResult, not
        // through this listener.
        cardParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DiscountCardActivity.class));
            }
        });
        cardIconParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a card selected, the icon acts as a cancel button: cardId returns to 0 and
                // the row shows originCardTitle again, grey when it is the none-available text and
                // blue when it holds a count. With no card selected, the icon opens the card list
                // just like the text does.
                if (cardId!=0){
                    cardId = 0;
                    cardIcon.setImageResource(R.mipmap.arrow_right_thingray);
                    if (originCardTitle.equals("无可用")){
                        cardTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }else{
                        cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                    }
                    cardTxt.setText(originCardTitle);
                }else{
                    mContext.startActivity(new Intent(mContext, DiscountCardActivity.class));
                }
            }
        });
        propaybtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price and period text go only to the submit_order report. proType 1 gives 78, 3
                // gives 198, and any other value, including the default 12, gives 788. The event
                // carries proType, not the price.
                String price = "78";
                String type = "";
                if (proType == 1){
                    price = "78";
                    type = "1个月";
                }else if (proType == 3){
                    price = "198";
                    type = "3个月";
                }else{
                    price = "788";
                    type = "1年";
                }
                UmengUtils.submit_order(price,type,"false",payType==1?"微信":"支付宝",fromType);

                if(null!=payCallBack){
                    payCallBack.pay(proType,payType);
                }
                // A missing payment app shows a toast on the current activity, when there is one,
                // and returns before the event, leaving the popup open for another choice.
                if (payType == 0){
                    //支付宝
                    if (!CommonUtils.isAliPayInstalled(mContext)){
                        if(null !=AppManager.AppManager.currentActivity()){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"您未安装支付宝");
                        }
                        return;
                    }
                }else if (payType == 1){
                    //微信
                    if (!CommonUtils.isWeixinAvilible(mContext)){
                        if(null !=AppManager.AppManager.currentActivity()){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"您未安装微信");
                        }
                        return;
                    }
                }
                // PayPro carries the method, period and card id on the default EventBus. The popup
                // closes only after posting.
                PayPro payPro = new PayPro();
                payPro.setPayType(payType);
                payPro.setProType(proType);
                payPro.setCardId(cardId);
                EventBus.getDefault().post(payPro);
                dismiss();
            }
        });
    }
    /**
     * Applies the card in the given result. It sets cardId so the next pay event includes it, and
     * it turns the icon into the cancel button handled on cardIconParent. onCreate must have run
     * first, because cardTxt and cardIcon are bound there.
     */
    public void refreshDiscountResult(RefreshDiscountResult refreshDiscountResult) {
        DecimalFormat df = new DecimalFormat("0.00");
        cardId = refreshDiscountResult.getCardId();
        cardTxt.setTextColor(Color.parseColor("#FD5409"));
        // A card named X shows as 已选[X].
        cardTxt.setText("已选["+refreshDiscountResult.getCardName()+"]");
        cardIcon.setImageResource(R.mipmap.icon_cancel_16);
    }
    private void getCouponInfo() {
        // Requests the card pack list on the io scheduler with the stored user_signtoken, or an
        // empty token when none is stored. The reply is handled on the main thread, so the view
        // writes in onNext run on the UI thread.
        RetrofitServiceManager.getInstance().create(Luck_Interface.class).getCardPackHistory(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), 3, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Parses the body once for the code and again with Gson only when the code is
                    // 2000. Any other code, a null data block or a count of 0 leaves the
                    // none-available text in place.
                    String string = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        MineCardPack mineCardPack = new Gson().fromJson(string, MineCardPack.class);
                        if(mineCardPack.getData()!=null){
                            if(mineCardPack.getData().getTotalCount()>0){
                                cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                                // A totalCount of 2 gives 有2张可用. Saving it in originCardTitle lets
                                // clearing a card restore the count.
                                originCardTitle ="有"+mineCardPack.getData().getTotalCount()+"张可用";
                                cardTxt.setText(originCardTitle);
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Layout inflated by the popup base class. Every view id looked up in onCreate comes from it.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pro_openwithyear;
    }


}
