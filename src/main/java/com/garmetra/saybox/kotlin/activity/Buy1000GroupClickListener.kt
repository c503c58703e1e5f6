/*
 * Opens the capacity purchase dialog with the amount 500 and the current tip. When the dialog
 * reports a payment choice, it sets the activity's rType to 22 and starts the matching payment
 * request: 0 for Alipay, 1 for WeChat and 2 for Lakala.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.BuyBigGroupPayNewDialog
import kotlin.jvm.internal.Ref

/**
 * 弹出群容量购买支付弹窗（500）
 */
class Buy1000GroupClickListener(private val outer: GroupSizeObserver,
                        private val  increaseBigGroupTip: Ref.ObjectRef<String> ) : View.OnClickListener{

    override fun onClick(v: View?) {
        XPopup.Builder(outer.activity)
            .autoOpenSoftInput(true).asCustom(BuyBigGroupPayNewDialog(outer.activity ,500, increaseBigGroupTip.element,
            object : BuyBigGroupPayNewDialog.PayCallBack {
                override fun pay(amount: Double, type: Int) {
                    // rType is set before dispatching and even for an unmatched type, so any later
                    // payment flow sees 22.
                    outer.activity.rType = 22
                    if (type == 0) {
                        outer.activity.postAliPayToBugGroup()
                    } else if (type == 1) {
                        outer.activity.postWxPayToBugGroup()
                    } else if (type == 2) {
                        //拉卡拉
                        outer.activity.postLakalaPayToBugGroup()
                    }
                }
            }
        )).show()
    }

}
