/*
 * Holds one row of a chat media grid; itemType returns msgType, so the adapter picks a time-header
 * or image layout for each row.
 */
package com.garmetra.saybox.kotlin.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import io.rong.imlib.model.Message

class ChatMediaMessage : MultiItemEntity {
    var msgData: Message? = null
    var msgType = 0   //1是时间，2是图片
    var spanSize = 4
    var msgTime = ""
    var isShow = 0      //是否显示选择框
    var isSel = 0       //是否选择
    var createdTime = 0

    override val itemType: Int
        get() = msgType

    /**
     * Time headers use type 1 with span 4, which matches the spanSize default; image cells use
     * type 2 with span 1.
     */
    companion object {
        val chatMsgTime = 1
        val chatMsgData = 2
        val chatMsgTimeSpan = 4
        val chatMsgDataSpan = 1
    }
}
