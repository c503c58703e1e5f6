/*
 * Lists privilege entries with their title and description, numbering each row from one by its
 * adapter position.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.VipFuc;

import java.util.List;

public class ProFucAdapter extends BaseQuickAdapter<VipFuc.DataBean.ApListBean, BaseViewHolder> {
    public ProFucAdapter(int layoutResId, List<VipFuc.DataBean.ApListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipFuc.DataBean.ApListBean item) {

        // Adds one to the zero-based position, so the first row shows "1". The number follows the
        // row's position, not any field of the item.
        helper.setText(R.id.vipfuc_number,(helper.getAdapterPosition()+1)+"");
        helper.setText(R.id.vipfuc_title,item.getPrivilegeTitle());
        helper.setText(R.id.vipfuc_des,item.getPrivilegeDescription());
    }
}
