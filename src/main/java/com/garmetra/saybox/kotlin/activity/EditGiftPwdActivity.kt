/*
 * Lets the user change a six-digit payment password through three secure-keyboard input fields and
 * a submit button. At setup the screen asks the server for keyboard parameters (a license, a
 * cipher key, an RSA public key and a random key), configures each field with them, and keeps the
 * random key in randKey. On submit, the click handler checks the typed values, takes each field's
 * encrypted ciphertext and passes the old and new ciphertexts to postEditPwd. postEditPwd sends
 * them with randKey and the stored sign token, then closes the screen on success. A global layout
 * listener scrolls the outer container so the submit button stays above the soft keyboard.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Rect
import android.text.InputType
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView

import cn.passguard.PassGuardEdit

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.PassGuardParams
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for changing the payment password. Its layout comes from setRes, and its fields are wired
 * up in initView and initData.
 */
class EditGiftPwdActivity : BaseActivityWithTitleBar() {
    /**
     * View tree observer of the outer container, captured when the layout listener is added.
     */
    private var mTreeObserver: ViewTreeObserver? = null
    /**
     * Layout listener built in buttonBeyondKeyboardLayout that rescrolls the container whenever
     * the visible frame changes.
     */
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last scroll offset applied to lift the button: its overlap with the keyboard plus 20 dp of
     * margin. It stays zero until the keyboard first covers the button.
     */
    private var mButtonHeight = 0
    /**
     * Loading indicator created in initView and shown while postEditPwd's request runs; it is
     * null-checked before every use.
     */
    private var loadingPopup: BasePopupView? = null
    override fun setRes() {
        res = R.layout.activity_edit_giftpwd
    }

    override fun initView() {
        tv_bar_title.text = "修改支付密码"
        // Built without animation or shadow background; it is only shown later, by postEditPwd.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")
        val outerContainer = findViewById<View>(R.id.outer_container) as LinearLayout
        // Registers the keyboard listener on the outer container during setup, so the first time
        // the keyboard opens it already triggers the scroll.
        buttonBeyondKeyboardLayout(outerContainer)
        // Validates in order (old password present, new password present, confirmation equal to
        // new) and stops at the first failure with a toast. Only after all three checks pass does
        // it read the ciphertexts.
        findViewById<View>(R.id.editpwd_btn).setOnClickListener(View.OnClickListener
        { view ->
            var oldPwd = findViewById<PassGuardEdit>(R.id.password_editold).text.toString().trim()
            // Emptiness is checked on the field's trimmed text, not on its ciphertext.
            if (oldPwd.isEmpty()){
                showToastMsg("请输入原支付密码");
                return@OnClickListener
            }
            val newPwd = findViewById<PassGuardEdit>(R.id.password_editnew).text.toString().trim()
            if (newPwd.isEmpty()){
                showToastMsg("请输入新支付密码");
                return@OnClickListener
            }
            val confirmText = findViewById<PassGuardEdit>(R.id.password_editnewadd).text.toString().trim()
            // Compares the two fields' trimmed texts; a mismatch blocks the request even when both
            // are non-empty.
            if (confirmText != newPwd){
                showToastMsg("两次输入的新支付密码不一致");
                return@OnClickListener
            }
            // Despite its name, this holds the new-password field's ciphertext; the confirmation
            // field's ciphertext is not sent.
            var confirmPwd: String
            // A null or empty ciphertext becomes an empty string, so postEditPwd always receives
            // non-null values.
            if (findViewById<PassGuardEdit>(R.id.password_editnew).rsaaesCiphertext != null && findViewById<PassGuardEdit>(R.id.password_editnew).rsaaesCiphertext != ""){
                confirmPwd = findViewById<PassGuardEdit>(R.id.password_editnew).rsaaesCiphertext
            }else{
                confirmPwd = ""
            }
            // oldPwd is reused here: its plain text was only needed for the emptiness check above
            // and is now replaced by the ciphertext or an empty string.
            if (findViewById<PassGuardEdit>(R.id.password_editold).rsaaesCiphertext != null && findViewById<PassGuardEdit>(R.id.password_editold).rsaaesCiphertext != ""){
                oldPwd = findViewById<PassGuardEdit>(R.id.password_editold).rsaaesCiphertext
            }else{
                oldPwd = ""
            }
            // Arguments are passed old first, then new; postEditPwd places them in a different
            // order in the request.
            postEditPwd(oldPwd,confirmPwd)
        })
    }

    /**
     * Starts the keyboard-parameter request. Until its response is handled, the fields have no
     * cipher key, no public key and no initialized keyboard.
     */
    override fun initData() {
        getPassGuardParamsOne()
    }



    /**
     * 获取安全键盘参数，渲染输入框
     */
    private fun getPassGuardParamsOne(isSecond: Boolean = false) {
        // Runs the request on the io scheduler and handles the result on the main thread, which
        // the findViewById and field setup calls below need.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface::class.java!!)
                .getPassGuardParamsAdd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@EditGiftPwdActivity,"user_signtoken",""), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    // Reads the whole body as a string once, checks its code with JSONObject, then
                    // parses the same string again with Gson into PassGuardParams.
                    override fun onNext(body: ResponseBody) {
                        try {
                            // The body is consumed by bytes(), so it can only be read this one
                            // time.
                            val string = String(body.bytes())
                            val result = JSONObject(string)
                            // Only a code of "2000" takes the success path. For any other code,
                            // the server's message field is shown; if that field is absent, get
                            // throws JSONException and the parse-error toast appears instead.
                            if ("2000" == result.get("code").toString()) {
                                val data = Gson().fromJson(string, PassGuardParams::class.java)
                                // A successful response without a data object changes nothing and
                                // shows no message.
                                if (data.data != null){
                                    // Stored for postEditPwd, which sends it with the ciphertexts.
                                    // It stays empty if no parameter response ever succeeds.
                                    randKey = data.data.random_key
                                    // The license is set statically on PassGuardEdit once, before
                                    // any field's keyboard is initialized.
                                    PassGuardEdit.setLicense(data.data.license)

                                    // All three fields get the same cipher key and public key from
                                    // this one response.
                                    findViewById<PassGuardEdit>(R.id.password_editold).setCipherKey(data.data.random_value)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setPublicKey(data.data.rsa_public_content)

                                    // Each field gets a maximum length of 6 and the number pad.
                                    // InputType.TYPE_NULL gives it no text input type for the
                                    // system keyboard.
                                    findViewById<PassGuardEdit>(R.id.password_editold).setMaxLength(6)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setClip(true)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setButtonPress(true)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setButtonPressAnim(true)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setWatchOutside(true)
                                    findViewById<PassGuardEdit>(R.id.password_editold).useNumberPad(true)
                                    findViewById<PassGuardEdit>(R.id.password_editold).setInputType(InputType.TYPE_NULL)
                                    findViewById<PassGuardEdit>(R.id.password_editold).needScrollView(true)
                                    // All three fields share the same ScrollView from the layout.
                                    findViewById<PassGuardEdit>(R.id.password_editold).setScrollView(findViewById<View>(R.id.nsv_container) as ScrollView)

                                    // Keyboard initialization comes after every setting for this
                                    // field has been applied. The next two fields repeat the same
                                    // sequence in the same order.
                                    findViewById<PassGuardEdit>(R.id.password_editold).initPassGuardKeyBoard()


                                    findViewById<PassGuardEdit>(R.id.password_editnew).setCipherKey(data.data.random_value)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setPublicKey(data.data.rsa_public_content)

                                    findViewById<PassGuardEdit>(R.id.password_editnew).setMaxLength(6)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setClip(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setButtonPress(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setButtonPressAnim(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setWatchOutside(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).useNumberPad(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setInputType(InputType.TYPE_NULL)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).needScrollView(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setScrollView(findViewById<View>(R.id.nsv_container) as ScrollView)

                                    findViewById<PassGuardEdit>(R.id.password_editnew).initPassGuardKeyBoard()

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setCipherKey(data.data.random_value)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setPublicKey(data.data.rsa_public_content)

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setMaxLength(6)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setClip(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setButtonPress(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setButtonPressAnim(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setWatchOutside(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).useNumberPad(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setInputType(InputType.TYPE_NULL)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).needScrollView(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setScrollView(findViewById<View>(R.id.nsv_container) as ScrollView)

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).initPassGuardKeyBoard()
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, result.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            // JSON parse failures and body read failures share one generic toast.
                            // Gson parse errors are not caught by these clauses.
                            ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, "数据解析异常")
                        }

                    }

                    // Network or HTTP failures show the throwable's text as a toast, and the
                    // fields stay unconfigured.
                    override fun onError(throwable: Throwable) {
                        ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, throwable.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Makes the same request and handles the response the same way as getPassGuardParamsOne, but
     * it reconfigures only the new and confirmation fields and does not set the license. The
     * old-password field keeps its earlier setup.
     */
    private fun getPassGuardParamsTwo(isSecond: Boolean = false) {
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface::class.java!!)
                .getPassGuardParamsAdd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@EditGiftPwdActivity,"user_signtoken",""), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(body: ResponseBody) {
                        try {
                            val string = String(body.bytes())
                            val result = JSONObject(string)
                            if ("2000" == result.get("code").toString()) {
                                val data = Gson().fromJson(string, PassGuardParams::class.java)
                                if (data.data != null){
                                    // Overwrites randKey with this response's random key.
                                    randKey = data.data.random_key
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setCipherKey(data.data.random_value)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setPublicKey(data.data.rsa_public_content)

                                    findViewById<PassGuardEdit>(R.id.password_editnew).setMaxLength(6)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setClip(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setButtonPress(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setButtonPressAnim(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setWatchOutside(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).useNumberPad(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setInputType(InputType.TYPE_NULL)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).needScrollView(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnew).setScrollView(findViewById<View>(R.id.nsv_container) as ScrollView)

                                    findViewById<PassGuardEdit>(R.id.password_editnew).initPassGuardKeyBoard()

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setCipherKey(data.data.random_value)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setPublicKey(data.data.rsa_public_content)

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setMaxLength(6)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setClip(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setButtonPress(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setButtonPressAnim(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setWatchOutside(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).useNumberPad(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setInputType(InputType.TYPE_NULL)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).needScrollView(true)
                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).setScrollView(findViewById<View>(R.id.nsv_container) as ScrollView)

                                    findViewById<PassGuardEdit>(R.id.password_editnewadd).initPassGuardKeyBoard()
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, result.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, "数据解析异常")
                        }

                    }

                    override fun onError(throwable: Throwable) {
                        ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 0, throwable.toString())
                    }

                    override fun onComplete() {}
                })
    }


    /**
     * Random key from the latest successful parameter response. postEditPwd sends it between the
     * new and old ciphertexts. It is empty until such a response arrives.
     */
    private var randKey: String = ""

    /**
     * 修改支付密码
     */
    private fun postEditPwd(oldPwd: String, newPwd: String) {
            // The loading popup is shown before the request and dismissed in onNext or onError.
            if (null != loadingPopup) {
                loadingPopup!!.show()
            }
            // Request arguments, in order: the system header, the stored sign token (empty string
            // if none is saved), the new ciphertext, randKey, and the old ciphertext.
            RetrofitServiceManager.getInstance()
                    .create(Msg_Interface::class.java!!)
                    .postEditPayPwd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@EditGiftPwdActivity,"user_signtoken",""),  newPwd,randKey,  oldPwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(disposable: Disposable) {

                        }

                        override fun onNext(body: ResponseBody) {
                            try {
                                val string = String(body.bytes())
                                val result = JSONObject(string)
                                // On "2000", a success toast is shown and the screen finishes. Any
                                // other code shows the server's message.
                                if ("2000" == result.get("code").toString()) {
                                    ToastUtil.showCenterConnerBlackToast(this@EditGiftPwdActivity, 1,"修改成功")
                                    finish()
                                } else {
                                    showToastMsg(result.get("message").toString())
                                }
                            } catch (e: JSONException) {
                                showToastMsg(e.toString())
                            } catch (e: IOException) {
                                showToastMsg(e.toString())
                            }
                            // Dismissal runs after the try/catch, so it happens on success, on an
                            // error code and on a parse failure alike.
                            if (null != loadingPopup) {
                                loadingPopup!!.dismiss()
                            }
                        }

                        // Transport errors dismiss the popup first and then show the throwable's
                        // text. The screen stays open, so the user can submit again.
                        override fun onError(throwable: Throwable) {
                            if (null != loadingPopup) {
                                loadingPopup!!.dismiss()
                            }
                            showToastMsg(throwable.toString())
                        }

                        override fun onComplete() {}
                    })

    }

    /**
     * Adds a global layout listener to root that keeps the submit button visible above the
     * keyboard by scrolling root itself.
     */
    private fun buttonBeyondKeyboardLayout(root: View) {
        mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                // The visible frame excludes the area covered by the soft keyboard, so r.bottom
                // drops when the keyboard opens.
                window.decorView.getWindowVisibleDisplayFrame(r)
                val heightDiff = window.decorView.height - r.bottom
                // A hidden area larger than a third of the window height is taken to mean the
                // keyboard is open. For example, a height of 1920 and r.bottom of 1100 give 820,
                // which is more than 640.
                if (heightDiff > window.decorView.height / 3) {
                    // Position of the button in window coordinates, the same frame that r.bottom
                    // is measured in.
                    val location = IntArray(2)
                    findViewById<View>(R.id.editpwd_btn).getLocationInWindow(location)
                    val y = location[1] + findViewById<View>(R.id.editpwd_btn).height //按钮底边在窗口中的位置
                    // If the button is already above the keyboard, the current scroll is kept.
                    // The listener stays attached for later layout changes.
                    if (r.bottom > y) {
                        return
                    }
                    // Scrolls by the overlap plus 20 dp. For example, a button bottom at 1200,
                    // r.bottom at 1100 and density 3 give 100 + 60 = 160 px.
                    mButtonHeight = y - r.bottom + dpToPx(20)
                    // scrollTo sets an absolute offset, so repeated layout passes with the same
                    // frame do not add up.
                    root.scrollTo(0, mButtonHeight)
                } else {
                    // When the keyboard is closed, the container returns to its top.
                    root.scrollTo(0, 0)
                }
            }
        }
        // The listener stays attached to this observer for the life of the screen.
        mTreeObserver = root.viewTreeObserver
        if (mTreeObserver != null) {
            mTreeObserver!!.addOnGlobalLayoutListener(mListener!!)
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding. For example, 20 dp
     * at density 2.625 gives 52.5, which rounds to 53.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return Math.round(dp * displayMetrics.density)
    }

    /**
     * Loads the native PassGuard library when this class is first initialized, before any of its
     * methods runs.
     */
    companion object {
        init {
            System.loadLibrary("PassGuard")
        }
    }
}
