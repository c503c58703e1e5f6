/*
 * Reads the server's response to a group-purchase Alipay order. On code "2000" with a data section
 * it launches PayRunnable on its own thread, which sends the result back through the activity's
 * handler. A different code shows the returned message as a toast, and parse or read failures show
 * the exception text. The loading popup is dismissed in every case.
 */
package com.garmetra.saybox.kotlin.activity

import com.google.gson.Gson
import com.garmetra.saybox.bean.AliPay
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PostAliPayToBugGroupObserver(val activity: IncreaseGroupActivity) : Observer<ResponseBody> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(rb: ResponseBody) {
        try {
            val string = String(rb.bytes(), Charsets.UTF_8)
            val jsonObject = JSONObject(string)
            // Matching is done on the string form, so a number or a string both qualify. A missing
            // "code" key ends in the JSONException handler.
            if ("2000" == jsonObject["code"].toString()) {
                val pf = Gson().fromJson(string, AliPay::class.java)
                if (pf.data != null) {
                    val aliRunnable = PayRunnable(activity, pf)
                    Thread(aliRunnable).start()
                }
            } else {
                activity.showToastMsg(jsonObject["message"].toString())
            }
        } catch (e: JSONException) {
            activity.showToastMsg(e.toString())
        } catch (e: IOException) {
            activity.showToastMsg(e.toString())
        }
        // This is outside the try block, so it runs on success, on a server error and after a
        // caught exception alike.
        if (activity.loadingPopup != null) activity.loadingPopup!!.dismiss()
    }

    override fun onError(throwable: Throwable) {
        if (activity.loadingPopup != null) activity.loadingPopup!!.dismiss()
        activity.showToastMsg(throwable.toString())
    }

    override fun onComplete() {}

}
