/*
 * Shows a wallet home screen that loads the user's balance from one of two backends and links its
 * buttons to further wallet screens. The "walletType" intent extra picks the backend. initView
 * builds the loading popup, the agreement links and the navigation that needs no data, reads
 * walletType and registers with EventBus. initData calls getShanDeWallet, whose response handler
 * fills in the balance and sets the listeners that need the fetched record. A
 * RefreshShandeWalletInfo event only raises isNeedRefresh, and the next onResume reloads. Request
 * subscriptions collect in compositeDisposable, which onDestroy disposes before unregistering from
 * EventBus.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketRecordActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.NewPayWalletInfo
import com.garmetra.saybox.bean.ShanDeWalletInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

//闪得钱包首页
class ShandeWalletActivity : BaseActivity() {
    /**
     * Pending-reload flag: 1 means a refresh event arrived since the last reload, 0 means nothing
     * is pending; the event handler sets it and onResume checks and clears it.
     */
    private var isNeedRefresh = 0

    /**
     * Supplies the layout id through the inherited res field instead of calling setContentView
     * here.
     */
    override fun setRes() {
        res = R.layout.activity_shande_wallet
    }

    /**
     * Runs on the main thread but only marks the data as stale, so the reload waits until the
     * screen is resumed again rather than running while another activity is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshShandeWalletInfo: RefreshShandeWalletInfo) {
        isNeedRefresh = 1
    }

    override fun initView() {
        // The isRegistered check stops a second register call for the same subscriber if initView
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Built once and reused by every getShanDeWallet call; touch-outside and back-press
        // dismissal are off, so only the response or error callbacks close it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")
        // Sets the status bar color and pushes the header below the status bar so it is not drawn
        // underneath it.
        mImmersionBar.statusBarColor(R.color.status_walletbar).titleBarMarginTop(findViewById<LinearLayout>(R.id.shande_wallet_header)).keyboardEnable(true).init()
        // Read here because getShanDeWallet branches on it; if initView has not run, the value
        // stays 0 and the first backend is used.
        walletType = intent.getIntExtra("walletType", 0)

        // The text is 14 characters: the first bracketed title takes offsets 0 to 8 (two brackets
        // plus six characters), the second takes 8 to 14 (two brackets plus four), and each span
        // below covers exactly one title.
        val mBuilder = SpannableString("《用户服务协议》《隐私政策》")
        mBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@ShandeWalletActivity, CommonWebActivity::class.java).putExtra("url", "https://wallet-app.example/userAgreement.html"))
            }

            // super applies the default link styling first; the two lines after it replace the
            // color and remove the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.secret_tip)
                ds.isUnderlineText = false
            }
        }, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@ShandeWalletActivity, CommonWebActivity::class.java).putExtra("url", "https://wallet-app.example/privacyAgreement.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.secret_tip)
                ds.isUnderlineText = false
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // agreement links would not open.
        findViewById<TextView>(R.id.user_deal).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.user_deal).setText(mBuilder)

        // These three listeners need no fetched data, so they are set at once; the data-dependent
        // buttons are wired only after a successful load.
        findViewById<RelativeLayout>(R.id.shande_back).setOnClickListener { //返回
            finish()
        }

        findViewById<RelativeLayout>(R.id.shande_costrec).setOnClickListener { //消费记录
            startActivity(Intent(this@ShandeWalletActivity, WalletCostActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.shande_redrec).setOnClickListener { //红包记录
            startActivity(Intent(this@ShandeWalletActivity, RedPacketRecordActivity::class.java))
        }

    }
    // 闪得newpay 钱包类型 默认0--"闪得" 1--"newpay"
    private var walletType = 0
    override fun initData() {
        getShanDeWallet()
    }

    //获取闪得钱包
    private var loadingPopup: BasePopupView? = null
    /**
     * Holds the subscriptions from both request branches so onDestroy can cancel any request still
     * in flight.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Shows the loader, then calls the endpoint chosen by walletType with the system header and
     * the stored sign token, or an empty string if none is stored. The request runs on the IO
     * scheduler and results come back on the main thread. A walletType other than 0 or 1 sends no
     * request.
     */
    private fun getShanDeWallet() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        if (walletType == 0) {
            val mApiServer: UserInfo_Interface = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            mApiServer.getShanDeWallet(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this@ShandeWalletActivity, "user_signtoken", ""),
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }
                // The popup is dismissed before parsing, so it closes even when parsing fails or
                // the code is not "2000".
                override fun onNext(responseBody: ResponseBody) {
                    var responbody: String

                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    try {
                        // bytes() reads the whole body and can throw IOException, which the second
                        // catch turns into a toast.
                        responbody = String(responseBody.bytes())
                        val jsonObject = JSONObject(responbody)
                        // JSONObject.get throws JSONException when "code" is missing, so such a
                        // body reaches the first catch instead of either branch.
                        if ("2000" == jsonObject["code"].toString()) {
                            val walletInfo = Gson().fromJson<ShanDeWalletInfo>(
                                responbody,
                                ShanDeWalletInfo::class.java,
                            )
                            // With no data object, the balance text and the data-dependent
                            // listeners stay as they were, so the buttons do nothing until a later
                            // load succeeds.
                            if (walletInfo.data != null) {
                                findViewById<TextView>(R.id.shande_total).text = "${walletInfo.data!!.account}"
                                //存金
                                findViewById<TextView>(R.id.shande_save).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeSaveActivity::class.java).putExtra("userName", walletInfo.data!!.realName))
                                }
                                //我的卡包
                                findViewById<RelativeLayout>(R.id.shande_minecard).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeBankCardActivity::class.java).putExtra("userName", walletInfo.data!!.realName))
                                }
                                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                    startActivity(
                                        Intent(this@ShandeWalletActivity, ShanDeSettingActivity::class.java).putExtra("userName", walletInfo.data!!.realName).putExtra("userNumber", walletInfo.data!!.idCard),
                                    )
                                }
                                findViewById<TextView>(R.id.shande_get).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeGetActivity::class.java).putExtra("userName", walletInfo.data!!.realName).putExtra("amount", walletInfo.data!!.account).putExtra("rate", walletInfo.data!!.rate))
                                }
                            }
                        } else {
                            // Any code other than "2000" shows the server's message; a missing
                            // "message" key throws JSONException and is caught below.
                            ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, e.toString())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, e.toString())
                    }
                }

                // Network or HTTP failures land here instead of onNext, so the popup must also be
                // dismissed here.
                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, throwable.toString())
                }

                override fun onComplete() {}
            })
        } else if (walletType == 1) {
            val mApiServer: UserInfo_Interface = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            mApiServer.getNewPayWallet(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this@ShandeWalletActivity, "user_signtoken", ""),
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }
                override fun onNext(responseBody: ResponseBody) {
                    var responbody: String

                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    try {
                        responbody = String(responseBody.bytes())
                        val jsonObject = JSONObject(responbody)
                        if ("2000" == jsonObject["code"].toString()) {
                            val walletInfo = Gson().fromJson<NewPayWalletInfo>(
                                responbody,
                                NewPayWalletInfo::class.java,
                            )
                            if (walletInfo.data != null) {
                                // Saves the name to preferences only when it is non-empty, so an
                                // empty response never overwrites a stored value.
                                if (!walletInfo.data!!.nameNoEncipher.isNullOrEmpty()) {
                                    PreferencesUtils.putString(this@ShandeWalletActivity, "wallet_realname", walletInfo.data!!.nameNoEncipher)
                                }
                                findViewById<TextView>(R.id.shande_total).text = walletInfo.data!!.balAmount
                                //存金
                                findViewById<TextView>(R.id.shande_save).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeSaveActivity::class.java).putExtra("walletType", walletType).putExtra("userName", walletInfo.data!!.name))
                                }
                                //我的卡包
                                findViewById<RelativeLayout>(R.id.shande_minecard).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeBankCardActivity::class.java).putExtra("walletType", walletType).putExtra("userName", walletInfo.data!!.name))
                                }
                                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                    startActivity(
                                        Intent(this@ShandeWalletActivity, ShanDeSettingActivity::class.java).putExtra("walletType", walletType).putExtra("userName", walletInfo.data!!.name).putExtra("userNumber", walletInfo.data!!.idCard),
                                    )
                                }
                                findViewById<TextView>(R.id.shande_get).setOnClickListener {
                                    startActivity(Intent(this@ShandeWalletActivity, ShanDeGetActivity::class.java)
                                        .putExtra("walletType", walletType)
                                        .putExtra("userName", walletInfo.data!!.name)
                                        .putExtra("amount", walletInfo.data!!.balAmount.toDouble())
                                        .putExtra("rate", walletInfo.data!!.rate.toDouble())
                                        .putExtra("tinyFee", walletInfo.data!!.serviceFee),
                                    )
                                }
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, e.toString())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, e.toString())
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@ShandeWalletActivity, 0, throwable.toString())
                }

                override fun onComplete() {}
            })
        }
    }

    /**
     * Clearing the flag before posting means a later resume without a new event does not queue
     * another reload.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedRefresh == 1) {
            isNeedRefresh = 0
            // Posted on the header view with an 800 ms delay, so the reload runs shortly after the
            // screen returns.
            findViewById<LinearLayout>(R.id.shande_wallet_header).postDelayed({
                getShanDeWallet()
            }, 800L)
        }
    }

    override fun onDestroy() {
        // Disposing first means a response that arrives during teardown never reaches the
        // callbacks that touch this activity's views.
        compositeDisposable.dispose()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
