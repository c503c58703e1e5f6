package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Looper

class PicPermissionDownloadThread(val outer: PicPermissionConsumer) : Thread() {
    override fun run() {
        // Gives this thread its own looper so the download runs off the main thread
        Looper.prepare()
        val handler = Handler()
        // The runnable executes on this thread once loop() starts.
        handler.post(PicPermissionDownloadRunnable(this))
        // Ends the loop once the download has run, so the thread can finish.
        handler.post { Looper.myLooper()?.quit() }
        Looper.loop()
    }

}
