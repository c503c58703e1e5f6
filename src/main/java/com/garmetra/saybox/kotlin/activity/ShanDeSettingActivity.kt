/*
 * Shows the security-settings screen, which has three entries leading to user info, password
 * change and password recovery. Each entry starts another activity and passes on the userName
 * extra this screen received. The user-info entry also passes on userNumber.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

class ShanDeSettingActivity : BaseActivityWithTitleBar() {
    private var walletType = 0
    /**
     * Assigns the layout id to the inherited res field, which BaseActivityWithTitleBar uses for
     * the screen content.
     */
    override fun setRes() {
        res = R.layout.activity_shande_setting
    }

    override fun initView() {
        tv_bar_title.text = "安全设置"
        walletType = intent.getIntExtra("walletType", 0)
        findViewById<View>(R.id.shande_setting_info).setOnClickListener {
            startActivity(
                Intent(this@ShanDeSettingActivity, ShanDeUserInfoActivity::class.java)
                    .putExtra("userName", intent.getStringExtra("userName"))
                    .putExtra("userNumber", intent.getStringExtra("userNumber"))
            )
        }
        // Opens ShandeSetPwdActivity with fromType 7. AmountSubmitListener opens the same activity
        // with fromType 1.
        findViewById<View>(R.id.shande_setting_editpwd).setOnClickListener {
            startActivity(
                Intent(this@ShanDeSettingActivity, ShandeSetPwdActivity::class.java)
                    .putExtra("fromType", 7)
                    .putExtra("userName", intent.getStringExtra("userName"))
            )
        }
        // Password recovery goes to NewPayVertifyBindActivity rather than ShandeSetPwdActivity,
        // passing fromType 3.
        findViewById<View>(R.id.shande_setting_forgetpwd).setOnClickListener {
            startActivity(
                Intent(this@ShanDeSettingActivity, NewPayVertifyBindActivity::class.java)
                    .putExtra("fromType", 3)
                    .putExtra("userName", intent.getStringExtra("userName"))
            )
        }
    }

    /**
     * There is nothing to load here, because all data comes from intent extras read at click time.
     */
    override fun initData() {}
}
