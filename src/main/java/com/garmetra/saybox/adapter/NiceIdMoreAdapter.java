/*
 * Binds a flat list of numbers for one category, with each cell showing the number as text and its
 * price after a yuan sign, as NiceIdAdapter does for grid cells.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NiceIdMoreList;

import java.util.List;

public class NiceIdMoreAdapter extends BaseQuickAdapter<NiceIdMoreList.DataBean.ListBean,BaseViewHolder> {
    public NiceIdMoreAdapter(int layoutResId, List<NiceIdMoreList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NiceIdMoreList.DataBean.ListBean item) {
        // Concatenating with "" keeps the int from being read as a string resource id.
        helper.setText(R.id.niceid_number,""+item.getPrettyNumber());
        helper.setText(R.id.niceid_price,"￥"+item.getPrice());
    }
}
