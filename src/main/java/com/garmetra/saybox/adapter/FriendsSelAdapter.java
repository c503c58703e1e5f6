/*
 * Binds contacts grouped by the first character of their index string, and shows the index header
 * only on the first contact of each group. The SectionIndexer methods supply that grouping: a
 * section is the char code of the first index character, and getPositionForSection finds the first
 * data row that starts with it. Each row also shows an avatar (a default head image when there is
 * none), a name cut to 12 characters and a selection mark driven by isSel. Taps on the avatar are
 * reported through the adapter's child click listener.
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

import java.util.List;

/**
 * 选择好友（分享、转发）：按首字母分组，头像可点击，右侧按isSel显示选中标记（1选中）。
 * One header row (the search box) comes before the contacts, so adapter position minus one
 * indexes the data.
 */
public class FriendsSelAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> implements SectionIndexer {

    public FriendsSelAdapter(int layoutResId, List<Contact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        // The adapter position minus the header row gives the data index that both section methods
        // expect.
        int section = getSectionForPosition(helper.getAdapterPosition() - 1);
        TextView tvIndex = helper.getView(R.id.tv_index);
        // The header shows only on the first row of its section; e.g. for index letters A, A, B,
        // the rows at data index 0 and 2 show headers.
        if (helper.getAdapterPosition() - 1 == getPositionForSection(section)) {
            tvIndex.setText(item.getIndex());
            tvIndex.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setVisibility(View.GONE);
        }
        ImageView head = helper.getView(R.id.selectfri_avatar);
        if (item.getAvatar() != null && !item.getAvatar().equals("")) {
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
        } else {
            head.setImageResource(R.mipmap.head_achat);
        }
        // Names over 12 characters are cut and end in "...".
        if (item.getName().length() > 12) {
            helper.setText(R.id.selectfri_name, item.getName().substring(0, 12) + "...");
        } else {
            helper.setText(R.id.selectfri_name, item.getName());
        }
        helper.addOnClickListener(R.id.selectfri_avatar);
        ImageView isSel = helper.getView(R.id.selectfri_issel);
        isSel.setImageResource(item.getIsSel() == 1 ? R.mipmap.btn_selectedadd : R.mipmap.btn_unselectedadd);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan in data order that returns -1 when no contact's index starts with that char
        // code.
        for (int i = 0; i < getData().size(); i++) {
            String index = getData().get(i).getIndex();
            if (index != null && index.length() > 0 && index.charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= 0 && position < getData().size()) {
            String index = getData().get(position).getIndex();
            // Out-of-range positions and null or empty index strings all map to section 0.
            return index == null || index.length() == 0 ? 0 : index.charAt(0);
        }
        return 0;
    }
}
