/*
 * Shows card-key feedback records as rows: the key, a membership-period label chosen from the key
 * type, and the creation time text.
 */
package com.garmetra.saybox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.CardFeedRec;

import java.util.List;

public class CardFeedRecAdapter extends BaseQuickAdapter<CardFeedRec.DataDTO, BaseViewHolder> {
    public CardFeedRecAdapter(int layoutResId, List<CardFeedRec.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardFeedRec.DataDTO item) {
        TextView feed_number
                =(TextView)helper.getView(R.id.feed_number);
        TextView feed_content
                =(TextView)helper.getView(R.id.feed_content);
        TextView feed_time=(TextView)helper.getView(R.id.feed_time);

        //卡密
        feed_number.setText(item.getCardSecret());
        // Type 1 shows quarterly membership and type 2 shows yearly. Every other value, including
        // 0 and unknown types, shows monthly.
        if (item.getCardSecretType()==1){
            feed_content.setText("季度会员");
        } else if (item.getCardSecretType()==2) {
            feed_content.setText("年会员");
        } else {
            feed_content.setText("月会员");
        }
        //时间
        feed_time.setText(item.getCreatedAt());
    }
}
