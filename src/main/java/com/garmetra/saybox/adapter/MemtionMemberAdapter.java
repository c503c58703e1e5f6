/*
 * Shows contacts for a mention picker in a letter-grouped list and answers section queries from
 * the same list. A contact whose user id is "aa0" gets a fixed icon instead of an avatar, never
 * shows a header, is skipped when searching for a section's first row, and maps to section 0.
 * Unlike MasterMoveAdapter, the holder's adapter position is used directly, without an offset. A
 * section is the first character of the index string, used as an int.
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
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MemtionMemberAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> implements SectionIndexer {

    /**
     * Section lookups read this list. The constructor points it at the same list the base adapter
     * displays.
     */
    private List<Contact> contactData=new ArrayList<>();

    public MemtionMemberAdapter(int layoutResId, List<Contact> data) {
        super(layoutResId, data);
        this.contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        // Example: a contact at position 3 with index "Kim" gives section 'K' (75). The header
        // shows only if position 3 is the first non-"aa0" contact starting with 'K'.
        int section = getSectionForPosition(helper.getAdapterPosition());
        final TextView ages = helper.getView(R.id.tv_index);
        if (!item.getUserId().equals("aa0")){
            if(helper.getAdapterPosition() == getPositionForSection(section)){
                ages.setText(item.getIndex());
                ages.setVisibility(View.VISIBLE);
            }else{
                ages.setVisibility(View.GONE);
            }
        }else {
            ages.setVisibility(View.GONE);
        }
        final ImageView imageView = helper.getView(R.id.friend_avatar);

        // The "aa0" entry shows a fixed icon. Other entries load a circular Glide avatar, or use
        // the built-in head image when the avatar string is empty.
        if (item.getUserId().equals("aa0")){
            imageView.setImageResource(R.mipmap.icon_at_48);
        }else {
            if (!item.getAvatar().equals("")) {
                Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }else {
                imageView.setImageResource(R.mipmap.head_achat);
            }
        }

        helper.setText(R.id.friend_name, item.getName());

        // The avatar click goes to the base adapter's child-click listener.
        helper.addOnClickListener(R.id.friend_avatar);



    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; only the position/section lookups carry data.
        return new Object[0];
    }


    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < contactData.size(); i++) {
            // Skipping "aa0" keeps it from being reported as the first row of a section, so it
            // never gets a header.
            if (!contactData.get(i).getUserId().equals("aa0")){
                char firstChar = contactData.get(i).getIndex().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public int getSectionForPosition(int position) {

        // The "aa0" entry belongs to section 0, which the scan above never returns as a first row.
        if (contactData.get(position).getUserId().equals("aa0")){
            return 0;
        }
        // Positions at or past the end map to section 0.
        if(position < contactData.size()){
            return contactData.get(position).getIndex().charAt(0);
        }else{
            return 0;
        }
    }
}
