/*
 * Binds one red-packet receipt of the newer record format to each row. The row shows a label
 * chosen by packet type, the creation time and the amount with a plus sign, and the type marker is
 * always hidden.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketRecordReceiveNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketRecReceiveNew extends BaseQuickAdapter<RedPacketRecordReceiveNew.DataBean, BaseViewHolder> {
    public RedPacketRecReceiveNew(int layoutResId, List<RedPacketRecordReceiveNew.DataBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final RedPacketRecordReceiveNew.DataBean item) {
        // Type 2 gets the group-packet label and every other type gets the one-to-one label.
        if (item.getRedType() == 2) {
            helper.setText(R.id.redpaket_rec_name,"群红包");
        } else {
            helper.setText(R.id.redpaket_rec_name,"一对一红包");
        }
        ImageView ping = helper.getView(R.id.redpaket_rec_pinlogo);
        ping.setVisibility(View.GONE);

        // createdAt goes to Date unchanged, so it is read as milliseconds, unlike
        // RedPacketRecReceive, which multiplies seconds by 1000.
        helper.setText(R.id.redpaket_rec_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(item.getCreatedAt())));
        helper.setText(R.id.redpaket_rec_money, "+"+item.getAmount());
    }

}
