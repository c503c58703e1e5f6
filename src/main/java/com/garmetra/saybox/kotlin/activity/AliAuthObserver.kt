/*
 * Handles the server reply that carries the auth string for account authorization. The body is
 * read as UTF-8 JSON. Only when the code is 2000 and the data field is non-empty does it start
 * AliAuthRunnable on a new thread, which reports back through the activity's handler. Every other
 * outcome dismisses the activity's loading popup: empty or missing data, another code, a parse or
 * read failure, or a stream error. All of these except the two exception cases also show a toast.
 */
package com.garmetra.saybox.kotlin.activity

import com.google.gson.Gson
import com.garmetra.saybox.bean.AliAuth
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class AliAuthObserver(val activity: AlWalletGetActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(rb: ResponseBody) {
        try {
            val bs = rb.bytes()
            val res = String(bs, Charsets.UTF_8)
            val jo = JSONObject(res)
            // The code is compared as text, so both a numeric 2000 and a string "2000" in the JSON
            // match.
            if ("2000" == jo.get("code").toString()) {
                val gson = Gson()
                val auth = gson.fromJson(res, AliAuth::class.java)
                if (auth.data != null) {
                    if (auth.data == "") {
                        if (activity.loadingPopup != null) {
                            activity.loadingPopup!!.dismiss()
                        }
                        activity.showToastMsg("token为空")
                    } else {
                        // This branch leaves the loading popup showing; nothing in this observer
                        // dismisses it once the thread starts.
                        val authRunnable = AliAuthRunnable(this, auth)
                        val authThread = Thread(authRunnable)
                        authThread.start()
                    }
                } else {
                    if (activity.loadingPopup != null) {
                        activity.loadingPopup!!.dismiss()
                    }
                    activity.showToastMsg("token为空")
                }
            } else {
                if (activity.loadingPopup != null) {
                    activity.loadingPopup!!.dismiss()
                }
                activity.showToastMsg(jo.get("message").toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            if (activity.loadingPopup != null) {
                activity.loadingPopup!!.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            if (activity.loadingPopup != null) {
                activity.loadingPopup!!.dismiss()
            }
        }
    }

    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        activity.showToastMsg(e.toString())
    }

    override fun onComplete() {}

}
