/*
 * Centered picker over BankCardList entries; each row shows the bank logo loaded with Glide and a
 * label built from bank name, card type and last four digits. The row whose card number equals
 * bankId starts checked. Tapping a row moves the check and stores card number, avatar and bank
 * name in preferences. It then passes bank id, avatar, bank name and card number to the
 * ShandeBindCardDialog.SelectCallBack from the constructor and dismisses. Adding a new card sends
 * four empty strings, dismisses and opens ShandeSetPwdActivity with fromType 1 and the user name.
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
import com.garmetra.saybox.bean.BankCardList;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LianBindCardDialogNew extends CenterPopupView {
    private Activity mContext;
    /**
     * User name forwarded as the userName extra when adding a new card.
     */
    private String name = "";
    private List<BankCardList.DataBean> bankCardList = new ArrayList<BankCardList.DataBean>();

    public LianBindCardDialogNew(Activity context, ShandeBindCardDialog.SelectCallBack selectCallBack, String name,List<BankCardList.DataBean> bankCardList,String bankId) {
        super(context);
        mContext = context;
        this.selectCallBack = selectCallBack;
        this.name = name;
        this.bankCardList = bankCardList;
        this.bankId = bankId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout shande_card_cancel = findViewById(R.id.shande_card_cancel);
        // Reassigned for every row; each click handler captures its own final copy.
        ImageView card_gou;
        shande_card_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);
        for (int i = 0; i < bankCardList.size(); i++) {
            View shandecaerdItemView = LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist, shande_cardlist, false);
            ImageView card_log = shandecaerdItemView.findViewById(R.id.card_log);
            TextView card_title = shandecaerdItemView.findViewById(R.id.card_title);
            card_gou = shandecaerdItemView.findViewById(R.id.card_gou);
            Glide.with(mContext).load(bankCardList.get(i).getAvatar()).into(card_log);
            // dcFlag "2" labels the card as a credit card (信用卡), while "1" and any other value
            // label it as a debit card (储蓄卡). Example: bank name X, flag "2" and a number ending
            // 6789 give "X 信用卡(6789)". Each card number needs at least four characters for the
            // substring.
            if (bankCardList.get(i).getDcFlag().equals("1")) {
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            } else if (bankCardList.get(i).getDcFlag().equals("2")) {
                card_title.setText(bankCardList.get(i).getBankName() + " 信用卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            } else {
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            }
            // An exact string match against bankId decides the initial check; currCardGou keeps
            // that row's icon so the first tap can hide it.
            if (bankCardList.get(i).getCardNo().equals(bankId)) {
                currCardGou = card_gou;
                currCardGou.setVisibility(View.VISIBLE);
            } else {
                card_gou.setVisibility(View.GONE);
            }
            final ImageView finalCard_gou = card_gou;
            // Stores the row position as text, parsed back in the handler to index bankCardList;
            // e.g. the first row holds "0".
            shandecaerdItemView.setContentDescription(i + "");
            shandecaerdItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currCardGou != null) {
                        currCardGou.setVisibility(View.GONE);
                    }
                    currCardGou = finalCard_gou;
                    if (finalCard_gou != null) {
                        finalCard_gou.setVisibility(View.VISIBLE);
                    }
                    // The card number is saved under tixian_type, and the avatar and bank name
                    // under their own keys, all before the callback runs.
                    PreferencesUtils.putString(mContext,"tixian_type", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    PreferencesUtils.putString(mContext,"tixian_avatar", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar());
                    PreferencesUtils.putString(mContext,"tixian_name", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName());
                    if (selectCallBack != null) {
                        // Appending an empty string turns the bank id into text; the other three
                        // values are passed as stored.
                        selectCallBack.select(bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankId() + "", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    }
                    dismiss();
                }
            });
            shande_cardlist.addView(shandecaerdItemView);
        }
        //添加新卡
        RelativeLayout add_newcard = findViewById(R.id.add_newcard);
        add_newcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallBack != null) {
                    selectCallBack.select("", "", "","");
                }
                dismiss();
                mContext.startActivity(new Intent(mContext, ShandeSetPwdActivity.class).putExtra("fromType",1).putExtra("userName",name));
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_cardlist;
    }

    /**
     * Typed as ShandeBindCardDialog's callback, so callers pass that interface; select receives
     * bank id, avatar, bank name and card number in that order.
     */
    private ShandeBindCardDialog.SelectCallBack selectCallBack;
    private String bankId = "";
    private ImageView currCardGou;
    public interface SelectCallBack {
        void select(String bankId, String log,String name,String cardNo);
    }
}
