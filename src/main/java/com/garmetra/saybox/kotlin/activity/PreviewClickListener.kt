/*
 * Handles a tap on the preview by saving the entry at currPosi in the owner's msgListByTotal.
 * Images (msgType 1) use chatPicThumb, and every other type uses chatVideoUrl. The path goes into
 * a Ref.ObjectRef, storage write permission is requested through RxPermissions, and the grant
 * result is handed to SavePicPermissionConsumer or SaveVideoPermissionConsumer.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.view.View
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.jvm.internal.Ref

internal class PreviewClickListener(
    val owner: PreviewLoadedCallback
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An index outside 0 until size, such as -1 or 5 for a 5-entry list, returns without
        // requesting anything.
        if (owner.owner.owner.currPosi >= owner.owner.owner.msgListByTotal.size) return
        if (owner.owner.owner.currPosi < 0) return
        if (owner.owner.owner.currPosi < owner.owner.owner.msgListByTotal.size) {
            if ((owner.owner.owner.msgListByTotal[owner.owner.owner.currPosi] as ChatPicPreview).msgType == 1) {
                val picUrl = Ref.ObjectRef<String>()
                picUrl.element =
                    (owner.owner.owner.msgListByTotal[owner.owner.owner.currPosi] as ChatPicPreview).chatPicThumb
                // An empty path also returns before the permission request.
                if (picUrl.element == "") return
                val rxPermissions = RxPermissions(owner.owner.owner)
                val disposable = rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(SavePicPermissionConsumer(this, picUrl))
            } else {
                val picUrl = Ref.ObjectRef<String>()
                picUrl.element =
                    (owner.owner.owner.msgListByTotal[owner.owner.owner.currPosi] as ChatPicPreview).chatVideoUrl
                if (picUrl.element == "") return
                val rxPermissions = RxPermissions(owner.owner.owner)
                val disposable = rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(SaveVideoPermissionConsumer(this, picUrl))
            }
        }
    }
}
