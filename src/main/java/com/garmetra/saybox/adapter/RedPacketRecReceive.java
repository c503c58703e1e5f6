/*
 * Binds one received red-packet record to each list row. The row shows the sender's avatar and
 * nickname, a marker for type 2 packets, the receive time, the amount in yuan and a best-luck
 * label.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketRecordReceive;
import com.garmetra.saybox.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketRecReceive extends BaseQuickAdapter<RedPacketRecordReceive.DataBean.ListBean, BaseViewHolder> {
    public RedPacketRecReceive(int layoutResId, List<RedPacketRecordReceive.DataBean.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final RedPacketRecordReceive.DataBean.ListBean item) {
        ImageView head = helper.getView(R.id.redpaket_rec_avatar);
        // Loads the avatar cropped to a circle. A circle-cropped default image stands in as a
        // thumbnail until it arrives, and the image is cached in memory and on disk.
        Glide.with(mContext).load(item.getSendAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
        helper.setText(R.id.redpaket_rec_name, item.getSendNickname());
        ImageView ping = helper.getView(R.id.redpaket_rec_pinlogo);
        if(item.getRedEnvelopesType() == 2){
            ping.setVisibility(View.VISIBLE);
        }else{
            ping.setVisibility(View.GONE);
        }

        // receive time is in seconds
        helper.setText(R.id.redpaket_rec_time, new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(new Date(item.getReceiveAt()*1000L)));
        // The amount is divided by 100 as a float, so 250 shows as "2.5元" and 100 as "1.0元".
        helper.setText(R.id.redpaket_rec_money, (item.getAmount()/(float)100)+"元");
        // The label is cleared for other items so a reused row does not keep an earlier best-luck
        // text.
        if (item.getIsBestLuck() == 1) {
            helper.setText(R.id.redpaket_rec_best, "手气最佳");
        } else {
            helper.setText(R.id.redpaket_rec_best, "");
        }
    }

}
