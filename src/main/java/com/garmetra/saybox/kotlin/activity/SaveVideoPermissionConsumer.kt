/*
 * Saves a previewed video after the storage permission result arrives. A denial only shows a
 * toast. A URL containing "http" is handed to DownloadPopup. Any other value is copied as a local
 * file and announced to the media scanner, followed by a success toast and a download event.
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

internal class SaveVideoPermissionConsumer(
    private val owner: PreviewClickListener,
    private val picUrl: Ref.ObjectRef<String>
) : Consumer<Boolean?> {
    override fun accept(aBoolean: Boolean?) {
        if (!aBoolean!!) {
            CommonUtils.comToast(
                owner.owner.owner.owner,
                "请在设置中开启存储权限"
            )
        } else {
            if (picUrl.element.contains("http")) {
                // The popup shows with no animation and ignores outside touches and the back key,
                // so neither of those closes it.
                XPopup.Builder(owner.owner.owner.owner)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(
                        DownloadPopup(
                            owner.owner.owner.owner,
                            picUrl.element
                        )
                    )
                    .show()
            } else {
                // One random id names both the copy target and the file given to the scanner.
                // Because the two paths are built separately, each as downvideo plus the id plus
                // .mp4, they only point at the same file while both use this id.
                val randomId = CommonUtils.getRandomId()
                CommonUtils.copyFile(
                    picUrl.element.replace("file://", ""),
                    Environment.getExternalStorageDirectory()
                        .toString() + "/" + "downvideo" +
                            randomId + ".mp4"
                )
                val file = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + "/" + "downvideo"+randomId + ".mp4"
                )
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                intent.data = uri
                owner.owner.owner.owner.sendBroadcast(intent)
                ToastUtil.showCenterConnerBlackToast(
                    owner.owner.owner.owner,
                    1,
                    "已保存至相册"
                )

                //发送友盟统计事件
                UmengUtils.media_download("视频")
            }
        }
    }
}
