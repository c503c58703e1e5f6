/*
 * Shows the gift wallet's security settings and sends each row to a follow-up screen. Nothing is
 * fetched: initData is empty, the status label is fixed, and every value passed on comes from the
 * extras this activity was started with.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

/**
 * 礼物钱包-安全设置
 */
class GiftWalletSettingActivity : BaseActivityWithTitleBar() {

    private var loadingPopup: BasePopupView? = null
    override fun setRes() {
        res = R.layout.activity_giftwallet_setting

    }

    override fun initView() {
        tv_bar_title.text = "安全设置"
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")

        // The verified label is set every time, without checking any extra or server data.
        findViewById<TextView>(R.id.alwalet_infosign).text = "已认证"

        findViewById<RelativeLayout>(R.id.shande_setting_info).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                 // Forwards the three identity extras unchanged; any extra missing from the
                 // incoming Intent reaches ShanDeUserInfoActivity as null.
                 startActivity(
                    Intent(
                        this@GiftWalletSettingActivity,
                        ShanDeUserInfoActivity::class.java
                    ).putExtra("userName", intent.getStringExtra("userName"))
                        .putExtra("userNumber", intent.getStringExtra("userNumber"))
                        .putExtra("llianUserId", intent.getStringExtra("llianUserId"))
                )

            }
        })

        findViewById<RelativeLayout>(R.id.shande_setting_editpwd).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // The password-change screen is opened with no extras.
                startActivity(
                    Intent(
                        this@GiftWalletSettingActivity,
                        EditGiftPwdActivity::class.java
                    )
                )

            }
        })

        findViewById<RelativeLayout>(R.id.shande_setting_forgetpwd).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Opens InputBankNoActivity with fromType set to 3 and forwards only userName,
                // unlike the info row, which forwards all three extras.
                startActivity(
                    Intent(
                        this@GiftWalletSettingActivity,
                        InputBankNoActivity::class.java
                    ).putExtra("fromType", 3).putExtra("userName", intent.getStringExtra("userName"))
                )

            }
        })


    }

    override fun initData() {
    }


}
