/*
 * A bottom-sheet popup where the user picks a membership period, a payment channel and,
 * optionally, a coupon, then starts payment. The period tiles and the channel rows write into
 * proType and payType, and the coupon row writes cardId. The buy button reads these values, plus
 * isCoupon, into a PayPro event that it posts on the default EventBus before the popup closes. A
 * coupon passed to the constructor is shown as selected at once. Meanwhile, getCouponInfo fetches
 * the count of usable cards in the background. Outside code can change the coupon state later
 * through refreshDiscountResult and setIsCoupon.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Extends the XPopup BottomPopupView. View lookups and listeners are set up in onCreate, after
 * getImplLayoutId's layout has been inflated, not in the constructor.
 */
public class ProOpenWithMonthPopup extends BottomPopupView {

    /**
     * These views are cached in onCreate because the coupon listeners, refreshDiscountResult and
     * the network callback update them later. They are null until onCreate has run.
     */
    private ImageView cardIcon;
    private RelativeLayout cardParent;
    private RelativeLayout cardIconParent;
    private TextView cardTxt;
    private Context mContext;
    private String fromType = "";
    /**
     * May be null; the buy button checks for null before calling it.
     */
    private PayCallBack payCallBack;
    //1月卡  3季卡 12年卡
    private int proType = 1;
    //0支付宝 1微信 2拉卡拉
    private int payType = 1;
    //优惠券ID，为0则不启用
    private int couponId = 0;
    /**
     * Text placed inside the 已选[...] label when couponId is non-zero at creation.
     */
    private String couponName = "";
    //已选优惠券ID，0为未选
    private int cardId = 0;
    /**
     * Label restored when a selected coupon is cleared. It stays 无可用 unless getCouponInfo reports
     * at least one card, and that exact string decides between gray and blue text.
     */
    private String originCardTitle = "无可用";
    /**
     * Copied unchanged into the PayPro event; only setIsCoupon changes it.
     */
    private int isCoupon = 0;

    /**
     * Stores the inputs only. The views do not exist yet, so the preselected coupon is applied
     * later in onCreate. fromType is used only as the last argument of the order report.
     */
    public ProOpenWithMonthPopup(Context context, String fromType, int couponId, String couponName, PayCallBack payCallBack) {
        super(context);
        mContext = context;
        this.fromType = fromType;
        this.couponId = couponId;
        this.couponName = couponName;
        this.payCallBack = payCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pro_openwithmonth;
    }

    /**
     * Finds every view, applies a preselected coupon, starts the coupon-count request and wires
     * all click listeners. The fields hold the user's choices until the buy button reads them.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        //取消
        RelativeLayout cancel = findViewById(R.id.propay_cancel);
        //一月卡
        RelativeLayout typeone = findViewById(R.id.propay_typeone);
        //季卡
        RelativeLayout typetwo = findViewById(R.id.propay_typetwo);
        //年卡
        RelativeLayout typethree = findViewById(R.id.propay_typethree);

        //一月卡 price
        TextView price_one = findViewById(R.id.proprice_one);
        TextView price_two = findViewById(R.id.proprice_two);
        TextView price_three = findViewById(R.id.proprice_three);

        //支付宝选择
        RelativeLayout payone = findViewById(R.id.propay_payone);
        //微信
        RelativeLayout paytwo = findViewById(R.id.propay_paytwo);
        //拉卡拉
        RelativeLayout paythree = findViewById(R.id.propay_paythree);

        ImageView aliSel = findViewById(R.id.alipay_sel);
        ImageView wxSel = findViewById(R.id.wx_sel);
        ImageView blSel = findViewById(R.id.lakala_sel);


        cardParent = findViewById(R.id.card_parent);
        cardTxt = findViewById(R.id.card_txt);
        cardIconParent = findViewById(R.id.card_icon_parent);
        cardIcon = findViewById(R.id.card_icon);

        //购买
        ImageView btn = findViewById(R.id.propay_btn);

        // A non-zero couponId starts with that coupon selected. cardId copies it so the purchase
        // carries it, and the cancel icon lets the user drop it.
        if (couponId != 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            cardId = couponId;
            cardTxt.setTextColor(Color.parseColor("#FD5409"));
            cardTxt.setText("已选[" + couponName + "]");
            cardIcon.setImageResource(R.mipmap.icon_cancel_16);
        }

        //获取 优惠券信息
        getCouponInfo();

        //取消
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Each period tile sets proType and restyles all three tiles: the chosen one gets the
        // yellow background, the red price and weight 3.5, while the others get white, a dark
        // price and weight 3. With width 0 in a horizontal LinearLayout the row splits by weight,
        // so the chosen tile takes 3.5/9.5, about 37% of the width, and each other tile about 32%.
        typeone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proType = 1;
                LinearLayout.LayoutParams typeoneparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typeoneparams.width = 0;
                typeoneparams.weight = (float) 3.5;
                LinearLayout.LayoutParams typetwoparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typetwoparams.width = 0;
                typetwoparams.weight = (float) 3;
                LinearLayout.LayoutParams typethreeparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typethreeparams.width = 0;
                typethreeparams.weight = (float) 3;
                typeone.setBackgroundResource(R.mipmap.pic_bg_yellow);
                typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                typethree.setBackgroundResource(R.mipmap.picture_bg_white);

                typeone.setLayoutParams(typeoneparams);
                typetwo.setLayoutParams(typetwoparams);
                typethree.setLayoutParams(typethreeparams);

                price_one.setTextColor(Color.parseColor("#FE474C"));
                price_two.setTextColor(Color.parseColor("#121316"));
                price_three.setTextColor(Color.parseColor("#121316"));
            }
        });

        typetwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                proType = 3;
                LinearLayout.LayoutParams typeoneparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typeoneparams.width = 0;
                typeoneparams.weight = (float) 3.5;
                LinearLayout.LayoutParams typetwoparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typetwoparams.width = 0;
                typetwoparams.weight = (float) 3;
                LinearLayout.LayoutParams typethreeparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typethreeparams.width = 0;
                typethreeparams.weight = (float) 3;
                typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                typetwo.setBackgroundResource(R.mipmap.pic_bg_yellow);
                typethree.setBackgroundResource(R.mipmap.picture_bg_white);
                // The params are crossed so that typetwo, the chosen tile, receives the 3.5-weight
                // object. The variable names follow typeone's listener, not the tile that receives
                // them.
                typetwo.setLayoutParams(typeoneparams);
                typeone.setLayoutParams(typetwoparams);
                typethree.setLayoutParams(typethreeparams);


                price_one.setTextColor(Color.parseColor("#121316"));
                price_two.setTextColor(Color.parseColor("#FE474C"));
                price_three.setTextColor(Color.parseColor("#121316"));


            }
        });

        typethree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proType = 12;
                LinearLayout.LayoutParams typeoneparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typeoneparams.width = 0;
                typeoneparams.weight = (float) 3.5;
                LinearLayout.LayoutParams typetwoparams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                typetwoparams.width = 0;
                typetwoparams.weight = (float) 3;
                LinearLayout.LayoutParams typethreeparams = new LinearLayout
                        .LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                typethreeparams.width = 0;
                typethreeparams.weight = (float) 3;

                typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                typethree.setBackgroundResource(R.mipmap.pic_bg_yellow);

                // Same crossing as in typetwo's listener: typethree gets the 3.5 weight, and the
                // other two get weight 3.
                typethree.setLayoutParams(typeoneparams);
                typeone.setLayoutParams(typetwoparams);
                typetwo.setLayoutParams(typethreeparams);

                price_one.setTextColor(Color.parseColor("#121316"));
                price_two.setTextColor(Color.parseColor("#121316"));
                price_three.setTextColor(Color.parseColor("#FE474C"));


            }
        });

        //支付宝支付
        payone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each payment row sets payType and marks only its own check icon. payType starts
                // at 1, so WeChat is used unless another row is tapped.
                payType = 0;
                blSel.setImageResource(R.mipmap.icon_selection_unsel);
                wxSel.setImageResource(R.mipmap.icon_selection_unsel);
                aliSel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        //微信支付
        paytwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                blSel.setImageResource(R.mipmap.icon_selection_unsel);
                aliSel.setImageResource(R.mipmap.icon_selection_unsel);
                wxSel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        //拉卡拉支付
        paythree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                aliSel.setImageResource(R.mipmap.icon_selection_unsel);
                wxSel.setImageResource(R.mipmap.icon_selection_unsel);
                blSel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        //优惠券
        cardParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list with a plain startActivity, so no result comes back here.
                // Within this class, a chosen card arrives only through refreshDiscountResult.
                mContext.startActivity(new Intent(mContext, DiscountCardActivity.class));
            }
        });

        cardIconParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a card selected, the icon works as a clear button: cardId returns to 0 and
                // the label returns to originCardTitle, gray when none are usable and blue
                // otherwise. With nothing selected, the icon opens the coupon list like the row
                // does.
                if (cardId != 0) {//取消使用
                    cardId = 0;
                    cardIcon.setImageResource(R.mipmap.arrow_right_thingray);
                    if (originCardTitle.equals("无可用")) {
                        cardTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                    }
                    cardTxt.setText(originCardTitle);
                } else {
                    mContext.startActivity(new Intent(mContext, DiscountCardActivity.class));
                }
            }
        });

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String price;
                String time;
                // Maps proType to the price and period strings used only for the order report. Any
                // value other than 1 or 3 falls into the 788 yearly branch, and none of these
                // amounts go into PayPro.
                if (proType == 1) {
                    price = "78";
                    time = "1个月";
                } else if (proType == 3) {
                    price = "198";
                    time = "3个月";
                } else {
                    price = "788";
                    time = "1年";
                }
                //提交订单
                UmengUtils.submit_order(price, time, "false", payType == 1 ? "微信" : "支付宝", fromType);
                // The callback runs before the app-installed checks, so it fires even when the
                // purchase stops below because Alipay or WeChat is missing.
                if (payCallBack != null) {
                    payCallBack.pay(proType, payType);
                }
                // Alipay and WeChat need their apps installed. If the app is absent, a toast goes
                // to the current activity when there is one, and the popup stays open with no
                // PayPro posted. payType 2 goes straight to posting with no check.
                if (payType == 0) {
                    if (!CommonUtils.isAliPayInstalled(mContext)) {

                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "您未安装支付宝");
                        }
                        return;
                    }
                } else if (payType == 1) {
                    if (!CommonUtils.isWeixinAvilible(mContext)) {

                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "您未安装微信");
                        }
                        return;
                    }
                }

                // The event carries the period, channel, selected card (0 for none) and isCoupon.
                // Whatever subscribes to PayPro performs the payment, and the popup closes right
                // after posting.
                PayPro payPro = new PayPro();
                payPro.setPayType(payType);
                payPro.setProType(proType);
                payPro.setCardId(cardId);
                payPro.setIsCoupon(isCoupon);
                EventBus.getDefault().post(payPro);
                dismiss();
            }
        });

    }


    //刷新优惠券信息
    public void refreshDiscountResult(RefreshDiscountResult discountResult) {
        // Marks the given card as selected, the same way onCreate shows a preselected coupon, and
        // from then on the buy button sends its id. It writes to cardTxt and cardIcon, so it must
        // run after onCreate.
        DecimalFormat df = new DecimalFormat("0.00");
        cardId = discountResult.getCardId();
        cardTxt.setTextColor(Color.parseColor("#FD5409"));
        cardTxt.setText("已选[" + discountResult.getCardName() + "]");
        cardIcon.setImageResource(R.mipmap.icon_cancel_16);
    }


    /**
     * Receives proType and payType exactly as they stand when the buy button is tapped: 1, 3 or 12
     * for the period, and 0, 1 or 2 for the channel.
     */
    public interface PayCallBack {
        //1月卡  3季卡
        //0支付宝 1微信
        void pay(int proType, int payType);
    }

    /**
     * Only stores the flag; it takes effect on the next tap of the buy button.
     */
    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    //优惠券
    private void getCouponInfo() {
        // Requests the card pack list with the system header and the stored sign token (an empty
        // string if none), then handles the reply on the main thread. Only a code of 2000 with a
        // positive totalCount changes anything. For example, totalCount 2 sets originCardTitle to
        // 有2张可用, which is shown in blue unless a coupon was preselected through the constructor.
        RetrofitServiceManager.getInstance().create(Luck_Interface.class).getCardPackHistory(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), 3, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read into one string so that JSONObject, for the code
                            // check, and Gson, for the typed MineCardPack, parse the same text.
                            String string = new String(responseBody.bytes());
                            JSONObject respObj = new JSONObject(string);
                            String code = respObj.get("code").toString();
                            if ("2000".equals(code)) {
                                MineCardPack pack = new Gson().fromJson(string, MineCardPack.class);
                                if (pack.getData() != null && pack.getData().getTotalCount() > 0) {
                                    originCardTitle = "有" + pack.getData().getTotalCount() + "张可用";
                                    if (couponId == 0) {
                                        cardTxt.setTextColor(Color.parseColor("#3F71E7"));
                                        cardTxt.setText(originCardTitle);
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures only print a stack trace; originCardTitle and
                            // the label stay as they were.
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so originCardTitle stays 无可用 and the label keeps
                    // whatever it already showed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
