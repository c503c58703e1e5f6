/*
 * Acts on the storage permission result for a video save. A denial shows a toast. A URL containing
 * "http" opens a DownloadPopup with that URL, and neither an outside touch nor the back key can
 * dismiss it. Any other value is taken as a local path: it is copied to downvideo<id>.mp4 at the
 * external storage root, passed to the media scanner and confirmed with a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.ui.PopUpWindow.DownloadPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils

import io.reactivex.functions.Consumer

import java.io.File

import kotlin.jvm.internal.Ref

class VideoPermissionConsumer(private val outer: ChatPicPreviewClickListener, private val picUrl: Ref.ObjectRef<String>) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (!aBoolean) {
            CommonUtils.comToast(outer.outer.outer.outer, "请在设置中开启存储权限")
        } else {

            // Unlike the picture save, no thread is started here; the URL goes only to the popup.
            if (picUrl.element!!.contains("http")) {
                XPopup.Builder(outer.outer.outer.outer)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(DownloadPopup(outer.outer.outer.outer, picUrl.element!!))
                        .show()
            } else {
                var filedir = CommonUtils.getRandomId()
                val srcFile: String = picUrl.element!!.replace("file://", "") // 源文件
                // Same copy, scan and toast steps as the picture save, with the .mp4 name and the
                // video label in the analytics call.
                CommonUtils.copyFile(srcFile, Environment.getExternalStorageDirectory().toString() + "/downvideo$filedir.mp4")


                val file = File(Environment.getExternalStorageDirectory().toString() + "/downvideo$filedir.mp4")
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                outer.outer.outer.outer.sendBroadcast(intent) // 发送广播主动通知相册更新，插入数据
                ToastUtil.showCenterConnerBlackToast(outer.outer.outer.outer, 1, "已保存至相册")
                UmengUtils.media_download("视频")
            }

        }

    }

}
