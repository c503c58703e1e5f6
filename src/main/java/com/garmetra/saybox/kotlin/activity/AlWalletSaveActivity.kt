/*
 * Lets the user top up a wallet by typing an amount on a custom on-screen keypad, then paying
 * through the Alipay SDK. The amount field's text watcher limits and normalises the input and dims
 * the save button while the amount is zero or invalid. Pressing save posts the amount to the
 * server; a success reply carries an order string that is handed to PayTask on a worker thread.
 * The payment result returns to the main thread through mHandler, which refreshes the wallet via
 * EventBus and closes the screen on success. A BackShanDeSave event also closes the screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.PayResult
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.BackShanDeSave
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdDialog
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView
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
import kotlinx.android.synthetic.main.activity_alwallet_save.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AlWalletSaveActivity : BaseActivityWithTitleBar() {

    /**
     * Declared but not assigned in the code shown; onDestroy only touches saveDisposable and the
     * EventBus registration.
     */
    private var inputPwdPopup: BasePopupView?=null
    private var shandeInputPwdDialog: ShandeInputPwdDialog? = null

    /**
     * Keypad entries taken from the keyboard view in initView; each map's "name" value is the text
     * appended when that key is tapped.
     */
    private var valueList: ArrayList<Map<String, String>>? = null

    private var gridView: GridView? = null
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null

    /**
     * Read from the launching intent in initView, defaulting to 0 when the extra is absent.
     */
    private var walletType: Int = 0

     var  loadingPopup: BasePopupView? = null

    private var merOrderId: String =""
    private var ncountOrderId: String =""
    private var bankNo: String =""
    /**
     * Kept from onSubscribe so onDestroy can cancel an unfinished save request before the views it
     * updates are gone.
     */
    private var saveDisposable: Disposable? = null

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * show toasts and call finish(). Only what == 0 is handled, and its obj must be the Map that
     * payV2 returns.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    //获取交易结果
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    //获取交易状态码
                    val resultStatus = payResult.resultStatus
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Other screens subscribed to RefreshShandeWalletInfo reload the wallet
                        // before this one closes.
                        EventBus.getDefault()?.post(RefreshShandeWalletInfo())
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,1,"充值成功")
                        finish()
                    } else {
                        // The 6001 status shows the cancelled toast; any other non-9000 status
                        // shows a failure toast with the whole PayResult text.
                        if (resultStatus.equals("6001")) {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,"已取消充值")
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,"充值失败:$payResult")
                        }
                    }
                }
            }
        }
    }

    override fun setRes() {
        res = R.layout.activity_alwallet_save
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(backShanDeSave: BackShanDeSave) {
        finish()
    }

    public override fun initData() {

    }

    override fun initView() {
        // The check stops a second register call from throwing if initView runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Built once here and reused: postShanDeSave shows it and both onNext and onError dismiss
        // it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")
        tv_bar_title.setText("充值")
        walletType = intent.getIntExtra("walletType", 0)

        initAnim()
        // Keeps the system keyboard hidden when the window opens; the custom keypad is used
        // instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // 禁止输入框弹出系统软键盘，改用自定义键盘
        try {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            // Reflection finds the public setShowSoftInputOnFocus(boolean); any failure is only
            // printed, and the field then falls back to the system keyboard.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(shande_save_amount, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The keypad's back area hides the keypad with the exit animation, and only when it is
        // showing.
        shande_kaybord.layoutBack.setOnClickListener {
            if(shande_kaybord.visibility==View.VISIBLE){
                shande_kaybord.startAnimation(exitAnim)
                shande_kaybord.visibility = View.GONE
            }
        }
        // Keypad taps reach onItemClickListener, which edits shande_save_amount directly.
        gridView = shande_kaybord.gridView
        if(gridView!=null){
            gridView!!.onItemClickListener=onItemClickListener
        }
        valueList=shande_kaybord.valueList

        // Gaining focus shows the keypad; losing focus leaves it as it is.
        shande_save_amount.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    if(shande_kaybord.visibility==View.GONE){
                        shande_kaybord.startAnimation(enterAnim)
                        shande_kaybord.visibility = View.VISIBLE
                    }
                }
            }
        })

        // A tap on a field that already has focus fires no focus change, so the click handler also
        // shows the keypad.
        shande_save_amount.setOnClickListener {
            if(shande_kaybord.visibility==View.GONE){
                shande_kaybord.isFocusable=true
                shande_kaybord.isFocusableInTouchMode=true
                shande_kaybord.startAnimation(enterAnim)
                shande_kaybord.visibility = View.VISIBLE
            }
        }

        shande_save_amount.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each setText below runs this watcher again on the shortened text, so one bad key
            // leads to two passes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A bare "." becomes "0.", which still counts as invalid, so the button stays
                // dimmed.
                if (s.toString().equals(".")) {
                    shande_save_amount.setText("0.")
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility=View.VISIBLE
                } else {
                    var  poi: Int =s.toString().lastIndexOf(".")
                    var  datapoi: Int =s.toString().length
                    // poi is the index of the last dot. A dot after five digits, e.g. "12345."
                    // with poi 5, is removed, giving "12345". Text with no dot has poi -1 and no
                    // length limit here.
                    if (poi > 4) {
                        shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                        shande_input_del.visibility=View.VISIBLE
                    } else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                        shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                        shande_input_del.visibility=View.VISIBLE
                    } else if (s.toString().contains(".") && !(poi+4>datapoi)) {
                        shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                        shande_input_del.visibility=View.VISIBLE
                    }else {
                        if(s.toString().isNotEmpty()){
                            if ((shande_save_amount.text.toString().equals("0."))) {
                                shande_save_btn.alpha = 0.5f
                                shande_input_del.visibility=View.VISIBLE
                            }else if((!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()))&&(!CommonUtils.isNumeric(shande_save_amount.text.toString()))){
                                shande_save_btn.alpha = 0.5f
                                shande_input_del.visibility=View.VISIBLE
                            }else if(shande_save_amount.text.toString().trim().toDouble()==0.0){
                                shande_save_btn.alpha = 0.5f
                                shande_input_del.visibility=View.VISIBLE
                            }else{
                                // Full opacity only shows the amount is valid; the save button
                                // does its own checks and does not read alpha.
                                shande_save_btn.alpha = 1f
                                shande_input_del.visibility=View.VISIBLE
                            }
                        }else{
                            shande_save_btn.alpha = 0.5f
                            shande_input_del.visibility=View.GONE
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Collapses a second leading zero: "00" becomes "0".
                if (shande_save_amount.text.toString().equals("00")) {
                    shande_save_amount.setText("0")
                }
                // A leading zero before a single digit is dropped: "05" becomes "5" because
                // replace removes every "0" in the two-character text.
                if ((shande_save_amount.text.toString().equals("01"))||(shande_save_amount.text.toString().equals("02"))||(shande_save_amount.text.toString().equals("03"))||(shande_save_amount.text.toString().equals("04"))||(shande_save_amount.text.toString().equals("05"))||(shande_save_amount.text.toString().equals("06"))||(shande_save_amount.text.toString().equals("07"))||(shande_save_amount.text.toString().equals("08"))||(shande_save_amount.text.toString().equals("09"))) {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                }

            }
        })

        // Clears the amount, which makes the watcher dim the button, then brings back focus and
        // the keypad.
        shande_input_del.setOnClickListener {
            shande_save_amount.setText("")
            shande_save_amount.requestFocus()
            if(shande_kaybord.visibility==View.GONE){
                shande_kaybord.startAnimation(enterAnim)
                shande_kaybord.visibility = View.VISIBLE
            }
            shande_input_del.visibility=View.GONE
        }

        shande_save_btn.setOnClickListener {
            // An empty amount does nothing and shows no message.
            if(!shande_save_amount.text.toString().isEmpty()){
                if ((shande_save_amount.text.toString().trim()).equals("0.")) {
                    showToastMsg("充值金额不能低于0.01")
                    return@setOnClickListener
                }
                // Text that is neither a decimal nor an integer by CommonUtils is ignored without
                // a message.
                if((!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()))&&(!CommonUtils.isNumeric(shande_save_amount.text.toString()))){
                    return@setOnClickListener
                }
                if((shande_save_amount.text.toString().trim()).toDouble()==0.00){
                    showToastMsg("充值金额不能低于0.01")
                    return@setOnClickListener
                }
                if(shande_kaybord.visibility==View.VISIBLE){
                    shande_kaybord.startAnimation(exitAnim)
                    shande_kaybord.visibility = View.GONE
                }
                // Called only after every check passes, with the keypad already hidden.
                postShanDeSave()
            }
        }
        shande_save_amount.requestFocus()
    }

    fun postShanDeSave(){

        // Stays visible until onNext or onError dismisses it.
        loadingPopup?.show()
        val wi: Wallet_Interface = RetrofitServiceManager.instance.create(Wallet_Interface::class.java)
        // Sends the system header, the stored sign token (empty when none is saved) and the raw
        // amount text; the request runs on the io scheduler and results come back on the main
        // thread.
        wi.postAlWalletSave(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this@AlWalletSaveActivity, "user_signtoken", ""),
            shande_save_amount.text.toString()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Observer<ResponseBody> {
                    override fun onSubscribe(disposable: Disposable) {
                        saveDisposable = disposable
                    }

                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            val data: JSONObject = JSONObject(String(rb.bytes()))
                            // Only code "2000" goes on to payment; any other code shows the
                            // server's "message" value.
                            if(data.get("code").toString().equals("2000")){
                                // The "data" value is passed to payV2 as the order string.
                                val orderInfo = data.get("data").toString()
                                if(orderInfo.isNotEmpty()){
                                    // payV2 blocks until the payment flow ends, so it runs on a
                                    // new thread, and its result goes back to the main thread as
                                    // message 0 on mHandler.
                                    val payRunnable: Runnable = object : Runnable {
                                        override fun run() {
                                            val alipay =  PayTask(this@AlWalletSaveActivity)
                                            val result = alipay.payV2(orderInfo, true)
                                            val msg = Message()
                                            msg.what = 0
                                            msg.obj = result
                                            mHandler.sendMessage(msg)
                                        }
                                    }
                                    val payThread = Thread(payRunnable)
                                    payThread.start()

                                }else{
                                    ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,"数据解析异常")
                                }
                            }else{
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,data.get("message").toString())
                            }

                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,"数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,"数据解析异常")
                        }
                    }

                    // Network and HTTP errors show the throwable text as a toast.
                    override fun onError(throwable: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletSaveActivity,0,throwable.toString())
                    }

                    override fun onComplete() {

                    }
                }
            )
    }

    private val onItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Positions 0 to 8 and 10 append that key's "name" value. Position 9 is the decimal
            // point and position 11 is backspace, both handled below.
            if (position < 11 && position != 9) { //点击0~9按钮
                // The text is rebuilt and set again, so each tap goes through the text watcher's
                // limits.
                var amount: String = shande_save_amount.text.toString().trim()
                amount += valueList!!.get(position)["name"]
                shande_save_amount.setText(amount)
                val charSequence: CharSequence = shande_save_amount.getText()
                // Moves the cursor to the end so the next key is appended.
                shande_save_amount.setSelection(charSequence.length)
            } else {
                if (position == 9) { //点击小数点
                    val amount: String = shande_save_amount.text.toString().trim()
                    // A second dot is refused here; the text watcher also removes a second dot.
                    if(amount.contains(".")){
                        return
                    }else{
                        var amount: String = shande_save_amount.text.toString().trim()
                        amount += valueList!!.get(position)["name"]
                        shande_save_amount.setText(amount)
                        val charSequence: CharSequence = shande_save_amount.getText()
                        shande_save_amount.setSelection(charSequence.length)
                    }
                }
            }
            // Checked apart from the branches above; position 11 matches none of them, so only
            // this block runs for it.
            if (position == 11) { //点击退格键
                var amount: String = shande_save_amount.text.toString().trim()
                // Backspace on an empty field does nothing.
                if (amount.length > 0) {
                    amount = amount.substring(0, amount.length - 1)
                    shande_save_amount.setText(amount)
                    val charSequence: CharSequence = shande_save_amount.getText()
                    shande_save_amount.setSelection(charSequence.length)
                }
            }
        }
    }

    private fun initAnim() {
        // Both animations must be loaded before any keypad show or hide, so initView calls this
        // before adding the listeners.
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    override fun onDestroy() {
        // Disposing first stops onNext or onError from reaching the views while the activity is
        // being torn down.
        saveDisposable?.dispose()
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
