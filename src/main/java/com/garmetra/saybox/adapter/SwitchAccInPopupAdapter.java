/*
 * Lists cached accounts in the account-switch popup with a circle-cropped avatar and a nickname.
 * The account whose id matches the stored "user_id" preference gets a check mark. Every row shows
 * a divider except the last, which is found by comparing the adapter position with the size of the
 * list given to the constructor.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.room.MutiAccountCache;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccInPopupAdapter extends BaseQuickAdapter<MutiAccountCache, BaseViewHolder> {

    /**
     * Holds the list passed to the constructor and is used only to find the last row.
     */
    private List<MutiAccountCache> mutiAccountCaches = new ArrayList<>();

    public SwitchAccInPopupAdapter(int layoutResId, List<MutiAccountCache> data) {
        super(layoutResId, data);
        mutiAccountCaches = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MutiAccountCache item) {
        ImageView avatar = helper.getView(R.id.switchacc_avatar);
        Glide.with(mContext).load(item.userAvatar).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatar);

        helper.setText(R.id.switchacc_name, item.nickName);

        ImageView isSel = helper.getView(R.id.switchacc_issel);
        // When no user_id is stored, the default "" matches no row unless an account has an empty
        // userId.
        if (item.userId.equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            isSel.setVisibility(View.VISIBLE);
        } else {
            isSel.setVisibility(View.GONE);
        }

        View divider = helper.getView(R.id.switchacc_divider);
        // With three accounts, the row at position 2 hides its divider and positions 0 and 1 show
        // it.
        if (helper.getAdapterPosition() == mutiAccountCaches.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
