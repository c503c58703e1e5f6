/*
 * Handles a tap on the fifth day's make-up slot. It offers a rewarded-ad dialog only while the
 * task's makeUpTaskFlag is below 1. All state lives on outer.activity: the tap stores slot index 4
 * in signUpPosi, and the dialog's confirm copies that day's date and score into rewardDate and
 * rewardScore before the ad load starts.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class MakeUpDay5ClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    /**
     * A null signUpTask, data or makeUpTaskFlag throws here, and a flag of 1 or more makes the tap
     * do nothing.
     */
    override fun onClick(v: View?) {
        //判断是否可以补签
        if (this.outer.activity.signUpTask!!.data!!.makeUpTaskFlag!! < 1) {
            this.outer.activity.signUpPosi = 4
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
                                // Record 4 is read when confirm is pressed, not when the listener
                                // is built, so it reflects the list at that moment; the type
                                // argument is ignored.
                                this@MakeUpDay5ClickListener.outer.activity.rewardDate = this@MakeUpDay5ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.signDate
                                this@MakeUpDay5ClickListener.outer.activity.rewardScore = this@MakeUpDay5ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.score
                                this@MakeUpDay5ClickListener.outer.activity.advType = 1
                                this@MakeUpDay5ClickListener.outer.activity.mVerticalCodeId = "YOUR_AD_CODE_ID"
                                this@MakeUpDay5ClickListener.outer.activity.laodAdWithCallback(
                                    this@MakeUpDay5ClickListener.outer.activity.mVerticalCodeId,
                                    1
                                )
                            }
                        })).show()
        }
    }
}
