/*
 * Collects an unblock appeal made of a reason text, a phone number with a selectable calling code
 * and an SMS verification code, then sends a code request and the final submission through
 * Retrofit and RxJava. Every text change and every country pick re-runs checkInfoIsFull, which
 * dims or lights the submit view and also gates the submit click. A successful code request sets
 * the code button's flag to 1 and starts its countdown, and a TimeEvent arriving through EventBus
 * restores its color and label, so the activity registers in initView and unregisters in
 * onDestroy. A global layout listener scrolls the form up when the keyboard covers the submit view
 * while the code field has focus.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.smssdk.SMSSDK
import cn.smssdk.gui.CountryPage

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.event.TimeEvent
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Task_Interface
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.mob.tools.FakeActivity

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.math.roundToInt

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class DisableoutNewActivity: BaseLogRegActivity() {

    /**
     * Handed to CountryPage.showForResult; its onResult receives the picked country and updates
     * the calling code, the zone label and the area type.
     */
    private var callback: FakeActivity? = null
    /*地区名称，ID，区号*/
    private val DEFAULT_COUNTRY = arrayOf("中国", "42", "86")

    /**
     * Country identifier passed to SMSSDK.getCountry and used to preselect the list; it starts
     * empty and is set to DEFAULT_COUNTRY[1] in initView.
     */
    private var currentId = ""
    /**
     * Calling code without the plus sign, sent with both requests; the value "86" selects areaType
     * 0.
     */
    private var currentCode = ""
    private var loadingPopup: BasePopupView? = null
    /**
     * Picks which phone length rule checkInfoIsFull applies.
     */
    private var areaType = 0 //0国内，1国外
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mTreeObserver: ViewTreeObserver? = null
    /**
     * Last upward scroll offset applied to the root when the keyboard hides the submit view.
     */
    private var mButtonHeight = 0

    override fun setRes() {
        res = R.layout.activity_disableout_new
    }

    /**
     * Runs on the main thread, so it can touch the button directly; the "重新获取" label it sets is
     * one of the two labels the phone watcher treats as idle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(timeEvent: TimeEvent){
        findViewById<TimeButtonNew>(R.id.disableout_getcode).setTextColor(Color.parseColor("#ff004cff"))
        findViewById<TimeButtonNew>(R.id.disableout_getcode).text = "重新获取"
    }

    override fun initView() {
        // The check keeps the same subscriber from being registered twice if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "申请解封"
        // Built once and shared by both requests; it cannot be dismissed by a touch outside, so it
        // stays up until the response or error handler dismisses it.
        loadingPopup = XPopup.Builder(this).dismissOnTouchOutside(false).asLoading("正在加载中")
        buttonBeyondKeyboardLayout(findViewById<LinearLayout>(R.id.canmoveContainer), findViewById<TextView>(R.id.disableout_submit))
        // The flag starts at 2 rather than 1, so the phone watcher's iFlag != 1 test lets it
        // update the button before any code has been sent.
        findViewById<TimeButtonNew>(R.id.disableout_getcode).setiFlag(2)
        callback = object : FakeActivity() {
            override fun onResult(data: HashMap<String, Any>) {
                // Only results from page 1 are handled; any other page value is ignored.
                if (data["page"] as Int == 1) {
                    currentId = data["id"] as String
                    //得到选择的区域国际化标识
                    val country = SMSSDK.getCountry(currentId) ?: return
                    // For example, a country whose entry has "1" at index 1 shows "+1" and sets
                    // areaType to 1.
                    currentCode = country[1]
                    findViewById<TextView>(R.id.disableout_zone).text = "+"+currentCode
                    areaType = if (currentCode != "86"){//不在国内
                        1
                    }else{
                        0
                    }
                    // Re-checks because switching area changes the accepted phone length.
                    checkInfoIsFull()
                }
            }
        }
        // Until a country is picked, the code is "86", the label reads "+86" and areaType stays 0.
        currentCode = DEFAULT_COUNTRY[2]
        currentId = DEFAULT_COUNTRY[1]
        findViewById<TextView>(R.id.disableout_zone).text = "+"+DEFAULT_COUNTRY[2]
        findViewById<TextView>(R.id.disableout_zone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val countryPage = CountryPage()
                //设置国家为上次选择的国家
                countryPage.setCountryId(currentId)
                countryPage.showForResult(this@DisableoutNewActivity, null, callback)
            }
        })
        findViewById<EditText>(R.id.disableout_inputcontent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows raw length, whitespace included, so "abc " shows "4/300".
                findViewById<TextView>(R.id.disableout_contentnum).text = s.toString().length.toString()+"/300"
                checkInfoIsFull()
            }
        })

        findViewById<EditText>(R.id.disableout_inputphone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Opacity is only changed while the button is not counting down and shows an idle
                // label, so the countdown's look is not overwritten.
                if (findViewById<TimeButtonNew>(R.id.disableout_getcode).iFlag != 1) {
                    if (findViewById<TimeButtonNew>(R.id.disableout_getcode).text.toString() == "重新获取" || findViewById<TimeButtonNew>(R.id.disableout_getcode).text.toString() == "获取验证码") {
                        // Blank input fails the trim test, and the length test counts raw
                        // characters, so "12345" stays at 0.5 and "123456" goes to 1.
                        if (s.toString().trim().isNotEmpty() && s.toString().length >= 6) {
                            findViewById<TimeButtonNew>(R.id.disableout_getcode).alpha = 1f
                        } else {
                            findViewById<TimeButtonNew>(R.id.disableout_getcode).alpha = 0.5f
                        }
                    }
                }
                checkInfoIsFull()
            }
        })

        findViewById<EditText>(R.id.disableout_inputcode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkInfoIsFull()
            }
        })

        findViewById<TimeButtonNew>(R.id.disableout_getcode).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Blank input does nothing; more than 11 raw characters gives a warning; 1 to 5
                // characters is silently ignored; 6 to 11 requests a code if the network is up.
                if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().trim() != "") {
                    if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().length > 11){
                        showToastMsg("手机号最多可输入11位哦")
                    }else if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().length >= 6){
                        if (CommonUtils.isNetworkAvailableAdd(this@DisableoutNewActivity)) {
                            postGetCode()
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 0, "网络已断开~")
                        }
                    }
                }
            }
        })

        findViewById<TextView>(R.id.disableout_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Re-validates on click, so tapping the dimmed view sends nothing.
                if (checkInfoIsFull()) {
                    postSubmitEnable()
                }
            }
        })
    }

    /**
     * Both areas need non-blank reason and code fields; domestic needs a trimmed phone of exactly
     * 11 characters, overseas 7 to 11, so a 10-digit number passes only when areaType is 1. As a
     * side effect it sets the submit view to full or half opacity before returning the result.
     */
    private fun checkInfoIsFull(): Boolean {
        if (areaType == 0) {//国内
            if (findViewById<EditText>(R.id.disableout_inputcontent).text.toString().trim() != "") {
                // trim { it <= ' ' } strips spaces and control characters from both ends before
                // the length is counted.
                if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().trim { it <= ' ' }.toString().length >= 6) {
                    if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().trim { it <= ' ' }.toString().length == 11) {
                        if (findViewById<EditText>(R.id.disableout_inputcode).text.toString().trim() != "") {
                            findViewById<TextView>(R.id.disableout_submit).alpha = 1f
                            return true
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.disableout_submit).alpha = 0.5f
            return false
        }else{//国外
            if (findViewById<EditText>(R.id.disableout_inputcontent).text.toString().trim() != "") {
                // Overseas numbers may be shorter than domestic ones but still no longer than 11.
                if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().trim { it <= ' ' }.toString().length >= 7) {
                    if (findViewById<EditText>(R.id.disableout_inputphone).text.toString().trim { it <= ' ' }.toString().length <= 11) {
                        if (findViewById<EditText>(R.id.disableout_inputcode).text.toString().trim() != "") {
                            findViewById<TextView>(R.id.disableout_submit).alpha = 1f
                            return true
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.disableout_submit).alpha = 0.5f
            return false
        }
    }

    /**
     * Sends the system value, the stored sign token (empty if none was saved), the raw phone text
     * and the current calling code; the call runs on the IO scheduler and its result is handled on
     * the main thread.
     */
    private fun postGetCode(){
        loadingPopup?.show()
        val ti = RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
        ti.postGetCodeByDis(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), findViewById<EditText>(R.id.disableout_inputphone).text.toString(), currentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody>{
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            // The popup is dismissed first, so a JSON or read failure only prints
                            // a stack trace and leaves no loading state behind.
                            val jsonObject = JSONObject(String(rb.bytes()))
                            // The code is compared as a string, so both a numeric and a string
                            // 2000 count as success.
                            if ("2000" == jsonObject["code"].toString()){
                                // Flag 1 stops the phone watcher from changing the button's
                                // opacity while the countdown runs.
                                findViewById<TimeButtonNew>(R.id.disableout_getcode).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.disableout_getcode).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.disableout_getcode).startCalTime()
                                ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 1, "验证码发送成功")
                            }else{
                                // Any other code shows the server's message text to the user.
                                ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 0, jsonObject["message"].toString())
                            }
                        }catch (e: JSONException){
                            e.printStackTrace()
                        }catch (e: IOException){
                            e.printStackTrace()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        loadingPopup?.dismiss()
                        // Transport failures show the throwable's text, after the popup is
                        // dismissed.
                        ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 0, throwable.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Adds the stored user id, the reason text, the phone, the calling code and the verification
     * code to the request; only a 2000 reply closes the screen.
     */
    private fun postSubmitEnable(){
        loadingPopup?.show()
        val ti = RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
        ti.postSubmitEnable(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), PreferencesUtils.getString(this, "user_idadd", ""),
                findViewById<EditText>(R.id.disableout_inputcontent).text.toString(), findViewById<EditText>(R.id.disableout_inputphone).text.toString(), currentCode, findViewById<EditText>(R.id.disableout_inputcode).text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody>{
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            val jsonObject = JSONObject(String(rb.bytes()))
                            if ("2000" == jsonObject.get("code").toString()){
                                ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 1, "提交成功")
                                // Closing here returns the user to the previous screen after a
                                // successful submission.
                                finish()
                            }else{
                                ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 0, jsonObject["message"].toString())
                            }
                        }catch (e: JSONException){
                            e.printStackTrace()
                        }catch (e: IOException){
                            e.printStackTrace()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@DisableoutNewActivity, 0, throwable.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * The listener fires on every layout pass of root, which includes the resizes caused by the
     * keyboard opening or closing.
     */
    private fun buttonBeyondKeyboardLayout(root: View, button: View) {
        this.mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Nothing happens unless the code field has focus, so neither the upward scroll
                // nor the reset runs while another field is active.
                if (findViewById<EditText>(R.id.disableout_inputcode).isFocused) {
                    val r = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(r)
                    //获得屏幕整体的高度
                    val height = window.decorView.height
                    //获得键盘高度
                    val keyboardHeight = height - r.bottom
                    // Anything taller than a third of the decor counts as an open keyboard: 920
                    // against 1920 / 3 = 640 counts as open.
                    if (keyboardHeight > window.decorView.height / 3) {
                        val loc = IntArray(2)
                        button.getLocationInWindow(loc)
                        val buttonBottom = loc[1] + button.height
                        // Once the button is seen above the keyboard, the current scroll is kept.
                        // The listener stays, so the root is restored when the keyboard closes.
                        if (r.bottom > buttonBottom) {
                            //键盘的顶部在按钮的底部下面，说明按钮是可见的，就不用整体移动页面了
                        } else {
                            //键盘遮挡住了按钮，视图整体上移，露出底部按钮
                            mButtonHeight = buttonBottom - r.bottom + dpToPx(20)
                            // For example, a button bottom of 1100, a visible bottom of 1000 and a
                            // density of 3 give 100 + 60 = 160 pixels of scroll.
                            root.scrollTo(0, mButtonHeight)
                        }
                    } else {
                        //键盘收起，root恢复原位
                        root.scrollTo(0, 0)
                    }
                }
            }
        }
        mTreeObserver = root.viewTreeObserver
        mTreeObserver?.addOnGlobalLayoutListener(mListener)
    }

    /**
     * Multiplies by the screen density and rounds, so 20 dp at a density of 2.75 gives 55 pixels.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return (displayMetrics.density * dp).roundToInt()
    }

    /**
     * Unregistering balances the registration made in initView, so no further TimeEvent reaches
     * this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Left empty, so nothing is loaded when the screen opens and all the work starts from user
     * input.
     */
    override fun initData() {}
}
