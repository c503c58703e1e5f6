/*
 * Binds alphabetised contacts for inviting into an existing group, each row showing an avatar, a
 * name, a selection icon and, on the first row of each letter, an index header. The section
 * lookups scan contactData, which holds the same list reference given to the base adapter until
 * updateListView swaps both. convert subtracts one from a row's adapter position to get the data
 * index it passes to those lookups. Users listed in inGroupUserIds are drawn grey unless the
 * item's own selection state sets the icon first.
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

public class InviteExistGroupAdapter extends BaseQuickAdapter<SelectContact, BaseViewHolder> implements SectionIndexer {
    private List<SelectContact> contactData=new ArrayList<>();
    /**
     * Ids of users already in the group, kept as the caller's list reference; only consulted when
     * an item's selection state is neither 1 nor 2.
     */
    private List<String> inGroupUserIds=new ArrayList<>();

    public InviteExistGroupAdapter(int layoutResId, List<SelectContact> data, List<String> inGroupUserIds) {
        super(layoutResId, data);
        this.contactData=data;
        this.inGroupUserIds=inGroupUserIds;

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectContact item) {
        // Show the index letter only on the first item of its section
        int section = getSectionForPosition(helper.getAdapterPosition() - 1);
        TextView tvIndex = (TextView)helper.getView(R.id.tv_index);
        // Example: indices A, A, B at data indices 0 to 2; index 1 has section 'A' (65), whose
        // first position is 0, so its header is hidden, while index 2 is the first 'B' and shows
        // it.
        if (helper.getAdapterPosition() - 1 == getPositionForSection(section)) {
            tvIndex.setText(item.getIndex());
            tvIndex.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setVisibility(View.GONE);
        }
        //头像
        ImageView head=(ImageView)helper.getView(R.id.selectfri_avatar);
        // An empty avatar string uses the bundled default head image instead of a Glide load.
        if (!item.getAvatar().equals("")) {
            Glide.with(mContext)
                    .load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(head);
        } else {
            head.setImageResource(R.mipmap.head_achat); }
        helper.setText(R.id.selectfri_name, item.getName());

        // Clicks on this view reach the base adapter's item-child click callback rather than being
        // handled here.
        helper.addOnClickListener(R.id.friend_avatar);

        ImageView isSel = (ImageView) helper.getView(R.id.selectfri_issel);
        // State 1 shows the selected icon and 2 the grey one; any other value falls through to the
        // group-membership check.
        if (item.getIsSel()==1){
            isSel.setImageResource(R.mipmap.btn_selectedadd);
        }else if(item.getIsSel()==2){
                isSel.setImageResource(R.mipmap.btn_selected_grey);
        }else{
            //如果用户已在群组中,灰色显示
            if (inGroupUserIds.contains(item.getUserId())){
                isSel.setImageResource(R.mipmap.btn_selected_grey);
            }else{
                isSel.setImageResource(R.mipmap.btn_unselectedadd);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan returning the first data index whose index text starts with the given char,
        // or -1 when none does; it runs again for every bound row.
        for (int i = 0; i < contactData.size(); i++) {
            if (contactData.get(i).getIndex().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;


    }

    /**
     * 得到该行索引首字母的char值
     * @param position 当前项的position
     * @return 索引首字母的char值,越界时为0
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        }
        return 0;
    }

    /**
     * 更新联系人列表
     * @param list 新的联系人列表
     */
    public void updateListView(List<SelectContact> list) {
        // Replaces the list that section lookups scan and the shown rows, then redraws every row.
        this.contactData = list;
        setNewData(list);
    }
}
