/*
 * Asks for confirmation in a popup before the promo picture is restored to the system default
 * image. Only the confirm button triggers the activity's refresh request.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup

/**
 * 恢复默认图片到系统默认图
 */
class RestoreDefaultPicClickListener(private val observer: WapHomeInfoObserver) : View.OnClickListener{
    override fun onClick(view: View) {
        // Touching outside does not close the popup, so only back or one of its buttons does.
        // Cancel and back leave the picture unchanged.
        XPopup.Builder(observer.activity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false).asCustom(CommonSecondWithTitlePopup(observer.activity,
                        object : CommonSecondWithTitlePopup.OnCallBackListener {
                            override fun sure() {
                                observer.activity.postRefreshWapIntroPic()
                            }

                            override fun cancel() {
                            }
                        }, "提示",
                        "是否确认将宣传图恢复成系统默认图？", "取消", "确定")).show()
    }
}
