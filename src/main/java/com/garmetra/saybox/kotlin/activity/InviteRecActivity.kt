/*
 * Shows invitation records on two swipeable pages, titled 有效 and 无效, each an InviteRecFragment
 * built with a type argument. initView builds both fragments before attaching the pager adapter
 * and binding the tabs, because the adapter reads mFragments. The tab listener and the page
 * listener each update the other, so tapping a tab and swiping keep the same index. The starting
 * page comes from the "type" intent extra.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseSupportActivity
import com.garmetra.saybox.fragment.group.InviteRecFragment
import kotlinx.android.synthetic.main.activity_invite_rec.*

class InviteRecActivity:BaseSupportActivity() {
    // Index i here pairs with mTitles[i]; the adapter serves both lists by the same position.
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = arrayOf("有效", "无效")

    override fun setRes() {
        res = R.layout.activity_invite_rec
    }

    override fun initView() {
        // Pushes the title bar below the status bar, paints the status bar white and lets the
        // layout adjust for the keyboard.
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_container)).keyboardEnable(true).statusBarColor(android.R.color.white).init()
        setToolbar()
        // Page 0 asks its fragment for type 1.
        val inviteSuccFragment = InviteRecFragment().apply {
            arguments = Bundle().apply {
                putInt("type",1)
            }
        }
        mFragments.add(inviteSuccFragment)
        // Page 1 asks for type 2, so the page index is always one less than the fragment type.
        val inviteingFragment = InviteRecFragment().apply {
            arguments = Bundle().apply {
                putInt("type",2)
            }
        }
        mFragments.add(inviteingFragment)

        vp_inviterec.apply {
            adapter = InviteRecPagerAdapter(supportFragmentManager)
        }
        bindTabView()
    }

    private fun bindTabView() {
        tl_inviterec.setTabData(mTitles)
        tl_inviterec.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The pager moves first; its onPageSelected then sets the same tab again, which
                // does no harm.
                if (vp_inviterec != null) {
                    vp_inviterec.currentItem = position
                }
                if (tl_inviterec != null) {
                    tl_inviterec.hideMsg(position)
                }
            }

            override fun onTabReselect(position: Int) {}
        })

        vp_inviterec.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (tl_inviterec != null) {
                    tl_inviterec.currentTab = position
                    tl_inviterec.hideMsg(position)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The same extra picks both the tab and the page, defaulting to 0. This is a page index,
        // unlike the fragment type values 1 and 2.
        tl_inviterec.currentTab = intent.getIntExtra("type",0)
        vp_inviterec.currentItem = intent.getIntExtra("type",0)
    }

    private fun setToolbar() {
        // The toolbar id comes from the io.rong.imkit resources. If no view has that id, nothing
        // here runs and there is no back arrow.
        findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)?.apply {
            title = ""
            setSupportActionBar(this)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    // fm!! throws if a null manager is passed. getItem returns the ready-made instances from
    // mFragments rather than creating new ones.
    inner class InviteRecPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

    }

    override fun initData() {
    }


}
