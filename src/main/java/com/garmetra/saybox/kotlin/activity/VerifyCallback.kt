/*
 * Stores the pre-verification outcome in the MMKV store it is given, under vertify_iscan: 1 on
 * completion, 0 on failure, with the result data ignored.
 */
package com.garmetra.saybox.kotlin.activity

import com.mob.secverify.OperationCallback
import com.mob.secverify.exception.VerifyException
import com.tencent.mmkv.MMKV

class VerifyCallback : OperationCallback<Void> {

    private val kv : MMKV

    constructor(kv: MMKV){
        this.kv = kv
    }

    override fun onComplete(data: Void?) {
        //成功
        kv.encode("vertify_iscan", 1)
    }

    override fun onFailure(e: VerifyException) {
        //失败
        kv.encode("vertify_iscan", 0)
    }
}
