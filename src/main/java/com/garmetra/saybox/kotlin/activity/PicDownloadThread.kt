package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Looper

internal class PicDownloadThread(val owner: SavePicPermissionConsumer) : Thread() {
    override fun run() {
        // Handler() binds to this looper, so the download runs on this thread.
        Looper.prepare()
        Handler().post(PicDownloadRunnable(this))
        // Ends the loop once the download has run, so the thread can finish.
        Handler().post { Looper.myLooper()?.quit() }
        Looper.loop()
    }

}
