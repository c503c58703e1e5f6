/*
 * Binds each thumb-list entry to a row by loading its avatar URL into a Fresco image view and
 * showing one display name.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ThumbList;

import java.util.List;

public class ThumbListAdapter extends BaseQuickAdapter<ThumbList.DataBean.ListBean, BaseViewHolder> {
    public ThumbListAdapter(int layoutResId, List<ThumbList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbList.DataBean.ListBean item) {
        SimpleDraweeView thumb_avatar = helper.getView(R.id.thumb_avatar);
        thumb_avatar.setImageURI(Uri.parse(item.getAvatar()));
        // A non-empty remark name takes priority, and only the exact empty string falls back to
        // the nickname.
        if(!item.getRemarkName().equals("")){
            helper.setText(R.id.thumb_nickname,item.getRemarkName());
        }else{
            helper.setText(R.id.thumb_nickname,item.getNickname());
        }
    }
}
