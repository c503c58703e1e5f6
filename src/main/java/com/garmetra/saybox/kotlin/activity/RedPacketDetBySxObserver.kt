/*
 * Turns one red packet detail response into local state changes and then one UI step. onNext
 * decodes the body, branches on the response code, remaps redType and formats three amounts, then
 * splits first on whether the stored user id equals the message sender and then on the packet
 * status. Most status branches post a RefreshRedState, queue an async Realm upsert of a
 * RedPacketStateCache, change and repost the shared RedPacketMsgSend, and only then open
 * RedPacketDetGroActivity, RedPacketDetPriActivity or a RedPacketPopup. Code 2005 shows a
 * confirmation dialog, and other codes or parse failures show a toast. Both onNext and onError
 * close the activity's loadingPopup first, so whichever callback arrives, it does not stay up.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity
import com.garmetra.saybox.bean.RedPacketInfoBySx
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
 * Handles the response for one red packet's details. It parses the response and syncs the packet
 * state to both event buses, the Realm cache and the message. It then opens the detail screen or
 * popup that matches sender or receiver, chat type, status and redType. Each instance is bound to
 * one activity, message and packet id.
 */
class RedPacketDetBySxObserver constructor(
        val activity: CanGetMoneyRedMsgActivity
        ,private val redPacketMsgSend: RedPacketMsgSend
        ,private val redPacketId: String
        ,private val uiMessage: UIMessage): Observer<ResponseBody> {
    /**
     * Nothing runs on completion. The loading popup is closed in onNext or onError and every
     * result is handled in onNext, so a stream that completes without a value leaves any loading
     * popup showing.
     */
    override fun onComplete() {
        
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its request.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Handles one response body from start to finish on the calling thread. It shows popups and
     * toasts, starts activities and calls Realm's executeTransactionAsync, which needs a thread
     * with a Looper, so it has to be delivered on the main thread. Exceptions other than
     * JSONException and IOException, such as a failed number conversion or a null bean field, are
     * not caught here and leave the method.
     */
    override fun onNext(rb: ResponseBody) {
        // The loading popup is dismissed before parsing, so it closes on every outcome,
        // parse-error toasts included. onError does the same.
        if (activity.loadingPopup != null) {
            // The popup is dismissed but not cleared, so the same instance stays on the activity
            // and can be shown again for the next request.
            activity.loadingPopup!!.dismiss()
        }
        // Only JSONException and IOException are caught, and both can arise only before the bean
        // is built. A body that JSONObject accepts but Gson cannot map throws Gson's own runtime
        // exception, which neither catch handles. Once a branch starts posting events, neither
        // catch can interrupt it.
        try {
            // bytes() reads the whole body at once, and an IOException here goes to the catch
            // below. The String constructor decodes with the platform default charset.
            val result = String(rb.bytes())
            // The body must be a JSON object. An array or non-JSON text makes this constructor
            // throw JSONException, which ends in the parse-error toast.
            val jsonObject = JSONObject(result)
            // code is read with get and turned into text, so a numeric 2000 and a string "2000"
            // both match. A missing code throws JSONException, which the catch below reports as a
            // parse error.
            val code: String = jsonObject.get("code").toString()
            // Only code 2000 reaches the packet handling. 2005 opens a confirmation dialog, and
            // every other code shows the response's message field.
            if ("2000" == code) {
                // The same text is parsed a second time, this time into the bean, and only its
                // data field is checked for null.
                val redPacketInfo: RedPacketInfoBySx = Gson().fromJson(result, RedPacketInfoBySx::class.java)
                // A 2000 response whose data is null shows the fetch-failed toast at the end of
                // this block. No event, cache write or screen follows.
                if (redPacketInfo.data != null) {
                    //转换红包类型
                    val redPacketRedType = redPacketInfo.data.redType
                    // The server's redType is remapped here, before any branch reads it. So every
                    // later check for redType == 2 means a server value of 4. The else-if chain
                    // applies one step only: a 4 becomes 2 and is not then turned into 0. Values
                    // other than 2, 3 and 4, null included, pass through unchanged, so a 1
                    // afterwards can come from a server 1 or a server 3.
                    if (redPacketRedType != null && redPacketRedType == 4) {
                        // From here on the bean holds the remapped value. That value, not the
                        // server's, is what the screens receive as redPacketType and the popups as
                        // their redType argument.
                        redPacketInfo.data.redType = 2
                    } else if (redPacketRedType != null && redPacketRedType == 3) {
                        // For example, a server 3 becomes 1, so no later test can tell it apart
                        // from a server 1.
                        redPacketInfo.data.redType = 1
                    } else if (redPacketRedType != null && redPacketRedType == 2) {
                        // A server 2 becomes 0. No branch below tests for 0 directly, so it takes
                        // every path meant for types other than 2.
                        redPacketInfo.data.redType = 0
                    }
                    //只有一位小数时补0
                    var redPacketTotalMoney: String = (redPacketInfo.data.totalFee.toDouble()).toString()
                    // A one-digit fraction is padded to two. For example, totalFee "12.5" prints
                    // as "12.5", the dot is second to last, and it becomes "12.50". "12" parses to
                    // 12.0 and becomes "12.00", while "12.34" is left alone. Double.toString
                    // switches to exponent form from 10,000,000 upward, e.g. "1.0E7", where the
                    // dot is not second to last, so nothing is appended.
                    if ((redPacketInfo.data.totalFee.toDouble()).toString().contains(".")) {
                        // indexOf returns the first dot. Double text holds at most one, even in
                        // exponent form, so this is the decimal point.
                        val index: Int = (redPacketInfo.data.totalFee.toDouble()).toString().indexOf(".")
                        // Each toString call rebuilds the same text from the same value, so the
                        // length checked here is that of the string held in redPacketTotalMoney.
                        if (index == (redPacketInfo.data.totalFee.toDouble()).toString().length - 2) {
                            // At most one zero is appended. A longer fraction such as 12.345 keeps
                            // all its digits, and the result never loses precision through this
                            // step.
                            redPacketTotalMoney += "0"
                        }
                    }

                    // myAmount goes through the same padding and becomes redPacketMeGetMoney; for
                    // example 0.5 becomes "0.50" and 3 becomes "3.00". Only the group detail
                    // screens receive it.
                    var redPacketMeGetMoney: String = (redPacketInfo.data.myAmount.toDouble()).toString()
                    if ((redPacketInfo.data.myAmount.toDouble()).toString().contains(".")) {
                        val index: Int = (redPacketInfo.data.myAmount.toDouble()).toString().indexOf(".")
                        if (index == (redPacketInfo.data.myAmount.toDouble()).toString().length - 2) {
                            redPacketMeGetMoney += "0"
                        }
                    }

                    // amount is padded the same way and reaches the group screens as getMoney. The
                    // private screen and the popups receive neither this value nor
                    // redPacketMeGetMoney.
                    var redPacketGetMoney: String = (redPacketInfo.data.amount.toDouble()).toString()
                    if ((redPacketInfo.data.amount.toDouble()).toString().contains(".")) {
                        val index: Int = (redPacketInfo.data.amount.toDouble()).toString().indexOf(".")
                        if (index == (redPacketInfo.data.amount.toDouble()).toString().length - 2) {
                            redPacketGetMoney += "0"
                        }
                    }
                    // This splits on whether the signed-in user sent the packet, comparing the
                    // message's sendUserId with the stored "user_id". When no id is stored, the
                    // default "" is what gets compared.
                    if (redPacketMsgSend.sendUserId == PreferencesUtils.getString(activity, "user_id", "")) {//我是发红包的人
                        // Sender path. Statuses 1, 2 and 3 each post, store and update the state
                        // before showing anything. Any other status, null included, shows a view
                        // in state 0 and records nothing.
                        if (redPacketInfo.data.status != null && redPacketInfo.data.status == 2) {
                            // A fresh event is built in each branch, carrying this observer's
                            // packet id and the state number that branch settles on.
                            val refreshRedState: RefreshRedState = RefreshRedState()
                            refreshRedState.redPacketId = redPacketId
                            refreshRedState.state = 2
                            // Order in each state branch: publish on the default EventBus, start
                            // the Realm write, write the state into the message object, then post
                            // it on the RongContext bus. Because the write is asynchronous,
                            // listeners on either bus can see the new state before it is stored.
                            EventBus.getDefault().post(refreshRedState)
                            //更新数据库
                            val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                            // messageId ties the cache row to the message in uiMessage, next to
                            // the packet id from the constructor.
                            redPacketStateCache.msgId = uiMessage.messageId
                            redPacketStateCache.redPacketId = redPacketId
                            redPacketStateCache.redPacketState = 2
                            // The write runs asynchronously and its success and error callbacks only
                            // close the Realm, so a failed write leaves no trace and does not stop the
                            // screen below from opening. copyToRealmOrUpdate replaces the whole
                            // stored row with the same primary key. receviveUserId is not set in
                            // this branch, so the row is written with the new object's default for
                            // it.
                            Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                            //更新内存
                            redPacketMsgSend?.redPacketState = "2"
                            // The RedPacketMsgSend instance is the one the caller passed in. It is
                            // changed in place and then posted, so any other holder of it sees the
                            // new redPacketState at once.
                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                            // Every conversation type other than GROUP takes the else branch, not
                            // just private chats.
                            if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {//红包群
                                // putParcelableArrayListExtra takes an ArrayList, so the server
                                // list is copied into a fresh one. When the server list is null or
                                // empty, the screen gets an empty list rather than null.
                                val receiveRedEnvelopesList: ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> =
                                        ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean>()
                                if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                    if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                        // addAll copies the element references into the new list.
                                        // The beans themselves stay shared with redPacketInfo.
                                        receiveRedEnvelopesList.addAll(redPacketInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // getNum is the number received, sendReCount minus stock. For
                                // example, 10 sent with 3 left gives 7.
                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", 2)
                                        .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                        .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                        .putExtra("getMoney", redPacketGetMoney)
                                        .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                        .putExtra("redPacketType", redPacketInfo.data.redType)
                                        .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                        .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                        .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                        .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            } else {//红包私聊
                                // The private screen gets no counts, received amounts or receiver
                                // list, and its receiver fields are blank in this status.
                                activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", 2)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            }
                        } else if (redPacketInfo.data.status != null && redPacketInfo.data.status == 1) {
                            // For the sender, status 1 follows the same post, store and update
                            // order as status 2, but it also records a receiver id.
                            val refreshRedState: RefreshRedState = RefreshRedState()
                            refreshRedState.redPacketId = redPacketId
                            refreshRedState.state = 1
                            EventBus.getDefault().post(refreshRedState)
                            //更新数据库
                            val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                            redPacketStateCache.msgId = uiMessage.messageId
                            redPacketStateCache.redPacketId = redPacketId
                            // On this sender path the stored receviveUserId is the signed-in
                            // user's own id, which equals the packet's sender id by the check
                            // above.
                            redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                            redPacketStateCache.redPacketState = 1
                            Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                            //更新内存
                            redPacketMsgSend?.redPacketState = "1"
                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                            // The first receiver's avatar and name are used only by the
                            // private-chat screen at the end of this branch. The group screens get
                            // empty strings.
                            var redPacketGetAvatar: String = ""//红包领取人头像
                            var redPacketGetName: String = ""//红包领取人名字
                            if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                    // Only the first entry in server order is taken. A null avatar
                                    // or nickname in that entry is passed on unchanged.
                                    redPacketGetAvatar = redPacketInfo.data.receiveRedEnvelopesList[0].receiveAvatar
                                    redPacketGetName = redPacketInfo.data.receiveRedEnvelopesList[0].receiveNickname
                                }
                            }
                            // The group or private split comes after the shared updates, so both
                            // chat types record the same state and event before their screens
                            // differ.
                            if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {//红包群
                                val receiveRedEnvelopesList: ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> =
                                        ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean>()
                                if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                    if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                        receiveRedEnvelopesList.addAll(redPacketInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // Within status 1, only redType 2 (server 4) passes redPacketState
                                // 1 to the group screen. Every other type passes 0 with otherwise
                                // identical extras.
                                if (redPacketInfo.data.redType != null && redPacketInfo.data.redType == 2) {
                                    activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                            .putExtra("redPacketId", redPacketId)
                                            .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                            .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                            .putExtra("redPacketMoney", redPacketTotalMoney)
                                            .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                            .putExtra("redPacketGetAvatar", "")
                                            .putExtra("redPacketGetName", "")
                                            .putExtra("redPacketGetTime", "")
                                            .putExtra("redPacketState", 1)
                                            .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                            .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                            .putExtra("getMoney", redPacketGetMoney)
                                            .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                            .putExtra("redPacketType", redPacketInfo.data.redType)
                                            .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                            .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                            .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                            .putExtra("payType", redPacketMsgSend.redType))
                                } else {
                                    // Apart from redPacketState 0, this intent matches the one
                                    // above, including redPacketType, which here holds a remapped
                                    // value other than 2.
                                    activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                            .putExtra("redPacketId", redPacketId)
                                            .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                            .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                            .putExtra("redPacketMoney", redPacketTotalMoney)
                                            .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                            .putExtra("redPacketGetAvatar", "")
                                            .putExtra("redPacketGetName", "")
                                            .putExtra("redPacketGetTime", "")
                                            .putExtra("redPacketState", 0)
                                            .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                            .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                            .putExtra("getMoney", redPacketGetMoney)
                                            .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                            .putExtra("redPacketType", redPacketInfo.data.redType)
                                            .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                            .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                            .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                            .putExtra("payType", redPacketMsgSend.redType))
                                }
                            } else {//红包私聊
                                // Unlike the group screens, this one gets the first receiver's
                                // avatar and name and timeEnd as the receive time, and no counts
                                // or list.
                                activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", redPacketGetAvatar)
                                        .putExtra("redPacketGetName", redPacketGetName)
                                        .putExtra("redPacketGetTime", redPacketInfo.data.timeEnd.toString() + "")
                                        .putExtra("redPacketState", 1)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            }
                        } else if (redPacketInfo.data.status != null && redPacketInfo.data.status == 3) {
                            // On the sender path, status 3 posts state 3 and stores an explicitly
                            // empty receiver before choosing between popup and screen.
                            val refreshRedState: RefreshRedState = RefreshRedState()
                            refreshRedState.redPacketId = redPacketId
                            refreshRedState.state = 3
                            EventBus.getDefault().post(refreshRedState)
                            //更新数据库
                            val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                            redPacketStateCache.msgId = uiMessage.messageId
                            redPacketStateCache.redPacketId = redPacketId
                            // When this copy replaces a row with the same primary key, any
                            // receiver id stored in that row is cleared.
                            redPacketStateCache.receviveUserId = ""
                            redPacketStateCache.redPacketState = 3
                            Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                            //更新内存
                            redPacketMsgSend?.redPacketState = "3"
                            RongContext.getInstance().eventBus.post(redPacketMsgSend)

                            // A status-3 packet of redType 2 opens the popup in state 3 in groups
                            // and private chats alike. Other types always open the group detail
                            // screen, even in a private chat.
                            if (redPacketInfo.data.redType != null && redPacketInfo.data.redType == 2) {
                                // The popup gets totalFee divided by 100 without padding, unlike
                                // the screens. For totalFee 1250 the popup gets "12.5" while
                                // redPacketMoney is "1250.00". dismissOnTouchOutside(false) keeps
                                // outside taps from closing it.
                                val builder = XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity
                                        , redPacketId
                                        , redPacketInfo.data.sendUserId.toInt().toString() + ""
                                        , redPacketInfo.data.sendAvatar
                                        , redPacketInfo.data.sendNickname
                                        , redPacketInfo.data.washing
                                        , (redPacketInfo.data.totalFee.toDouble() / 100).toString() + ""
                                        , 3
                                        , ""
                                        , uiMessage.messageId
                                        , redPacketMsgSend
                                        , uiMessage
                                        , redPacketInfo.data.redType
                                        , redPacketMsgSend.redType
                                        , redPacketMsgSend.receiveType
                                        , redPacketMsgSend.toUserName
                                        , 1));
                                // Nothing else follows the popup in this branch, so no detail
                                // screen opens for a redType 2 packet in status 3.
                                builder.show()
                            } else {
                                val receiveRedEnvelopesList: ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> =
                                        ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean>()
                                if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                    if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                        receiveRedEnvelopesList.addAll(redPacketInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // redPacketTimeStart and redPacketTimeEnd are put twice in this
                                // intent. Extras are keyed, so the second puts replace the first
                                // with the same values.
                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", 3)
                                        .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                        .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                        .putExtra("getMoney", redPacketGetMoney)
                                        .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                        .putExtra("redPacketType", redPacketInfo.data.redType)
                                        .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                        .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                        .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                        .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                        .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                        .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            }
                        } else {
                            // A sender status other than 1, 2 or 3 arrives here with no event,
                            // cache write or message update.
                            if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {//红包群
                                // With no state recorded, a redType 2 packet in a group shows the
                                // popup in state 0. Other types open the group screen in state 0.
                                if (redPacketInfo.data.redType != null && redPacketInfo.data.redType == 2) {
                                    // The state argument 0 is passed even though nothing was
                                    // stored. The popup receives the remapped redType as well as
                                    // the message's own redType, receiveType and toUserName.
                                    val builder = XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity
                                            , redPacketId
                                            , redPacketInfo.data.sendUserId.toInt().toString() + ""
                                            , redPacketInfo.data.sendAvatar
                                            , redPacketInfo.data.sendNickname
                                            , redPacketInfo.data.washing
                                            , (redPacketInfo.data.totalFee.toDouble() / 100).toString() + ""
                                            , 0
                                            , ""
                                            , uiMessage.messageId
                                            , redPacketMsgSend
                                            , uiMessage
                                            , redPacketInfo.data.redType
                                            , redPacketMsgSend.redType
                                            , redPacketMsgSend.receiveType
                                            , redPacketMsgSend.toUserName
                                            , 1));
                                    builder.show()
                                } else {
                                    val receiveRedEnvelopesList: ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> =
                                            ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean>()
                                    if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                        if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                            receiveRedEnvelopesList.addAll(redPacketInfo.data.receiveRedEnvelopesList)
                                        }
                                    }
                                    // This intent matches the status-3 group intent except for
                                    // redPacketState 0 and a single pair of time extras.
                                    activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                            .putExtra("redPacketId", redPacketId)
                                            .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                            .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                            .putExtra("redPacketMoney", redPacketTotalMoney)
                                            .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                            .putExtra("redPacketGetAvatar", "")
                                            .putExtra("redPacketGetName", "")
                                            .putExtra("redPacketGetTime", "")
                                            .putExtra("redPacketState", 0)
                                            .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                            .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                            .putExtra("getMoney", redPacketGetMoney)
                                            .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                            .putExtra("redPacketType", redPacketInfo.data.redType)
                                            .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                            .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                            .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                            .putExtra("payType", redPacketMsgSend.redType))
                                }
                            } else {//红包私聊
                                // In private chats, an unmatched sender status opens the private
                                // screen in state 0 with blank receiver fields.
                                activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", 0)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            }
                        }
                    } else {//我不是发红包的人
                        // Receiver path. Status 0 only shows the popup. Status 1 records the
                        // current user as receiver. Status 2 and every status outside 0, 1 and 2
                        // post, store and update the message first.
                        if (redPacketInfo.data.status != null && redPacketInfo.data.status == 2) {
                            // For a receiver, status 2 records the state without a receiver id and
                            // then shows the popup rather than a screen, whatever the chat type.
                            val refreshRedState: RefreshRedState = RefreshRedState()
                            refreshRedState.redPacketId = redPacketId
                            refreshRedState.state = 2
                            EventBus.getDefault().post(refreshRedState)
                            //更新数据库
                            val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                            redPacketStateCache.msgId = uiMessage.messageId
                            redPacketStateCache.redPacketId = redPacketId
                            // receviveUserId stays at the new object's default, as in the sender's
                            // status-2 branch.
                            redPacketStateCache.redPacketState = 2
                            Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                            //更新内存
                            redPacketMsgSend?.redPacketState = "2"
                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                            // The formatters are new locals on each call, so no SimpleDateFormat
                            // instance is shared between calls or threads.
                            val formatShortCn: SimpleDateFormat = SimpleDateFormat("MM月dd日")
                            // HH:mm uses the 24-hour clock, so an expiry at 3 pm today shows as
                            // "今天15:00".
                            val formatShortCn2: SimpleDateFormat = SimpleDateFormat("HH:mm")
                            // This full pattern is used only when the expiry falls in a different
                            // calendar year from now.
                            val formatShortCn3: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
                            // timeExpire is read as seconds and multiplied by 1000 to get the
                            // milliseconds Date expects.
                            val timeLong: Long = redPacketInfo.data.timeExpire.toLong() * 1000
                            // date1 is the expiry and date2 the current time. Only year, month and
                            // day are compared below, so hours and minutes play no part in
                            // choosing the format.
                            val date1: Date = Date(timeLong)
                            val date2: Date = Date(System.currentTimeMillis())
                            // Expiry text: an expiry on the same calendar day as now shows "今天"
                            // plus HH:mm, one in the same year shows month and day, and anything
                            // else shows the full date. The comparisons use Date's getters and the
                            // formatters set no locale or zone, so both follow the device
                            // defaults.
                            val expire: String =
                                    if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate()) {
                                        "今天" + formatShortCn2.format(date1)
                                    } else {
                                        // Date.getYear returns the year minus 1900 for both dates,
                                        // so the equality still compares calendar years correctly.
                                        if (date1.getYear() == date2.getYear()) {
                                            // An expiry on another day of the same year, earlier
                                            // or later, shows only month and day, two digits each.
                                            formatShortCn.format(date1)
                                        } else {
                                            // An expiry in any other year, past or future, shows
                                            // year, month and day.
                                            formatShortCn3.format(date1)
                                        }
                                    }
                            // This is the only RedPacketPopup call in the method that receives a
                            // non-empty expiry text. Every other call passes "".
                            val builder = XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity
                                    , redPacketId
                                    , redPacketInfo.data.sendUserId.toInt().toString() + ""
                                    , redPacketInfo.data.sendAvatar
                                    , redPacketInfo.data.sendNickname
                                    , redPacketInfo.data.washing
                                    , (redPacketInfo.data.totalFee.toDouble() / 100).toString() + ""
                                    , 2
                                    , expire
                                    , uiMessage.messageId
                                    , redPacketMsgSend
                                    , uiMessage
                                    , redPacketInfo.data.redType
                                    , redPacketMsgSend.redType
                                    , redPacketMsgSend.receiveType
                                    , redPacketMsgSend.toUserName
                                    , 1))
                            builder.show()
                        } else if (redPacketInfo.data.status != null && redPacketInfo.data.status == 1) {
                            // Both chat types record state 1 with the current user as receiver.
                            // They differ only in the screen opened afterward.
                            if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {//红包群
                                val refreshRedState: RefreshRedState = RefreshRedState()
                                refreshRedState.redPacketId = redPacketId
                                refreshRedState.state = 1
                                EventBus.getDefault().post(refreshRedState)
                                //更新数据库
                                val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                                redPacketStateCache.msgId = uiMessage.messageId
                                redPacketStateCache.redPacketId = redPacketId
                                // The current user is stored as receiver, the same id the sender's
                                // status-1 branch stores.
                                redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                                redPacketStateCache.redPacketState = 1
                                Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                                //更新内存
                                redPacketMsgSend?.redPacketState = "1"
                                RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                val receiveRedEnvelopesList: ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> =
                                        ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean>()
                                if (redPacketInfo.data.receiveRedEnvelopesList != null) {
                                    if (redPacketInfo.data.receiveRedEnvelopesList.size > 0) {
                                        receiveRedEnvelopesList.addAll(redPacketInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // The group receiver screen gets the same extras as the sender's
                                // redType 2 group intent in status 1, including redPacketState 1.
                                activity.startActivity(Intent(activity, RedPacketDetGroActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", "")
                                        .putExtra("redPacketGetName", "")
                                        .putExtra("redPacketGetTime", "")
                                        .putExtra("redPacketState", 1)
                                        .putExtra("getNum", redPacketInfo.data.sendReCount - redPacketInfo.data.stock)
                                        .putExtra("totalNum", redPacketInfo.data.sendReCount)
                                        .putExtra("getMoney", redPacketGetMoney)
                                        .putParcelableArrayListExtra("getUserList", receiveRedEnvelopesList)
                                        .putExtra("redPacketType", redPacketInfo.data.redType)
                                        .putExtra("redPacketUserId", redPacketInfo.data.sendUserId.toInt().toString() + "")
                                        .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                        .putExtra("redPacketTimeStart", redPacketInfo.data.timeStart)
                                        .putExtra("redPacketTimeEnd", redPacketInfo.data.timeEnd)
                                        .putExtra("payType", redPacketMsgSend.redType))
                            } else {//红包私聊
                                // The private branch repeats the group branch's event, cache and
                                // message steps before opening its own screen.
                                val refreshRedState: RefreshRedState = RefreshRedState()
                                refreshRedState.redPacketId = redPacketId
                                refreshRedState.state = 1
                                EventBus.getDefault().post(refreshRedState)

                                //更新数据库
                                val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                                redPacketStateCache.msgId = uiMessage.messageId
                                redPacketStateCache.redPacketId = redPacketId
                                // As in the group branch, the id from preferences is stored. If
                                // none is saved, the default "" is written.
                                redPacketStateCache.receviveUserId = PreferencesUtils.getString(activity, "user_id", "")
                                redPacketStateCache.redPacketState = 1
                                Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                                //更新内存
                                redPacketMsgSend?.redPacketState = "1"
                                // The message is reposted before the screen starts, so listeners
                                // on the RongContext bus get state 1 before the detail screen
                                // appears.
                                RongContext.getInstance().eventBus.post(redPacketMsgSend)
                                // The private receiver screen opens in state 3 with isOpen 1,
                                // showing this user's own avatar and nickname from preferences,
                                // while the cache above records state 1.
                                activity.startActivity(Intent(activity, RedPacketDetPriActivity::class.java)
                                        .putExtra("redPacketId", redPacketId)
                                        .putExtra("redPacketUserAvatar", redPacketInfo.data.sendAvatar)
                                        .putExtra("redPacketUserName", redPacketInfo.data.sendNickname)
                                        .putExtra("redPacketMoney", redPacketTotalMoney)
                                        .putExtra("redPacketRemark", redPacketInfo.data.washing)
                                        .putExtra("redPacketGetAvatar", PreferencesUtils.getString(activity, "user_avatar", ""))
                                        .putExtra("redPacketGetName", PreferencesUtils.getString(activity, "nick_name", ""))
                                        .putExtra("redPacketGetTime", redPacketInfo.data.timeEnd.toString() + "")
                                        .putExtra("redPacketState", 3)
                                        .putExtra("isOpen", 1)
                                        .putExtra("payType", redPacketMsgSend.redType))
                                // Zero animations suppress the transition of the screen just
                                // started; the call has to follow startActivity to take effect.
                                activity.overridePendingTransition(0, 0)
                            }
                        } else if (redPacketInfo.data.status != null && redPacketInfo.data.status == 0) {
                            // Status 0 shows the popup only; nothing is posted or stored.
                            val builder = XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity
                                    , redPacketId
                                    , redPacketInfo.data.sendUserId.toInt().toString() + ""
                                    , redPacketInfo.data.sendAvatar
                                    , redPacketInfo.data.sendNickname
                                    , redPacketInfo.data.washing
                                    , (redPacketInfo.data.totalFee.toDouble() / 100).toString() + ""
                                    , 0
                                    , ""
                                    , uiMessage.messageId
                                    , redPacketMsgSend
                                    , uiMessage
                                    , redPacketInfo.data.redType
                                    , redPacketMsgSend.redType
                                    , redPacketMsgSend.receiveType
                                    , redPacketMsgSend.toUserName
                                    , 1));
                            // In status 0 the popup is the only effect. The message keeps whatever
                            // redPacketState it already had.
                            builder.show()
                        } else {
                            // Every receiver status outside 0, 1 and 2, null included, is handled
                            // as 3: the receiver is stored as "" and the popup opens in state 3.
                            val refreshRedState: RefreshRedState = RefreshRedState()
                            refreshRedState.redPacketId = redPacketId
                            refreshRedState.state = 3
                            EventBus.getDefault().post(refreshRedState)
                            //更新数据库
                            val redPacketStateCache: RedPacketStateCache = RedPacketStateCache()
                            redPacketStateCache.msgId = uiMessage.messageId
                            redPacketStateCache.redPacketId = redPacketId
                            // The empty receiver clears any receiver id held by a row this copy
                            // replaces, as on the sender's status-3 path.
                            redPacketStateCache.receviveUserId = ""
                            redPacketStateCache.redPacketState = 3
                            Realm.getDefaultInstance().let { r -> r.executeTransactionAsync(Realm.Transaction { realm -> realm.copyToRealmOrUpdate(redPacketStateCache) }, Realm.Transaction.OnSuccess { r.close() }, Realm.Transaction.OnError { r.close() }) }
                            //更新内存
                            redPacketMsgSend?.redPacketState = "3"
                            // The reposted message now carries "3" even when the server sent some
                            // other unmatched status.
                            RongContext.getInstance().eventBus.post(redPacketMsgSend)
                            // Like the status-0 popup, this one gets no expiry text. Its state
                            // argument 3 matches what was just posted and stored.
                            val builder = XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity
                                    , redPacketId
                                    , redPacketInfo.data.sendUserId.toInt().toString() + ""
                                    , redPacketInfo.data.sendAvatar
                                    , redPacketInfo.data.sendNickname
                                    , redPacketInfo.data.washing
                                    , (redPacketInfo.data.totalFee.toDouble() / 100).toString() + ""
                                    , 3
                                    , ""
                                    , uiMessage.messageId
                                    , redPacketMsgSend
                                    , uiMessage
                                    , redPacketInfo.data.redType
                                    , redPacketMsgSend.redType
                                    , redPacketMsgSend.receiveType
                                    , redPacketMsgSend.toUserName
                                    , 1));
                            builder.show()
                        }
                    }
                } else {
                    // The toast says that the red packet data could not be fetched. It is the only
                    // feedback for a 2000 response without data.
                    ToastUtil.showCenterConnerBlackToast(activity, 0, "红包数据获取失败")
                }
            } else if ("2005" == code) {
                // Only redType "1" gets this dialog; confirming asks for the Alipay binding. Every
                // other redType gets the verification dialog, which opens the wallet opening page.
                if (redPacketMsgSend.redType == "1") {
                    //未绑定支付宝
                    val listener: SecondSurePopup.ClickItemListener = SxBindAlipaySureListener()
                    // The dialog cannot be closed by tapping outside but can be closed with back.
                    // autoOpenSoftInput asks XPopup to raise the keyboard when it shows.
                    val builder: XPopup.Builder = XPopup.Builder(activity)
                    builder.autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    // The arguments are the listener, the two-line prompt, an empty string, and
                    // the cancel and confirm button labels.
                    val secondSurePopup: SecondSurePopup = SecondSurePopup(activity
                            , listener
                            , "您还未绑定支付宝\n请先绑定支付宝再收款"
                            , ""
                            , "取消"
                            , "去绑定支付宝")
                    builder.asCustom(secondSurePopup).show()
                } else {
                    //未实名认证——跳转实名认证页面
                    val listener: SecondSurePopup.ClickItemListener = SxRealNameAuthWalletListener(this)
                    // The builder settings match the Alipay dialog. Only the listener, prompt and
                    // confirm label differ, and this listener receives the observer itself, while
                    // the Alipay one is built with no argument.
                    val builder: XPopup.Builder = XPopup.Builder(activity)
                    builder.autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    val secondSurePopup: SecondSurePopup = SecondSurePopup(activity
                            , listener
                            , "您还未实名认证\n请先实名认证后再收款"
                            , ""
                            , "取消"
                            , "去实名认证")
                    builder.asCustom(secondSurePopup).show()
                }
            } else {
                // Any other code shows the server's message. If message is absent, get throws, and
                // the parse-error toast shows instead.
                ToastUtil.showCenterConnerBlackToast(activity, 0, jsonObject.get("message").toString())
            }
        } catch (e: JSONException) {
            // A body that is not a JSON object, or that lacks code, or lacks message on the
            // fallback path, ends here.
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            // A failure reading the body ends with the same toast, so the user cannot tell a read
            // error from malformed data.
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    /**
     * e.toString() shows the exception class name followed by its message.
     */
    override fun onError(e: Throwable) {
        // As in onNext, the popup is closed first, so it does not stay up after a failed request.
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        // No event is posted, no cache row is written and the message is not changed on error. The
        // exception text is the only feedback.
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

}
