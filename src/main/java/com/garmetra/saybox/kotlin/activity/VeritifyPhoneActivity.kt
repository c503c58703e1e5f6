/*
 * Collects a phone number, checks its length against the selected area and an agreement toggle,
 * then posts it with the stored sign token; the server's reply code decides whether the screen
 * closes, opens another screen or shows a message. initView wires every listener: a TextWatcher
 * and a country-pick callback recolour the next button as the state changes, while the keyboard
 * action and the next button repeat the same length checks, and only the button goes on to
 * saveCoin. The members share currentCode, currentId and areaType for the area rule, dealType for
 * the agreement toggle, and saveDisposable, which holds the running request until onDestroy
 * disposes it.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.smssdk.SMSSDK
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WalletActivity.GiftWalletVertifyPhoneActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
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
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class VeritifyPhoneActivity : BaseActivity() {
    private lateinit var callback: FakeActivity
    /**
     * Index 1 is copied to currentId and index 2 to currentCode at the end of initView; index 0 is
     * not read in this class.
     */
    private val DEFAULT_COUNTRY =
        arrayOf("中国", "42", "86")
    /**
     * Dialling code without the plus sign; shown as "+" followed by the code, and compared with
     * "86" to choose areaType.
     */
    private var currentCode = ""
    /**
     * Country id handed to SMSSDK.getCountry, whose result supplies the new currentCode at index
     * 1.
     */
    private var currentId: String = ""
    /**
     * Built once in initView; every outcome of saveCoin (each reply code, parse failure, error)
     * dismisses it, so one request shows one spinner.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Set in onSubscribe so onDestroy can cancel a request still in flight; each saveCoin call
     * overwrites it with the newest subscription.
     */
    private var saveDisposable: Disposable? = null
    private var dealType = 1   //0-不同意，1-同意
    /**
     * Chooses the length rule: 0 needs exactly 11 trimmed characters, 1 accepts 7 to 11. Only the
     * country callback changes it, and only from currentCode.
     */
    private var areaType = 0    //0-中国，1-国外

    override fun setRes() {
        res = R.layout.activity_veritify_phone
    }

    override fun initView() {
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(findViewById<RelativeLayout>(R.id.total_container)).keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true)
        mImmersionBar.init();
        setToolbar()
        // A loading popup shown by saveCoin while the request runs.
        loadingPopup = XPopup.Builder(this).asLoading("正在加载中")
        // Handles a country pick: only results whose page is 1 are read, and a null country leaves
        // code, area and button as they were. Example: a country whose code is "44" sets areaType
        // 1, so a 10-character number then turns the button active.
        callback = object : FakeActivity() {
            override fun onResult(data: java.util.HashMap<String, Any>) {
                var page = data["page"] as Int
                if (page == 1) {
                    currentId = (data["id"] as String?)!!
                    val country: Array<String>? = SMSSDK.getCountry(currentId)
                    if (country != null) {
                        currentCode = country[1]
                        findViewById<TextView>(R.id.phone_area).setText("+" + currentCode)
                        if (currentCode == "86") {
                            areaType = 0
                        } else {
                            areaType = 1
                        }
                        // The colour is re-evaluated at once because the length already typed may
                        // fit the new area but not the old one.
                        if (areaType == 0) {
                            if (findViewById<EditText>(R.id.phone_number).text.toString()
                                    .trim().length == 11
                            ) {
                                findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                            } else {
                                findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                            }
                        } else {
                            if (findViewById<EditText>(R.id.phone_number).text.toString().trim().length >= 7 && findViewById<EditText>(R.id.phone_number).text.toString().trim().length <= 11) {
                                findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                            } else {
                                findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                            }
                        }
                    }
                }
            }
        }

        // The watcher keeps the clear button and next button colour in step with every edit.
        findViewById<EditText>(R.id.phone_number).addTextChangedListener(EdtListener())
        findViewById<EditText>(R.id.phone_number).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Every path returns true and consumes
                // the action, so focus never moves on and nothing is submitted from the keyboard.
                // Unlike the next button, this path does not check the agreement flag.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Emptiness is tested on the raw text, so a field holding only spaces passes
                    // this test and then fails the trimmed length rule below.
                    if (findViewById<EditText>(R.id.phone_number).text.toString() == "") {
                        showToastMsg("手机号不能为空哦")
                        return true
                    }
                    // The 11-character cap counts untrimmed text: "13800138000 " with a trailing
                    // space is 12 long and rejected here, though trimmed it would be 11.
                    if (findViewById<EditText>(R.id.phone_number).text.toString().length > 11) {
                        showToastMsg("手机号最多可输入11位哦")
                        return true
                    }
                    if (areaType == 0) {
                        if (findViewById<EditText>(R.id.phone_number).text.toString()
                                .trim().length == 11
                        ) {
                            findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                        } else {
                            findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                            showToastMsg("手机号长度与所选地区不符")
                            return true
                        }
                    } else {
                        if (findViewById<EditText>(R.id.phone_number).text.toString().trim().length >= 7 && findViewById<EditText>(R.id.phone_number).text.toString().trim().length <= 11) {
                            findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                        } else {
                            findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                            showToastMsg("手机号长度与所选地区不符")
                            return true
                        }
                    }
                    return true
                }
                return false
            }
        })

        // Default area: "86" matches areaType's initial 0, so the exact-11 rule applies until a
        // country is picked.
        currentCode = DEFAULT_COUNTRY[2]
        currentId = DEFAULT_COUNTRY[1]
        findViewById<TextView>(R.id.phone_area).setText("+" + DEFAULT_COUNTRY[2])
        findViewById<RelativeLayout>(R.id.phone_clear).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing also fires the watcher with empty text, which hides the clear button
                // again and turns the next button gray; focus and the soft keyboard come back so
                // typing can resume.
                findViewById<RelativeLayout>(R.id.phone_clear).setVisibility(View.GONE)
                findViewById<EditText>(R.id.phone_number).setText("")
                findViewById<EditText>(R.id.phone_number).requestFocus()
                CommonUtils.showSoftInput(this@VeritifyPhoneActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.input_next).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same checks in the same order as the keyboard action, plus the agreement flag;
                // each failure shows a toast and sends nothing.
                if (findViewById<EditText>(R.id.phone_number).text.toString() == "") {
                    showToastMsg("手机号不能为空哦")
                    return
                }
                if (findViewById<EditText>(R.id.phone_number).text.toString().length > 11) {
                    showToastMsg("手机号最多可输入11位哦")
                    return
                }
                // The agreement flag is checked after the length caps but before the area rule, so
                // with it off no request is made whatever the number.
                if (dealType == 0) {
                    showToastMsg("请先勾选下方同意主播协议")
                    return
                }

                // On success this branch leaves the button active; on failure it turns it gray and
                // stops.
                if (areaType == 0) {
                    if (findViewById<EditText>(R.id.phone_number).text.toString()
                            .trim().length == 11
                    ) {
                        findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                    } else {
                        findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                        showToastMsg("手机号长度与所选地区不符")
                        return
                    }
                } else {
                    if (findViewById<EditText>(R.id.phone_number).text.toString().trim().length >= 7 && findViewById<EditText>(R.id.phone_number).text.toString().trim().length <= 11) {
                        findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                    } else {
                        findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                        showToastMsg("手机号长度与所选地区不符")
                        return
                    }
                }
                // Reached only when every check passed; the trimmed field text is read again
                // inside saveCoin.
                saveCoin()
            }
        })

        // After an 800 ms delay the field takes focus and the soft keyboard opens, without any
        // user tap.
        findViewById<EditText>(R.id.phone_number).postDelayed(object : Runnable {
            override fun run() {
                findViewById<EditText>(R.id.phone_number).requestFocus()
                CommonUtils.showSoftInputAdd(
                    this@VeritifyPhoneActivity,
                    findViewById<EditText>(R.id.phone_number)
                )
            }
        }, 800)

        // Opens the agreement page in the common web screen through its "url" extra.
        findViewById<TextView>(R.id.view_deal_one).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        this@VeritifyPhoneActivity,
                        CommonWebActivity::class.java
                    ).putExtra("url", "https://docs.example/doc/agreement")
                )
            }
        })

        // Toggles dealType between 1 and 0 and swaps the check icon to match; only the next button
        // reads the flag.
        findViewById<LinearLayout>(R.id.deal_switch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (dealType == 1) {
                    dealType = 0
                    findViewById<ImageView>(R.id.deal_state).setImageResource(R.drawable.deal_unselect)
                } else {
                    dealType = 1
                    findViewById<ImageView>(R.id.deal_state).setImageResource(R.drawable.deal_select)
                }
            }
        })
    }

    private fun setToolbar() {
        // The toolbar id comes from the imkit library's resources; when the layout has no such
        // view, no action bar is set and back navigation relies on the system button.
        val toolbar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            // The navigation icon behaves exactly like the system back action.
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
    }

    /**
     * 确认信息
     */
    private fun saveCoin() {
        // Shown before the request is built so the user sees progress at once; it is dismissed
        // again in onNext or onError.
        loadingPopup?.show()
        val mi = RetrofitServiceManager.getInstance()
            .create(Msg_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        // Falls back to an empty string when no sign token has been stored; the request is still
        // sent with it.
        val signToken =
            PreferencesUtils.getString(this@VeritifyPhoneActivity, "user_signtoken", "")
        // Arguments are the system value from HeaderConfig, the sign token, a fixed 0 and the
        // trimmed number. Network work runs on the io scheduler and results return on the main
        // thread, where views and the popup are touched.
        mi.postSaveCoin(
            system,
            signToken,
            0,
            findViewById<EditText>(R.id.phone_number).text.toString().trim()
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    saveDisposable = d
                }

                override fun onNext(rb: ResponseBody) {
                    try {
                        // The whole body is read into a String and parsed; a missing "code" key
                        // makes the lookup throw JSONException, which the catch below handles.
                        val body = String(rb.bytes())
                        val response = JSONObject(body)
                        val reCode = response["code"].toString()
                        // Codes are compared as strings, so a numeric 2000 in the JSON also
                        // matches once converted with toString.
                        if ("2000" == reCode) {
                            loadingPopup?.dismiss()
                            // 2000 closes this screen with no further navigation.
                            this@VeritifyPhoneActivity.finish()
                        } else if ("2001" == reCode) {
                            loadingPopup?.dismiss()
                            // 2001 passes the trimmed number on as "bindPhone" and then closes
                            // this screen; 2002 and 4001 open another screen but leave this one
                            // open behind it.
                            startActivity(
                                Intent(
                                    this@VeritifyPhoneActivity,
                                    GiftWalletVertifyPhoneActivity::class.java
                                ).putExtra("bindPhone", findViewById<EditText>(R.id.phone_number).text.toString().trim())
                            )
                            this@VeritifyPhoneActivity.finish()
                        } else if ("2002" == reCode) {
                            loadingPopup?.dismiss()
                            startActivity(
                                Intent(
                                    this@VeritifyPhoneActivity,
                                    CommonWebActivity::class.java
                                ).putExtra("url", response["data"].toString())
                            )
                        } else if ("4001" == reCode) {
                            loadingPopup?.dismiss()
                            startActivity(
                                Intent(
                                    this@VeritifyPhoneActivity,
                                    AchatWalletAccSignActivity::class.java
                                ).putExtra(
                                    "isFromTrans", 1
                                )
                            )
                        } else {
                            loadingPopup?.dismiss()
                            // Any other code shows the server's "message" text; if that key is
                            // missing, the lookup throws and the parse-error toast appears
                            // instead.
                            ToastUtil.showCenterConnerBlackToast(
                                this@VeritifyPhoneActivity,
                                0,
                                response["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // Parse failure and body-read failure both dismiss the spinner and show
                        // the same toast.
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@VeritifyPhoneActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@VeritifyPhoneActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(t: Throwable) {
                    // Network or HTTP failures dismiss the spinner and show the throwable's own
                    // text, not a fixed message.
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@VeritifyPhoneActivity, 0, t.toString())
                }

                override fun onComplete() {
                }
            })
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Cancels any request still running so its callbacks do not touch views or start screens
        // after destruction.
        saveDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Changes only looks: it never blocks or edits input, so the real checks stay in the keyboard
     * action and the next button.
     */
    inner class EdtListener : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The clear button shows for any content, including spaces only.
            if (s.toString().length > 0) {
                findViewById<RelativeLayout>(R.id.phone_clear).setVisibility(View.VISIBLE)
            } else {
                findViewById<RelativeLayout>(R.id.phone_clear).setVisibility(View.GONE)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Same rule as the country callback: "138001380" (9 characters) stays gray in area 0
            // but turns active in area 1.
            if (areaType == 0) {
                if (findViewById<EditText>(R.id.phone_number).text.toString()
                        .trim().length == 11
                ) {
                    findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                } else {
                    findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                }
            } else {
                if (findViewById<EditText>(R.id.phone_number).text.toString().trim().length >= 7 && findViewById<EditText>(R.id.phone_number).text.toString().trim().length <= 11) {
                    findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn)
                } else {
                    findViewById<View>(R.id.next_background).setBackgroundResource(R.drawable.bg_logregbtn_gray)
                }
            }
        }
    }

}
