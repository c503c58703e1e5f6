/*
 * Binds greeting requests into rows showing a circular avatar, a display name, the latest greeting
 * text and status controls. The status value and a comparison with the user_id stored in
 * preferences decide which of the accept button, refuse text and status label are visible. Taps on
 * the accept and refuse views are registered as child clicks, so the adapter's item-child click
 * listener receives them.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SayHiReq;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.List;

public class SayHiListAdapter extends BaseQuickAdapter<SayHiReq.DataBean.ListBean, BaseViewHolder> {
    public SayHiListAdapter(int layoutResId, List<SayHiReq.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SayHiReq.DataBean.ListBean item) {
        ImageView drawee_view = helper.getView(R.id.sathi_avatar);
        Glide.with(mContext).
                load(item.getAvatar()).
                apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default)) .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).
                into(drawee_view);
        // Remark name is used only when it is non-null and non-empty; otherwise the nickname is
        // shown.
        if (item.getRemarkName()!=null){
            if(!item.getRemarkName().equals("")){
                helper.setText(R.id.sathi_name,item.getRemarkName());
            }else {
                helper.setText(R.id.sathi_name,item.getNickname());
            }
        }else {
            helper.setText(R.id.sathi_name,item.getNickname());
        }
        // getGreetWords must be non-null. The row shows the last greeting in the list, so with
        // three entries it shows the one at index 2, and an empty list clears the text.
        if (item.getGreetWords().size()>0){
            helper.setText(R.id.sathi_content,item.getGreetWords().get(item.getGreetWords().size()-1).getContent());
        }else {
            helper.setText(R.id.sathi_content,"");
        }
        TextView sathi_refuse_title=helper.getView(R.id.sathi_refuse_title);
        TextView sathi_accept_btn=helper.getView(R.id.sathi_accept_btn);
        TextView sathi_accept_title=helper.getView(R.id.sathi_accept_title);
        // Statuses 2 and 3 are final: both action views are hidden and a fixed status label is
        // shown instead.
        if (item.getStatus()==2){
            sathi_refuse_title.setVisibility(View.GONE);
            sathi_accept_btn.setVisibility(View.GONE);
            sathi_accept_title.setText("已接受");
            sathi_accept_title.setVisibility(View.VISIBLE);
        }else if (item.getStatus()==3){
            sathi_refuse_title.setVisibility(View.GONE);
            sathi_accept_btn.setVisibility(View.GONE);
            sathi_accept_title.setText("已拒绝");
            sathi_accept_title.setVisibility(View.VISIBLE);
        }else {
            // Any other status is pending. The userId is compared as a string with the stored
            // user_id, and on a match the row shows a waiting label instead of the action buttons.
            if ((item.getUserId()+"").equals(PreferencesUtils.getString(mContext,"user_id",""))){
                sathi_accept_btn.setVisibility(View.GONE);
                sathi_refuse_title.setVisibility(View.GONE);
                sathi_accept_title.setText("等待接受");
                sathi_accept_title.setVisibility(View.VISIBLE);
            }else {
                sathi_accept_title.setVisibility(View.GONE);
                sathi_refuse_title.setVisibility(View.VISIBLE);
                sathi_accept_btn.setVisibility(View.VISIBLE);
            }
        }

        // Registered on every bind, so recycled rows keep delivering clicks for both views.
        helper.addOnClickListener(R.id.sathi_accept_btn,R.id.sathi_refuse_title);
    }


}
