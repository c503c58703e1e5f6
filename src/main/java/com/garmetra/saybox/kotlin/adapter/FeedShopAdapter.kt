/*
 * Binds each gift entry to a row: its image is loaded by Glide from goodImageUrl, then come its
 * name and its needScore value followed by a points label.
 */
package com.garmetra.saybox.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.FeedGift

class FeedShopAdapter(layoutResId: Int, data: MutableList<FeedGift.DataDTO>?) :
    BaseQuickAdapter<FeedGift.DataDTO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FeedGift.DataDTO) {
        val gift_thumb = helper.getView<ImageView>(R.id.gift_thumb)
        Glide.with(mContext).load(item.goodImageUrl)
            .into(gift_thumb)

        helper.setText(R.id.gift_title, item.chageName)
        helper.setText(R.id.gift_price, "${item.needScore}积分")
    }
}
