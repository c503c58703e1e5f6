/*
 * Binds API group search results to list rows, loading each avatar from its URI and showing the
 * new group name. When a keyword has been set through setKeyWord and that name contains it,
 * StringFormatUtil colors the match; otherwise the name is shown plain. The keyword is read at
 * bind time, so a later setKeyWord affects only rows bound afterwards.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MyGroupSearchRes;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;

import java.util.List;

/**
 * 接口群组搜索结果Adapter，高亮匹配的关键字
 */
public class MyGroupSearchByApiAdapter extends BaseQuickAdapter<MyGroupSearchRes.DataBean.ListBean, BaseViewHolder> {

    /**
     * Empty disables highlighting; a null value would fail the equals check in convert.
     */
    private String keyword="";

    public MyGroupSearchByApiAdapter(int layoutResId, List<MyGroupSearchRes.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupSearchRes.DataBean.ListBean item) {
        SimpleDraweeView imageView = helper.getView(R.id.mygroup_avatar);
        imageView.setImageURI(Uri.parse(item.getGroupAvatar()));
        if(!keyword.equals("")){
            // Matching and display both use getNewGroupName. The match is case-sensitive, so "ab"
            // does not match "ABc".
            if(item.getNewGroupName().contains(keyword)){
                StringFormatUtil spStr = new StringFormatUtil(mContext, item.getNewGroupName(), keyword, R.color.rong_themeadd).fillColor();
                // If fillColor returned null, the plain name is shown.
                if(spStr!=null){
                    helper.setText(R.id.mygroup_name,spStr.getResult());
                }else{
                    helper.setText(R.id.mygroup_name,item.getNewGroupName());
                }
            }else{
                helper.setText(R.id.mygroup_name,item.getNewGroupName());
            }
        }else{
            helper.setText(R.id.mygroup_name,item.getNewGroupName());
        }
    }

    public void setKeyWord(String key){
        keyword = key;
    }
}
