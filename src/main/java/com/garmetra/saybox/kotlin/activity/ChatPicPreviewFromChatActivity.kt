/*
 * Shows the image and video messages around a tapped chat message in a horizontal list and keeps
 * the tapped index in currPosi. initView asks the Rong IM client for up to 8 history messages with
 * two object names. It turns each ImageMessage or SightMessage into a ChatPicPreview in
 * msgListByTotal, finds the tapped message's index and binds a new adapter to the RecyclerView.
 * Long presses open a ChatLongPopup for the entry, while setBarHideOrShow and onDestroy pause and
 * release the VideoView at currPosi. The EventBus subscription and the screen receiver are both
 * dropped in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BasePicThreadDetailActivity
import com.garmetra.saybox.event.AddGroupFinishPage
import com.garmetra.saybox.kotlin.adapter.ChatPicPreviewAdapter
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.PopUpWindow.ChatLongPopup
import com.garmetra.saybox.utils.LogUtils.LogUtil

import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.SightMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatPicPreviewFromChatActivity : BasePicThreadDetailActivity() {
    /**
     * Set to 1 right after registerReceiver, so a page destroyed before that point never tries to
     * unregister the receiver.
     */
    var isReg = 0

    /**
     * Placeholder with no data until a history callback replaces it; setBarHideOrShow and
     * onDestroy read whichever adapter is current.
     */
    var cppa = ChatPicPreviewAdapter(null)
    /**
     * Index of the tapped entry, used as the adapter's currPosition, the scroll target and the
     * player to release; starts at -1.
     */
    var currPosi = -1

    /**
     * One entry per image or sight message, in msglist order; both history callbacks append to it.
     */
    var msgListByTotal = mutableListOf<ChatPicPreview>()

    fun getRootView(): RelativeLayout {
        return findViewById(R.id.chatpic_precon)
    }

    override fun setRes() {
        res = R.layout.activity_chatpicfromchat_preview
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(addGroupFinishPage: AddGroupFinishPage) {
        when (addGroupFinishPage.type) {
            3 -> {
                finish()
            }

        }
    }

    override fun initData() {

    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // When the extra is missing the default is 0. The position lookup below also requires
        // msgId > 0, so then no entry is matched.
        var msgId = intent.getIntExtra("msgId", 0)

        // Object names used as the type filter for the history query; the callbacks still check
        // the content classes.
        val conversations = mutableListOf<String>()
        conversations.add("RC:ImgMsg")
        conversations.add("achat:customsight")
        var msglist = mutableListOf<Message>()
        var timelist = mutableListOf<Long>()
        // conversationType 1 queries a GROUP conversation, and any other value, including a
        // missing extra, queries PRIVATE; both callbacks run the same body.
        if (intent.getIntExtra("conversationType", 0) == 1) {
            // The reference time is msgTime plus 2000 ms, so msgTime 1000000 gives 1002000; with
            // no msgTime extra it is the current time plus 2000.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, intent.getStringExtra("msgUserId")
                    , conversations, intent.getLongExtra("msgTime", System.currentTimeMillis()) + 2000, 8, RongCommonDefine.GetMessageDirection.FRONT
                    , object : RongIMClient.ResultCallback<List<Message>>() {
                // Builds msgListByTotal in two passes: first keep the wanted messages in msglist,
                // then map each one to a ChatPicPreview.
                override fun onSuccess(p0: List<Message>?) {
                    if (p0 != null && p0.isNotEmpty()) {
                        // Walks from the end, so msglist holds the returned messages in reverse
                        // order.
                        for (i in p0.size - 1 downTo 0) {
                            // Only image and sight contents reach msglist; every other content
                            // type is dropped.
                            if (p0[i].content is ImageMessage) {
                                msglist.add(p0[i])
                                timelist.add(p0[i].sentTime)
                            }
                            if (p0[i].content is SightMessage) {
                                msglist.add(p0[i])
                                timelist.add(p0[i].sentTime)
                            }

                        }
                    }

                    if (msglist.size > 0) {
                        for (i in 0 until msglist.size) {
                            if (msglist[i].content is ImageMessage) {
                                val content = msglist[i].content as ImageMessage
                                val cpp = ChatPicPreview()
                                cpp.chatMsgId = msglist[i].messageId
                                // chatPic takes the media URL and chatPicThumb the remote URI; the
                                // remote URI string then decides msgType.
                                cpp.chatPic = content.mediaUrl.toString()
                                cpp.chatPicThumb = content.remoteUri.toString()
                                // A remote URI containing this host gives msgType 1 and gets "s"
                                // appended. One containing "video" gives 2, and any other keeps
                                // the msgType that ChatPicPreview starts with.
                                if (cpp.chatPicThumb.contains("img.picserver.example")) {
                                    cpp.msgType = 1
                                    cpp.chatPicThumb = cpp.chatPicThumb + "s"
                                } else if (cpp.chatPicThumb.contains("video")) {
                                    cpp.msgType = 2
                                }
                                cpp.chatMsgId = msglist[i].messageId
                                msgListByTotal.add(cpp)
                            }

                            // Sight entries are always msgType 2: chatVideo takes the remote URL
                            // and chatVideoUrl the media URL, which the video save and the
                            // long-press popup read.
                            if (msglist[i].content is SightMessage) {
                                val content = msglist[i].content as SightMessage
                                val cpp = ChatPicPreview()
                                cpp.chatMsgId = msglist[i].messageId
                                cpp.chatPic = content.mediaUrl.toString()
                                cpp.chatPicThumb = content.mediaUrl.toString() + "x0jpg"
                                cpp.chatVideo = content.remoteUrl.toString()
                                cpp.chatVideoUrl = content.mediaUrl.toString()
                                cpp.msgType = 2
                                cpp.chatMsgId = msglist[i].messageId
                                msgListByTotal.add(cpp)

                            }

                        }
                    }
                    // This compares against the tapped message id. currPosi stays -1 when no
                    // entry matches or that id is not positive.
                    var intentMsg = msgId
                    // Example: entries with ids 40, 41 and 42 and a msgId of 41 give currPosi 1;
                    // the loop stops at the first match.
                    for (i in 0 until msgListByTotal.size) {
                        if (msgListByTotal[i].chatMsgId == intentMsg && intentMsg > 0) {
                            currPosi = i
                            break
                        }
                    }
                    // Clears the old children before the new adapter is bound.
                    findViewById<RecyclerView>(R.id.rv_chatpic).removeAllViewsInLayout()
                    cppa = ChatPicPreviewAdapter(msgListByTotal)
                    // The listener set in initView went to the replaced adapter.
                    cppa.setOnItemChildLongClickListener(ItemLongClickListener(this@ChatPicPreviewFromChatActivity))
                    // Horizontal and not reversed, so index 0 is the first item in the row.
                    findViewById<RecyclerView>(R.id.rv_chatpic).layoutManager = LinearLayoutManager(this@ChatPicPreviewFromChatActivity, LinearLayoutManager.HORIZONTAL, false)
                    cppa.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_chatpic))
                    cppa.currPosition = currPosi
                    findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(currPosi)
                    cppa.setNewData(msgListByTotal)
                    cppa.removeAllFooterView()
                }

                // On error nothing is built, so the list stays empty and currPosi stays -1.
                override fun onError(p0: RongIMClient.ErrorCode?) {

                }

            })
        } else
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                    intent.getStringExtra("msgUserId"), conversations, intent.getLongExtra("msgTime", System.currentTimeMillis()) + 2000, 8, RongCommonDefine.GetMessageDirection.FRONT, object : RongIMClient.ResultCallback<List<Message>>() {
                // Same steps as the group callback; a change to one body must be copied to the
                // other.
                override fun onSuccess(p0: List<Message>?) {
                    if (p0 != null && p0.isNotEmpty()) {
                        for (i in p0.size - 1 downTo 0) {
                            if (p0[i].content is ImageMessage) {
                                msglist.add(p0[i])
                                timelist.add(p0[i].sentTime)
                            }
                            if (p0[i].content is SightMessage) {
                                msglist.add(p0[i])
                                timelist.add(p0[i].sentTime)
                            }
                        }
                    }

                    if (msglist.size > 0) {
                        for (i in 0 until msglist.size) {
                            if (msglist[i].content is ImageMessage) {
                                val content = msglist[i].content as ImageMessage
                                val cpp = ChatPicPreview()
                                cpp.chatMsgId = msglist[i].messageId
                                cpp.chatPic = content.mediaUrl.toString()
                                cpp.chatPicThumb = content.remoteUri.toString()
                                if (cpp.chatPicThumb.contains("img.picserver.example")) {
                                    cpp.msgType = 1
                                    cpp.chatPicThumb = cpp.chatPicThumb + "s"
                                } else if (cpp.chatPicThumb.contains("video")) {
                                    cpp.msgType = 2
                                }
                                cpp.chatMsgId = msglist[i].messageId
                                msgListByTotal.add(cpp)
                            }

                            if (msglist[i].content is SightMessage) {
                                val content = msglist[i].content as SightMessage
                                val cpp = ChatPicPreview()
                                cpp.chatMsgId = msglist[i].messageId
                                cpp.chatPic = content.mediaUrl.toString()
                                cpp.chatPicThumb = content.mediaUrl.toString() + "x0jpg"
                                cpp.chatVideo = content.remoteUrl.toString()
                                cpp.chatVideoUrl = content.mediaUrl.toString()
                                cpp.msgType = 2
                                cpp.chatMsgId = msglist[i].messageId
                                msgListByTotal.add(cpp)

                            }

                        }
                    }
                    var intentMsg = msgId

                    for (i in 0 until msgListByTotal.size) {
                        if (msgListByTotal[i].chatMsgId == intentMsg && intentMsg > 0) {
                            currPosi = i
                            break
                        }
                    }

                    findViewById<RecyclerView>(R.id.rv_chatpic).removeAllViewsInLayout()
                    cppa = ChatPicPreviewAdapter(msgListByTotal)
                    // The listener set in initView went to the replaced adapter.
                    cppa.setOnItemChildLongClickListener(ItemLongClickListener(this@ChatPicPreviewFromChatActivity))
                    findViewById<RecyclerView>(R.id.rv_chatpic).layoutManager = LinearLayoutManager(this@ChatPicPreviewFromChatActivity, LinearLayoutManager.HORIZONTAL, false)
                    cppa.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_chatpic))
                    cppa.currPosition = currPosi


                    findViewById<RecyclerView>(R.id.rv_chatpic).scrollToPosition(currPosi)
                    cppa.setNewData(msgListByTotal)
                    cppa.removeAllFooterView()
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {

                }

            })

        cppa.setOnItemChildLongClickListener(ItemLongClickListener(this))
        // Screen off, screen on and unlock stop the video; onDestroy unregisters when isReg is 1.
        registerReceiver(mBroadcastReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        })
        isReg = 1


    }

    class ItemLongClickListener(val outer: ChatPicPreviewFromChatActivity) : OnItemChildLongClickListener {

        override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int): Boolean {

            if (!outer.msgListByTotal[position].chatPic.contains("http"))
                outer.msgListByTotal[position].chatPic = "file://" + outer.msgListByTotal[position].chatPic.replace("file://", "")
            if (!outer.msgListByTotal[position].chatPicThumb.contains("http"))
                outer.msgListByTotal[position].chatPicThumb = "file://" + outer.msgListByTotal[position].chatPicThumb.replace("file://", "")
            if (!outer.msgListByTotal[position].chatVideoUrl.contains("http"))
                outer.msgListByTotal[position].chatVideoUrl = "file://" + outer.msgListByTotal[position].chatVideoUrl.replace("file://", "")
            // msgType 1 passes the picture path; every other type passes an empty first argument
            // and the video path.
            if (outer.msgListByTotal[position].msgType == 1) {
                XPopup.Builder(outer).popupAnimation(PopupAnimation.NoAnimation).asCustom(ChatLongPopup(outer, outer.msgListByTotal[position].chatPic)).show()
            } else {
                XPopup.Builder(outer).popupAnimation(PopupAnimation.NoAnimation).asCustom(ChatLongPopup(outer, "", outer.msgListByTotal[position].chatVideoUrl)).show()
            }
            // Returning true marks the long press as consumed.
            return true

        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0)
    }

    /**
     * The same is done here, so a close through the type 3 event also skips the transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Type 1 shows the download and more bars; any other value hides them and also pauses and
     * releases the player at currPosi.
     */
    fun setBarHideOrShow(type: Int) {
        if (type == 1) {
            findViewById<RelativeLayout>(R.id.chatpic_download).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.chatpic_more).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.chatpic_download).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.chatpic_more).visibility = View.GONE
            // The size check guards against indexes past the data; a null view means there is no
            // player to stop.
            if (currPosi < cppa.data.size) {
                var vv = cppa.getViewByPosition(findViewById<RecyclerView>(R.id.rv_chatpic), currPosi, R.id.video_view)
                if (vv != null) {
                    (vv as VideoView).apply {
                        pause()
                        release()
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.showLog("ChatPicPreviewFromChatActivity onDestroy")
        // Teardown runs in order: EventBus, then the receiver, then the player at currPosi.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // An exception from unregisterReceiver is swallowed, so the video release below still
        // runs.
        try {

            if (isReg == 1) {
                if (mBroadcastReceiver != null)
                    unregisterReceiver(mBroadcastReceiver)
            }
        } catch (e: Exception) {
        }

        // Same guard and release as setBarHideOrShow, on whichever adapter is current.
        if (currPosi < cppa.data.size) {
            var vv = cppa.getViewByPosition(findViewById<RecyclerView>(R.id.rv_chatpic), currPosi, R.id.video_view)
            if (vv != null) {
                (vv as VideoView).apply {
                    pause()
                    release()
                }
            }

        }

    }

    /**
     * Created along with the activity, so it already exists when initView registers it.
     */
    val mBroadcastReceiver = ChatPicPreviewReceiver(this)
}
