/*
 * Shows bound bank cards as rows with a circular bank logo, the bank name, a debit or credit label
 * and a masked card number. The number shows only its last four digits after a fixed mask; for
 * example, "6222021234567890" becomes "**** **** **** 7890". The card number must therefore have
 * at least four characters.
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
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class BindBankCardAdapter extends BaseQuickAdapter<NewPayBankCardList.DataBean, BaseViewHolder> {
    public BindBankCardAdapter(int layoutResId, List<NewPayBankCardList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewPayBankCardList.DataBean item) {
        // The views are looked up again on each bind, because the holder may belong to a recycled
        // row.
        ImageView bank_card_icon= helper.getView(R.id.bank_card_icon);
        TextView bank_card_title=helper.getView(R.id.bank_card_title);
        TextView bank_card_type=helper.getView(R.id.bank_card_type);
        TextView bank_card_account=helper.getView(R.id.bank_card_account);

        //头像
        Glide.with(mContext).load(item.getBankAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(bank_card_icon);

        //卡名字
        bank_card_title.setText(item.getBankName());
        //卡类型
        if (item.getCardType()==1){
            // Only cardType 1 is labelled as a debit card (储蓄卡). Any other value is shown as a
            // credit card (信用卡).
            bank_card_type.setText("储蓄卡");
        }else {
            bank_card_type.setText("信用卡");
        }
        //卡号
        bank_card_account.setText("**** **** **** "+item.getCardNo().substring(item.getCardNo().length()-4,item.getCardNo().length()));

    }
}
