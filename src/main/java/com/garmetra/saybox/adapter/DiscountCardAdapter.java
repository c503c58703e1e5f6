/*
 * Binds each coupon entry from the card-pack response to one row. Glide loads the picture. The
 * name, the face value after a yuan sign and the end time are set as text. The remark line shows
 * only when there is remark text.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MineCardPack;

import java.util.List;

/**
 * 可用优惠券列表：图片、名称、面额、到期时间和说明
 */
public class DiscountCardAdapter extends BaseQuickAdapter<MineCardPack.DataBean.ListBean, BaseViewHolder> {

    public DiscountCardAdapter(int layoutResId, List<MineCardPack.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCardPack.DataBean.ListBean item) {
        ImageView itemPicture = helper.getView(R.id.item_picture);
        Glide.with(mContext).load(item.getPicture()).into(itemPicture);
        helper.setText(R.id.item_name, item.getName());
        // The coupon value is shown exactly as returned after the yuan sign; e.g. a value of "10"
        // displays as ¥10.
        helper.setText(R.id.cardpack_status, "¥" + item.getCoupon());
        helper.setText(R.id.item_time, item.getEndTime());
        TextView itemRemark = helper.getView(R.id.item_remark);
        // An empty remark hides the field so no blank line is left in the row.
        if (item.getRemark() != null && !item.getRemark().equals("")) {
            itemRemark.setText(item.getRemark());
            itemRemark.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because rows are recycled. Without this, a reused
            // row that showed a remark would keep showing it.
            itemRemark.setVisibility(View.GONE);
        }
    }
}
