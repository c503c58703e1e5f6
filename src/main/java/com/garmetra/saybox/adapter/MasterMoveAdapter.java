/*
 * Shows selectable contacts in a letter-grouped list and answers section queries from the same
 * list. A section is the first character of a contact's index string, used as an int. A row shows
 * its letter header only when it is the first contact of that section. convert subtracts one from
 * the holder's adapter position, so row n is checked against contactData element n-1.
 * updateListView replaces the list used for both lookup and display.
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

public class MasterMoveAdapter extends BaseQuickAdapter<SelectContact, BaseViewHolder> implements SectionIndexer {

    /**
     * Section lookups read this list. The constructor and updateListView point it at the same list
     * the base adapter displays, so lookups and rows stay aligned.
     */
    private List<SelectContact> contactData=new ArrayList<>();

    public MasterMoveAdapter(int layoutResId, List<SelectContact> data) {
        super(layoutResId, data);
        this.contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectContact item) {
        // Example: if element position-1 has index "Bob", the section is 'B' (66). The header
        // shows only if getPositionForSection(66) returns that same position, meaning this is the
        // first contact starting with 'B'.
        int section = getSectionForPosition(helper.getAdapterPosition()-1);
        final TextView ages = helper.getView(R.id.tv_index);
        if(helper.getAdapterPosition()-1 == getPositionForSection(section)){
            ages.setText(item.getIndex());
            ages.setVisibility(View.VISIBLE);
        }else{
            ages.setVisibility(View.GONE);
        }

        final ImageView imageView = helper.getView(R.id.selectfri_avatar);
        // A non-empty avatar is loaded through Glide, cropped to a circle, with the circular
        // default image as a thumbnail while it loads, and cached in memory and on disk. An empty
        // string falls back to the built-in head image.
        if (!item.getAvatar().equals("")) {
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }else {
            imageView.setImageResource(R.mipmap.head_achat);
        }
        helper.setText(R.id.selectfri_name, item.getName());

        // Registers a child click for the friend_avatar id; the event reaches the base adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.friend_avatar);

        ImageView iv_issel=helper.getView(R.id.selectfri_issel);
        // isSel 1 shows the selected icon and any other value shows the unselected icon. Both
        // branches set the view visible, so a recycled holder always shows one of the two.
        if (item.getIsSel()==1){
            iv_issel.setImageResource(R.mipmap.btn_selectedadd);
            iv_issel.setVisibility(View.VISIBLE);
        }else {
            iv_issel.setImageResource(R.mipmap.btn_unselectedadd);
            iv_issel.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public Object[] getSections() {
        // No section labels are offered; only the two position/section lookups below carry data.
        return new Object[0];
    }


    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first element whose index starts with the section
        // character, or -1 when none does. This costs O(n) for every bound row, and it assumes
        // every index string is non-empty.
        for (int i = 0; i < contactData.size(); i++) {
            char firstChar = contactData.get(i).getIndex().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end of the list map to section 0.
        if(position < contactData.size()){
            return contactData.get(position).getIndex().charAt(0);
        }else{
            return 0;
        }
    }

    /**
     * 根据新的ListView更新Adapter
     *
     */
    public void updateListView(List<SelectContact> list) {
        // Section lookups and the shown rows use the new list from here on, and setNewData rebinds
        // every visible row.
        contactData = list;
        setNewData(list);
    }
}
