/*
 * Binds selectable contact rows for forwarding, each with an avatar, a name cut to ten characters,
 * a creation time and a three-state selection icon. It implements SectionIndexer over contactData,
 * taking the first character of each item's index string as its section. convert uses these
 * lookups to show the letter header only on the first row of each section, and only when
 * isShowIndex is 1. updateListView swaps the displayed list and the lookup list together, then
 * redraws all rows.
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
import com.garmetra.saybox.bean.SelectContactMutiSend;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

//转发
public class MutiSendGroupAdapter extends BaseQuickAdapter<SelectContactMutiSend, BaseViewHolder> implements SectionIndexer {
    /**
     * Starts as the same list given to the base adapter. updateListView replaces this
     * reference, which is used for section lookups, together with the base adapter's list.
     */
    private List<SelectContactMutiSend> contactData = new ArrayList<>();
    //0：不显示，1：显示
    private int isShowIndex = 0;

    public MutiSendGroupAdapter(int layoutResId, List<SelectContactMutiSend> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectContactMutiSend item) {
        // The minus one maps the adapter position to a data position when one row precedes the
        // data. A header shows only where this row is the first of its section. For example, data
        // indexes A, A, B show headers at data positions 0 and 2.
        int section = getSectionForPosition(helper.getAdapterPosition() - 1);
        TextView tvIndex = helper.getView(R.id.tv_index);
        if(isShowIndex == 1){
            if ((helper.getAdapterPosition() - 1) == getPositionForSection(section)) {
                tvIndex.setText(item.getIndex());
                tvIndex.setVisibility(View.VISIBLE);
            } else {
                tvIndex.setVisibility(View.GONE);
            }
        }else {
            tvIndex.setVisibility(View.GONE);
        }

        ImageView headView = helper.getView(R.id.selectfri_avatar);
        // An empty avatar string shows the bundled default head image. Otherwise Glide loads the
        // avatar circle-cropped, with a circular default as thumbnail, using both memory and disk
        // caching.
        if (!item.getAvatar().equals("")) {
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).
                    thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).
                    skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).
                    into(headView);

        } else {
            headView.setImageResource(R.mipmap.head_achat);
        }
        // A name longer than ten characters is cut to its first ten plus "...". For example, a
        // 12-character name shows 10 characters and the three dots.
        if (item.getName().length()>10){
            helper.setText(R.id.selectfri_name,item.getName().substring(0,10)+"...");
        }else {
            helper.setText(R.id.selectfri_name,item.getName());
        }


        TextView timeText = helper.getView(R.id.friend_time);
        timeText.setText(item.getCreatedAt());
        helper.addOnClickListener(R.id.friend_avatar);
        ImageView selectImg = helper.getView(R.id.selectfri_issel);
        // A value of 1 shows the selected icon, 2 the grey selected icon, and any other value the
        // unselected icon.
        if (item.getIsSel() == 1) {
            selectImg.setImageResource(R.mipmap.btn_selectedadd);
        } else if (item.getIsSel() == 2) {
            selectImg.setImageResource(R.mipmap.btn_selected_grey);
        } else {
            selectImg.setImageResource(R.mipmap.btn_unselectedadd);
        }
    }


    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first position whose index starts with the section
        // character, or -1 if none does. Every index string must be non-empty for charAt(0).
        for (int j = 0; j < contactData.size(); j++) {
            if (contactData.get(j).getIndex().charAt(0) == section) {
                return j;
            }
        }
        return -1;
    }

    //Get the section position of the current position and return indexView generated in ListView
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first index character as an int for positions inside the list, and 0 at or
        // past its end.
        if (position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        } else {
            return 0;
        }

    }

    @Override
    public Object[] getSections() {
        // The sections array is empty, so only the two position lookups carry information.
        return new Object[0];
    }



    /**
     * 　更新列表
     *
     * @param list
     */
    public void updateListView(List<SelectContactMutiSend> list) {
        // Swaps the shown list and the list used for section lookups, and redraws all rows.
        contactData = list;
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * 1 turns the per-section letter headers on and 0 turns them off. convert reads the value, so
     * it applies to rows bound afterward.
     */
    public void setIsShowIndex(int isShowIndex){
        this.isShowIndex = isShowIndex;
    }
}
