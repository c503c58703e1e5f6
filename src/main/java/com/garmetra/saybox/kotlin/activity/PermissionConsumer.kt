/*
 * Handles the storage-permission result for saving a previewed picture. A remote URL is handed to
 * SaveImageThread. A local file is copied to a randomly named JPEG on external storage, announced
 * to the media scanner, and confirmed with a "saved" toast. A denial shows a toast asking the user
 * to enable storage permission.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import io.reactivex.functions.Consumer
import java.io.File

class PermissionConsumer(listener: SaveItemClickListener) : Consumer<Boolean> {
    internal val listener = listener
    override fun accept(granted: Boolean?) {
        // A null result throws NullPointerException here.
        if(granted!!){
            // The position was range-checked only when the sheet item was tapped, before the
            // permission result arrived.
            val picUrl=listener.initView.getActivity().msgListByTotal.get(listener.position).chatPicThumb
            if(picUrl.contains("http")){
                //从网络下载
                SaveImageThread(this,picUrl).start() //启动线程
            }else{//通知保存至相册
                var orgName= CommonUtils.getRandomId()
                CommonUtils.copyFile(picUrl.replace("file://", ""), Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg")
                val file = File(Environment.getExternalStorageDirectory().toString() + "/downpic" + orgName + ".jpg")
                // The scan broadcast lets the gallery index the new copy.
                val intent=Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data=Uri.fromFile(file)
                listener.initView.getActivity().sendBroadcast(intent)
                ToastUtil.showCenterConnerBlackToast(listener.initView.getActivity(),1,"已保存至相册")
                UmengUtils.media_download("图片")
            }
        }else{
            CommonUtils.comToast(listener.initView.getActivity(),"请在设置中开启存储权限")
        }
    }
}
