/*
 * Same pay-sheet flow as BuyBigGroupPayDialog, using the same layout, with one extra text line
 * filled from increaseGroupTip. Option rows set payType to 0, 1 or 2; the pay button checks for
 * the Alipay or WeChat app on types 0 and 1, logs an order event for those, passes price and type
 * to PayCallBack and dismisses. Type 2 goes straight to the callback.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

public class BuyBigGroupPayNewDialog extends BottomPopupView {
    private PayCallBack payCallBack;
    private Context mContext;

    /**
     * Whole-unit price, shown after "¥" and passed to the callback as given.
     */
    private int idPrice =0;
    /**
     * Default 1 selects WeChat before any row is tapped; 0 is Alipay and 2 the lakala row.
     */
    private int payType =1;
    /**
     * Caller-supplied text shown as given in incresegroup_tip; an empty string leaves that line
     * blank.
     */
    private String increaseGroupTip="";

    public BuyBigGroupPayNewDialog(Context context, int idPrice,String increaseGroupTip, PayCallBack payCallBack) {
        super(context);
        mContext =context;
        this.idPrice = idPrice;
        this.increaseGroupTip=increaseGroupTip;
        this.payCallBack=payCallBack;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_buybiggroup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout propay_cancel =  findViewById(R.id.propay_cancel);
        TextView propay_niceidprice =  findViewById(R.id.propay_niceidprice);
        RelativeLayout propay_payone =  findViewById(R.id.propay_payone);
        RelativeLayout propay_paytwo =  findViewById(R.id.propay_paytwo);
        RelativeLayout propay_paythree =  findViewById(R.id.propay_paythree);
        ImageView alipay_sel = findViewById(R.id.alipay_sel);
        ImageView wx_sel = findViewById(R.id.wx_sel);
        ImageView propay_btn = findViewById(R.id.propay_btn);
        ImageView lakala_sel =  findViewById(R.id.lakala_sel);

        // This tip line is the only view this sheet fills beyond what BuyBigGroupPayDialog fills.
        TextView incresegroup_tip =  findViewById(R.id.incresegroup_tip);
        incresegroup_tip.setText(increaseGroupTip);

        propay_niceidprice.setText("¥"+idPrice);

        propay_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Selecting a row rewrites all three icons, keeping exactly one marked, and stores the
        // matching payType for the pay button.
        propay_payone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=0;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_paytwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=1;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_paythree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=2;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                lakala_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        propay_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the chosen app is missing, a toast appears on the current activity, if
                // there is one, and the click returns early; payType keeps its value and the sheet
                // stays open.
                if(payType==0){
                    if(!CommonUtils.isAliPayInstalled(mContext)) {
                        if(AppManager.AppManager.currentActivity()!=null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装支付宝");
                        }
                        return;
                    }
                }else if(payType==1){
                    if(!CommonUtils.isWeixinAvilible(mContext)) {
                        if(AppManager.AppManager.currentActivity()!=null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装微信");
                        }
                        return;
                    }
                }
                // The order event is logged before the callback runs, so it is sent whatever the
                // payment itself later does.
                if(payType==0){
                    UmengUtils.submit_order(idPrice+"","群","false","支付宝","");
                }else if(payType==1){
                    UmengUtils.submit_order(idPrice+"","群","false","微信","");
                }
                // The price widens to double for the callback, and the sheet is dismissed whether
                // or not a callback was passed.
                if(payCallBack!=null) payCallBack.pay(idPrice,payType);
                dismiss();
            }
        });
    }

    public interface PayCallBack{
        /**
         * Receives the price as a double and the selected payType.
         */
        void pay(double amount, int type);
    }
}
