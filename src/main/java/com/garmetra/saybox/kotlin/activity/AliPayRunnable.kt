/*
 * Runs an Alipay payment and hands the raw result map to the activity's handler as message 0.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.garmetra.saybox.bean.AliPay

class AliPayRunnable(private val outer: PostAliPayToBugGroupObserver, private val  pf: AliPay) : Runnable{


    override fun run() {
        //实例化支付类
        val alipay = PayTask(outer.activity)
        //调用支付接口，获取支付结果
        val alipayResult = alipay.payV2(pf.data.body, true)

        val msg = Message()
        msg.what = 0
        msg.obj = alipayResult
        outer.activity.mHandler.sendMessage(msg)
    }
}
