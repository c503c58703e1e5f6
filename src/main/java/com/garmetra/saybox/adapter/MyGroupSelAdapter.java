/*
 * Binds selectable group rows. Each row shows a circle-cropped Glide avatar with a default-image
 * thumbnail, the group name and a selection icon chosen from isSel. It also implements
 * SectionIndexer over contactData, where a section number is the character code of the first
 * character of an item's index. contactData starts as the list given to the constructor.
 * setGroupData replaces only that lookup list; it neither swaps the adapter's rows nor notifies
 * the list.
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
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组选择Adapter
 */
public class MyGroupSelAdapter extends BaseQuickAdapter<MyGroup.DataBean, BaseViewHolder> implements SectionIndexer {

    private List<MyGroup.DataBean> contactData = new ArrayList<>();

    public MyGroupSelAdapter(int layoutResId, List<MyGroup.DataBean> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroup.DataBean item) {
        ImageView imageView = helper.getView(R.id.mygroup_avatar);
        Glide.with(mContext).load(item.getGroupAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        helper.setText(R.id.mygroup_name,item.getGroupName());
        ImageView issel = helper.getView(R.id.selectfri_issel);
        // 1 shows the selected icon, 2 the grey selected icon, and any other value, 0 included,
        // the unselected icon.
        if(item.getIsSel()==1){
            issel.setImageResource(R.mipmap.btn_selectedadd);
        }else if(item.getIsSel()==2){
            issel.setImageResource(R.mipmap.btn_selected_grey);
        }else{
            issel.setImageResource(R.mipmap.btn_unselectedadd);
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; lookups go through the two methods below, using
        // character codes as section numbers.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if(contactData!=null){
            for (int i = 0; i < contactData.size(); i++) {
                // Section 65 matches the first row whose index starts with 'A', and that position
                // is returned. The result is -1 when nothing matches or the list is null. Each
                // index must be non-empty, or charAt(0) throws.
                if (contactData.get(i).getIndex().charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first index character, e.g. 66 for an index
        // starting with "B". A position past the end, or a null list, gives 0.
        if(contactData!=null&&position<contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        }else{
            return 0;
        }
    }

    public void setGroupData(List<MyGroup.DataBean> list) {
        contactData = list;
    }
}
