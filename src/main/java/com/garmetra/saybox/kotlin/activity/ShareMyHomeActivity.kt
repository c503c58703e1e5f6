/*
 * Hosts a two-tab share page, QR code and H5 web page, in which a CommonTabLayout and a ViewPager
 * are kept in step, plus a share button whose action depends on the selected tab. The two
 * fragments are created in initView and held in mFragments, and the pager adapter replaces them
 * with the instances it actually attaches, so shareWapFragment points at the live page. The QR tab
 * reads the stored preferences isopen_qrcode and last_qrcode. The H5 tab reads status, URL,
 * thumbnail, title and subtitle from ShareWapFragment, then opens a ShareWapPopup or shows a
 * message.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.TabEntity
import com.garmetra.saybox.common.BaseSupportActivity
import com.garmetra.saybox.fragment.user.ShareMyQrcodeFragment
import com.garmetra.saybox.fragment.user.ShareWapFragment
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.ui.PopUpWindow.ShareQrcodePopup
import com.garmetra.saybox.ui.PopUpWindow.ShareWapPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

class ShareMyHomeActivity : BaseSupportActivity() {


    override fun setRes() {
        res = R.layout.activity_share_myhome
    }

    private var loadingPopup: BasePopupView? = null

    /**
     * Page list indexed like mTitles and mTabEntities: 0 is the QR fragment and 1 is the H5
     * fragment; the adapter's getCount returns its size.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = arrayOf("二维码", "H5网页格式")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private lateinit var shareMyQrcodeFragment: ShareMyQrcodeFragment
    /**
     * Nullable and public; instantiateItem overwrites it with the attached instance, and the share
     * button reads its status and URL data at click time.
     */
    var shareWapFragment: ShareWapFragment? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "分享我的主页"
        setToolbar()
        // Pushes the title bar below the status bar and sets a white status bar with dark icons.
        mImmersionBar = ImmersionBar.with(this)
            .titleBarMarginTop(findViewById<LinearLayout>(R.id.sharemyhome_titlebar))
            .keyboardEnable(true)
            .statusBarColor(android.R.color.white)
            .statusBarDarkFont(true)
        mImmersionBar.init()

        //loading提示框
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")

        // Sets keyboardEnable(true) again before re-initialising the bar, so the layout still
        // adjusts when the soft keyboard opens.
        mImmersionBar.keyboardEnable(true).init()


        //tablayout
        shareMyQrcodeFragment = ShareMyQrcodeFragment()
        shareWapFragment = ShareWapFragment()
        // The order added here fixes the tab indexes, QR at 0 and H5 at 1, which the share
        // button's currentTab checks depend on.
        mFragments.add(shareMyQrcodeFragment)
        mFragments.add(shareWapFragment!!)
        // One TabEntity per title, so the tab count matches the two pages.
        for (s in mTitles) {
            mTabEntities.add(TabEntity(s))
        }
        findViewById<ViewPager>(R.id.vp_sharemyhome).adapter =
            PagerAdapter(
                supportFragmentManager
            )
        // Called after the adapter is set, because bindTabView sets the ViewPager's current item.
        bindTabView()
        findViewById<TextView>(R.id.share_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).currentTab == 0) {
                    // A missing isopen_qrcode counts as "1", so only an explicitly stored "0"
                    // blocks sharing.
                    if (PreferencesUtils.getString(this@ShareMyHomeActivity, "isopen_qrcode", "1") == "0") {
                        showToastMsg("请先打开二维码，才可以使用此功能")
                        return
                    }
                    if (!CommonUtils.isNetworkAvailableAdd(this@ShareMyHomeActivity)) {
                        showToastMsg("网络已断开~")
                        return
                    }
                    // With no cached last_qrcode nothing happens and no message is shown;
                    // otherwise the stored string is handed to ShareQrcodePopup.
                    if (PreferencesUtils.getString(this@ShareMyHomeActivity, "last_qrcode", "") != "") {
                        XPopup.Builder(this@ShareMyHomeActivity)
                            .hasShadowBg(true)
                            .moveUpToKeyboard(false)
                            .asCustom(
                                ShareQrcodePopup(
                                    this@ShareMyHomeActivity,
                                    this@ShareMyHomeActivity,
                                    PreferencesUtils.getString(this@ShareMyHomeActivity, "last_qrcode", "")
                                )
                            )
                            .show()
                    }
                } else if (findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).currentTab == 1) {
                    // The fragment's status chooses the outcome: 10 shares directly, 0 and 6 show
                    // a centred toast, and 5 shows a warning whose button then shares; any other
                    // value does nothing.
                    if (shareWapFragment != null) {
                        if (shareWapFragment!!.status == 10) {
                            if (!CommonUtils.isNetworkAvailableAdd(this@ShareMyHomeActivity)) {
                                showToastMsg("网络已断开~")
                                return
                            }
                            // An empty URL from the fragment blocks sharing with a message instead
                            // of opening a popup with no link.
                            if (shareWapFragment!!.getCurrUrl() == "") {
                                showToastMsg("h5链接还未获取到")
                                return
                            }
                            XPopup.Builder(this@ShareMyHomeActivity)
                                .hasShadowBg(true)
                                .moveUpToKeyboard(false)
                                .asCustom(
                                    ShareWapPopup(
                                        this@ShareMyHomeActivity,
                                        this@ShareMyHomeActivity,
                                        shareWapFragment!!.getCurrUrl(),
                                        shareWapFragment!!.getThumb(),
                                        shareWapFragment!!.title,
                                        shareWapFragment!!.getSubTitle()
                                    )
                                )
                                .show()
                        } else if (shareWapFragment!!.status == 0) {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShareMyHomeActivity,
                                0,
                                "该网址存在违规内容，暂时无法分享"
                            )
                        } else if (shareWapFragment!!.status == 6) {
                            ToastUtil.showCenterConnerBlackToast(this@ShareMyHomeActivity, 0, "内容审核中，暂时无法访问")
                        } else if (shareWapFragment!!.status == 5) {
                            // This warning cannot be closed by an outside touch or the back key;
                            // its single button runs sure().
                            XPopup.Builder(this@ShareMyHomeActivity).dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(
                                    CustomTipWithSingleBtnCallBackPopup(
                                        this@ShareMyHomeActivity,
                                        "提示",
                                        "主页网址内容存在违规，请尽快修改，如长期违规，网页将无法正常访问。",
                                        "好的",
                                        object : CustomTipWithSingleBtnCallBackPopup.CallBack {
                                            // The network and URL checks are repeated here because
                                            // they are evaluated when the user confirms, not when
                                            // the warning opened.
                                            override fun sure() {
                                                if (!CommonUtils.isNetworkAvailableAdd(this@ShareMyHomeActivity)) {
                                                    showToastMsg("网络已断开~")
                                                    return
                                                }
                                                if (shareWapFragment!!.getCurrUrl() == "") {
                                                    showToastMsg("h5链接还未获取到")
                                                    return
                                                }
                                                XPopup.Builder(this@ShareMyHomeActivity)
                                                    .hasShadowBg(true)
                                                    .moveUpToKeyboard(false)
                                                    .asCustom(
                                                        ShareWapPopup(
                                                            this@ShareMyHomeActivity,
                                                            this@ShareMyHomeActivity,
                                                            shareWapFragment!!.getCurrUrl(),
                                                            shareWapFragment!!.getThumb(),
                                                            shareWapFragment!!.title,
                                                            shareWapFragment!!.getSubTitle()
                                                        )
                                                    )
                                                    .show()
                                            }
                                        })
                                ).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Two-way sync between tabs and pages: selecting a tab moves the ViewPager, and swiping a page
     * moves the tab. Setting the same index again does not loop, because each listener only
     * assigns the other's current position.
     */
    private fun bindTabView() {
        findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (findViewById<ViewPager>(R.id.vp_sharemyhome) != null) {
                    findViewById<ViewPager>(R.id.vp_sharemyhome).currentItem = position
                }
            }

            // Tapping the already selected tab does nothing.
            override fun onTabReselect(position: Int) {}
        })
        findViewById<ViewPager>(R.id.vp_sharemyhome).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                if (findViewById<CommonTabLayout>(R.id.ctl_sharemyhome) != null) {
                    findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).currentTab = position
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
        // Both controls start on the QR page, so currentTab and currentItem agree before any user
        // input.
        findViewById<CommonTabLayout>(R.id.ctl_sharemyhome).currentTab = 0
        findViewById<ViewPager>(R.id.vp_sharemyhome).currentItem = 0
    }

    /**
     * Serves pages from mFragments and titles from mTitles by the same index.
     */
    private inner class PagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * FragmentPagerAdapter can return a fragment that the FragmentManager restored, for
         * example after the activity is recreated, instead of calling getItem. Storing the
         * returned instance keeps mFragments and both fragment fields pointing at the attached
         * pages, so the share button reads the data actually on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragments[position] = fragment
            if (fragment is ShareMyQrcodeFragment) shareMyQrcodeFragment = fragment
            if (fragment is ShareWapFragment) shareWapFragment = fragment
            return fragment
        }
    }

    override fun initData() {
    }

    /**
     * Looks up the toolbar by an id from the io.rong.imkit resources. If the layout has no such
     * view, no action bar is set and there is no back navigation; otherwise the navigation icon
     * calls onBackPressed.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (toolbar != null) {
            // The title is cleared so the action bar does not show its own label next to the
            // tv_bar_title text.
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
    }
}
