/*
 * Turns a server response listing red packets into rows for the activity's red-packet list,
 * grouped by month. Each record becomes a money message that wraps a packet object. Records are
 * added to the activity's month-keyed map, which keeps what earlier pages added. The adapter's
 * whole list is then rebuilt with a time header before each month. The activity's page count
 * against the total page count decides whether loading more stays enabled. A failed request only
 * dismisses the loading popup and shows a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.CanGetRedRec
import com.garmetra.saybox.bean.ChatMoneyMessage
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.text.SimpleDateFormat
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class CanGetRedObserver(val activity: CanGetMoneyRedMsgActivity) :
    Observer<ResponseBody> {
    /**
     * Nothing is kept from the subscription, so this observer never cancels the request.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(responseBody: ResponseBody) {
        // Dismissed before parsing, so the popup closes whether or not the body parses.
        activity.loadingPopup?.dismiss()
        try {
            val str = String(responseBody.bytes(), Charsets.UTF_8)
            val `object` = JSONObject(str)
            val code = `object`["code"].toString()
            // Any other code leaves the list and load-more state as they were, with no message
            // shown.
            if ("2000" == code) {
                val canGetRedRec =
                    Gson().fromJson<CanGetRedRec>(str, CanGetRedRec::class.java)
                if (canGetRedRec!!.data != null && canGetRedRec.data.list != null && canGetRedRec.data.list.isNotEmpty()) {
                    for (redPacketListBean in canGetRedRec.data.list) {
                        val moneyMessage = ChatMoneyMessage()
                        val strAvatar = redPacketListBean.sendAvatar
                        moneyMessage.avatar = (strAvatar)
                        val strName = redPacketListBean.sendUserName
                        moneyMessage.name = (strName)
                        val timeStart = redPacketListBean.timeStart
                        // The value is multiplied by 1000 because it is later formatted as epoch
                        // milliseconds: 1,700,000,000 becomes 1,700,000,000,000.
                        moneyMessage.createdAt = (timeStart * 1000)
                        moneyMessage.msgType = (ChatMoneyMessage.chatMsgRed)
                        moneyMessage.spanSize = (ChatMediaMessage.chatMsgDataSpan)
                        val redPacketMsgSend = RedPacketMsgSend()
                        redPacketMsgSend.receiveIds = (redPacketListBean.receiveIds)
                        // Passed through toInt() before becoming text, so the stored value holds
                        // no fractional part; redType below is handled the same way.
                        redPacketMsgSend.receiveType =
                            (redPacketListBean.receiveType.toInt().toString())
                        redPacketMsgSend.receiveUserId = (redPacketListBean.receiveUserId)
                        redPacketMsgSend.receiveUserName = (redPacketListBean.receiveUserName)
                        redPacketMsgSend.redPacketId = (redPacketListBean.redPacketId)
                        redPacketMsgSend.redPacketRemark = (redPacketListBean.redPacketRemark)
                        redPacketMsgSend.redPacketState = (redPacketListBean.redPacketState)
                        redPacketMsgSend.redPrice = (redPacketListBean.redPrice)
                        redPacketMsgSend.redType =
                            (redPacketListBean.redType.toInt().toString())
                        redPacketMsgSend.sendUserId = (redPacketListBean.sendUserId)
                        redPacketMsgSend.sendUserName = (redPacketListBean.sendUserName)

                        // A missing recipient name is stored as an empty string, so the packet
                        // object never carries null here.
                        if (redPacketListBean.toUserName != null) {
                            redPacketMsgSend.toUserName = (redPacketListBean.toUserName)
                        } else {
                            redPacketMsgSend.toUserName = ("")
                        }
                        moneyMessage.redData = (redPacketMsgSend)

                        // A record from the current calendar month gets a fixed label as its key
                        // instead of its year-month text, so it has its own header.
                        val sdfTime = SimpleDateFormat("yyyy年MM月")
                        var timeKey = sdfTime.format(redPacketListBean.timeStart * 1000)
                        if (timeKey == sdfTime.format(System.currentTimeMillis())) {
                            timeKey = "本月"
                        }
                        // The first record for a month starts a new list; later ones copy the
                        // list, append and store it back, so rows keep response order within a
                        // month.
                        if (activity.msgDataListByTime[timeKey] == null) {
                            val objectLinkedList = mutableListOf(moneyMessage)
                            activity.msgDataListByTime[timeKey] = objectLinkedList
                        } else {
                            val listObject: MutableList<ChatMoneyMessage> = activity.msgDataListByTime[timeKey]!!.toMutableList()
                            listObject.add(moneyMessage)
                            activity.msgDataListByTime[timeKey] = listObject
                        }
                    }
                    // Built from the whole map, so every month gathered so far is emitted, each
                    // after its own time header. It replaces the rows shown so far.
                    val list = ArrayList<ChatMoneyMessage>()
                    for ((timeKey, list1) in activity.msgDataListByTime) {
                        val message = ChatMoneyMessage()
                        message.msgType = (ChatMediaMessage.chatMsgTime)
                        message.msgTime = (timeKey)
                        message.spanSize = (ChatMediaMessage.chatMsgTimeSpan)
                        list.add(message)
                        list.addAll(list1)
                    }
                    activity.moneyRedMsgAdapter.setNewData(list)
                    // With page 2 of 3 the load-more listener is installed; with page 3 of 3
                    // loading ends instead.
                    if (activity.pageCount.toDouble() < canGetRedRec.data.totalPage) {
                        // The listener is given this observer and the RecyclerView the adapter is
                        // bound to.
                        activity.moneyRedMsgAdapter.setOnLoadMoreListener(CanGetRedLoadMoreListener(this) , activity.findViewById<RecyclerView>(R.id.rv_money_redmsg));
                    } else {
                        //没有更多了
                        activity.moneyRedMsgAdapter.loadMoreEnd()
                    }
                } else {
                    // An empty first page shows the empty layout; an empty later page only ends
                    // loading and keeps the rows already shown.
                    if (activity.pageCount == 1) {
                        val emptyView = View.inflate(activity, R.layout.empty_layout, null)
                        activity.moneyRedMsgAdapter.emptyView = (emptyView)
                        activity.moneyRedMsgAdapter.loadMoreEnd()
                    } else {
                        activity.moneyRedMsgAdapter.loadMoreEnd()
                    }
                }
            }
        } catch (e: JSONException) {
            // Read and parse failures are only printed, so the popup is gone and the list keeps
            // its earlier rows.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Network or stream errors close the popup and show the exception text to the user.
     */
    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
        activity.showToastMsg(e.toString())
    }

    /**
     * Nothing runs on completion, since all the list updates happen in onNext.
     */
    override fun onComplete() {}

}
