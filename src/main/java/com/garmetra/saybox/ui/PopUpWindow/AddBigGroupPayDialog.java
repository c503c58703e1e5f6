/*
 * Bottom sheet that shows a fixed price and lets the user pick one of two payment methods before
 * paying. Tapping either option row sets payType and swaps the two selection icons. The buy button
 * then checks that the app for the chosen method is installed, and only if it is passes the price
 * and payType to the PayCallBack and closes the sheet. The cancel row just closes it.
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

public class AddBigGroupPayDialog extends BottomPopupView {
    private Context mContext;
    private double idPrice = 0;
    private PayCallBack payCallBack;

    public AddBigGroupPayDialog(Context context, double price, PayCallBack callBack) {
        super(context);
        mContext = context;
        idPrice = price;
        payCallBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_addbiggroup;
    }

    /**
     * Starts at 1, so pressing buy without tapping an option row uses the second method.
     */
    private int payType = 1;//支付方式   支付宝：0  微信：1

    protected void onCreate() {
        super.onCreate();

        RelativeLayout shande_cancel = findViewById(R.id.propay_cancel);
        TextView idPriceTxt = findViewById(R.id.propay_niceidprice);

        RelativeLayout payone = findViewById(R.id.propay_payone);
        RelativeLayout paytwo = findViewById(R.id.propay_paytwo);
        ImageView alipay_sel = findViewById(R.id.alipay_sel);
        ImageView wx_sel = findViewById(R.id.wx_sel);
        ImageView btn_buy = findViewById(R.id.propay_btn);

        // Java double-to-string concatenation, so a price of 10 shows as ¥10.0 and 12.5 as ¥12.5.
        idPriceTxt.setText("¥" + idPrice);

        shande_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        payone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                wx_sel.setImageResource(R.mipmap.icon_selection_unsel);
                alipay_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        paytwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipay_sel.setImageResource(R.mipmap.icon_selection_unsel);
                wx_sel.setImageResource(R.mipmap.icon_selection_selected);
            }
        });

        btn_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 0) {//支付宝
                    if (!CommonUtils.isAliPayInstalled(mContext)) {
                        // The toast needs a live activity; when there is none the check still
                        // fails silently, and in both cases the return skips the callback and
                        // leaves the sheet open.
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装支付宝");
                        }
                        return;
                    }
                } else if (payType == 1) {//微信
                    if (!CommonUtils.isWeixinAvilible(mContext)) {
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "您未安装微信");
                        }
                        return;
                    }
                }
                // With no callback the sheet simply closes without any payment being started.
                if (payCallBack != null) {
                    payCallBack.pay(idPrice, payType);
                }
                dismiss();
            }
        });

    }

    /**
     * Receives the price given to the constructor and the chosen payType, 0 or 1.
     */
    public interface PayCallBack {
        void pay(double idPrice, int payType);
    }

}
