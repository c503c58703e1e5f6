/*
 * Builds the paged picture and video list for a chat media preview screen from two history
 * fetches, then sets up the screen. The outer onSuccess turns the first batch of messages into
 * ChatPicPreview items and appends them to activity.msgListByTotal. It then always starts a second
 * fetch of up to ten messages after msgTime, and that callback appends more items the same way.
 * Both passes may set activity.currPosi, the page to open on, which stays -1 until a message
 * matches. After the second batch, the inner callback gives the list to activity.cppa, attaches a
 * horizontal pager to rv_chatpic, scrolls to currPosi, and sets the button listeners and a
 * screen-state receiver. Both onError methods call their onSuccess with null, so the screen is
 * still set up when a fetch fails.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.garmetra.saybox.R
import com.garmetra.saybox.kotlin.ChatMediaPreviewActivity
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.utils.ToastUtil
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlin.jvm.internal.Ref

/**
 * Callback for the first history fetch. The two message lists are owned by the caller and appended
 * to here. msgFromChatId is a shared mutable int holding a message id that the second pass matches
 * against.
 */
class ChatPicPreviewFromChatActivityInitView1(
        private val activity: ChatPicPreviewFromChatActivity,
        private val msgListByCountOne: MutableList<Message>,
        private val objectNames: List<String>,
        private val msgListByCountTwo: MutableList<Message>,
        private val msgFromChatId: Ref.IntRef
) : RongIMClient.ResultCallback<List<Message>>() {
    /**
     * Turns the first batch into preview items. When called from onError, data is null and only
     * the second fetch is started.
     */
    override fun onSuccess(data: List<Message>?) {
        if (data != null) {
            // New messages are appended after whatever the list already holds, and the loop below
            // walks the whole list.
            msgListByCountOne.addAll(data)

            // Items enter msgListByTotal in the reverse of the order this list holds, and currPosi
            // indexes into that order.
            msgListByCountOne?.reverse()

            // index advances for every message, including ones that are not added to
            // msgListByTotal. currPosi takes the size of msgListByTotal instead, so skipped
            // messages do not shift it.
            var index: Int = 0
            for (mTemp in msgListByCountOne) {
                val chatPicPreviewTemp: ChatPicPreview = ChatPicPreview()
                chatPicPreviewTemp.setChatMsgId(mTemp.getMessageId())
                // Drops the first character of the sender id, so "x123" is stored as "123". An
                // empty id would make substring(1, 0) throw.
                chatPicPreviewTemp.setChatSenderId(mTemp.getSenderUserId().substring(1, mTemp.getSenderUserId().length))
                chatPicPreviewTemp.setMsgEnityPicAdd(mTemp)

                // Type 1 marks a picture and type 2 a video. The code below checks msgType == 2 to
                // decide whether to auto-play the opening page.
                if (mTemp.content is ImageMessage) {
                    chatPicPreviewTemp.setMsgType(1)
                    chatPicPreviewTemp.setMsgEnityPic(mTemp.content as ImageMessage)
                    // A picture is added only if it has a local or a remote URI, and the local one
                    // wins when both exist. With neither, the message is skipped and currPosi
                    // cannot land on it.
                    if ((mTemp.content as ImageMessage).localUri != null) {
                        chatPicPreviewTemp.setChatPicThumb((mTemp.content as ImageMessage).localUri.toString())
                        // When the msgTime extra is missing, the default is the clock read at this
                        // moment. currPosi takes the size before the add, which is the index the
                        // item is about to get: with 3 items already added it becomes 3. A later
                        // match overwrites an earlier one.
                        if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(chatPicPreviewTemp)
                    } else if ((mTemp.content as ImageMessage).remoteUri != null) {
                        chatPicPreviewTemp.setChatPicThumb((mTemp.content as ImageMessage).remoteUri.toString())
                        if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(chatPicPreviewTemp)
                    }
                } else {
                    // Every content that is not an ImageMessage comes here, and anything other
                    // than a CustomSightMsgSend makes this cast throw ClassCastException.
                    var csend = mTemp.content as CustomSightMsgSend
                    csend = csend ?: return
                    chatPicPreviewTemp.setMsgType(2)
                    // A video with no thumbnail URI still gets an empty thumb string rather than
                    // null.
                    if (csend.thumbUri != null) {
                        chatPicPreviewTemp.setChatPicThumb(csend.thumbUri?.toString() ?: "")
                    } else {
                        chatPicPreviewTemp.setChatPicThumb("")
                    }
                    chatPicPreviewTemp.setChatVideoDur(csend.duration)
                    chatPicPreviewTemp.setMsgEnity(mTemp.content as CustomSightMsgSend)
                    // A video is added only with a non-empty media URL; otherwise it is dropped,
                    // like a picture with no URI.
                    if (csend.mediaUrl != null && csend.mediaUrl.toString() != null && csend.mediaUrl.toString() != "") {
                        chatPicPreviewTemp.setChatVideoUrl(csend.mediaUrl.toString())
                        if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) {
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(chatPicPreviewTemp)
                    }
                }
                index++
            }
        }
        // Runs after the first batch whether or not it succeeded. It asks for up to 10 group
        // messages for the msgUserId target in the BEHIND direction, with the start time shifted
        // one millisecond past msgTime.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, activity.intent.getStringExtra("msgUserId"), objectNames, 1 + activity.intent.getLongExtra("msgTime", System.currentTimeMillis()), 10, RongCommonDefine.GetMessageDirection.BEHIND, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(data: List<Message>?) {
                if (data != null) {
                    // Items from this batch are appended after all first-batch items in
                    // msgListByTotal.
                    msgListByCountTwo.addAll(data)
                    var index: Int = 0
                    if (msgListByCountTwo != null) {
                        for (mTemp in msgListByCountTwo) {
                            // This matches by message id and only if the first batch set no
                            // position. The position is the number of items added so far, so
                            // skipped messages do not shift it.
                            if (msgFromChatId.element == mTemp.getMessageId() && activity.currPosi == -1) {
                                if (msgListByCountOne != null) {
                                    activity.currPosi = activity.msgListByTotal.size
                                } else {
                                    activity.currPosi = activity.msgListByTotal.size
                                }
                            }
                            // Items are built by the same rules as in the first pass, but without
                            // the reverse, so this batch keeps the order the fetch returned.
                            val chatPicPreviewTemp: ChatPicPreview = ChatPicPreview()
                            chatPicPreviewTemp.setChatMsgId(mTemp.getMessageId())
                            chatPicPreviewTemp.setChatSenderId(mTemp.getSenderUserId().substring(1, mTemp.getSenderUserId().length))
                            chatPicPreviewTemp.setMsgEnityPicAdd(mTemp)
                            if (mTemp.content is ImageMessage) {
                                chatPicPreviewTemp.setMsgType(1)
                                chatPicPreviewTemp.setMsgEnityPic(mTemp.content as ImageMessage)
                                if ((mTemp.content as ImageMessage).localUri != null) {
                                    chatPicPreviewTemp.setChatPicThumb((mTemp.content as ImageMessage).localUri.toString())
                                    // Applies only if neither the first pass nor the id match set
                                    // a position. Here the position counts raw messages, not added
                                    // items: the first batch size plus this message's index in the
                                    // second batch. For example, 6 first-batch messages and index
                                    // 2 give 8, even if some messages were skipped.
                                    if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) if (activity.currPosi == -1) if (msgListByCountOne != null) {
                                        activity.currPosi = msgListByCountOne!!.size + index
                                    } else {
                                        activity.currPosi = index
                                    }
                                    activity.msgListByTotal.add(chatPicPreviewTemp)
                                } else if ((mTemp.content as ImageMessage).remoteUri != null) {
                                    chatPicPreviewTemp.setChatPicThumb((mTemp.content as ImageMessage).remoteUri.toString())
                                    if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) if (activity.currPosi == -1) if (msgListByCountOne != null) {
                                        activity.currPosi = msgListByCountOne!!.size + index
                                    } else {
                                        activity.currPosi = index
                                    }
                                    activity.msgListByTotal.add(chatPicPreviewTemp)
                                }
                            } else {
                                var csend = mTemp.content as CustomSightMsgSend
                                csend = csend ?: return
                                chatPicPreviewTemp.setMsgType(2)
                                if (csend.thumbUri != null) {
                                    chatPicPreviewTemp.setChatPicThumb(csend.thumbUri?.toString() ?: "")
                                } else {
                                    chatPicPreviewTemp.setChatPicThumb("")
                                }
                                chatPicPreviewTemp.setChatVideoDur(csend.getDuration())
                                chatPicPreviewTemp.setMsgEnity(csend)
                                // Same rule as the first pass: a video is kept only with a
                                // non-empty media URL.
                                if (csend.mediaUrl != null && csend.mediaUrl.toString() != null && csend.mediaUrl.toString() != "") {
                                    chatPicPreviewTemp.setChatVideoUrl(csend.mediaUrl.toString())
                                    if (mTemp.sentTime == activity.intent.getLongExtra("msgTime", System.currentTimeMillis())) if (activity.currPosi == -1) if (msgListByCountOne != null) {
                                        activity.currPosi = msgListByCountOne!!.size + index
                                    } else {
                                        activity.currPosi = index
                                    }
                                    activity.msgListByTotal.add(chatPicPreviewTemp)
                                }
                            }
                            index++
                        }
                    }
                }
                // The adapter receives the list only here, after both batches have been processed.
                activity.cppa.setNewData(activity.msgListByTotal)

                // A horizontal layout together with the snap helper below makes the list page one
                // item at a time.
                activity.findViewById<RecyclerView>(R.id.rv_chatpic).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

                object : PagerSnapHelper() {
                    // With no start item found, the first page counts as the current one. It stops
                    // and releases the video at the current page before moving, and it stores the
                    // snap target in currPosi.
                    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                        if (activity.currPosi == -1) {
                            activity.currPosi = 0
                        }
                        if (activity.msgListByTotal == null) {
                            return 0
                        }
                        // Uses the snap helper's own target and only adds side effects around it.
                        val pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                        // A swipe with positive horizontal velocity while on the last page shows a
                        // toast, and the snap still goes through.
                        if (velocityX > 0) {
                            if (activity.currPosi == activity.msgListByTotal.size - 1) {
                                ToastUtil.showCenterConnerBlackToast(activity, "无更多图片")
                            }
                        }
                        // If no video view is found at the current position, nothing is released
                        // and only the position is updated.
                        if (activity.currPosi < activity.cppa.data.size) {
                            val mVToop = activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                            if (mVToop == null) {
                                activity.currPosi = pos
                                return pos
                            }
                            mVToop as VideoView
                            mVToop.pause()
                            mVToop.release()
                        }
                        activity.currPosi = pos
                        return pos
                    }
                }.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.rv_chatpic))
                activity.findViewById<RecyclerView>(R.id.rv_chatpic).adapter = activity.cppa

                activity.cppa.openLoadAnimation(1)
                activity.cppa.disableLoadMoreIfNotFullPage(activity.findViewById<RecyclerView>(R.id.rv_chatpic))

                // With no match, currPosi stays -1 and the list opens on its first page without
                // scrolling.
                if (activity.currPosi != -1) {
                    activity.findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(activity.currPosi)
                    if (activity.currPosi < activity.cppa.data.size) {
                        // Only a video page is auto-played when the screen opens.
                        if (activity.cppa.data.get(activity.currPosi) != null && activity.cppa.data.get(activity.currPosi).msgType == 2) {
                            // The 100 ms delay lets the scroll take effect before the view is
                            // looked up. If the view is still not found, nothing plays. currPosi
                            // is read again when the runnable runs, so a swipe in between changes
                            // which page starts.
                            activity.findViewById<RecyclerView>(R.id.rv_chatpic).postDelayed(object : Runnable {
                                override fun run() {
                                    val ll = activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                                    if (ll != null) {
                                        (ll as VideoView).start()
                                    }
                                }
                            }, 100)
                        }
                    }
                }

                activity.findViewById<RelativeLayout>(R.id.chatpic_download).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // With no start item found, the first page counts as the current one.
                        // Past the end there is no item, so nothing is extracted.
                        if (activity.currPosi == -1) {
                            activity.currPosi = 0
                        }
                        val item = activity.msgListByTotal.getOrNull(activity.currPosi) ?: return
                        // Passes the current index and item to extractAllThemeRes. The permission
                        // callback does nothing here.
                        ChatMediaPreviewActivityActUtils.getInstance().extractAllThemeRes(activity, activity.currPosi, item, object : ChatMediaPreviewActivityActUtils.PermissionAllow {
                            override fun needAllow() {

                            }
                        })
                    }
                })

                // Stops and releases the current page's video first, then opens
                // ChatMediaPreviewActivity for the same target and finishes this screen.
                activity.findViewById<RelativeLayout>(R.id.chatpic_more).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (activity.currPosi < activity.cppa.data.size) {
                            val mVToop = activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                            if (mVToop != null) {
                                mVToop as VideoView
                                mVToop.pause()
                                mVToop.release()
                            }
                        }

                        // The target id goes under the key "targettId". The conversation type goes
                        // under "conType" and defaults to 0 when the conversationType extra is
                        // absent.
                        activity.startActivity(Intent(activity, ChatMediaPreviewActivity::class.java).putExtra("conType", activity.intent.getIntExtra("conversationType", 0)).putExtra("targettId", activity.intent.getStringExtra("msgUserId")))
                        activity.finish()
                    }
                })

                // Screen off, screen on and user present broadcasts are delivered to
                // activity.mBroadcastReceiver.
                val mFilter = IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_USER_PRESENT)
                }
                // Registration happens on both the success and error paths, since onError calls
                // onSuccess. isReg records that it took place.
                activity.registerReceiver(activity.mBroadcastReceiver, mFilter)
                activity.isReg = 1
            }

            // If the later fetch fails, the first batch is still shown with adapter, listeners
            // and receiver set up.
            override fun onError(e: RongIMClient.ErrorCode?) {
                onSuccess(null)
            }
        })

    }

    /**
     * If the first fetch fails, the later fetch and all view setup still run.
     */
    override fun onError(e: RongIMClient.ErrorCode?) {
        onSuccess(null)
    }
}
