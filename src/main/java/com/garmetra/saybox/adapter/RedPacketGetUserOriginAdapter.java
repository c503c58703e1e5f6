/*
 * Lists the people who received a red packet. Each entry shows a circular avatar, a nickname, an
 * amount, the time received and a best-luck marker. The avatar and nickname come from the entry's
 * sender fields. The time label is chosen by comparing the receive time with now, and the format
 * gets shorter the closer the two are.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketGetUserOriginAdapter extends BaseQuickAdapter<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean, BaseViewHolder> {
    public RedPacketGetUserOriginAdapter(int layoutResId, List<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean item) {
        ImageView redpacket_detail_getavtar = helper.getView(R.id.redpacket_detail_getavtar);
        Glide.with(mContext).load(item.getSendAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacket_detail_getavtar);
        helper.setText(R.id.redpacket_detail_getname, item.getSendNickname());
        // Dividing by 100 as a float before the unit text is appended makes 250 show as 2.5 and
        // 100 as 1.0.
        helper.setText(R.id.redpacket_detail_getmoney, (item.getAmount() / 100f) +"元");

        SimpleDateFormat one = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat two = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat three = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The receive time is taken as seconds and multiplied by 1000 into milliseconds. The
        // deprecated Date getters below read both dates in the default time zone.
        Date d1 = new Date(item.getReceiveAt() * 1000L);
        Date d2 = new Date(System.currentTimeMillis());

        // A matching day, month and year shows only the time; a matching year alone adds month and
        // day; otherwise the full date with year is shown. getYear counts from 1900, but only
        // equality is compared, so the offset does not matter.
        if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate()) {
            helper.setText(R.id.redpacket_detail_gettime, three.format(d1));
        } else {
            if (d1.getYear() == d2.getYear()) {
                helper.setText(R.id.redpacket_detail_gettime, two.format(d1));
            } else {
                helper.setText(R.id.redpacket_detail_gettime, one.format(d1));
            }
        }
        LinearLayout isbestwish = helper.getView(R.id.redpacket_detail_isbest);
        // Only a flag of exactly 1 shows the best-luck marker. The else branch hides it, so a
        // recycled row does not keep the previous entry's marker.
        if (item.getIsBestLuck() == 1) {
            isbestwish.setVisibility(View.VISIBLE);
        } else {
            isbestwish.setVisibility(View.GONE);
        }

    }
}
