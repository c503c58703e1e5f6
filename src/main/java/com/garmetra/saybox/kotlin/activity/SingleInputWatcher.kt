package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.event.ClearLastPwd
import com.garmetra.saybox.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * Watches one box of the six-digit password row. A filled box hands focus to the next one; the
 * last box joins the six digits and takes the step that the page's fromType stands for.
 */
internal class SingleInputWatcher(private val activity: AlWalletSetPwdActivity, private val index: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Clearing and deleting set empty text, which is ignored.
        if (s == null || s.toString().trim().isEmpty()) {
            return
        }
        val parent = activity.findViewById<LinearLayout>(R.id.shande_pwdparent)
        if (index < parent.childCount - 1) {
            // Only one box is focusable at a time, so the keypad always writes into the next one.
            val current = parent.getChildAt(index) as EditText
            current.isFocusable = false
            current.isFocusableInTouchMode = false
            val next = parent.getChildAt(index + 1) as EditText
            next.isFocusable = true
            next.isFocusableInTouchMode = true
            next.requestFocus()
            next.setSelection(next.text.toString().length)
            return
        }
        var pwd = ""
        for (i in 0 until parent.childCount) {
            pwd += (parent.getChildAt(i) as EditText).text.toString()
        }
        val fromType = activity.intent.getIntExtra("fromType", 0)
        when (fromType) {
            // 1 and 2 only verify the current password, 7 verifies it before editing.
            1, 2 -> activity.postVertifyPwd(pwd)
            7 -> activity.postVertifyPwdAndEdit(pwd)
            // 3, 5 and 8 take the new password; the next page asks for it again.
            3, 5, 8 -> activity.startActivity(
                Intent(activity, AlWalletSetPwdActivity::class.java)
                    .putExtra("fromType", fromType + 1)
                    .putExtra("walletType", activity.walletType)
                    .putExtra("userName", activity.intent.getStringExtra("userName"))
                    .putExtra("oldPwd", activity.intent.getStringExtra("oldPwd"))
                    .putExtra("phoneCode", activity.intent.getStringExtra("phoneCode"))
                    .putExtra("firstPwd", pwd)
            )
            // 4, 6 and 9 confirm it: set, edit or reset once both entries match.
            4, 6, 9 -> {
                if (pwd != activity.intent.getStringExtra("firstPwd")) {
                    ToastUtil.showCenterConnerBlackToast(activity, 0, "两次输入的密码不一致")
                    // The previous page clears its entry and this page closes, so the user
                    // starts the new password again.
                    EventBus.getDefault().post(ClearLastPwd())
                    activity.finish()
                } else if (fromType == 4) {
                    activity.postSetPwd(pwd)
                } else if (fromType == 6) {
                    activity.postEditPwd(pwd)
                } else {
                    activity.postForgetPwd(pwd)
                }
            }
            else -> activity.postSetPwd(pwd)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
