/*
 * Opens the user's page outside the app by building a VIEW intent from the page URL and the
 * openId.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.garmetra.saybox.bean.ShareWapInfo

/**
 * 打开主页
 */
class OpenWapPageClickListener(private val observer: WapHomeInfoObserver, private val ui: ShareWapInfo) : View.OnClickListener{
    override fun onClick(view: View) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val data = ui.data.htmlUrl
        // The URI is htmlUrl, then a slash, then openId. FLAG_ACTIVITY_NEW_TASK lets startActivity
        // launch it as a new task.
        val contentUrl: Uri = Uri.parse("$data/${ui.data.openId}")
        intent.data = contentUrl
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        observer.activity.startActivity(intent)
    }
}
