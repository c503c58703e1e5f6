/*
 * Displays a user's name, number and llianUserId taken from the launching Intent's extras, under
 * an empty title bar; when the caller passes fromType 1, the row holding llianUserId is hidden.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

class ShanDeUserInfoActivity : BaseActivityWithTitleBar() {

    override fun setRes() {
        res = R.layout.activity_shande_userinfo
    }

    private var loadingPopup: BasePopupView? = null

    override fun initView() {
        //loading提示框
        loadingPopup = XPopup.Builder(
            this
        ).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")
        tv_bar_title.text = ""
        // fromType defaults to 0 when the extra is absent, so only callers that pass 1 hide the
        // row; the llianUserId text is still filled in initData.
        if (intent.getIntExtra("fromType", 0) == 1) {
            findViewById<RelativeLayout>(R.id.llianUserId_parent).visibility = View.GONE
        }
    }

    override fun initData() {
        // A missing extra gives null here, which leaves the TextView showing no text.
        findViewById<TextView>(R.id.shande_user_name).text = intent.getStringExtra("userName")
        findViewById<TextView>(R.id.shande_user_num).text = intent.getStringExtra("userNumber")
        findViewById<TextView>(R.id.llianUserId).text = intent.getStringExtra("llianUserId")
    }
}
