/*
 * Shows a bottom payment sheet with a price and two payment options (0 or 1). Tapping an option
 * records it in payType and switches the selection icons. The pay button passes the stored payId
 * and payType to the callback given to the constructor, then closes the sheet. This sheet does no
 * app-installed check before paying.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;

public class BuyRecGroupDialog extends BottomPopupView {



    private Context mContext;
    /**
     * Id passed back unchanged to the callback as the item being bought.
     */
    private int payId = 0;
    private String price = "";
    /**
     * Starts at 1, so paying without touching an option sends type 1.
     */
    private int payType = 1;//0: alipay; 1:wxpay

    //回调接口
    private PayCoinDialog.PayCallBack payCallBack;

    public interface PayCallBack {
        public void pay(int recId,int payType);
    }

    public BuyRecGroupDialog(Context context, int payId,String price, PayCoinDialog.PayCallBack initBox) {
        super(context);
        this.mContext = context;
        this.payId = payId;
        this.price = price;
        this.payCallBack = initBox;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancelLayout =  findViewById(R.id.propay_cancel);
        TextView priceTextView =  findViewById(R.id.pay_price);
        // The price string is shown as given, with no currency sign or formatting added.
        priceTextView.setText(price);
        RelativeLayout payOneLayout =  findViewById(R.id.propay_payone);
        RelativeLayout payTwoLayout =  findViewById(R.id.propay_paytwo);
        ImageView alipay_sel =  findViewById(R.id.alipay_sel);
        ImageView wx_sel =  findViewById(R.id.wx_sel);
        ImageView payButton =  findViewById(R.id.propay_btn);

        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payOneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option handler sets payType and clears the other icon, keeping a single
                // visible selection.
                payType = 0;
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        payTwoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is skipped when it is null, but the sheet is dismissed either way.
                if (payCallBack != null){
                    payCallBack.pay(payId,payType);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_buy_recgroup;
    }



}
