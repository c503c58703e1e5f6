/*
 * Lists the red packets not yet claimed in the conversation named by the "targetId" intent extra,
 * fetching them one page at a time using pageCount. initView registers with EventBus and builds
 * the loading popup, the list, the scrolling time label and the tip banner. initData starts the
 * first getCanGetRed request, and CanGetRedObserver receives its result. Tapping a row wraps a new
 * group-type Message in a UIMessage and asks for that packet's details through one of three
 * endpoints chosen by redType. A RefreshRedState event updates the matching row's state in place
 * on the main thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.ChatMoneyMessage
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.RefreshRedState
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.RedPacket_Interface
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.kotlin.adapter.MoneyRedMsgAdapter
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.model.UIMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import java.util.SortedMap

import kotlinx.android.synthetic.main.activity_cangetmoneyredmsg.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CanGetMoneyRedMsgActivity : BaseTitleWithRightActivity() {
    /**
     * Starts with null data. Rows are ChatMoneyMessage items whose redData may be null, and the
     * click, event and scroll code all read this adapter's data list.
     */
    var moneyRedMsgAdapter: MoneyRedMsgAdapter = MoneyRedMsgAdapter(null)
    /**
     * Kept as a field so the scroll listener can ask it for the first visible position.
     */
    private var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    /**
     * Built in initView and shown before every request in this class; nothing in this class
     * dismisses it.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * The page sent with getCanGetRed. It starts at 1, and CanGetRedLoadMoreListener raises it by
     * one before each further request.
     */
    var pageCount = 1
    val msgDataListByTime: SortedMap<String, List<ChatMoneyMessage>> = sortedMapOf()
    override fun setRes() {
        res = R.layout.activity_cangetmoneyredmsg
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshRedState: RefreshRedState) {
        if (moneyRedMsgAdapter != null && moneyRedMsgAdapter.data != null) {
            for (item in moneyRedMsgAdapter.data) {
                if (item.redData != null) {
                    if (item.redData!!.redPacketId.equals(refreshRedState.redPacketId)) {
                        item.redData!!.redPacketState = refreshRedState.state.toString()
                        moneyRedMsgAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check stops a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation) //设置动画
            .hasShadowBg(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "未领取红包"

        right_bar_title.visibility = View.GONE

        //初始化recyclerview
        rv_money_redmsg.layoutManager = linearLayoutManager
        rv_money_redmsg.adapter = moneyRedMsgAdapter
        moneyRedMsgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Load-more stays off while the first page does not fill the screen, and
        // setPreLoadNumber(5) asks for the next page once the list comes within five items of its
        // end.
        moneyRedMsgAdapter.disableLoadMoreIfNotFullPage(rv_money_redmsg)
        moneyRedMsgAdapter.setPreLoadNumber(5)
        moneyRedMsgAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                val chatData = adapter.getItem(position) as ChatMoneyMessage

                if (chatData != null) {

                    val redPacketMsg =
                        UIMessage()
                    val message: Message =
                        Message()
                    // The message id comes from CommonUtils.getRandom(10) and the type is GROUP.
                    // This wrapper is only passed on to the detail request observers.
                    message.setMessageId(CommonUtils.getRandom(10))
                    message.setConversationType(Conversation.ConversationType.GROUP)
                    redPacketMsg.setMessage(message)
                    if (chatData.redData != null) {
                        // Rows without redData do nothing when tapped.
                        getRedPacketDet(chatData.redData!!.redPacketId, chatData.redData, redPacketMsg)

                    }
                }
            }
        }
//        recyclerview滑动监听,显示滚动顶部时间到头部
        rv_money_redmsg.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // An empty list has no row to read, so this callback returns early.
                if (moneyRedMsgAdapter.data.size == 0) {
                    return
                }
                // The header label shows the msgTime of the topmost visible row, so it follows the
                // list as it moves.
                val itemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
                val itemData = moneyRedMsgAdapter.data[itemPosition]
                chatmedia_time.text = itemData.msgTime
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (moneyRedMsgAdapter.data.size == 0) {
                    return
                }
                // The label fades out when scrolling stops
                // and fades in when it starts. The visibility checks keep the animation from
                // restarting on every state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当不滚动的时候
                    if (chatmedia_time_con.visibility == View.VISIBLE) {
                        chatmedia_time_con.visibility = View.GONE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@CanGetMoneyRedMsgActivity,
                                R.anim.picker_fade_out
                            )
                        )
                    }
                } else {
                    if (chatmedia_time_con.visibility == View.GONE) {
                        chatmedia_time_con.visibility = View.VISIBLE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@CanGetMoneyRedMsgActivity,
                                R.anim.picker_fade_in
                            )
                        )
                    }
                }
            }
        })
        // Closing the tip stores 0 under "isshow_redmsgtip", so the check below hides it on every
        // later visit.
        redmsgtip_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PreferencesUtils.putInt(this@CanGetMoneyRedMsgActivity, "isshow_redmsgtip", 0)
                redmsgtip.visibility = View.GONE
            }

        })
        // The default of 1 means the tip shows until the user has closed it once.
        if (PreferencesUtils.getInt(this, "isshow_redmsgtip", 1) == 1) {
            redmsgtip.visibility = View.VISIBLE
        } else {
            redmsgtip.visibility = View.GONE

        }
    }

    override fun initData() {
        getCanGetRed()
    }


    /**
     * Shows the loader, then requests page pageCount with the platform header, the stored
     * "user_signtoken" (empty if absent) and the target id. The network call runs on the io
     * scheduler, and CanGetRedObserver receives the result on the main thread.
     */
    fun getCanGetRed() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        val ui_Interface = RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
        ui_Interface.getCanGetRed(
            HeaderConfig.getInstance().system, PreferencesUtils.getString(
                this,
                "user_signtoken",
                ""
            ), intent!!.getStringExtra("targetId")!!.replace("a", ""), pageCount
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CanGetRedObserver(this))
    }

    /**
     * Chooses the endpoint by redType. "1" uses getRedPacketDetByAli with redType. "2", "3" or "4"
     * use getRedPacketDetBySx without redType and a RedPacketDetBySxObserver. Any other value, for
     * example "5", uses getRedPacketDet with redType. Each observer gets the packet data, its id
     * and the wrapped message.
     */
    private fun getRedPacketDet(
        redPacketId: String,
        data: RedPacketMsgSend?,
        redPacketMsg: UIMessage
    ) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        // data must be non-null; the click handler checks redData before calling.
        if (data!!.redType == "1") {
            RetrofitServiceManager.getInstance()
                .create(RedPacket_Interface::class.java)
                .getRedPacketDetByAli(
                    HeaderConfig.getInstance().system, PreferencesUtils.getString(
                        this,
                        "user_signtoken",
                        ""
                    ), redPacketId, data.redType
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RedPacketDetObserver(
                        this,
                        data,
                        redPacketId,
                        redPacketMsg
                    )
                )
        } else if (data.redType == "2" || data.redType == "3" || data.redType == "4") {
            RetrofitServiceManager.getInstance()
                .create(RedPacket_Interface::class.java)
                .getRedPacketDetBySx(
                    HeaderConfig.getInstance().system, PreferencesUtils.getString(
                        this,
                        "user_signtoken",
                        ""
                    ), redPacketId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RedPacketDetBySxObserver(
                        this,
                        data,
                        redPacketId,
                        redPacketMsg
                    )
                )
        } else {
            RetrofitServiceManager.getInstance()
                .create(RedPacket_Interface::class.java)
                .getRedPacketDet(
                    HeaderConfig.getInstance().system, PreferencesUtils.getString(
                        this,
                        "user_signtoken",
                        ""
                    ), redPacketId, data.redType
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RedPacketDetObserver(
                        this,
                        data,
                        redPacketId,
                        redPacketMsg
                    )
                )
        }


    }

    /**
     * Unregistering stops the bus from holding on to, and calling into, a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
