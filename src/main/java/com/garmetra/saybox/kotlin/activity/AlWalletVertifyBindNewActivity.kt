/*
 * Runs the SMS-code confirmation step for four wallet flows (bank-card binding, top-up, transfer
 * and forgotten password), chosen by the fromType extra. initView reads the order ids and the flow
 * type from the Intent, wires the code field, the next button and the get_code countdown button,
 * and moves the layout up when the soft keyboard would cover the button. The send-code methods ask
 * the server for a code and may store the order ids that the matching confirm call later sends. On
 * failure, each confirm method clears the field and quietly requests a fresh code through
 * repeatSendCode. Results reach other screens as EventBus events, and onDestroy disposes every
 * collected request together with the bus registration, timer and layout listener.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.BindCardSendCode
import com.garmetra.saybox.bean.SaveMoneyPre
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.BackShanDeSave
import com.garmetra.saybox.event.BindCardBack
import com.garmetra.saybox.event.FinishSendChargePage
import com.garmetra.saybox.event.FinishVertifyBindPage
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.event.TimeEvent
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.LogAndReg_Interface
import com.garmetra.saybox.http.RedPacket_Interface
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.activity_sbwallet_vertifybind.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every request callback is observed on the main thread, so the fields below are only read and
 * written from the UI thread.
 */
class AlWalletVertifyBindNewActivity : BaseActivityWithTitleBar() {
    /**
     * Order id sent by postBindCardConfirm. It starts as the "orderId" extra, or "" when that
     * extra is absent, and is replaced by data.ncountOrderId each time phoneSendCode succeeds with
     * a non-null data block.
     */
    private var orderId: String = ""
    /**
     * Built once in initView. Each request shows it before subscribing and dismisses it in onNext
     * or onError; onComplete never touches it.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Holds the Disposable of every request started here, so onDestroy can cancel them all at
     * once. Once disposed, RxJava disposes any later addition immediately, so callbacks cannot
     * outlive the screen through this container.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * Layout id handed to the base class, which inflates it; the synthetic view references used
     * below come from this layout.
     */
    override fun setRes() {
        this.res = R.layout.activity_sbwallet_vertifybind
    }

    override fun initData() {
    }


    /**
     * Any TimeEvent on the bus resets get_code to the text "重新获取" ("get again") in the darker
     * color. The event is received on the main thread because it touches a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(timeEvent: TimeEvent?) {
        get_code.setTextColor(Color.parseColor("#2C2F36"))
        get_code.setText("重新获取")
    }

    /**
     * Lets another screen close this one by posting FinishVertifyBindPage. The forgot-password
     * path relies on it, because vertifyPhoneCode opens the next screen without finishing this
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishVertifyBindPage: FinishVertifyBindPage?) {
        finish()
    }

    /**
     * Merchant-side order id for the top-up and transfer confirms. It comes from the "merOrderId"
     * extra (or "") and is overwritten by a successful phoneSendCodeTwo or phoneSendCodeThree
     * response.
     */
    private var merOrderId: String? = ""
    /**
     * Paired with merOrderId and updated at the same points. Both ids are sent together by
     * postNewPaySave and postNewPayTrans.
     */
    private var ncountOrderId: String? = ""
    /**
     * Read once in initView. It picks the tip text, which send-code and confirm methods run, and
     * whether a back press asks for confirmation. Any value outside 0 to 3 leaves the tip
     * unchanged and makes the next button and get_code do nothing.
     */
    private var fromType = 0 //0:绑卡 1充值 2转账 3忘记密码
    /**
     * Registration is guarded because EventBus throws if the same subscriber is registered twice;
     * onDestroy unregisters it.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tv_bar_title?.setText("验证手机号")
        // One loading popup with no animation and no shadow, reused by every request on this
        // screen.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        // Attached first so the layout is watched from the first global layout pass onward.
        buttonBeyondKeyboardLayout(canmove_container, shande_bindcard_next)

        // getStringExtra returns null for a missing key, so each id is normalised to "" before it
        // is stored. A later request therefore never sends a literal null for these three ids.
        var orderId0 = intent.getStringExtra("orderId")
        if (orderId0.isNullOrEmpty()) {
            orderId0 = ""
        }
        orderId = orderId0
        var merOrderId0 = intent.getStringExtra("merOrderId")
        if (merOrderId0.isNullOrEmpty()) {
            merOrderId0 = ""
        }
        merOrderId = merOrderId0

        var ncountOrderId0 = intent.getStringExtra("ncountOrderId")
        if (ncountOrderId0.isNullOrEmpty()) {
            ncountOrderId0 = ""
        }
        ncountOrderId = ncountOrderId0

        // A missing extra defaults to 0, so an Intent without fromType behaves as the card-binding
        // flow, including the back-press confirmation.
        fromType = intent.getIntExtra("fromType", 0) //0:绑卡 1充值 2转账 3忘记密码
        if (fromType == 1) { //1充值
            vertify_tip.setText("充值需进行短信确认")
        } else if (fromType == 2) {//2转账
            vertify_tip.setText("转账需进行短信确认")
        } else if (fromType == 3) {//3忘记密码
            vertify_tip.setText("忘记密码需进行短信确认")
        }

        // get_code is set to flag 2 here, and to flag 1 just before each startCalTime call in this
        // class.
        get_code.setiFlag(2)
        code_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Only changes the look of the next button: full opacity once the trimmed input is
            // non-empty, half opacity otherwise. The button stays clickable, and its click handler
            // does its own blank check.
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                val s = charSequence.toString()
                if (s.trim().length > 0) {
                    shande_bindcard_next.setAlpha(1.0f)
                } else {
                    shande_bindcard_next.setAlpha(0.5f)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Only the IME search action submits. A blank code shows "验证码不能为空哦" ("code can't be
        // empty"), while a click on the next button with a blank code does nothing at all.
        // Returning false leaves the editor's default action handling in place.
        code_number.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    val vercode: String = code_number.getText().toString()
                    if (vercode.trim().length == 0) {
                        showToastMsg("验证码不能为空哦")
                    } else {
                        // Same dispatch as the next button, so a keyboard submit and a button tap
                        // send the same confirm request for each flow.
                        if (fromType == 0) { //0:绑卡
                            postBindCardConfirm()
                        } else if (fromType == 1) {//1充值
                            postNewPaySave()
                        } else if (fromType == 2) {//2转账
                            postNewPayTrans()
                        } else if (fromType == 3) {//3忘记密码
                            vertifyPhoneCode()
                        }
                    }
                }
                return false
            }
        })
        // Ignores whitespace-only input without any message and otherwise dispatches to the
        // confirm method of the current flow.
        shande_bindcard_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val vercode: String = code_number.getText().toString()
                if (vercode.trim().length > 0) {
                    if (fromType == 0) { //0:绑卡
                        postBindCardConfirm()
                    } else if (fromType == 1) {//1充值
                        postNewPaySave()
                    } else if (fromType == 2) {//2转账
                        postNewPayTrans()
                    } else if (fromType == 3) {//3忘记密码
                        vertifyPhoneCode()
                    }
                }
            }
        })

        // Only the forgot-password flow requests a code on open. In that flow a tap on get_code
        // requests a new code.
        if (fromType == 3) {//3忘记密码
            phoneSendCodeFour()
            get_code.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    phoneSendCodeFour()
                }
            })
        } else {
            // For flows other than forgotten password, get_code is put straight into its counting
            // state and no code request is made here. The listener set afterwards only handles
            // later taps, which resend through the send method of the current flow.
            get_code.performClick()
            get_code.setiFlag(1)
            get_code.setTextColor(Color.parseColor("#CDCDCD"))
            get_code.startCalTime()
            get_code.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (fromType == 0) { //0:绑卡
                        phoneSendCode()
                    } else if (fromType == 1) {//1充值
                        phoneSendCodeTwo()
                    } else if (fromType == 2) {//2转账
                        phoneSendCodeThree()
                    } else if (fromType == 3) {//3忘记密码
                        phoneSendCodeFour()
                    }
                }
            })
        }
        // Focus and the soft keyboard are requested 500 ms later, after initView has returned,
        // through the code field's message queue.
        code_number.postDelayed(object : Runnable {
            override fun run() {
                code_number.requestFocus()
                CommonUtils.showSoftInputAdd(
                    this@AlWalletVertifyBindNewActivity,
                    code_number
                )
            }
        }, 500)
    }

    /**
     * Last scroll offset applied to the root while the keyboard is visible; it is written here and
     * not read anywhere else in the class.
     */
    private var mButtonHeight = 0
    /**
     * Kept so onDestroy can remove the same listener from the same observer; removal is skipped
     * once the observer is no longer alive.
     */
    private var mTreeObserver: ViewTreeObserver? = null
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Scrolls root just far enough for button to sit 20 dp above the keyboard. The keyboard counts
     * as open when the hidden part of the window is more than a third of the decor view's height.
     * For example, with a 2400 px decor view and a visible frame ending at 1500, the hidden part
     * is 900 > 800; a button ending at 1700 at density 3 gives a scroll of 1700 − 1500 + 60 = 260
     * px.
     */
    private fun buttonBeyondKeyboardLayout(root: View, button: View) {
        mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                // r.bottom is the lowest visible row of the window, so the difference is the
                // height covered at the bottom, usually by the soft keyboard.
                val heightDiff: Int = window.decorView.height - r.bottom
                if (heightDiff > window.decorView.height / 3) {    // 超过1/3的高度可以判定键盘可见
                    val position = IntArray(2)
                    // The position is read after any current scroll, which is why the check below
                    // fails once the button has already been lifted.
                    button.getLocationInWindow(position)
                    val buttonBottom = position[1] + button.height // 按钮底部在窗口中的位置
                    // Once the button already sits above the keyboard, the current scroll is kept.
                    // The listener stays, so the reset to 0 below runs when the keyboard closes.
                    if (r.bottom <= buttonBottom) {
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(20)
                        root.scrollTo(0, mButtonHeight)
                    }
                } else {
                    // Any frame with a smaller covered area, including a closed keyboard, puts the
                    // content back at its unscrolled position.
                    root.scrollTo(0, 0)
                }
            }
        }
        // Listener registered on root's observer; onGlobalLayout runs after every layout pass of
        // the tree, not only on keyboard changes.
        mTreeObserver = root.getViewTreeObserver()
        mTreeObserver?.addOnGlobalLayoutListener(mListener)
    }

    /**
     * Rounds to the nearest pixel, e.g. 20 dp at density 2.75 gives 55 px, and at density 3 gives
     * 60 px.
     */
    private fun dpToPx(dp: Int) =
        Math.round(resources.displayMetrics.density * dp.toFloat())


    /**
     * 网络请求 我的钱包 绑卡:新增银行卡，发送验证码
     */
    private fun phoneSendCode(isShowTip: Boolean = true) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        // Network work runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks can touch views and show toasts directly.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postNewPayBindCard(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("cardNo"),
                intent.getStringExtra("userName"),
                intent.getStringExtra("phone")
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        // The body is read fully as UTF-8 and parsed twice: once as a JSONObject
                        // for the code check, and once by Gson into the bean that carries data.
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        // Comparing the text of "code" accepts both the number 2000 and the string
                        // "2000". A missing "code" key makes JSONObject throw JSONException, which
                        // the catch below turns into a toast.
                        if ("2000" == `object`["code"].toString()) {
                            val mGson = Gson()
                            val mJsonDataBean = mGson.fromJson(
                                s,
                                BindCardSendCode::class.java
                            )
                            if (mJsonDataBean.data != null) {
                                // From here on, postBindCardConfirm sends the id issued by this
                                // newest code request instead of the one passed in the Intent.
                                orderId = mJsonDataBean.data.ncountOrderId
                            }

                            if (isShowTip) {
                                // TimeButtonNew is looked up again by id, the same view as the
                                // synthetic get_code, then set to flag 1, the counting color and a
                                // fresh countdown.
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(
                                    Color.parseColor(
                                        "#CDCDCD"
                                    )
                                )
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            if (isShowTip) {
                                showToastMsg(`object`["message"].toString())
                            }
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                // Covers network and HTTP errors before any body is read. The popup is dismissed
                // and the error text is shown only when isShowTip is true.
                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }

                    if (isShowTip) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 充值:发送验证码
     */
    private fun phoneSendCodeTwo(isShowTip: Boolean = true) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNew(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("amount"),
                intent.getStringExtra("bankId"),
                PreferencesUtils.getString(this, "user_id", "")
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            val mGson = Gson()
                            val mJsonDataBean = mGson.fromJson(
                                s,
                                SaveMoneyPre::class.java
                            )
                            if (mJsonDataBean.data != null) {
                                merOrderId = mJsonDataBean.data.merOrderId
                                ncountOrderId = mJsonDataBean.data.ncountOrderId
                            }

                            if (isShowTip) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(
                                    Color.parseColor(
                                        "#CDCDCD"
                                    )
                                )
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            // Unlike phoneSendCode, a non-success server message is shown here
                            // even when isShowTip is false, so the quiet resend from
                            // repeatSendCode can still show a toast.
                            showToastMsg(`object`["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    if (isShowTip) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 转账
     */
    private fun phoneSendCodeThree(isShowTip: Boolean = true) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(RedPacket_Interface::class.java)
            ?.postSendChargeByXsBank(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                StringConvertUtil.convertToFloat(
                    intent.getStringExtra("moneyRes"),
                    0f
                ).toString(),
                intent.getStringExtra("blessingWords"),
                intent.getStringExtra("targetId"),
                intent.getStringExtra("cardNo"),
                1
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            val mGson = Gson()
                            val mJsonDataBean = mGson.fromJson(
                                s,
                                SaveMoneyPre::class.java
                            )
                            // The same SaveMoneyPre bean as the top-up flow is used, so both flows
                            // keep their ids in the same two fields.
                            if (mJsonDataBean.data != null) {
                                merOrderId = mJsonDataBean.data.merOrderId
                                ncountOrderId = mJsonDataBean.data.ncountOrderId
                            }

                            if (isShowTip) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(
                                    Color.parseColor(
                                        "#CDCDCD"
                                    )
                                )
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            showToastMsg(`object`["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    if (isShowTip) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 忘记密码:发送验证码
     */
    private fun phoneSendCodeFour() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface::class.java)
            .postSendCode(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                PreferencesUtils.getString(this, "user_phonearea", "86"),
                PreferencesUtils.getString(this, "user_phone", ""),
                6,
                6
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        // No order id is kept for this flow; vertifyPhoneCode later sends only the
                        // phone number and the typed code.
                        if ("2000" == `object`["code"].toString()) {
                            findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                            findViewById<TimeButtonNew>(R.id.get_code).setTextColor(
                                Color.parseColor(
                                    "#CDCDCD"
                                )
                            )
                            findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                            showToastMsg("发送验证码成功")
                        } else {
                            showToastMsg(`object`["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 绑卡:确认绑定银行卡
     */
    private fun postBindCardConfirm() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            ?.postNewPayBindCardConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                orderId,
                intent.getStringExtra("cardNo"),
                code_number!!.getText().toString()
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    // Safe-call dismiss here, where the send methods use a non-null assertion;
                    // loadingPopup is always set in initView before any request can start.
                    loadingPopup?.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            // The result screen is started before finish, and the two events are
                            // posted in between so listening screens update while this one is
                            // closing.
                            startActivity(
                                Intent(
                                    this@AlWalletVertifyBindNewActivity,
                                    BindCardResultActivity::class.java
                                )
                            )
                            EventBus.getDefault().post(RefreshBankList())
                            EventBus.getDefault().post(BindCardBack())
                            finish()
                        } else {
                            // repeatSendCode runs before the toast, so the input is already
                            // cleared and a quiet resend is under way when the server message
                            // appears.
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletVertifyBindNewActivity,
                                0,
                                `object`["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // A malformed body is reported with the fixed text "数据解析异常" ("data parsing
                        // error") rather than the exception text, unlike the send-code methods.
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(
                        this@AlWalletVertifyBindNewActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 充值:确认充值
     */
    fun postNewPaySave() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNewConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                merOrderId,
                ncountOrderId,
                code_number!!.getText().toString()
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            EventBus.getDefault().post(BackShanDeSave())
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletVertifyBindNewActivity,
                                1,
                                "充值成功"
                            )
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletVertifyBindNewActivity,
                                0,
                                `object`["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(
                        this@AlWalletVertifyBindNewActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 转账:确认转账
     */
    fun postNewPayTrans() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNewConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                merOrderId,
                ncountOrderId,
                code_number.getText().toString()
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            EventBus.getDefault().post(FinishSendChargePage())
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletVertifyBindNewActivity,
                                0,
                                `object`["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletVertifyBindNewActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(
                        this@AlWalletVertifyBindNewActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * 网络请求 我的钱包 忘记密码:校验验证码后进入设置密码
     */
    private fun vertifyPhoneCode() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface::class.java)
            .postVerCode(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                PreferencesUtils.getString(this, "user_phone", ""),
                code_number.getText().toString(),
                6
            )?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) { mDisposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val s = String(rb.bytes(), Charsets.UTF_8)
                        val `object` = JSONObject(s)
                        if ("2000" == `object`["code"].toString()) {
                            startActivity(
                                Intent(
                                    this@AlWalletVertifyBindNewActivity,
                                    AlWalletSetPwdActivity::class.java
                                ).putExtra("fromType", 8)
                                    .putExtra("walletType", 1)
                                    .putExtra("phoneCode", code_number.getText().toString())
                            )
                        } else {
                            showToastMsg(`object`["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Only the card-binding flow asks "是否放弃绑卡？" ("give up binding the card?"). Confirming posts
     * BindCardBack and finishes, cancelling keeps the screen, and a back press on the dialog
     * itself dismisses only the dialog. Every other flow closes at once.
     */
    override fun onBackPressed() {
        if (fromType == 0) {
            XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    CommonSecondWithTitlePopup(
                        this@AlWalletVertifyBindNewActivity,
                        object : CommonSecondWithTitlePopup.OnCallBackListener {
                            override fun sure() {
                                EventBus.getDefault().post(BindCardBack())
                                finish()
                            }

                            override fun cancel() {}
                        },
                        "提示",
                        "是否放弃绑卡？",
                        "取消",
                        "确定"
                    )
                )
                .show()
        } else {
            finish()
        }
    }

    /**
     * 清除验证码，输入框获取焦点，软键盘弹出，重新请求验证码
     */
    private fun repeatSendCode() {
        // The field is cleared first, so the text watcher also drops the next button back to half
        // opacity.
        code_number.setText("")
        code_number.requestFocus()
        CommonUtils.showSoftInputAdd(this@AlWalletVertifyBindNewActivity, code_number)
        if (fromType == 0) { //0:绑卡
            phoneSendCode(false)
        } else if (fromType == 1) {//1充值
            phoneSendCodeTwo(false)
        } else if (fromType == 2) {//2转账
            phoneSendCodeThree(false)
        } else if (fromType == 3) {//3忘记密码
            phoneSendCodeFour()
        }
    }

    /**
     * Teardown runs after super.onDestroy. Unregistering stops bus events, clearTimer stops the
     * countdown, and disposing mDisposables cancels requests still in flight, so their callbacks
     * never reach the destroyed views or loading popup.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        get_code.clearTimer()
        mDisposables.dispose()
        // The listener is removed only from the observer it was added to, and only while that
        // observer is alive, because calling a dead ViewTreeObserver throws IllegalStateException.
        if (mListener != null && mTreeObserver != null && mTreeObserver!!.isAlive) {
            mTreeObserver!!.removeOnGlobalLayoutListener(mListener)
        }
        mListener = null
    }
}
