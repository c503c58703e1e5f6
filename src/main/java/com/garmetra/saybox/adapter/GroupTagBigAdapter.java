/*
 * Binds tag titles into rows whose title view switches placement by adapter position, and shortens
 * long titles.
 */
package com.garmetra.saybox.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class GroupTagBigAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GroupTagBigAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        TextView group_tag_title = helper.getView(R.id.group_tag_title);
        // Even positions align to the parent start with a 23dp start margin and a 4dp end margin;
        // odd positions align to the end with those margins mirrored. Both get a 52dp height and
        // 10dp top and bottom margins, converted to pixels by CommonUtils.dp2px.
        if (helper.getAdapterPosition() % 2 == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(mContext, 52));
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.setMargins(CommonUtils.dp2px(mContext, 23), CommonUtils.dp2px(mContext, 10), CommonUtils.dp2px(mContext, 4), CommonUtils.dp2px(mContext, 10));
            group_tag_title.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(mContext, 52));
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMargins(CommonUtils.dp2px(mContext, 4), CommonUtils.dp2px(mContext, 10), CommonUtils.dp2px(mContext, 23), CommonUtils.dp2px(mContext, 10));
            group_tag_title.setLayoutParams(params);
        }
        // Titles over eight characters are cut, so "weekendhikers" becomes "weekendh...".
        if (item.length() > 8)
            group_tag_title.setText(item.substring(0, 8) + "...");
        else
            group_tag_title.setText(item);
    }
}
