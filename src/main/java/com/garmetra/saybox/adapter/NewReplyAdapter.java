/*
 * Shows each reply as a speaker prefix, a colon and the content. The prefix is the fixed text 我
 * when the sender id equals the saved user_id preference, and otherwise the name given to the
 * constructor.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FriReqReply;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.List;

public class NewReplyAdapter extends BaseQuickAdapter<FriReqReply.DataBean,BaseViewHolder> {

    /**
     * The other party's name, fixed for the adapter's lifetime and used for every reply not sent
     * by the current user.
     */
    private String userName;
    public NewReplyAdapter(int layoutResId, List<FriReqReply.DataBean> data, String username ) {
        super(layoutResId, data);
        this.userName = username;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriReqReply.DataBean item) {
        if (item.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
            helper.setText(R.id.tv_new_reply, "我"+":"+item.getContent());
        }else {
            helper.setText(R.id.tv_new_reply, userName+":"+item.getContent());
        }


    }
}
