/*
 * Shows group search results from a list of matching group ids, reading each group's record from
 * the local database on every bind. Two maps keyed by group id say why a group matched. An entry
 * in the name map makes the row show only the group name with the search text coloured. An entry
 * in the member map shows the plain group name plus the coloured member names. The name map is
 * checked first, so a group found in both maps is shown as a name match. The selection mark from
 * the shared layout is hidden on every row.
 */
package com.garmetra.saybox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.GroupsDao;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;

import java.util.List;
import java.util.Map;

/**
 * 搜索群组的结果：群名匹配时只显示染色的群名，否则显示群名和"包含: "匹配的成员。
 * Items are group ids; the group itself is read from the local database.
 */
public class GroupListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> filterGroupId;
    /**
     * Groups whose name matched the search; getView only checks whether a key is present and does
     * not read its member list.
     */
    private final Map<String, List<GroupMember>> filterGroupNameListMap;
    /**
     * Groups matched through member names; the member list for a group is what gets coloured and
     * shown under its name.
     */
    private final Map<String, List<GroupMember>> filterGroupMemberNameListMap;
    /**
     * The text the user searched for, used to colour the matched parts of group and member names.
     */
    private final String filterStr;

    public GroupListAdapter(Context context, List<String> filterGroupId, Map<String, List<GroupMember>> filterGroupNameListMap,
                            Map<String, List<GroupMember>> filterGroupMemberNameListMap, String filterStr) {
        this.context = context;
        this.filterGroupId = filterGroupId;
        this.filterGroupNameListMap = filterGroupNameListMap;
        this.filterGroupMemberNameListMap = filterGroupMemberNameListMap;
        this.filterStr = filterStr;
    }

    @Override
    public int getCount() {
        // A null id list is treated as an empty result.
        return filterGroupId == null ? 0 : filterGroupId.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (filterGroupId == null || position >= filterGroupId.size()) {
            return null;
        }
        return filterGroupId.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_group_list, null);
            holder = new GroupViewHolder();
            holder.friendIssel = convertView.findViewById(R.id.friend_issel);
            holder.portrait = convertView.findViewById(R.id.item_iv_group_image);
            holder.nameDisplayName = convertView.findViewById(R.id.item_ll_group_contains_member);
            holder.displayName = convertView.findViewById(R.id.item_tv_group_name);
            holder.memberNames = convertView.findViewById(R.id.item_tv_friend_display_name);
            holder.nameSingle = convertView.findViewById(R.id.item_tv_group_name_single);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // This list offers no selection, so the mark is hidden on every bind, including recycled
        // rows.
        holder.friendIssel.setVisibility(View.GONE);

        String groupId = (String) getItem(position);
        // unique() gives the single stored group with this id, or null when none is stored. The
        // query runs on each bind of the row.
        Groups group = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.GroupsId.eq(groupId)).unique();
        if (group != null) {
            Glide.with(context).load(SealUserInfoManager.getInstance().getPortraitUri(group)).into(holder.portrait);
            List<GroupMember> groupNameList = filterGroupNameListMap.get(groupId);
            List<GroupMember> groupMemberList = filterGroupMemberNameListMap.get(groupId);
            // For a name match the member block is hidden, so a recycled row that showed members
            // does not keep them; the member branch hides the single-name view in the same way.
            if (groupNameList != null) {
                holder.nameSingle.setVisibility(View.VISIBLE);
                holder.nameDisplayName.setVisibility(View.GONE);
                holder.nameSingle.setText(CharacterParser.getInstance().getColoredGroupName(filterStr, group.getName()));
            } else if (groupMemberList != null) {
                holder.nameDisplayName.setVisibility(View.VISIBLE);
                holder.nameSingle.setVisibility(View.GONE);
                holder.displayName.setText(group.getName());
                holder.memberNames.setText(CharacterParser.getInstance().getColoredNameList(filterStr, groupMemberList));
            }
        }
        return convertView;
    }

    private static class GroupViewHolder {
        ImageView friendIssel;
        ImageView portrait;
        LinearLayout nameDisplayName;
        TextView displayName;
        TextView memberNames;
        TextView nameSingle;
    }
}
