/*
 * Binds tag rows held in a SwipeRevealLayout and keeps their swipe state in one ViewBinderHelper
 * shared by all rows. Clicks on the delete and edit views go to the adapter's child-click
 * listener.
 */
package com.garmetra.saybox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.garmetra.saybox.R;

import java.util.List;

public class GroupTagEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * One helper instance for the whole adapter, so the state it records outlives individual view
     * holders.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public GroupTagEditAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        SwipeRevealLayout swipeRevealLayout = helper.getView(R.id.srl_grouptag_edit);

        // The helper keys open or closed state by this string id, the adapter position. A recycled
        // view then restores the state of the position it now shows.
        viewBinderHelper.bind(swipeRevealLayout, helper.getAdapterPosition() + "");
        TextView tagname = helper.getView(R.id.grouptag_edit_tv);
        tagname.setText(item);

        helper.addOnClickListener(R.id.item_delete);
        helper.addOnClickListener(R.id.grouptag_edit_click);
    }


}
