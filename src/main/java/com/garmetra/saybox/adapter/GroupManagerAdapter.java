/*
 * Binds group manager rows for a quick-adapter list: each row shows a circular avatar, a name and
 * a remove button. A placeholder row with user id 0 shows the add icon and hides the button.
 * Clicks on the remove button go to the adapter's child-click listener.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupManager;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class GroupManagerAdapter extends BaseQuickAdapter<GroupManager.DataBean, BaseViewHolder> {
    public GroupManagerAdapter(int layoutResId, List<GroupManager.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupManager.DataBean item) {
        ImageView member_avatar = helper.getView(R.id.groupmanager_avatar);
        TextView member_nickname = helper.getView(R.id.groupmanager_removebtn);
        // User id 0 marks the add entry, so it gets the static add icon and the remove button is
        // hidden; the name is still set below for both kinds of row.
        if (item.getUserId() == 0) {
            member_avatar.setImageResource(R.mipmap.icon_addfriend_group);
            member_nickname.setVisibility(View.GONE);
        } else {
            // Real entries load the avatar source with a circular crop. The default image request
            // from CommonUtils serves as the thumbnail while the image loads, and results may be
            // cached in memory and on disk.
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).
                    thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(member_avatar);
            member_nickname.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.groupmanager_name, item.getNickname());
        helper.addOnClickListener(R.id.groupmanager_removebtn);
    }
}
