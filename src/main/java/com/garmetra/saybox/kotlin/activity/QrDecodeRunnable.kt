/*
 * Downloads the preview picture to a randomly named JPEG on external storage and decodes a QR code
 * from the saved file. When text is found, it hands that text to ShowQrResultRunnable on the UI
 * thread. It runs on the Looper of QrDecodeThread, and non-200 responses and exceptions end
 * silently.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Environment
import com.king.zxing.util.CodeUtils
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StringUtils.StringUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class QrDecodeRunnable(thread: QrDecodeThread): Runnable {
    internal val thread=thread
    override fun run() {
        try{
            val url= URL(thread.item.chatPicThumb)
            var conn= url.openConnection() as HttpURLConnection
            conn.connectTimeout=6000//设置超时
            if(conn.responseCode==HttpURLConnection.HTTP_OK){
                var input=conn.inputStream
                var orgName= CommonUtils.getRandomId()
                CommonUtils.readAsFile(input, File(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg"))
                // The decoder reads the exact path that readAsFile has just written.
                var result=CodeUtils.parseQRCode(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg")
                // Only a non-empty decode result adds the sheet item. Otherwise the dialog is left
                // as it was.
                if(StringUtils.isNotEmpty(result)){
                    // The result is posted through AppManager.currentActivity(), not the preview
                    // activity, because the dialog change must run on the UI thread.
                    AppManager.currentActivity().runOnUiThread(ShowQrResultRunnable(this,result))
                }
            }
        }catch(e:Exception){
        }
    }
}
