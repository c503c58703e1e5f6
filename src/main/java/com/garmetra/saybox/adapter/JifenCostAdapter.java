/*
 * Binds each points record row: the score gets a sign and a color from its type, and the title and
 * creation time are shown as given.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.JifenRecord;

import java.util.List;

public class JifenCostAdapter extends BaseQuickAdapter<JifenRecord.DataDTO.ListDTO, BaseViewHolder> {
    public JifenCostAdapter(int layoutResId, List<JifenRecord.DataDTO.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JifenRecord.DataDTO.ListDTO item) {
        TextView card_money = helper.getView(R.id.cost_money);
        // Only type 1 shows a plus sign and the first color; every other type, including 0 or
        // unknown values, shows a minus sign. Example: type 1 with score 20 gives +20.
        if (item.getType() == 1){
            card_money.setTextColor(Color.parseColor("#FD5409"));
            helper.setText(R.id.cost_money,"+"+item.getScore());
        }else{
            card_money.setTextColor(Color.parseColor("#2C2F36"));
            helper.setText(R.id.cost_money,"-"+item.getScore());
        }
        helper.setText(R.id.cost_type,item.getTitle());
        helper.setText(R.id.cost_time,item.getCreateTime());
    }
}
