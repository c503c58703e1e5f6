/*
 * Turns one page of chat history into the preview list and then asks for the next page. onSuccess
 * appends the fetched messages to msgListByCountOne, reverses that list, and builds one
 * ChatPicPreview per message into owner.msgListByTotal. Each entry gets either image fields
 * (msgType 1) or video fields (msgType 2). While building, it sets owner.currPosi to the index of
 * the message the preview was opened for, matching images by message id and videos by sent time.
 * It always ends by requesting the following history page through OlderMessagesCallback, and
 * onError leads to the same request, so a failed page does not stop the chain.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.utils.LogUtils.LogUtil
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlin.jvm.internal.Ref

/**
 * msgFromChatId holds the message id of the image the preview was opened on. The owner's intent
 * extras msgUserId and msgTime supply the group id and the anchor time for the next request.
 */
class ChatHistoryCallback(
    val owner: ChatPicPreviewFromChatActivity,
    val msgListByCountOne: MutableList<Message>,
    val msgFromChatId: Ref.IntRef,
    val objectNames: List<String>,
    val msgListByCountTwo: List<Message>,
) :
    RongIMClient.ResultCallback<List<Message>>() {
    /**
     * A null list skips all building and only issues the next request, so the owner's list and
     * currPosi keep their earlier values.
     */
    override fun onSuccess(list: List<Message>?) {
        list?.let {
            msgListByCountOne.addAll(it)
            // The reverse covers the whole list, including anything it held before this page, so
            // the index below is the position after reversing. For example, fetched [A, B, C]
            // becomes [C, B, A], and C gets index 0.
            msgListByCountOne?.reverse()
            msgListByCountOne?.forEachIndexed { index, item ->
                val chatPicHelper = ChatPicPreview()
                chatPicHelper.chatMsgId = item.messageId
                // Drops the first character of the sender id, so an id of "u123" is stored as
                // "123".
                item.senderUserId.substring(1, item.senderUserId.length).apply {
                    chatPicHelper.chatSenderId = this
                }
                chatPicHelper.msgEnityPicAdd = item

                // For images, the thumb is the first non-null of localUri, remoteUri, mediaUrl and
                // base64, checked in that order. If all four are null, the thumb is left unset and
                // currPosi is not checked for this message.
                if (item.content is ImageMessage) {
                    chatPicHelper.msgType = 1
                    chatPicHelper.msgEnityPic = item.content as ImageMessage
                    if ((item.content as ImageMessage).localUri != null) {
                        (item.content as ImageMessage).localUri.toString()
                            .apply {
                                chatPicHelper.chatPicThumb = this
                                LogUtil.showLog("跳转位置55：" + item.messageId + "  msgFromChatId:" + msgFromChatId.element)
                                // When several entries match, the last one checked wins, since
                                // each match overwrites currPosi.
                                if (item.messageId == msgFromChatId.element) {
                                    owner.currPosi = index
                                }
                            }
                    } else if ((item.content as ImageMessage).remoteUri != null) {
                        (item.content as ImageMessage).remoteUri.toString()
                            .apply {
                                chatPicHelper.chatPicThumb = this
                                LogUtil.showLog("跳转位置66：" + item.messageId + "  msgFromChatId:" + msgFromChatId.element)
                                if (item.messageId == msgFromChatId.element) {
                                    owner.currPosi = index
                                }
                            }
                    } else if ((item.content as ImageMessage).mediaUrl != null) {
                        (item.content as ImageMessage).mediaUrl.toString()
                            .apply {
                                chatPicHelper.chatPicThumb = this
                                LogUtil.showLog("跳转位置666：" + item.messageId + "  msgFromChatId:" + msgFromChatId.element)
                                if (item.messageId == msgFromChatId.element) {
                                    owner.currPosi = index
                                }
                            }
                    } else if ((item.content as ImageMessage).base64 != null) {
                        (item.content as ImageMessage).base64.toString()
                            .apply {
                                chatPicHelper.chatPicThumb = this
                                LogUtil.showLog("跳转位置6666：" + item.messageId + "  msgFromChatId:" + msgFromChatId.element)
                                if (item.messageId == msgFromChatId.element) {
                                    owner.currPosi = index
                                }
                            }
                    }
                } else {
                    val entity = item.content as CustomSightMsgSend ?: return
                    entity?.let {
                        // Every message that is not an image is handled as a video: it gets
                        // msgType 2, and an empty thumb when thumbUri is null.
                        chatPicHelper.msgType = 2
                        if (it.thumbUri != null) {
                            it.thumbUri.toString()
                                .apply {
                                    chatPicHelper.chatPicThumb = this
                                }
                        } else {
                            chatPicHelper.chatPicThumb = ""
                        }
                        chatPicHelper.chatVideoDur = it.duration
                        chatPicHelper.msgEnity = item.content as CustomSightMsgSend
                        // The video URL prefers mediaUrl when its string is non-empty, and falls
                        // back to localPath only when that is non-empty too. With neither,
                        // chatVideoUrl is left unset and currPosi is not checked.
                        if (it.mediaUrl != null) {
                            if (it.mediaUrl.toString() != null) {
                                if (it.mediaUrl.toString() != "") {
                                    it.mediaUrl.toString()
                                        .apply {
                                            chatPicHelper.chatVideoUrl = this
                                            // Videos are matched by a sentTime equal to the
                                            // msgTime extra. Without that extra the default is the
                                            // current time, so a match would need a message sent
                                            // in that same millisecond.
                                            if (item.sentTime == owner.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                                                owner.currPosi = index
                                            }
                                        }
                                } else {
                                    if (it.localPath != null && !it.localPath.toString().isNullOrEmpty()) {
                                        it.localPath.toString()
                                            .apply {
                                                chatPicHelper.chatVideoUrl = this
                                                if (item.sentTime == owner.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                                                    owner.currPosi = index
                                                }
                                            }
                                    }
                                }
                            } else {
                                if (it.localPath != null && !it.localPath.toString().isNullOrEmpty()) {
                                    it.localPath.toString()
                                        .apply {
                                            chatPicHelper.chatVideoUrl = this
                                            if (item.sentTime == owner.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                                                owner.currPosi = index
                                            }
                                        }
                                }
                            }
                        } else {
                            if (it.localPath != null && !it.localPath.toString().isNullOrEmpty()) {
                                it.localPath.toString()
                                    .apply {
                                        chatPicHelper.chatVideoUrl = this
                                        if (item.sentTime == owner.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                                            owner.currPosi = index
                                        }
                                    }
                            }
                        }
                    }
                }
                LogUtil.showLog("跳转位置11：" + owner.currPosi + "  序号:" + index)
                // One entry is added per message, so msgListByTotal grows by the page size on each
                // successful page.
                owner.msgListByTotal.add(chatPicHelper)
            }
            LogUtil.showLog("跳转位置77：" + owner.msgListByTotal.size)
        }
        // Fetches up to 8 group messages in the BEHIND direction, starting 2000 ms before msgTime;
        // for example, msgTime 50,000 starts at 48,000. The objectNames type filter is reused, and
        // the result goes to OlderMessagesCallback.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.GROUP,
            owner.intent.getStringExtra("msgUserId"),
            objectNames,
            owner.intent.getLongExtra("msgTime", System.currentTimeMillis())-2000,
            8,
            RongCommonDefine.GetMessageDirection.BEHIND,
            OlderMessagesCallback(this))
    }

    /**
     * Logs, then makes the next request without this page, as onSuccess does for a null list.
     */
    override fun onError(p0: RongIMClient.ErrorCode?) {
        p0?.let {
            LogUtil.showLog("读取图片列表33："+it.value+" msg:"+it.message)
        }
        onSuccess(null)
    }
}
