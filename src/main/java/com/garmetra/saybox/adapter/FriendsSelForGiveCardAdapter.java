/*
 * Reuses FriendsSelAdapter's grouped contact rows, then hides the selection mark, so each row
 * shows only the header, avatar and name.
 */
package com.garmetra.saybox.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Contact;

import java.util.List;

/**
 * 选择赠送卡券的好友：与FriendsSelAdapter相同的分组列表，点一行直接赠送，不显示选中标记
 */
public class FriendsSelForGiveCardAdapter extends FriendsSelAdapter {

    public FriendsSelForGiveCardAdapter(int layoutResId, List<Contact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        super.convert(helper, item);
        helper.getView(R.id.selectfri_issel).setVisibility(View.GONE);
    }
}
