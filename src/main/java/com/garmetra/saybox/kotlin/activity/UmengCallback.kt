/*
 * Implements IUmengCallback with empty handlers, so both success and failure are ignored.
 */
package com.garmetra.saybox.kotlin.activity

import com.umeng.message.IUmengCallback

class UmengCallback : IUmengCallback {
    override fun onSuccess() {
    }

    override fun onFailure(s: String, s1: String) {
    }
}
