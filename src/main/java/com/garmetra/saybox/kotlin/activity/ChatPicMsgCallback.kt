/*
 * Builds the horizontal media preview pager from a batch of chat messages returned by the RongIM
 * client. `onSuccess` appends the batch to `msgListByCountTwo` and turns each message into a
 * `ChatPicPreview`, either an image (type 1) or a short video (type 2). While doing so it records
 * in the activity's `currPosi` the page of the message the user opened. It then installs the
 * adapter data, a paging snap helper that stops video on the page being left, the download and
 * more buttons, and a screen-state broadcast receiver. `onError` logs the code and runs the same
 * setup with no new messages.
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
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.ToastUtil
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

//回调 MsgCallback、
class ChatPicMsgCallback(private val outer: ChatPicInitViewCallback) : RongIMClient.ResultCallback<List<Message>>() {

    override fun onSuccess(messages: List<Message>?) {
        if (messages != null) {
            // Index of the message within `msgListByCountTwo`. It is added to the size of
            // `msgListByCountOne` so the recorded page comes after those earlier entries.
            var i = 0
            outer.msgListByCountTwo!!.addAll(messages)

            if (outer.msgListByCountTwo != null) {
                for (message in outer.msgListByCountTwo!!) {
                    // The opened message is matched by id. `currPosi` is only set while still -1,
                    // so the first match wins. For example, with 5 entries in `msgListByCountOne`
                    // and a match at i = 2, `currPosi` becomes 7.
                    if (outer.msgFromChatId == message.messageId) {
                        if (outer.activity!!.currPosi == -1) {
                            if (outer.msgListByCountOne != null) {
                                outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                            } else {
                                outer.activity!!.currPosi = i
                            }
                        }
                    }
                    val chatPicPreview = ChatPicPreview()
                    chatPicPreview.chatMsgId = message.messageId
                    // Drops the first character of the sender id. This throws on an empty sender
                    // id.
                    chatPicPreview.chatSenderId = message.senderUserId.substring(1, message.senderUserId.length)
                    chatPicPreview.msgEnityPicAdd = message

                    //判断是什么类型
                    if (message.content is ImageMessage) {
                        chatPicPreview.msgType = 1 //1图片 2视频
                        chatPicPreview.msgEnityPic = message.content as ImageMessage
                        // The thumbnail source is picked in this order: local file, remote URI,
                        // media URL, then base64 data. If none is set, `chatPicThumb` is left
                        // unassigned.
                        if ((message.content as ImageMessage).localUri != null) {
                            chatPicPreview.chatPicThumb = (message.content as ImageMessage).localUri
                                    .toString()
                            if (message.messageId == outer.msgFromChatId) {
                                if (outer.activity!!.currPosi == -1) {
                                    if (outer.msgListByCountOne != null) {
                                        outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                                    } else {
                                        outer.activity!!.currPosi = i
                                    }
                                }
                            }
                        } else if ((message.content as ImageMessage).remoteUri != null) {
                            chatPicPreview.chatPicThumb = (message.content as ImageMessage).remoteUri.toString()
                            if (message.messageId == outer.msgFromChatId) {
                                if (outer.activity!!.currPosi == -1) {
                                    if (outer.msgListByCountOne != null) {
                                        outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                                    } else {
                                        outer.activity!!.currPosi = i
                                    }
                                }
                            }
                        } else if ((message.content as ImageMessage).mediaUrl != null) {
                            chatPicPreview.chatPicThumb = (message.content as ImageMessage).mediaUrl.toString()
                            if (message.messageId == outer.msgFromChatId) {
                                if (outer.activity!!.currPosi == -1) {
                                    if (outer.msgListByCountOne != null) {
                                        outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                                    } else {
                                        outer.activity!!.currPosi = i
                                    }
                                }
                            }
                        } else if ((message.content as ImageMessage).base64 != null) {
                            chatPicPreview.chatPicThumb = (message.content as ImageMessage).base64.toString()
                            if (message.messageId == outer.msgFromChatId) {
                                if (outer.activity!!.currPosi == -1) {
                                    if (outer.msgListByCountOne != null) {
                                        outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                                    } else {
                                        outer.activity!!.currPosi = i
                                    }
                                }
                            }
                        }
                        // Logs the start page after each image so the chosen position can be
                        // traced.
                        LogUtil.showLog("跳转位置22：" + outer.activity!!.currPosi)
                    } else {
                        // `return` here would leave the whole callback before the adapter and
                        // views are set up.
                        val send = message.content as CustomSightMsgSend
                        if (send == null) {
                            return
                        } else {
                            if (send != null) {
                                chatPicPreview.msgType = 2
                                //消息类型为小视频
                                if (send.thumbUri != null) {
                                    // A video without a thumbnail URI gets an empty thumbnail
                                    // string rather than null.
                                    chatPicPreview.chatPicThumb = if (send.thumbUri != null) send.thumbUri!!.toString() else ""
                                } else {
                                    chatPicPreview.chatPicThumb = ""
                                }
                                chatPicPreview.chatVideoDur = send.duration
                                chatPicPreview.msgEnity = send
                                // A video without a media URL keeps no `chatVideoUrl` and cannot
                                // become the start page through the time match below.
                                if (send.mediaUrl != null && send.mediaUrl.toString() != null && send.mediaUrl.toString() != "") {
                                    chatPicPreview.chatVideoUrl = send.mediaUrl.toString()
                                    // Videos are matched by sent time against the `msgTime` extra
                                    // instead of by message id. When the extra is missing, the
                                    // default is the current time, which a stored message's sent
                                    // time is unlikely to equal.
                                    if (message.sentTime == outer.activity!!.getIntent().getLongExtra("msgTime", System.currentTimeMillis())) {
                                        if (outer.activity!!.currPosi == -1) {
                                            if (outer.msgListByCountOne != null) {
                                                outer.activity!!.currPosi = outer.msgListByCountOne!!.size + i
                                            } else {
                                                outer.activity!!.currPosi = i
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Each message in `msgListByCountTwo` appends exactly one entry, so list
                    // positions line up with adapter positions.
                    outer.activity!!.msgListByTotal.add(chatPicPreview)
                    i++
                }
                LogUtil.showLog("跳转位置88：" + outer.activity!!.msgListByTotal!!.size)
            }
        }

        LogUtil.showLog("跳转位置33：" + outer.activity!!.currPosi)

        // Replaces the adapter contents with the full list before the RecyclerView is configured.
        outer.activity!!.cppa!!.setNewData(outer.activity!!.msgListByTotal)
        val recyclerView = outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(outer.activity!!, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager

        // The snap helper turns the horizontal list into one-page-per-swipe paging. It also keeps
        // `currPosi` pointing at the page now shown.
        val snapHelper = object : PagerSnapHelper() {
            // Called on each fling. It returns the page to settle on and updates `currPosi` to
            // match.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                //会走多次 注意区分
                if (outer.activity!!.currPosi == -1) {
                    // No starting page was found, so the snap target becomes the current page.
                    val firstPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                    outer.activity!!.currPosi = firstPos
                    return firstPos
                }
                // With no list there is nothing to page through, so the helper settles on page 0.
                if (outer.activity!!.msgListByTotal == null)
                    return 0
                val targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // A forward fling while on the last page shows a "no more pictures" toast. The
                // target is still returned as computed.
                if (velocityX > 0 && outer.activity!!.currPosi == outer.activity!!.msgListByTotal.size - 1) {
                    ToastUtil.showCenterConnerBlackToast(outer.activity, "无更多图片")
                }
                // Before leaving the current page, its video view is paused and released if one
                // exists. Otherwise playback would continue off screen.
                if (outer.activity!!.currPosi < outer.activity!!.cppa.data.size) {
                    val videoView = outer.activity!!.cppa.getViewByPosition(outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView?, outer.activity!!.currPosi, R.id.video_view)
                    // Image pages, or pages whose view is not laid out, have no `video_view`, so
                    // the target is adopted directly.
                    if (videoView == null) {
                        outer.activity!!.currPosi = targetPos
                        return targetPos
                    }

                    // 停止播放
                    (videoView as VideoView).pause()
                    // 释放资源
                    videoView.release()
                }
                outer.activity!!.currPosi = targetPos
                return targetPos
            }
        }
        // 将SnapHelper attach 到 RecyclerView
        snapHelper.attachToRecyclerView(outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView)
        val rv = outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView
        rv.adapter = outer.activity!!.cppa
        outer.activity!!.cppa!!.openLoadAnimation(1)
        // Stops the adapter from triggering load-more when the items do not fill the screen.
        outer.activity!!.cppa!!.disableLoadMoreIfNotFullPage(outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView)

        // When no start page was found, the list stays at its first page.
        if (outer.activity!!.currPosi != -1) {
            (outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView)
                    .scrollToPosition(outer.activity!!.currPosi)
            // The bounds check guards against a `currPosi` beyond the data. Only video pages (type
            // 2) start playing automatically.
            if (outer.activity!!.currPosi < outer.activity!!.cppa.data.size && outer.activity!!.cppa.data[outer.activity!!.currPosi] != null && outer.activity!!.cppa.data[outer.activity!!.currPosi].msgType == 2) {
                //跳转视频的话要自动进行播放
                (outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView).postDelayed({
                    // The delay gives the list time to lay out the page after `scrollToPosition`.
                    // If the view is still not there, playback is skipped.
                    val videoView = outer.activity!!.cppa.getViewByPosition(outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView?, outer.activity!!.currPosi, R.id.video_view) ?: return@postDelayed

                    // 开始播放
                    (videoView as VideoView).start()
                }, 100)
            }
        }

        // 下载
        (outer.activity!!.findViewById(R.id.chatpic_download) as RelativeLayout)
                .setOnClickListener(ChatPicDownloadClickListener(this@ChatPicMsgCallback))


        // 更多
        (outer.activity!!.findViewById(R.id.chatpic_more) as RelativeLayout)
                .setOnClickListener(object : View.OnClickListener {
                    // Stops any video on the current page, then opens the media overview for this
                    // conversation and closes the preview.
                    override fun onClick(v: View) {
                        //关闭视频播放 释放资源
                        if (outer.activity!!.currPosi < outer.activity!!.cppa.data.size) {
                            val videoView = outer.activity!!.cppa.getViewByPosition(outer.activity!!.findViewById(R.id.rv_chatpic) as RecyclerView?, outer.activity!!.currPosi, R.id.video_view)
                            if (videoView != null) {
                                // 停止播放
                                (videoView as VideoView).pause()
                                // 释放资源
                                videoView.release()
                            }
                        }

                        // Passes the conversation type (default 0) and the user id from this
                        // activity's intent under the keys `conType` and `targettId`.
                        outer.activity!!.startActivity(Intent(outer.activity!!, ChatMediaPreviewActivity::class
                                .java).putExtra("conType", outer.activity!!.getIntent().getIntExtra("conversationType", 0))
                                .putExtra("targettId", outer.activity!!.getIntent().getStringExtra("msgUserId")))
                        // Finishing here means the overview screen replaces the preview instead of
                        // stacking above it.
                        outer.activity!!.finish()
                    }
                })


        // Screen off, screen on and unlock events are delivered to the activity's
        // `mBroadcastReceiver`.
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.USER_PRESENT")
        outer.activity!!.registerReceiver(outer.activity!!.mBroadcastReceiver, filter)
        // Sets the `isReg` flag to 1 right after `registerReceiver`. This runs on every
        // `onSuccess` call, including the one made from `onError`.
        outer.activity!!.isReg = 1
    }

    /**
     * On error no new messages are added, but the list, snapping and buttons are still set up.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        // Logs the error code before falling back to setup with no new data.
        LogUtil.showLog("跳转位置err：" + errorCode)
        // Passing null skips the message loop. `currPosi` keeps its prior value, so scrolling and
        // autoplay only happen if it was already set.
        onSuccess(null)
    }
}
