/*
 * On click, opens a GetGiftDialog of type 3 with the finish icon; confirming it calls
 * postGetVipGift on the activity taken from the given PostGetVipTimeObserver.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class VipTimeGiftDialogClick(private val observer: PostGetVipTimeObserver) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialogVipTaskCongratulation = GetGiftDialog(
            observer.activity, R.mipmap.icon_finish_88, "完成观看6次视频任务", "", 3,
            object : GetGiftDialog.CallBack {
                override fun sure(type: Int) {
                    observer.activity.postGetVipGift()
                }
            }
        )
        // The popup closes on back press but not on outside touches.
        val builder = XPopup.Builder(observer.activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
        builder.asCustom(dialogVipTaskCongratulation).show()
    }

}
