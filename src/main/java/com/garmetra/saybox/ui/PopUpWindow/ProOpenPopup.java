/*
 * Shows a bottom-sheet dialog in which the user picks one of three membership plans and one of
 * three payment channels, then submits the choice. Card and channel taps only update the proType
 * and payType fields and restyle the views. The submit button reads those fields, logs an order
 * through UmengUtils, hands them to the optional PayCallBack, checks that the chosen wallet app is
 * installed, and finally posts a PayPro event on the default EventBus and dismisses.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.PayPro;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds on XPopup's BottomPopupView, which inflates the layout named by getImplLayoutId and then
 * runs onCreate, where all listeners are wired.
 */
public class ProOpenPopup extends BottomPopupView {

    /**
     * Kept only for the wallet-installed checks made on submit.
     */
    private Context mContext;
    /**
     * May be null; submit checks for null before calling it.
     */
    private PayCallBack payCallBack;
    /**
     * Source label forwarded untouched to the order log; the constructor always overwrites this
     * initializer, even when given null.
     */
    private String fromType ="其他";
    /**
     * Plan length set by the cards: 1, 3 or 12. The default 3 matches the second card, so
     * submitting without any tap orders the 3-month plan.
     */
    private int proType=3;
    /**
     * Payment channel: 0 for the first row, 1 for the second, 2 for the third. The default 1 means
     * the second row's channel is used if the user never taps a row.
     */
    private int payType=1;

    /**
     * Lets the caller see the chosen plan and channel. It is invoked on every submit before the
     * wallet check, so it fires even when the popup then stays open because the app is missing.
     */
    public interface PayCallBack {
        void pay(int proType, int payType);
    }

    public ProOpenPopup(Context context, String fromType, PayCallBack payCallBack) {
        super(context);
        this.mContext=context;
        this.fromType =fromType;
        this.payCallBack =payCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id looked up in onCreate, or findViewById returns null and
        // setting a listener on it throws.
        return R.layout.dialog_pro_open;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are looked up once and captured by the listeners below, so every handler restyles
        // the same instances.
        RelativeLayout cancelLayout=findViewById(R.id.propay_cancel);
        RelativeLayout propay_typeone=findViewById(R.id.propay_typeone);
        RelativeLayout propay_typetwo=findViewById(R.id.propay_typetwo);
        RelativeLayout propay_typethree=findViewById(R.id.propay_typethree);
        TextView proprice_one=findViewById(R.id.proprice_one);
        TextView proprice_two=findViewById(R.id.proprice_two);
        TextView proprice_three=findViewById(R.id.proprice_three);
        RelativeLayout propay_payone=findViewById(R.id.propay_payone);
        RelativeLayout propay_paytwo=findViewById(R.id.propay_paytwo);
        RelativeLayout propay_paythree=findViewById(R.id.propay_paythree);
        ImageView alipay_sel=findViewById(R.id.alipay_sel);
        ImageView wx_sel=findViewById(R.id.wx_sel);
        ImageView propay_btn=findViewById(R.id.propay_btn);
        ImageView lakala_sel=findViewById(R.id.lakala_sel);

        // Cancel only dismisses: no event is posted and the callback is not called.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        propay_typeone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proType=1;
                // Each card tap rebuilds three params. Width 0 with weights lets a LinearLayout
                // parent share its width by weight, so the chosen card at 3.5 gets 3.5/9.5, about
                // 37 percent, and each other card 3/9.5, about 32 percent.
                LinearLayout.LayoutParams onebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                onebtn.width=0;
                onebtn.weight=3.5f;
                LinearLayout.LayoutParams twobtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twobtn.width=0;
                twobtn.weight=3;
                LinearLayout.LayoutParams threebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threebtn.width=0;
                threebtn.weight=3;
                // Only the chosen card gets the yellow background and red price text; the other
                // two go back to white and dark text, so one card at a time looks selected.
                propay_typeone.setBackgroundResource(R.mipmap.pic_bg_yellow);
                propay_typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                propay_typethree.setBackgroundResource(R.mipmap.picture_bg_white);
                propay_typeone.setLayoutParams(onebtn);
                propay_typetwo.setLayoutParams(twobtn);
                propay_typethree.setLayoutParams(threebtn);
                proprice_one.setTextColor(Color.parseColor("#FE474C"));
                proprice_two.setTextColor(Color.parseColor("#121316"));
                proprice_three.setTextColor(Color.parseColor("#121316"));
            }
        });

        propay_typetwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proType=3;
                LinearLayout.LayoutParams onebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                onebtn.width=0;
                onebtn.weight=3.5f;
                LinearLayout.LayoutParams twobtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twobtn.width=0;
                twobtn.weight=3;
                LinearLayout.LayoutParams threebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threebtn.width=0;
                threebtn.weight=3;
                propay_typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                propay_typetwo.setBackgroundResource(R.mipmap.pic_bg_yellow);
                propay_typethree.setBackgroundResource(R.mipmap.picture_bg_white);
                // Here the 3.5-weight params go to the second card and the 3-weight ones to the
                // others; which variable lands on which view differs in each handler, so keep them
                // paired by view when editing.
                propay_typetwo.setLayoutParams(onebtn);
                propay_typeone.setLayoutParams(twobtn);
                propay_typethree.setLayoutParams(threebtn);
                proprice_one.setTextColor(Color.parseColor("#121316"));
                proprice_two.setTextColor(Color.parseColor("#FE474C"));
                proprice_three.setTextColor(Color.parseColor("#121316"));
            }
        });

        propay_typethree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On submit, any value other than 1 or 3 falls to the yearly branch, so 12 is
                // priced at 788.
                proType=12;
                LinearLayout.LayoutParams onebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                onebtn.width=0;
                onebtn.weight=3.5f;
                LinearLayout.LayoutParams twobtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                twobtn.width=0;
                twobtn.weight=3;
                LinearLayout.LayoutParams threebtn =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                threebtn.width=0;
                threebtn.weight=3;
                propay_typeone.setBackgroundResource(R.mipmap.picture_bg_white);
                propay_typetwo.setBackgroundResource(R.mipmap.picture_bg_white);
                propay_typethree.setBackgroundResource(R.mipmap.pic_bg_yellow);
                propay_typethree.setLayoutParams(onebtn);
                propay_typeone.setLayoutParams(twobtn);
                propay_typetwo.setLayoutParams(threebtn);
                proprice_one.setTextColor(Color.parseColor("#121316"));
                proprice_two.setTextColor(Color.parseColor("#121316"));
                proprice_three.setTextColor(Color.parseColor("#FE474C"));
            }
        });

        // The three channel rows act like radio buttons: each sets payType and switches exactly
        // one tick image to selected and the other two to unselected.
        propay_payone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=0;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_paytwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=1;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_paythree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channel 2 has no installed-app check on submit and goes straight to the event.
                payType=2;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                lakala_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price,wareDes;
                // Example: proType 3 gives price "198" and label "3个月"; proType 12, or any
                // unexpected value, gives "788" and "1年".
                if(proType==1){
                    price="78";
                    wareDes="1个月";
                }else if(proType==3){
                    price="198";
                    wareDes="3个月";
                }else{
                    price="788";
                    wareDes="1年";
                }
                // The channel label depends only on whether payType is 1: 1 sends the WeChat
                // label, while 0 and 2 both send the Alipay label.
                UmengUtils.submit_order(price,wareDes,"false",payType==1?"微信":"支付宝",fromType);

                // Runs before the install check below, so the caller is told about the choice even
                // when the submit then stops.
                if (payCallBack != null) {
                    payCallBack.pay(proType, payType);
                }

                // Returns early when the needed wallet app is missing, leaving the popup open and
                // posting nothing. The toast needs a current activity and is skipped when there is
                // none.
                if (payType == 0) {
                    //支付宝
                    if (!CommonUtils.isAliPayInstalled(mContext)) {
                        if (null != AppManager.AppManager.currentActivity())
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装支付宝");
                        return;
                    }
                } else if (payType == 1) {
                    //微信
                    if (!CommonUtils.isWeixinAvilible(mContext)) {
                        if (null != AppManager.AppManager.currentActivity())
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装微信");
                        return;
                    }
                }

                // The event carries the same two values passed to the callback; subscribers
                // registered on the default bus receive it.
                PayPro payPro=new PayPro();
                payPro.setPayType(payType);
                payPro.setProType(proType);
                EventBus.getDefault().post(payPro);
                // Dismisses only after posting, so an early return above keeps the sheet up for
                // another choice.
                dismiss();
            }
        });
    }
}
