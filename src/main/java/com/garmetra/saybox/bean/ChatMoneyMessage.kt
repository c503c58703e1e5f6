/*
 * Holds one row of a chat money list: a time header, a red packet entry (redData) or a tra entry
 * (traData), with its companion code and grid span width.
 */
package com.garmetra.saybox.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend

class ChatMoneyMessage : MultiItemEntity {

    // data
    var traData: ChargetMsgSend? = null
    var redData: RedPacketMsgSend? = null


    var msgTime: String = ""

    var createdAt: Long = 0

    var msgType: Int = 0

    var spanSize: Int = chatMsgTimeSpan

    companion object {
        val chatMsgTime = 1//time
        val chatMsgRed = 2//RED
        val chatMsgTra = 3//tra
        val chatMsgTimeSpan = 4//time SpanSize
        val chatMsgDataSpan = 1//data SpanSize
    }

    var avatar: String = ""
    var name: String = ""
    /**
     * The adapter reads msgType here, so it picks the row layout.
     */
    override val itemType: Int get() {
        return msgType
    }
}
