/*
 * Screen for choosing who receives a card. The card id and name arrive as intent extras and are
 * passed on to every follow-up screen and to the give-card dialog. Recent Rong IM conversations
 * are read ten at a time, private and group together. Each page's target ids are joined and looked
 * up over HTTP, and the resulting user rows are appended to the list. Paging runs
 * getAllConersationList, then getAllFriInfo, then a load-more listener that calls
 * getAllConersationList again with the sentTime of the previous page's last conversation as the
 * cursor. A FinishShareUser event on EventBus closes the screen while it is registered, from
 * initView until onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.FriendsSelFroGiveCardActivity
import com.garmetra.saybox.activity.ChatActivity.MyGroupSelForGiveCardActivity
import com.garmetra.saybox.activity.ChatActivity.SeachChatRecordMainActivity
import com.garmetra.saybox.adapter.ConversationAdapter
import com.garmetra.saybox.bean.MultiSimpleUserInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.FinishShareUser
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点击好友赠送弹窗
 */
class GiveCardSelFriActivity : BaseActivity() {
    /**
     * Header views are inflated in initView and become the adapter's header, so they scroll with
     * the list.
     */
    private var sharemsg_mygroup_container: RelativeLayout? = null
    private var sharemsg_myfriend_container: RelativeLayout? = null
    private var rlSearchContainer: RelativeLayout? = null
    private var conversationAdapter: ConversationAdapter? = null

    /**
     * Assigns this screen's layout to the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_givecard_selfri
    }

    /**
     * Runs on the main thread for any posted FinishShareUser, closing this screen with the
     * slide-down exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(fsu: FinishShareUser) {
        finish()
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    /**
     * 初始化组件
     */
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //状态栏
        mImmersionBar =
            ImmersionBar.with(this).titleBarMarginTop(findViewById<LinearLayout>(R.id.titlebar_container))
                .keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true)
        mImmersionBar.init()

        // Inflated with no parent because the adapter adds it as a header, not the activity
        // layout.
        val headerView = View.inflate(this, R.layout.item_sharemsgnew_header, null)
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container)
        sharemsg_myfriend_container = headerView.findViewById(R.id.sharemsg_myfriend_container)
        sharemsg_mygroup_container =
            headerView.findViewById(R.id.sharemsg_mygroup_container)

        // The search screen is opened with type 5 plus the card extras, so the search can also
        // lead to giving the card.
        rlSearchContainer?.setOnClickListener {
            //搜索
            startActivity(
                Intent(
                    this@GiveCardSelFriActivity,
                    SeachChatRecordMainActivity::class.java
                )
                    .putExtra("type", 5)
                    .putExtra("cardId", intent.getStringExtra("cardId"))
                    .putExtra("cardName", intent.getStringExtra("cardName"))
            )
            // A pair of zeros turns off the enter and exit animation for the search screen.
            overridePendingTransition(0, 0)
        }
        sharemsg_myfriend_container?.setOnClickListener {
            startActivity(
                Intent(
                    this@GiveCardSelFriActivity,
                    FriendsSelFroGiveCardActivity::class.java
                )
                    .putExtra("cardId", intent.getStringExtra("cardId"))
                    .putExtra("cardName", intent.getStringExtra("cardName"))
            )
        }
        sharemsg_mygroup_container?.setOnClickListener {
            //我的群聊
            startActivity(
                Intent(this@GiveCardSelFriActivity, MyGroupSelForGiveCardActivity::class.java)
                    .putExtra("cardId", intent.getStringExtra("cardId"))
                    .putExtra("cardName", intent.getStringExtra("cardName"))
            )
        }

        val rvConversation = findViewById<RecyclerView>(R.id.rv_conversation)
        rvConversation.layoutManager = LinearLayoutManager(this)
        // Starts with no data; rows arrive only through addData in getAllFriInfo.
        conversationAdapter = ConversationAdapter(R.layout.item_conversation, null)
        conversationAdapter?.addHeaderView(headerView)
        // Keeps the header with its search, friends and groups entries visible even when no
        // conversation rows have loaded.
        conversationAdapter?.setHeaderAndEmpty(true)
        rvConversation.adapter = conversationAdapter
        conversationAdapter?.openLoadAnimation(1)
        conversationAdapter?.disableLoadMoreIfNotFullPage(rvConversation)

        // Rows are cast to MultiSimpleUserInfo.DataBean. The display name is the remark name if it
        // is non-empty, otherwise the nickname, otherwise an empty string. For example, remarkName
        // "" and nickname "Li" give "Li".
        conversationAdapter!!.setOnItemClickListener { adapter, _, position ->

            val data = adapter.getItem(position) as MultiSimpleUserInfo.DataBean?

            data?.let { it ->
                var name = ""
                if (it.remarkName != null && it.remarkName != "") {
                    name = it.remarkName
                }
                if (name == "" && it.nickname != null) {
                    name = it.nickname
                }
                // The dialog receives the chosen user plus the card id and name taken from this
                // activity's intent.
                XPopup.Builder(this)
                    .asCustom(
                        GiveCardDialog(
                            this,
                            it.userId,
                            it.avatar,
                            name, intent.getStringExtra("cardId"), intent.getStringExtra("cardName")
                        )
                    )
                    .show()
            }
        }

        // Title-bar back finishes without the slide-down animation that system back uses.
        findViewById<RelativeLayout>(R.id.groupmutisend_back).setOnClickListener {
            finish()
        }

    }

    /**
     * The first page uses a cursor of 0. Later pages pass the sentTime of the previous page's last
     * conversation.
     */
    override fun initData() {
        //获取最近会话
        getAllConersationList(0.toLong())
    }

    /**
     * Requests up to 10 private and group conversations starting at startTime. Success either
     * triggers a user lookup or moves straight on to the next page; an empty or null result ends
     * paging.
     */
    internal fun getAllConersationList(startTime: Long) {
        RongIMClient.getInstance().getConversationListByPage(object :
            RongIMClient.ResultCallback<List<Conversation?>?>() {
            override fun onSuccess(value: List<Conversation?>?) {
                if (value != null) {

                    if (value.isNotEmpty()) {
                        // Builds a comma list of ids. Group target ids are kept as they are.
                        // Private ids have every "a" character removed, and the two listed ids are
                        // skipped. For example, private "a7" and group "55" give "7,55,".
                        val userIds = StringBuilder()
                        var sentTime: Long = 0
                        for (i in value.indices) {
                            if (value[i]!!.conversationType == Conversation.ConversationType.GROUP) {
                                userIds.append(value[i]!!.targetId).append(",")
                            } else {
                                if (value[i]!!.targetId != "a13" && value[i]!!.targetId != "a25") {
                                    userIds.append(value[i]!!.targetId.replace("a", ""))
                                        .append(",")
                                }
                            }
                            // The cursor always comes from the last conversation on the page, even
                            // if that conversation was skipped.
                            if (i == value.size - 1) {
                                sentTime = value[i]!!.sentTime
                            }
                        }

                        // The trailing comma is cut off, so "7,55," becomes "7,55". If every
                        // conversation on the page was skipped, there is nothing to look up.
                        if (userIds.toString() != "") {
                            val userId = userIds.toString()
                                .substring(0, userIds.toString().length - 1)
                            //获取最近会话用户信息
                            getAllFriInfo(userId, sentTime)
                        } else {
                            // Continues with the next page from this page's cursor.
                            getAllConersationList(sentTime)
                        }

                    } else {
                        // An empty page marks loading as finished; true hides the end-of-list
                        // footer.
                        conversationAdapter!!.loadMoreEnd(true)
                    }
                } else {
                    conversationAdapter!!.loadMoreEnd(true)
                }
            }

            // The toast is skipped if the activity is already destroyed when the callback arrives.
            // loadMoreFail leaves the footer in its failed state.
            override fun onError(e: RongIMClient.ErrorCode) {
                if (!isDestroyed) {
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiveCardSelFriActivity,
                        0,
                        "获取最近会话失败:" + e.message
                    )
                }
                conversationAdapter?.loadMoreFail()
            }
        }, startTime, 10, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP)
    }

    /**
     * 获取最近会话用户信息
     */
    private fun getAllFriInfo(userIds: String, lastMsgTime: Long) {
        // Sends the system header, the stored sign token (empty if none is saved) and the
        // comma-separated ids. The call runs on the IO scheduler, and its results are delivered on
        // the main thread.
        RetrofitServiceManager.getInstance()
            .create(Msg_Interface::class.java)
            .getMutiSimpleUserInfo(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                userIds
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice: JSONObject reads code and message, and Gson reads the full model.
                        val body = String(responseBody.bytes())
                        val jsonObject2 = JSONObject(body)
                        // Rows are added only when the code field, turned into a string, equals
                        // "2000". Otherwise the server's message field is shown.
                        if ("2000" == jsonObject2.get("code").toString()) {
                            val userInfos =
                                Gson().fromJson(body, MultiSimpleUserInfo::class.java)
                            if (userInfos.data != null && userInfos.data.size > 0)
                                // Appends to the end, so each page lands below the rows already
                                // shown.
                                conversationAdapter!!.addData(userInfos.data)
                        } else {
                            showToastMsg(jsonObject2.get("message").toString())
                        }
                    } catch (j: JSONException) {
                        showToastMsg("数据解析失败")
                    } catch (e: IOException) {
                        showToastMsg("数据解析失败")
                    }
                    // The listener is replaced after every response and captures this page's
                    // lastMsgTime, so the next scroll to the bottom loads the following page.
                    // Load-more is therefore unavailable until the first lookup has answered.
                    conversationAdapter!!.setOnLoadMoreListener(object :
                        BaseQuickAdapter.RequestLoadMoreListener {
                        override fun onLoadMoreRequested() {
                            getAllConersationList(lastMsgTime)
                        }
                    }, findViewById(R.id.rv_conversation))
                    // Ends the current load so the adapter can call the listener again.
                    conversationAdapter!!.loadMoreComplete()
                }

                // Failure of the lookup itself is shown only while the activity is alive. The
                // listener is still installed with the same cursor, so paging can go on.
                override fun onError(e: Throwable) {
                    if (!isDestroyed) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiveCardSelFriActivity,
                            0,
                            e.toString()
                        )
                    }
                    conversationAdapter!!.setOnLoadMoreListener(object :
                        BaseQuickAdapter.RequestLoadMoreListener {
                        override fun onLoadMoreRequested() {
                            getAllConersationList(lastMsgTime)
                        }
                    }, findViewById(R.id.rv_conversation))
                    conversationAdapter!!.loadMoreComplete()
                }

                override fun onComplete() {}
            })
    }

    /**
     * The slide-down exit animation is applied after the default back handling finishes the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    /**
     * Unregisters the subscriber registered in initView, so no FinishShareUser events reach this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
