/*
 * Shows extra details that the caller passes as intent extras: a description, a source and a
 * channel name. initData reads them in that order. An empty description or channel hides its row,
 * while an empty source shows 无 instead. A missing extra ends initData at that point, so the later
 * sections keep their layout defaults.
 */
package com.garmetra.saybox.kotlin

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseLogRegActivity

class UserMoreInfoActivity : BaseLogRegActivity() {
    override fun setRes() {
        res = R.layout.activity_user_moreinfo
    }

    override fun initData() {
        // The Elvis return skips all three sections if markExtra is null, not just this one.
        var markExtra = intent.getStringExtra("markExtra") ?: return
        if (markExtra != "") {
            val descon = findViewById<TextView>(R.id.des_con)
            descon.text = markExtra
            val deslinlayout = findViewById<LinearLayout>(R.id.des_con_parent)
            deslinlayout.visibility = View.VISIBLE
        } else {
            val deslinlayout = findViewById<LinearLayout>(R.id.des_con_parent)
            deslinlayout.visibility = View.GONE
        }

        // This is reached only when markExtra was present, empty or not.
        var markSource = intent.getStringExtra("markSource") ?: return
        if (markSource != "") {
            val sourceCon = findViewById<TextView>(R.id.source_con)
            sourceCon.text = markSource
        } else {
            val sourceCon = findViewById<TextView>(R.id.source_con)
            sourceCon.text = "无"

        }

        // The channel row is toggled only if both earlier extras existed.
        var sourceadd = intent.getStringExtra("channelName") ?: return
        if (sourceadd != "") {
            val sourceCon = findViewById<TextView>(R.id.source_conadd)
            sourceCon.text = sourceadd
            val deslinlayout = findViewById<LinearLayout>(R.id.source_titadd_container)
            deslinlayout.visibility = View.VISIBLE
        } else {
            val deslinlayout = findViewById<LinearLayout>(R.id.source_titadd_container)
            deslinlayout.visibility = View.GONE
        }
    }

    override fun initView() {
        tv_bar_title.text = "更多信息"
    }

}
