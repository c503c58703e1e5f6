/*
 * Binds one number per grid cell, showing the number and its price after a yuan sign;
 * NiceIdSquareAdapter creates it for the grid in each data row.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NiceIdSquareSortList;

import java.util.List;

public class NiceIdAdapter extends BaseQuickAdapter<NiceIdSquareSortList.NiceIdSqaureSoftChild,BaseViewHolder> {
    public NiceIdAdapter(int layoutResId, List<NiceIdSquareSortList.NiceIdSqaureSoftChild> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NiceIdSquareSortList.NiceIdSqaureSoftChild item) {
        // Concatenating with "" makes the number text, so it is not taken as a string resource id.
        helper.setText(R.id.niceid_number,""+item.getPrettyNumber());
        helper.setText(R.id.niceid_price,"￥"+item.getPrice());
    }
}
