/*
 * Centered dialog that lists payout sources and adds a single wallet-balance row to the list
 * container, labelled with the balance and dimmed when the balance is below the total. Tapping the
 * row marks it with its check icon, overwrites three stored preference keys with empty strings,
 * reports the wallet through the SelectCallBack with fixed values, and dismisses.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

public class AlWalletBindCardWithMineDialog extends CenterPopupView {

    private Activity mContext;
    private ShandeBindCardWithMineDialog.SelectCallBack selectCallBack;
    public AlWalletBindCardWithMineDialog(Activity context, ShandeBindCardWithMineDialog.SelectCallBack callBack,
                                          String name,String bankId,int isShowMine,double mineMoney,double totalMoney) {
        super(context);
        this.mContext = context;
        this.selectCallBack = callBack;
        this.name = name;
        this.bankId = bankId;
        this.isShowMine = isShowMine;
        this.mineMoney = mineMoney;
        this.totalMoney = totalMoney;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_alwallet_cardlist;
    }

    /**
     * Check icon of the currently selected row; the click handler hides it before pointing it at
     * the tapped row's icon, so the previously shown check disappears.
     */
    private ImageView currCardGou;
    private String  name = "";
    private String bankId = "";
    private int isShowMine = 0;
    private double mineMoney = 0;
    private double totalMoney = 0;
    protected void onCreate() {
        super.onCreate();

        RelativeLayout shande_cancel = findViewById(R.id.shande_card_cancel);
        shande_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);

        View mineview = LayoutInflater.from(mContext).inflate(R.layout.item_shande_walletyue, shande_cardlist, false);

        ImageView cardicon = mineview.findViewById(R.id.dialog_icon);
        TextView titletxt = mineview.findViewById(com.bytedance.pangrowthsdk.R.id.card_title);
        TextView subtitletxt = mineview.findViewById(R.id.card_subtitle);
        ImageView card_gou = mineview.findViewById(R.id.card_gou);

        cardicon.setImageResource(R.mipmap.icon_balance_20);
        titletxt.setText("钱包余额 (剩余¥" + mineMoney + ")");

        // Example: a balance of 50 against a total of 80 fades icon, title and subtitle to 0.4 and
        // shows the subtitle; a balance of 80 or more restores full opacity and hides the
        // subtitle.
        if (mineMoney < totalMoney) {
            //表示钱包不能用
            cardicon.setAlpha(0.4f);
            titletxt.setAlpha(0.4f);
            subtitletxt.setAlpha(0.4f);
            subtitletxt.setVisibility(View.VISIBLE);
        } else {
            cardicon.setAlpha(1f);
            titletxt.setAlpha(1f);
            subtitletxt.setVisibility(View.GONE);
        }

        mineview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currCardGou != null) {
                    currCardGou.setVisibility(View.GONE);
                }
                currCardGou = card_gou;
                if (currCardGou != null) {
                    currCardGou.setVisibility(View.VISIBLE);
                }
                PreferencesUtils.putString(mContext,"tixian_type", "");
                PreferencesUtils.putString(mContext,"tixian_avatar", "");
                PreferencesUtils.putString(mContext,"tixian_name", "");
                if (selectCallBack != null) {
                    // The wallet is reported as "0" in the first and fourth arguments with empty
                    // strings between, and the tap also closes the dialog.
                    selectCallBack.select("0", "", "" , "0");
                }
                dismiss();
            }
        });

        // The wallet row is checked on open whether or not its balance covers the total.
        currCardGou = card_gou;
        currCardGou.setVisibility(View.VISIBLE);

        // An insufficient balance appends the row after any rows already in the layout; a
        // sufficient one inserts it at index 0 so it comes first.
        if (mineMoney < totalMoney) {
            shande_cardlist.addView(mineview);
        } else {
            shande_cardlist.addView(mineview, 0);
        }
    }

    public interface SelectCallBack {
        void select(String name, String bankId,String realName,String identNo);
    }
}
