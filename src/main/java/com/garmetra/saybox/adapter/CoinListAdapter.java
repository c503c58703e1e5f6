/*
 * Binds each coin package entry into a rounded row, showing its value and a ￥-prefixed price. The
 * row is tinted when the entry's isSel flag is 1 and near-white otherwise. Selection state lives
 * on the data items, so callers change the flags and refresh the list to move the highlight.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.PayCoinList;

import java.util.List;

public class CoinListAdapter extends BaseQuickAdapter<PayCoinList.DataDTO, BaseViewHolder> {

    public CoinListAdapter(int layoutResId, List<PayCoinList.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayCoinList.DataDTO item) {
        RoundLinearLayout containerLl = helper.getView(R.id.coin_container);
        // Any isSel value other than 1 counts as unselected. The radius is set in both branches so
        // that a recycled row always gets the same shape.
        if (item.getIsSel() == 1) {
            //选中
            containerLl.setRadius(8f);
            containerLl.setBackgroundColor(Color.parseColor("#1A1DA1F2"));
        } else {
            //未选中
            containerLl.setRadius(8f);
            containerLl.setBackgroundColor(Color.parseColor("#FEFEFE"));
        }
        helper.setText(R.id.coin_title,item.getIvalue());
        helper.setText(R.id.coin_price,"￥"+item.getIprice());
    }
}
