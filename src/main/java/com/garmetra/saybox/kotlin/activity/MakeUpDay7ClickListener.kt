/*
 * Handles a tap on the seventh day's make-up slot. It offers a rewarded-ad dialog only while the
 * task's makeUpTaskFlag is below 1. All state lives on outer.activity: the tap stores slot index 6
 * in signUpPosi, and the dialog's confirm copies that day's date and score into rewardDate and
 * rewardScore before the ad load starts.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class MakeUpDay7ClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    /**
     * The signUpPosi write and the dialog both happen only after the flag check passes; a null in
     * the chain throws first.
     */
    override fun onClick(view: View?) {

        //判断是否可以补签
        if (this.outer.activity.signUpTask!!.data!!.makeUpTaskFlag!! < 1) {
            this.outer.activity.signUpPosi = 6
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
                                // Index 6 is the last of seven entries, and a shorter list throws
                                // here when confirm is pressed.
                                this@MakeUpDay7ClickListener.outer.activity.rewardDate = this@MakeUpDay7ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[6]!!.signDate
                                this@MakeUpDay7ClickListener.outer.activity.rewardScore = this@MakeUpDay7ClickListener.outer.activity.signUpTask!!.data!!.signRecordList[6]!!.score
                                this@MakeUpDay7ClickListener.outer.activity.advType = 1
                                this@MakeUpDay7ClickListener.outer.activity.mVerticalCodeId = "YOUR_AD_CODE_ID"
                                this@MakeUpDay7ClickListener.outer.activity.laodAdWithCallback(
                                    this@MakeUpDay7ClickListener.outer.activity.mVerticalCodeId,
                                    1
                                )
                            }
                        })).show()
        }

    }
}
