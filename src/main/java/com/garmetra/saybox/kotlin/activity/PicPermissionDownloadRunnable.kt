/*
 * Downloads the picture at picUrl into downpic<id>.jpg at the external storage root, on the looper
 * thread that PicPermissionDownloadThread sets up. On HTTP 200 it streams the body to the file,
 * sends a media scan broadcast, posts a success toast to the main looper and records the download.
 * A connection that is not an HttpURLConnection ends silently. Any exception, including the one
 * thrown for other status codes, posts a failure toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper

import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class PicPermissionDownloadRunnable(private val outer: PicPermissionDownloadThread) : Runnable {
    override fun run() {
        try {
            // A malformed URL throws here and ends in the failure toast.
            val url: URL = URL(outer.outer.picUrl.element)
            val conn = url.openConnection()
            if (conn is HttpURLConnection) {
                conn.connectTimeout = 6000 //超时时间
                // Reading responseCode opens the connection, so the 6000 ms connect timeout has to
                // be set before it.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    //连接成功，服务器已经成功处理了请求
                    val inputStream = conn.inputStream
                    var filedir = CommonUtils.getRandomId()
                    CommonUtils.readAsFile(inputStream, File(Environment.getExternalStorageDirectory().toString() + "/downpic$filedir.jpg"))
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/downpic$filedir.jpg")
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    outer.outer.outer.outer.outer.outer.sendBroadcast(intent) // 发送广播主动通知相册更新，插入数据
                    // The thread's looper quits after this run, so the toast goes to the main one.
                    Handler(Looper.getMainLooper()).post { ToastUtil.showCenterConnerBlackToast(outer.outer.outer.outer.outer.outer, 1, "已保存至相册") }
                    UmengUtils.media_download("图片")

                } else {
                    // This exception is caught below, so a non-200 response ends the download
                    // with a failure message.
                    throw RuntimeException("请求url失败")
                }
            }
            return
        } catch (e: java.lang.Exception) {
            Handler(Looper.getMainLooper()).post { ToastUtil.showCenterConnerBlackToast(outer.outer.outer.outer.outer.outer, 0, "保存失败") }
        }
    }
}
