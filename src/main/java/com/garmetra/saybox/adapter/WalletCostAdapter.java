/*
 * Renders one wallet bill row: a signed, colored amount, a label for the bill type and a formatted
 * creation time. The bill type drives the sign and the label through two separate comparison
 * chains, so a new type has to be added to both.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.WalletCost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletCostAdapter extends BaseQuickAdapter<WalletCost.DataBean.ListBean, BaseViewHolder> {
    public WalletCostAdapter(int layoutResId, List<WalletCost.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletCost.DataBean.ListBean item) {
        TextView cost_money =  helper.getView(R.id.cost_money);
        /**
         * billType=1：收入 -充值-来自银行卡
         * billtype=2：收入 -转账-来自单聊
         * billtype=31：收入 -红包-来自单聊
         * billtype=32：收入 -红包-来自群聊
         * billtype=4: 收入 -转账-退款
         * billtype=5：收入 -红包-退款
         * billtype=6：支出 -转账-转出至单聊
         * billtype=71：支出 -红包-转出至单聊
         * billtype=72：支出 -红包-转出至群聊
         * billtype=8：支出 -提现-至银行卡
         */
        if(item.getBillType().intValue()==1||item.getBillType().intValue()==2||
                item.getBillType().intValue()==31||item.getBillType().intValue()==32||item.getBillType().intValue()==4||item.getBillType().intValue()==5){
            // Income types 1, 2, 31, 32, 4 and 5 get this color and a plus sign. Every other
            // value, including unknown ones, is shown as an expense with a minus sign.
            cost_money.setTextColor(Color.parseColor("#FD5409"));
            helper.setText(R.id.cost_money,"+"+item.getAmount());
        }else{
            cost_money.setTextColor(Color.parseColor("#2C2F36"));
            helper.setText(R.id.cost_money,"-"+item.getAmount());
        }
        // The labels follow the table above; for example, type 71 shows a red packet sent out to a
        // single chat.
        if(item.getBillType().intValue()==1){
            helper.setText(R.id.cost_type,"充值-来自银行卡");
        }else if(item.getBillType().intValue()==2){
            helper.setText(R.id.cost_type,"转账-来自单聊");
        }else if(item.getBillType().intValue()==31){
            helper.setText(R.id.cost_type,"红包-来自单聊");
        }else if(item.getBillType().intValue()==32){
            helper.setText(R.id.cost_type,"红包-来自群聊");
        }else if(item.getBillType().intValue()==4){
            helper.setText(R.id.cost_type,"转账-退款");
        }else if(item.getBillType().intValue()==5){
            helper.setText(R.id.cost_type,"红包-退款");
        }else if(item.getBillType().intValue()==6){
            helper.setText(R.id.cost_type,"转账-转出至单聊");
        }else if(item.getBillType().intValue()==71){
            helper.setText(R.id.cost_type,"红包-转出至单聊");
        }else if(item.getBillType().intValue()==72){
            helper.setText(R.id.cost_type,"红包-转出至群聊");
        }else if(item.getBillType().intValue()==8){
            helper.setText(R.id.cost_type,"提现-至银行卡");
        }else{
            // Unlisted types show the unknown label here but still get the minus sign and expense
            // color set above.
            helper.setText(R.id.cost_type,"未知");
        }

        // A new formatter is built for every row, and it formats in the device's default time zone
        // and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createdAt is taken as seconds since the epoch and scaled to milliseconds. The 1000L
        // literal forces long arithmetic, so 60 seconds becomes 60000 ms without int overflow even
        // for large values.
        String date=formatter.format(new Date(item.getCreatedAt()*1000L));
        helper.setText(R.id.cost_time, date);
    }
}
