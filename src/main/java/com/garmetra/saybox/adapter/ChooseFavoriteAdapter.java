/*
 * Shows favorite folders as rows, each with a name and a checkbox icon that reflects that folder's
 * own selection flag.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.bean.StoreFolderData;

import java.util.List;

public class ChooseFavoriteAdapter extends BaseQuickAdapter<StoreFolderData, BaseViewHolder> {
    public ChooseFavoriteAdapter(int layoutResId, List<StoreFolderData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreFolderData item) {

        TextView item_choose_favorite_tv=helper.getView(R.id.item_choose_favorite_tv);
        ImageView item_choose_favorite_checkbox=helper.getView(R.id.item_choose_favorite_checkbox);
        // The checked state is read only from the item, so changing a selection means updating
        // isChoose on the data and notifying the adapter to rebind.
        if (item.isChoose()){
            item_choose_favorite_checkbox.setImageResource(R.mipmap.icon_choose);
        }else {
            item_choose_favorite_checkbox.setImageResource(R.mipmap.icon_choose_not);
        }

        item_choose_favorite_tv.setText(item.getFolderName());



    }
}
