/*
 * Binds gift options into rows with a title, a price prefixed with "¥", and a rounded container
 * whose background and stroke colours mark the selected option.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SaveGiftTemple;

import java.util.List;

public class SaveGiftAdapter extends BaseQuickAdapter<SaveGiftTemple.DataDTO, BaseViewHolder>  {
    public SaveGiftAdapter(int layoutResId, List<SaveGiftTemple.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SaveGiftTemple.DataDTO listBean) {
        baseViewHolder.setText(R.id.savegift_title,listBean.getName());
        baseViewHolder.setText(R.id.savegift_price,"¥"+listBean.getPrice());
        RoundLinearLayout rl_type=baseViewHolder.getView(R.id.cointype_container);
        // Only isSel 1 gets the highlighted colour pair. Every other value falls to the plain
        // pair, so each rebind resets recycled views.
        if (listBean.getIsSel()==1){
            rl_type.setBackgroundColor(Color.parseColor("#FEFAF3"));
            rl_type.setStrokeColor(Color.parseColor("#E4BC7A"));
        }else{
            rl_type.setBackgroundColor(Color.parseColor("#F1F1F1"));
            rl_type.setStrokeColor(Color.parseColor("#FEFEFE"));
        }
    }
}
