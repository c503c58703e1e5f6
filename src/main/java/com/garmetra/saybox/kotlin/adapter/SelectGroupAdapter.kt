/*
 * Binds owned groups to selectable rows: a circular avatar, the group name with its member count,
 * and a status label shown only for recommended groups. Each row depends only on its own item, so
 * the binding can be repeated safely whenever a view is recycled.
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
import com.garmetra.saybox.bean.MineOwnerGroup
import com.garmetra.saybox.utils.CommonUtils

class SelectGroupAdapter(layoutResId: Int, data: MutableList<MineOwnerGroup.DataDTO>?) :
    BaseQuickAdapter<MineOwnerGroup.DataDTO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MineOwnerGroup.DataDTO) {
        val sel_group_avatar = helper.getView<ImageView>(R.id.sel_group_avatar)
        val sel_group_name = helper.getView<TextView>(R.id.sel_group_name)
        val sel_group_status = helper.getView<TextView>(R.id.sel_group_status)

        // The round default image shows as a thumbnail until the group avatar loads.
        Glide.with(mContext).load(item.groupAvatar)
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(sel_group_avatar)

        // The member count follows the name in brackets; a group named Team with 12 members reads
        // Team(12).
        sel_group_name.text = item.groupName + "(" + item.groupMemberCount + ")"
        // Only the exact string "1" shows the status label; any other value hides it.
        if (item.isRecommended.equals("1")) {
            sel_group_status.visibility = View.VISIBLE
        } else {
            sel_group_status.visibility = View.GONE
        }
    }
}
