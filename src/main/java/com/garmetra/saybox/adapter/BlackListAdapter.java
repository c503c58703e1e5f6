/*
 * Shows blocked users as rows with a circular avatar and a display name. Clicks on the remove
 * button are handed on to the screen through the adapter's child click listener.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.BlackListUser;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListUser.DataBean.ListBean, BaseViewHolder> {
    public BlackListAdapter(int layoutResId, List<BlackListUser.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListUser.DataBean.ListBean item) {
        ImageView black_avatar=helper.getView(R.id.black_avatar);
        // When there is no short user view, the load is still issued, with a null model. This
        // gives the ImageView a new request instead of leaving a recycled row's avatar on screen.
        Glide.with(mContext).load(item.getShortUserView() != null ? item.getShortUserView().getAvatar() : null).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(black_avatar);
        // The remark name is preferred, and the nickname is used when the remark is empty. With no
        // user view, the name is cleared so a recycled row's text does not remain.
        if (item.getShortUserView()!=null){
            // equals is called on the remark name, so that value must be non-null whenever a user
            // view is present.
            if (!item.getShortUserView().getRemarkName().equals("")) {
                helper.setText(R.id.black_name, item.getShortUserView().getRemarkName());
            } else {
                helper.setText(R.id.black_name, item.getShortUserView().getNickname());
            }
        } else {
            helper.setText(R.id.black_name, "");
        }
        // Clicks on the remove button reach the listener the screen sets with
        // setOnItemChildClickListener, not the row click listener.
        helper.addOnClickListener(R.id.black_remove);
    }
}
