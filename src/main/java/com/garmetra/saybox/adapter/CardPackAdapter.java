/*
 * Shows the cards in the user's card pack with picture, name, optional remark and end time. A mode
 * passed to the constructor decides whether the use and give buttons appear.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MineCardPack;

import java.util.List;

public class CardPackAdapter extends BaseQuickAdapter<MineCardPack.DataBean.ListBean, BaseViewHolder> {

    /**
     * A value of 1 hides the manage buttons; any other value shows them. It is fixed when the
     * adapter is constructed.
     */
    private int fromTpye = 0;

    public CardPackAdapter(int layoutResId, List<MineCardPack.DataBean.ListBean> data, int fromTpye) {
        super(layoutResId, data);
        this.fromTpye = fromTpye;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCardPack.DataBean.ListBean item) {
        ImageView item_picture = helper.getView(R.id.item_picture);
        // Cached in memory and on disk for all image variants, so scrolling back to a card does
        // not download its picture again.
        Glide.with(mContext).load(item.getPicture())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(item_picture);

        helper.setText(R.id.item_name, item.getName());

        TextView item_remark = helper.getView(R.id.item_remark);
        // The remark row is shown only for a non-empty remark. The remark must be non-null, since
        // equals is called on it.
        if (!item.getRemark().equals("")) {
            helper.setText(R.id.item_remark, item.getRemark());
            item_remark.setVisibility(View.VISIBLE);
        } else {
            item_remark.setVisibility(View.GONE);
        }

        helper.setText(R.id.item_time, item.getEndTime());

        LinearLayout cardpack_manage = helper.getView(R.id.cardpack_manage);

        //fromTpye为1时不显示使用与转赠
        if (fromTpye == 1) {
            cardpack_manage.setVisibility(View.GONE);
        } else {
            cardpack_manage.setVisibility(View.VISIBLE);
            // Use and give clicks are registered only when the buttons are visible, and they reach
            // the screen through the adapter's child click listener.
            helper.addOnClickListener(R.id.cardpack_use, R.id.cardpack_give);
        }

    }
}
