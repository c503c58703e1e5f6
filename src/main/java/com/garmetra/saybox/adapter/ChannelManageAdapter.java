/*
 * Shows channels as rows with name, number and total count, and sends button clicks to the screen
 * through the child click listener.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ChannelManageList;

import java.util.List;

public class ChannelManageAdapter extends BaseQuickAdapter<ChannelManageList.DataBean, BaseViewHolder> {
    public ChannelManageAdapter(int layoutResId, List<ChannelManageList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelManageList.DataBean item) {
        helper.setText(R.id.channelmanage_title,item.getChannelName());
        helper.setText(R.id.channelmanage_number,item.getChannelNumber());
        // Concatenating with "" turns the count into a string. Passing the bare int to setText
        // would treat it as a string resource id.
        helper.setText(R.id.channelmanage_ammount,""+item.getTotalCount());
        helper.addOnClickListener(R.id.btn_channelmanage);
    }
}
