/*
 * Handles the Alipay result sent as message 0: the result map becomes a PayResult, and its status
 * decides what happens. Success broadcasts RefreshGroupSize, shows a toast and schedules
 * GroupSizeRefreshRunnable to reload the group size through the activity; other codes only show a
 * toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.garmetra.saybox.bean.PayResult
import com.garmetra.saybox.event.RefreshGroupSize
import com.garmetra.saybox.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

class GroupSizeHandler(val activity: IncreaseGroupActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                // The cast is unchecked, so an obj that is not a map throws ClassCastException
                // here.
                val data  = msg.obj as MutableMap<String, String>
                val payResult = PayResult(data)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(RefreshGroupSize())
                    ToastUtil.showCenterConnerBlackToast(activity, 1, "支付成功")
                    // 延迟 600ms 后重新获取群容量信息
                    Handler().postDelayed( GroupSizeRefreshRunnable(this), 600)

                } else if (payResult.resultStatus == "6001") {
                    // "6001"为用户中途取消
                    ToastUtil.showCenterConnerBlackToast(activity, 0, "已取消支付")
                } else {
                    // Any status other than 9000 or 6001, null included, lands here, with the
                    // whole PayResult in the toast text.
                    ToastUtil.showCenterConnerBlackToast(activity, 0, "支付失败:$payResult")
                }
            }
            else -> {
            }
        }
    }
}
