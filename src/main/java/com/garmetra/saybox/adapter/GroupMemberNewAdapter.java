/*
 * Binds a sorted group member list with section headers and serves as a SectionIndexer over
 * contactData. With sortType 0, members are grouped by the first character of their index string.
 * With sortType 1, they are grouped by a grouping tag from 0 to 5, and each header shows a
 * time-range label with that tag's member count. A header appears only on the first row of its
 * section, found by mapping the row to its section and back to that section's first position.
 */
package com.garmetra.saybox.adapter;

import android.util.Log;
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

public class GroupMemberNewAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> implements SectionIndexer {
    /**
     * Section lookups and member counts read this list. It starts as the base adapter's list, and
     * setSelContacts can point it at another one.
     */
    private List<GroupDetailInfo.GroupMembersBean> contactData = new ArrayList<>();
    private int sortType = 0;

    public GroupMemberNewAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data, int sortType) {
        super(layoutResId, data);
        contactData = data;
        this.sortType = sortType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupDetailInfo.GroupMembersBean item) {

        // Row data is looked up one place behind the adapter position, so adapter position 5 reads
        // contactData index 4.
        int section = getSectionForPosition(helper.getAdapterPosition() - 1);
        TextView textView = helper.getView(R.id.tv_index);
        if (sortType == 0) {
            // Example: entries 0 to 2 have the indexes "A", "A", "B". Entry 1 maps to section 'A'
            // (65), whose first position is 0, so its header hides. Entry 2 maps to 'B' (66),
            // whose first position is 2, so it shows "B".
            if (helper.getAdapterPosition() - 1 == getPositionForSection(section)) {
                textView.setText(item.getIndex());
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else if (sortType == 1) {
            if (helper.getAdapterPosition() - 1 == getPositionForSection(section)) {
                // Tags 0 to 5 each have a fixed label, followed by the count from getMemberNum in
                // parentheses. Any other tag sets no text, but the view is still made visible.
                int groupingTag = item.getGroupingTag();
                if (groupingTag == 0) {
                    textView.setText("今天(" + getMemberNum(section) + "人)");
                } else if (groupingTag == 1) {
                    textView.setText("一周内(" + getMemberNum(section) + "人)");
                } else if (groupingTag == 2) {
                    textView.setText("一周前(" + getMemberNum(section) + "人)");
                } else if (groupingTag == 3) {
                    textView.setText("一个月前(" + getMemberNum(section) + "人)");
                } else if (groupingTag == 4) {
                    textView.setText("三个月前(" + getMemberNum(section) + "人)");
                } else if (groupingTag == 5) {
                    textView.setText("一年前(" + getMemberNum(section) + "人)");
                }
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else
            textView.setVisibility(View.GONE);

        ImageView member_avatar = helper.getView(R.id.member_avatar);
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(member_avatar);
        // The label is the remark name when non-empty, else the group nickname when non-empty,
        // else the nickname.
        if (item.getRemarkName().equals("")) {
            if (!item.getGroupUserNickname().equals(""))
                helper.setText(R.id.member_nickname, item.getGroupUserNickname());
            else
                helper.setText(R.id.member_nickname, item.getNickname());
        } else {
            helper.setText(R.id.member_nickname, item.getRemarkName());
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first index whose section key equals sectionIndex, or -1 when nothing
        // matches. In tag mode the key is the grouping tag; otherwise it is the first character of
        // getIndex() as a char code.
        if (sortType == 1) {
            if (contactData != null) {
                for (int i = 0; i < contactData.size(); i++) {
                    if (contactData.get(i).getGroupingTag() == sectionIndex) {
                        return i;
                    }
                }
            }
        } else {
            if (contactData != null) {
                for (int i = 0; i < contactData.size(); i++) {
                    //截取首字母比较
                    if (contactData.get(i).getIndex().charAt(0) == sectionIndex) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end of the list map to section 0. Otherwise the result is the
        // tag, or the first index character as an int, so "C" gives 67.
        if (contactData == null || position >= contactData.size())
            return 0;
        else {
            if (sortType == 1)
                return contactData.get(position).getGroupingTag();
            else {
                Log.e("33", "pinyin 大写22:" + contactData.get(position).getIndex());
                return contactData.get(position).getIndex().charAt(0);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans the whole list for members carrying updateTag; a null list gives 0.
     */
    private int getMemberNum(int updateTag) {
        int num = 0;
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                if (contactData.get(i).getGroupingTag() == updateTag)
                    num++;
            }
        }
        return num;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSelContacts(List<GroupDetailInfo.GroupMembersBean> selContacts) {
        this.contactData = selContacts;
    }
}
