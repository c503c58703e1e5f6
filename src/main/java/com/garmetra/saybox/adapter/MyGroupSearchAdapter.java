/*
 * Binds cached groups to list rows. Each row loads its avatar from the group's URI. When a keyword
 * has been set through setKeyWord and the group name contains it, StringFormatUtil colors the
 * match in the name; otherwise the plain name is shown. The keyword is read on each bind, so rows
 * already on screen change only when they are bound again.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;

import java.util.List;

/**
 * 群组搜索Adapter，高亮匹配的关键字
 */
public class MyGroupSearchAdapter extends BaseQuickAdapter<GroupCache, BaseViewHolder> {

    /**
     * Empty means no highlighting. It must not be null, since convert calls equals on it.
     */
    private String keyword="";

    public MyGroupSearchAdapter(int layoutResId, List<GroupCache> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupCache item) {
        SimpleDraweeView imageView = helper.getView(R.id.mygroup_avatar);
        imageView.setImageURI(Uri.parse(item.getGroupAvatar()));
        if(!keyword.equals("")){
            // contains is case-sensitive: with keyword "ab", a name "ABc" is shown plain.
            if(item.getGroupName().contains(keyword)){
                StringFormatUtil spStr = new StringFormatUtil(mContext, item.getGroupName(), keyword, R.color.rong_themeadd).fillColor();
                // Falls back to the plain name if fillColor returned null.
                if(spStr!=null){
                    helper.setText(R.id.mygroup_name,spStr.getResult());
                }else{
                    helper.setText(R.id.mygroup_name,item.getGroupName());
                }
            }else{
                helper.setText(R.id.mygroup_name,item.getGroupName());
            }
        }else{
            helper.setText(R.id.mygroup_name,item.getGroupName());
        }
    }

    public void setKeyWord(String key){
        keyword = key;
    }
}
