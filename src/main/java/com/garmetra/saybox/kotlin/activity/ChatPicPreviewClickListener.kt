/*
 * Handles a click by reading the entry at currPosi from the object three outer links up, which
 * holds currPosi and msgListByTotal. It picks that entry's thumbnail URL or video URL and requests
 * WRITE_EXTERNAL_STORAGE through RxPermissions. The result goes to PicPermissionConsumer for
 * msgType 1 and to VideoPermissionConsumer for any other type, each getting this listener and the
 * URL ref.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.view.View

import com.tbruyelle.rxpermissions2.RxPermissions

import kotlin.jvm.internal.Ref

class ChatPicPreviewClickListener(val outer: HistoryResultHandler) : View.OnClickListener {
    override fun onClick(v: View?) {

        // A position at or past the end of the list ends the click with nothing done.
        if (outer.outer.outer.currPosi >= outer.outer.outer.msgListByTotal.size)
            return
        if (outer.outer.outer.currPosi < outer.outer.outer.msgListByTotal.size) {
            if (outer.outer.outer.msgListByTotal[outer.outer.outer.currPosi].msgType == 1) {
                var picUrl = Ref.ObjectRef<String>()
                picUrl.element = outer.outer.outer.msgListByTotal[outer.outer.outer.currPosi].chatPicThumb
                // An empty URL returns here, so no permission request is made.
                if (picUrl.element == "")
                    return
                val rxPermissions = RxPermissions(outer.outer.outer)
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(PicPermissionConsumer(this, picUrl))
            } else {
                var picUrl = Ref.ObjectRef<String>()
                picUrl.element = outer.outer.outer.msgListByTotal[outer.outer.outer.currPosi].chatVideoUrl
                if (picUrl.element == "")
                    return
                val rxPermissions = RxPermissions(outer.outer.outer)
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(VideoPermissionConsumer(this, picUrl))

            }
        }
    }

}
