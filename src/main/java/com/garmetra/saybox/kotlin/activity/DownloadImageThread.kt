/*
 * Gives DownloadImageRunnable a private Looper on this background thread and ends the thread once
 * the runnable has finished.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Looper

class DownloadImageThread(listener: PreviewItemClickListener): Thread() {
    internal val listener=listener
    override fun run() {
        Looper.prepare()  
        val handler = Handler()  
        handler.post(DownloadImageRunnable(this))//运行一个Runnable....  
        // This quit is queued behind the download, so it runs only after the runnable returns.
        // Looper.loop() then exits.
        handler.post { Looper.myLooper()?.quit() }
        Looper.loop()  
    }
}
