/*
 * RxJava error consumer: if the context is an IntegrationBaseActivity, its loading dialog is
 * hidden first; then a toast shows the throwable's message, or its toString() when the message is
 * null.
 */
package com.garmetra.saybox.utils.shouxinyi.net.rxjava

import android.content.Context
import com.garmetra.saybox.utils.shouxinyi.utlis.showToast
import com.welmebex.sdk.integrations.ui.activity.IntegrationBaseActivity
import io.reactivex.functions.Consumer

/**
 * 钱包请求失败：关闭加载框并提示错误
 */
class FailedFlowable(private val context: Context) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        if (context is IntegrationBaseActivity) {
            context.hideLoadingDialog()
        }
        context.showToast(t.message ?: t.toString())
    }
}
