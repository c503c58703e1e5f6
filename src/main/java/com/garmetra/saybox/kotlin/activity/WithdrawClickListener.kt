/*
 * Validates the withdrawal amount typed on AlWalletGetActivity and opens the password dialog when
 * the amount passes. The checks run in order: an authorized account id, non-blank input, the
 * literal "0.", numeric text, the lowestTrans minimum, and the amount extra as ceiling. The first
 * failed check stops with a toast, a warning label, or nothing at all. The built dialog is stored
 * on the activity so PostAlWalletObserver can dismiss or clear it later. Its
 * WithdrawPwdSubmitCallback passes the typed password on to the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdDialog
import com.garmetra.saybox.utils.CommonUtils
import java.util.Locale

internal class WithdrawClickListener(val activity: AlWalletGetActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        if (activity.aliUserId == ""){
            activity.showToastMsg("请先绑定授权支付宝")
        }else{
            // Blank or whitespace-only input does nothing and shows no message.
            if(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().trim().length > 0){

                // "0." is caught before the numeric check and reported as below the minimum.
                if(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().trim() == "0."){
                    activity.showToastMsg("可提现金额最低为" + activity.intent.getDoubleExtra("lowestTrans",0.0))
                }else{
                    // Whether the text is accepted depends on CommonUtils. Rejected text is
                    // ignored without any message.
                    if(!(CommonUtils.isDoubleOrFloat(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString())
                                    || CommonUtils.isNumeric(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString()))){
                        // 非数字输入不处理
                    }else {
                        // For example, with lowestTrans 10 an input of 5 gives the minimum toast.
                        // A missing extra defaults to 0.0, so any non-negative amount passes this
                        // check.
                        if(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().trim().toDouble() < activity.intent.getDoubleExtra("lowestTrans",0.0)){
                            activity.showToastMsg("可提现金额最低为" + activity.intent.getDoubleExtra("lowestTrans",0.0))
                        }else {
                            // 提现金额不能超过可用余额
                            if((activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble())
                                    <= activity.intent.getDoubleExtra("amount",0.0)){
                                var fee = String.format(Locale.US, "%.2f",(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble()
                                        * activity.intent.getDoubleExtra("rate",0.0))).toDouble()
                                fee += activity.intent.getDoubleExtra("tinyFee",0.0)

                                activity.alWalletInputPwdDialog = AlWalletInputPwdDialog(activity,(activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble()),
                                        fee,WithdrawPwdSubmitCallback(this))
                                XPopup.Builder(activity)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .hasShadowBg(true)
                                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                                        .asCustom(activity.alWalletInputPwdDialog as AlWalletInputPwdDialog)
                                        .show()
                            } else {
                                // If the amount is over the balance, for example an input of 50
                                // with an amount extra of 30, this label appears instead of the
                                // dialog.
                                activity.findViewById<TextView>(R.id.shande_get_warningtip).text = "金额不足"
                                activity.findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                            }

                        }

                    }
                }
            }
        }
    }
}
