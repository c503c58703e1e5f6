/*
 * Binds the user's groups with a circle-cropped Glide avatar, the group name and the member count
 * in parentheses. It implements SectionIndexer over a lookup list keyed by the first character of
 * each item's index string. The lookup list begins as the data list handed to the base adapter,
 * and setGroupData replaces it without redrawing. The sections array is empty, so only the
 * position lookups carry information.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MyGroupNew;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

//我的群组
public class MyGroupNewAdapter extends BaseQuickAdapter<MyGroupNew.DataBean.ListBean, BaseViewHolder> implements SectionIndexer {
    private List<MyGroupNew.DataBean.ListBean> contactData = new ArrayList<>();

    public MyGroupNewAdapter(int layoutResId, List<MyGroupNew.DataBean.ListBean> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupNew.DataBean.ListBean item) {
        ImageView groupAvatar = helper.getView(R.id.mygroup_avatar);
        // Glide circle-crops the avatar and shows a circular default image as its thumbnail while
        // loading. Memory caching stays on, and DiskCacheStrategy.ALL is used for disk.
        Glide.with(mContext).load(item.getGroupAvatar()).apply(RequestOptions.circleCropTransform()).
                thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).
                skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).
                into(groupAvatar);
        helper.setText(R.id.mygroup_name, item.getGroupName());
        // The member count is wrapped in parentheses, so a count of 12 renders as (12).
        helper.setText(R.id.mygroup_num,"("+item.getGroupMemberCount()+")");
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A null list answers -1. Otherwise the scan returns the first position whose non-empty
        // index starts with the section character.
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                if (contactData.get(i).getIndex().charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end of the lookup list answer 0 instead of reading an item.
        if (contactData != null && position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        } else {
            return 0;
        }
    }

    /**
     * Replaces only the lookup list. The displayed rows and the base adapter's data are left as
     * they are.
     */
    public void setGroupData(List<MyGroupNew.DataBean.ListBean> data) {
        this.contactData = data;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}
