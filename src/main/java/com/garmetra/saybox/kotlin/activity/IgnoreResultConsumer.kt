/*
 * Accepts a Boolean emission and discards it, giving callers a consumer that ignores results.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.functions.Consumer

internal object IgnoreResultConsumer : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(b: Boolean) {
    }
}
