/*
 * Shows a popup listing the user's bank cards and lets them pick one or go and bind a new card.
 * One row is built per card, and the row whose card number equals bankId starts with its check
 * mark visible. Tapping a row moves the check mark, stores the card's number, avatar and bank name
 * in preferences, reports the choice through the callback and dismisses. The bind-card area
 * instead reports four empty strings and opens ShandeSetPwdActivity. The initial marking and every
 * row click share currCardGou, so at most one check mark is left showing.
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

public class ShandeBindCardDialogNew extends CenterPopupView {
    private Activity mContext;
    /**
     * May be null; every call site checks it before calling select.
     */
    private ShandeBindCardDialog.SelectCallBack selectCallBack;
    private String name = "";
    /**
     * Replaced by the constructor argument; onCreate iterates it with no null check, so it must be
     * non-null.
     */
    private List<BankCardList.DataBean> bankCardList = new ArrayList<>();
    /**
     * Compared against each card's card number, not its bank id, to choose the row that starts
     * checked.
     */
    private String bankId = "";

    public ShandeBindCardDialogNew(Activity context, ShandeBindCardDialog.SelectCallBack selectCallBack, String name, List<BankCardList.DataBean> bankCardList, String bankId) {
        super(context);
        this.mContext = context;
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
        RelativeLayout shande_card_cancel = findViewById(R.id.shande_card_cancel);
        shande_card_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Card rows are appended to this container in list order.
        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);
        for(int i=0;i<bankCardList.size();i++){
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist,shande_cardlist,false);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView card_title = view.findViewById(R.id.card_title);
            ImageView card_gou = view.findViewById(R.id.card_gou);
            Glide.with(mContext).load(bankCardList.get(i).getAvatar()).into(iv_image);
            if(bankCardList.get(i).getDcFlag().equals("1")) {
                // Shows the bank name, a card-type label and the last four digits, e.g. cardNo
                // "6222021234567890" (length 16) gives substring(12, 16) = "7890". A card number
                // shorter than four characters would make substring throw. dcFlag "2" gets the
                // credit label; "1" and any other value get the debit label.
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length()-4, bankCardList.get(i).getCardNo().length()) + ")");
            }else if(bankCardList.get(i).getDcFlag().equals("2")){
                card_title.setText(bankCardList.get(i).getBankName() + " 信用卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length()-4, bankCardList.get(i).getCardNo().length()) + ")");
            }else{
                card_title.setText(bankCardList.get(i).getBankName() + " 储蓄卡(" + bankCardList.get(i).getCardNo().substring(bankCardList.get(i).getCardNo().length()-4, bankCardList.get(i).getCardNo().length()) + ")");
            }
            if(bankCardList.get(i).getCardNo().equals(bankId)){
                currCardGou = card_gou;
                card_gou.setVisibility(View.VISIBLE);
            }else{
                card_gou.setVisibility(View.GONE);
            }
            // The row index is stored as text so the click handler can parse it back and find the
            // matching DataBean, e.g. the third row holds "2".
            view.setContentDescription(i+"");
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the previous check before showing the tapped row's check, so only one
                    // stays visible.
                    if(currCardGou != null) currCardGou.setVisibility(View.GONE);
                    currCardGou = card_gou;
                    if(currCardGou != null) currCardGou.setVisibility(View.VISIBLE);
                    // The preferences are written before the callback runs, so the callback can
                    // already read the new values.
                    PreferencesUtils.putString(mContext,"tixian_type",bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    PreferencesUtils.putString(mContext,"tixian_avatar",bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar());
                    PreferencesUtils.putString(mContext,"tixian_name",bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName());
                    // The first argument is the card's bank id turned into a string; the card
                    // number is passed last.
                    if(selectCallBack != null)selectCallBack.select(bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankId()+"",bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar(),bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName(),bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    dismiss();
                }
            });
            shande_cardlist.addView(view);
        }
        RelativeLayout shande_card = findViewById(R.id.shande_card);
        shande_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings tell the caller that no card is selected; the dialog is dismissed
                // before the activity starts.
                if(selectCallBack != null)selectCallBack.select("","","","");
                dismiss();
                mContext.startActivity(new Intent(mContext, ShandeSetPwdActivity.class).putExtra("fromType",1).putExtra("userName",name));
            }
        });
    }

    /**
     * Stays null until a row matches bankId or is tapped.
     */
    private  ImageView currCardGou;
    public interface SelectCallBack {
        void select(String bankId, String bankAvatar, String bankName, String cardNo);
    }

}
