/*
 * Runs the auth request through AuthTask on the thread that runs this Runnable. It hands the
 * result back to the activity as a Message with what set to SDK_AUTH_FLAG.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Message
import com.alipay.sdk.app.AuthTask
import com.garmetra.saybox.bean.AliAuth

internal class AliAuthRunnable(private val observer: AliAuthObserver, private val aliAuth: AliAuth) : Runnable {
    override fun run() {
        val alipay = AuthTask(observer.activity)
        // 调用授权接口，获取授权结果
        val result = alipay.authV2(aliAuth.data, true)
        val msg = Message()
        msg.what = observer.activity.SDK_AUTH_FLAG
        msg.obj = result
        observer.activity.mHandler.sendMessage(msg)
    }

}
