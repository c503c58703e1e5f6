/*
 * Binds each quit record to one row. Glide loads a circle-cropped avatar with a round default
 * image as thumbnail. The nickname fills the name field, and the time field shows the creation
 * time and the quit way joined by a space.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupExitRec;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

/**
 * 退群记录：成员头像、昵称，以及退群时间和方式（主动退出或被移出）
 */
public class GroupExitRecAdapter extends BaseQuickAdapter<GroupExitRec.DataBean.ListBean, BaseViewHolder> {

    public GroupExitRecAdapter(int layoutResId, List<GroupExitRec.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupExitRec.DataBean.ListBean item) {
        ImageView avatar = helper.getView(R.id.friend_avatar);
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
        helper.setText(R.id.friend_name, item.getNickname());
        // Both values are shown as returned, in one text field with a single space between them.
        helper.setText(R.id.friend_time, item.getCreatedAt() + " " + item.getQuitWay());
    }
}
