/*
 * When makeUpTaskFlag is below 1, a click offers a make-up sign-in through a GetGiftDialog popup.
 * Confirming the dialog copies the first sign record's date and score into the activity's reward
 * fields and sets advType 1 and an ad code id. It then calls laodAdWithCallback with that id.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class MakeUpClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        // signUpTask must be non-null here or !! throws; with a flag of 1 or more the click does
        // nothing.
        if (observer.activity.signUpTask!!.data.makeUpTaskFlag < 1) {
            // Index 0 matches the signRecordList[0] entry that the callback reads.
            observer.activity.signUpPosi = 0
            XPopup.Builder(observer.activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(GetGiftDialog(
                    observer.activity, 
                    R.mipmap.icon_fill_88,
                    "观看广告视频获得补签",
                    "",
                    1,
                    GetGiftDialog.CallBack {
                        // The record is read when the dialog is confirmed, not when the view is
                        // clicked; an empty signRecordList throws here.
                        observer.activity.rewardDate = observer.activity.signUpTask!!
                            .data.signRecordList[0].signDate
                        observer.activity.rewardScore = observer.activity.signUpTask!!
                            .data.signRecordList[0].score
                        // advType and the reward fields are written before laodAdWithCallback, so
                        // they are already set when it runs.
                        observer.activity.advType = 1
                        observer.activity.mVerticalCodeId = "102238012"
                        observer.activity.laodAdWithCallback(observer.activity.mVerticalCodeId, 1)
                    }
                )).show()
        }
    }
}
