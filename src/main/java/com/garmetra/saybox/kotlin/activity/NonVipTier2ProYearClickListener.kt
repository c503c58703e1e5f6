/*
 * Builds a yearly PRO popup for the group member limit, keeps it in the activity's field, then
 * shows it with the keyboard left closed.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup

/**
 * 弹出按年开通 PRO 的弹窗
 */
class NonVipTier2ProYearClickListener(private val outer: GroupSizeObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.proOpenWithYearPopup = ProOpenWithYearPopup(outer.activity, "群聊人数上限",
            object : ProOpenWithYearPopup.PayCallBack {
                // Only records the selected plan type and payment method on the activity; nothing
                // is paid from this callback.
                override fun pay(type: Int, payType: Int) {
                    outer.activity.proType = type
                    outer.activity.payType = payType
                }
            })
        XPopup.Builder(outer.activity)
            .autoOpenSoftInput(false).asCustom(outer.activity.proOpenWithYearPopup)
            .show()
    }

}
