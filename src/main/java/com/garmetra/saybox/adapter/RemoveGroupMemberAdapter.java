/*
 * Lists group members with a selection icon and draws a header on the first row of each section.
 * In sortType 0 a section is the first character of a contact's index string; in sortType 1 it is
 * the grouping tag; any other value shows no headers. Headers and member counts come from
 * contactData, which the indexer methods scan linearly. A header appears only at the first row of
 * its section, so a section's rows fall under it only when they are adjacent.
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
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoveGroupMemberAdapter extends BaseQuickAdapter<SelectContact, BaseViewHolder> implements SectionIndexer {

    /**
     * The adapter's own data list is the same list only until setSelContacts replaces
     * contactData. Headers and counts are always computed from contactData.
     */
    private List<SelectContact> contactData=new ArrayList<>();
    private int isMamager=0;
    private int sortType=0;
    public RemoveGroupMemberAdapter(int layoutResId, List<SelectContact> data,int isMamager,int sortType) {
        super(layoutResId, data);
        contactData=data;
        this.isMamager=isMamager;
        this.sortType=sortType;
    }
    @Override
    protected void convert(BaseViewHolder helper, final SelectContact item) {
        // The adapter position is reduced by one before indexing contactData, so adapter position
        // 3 reads contactData item 2.
        final int sectionIndex=getSectionForPosition(helper.getAdapterPosition()-1);
        TextView index = helper.getView(R.id.tv_index);
        if (sortType==0){
            // The header shows only on the first row of its section, so with indexes "A","A","B"
            // rows 0 and 2 get headers.
            if (helper.getAdapterPosition()-1 == getPositionForSection(sectionIndex)) {
                index.setText(item.getIndex());
                index.setVisibility(View.VISIBLE);
            } else {
                index.setVisibility(View.GONE);
            }
        }else if(sortType==1){
            if (helper.getAdapterPosition()-1 == getPositionForSection(sectionIndex)) {
                // Tags 0 to 5 pick a time-bucket label followed by that bucket's member count from
                // getMemberNum.
                switch (item.getGroupingTag()){
                    case 0:
                        index.setText("今天("+getMemberNum(sectionIndex)+"人)");
                        break;
                    case 1:
                        index.setText("一周内("+getMemberNum(sectionIndex)+"人)");
                        break;
                    case 2:
                        index.setText("一周前("+getMemberNum(sectionIndex)+"人)");
                        break;
                    case 3:
                        index.setText("一个月前("+getMemberNum(sectionIndex)+"人)");
                        break;
                    case 4:
                        index.setText("三个月前("+getMemberNum(sectionIndex)+"人)");
                        break;
                    case 5:
                        index.setText("一年前("+getMemberNum(sectionIndex)+"人)");
                        break;
                }
                index.setVisibility(View.VISIBLE);
            } else {
                index.setVisibility(View.GONE);
            }
        }else {
            index.setVisibility(View.GONE);
        }


        ImageView headView = helper.getView(R.id.selectfri_avatar);
        // An empty avatar string shows the built-in head image instead of a Glide load. equals is
        // called on the avatar, so it must not be null.
        if(!item.getAvatar().equals("")){
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(headView);
        }else {
            headView.setImageResource(R.mipmap.head_achat);
        }
        // Names longer than 12 characters are cut to the first 12 plus "...", so a 15-character
        // name shows 12 characters and the ellipsis.
        if (item.getName().length()>12){
            helper.setText(R.id.selectfri_name, item.getName().substring(0,12)+"...");
        }else {
            helper.setText(R.id.selectfri_name, item.getName());
        }
        TextView time = helper.getView(R.id.friend_time);
        if (time!=null){
            time.setVisibility(View.GONE);
        }
        // Registers friend_avatar for the base adapter's child-click callback, which reports taps
        // together with the row position.
        helper.addOnClickListener(R.id.friend_avatar);
        ImageView isSel = helper.getView(R.id.selectfri_issel);
        // isSel 1 shows the selected icon, 2 the grey selected icon, and any other value the
        // unselected one.
        if (item.getIsSel()==1){
            isSel.setImageResource(R.mipmap.btn_selectedadd);
        }else if (item.getIsSel()==2){
            isSel.setImageResource(R.mipmap.btn_selected_grey);
        }else {
            isSel.setImageResource(R.mipmap.btn_unselectedadd);
        }
    }
    public void updateListView(List<SelectContact> list){
        this.contactData = list;
        // Replaces contactData and the shown rows, then rebinds every row.
        setNewData(list);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first matching position, or -1 when there is none or contactData is null. In
        // letter mode the char compares by its code, so 66 matches an index starting with "B".
        if (sortType==1){
            if (contactData != null) {
                for (int i = 0; i < contactData.size(); i++) {
                    int outTag = contactData.get(i).getGroupingTag();
                    if (outTag == sectionIndex) {
                        return i;
                    }
                }
            }
        }else {
            if (contactData != null) {
                for (int i = 0; i < contactData.size(); i++) {
                    char firstChar = contactData.get(i).getIndex().charAt(0);
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for a null list or a position past the end. Otherwise it returns the grouping
        // tag in mode 1, or the index's first character as an int code.
        if (contactData == null||position >= contactData.size())
            return 0;
        if (sortType==1){
            return contactData.get(position).getGroupingTag();
        }else {
            return contactData.get(position).getIndex().charAt(0);
        }

    }
    private int getMemberNum(int updateTag){
        int num=0;
        if (contactData != null){
            for (int i = 0; i < contactData.size(); i++) {
                int outTag = contactData.get(i).getGroupingTag();
                if (outTag == updateTag) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Stores the mode only, so rows already bound keep their headers until they are rebound.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Unlike updateListView, this leaves the displayed rows unchanged, and later binds compute
     * headers and counts from the new list.
     */
    public void setSelContacts(List<SelectContact> selectContacts) {
        this.contactData = selectContacts;
    }
}
