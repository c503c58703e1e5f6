/*
 * Binds one friend entry per row: a circle-cropped avatar loaded by Glide with a round default
 * image as thumbnail, the name, and a time string shown as returned. No sorting happens here; rows
 * follow the order of the data list.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FriendsListOrder;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

/**
 * 按在线时间或添加时间排序的好友列表：头像、备注名和对应的时间说明
 */
public class FriendsListOrderAdapter extends BaseQuickAdapter<FriendsListOrder.DataBean.ListBean, BaseViewHolder> {

    public FriendsListOrderAdapter(int layoutResId, List<FriendsListOrder.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsListOrder.DataBean.ListBean item) {
        ImageView avatar = helper.getView(R.id.friend_avatar);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so later
        // binds of the same avatar can skip the download.
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
        helper.setText(R.id.friend_name, item.getName());
        helper.setText(R.id.friend_time, item.getTime());
    }
}
