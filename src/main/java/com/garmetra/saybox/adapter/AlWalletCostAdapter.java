/*
 * Shows one wallet bill per row: an amount that is signed and colored by bill type, the bill name
 * and the creation time.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AlWalletCost;

import java.util.List;

public class AlWalletCostAdapter extends BaseQuickAdapter<AlWalletCost.DataBean.ListBean, BaseViewHolder> {

    public AlWalletCostAdapter(int layoutResId, List<AlWalletCost.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlWalletCost.DataBean.ListBean item) {
        TextView tv = helper.getView(R.id.cost_money);
        // Type 1 shows the amount in #FD5409 with a plus sign, and types 2 and 3 show it in
        // #2C2F36 with a minus, so amount 50 of type 2 reads "-50". Any other type shows the bare
        // amount.
        if(item.getType() == 1){
            tv.setTextColor(Color.parseColor("#FD5409"));
            helper.setText(R.id.cost_money, "+" + item.getAmount());
        }else if(item.getType() == 2 || item.getType() == 3){
            tv.setTextColor(Color.parseColor("#2C2F36"));
            helper.setText(R.id.cost_money, "-" + item.getAmount());
        }else{
            tv.setTextColor(Color.parseColor("#2C2F36"));
            helper.setText(R.id.cost_money, item.getAmount() + "");
        }
        // The bill name and creation time are shown as given, without formatting.
        helper.setText(R.id.cost_type, item.getBillName());
        helper.setText(R.id.cost_time, item.getCreateTime());
    }
}
