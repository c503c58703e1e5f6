/*
 * Binds each greeting message to one line as "sender:content". The sender is "我" when the sender
 * id matches the stored user_id preference, and the sender's nickname otherwise.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SayHiReq;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.List;

/**
 * 打招呼回复Adapter
 */
public class NearByReplyAdapter extends BaseQuickAdapter<SayHiReq.DataBean.ListBean.GreetWordsBean, BaseViewHolder> {

    public NearByReplyAdapter(int layoutResId, List<SayHiReq.DataBean.ListBean.GreetWordsBean> data, String userName) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SayHiReq.DataBean.ListBean.GreetWordsBean item) {
        // The numeric sender id is converted to a string to compare with the stored id. When no
        // user_id is stored, the empty default never matches, so every row shows a nickname.
        if((item.getSendUserId() +"").equals(PreferencesUtils.getString(mContext,"user_id", ""))){
            helper.setText(R.id.tv_new_reply,"我"+":"+item.getContent());
        }else{
            helper.setText(R.id.tv_new_reply,item.getSenderNickname()+":"+item.getContent());
        }
    }

}
