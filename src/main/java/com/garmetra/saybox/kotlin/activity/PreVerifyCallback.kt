/*
 * Stores the pre-verification result in MMKV under vertify_iscan: 1 on success and 0 on failure.
 * This overwrites the pending 2 written just before the request.
 */
package com.garmetra.saybox.kotlin.activity

import com.mob.secverify.OperationCallback
import com.mob.secverify.exception.VerifyException
import com.tencent.mmkv.MMKV

class PreVerifyCallback(private val kv: MMKV) : OperationCallback<Void?>() {
    override fun onComplete(data: Void?) {
        //成功
        kv.encode("vertify_iscan", 1)
    }

    override fun onFailure(e: VerifyException) {
        //失败
        kv.encode("vertify_iscan", 0)
    }
}
