/*
 * Saves a previewed image once the storage permission result is known. A denial shows a toast
 * asking to enable the permission in settings. A URL containing "http" is downloaded on
 * PicDownloadThread, and any other value is copied as a local file.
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

internal class SavePicPermissionConsumer(
    val owner: PreviewClickListener,
    val picUrl: Ref.ObjectRef<String>
):
    Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if(!aBoolean){
            CommonUtils.comToast(
                owner.owner.owner.owner,
                "请在设置中开启存储权限")
        }else{
            if(picUrl.element.contains("http")){
                PicDownloadThread(this).start()
            }else{
                val randomId = CommonUtils.getRandomId()
                CommonUtils.copyFile(picUrl.element.replace("file://",""), Environment.getExternalStorageDirectory().toString() + "/" + "downpic"+randomId + ".jpg")
                val file = File(Environment.getExternalStorageDirectory().toString() + "/" + "downpic"+randomId + ".jpg")
                // The scan broadcast makes the copied file appear in the gallery.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                intent.data = uri
                owner.owner.owner.owner.sendBroadcast(intent)
                ToastUtil.showCenterConnerBlackToast(
                    owner.owner.owner.owner,
                    1,
                    "已保存至相册"
                )
                UmengUtils.media_download("图片")
            }
        }
    }
}
