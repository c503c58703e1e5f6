/*
 * Centered card picker that lists the user's bound bank cards and lets them pick one or add a new
 * card. onCreate inflates one row per entry in bankCardList, shows its masked number, and shows
 * the check icon on the row whose full card number equals bankId. Choosing a row moves the check,
 * saves that card number under tixian_cardno in preferences, reports it through SelectCallBack and
 * dismisses. Adding a new card reports empty strings, dismisses and opens ShanDeBindCardActivtiy
 * with userName.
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

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.BindCardListNew;
import com.garmetra.saybox.kotlin.activity.ShanDeBindCardActivtiy;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LianBindCardDialog extends CenterPopupView {
    private Activity mContext;
    /**
     * The constructor replaces this list; it must not be null, because onCreate iterates it.
     */
    private List<BindCardListNew.DataDTO> bankCardList = new ArrayList<>();

    public LianBindCardDialog(Activity context, List<BindCardListNew.DataDTO> bankCardList, String bankId,SelectCallBack selectCallBack,String userName) {
        super(context);
        mContext = context;
        this.bankCardList = bankCardList;
        this.bankId = bankId;
        this.selectCallBack = selectCallBack;
        this.userName = userName;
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
        // Reused for every row; the final copy made below pins the current row's icon for that
        // row's click handler.
        ImageView card_gou;
        LinearLayout shande_cardlist = findViewById(R.id.shande_cardlist);
        for (int i = 0; i < bankCardList.size(); i++) {
            View shandecaerdItemView = LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist, shande_cardlist, false);
            ImageView card_log = shandecaerdItemView.findViewById(R.id.card_log);
            TextView card_title = shandecaerdItemView.findViewById(R.id.card_title);
            card_gou = shandecaerdItemView.findViewById(R.id.card_gou);
            card_title.setText(bankCardList.get(i).getBankCardNoShow() + "");
            // Only a row matching bankId starts checked and is remembered in currCardGou; if none
            // matches, currCardGou stays null until the first tap.
            if (bankCardList.get(i).getBankCardNo().equals(bankId)) {
                currCardGou = card_gou;
                card_gou.setVisibility(View.VISIBLE);
            } else {
                card_gou.setVisibility(View.GONE);
            }
            final ImageView finalCard_gou = card_gou;
            // The row index is stored as text, e.g. "2" for the third card, and parsed back on
            // click to find the card in bankCardList.
            shandecaerdItemView.setContentDescription(i + "");
            shandecaerdItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the previously checked row's icon before showing this row's icon, so
                    // the check moves here.
                    if (currCardGou != null) {
                        currCardGou.setVisibility(View.GONE);
                    }
                    currCardGou = finalCard_gou;
                    if (finalCard_gou != null) {
                        finalCard_gou.setVisibility(View.VISIBLE);
                    }
                    PreferencesUtils.putString(mContext, "tixian_cardno",bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankCardNo());
                    if (selectCallBack != null) {
                        selectCallBack.select(bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankCardNo(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankCardNoShow(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getPhone());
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
                    // Empty strings are reported for card id, masked number and phone before the
                    // binding screen opens.
                    selectCallBack.select("","","");
                }
                dismiss();
                mContext.startActivity(new Intent(mContext, ShanDeBindCardActivtiy.class).putExtra("userName",userName));
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_lian_bindcard;
    }

    private SelectCallBack selectCallBack;
    private String bankId = "";
    /**
     * Icon of the row that currently shows the check; all row click handlers read and replace it.
     */
    private ImageView currCardGou;
    private String userName = "";
    public interface SelectCallBack {
        void select(String cardId,String showCard,String phone);
    }
}
