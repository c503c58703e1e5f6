/*
 * Calls Alipay's PayTask.payV2 with the order string in pf.data.body and posts the result to
 * activity.mHandler as a Message with what 0. The payment observers start it on a new Thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.garmetra.saybox.bean.AliPay

/**
 * 支付宝支付
 */
class PayRunnable(private val activity: IncreaseGroupActivity, private val pf: AliPay) : Runnable {

    override fun run() {
        val alipay = PayTask(activity)
        val result = alipay.payV2(pf.data!!.body, true)
        val msg = Message()
        msg.what = 0
        msg.obj = result
        activity.mHandler.sendMessage(msg)
    }

}
