/*
 * Shows a grid of image URLs through Glide, with a placeholder and memory and disk caching. Each
 * cell also shows a GIF badge when its URL text contains "gif".
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;

import java.util.List;

public class FindConPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FindConPicAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.item_grida_image);
        Glide.with(mContext)
                .load(item)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.pic_zhanwei)
                .into(image);

        ImageView gif_logo = helper.getView(R.id.pic_gif_logo);
        // An empty URL hides the badge. The check is a case-sensitive substring test, so "a.gif"
        // and "gif/a.png" show the badge but "a.GIF" does not.
        if (!item.equals("")){  //是否显示gif标识
            if (item.contains("gif")){
                gif_logo.setVisibility(View.VISIBLE);
            }else {
                gif_logo.setVisibility(View.GONE);
            }
        }else {
            gif_logo.setVisibility(View.GONE);
        }
    }
}
