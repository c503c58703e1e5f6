/*
 * Acts on the storage permission result for a picture save. A denial shows a toast, and a URL
 * containing "http" is handed to PicPermissionDownloadThread. Any other value is treated as a
 * local path. It is copied to downpic<id>.jpg at the external storage root, announced to the media
 * scanner, confirmed with a toast and recorded through UmengUtils.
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

import kotlin.jvm.internal.Ref

class PicPermissionConsumer(val outer: ChatPicPreviewClickListener, val picUrl: Ref.ObjectRef<String>) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (!aBoolean) {
            CommonUtils.comToast(outer.outer.outer.outer, "请在设置中开启存储权限")
        } else {

            // Any string containing "http", https included, goes to the download thread.
            if (picUrl.element!!.contains("http")) {
                PicPermissionDownloadThread(this).start()

            } else {
                var filedir = CommonUtils.getRandomId()
                val srcFile: String = picUrl.element!!.replace("file://", "") // 源文件
                CommonUtils.copyFile(srcFile, Environment.getExternalStorageDirectory().toString() + "/downpic$filedir.jpg")


                val file = File(Environment.getExternalStorageDirectory().toString() + "/downpic$filedir.jpg")
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                outer.outer.outer.outer.sendBroadcast(intent) // 发送广播主动通知相册更新，插入数据
                ToastUtil.showCenterConnerBlackToast(outer.outer.outer.outer, 1, "已保存至相册")
                UmengUtils.media_download("图片")
            }

        }

    }

}
