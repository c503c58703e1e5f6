/*
 * Lets the user type an 11-character phone number and bind it to their wallet by sending it to the
 * server. A text watcher keeps the clear button and the finish label's color in step with the
 * input, and the finish button sends the request only when the text is exactly 11 characters long.
 * The request runs on an IO thread and reports back on the main thread. When the reply succeeds, a
 * RefreshWalletPhone event carrying the number goes out on EventBus and the screen closes. The
 * request's Disposable is kept so onDestroy can cancel it.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshWalletPhone
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class EditWaleltPhoneActivity : BaseActivity() {

    /**
     * Built once in initView, shown when a request starts and dismissed in both onNext and
     * onError; the safe calls cover use before initView has run.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Set in onSubscribe, so it always holds the newest request; an earlier request's handle is
     * overwritten, not disposed.
     */
    private var bindDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposing here stops onNext/onError from touching views or calling finish after the
        // activity is torn down.
        bindDisposable?.dispose()
        super.onDestroy()
    }

    override fun initData() {
    }

    override fun setRes() {
        res = R.layout.activity_edit_walletphone
    }
    override fun initView() {
        loadingPopup = XPopup.Builder(this).asLoading("正在加载中")
        // keyboardEnable lets the immersion bar adjust the layout when the soft keyboard opens
        // over the input.
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.rl_chat_titlebar)).keyboardEnable(true).init()
        setToolbar()

        // Color rule: whitespace-only text counts as empty, so it hides the clear button and greys
        // the label. Any other text shows the clear button, and only an untrimmed length of 11
        // switches the label to the active color; for example, 10 characters stays grey.
        findViewById<EditText>(R.id.phone_number).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val numChange = s.toString()
                if (numChange.trim().length > 0) {
                    findViewById<RelativeLayout>(R.id.phone_clear).visibility = View.VISIBLE
                    // Spaces count toward the 11 here, while the emptiness test above uses the
                    // trimmed text.
                    if (s.toString().length == 11) {
                        findViewById<TextView>(R.id.editsign_finish_txt).setTextColor(Color.parseColor("#3F71E7"))
                    } else {
                        findViewById<TextView>(R.id.editsign_finish_txt).setTextColor(Color.parseColor("#CDCDCD"))
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.phone_clear).visibility = View.GONE
                    findViewById<TextView>(R.id.editsign_finish_txt).setTextColor(Color.parseColor("#CDCDCD"))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        findViewById<RelativeLayout>(R.id.phone_clear).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Clearing the text fires the watcher, which hides this button too; focus and
                // keyboard are restored so the user can type again at once.
                findViewById<EditText>(R.id.phone_number).setText("")
                v.visibility=View.GONE
                findViewById<EditText>(R.id.phone_number).requestFocus()
                CommonUtils.showSoftInputAdd(this@EditWaleltPhoneActivity, findViewById<EditText>(R.id.phone_number))
            }
        })

        findViewById<RelativeLayout>(R.id.editsign_finish).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                var phone_num=findViewById<EditText>(R.id.phone_number)
                // Same length rule as the color check, so a tap while the label is grey does
                // nothing and shows no message.
                if(phone_num.text.toString().length==11){
                    postWalletInfoPhone()
                }
            }
        })

        // Runs once, 800 ms after initView, on the main thread through the view's handler, and
        // focuses the field and opens the keyboard without a tap.
        findViewById<EditText>(R.id.phone_number).postDelayed(object :Runnable{
            override fun run() {
                findViewById<EditText>(R.id.phone_number).requestFocus()
                CommonUtils.showSoftInputAdd(this@EditWaleltPhoneActivity, findViewById<EditText>(R.id.phone_number))
            }
        },800)

    }

    /**
     * Sends the system header value, the stored sign token (an empty string if none is saved) and
     * the field's text as read at the moment of the call.
     */
    private fun postWalletInfoPhone(){
        loadingPopup?.show()
        var uii=RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        // subscribeOn moves the network call to the IO scheduler; observeOn brings callbacks back
        // to the main thread so they can touch views and show toasts.
        uii.postWalletInfoPhone(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this, "user_signtoken", ""),
            findViewById<EditText>(R.id.phone_number).text.toString()

        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : Observer<ResponseBody> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                bindDisposable = d
            }

            override fun onError(e: Throwable) {
                loadingPopup?.dismiss()
                // Shows the throwable's toString text to the user as is.
                ToastUtil.showCenterConnerBlackToast(this@EditWaleltPhoneActivity, 0, e.toString())
            }

            override fun onNext(it: ResponseBody) {
                loadingPopup?.dismiss()
                try {
                    // bytes() reads the whole body into memory and may throw IOException, which is
                    // handled below.
                    val responseStr = String(it.bytes(), Charsets.UTF_8)
                    val jsonObject = JSONObject(responseStr)
                    // code is compared as text, so a numeric 2000 and the string "2000" both
                    // match; a missing code key throws JSONException and goes to the parse-error
                    // toast.
                    if ("2000" == jsonObject["code"].toString()) {
                        var refreshWalletPhone= RefreshWalletPhone()
                        // The number is read again from the field at reply time.
                        refreshWalletPhone.setPhone(findViewById<EditText>(R.id.phone_number).text.toString())
                        EventBus.getDefault().post(refreshWalletPhone)
                        ToastUtil.showCenterConnerBlackToast(this@EditWaleltPhoneActivity, 1, "绑定成功")
                        // finish comes after the event is posted.
                        finish()
                    } else {
                        // Any other code shows the server's message field; if that key is missing,
                        // JSONException gives the parse-error toast instead.
                        ToastUtil.showCenterConnerBlackToast(this@EditWaleltPhoneActivity, 0, jsonObject["message"].toString())
                    }
                } catch (e: JSONException) {
                    ToastUtil.showCenterConnerBlackToast(this@EditWaleltPhoneActivity, 0, "数据解析异常")
                } catch (e: IOException) {
                    ToastUtil.showCenterConnerBlackToast(this@EditWaleltPhoneActivity, 0, "数据解析异常")
                }
            }
        })
        }



    private fun setToolbar() {
        // The toolbar is looked up by an id from the io.rong.imkit resources; if the layout lacks
        // it, no action bar is set and there is no back navigation.
        val mToolbar= findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (mToolbar != null) {
            mToolbar.title = ""
            setSupportActionBar(mToolbar)
            mToolbar.setNavigationOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    onBackPressed()
                }

            })
        }
    }


}
