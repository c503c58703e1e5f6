/*
 * Binds one sent red-packet record of the newer format to each row. The row shows a type label,
 * the creation time, the amount with a minus sign and a state text. The state depends on both the
 * packet type and the status code, with the claimed count taken as totalNum minus lastNum.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketRecordSendNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketRecSendNew extends BaseQuickAdapter<RedPacketRecordSendNew.DataBean, BaseViewHolder> {
    public RedPacketRecSendNew(int layoutResId, List<RedPacketRecordSendNew.DataBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final RedPacketRecordSendNew.DataBean item) {
        if (item.getRedType() == 2) {
            helper.setText(R.id.redpaket_rec_name, "群红包");

        } else {
            helper.setText(R.id.redpaket_rec_name, "一对一红包");

        }
        ImageView avatar = helper.getView(R.id.redpaket_rec_pinlogo);
        avatar.setVisibility(View.GONE);

        // createdAt is passed to Date as is, so it is treated as milliseconds.
        helper.setText(R.id.redpaket_rec_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(item.getCreatedAt())));
        helper.setText(R.id.redpaket_rec_money,"-"+item.getAmount());
        // For group packets (type 2), status 4 shows the expired label with the claimed count.
        // Status 6 or a lastNum of 0 shows the all-claimed label. Any other state shows the count
        // alone, so totalNum 10 and lastNum 3 give "7/10".
        if(item.getRedType()==2){
            if (item.getStatus()==4){
                helper.setText(R.id.redpaket_rec_state,"已过期 "+(item.getTotalNum()-item.getLastNum())+"/"+item.getTotalNum());
            }else {
                if(item.getStatus()==6){
                    helper.setText(R.id.redpaket_rec_state,"已被领完");
                }else {
                    if((item.getTotalNum()-item.getLastNum())==item.getTotalNum()){
                        helper.setText(R.id.redpaket_rec_state,"已被领完");
                    }else{
                        helper.setText(R.id.redpaket_rec_state,(item.getTotalNum()-item.getLastNum())+"/"+item.getTotalNum());
                    }
                }
            }
        }else {
            // One-to-one packets run the same status checks but never show a count. An open packet
            // gets an empty state, so a reused row loses its old text.
            if(item.getStatus()==4){
                helper.setText(R.id.redpaket_rec_state,"已过期");
            }else{
                if(item.getStatus()==6){
                    helper.setText(R.id.redpaket_rec_state,"已被领完");
                }else{
                    if((item.getTotalNum()-item.getLastNum())==item.getTotalNum()){
                        helper.setText(R.id.redpaket_rec_state,"已被领完");
                    }else{
                        helper.setText(R.id.redpaket_rec_state,"");
                    }
                }
            }
        }
    }

}
