/*
 * Binds group member tiles, each with an avatar and a short label. The avatar string also works as
 * a marker: "0" and "1" select the built-in delete and add icons instead of a loaded image. The
 * label is the first non-empty value among remark name, group nickname and nickname. Any label
 * longer than three characters is cut to its first three plus an ellipsis.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> {

    public GroupMemberAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupDetailInfo.GroupMembersBean item) {
        ImageView member_avatar = helper.getView(R.id.member_avatar);
        // The marker strings are checked before loading, so "0" and "1" never reach Glide as
        // sources; any other value is loaded with a circular crop and the default thumbnail.
        if (item.getAvatar().equals("0"))
            member_avatar.setImageResource(R.mipmap.icon_deletefriend_group);
        else if (item.getAvatar().equals("1"))
            member_avatar.setImageResource(R.mipmap.icon_addfriend_group);
        else
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(member_avatar);

        // A null or empty remark name falls through to the group nickname, and a null or empty
        // group nickname falls through to the plain nickname. Every branch applies the same cut:
        // "Alexander" (9 characters) becomes "Ale...", while "Bob" (3) is shown whole.
        if (item.getRemarkName() != null) {
            if (!item.getRemarkName().equals(""))
                if (item.getRemarkName().length() > 3)
                    helper.setText(R.id.member_nickname, item.getRemarkName().substring(0, 3) + "...");
                else
                    helper.setText(R.id.member_nickname, item.getRemarkName());
            else {
                if (item.getGroupUserNickname() != null) {
                    if (!item.getGroupUserNickname().equals(""))
                        if (item.getGroupUserNickname().length() > 3)
                            helper.setText(R.id.member_nickname, item.getGroupUserNickname().substring(0, 3) + "...");
                        else
                            helper.setText(R.id.member_nickname, item.getGroupUserNickname());
                    else {
                        // Both the remark name and the group nickname are empty here, so the
                        // nickname is the last fallback.
                        if (item.getNickname().length() > 3)
                            helper.setText(R.id.member_nickname, item.getNickname().substring(0, 3) + "...");
                        else
                            helper.setText(R.id.member_nickname, item.getNickname());
                    }
                } else {
                    if (item.getNickname().length() > 3)
                        helper.setText(R.id.member_nickname, item.getNickname().substring(0, 3) + "...");
                    else
                        helper.setText(R.id.member_nickname, item.getNickname());
                }
            }
        } else {
            // The remark name is null on this path, so the choice starts at the group nickname,
            // with the same fallback and three-character cut.
            if (item.getGroupUserNickname() != null) {
                if (!item.getGroupUserNickname().equals(""))
                    if (item.getGroupUserNickname().length() > 3)
                        helper.setText(R.id.member_nickname, item.getGroupUserNickname().substring(0, 3) + "...");
                    else
                        helper.setText(R.id.member_nickname, item.getGroupUserNickname());
                else {
                    if (item.getNickname().length() > 3)
                        helper.setText(R.id.member_nickname, item.getNickname().substring(0, 3) + "...");
                    else
                        helper.setText(R.id.member_nickname, item.getNickname());
                }
            } else {
                if (item.getNickname().length() > 3)
                    helper.setText(R.id.member_nickname, item.getNickname().substring(0, 3) + "...");
                else
                    helper.setText(R.id.member_nickname, item.getNickname());
            }
        }
    }
}
