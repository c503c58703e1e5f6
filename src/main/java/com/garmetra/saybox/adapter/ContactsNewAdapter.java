/*
 * Renders contacts with alphabetical group headers, circular avatars and a time label, and serves
 * as a SectionIndexer over contactData. Each row's section is the first character of its index
 * string. convert shows the header only on the first row whose index starts with that character,
 * which it finds by a linear scan of contactData. Data should be replaced through updateListView
 * so the scanned list and the displayed list stay the same.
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

public class ContactsNewAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> implements SectionIndexer {



    /**
     * Holds the same list reference the adapter displays, and section lookups scan it.
     */
    private List<Contact> contactData = new ArrayList<>();

    public ContactsNewAdapter(int layoutResId, List<Contact> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        // The adapter position is shifted down by one to index contactData, so adapter position 3
        // reads contact 2. The result is that contact's index character as an int, not an ordinal
        // section number.
        int position = getSectionForPosition(helper.getAdapterPosition() - 1);

        TextView headIndex = helper.getView(R.id.tv_index);
        // With indexes A, A, B, only the first A row and the B row show a header. Later rows of
        // the same letter hide it, which matters because views are recycled.
        if (helper.getAdapterPosition() - 1 == getPositionForSection(position)) {
            headIndex.setText(item.getIndex());
            headIndex.setVisibility(View.VISIBLE);
        } else {
            headIndex.setVisibility(View.GONE);
        }
        ImageView avatar = helper.getView(R.id.friend_avatar);
        // A null or empty avatar loads the bundled default head instead.
        if (item.getAvatar() != null) {
            if (!item.getAvatar().equals("")) {
                Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
            } else {
                Glide.with(mContext).load(R.mipmap.head_achat).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.head_achat).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
        }
        // Names longer than 12 characters keep their first 12 and get "..." appended, so a
        // 15-character name shows 12 characters plus the ellipsis.
        if(item.getName().length()>12){
            helper.setText(R.id.friend_name, item.getName().substring(0,12)+"...");
        }else{
            helper.setText(R.id.friend_name, item.getName());
        }
        TextView operate = helper.getView(R.id.friend_time);
        operate.setText(item.getTime());
        operate.setVisibility(View.VISIBLE);
        // Avatar taps go to the adapter's child-click listener rather than the row click.
        helper.addOnClickListener(R.id.friend_avatar);
    }

    @Override
    public Object[] getSections() {
        // Sections are keyed by character code through the two lookups below, so this array stays
        // empty.
        return new Object[0];
    }

    /**
     * 获取section的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is compared as a character code, so 66 ('B') returns the first contact
        // whose index starts with B. The result is -1 when there is no match or the list is null.
        // Every index must be non-empty because charAt(0) is read.
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                String sortName = contactData.get(i).getIndex();
                char firstChar = sortName.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取item所在的section
     *
     * @param position 当前位置
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 when the list is null or the position is past the end.
        if (contactData != null && position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        }
        return 0;
    }


    /**
     * Both references are updated together so section lookups scan the list that is now shown.
     */
    public void updateListView(List<Contact> list) {
        contactData = list;
        setNewData(list);
    }



}
