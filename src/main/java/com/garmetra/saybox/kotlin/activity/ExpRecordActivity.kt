/*
 * Shows two detail tabs, one for experience and one for points, each backed by a fragment in a
 * ViewPager kept in sync with a tab bar. Selecting a tab or swiping a page updates the other
 * widget and shows bottom_title only on the first tab. RefreshExpRecBottonTit events from EventBus
 * set bottom_title's text when their type matches the current tab. The activity registers with
 * EventBus in initView and unregisters in onDestroy. Intent extras set the two totals shown in the
 * header and which tab opens first.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.TabEntity
import com.garmetra.saybox.common.BaseSupportActivity
import com.garmetra.saybox.event.RefreshExpRecBottonTit
import com.garmetra.saybox.fragment.ScoreRecFragment
import com.garmetra.saybox.fragment.user.ExpRecFragment
import com.garmetra.saybox.http.ConnectionIp

import kotlinx.android.synthetic.main.activity_exp_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExpRecordActivity : BaseSupportActivity() {
    /**
     * Order matters: index 0 is the experience fragment with type 0, and index 1 is the score
     * fragment with type 1, matching mTitles and mTabEntities index by index.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * These two titles drive both the tab entities and the adapter's page titles, so the arrays
     * must stay the same length as mFragments.
     */
    private val mTitles = arrayOf("经验值明细", "积分明细")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var expRecFragment: ExpRecFragment? = null
    private var jifenRecFragment: ScoreRecFragment? = null

    override fun setRes() {
        res = R.layout.activity_exp_record
    }

    override fun initData() {
    }

    /**
     * Applies only when the event type equals the current tab index; for example, a type-1 event
     * while tab 0 is shown is dropped. A matching event also forces bottom_title visible, even on
     * tab 1, where tab switching would hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshExpRecBottonTit: RefreshExpRecBottonTit) {
        if (ctl_exp_record.currentTab == refreshExpRecBottonTit.type) {
            bottom_title.text = refreshExpRecBottonTit.content
            bottom_title.visibility = View.VISIBLE
        }
    }

    private var loadingPopup: BasePopupView? = null

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // initView running more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mImmersionBar.titleBarMarginTop(titlebar_container).init()
        setToolbar()
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中")
        tv_bar_title.text = "经验值及积分明细"
        expRecFragment = ExpRecFragment()
        val args = Bundle()
        // The type argument tells each fragment which record list it belongs to: 0 here, 1 for the
        // score fragment.
        args.putInt("type", 0)
        expRecFragment?.arguments = args
        mFragments.add(expRecFragment!!)
        jifenRecFragment = ScoreRecFragment()
        val args2 = Bundle()
        args2.putInt("type", 1)
        jifenRecFragment?.arguments = args2
        mFragments.add(jifenRecFragment!!)
        // One tab entity per title, in the same order as the fragments.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i]))
        }
        // The adapter must be set before bindTabView, because bindTabView sets currentItem.
        vp_exp_record.adapter = PagerAdapter(supportFragmentManager)
        bindTabView()

        exp_intro.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@ExpRecordActivity, CommonWebActivity::class.java)
                        .putExtra("url", ConnectionIp.WAP_EXP_INTRO))
            }
        })

        jifen_intro.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@ExpRecordActivity, CommonWebActivity::class.java)
                        .putExtra("url", ConnectionIp.WAP_JIFEN_INTRO))
            }
        })

        // Both totals default to 0 when the extra is missing.
        exp_num.text = intent.getIntExtra("expNum", 0).toString()
        jifen_record.text = intent.getIntExtra("jifenNum", 0).toString()
    }


    private fun setToolbar() {
        val mToolbar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (mToolbar != null) {
            mToolbar.title = ""
            setSupportActionBar(mToolbar)
            mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
        }
    }

    /**
     * Returns the prebuilt instances from mFragments rather than creating new fragments, so the
     * page count and order follow that list.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles.get(position)
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    private fun bindTabView() {

        // The tab listener moves the pager, and the pager listener moves the tab bar, so a tap or
        // a swipe leaves both on the same index.
        ctl_exp_record.setTabData(mTabEntities)
        ctl_exp_record.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp_exp_record?.currentItem = position
                // The footer title belongs to the first tab only; selecting any other tab hides
                // it.
                if (position == 0) {
                    bottom_title.visibility = View.VISIBLE
                } else {
                    bottom_title.visibility = View.GONE
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        vp_exp_record.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The same visibility rule is repeated here, because a swipe does not go through
                // onTabSelect.
                ctl_exp_record?.currentTab = position
                if (position == 0) {
                    bottom_title.visibility = View.VISIBLE
                } else {
                    bottom_title.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // A posi extra of 1 opens the score tab; any other value, including a missing extra, opens
        // the experience tab.
        if (intent.getIntExtra("posi", 0) == 1) {
            ctl_exp_record.currentTab = 1
            vp_exp_record.currentItem = 1
        } else {
            ctl_exp_record.currentTab = 0
            vp_exp_record.currentItem = 0
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The check makes unregistering harmless if registration never happened, for example when
        // initView did not run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
