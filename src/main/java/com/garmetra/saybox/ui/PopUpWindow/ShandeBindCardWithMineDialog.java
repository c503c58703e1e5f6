/*
 * Shows a popup for choosing how to pay: bound bank cards, plus an optional wallet-balance row
 * when isShowMine is 1. Card rows work as in the plain card list, using this model's avatar,
 * integer card type and id. When the balance is below totalMoney, the wallet row is dimmed and
 * added last; otherwise it is inserted first. Choosing the wallet clears the three stored
 * preference keys and reports "0" as both the bank id and the card number. The check mark is
 * tracked in currCardGou, which is shared by card rows, the wallet row and the initial marking, so
 * only one mark stays visible.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ShandeBindCardWithMineDialog extends CenterPopupView {
    private Activity mContext;
    /**
     * Uses this class's own nested SelectCallBack; it may be null and is checked before each call.
     */
    private SelectCallBack selectCallBack;
    private String name = "";
    private List<NewPayBankCardList.DataBean> bankCardList = new ArrayList<>();
    /**
     * Matched against card numbers for the initial check; "" or "0" means the wallet row starts
     * checked instead.
     */
    private String bankId = "";
    private int isShowMine = 0;//是否显示钱包余额
    private double mineMoney = 0;//钱包余额
    private double totalMoney = 0;//总额

    public ShandeBindCardWithMineDialog(Activity context, SelectCallBack selectCallBack, String name, List<NewPayBankCardList.DataBean> bankCardList, String bankId, int isShowMine, double mineMoney, double totalMoney  ) {
        super(context);
        this.mContext = context;
        this.selectCallBack = selectCallBack;
        this.name = name;
        this.bankCardList = bankCardList;
        this.bankId = bankId;
        this.isShowMine = isShowMine;
        this.mineMoney = mineMoney;
        this.totalMoney = totalMoney;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_cardlist;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout shande_card_cancel = findViewById(R.id.shande_card_cancel);
        shande_card_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);
        // A null card list only skips the card rows; the wallet row and the bind-card area still
        // work.
        if(bankCardList != null) {
            for (int i = 0; i < bankCardList.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist, shande_cardlist, false);
                ImageView iv_image = view.findViewById(R.id.iv_image);
                TextView card_title = view.findViewById(R.id.card_title);
                ImageView card_gou = view.findViewById(R.id.card_gou);
                Glide.with(mContext).load(bankCardList.get(i).getBankAvatar()).into(iv_image);
                if (bankCardList.get(i).getCardType() == 1) {
                    // Takes the last four digits, e.g. "6222021234567890" gives "7890"; the card
                    // number must have at least four characters. cardType 2 shows the credit
                    // label; 1 and any other value show the debit label.
                    card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
                } else if (bankCardList.get(i).getCardType() == 2) {
                    card_title.setText(bankCardList.get(i).getBankName() + " 信用卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
                } else {
                    card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
                }
                if (bankCardList.get(i).getCardNo().equals(bankId)) {
                    currCardGou = card_gou;
                    card_gou.setVisibility(View.VISIBLE);
                } else {
                    card_gou.setVisibility(View.GONE);
                }
                // The row index is kept as text and parsed back on click to find this row's
                // DataBean.
                view.setContentDescription(i + "");
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currCardGou != null) currCardGou.setVisibility(View.GONE);
                        currCardGou = card_gou;
                        if (currCardGou != null) currCardGou.setVisibility(View.VISIBLE);
                        PreferencesUtils.putString(mContext, "tixian_type", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                        PreferencesUtils.putString(mContext, "tixian_avatar", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankAvatar());
                        PreferencesUtils.putString(mContext, "tixian_name", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName());
                        // Reports the record id, not the card number, as the first argument.
                        if (selectCallBack != null)
                            selectCallBack.select(bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getId() + "", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankAvatar(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                        dismiss();
                    }
                });
                shande_cardlist.addView(view);
            }
        }
        //钱包余额
        if (isShowMine == 1){
            // The wallet row uses its own layout, which adds a subtitle that is shown only when
            // the balance falls short.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shande_walletyue, shande_cardlist, false);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView card_title = view.findViewById(R.id.card_title);
            TextView card_subtitle = view.findViewById(R.id.card_subtitle);
            ImageView card_gou = view.findViewById(R.id.card_gou);

            iv_image.setImageResource(R.mipmap.icon_balance_20);
            // The double is concatenated directly, e.g. 12.5 shows "剩余¥12.5" and 10 shows
            // "剩余¥10.0".
            card_title.setText("钱包余额 (剩余¥" + mineMoney + ")");
            // Example: mineMoney 5.0 and totalMoney 8.0 dim the icon, title and subtitle to 0.4
            // and show the subtitle. With 8.0 and 8.0 the row stays fully opaque, because only a
            // strictly smaller balance counts as short.
            if (mineMoney < totalMoney) {
                iv_image.setAlpha(0.4f);
                card_title.setAlpha(0.4f);
                card_subtitle.setAlpha(0.4f);
                card_subtitle.setVisibility(View.VISIBLE);
            } else {
                iv_image.setAlpha(1f);
                card_title.setAlpha(1f);
                card_subtitle.setVisibility(View.GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currCardGou != null) currCardGou.setVisibility(View.GONE);
                    currCardGou = card_gou;
                    if (currCardGou != null) currCardGou.setVisibility(View.VISIBLE);
                    // Stores empty strings so that no bank card remains recorded as the chosen
                    // one.
                    PreferencesUtils.putString(mContext, "tixian_type", "");
                    PreferencesUtils.putString(mContext, "tixian_avatar", "");
                    PreferencesUtils.putString(mContext, "tixian_name", "");
                    // Sends "0" for the bank id and card number; the check below treats bankId "0"
                    // as the wallet being selected.
                    if (selectCallBack != null) selectCallBack.select("0", "", "", "0");
                    dismiss();
                }
            });

            // Runs after the card loop, so a match here replaces any card row's check as
            // currCardGou. bankId must be non-null because equals is called on it.
            if (bankId.equals("") || bankId.equals("0")) {
                currCardGou = card_gou;
                card_gou.setVisibility(View.VISIBLE);
            } else {
                card_gou.setVisibility(View.GONE);
            }
            //余额不够的放在最后面
            if (mineMoney < totalMoney) {
                // Appends the row after all cards when the balance is short; otherwise index 0
                // puts it above them.
                shande_cardlist.addView(view);
            } else {
                shande_cardlist.addView(view, 0);
            }
        }

        RelativeLayout shande_card = findViewById(R.id.shande_card);
        shande_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings report that nothing is selected, and the dialog closes before
                // ShandeSetPwdActivity starts with fromType 1 and the user name.
                if(selectCallBack != null)selectCallBack.select("","","","");
                dismiss();
                mContext.startActivity(new Intent(mContext, ShandeSetPwdActivity.class).putExtra("fromType",1).putExtra("userName",name));
            }
        });
    }

    /**
     * Holds the check mark currently shown, whether a card's or the wallet's; it is null until
     * something matches or is tapped.
     */
    private  ImageView currCardGou;
    public interface SelectCallBack{
        void select(String bankId, String bankAvatar, String bankName, String cardNo);
    }
}
