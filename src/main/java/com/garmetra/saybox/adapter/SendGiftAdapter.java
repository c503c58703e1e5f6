/*
 * Binds gift templates to selectable cells showing the thumbnail, name and price, with a bordered
 * background on the template whose isSel flag is 1.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GiftList;

import java.util.List;

public class SendGiftAdapter extends BaseQuickAdapter<GiftList.DataDTO.GiftTemplateDTO,
        BaseViewHolder> {
    public SendGiftAdapter(int layoutResId, List<GiftList.DataDTO.GiftTemplateDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftList.DataDTO.GiftTemplateDTO listBean) {
        ImageView imageView = baseViewHolder.getView(R.id.gift_thumb);
        // Loaded without placeholder or cache options, so Glide's defaults apply.
        Glide.with(mContext).load(listBean.getImgUrl()).into(imageView);
        baseViewHolder.setText(R.id.gift_title,listBean.getName());
        //价格
        baseViewHolder.setText(R.id.gift_price,listBean.getPrice()+"");
        //选中的礼物加边框背景
        LinearLayout linearLayout = baseViewHolder.getView(R.id.gift_container);
        // Only the value 1 counts as selected; any other value resets to the transparent
        // background, which a recycled cell needs to drop an earlier border.
        if(listBean.getIsSel() == 1){
            linearLayout.setBackgroundResource(R.drawable.bg_chatgift_stroke);
        }else{
            linearLayout.setBackgroundResource(R.drawable.bg_full_trans);
        }
    }

}
