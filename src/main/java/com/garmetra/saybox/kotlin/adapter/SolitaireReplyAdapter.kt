/*
 * Each row shows its 1-based position, the replier's name and avatar, and either plain reply text
 * or an editable input, depending on isEditMode. The current user's own reply, found by matching
 * the stored user_id preference, gets one text color, and all other replies get another. Rows are
 * recycled, so convert removes the TextWatcher left by an earlier bind before it sets the text and
 * attaches a new one. This keeps each watcher writing only to the item now shown.
 */
package com.garmetra.saybox.kotlin.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.CommonSolDetail
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

/**
 * Lists chain replies in order. Rows in edit mode show an input whose text changes are kept in
 * the row's item and passed to editChange.
 */
class SolitaireReplyAdapter(
    layoutResId: Int,
    data: MutableList<CommonSolDetail.DataDTO.GroupSolitaireJoinViewListDTO>?,
    var editChange: EditChange?
) :
    BaseQuickAdapter<CommonSolDetail.DataDTO.GroupSolitaireJoinViewListDTO, BaseViewHolder>(
        layoutResId,
        data
    ) {

    override fun convert(
        helper: BaseViewHolder,
        item: CommonSolDetail.DataDTO.GroupSolitaireJoinViewListDTO
    ) {
        // adapterPosition is 0-based, so the first row shows 1.
        helper.setText(R.id.sort_num, (helper.adapterPosition + 1).toString())
        val sol_detail_name = helper.getView<TextView>(R.id.sol_detail_name)
        val sol_detail_reply = helper.getView<TextView>(R.id.sol_detail_reply)
        helper.setText(R.id.sol_detail_name, item.userNickname + ":")

        // The string form of userId is compared with the user_id preference to mark the current
        // user's own reply.
        if (item.userId.toString() == PreferencesUtils.getString(mContext, "user_id", "")) {
            sol_detail_name.setTextColor(Color.parseColor("#2C2F36"))
            sol_detail_reply.setTextColor(Color.parseColor("#2C2F36"))
        } else {
            sol_detail_name.setTextColor(Color.parseColor("#8D9397"))
            sol_detail_reply.setTextColor(Color.parseColor("#8D9397"))
        }

        val user_avatar = helper.getView<ImageView>(R.id.user_avatar)
        Glide.with(mContext).load(item.userAvatar)
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(user_avatar)

        val input_reply = helper.getView<EditText>(R.id.input_reply)
        // In edit mode the input replaces the text view. Outside it, the input is both hidden and
        // disabled so it cannot take typing.
        if (item.isEditMode == 1) {
            sol_detail_reply.visibility = View.GONE
            input_reply.isEnabled = true
            input_reply.visibility = View.VISIBLE
        } else {
            input_reply.isEnabled = false
            input_reply.visibility = View.GONE
            sol_detail_reply.text = item.userSolitaireContent
            sol_detail_reply.visibility = View.VISIBLE
        }

        (input_reply.getTag(R.id.input_reply) as? TextWatcher)?.let { input_reply.removeTextChangedListener(it) }
        // The input shows the item's text, so a row bound again keeps what was typed into it.
        input_reply.setText(item.userSolitaireContent)
        // A new watcher is created on each bind and captures this item and helper. It is attached
        // only after setText, so loading the item's own text does not fire the change callbacks.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Storing the text on the item lets setText restore it on the next bind.
                // editChange gets the position at the time of typing, not the one at bind time.
                item.userSolitaireContent = s.toString()
                editChange?.change(helper.adapterPosition, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        input_reply.addTextChangedListener(watcher)
        // The watcher is stored as a tag keyed by the input's own id so the next bind of this view
        // can find and remove it.
        input_reply.setTag(R.id.input_reply, watcher)
    }

    /**
     * Receives the row's adapter position and the full input text after each change.
     */
    interface EditChange {
        fun change(index: Int, content: String)
    }
}
