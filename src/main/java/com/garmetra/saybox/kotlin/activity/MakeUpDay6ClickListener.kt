/*
 * Handles a tap on the sixth day's make-up slot. It offers a rewarded-ad dialog only while the
 * task's makeUpTaskFlag is below 1. All state lives on outer.activity: the tap stores slot index 5
 * in signUpPosi, and the dialog's confirm copies that day's date and score into rewardDate and
 * rewardScore before the ad load starts.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class MakeUpDay6ClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    /**
     * Throws if signUpTask, data or makeUpTaskFlag is null; with a flag of 1 or more nothing
     * happens.
     */
    override fun onClick(view: View?) {
        //判断是否可以补签
        if (this.outer.activity.signUpTask!!.data!!.makeUpTaskFlag!! < 1) {
            this.outer.activity.signUpPosi = 5
            XPopup.Builder(this.outer.activity).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        this.outer.activity,
                        R.mipmap.icon_fill_88,
                        "观看广告视频获得补签",
                        "",
                        1,
                        object : GetGiftDialog.CallBack {
                            override fun sure(type: Int) {
                                // Throws if the list has fewer than six entries or entry 5 is
                                // null; the date and score are stored before laodAdWithCallback is
                                // called.
                                this@MakeUpDay6ClickListener.outer.activity.rewardDate = this@MakeUpDay6ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.signDate
                                this@MakeUpDay6ClickListener.outer.activity.rewardScore = this@MakeUpDay6ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.score
                                this@MakeUpDay6ClickListener.outer.activity.advType = 1
                                this@MakeUpDay6ClickListener.outer.activity.mVerticalCodeId = "YOUR_AD_CODE_ID"
                                this@MakeUpDay6ClickListener.outer.activity.laodAdWithCallback(
                                    this@MakeUpDay6ClickListener.outer.activity.mVerticalCodeId,
                                    1
                                )
                            }
                        })).show()
        }

    }
}
