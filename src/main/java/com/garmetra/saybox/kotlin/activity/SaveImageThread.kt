/*
 * Downloads a remote picture for PermissionConsumer and saves it as a randomly named JPEG on
 * external storage. It then announces the file to the media scanner, shows the saved toast, and
 * calls UmengUtils.media_download. A non-200 response or an exception ends silently, and the
 * connection is always disconnected in finally.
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

class SaveImageThread(consumer: PermissionConsumer,picUrl:String): Thread() {
    private val consumer=consumer
    private val picUrl=picUrl
    override fun run() {
        // The block posted below runs on this thread, not the main thread, and quits the Looper
        // when done, so the toast is posted to the main thread.
        Looper.prepare()
        val handler = Handler()
        handler.post {//运行一个Runnable....
            // Declared outside try so that finally can disconnect a connection that opened but
            // then failed.
            var conn: HttpURLConnection? = null
            try{
                val url= URL(picUrl)
                conn= url.openConnection() as HttpURLConnection
                conn.connectTimeout=6000//设置超时
                if(conn.responseCode==HttpURLConnection.HTTP_OK){
                    var input=conn.inputStream
                    var orgName= CommonUtils.getRandomId()
                    CommonUtils.readAsFile(input, File(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg"))
                    // Same path as the file just written, rebuilt so the scanner gets a File to
                    // turn into a URI.
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg")
                    val intent=Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data= Uri.fromFile(file)
                    consumer.listener.initView.getActivity().sendBroadcast(intent)
                    consumer.listener.initView.getActivity().runOnUiThread { ToastUtil.showCenterConnerBlackToast(consumer.listener.initView.getActivity(),1,"已保存至相册") }
                    // Reached only after a successful save, and runs on this thread rather than
                    // the UI thread.
                    UmengUtils.media_download("图片")
                }
            }catch(e:Exception){
            }finally{
                conn?.disconnect()
            }
            // Runs after finally whether or not the download worked, so Looper.loop() below always
            // returns and the thread ends.
            Looper.myLooper()?.quit()
        }
        Looper.loop()
    }
}
