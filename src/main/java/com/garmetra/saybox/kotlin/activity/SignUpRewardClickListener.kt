/*
 * Shows the sign-in reward dialog and, on confirm, hands the reward to the owner's activity before
 * an ad load. A click reads the activity's signUpTask data, takes the score and date of the first
 * sign record with status 1, and uses signDays to choose the amount shown. Confirming either
 * dialog writes rewardDate and rewardScore, sets advType to 2 and mVerticalCodeId, and only then
 * calls laodAdWithCallback.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

internal class SignUpRewardClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        var score = 0
        var date = ""
        // signUpTask and its data must be non-null at click time; the !! here throws
        // NullPointerException otherwise.
        val signRecordList = owner.getActivity().signUpTask!!.data!!.signRecordList
        val len = signRecordList.size
        // Scans in list order and skips records with null status; if no record has status 1, score
        // stays 0 and date keeps its initial value.
        for (j in 0 until len) {
            if (owner.getActivity().signUpTask!!.data!!.signRecordList[j].status == null) {
                continue
            }
            if (owner.getActivity().signUpTask!!.data!!.signRecordList[j].status == 1) {
                score = owner.getActivity().signUpTask!!.data!!.signRecordList[j].score
                date = owner.getActivity().signUpTask!!.data!!.signRecordList[j].signDate
                break
            }
        }
        var signDays = 0
        if (owner.getActivity().signUpTask != null) {
            if (owner.getActivity().signUpTask!!.data != null) {
                signDays = owner.getActivity().signUpTask!!.data!!.signDays
            }
        }
        // Six or more sign days triple only the displayed amount: a score of 10 shows +30, while
        // rewardScore later receives 10.
        if (signDays >= 6) {
            // 签到天数不少于6天时显示三倍经验值
            XPopup.Builder(owner.getActivity())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        owner.getActivity(),
                        R.mipmap.icon_task_88,
                        "签到成功",
                        "经验值+" + score * 3,
                        0,
                        object : GetGiftDialog.CallBack {
                            // Stores the date and untripled score on the activity, then requests
                            // the ad with the code id just assigned.
                            override fun sure(type: Int) {
                                owner.getActivity().rewardDate = date
                                owner.getActivity().rewardScore = score
                                owner.getActivity().advType = 2
                                owner.getActivity().mVerticalCodeId = "YOUR_AD_CODE_ID_SIGNUP"
                                owner.getActivity().laodAdWithCallback(owner.getActivity().mVerticalCodeId, 1)
                            }
                        }
                    )
                )
                .show()
        } else {
            // Under six days the dialog shows the base score unchanged, so a score of 10 shows
            // +10.
            XPopup.Builder(owner.getActivity())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        owner.getActivity(),
                        R.mipmap.icon_task_88, "签到成功", "经验值+" + score, 0,
                        object : GetGiftDialog.CallBack {
                            override fun sure(type: Int) {
                                owner.getActivity().rewardDate = date
                                owner.getActivity().rewardScore = score
                                owner.getActivity().advType = 2
                                owner.getActivity().mVerticalCodeId = "YOUR_AD_CODE_ID_SIGNUP"
                                owner.getActivity().laodAdWithCallback(owner.getActivity().mVerticalCodeId, 1)
                            }
                        }
                    )
                )
                .show()
        }

    }
}
