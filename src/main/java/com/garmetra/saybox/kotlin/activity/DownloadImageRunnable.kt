/*
 * Downloads the preview item's thumbnail URL to a randomly named JPEG on external storage and
 * wraps that file in an ImageMessage held in the shared GlobalBaseValue.message. It then opens
 * ShareMsgInfoActivity with a slide-up transition. It runs on the Looper of DownloadImageThread,
 * so the network work stays off the main thread. A non-200 response does nothing, and an exception
 * is only logged, so in both cases the share screen never opens.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class DownloadImageRunnable(thread: DownloadImageThread):Runnable {
    private val thread=thread
    override fun run() {
        try{
            val url= URL(thread.listener.item.chatPicThumb)
            var conn= url.openConnection() as HttpURLConnection
            conn.connectTimeout=6000//设置超时
            if(conn.responseCode==HttpURLConnection.HTTP_OK){
                var input=conn.inputStream
                // One orgName builds every path below, so the written file, the local URI and the
                // content URI all name the same file. For example, id "x1" gives "<storage
                // root>/downpicx1.jpg", with no separator after "downpic".
                var orgName= CommonUtils.getRandomId()
                CommonUtils.readAsFile(input, File(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg"))
                // The message is assigned before startActivity, so it already holds the downloaded
                // image when the share screen is launched.
                GlobalBaseValue.message=Message.obtain("",null, ImageMessage.obtain(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + orgName + ".jpg"), Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + orgName + ".jpg")).apply{
                    localUri=Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + orgName + ".jpg")
                    // The remote URI keeps the original download URL alongside the local copy.
                    remoteUri=Uri.parse(thread.listener.item.chatPicThumb)
                })
                val intent = Intent(thread.listener.initView.getActivity(), ShareMsgInfoActivity::class.java)
                intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                thread.listener.initView.getActivity().startActivity(intent)
                // The transition is applied to whatever activity AppManager reports as current,
                // and is skipped when that is null.
                if(AppManager.currentActivity()!=null) {
                    AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
                }
            }
        }catch(e:Exception){
            Log.e("DownloadImageRunnable", "image download failed", e)
        }
    }
}
