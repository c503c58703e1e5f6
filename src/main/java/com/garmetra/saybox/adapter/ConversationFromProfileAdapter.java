/*
 * Lists users as rows with a circular avatar and the user's remark name. The default image is
 * shown as a circular thumbnail while the avatar URL loads. Unlike ConversationAdapter, it binds
 * no edit mode or selection icon.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class ConversationFromProfileAdapter extends BaseQuickAdapter<MultiSimpleUserInfo.DataBean, BaseViewHolder> {
    public ConversationFromProfileAdapter(int layoutResId, List<MultiSimpleUserInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiSimpleUserInfo.DataBean item) {
        ImageView avatar = helper.getView(R.id.friend_avatar);
        // DiskCacheStrategy.ALL keeps both the source and the cropped image on disk, and the
        // memory cache stays enabled, so scrolling back reuses the loaded avatars.
        Glide.with(mContext).load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
        helper.setText(R.id.friend_name, item.getRemarkName());
    }
}
