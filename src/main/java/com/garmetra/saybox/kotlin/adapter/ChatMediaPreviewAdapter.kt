/*
 * Binds a mixed list of chat media entries to two row layouts: time header rows that show a text
 * label, and preview rows that show an image or video thumbnail with a selection marker. The item
 * type registered in init decides which layout is inflated and which branch of convert runs, so
 * each ChatMediaMessage's type must be one of the two registered constants. In preview rows, the
 * class of the message content picks the branch. Image messages load their thumbnail URI, while
 * CustomSightMsgSend messages also show a video strip with a duration and load a Base64 thumbnail,
 * falling back to the media URL. The selection marker follows the item's isSel and isShow fields,
 * so changing selection means updating those fields and rebinding the row.
 */
package com.garmetra.saybox.kotlin.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garmetra.saybox.R
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.utils.CommonUtils
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage

class ChatMediaPreviewAdapter(data: List<ChatMediaMessage>?) :
    BaseMultiItemQuickAdapter<ChatMediaMessage, BaseViewHolder>(data) {
    /**
     * Registering both types lets the base adapter inflate the layout that matches each item's
     * type before convert is called.
     */
    init {
        addItemType(ChatMediaMessage.chatMsgTime, R.layout.item_chatmedia_time)
        addItemType(ChatMediaMessage.chatMsgData, R.layout.item_chatmedia_preview)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMediaMessage) {
        // itemViewType is the type the row was inflated for, so the time layout's text view is
        // only looked up in time rows.
        when (helper.itemViewType) {
            ChatMediaMessage.chatMsgTime -> {
                helper.setText(R.id.tv_chatmediatime, item.msgTime)
            }
            ChatMediaMessage.chatMsgData -> {
                val msgData = item.msgData
                // A data row without msgData binds nothing.
                if (msgData != null) {
                    val content: MessageContent? = msgData.content

                    // Content of any other class leaves the row's views as they are.
                    if (content is ImageMessage) {
                        val iv_chatpic = helper.getView<ImageView>(R.id.iv_chatpic)
                        if (iv_chatpic != null) {
                            iv_chatpic.visibility = View.VISIBLE
                            val ll_chatvideo = helper.getView<LinearLayout>(R.id.ll_chatvideo)
                            if (ll_chatvideo != null) {
                                // The image and video rows share one layout, and a recycled view
                                // may still show the video strip, so it is hidden here.
                                ll_chatvideo.visibility = View.GONE
                                val thumUri: Uri? = (msgData.content as ImageMessage).thumUri
                                // Without a thumbnail URI, neither the picture nor the selection
                                // marker is updated.
                                if(thumUri != null) {
                                    // DiskCacheStrategy.ALL caches both the source data and the
                                    // transformed result on disk, and skipMemoryCache(false) keeps
                                    // the memory cache in use.
                                    Glide.with(mContext).load(thumUri)
                                        .placeholder(R.mipmap.ic_img_default)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(iv_chatpic)
                                    val iv_chatsel = helper.getView<ImageView>(R.id.iv_chatsel)
                                    if (iv_chatsel != null) {
                                        // Only isSel == 1 counts as selected; any other value
                                        // shows the unselected icon.
                                        if (item.isSel == 1) {
                                            Glide.with(mContext).load(R.mipmap.chatmedia_select_yes)
                                                .into(iv_chatsel)
                                        } else {
                                            Glide.with(mContext).load(R.mipmap.chatmedia_select_no)
                                                .into(iv_chatsel)
                                        }
                                        // The marker is visible only when isShow is 1, whatever
                                        // isSel holds.
                                        if (item.isShow == 1) {
                                            iv_chatsel.visibility = View.VISIBLE
                                        } else {
                                            iv_chatsel.visibility = View.GONE
                                        }
                                    }
                                }

                            }
                        }
                    } else if (content is CustomSightMsgSend) {
                        val iv_chatpic = helper.getView<ImageView>(R.id.iv_chatpic)
                        if (iv_chatpic != null) {
                            iv_chatpic.visibility = View.VISIBLE
                            val ll_chatvideo = helper.getView<LinearLayout>(R.id.ll_chatvideo)
                            if (ll_chatvideo != null) {
                                ll_chatvideo.visibility = View.VISIBLE
                                val ll_chatvideo_time =
                                    helper.getView<TextView>(R.id.ll_chatvideo_time)
                                if (ll_chatvideo_time != null) {
                                    // Whole seconds are formatted by range. For example, 7 gives
                                    // 00:07, 45 gives 00:45, 65 gives 01:05 and 75 gives 01:15.
                                    // Each minute is split into two ranges because seconds below
                                    // 10 need a leading zero.
                                    val duration =
                                        (msgData.content as CustomSightMsgSend).duration
                                    // Video length in seconds shown as mm:ss
                                    when (duration) {
                                        in 1..9 ->
                                            ll_chatvideo_time.text = "00:0$duration"
                                        in 10..59 ->
                                            ll_chatvideo_time.text = "00:$duration"
                                        in 60..69 ->
                                            ll_chatvideo_time.text = "01:0${duration - 60}"
                                        in 70..119 ->
                                            ll_chatvideo_time.text = "01:${duration - 60}"
                                        // 120 is the only value above 119 that gets written.
                                        120 ->
                                            ll_chatvideo_time.text = "02:00"
                                    }
                                    // thumbUri holds Base64 text rather than a URI, so it is
                                    // decoded into a bitmap before loading.
                                    var base64: String? = null
                                    if ((msgData.content as CustomSightMsgSend).thumbUri != null) {
                                        base64 = (msgData.content as CustomSightMsgSend).thumbUri
                                    }
                                    // When thumbUri is null, nothing is loaded and the selection
                                    // marker is not updated.
                                    if (base64 != null) {
                                        if (base64 != "") {
                                            // If decoding yields no bitmap, the run block loads
                                            // from the message's mediaUrl instead.
                                            val bitmap = CommonUtils.Base64ToBitmap(base64)
                                            bitmap?.let {
                                                Glide.with(mContext).load(bitmap)
                                                    .placeholder(R.mipmap.ic_img_default)
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(iv_chatpic)
                                            } ?: kotlin.run {
                                                val mediaUrl: String? =
                                                    (msgData.content as CustomSightMsgSend).mediaUrl?.toString()
                                                Glide.with(mContext).load(mediaUrl)
                                                    .placeholder(R.mipmap.ic_img_default)
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(iv_chatpic)
                                            }

                                        } else {
                                            // An empty thumbnail string takes the same mediaUrl
                                            // path as a failed decode.
                                            val mediaUrl: String? =
                                                (msgData.content as CustomSightMsgSend).mediaUrl?.toString()
                                            Glide.with(mContext).load(mediaUrl)
                                                .placeholder(R.mipmap.ic_img_default)
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(iv_chatpic)
                                        }
                                        // Same marker logic as the image branch: isSel picks the
                                        // icon and isShow decides visibility.
                                        val iv_chatsel = helper.getView<ImageView>(R.id.iv_chatsel)
                                        if (iv_chatsel != null) {
                                            if (item.isSel == 1) {
                                                Glide.with(mContext).load(R.mipmap.chatmedia_select_yes)
                                                    .into(iv_chatsel)
                                            } else {
                                                Glide.with(mContext).load(R.mipmap.chatmedia_select_no)
                                                    .into(iv_chatsel)
                                            }
                                            if (item.isShow == 1) {
                                                iv_chatsel.visibility = View.VISIBLE
                                            } else {
                                                iv_chatsel.visibility = View.GONE
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
