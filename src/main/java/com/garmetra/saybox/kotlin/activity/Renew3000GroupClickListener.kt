/*
 * Opens the capacity purchase dialog with 1000 and the current tip for renewal. On a payment
 * choice it sets rType to 32, then types 0, 1 and 2 call the activity's Alipay, WeChat and Lakala
 * post methods.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.BuyBigGroupPayNewDialog
import kotlin.jvm.internal.Ref

/**
 * 弹出群容量购买支付弹窗
 */
class Renew3000GroupClickListener(private val outer: GroupSizeObserver,
                        private val  increaseGroupTip: Ref.ObjectRef<String> ) : View.OnClickListener{

    override fun onClick(v: View?) {
        XPopup.Builder(outer.activity)
            .autoOpenSoftInput(true).asCustom(BuyBigGroupPayNewDialog(outer.activity ,1000, increaseGroupTip.element,
            object : BuyBigGroupPayNewDialog.PayCallBack {
                override fun pay(amount: Double, type: Int) {
                    // Set before dispatching, so an unmatched type still changes rType to 32 but
                    // starts no payment.
                    outer.activity.rType = 32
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
