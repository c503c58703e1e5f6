/*
 * Draws the same rows as the manager search results, then replaces the selection mark after the
 * parent has bound the row. Members that are not selected get a grey mark when they are either in
 * the disabled list or the group owner.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群禁言选人的搜索结果：与ManageGroupSeaResAdapter相同的高亮显示；
 * 群主和不可操作的成员（disableUserIds）未选中时显示灰色标记
 */
public class DisableGroupSeaResAdapter extends ManageGroupSeaResAdapter {

    /**
     * The constructor copies the caller's ids into this list, so later changes to the caller's
     * list do not change these rows.
     */
    private final ArrayList<String> disableUserIds = new ArrayList<>();
    private final String masterId;

    public DisableGroupSeaResAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data, ArrayList<String> selectedUserIds, ArrayList<String> managerList, ArrayList<String> disableUserIds, String masterId) {
        super(layoutResId, data, selectedUserIds, managerList);
        this.disableUserIds.addAll(disableUserIds);
        this.masterId = masterId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailInfo.GroupMembersBean item) {
        super.convert(helper, item);
        // String concatenation turns the id into text whatever its type, so it can be compared
        // with the String id lists and the owner id.
        String userId = "" + item.getUserId();
        // Selected members keep the parent's mark. The grey mark replaces it only for unselected
        // owner or disabled ids.
        if (!getSelUserIds().contains(userId) && (disableUserIds.contains(userId) || userId.equals(masterId))) {
            ImageView imageViewsel = helper.getView(R.id.friend_issel);
            imageViewsel.setImageResource(R.mipmap.btn_selected_grey);
        }
    }
}
