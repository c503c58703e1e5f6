/*
 * Shows each store emoticon as a bitmap with slightly rounded corners over a white backing view.
 * The placeholder stays up until the image arrives.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ShopEmoticonPic;

import java.util.List;

/**
 * 商城表情adapter
 */

public class ShopEmoticonAdapter extends BaseQuickAdapter<ShopEmoticonPic, BaseViewHolder> {

    public ShopEmoticonAdapter(int layoutResId, List<ShopEmoticonPic> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopEmoticonPic item) {
        ImageView imageView = helper.getView(R.id.sdv_singleemoij);
        // The backing is made visible on every bind, so a recycled row never keeps a hidden state.
        helper.getView(R.id.white_bg).setVisibility(View.VISIBLE);

        // asBitmap decodes the image as a static bitmap, so an animated source shows one frame.
        // dontAnimate skips the fade from the placeholder, and the corner radius is 2 pixels.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getEmoijUrl())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                .dontAnimate()
                .placeholder(R.mipmap.emoij_placeholder)
                .into(imageView);

    }
}
