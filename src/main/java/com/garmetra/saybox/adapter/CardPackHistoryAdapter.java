/*
 * Shows past card-pack entries with picture, name, end time, optional remark and a status label
 * taken from a numeric status code.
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

public class CardPackHistoryAdapter extends BaseQuickAdapter<MineCardPack.DataBean.ListBean, BaseViewHolder> {
    public CardPackHistoryAdapter(int layoutResId, List<MineCardPack.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCardPack.DataBean.ListBean item) {
        ImageView item_picture = helper.getView(R.id.item_picture);
        Glide.with(mContext).load(item.getPicture()).into(item_picture);

        helper.setText(R.id.item_name,item.getName());

        helper.setText(R.id.item_time,item.getEndTime());

        TextView item_remark =helper.getView(R.id.item_remark);
        // Hidden when the remark is empty, so a recycled row does not keep an old remark. The
        // remark must be non-null.
        if (!item.getRemark().equals("")) {
            helper.setText(R.id.item_remark,item.getRemark());
            item_remark.setVisibility(View.VISIBLE);
        } else {
            item_remark.setVisibility(View.GONE);
        }

        // Status 1 shows used, 2 shows given away and -1 shows expired. Every other value, such as
        // 0, shows unused.
        if (item.getStatus()==1) {
            helper.setText(R.id.cardpack_status,"已使用");
        } else if (item.getStatus()==2) {
            helper.setText(R.id.cardpack_status,"已赠送");
        } else if (item.getStatus()==-1) {
            helper.setText(R.id.cardpack_status,"已过期");
        } else {
            helper.setText(R.id.cardpack_status,"未使用");
        }
    }
}
