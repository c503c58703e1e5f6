/*
 * Builds the swipeable media preview that a chat opens. The first page of history messages arrives
 * in onSuccess. It is reversed and turned into ChatPicPreview items, and then a second history
 * query, for messages after msgTime, starts from inside the same method. Both pages append to the
 * activity's msgListByTotal, and the item whose sent time equals the intent's msgTime sets
 * activity.currPosi. That shared index is read and updated by the snap helper, the autoplay step
 * and the more button. The RecyclerView, its listeners and the screen-state receiver are set up
 * only once the second query returns, and because both onError methods fall through to
 * onSuccess(null), a failed query still leads to that setup.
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

/**
 * Callback for the first history query. It fills the two message lists it is given and writes into
 * the activity's msgListByTotal, currPosi, adapter cppa and receiver fields.
 */
class ChatPicPreviewFromChatActivityInitView2(
    val activity: ChatPicPreviewFromChatActivity,
    val msgListByCountOne: MutableList<Message>,
    val objectNames: List<String>,
    val msgListByCountTwo: MutableList<Message>
) : RongIMClient.ResultCallback<List<Message>>() {

    override fun onSuccess(msgs: List<Message>?) {
        if (msgs != null) {
            // The page is appended and then the whole list is reversed in place, so anything
            // already in msgListByCountOne is reversed with it and converted again below.
            msgListByCountOne.addAll(msgs)
            msgListByCountOne.reverse()
            // Every message gets a ChatPicPreview, but it reaches msgListByTotal only when it has
            // a usable picture URI or video URL.
            for ((msgListByCountOneKey,ms) in msgListByCountOne.withIndex()) {
                val cpp = ChatPicPreview()
                cpp.chatMsgId = ms.messageId
                // Drops the first character of the sender id, so x42 becomes 42. An empty id makes
                // substring throw.
                cpp.chatSenderId =
                    ms.senderUserId.substring(1, ms.senderUserId.length)
                cpp.msgEnityPicAdd = ms
                if (ms.content is ImageMessage) {
                    // msgType 1 marks a picture and 2 marks a video; the autoplay step below
                    // starts playback only for type 2.
                    cpp.msgType = 1
                    cpp.msgEnityPic = ms.content as ImageMessage
                    // A local file is preferred over the remote one. With neither URI the item is
                    // built but never added, so it takes no position.
                    if ((ms.content as ImageMessage).localUri != null) {
                        cpp.chatPicThumb = (ms.content as ImageMessage).localUri.toString()
                        // msgTime is read again for each message. When the extra is missing, the
                        // default is the current time at each read, so a match is unlikely and
                        // currPosi keeps its value.
                        if (ms.sentTime == activity.intent.getLongExtra(
                                "msgTime",
                                System.currentTimeMillis()
                            )
                        ) {
                            // currPosi is taken before add, so it equals the new item's index:
                            // with 3 items present, currPosi becomes 3 and the item lands at index
                            // 3. There is no -1 check here, so a later match in this page
                            // overwrites an earlier one.
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(cpp)
                    } else if ((ms.content as ImageMessage).remoteUri != null) {
                        cpp.chatPicThumb = (ms.content as ImageMessage).remoteUri.toString()
                        if (ms.sentTime == activity.intent.getLongExtra(
                                "msgTime",
                                System.currentTimeMillis()
                            )
                        ) {
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(cpp)
                    }
                } else {
                    //处理视频
                    val msgVideo = ms.content as CustomSightMsgSend ?: return
                    cpp.msgType = 2
                    if (msgVideo.thumbUri != null) {
                        cpp.chatPicThumb = msgVideo.thumbUri.toString()
                    } else {
                        // A missing thumbnail becomes an empty string, and the item is still kept
                        // if it has a media URL.
                        cpp.chatPicThumb = ""
                    }
                    cpp.chatVideoDur = msgVideo.duration
                    cpp.msgEnity = ms.content as CustomSightMsgSend
                    // A video without a non-empty mediaUrl is skipped entirely, so it never takes
                    // a position or becomes currPosi.
                    if (msgVideo.mediaUrl != null && msgVideo.mediaUrl.toString() != "") {
                        cpp.chatVideoUrl = msgVideo.mediaUrl.toString()
                        if (ms.sentTime == activity.intent.getLongExtra(
                                "msgTime",
                                System.currentTimeMillis()
                            )
                        ) {
                            activity.currPosi = activity.msgListByTotal.size
                        }
                        activity.msgListByTotal.add(cpp)
                    }
                }
            }
        }
        // The second query starts only from here. If the first query fails, its onError passes a
        // null first page, which still goes on to this query.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE,
            activity.intent.getStringExtra("msgUserId"),
            objectNames,
            activity.intent.getLongExtra(
                "msgTime",
                System.currentTimeMillis()
            ) + 1L,
            10,
            RongCommonDefine.GetMessageDirection.BEHIND,
            object : RongIMClient.ResultCallback<List<Message>>() {
                // Receives up to 10 messages from the query that starts at msgTime + 1 in the
                // BEHIND direction. Unlike the first page, this list is not reversed, so its items
                // keep the order they arrived in.
                override fun onSuccess(msgs: List<Message>?) {
                    if (msgs != null) {
                        // The whole of msgListByCountTwo is iterated, including anything it held
                        // before this call.
                        msgListByCountTwo.addAll(msgs)
                        for ((msgListByCountTwoKey,ms) in msgListByCountTwo.withIndex()) {
                            val cpp = ChatPicPreview()
                            cpp.chatMsgId = ms.messageId
                            cpp.chatSenderId =
                                ms.senderUserId.substring(1, ms.senderUserId.length)
                            cpp.msgEnityPicAdd = ms
                            if (ms.content is ImageMessage) {
                                cpp.msgType = 1
                                cpp.msgEnityPic = ms.content as ImageMessage
                                if ((ms.content as ImageMessage).localUri != null) {
                                    cpp.chatPicThumb = (ms.content as ImageMessage).localUri.toString()
                                    // Here a match counts only while currPosi is still -1, so a
                                    // position already found in the first page is kept.
                                    if (ms.sentTime == activity.intent.getLongExtra(
                                            "msgTime",
                                            System.currentTimeMillis()
                                        )
                                        && activity.currPosi == -1
                                    ) {
                                        if (msgListByCountOne!=null){
                                            // A position in the second page is the number of items
                                            // already in msgListByTotal. For example, 10 first-page
                                            // items and 2 added here give currPosi 12.
                                            activity.currPosi = activity.msgListByTotal.size
                                        }else{
                                            activity.currPosi = msgListByCountTwoKey
                                        }
                                    }
                                    activity.msgListByTotal.add(cpp)
                                } else if ((ms.content as ImageMessage).remoteUri != null) {
                                    cpp.chatPicThumb = (ms.content as ImageMessage).remoteUri.toString()
                                    // Same rule as for local URIs: the first match wins, and the
                                    // position is the list size before add.
                                    if (ms.sentTime == activity.intent.getLongExtra(
                                            "msgTime",
                                            System.currentTimeMillis()
                                        )
                                        && activity.currPosi == -1
                                    ) {
                                        if (msgListByCountOne!=null){
                                            activity.currPosi = activity.msgListByTotal.size
                                        }else{
                                            activity.currPosi = msgListByCountTwoKey
                                        }
                                    }
                                    activity.msgListByTotal.add(cpp)
                                }
                            } else {
                                //处理视频
                                val msgVideo = ms.content as CustomSightMsgSend ?: return
                                cpp.msgType = 2
                                if (msgVideo.thumbUri != null) {
                                    cpp.chatPicThumb = msgVideo.thumbUri.toString()
                                } else {
                                    cpp.chatPicThumb = ""
                                }
                                cpp.chatVideoDur = msgVideo.duration
                                cpp.msgEnity = msgVideo
                                // Videos with no media URL are left out of the second page too.
                                if (msgVideo.mediaUrl != null && msgVideo.mediaUrl.toString() != "") {
                                    cpp.chatVideoUrl = msgVideo.mediaUrl.toString()
                                    if (ms.sentTime == activity.intent.getLongExtra(
                                            "msgTime",
                                            System.currentTimeMillis()
                                        ) && activity.currPosi == -1
                                    ) {
                                        if (msgListByCountOne!=null){
                                            activity.currPosi = activity.msgListByTotal.size
                                        }else{
                                            activity.currPosi = msgListByCountTwoKey
                                        }
                                    }
                                    activity.msgListByTotal.add(cpp)
                                }
                            }
                        }
                    }
                    // The adapter receives the combined list, with first-page items in front and
                    // second-page items after them.
                    activity.cppa.setNewData(activity.msgListByTotal)
                    val rvForChat: RecyclerView = activity.findViewById(R.id.rv_chatpic)
                    // A horizontal, non-reversed layout, on which the snap helper below settles
                    // each fling on a single item.
                    rvForChat.layoutManager =
                        LinearLayoutManager(
                            activity,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    //设置滑动效果：翻页时释放被滑出的视频控件
                    object : PagerSnapHelper() {
                        // Runs on a fling while currPosi still points at the item being left. Its
                        // VideoView is paused and released before currPosi moves to the target.
                        override fun findTargetSnapPosition(
                            layoutManager: RecyclerView.LayoutManager,
                            velocityX: Int,
                            velocityY: Int
                        ): Int {
                            // With no start item found, the first page counts as the current one.
                            if (activity.currPosi == -1){
                                activity.currPosi = 0
                            }
                            if (activity.msgListByTotal == null){
                                return 0
                            }
                            // The superclass picks the neighbouring item in the fling direction,
                            // or RecyclerView.NO_POSITION, which is -1, when it finds none; that
                            // value is then stored in currPosi.
                            val targetPosition = super.findTargetSnapPosition(
                                layoutManager,
                                velocityX,
                                velocityY
                            )
                            //判断是否是最后一个并且向左滑动
                            if (velocityX > 0 && activity.currPosi == activity.msgListByTotal!!.size - 1){
                                // When velocityX is above zero and currPosi is the last index, for
                                // example index 11 of 12 items, a centered toast appears. The snap
                                // still goes ahead.
                                ToastUtil.showCenterConnerBlackToast(activity,"无更多图片")
                            }
                            // The bound check keeps getViewByPosition from being asked for an
                            // index past the adapter data.
                            if (activity.currPosi < activity.cppa.data.size){
                                val childView = activity.cppa.getViewByPosition(
                                    activity.findViewById(R.id.rv_chatpic),
                                    activity.currPosi,
                                    R.id.video_view
                                )
                                // A null result means no R.id.video_view was found at that
                                // position, as with a picture item. Both branches end by setting
                                // currPosi to the target.
                                if (childView != null) {
                                    (childView as VideoView).pause()
                                    childView.release()
                                }else{
                                    activity.currPosi = targetPosition
                                    return targetPosition
                                }
                            }
                            activity.currPosi = targetPosition
                            return targetPosition
                        }
                    }.attachToRecyclerView(activity.findViewById(R.id.rv_chatpic))
                    // The adapter is attached after the snap helper, so flings are handled from
                    // the first swipe.
                    activity.findViewById<RecyclerView>(R.id.rv_chatpic).adapter = activity.cppa
                    //设置动画
                    activity.cppa.openLoadAnimation(1)
                    // Turns off load-more when the items do not fill the RecyclerView.
                    activity.cppa.disableLoadMoreIfNotFullPage(activity.findViewById<RecyclerView>(R.id.rv_chatpic))
                    //根据currPosi，将RecyclerView滑动到正确的位置
                    if (activity.currPosi != -1){
                        // With no match in either page, currPosi stays -1 and the list opens at
                        // its first item; the snap helper then turns -1 into 0 on the first fling.
                        activity.findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(activity.currPosi)
                        // Only a video at the start position needs extra work, which is starting
                        // playback.
                        if (activity.currPosi < activity.cppa.data.size && activity.cppa.data[activity.currPosi] != null && activity.cppa.data[activity.currPosi].msgType == 2){
                            //如果当前点开的是视频，播放正确要播放的视频
                            activity.findViewById<RecyclerView>(R.id.rv_chatpic).postDelayed({
                                // The 100 ms delay gives the RecyclerView time to lay out the item
                                // after scrollToPosition. If the view is still not found, nothing
                                // plays.
                                val childView = activity.cppa.getViewByPosition(
                                    activity.findViewById(R.id.rv_chatpic),
                                    activity.currPosi,
                                    R.id.video_view
                                )
                                if (childView != null) {
                                    (childView as VideoView).start()
                                }
                            },100)
                        }
                    }
                    // Inside this object expression, this is the anonymous second-query callback,
                    // and that is what the download listener receives.
                    activity.findViewById<RelativeLayout>(R.id.chatpic_download)
                        .setOnClickListener(ChatPicDownloadClickListener(this))
                    activity.findViewById<RelativeLayout>(R.id.chatpic_more)
                        .setOnClickListener(object : View.OnClickListener {
                            // Stops and releases the video on screen, opens
                            // ChatMediaPreviewActivity for the same conversation, and then
                            // finishes this preview.
                            override fun onClick(v: View) {
                                if (activity.currPosi < activity.cppa.data.size){
                                    val childView = activity.cppa.getViewByPosition(
                                        activity.findViewById(R.id.rv_chatpic),
                                        activity.currPosi,
                                        R.id.video_view
                                    )
                                    if (childView != null) {
                                        (childView as VideoView).pause()
                                        childView.release()
                                    }
                                }
                                // Forwards the conversationType extra, defaulting to 0, under the
                                // key conType, and the chat partner id under targettId.
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        ChatMediaPreviewActivity::class.java
                                    ).putExtra(
                                        "conType",
                                        activity.intent.getIntExtra("conversationType", 0)
                                    ).putExtra(
                                        "targettId",
                                        activity.intent.getStringExtra("msgUserId")
                                    )
                                )
                                activity.finish()
                            }
                        })
                    //添加监听 屏幕关闭、点亮和用户解锁
                    val intentFilter = IntentFilter()
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON)
                    intentFilter.addAction(Intent.ACTION_USER_PRESENT)
                    // The screen-off, screen-on and unlock receiver is registered only after the
                    // second query completes.
                    activity.registerReceiver(activity.mBroadcastReceiver, intentFilter)
                    // Records on the activity that mBroadcastReceiver is now registered. Nothing
                    // else in this code sets isReg.
                    activity.isReg = 1
                }

                // On error the first page alone is shown, as if the second page were empty.
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    onSuccess(null)
                }
            })
    }

    /**
     * The error code is dropped. No first-page items are added, so only the second page can set
     * currPosi.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        onSuccess(null)
    }
}
