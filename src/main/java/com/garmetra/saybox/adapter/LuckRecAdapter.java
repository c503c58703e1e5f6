/*
 * Binds each prize record row with the prize name and the time it was claimed.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.LuckRec;

import java.util.List;

public class LuckRecAdapter extends BaseQuickAdapter<LuckRec.DataBean.ListBean, BaseViewHolder> {
    public LuckRecAdapter(int layoutResId, List<LuckRec.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckRec.DataBean.ListBean item) {
        helper.setText(R.id.lucrec_title,item.getPrizeName());
        // The newline puts the time on its own line below the label.
        helper.setText(R.id.lucrec_time, "领取时间：\n" + item.getCreatedAt());
    }
}
