/*
 * Handles the server reply for one red packet's details and turns it into a UI response inside
 * CanGetMoneyRedMsgActivity. onNext reads the body and branches on the reply code. For a
 * successful reply it parses the body with Gson, formats the amounts, and then branches on whether
 * the current user sent the packet and on data.status. Most branches post a RefreshRedState on the
 * greenrobot EventBus, save a RedPacketStateCache row through saveRedPacketState, and update and
 * re-post the RedPacketMsgSend content on RongContext's bus. Each branch then shows a
 * RedPacketPopup or starts a group or private detail activity. Both onNext and onError first
 * dismiss the activity's loading popup, so any reply that reaches either method ends the loading
 * state.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity
import com.garmetra.saybox.bean.RedPacketInfo
import com.garmetra.saybox.bean.RedPacketStateCache
import com.garmetra.saybox.event.RefreshRedState
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.rong.imkit.RongContext
import io.rong.imkit.model.UIMessage
import io.rong.imlib.model.Conversation

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * RxJava Observer for a single details request whose constructor values stay fixed for its
 * lifetime. activity supplies the Context for preferences, toasts, popups and startActivity, and
 * also holds loadingPopup. redPacketMsgSend is the message content whose redPacketState is
 * rewritten and posted again. redPacketId together with uiMessage.messageId keys each cached state
 * row and each RefreshRedState event.
 */
class RedPacketDetObserver(val activity: CanGetMoneyRedMsgActivity, private val redPacketMsgSend: RedPacketMsgSend, private val redPacketId: String, private val uiMessage: UIMessage) : Observer<ResponseBody> {
    /**
     * The Disposable is not stored, so nothing in this class can cancel the request, and the reply
     * is handled whenever it arrives.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Receives the whole response body and drives every UI outcome from it. Three kinds of failure
     * end in the same parse-failure toast: a JSONException from building the JSONObject, a
     * JSONException from reading a missing key, and an IOException from reading the body. Other
     * exceptions, such as a syntax error raised by Gson at fromJson, are not caught here and leave
     * this method.
     */
    override fun onNext(t: ResponseBody) {
        // Dismissed before any parsing, so the loading indicator goes away even when parsing then
        // fails. The ?. operator skips the call when loadingPopup is null.
        activity.loadingPopup?.dismiss()
        try {
            // bytes() reads the entire body into memory and consumes it, so the body cannot be
            // read a second time. Kotlin's String(ByteArray) decodes it as UTF-8. The same text is
            // parsed twice: once here as a JSONObject for the code and message, and once by Gson
            // into RedPacketInfo.
            val responseString = String(t.bytes())
            val jsonObject = JSONObject(responseString)
            // get throws JSONException when the reply has no "code" key, and the catch at the end
            // handles that. toString makes a numeric 2000 and a string "2000" match the same case.
            when (jsonObject["code"].toString()) {
                "2000" -> {
                    // Gson maps the whole reply onto RedPacketInfo, not only its data object. A
                    // null data means the reply had nothing to show and leads to the toast at the
                    // end of this branch.
                    val redPacketInfo = Gson().fromJson(responseString, RedPacketInfo::class.java)
                    // data holds every field used below. The three money strings are computed
                    // before branching, even for branches that never pass them on.
                    val data = redPacketInfo.data
                    if (data != null) {
                        // Each amount is divided by 100f and printed with Float.toString, which
                        // keeps a single digit after the dot for whole or one-decimal values. The
                        // check appends one zero only when exactly one digit follows the dot. For
                        // totalFee 150 the division gives "1.5": the dot is at index 1 and the
                        // length is 3, so it becomes "1.50". 100 gives "1.00", and 1234 gives
                        // "12.34", which is left as is. The padded value goes to the detail
                        // activities, while every popup gets the unpadded division.
                        var redPacketMoney = "" + data.totalFee / 100f
                        if (redPacketMoney.contains(".") && redPacketMoney.indexOf(".") == redPacketMoney.length - 2) {
                            redPacketMoney += "0"
                        }

                        // Same padding applied to myAmount, for example 5 becomes "0.05" unchanged
                        // and 50 becomes "0.50". It is sent as redPacketMeGetMoney to the group
                        // detail screen.
                        var meGetMoney = "" + data.myAmount / 100f
                        if (meGetMoney.contains(".") && meGetMoney.indexOf(".") == meGetMoney.length - 2) {
                            meGetMoney += "0"
                        }

                        // Same padding applied to amount. It is sent as getMoney wherever the
                        // group detail screen is opened.
                        var totalGetMoney = "" + data.amount / 100f
                        if (totalGetMoney.contains(".") && totalGetMoney.indexOf(".") == totalGetMoney.length - 2) {
                            totalGetMoney += "0"
                        }

                        // Compares the sender id from the message content with the stored user_id.
                        // When no id is stored the default is the empty string, so the result is
                        // true only if sendUserId is also empty. This flag picks the receiver
                        // branches or the sender branches below.
                        val isSelf = redPacketMsgSend.sendUserId == PreferencesUtils.getString(activity, "user_id", "")

                        // These three formatters are only used for receiver status 2: month and
                        // day, hour and minute, and year, month and day. No Locale or TimeZone is
                        // given, so the device defaults apply.
                        val simpleDateFormat1 = SimpleDateFormat("MM月dd日")
                        val simpleDateFormat2 = SimpleDateFormat("HH:mm")
                        val simpleDateFormat3 = SimpleDateFormat("yyyy年MM月dd日")
                        // Branches first on who is viewing and then on data.status. The status
                        // values are plain numbers, and each side sends unlisted values to its own
                        // else case.
                        when {
                            // Receiver side: the current user is not the sender. Statuses 2, 0 and
                            // 1 have their own cases.
                            !isSelf -> {
                                when (data.status) {
                                    // Receiver status 2 broadcasts and caches the new state,
                                    // updates the message, and then shows a popup with a formatted
                                    // time instead of opening a detail screen.
                                    2 -> {
                                        // RefreshRedState carries the packet id and the new state
                                        // on the default EventBus so that subscribers can redraw
                                        // this packet. It is posted before the cache save and the
                                        // message update.
                                        val refreshRedState = RefreshRedState()
                                        refreshRedState.redPacketId = redPacketId
                                        refreshRedState.state = 2
                                        EventBus.getDefault().post(refreshRedState)
                                        // New cache row keyed by this message's id and the packet
                                        // id. The matching saveRedPacketState call decides which
                                        // transaction and callbacks handle it.
                                        val redPacketStateCache = RedPacketStateCache()
                                        redPacketStateCache.msgId = uiMessage.messageId
                                        redPacketStateCache.redPacketId = redPacketId
                                        redPacketStateCache.redPacketState = 2
                                        // The Realm write is asynchronous and may finish after the
                                        // popup is already showing. The outcome goes to
                                        // ReceiverExpiredRedPacketRefreshSuccess or ReceiverExpiredRedPacketIgnoreError. For status 2 the
                                        // cache entry's receviveUserId is not assigned.
                                        saveRedPacketState(ReceiverExpiredRedPacketStateSaveTransaction(redPacketStateCache), ReceiverExpiredRedPacketRefreshSuccess, ReceiverExpiredRedPacketIgnoreError)
                                        // Writes the state as a string onto the message content
                                        // and posts that same object on RongContext's bus. The
                                        // same instance is passed to RedPacketPopup below, so the
                                        // popup receives the updated redPacketState.
                                        if (redPacketMsgSend != null) {
                                            redPacketMsgSend.redPacketState = "2"
                                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                        }
                                        // timeExpire is taken as seconds. The 1000L literal makes
                                        // the product a Long before it reaches Date, so large
                                        // second counts are not limited to Int range.
                                        val receviceTime = Date(data.timeExpire * 1000L)
                                        val nowTime = Date(System.currentTimeMillis())
                                        // The deprecated Date getters compare year, month and day
                                        // of month in the default time zone. For example, an
                                        // expiry at 09:30 today gives the today prefix plus
                                        // "09:30". An expiry on another day of this year gives
                                        // only the month and day, and one in any other year gives
                                        // the full date.
                                        var timeStr = if (receviceTime.year == nowTime.year && receviceTime.month == nowTime.month && receviceTime.date == nowTime.date) {
                                            "今天" + simpleDateFormat2.format(receviceTime)
                                        } else if (receviceTime.year == nowTime.year) {
                                            simpleDateFormat1.format(receviceTime)
                                        } else {
                                            simpleDateFormat3.format(receviceTime)
                                        }
                                        // An outside tap does not close this popup, and the shadow
                                        // background dims the screen behind it. The popup receives
                                        // state 2, the time string built above, and the unpadded
                                        // amount, such as "1.5" for 150.
                                        XPopup.Builder(activity)
                                                .hasShadowBg(true)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(RedPacketPopup(activity, redPacketId, "" + data.sendUserId, data.sendAvatar, data.sendNickname, data.blessingWords, "" + (data.totalFee / 100f), 2, timeStr, uiMessage.messageId, redPacketMsgSend, uiMessage, data.redEnvelopesType, redPacketMsgSend.redType, redPacketMsgSend.receiveType, redPacketMsgSend.toUserName, data.isCanReceive))
                                                .show()
                                    }
                                    // Receiver status 0 posts no event, saves no cache row and
                                    // leaves the message state alone. It only shows the popup in
                                    // state 0 with an empty time string.
                                    0 -> {
                                        XPopup.Builder(activity)
                                                .hasShadowBg(true)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(RedPacketPopup(activity, redPacketId, "" + data.sendUserId, data.sendAvatar, data.sendNickname, data.blessingWords, "" + (data.totalFee / 100f), 0, "", uiMessage.messageId, redPacketMsgSend, uiMessage, data.redEnvelopesType, redPacketMsgSend.redType, redPacketMsgSend.receiveType, redPacketMsgSend.toUserName, data.isCanReceive))
                                                .show()
                                    }
                                    // Receiver status 1 stores the current user as receviveUserId
                                    // in both conversation types and then opens a detail screen
                                    // instead of a popup.
                                    1 -> {
                                        // Group conversations open the group detail with counts
                                        // and the list of claimers. Any other conversation type
                                        // takes the private branch.
                                        if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {
                                            val refreshRedState = RefreshRedState()
                                            refreshRedState.redPacketId = redPacketId
                                            refreshRedState.state = 1
                                            EventBus.getDefault().post(refreshRedState)
                                            val redPacketStateCache = RedPacketStateCache()
                                            redPacketStateCache.msgId = uiMessage.messageId
                                            redPacketStateCache.redPacketId = redPacketId
                                            // The stored user_id, or the empty string when none is
                                            // stored.
                                            redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                                            redPacketStateCache.redPacketState = 1
                                            saveRedPacketState(ReceiverGroupClaimedRedPacketStateSaveTransaction(redPacketStateCache), ReceiverGroupClaimedRedPacketRefreshSuccess, ReceiverGroupClaimedRedPacketIgnoreError)
                                            if (redPacketMsgSend != null) {
                                                redPacketMsgSend.redPacketState = "1"
                                                RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                            }
                                            // Copied into a new ArrayList because
                                            // putParcelableArrayListExtra takes an ArrayList. A
                                            // null or empty server list leaves it empty rather
                                            // than null, so the getUserList extra is always
                                            // present.
                                            val redUserList = ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                            if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                                redUserList.addAll(data.receiveRedEnvelopesList)
                                            }
                                            // getNum is sendReCount minus stock: 10 sent with 3
                                            // left gives 7. Extras are matched by key name, so
                                            // these keys must match what RedPacketDetGroActivity
                                            // reads. This branch passes empty claimer fields and
                                            // state 1.
                                            activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 1)
                                                    .putExtra("getNum", data.sendReCount - data.stock)
                                                    .putExtra("totalNum", data.sendReCount)
                                                    .putExtra("getMoney", totalGetMoney)
                                                    .putParcelableArrayListExtra("getUserList", redUserList)
                                                    .putExtra("redPacketType", data.redEnvelopesType)
                                                    .putExtra("redPacketUserId", "" + data.sendUserId)
                                                    .putExtra("redPacketMeGetMoney", meGetMoney)
                                                    .putExtra("redPacketTimeStart", data.timeStart)
                                                    .putExtra("redPacketTimeEnd", data.timeEnd)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        } else {
                                            // Private conversation: the same broadcast, cache row
                                            // and message update as the group case, followed by
                                            // the private detail screen.
                                            val refreshRedState = RefreshRedState()
                                            refreshRedState.redPacketId = redPacketId
                                            refreshRedState.state = 1
                                            EventBus.getDefault().post(refreshRedState)
                                            val redPacketStateCache = RedPacketStateCache()
                                            redPacketStateCache.msgId = uiMessage.messageId
                                            redPacketStateCache.redPacketId = redPacketId
                                            redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                                            redPacketStateCache.redPacketState = 1
                                            saveRedPacketState(ReceiverPrivateClaimedRedPacketStateSaveTransaction(redPacketStateCache), ReceiverPrivateClaimedRedPacketRefreshSuccess, ReceiverPrivateClaimedRedPacketIgnoreError)
                                            if (redPacketMsgSend != null) {
                                                redPacketMsgSend.redPacketState = "1"
                                                RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                            }
                                            // The claimer shown is the current user, with the
                                            // avatar and nick_name taken from preferences. The
                                            // time is timeEnd as a string, the state passed is 3
                                            // and isOpen is 1, unlike the other private-detail
                                            // starts.
                                            activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", PreferencesUtils.getString(activity, "user_avatar", ""))
                                                    .putExtra("redPacketGetName", PreferencesUtils.getString(activity, "nick_name", ""))
                                                    .putExtra("redPacketGetTime", "" + data.timeEnd)
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("isOpen", 1)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                            // Zero for both animation resources starts the private
                                            // detail without a transition. It has to come right
                                            // after startActivity to apply to that start.
                                            activity.overridePendingTransition(0, 0)
                                        }
                                    }
                                    else -> {
                                        // Any receiver status other than 0, 1 and 2, including 3,
                                        // is broadcast and cached as state 3 with an empty
                                        // receiver id, and then shown in a state 3 popup with an
                                        // empty time string.
                                        val refreshRedState = RefreshRedState()
                                        refreshRedState.redPacketId = redPacketId
                                        refreshRedState.state = 3
                                        EventBus.getDefault().post(refreshRedState)
                                        val redPacketStateCache = RedPacketStateCache()
                                        redPacketStateCache.msgId = uiMessage.messageId
                                        redPacketStateCache.redPacketId = redPacketId
                                        redPacketStateCache.receviveUserId = ""
                                        redPacketStateCache.redPacketState = 3
                                        saveRedPacketState(ReceiverAllClaimedRedPacketStateSaveTransaction(redPacketStateCache), ReceiverAllClaimedRedPacketRefreshSuccess, ReceiverAllClaimedRedPacketIgnoreError)
                                        if (redPacketMsgSend != null) {
                                            redPacketMsgSend.redPacketState = "3"
                                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                        }
                                        XPopup.Builder(activity)
                                                .hasShadowBg(true)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(RedPacketPopup(activity, redPacketId, "" + data.sendUserId, data.sendAvatar, data.sendNickname, data.blessingWords, "" + (data.totalFee / 100f), 3, "", uiMessage.messageId, redPacketMsgSend, uiMessage, data.redEnvelopesType, redPacketMsgSend.redType, redPacketMsgSend.receiveType, redPacketMsgSend.toUserName, data.isCanReceive))
                                                .show()
                                    }
                                }
                            }
                            else -> {
                                // Sender side: statuses 2, 1 and 3 are broadcast and cached, while
                                // any other value only chooses a popup or a detail screen.
                                when (data.status) {
                                    // Sender status 2 opens a detail screen rather than a popup,
                                    // unlike the receiver's status 2 case.
                                    2 -> {
                                        val refreshRedState = RefreshRedState()
                                        refreshRedState.redPacketId = redPacketId
                                        refreshRedState.state = 2
                                        EventBus.getDefault().post(refreshRedState)
                                        val redPacketStateCache = RedPacketStateCache()
                                        redPacketStateCache.msgId = uiMessage.messageId
                                        redPacketStateCache.redPacketId = redPacketId
                                        // receviveUserId is not assigned here, as in the
                                        // receiver's status 2 case.
                                        redPacketStateCache.redPacketState = 2
                                        saveRedPacketState(SenderExpiredRedPacketStateSaveTransaction(redPacketStateCache), SenderExpiredRedPacketRefreshSuccess, SenderExpiredRedPacketIgnoreError)
                                        if (redPacketMsgSend != null) {
                                            redPacketMsgSend.redPacketState = "2"
                                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                        }
                                        // Group conversations get the claimer list and the counts.
                                        // Private conversations get only the basic extras with
                                        // empty claimer fields.
                                        if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {
                                            val redUserList = ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                            if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                                redUserList.addAll(data.receiveRedEnvelopesList)
                                            }
                                            activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 2)
                                                    .putExtra("getNum", data.sendReCount - data.stock)
                                                    .putExtra("totalNum", data.sendReCount)
                                                    .putExtra("getMoney", totalGetMoney)
                                                    .putParcelableArrayListExtra("getUserList", redUserList)
                                                    .putExtra("redPacketType", data.redEnvelopesType)
                                                    .putExtra("redPacketUserId", "" + data.sendUserId)
                                                    .putExtra("redPacketMeGetMoney", meGetMoney)
                                                    .putExtra("redPacketTimeStart", data.timeStart)
                                                    .putExtra("redPacketTimeEnd", data.timeEnd)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        } else {
                                            // The private detail for sender status 2 passes state
                                            // 2 and no claimer or time data.
                                            activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 2)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        }
                                    }
                                    // Sender status 1 stores the current user's id as
                                    // receviveUserId, the same value the receiver side stores for
                                    // status 1.
                                    1 -> {
                                        val refreshRedState = RefreshRedState()
                                        refreshRedState.redPacketId = redPacketId
                                        refreshRedState.state = 1
                                        EventBus.getDefault().post(refreshRedState)
                                        val redPacketStateCache = RedPacketStateCache()
                                        redPacketStateCache.msgId = uiMessage.messageId
                                        redPacketStateCache.redPacketId = redPacketId
                                        redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                                        redPacketStateCache.redPacketState = 1
                                        saveRedPacketState(SenderClaimedRedPacketStateSaveTransaction(redPacketStateCache), SenderClaimedRedPacketRefreshSuccess, SenderClaimedRedPacketIgnoreError)
                                        if (redPacketMsgSend != null) {
                                            redPacketMsgSend.redPacketState = "1"
                                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                        }
                                        // Both default to empty strings, and only the first list
                                        // entry is read. Its sendAvatar and sendNickname become
                                        // the claimer shown on the private detail screen, and only
                                        // the private branch below uses these two values.
                                        var receviveAvatar: String? = ""
                                        var receviceNick: String? = ""
                                        if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                            receviveAvatar = data.receiveRedEnvelopesList[0].sendAvatar
                                            receviceNick = data.receiveRedEnvelopesList[0].sendNickname
                                        }
                                        if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {
                                            val redUserList = ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                            if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                                redUserList.addAll(data.receiveRedEnvelopesList)
                                            }
                                            // In a group, redEnvelopesType 2 opens the group
                                            // detail with state 1, and any other type opens it
                                            // with state 0. All other extras are the same in both
                                            // starts.
                                            if (data.redEnvelopesType == 2) {
                                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                        .putExtra("redPacketUserName", data.sendNickname)
                                                        .putExtra("redPacketMoney", redPacketMoney)
                                                        .putExtra("redPacketRemark", data.blessingWords)
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", data.sendReCount - data.stock)
                                                        .putExtra("totalNum", data.sendReCount)
                                                        .putExtra("getMoney", totalGetMoney)
                                                        .putParcelableArrayListExtra("getUserList", redUserList)
                                                        .putExtra("redPacketType", data.redEnvelopesType)
                                                        .putExtra("redPacketUserId", "" + data.sendUserId)
                                                        .putExtra("redPacketMeGetMoney", meGetMoney)
                                                        .putExtra("redPacketTimeStart", data.timeStart)
                                                        .putExtra("redPacketTimeEnd", data.timeEnd)
                                                        .putExtra("payType", redPacketMsgSend.redType))
                                            } else {
                                                // Identical to the start above except for
                                                // redPacketState 0.
                                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                        .putExtra("redPacketUserName", data.sendNickname)
                                                        .putExtra("redPacketMoney", redPacketMoney)
                                                        .putExtra("redPacketRemark", data.blessingWords)
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", data.sendReCount - data.stock)
                                                        .putExtra("totalNum", data.sendReCount)
                                                        .putExtra("getMoney", totalGetMoney)
                                                        .putParcelableArrayListExtra("getUserList", redUserList)
                                                        .putExtra("redPacketType", data.redEnvelopesType)
                                                        .putExtra("redPacketUserId", "" + data.sendUserId)
                                                        .putExtra("redPacketMeGetMoney", meGetMoney)
                                                        .putExtra("redPacketTimeStart", data.timeStart)
                                                        .putExtra("redPacketTimeEnd", data.timeEnd)
                                                        .putExtra("payType", redPacketMsgSend.redType))
                                            }
                                        } else {
                                            // Private detail with the first claimer's avatar and
                                            // nick, timeEnd as the time, and state 1. When the
                                            // list is null or empty, both claimer fields stay
                                            // empty strings.
                                            activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", receviveAvatar)
                                                    .putExtra("redPacketGetName", receviceNick)
                                                    .putExtra("redPacketGetTime", "" + data.timeEnd)
                                                    .putExtra("redPacketState", 1)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        }
                                    }
                                    // Sender status 3 is broadcast and cached as 3 with an empty
                                    // receiver id.
                                    3 -> {
                                        val refreshRedState = RefreshRedState()
                                        refreshRedState.redPacketId = redPacketId
                                        refreshRedState.state = 3
                                        EventBus.getDefault().post(refreshRedState)
                                        val redPacketStateCache = RedPacketStateCache()
                                        redPacketStateCache.msgId = uiMessage.messageId
                                        redPacketStateCache.redPacketId = redPacketId
                                        redPacketStateCache.receviveUserId = ""
                                        redPacketStateCache.redPacketState = 3
                                        saveRedPacketState(SenderAllClaimedRedPacketStateSaveTransaction(redPacketStateCache), SenderAllClaimedRedPacketRefreshSuccess, SenderAllClaimedRedPacketIgnoreError)
                                        if (redPacketMsgSend != null) {
                                            redPacketMsgSend.redPacketState = "3"
                                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                        }
                                        // redEnvelopesType 2 shows a popup in state 3. Any other
                                        // type opens the group detail whatever the conversation
                                        // type, because this case does not check it.
                                        if (data.redEnvelopesType == 2) {
                                            XPopup.Builder(activity)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(RedPacketPopup(activity, redPacketId, "" + data.sendUserId, data.sendAvatar, data.sendNickname, data.blessingWords, "" + (data.totalFee / 100f), 3, "", uiMessage.messageId, redPacketMsgSend, uiMessage, data.redEnvelopesType, redPacketMsgSend.redType, redPacketMsgSend.receiveType, redPacketMsgSend.toUserName, data.isCanReceive))
                                                    .show()
                                        } else {
                                            val redUserList = ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                            if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                                redUserList.addAll(data.receiveRedEnvelopesList)
                                            }
                                            // An Intent keeps one value per key, so when a key is
                                            // put twice the later value is the one delivered. Here
                                            // both puts of the time keys carry the same data
                                            // fields.
                                            activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("getNum", data.sendReCount - data.stock)
                                                    .putExtra("totalNum", data.sendReCount)
                                                    .putExtra("getMoney", totalGetMoney)
                                                    .putParcelableArrayListExtra("getUserList", redUserList)
                                                    .putExtra("redPacketType", data.redEnvelopesType)
                                                    .putExtra("redPacketTimeStart", data.timeStart)
                                                    .putExtra("redPacketTimeEnd", data.timeEnd)
                                                    .putExtra("redPacketUserId", "" + data.sendUserId)
                                                    .putExtra("redPacketMeGetMoney", meGetMoney)
                                                    .putExtra("redPacketTimeStart", data.timeStart)
                                                    .putExtra("redPacketTimeEnd", data.timeEnd)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        }
                                    }
                                    else -> {
                                        // Any other sender status, including 0, writes no cache
                                        // row, posts no event and leaves the message state
                                        // unchanged. It only picks what to show.
                                        if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {
                                            // In a group, type 2 shows a popup in state 0 and any
                                            // other type opens the group detail in state 0 with
                                            // the claimer list.
                                            if (data.redEnvelopesType == 2) {
                                                XPopup.Builder(activity)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(RedPacketPopup(activity, redPacketId, "" + data.sendUserId, data.sendAvatar, data.sendNickname, data.blessingWords, "" + (data.totalFee / 100f), 0, "", uiMessage.messageId, redPacketMsgSend, uiMessage, data.redEnvelopesType, redPacketMsgSend.redType, redPacketMsgSend.receiveType, redPacketMsgSend.toUserName, data.isCanReceive))
                                                        .show()
                                            } else {
                                                val redUserList = ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                                if (data.receiveRedEnvelopesList != null && data.receiveRedEnvelopesList.size > 0) {
                                                    redUserList.addAll(data.receiveRedEnvelopesList)
                                                }
                                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                        .putExtra("redPacketUserName", data.sendNickname)
                                                        .putExtra("redPacketMoney", redPacketMoney)
                                                        .putExtra("redPacketRemark", data.blessingWords)
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("getNum", data.sendReCount - data.stock)
                                                        .putExtra("totalNum", data.sendReCount)
                                                        .putExtra("getMoney", totalGetMoney)
                                                        .putParcelableArrayListExtra("getUserList", redUserList)
                                                        .putExtra("redPacketType", data.redEnvelopesType)
                                                        .putExtra("redPacketUserId", "" + data.sendUserId)
                                                        .putExtra("redPacketMeGetMoney", meGetMoney)
                                                        .putExtra("redPacketTimeStart", data.timeStart)
                                                        .putExtra("redPacketTimeEnd", data.timeEnd)
                                                        .putExtra("payType", redPacketMsgSend.redType))
                                            }
                                        } else {
                                            // Private conversations open the private detail in
                                            // state 0 with empty claimer and time fields.
                                            activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", data.sendAvatar)
                                                    .putExtra("redPacketUserName", data.sendNickname)
                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                    .putExtra("redPacketRemark", data.blessingWords)
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", 0)
                                                    .putExtra("payType", redPacketMsgSend.redType))
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached only when the code is 2000 but data is null. It shows a fixed
                        // message instead of the server's.
                        ToastUtil.showCenterConnerBlackToast(activity, 0, "红包数据获取失败")
                    }
                }
                "2005" -> {
                    // Code 2005 shows a two-button prompt chosen by redType. "1" uses
                    // BindAlipaySureListener, and any other value uses RealNameAuthWalletListener,
                    // which is given this observer.
                    if (redPacketMsgSend.redType == "1") {
                        val click = BindAlipaySureListener()
                        XPopup.Builder(activity)
                                .autoOpenSoftInput(true)// 是否自动打开输入法
                                .dismissOnTouchOutside(false)// 点击外部是否关闭
                                .dismissOnBackPressed(true)// 按返回键是否关闭
                                .asCustom(SecondSurePopup(activity, click, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                .show()
                    } else {
                        val click = RealNameAuthWalletListener(this)
                        XPopup.Builder(activity)
                                .autoOpenSoftInput(true)// 是否自动打开输入法
                                .dismissOnTouchOutside(false)// 点击外部是否关闭
                                .dismissOnBackPressed(true)// 按返回键是否关闭
                                .asCustom(SecondSurePopup(activity, click, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                .show()
                    }
                }
                else -> {
                    // Any other code shows the server's own message text. A reply without a
                    // "message" key throws JSONException here and shows the parse-failure toast
                    // instead.
                    ToastUtil.showCenterConnerBlackToast(activity, 0, jsonObject["message"].toString())
                }
            }
        } catch (e: JSONException) {
            // Covers JSONObject construction and the lookups of "code" and "message".
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            // In this method, only reading the body with bytes() can throw IOException.
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    /**
     * Shared by every branch that caches a state. It opens the default Realm on the calling thread
     * and runs the given transaction with executeTransactionAsync, which performs the write on a
     * background thread and delivers the result on the calling thread. Realm requires that calling
     * thread to have a Looper. The caller's onSuccess or onError is forwarded exactly once.
     */
    private fun saveRedPacketState(transaction: Realm.Transaction, onSuccess: Realm.Transaction.OnSuccess, onError: Realm.Transaction.OnError) {
        // Each call opens its own instance. It has to stay open until the transaction reports
        // back, so it is closed inside the callbacks rather than at the end of this method.
        val realm = Realm.getDefaultInstance()
        // Each wrapper forwards to the caller's callback first and then closes the instance, so
        // every call ends with its Realm closed whether the write succeeds or fails.
        realm.executeTransactionAsync(transaction, Realm.Transaction.OnSuccess {
            onSuccess.onSuccess()
            realm.close()
        }, Realm.Transaction.OnError { error ->
            onError.onError(error)
            realm.close()
        })
    }

    /**
     * Failures of the request itself arrive here instead of onNext. The loading popup is dismissed
     * the same way, and the toast shows e.toString(), which is the exception class name followed
     * by its message when there is one.
     */
    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    /**
     * Nothing is done on completion, because all handling happens in onNext and onError.
     */
    override fun onComplete() {

    }
}
