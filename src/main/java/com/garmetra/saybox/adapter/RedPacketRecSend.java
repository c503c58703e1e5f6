/*
 * Binds one sent red-packet record to each row. The row shows a label by packet type, the start
 * time, the total in yuan and a claimed-of-total count, with a status prefix where one applies.
 * The claimed count is sendReCount minus stock.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketRecordSend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketRecSend extends BaseQuickAdapter<RedPacketRecordSend.DataBean.ListBean, BaseViewHolder> {
    public RedPacketRecSend(int layoutResId, List<RedPacketRecordSend.DataBean.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final RedPacketRecordSend.DataBean.ListBean item) {
        if (item.getRedEnvelopesType() == 2) {
            helper.setText(R.id.redpaket_rec_name, "拼手气红包");
        } else {
            helper.setText(R.id.redpaket_rec_name, "普通红包");

        }
        // start time is in seconds
        helper.setText(R.id.redpaket_rec_time, new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(new Date(item.getTimeStart()*1000L)));
        // totalFee is divided by 100 as a float, so 1000 shows as "10.0元".
        helper.setText(R.id.redpaket_rec_money, (item.getTotalFee()/(float)100)+"元");
        TextView num = helper.getView(R.id.redpaket_rec_num);
        // Status 2 wins and shows the expired prefix with the count whatever the stock is.
        // Otherwise, with none claimed the bare count shows, such as "0/5个". With stock 0 the
        // fully-claimed prefix is added. Any other case shows just the count, so sendReCount 5 and
        // stock 2 give "3/5个". Every branch sets the view visible.
        if (item.getStatus() == 2){
            helper.setText(R.id.redpaket_rec_num, "已过期"+(item.getSendReCount()-item.getStock())+"/"+item.getSendReCount()+"个");
            num.setVisibility(View.VISIBLE);
        }else {
            if ((item.getSendReCount()-item.getStock()) == 0){
                helper.setText(R.id.redpaket_rec_num, (item.getSendReCount()-item.getStock())+"/"+item.getSendReCount()+"个");
                num.setVisibility(View.VISIBLE);
            }else {
                if (item.getStock() == 0){
                    helper.setText(R.id.redpaket_rec_num, "已领完" +(item.getSendReCount()-item.getStock())+"/"+item.getSendReCount()+"个");
                    num.setVisibility(View.VISIBLE);
                }else {
                    helper.setText(R.id.redpaket_rec_num, (item.getSendReCount()-item.getStock())+"/"+item.getSendReCount()+"个");
                    num.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
