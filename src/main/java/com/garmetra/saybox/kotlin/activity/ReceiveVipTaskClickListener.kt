/*
 * Logs the button click, then shows a GetGiftDialog with the finish icon and type argument 3.
 * postGetVipGift runs only from the dialog's callback.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog
import com.garmetra.saybox.utils.UmengUtils

internal class ReceiveVipTaskClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        UmengUtils.bntclick_task("任务中心", "立即领取", "领会员任务")
        // Touching outside does not close the popup, but Back does, and closing it without the
        // callback sends no gift request.
        XPopup.Builder(observer.activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .asCustom(GetGiftDialog(
                observer.activity, 
                R.mipmap.icon_finish_88,
                "完成观看6次视频任务",
                "",
                3,
                GetGiftDialog.CallBack {
                    observer.activity.postGetVipGift()
                }
            )).show()
    }
}
