/*
 * Turns a server reply about one red packet into the next thing the user sees. onNext reads the
 * body as text and checks its code field with JSONObject. On code 2000 it parses the same text
 * with Gson into RedPacketInfo. It then branches on whether the current user sent the packet, on
 * the packet status, and on group versus private chat. Most branches first broadcast the state on
 * EventBus, write it to a Realm cache row for the message and re-post the updated message content
 * on the Rong event bus; then they open a detail screen or show a popup. Both onNext and onError
 * close the activity's loading popup first.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Parcelable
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
import java.util.Date
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity supplies loadingPopup and the context for toasts, popups and startActivity.
 * redPacketMsgSend is the message content whose redPacketState is rewritten and re-posted.
 * redPacketId and uiMessage.messageId key both the RefreshRedState event and the Realm cache row.
 */
class RedPacketDetObserver(private val activity:CanGetMoneyRedMsgActivity, private val redPacketMsgSend: RedPacketMsgSend, private val redPacketId: String, private val uiMessage: UIMessage): Observer<ResponseBody> {
    /**
     * Nothing happens on completion; for a single response the work is done in onNext, and
     * failures arrive in onError instead.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * The branches below end by showing a toast, a popup or a detail screen.
     */
    override fun onNext(t: ResponseBody) {
        // Closed before parsing, so the spinner goes away whatever the outcome, including the
        // parse errors caught at the end; the ?. call skips it when loadingPopup is null.
        activity.loadingPopup?.dismiss()

        try {
            // bytes() reads the whole body once, so the text is kept and reused for both the
            // JSONObject check and the Gson parse. A failed read throws IOException, which the
            // last catch handles.
            val jsonString=String(t.bytes())
            val object1=JSONObject(jsonString)
            // get throws JSONException when the key is missing, which leads to the parse-error
            // toast. Because toString is applied, a numeric 2000 and a string "2000" both compare
            // equal below.
            val status=object1.get("code").toString()
            // Only code 2000 goes on to the Gson parse; 2005 and every other code are handled from
            // the JSONObject alone.
            if(status.equals("2000")){
                // Gson maps the same text onto RedPacketInfo; only its data object is read
                // afterwards.
                val redInfo=Gson().fromJson<RedPacketInfo>(jsonString, RedPacketInfo::class.java)
                // A success code without a data object still ends in a fixed failure toast and
                // nothing else.
                if(redInfo.data==null){
                    ToastUtil.showCenterConnerBlackToast(activity,0,"红包数据获取失败")
                }else{
                    // The fee is divided by 100 and padded to two decimals. For example, 1250
                    // gives "12.5": the dot is at index 2, which equals the length 4 minus 2, so a
                    // 0 is appended to make "12.50". 1234 gives "12.34" and is left unchanged. The
                    // popups below do not get this string; they get the raw quotient text.
                    var redPacketMoneyString=(""+redInfo.data.totalFee/100.0F).toString()
                    if(("" + redInfo.data.totalFee/100.0F).contains(".")){
                        val index=("" + redInfo.data.totalFee/100.0F).indexOf(".")
                        if(index==("" + redInfo.data.totalFee/100.0F).length-2){
                            redPacketMoneyString="$redPacketMoneyString"+"0"
                        }
                    }

                    // myAmount is padded the same way and goes out only as the redPacketMeGetMoney
                    // extra of the group detail screen.
                    var meGetMoneyString=("" + redInfo.data.myAmount/100.0F).toString()
                    if(("" + redInfo.data.myAmount/100.0F).contains(".")){
                        val index=("" +redInfo.data.myAmount/100.0F).indexOf(".")
                        if(index==("" + redInfo.data.myAmount/100.0F).length-2){
                            meGetMoneyString=meGetMoneyString+"0"
                        }
                    }

                    // amount is padded the same way and goes out only as the getMoney extra of the
                    // group detail screen.
                    var getMoneyString=("" + redInfo.data.amount/100.0F).toString()
                    if(("" +redInfo.data.amount/100.0F).contains(".")){
                        val index=("" +redInfo.data.amount/100.0F).indexOf(".")
                        if(index==("" + redInfo.data.amount/100.0F).length-2){
                            getMoneyString=getMoneyString+"0"
                        }
                    }
                    // The stored current-user id selects the two main branches: the sender view
                    // here, and the receiver view in the outer else further down.
                    val meUserId=PreferencesUtils.getString(activity,"user_id","")
                    // Sender branch. Every sender status leads to a detail screen, except
                    // redEnvelopesType 2 at status 3, and in group chats at the catch-all status;
                    // those two cases show the packet popup.
                    if(redPacketMsgSend.sendUserId==meUserId){
                        // Status 2 as sender: the state is broadcast, cached and written into the
                        // message, then the detail screen opens with redPacketState 2. The cache
                        // row here sets no receviveUserId.
                        if(redInfo.data.status==2){
                            // RefreshRedState is posted on the greenrobot EventBus so subscribers
                            // can update whatever shows this redPacketId.
                            val refresh=RefreshRedState()
                            refresh.redPacketId=redPacketId
                            refresh.state=2
                            EventBus.getDefault().post(refresh)
                            // The row ties the chat message id to the packet id and state. It is
                            // written asynchronously, so the screen opened below can appear before
                            // the row is committed.
                            val cache=RedPacketStateCache()
                            cache.msgId=uiMessage.messageId
                            cache.redPacketId=redPacketId
                            cache.redPacketState=2
                            // The async write's success and error callbacks only close the Realm,
                            // so a failed cache write is dropped silently and the screen still opens.
                            // insertOrUpdate replaces an existing row with the same primary key.
                            Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                            // The message content stores its state as text, so the status is
                            // written as a string. The object is then re-posted on the Rong IMKit
                            // event bus so listeners there see the new state.
                            if(redPacketMsgSend!=null){
                                redPacketMsgSend.redPacketState="2"
                                RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                            }
                            // Group chats open the group screen with the claim list and counts;
                            // private chats open the private screen with fewer extras.
                            if(uiMessage.getConversationType()==Conversation.ConversationType.GROUP){
                                // This copy of the claim list stays empty when the server sends
                                // null or an empty list, so the screen gets a list rather than
                                // null. mutableListOf yields an ArrayList, which is what the cast
                                // in the intent needs.
                                val getList= mutableListOf<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                if(redInfo.data.receiveRedEnvelopesList!=null){
                                    if(redInfo.data.receiveRedEnvelopesList.size>0){
                                        getList.addAll(redInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // getNum is the number already claimed: sendReCount minus stock,
                                // so 10 sent with 3 left gives 7. The receiver avatar, name and
                                // time are blank in the group view.
                                activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",2).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                            }else{
                                // The private view of a status 2 packet gets no counts, claim list
                                // or receiver details.
                                activity.startActivity(Intent(activity,RedPacketDetPriActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",2).putExtra("payType",redPacketMsgSend.redType))
                            }
                        }else if(redInfo.data.status==1){
                            // Status 1 as sender: the same broadcast and message update, but the
                            // cache row also records the current user's id as receviveUserId.
                            val refresh=RefreshRedState()
                            refresh.redPacketId=redPacketId
                            refresh.state=1
                            EventBus.getDefault().post(refresh)
                            val cache=RedPacketStateCache()
                            cache.msgId=uiMessage.messageId
                            cache.redPacketId=redPacketId
                            cache.receviveUserId=PreferencesUtils.getString(activity,"user_id","")
                            cache.redPacketState=1
                            Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                            if(redPacketMsgSend!=null){
                                redPacketMsgSend.redPacketState="1"
                                RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                            }
                            // The first claim entry's sendAvatar and sendNickname serve as the
                            // receiver's avatar and name. They stay empty when the list is null or
                            // empty, and only the private screen uses them.
                            var receiveAvatar=""
                            var receiveName=""
                            if(redInfo.data.receiveRedEnvelopesList!=null){
                                if(redInfo.data.receiveRedEnvelopesList.size>0){
                                    receiveAvatar=redInfo.data.receiveRedEnvelopesList[0].sendAvatar
                                    receiveName=redInfo.data.receiveRedEnvelopesList[0].sendNickname
                                }
                            }
                            // Group chats rebuild the claim list and open the group screen. The
                            // state passed depends on the packet type.
                            if(uiMessage.getConversationType()==Conversation.ConversationType.GROUP){
                                val getList= mutableListOf<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                if(redInfo.data.receiveRedEnvelopesList!=null){
                                    if(redInfo.data.receiveRedEnvelopesList.size>0){
                                        getList.addAll(redInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                // In a group, redEnvelopesType 2 opens the screen with state 1 and
                                // any other type with state 0; the other extras are the same.
                                if(redInfo.data.redEnvelopesType==2){
                                    activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",1).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                                }else{
                                    activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",0).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                                }
                            }else{
                                // The private screen gets the first claimant's avatar and name,
                                // with timeEnd as the claim time and state 1.
                                activity.startActivity(Intent(activity,RedPacketDetPriActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar",receiveAvatar).putExtra("redPacketGetName",receiveName).putExtra("redPacketGetTime",""+redInfo.data.timeEnd).putExtra("redPacketState",1).putExtra("payType",redPacketMsgSend.redType))
                            }
                        }else if(redInfo.data.status==3){
                            // Status 3 as sender: the cache row stores an empty receviveUserId.
                            val refresh=RefreshRedState()
                            refresh.redPacketId=redPacketId
                            refresh.state=3
                            EventBus.getDefault().post(refresh)
                            val cache=RedPacketStateCache()
                            cache.msgId=uiMessage.messageId
                            cache.redPacketId=redPacketId
                            cache.receviveUserId=""
                            cache.redPacketState=3
                            Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                            if(redPacketMsgSend!=null){
                                redPacketMsgSend.redPacketState="3"
                                RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                            }
                            // Type 2 shows the popup in state 3 with the unpadded amount, such as
                            // "12.5". Every other type opens the group detail screen, whatever the
                            // conversation type.
                            if(redInfo.data.redEnvelopesType==2){
                                XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity,redPacketId,""+redInfo.data.sendUserId,redInfo.data.sendAvatar,redInfo.data.sendNickname,redInfo.data.blessingWords,
                                    "" +redInfo.data.totalFee/100.0F,3,"",uiMessage.messageId,
                                    redPacketMsgSend,uiMessage,redInfo.data.redEnvelopesType,redPacketMsgSend.redType,
                                    redPacketMsgSend.receiveType,redPacketMsgSend.toUserName,redInfo.data.isCanReceive)
                                ).show()
                            }else{
                                // The claim list is copied here as well, so the group screen gets
                                // a list even in a private chat.
                                val getList= mutableListOf<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                if(redInfo.data.receiveRedEnvelopesList!=null){
                                    if(redInfo.data.receiveRedEnvelopesList.size>0){
                                        getList.addAll(redInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",3).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                            }
                        }else{
                            // Any other status as sender, 0 included: nothing is broadcast or
                            // cached. The view is chosen from the conversation type and the packet
                            // type, always with state 0.
                            if(uiMessage.getConversationType()==Conversation.ConversationType.GROUP){
                                if(redInfo.data.redEnvelopesType==2){
                                    XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity,redPacketId,""+redInfo.data.sendUserId,redInfo.data.sendAvatar,redInfo.data.sendNickname,redInfo.data.blessingWords,
                                        "" +redInfo.data.totalFee/100.0F,0,"",uiMessage.messageId,
                                        redPacketMsgSend,uiMessage,redInfo.data.redEnvelopesType,redPacketMsgSend.redType,
                                        redPacketMsgSend.receiveType,redPacketMsgSend.toUserName,redInfo.data.isCanReceive)
                                    ).show()
                                }else{
                                    val getList= mutableListOf<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                    if(redInfo.data.receiveRedEnvelopesList!=null){
                                        if(redInfo.data.receiveRedEnvelopesList.size>0){
                                            getList.addAll(redInfo.data.receiveRedEnvelopesList)
                                        }
                                    }
                                    activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",0).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                                }
                            }else{
                                // The private chat at this status opens the private screen with
                                // state 0 and blank receiver fields.
                                activity.startActivity(Intent(activity,RedPacketDetPriActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",0).putExtra("payType",redPacketMsgSend.redType))
                            }
                        }

                    }else{
                        // Receiver branch. At status 2, after the broadcast, cache write and
                        // message update, the popup shows state 2 with a text built from the
                        // expiry time.
                        if(redInfo.data.status==2){
                            val refresh=RefreshRedState()
                            refresh.redPacketId=redPacketId
                            refresh.state=2
                            EventBus.getDefault().post(refresh)
                            val cache=RedPacketStateCache()
                            cache.msgId=uiMessage.messageId
                            cache.redPacketId=redPacketId
                            cache.redPacketState=2
                            Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                            if(redPacketMsgSend!=null){
                                redPacketMsgSend.redPacketState="2"
                                RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                            }
                            // s0 gives month and day, s1 gives hours and minutes, and s2 adds the
                            // year; each formats in the device's default time zone.
                            val s0 = SimpleDateFormat("MM月dd日")
                            val s1 = SimpleDateFormat("HH:mm")
                            val s2 = SimpleDateFormat("yyyy年MM月dd日")
                            // timeExpire is multiplied by 1000L, so the server value is taken as
                            // seconds; the Long factor keeps the product a Long.
                            val timeExpire = Date(redInfo.data.timeExpire * 1000L)
                            val now = Date(System.currentTimeMillis())
                            // An expiry on the same calendar day as now gives the today prefix
                            // plus the clock time, e.g. 今天14:05. Another day in the same year
                            // gives month and day only, and another year gives the full date. The
                            // deprecated Date getters compare fields in local time.
                            val s = if (timeExpire.year == now.year && timeExpire.month == now.month && timeExpire.date == now.date) { "今天" + s1.format(timeExpire) } else if (timeExpire.year == now.year) { "" + s0.format(timeExpire) } else { "" + s2.format(timeExpire) }
                            // The popup gets state 2, the expiry text and isCanReceive from the
                            // server.
                            XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity,redPacketId,""+redInfo.data.sendUserId,redInfo.data.sendAvatar,redInfo.data.sendNickname,redInfo.data.blessingWords,"" +redInfo.data.totalFee/100.0F,2,s,uiMessage.messageId,redPacketMsgSend,uiMessage,redInfo.data.redEnvelopesType,redPacketMsgSend.redType,redPacketMsgSend.receiveType,redPacketMsgSend.toUserName,redInfo.data.isCanReceive)).show()
                        }else if(redInfo.data.status==0){
                            // At status 0 the popup opens in state 0 with no time text. Nothing is
                            // broadcast, cached or re-posted.
                            XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity,redPacketId,""+redInfo.data.sendUserId,redInfo.data.sendAvatar,redInfo.data.sendNickname,redInfo.data.blessingWords,
                                "" +redInfo.data.totalFee/100.0F,0,"",uiMessage.messageId,
                                redPacketMsgSend,uiMessage,redInfo.data.redEnvelopesType,redPacketMsgSend.redType,
                                redPacketMsgSend.receiveType,redPacketMsgSend.toUserName,redInfo.data.isCanReceive)
                            ).show()
                        }else if(redInfo.data.status==1){
                            // At status 1 as receiver, both chat types record the current user as
                            // receviveUserId before opening a detail screen.
                            if(uiMessage.getConversationType()==Conversation.ConversationType.GROUP){
                                val refresh=RefreshRedState()
                                refresh.redPacketId=redPacketId
                                refresh.state=1
                                EventBus.getDefault().post(refresh)
                                val cache=RedPacketStateCache()
                                cache.msgId=uiMessage.messageId
                                cache.redPacketId=redPacketId
                                cache.receviveUserId= PreferencesUtils.getString(activity,"user_id","")
                                cache.redPacketState=1
                                Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                                if(redPacketMsgSend!=null){
                                    redPacketMsgSend.redPacketState="1"
                                    RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                                }
                                // The claim list is copied for the group screen, which also gets
                                // the counts and both padded amounts.
                                val getList= mutableListOf<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean>()
                                if(redInfo.data.receiveRedEnvelopesList!=null){
                                    if(redInfo.data.receiveRedEnvelopesList.size>0){
                                        getList.addAll(redInfo.data.receiveRedEnvelopesList)
                                    }
                                }
                                activity.startActivity(Intent(activity,RedPacketDetGroActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar","").putExtra("redPacketGetName","").putExtra("redPacketGetTime","").putExtra("redPacketState",1).putExtra("getNum",redInfo.data.sendReCount-redInfo.data.stock).putExtra("totalNum",redInfo.data.sendReCount).putExtra("getMoney",getMoneyString).putParcelableArrayListExtra("getUserList",getList as ArrayList<out Parcelable>).putExtra("redPacketType",redInfo.data.redEnvelopesType).putExtra("redPacketUserId",""+redInfo.data.sendUserId).putExtra("redPacketMeGetMoney",meGetMoneyString).putExtra("redPacketTimeStart",redInfo.data.timeStart).putExtra("redPacketTimeEnd",redInfo.data.timeEnd).putExtra("payType",redPacketMsgSend.redType))
                            }else{
                                // In a private chat the cache write and message update are the
                                // same as in the group case; then the private screen opens.
                                val refresh=RefreshRedState()
                                refresh.redPacketId=redPacketId
                                refresh.state=1
                                EventBus.getDefault().post(refresh)
                                val cache=RedPacketStateCache()
                                cache.msgId=uiMessage.messageId
                                cache.redPacketId=redPacketId
                                cache.receviveUserId=PreferencesUtils.getString(activity,"user_id","")
                                cache.redPacketState=1
                                Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                                if(redPacketMsgSend!=null){
                                    redPacketMsgSend.redPacketState="1"
                                    RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                                }
                                // The current user's own avatar and nickname come from preferences
                                // as the receiver, timeEnd serves as the claim time, and the
                                // screen gets redPacketState 3 and isOpen 1.
                                activity.startActivity(Intent(activity,RedPacketDetPriActivity::class.java).putExtra("redPacketId",redPacketId).putExtra("redPacketUserAvatar",redInfo.data.sendAvatar).putExtra("redPacketUserName",redInfo.data.sendNickname).putExtra("redPacketMoney",redPacketMoneyString).putExtra("redPacketRemark",redInfo.data.blessingWords).putExtra("redPacketGetAvatar",PreferencesUtils.getString(activity,"user_avatar","")).putExtra("redPacketGetName",PreferencesUtils.getString(activity,"nick_name","")).putExtra("redPacketGetTime",""+redInfo.data.timeEnd).putExtra("redPacketState",3).putExtra("isOpen",1).putExtra("payType",redPacketMsgSend.redType))
                                // Called right after startActivity with zero enter and exit
                                // animations, so the private screen appears without a transition.
                                activity.overridePendingTransition(0, 0)
                            }
                        }else{
                            // Any receiver status other than 0, 1 or 2 goes through the status 3
                            // path: an empty receviveUserId in the cache, state "3" on the
                            // message, and the popup in state 3.
                            val refresh=RefreshRedState()
                            refresh.redPacketId=redPacketId
                            refresh.state=3
                            EventBus.getDefault().post(refresh)
                            val cache=RedPacketStateCache()
                            cache.msgId=uiMessage.messageId
                            cache.redPacketId=redPacketId
                            cache.receviveUserId=""
                            cache.redPacketState=3
                            Realm.getDefaultInstance().let { db -> db.executeTransactionAsync(Realm.Transaction { realm -> realm.insertOrUpdate(cache) }, Realm.Transaction.OnSuccess { db.close() }, Realm.Transaction.OnError { db.close() }) }
                            if(redPacketMsgSend!=null){
                                redPacketMsgSend.redPacketState="3"
                                RongContext.getInstance().getEventBus().post(redPacketMsgSend)
                            }
                            // The popup gets state 3, no time text, the unpadded amount and
                            // isCanReceive from the server.
                            XPopup.Builder(activity).hasShadowBg(true).dismissOnTouchOutside(false).asCustom(RedPacketPopup(activity,redPacketId,""+redInfo.data.sendUserId,redInfo.data.sendAvatar,redInfo.data.sendNickname,redInfo.data.blessingWords,
                                "" +redInfo.data.totalFee/100.0F,3,"",uiMessage.messageId,
                                redPacketMsgSend,uiMessage,redInfo.data.redEnvelopesType,redPacketMsgSend.redType,
                               redPacketMsgSend.receiveType,redPacketMsgSend.toUserName,redInfo.data.isCanReceive)
                            ).show()
                        }

                    }
                }
            }else if(status.equals("2005")){
                // Code 2005 shows a two-button confirm popup. A redType of "1" picks the Alipay
                // binding prompt; any other redType picks the identity-verification prompt.
                if(redPacketMsgSend.redType=="1"){
                    val clickItemListener = object : SecondSurePopup.ClickItemListener {
                        override fun clickItem(position: Int) {
                        }
                    }
                    // The popup opens with autoOpenSoftInput set; tapping outside does not close
                    // it, but Back does.
                    XPopup.Builder(activity).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(SecondSurePopup(activity,clickItemListener,
                        "您还未绑定支付宝\n请先绑定支付宝再收款",
                        "",
                        "取消",
                        "去绑定支付宝"))
                            .show()
                }else{
                    val clickItemListener = object : SecondSurePopup.ClickItemListener {
                        override fun clickItem(position: Int) {
                        }
                    }
                    XPopup.Builder(activity).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(SecondSurePopup(activity,clickItemListener,
                        "您还未实名认证\n请先实名认证后再收款",
                        "",
                        "取消",
                        "去实名认证"))
                            .show()
                }
            }else{
                // Any other code shows the server's message field. A missing message key throws
                // JSONException and ends in the parse-error toast.
                ToastUtil.showCenterConnerBlackToast(activity,0,""+object1.get("message").toString())
            }
        }catch (e:JSONException){
            // A body that is not valid JSON, or that lacks code or message, ends here with a fixed
            // parse-error toast.
            ToastUtil.showCenterConnerBlackToast(activity,0,"数据解析异常")
        }catch (e:IOException){
            // A failure while reading the body's bytes gets the same toast.
            ToastUtil.showCenterConnerBlackToast(activity,0,"数据解析异常")
        }

    }

    /**
     * Errors reported by the observable arrive here instead of onNext; the loading popup is closed
     * the same way.
     */
    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
        // The toast shows Throwable.toString(): the class name, followed by the message when there
        // is one.
        ToastUtil.showCenterConnerBlackToast(activity,0,""+e.toString())
    }

}
