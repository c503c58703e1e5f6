/*
 * Runs a withdrawal screen. The user types an amount on an in-page numeric keypad, and a text
 * watcher keeps that text in a valid shape and shows the fee and the net amount. Submit requests
 * go to one of two wallet back ends. initView wires the keypad grid, the amount field and the
 * buttons, and keeps the system keyboard from opening. initData then loads the bound card through
 * getMineBankCard, which picks its endpoint by walletType. Each request shows the shared
 * loadingPopup first, the balance, rate and fixed fee are read from the launching intent whenever
 * needed, and EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.GridView

import androidx.core.view.isVisible

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.event.TixianBack
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdGetDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.lang.reflect.Method
import java.util.Locale

import kotlinx.android.synthetic.main.activity_shande_get.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Layout views are reached through synthetic properties generated from activity_shande_get, the
 * layout that setRes selects.
 */
class ShanDeGetActivity : BaseActivityWithTitleBar() {
    /**
     * Slide-in animation for the keypad; initAnim loads it inside initView, before any listener
     * that starts it can fire.
     */
    private var enterAnim: Animation? = null
    /**
     * 0 selects the Shande card endpoint in getMineBankCard and any other value selects the NewPay
     * one; initView reads it from the walletType extra, defaulting to 0.
     */
    var walletType = 0
    /**
     * Built once in initView; every network method here calls show on it before subscribing.
     */
    var loadingPopup:BasePopupView? = null
    var inputPwdPopup:BasePopupView? = null
    /**
     * Card identifier sent by postNewPayGet and shown masked on the result screen; nothing in this
     * class assigns it beyond this empty start.
     */
    var tixianType =""
    /**
     * Every use goes through ?., so while it is null the dismiss and clearPwd calls in the
     * password callbacks do nothing.
     */
    var shandeInputPwdDialog:ShandeInputPwdGetDialog? = null
    /**
     * Keypad grid taken from the shande_kaybord view in initView, where onItemClickListener is
     * attached to it.
     */
    private var gridView: GridView? = null
    /**
     * Key list of the keypad view; onItemClickListener reads it with !!, so initView must have run
     * before any key press.
     */
    private var valueList: ArrayList<Map<String?, String?>>? = null
    /**
     * Slide-out animation used when the keypad's back area is tapped.
     */
    var exitAnim: Animation? = null

    /**
     * Gives the base class the layout whose views the synthetic properties below point to.
     */
    override fun setRes() {
        res = R.layout.activity_shande_get
    }

    /**
     * Closes this screen whenever a TixianBack event is posted; EventBus delivers it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(tixianBack: TixianBack) {
        finish()
    }

    /**
     * Reloads the bound card on RefreshBankList, which also shows the loading dialog again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshBankList: RefreshBankList) {
        getMineBankCard()
    }

    override fun initView() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Touching outside and pressing back cannot close it, so it stays until a callback
        // dismisses it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")
        walletType = intent.getIntExtra("walletType",0)
        tv_bar_title.text = "提现"
        // The balance is concatenated as a Double, so a balance of 50 shows as 50.0.
        shande_get_totalnum.text = "可提现金额" + intent.getDoubleExtra("amount",0.0) + "元"
        initAnim()
        // Keeps the system keyboard hidden, because the custom keypad handles all input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        try {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            // Calls EditText.setShowSoftInputOnFocus(false) by reflection on the amount field so
            // that focusing it does not open the system keyboard; any failure is only printed,
            // leaving just the window flag above.
            setShowSoftInputOnFocus = cls.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(findViewById<EditText>(R.id.shande_save_amount), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tapping the keypad's back area plays the exit animation and hides it, but only while it
        // is visible.
        shande_kaybord.layoutBack.setOnClickListener {
            if(shande_kaybord.isVisible){
                shande_kaybord.startAnimation(exitAnim)
                shande_kaybord.visibility = View.GONE
            }
        }
        gridView = shande_kaybord.gridView
        gridView?.onItemClickListener = onItemClickListener
        valueList = shande_kaybord.valueList

        // Focus and click both open the keypad only when it is GONE, so repeated taps do not
        // restart the enter animation.
        shande_save_amount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (shande_kaybord.visibility == View.GONE) {
                    shande_kaybord.startAnimation(enterAnim)
                    shande_kaybord.visibility = View.VISIBLE
                }
            }
        }
        shande_save_amount.setOnClickListener {
            if (shande_kaybord.visibility == View.GONE) {
                // Only the click path makes the keypad focusable before showing it.
                shande_kaybord.isFocusable = true
                shande_kaybord.isFocusableInTouchMode = true
                shande_kaybord.startAnimation(enterAnim)
                shande_kaybord.visibility = View.VISIBLE
            }
        }
        // Reshapes the amount on every change and refreshes the button label, the fee line and the
        // warning. Each setText inside re-enters this watcher, so a correction runs all checks
        // again on the shortened text before the outer call goes on.
        shande_save_amount.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A lone dot becomes 0. and the button stays dimmed.
                if (s.toString() == ".") {
                    shande_save_amount.setText("0.")
                    shande_save_btn.text = "确定"
                    // Half alpha marks the button as dimmed; only a valid amount sets it back to
                    // 1.
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility = View.VISIBLE
                } else if (s.toString().lastIndexOf(".") > 4) {
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    // An amount is valid only when it is at most the balance extra and at least
                    // 10; otherwise the warning shows insufficient funds or the 10.00 minimum.
                    if (shande_save_amount.text.toString().trim().toDouble() <= intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        if (shande_save_amount.text.toString().trim().toDouble() >= 10) {
                            shande_save_btn.alpha = 1f
                            shande_get_warningtip.visibility = View.GONE
                            val tinyprice2 =
                                String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() * intent.getDoubleExtra("rate",0.0))
                                    .toDouble() + intent.getDoubleExtra("tinyFee",2.0)
                            // Net amount is the amount minus the fee, rounded to two decimals; for
                            // 100 with a 2.6 fee the button reads 97.4.
                            val tinyprice = String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() - tinyprice2).toDouble()
                            shande_save_btn.text = "确定（实际到账" + tinyprice + "元）"
                            shande_tixian_rate.text = "提现手续费" + tinyprice2 + "元"
                        } else {
                            shande_get_warningtip.text = "可提现金额最低为10.00"
                            shande_get_warningtip.visibility = View.VISIBLE
                        }
                    } else {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    }
                } else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    if (shande_save_amount.text.toString().trim().toDouble() <= intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        if (shande_save_amount.text.toString().trim().toDouble() >= 10) {
                            shande_save_btn.alpha = 1f

                            shande_get_warningtip.visibility = View.GONE
                            val tinyprice2 =
                                String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() * intent.getDoubleExtra("rate",0.0))
                                    .toDouble() + intent.getDoubleExtra("tinyFee",2.0)
                            val tinyprice = String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() - tinyprice2).toDouble()
                            shande_save_btn.text = "确定（实际到账" + tinyprice + "元）"
                            shande_tixian_rate.text = "提现手续费" + tinyprice2 + "元"
                        } else {
                            shande_get_warningtip.text = "可提现金额最低为10.00"
                            shande_get_warningtip.visibility = View.VISIBLE
                        }
                    } else {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    }
                } else if (s.toString().contains(".") && s.toString()
                        .lastIndexOf(".") + 4 <= s.toString().length
                ) { //小数点后最多两位
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    if (shande_save_amount.text.toString().trim().toDouble() <= intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        if (shande_save_amount.text.toString().trim().toDouble() >= 10) {
                            shande_save_btn.alpha = 1f
                            shande_get_warningtip.visibility = View.GONE
                            val tinyprice2 =
                                String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() * intent.getDoubleExtra("rate",0.0))
                                    .toDouble() + intent.getDoubleExtra("tinyFee",2.0)
                            val tinyprice =
                                String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() - tinyprice2).toDouble()
                            shande_save_btn.text = "确定（实际到账" + tinyprice + "元）"
                            shande_tixian_rate.text = "提现手续费" + tinyprice2 + "元"
                        } else {
                            shande_get_warningtip.text = "可提现金额最低为10.00"
                            shande_get_warningtip.visibility = View.VISIBLE
                        }
                    } else {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    }
                } else {
                    // A plain number or one with at most two decimals: the button is dimmed first
                    // and brightened only when both limits pass.
                    if (s.toString().isNotEmpty()) {
                        shande_save_btn.text = "确定"
                        shande_save_btn.alpha = 0.5f
                        shande_input_del.visibility = View.VISIBLE
                        if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                                shande_save_amount.text.toString()
                            )
                        ) {
                            return
                        }
                        if (shande_save_amount.text.toString().trim().toDouble() <= intent.getDoubleExtra(
                                "amount",
                                0.0
                            )
                        ) {
                            if (shande_save_amount.text.toString().trim().toDouble() >= 10) {
                                shande_save_btn.alpha = 1f
                                shande_get_warningtip.visibility = View.GONE
                                val tinyprice2 =
                                    String.format(
                                        Locale.US, "%.2f", shande_save_amount.text.toString()
                                            .toDouble() * intent.getDoubleExtra("rate",0.0)
                                    )
                                        .toDouble() + intent.getDoubleExtra("tinyFee",2.0)
                                val tinyprice =
                                    String.format(Locale.US, "%.2f", shande_save_amount.text.toString().toDouble() - tinyprice2).toDouble()
                                shande_save_btn.text = "确定（实际到账" + tinyprice + "元）"
                                shande_tixian_rate.text = "提现手续费" + tinyprice2 + "元"
                            } else {
                                shande_get_warningtip.text = "可提现金额最低为10.00"
                                shande_get_warningtip.visibility = View.VISIBLE
                            }
                        } else {
                            shande_get_warningtip.text = "金额不足"
                            shande_get_warningtip.visibility = View.VISIBLE
                        }
                    } else {
                        // Empty text hides the clear button and dims the submit button.
                        shande_save_btn.text = "确定"
                        shande_save_btn.alpha = 0.5f
                        shande_input_del.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Collapses a leading zero: 00 becomes 0, and a 0 followed by one digit from 1 to
                // 9 loses the zero, e.g. 05 becomes 5.
                if (shande_save_amount.text.toString() == "00") {
                    shande_save_amount.setText("0")
                } else if (shande_save_amount.text.toString() == "01" || shande_save_amount.text.toString() == "02" || shande_save_amount.text.toString() == "03" || shande_save_amount.text.toString() == "04" || shande_save_amount.text.toString() == "05" || shande_save_amount.text.toString() == "06" || shande_save_amount.text.toString() == "07" || shande_save_amount.text.toString() == "08" || shande_save_amount.text.toString() == "09"
                ) {
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().replace("0", "")
                    )
                }
            }
        })
        //清空金额
        shande_input_del.setOnClickListener {
            // Clearing re-enters the watcher with empty text; then focus returns to the field and
            // the keypad reopens if it is hidden.
            shande_save_amount.setText("")
            shande_save_amount.requestFocus();
            if (shande_kaybord.visibility == View.GONE) {
                shande_kaybord.startAnimation(enterAnim)
                shande_kaybord.visibility = View.VISIBLE
            }
            shande_input_del.visibility = View.GONE
        }
        //确定提现
        shande_save_btn.setOnClickListener(AmountSubmitListener(this))
        //全部提现
        shande_get_all.setOnClickListener {
            // Fills in the full balance as Double text, e.g. 88.5, and moves the cursor to the
            // end; the watcher then computes the fee and net amount for it.
            shande_save_amount.setText(intent.getDoubleExtra("amount",0.0).toString())
            shande_save_amount.setSelection(shande_save_amount.text.toString().length)
        }
        // The balance tip appears only for a nonzero balance.
        if(intent.getDoubleExtra("amount",0.0) == 0.0){
            shande_get_totaltip.visibility = View.GONE
        }else{
            shande_get_totaltip.visibility = View.VISIBLE
        }
        // Requesting focus after 500 ms fires the focus listener, which slides the keypad in.
        shande_save_amount.postDelayed(object : Runnable{
            override fun run() {
                shande_save_amount.requestFocus()
            }
        },500)

    }

    override fun initData() {
        // Loads the bound card once the views are set up.
        getMineBankCard()
    }

    /**
     * Shows the loading dialog and fetches the bound card with the stored user_signtoken, or an
     * empty string if none is stored. The endpoint and the observer both follow walletType, and
     * each observer receives this activity.
     */
    private fun getMineBankCard() {
        loadingPopup?.show()
        if(walletType == 0 ){
            // subscribeOn io runs the call off the main thread, and observeOn main lets the
            // observer update views.
            RetrofitServiceManager.getInstance().create(
                UserInfo_Interface::class.java
            ).getShandeMineCard(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(
                    this,
                    "user_signtoken",
                    ""
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MineBankCardObserver(
                        this
                    )
                )
        }else{
            RetrofitServiceManager.getInstance().create(
                UserInfo_Interface::class.java
            ).getNewPayMineCard(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(
                    this,
                    "user_signtoken",
                    ""
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MineNewPayBankCardObserver(
                        this
                    )
                )
        }
    }
    /**
     * Submits a Shande withdrawal of the field text to cardNo. Code 2000 with a nonempty url opens
     * that url in CommonWebActivity; an empty url or unreadable JSON shows the parse-error toast,
     * and any other code shows the server message.
     */
    fun postShanDeGet(cardNo:String){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java).postShanDeGet(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""),shande_save_amount.text.toString(),cardNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        // Reads the whole body and decodes it as UTF-8, the default for Kotlin's
                        // String(ByteArray).
                        val json = String(rb.bytes())
                        val ob = JSONObject(json)
                        // code is compared as text, so both numeric and string 2000 match; get
                        // throws JSONException for a missing key, which ends in the parse-error
                        // toast.
                        if("2000" == ob.get("code").toString()){
                            val url = ob.get("url").toString()
                            if(url.isNotEmpty()){
                                startActivity(Intent(this@ShanDeGetActivity,CommonWebActivity::class.java).putExtra("url",url))
                            }else{
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                            }

                        }else{
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,ob.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    // Transport errors show the raw Throwable text.
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Verifies the NewPay payment password pwdres. On 2000 the dialog closes and postNewPayGet
     * runs, keeping the loading dialog up; on any other code, on parse failure or on error, the
     * loading dialog closes and the entered password is cleared for another try.
     */
    fun postNewPaySaveVertifyPwd(pwdres:String){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(
            UserInfo_Interface::class.java
        ).postVertifyPayPwdNew(
            HeaderConfig.getInstance().system,PreferencesUtils.getString(this,"user_signtoken",""),pwdres
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseBody) {
                    try {
                        val json = String(value.bytes())
                        val ob1 = JSONObject(json)
                        if ("2000" == ob1.get("code").toString()) {
                            shandeInputPwdDialog?.dismiss()
                            postNewPayGet()
                        } else {
                            loadingPopup?.dismiss()
                            shandeInputPwdDialog?.clearPwd()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeGetActivity,
                                0,
                                ob1.get("message").toString()
                            )
                        }
                    } catch (e: JSONException) {
                        loadingPopup?.dismiss()
                        shandeInputPwdDialog?.clearPwd()
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }catch (e: IOException) {
                        loadingPopup?.dismiss()
                        shandeInputPwdDialog?.clearPwd()
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    shandeInputPwdDialog?.clearPwd()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,e.toString())
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * Submits the NewPay withdrawal of the field text to tixianType. On 2000 it posts
     * RefreshShandeWalletInfo so subscribers reload the wallet, opens TixianResultActivity and
     * finishes this screen.
     */
    fun postNewPayGet(){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java).postNewPayGet(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""),shande_save_amount.text.toString(),
            tixianType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val json = String(rb.bytes())
                        val ob = JSONObject(json)
                        if("2000" == ob.get("code").toString()){
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            // The type label is the bound card title followed by the first three
                            // and last four characters of tixianType around ***, e.g. abcdefgh
                            // gives abc***efgh.
                            startActivity(Intent(this@ShanDeGetActivity,TixianResultActivity::class.java).putExtra("amount",shande_save_amount.text.toString()).putExtra("type","${bindcard_title.text.toString()}(${tixianType.substring(0,3)}***${tixianType.substring(tixianType.length-4,tixianType.length)})"))
                            finish()
                        }else{
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,ob.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,"数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeGetActivity,0,e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * 初始化动画
     */
    private fun initAnim() {
        val context = this
        // Both animations are loaded here, ahead of the listeners that start them.
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out)
    }

    /**
     * Keypad handler: position 9 is the decimal point, 11 is backspace, and every other position
     * below 11 appends that key's name from valueList. Input always goes to the end of the text,
     * and the cursor is moved there.
     */
    private val onItemClickListener =
        OnItemClickListener { parent, view, position, id ->
            if (position < 11 && position != 9) { //点击0~9按钮
                val tempAmount: Editable = shande_save_amount.text
                val amount: String = tempAmount.toString().trim()
                // Strips characters at or below space from both ends: i moves past leading ones,
                // let moves back past trailing ones, and substring(i, let + 1) keeps the rest. On
                // empty text let is -1, the loop is skipped and the result is empty.
                var i = 0
                var isppre = true
                var let = amount.length - 1
                while (i <= let) {
                    val char = amount.get(if (isppre) i else let)
                    val b = char <= ' '
                    if (isppre) {
                        if (b) {
                            i++
                        } else {
                            isppre = false
                        }
                    } else {
                        if (b) {
                            let--
                        } else {
                            break
                        }
                    }
                }
                val resAmount = amount.substring(i, let + 1)
                // Appending fires the text watcher, which may drop the new character again.
                shande_save_amount.setText(resAmount + valueList!![position]["name"])
                shande_save_amount.setSelection(shande_save_amount.text.length)
            } else if (position == 9) { //点击小数点
                val tempAmount: Editable = shande_save_amount.text
                val amount: String = tempAmount.toString().trim()
                var i = 0
                var isppre = true
                var let = amount.length - 1
                while (i <= let) {
                    val char = amount.get(if (isppre) i else let)
                    val b = char <= ' '
                    if (isppre) {
                        if (b) {
                            i++
                        } else {
                            isppre = false
                        }
                    } else {
                        if (b) {
                            let--
                        } else {
                            break
                        }
                    }
                }
                val resAmount = amount.substring(i, let + 1)
                // A second decimal point is ignored.
                if (resAmount.contains(".")) return@OnItemClickListener
                shande_save_amount.setText(resAmount + valueList!![position]["name"])
                shande_save_amount.setSelection(shande_save_amount.text.length)
            }
            if (position == 11) { //点击退格键
                val tempAmount: Editable = shande_save_amount.text
                val amount: String = tempAmount.toString().trim()
                var i = 0
                var isppre = true
                var let = amount.length - 1
                while (i <= let) {
                    val char = amount[if (isppre) i else let]
                    val b = char <= ' '
                    if (isppre) {
                        if (b) {
                            i++
                        } else {
                            isppre = false
                        }
                    } else {
                        if (b) {
                            let--
                        } else {
                            break
                        }
                    }
                }
                val resAmount = amount.substring(i, let + 1)
                // Backspace on empty text does nothing; otherwise the last character is removed.
                if (resAmount.isNotEmpty()) {
                    shande_save_amount.setText(resAmount.substring(0, resAmount.length - 1))
                    shande_save_amount.setSelection(shande_save_amount.text.length)
                }


            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if still registered, matching the guarded registration in initView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
