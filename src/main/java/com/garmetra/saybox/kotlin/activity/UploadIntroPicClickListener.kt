/*
 * Click listener that builds and shows an upload-intro-picture popup with a shadowed background.
 * It stores the popup in the activity's bpv so that UploadIntroPicCallback, which receives this
 * listener, can dismiss it on confirm.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.UploadIntroPicPopup

/**
 * 宣传图片上传
 */
internal class UploadIntroPicClickListener(val activity: WapHoneEditActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        activity.bpv = XPopup.Builder(activity)
            .hasShadowBg(true) // 显示半透明背景
            .moveUpToKeyboard(false) //是否移动到软键盘上面
            .asCustom(
                UploadIntroPicPopup(
                    activity,"上传宣传图","",
                    "相册中上传","取消",
                    UploadIntroPicCallback(this)
                )
            ).show()
    }
}
