/*
 * Binds each bound bank card row with a masked phone number and the card number cut to its last
 * four digits.
 */
package com.garmetra.saybox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.BindCardListNew;

import java.util.List;

public class LianBindBankCardAdapter extends BaseQuickAdapter<BindCardListNew.DataDTO, BaseViewHolder> {
    public LianBindBankCardAdapter(int layoutResId, List<BindCardListNew.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindCardListNew.DataDTO item) {
        TextView blognameTV = helper.getView(R.id.bank_card_phone);
        TextView contentTV = helper.getView(R.id.bank_card_account);
        // Keeps the first three characters and everything from index 7, so 13812345678 becomes
        // 138****5678; fewer than 7 characters makes substring throw.
        blognameTV.setText("绑定手机号"+item.getPhone().substring(0,3)+"****"+item.getPhone().substring(7,item.getPhone().length()));
        // 6222020200112233 displays as **** **** **** 2233; under four characters, substring
        // throws.
        contentTV.setText("**** **** **** "+item.getBankCardNo().substring(item.getBankCardNo().length()-4,item.getBankCardNo().length()));
    }
}
