/*
 * Copies the shown user's username to the system clipboard when the view is clicked, then shows a
 * centered confirmation toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.garmetra.saybox.bean.ShareWapInfo
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil

/**
 * 复制说盒号
 */
class CopyUsernameListener(private val observer: WapHomeInfoObserver, private val ui: ShareWapInfo) : View.OnClickListener{
    override fun onClick(view: View) {
        // The copy and the toast happen only while CommonUtils.isFragmentExist accepts the
        // activity; otherwise the click has no effect.
        if(CommonUtils.isFragmentExist(observer.activity)) {
            val cmb = observer.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = ui.data.username
            ToastUtil.showCenterConnerBlackToast(observer.activity, 1, "复制成功")
        }
    }
}
