/*
 * Shows each emoticon thumbnail with rounded corners. An entry whose thumbnail URL is empty
 * becomes an "add photo" slot: its white backing is hidden and it shows a fixed icon instead of a
 * loaded image.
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
import com.garmetra.saybox.bean.SingleEmoij;

import java.util.List;

public class SingleEmoijAdapter extends BaseQuickAdapter<SingleEmoij.DataBean, BaseViewHolder> {

    public SingleEmoijAdapter(int layoutResId, List<SingleEmoij.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleEmoij.DataBean item) {
        ImageView imageView = helper.getView(R.id.sdv_singleemoij);
        View whiteBg = helper.getView(R.id.white_bg);

        // The empty string marks the add slot. The URL must not be null, since equals is called on
        // it.
        if (!item.getThumbnailImgUrl().equals("")) {
            whiteBg.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getThumbnailImgUrl())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                    .dontAnimate()
                    .placeholder(R.mipmap.emoij_placeholder)
                    .into(imageView);
        } else {
            // The add icon is shown without the white backing behind it.
            whiteBg.setVisibility(View.GONE);
            // Clearing cancels any Glide request still pending on this recycled view, so an image
            // loaded for an earlier row cannot replace the add icon later.
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.mipmap.btn_addphotoadd);
        }

    }
}
