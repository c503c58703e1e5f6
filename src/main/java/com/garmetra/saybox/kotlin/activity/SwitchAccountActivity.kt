/*
 * Lists the accounts saved in the local account table and lets the user switch to one, delete its
 * record, or start adding another account. Switching first asks the server, through
 * justifyIsValid, whether the chosen account's session is still usable. On success it tears down
 * the current account's IM connection, Realm and database caches, saved JSON files, preferences
 * and MMKV store, then carries over a fixed list of device-wide preference keys, writes in the
 * chosen account's credentials and restarts at MainActivity. An expired session, and the
 * add-account footer, both lead to postQrCodeLogin. That method notifies the server, runs the same
 * local teardown whether the call succeeds or fails, and restarts at SplashNewActivity. The two
 * loading popups are built once in initView and are shown and dismissed by those two request
 * methods.
 */
package com.garmetra.saybox.kotlin.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.MainActivity
import com.garmetra.saybox.activity.SplashNewActivity
import com.garmetra.saybox.bean.CahrgeStateCache
import com.garmetra.saybox.bean.ChargeUnreadCache
import com.garmetra.saybox.bean.FriendsCache
import com.garmetra.saybox.bean.GroupCache
import com.garmetra.saybox.bean.GroupMemberCache
import com.garmetra.saybox.bean.InviteFriendsCache
import com.garmetra.saybox.bean.MessageCareCache
import com.garmetra.saybox.bean.NoDisturbSign
import com.garmetra.saybox.bean.NoDisturbSignGroup
import com.garmetra.saybox.bean.RedPacketStateCache
import com.garmetra.saybox.bean.UnreadLastMsgId
import com.garmetra.saybox.bean.memtionMembersCache
import com.garmetra.saybox.bean.room.AppDataBase
import com.garmetra.saybox.bean.room.MutiAccountCache
import com.garmetra.saybox.common.AppContext
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.QrCodeLogin_Interface
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.kotlin.adapter.SwitchAccountAdapter
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ConfigGlobalView
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.exception.VerifyException
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.rong.imkit.RongIM

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * setRes hands the layout id to BaseActivity through the inherited res field, initData does
 * nothing, and initView builds the screen. The two request methods, justifyIsValid and
 * postQrCodeLogin, hold all the account-changing logic, and both end by finishing every activity
 * and starting a fresh one.
 */
class SwitchAccountActivity : BaseActivity() {

    /**
     * Loading popup for justifyIsValid. It is shown when the validity request starts and dismissed
     * on every outcome: success, expired session, other server code, parse failure or network
     * error.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Loading popup for postQrCodeLogin. It is dismissed as the first step of both onNext and
     * onError, before the local teardown begins, so it never stays up across the restart.
     */
    private var loadingPopupAdd: BasePopupView? = null

    /**
     * initView looks up titlebar_container, rv_switchaccount and the toolbar by id, so this layout
     * must contain those views.
     */
    override fun setRes() {
        res = R.layout.activity_switchaccount
    }

    /**
     * Left empty; the saved accounts are read synchronously in initView instead.
     */
    override fun initData() {
    }

    /**
     * Builds the popups, applies the status-bar margin, sets up the toolbar, loads every saved
     * account once from the account DAO, and wires the footer's add button and the per-row child
     * clicks.
     */
    override fun initView() {

        // Both popups use no animation and no shadow background. Each is created once here and
        // reused for every later show, which is why justifyIsValid rewrites this one's label
        // before showing it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)  // 去掉半透明背景
            .asLoading("正在切换账号") as BasePopupView

        loadingPopupAdd = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)  // 去掉半透明背景
            .asLoading("正在退出...") as BasePopupView

        // When the base class provides an immersion bar, the title container gets a top margin so
        // it sits below the status bar. If mImmersionBar is null, the whole block is skipped.
        mImmersionBar?.apply {
            titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_container))?.init()
        }

        // Sets up the toolbar before the list; it does not depend on the account data.
        setToolbar()
        val dao = AppDataBase.getInstance(this).mutiAccountCacheDao()
        // The account list is read once here. Later deletions go through the adapter, and the
        // five-account check in the footer handler reads this same list reference.
        val mutiAccountCacheList = dao.getAccountAll()

        // The footer is inflated without a parent so the adapter can attach it; the lint
        // suppression covers that null root.
        @SuppressLint("InflateParams") val footerView =
            View.inflate(this, R.layout.item_switchaccout_footer, null)
        // Add-account handler. It either refuses at the limit or logs the current account out
        // locally so a new one can be signed in.
        footerView.findViewById<LinearLayout>(R.id.add_account).setOnClickListener {

            // With five or more saved accounts, a single-button tip popup is shown that ignores
            // outside touches and the back key, and nothing else happens. Example: 4 saved
            // accounts lets the flow continue, while 5 shows the tip.
            if (mutiAccountCacheList.size >= 5) {
                XPopup.Builder(this).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(CustomTipWithSingleBtnPopup(this, "提示", "说盒支持最多5个账号同时登录,当前已达上限。", "确定")).show()
            } else {
                // Sets isadd_account to 1 before logging out. postQrCodeLogin reads this key
                // before its preference wipe and writes it back afterwards, so the value 1 is
                // still stored when SplashNewActivity starts.
                PreferencesUtils.putInt(this@SwitchAccountActivity, "isadd_account", 1)
                // The add flow reuses the exit-login path; it does not go through justifyIsValid.
                postQrCodeLogin()
            }
        }

        // The adapter receives the same list object the DAO returned, with item_switchaccount as
        // the row layout.
        switchAccountAdapter =
            SwitchAccountAdapter(R.layout.item_switchaccount, mutiAccountCacheList)
        // Stable ids let RecyclerView match rows across changes such as the single-row removal in
        // the delete sheet.
        switchAccountAdapter.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.rv_switchaccount).layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        // The footer is added after the rows, so the add button sits at the end of the list.
        switchAccountAdapter.addFooterView(footerView)
        // The second flag keeps the footer displayed together with the empty view when there are
        // no rows, so an empty account list still shows the add button.
        switchAccountAdapter.setHeaderFooterEmpty(false, true)
        findViewById<RecyclerView>(R.id.rv_switchaccount).adapter = switchAccountAdapter
        // Nested scrolling is turned off for this list.
        findViewById<RecyclerView>(R.id.rv_switchaccount).isNestedScrollingEnabled = false

        //设置默认动画
        switchAccountAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        //不到一页不加载更多
        switchAccountAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_switchaccount))
        // Child clicks are routed by view id: item_click switches accounts and item_manage opens
        // the delete sheet. Clicks on any other child view fall through both branches and do
        // nothing.
        switchAccountAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.item_click) {
                    // The row's account is read from the adapter at click time, so it reflects any
                    // earlier removals.
                    var mutiAccountCache = adapter.getItem(position) as MutiAccountCache
                        ?: return@OnItemChildClickListener
                    // Tapping the row of the account already signed in does nothing. Example:
                    // stored user_id "1001" and tapped row "1001" means no request, while a tapped
                    // row "1002" calls justifyIsValid. A missing user_id defaults to "", which
                    // matches no row with a non-empty userId.
                    if (!mutiAccountCache.userId.equals(
                            PreferencesUtils.getString(
                                this@SwitchAccountActivity, "user_id", ""
                            )
                        )
                    ) {
                        justifyIsValid(mutiAccountCache)
                    }

                } else if (view.id == R.id.item_manage && adapter != null) {

                    // Looks up the row's SwipeRevealLayout by position and closes it with
                    // animation, so the row returns to rest before the sheet covers the screen.
                    val viewHolder =
                        adapter.getViewByPosition(
                            findViewById<View>(R.id.rv_switchaccount) as RecyclerView?,
                            position,
                            R.id.swipe_container
                        ) as SwipeRevealLayout
                    viewHolder?.close(true)

                    // The account is fetched again by the same position for the delete sheet.
                    val mutiAccountCache = adapter.getItem(position) as MutiAccountCache ?: return@OnItemChildClickListener
                    // Bottom sheet with a cancel entry. Its title tells the user that removing the
                    // record leaves history data in place.
                    val dialog = SheetDialog(this@SwitchAccountActivity, "取消").builder()
                    dialog.setTitle("删除登录记录不会删除任何历史数据")

                    // The single sheet item shows the account's nickname inside the label.
                    dialog.addSheetItem(
                        "删除“" + mutiAccountCache.nickName + "”的登录记录", SheetDialog.SheetItemColor.Black
                    ) {
                        // Deletion removes the stored record by userId on the calling thread, then
                        // drops the adapter row at the position captured when the manage button
                        // was tapped. It does not touch the current login even when the row is the
                        // signed-in account.
                        AppDataBase.getInstance(this@SwitchAccountActivity).mutiAccountCacheDao()
                            .deleteById(mutiAccountCache.userId)
                        // Only the adapter is updated; the list is not re-read from the DAO.
                        switchAccountAdapter.remove(position)
                    }.show()

                }
            }
    }

    /**
     * Asks the server whether the chosen account can be switched to, sending the current account's
     * sign token and the chosen userId. The reply code picks one of three paths. 2000 performs the
     * full switch and restarts at MainActivity. 2001 shows a re-login prompt that leads into
     * postQrCodeLogin. Any other code shows the server's message and changes nothing.
     */
    @SuppressLint("CheckResult")
    fun justifyIsValid(mutiAccountCache: MutiAccountCache) {

        if (loadingPopup != null) {
            // The label is reset before every show. If the popup's content view does not exist
            // yet, findViewById returns null, and only the show runs.
            loadingPopup!!.findViewById<TextView>(R.id.loading_text)?.text = "正在切换账号"
            loadingPopup!!.show()
        }


        // A new service proxy is created per call. The request runs on the IO scheduler and
        // callbacks arrive on the main thread, so all the view, preference and Realm work in
        // onNext runs on the main thread.
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .justifyIsValid(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                mutiAccountCache.userId
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                // No Disposable is kept, so the request cannot be cancelled if the user leaves the
                // screen.
                override fun onSubscribe(d: Disposable) {

                }

                // Reads the body and dispatches on its code. Only JSON and IO failures are caught
                // here; they dismiss the popup and show a parse-error toast.
                override fun onNext(responseBody: ResponseBody) {

                    try {
                        // The whole body is read as UTF-8. bytes() can throw IOException, which is
                        // handled by the second catch below.
                        val jsonContent = responseBody.bytes().toString(charset = Charsets.UTF_8)
                        val json = JSONObject(jsonContent)

                        // The code is compared as text, so both a numeric 2000 and the string
                        // "2000" match the first branch. A reply without a code key throws
                        // JSONException, which ends in the parse-error toast.
                        when (json.get("code").toString()) {
                            "2000" -> {

                                // Everything in this try is best effort. An exception from
                                // reInitSxy, the OAuth revocation or the DAO clears is swallowed,
                                // and the switch continues with the IM logout.
                                try {

                                    // Runs before any state is cleared, while the outgoing
                                    // account's preferences are still present.
                                    AppContext.getInstance().reInitSxy()

                                    // login_mode is read before the preference wipe. 1 revokes the
                                    // WEIXIN authorization, 2 revokes QQ, and any other value
                                    // revokes nothing.
                                    if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 1) {
                                        UMShareAPI.get(this@SwitchAccountActivity)
                                            .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.WEIXIN, null)
                                    } else if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 2) {
                                        UMShareAPI.get(this@SwitchAccountActivity)
                                            .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.QQ, null)
                                    }


                                    //清空本地缓存的个人信息
                                    if (SealUserInfoManager.getInstance() != null) {
                                        // Each DAO on the user-info manager is null-checked before
                                        // deleteAll, so a DAO that was never set is skipped rather
                                        // than failing the whole block.
                                        if (SealUserInfoManager.getInstance().mFriendDao != null)
                                            SealUserInfoManager.getInstance().mFriendDao.deleteAll()
                                        if (SealUserInfoManager.getInstance().mGroupsDao != null)
                                            SealUserInfoManager.getInstance().mGroupsDao.deleteAll()
                                        if (SealUserInfoManager.getInstance().mGroupMemberDao != null)
                                            SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll()
                                    }

                                } catch (e: Exception) {
                                }

                                // The IM session of the outgoing account is logged out and
                                // disconnected before its local data is deleted.
                                RongIM.getInstance().logout()
                                RongIM.getInstance().disconnect()
                                // The Realm instance is opened and closed by use. The transaction
                                // deletes every row of each listed class in one commit; if a
                                // delete throws, Realm cancels the transaction and none of the
                                // deletions are kept.
                                Realm.getDefaultInstance().use { it.executeTransaction { realm ->
                                    realm.delete(FriendsCache::class.java)
                                    realm.delete(GroupCache::class.java)
                                    realm.delete(GroupMemberCache::class.java)
                                    realm.delete(InviteFriendsCache::class.java)
                                    realm.delete(MessageCareCache::class.java)
                                    realm.delete(NoDisturbSign::class.java)
                                    realm.delete(NoDisturbSignGroup::class.java)
                                    realm.delete(UnreadLastMsgId::class.java)
                                    realm.delete(memtionMembersCache::class.java)
                                    realm.delete(CahrgeStateCache::class.java)
                                    realm.delete(ChargeUnreadCache::class.java)
                                    realm.delete(RedPacketStateCache::class.java)
                                } }


                                // Four database tables are cleared on a plain new thread that
                                // nobody waits for, so the activity restart below can begin before
                                // these deletes finish.
                                Thread {
                                    AppDataBase.getInstance(this@SwitchAccountActivity.application)
                                        .shopEmoticonCacheDao().deleteAll()
                                    AppDataBase.getInstance(this@SwitchAccountActivity.application)
                                        .downloadEmoticonCacheDao().deleteAll()
                                    AppDataBase.getInstance(this@SwitchAccountActivity.application).unsolveChargeCacheDao()
                                        .deleteAll()
                                    AppDataBase.getInstance(this@SwitchAccountActivity.applicationContext)
                                        .secrityOutUserCacheDao().deleteAll()
                                }.start()


                                /**
                                 * 切换账号需要清楚一些历史缓存数据
                                 */
                                //清除历史json文件
                                CommonUtils.delete(Environment.getExternalStorageDirectory().toString() + "/achat/json/")
                                //保持客户端,deviceId,lastphone,api_Interface
                                val client_id = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "client_id", ""
                                )
                                // The kept keys are all read before the clear below, each with the
                                // same default that the restore writes back when the key is
                                // absent. Example: splash_countertime falls back to 3,
                                // find_isshowadv and isshow_rankwarning to 1, ishow_mainadd to
                                // "0", and most other ints to 0.
                                val device_id = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "device_id", ""
                                )
                                val last_phone = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "last_phone", ""
                                )
                                val api_interface = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "api_interface", ""
                                )
                                // The outgoing account's login_mode is kept and later decides
                                // whether last_phone survives the wipe.
                                val login_mode = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "login_mode", 0
                                )

                                val isshow_secret = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "isshow_secret", ""
                                )
                                val splash_imgdata = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "splash_imgdata", ""
                                )
                                val splash_showcurr = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "splash_showcurr", ""
                                )
                                val splash_showtime = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "splash_showtime", 0
                                )
                                val splash_showinter = PreferencesUtils.getLong(
                                    this@SwitchAccountActivity, "splash_showinter", 0L
                                )
                                // Read and restored under exactly the same key name.
                                val splash_imgdataaddadd = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "splash_imgdataaddadd", 0
                                )
                                val splash_countertime = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "splash_countertime", 3
                                )
                                val iscan_fastlogin = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "iscan_fastlogin", 0
                                )
                                val nearby_reddot = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "nearby_reddot", 0
                                )
                                val find_isshowadv = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "find_isshowadv", 1
                                )
                                val game_reddot = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "game_reddot", 0
                                )
                                val vipcenter_reddot = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "vipcenter_reddot", 0
                                )
                                val datacenter_reddot = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "datacenter_reddot", 0
                                )
                                val xiaomi_regid = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "xiaomi_regid", ""
                                )
                                val isshow_nearby = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "isshow_nearby", 0
                                )
                                val nearby_hidetip = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "nearby_hidetip", 0
                                )
                                val isshow_rankwarning = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "isshow_rankwarning", 1
                                )
                                val last_noticeid = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "last_noticeid", 0
                                )
                                val ishow_mainadd = PreferencesUtils.getString(
                                    this@SwitchAccountActivity, "ishow_mainadd", "0"
                                )
                                // isadd_account is carried over like the display flags, so a 1 set
                                // by the add-account footer is not lost by this switch.
                                val isadd_account = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "isadd_account", 0
                                )
                                val isshow_switchacctip = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "isshow_switchacctip", 0
                                )
                                val usePrivateMessage = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "usePrivateMessage", 0
                                )
                                val isshow_wappreviewtip = PreferencesUtils.getInt(
                                    this@SwitchAccountActivity, "isshow_wappreviewtip", 0
                                )
                                // The last kept key. Any key not captured in this list is gone
                                // after the clear. A new device-wide setting must be read here and
                                // written back after the clear, and the same pair is needed in
                                // both callbacks of postQrCodeLogin.
                                val moneytrans_isshown = PreferencesUtils.getInt(this@SwitchAccountActivity, "moneytrans_isshown", 0)

                                // Empties the ACHAT preferences file. apply updates the in-memory
                                // copy at once and writes to disk in the background, so the writes
                                // that follow see an empty file.
                                val preferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE)
                                val edit = preferences.edit()
                                edit.clear()
                                edit.apply()

                                // The restore starts only after the clear; writing any of these
                                // before it would be wiped.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "client_id", client_id
                                )
                                // With login_mode 1 or 2, last_phone is blanked; otherwise the old
                                // value is written back. Example: mode 0 with "1380000" keeps
                                // "1380000", while mode 1 stores "". The chosen account's phone
                                // may replace it further down.
                                if (login_mode == 1 || login_mode == 2) {
                                    PreferencesUtils.putString(
                                        this@SwitchAccountActivity, "last_phone", ""
                                    )
                                } else {
                                    PreferencesUtils.putString(
                                        this@SwitchAccountActivity, "last_phone", last_phone
                                    )
                                }
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "api_interface", api_interface
                                )
                                // has_exit is not carried over; it is always set to "1" here.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "has_exit", "1"
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "device_id", device_id
                                )
                                // login_mode is written back with the outgoing account's value;
                                // the chosen account's data supplies no login mode.
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "login_mode", login_mode
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "isshow_secret", isshow_secret
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "splash_imgdata", splash_imgdata
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "splash_showcurr", splash_showcurr
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "splash_showtime", splash_showtime
                                )
                                // splash_showinter is the only kept value stored as a long, so it
                                // goes through getLong and putLong.
                                PreferencesUtils.putLong(
                                    this@SwitchAccountActivity, "splash_showinter", splash_showinter
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "splash_imgdataaddadd", splash_imgdataaddadd
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "splash_countertime", splash_countertime
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "iscan_fastlogin", iscan_fastlogin
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "nearby_reddot", nearby_reddot
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "find_isshowadv", find_isshowadv
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "game_reddot", game_reddot
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "vipcenter_reddot", vipcenter_reddot
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "datacenter_reddot", datacenter_reddot
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "xiaomi_regid", xiaomi_regid
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "isshow_nearby", isshow_nearby
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "nearby_hidetip", nearby_hidetip
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "isshow_rankwarning", isshow_rankwarning
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "last_noticeid", last_noticeid
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "ishow_mainadd", ishow_mainadd
                                )
                                // Written back so that a 1 set by the add-account path still holds
                                // after the switch.
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "isadd_account", isadd_account
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "isshow_switchacctip", isshow_switchacctip
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "usePrivateMessage", usePrivateMessage
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "isshow_wappreviewtip", isshow_wappreviewtip
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "moneytrans_isshown", moneytrans_isshown
                                )

                                // clearUserIdsList is the only MMKV entry that survives clearAll:
                                // it is read first, the store is wiped, and then it is written
                                // back.
                                var clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList")
                                MMKV.defaultMMKV().clearAll()
                                MMKV.defaultMMKV().encode("clearUserIdsList", clearUserIds)

                                // The try only covers creating and starting the thread. Exceptions
                                // thrown inside the thread's body are not caught here.
                                try {

                                    Thread {

                                        var mmkv = MMKV.defaultMMKV()
                                        // vertify_iscan is 2 while pre-verification is pending,
                                        // then 1 if preVerify completes and 0 if it fails. Because
                                        // MMKV was just cleared, these are the only values readers
                                        // can find afterwards.
                                        mmkv.encode("vertify_iscan", 2)

                                        SecVerify.autoFinishOAuthPage(false)
                                        // A timeout of 5000 is set before preVerify is started,
                                        // and the OAuth page is not closed automatically.
                                        SecVerify.setTimeOut(5000)
                                        SecVerify.preVerify(object : OperationCallback<Void?>() {
                                            override fun onComplete(data: Void?) {
                                                mmkv.encode("vertify_iscan", 1)

                                            }

                                            override fun onFailure(e: VerifyException) {
                                                mmkv.encode("vertify_iscan", 0)

                                            }

                                        })
                                    }.start()

                                } catch (e: Exception) {
                                }

                                // From here on, the chosen account's saved fields become the
                                // current identity. These writes must come after the clear, or it
                                // would wipe them.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_pwd", mutiAccountCache.userPwd
                                )

                                // user_id now holds the chosen account, so on the next visit this
                                // row is the one the click handler ignores.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_id", mutiAccountCache.userId
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_name", mutiAccountCache.userName
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "nick_name", mutiAccountCache.nickName
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_avatar", mutiAccountCache.userAvatar
                                )

                                // Both tokens are replaced. justifyIsValid and postQrCodeLogin
                                // read user_signtoken, so later calls send the new account's
                                // token.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_token", mutiAccountCache.userToken
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_signtoken", mutiAccountCache.userSignToken
                                )

                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "is_pro", mutiAccountCache.isPro
                                )
                                // last_time is stamped with the current time in milliseconds.
                                PreferencesUtils.putLong(
                                    this@SwitchAccountActivity, "last_time", System.currentTimeMillis()
                                )

                                // The same isPrerrynumber value is stored twice: as text under
                                // user_idhao and as an int under is_prerrynumber.
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity,
                                    "user_idhao",
                                    mutiAccountCache.isPrerrynumber.toString()
                                )
                                PreferencesUtils.putInt(
                                    this@SwitchAccountActivity, "is_prerrynumber", mutiAccountCache.isPrerrynumber
                                )
                                PreferencesUtils.putString(
                                    this@SwitchAccountActivity, "user_phone", mutiAccountCache.userPhone
                                )

                                //保存本地的上一次登录电话或账号
                                if (mutiAccountCache.userPhone != "") {
                                    // A non-empty phone replaces last_phone. Otherwise last_idhao
                                    // gets the account number and last_phone keeps whatever the
                                    // restore above wrote.
                                    PreferencesUtils.putString(
                                        this@SwitchAccountActivity, "last_phone", mutiAccountCache.userPhone
                                    )
                                } else {
                                    PreferencesUtils.putString(
                                        this@SwitchAccountActivity,
                                        "last_idhao",
                                        mutiAccountCache.isPrerrynumber.toString()
                                    )
                                }


                                //纯数字密码标记为简单密码
                                if (mutiAccountCache.userPwd != "") {
                                    // Example: "123456" stores 1, "a1b2" stores 0, and an empty
                                    // password stores 0 without calling isNumeric.
                                    if (!CommonUtils.isNumeric(mutiAccountCache.userPwd)) {
                                        PreferencesUtils.putInt(
                                            this@SwitchAccountActivity, "pwd_iseasy", 0
                                        )
                                    } else {
                                        PreferencesUtils.putInt(
                                            this@SwitchAccountActivity, "pwd_iseasy", 1
                                        )
                                    }
                                } else {
                                    PreferencesUtils.putInt(
                                        this@SwitchAccountActivity, "pwd_iseasy", 0
                                    )
                                }

                                // The success toast is shown before the activities are torn down.
                                ToastUtil.showCenterConnerBlackToast(
                                    this@SwitchAccountActivity, 1, "切换成功"
                                )

                                // Every open activity is finished, including this one, and
                                // MainActivity is started with isLogReg set to 1. The popup is
                                // dismissed only after startActivity.
                                AppManager.AppManager.finishAllActivity()
                                val main_intent = Intent(
                                    this@SwitchAccountActivity,
                                    MainActivity::class.java
                                ).putExtra("isLogReg", 1)
                                startActivity(main_intent)
                                if (loadingPopup != null) {
                                    loadingPopup!!.dismiss()
                                }

                            }

                            "2001" -> {
                                // Code 2001 shows a prompt that ignores outside touches and the
                                // back key, so its single button is the only way forward. The
                                // switch data written in the 2000 branch is not touched here.
                                XPopup.Builder(this@SwitchAccountActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                    .asCustom(
                                        CustomTipWithSingleBtnCallBackPopup(this@SwitchAccountActivity,
                                            "提示",
                                            "由于长时间未操作该账户\n请重新登录",
                                            "确定",
                                            object : CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                // The confirm button records the account's number
                                                // and its last phone or id, then runs
                                                // postQrCodeLogin, which logs the current account
                                                // out locally.
                                                override fun sure() {

                                                    PreferencesUtils.putString(
                                                        this@SwitchAccountActivity,
                                                        "user_idhao",
                                                        mutiAccountCache.isPrerrynumber.toString()
                                                    )
                                                    PreferencesUtils.putInt(
                                                        this@SwitchAccountActivity,
                                                        "is_prerrynumber",
                                                        mutiAccountCache.isPrerrynumber
                                                    )
                                                    //保存本地的上一次登录电话或账号
                                                    if (mutiAccountCache.userPhone != "") {
                                                        PreferencesUtils.putString(
                                                            this@SwitchAccountActivity,
                                                            "last_phone",
                                                            mutiAccountCache.userPhone
                                                        )
                                                    } else {
                                                        PreferencesUtils.putString(
                                                            this@SwitchAccountActivity,
                                                            "last_idhao",
                                                            mutiAccountCache.isPrerrynumber.toString()
                                                        )
                                                    }

                                                    // From here the flow matches the add-account footer:
                                                    // exit login, teardown, and restart at
                                                    // SplashNewActivity.
                                                    postQrCodeLogin()

                                                }

                                            }))
                                    .show()
                                // The loading popup is dismissed right after the prompt is shown,
                                // without waiting for the button.
                                if (loadingPopup != null) {
                                    loadingPopup!!.dismiss()
                                }
                            }

                            else -> {

                                // Any other code shows the server's message, and the current
                                // account stays signed in with nothing cleared.
                                ToastUtil.showCenterConnerBlackToast(
                                    this@SwitchAccountActivity, 0, json.get("message").toString()
                                )
                                if (loadingPopup != null) {
                                    loadingPopup!!.dismiss()
                                }
                            }
                        }
                    } catch (e1: JSONException) {
                        // A malformed reply leaves all local state untouched; it only dismisses
                        // the popup and shows a generic parse-error toast.
                        e1.printStackTrace()
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@SwitchAccountActivity, 0, "数据解析异常"
                        )
                    } catch (e1: IOException) {
                        // Reached when the body cannot be read; handled the same way as a parse
                        // failure.
                        e1.printStackTrace()
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@SwitchAccountActivity, 0, "数据解析异常"
                        )
                    }


                }

                // A transport error shows the throwable's text and changes no local state, so the
                // user can retry from the same list.
                override fun onError(t: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@SwitchAccountActivity, 0, t.toString()
                    )
                }

                // Nothing runs on completion; every outcome is handled in onNext or onError.
                override fun onComplete() {

                }
            })
    }

    /**
     * Sends an exit-login request with the current sign token and
     * ConfigGlobalView.qrlogin_session, then logs out locally no matter what the server replies.
     * onNext and onError run the same teardown as the 2000 branch of justifyIsValid, keeping the
     * same set of preference keys, but they write no new identity and restart at
     * SplashNewActivity.
     */
    @SuppressLint("CheckResult")
    fun postQrCodeLogin() {

        if (loadingPopupAdd != null) {
            // Shown without changing its label; it keeps the text it was built with in initView.
            loadingPopupAdd!!.show()
        }

        RetrofitServiceManager.getInstance().create(QrCodeLogin_Interface::class.java)
            .postQrCodeExitLogin(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                ConfigGlobalView.qrlogin_session
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                // No Disposable is kept, so leaving the screen does not cancel the request.
                override fun onSubscribe(d: Disposable) {

                }

                // The response body is never read, so any reply, whatever its content, counts as a
                // finished exit.
                override fun onNext(t: ResponseBody) {
                    // Dismissed before the teardown so the popup does not remain attached while
                    // every activity is finished.
                    if (loadingPopupAdd != null) {
                        loadingPopupAdd!!.dismiss()
                    }
                    try {

                        // Best effort, as in justifyIsValid: reInitSxy, the WEIXIN or QQ
                        // revocation chosen by login_mode 1 or 2, and the user-info DAO clears may
                        // fail silently.
                        AppContext.getInstance().reInitSxy()

                        if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 1) {
                            UMShareAPI.get(this@SwitchAccountActivity)
                                .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.WEIXIN, null)
                        } else if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 2) {
                            UMShareAPI.get(this@SwitchAccountActivity)
                                .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.QQ, null)
                        }

                        //清空本地缓存的个人信息
                        if (SealUserInfoManager.getInstance() != null) {
                            if (SealUserInfoManager.getInstance().mFriendDao != null)
                                SealUserInfoManager.getInstance().mFriendDao.deleteAll()
                            if (SealUserInfoManager.getInstance().mGroupsDao != null)
                                SealUserInfoManager.getInstance().mGroupsDao.deleteAll()
                            if (SealUserInfoManager.getInstance().mGroupMemberDao != null)
                                SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll()
                        }

                    } catch (e: java.lang.Exception) {
                    }

                    // The IM session is closed before the Realm caches are deleted, matching the
                    // order used when switching.
                    RongIM.getInstance().logout()
                    RongIM.getInstance().disconnect()
                    // All twelve Realm classes are emptied in one transaction on the main thread;
                    // the instance is closed when use returns.
                    Realm.getDefaultInstance().use { it.executeTransaction { realm ->
                        realm.delete(FriendsCache::class.java)
                        realm.delete(GroupCache::class.java)
                        realm.delete(GroupMemberCache::class.java)
                        realm.delete(InviteFriendsCache::class.java)
                        realm.delete(MessageCareCache::class.java)
                        realm.delete(NoDisturbSign::class.java)
                        realm.delete(NoDisturbSignGroup::class.java)
                        realm.delete(UnreadLastMsgId::class.java)
                        realm.delete(memtionMembersCache::class.java)
                        realm.delete(CahrgeStateCache::class.java)
                        realm.delete(ChargeUnreadCache::class.java)
                        realm.delete(RedPacketStateCache::class.java)
                    } }


                    // Same four database tables cleared on an unjoined background thread, so the
                    // restart can overtake them.
                    Thread {
                        AppDataBase.getInstance(this@SwitchAccountActivity.application)
                            .shopEmoticonCacheDao().deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.application)
                            .downloadEmoticonCacheDao().deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.application).unsolveChargeCacheDao()
                            .deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.applicationContext)
                            .secrityOutUserCacheDao().deleteAll()
                    }.start()


                    /**
                     * 切换账号需要清楚一些历史缓存数据
                     */
                    //清除历史json文件
                    CommonUtils.delete(Environment.getExternalStorageDirectory().toString() + "/achat/json/")
                    //保持客户端,deviceId,lastphone,api_Interface
                    val client_id =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "client_id", "")
                    // From device_id onward, the kept keys and their defaults match
                    // justifyIsValid's list one for one, including splash_countertime defaulting
                    // to 3.
                    val device_id =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "device_id", "")
                    val last_phone =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "last_phone", "")
                    val api_interface =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "api_interface", "")
                    // Captured so the last_phone rule can be applied after the wipe.
                    val login_mode =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0)

                    val isshow_secret =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "isshow_secret", "")
                    val splash_imgdata =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "splash_imgdata", "")
                    val splash_showcurr =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "splash_showcurr", "")
                    val splash_showtime =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_showtime", 0)
                    val splash_showinter =
                        PreferencesUtils.getLong(this@SwitchAccountActivity, "splash_showinter", 0L)
                    val splash_imgdataaddadd =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_imgdataaddadd", 0)
                    val splash_countertime =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_countertime", 3)
                    val iscan_fastlogin =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "iscan_fastlogin", 0)
                    val nearby_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "nearby_reddot", 0)
                    val find_isshowadv =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "find_isshowadv", 1)
                    val game_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "game_reddot", 0)
                    val vipcenter_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "vipcenter_reddot", 0)
                    val datacenter_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "datacenter_reddot", 0)
                    val xiaomi_regid =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "xiaomi_regid", "")
                    val isshow_nearby =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_nearby", 0)
                    val nearby_hidetip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "nearby_hidetip", 0)
                    val isshow_rankwarning =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_rankwarning", 1)
                    val last_noticeid =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "last_noticeid", 0)
                    val ishow_mainadd =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "ishow_mainadd", "0")
                    val isadd_account =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isadd_account", 0)
                    val isshow_switchacctip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_switchacctip", 0)
                    val usePrivateMessage =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "usePrivateMessage", 0)
                    val isshow_wappreviewtip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_wappreviewtip", 0)
                    // The final kept key; anything not read above is lost when the file is cleared
                    // next.
                    val moneytrans_isshown = PreferencesUtils.getInt(this@SwitchAccountActivity, "moneytrans_isshown", 0)

                    // Clears ACHAT with apply, so the in-memory file is empty before the writes
                    // below.
                    val preferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE)
                    val edit = preferences.edit()
                    edit.clear()
                    edit.apply()

                    // The restore writes every captured value back after the clear.
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "client_id", client_id
                    )

                    // Example: a QQ or WEIXIN login (mode 2 or 1) leaves last_phone empty, while
                    // mode 0 keeps the previous phone. Nothing later in this path overwrites it.
                    if (login_mode == 1 || login_mode == 2) {
                        PreferencesUtils.putString(
                            this@SwitchAccountActivity, "last_phone", ""
                        )
                    } else {
                        PreferencesUtils.putString(
                            this@SwitchAccountActivity, "last_phone", last_phone
                        )
                    }
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "api_interface", api_interface
                    )
                    // has_exit is forced to "1" rather than carried over.
                    PreferencesUtils.putString(this@SwitchAccountActivity, "has_exit", "1")
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "device_id", device_id
                    )
                    // login_mode keeps the value the outgoing account had.
                    PreferencesUtils.putInt(this@SwitchAccountActivity, "login_mode", login_mode)
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "isshow_secret", isshow_secret
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "splash_imgdata", splash_imgdata
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "splash_showcurr", splash_showcurr
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "splash_showtime", splash_showtime
                    )
                    PreferencesUtils.putLong(
                        this@SwitchAccountActivity, "splash_showinter", splash_showinter
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity,
                        "splash_imgdataaddadd",
                        splash_imgdataaddadd
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "splash_countertime", splash_countertime
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "iscan_fastlogin", iscan_fastlogin
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "nearby_reddot", nearby_reddot
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "find_isshowadv", find_isshowadv
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "game_reddot", game_reddot
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "vipcenter_reddot", vipcenter_reddot
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "datacenter_reddot", datacenter_reddot
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "xiaomi_regid", xiaomi_regid
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_nearby", isshow_nearby
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "nearby_hidetip", nearby_hidetip
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_rankwarning", isshow_rankwarning
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "last_noticeid", last_noticeid
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "ishow_mainadd", ishow_mainadd
                    )
                    // Carries the add-account flag through, so a 1 set by the footer is still
                    // stored when SplashNewActivity starts.
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isadd_account", isadd_account
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_switchacctip", isshow_switchacctip
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "usePrivateMessage", usePrivateMessage
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_wappreviewtip", isshow_wappreviewtip
                    )

                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "moneytrans_isshown", moneytrans_isshown
                    )

                    //保存要清除数据的用户
                    var clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList")
                    // The whole MMKV store is wiped after the saved set has been read.
                    MMKV.defaultMMKV().clearAll()
                    // The set is written back only when it existed before, so an absent key stays
                    // absent after clearAll.
                    if (clearUserIds != null) {
                        MMKV.defaultMMKV().encode("clearUserIdsList", clearUserIds)
                    }

                    // Starts the same pre-verification as the switch path: 2 while pending, then 1
                    // or 0 once it finishes.
                    try {

                        Thread {

                            var mmkv = MMKV.defaultMMKV()
                            mmkv.encode("vertify_iscan", 2)

                            SecVerify.autoFinishOAuthPage(false)
                            // Same configuration as the switch path: a timeout of 5000 and no
                            // automatic closing of the OAuth page.
                            SecVerify.setTimeOut(5000)
                            SecVerify.preVerify(object : OperationCallback<Void?>() {
                                override fun onComplete(data: Void?) {
                                    mmkv.encode("vertify_iscan", 1)

                                }

                                override fun onFailure(e: VerifyException) {
                                    mmkv.encode("vertify_iscan", 0)

                                }

                            })
                        }.start()

                    } catch (e: Exception) {
                    }

                    // Every activity is finished, and SplashNewActivity starts with no extras.
                    // Unlike a successful switch, no new identity is written, so user_id and the
                    // tokens are absent after the clear.
                    AppManager.AppManager.finishAllActivity()
                    val main_intent = Intent(
                        this@SwitchAccountActivity, SplashNewActivity::class.java
                    )
                    startActivity(main_intent)


                }

                // A failed exit request still logs out locally: the popup is dismissed and the
                // full teardown runs, exactly as in onNext.
                override fun onError(t: Throwable) {
                    if (loadingPopupAdd != null) {
                        loadingPopupAdd!!.dismiss()
                    }
                    try {
                        // Same best-effort block; a failure in it never stops the local logout.
                        AppContext.getInstance().reInitSxy()

                        if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 1) {
                            UMShareAPI.get(this@SwitchAccountActivity)
                                .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.WEIXIN, null)
                        } else if (PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0) == 2) {
                            UMShareAPI.get(this@SwitchAccountActivity)
                                .deleteOauth(this@SwitchAccountActivity, SHARE_MEDIA.QQ, null)
                        }

                        //清空本地缓存的个人信息
                        if (SealUserInfoManager.getInstance() != null) {
                            if (SealUserInfoManager.getInstance().mFriendDao != null)
                                SealUserInfoManager.getInstance().mFriendDao.deleteAll()
                            if (SealUserInfoManager.getInstance().mGroupsDao != null)
                                SealUserInfoManager.getInstance().mGroupsDao.deleteAll()
                            if (SealUserInfoManager.getInstance().mGroupMemberDao != null)
                                SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll()
                        }

                    } catch (e: java.lang.Exception) {
                    }

                    // Disconnects the IM session even though the server call failed.
                    RongIM.getInstance().logout()
                    RongIM.getInstance().disconnect()
                    // Same single-transaction delete of the twelve Realm classes.
                    Realm.getDefaultInstance().use { it.executeTransaction { realm ->
                        realm.delete(FriendsCache::class.java)
                        realm.delete(GroupCache::class.java)
                        realm.delete(GroupMemberCache::class.java)
                        realm.delete(InviteFriendsCache::class.java)
                        realm.delete(MessageCareCache::class.java)
                        realm.delete(NoDisturbSign::class.java)
                        realm.delete(NoDisturbSignGroup::class.java)
                        realm.delete(UnreadLastMsgId::class.java)
                        realm.delete(memtionMembersCache::class.java)
                        realm.delete(CahrgeStateCache::class.java)
                        realm.delete(ChargeUnreadCache::class.java)
                        realm.delete(RedPacketStateCache::class.java)
                    } }

                    // Same unjoined background clear of the four database tables.
                    Thread {
                        AppDataBase.getInstance(this@SwitchAccountActivity.application)
                            .shopEmoticonCacheDao().deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.application)
                            .downloadEmoticonCacheDao().deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.application).unsolveChargeCacheDao()
                            .deleteAll()
                        AppDataBase.getInstance(this@SwitchAccountActivity.applicationContext)
                            .secrityOutUserCacheDao().deleteAll()
                    }.start()

                    /**
                     * 切换账号需要清楚一些历史缓存数据
                     */
                    //清除历史json文件
                    CommonUtils.delete(Environment.getExternalStorageDirectory().toString() + "/achat/json/")
                    //保持客户端,deviceId,lastphone,api_Interface
                    val client_id =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "client_id", "")
                    // The keys are read in a different order from onNext, but the set and the
                    // defaults are identical. Example: find_isshowadv still falls back to 1 and
                    // splash_countertime to 3.
                    val device_id =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "device_id", "")
                    val last_phone =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "last_phone", "")
                    val api_interface =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "api_interface", "")
                    // The outgoing login mode is needed below for the last_phone rule.
                    val login_mode =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "login_mode", 0)

                    val isshow_secret =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "isshow_secret", "")
                    val splash_imgdata =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "splash_imgdata", "")
                    val splash_showcurr =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "splash_showcurr", "")
                    val splash_showtime =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_showtime", 0)
                    val splash_showinter =
                        PreferencesUtils.getLong(this@SwitchAccountActivity, "splash_showinter", 0L)
                    val splash_imgdataaddadd =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_imgdataaddadd", 0)
                    val splash_countertime =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "splash_countertime", 3)
                    val iscan_fastlogin =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "iscan_fastlogin", 0)
                    val nearby_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "nearby_reddot", 0)
                    val find_isshowadv =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "find_isshowadv", 1)
                    val game_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "game_reddot", 0)
                    val xiaomi_regid =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "xiaomi_regid", "")
                    val nearby_hidetip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "nearby_hidetip", 0)
                    val isshow_rankwarning =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_rankwarning", 1)
                    val ishow_mainadd =
                        PreferencesUtils.getString(this@SwitchAccountActivity, "ishow_mainadd", "0")
                    val vipcenter_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "vipcenter_reddot", 0)
                    val datacenter_reddot =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "datacenter_reddot", 0)
                    val isshow_nearby =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_nearby", 0)
                    val last_noticeid =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "last_noticeid", 0)
                    val isadd_account =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isadd_account", 0)
                    val isshow_switchacctip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_switchacctip", 0)
                    val usePrivateMessage =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "usePrivateMessage", 0)
                    val isshow_wappreviewtip =
                        PreferencesUtils.getInt(this@SwitchAccountActivity, "isshow_wappreviewtip", 0)
                    // Last key captured before the clear.
                    val moneytrans_isshown = PreferencesUtils.getInt(this@SwitchAccountActivity, "moneytrans_isshown", 0)

                    // Empties ACHAT; the restores below then rebuild only the kept keys.
                    val preferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE)
                    val edit = preferences.edit()
                    edit.clear()
                    edit.apply()

                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "client_id", client_id
                    )
                    // Same rule as onNext: login modes 1 and 2 blank last_phone, and any other
                    // mode keeps it.
                    if (login_mode == 1 || login_mode == 2) {
                        PreferencesUtils.putString(
                            this@SwitchAccountActivity, "last_phone", ""
                        )
                    } else {
                        PreferencesUtils.putString(
                            this@SwitchAccountActivity, "last_phone", last_phone
                        )
                    }
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "api_interface", api_interface
                    )
                    // has_exit is set to "1" on this path as well.
                    PreferencesUtils.putString(this@SwitchAccountActivity, "has_exit", "1")
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "device_id", device_id
                    )
                    PreferencesUtils.putInt(this@SwitchAccountActivity, "login_mode", login_mode)
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "isshow_secret", isshow_secret
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "splash_imgdata", splash_imgdata
                    )
                    PreferencesUtils.putString(
                        this@SwitchAccountActivity, "splash_showcurr", splash_showcurr
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "splash_showtime", splash_showtime
                    )
                    PreferencesUtils.putLong(
                        this@SwitchAccountActivity, "splash_showinter", splash_showinter
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity,
                        "splash_imgdataaddadd",
                        splash_imgdataaddadd
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "splash_countertime", splash_countertime
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "iscan_fastlogin", iscan_fastlogin
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "nearby_reddot", nearby_reddot
                    )
                    // These five keys are written back in a compact form; they are the same values
                    // captured above.
                    PreferencesUtils.putInt(this@SwitchAccountActivity, "game_reddot", game_reddot)
                    PreferencesUtils.putString(this@SwitchAccountActivity, "xiaomi_regid", xiaomi_regid)
                    PreferencesUtils.putInt(this@SwitchAccountActivity, "nearby_hidetip", nearby_hidetip)
                    PreferencesUtils.putInt(this@SwitchAccountActivity, "isshow_rankwarning", isshow_rankwarning)
                    PreferencesUtils.putString(this@SwitchAccountActivity, "ishow_mainadd", ishow_mainadd)

                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "find_isshowadv", find_isshowadv
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "vipcenter_reddot", vipcenter_reddot
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "datacenter_reddot", datacenter_reddot
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_nearby", isshow_nearby
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "last_noticeid", last_noticeid
                    )
                    // Keeps the add-account flag on the error path too, so the footer's 1 survives
                    // a failed exit request.
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isadd_account", isadd_account
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_switchacctip", isshow_switchacctip
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "usePrivateMessage", usePrivateMessage
                    )
                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "isshow_wappreviewtip", isshow_wappreviewtip
                    )

                    PreferencesUtils.putInt(
                        this@SwitchAccountActivity, "moneytrans_isshown", moneytrans_isshown
                    )

                    //保存要清除数据的用户
                    var clearUserIds = MMKV.defaultMMKV().decodeStringSet("clearUserIdsList")
                    // The stored set is read first, then the whole store is wiped.
                    MMKV.defaultMMKV().clearAll()
                    // The saved set is written back after the wipe.
                    MMKV.defaultMMKV().encode("clearUserIdsList", clearUserIds)

                    try {

                        // Pre-verification is restarted after the wipe, with vertify_iscan set to
                        // 2 until its callback sets 1 or 0.
                        Thread {

                            var mmkv = MMKV.defaultMMKV()
                            mmkv.encode("vertify_iscan", 2)

                            SecVerify.autoFinishOAuthPage(false)
                            SecVerify.setTimeOut(5000)
                            SecVerify.preVerify(object : OperationCallback<Void?>() {
                                override fun onComplete(data: Void?) {
                                    mmkv.encode("vertify_iscan", 1)

                                }

                                override fun onFailure(e: VerifyException) {
                                    mmkv.encode("vertify_iscan", 0)

                                }

                            })
                        }.start()

                    } catch (e: Exception) {
                    }

                    // Ends like onNext: every activity is finished and the splash screen starts
                    // with no extras.
                    AppManager.AppManager.finishAllActivity()
                    val main_intent = Intent(
                        this@SwitchAccountActivity, SplashNewActivity::class.java
                    )
                    startActivity(main_intent)
                }

                // Nothing runs on completion; onNext already performed the teardown and restart.
                override fun onComplete() {
                }

            })
    }

    /**
     * Assigned in initView and used by the click listeners. Touching it before initView runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var switchAccountAdapter: SwitchAccountAdapter

    /**
     * 设置 toolbar
     */
    private fun setToolbar() {
        // The toolbar id comes from the IM kit's resources. If the layout has no such view, the
        // whole setup is skipped.
        val toolBar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (toolBar != null) {
            // The title is cleared so the action bar shows no label text.
            toolBar.title = ""
            setSupportActionBar(toolBar)
            // The navigation icon goes through onBackPressed, so leaving by the toolbar also skips
            // the exit animation.
            toolBar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override
    /**
     * Leaves without a transition animation; both transition resources are 0.
     */
    fun onBackPressed() {

        super.onBackPressed()
        overridePendingTransition(
            0, 0
        )

    }

    /**
     * Any finish of this activity also runs without a transition animation, not only a back press.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

}
