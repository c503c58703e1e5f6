/*
 * Binds a selectable member list: each row shows a circular avatar, a display name and a selection
 * icon, and the index header view is always hidden. The adapter still serves as a SectionIndexer
 * over contactData, keyed by the first character of each index string, so a letter can be mapped
 * to its first position even though no headers are drawn. contactData starts as the base adapter's
 * list, and setSelContacts can replace it.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelAddAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> implements SectionIndexer {
    private List<GroupDetailInfo.GroupMembersBean> contactData = new ArrayList<>();

    public GroupMemberSelAddAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupDetailInfo.GroupMembersBean item) {

        getSectionForPosition(helper.getAdapterPosition() - 1);
        TextView textView = helper.getView(R.id.tv_index);
        // Every row hides its header, whatever its section.
        textView.setVisibility(View.GONE);

        ImageView member_avatar = helper.getView(R.id.member_avatar);
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(member_avatar);

        // Label priority is remark name, then group nickname, then nickname.
        if (item.getRemarkName() != null) {
            if (!item.getRemarkName().equals("")) {
                helper.setText(R.id.member_nickname, item.getRemarkName());
            } else {
                // An empty remark name moves on to the group nickname, and a null or empty group
                // nickname moves on to the plain nickname.
                if (item.getGroupUserNickname() != null) {
                    if (!item.getGroupUserNickname().equals("")) {
                        helper.setText(R.id.member_nickname, item.getGroupUserNickname());
                    } else if (item.getGroupUserNickname() != null) {
                        helper.setText(R.id.member_nickname, item.getNickname());
                    }
                } else {
                    helper.setText(R.id.member_nickname, item.getNickname());
                }
            }
        } else {
            // With no remark name, the group nickname is used when non-empty; otherwise the
            // nickname is used.
            if (item.getGroupUserNickname() != null) {
                if (!item.getGroupUserNickname().equals("")) {
                    helper.setText(R.id.member_nickname, item.getGroupUserNickname());
                } else if (item.getGroupUserNickname() != null) {
                    helper.setText(R.id.member_nickname, item.getNickname());
                }
            } else {
                helper.setText(R.id.member_nickname, item.getNickname());
            }
        }

        ImageView selectfriend_issel = helper.getView(R.id.selectfri_issel);
        // isSel 1 shows the selected icon, 2 the grey selected icon, and any other value the
        // unselected icon.
        if (item.getIsSel() == 1)
            selectfriend_issel.setImageResource(R.mipmap.btn_selectedadd);
        else if (item.getIsSel() == 2)
            selectfriend_issel.setImageResource(R.mipmap.btn_selected_grey);
        else
            selectfriend_issel.setImageResource(R.mipmap.btn_unselectedadd);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first position whose index starts with the character coded by sectionIndex,
        // so 66 finds the first "B" entry. Returns -1 when none does.
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                //截取首字母比较
                if (contactData.get(i).getIndex().charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position at or past the list end, or a null list, yields section 0; otherwise the
        // result is the index's first character as an int.
        if (contactData == null || position >= contactData.size())
            return 0;
        else {
            return contactData.get(position).getIndex().charAt(0);
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed.
        return new Object[0];
    }

    public void setSelContacts(List<GroupDetailInfo.GroupMembersBean> selContacts) {
        this.contactData = selContacts;
    }
}
