/*
 * Bottom popup with the same three-row choice as PayCoinDialog, reusing its dialog_pay_coin layout
 * and its PayCallBack but setting the title to "购买曝光". A row click stores its index in payType and
 * updates the three selection icons. Confirming reports payId and payType when a callback is set
 * and then dismisses, while cancel only dismisses.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;

public class PayRecDialog extends BottomPopupView {
    private Context mContext;
    /**
     * Uses PayCoinDialog's callback type, so one handler can serve both dialogs.
     */
    private PayCoinDialog.PayCallBack payCallBack;
    private int payId = 0 ;
    private String price = "";
    /**
     * Starts at 1, as in PayCoinDialog, so leaving the choice untouched reports index 1.
     */
    private int payType = 1 ;

    public PayRecDialog(Context context,int payId,String price,PayCoinDialog.PayCallBack payCallBack) {
        super(context);
        this.mContext = context;
        this.payId = payId;
        this.price = price;
        this.payCallBack = payCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout propay_cancel = findViewById(R.id.propay_cancel);
        TextView buy_title = findViewById(R.id.buy_title);
        // Setting the title text is the only visible difference from PayCoinDialog.
        buy_title.setText("购买曝光");
        TextView pay_price = findViewById(R.id.pay_price) ;
        pay_price.setText(price);
        RelativeLayout propay_payone = findViewById(R.id.propay_payone) ;
        RelativeLayout propay_paytwo = findViewById(R.id.propay_paytwo) ;
        RelativeLayout propay_paythree = findViewById(R.id.propay_paythree) ;
        ImageView alipay_sel = findViewById(R.id.alipay_sel) ;
        ImageView wx_sel = findViewById(R.id.wx_sel) ;
        ImageView lakala_sel = findViewById(R.id.lakala_sel);
        ImageView propay_btn = findViewById(R.id.propay_btn);
        propay_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Indices match PayCoinDialog: propay_payone gives 0, propay_paytwo 1 and propay_paythree
        // 2, so a shared handler sees the same values.
        propay_payone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        propay_paytwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                lakala_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });
        propay_paythree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                lakala_sel.setImageResource(R.mipmap.icon_selection_selected);

            }
        });
        // The callback is optional; the dialog closes after the press either way.
        propay_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( payCallBack != null ){
                    payCallBack.pay(payId,payType);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // Uses the same layout as PayCoinDialog, so that layout must hold buy_title as well as the
        // ids used there.
        return R.layout.dialog_pay_coin;
    }

    public interface PayCallBack{
        void pay(int payId,int payType);
    }
}
