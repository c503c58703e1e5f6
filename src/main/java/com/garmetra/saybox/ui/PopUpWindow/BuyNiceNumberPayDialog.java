/*
 * Shows a bottom payment sheet for a priced number: a price line, an optional struck-through
 * original price with a discount label, and three payment options. The constructor stores the
 * prices and a callback, and onCreate fills the views and wires the click handlers. Tapping an
 * option sets payType and moves the selected icon to that option. The pay button checks that the
 * chosen wallet app is installed, then passes idPrice and payType to the callback and closes the
 * sheet.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

public class BuyNiceNumberPayDialog extends BottomPopupView {

    private Context  mContext;

    /**
     * Discounted price as text; an empty string means no discount. It is also the value handed to
     * the callback. It must not be null, because onCreate calls equals and endsWith on it.
     */
    private String idPrice = "";
    private int originPrice = 0;
    private String discountPrice = "";

    /**
     * Starts at 1, so pressing pay without picking an option takes the WeChat branch of the
     * install check.
     */
    private int payType = 1;//0: alipay; 1:wxpay 2:lakalapay

    //回调接口
    private PayCallBack payCallBack;

    /**
     * Receives the price string and the chosen payType (0, 1 or 2) once the install check passes.
     */
    public interface PayCallBack {
        public void pay(String idPrice,int payType);
    }

    public BuyNiceNumberPayDialog(Context context, String idPrice,int originPrice,String discountPrice, PayCallBack initBox) {
        super(context);
        this.mContext = context;
        this.idPrice = idPrice;
        this.originPrice = originPrice;
        this.discountPrice = discountPrice;
        this.payCallBack = initBox;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancelLayout =  findViewById(R.id.propay_cancel);
        TextView idPriceView =  findViewById(R.id.propay_niceidprice);
        TextView originPriceView =  findViewById(R.id.propay_originprice);
        TextView discountPriceView =  findViewById(R.id.propay_discountprice);
        RelativeLayout payOneLayout =  findViewById(R.id.propay_payone);
        RelativeLayout payTwoLayout =  findViewById(R.id.propay_paytwo);
        RelativeLayout payThreeLayout =  findViewById(R.id.propay_paythree);
        ImageView alipay_sel =  findViewById(R.id.alipay_sel);
        ImageView wx_sel =  findViewById(R.id.wx_sel);
        ImageView lakala_sel =  findViewById(R.id.lakala_sel);
        ImageView payButton =  findViewById(R.id.propay_btn);

        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线(删除线)的样式
        originPriceView.getPaint().setAntiAlias(true); //取消锯齿

        // With a discount, all three price labels are shown; without one, only the original price
        // is shown and the other two labels are hidden.
        if (!idPrice.equals("")){
            // Drops a zero fraction so whole amounts show without decimals, e.g. "12.00" becomes
            // "¥12" and "9.0" becomes "¥9"; "9.50" does not end in ".0" and stays as it is.
            if (idPrice.endsWith(".0") || idPrice.endsWith(".00")){
                idPriceView.setText("¥"+idPrice.replace(".00","").replace(".0",""));
            }else {
                idPriceView.setText("¥"+idPrice);
            }
            // originPrice is an int, so it is printed with no fraction, e.g. 30 shows as "¥30".
            originPriceView.setText("¥"+originPrice);
            // Uses the same zero-fraction trimming as the price, e.g. "5.0" shows as "已优惠¥5".
            if (discountPrice.endsWith(".0") || discountPrice.endsWith(".00")){
                discountPriceView.setText("已优惠¥"+discountPrice.replace(".00","").replace(".0",""));
            }else {
                discountPriceView.setText("已优惠¥"+discountPrice);
            }
            originPriceView.setVisibility(VISIBLE);
            discountPriceView.setVisibility(VISIBLE);
        }else {
            // With no discount, the main label shows the original price, so the callback still
            // receives the empty idPrice.
            idPriceView.setText("¥"+originPrice);
            originPriceView.setVisibility(View.GONE);
            discountPriceView.setVisibility(View.GONE);
        }
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payOneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option handler sets payType and resets the other two icons, so only one
                // option looks selected at a time.
                payType = 0;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        payTwoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        payThreeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                lakala_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 0 and 1 are checked for an installed app; type 2 goes straight to the
                // callback.
                if (payType == 0){
                    if (!CommonUtils.isAliPayInstalled(mContext)){
                        // The toast is shown only when there is a current activity; the return
                        // below happens either way.
                        if (AppManager.AppManager.currentActivity() != null){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装支付宝");
                        }
                        // Returning here skips both the callback and dismiss, so the sheet stays
                        // open for another choice.
                        return;
                    }
                }else if (payType == 1){
                    if (!CommonUtils.isWeixinAvilible(mContext)){
                        if (AppManager.AppManager.currentActivity() != null){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装微信");
                        }
                        return;
                    }
                }
                if (payCallBack != null){
                    payCallBack.pay(idPrice,payType);
                }
                // The sheet closes after the callback, even when no callback was given.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_buynicenumber;
    }



}
