/*
 * Shows a wallet screen that loads the user's wallet record from the server, shows the balance,
 * and wires buttons that pass wallet fields on to card, settings, withdraw and record screens.
 * initView registers with EventBus, builds the loading popup and the agreement links, and initData
 * then starts the first load through getShanDeWallet. The EventBus handlers either patch the
 * cached alWalletInfo in place or set a flag that makes onResume reload after 800 ms. Each request
 * subscription goes into one CompositeDisposable, which onDestroy disposes before unregistering
 * from EventBus.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.RedPacketActivity.AlRedPacketRecordActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.AlWalletInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshAchatWalletBindInfo
import com.garmetra.saybox.event.RefreshAchatWalletSignInfo
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_achat_wallet.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

class AchatWalletActivity:BaseActivity() {

    /**
     * Set to 1 by a RefreshShandeWalletInfo event and reset to 0 by onResume, which then schedules
     * one reload.
     */
    private var isNeedRefresh:Int = 0
    /**
     * Assigned only when a response carries code "2000"; the button listeners read it at tap time.
     */
    internal lateinit var alWalletInfo: AlWalletInfo
    internal var loadingPopup: BasePopupView? = null
    /**
     * Read from the launching intent (default 0) and forwarded unchanged to the card, settings and
     * withdraw screens.
     */
    internal var walletType = 0
    /**
     * Holds the subscription of every getShanDeWallet call, including delayed reloads; it is
     * disposed once, in onDestroy.
     */
    private val walletDisposables = CompositeDisposable()

    override fun setRes() {
        res = R.layout.activity_achat_wallet
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun Event(refreshShandeWalletInfo: RefreshShandeWalletInfo) {
        // The reload is deferred to onResume, so a change made on another screen is fetched when
        // this screen returns to the front.
        isNeedRefresh = 1
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun Event(refreshAchatWalletBindInfo: RefreshAchatWalletBindInfo) {
        // Relies on alWalletInfo having been loaded; only the cached object changes, and the next
        // withdraw or settings tap forwards the new value.
        alWalletInfo.getData().setBindAliPay(refreshAchatWalletBindInfo.bindAliPay)
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun Event(refreshAchatWalletSignInfo: RefreshAchatWalletSignInfo) {
        // Copies the verification result into the cached data so the settings screen receives it
        // without a new request.
        alWalletInfo.getData().isIsCheckId = refreshAchatWalletSignInfo.isCheckId
        alWalletInfo.getData().realName = refreshAchatWalletSignInfo.name
        alWalletInfo.getData().idNumber = refreshAchatWalletSignInfo.icCard
    }

    override fun initView() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Touch-outside and back cannot dismiss the popup; only onNext or onError of a request
        // closes it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asLoading("正在加载中") as BasePopupView

        mImmersionBar.statusBarColor(R.color.status_walletbar)
            .titleBarMarginTop(findViewById<LinearLayout>(R.id.shande_wallet_header))
            .keyboardEnable(true)
            .init()

        walletType = intent.getIntExtra("walletType",0)

        // The first title with its brackets spans offsets 0 to 8 (6 characters plus 2 brackets),
        // and the second spans 8 to 14 (4 plus 2); editing the text means updating both ranges.
        val text = SpannableString("《用户服务协议》《隐私政策》")
        text.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity, CommonWebActivity::class.java).putExtra("url","https://app.example/userAgreement.html"))
            }

            // Recolours the link and removes the default underline that ClickableSpan draws.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.secret_tip)
                ds.isUnderlineText = false
            }

        }, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity, CommonWebActivity::class.java).putExtra("url","https://app.example/privacyAgreement.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.secret_tip)
                ds.isUnderlineText = false
            }

        }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        val movementMethod = LinkMovementMethod.getInstance()
        user_deal.setMovementMethod(movementMethod)
        user_deal.text = text

        shande_back.setOnClickListener { finish() }

        // With isFromLog set to 1, both this button and onBackPressed are disabled, so the screen
        // can only be left through other navigation.
        if (intent.getIntExtra("isFromLog",0)==1) shande_back.visibility = View.GONE

        shande_save.setOnClickListener { this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity,  AlWalletSaveActivity::class.java)) }

        shande_costrec.setOnClickListener { this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity,  AlWalletCostActivity::class.java)) }

        shande_redrec.setOnClickListener { this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity,  AlRedPacketRecordActivity::class.java)) }
    }

    override fun initData() {
        getShanDeWallet()
    }

    private fun getShanDeWallet() {
        // Shown before the request; onNext or onError dismisses it, whichever arrives.
        loadingPopup?.show()

        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .getAchatWalletInfo(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                // Network or parsing failures inside RxJava arrive here; the throwable text is
                // shown as the toast.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@AchatWalletActivity, 0, e.toString())
                }

                // Nothing to do, because onNext already dismissed the popup for this
                // single-response call.
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    walletDisposables.add(d)
                }

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        // bytes() reads the whole body once; the same string is parsed twice
                        // below, first for the code and then by Gson.
                        val json_wallet = String(rb.bytes())
                        val json = JSONObject(json_wallet)
                        // Comparing the string form accepts the code whether the server sends it
                        // as a number or as text.
                        val status = json["code"].toString()
                        if ("2000" == status) {
                            alWalletInfo = Gson().fromJson(json_wallet, AlWalletInfo::class.java)
                            if (alWalletInfo.getData() != null) {
                                // Only a non-empty real name overwrites the saved preference, so
                                // an empty name leaves an earlier one in place.
                                if (alWalletInfo.getData().realName!=null&&alWalletInfo.getData().realName.isNotEmpty())
                                    PreferencesUtils.putString(this@AchatWalletActivity, "wallet_realname", alWalletInfo.getData().realName)

                                // Shown in Double form, so an amount of 12 displays as "12.0".
                                shande_total.text = alWalletInfo.getData().amount.toDouble().toString()

                                // Listeners are set again after each successful load; they read
                                // alWalletInfo when tapped, not when set, so values patched by
                                // events are forwarded.
                                this@AchatWalletActivity.findViewById<RelativeLayout>(R.id.shande_minecard).setOnClickListener {
                                    this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity,  ShanDeBankCardActivity::class.java).putExtra("walletType",this@AchatWalletActivity.walletType).putExtra("userName", this@AchatWalletActivity.alWalletInfo.getData().realName))
                                }
                                this@AchatWalletActivity.findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                    this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity,  AlWalletSettingActivity::class.java).putExtra("walletType",this@AchatWalletActivity.walletType).putExtra("userName", this@AchatWalletActivity.alWalletInfo.getData().realName).putExtra("userNumber",this@AchatWalletActivity.alWalletInfo.getData().idNumber).putExtra("isBindAliPay",this@AchatWalletActivity.alWalletInfo.getData().isBindAliPay).putExtra("isIsCheckId",this@AchatWalletActivity.alWalletInfo.getData().isIsCheckId).putExtra("paySecret",this@AchatWalletActivity.alWalletInfo.getData().paySecret))
                                }
                                shande_get.setOnClickListener {
                                    // The server minimum replaces this default when present: a
                                    // null lowestTrans gives 10.0, and a value of 5.0 gives 5.0.
                                    var lowest:Double = 10.0
                                    if (this@AchatWalletActivity.alWalletInfo.getData().lowestTrans!=null) lowest = this@AchatWalletActivity.alWalletInfo.getData().lowestTrans
                                        this@AchatWalletActivity.startActivity(Intent(this@AchatWalletActivity, AlWalletGetActivity::class.java).putExtra("walletType",this@AchatWalletActivity.walletType).putExtra("userName", this@AchatWalletActivity.alWalletInfo.getData().realName).putExtra("amount",this@AchatWalletActivity.alWalletInfo.getData().amount).putExtra("rate",this@AchatWalletActivity.alWalletInfo.getData().withdrawalRate).putExtra("isBindAliPay",this@AchatWalletActivity.alWalletInfo.getData().isBindAliPay).putExtra("lowestTrans",lowest).putExtra("aliPayUserName", this@AchatWalletActivity.alWalletInfo.getData().aliPayUserName).putExtra("time", this@AchatWalletActivity.alWalletInfo.getData().transHour.toString()))
                                }
                            }
                        } else {
                            // Any other code shows the server's message field; no listeners are
                            // set, so buttons keep earlier listeners or none.
                            ToastUtil.showCenterConnerBlackToast(this@AchatWalletActivity, 0, json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        // JSON and body-read errors are caught here and shown as a toast instead
                        // of reaching onError.
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@AchatWalletActivity, 0, e.toString())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@AchatWalletActivity, 0, e.toString())
                    }

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload is posted, so repeated resumes schedule only one
        // reload per event.
        if (isNeedRefresh==1) {
            isNeedRefresh = 0
            // Posted on the header view with an 800 ms delay rather than run at once.
            shande_wallet_header.postDelayed({  getShanDeWallet() },800)
        }
    }

    override fun onBackPressed() {
        // Back works only when isFromLog is absent or 0.
        if (intent.getIntExtra("isFromLog",0)==0) super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposing first stops pending responses from updating views after the activity is gone.
        walletDisposables.dispose()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
