/*
 * Shows an ad-gated make-up sign-in for the second day's record. A tap opens a GetGiftDialog only
 * while makeUpTaskFlag is below 1. Confirming the dialog stores record 1's date and score as the
 * pending reward, then starts an ad load through the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class MakeUpDay2ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A flag of 1 or more makes the tap do nothing, and no dialog appears.
        if (owner.getActivity().signUpTask!!.data!!.makeUpTaskFlag < 1) {
            owner.getActivity().signUpPosi = 1
            XPopup.Builder(owner.getActivity())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        owner.getActivity(),
                        R.mipmap.icon_fill_88,
                        "观看广告视频获得补签",
                        "",
                        1,
                        object : GetGiftDialog.CallBack {
                            override fun sure(type: Int) {
                                // Record 1 is read when the dialog is confirmed, not when it is
                                // tapped, so signRecordList needs two entries at that point.
                                owner.getActivity().rewardDate = owner.getActivity().signUpTask!!.data!!.signRecordList[1].signDate
                                owner.getActivity().rewardScore = owner.getActivity().signUpTask!!.data!!.signRecordList[1].score
                                owner.getActivity().advType = 1
                                // Stored before the load so the activity field matches the id
                                // passed on the next line.
                                owner.getActivity().mVerticalCodeId = "YOUR_AD_CODE_ID_MAKEUP"
                                owner.getActivity().laodAdWithCallback(owner.getActivity().mVerticalCodeId, 1)
                            }
                        }
                    )
                )
                .show()
        }
    }
}
