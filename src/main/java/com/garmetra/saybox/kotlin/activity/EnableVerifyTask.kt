/*
 * Pre-verifies the device through SecVerify and records the outcome in the default MMKV store
 * under "vertify_iscan".
 */
package com.garmetra.saybox.kotlin.activity

import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.exception.VerifyException
import com.tencent.mmkv.MMKV

internal object EnableVerifyTask : Runnable {
    override fun run() {
        val mmkv = MMKV.defaultMMKV()
        // The stored 2 is replaced by 1 when pre-verify completes or 0 when it fails, so readers
        // see 2 until a callback runs.
        mmkv.encode("vertify_iscan", 2)
        SecVerify.autoFinishOAuthPage(false)
        // The five-second timeout applies to the SecVerify calls made after this point.
        SecVerify.setTimeOut(5000)
        SecVerify.preVerify(object : OperationCallback<Void?>() {
            override fun onComplete(data: Void?) {
                mmkv.encode("vertify_iscan", 1)
            }

            override fun onFailure(e: VerifyException) {
                mmkv.encode("vertify_iscan", 0)
            }
        })
    }
}
