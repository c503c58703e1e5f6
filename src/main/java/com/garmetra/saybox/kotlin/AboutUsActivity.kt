/*
 * Sets up the about screen: it supplies the layout resource, titles the bar and fills the version
 * label with the app's version name.
 */
package com.garmetra.saybox.kotlin

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.utils.CommonUtils

class AboutUsActivity : BaseLogRegActivity() {
    override fun setRes() {
        res = R.layout.activity_aboutus
    }

    override fun initData() {

    }

    override fun initView() {
        tv_bar_title.text = "关于说盒"
        val version = findViewById<TextView>(R.id.version_title)
        version.text = CommonUtils.getAppVersionName(this)
    }

    fun getVersion() {

    }

}
