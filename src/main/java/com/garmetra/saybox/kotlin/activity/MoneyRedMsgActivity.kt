/*
 * Lists the red-packet and transfer messages of one private or group conversation, grouped under
 * month headers. initData asks the Rong client for a page of messages of those two types and
 * buckets the matching ones by month in msgDataListByTime. It then flattens each bucket into a
 * header row followed by message rows and appends them to moneyRedMsgAdapter. lastMsgTime is the
 * state shared between pages: each successful page moves it to the last returned message's send
 * time and re-arms the load-more listener, which simply calls initData again. Tapping a row opens
 * the chat at that message's time, and scrolling shows a floating month label.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.ChatMoneyMessage
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.kotlin.adapter.MoneyRedMsgAdapter
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend
import com.garmetra.saybox.utils.LogUtils.LogUtil

import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.SortedMap

import kotlinx.android.synthetic.main.activity_moneyredmsg.*

/**
 * 转账 红包 列表
 */
class MoneyRedMsgActivity: BaseTitleWithRightActivity() {

    // Starts with no data; rows arrive only through addData in initData, so the list grows page by
    // page.
    var moneyRedMsgAdapter = MoneyRedMsgAdapter(null)

    // Kept as a field because the scroll listener asks it for the first visible position when
    // picking the floating label text.
    private var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    // Number of messages requested per history call.
    private var pageCount = 100
    // Start timestamp passed to each history call. It begins at the current time for the first
    // page and is then replaced by the send time of the last message returned, so each load-more
    // call continues from where the previous page ended.
    var lastMsgTime:Long = System.currentTimeMillis()

    private var loadingPopup: BasePopupView? = null

    // Cleared and refilled for each page. Keys sort as strings: "yyyy年MM月" labels run oldest to
    // newest, and "本月" sorts after all of them because it starts with a non-digit.
    val msgDataListByTime: SortedMap<String, List<Message>> = sortedMapOf()


    override fun setRes() {
        res = R.layout.activity_moneyredmsg
    }

    override fun initView() {
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "交易"

        // The "未领取红包" shortcut appears only when both the conType and isAdmin extras are 1; every
        // other combination hides it, including missing extras, which default to 0.
        if (intent.getIntExtra("conType", 0) == 1) {
            if (intent.getIntExtra("isAdmin", 0) == 1) {//是群管理
                right_bar_title_tv.text = "未领取红包"
                right_bar_title.setOnClickListener {
                    startActivity(
                        Intent(
                            this,
                            CanGetMoneyRedMsgActivity::class.java
                        ).putExtra("targetId", intent.getStringExtra("targetId"))
                    )
                }
                right_bar_title.visibility = View.VISIBLE
            } else {
                right_bar_title.visibility = View.GONE
            }
        } else {
            right_bar_title.visibility = View.GONE
        }

        rv_money_redmsg!!.layoutManager = linearLayoutManager
        rv_money_redmsg!!.adapter = moneyRedMsgAdapter
        moneyRedMsgAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        moneyRedMsgAdapter!!.disableLoadMoreIfNotFullPage(rv_money_redmsg)
        moneyRedMsgAdapter.setPreLoadNumber(5)
        // Header rows and message rows share this adapter, so a tap on either resolves to a
        // ChatMoneyMessage, and the conversation opens at its createdAt.
        moneyRedMsgAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val msg: ChatMoneyMessage? = adapter.getItem(position) as ChatMoneyMessage
                if (msg != null) {
                    val conType: Conversation.ConversationType
                    // conType 0 means a private chat, and so does a missing extra, which defaults
                    // to 0; any other value is treated as a group.
                    conType = if (intent.getIntExtra("conType", 0) == 0) {
                        Conversation.ConversationType.PRIVATE
                    } else {
                        Conversation.ConversationType.GROUP
                    }
                    RongIM.getInstance().startConversation(
                        this@MoneyRedMsgActivity,
                        conType,
                        "a"+intent.getStringExtra("targetId")!!.replace("a",""),
                        intent.getStringExtra("targetName"),
                        msg.createdAt
                    );
                }
            }

        rv_money_redmsg.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Guard needed because the lookup in onScrolled indexes into the adapter data.
                if (moneyRedMsgAdapter.data.size==0){
                    return
                }
                // Shows the month label of the topmost visible row; header rows and message rows
                // both carry msgTime, so the label is correct whichever kind is on top.
                chatmedia_time!!.text = moneyRedMsgAdapter.data.get(linearLayoutManager.findFirstVisibleItemPosition()).msgTime
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (moneyRedMsgAdapter.data.size==0){
                    return
                }
                //消息列表滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (chatmedia_time_con.visibility == View.VISIBLE) {
                        chatmedia_time_con.visibility = View.GONE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@MoneyRedMsgActivity,
                                R.anim.picker_fade_out
                            )
                        )
                    }
                } else {
                    if (chatmedia_time_con.visibility == View.GONE) {
                        chatmedia_time_con.visibility = View.VISIBLE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@MoneyRedMsgActivity,
                                R.anim.picker_fade_in
                            )
                        )
                    }
                }
            }
        })


    }

    override fun initData() {
        // Only these two message object names are requested; the content class check below filters
        // the decoded messages again.
        val msgTypeStr =
            arrayListOf("achat:redpacket", "achat:transfermoney")

        var conType = Conversation.ConversationType.GROUP
        conType = if (intent.getIntExtra("conType", 0) == 0) {
            Conversation.ConversationType.PRIVATE
        } else {
            Conversation.ConversationType.GROUP
        }
        // Uses the same id normalisation as the click listener; lastMsgTime gives the starting
        // timestamp and pageCount the page size, with FRONT as the direction.
        RongIMClient.getInstance().getHistoryMessages(conType, "a"+intent.getStringExtra("targetId")!!.replace("a",""), msgTypeStr, lastMsgTime, pageCount, RongCommonDefine.GetMessageDirection.FRONT, object : RongIMClient.ResultCallback<List<Message>>() {

            override fun onSuccess(chatMsgs: List<Message>?) {
                if (chatMsgs != null) {
                    if (chatMsgs.size>0){
                        // Taken before filtering, so the next page starts after every returned
                        // message, even those dropped by the type check.
                        lastMsgTime = chatMsgs[chatMsgs.size-1].sentTime
                        val messages = ArrayList<Message>()
                        messages.addAll(chatMsgs)
                        // Cleared so that only this page's messages are turned into rows; earlier
                        // pages are already in the adapter.
                        msgDataListByTime.clear()

                        for (i in 0 until messages.size) {
                            val message = messages[i]
                            // Messages whose content is neither class are skipped entirely.
                            if ((message.content is RedPacketMsgSend) or (message.content is ChargetMsgSend) ) {
                                //赛选消息数据(获取年月)
                                val df1 = SimpleDateFormat("yyyy年MM月")
                                var possStr = df1.format(message.sentTime)
                                val nowPossStr = df1.format(System.currentTimeMillis())
                                if (possStr == nowPossStr) {
                                    possStr = "本月"
                                }
                                // The first message of a month creates the bucket. Later ones copy
                                // the list, append to the copy and store it back, because the map
                                // holds read-only List values. Order within a bucket follows the
                                // order returned by the client.
                                if (msgDataListByTime[possStr] == null) {
                                    val msgs =  mutableListOf(message)
                                    msgDataListByTime[possStr] = msgs
                                } else {
                                    val m = msgDataListByTime[possStr]!!.toMutableList()
                                    m.add(message)
                                    msgDataListByTime[possStr] = m
                                }
                            }
                        }
                        //渲染消息
                        val messagesData = ArrayList<ChatMoneyMessage>()
                        // Each month key becomes one header row, with the chatMsgTime type and
                        // header span, followed by one row per message; for example, a bucket with
                        // 3 messages yields 4 rows.
                        for (entry in msgDataListByTime.entries) {
                            val msgTime = ChatMoneyMessage()
                            msgTime.msgType = ChatMediaMessage.chatMsgTime
                            msgTime.msgTime = entry.key
                            msgTime.spanSize = ChatMediaMessage.chatMsgTimeSpan
                            messagesData.add(msgTime)

                            for (message in entry.value) {
                                val msg = ChatMoneyMessage()
                                msg.msgTime = entry.key
                                msg.spanSize = ChatMediaMessage.chatMsgDataSpan
                                LogUtil.showLog("mapMsgList senderUserId:" + message.senderUserId)
                                val userProvider = RongUserInfoManager.getInstance()
                                // Name and avatar come from the cached user info; if nothing is
                                // cached, the row keeps those fields unset.
                                val userInfo = userProvider.getUserInfo(message.senderUserId)
                                if (userInfo != null) {
                                    if (userInfo.portraitUri != null) {
                                        msg.avatar = userInfo.portraitUri.toString()
                                    }
                                    msg.name = userInfo.name
                                }

                                msg.createdAt = message.sentTime
                                // The row's type code and its matching payload field are set
                                // together from the content class.
                                if (message.content is RedPacketMsgSend) {
                                    msg.msgType = ChatMoneyMessage.chatMsgRed
                                    msg.redData = message.content as RedPacketMsgSend
                                } else if (message.content is ChargetMsgSend){
                                    msg.msgType = ChatMoneyMessage.chatMsgTra
                                    msg.traData = message.content as ChargetMsgSend
                                }
                                messagesData.add(msg)
                            }
                        }

                        // Appended rather than replaced, so earlier pages stay above the new rows.
                        moneyRedMsgAdapter.addData(messagesData)

                        // Re-registered after each non-empty page; the next trigger calls initData
                        // with the updated lastMsgTime.
                        moneyRedMsgAdapter.setOnLoadMoreListener(
                            {
                                initData()
                            },
                            rv_money_redmsg
                        )
                    }else{
                        // An empty page ends paging: the empty view is set and loadMoreEnd stops
                        // further load-more calls.
                        val layout =
                            View.inflate(this@MoneyRedMsgActivity, R.layout.empty_layout, null)
                        moneyRedMsgAdapter!!.setEmptyView(layout)
                        moneyRedMsgAdapter.loadMoreEnd()
                    }
                }else{
                    val layout =
                        View.inflate(this@MoneyRedMsgActivity, R.layout.empty_layout, null)
                    moneyRedMsgAdapter!!.setEmptyView(layout)
                    moneyRedMsgAdapter!!.loadMoreEnd()
                }

            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                // An error ends paging the same way as an empty result and shows the client's
                // error message as a toast.
                val layout =
                    View.inflate(this@MoneyRedMsgActivity, R.layout.empty_layout, null)
                moneyRedMsgAdapter!!.setEmptyView(layout);
                moneyRedMsgAdapter!!.loadMoreEnd();
                showToastMsg(e?.message)
            }
        })
    }
}
