/*
 * Binds emoji entries into grid cells. An entry with an empty thumbnail URL shows a fixed
 * add-button image, and any other entry loads its thumbnail through Glide with rounded corners and
 * disk caching. A selection marker reflects each entry's selected flag. Whether that marker is
 * visible depends on one adapter-wide flag set through setSelectShow, and the flag only takes
 * effect for cells bound after it changes.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SingleEmoij;

import java.util.List;

public class EmoijManageAdapter extends BaseQuickAdapter<SingleEmoij.DataBean,BaseViewHolder> {

    /**
     * Shared by every cell. It starts false, so markers stay hidden until setSelectShow(true) is
     * called.
     */
    private boolean isCanSelect=false;

    public EmoijManageAdapter(int layoutResId, @Nullable List<SingleEmoij.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SingleEmoij.DataBean item) {
        ImageView sdvSingleemoij = helper.getView(R.id.sdv_singleemoij);
        // An empty string marks the add entry. The URL must not be null, because equals is called
        // on it.
        if (item.getThumbnailImgUrl().equals("")){  //添加按钮
            Glide.with(mContext).load(R.mipmap.btn_addphotoadd).into(sdvSingleemoij);
        }else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getThumbnailImgUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                    .placeholder(R.mipmap.emoij_placeholder)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sdvSingleemoij);
        }

        ImageView ivIsselect = helper.getView(R.id.iv_isselect);
        // Only the value 1 counts as selected; any other value shows the unselected image.
        if (item.getIsSelected() == 1){  //是否被选中
            ivIsselect.setImageResource(R.mipmap.btn_selectedadd);
        }else {
            ivIsselect.setImageResource(R.mipmap.btn_unselectedadd);
        }

        if (isCanSelect){  //是否显示被选中标识
            ivIsselect.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the marker's space, so cell layout does not shift
            // when selection mode is toggled.
            ivIsselect.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Does not notify the adapter, so the caller must refresh the list for existing cells to show
     * or hide markers.
     */
    public void setSelectShow(boolean isCanSelect) {
        this.isCanSelect = isCanSelect;
    }
}
