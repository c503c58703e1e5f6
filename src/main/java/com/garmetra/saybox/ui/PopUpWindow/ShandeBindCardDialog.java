/*
 * Shows a centred list of bank cards, marks the card whose number equals bankId, and reports the
 * tapped card to the caller. onCreate inflates one row per list entry, stores each row's list
 * index in its content description, and tracks the currently visible check mark in currCardGou.
 * Tapping a row moves the check mark, saves the card's number, icon and bank name to preferences,
 * calls SelectCallBack and dismisses. The add row instead reports four empty strings and opens
 * ShandeSetPwdActivity.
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

public class ShandeBindCardDialog extends CenterPopupView {
    /**
     * Kept as an Activity because it is used to start ShandeSetPwdActivity.
     */
    private Activity mContext;
    private SelectCallBack selectCallBack;
    /**
     * Only forwarded as the "userName" extra when the add row is tapped.
     */
    private String name = "";
    private List<NewPayBankCardList.DataBean> bankCardList = new ArrayList<>();
    /**
     * Compared with each card's card number, not with its id.
     */
    private String bankId = "";
    /**
     * Holds the single check mark currently shown; it stays null until a row matches bankId or is
     * tapped.
     */
    private ImageView currCardGou;

    public ShandeBindCardDialog(Activity context, SelectCallBack selectCallBack, String name, List<NewPayBankCardList.DataBean> bankCardList, String bankId) {
        super(context);
        mContext = context;
        this.selectCallBack = selectCallBack;
        this.name = name;
        this.bankCardList = bankCardList;
        this.bankId = bankId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_cardlist;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout shande_card_cancel = (RelativeLayout) findViewById(R.id.shande_card_cancel);
        shande_card_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);
        // With an empty list no rows are added, and only cancel and add remain usable.
        for (int i = 0; i < bankCardList.size(); i++) {
            // The row is inflated with attachToRoot false so it gets the list's layout params,
            // then added explicitly.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist, shande_cardlist, false);
            shande_cardlist.addView(inflate);
            ImageView card_icon = inflate.findViewById(R.id.card_icon);
            TextView card_title = inflate.findViewById(R.id.card_title);
            ImageView card_gou = inflate.findViewById(R.id.card_gou);

            Glide.with(mContext).load(bankCardList.get(i).getBankAvatar()).into(card_icon);

            // Type 2 gets the credit label, and type 1 or any other value gets the savings label.
            // The last four characters follow, e.g. "6222000011112222" gives "(2222)". The card
            // number must have at least four characters, or substring throws.
            if (bankCardList.get(i).getCardType() == 1) {
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            } else if (bankCardList.get(i).getCardType() == 2) {
                card_title.setText(bankCardList.get(i).getBankName() + " 信用卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            } else {
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length() - 4, bankCardList.get(i).getCardNo().length()) + ")");
            }

            // Exact string equality against bankId decides which row starts checked.
            if (bankCardList.get(i).getCardNo().equals(bankId)) {
                currCardGou = card_gou;
                card_gou.setVisibility(View.VISIBLE);
            } else {
                card_gou.setVisibility(View.GONE);
            }

            // the list index is kept here and read back in the click handler
            inflate.setContentDescription(i + "");

            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous check mark is hidden before the tapped row's mark is shown, so
                    // only the current choice stays marked.
                    if (currCardGou != null) {
                        currCardGou.setVisibility(View.GONE);
                    }
                    currCardGou = card_gou;
                    if (card_gou != null) {
                        card_gou.setVisibility(View.VISIBLE);
                    }
                    // The index stored in the content description is parsed back to find this
                    // row's card. The preferences are written before the callback runs.
                    PreferencesUtils.putString(mContext, "tixian_type", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    PreferencesUtils.putString(mContext, "tixian_avatar", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankAvatar());
                    PreferencesUtils.putString(mContext, "tixian_name", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName());
                    if (selectCallBack != null) {
                        // The numeric id is turned into a string by concatenating it with an empty
                        // string.
                        selectCallBack.select(bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getId() + "",
                                bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankAvatar(),
                                bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName(),
                                bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    }
                    dismiss();
                }
            });
        }

        RelativeLayout shande_card_add = (RelativeLayout) findViewById(R.id.shande_card_add);
        shande_card_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four empty strings tell the callback that no card was chosen.
                if (selectCallBack != null) {
                    selectCallBack.select("","","","");
                }
                dismiss();
                // The activity is started with fromType set to 1 and the stored name.
                mContext.startActivity(new Intent(mContext, ShandeSetPwdActivity.class).putExtra("fromType",1).putExtra("userName",name));
            }
        });
    }

    /**
     * Receives the chosen card's id, icon, bank name and number, or four empty strings from the
     * add row.
     */
    public interface SelectCallBack {
        void select(String cardId, String avatar, String bankName, String cardNo);
    }
}
