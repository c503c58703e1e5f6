/*
 * Binds saved accounts to draggable rows that can be swiped open, each showing an avatar, a
 * nickname, an account number label and a current-account marker. The ViewBinderHelper remembers
 * each row's open or closed swipe state by userId, so a recycled view shows the state of the
 * account it now holds. The account whose userId matches the stored user_id preference shows the
 * marker and cannot be swiped. Clicks on item_click and item_manage go to the base adapter's child
 * click listener.
 */
package com.garmetra.saybox.kotlin.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.room.MutiAccountCache
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

class SwitchAccountAdapter(layoutResId: Int, data: MutableList<MutiAccountCache>?) :
    BaseItemDraggableAdapter<MutiAccountCache, BaseViewHolder>(layoutResId, data) {

    /**
     * A single helper lives as long as the adapter, so swipe states stored under each userId
     * persist across binds.
     */
    private val viewBinderHelper = ViewBinderHelper()

    override fun convert(helper: BaseViewHolder, item: MutiAccountCache) {
        val swipe_container = helper.getView<SwipeRevealLayout>(R.id.swipe_container)
        // The row must be bound before its lock state is set below, so the helper tracks it under
        // this account's userId.
        viewBinderHelper.bind(swipe_container, item.userId)

        val account_avatar = helper.getView<ImageView>(R.id.account_avatar)
        Glide.with(mContext).load(item.userAvatar)
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(account_avatar)
        helper.setText(R.id.account_nickname, item.nickName)

        // A positive isPrerrynumber is shown in place of userName; zero or a negative value falls
        // back to userName with a different label.
        if (item.isPrerrynumber > 0) {
            helper.setText(R.id.account_username, "说盒靓号：" + item.isPrerrynumber)
        } else {
            helper.setText(R.id.account_username, "说盒号：" + item.userName)
        }

        val account_issel = helper.getView<ImageView>(R.id.account_issel)
        // The current account's row is locked, so its swipe-revealed actions cannot be reached.
        if (item.userId.equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            account_issel.visibility = View.VISIBLE
            swipe_container.setLockDrag(true)
        } else {
            account_issel.visibility = View.GONE
            swipe_container.setLockDrag(false)
        }

        helper.addOnClickListener(R.id.item_click)
        helper.addOnClickListener(R.id.item_manage)
    }
}
