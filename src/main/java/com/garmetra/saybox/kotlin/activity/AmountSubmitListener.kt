/*
 * Handles the submit tap on ShanDeGetActivity's withdrawal screen by reading all state from that
 * activity: its tixianType, walletType, views and intent extras. With no tixianType set, it offers
 * a dialog leading to ShandeSetPwdActivity. Otherwise it validates the typed amount and checks it
 * against the "amount" extra. It then either calls postShanDeGet directly or opens a password
 * popup whose entry goes to postNewPaySaveVertifyPwd. The activity must set tixianType, walletType
 * and exitAnim before the click, and must hold the layout ids used here.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdGetDialog
import com.garmetra.saybox.utils.CommonUtils
import java.util.Locale

internal class AmountSubmitListener(private val activity: ShanDeGetActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The empty-tixianType branch only shows a prompt and never reaches amount validation; its
        // confirm button opens ShandeSetPwdActivity and its cancel button does nothing.
        if (activity.tixianType == "") {
            val commonPop = XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
            commonPop.asCustom(
                CommonSecondWithTitlePopup(
                    activity,
                    object : CommonSecondWithTitlePopup.OnCallBackListener {
                        override fun sure() {
                            activity.startActivity(
                                Intent(activity, ShandeSetPwdActivity::class.java)
                                    .putExtra("fromType", 1)
                                    .putExtra(
                                        "userName",
                                        activity.intent.getStringExtra("userName")
                                    )
                            )
                        }

                        override fun cancel() {}
                    }, "提示",
                    "当前您还未绑卡，无法完成提现",
                    "取消",
                    "去绑卡"
                )
            ).show()
        } else {
            // Blank or whitespace-only input makes the click do nothing, with no toast.
            if ((activity.findViewById<View>(R.id.shande_save_amount) as EditText).text.toString()
                    .trim().isNotEmpty()
            ) {
                // A bare "0." gets the same toast as the below-10 check further down and stops
                // before any parsing.
                if ((activity.findViewById<View>(R.id.shande_save_amount) as EditText).text.toString()
                        .trim() == "0."
                ) {
                    activity.showToastMsg("可提现金额最低为10.00")
                    return
                }
                if (!CommonUtils.isDoubleOrFloat((activity.findViewById<View>(R.id.shande_save_amount) as EditText).text.toString()) && !CommonUtils.isNumeric(
                        (activity.findViewById<View>(R.id.shande_save_amount) as EditText).text.toString()))
                {
                    return
                }
                // Amounts under 10 stop here. For example, 9.99 shows the toast, while 10 passes
                // on to the balance check.
                if ((activity.findViewById<View>(R.id.shande_save_amount) as EditText)
                        .text.toString().trim().toDouble() < 10
                ) {
                    activity.showToastMsg("可提现金额最低为10.00")
                    return
                }
                val save: Double
                save = (activity.findViewById<View>(R.id.shande_save_amount) as EditText)
                    .text.toString().toDouble()
                // Compares the amount with the "amount" intent extra. A caller that omits it
                // defaults to 0.0, so every positive amount falls into the "insufficient" branch.
                if (save <= activity.intent.getDoubleExtra("amount", 0.0)) {
                    // A walletType of 0 submits straight away with the current tixianType. Any
                    // other value requires password entry first.
                    if (activity.walletType == 0) {
                        activity.postShanDeGet(activity.tixianType)
                    } else {
                        // Hides the shande_kaybord view with the activity's exit animation so it
                        // does not sit under the password popup.
                        if (activity.findViewById<View>(R.id.shande_kaybord).visibility == View.VISIBLE) {
                            activity.findViewById<View>(R.id.shande_kaybord).startAnimation(activity.exitAnim)
                            activity.findViewById<View>(R.id.shande_kaybord).visibility = View.GONE
                        }
                        val amountRight = String.format(
                            Locale.US, "%.2f", ((activity.findViewById<View>(R.id.shande_save_amount) as EditText).text
                                .toString().toDouble() * activity.intent.getDoubleExtra("rate", 0.0))
                        ).toDouble() + activity.intent.getDoubleExtra("tinyFee", 2.0)
                        // The dialog is stored on the activity so the activity can reach it later.
                        // Its callback forwards the entered password unchanged.
                        activity.shandeInputPwdDialog = ShandeInputPwdGetDialog(
                            activity,
                            (activity.findViewById<View>(R.id.shande_save_amount) as EditText)
                                .text.toString().toDouble(),
                            amountRight,
                            (object : ShandeInputPwdGetDialog.SumbitCallBack {
                                override fun submit(pwdres: String) {
                                    activity.postNewPaySaveVertifyPwd(pwdres)
                                }
                            })
                        )
                        // The popup cannot be dismissed by touching outside, only with back. Its
                        // handle is kept in activity.inputPwdPopup.
                        activity.inputPwdPopup = XPopup.Builder(activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .hasShadowBg(true)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                            .asCustom(activity.shandeInputPwdDialog)
                            .show()
                    }
                } else {
                    (activity.findViewById<View>(R.id.shande_get_warningtip) as TextView).text = "金额不足"
                    (activity.findViewById<View>(R.id.shande_get_warningtip) as TextView).visibility =
                        View.VISIBLE
                }
            }
        }
    }
}
