/*
 * Collects a payment password in the single-character EditText fields inside shande_pwdparent,
 * typed on the on-screen VirtualKeyboardView instead of the system keyboard, and sends it to a
 * wallet or user endpoint. The intent extra fromType sets the title and prompt, and decides which
 * FinishSetPwdPage events close this page. The activity registers with EventBus in initView and
 * unregisters in onDestroy. Key taps land in whichever field has focus, and backspace on an empty
 * field moves back one field. Each post method shows loadingPopup and runs its Retrofit call on
 * the io scheduler, with results on the main thread; the inline observers treat code "2000" as
 * success.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Build
import android.text.InputType
import android.text.method.PasswordTransformationMethod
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
import com.garmetra.saybox.http.Wallet_Interface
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

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AlWalletSetPwdActivity : BaseActivityWithTitleBar() {
    /**
     * Slide animations for the custom keyboard, loaded by initAnim. enterAnim plays when a field
     * gains focus or is clicked while the keyboard is GONE; exitAnim plays when its back layout
     * hides it.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    private var gridView: GridView? = null
    /**
     * Key labels taken from the keyboard view. onItemClickListener reads the "name" entry of the
     * map at the tapped position with !!, so this must be assigned before any key tap.
     */
    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Built once in initView. Every post method shows it before its request, and the inline
     * observers dismiss it in both onNext and onError.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Read from the "walletType" extra in initView, 0 when the extra is absent.
     */
    var walletType = 0

    override fun setRes() {
        res = R.layout.activity_shande_setpwd
    }

    /**
     * Closes this page when the event type matches its fromType: type 1 closes fromType 3 or 4,
     * type 2 closes 5, type 3 closes 5 or 6, and type 4 closes 8. Any other type, such as the 0
     * posted by postSetPwd, closes 2 or 3. A missing fromType reads as 0, which no branch matches.
     * This activity is itself registered, so an event it posts from the main thread is also
     * delivered to it at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        if (finishSetPwdPage.getType() == 3) {
            if (intent.getIntExtra("fromType", 0) == 5 || intent.getIntExtra("fromType", 0) == 6) {
                finish()
            }
        } else if (finishSetPwdPage.getType() == 1) {
            if (intent.getIntExtra("fromType", 0) == 4 || intent.getIntExtra("fromType", 0) == 3) {
                finish()
            }
        } else if (finishSetPwdPage.getType() == 2) {
            if (intent.getIntExtra("fromType", 0) == 5) {
                finish()
            }
        } else if (finishSetPwdPage.getType() == 4) {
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
     * A ClearLastPwd event empties all fields and returns focus to the first one, the same reset
     * that follows a failed request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(clearLastPwd: ClearLastPwd) {
        showErrorClear()
    }

    override fun initView() {
        // The isRegistered guard stops a second initView call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        walletType = getIntent().getIntExtra("walletType", 0)
        // Only the title and prompt depend on fromType here. 3, 5 and 8 ask for a new password,
        // and 4, 6 and 9 ask to confirm it again. 1, 2 and 7 ask for the current password to
        // verify identity, with 1 titled as adding a bank card. Any other value, including a
        // missing extra, asks for a new password.
        if (getIntent().getIntExtra("fromType", 0) == 4) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请再次确认新密码")
        } else if (getIntent().getIntExtra("fromType", 0) == 3) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请设置新密码")
        } else if (getIntent().getIntExtra("fromType", 0) == 6) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请再次确认新密码")
        } else if (getIntent().getIntExtra("fromType", 0) == 5) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请设置新密码")
        } else if (getIntent().getIntExtra("fromType", 0) == 2) {
            tv_bar_title.setText("身份认证")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请输入支付密码，以验证身份")
        } else if (getIntent().getIntExtra("fromType", 0) == 7) {
            tv_bar_title.setText("身份认证")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请输入支付密码，以验证身份")
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            tv_bar_title.setText("添加银行卡")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请输入支付密码，以验证身份")
        } else if (getIntent().getIntExtra("fromType", 0) == 9) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请再次确认新密码")
        } else if (getIntent().getIntExtra("fromType", 0) == 8) {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请设置新密码")
        } else {
            tv_bar_title.setText("设置新支付密码")
            (findViewById<View>(R.id.shande_setpwd_tip) as TextView).setText("请输入新密码")
        }
        // No animation and no shadow, so the spinner appears immediately over the page while a
        // request runs.
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation) .hasShadowBg(false)
                .asLoading("正在加载中")
        // Must run before the field loop below, because clicking field 0 there already starts
        // enterAnim.
        initAnim()
        // Keeps the system keyboard away from the fields. On API 10 and lower each field gets
        // TYPE_NULL; on newer releases the window hides soft input and each field has
        // showSoftInputOnFocus turned off through reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            val llRoot = findViewById<LinearLayout>(R.id.shande_pwdparent)
            run {
                var i = 0
                val c = llRoot.childCount
                while (i < c) {
                    val et: EditText = findViewById<LinearLayout>(R.id.shande_pwdparent)
                            .getChildAt(i) as EditText
                    et.setInputType(InputType.TYPE_NULL)
                    i++
                }
            }
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // If the method lookup or any invoke throws, the stack trace is printed, and the
            // fields not yet handled keep their default soft-input behaviour. Only
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN still applies to them.
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                val llRoot_int = findViewById<LinearLayout>(R.id.shande_pwdparent)
                var i = 0
                val c = llRoot_int.childCount
                while (i < c) {
                    val et: EditText = findViewById<LinearLayout>(R.id.shande_pwdparent)
                            .getChildAt(i) as EditText
                    setShowSoftInputOnFocus.invoke(et, false)
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getLayoutBack()
                .setOnClickListener(object : View.OnClickListener {
                    // Hides the keyboard only while it is VISIBLE, so repeated taps on the back
                    // layout do not replay exitAnim.
                    override fun onClick(v: View) {
                        if ((findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getVisibility() == View.VISIBLE) {
                            (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).startAnimation(exitAnim)
                            (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).setVisibility(View.GONE)
                        }
                    }
                })
        // Key taps on the keyboard grid go to onItemClickListener, which writes into whichever
        // field holds focus.
        gridView = (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getGridView()
        valueList = (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getValueList()
        gridView?.setOnItemClickListener(onItemClickListener)
        val llRoot = findViewById<LinearLayout>(R.id.shande_pwdparent)
        var i = 0
        val c = llRoot.childCount
        // Sets up every child of shande_pwdparent. Each child is cast to EditText, so any other
        // view type there throws ClassCastException.
        while (i < c) {
            val et: EditText = findViewById<LinearLayout>(R.id.shande_pwdparent)
                    .getChildAt(i) as EditText
            disableCopyAndPaste(et)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // On newer releases the password input type masks the digit. On API 10 and lower
                // the TYPE_NULL set above is kept, and masking comes from the transformation
                // method instead.
                et.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                et.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // Each watcher receives the index i of its field, which ties it to that position in
            // the row.
            et.addTextChangedListener(SingleInputWatcher(this, i))
            // Focus alone brings up the keyboard, so focus moved by code, as in backspace or
            // showErrorClear, also shows it when it is hidden.
            et.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        if ((findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getVisibility() == View.GONE) {
                            (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView)
                                    .startAnimation(enterAnim)
                            (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).setVisibility(View.VISIBLE)
                        }
                    }
                }
            })
            // A click requests focus first and then shows the keyboard. This covers a tap on a
            // field that already holds focus, where the focus listener would not fire again.
            et.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    et.requestFocus()
                    if ((findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).getVisibility() == View.GONE) {
                        (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView)
                                .startAnimation(enterAnim)
                        (findViewById<View>(R.id.setpwd_keybord) as VirtualKeyboardView).setVisibility(View.VISIBLE)
                    }
                }
            })
            // Clicking the first field during setup focuses it and slides the keyboard in, so the
            // page opens ready for input.
            if (i == 0) {
                et.performClick()
            }
            i++
        }
        // Both callbacks are empty, so system keyboard show or hide changes trigger nothing here.
        SoftKeyBoardListener.setListener(this@AlWalletSetPwdActivity,
                object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {}
                    override fun keyBoardHide(height: Int) {}
                })
        (findViewById<View>(R.id.shande_pwdone) as EditText).postDelayed({ (findViewById<View>(R.id.shande_pwdone) as EditText).requestFocus() }, 500)
    }

    /**
     * Finds the focused field by scanning shande_pwdparent. When no field has focus, et stays null
     * and neither digit nor backspace taps change any field.
     */
    private val onItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            var et: EditText? = null
            val parent = findViewById<LinearLayout>(R.id.shande_pwdparent)
            for (i in 0 until parent.childCount) {
                val focusView = findViewById<LinearLayout>(R.id.shande_pwdparent)
                        .getChildAt(i)
                if ((focusView as EditText).isFocused) {
                    et = focusView
                    break
                }
            }
            // Positions 0 to 8 and 10 replace the focused field's whole text with that key's name
            // value and put the cursor at its end. Position 9 is ignored and position 11 is
            // backspace. Replacing rather than appending leaves each field holding only the last
            // key pressed.
            if (position < 11 && position != 9) {
                et?.setText(valueList!!.get(position)["name"])
                if (et != null && et.getText() != null) {
                    et.setSelection(et.getText()!!.length)
                }
            } else if (position == 11) {
                val editText = et?.text
                var isEmptyChar = false //标记是否已越过开头的空字符
                /**
                 * 去除传递过来字符串中的空字符
                 */
                var logicStart = 0
                var logicEnd: Int = editText.toString().length - 1
                run {
                    var i = logicStart
                    var j = logicEnd
                    while (i <= j) {
                        // i first walks forward past leading characters at or below 0x20. At the
                        // first other character isEmptyChar flips, and j walks back past trailing
                        // ones. Example: for " 5 ", i goes 0 to 1 and j goes 2 to 1, so logicStr
                        // is "5". For empty text logicEnd is -1, the loop never runs and logicStr
                        // is empty.
                        val first: Int = if (!isEmptyChar) {
                            i
                        } else {
                            j
                        }
                        val edge = editText.toString()[first].toInt() <= 0x20
                        if (!isEmptyChar) {
                            if (!edge) {
                                isEmptyChar = true
                            } else {
                                i++
                            }
                        } else {
                            if (!edge) {
                                break
                            }
                            j--
                        }
                    }
                    logicStart = i
                    logicEnd = j
                }
                val logicStr: String = editText.toString().subSequence(logicStart, logicEnd + 1).toString()
                // Non-empty text loses its last character, so a field holding "5" becomes empty
                // and keeps its focus.
                if (logicStr.length > 0) {
                    val str: String = logicStr.substring(0, logicStr.length - 1)
                    et?.setText(str)
                    if (et != null && et.getText() != null) {
                        et.setSelection(et.getText()!!.length)
                    }
                } else {
                    // An already empty field steps back. At index i > 0 it is cleared and made
                    // unfocusable, and field i - 1 is cleared and focused, so one backspace on
                    // empty field 3 also erases field 2's content. On field 0 nothing changes.
                    if (findViewById<LinearLayout>(R.id.shande_pwdparent) != null) {
                        val root = findViewById<LinearLayout>(R.id.shande_pwdparent)
                        for (i in 0 until root.childCount) {
                            val fieldDel = findViewById<LinearLayout>(R.id.shande_pwdparent)
                                    .getChildAt(i)
                            if ((fieldDel as EditText).isFocused) {
                                if (i > 0) {
                                    fieldDel.setText("")
                                    fieldDel.setFocusableInTouchMode(false)
                                    fieldDel.setFocusable(false)
                                    fieldDel.clearFocus()
                                    val beforeDel = findViewById<LinearLayout>(R.id.shande_pwdparent)
                                            .getChildAt(i - 1)
                                    (beforeDel as EditText).setText("")
                                    beforeDel.setFocusable(true)
                                    beforeDel.setFocusableInTouchMode(true)
                                    beforeDel.requestFocus()
                                    beforeDel.setSelection(beforeDel.getText().toString().length)
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads push_bottom_in and push_bottom_out into the fields read by every keyboard show and
     * hide.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    /**
     * 设置支付密码
     */
    fun postSetPwd(pwd: String?) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Sends pwd, the user_signtoken preference (empty when unset) and the system header value
        // to postAlWalletForgetPwd with flag 0.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
                .postAlWalletForgetPwd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""), pwd, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        //订阅时触发
                    }

                    override fun onNext(rb: ResponseBody) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        try {
                            // The whole body is read as UTF-8 and parsed as one JSON object.
                            // rb.bytes() can throw IOException, and malformed JSON or a missing
                            // code field throws JSONException. Both are reported as a parse error
                            // after the fields are cleared.
                            val j = JSONObject(String(rb.bytes(), Charsets.UTF_8))
                            // Comparing the string form accepts code as either the number 2000 or
                            // the string "2000". Any other code shows the server's message field
                            // and restarts input.
                            if ("2000" == (j.get("code")).toString()) {
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 1, "设置密码成功")
                                // Type 0 reaches the final branch of Event, so open instances
                                // started with fromType 2 or 3 also close, alongside this page's
                                // own finish().
                                var event = FinishSetPwdPage()
                                event.setType(0)//设置支付密码成功
                                EventBus.getDefault().post(event);
                                finish()
                            } else {
                                showErrorClear()
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, (j.get("message")).toString())
                            }
                        } catch (e: JSONException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        }
                    }

                    // Network and HTTP errors arrive here. The fields are cleared, and the
                    // exception's own text is shown in the toast.
                    override fun onError(e: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 修改支付密码
     */
    fun postEditPwd(pwd: String?) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Same request shape as postSetPwd, but through postAlWalletEditPwd with flag 2 and the
        // oldPwd extra, which is null when the starting intent lacks it.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
                .postAlWalletEditPwd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""), pwd, 2, getIntent().getStringExtra("oldPwd"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        //订阅时触发
                    }

                    override fun onNext(rb: ResponseBody) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        try {
                            val j = JSONObject(String(rb.bytes(), Charsets.UTF_8))
                            if ("2000" == (j.get("code")).toString()) {
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 1, "修改密码成功")
                                var event = FinishSetPwdPage()
                                // Type 2 closes any open instance started with fromType 5 before
                                // this one finishes.
                                event.setType(2)
                                EventBus.getDefault().post(event);
                                finish()
                            } else {
                                showErrorClear()
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, (j.get("message")).toString())
                            }
                        } catch (e: JSONException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            showErrorClear()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        showErrorClear()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 忘记支付密码时设置新密码
     */
    fun postForgetPwd(pwd: String?) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Same call and flag 0 as postSetPwd. Unlike it, failures here only show a toast and leave
        // the typed digits in place.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
                .postAlWalletForgetPwd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""), pwd, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        //订阅时触发
                    }

                    override fun onNext(rb: ResponseBody) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        try {
                            val j = JSONObject(String(rb.bytes(), Charsets.UTF_8))
                            if ("2000" == (j.get("code")).toString()) {
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 1, "修改密码成功")
                                // On success two events go out: FinishVertifyBindPage for its own
                                // subscribers, and type 4, which closes instances started with
                                // fromType 8.
                                EventBus.getDefault().post(FinishVertifyBindPage())
                                var event = FinishSetPwdPage()
                                event.setType(4)
                                EventBus.getDefault().post(event);
                                finish()
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, (j.get("message")).toString())
                            }
                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, "数据解析异常")
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletSetPwdActivity, 0, e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 一次输入错误全部清空，重新输入密码
     */
    fun showErrorClear() {
        // Empties every field and leaves only field 0 focusable and focused, with the others
        // unfocusable, so input restarts at the first position.
        val parent = findViewById<LinearLayout>(R.id.shande_pwdparent)
        for (i in 0 until parent.childCount) {
            val field = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i)
            (field as EditText).setText("")
            if (i == 0) {
                field.setFocusable(true)
                field.setFocusableInTouchMode(true)
                field.requestFocus()
                field.setSelection(field.getText().toString().length)
            } else {
                field.setFocusable(false)
                field.setFocusableInTouchMode(false)
            }
        }
        val fieldOne = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(0) as EditText
        if (fieldOne != null) {
            // Runs ShowErrorClearRunnable on the first field 300 ms after the synchronous clearing
            // above.
            fieldOne.postDelayed(ShowErrorClearRunnable(fieldOne), 300)
        }
    }

    /**
     * 验证支付密码
     */
    fun postVertifyPwd(pwd: String) {
        // Checks pwd through postVertifyPayPwdNew of UserInfo_Interface. The response goes to a
        // PostVertifyPwdObserver built with this activity.
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postVertifyPayPwdNew(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""), pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(PostVertifyPwdObserver(this))
    }

    /**
     * 验证支付密码
     */
    fun postVertifyPwdAndEdit(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Uses postAlWalletForgetPwd with flag 1, and hands both this activity and pwd to
        // PostVertifyPwdAndEditObserver.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
                .postAlWalletForgetPwd(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""), pwd, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(PostVertifyPwdAndEditObserver(this, pwd))
    }

    /**
     * Disables the Copy and Paste functionalities for the given EditText field
     */
    fun disableCopyAndPaste(editText: EditText?) {
        // A null field is ignored.
        if (editText == null) {
            return
        }
        try {
            editText.setOnLongClickListener(DisableLongClickListener)
            editText.setLongClickable(false)
            // The touch listener returns false, so the field still handles each touch normally. It
            // only switches off the editor handles on every ACTION_DOWN first.
            editText.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> setInsertionDisabled(editText)
                    }
                    return false
                }
            })
            // An exception while installing these hooks is printed, and the field keeps whichever
            // hooks were set before it was thrown.
            editText.setCustomSelectionActionModeCallback(DisableCopyAndPasteCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setInsertionDisabled(editText: EditText) {
        try {
            // Reaches the TextView's hidden mEditor and turns off its insertion and selection
            // controllers, so no cursor or selection handles appear. If these fields do not exist
            // on a release, the exception is printed and the field keeps its handles.
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.setAccessible(true)
            val editorObject = editorField[editText]
            val editorClass = Class.forName("android.widget.Editor")
            val mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.setAccessible(true)
            mInsertionControllerEnabledField[editorObject] = false
            val mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.setAccessible(true)
            mSelectionControllerEnabledField[editorObject] = false
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Only fromType 3 and 5 ask for confirmation before leaving; every other start closes
        // straight away.
        if (intent.getIntExtra("fromType", 0) == 3  || intent.getIntExtra("fromType", 0) == 5 ) {
            XPopup.Builder(this).dismissOnTouchOutside(false) .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                    .asCustom(CommonSecondWithTitlePopup(this, object : CommonSecondWithTitlePopup.OnCallBackListener {
                        override fun sure() {
                            // Confirming from fromType 5 posts type 3, which closes instances
                            // started with 5 or 6. Confirming from fromType 3 posts type 1, which
                            // closes those started with 3 or 4. In both cases this page matches
                            // its own event.
                            if (intent.getIntExtra("fromType", 0) == 5 ) {
                                var event = FinishSetPwdPage()
                                event.setType(3)
                                EventBus.getDefault().post(event);
                            } else {
                                var event = FinishSetPwdPage()
                                event.setType(1)
                                EventBus.getDefault().post(event);
                            }
                            // finish() is skipped only when the activity has already been
                            // destroyed.
                            if (!isDestroyed()) {
                                finish()
                            }
                        }

                        override fun cancel() {}
                    }, "提示", "确定放弃设置支付密码？", "取消", "确定")).show()
        } else {
            finish()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so a closed page no longer receives
        // FinishSetPwdPage or ClearLastPwd.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
