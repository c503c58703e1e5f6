/*
 * Turns two batches of Rong chat history messages into ChatPicPreview items for a horizontal,
 * page-snapping media preview in ChatPicPreviewFromChatActivity. The callback receives the first
 * batch, reverses it and appends one item per message to the activity's msgListByTotal. It then
 * starts a second query in the same private conversation and appends that batch after the first.
 * While building items it stores in the activity's currPosi the index of the message whose id
 * equals msgFromChatId. Only after the second query finishes or fails does it attach the adapter,
 * snap helper and listeners, scroll to currPosi and register the screen-state receiver; each page
 * change pauses and releases the video on the page being left.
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
 * The two message lists are filled by addAll and shared with the caller; msgFromChatId holds the
 * id of the message the preview should open on, and objectNames is passed unchanged to the second
 * history query.
 */
class HistoryMessagesCallback(private val activity: ChatPicPreviewFromChatActivity,
                              private val msgListByCountOne:MutableList<Message>,
                              private val msgFromChatId:Ref.IntRef,
                              private val objectNames:List<String>,
                              private val msgListByCountTwo:MutableList<Message>) : RongIMClient.ResultCallback<List<Message>>() {

    /**
     * Handles the first batch; a null list skips item building, but the second query at the end of
     * the method runs either way.
     */
    override fun onSuccess(p0: List<Message>?) {
        if (p0 != null) {
            msgListByCountOne.addAll(p0)

            if (msgListByCountOne != null) {
                // Reverses the whole list in place before items are built, so the first item added
                // comes from its last element; for a batch [a, b, c] the items are added as c, b,
                // a, and c gets index 0.
                msgListByCountOne.reverse()
                // j counts the items added by this loop and becomes currPosi when the opened
                // message is reached; with no match, currPosi keeps whatever value it had before.
                var j = 0
                for (chatpicitem in msgListByCountOne) {
                    val chatpicitem2 = ChatPicPreview()
                    chatpicitem2.chatMsgId = chatpicitem.getMessageId()
                    // The sender id loses its first character, so "u42" becomes "42"; an empty id
                    // would make substring throw.
                    chatpicitem2.chatSenderId = chatpicitem.getSenderUserId().substring(1, chatpicitem.getSenderUserId().length)
                    chatpicitem2.msgEnityPicAdd = chatpicitem
                    // msgType 1 marks an image and 2 a video; the thumbnail is the first non-null
                    // of local URI, remote URI, media URL and Base64 text, and an image with none
                    // of these keeps its default thumbnail and is never chosen as currPosi.
                    if (chatpicitem.content is ImageMessage) {
                        chatpicitem2.msgType = 1
                        chatpicitem2.msgEnityPic = chatpicitem.content as ImageMessage
                        if ((chatpicitem.content as ImageMessage).getLocalUri() != null) {
                            chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getLocalUri().toString()
                            // Within this batch currPosi is set without a -1 check, so if the id
                            // matched twice the later index would win.
                            if (chatpicitem.getMessageId() == msgFromChatId.element) {
                                activity.currPosi = j
                            }
                        } else if ((chatpicitem.content as ImageMessage).getRemoteUri() != null) {
                            chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getRemoteUri()
                                    .toString()
                            if (chatpicitem.getMessageId() == msgFromChatId.element) {
                                activity.currPosi = j
                            }
                        } else if ((chatpicitem.content as ImageMessage).getMediaUrl() != null) {
                            chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getMediaUrl()
                                    .toString()
                            if (chatpicitem.getMessageId() == msgFromChatId.element) {
                                activity.currPosi = j
                            }
                        } else if ((chatpicitem.content as ImageMessage).getBase64() != null) {
                            chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getBase64()
                                    .toString()
                            if (chatpicitem.getMessageId() == msgFromChatId.element) {
                                activity.currPosi = j
                            }
                        }
                    } else {
                        // Any content that is not an ImageMessage is cast to CustomSightMsgSend,
                        // so a batch holding another message type throws ClassCastException here.
                        var chatSightMsgSend: CustomSightMsgSend = chatpicitem.content as CustomSightMsgSend
                        chatpicitem2.msgType = 2
                        if (chatSightMsgSend.thumbUri == null) {
                            chatpicitem2.chatPicThumb = ""
                        } else {
                            chatpicitem2.chatPicThumb = if (chatSightMsgSend.thumbUri == null) "" else chatSightMsgSend.thumbUri!!.toString()
                        }
                        chatpicitem2.chatVideoDur = chatSightMsgSend.duration
                        chatpicitem2.msgEnity = chatpicitem.content as CustomSightMsgSend
                        // A video becomes the opened page only when its media URL is non-empty;
                        // otherwise chatVideoUrl is left unset.
                        if (chatSightMsgSend.mediaUrl != null) {
                            if (chatSightMsgSend.mediaUrl.toString() != null && chatSightMsgSend.mediaUrl.toString() != "") {
                               chatpicitem2.chatVideoUrl = chatSightMsgSend.mediaUrl.toString()
                               if (chatpicitem.getMessageId() == msgFromChatId.element) {
                                   activity.currPosi = j
                               }
                           }
                        }
                    }

                    // Items are appended, so this batch lands after whatever msgListByTotal
                    // already held.
                    activity.msgListByTotal.add(chatpicitem2)
                    j++
                }
            }
        }

        // Runs after the first batch, so earlier items always precede later ones.
        // It fetches up to 8 messages after msgTime minus 2000 ms; for example, msgTime 1,000,000
        // queries from 998,000. Without the "msgTime" extra, the current time is used.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, activity.intent.getStringExtra("msgUserId"), objectNames, activity.intent.getLongExtra("msgTime", System.currentTimeMillis()) - 2000, 8, RongCommonDefine.GetMessageDirection.BEHIND, object : RongIMClient.ResultCallback<List<Message>>() {
            // Handles the second batch in the order returned, without reversing, then builds the
            // page view from the combined list.
            override fun onSuccess(message: List<Message>?) {
                if (message != null) {
                    // This batch is appended into the caller's list, which the loop below then
                    // walks in full.
                    msgListByCountTwo.addAll(message)

                    if (msgListByCountTwo != null) {
                        var j = 0
                        for (chatpicitem in msgListByCountTwo) {
                            val chatpicitem2 = ChatPicPreview()
                            chatpicitem2.chatMsgId = chatpicitem.getMessageId()
                            // Items get the same fields as in the first batch; only the rule for
                            // setting currPosi differs.
                            chatpicitem2.chatSenderId = chatpicitem.getSenderUserId().substring(1, chatpicitem.getSenderUserId().length)
                            chatpicitem2.msgEnityPicAdd = chatpicitem
                            if (chatpicitem.content is ImageMessage) {
                                chatpicitem2.msgType = 1
                                chatpicitem2.msgEnityPic = chatpicitem.content as ImageMessage
                                if ((chatpicitem.content as ImageMessage).getLocalUri() != null) {
                                    chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getLocalUri().toString()
                                    // The currPosi == -1 check keeps the position from the first
                                    // batch when the same message appears in both batches. Here,
                                    // images are matched through any of their thumbnail sources.
                                    if (chatpicitem.getMessageId() == msgFromChatId.element && activity.currPosi == -1) {
                                        if (msgListByCountOne != null) {
                                            // Offsets by the first list's size because those items
                                            // were added first; with 5 earlier messages, a match
                                            // at j = 2 gives currPosi 7.
                                            activity.currPosi = j + msgListByCountOne.size
                                        } else {
                                            activity.currPosi = j
                                        }
                                    }
                                } else if ((chatpicitem.content as ImageMessage).getRemoteUri() != null) {
                                    chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getRemoteUri().toString()
                                    if (chatpicitem.getMessageId() == msgFromChatId.element && activity.currPosi == -1) {
                                        if (msgListByCountOne != null) {
                                            activity.currPosi = j + msgListByCountOne.size
                                        } else {
                                            activity.currPosi = j
                                        }
                                    }
                                } else if ((chatpicitem.content as ImageMessage).getMediaUrl() != null) {
                                    chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getMediaUrl().toString()
                                    if (chatpicitem.getMessageId() == msgFromChatId.element && activity.currPosi == -1) {
                                        activity.currPosi = j + msgListByCountOne.size
                                    }
                                } else if ((chatpicitem.content as ImageMessage).getBase64() != null) {
                                    chatpicitem2.chatPicThumb = (chatpicitem.content as ImageMessage).getBase64().toString()
                                    if (chatpicitem.getMessageId() == msgFromChatId.element && activity.currPosi == -1) {
                                        activity.currPosi = j + msgListByCountOne.size
                                    }
                                }
                            } else {
                                val chatSightMsgSend = chatpicitem.content as CustomSightMsgSend
                                chatpicitem2.msgType = 2
                                if (chatSightMsgSend.thumbUri == null) {
                                    chatpicitem2.chatPicThumb = ""
                                } else {
                                    chatpicitem2.chatPicThumb = if (chatSightMsgSend.thumbUri == null) "" else chatSightMsgSend.thumbUri!!.toString()
                                }
                                chatpicitem2.chatVideoDur = chatSightMsgSend.duration
                                chatpicitem2.msgEnity = chatSightMsgSend
                                if (chatSightMsgSend.mediaUrl != null) {
                                    if (chatSightMsgSend.mediaUrl.toString() != null && chatSightMsgSend.mediaUrl.toString() != "") {
                                        chatpicitem2.chatVideoUrl = chatSightMsgSend.mediaUrl.toString()
                                        // Videos in this batch also need a non-empty media URL to
                                        // be chosen as the opened page.
                                        if (chatpicitem.getMessageId() == msgFromChatId.element && activity.currPosi == -1) {
                                            if (msgListByCountOne != null) {
                                                activity.currPosi = j + msgListByCountOne.size
                                            } else {
                                                activity.currPosi = j
                                            }
                                        }
                                    }
                                }
                            }

                            activity.msgListByTotal.add(chatpicitem2)
                            j++
                        }
                    }
                }

                // Hands the combined list to the adapter only now, so the pager shows both batches
                // together.
                activity.cppa.setNewData(activity.msgListByTotal)
                val cpfrv: RecyclerView = activity.findViewById(R.id.rv_chatpic)
                // A horizontal LinearLayoutManager with a PagerSnapHelper makes each item a full
                // page that settles one at a time.
                val intentRv = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                cpfrv.layoutManager = intentRv
                val mSnapHelper = object : PagerSnapHelper() {
                    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                        // While nothing is selected, the fling target becomes the selected page.
                        if (activity.currPosi == -1) {
                            activity.currPosi = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                            return activity.currPosi
                        }
                        if (activity.msgListByTotal == null) return 0
                        // The target is taken from PagerSnapHelper before the video check, so the
                        // same page is returned on both paths below.
                        val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)

                        // A fling with positive velocityX while on the last index shows a centered
                        // toast, and the snap still proceeds.
                        if (velocityX > 0 && activity.currPosi == activity.msgListByTotal.size - 1) {
                            ToastUtil.showCenterConnerBlackToast(activity, "无更多图片")
                        }
                        if (activity.currPosi < activity.cppa.getData().size) {
                            // Before leaving the current page its video is paused and released;
                            // image pages have no VideoView, so the target is simply taken.
                            val videoView = activity.cppa.getViewByPosition(activity.findViewById(R.id.rv_chatpic), activity.currPosi, R.id.video_view) as VideoView?
                            if (videoView == null) {
                                activity.currPosi = targetSnapPosition
                                return targetSnapPosition
                            }
                            videoView.pause()
                            videoView.release()
                        }
                        activity.currPosi = targetSnapPosition
                        return targetSnapPosition
                    }
                }
                mSnapHelper.attachToRecyclerView(activity.findViewById(R.id.rv_chatpic)) // 设置支持滑动
                // A slow drag settles without a fling, so the settled page is taken as currPosi here.
                cpfrv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Acts only once scrolling stops, and skips when the settled page already
                        // equals currPosi, as after a fling handled above.
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                        val snapView = mSnapHelper.findSnapView(intentRv) ?: return
                        val snapPosition = intentRv.getPosition(snapView)
                        if (snapPosition == activity.currPosi) return
                        if (activity.currPosi < activity.cppa.getData().size) {
                            // Uses the RecyclerView passed to the listener, which is the same
                            // rv_chatpic view.
                            val videoView = activity.cppa.getViewByPosition(recyclerView, activity.currPosi, R.id.video_view) as VideoView?
                            if (videoView != null) {
                                videoView.pause()
                                videoView.release()
                            }
                        }
                        activity.currPosi = snapPosition
                    }
                })
                val cpfrv2: RecyclerView = activity.findViewById(R.id.rv_chatpic)

                // The adapter is attached after the layout manager, snap helper and scroll
                // listener are in place.
                cpfrv2.adapter = activity.cppa
                activity.cppa.openLoadAnimation(1)
                activity.cppa.disableLoadMoreIfNotFullPage(activity.findViewById(R.id.rv_chatpic))
                if (activity.currPosi != -1) {
                    // Jumps straight to the opened message without animation; with currPosi still
                    // -1 the pager stays at its first page.
                    activity.findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(activity.currPosi)

                    if (activity.currPosi < activity.cppa.getData().size) {
                        // Only a video page (msgType 2) gets autoplay; an image page is just
                        // shown.
                        val curitem = activity.cppa.getData().get(activity.currPosi)
                        if (curitem != null && (curitem as ChatPicPreview).msgType == 2) {
                            // The video on the opened page is started after 100 ms, giving the
                            // RecyclerView a layout pass to bind that page; if its view is still
                            // missing, nothing starts.
                            activity.findViewById<RecyclerView>(R.id.rv_chatpic).postDelayed(object : Runnable{
                                override fun run() {
                                    val videoView = activity.cppa.getViewByPosition(activity.findViewById(R.id.rv_chatpic), activity.currPosi, R.id.video_view) as VideoView?
                                    if (videoView != null) {
                                        videoView.start()
                                    }
                                }
                            }, 100)
                        }
                    }
                }
                // The download button receives this inner callback object.
                activity.findViewById<RelativeLayout>(R.id.chatpic_download).setOnClickListener(DownloadClickListener(this))
                activity.findViewById<RelativeLayout>(R.id.chatpic_more).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                            // Before leaving for the full media list the current video is paused
                            // and released, as on a page change.
                            if (activity.currPosi < activity.cppa.getData().size) {
                                val videoView = activity.cppa.getViewByPosition(activity.findViewById(R.id.rv_chatpic), activity.currPosi, R.id.video_view) as VideoView?
                                if (videoView != null) {
                                    videoView.pause()
                                    videoView.release()
                                }
                            }

                            // Passes the conversation type, 0 when the extra is absent, and
                            // msgUserId under the key "targettId", then finishes this activity so
                            // it is not left on the back stack.
                            activity.startActivity(Intent(activity, ChatMediaPreviewActivity::class.java).putExtra("conType", activity.intent.getIntExtra("conversationType", 0)).putExtra("targettId", activity.intent.getStringExtra("msgUserId")))
                            activity.finish()
                    }
                })
                // The activity's receiver listens for screen off, screen on and user-present
                // broadcasts; isReg is set to 1 right after registering to record it.
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                intentFilter.addAction(Intent.ACTION_SCREEN_ON)
                intentFilter.addAction(Intent.ACTION_USER_PRESENT)
                activity.registerReceiver(activity.mBroadcastReceiver, intentFilter)
                activity.isReg = 1
            }

            // On error, the adapter, snap helper, click listeners and receiver are set up with the earlier batch only.
            override fun onError(p0: RongIMClient.ErrorCode?) {
                onSuccess(null)
            }
        })
    }

    /**
     * The second fetch starts from onSuccess, so on this error it still runs without the earlier batch.
     */
    override fun onError(p0: RongIMClient.ErrorCode?) {
        onSuccess(null)
    }
}
