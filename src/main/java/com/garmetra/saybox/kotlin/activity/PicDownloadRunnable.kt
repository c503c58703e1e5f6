package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads picUrl into external storage as downpic<randomId>.jpg, has the media scanner index it,
 * then shows a toast. The owner chain reaches the activity.
 */
internal class PicDownloadRunnable(
    private val owner: PicDownloadThread
) : Runnable {
    /**
     * Any exception ends the run with a log entry and a failure toast. This covers a non-HTTP URL
     * failing the cast, the 6000 ms connect timeout and a non-200 response.
     */
    override fun run() {
        try { //获取网址url
            val url = URL(owner.owner.picUrl.element)
            //获取联网对象
            val openConnection = url.openConnection()
            val huc = openConnection as HttpURLConnection //高转低
            if (huc != null) {
                //设置连接的时长
                huc.connectTimeout = 6000
                //获取响应码
                val code = huc.responseCode
                //判断请求是否成功
                if (code == HttpURLConnection.HTTP_OK) { //联网并且请求成功
                    //获取服务器返回的输入流
                    val inputStream = huc.inputStream
                    //读取输入流中的数据
                    val randomId = CommonUtils.getRandomId()
                    CommonUtils.readAsFile(
                        inputStream,
                        File(Environment.getExternalStorageDirectory().toString() + "/" + "downpic"+randomId + ".jpg")
                    )
                    // Must be the same path written just above, because the scanner broadcast
                    // points at this file.
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/" + "downpic"+randomId + ".jpg")
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(file)
                    intent.data = uri
                    owner.owner.owner.owner.owner.owner.sendBroadcast(intent)
                    // The thread's looper quits after this run, so the toast goes to the main one.
                    Handler(Looper.getMainLooper()).post {
                        ToastUtil.showCenterConnerBlackToast(
                            owner.owner.owner.owner.owner.owner,
                            1,
                            "已保存至相册"
                        )
                    }
                    UmengUtils.media_download("图片")
                } else {
                    // Thrown only to reach the catch below, which reports it.
                    throw RuntimeException("请求url失败")
                }
            }
        } catch (e: Exception) {
            Log.e("PicDownloadRunnable", "图片保存失败", e)
            Handler(Looper.getMainLooper()).post {
                ToastUtil.showCenterConnerBlackToast(
                    owner.owner.owner.owner.owner.owner,
                    0,
                    "保存失败"
                )
            }
        }
    }

}
