/*
 * Lets the user exchange gift-wallet balance. The screen first shows the balance from the
 * launching Intent's "currNum" extra, then replaces it with the amount fetched from the server.
 * initView wires the amount field, the fill-all link and the submit button, and initData starts
 * the first fetch through getGiftWalletDetail. Submitting runs postFeedCoin, which on success
 * posts an EventBus event, quietly fetches the wallet detail again and clears the field. Both
 * requests share one loading popup and read replies the same way: the body is parsed as JSON, a
 * "code" of 2000 means success, and any other code shows the server's "message" as a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.GiftWalletDetail
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshCurrCoin
import com.garmetra.saybox.event.RefreshGiftWalletDetail
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 礼物钱包-余额兑换
 */
class GiftFeedActivity : BaseActivityWithTitleBar() {

    /**
     * One loading dialog shared by both requests; every use goes through ?. so nothing is shown or
     * dismissed while it is still null.
     */
    var loadingPopup: BasePopupView? = null
    override fun setRes() {
        res = R.layout.activity_gift_feed
    }

    override fun initView() {

        // Built with no shadow, and with touch-outside and back-press dismissal turned off, so it
        // stays up until a request's onNext or onError dismisses it.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asLoading("正在加载中")

        tv_bar_title.text = "余额兑换"
        // Shows the Intent balance until a server reply replaces it; Double.toString gives e.g.
        // 100.0 for a whole amount, and a missing extra shows 0.0.
        findViewById<TextView>(R.id.feed_currnum).text =
            intent.getDoubleExtra("currNum", 0.0).toString()


        //有可用随币数
        if (intent.getDoubleExtra("currNum", 0.0) > 0) {
            // This listener uses only the Intent value; a successful wallet fetch later sets a new
            // listener on the same view that uses the server balance instead.
            findViewById<TextView>(R.id.feed_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Filling the field also fires the TextWatcher below, which sets the same
                    // title and alpha; e.g. currNum 12.5 puts "12.5" in the field and "12.5余额" in
                    // the title.
                    findViewById<EditText>(R.id.feed_edit).setText(
                        intent.getDoubleExtra(
                            "currNum",
                            0.0
                        ).toString()
                    )
                    findViewById<TextView>(R.id.feed_title).text =
                        intent.getDoubleExtra("currNum", 0.0).toString() + "余额"
                    findViewById<TextView>(R.id.feed_btn).alpha = 1.0f
                }
            })
            findViewById<TextView>(R.id.feed_all).visibility = View.VISIBLE
        } else {
            // A balance of zero or less, or a missing extra, hides the fill-all link.
            findViewById<TextView>(R.id.feed_all).visibility = View.GONE
        }

        findViewById<EditText>(R.id.feed_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every change, including setText calls made from code; the trimmed text is
            // echoed into the title with 余额 appended, so typing " 5 " shows "5余额". No number check
            // is made, so any non-blank text brightens the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().toString() != "") {
                    findViewById<TextView>(R.id.feed_btn).alpha = 1.0f
                    findViewById<TextView>(R.id.feed_title).text =
                        s.toString().trim().toString() + "余额"
                } else {
                    // Blank or whitespace-only input dims the button and resets the title to zero.
                    findViewById<TextView>(R.id.feed_btn).alpha = 0.5f
                    findViewById<TextView>(R.id.feed_title).text = "0余额"
                }
            }
        })

        findViewById<TextView>(R.id.feed_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Alpha only dims the button and never disables it, so this trimmed non-blank
                // check is the only gate before postFeedCoin; the text is not parsed as a number
                // here.
                if (findViewById<EditText>(R.id.feed_edit).text.toString().trim().toString() != "") {
                    postFeedCoin()
                }
            }
        })

    }

    /**
     * The default isShowLoading of true makes this first fetch show the loading popup.
     */
    override fun initData() {
        //获取礼物钱包详情
        getGiftWalletDetail()
    }


    /**
     * isShowLoading lets postFeedCoin refresh the balance without reopening the popup it has just
     * closed; the stored sign token falls back to an empty string when none is saved.
     */
    private fun getGiftWalletDetail(isShowLoading: Boolean = true) {

        if (isShowLoading) {
            loadingPopup?.show()
        }

        // The request runs on the IO scheduler and the callbacks come back on the main thread, so
        // the handlers below can touch views directly.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getGiftWalletDetail(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: ResponseBody) {
                    // The popup is dismissed before parsing, so it closes whichever branch
                    // follows, the catch blocks included.
                    if (isShowLoading) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val jsonString = String(response.bytes())
                        val jsonData = JSONObject(jsonString)
                        // code is compared as a string, so both a numeric 2000 and the string
                        // "2000" count as success; a reply without "code" makes get throw
                        // JSONException and ends in the parse-error toast.
                        if ("2000" == jsonData.get("code").toString()) {
                            val gsonobj = Gson()
                            // Gson parses the same text again into the typed bean; the JSONObject
                            // is used only for code and message.
                            val bean = gsonobj.fromJson(jsonString, GiftWalletDetail::class.java)
                            if (bean.data != null) {
                                var refreshCurrCoin = RefreshCurrCoin()

                                refreshCurrCoin.currAmount = bean.data.amtBalaval
                                // RefreshCurrCoin carries the available balance to other EventBus
                                // subscribers before this screen updates its own view.
                                EventBus.getDefault().post(refreshCurrCoin)

                                findViewById<TextView>(R.id.feed_currnum).text =
                                    bean.data.amtBalaval.toString()

                                //有可用随币数
                                if (bean.data.amtBalaval > 0) {
                                    // Replaces the listener set in initView, so fill-all now uses
                                    // the server balance; if the Intent said 0 but the server
                                    // reports more, the link becomes visible here.
                                    findViewById<TextView>(R.id.feed_all).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {

                                            findViewById<EditText>(R.id.feed_edit).setText(
                                                bean.data.amtBalaval.toString()
                                            )
                                            // Moves the cursor to the end of the filled text, e.g.
                                            // after the fourth character of "12.5".
                                            findViewById<EditText>(R.id.feed_edit).setSelection(
                                                findViewById<EditText>(R.id.feed_edit).text.toString().length
                                            )

                                            findViewById<TextView>(R.id.feed_title).text =
                                                bean.data.amtBalaval.toString() + "余额"
                                            findViewById<TextView>(R.id.feed_btn).alpha = 1.0f
                                        }
                                    })
                                    findViewById<TextView>(R.id.feed_all).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.feed_all).visibility = View.GONE
                                }
                            } else {
                                // A success code with null data still shows the server message and
                                // leaves the displayed balance unchanged.
                                ToastUtil.showCenterConnerBlackToast(
                                    this@GiftFeedActivity,
                                    Toast.LENGTH_SHORT,
                                    jsonData.get("message").toString()
                                )
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftFeedActivity,
                                Toast.LENGTH_SHORT,
                                jsonData.get("message").toString()
                            )

                        }
                    } catch (e: JSONException) {
                        // Covers both a body that is not valid JSON and a missing code or message
                        // field.
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftFeedActivity,
                            Toast.LENGTH_SHORT,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        // Reading the response bytes can throw IOException, which gets the same
                        // toast as a parse failure.
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftFeedActivity,
                            Toast.LENGTH_SHORT,
                            "数据解析异常"
                        )
                    }

                }

                // Network and HTTP errors show the exception text as it is; the popup is closed
                // only if this call opened it.
                override fun onError(e: Throwable) {
                    if (isShowLoading) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiftFeedActivity,
                        Toast.LENGTH_SHORT,
                        e.toString()
                    )
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * 余额兑换
     */
    private fun postFeedCoin() {
        // Unlike the detail fetch, this call always shows the popup, and onNext or onError
        // dismisses it.
        loadingPopup?.show()
        // The trimmed field text is sent as the amount, exactly as typed.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .postFeedCoin(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                findViewById<EditText>(R.id.feed_edit).text.toString().trim().toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val jsonString = String(response.bytes())
                        val jsonData = JSONObject(jsonString)
                        if ("2000" == jsonData.get("code").toString()) {
                            // Other screens learn of the change through RefreshGiftWalletDetail,
                            // while this screen fetches its own balance again with false because
                            // the popup was just dismissed.
                            EventBus.getDefault().post(RefreshGiftWalletDetail())
                            getGiftWalletDetail(false)

                            // Clearing the field also fires the TextWatcher, which dims the button
                            // and sets the title to 0余额.
                            findViewById<EditText>(R.id.feed_edit).setText("")
                            findViewById<TextView>(R.id.feed_btn).alpha = 0.5f
                            showToastMsg("兑换成功")
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftFeedActivity,
                                Toast.LENGTH_SHORT,
                                jsonData.get("message").toString()
                            )

                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftFeedActivity,
                            Toast.LENGTH_SHORT,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftFeedActivity,
                            Toast.LENGTH_SHORT,
                            "数据解析异常"
                        )
                    }

                }

                // Same handling as the detail fetch, except the popup is always dismissed because
                // this call always shows it.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiftFeedActivity,
                        Toast.LENGTH_SHORT,
                        e.toString()
                    )
                }

                override fun onComplete() {
                }
            })
    }


}
