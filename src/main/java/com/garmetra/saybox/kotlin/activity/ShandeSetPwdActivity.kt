/*
 * Runs a payment-password screen where the user types digits into a row of single-character boxes
 * using an on-screen keyboard view instead of the system keyboard. The entered password is then
 * sent through one of several server calls. The "fromType" intent extra decides the title and
 * prompt, which finish events close this page, and whether leaving needs confirmation; the
 * "walletType" and "oldPwd" extras feed the requests. Each request shows a shared loading popup
 * and parses a JSON reply in which a "code" of "2000" means success. Pages in the flow coordinate
 * through EventBus: this activity registers in initView, unregisters in onDestroy, and posts
 * FinishSetPwdPage events whose type decides which open pages finish.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.ClearLastPwd
import com.garmetra.saybox.event.FinishSetPwdPage
import com.garmetra.saybox.event.FinishVertifyBindPage
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.listener.SoftKeyBoardListener
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity keeps no entered digits in fields of its own. The password lives only in the
 * children of shande_pwdparent, and every loop here casts each child to EditText, so that layout
 * must hold EditText children only.
 */
@Suppress("DEPRECATION")
class ShandeSetPwdActivity : BaseActivityWithTitleBar() {
    /**
     * Taken from the keyboard view in initView and stays null until then. The click handler looks
     * it up by grid position and reads the "name" key to get the text a digit key writes.
     */
    private var valueList: ArrayList<Map<String, String>>? = null// 自定义的键盘的值
    /**
     * The keyboard view's grid, whose item taps go to onItemClickListener. If the keyboard hands
     * back null, no listener is attached and key taps do nothing.
     */
    private var gridView: GridView? = null
    /**
     * Loaded by initAnim before any listener uses them. enterAnim plays whenever the keyboard goes
     * from GONE to VISIBLE, and exitAnim plays when its back area hides it.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    /**
     * Built once in initView with no animation and no shadow. Each post method shows it before
     * sending, and the inline reply and error callbacks dismiss it.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Read from the "walletType" extra and defaults to 0; postSetPwd sends a request only for the
     * values 0 and 1.
     */
    public var walletType: Int = 0
    /**
     * Hands the layout to the base class through its res field; every view looked up by id below
     * comes from this layout.
     */
    override fun setRes() {
        res = R.layout.activity_shande_setpwd
    }

    /**
     * Decides from the event type and this page's own fromType whether to close. Type 3 closes
     * pages with fromType 5 or 6, type 1 closes 3 or 4, type 2 closes 5, and type 4 closes 8. Any
     * other type, such as the 0 posted by postSetPwd, closes 2 or 3. Because this activity is
     * registered itself, an event it posts is delivered back to it as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        if (finishSetPwdPage.type == 3) {
            if (intent.getIntExtra("fromType", 0) == 5 || intent.getIntExtra("fromType", 0) == 6) {
                finish()
            }
        } else if (finishSetPwdPage.type == 1) {
            if (intent.getIntExtra("fromType", 0) == 4 || intent.getIntExtra("fromType", 0) == 3) {
                finish()
            }
        } else if (finishSetPwdPage.type == 2) {
            if (intent.getIntExtra("fromType", 0) == 5) {
                finish()
            }
        } else if (finishSetPwdPage.type == 4) {
            if (intent.getIntExtra("fromType", 0) == 8) {
                finish()
            }
        } else {
            if (intent.getIntExtra("fromType", 0) == 3 || intent.getIntExtra("fromType", 0) == 2) {
                finish()
            }
        }
    }

    /**
     * Lets another screen reset the boxes: every box is emptied and focus returns to the first
     * one, as after a rejected request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(clearLastPwd: ClearLastPwd) {
        showErrorClear()
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val intent0 = intent
        // fromType is not cached; each branch and every later handler reads it again from the same
        // launch intent.
        walletType = intent0.getIntExtra("walletType", 0)
        // Picks the title and prompt from fromType. The values 3, 5 and 8 ask for a new password,
        // and 4, 6 and 9 ask to confirm it. The values 2 and 7 ask for the current password to
        // verify identity, and 1 uses that same prompt under the add-bank-card title. Any other
        // value, including a missing extra, asks for a new password.
        if (intent.getIntExtra("fromType", 0) == 4) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 3) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请设置新密码"
        } else if (intent.getIntExtra("fromType", 0) == 6) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 5) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请设置新密码"
        } else if (intent.getIntExtra("fromType", 0) == 2) {
            tv_bar_title.text = "身份认证"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请输入支付密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 7) {
            tv_bar_title.text = "身份认证"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请输入支付密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 1) {//绑卡的
            tv_bar_title.text = "添加银行卡"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请输入支付密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 9) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 8) {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请设置新密码"
        } else {
            tv_bar_title.text = "设置新支付密码"
            findViewById<TextView>(R.id.shande_setpwd_tip).text = "请输入新密码"
        }
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")
        // Must run before the listeners below are attached, since they pass enterAnim and exitAnim
        // to startAnimation.
        initAnim() // 初始化动画
        // Both branches keep the system keyboard from opening over the custom one. Up to API 10,
        // each box gets TYPE_NULL. Later versions hide the window's soft input and call
        // setShowSoftInputOnFocus(false) on each box through reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                (findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText).inputType =
                    InputType.TYPE_NULL
            }
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Any failure in the method lookup or a call is printed and setup continues; boxes not
            // yet reached then rely only on the window-level hide mode.
            try {
                val cls: Class<*> = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus =
                    cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.setAccessible(true)
                for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                    setShowSoftInputOnFocus.invoke(
                        findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(
                            i
                        ) as EditText, false
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Tapping the keyboard's back area hides it with the exit animation; the visibility check
        // keeps the animation from playing on a keyboard that is already hidden.
        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).layoutBack.setOnClickListener {
            if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.VISIBLE) {
                findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(exitAnim)
                findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility = View.GONE
            }
        }
        // The grid and its key values both come from the same keyboard view, so a tapped position
        // indexes straight into valueList.
        gridView = findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).gridView
        valueList = findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).valueList
        // 为GridView设置点击监听
        if (gridView != null) {
            // onItemClickListener is a property set when the activity object is built, so it
            // already holds the handler here even though it is declared further down.
            gridView!!.onItemClickListener = onItemClickListener
        }
        // Sets up each box the same way; the index i passed to the text watcher tells it which box
        // changed.
        for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
            val singleInput: EditText =
                findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
            disableCopyAndPaste(singleInput)
            // Password input type masks each entered character; up to API 10 TYPE_NULL is kept.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                singleInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                singleInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // The watcher receives this activity and the box index for every text change,
            // including the ones made by keyboard taps and by showErrorClear.
            singleInput.addTextChangedListener(ShandeSetPwdTextWatcher(this@ShandeSetPwdActivity, i))
            // Focus alone is enough to bring the keyboard back. Focus moved in code, as
            // showErrorClear and the backspace handling do, therefore also reopens it.
            singleInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) { //获取EditText的焦点
                    if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.GONE) {
                        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(
                            enterAnim
                        )
                        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility =
                            View.VISIBLE
                    }
                }
            }
            // A tap requests focus first so keyboard input lands in this box, then shows the
            // keyboard if it is hidden. requestFocus has no effect while the box is set
            // non-focusable.
            singleInput.setOnClickListener {
                singleInput.requestFocus()
                if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.GONE) {
                    findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(
                        enterAnim
                    )
                    findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility =
                        View.VISIBLE
                }
            }
            if (i == 0) {
                singleInput.performClick() //首个输入框获取焦点并弹出键盘
            }
        }
        // 监听软键盘的显示与隐藏
        SoftKeyBoardListener.setListener(this, KeyBoardChangeHandler())
        // Requests focus on the shande_pwdone box again 500 ms after setup; the focus listener
        // above then shows the keyboard if it is hidden.
        findViewById<EditText>(R.id.shande_pwdone).postDelayed({
            findViewById<EditText>(R.id.shande_pwdone).requestFocus()
        }, 500)
    }

    /**
     * Slide-in and slide-out animations for the custom keyboard.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    /**
     * Routes a keyboard tap to the focused box. The loop picks the first focused child of
     * shande_pwdparent, and if no box has focus, editText stays null and the digit branch changes
     * nothing. Position 11 deletes, positions 0 to 10 other than 9 enter a key value, and every
     * other position is ignored.
     */
    private val onItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            var editText: EditText? = null
            for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                if ((findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText).isFocused) {
                    editText =
                        findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                    break
                }
            }
            when {
                position == 11 -> { //回退
                    // The focused box's text is trimmed. If anything is left, its last character
                    // is dropped and the cursor moves to the end, so a box holding "7" becomes "".
                    val `val` = editText?.text.toString().trim { it <= ' ' }
                    if (`val`.isNotEmpty()) {
                        val newVal = `val`.substring(0, `val`.length - 1)
                        editText?.setText(newVal)
                        val bean = editText?.text
                        if (bean != null) {
                            editText?.setSelection(bean.length)
                        }
                    } else if (findViewById<LinearLayout>(R.id.shande_pwdparent) != null) {
                        for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                            val singleInput =
                                findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                            if (singleInput.isFocused) {
                                if (i > 0) {
                                    singleInput.setText("")
                                    singleInput.isFocusableInTouchMode = false
                                    singleInput.isFocusable = false
                                    // The current box gives up focus before the previous box asks
                                    // for it, so exactly one box holds focus afterwards.
                                    singleInput.clearFocus()
                                    val preSingleInput =
                                        findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(
                                            i - 1
                                        ) as EditText
                                    preSingleInput.setText("")
                                    preSingleInput.isFocusable = true
                                    preSingleInput.isFocusableInTouchMode = true
                                    preSingleInput.requestFocus()
                                    val beans = preSingleInput.text
                                    preSingleInput.setSelection(beans.toString().length)
                                }
                                break
                            }
                        }
                    }
                }

                // setText replaces the whole content, so a box never holds more than one key
                // value. With focus on a box, tapping position 4 writes valueList[4]["name"] into
                // it and moves the cursor to the end of that text.
                position < 11 && position != 9 -> { // 数字键（直接显示键值），位置9与12不处理
                    if (editText != null) {
                        editText.setText(valueList!![position]["name"])
                    }
                    if (editText != null) {
                        val bean = editText.text
                        if (bean != null) {
                            editText.setSelection(bean.length)
                        }
                    }
                }
            }
        }

    /**
     * Sends a new payment password with the HeaderConfig system value and the stored
     * "user_signtoken". The work runs on the io scheduler and the reply is handled on the main
     * thread. walletType 0 and 1 build the same request and handle the reply the same way, and no
     * other value sends anything.
     */
    fun postSetPwd(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        if (walletType == 0) {
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postNewPaySetPwd(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    pwd
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(rb: ResponseBody) {
                        if (loadingPopup != null) {
                            loadingPopup?.dismiss()
                        }
                        try {
                            // The whole body is read as one string and parsed as a JSON object. A
                            // body that is not JSON, or one without a "code" key, lands in the
                            // JSONException branch; a failed read lands in the IOException branch.
                            // Both are handled like a rejected password.
                            val data = JSONObject(String(rb.bytes()))
                            // Only a "code" of "2000" counts as success. A type 0 event is then
                            // posted, which closes open pages launched with fromType 2 or 3. The
                            // wallet page is opened with walletType 1 and this page closes.
                            if ("2000" == data.get("code").toString()) {
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShandeSetPwdActivity,
                                    1,
                                    "设置密码成功"
                                )
                                val finishSetPwdPage = FinishSetPwdPage()
                                finishSetPwdPage.type = 0
                                EventBus.getDefault().post(finishSetPwdPage)
                                this@ShandeSetPwdActivity.startActivity(
                                    Intent(
                                        this@ShandeSetPwdActivity,
                                        ShandeWalletActivity::class.java
                                    ).putExtra("walletType", 1)
                                )
                                this@ShandeSetPwdActivity.finish()
                            } else {
                                // On rejection the boxes are reset before the server's "message"
                                // is shown, so the user starts again from the first box.
                                showErrorClear()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShandeSetPwdActivity,
                                    0,
                                    data["message"].toString()
                                )
                            }
                        } catch (e: JSONException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                "数据解析异常"
                            )
                        } catch (e: IOException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                "数据解析异常"
                            )
                        }
                    }

                    // Network and HTTP failures arrive here: the popup is dismissed, the boxes are
                    // reset, and the throwable's text is shown as it is.
                    override fun onError(throwable: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup?.dismiss()
                        }
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            throwable.toString()
                        )
                    }

                    override fun onComplete() {}
                })
        } else if (walletType == 1) {
            // Same request, reply handling and navigation as the walletType 0 branch, including
            // opening the wallet page with walletType 1.
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postNewPaySetPwd(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    pwd
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(rb: ResponseBody) {
                        if (loadingPopup != null) {
                            loadingPopup?.dismiss()
                        }
                        try {
                            val data = JSONObject(String(rb.bytes()))
                            if ("2000" == data.get("code").toString()) {
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShandeSetPwdActivity,
                                    1,
                                    "设置密码成功"
                                )
                                val finishSetPwdPage = FinishSetPwdPage()
                                finishSetPwdPage.type = 0
                                EventBus.getDefault().post(finishSetPwdPage)
                                this@ShandeSetPwdActivity.startActivity(
                                    Intent(
                                        this@ShandeSetPwdActivity,
                                        ShandeWalletActivity::class.java
                                    ).putExtra("walletType", 1)
                                )
                                this@ShandeSetPwdActivity.finish()
                            } else {
                                showErrorClear()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShandeSetPwdActivity,
                                    0,
                                    data["message"].toString()
                                )
                            }
                        } catch (e: JSONException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                "数据解析异常"
                            )
                        } catch (e: IOException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                "数据解析异常"
                            )
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup?.dismiss()
                        }
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            throwable.toString()
                        )
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Changes the password by sending the "oldPwd" intent extra together with the new one; an
     * absent extra is passed as null. A "2000" reply posts type 2, which closes open pages
     * launched with fromType 5, and then this page closes. Any other outcome resets the boxes and
     * shows the server message or the error text.
     */
    fun postEditPwd(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postNewPayEditPwd(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("oldPwd"),
                pwd
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val data = JSONObject(String(rb.bytes()))
                        if ("2000" == data.get("code").toString()) {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                1,
                                "修改密码成功"
                            )
                            val finishSetPwdPage = FinishSetPwdPage()
                            finishSetPwdPage.type = 2
                            EventBus.getDefault().post(finishSetPwdPage)
                            this@ShandeSetPwdActivity.finish()
                        } else {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                data["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    showErrorClear()
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShandeSetPwdActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Sets a password through the forgotten-password request. On success it posts
     * FinishVertifyBindPage and then a type 4 event, which closes open pages launched with
     * fromType 8, before closing itself. A rejection, parse failure or network error here only
     * shows a toast and leaves the entered digits in the boxes.
     */
    fun postForgetPwd(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postNewPayForgetPwd(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                pwd
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val data = JSONObject(String(rb.bytes()))
                        if ("2000" == data.get("code").toString()) {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                1,
                                "修改密码成功"
                            )
                            EventBus.getDefault().post(FinishVertifyBindPage())
                            val finishSetPwdPage = FinishSetPwdPage()
                            finishSetPwdPage.type = 4
                            EventBus.getDefault().post(finishSetPwdPage)
                            this@ShandeSetPwdActivity.finish()
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShandeSetPwdActivity,
                                0,
                                data["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShandeSetPwdActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShandeSetPwdActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    // 清空输入框
    fun showErrorClear() {
        // Empties every box. Box 0 stays focusable and takes focus first, then each later box is
        // made non-focusable, so focus reaches a later box only through code.
        for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
            val singleInput: EditText =
                findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
            singleInput.setText("") // 清除内容
            if (i == 0) {
                singleInput.isFocusable = true
                singleInput.isFocusableInTouchMode = true
                singleInput.requestFocus()
                singleInput.setSelection(singleInput.text.toString().length)
            } else {
                singleInput.isFocusable = false
                singleInput.isFocusableInTouchMode = false
            }
        }
        // ShowErrorClearRunnable is queued on box 0's view and runs 300 ms later, receiving that
        // box and nothing else.
        val finalSingle: EditText =
            findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(0) as EditText
        finalSingle.postDelayed(ShowErrorClearRunnable(finalSingle), 300)
    }

    /**
     * Checks the entered password with the server using the same header and token as the other
     * requests. All handling of the reply is left to VertifyPwdObserver, which receives this
     * activity.
     */
    fun postVertifyPwd(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postVertifyPayPwdNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                pwd
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(VertifyPwdObserver(this@ShandeSetPwdActivity))
    }

    /**
     * Sends the same verification request as postVertifyPwd, but PostVerifyPwdObserver also
     * receives pwd. The parameter is nullable and is passed on unchanged.
     */
    fun postVertifyPwdAndEdit(pwd: String?) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postVertifyPayPwdNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                pwd
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostVerifyPwdObserver(this@ShandeSetPwdActivity, pwd))
    }

    /**
     * One listener shared by every box. Returning true marks each long press as handled, so the
     * box's own long-press text handling does not run.
     */
    private val LongClickBlocker =
        View.OnLongClickListener { v -> //请注意：返回值true，表明该事件已经被处理；返回值false，表明此事件还没有被处理，仍可以继续响应，使用该变量判断文字是否显示弹窗
            true
        }

    /**
     * 禁止复制粘贴：屏蔽长按和选择菜单，并在按下时通过反射关闭插入与选择控制器
     */
    fun disableCopyAndPaste(editText: EditText?) {
        // A null box is skipped. Four layers act together: the long-press listener,
        // isLongClickable set to false, a touch hook that turns off the editor's insertion and
        // selection controllers, and an action-mode callback that refuses to create the selection
        // menu.
        if (editText == null) return
        try {
            editText.setOnLongClickListener(LongClickBlocker)
            editText.isLongClickable = false
            // The touch hook returns false so the press still reaches the box's normal handling,
            // which gives focus and fires its click listener. The reflection is applied again on
            // every ACTION_DOWN.
            editText.setOnTouchListener(View.OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    setInsertionDisabled(editText)
                }
                false
            })
            editText.customSelectionActionModeCallback = SelectionActionBlocker()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通过反射，隐藏文本弹窗选项
     *
     * @param editText
     */
    private fun setInsertionDisabled(editText: EditText) {
        // Reaches the Editor object behind the TextView through its private mEditor field. It then
        // sets that object's mInsertionControllerEnabled and mSelectionControllerEnabled flags to
        // false. If a field is missing or inaccessible on the running Android version, the
        // exception is printed and the box keeps its default behaviour.
        try {
            val editorField: Field = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editorObject = editorField[editText]
            val editorClass = Class.forName("android.widget.Editor")
            val mInsertionControllerEnabledField =
                editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField[editorObject] = false
            val mSelectionControllerEnabledField =
                editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField[editorObject] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通过选择菜单返回值，控制选择菜单显示。此处去掉了select框
     */
    internal class SelectionActionBlocker : ActionMode.Callback {
        /**
         * Returning false aborts the action mode before it starts, so no cut, copy or paste bar
         * appears; the remaining callbacks are then not reached.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }

    /**
     * Nothing to load here: setup happens in initView, and data comes only from keyboard taps and
     * server replies.
     */
    override fun initData() {}

    /**
     * Only pages launched with fromType 3 or 5 ask for confirmation before leaving; every other
     * page closes at once.
     */
    override fun onBackPressed() {
        if (intent.getIntExtra("fromType", 0) == 3 || intent.getIntExtra("fromType", 0) == 5) {
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                .dismissOnTouchOutside(false).asCustom(
                    CommonSecondWithTitlePopup(this@ShandeSetPwdActivity,
                        object : CommonSecondWithTitlePopup.OnCallBackListener {
                            // Confirming posts type 3 from a fromType 5 page, which closes pages
                            // launched with 5 or 6. From a fromType 3 page it posts type 1, which
                            // closes pages launched with 3 or 4. This page receives its own event
                            // too, and the isDestroyed check then guards the direct finish call.
                            override fun sure() {
                                if (intent.getIntExtra("fromType", 0) == 5) {
                                    val page = FinishSetPwdPage()
                                    page.type = 3
                                    EventBus.getDefault().post(page)
                                } else {
                                    val page = FinishSetPwdPage()
                                    page.type = 1
                                    EventBus.getDefault().post(page)
                                }
                                if (!isDestroyed) {
                                    finish()
                                }
                            }

                            // Cancelling only closes the dialog; the boxes keep their content and
                            // focus.
                            override fun cancel() {}
                        },
                        "提示",
                        "确定放弃设置支付密码？",
                        "取消",
                        "确定"
                    )
                ).show()
        } else {
            finish()
        }
    }

    /**
     * Unregistering stops events posted by other pages from reaching this finished activity; the
     * check mirrors the guarded registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
