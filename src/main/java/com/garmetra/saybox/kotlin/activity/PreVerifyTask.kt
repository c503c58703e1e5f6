/*
 * Writes 2 to vertify_iscan in the default MMKV store, then starts SecVerify pre-verification with
 * a 5 * 1000 = 5000 timeout; VerifyCallback later overwrites the key.
 */
package com.garmetra.saybox.kotlin.activity

import com.mob.secverify.SecVerify
import com.tencent.mmkv.MMKV

internal object PreVerifyTask : Runnable {
        override fun run() {
            val kv = MMKV.defaultMMKV()
            kv.encode("vertify_iscan", 2)
            SecVerify.autoFinishOAuthPage(false)
            SecVerify.setTimeOut(5 * 1000)
            SecVerify.preVerify(VerifyCallback(kv))
        }
    }
