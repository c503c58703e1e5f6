/*
 * Binds each attachment of a post to a grid cell by loading its thumbnail path into the cell's
 * image view with Glide.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FindThread;

import java.util.List;

public class ZonePicAdapter extends BaseQuickAdapter<FindThread.DataBean.ListBean.PostAttachBean, BaseViewHolder> {

    public ZonePicAdapter(int layoutResId, List<FindThread.DataBean.ListBean.PostAttachBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindThread.DataBean.ListBean.PostAttachBean item) {
            ImageView imageView = helper.getView(R.id.iv_zone_pic);
            // The default image is shown until the thumbnail arrives; the full-size attach path is
            // not used here.
            Glide.with(mContext)
                    .load(item.getThumbAttachPath())
                    .placeholder(R.mipmap.ic_img_default)
                    .into(imageView);
    }
}
