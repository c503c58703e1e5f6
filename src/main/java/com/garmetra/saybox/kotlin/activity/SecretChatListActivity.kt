/*
 * Loads the RongIM client's group conversations into an embedded SecretConversationListFragment,
 * and switches between that list and an empty-state layout depending on what the query returns.
 * initView sets up a secure window, the loading popup, the fragment and the buttons. initData then
 * shows the popup, queries group conversations and decides what is visible. A
 * RefreshSecretChatList event posted on EventBus repeats the query with a simpler rule. When the
 * activity gets a non-zero isLogReg extra and the stored is_firstclearsecret flag is 0, a
 * background thread deletes every conversation with no unread messages, reloads after 800 ms and
 * then stores the flag as 1.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.CreateSecretChatActivity
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshSecretChatList
import com.garmetra.saybox.fragment.rong.SecretConversationListFragment
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.tencent.mmkv.MMKV
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.RongIMClient.OperationCallback
import io.rong.imlib.RongIMClient.ResultCallback
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecretChatListActivity : BaseActivity() {
    /**
     * Holds the transaction that puts the fragment into rong_content; it is created and committed
     * once inside initView and not used elsewhere.
     */
    private var transaction1: FragmentTransaction? = null
    /**
     * The conversation list fragment; it gets its URI before the transaction adds it to
     * rong_content.
     */
    private var fragment: SecretConversationListFragment? = null
    /**
     * Loading popup built in initView and shown in initData; it is null until initView runs, which
     * is why every use is guarded. Every success and error callback in this class dismisses it,
     * including those of the event handler, which never shows it.
     */
    var loadingPopup: BasePopupView? = null

    /**
     * Only assigns the inherited res field to this activity's layout; every view looked up below
     * by id comes from that layout, and a missing id would make the property access on the result
     * throw.
     */
    override fun setRes() {
        res = R.layout.activity_secretchat_list
    }

    /**
     * Runs on the main thread for each posted RefreshSecretChatList while the activity is
     * registered, from initView to onDestroy. Unlike initData, it shows the list as soon as any
     * conversation exists, without counting targetIds that start with "p". For a single
     * conversation "g1", this handler hides the empty view but initData shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshSecretChatList: RefreshSecretChatList) {
        // Only GROUP conversations are requested, as set by the last argument.
        RongIM.getInstance().getConversationList(object : ResultCallback<List<Conversation>?>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
                LogUtil.showLog("SecretChatListActivity getConversationList onSuccess:$conversations")
                // A null result is handled the same as an empty list: cover hidden, empty view
                // shown.
                if (conversations != null) {
                    LogUtil.showLog("SecretChatListActivity getConversationList onSuccess size:" + conversations.size)
                    if (conversations.size > 0) {
                        // Both branches hide the cover; only the empty view's visibility depends
                        // on the count.
                        val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                        rong_content_cover.visibility = View.GONE
                        val secretchatlist_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                        secretchatlist_empty.visibility = View.GONE
                    } else {
                        val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                        rong_content_cover.visibility = View.GONE
                        val secretchatlist_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                        secretchatlist_empty.visibility = View.VISIBLE
                    }
                } else {
                    val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                    rong_content_cover.visibility = View.GONE
                    val secretchatlist_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                    secretchatlist_empty.visibility = View.VISIBLE
                }
            }

            // On failure the whole fragment container is hidden, not just the cover. The empty
            // view is shown, and a toast displays the numeric error value and its message.
            override fun onError(errorCode: ErrorCode) {
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
                LogUtil.showLog("SecretChatListActivity getConversationList onError:" + errorCode.value)
                val rong_content = findViewById<FrameLayout>(R.id.rong_content)
                rong_content.visibility = View.GONE
                val imagepicker_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                imagepicker_empty.visibility = View.VISIBLE
                Toast.makeText(
                    this@SecretChatListActivity, "错误码:" + errorCode.value + "  msg:" + errorCode.message,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }, Conversation.ConversationType.GROUP)
    }

    /**
     * Builds loadingPopup and registers for events, so it has to run before initData can show the
     * popup. The isRegistered check keeps a repeated call from registering twice, which EventBus
     * rejects with an exception.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // FLAG_SECURE stops screenshots and screen recording of this window and keeps its content
        // off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // mImmersionBar is inherited; when it is null the status bar is left unchanged.
        // titleBarMarginTop moves the title bar down below the status bar.
        if (mImmersionBar != null) mImmersionBar
            .statusBarColor(R.color.status_graybar)
            ?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_parent))
            ?.init()
        // Built once and reused; asLoading only creates the popup, with no animation or shadow,
        // and it stays hidden until initData calls show.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中...")
        fragment = SecretConversationListFragment()
        val uri: Uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false").build()
        if (fragment != null) {
            fragment!!.setUri(uri)
        }
        val fragmentManager = supportFragmentManager
        transaction1 = fragmentManager.beginTransaction()
        // replace removes whatever fragment rong_content held and adds this one.
        // commitAllowingStateLoss lets the commit go through even after the activity's state was
        // saved, at the risk of the change being lost on restore.
        if (transaction1 != null) transaction1!!.replace(R.id.rong_content, fragment!!)
        if (transaction1 != null) transaction1!!.commitAllowingStateLoss()
        val back = findViewById<RelativeLayout>(R.id.secretchatlist_cancel)
        // The cancel button just closes the activity; onDestroy then unregisters from EventBus.
        back.setOnClickListener { finish() }

        val togroup = findViewById<RelativeLayout>(R.id.secretchatlist_create)
        // Opens CreateSecretChatActivity, with the new screen sliding up while this one stays in
        // place.
        togroup.setOnClickListener {
            val intent = Intent(
                this@SecretChatListActivity,
                CreateSecretChatActivity::class.java
            )
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
        }

        val gotogroup = findViewById<TextView>(R.id.start_secrtchat)
        // A second entry point to the same creation screen, using the same animation as the create
        // button.
        gotogroup.setOnClickListener {
            val intent = Intent(
                this@SecretChatListActivity,
                CreateSecretChatActivity::class.java
            )
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
        }
    }

    /**
     * Shows the loading popup and asks RongIM for GROUP conversations. Every outcome dismisses the
     * popup. On success the cover is hidden; on error the whole container is hidden instead.
     */
    override fun initData() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RongIM.getInstance().getConversationList(object : ResultCallback<List<Conversation>?>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
                LogUtil.showLog("SecretChatListActivity getConversationList onSuccess:$conversations")
                if (conversations != null) {
                    LogUtil.showLog("SecretChatListActivity getConversationList onSuccess size:" + conversations.size)
                    if (conversations.size > 0) {
                        // Counts conversations whose targetId starts with "p"; only this count
                        // decides whether the list is shown. For targetIds p1, g2, p3 the count is
                        // 2 and the list shows. For g1 alone it is 0, so the empty view shows even
                        // though the result is non-empty.
                        var isShow = 0
                        for (conversation in conversations) {
                            // Null entries are skipped and add nothing to the count.
                            if (conversation != null) {
                                val targetId: String = conversation.targetId
                                if (targetId.startsWith("p")) {
                                    isShow++
                                }
                            }
                        }
                        // A positive count hides both cover and empty view, leaving the fragment's
                        // list visible.
                        if (isShow > 0) {
                            val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                            rong_content_cover.visibility = View.GONE
                            val secretchatlist_empty =
                                findViewById<LinearLayout>(R.id.secretchatlist_empty)
                            secretchatlist_empty.visibility = View.GONE
                        } else {
                            val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                            rong_content_cover.visibility = View.GONE
                            val secretchatlist_empty =
                                findViewById<LinearLayout>(R.id.secretchatlist_empty)
                            secretchatlist_empty.visibility = View.VISIBLE
                        }
                        // The one-time cleanup below is reached only on this non-empty path; an
                        // empty or null first result never runs it and never sets the flag.
                        // Exceptions while reading the intent or MMKV are caught and printed, and
                        // the visibility already set stays as it is.
                        try {
                            if (getIntent() != null) {
                                // isLogReg defaults to 0 when absent, so only callers that pass a
                                // non-zero value start the cleanup.
                                val isLogReg: Int = getIntent().getIntExtra("isLogReg", 0)
                                if (isLogReg != 0) {
                                    // is_firstclearsecret reads 0 until the background thread
                                    // below writes 1. The cleanup therefore runs at most once per
                                    // default MMKV store, as long as that thread reaches its
                                    // write.
                                    val is_firstclearsecret: Int =
                                        MMKV.defaultMMKV().decodeInt("is_firstclearsecret", 0)
                                    if (is_firstclearsecret == 0) {
                                        // First entry after login/registration: remove read conversations
                                        // with their history, then reload the list
                                        Thread(object : Runnable {
                                            override fun run() {
                                                // Works on the list from the first query, not a
                                                // fresh one. Every conversation in it with zero
                                                // unread messages is removed, whatever its targetId
                                                // prefix.
                                                val size: Int = conversations.size
                                                for (i in 0 until size) {
                                                    val conversation: Conversation = conversations.get(i)
                                                    if (conversation != null) {
                                                        val unreadMessageCount: Int =
                                                            conversation.getUnreadMessageCount()
                                                        // Conversations that still have unread messages are
                                                        // left untouched.
                                                        if (unreadMessageCount == 0) {
                                                            // Three steps chained through callbacks: remove the
                                                            // conversation, then clear its messages, then clean
                                                            // its history. Each step starts only if the one
                                                            // before succeeded. Every onError is empty, so a
                                                            // failure quietly ends that conversation's chain
                                                            // with nothing logged.
                                                            RongIM.getInstance().removeConversation(
                                                                conversation.getConversationType(),
                                                                conversation.getTargetId(),
                                                                object : ResultCallback<Boolean?>() {
                                                                    override fun onSuccess(aBoolean: Boolean?) {
                                                                        RongIM.getInstance().clearMessages(
                                                                            conversation.getConversationType(),
                                                                            conversation.getTargetId(),
                                                                            object :
                                                                                ResultCallback<Boolean?>() {
                                                                                override fun onSuccess(aBoolean: Boolean?) {
                                                                                    // The history call goes through RongIMClient instead
                                                                                    // of RongIM, with the current time as the cut-off,
                                                                                    // so messages up to the moment this callback runs
                                                                                    // are covered.
                                                                                    RongIMClient.getInstance()
                                                                                        .cleanHistoryMessages(
                                                                                            conversation.getConversationType(),
                                                                                            conversation.getTargetId(),
                                                                                            System.currentTimeMillis(),
                                                                                            true,
                                                                                            object :
                                                                                                OperationCallback() {
                                                                                                override fun onSuccess() {
                                                                                                }

                                                                                                override fun onError(errorCode: ErrorCode) {}
                                                                                            })
                                                                                }

                                                                                override fun onError(e: ErrorCode) {}
                                                                            })
                                                                    }

                                                                    override fun onError(errorCode: ErrorCode) {}
                                                                })
                                                        }
                                                    }
                                                }
                                                // The removal calls only start asynchronous chains
                                                // and return at once. This thread therefore creates
                                                // its own Looper to run a delayed reload, because a
                                                // plain Thread has none and the no-argument Handler
                                                // constructor needs the current thread's Looper.
                                                Looper.prepare()
                                                // The reload is scheduled 800 ms after the removal
                                                // requests were issued, without waiting on any of
                                                // their callbacks.
                                                Handler().postDelayed(object : Runnable {
                                                    override fun run() {
                                                        RongIM.getInstance().getConversationList(
                                                            object :
                                                                ResultCallback<List<Conversation>?>() {
                                                                // Applies initData's rule to the reloaded list: the
                                                                // list is shown only if some targetId starts with
                                                                // "p", otherwise the empty view appears.
                                                                override fun onSuccess(conversations: List<Conversation>?) {
                                                                    if (loadingPopup != null) {
                                                                        loadingPopup!!.dismiss()
                                                                    }
                                                                    LogUtil.showLog(
                                                                        "SecretChatListActivity getConversationList onSuccess:$conversations"
                                                                    )
                                                                    if (conversations != null) {
                                                                        LogUtil.showLog("SecretChatListActivity getConversationList onSuccess size:" + conversations.size)
                                                                        if (conversations!!.size > 0) {
                                                                            var isShow = 0
                                                                            for (conversation in conversations!!) {
                                                                                if (conversation != null) {
                                                                                    val targetId: String =
                                                                                    conversation.getTargetId()
                                                                                    if (targetId.startsWith("p")) {
                                                                                        isShow++
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (isShow > 0) {
                                                                                val rong_content_cover =
                                                                                    findViewById<View>(R.id.rong_content_cover)
                                                                                rong_content_cover.visibility =
                                                                                    View.GONE
                                                                                val secretchatlist_empty =
                                                                                    findViewById<LinearLayout>(R.id.secretchatlist_empty)
                                                                                secretchatlist_empty.visibility =
                                                                                    View.GONE
                                                                            } else {
                                                                                val rong_content_cover =
                                                                                    findViewById<View>(R.id.rong_content_cover)
                                                                                rong_content_cover.visibility =
                                                                                    View.GONE
                                                                                val secretchatlist_empty =
                                                                                    findViewById<LinearLayout>(R.id.secretchatlist_empty)
                                                                                secretchatlist_empty.visibility =
                                                                                    View.VISIBLE
                                                                            }
                                                                        } else {
                                                                            // An empty reloaded list, for example after every
                                                                            // conversation was removed, shows the empty view.
                                                                            val rong_content_cover =
                                                                                findViewById<View>(R.id.rong_content_cover)
                                                                            rong_content_cover.visibility =
                                                                                View.GONE
                                                                            val secretchatlist_empty =
                                                                                findViewById<LinearLayout>(R.id.secretchatlist_empty)
                                                                            secretchatlist_empty.visibility =
                                                                                View.VISIBLE
                                                                        }
                                                                    } else {
                                                                        val rong_content_cover =
                                                                            findViewById<View>(R.id.rong_content_cover)
                                                                        rong_content_cover.visibility =
                                                                            View.GONE
                                                                        val secretchatlist_empty =
                                                                            findViewById<LinearLayout>(R.id.secretchatlist_empty)
                                                                        secretchatlist_empty.visibility =
                                                                            View.VISIBLE
                                                                    }
                                                                }

                                                                // Same handling as the first query's error path:
                                                                // hide the container, show the empty view and toast
                                                                // the error value and message.
                                                                override fun onError(errorCode: ErrorCode) {
                                                                    if (loadingPopup != null) {
                                                                        loadingPopup!!.dismiss()
                                                                    }
                                                                    LogUtil.showLog(
                                                                        "SecretChatListActivity getConversationList onError:" + errorCode.value
                                                                    )
                                                                    val rong_content =
                                                                        findViewById<FrameLayout>(R.id.rong_content)
                                                                    rong_content.visibility = View.GONE
                                                                    val imagepicker_empty =
                                                                        findViewById<LinearLayout>(R.id.secretchatlist_empty)
                                                                    imagepicker_empty.visibility = View.VISIBLE
                                                                    Toast.makeText(
                                                                        this@SecretChatListActivity,
                                                                        "错误码:" + errorCode.value + "  msg:" + errorCode.message,
                                                                        Toast.LENGTH_SHORT
                                                                    )
                                                                        .show()
                                                                }
                                                            }, Conversation.ConversationType.GROUP
                                                        )
                                                        // Quits this thread's Looper once the reload request
                                                        // has been issued, not when its result arrives,
                                                        // which lets Looper.loop below return.
                                                        Looper.myLooper()?.quit()
                                                    }
                                                }, 800)
                                                // Blocks this background thread on its message queue
                                                // until the quit above; only after that does the
                                                // flag write that follows run.
                                                Looper.loop()
                                                // Marks the cleanup as done, so later launches with
                                                // a non-zero isLogReg skip it. The flag is written
                                                // once the loop ends, even if some removals failed.
                                                MMKV.defaultMMKV()
                                                    .encode("is_firstclearsecret", 1)
                                            }
                                        })
                                            .start()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // An empty first result shows the empty view and skips the cleanup,
                        // leaving the flag at 0.
                        val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                        rong_content_cover.visibility = View.GONE
                        val secretchatlist_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                        secretchatlist_empty.visibility = View.VISIBLE
                    }
                } else {
                    val rong_content_cover = findViewById<View>(R.id.rong_content_cover)
                    rong_content_cover.visibility = View.GONE
                    val secretchatlist_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                    secretchatlist_empty.visibility = View.VISIBLE
                }
            }

            // If the first query fails, no cleanup runs and the flag stays 0, so a later launch
            // with a non-zero isLogReg can try again.
            override fun onError(errorCode: ErrorCode) {
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
                LogUtil.showLog("SecretChatListActivity getConversationList onError:" + errorCode.value)
                val rong_content = findViewById<FrameLayout>(R.id.rong_content)
                rong_content.visibility = View.GONE
                val imagepicker_empty = findViewById<LinearLayout>(R.id.secretchatlist_empty)
                imagepicker_empty.visibility = View.VISIBLE
                Toast.makeText(
                    this@SecretChatListActivity,
                    "错误码:" + errorCode.value + "  msg:" + errorCode.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }, Conversation.ConversationType.GROUP)
    }

    /**
     * Unregisters so EventBus stops delivering RefreshSecretChatList to a destroyed activity; the
     * guard skips unregistering an instance that was never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
