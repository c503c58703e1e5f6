/*
 * Renders selectable price options, each showing a duration and a price, and gives the selected
 * option a different background. Selection is read only from the item's isSel flag, so moving the
 * highlight means changing that flag and rebinding the rows.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RecPriceList;

import java.util.List;

public class RecPriceListAdapter extends BaseQuickAdapter<RecPriceList.DataDTO,BaseViewHolder> {
    public RecPriceListAdapter(int layoutResId, List<RecPriceList.DataDTO> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecPriceList.DataDTO item) {
        RoundLinearLayout coin_container = helper.getView(R.id.coin_container);
        // Only isSel equal to exactly 1 counts as selected. Both branches set the radius and the
        // colour, so a recycled row never keeps the previous item's look.
        if (item.getIsSel()==1){
            coin_container.setRadius(8.0f);
            coin_container.setBackgroundColor(Color.parseColor("#1A1DA1F2"));
        }else{
            coin_container.setRadius(8.0f);
            coin_container.setBackgroundColor(Color.parseColor("#FEFEFE"));
        }
        helper.setText(R.id.coin_title,item.getGroupRecommendDuration());
        // The price is shown with a fixed one-character prefix in front of the value.
        helper.setText(R.id.coin_price,"\uffe5"+item.getGroupRecommendPrice());
    }
}
