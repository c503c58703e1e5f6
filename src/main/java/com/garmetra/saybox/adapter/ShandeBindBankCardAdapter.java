/*
 * Binds each bank card entry to a list row: a circle-cropped avatar, the bank name, a card-type
 * label picked from a flag, and a masked card number that keeps only the last four characters. The
 * row views are looked up by id on every bind.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.BankCardList;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class ShandeBindBankCardAdapter extends BaseQuickAdapter<BankCardList.DataBean, BaseViewHolder> {


    public ShandeBindBankCardAdapter(int layoutResId, List<BankCardList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardList.DataBean item) {
        ImageView icon = helper.getView(R.id.bank_card_icon);
        TextView title = helper.getView(R.id.bank_card_title);
        TextView type = helper.getView(R.id.bank_card_type);
        TextView account = helper.getView(R.id.bank_card_account);

        // While the avatar loads, a circle-cropped default image is shown as the thumbnail, and
        // both the source and the transformed image are cached on disk.
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(icon);
        title.setText(item.getBankName());
        // Only the exact string "1" selects the debit-card label; every other flag value gets the
        // credit-card label.
        if (item.getDcFlag().equals("1")){
            type.setText("储蓄卡");
        }else {
            type.setText("信用卡");
        }
        // substring(length-4, length) keeps the last four characters, so "6222021234567890"
        // displays as "**** **** **** 7890". The card number needs at least four characters.
        account.setText("**** **** **** "+item.getCardNo().substring(item.getCardNo().length()-4,item.getCardNo().length()));
    }
}
