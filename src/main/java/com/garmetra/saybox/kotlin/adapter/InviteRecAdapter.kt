/*
 * Binds invite record rows: a circular avatar, the invited user's nickname and show ID, and an
 * icon whose visibility depends on the type passed at construction. Because type is set once per
 * adapter, every row in one adapter shares the same icon state. For example, an adapter built with
 * type 2 shows the icon on all its rows.
 */
package com.garmetra.saybox.kotlin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.InviteRec
import com.garmetra.saybox.utils.CommonUtils

class InviteRecAdapter(
    layoutResId: Int,
    data: MutableList<InviteRec.DataDTO.PageDataInfoDTO.ListDTO>?,
    private var type: Int
) :
    BaseQuickAdapter<InviteRec.DataDTO.PageDataInfoDTO.ListDTO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InviteRec.DataDTO.PageDataInfoDTO.ListDTO) {
        val inviterec_avatar = helper.getView<ImageView>(R.id.inviterec_avatar)
        val inviterec_name = helper.getView<TextView>(R.id.inviterec_name)
        val inviterec_userid = helper.getView<TextView>(R.id.inviterec_userid)
        val invalid_reason = helper.getView<ImageView>(R.id.invalid_reason)

        // The round default image is passed to Glide as a thumbnail, so it shows until the avatar
        // loads; circleCropTransform then crops the loaded avatar to a circle.
        Glide.with(mContext).load(item.bindUserAvatar)
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(inviterec_avatar)
        inviterec_name.text = item.bindUserNickName
        // The label and showId are joined as text, so showId 1024 reads ID：1024.
        inviterec_userid.text = "ID：" + item.showId
        // Only type 2 shows the icon; every other value hides it.
        if (type == 2) {
            invalid_reason.visibility = View.VISIBLE
        } else {
            invalid_reason.visibility = View.GONE
        }

    }
}
