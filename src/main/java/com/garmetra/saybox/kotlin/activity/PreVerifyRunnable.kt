/*
 * Starts SecVerify pre-verification with its OAuth page kept open and a 5000 ms timeout.
 */
package com.garmetra.saybox.kotlin.activity

import com.mob.secverify.SecVerify
import com.tencent.mmkv.MMKV

object PreVerifyRunnable : Runnable {
    override fun run() {
        val mKV = MMKV.defaultMMKV()
        // The value 2 marks the check as pending until PreVerifyCallback writes 1 or 0.
        mKV.encode("vertify_iscan", 2)
        //关闭sdk默认页面
        SecVerify.autoFinishOAuthPage(false)
        //设置超时时间
        SecVerify.setTimeOut(5000)
        SecVerify.preVerify(PreVerifyCallback(mKV))
    }
}
