/*
 * Carries the preview view, the item, and the sheet dialog that a QR item may be added to. It runs
 * QrDecodeRunnable once on its own Looper.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Looper
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.layout.SheetDialog

class QrDecodeThread(initView: PreviewInitView, item: ChatPicPreview,dialog:SheetDialog): Thread() {
    internal val initView = initView
    internal val item = item
    internal val dialog = dialog
    override fun run() {
        Looper.prepare()
        val handler = Handler()
        handler.post(QrDecodeRunnable(this))//运行一个Runnable....
        // This quit is queued behind the decode, so the loop ends and the thread finishes once
        // QrDecodeRunnable returns.
        handler.post { Looper.myLooper()?.quit() }
        Looper.loop()
    }
}
