/*
 * Shows the invite-friend screen: it fetches the user's invite summary over Retrofit and RxJava,
 * fills the points and user-count views, and wires the bind-inviter, invite-code and menu buttons
 * from that response. Two paths share the bind popup. The load callback creates it from a button
 * or from the isShowDialog extra. A clipboard check run after each onResume fills or reopens it
 * when copied text holds a ￥SAYBOX code. isBinded, copyContent, bindInvitorDialog and bindDialog
 * are the state these paths pass between them. A RefreshInviteDetail event reloads the summary;
 * EventBus registration and the request's Disposable are released in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.InviteHomeDetail
import com.garmetra.saybox.common.BaseTitleWithRightIconActivity
import com.garmetra.saybox.event.RefreshInviteDetail
import com.garmetra.saybox.http.Find_Interface
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.ui.PopUpWindow.BindInvitorDialog
import com.garmetra.saybox.ui.PopUpWindow.InviteGetGiftDialog
import com.garmetra.saybox.ui.PopUpWindow.MineInvitorDialog
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_invitefriend.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Relies on the kotlinx synthetic view properties from activity_invitefriend, so every view id
 * used below must exist in that layout.
 */
class InviteFriendActivity : BaseTitleWithRightIconActivity() {

    /**
     * One loading popup, built in initView and reused by every getInviteDetail call; the null
     * checks there cover a call made before it exists.
     */
    var loadingPopup: BasePopupView?=null


    override fun setRes() {
        res=R.layout.activity_invitefriend
    }

    /**
     * Runs on the main thread whenever a RefreshInviteDetail is posted, and reloads the whole
     * summary, which rebinds every button listener.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    fun Event(refreshInviteDetail: RefreshInviteDetail){
        getInviteDetail()
    }

    /**
     * Latest non-empty clipboard text, or "" until one is read; used as the initial content of
     * each newly built BindInvitorDialog.
     */
    private var copyContent: String = ""
    /**
     * The content of the current bind popup, and bindDialog is its XPopup wrapper; both stay null
     * until a bind popup is first built, which gates the clipboard path.
     */
    private var bindInvitorDialog: BindInvitorDialog? = null
    private var bindDialog: BasePopupView? = null
    /**
     * 1 when the last successful load reported a non-zero inviteUserId, otherwise 0; it starts at
     * 0, so clipboard handling can act before the first load finishes.
     */
    private var isBinded: Int=0
    /**
     * Kept so onDestroy can cancel an in-flight request; each new request overwrites it.
     */
    private var inviteDetailDisposable: Disposable? = null

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup=XPopup.Builder(this).asLoading("正在加载中")
        tv_bar_title.text="邀请好友"
        // The right title icon opens a sheet with three entries: rules (type 0), points details
        // and invite records.
        right_btn_parent.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val sheetDialog=
                    SheetDialog(this@InviteFriendActivity,"取消").builder()
                sheetDialog.setTitle("")
                sheetDialog.addSheetItem("活动规则",
                    SheetDialog.SheetItemColor.Black,
                    object : SheetDialog.OnSheetItemClickListener{
                        override fun onClick(which: Int) {
                            startActivity(Intent(this@InviteFriendActivity,RulePageActivity::class.java)
                                .putExtra("type",0))
                        }

                    })
                    .addSheetItem("积分明细",
                        SheetDialog.SheetItemColor.Black,
                        object : SheetDialog.OnSheetItemClickListener{
                            override fun onClick(which: Int) {
                                startActivity(Intent(this@InviteFriendActivity,JifenCostActivity::class.java))
                            }

                        })
                    .addSheetItem("邀请记录",
                        SheetDialog.SheetItemColor.Black,
                        object : SheetDialog.OnSheetItemClickListener{
                            override fun onClick(which: Int) {
                                startActivity(Intent(this@InviteFriendActivity,InviteRecActivity::class.java))
                            }

                        })
                    .show()
            }

        })
        jifen_cost.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@InviteFriendActivity,JifenCostActivity::class.java))
            }

        })
        invite_rec.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@InviteFriendActivity,InviteRecActivity::class.java))
            }

        })
        feed_gift.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@InviteFriendActivity,FeedShopActivity::class.java))
            }

        })
        valid_user.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@InviteFriendActivity,InviteRecActivity::class.java))
            }

        })
        invalid_user.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both user-count rows open InviteRecActivity; only the invalid row adds type 1,
                // so the valid row relies on that screen's default.
                startActivity(Intent(this@InviteFriendActivity,InviteRecActivity::class.java)
                    .putExtra("type",1))
            }

        })
    }


    override fun initData() {
        getInviteDetail()
    }

    /**
     * Loads the invite summary and rebuilds the screen from it; success requires the body's code
     * field to equal the string "2000".
     */
    fun getInviteDetail() {
        if (null != loadingPopup)
            loadingPopup?.show()
        // Sends the system header value and the stored user_signtoken, which falls back to "" when
        // none is saved; work runs on io and results are delivered on the main thread.
        RetrofitServiceManager.getInstance().create(Find_Interface::class.java)
            .getInviteDetail(
                HeaderConfig.getInstance().system
                , PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                // Storing the Disposable lets onDestroy stop delivery to views of a finished
                // activity.
                override fun onSubscribe(disposable: Disposable) {
                    inviteDetailDisposable = disposable

                }

                // The loading popup is dismissed before parsing, so it closes on every outcome,
                // including parse failures.
                override fun onNext(rb: ResponseBody) {
                    if (null != loadingPopup)
                        loadingPopup?.dismiss()
                    //解析json
                    try {
                        // bytes() reads and consumes the body and may throw IOException, caught
                        // below; a missing code field makes json.get throw JSONException.
                        val returnData = rb.bytes().toString(Charsets.UTF_8)
                        val json = JSONObject(returnData)
                        // The same raw text is parsed twice: JSONObject checks code and reads
                        // message, and Gson maps the full body to InviteHomeDetail.
                        if ("2000" == json.get("code").toString()) {
                            val inviteDetail: InviteHomeDetail =
                                Gson().fromJson(returnData, InviteHomeDetail::class.java)
                            // A successful code with null data is treated like a failure and shows
                            // the server's message.
                            if (null != inviteDetail.data) {
                                mine_jifen.text = inviteDetail.data!!.score.toString()
                                jifen_max.text =
                                    "每日最多可获得" + inviteDetail.data!!.dayLimitScore.toString() + "积分"
                                validuser_num.text = inviteDetail.data!!.uselessNum.toString()
                                invaliduser_num.text = inviteDetail.data!!.unUselessNum.toString()
                                //按钮：是否绑定邀请人
                                if (0 != inviteDetail.data!!.inviteUserId) {
                                    // Bound case: the button shows the inviter's avatar, nickname
                                    // and user name taken from this response, not fetched again on
                                    // click.
                                    isBinded = 1
                                    bind_invitor.text = "我的邀请者"
                                    bind_invitor.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            XPopup.Builder(this@InviteFriendActivity)
                                                .hasShadowBg(true)
                                                .moveUpToKeyboard(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(
                                                    MineInvitorDialog(
                                                        this@InviteFriendActivity,
                                                        inviteDetail.data!!.inviteUserAvatar,
                                                        inviteDetail.data!!.inviteUserNickName,
                                                        inviteDetail.data!!.inviteUserUserName
                                                    )
                                                )
                                                .show()

                                        }

                                    })
                                } else {
                                    // Unbound case: each click builds a fresh BindInvitorDialog
                                    // with whatever copyContent holds at click time, and replaces
                                    // bindDialog.
                                    isBinded = 0
                                    bind_invitor.text = "绑定邀请者"
                                    bind_invitor.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            bindInvitorDialog = BindInvitorDialog(
                                                this@InviteFriendActivity,
                                                copyContent
                                            )
                                            bindDialog = XPopup.Builder(this@InviteFriendActivity)
                                                .hasShadowBg(true)
                                                .moveUpToKeyboard(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(bindInvitorDialog) as BasePopupView
                                            bindDialog!!.show()
                                        }

                                    })
                                    // The intent extra never changes, so with isShowDialog 1 the
                                    // bind popup opens again after every successful load while the
                                    // user remains unbound, including event-driven reloads.
                                    if (intent.getIntExtra("isShowDialog",0) == 1){
                                        bindInvitorDialog = BindInvitorDialog(
                                            this@InviteFriendActivity,
                                            copyContent
                                        )
                                        bindDialog = XPopup.Builder(this@InviteFriendActivity)
                                            .hasShadowBg(true)
                                            .moveUpToKeyboard(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(bindInvitorDialog) as BasePopupView
                                        bindDialog!!.show()
                                    }

                                }
                                //邀请码按钮
                                invite_btn.setOnClickListener(object : View.OnClickListener {
                                    // Shows the user's QR code URL from this response; the
                                    // listener is replaced on each successful load.
                                    override fun onClick(p0: View?) {
                                        XPopup.Builder(this@InviteFriendActivity)
                                            .hasShadowBg(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(
                                                InviteGetGiftDialog(
                                                    this@InviteFriendActivity,
                                                    inviteDetail.data!!.userQrCodeUrl
                                                )
                                            )
                                            .show()

                                    }

                                })
                            } else {
                                // Shown when code is "2000" but data is null.
                                ToastUtil.showCenterConnerBlackToast(
                                    this@InviteFriendActivity,
                                    0,
                                    json.get("message").toString()
                                )
                            }

                        } else {
                            // Any code other than "2000" surfaces the server's message field; if
                            // that field is absent, the JSONException handler shows the generic
                            // message instead.
                            ToastUtil.showCenterConnerBlackToast(
                                this@InviteFriendActivity,
                                0,
                                json.get("message").toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // JSON and IO failures share the same generic toast; errors from Gson are
                        // not caught here.
                        ToastUtil.showCenterConnerBlackToast(this@InviteFriendActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@InviteFriendActivity, 0, "数据解析异常")
                    }
                }

                // Transport or HTTP errors dismiss the loader and show the throwable's toString
                // text directly.
                override fun onError(throwable: Throwable) {
                    if (null != loadingPopup)
                        loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@InviteFriendActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * The clipboard is checked again each time the screen returns to the foreground, so a code
     * copied in another app is picked up on return.
     */
    override fun onResume() {
        super.onResume()
        // Posting to the decor view defers the read until the window has been laid out; Android 10
        // and later only let the focused app read the clipboard.
        window.decorView.post(
            object : Runnable {
                override fun run() {
                    getPasteString()
                }
            })
    }

    /**
     * Cancelling the request and unregistering stops network and event callbacks from touching
     * this activity's views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        inviteDetailDisposable?.dispose()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the first clipboard item after a one-second delay and acts only for an unbound user
     * whose text contains ￥SAYBOX.
     */
    private fun getPasteString() {
        try {
            // Handler() takes the looper of the calling thread, which is main here because the
            // call comes from the decor-view post.
            Handler().postDelayed(
                object : Runnable {
                    override fun run() {
                        val cbm: ClipboardManager? =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        if (null != cbm) {
                            // Empty or missing clips leave copyContent unchanged, so an older code
                            // remains available to the bind button.
                            if (cbm!!.hasPrimaryClip()) {
                                val data: ClipData? = cbm!!.getPrimaryClip()
                                if (null != data && data!!.itemCount > 0) {
                                    val item = data!!.getItemAt(0)
                                    val pasteData = item.text
                                    if (null != pasteData && pasteData.toString() != "") {
                                        copyContent = pasteData.toString()
                                        // copyContent is updated for any non-empty text, even when
                                        // the marker is absent; only the popup handling below is
                                        // gated.
                                        if (isBinded == 0 && copyContent.contains("￥SAYBOX")) {
                                            // getStringNum with num 2 returns the second ￥ index
                                            // plus one, so the subtraction yields that index.
                                            // "ab￥SAYBOX123￥" has it at 12, and 12 > 7 passes. The
                                            // null checks mean nothing happens unless a bind popup
                                            // was already built by the button, the intent extra or
                                            // an earlier clipboard pass.
                                            if (getStringNum(
                                                    copyContent,
                                                    "￥",
                                                    2
                                                ) - 1 > 7
                                                && null != bindInvitorDialog && null != bindDialog
                                            ) {
                                                // If the popup is open, only the code between the
                                                // markers is pushed into it; if it is closed, a new
                                                // popup is built from the full clipboard text.
                                                if (bindDialog!!.isShown) {
                                                    // 7 is the length of "￥SAYBOX". For "￥SAYBOX123￥",
                                                    // codeStart is 7, codeEnd is 10 and the substring is
                                                    // "123".
                                                    val codeStart = copyContent.indexOf("￥SAYBOX") + 7
                                                    val codeEnd = copyContent.indexOf("￥", codeStart)
                                                    // When no closing ￥ follows, indexOf returns -1, the
                                                    // check fails and the open dialog keeps its content.
                                                    if (codeEnd >= codeStart)
                                                        bindInvitorDialog!!.setCopyContent(copyContent.substring(codeStart, codeEnd))
                                                } else {
                                                    // The replacement popup gets the whole clipboard
                                                    // string, unlike the open-popup branch above, which
                                                    // passes only the extracted code.
                                                    bindInvitorDialog = BindInvitorDialog(
                                                        this@InviteFriendActivity,
                                                        copyContent
                                                    )
                                                    bindDialog = XPopup.Builder(this@InviteFriendActivity)
                                                        .hasShadowBg(true)
                                                        .moveUpToKeyboard(true)
                                                        .dismissOnBackPressed(true)
                                                        .dismissOnTouchOutside(true)
                                                        .asCustom(bindInvitorDialog) as BasePopupView
                                                    bindDialog!!.show()
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }, 1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns one more than the index of the num-th occurrence of sB in sA, or 0 when there are
     * fewer occurrences, because indexOf's -1 becomes 0.
     */
    fun getStringNum(sA: String, sB: String?, num: Int): Int {
        var offset = 0//定义初始位置
        // For num 2 the loop runs once. The first step finds the first occurrence, and the search
        // then resumes one character after it. A non-null sB is required.
        for (i in 1 until num) {

            if (offset == 0){
                offset = sA.indexOf(sB!!)
            }
            // If the first occurrence is at index 0, offset is still 0 on the next pass, so for
            // num above 2 the first search repeats.
            offset = sA.indexOf(sB!!, offset + 1)

        }

        // Adding one maps "not found" (-1) to 0, which callers compare against their thresholds.
        return offset+1
    }
}
