/*
 * Shows a card pack screen as five swipeable pages, one MineCardPackFragment per type 0 to 4, with
 * a SlidingTabLayout kept in step with a ViewPager. initData fills parallel title and fragment
 * lists that MyPagerAdapter reads by index, and forwards the launch extras fromType, userId,
 * userAvatar and userName into every page. getCardPackInfo builds the same pager after a network
 * request, putting a count into the first title on success. setCardNum rewrites the first tab's
 * title with a count. The EventBus subscription, registered in initView and removed in onDestroy,
 * closes the screen on FinishShareUser when it was opened with fromType 1.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.TabEntity
import com.garmetra.saybox.common.BaseSupportActivity
import com.garmetra.saybox.event.FinishShareUser
import com.garmetra.saybox.fragment.cardpack.MineCardPackFragment
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Luck_Interface
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MineCardPackActivity : BaseSupportActivity() {
    /**
     * Titles and fragments are parallel lists: the title at index i labels the page whose fragment
     * is at index i, and MyPagerAdapter reads both by that index.
     */
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private val mTitles = mutableListOf<String>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Content view of the loading popup; it is assigned in initView, so reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lpp: LoadProPopup

    /**
     * Stays null until initView builds it, which is why getCardPackInfo checks it before calling
     * show and dismiss.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Last count passed to setCardNum; readable from outside but only written inside this class,
     * and 0 until the first call.
     */
    var currNum: Int = 0
        private set

    /**
     * Tells the base activity which layout to inflate by assigning res.
     */
    override fun setRes() {
        res = R.layout.activity_mine_cardpack
    }

    /**
     * Runs on the main thread because it finishes the activity and sets a window transition;
     * events arrive only after the registration done in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(fsu: FinishShareUser) {
        // Finishes only when launched with fromType 1 and CommonUtils.isFragmentExist(this)
        // returns true; any other fromType, including the default 0 when the extra is missing,
        // ignores the event.
        if (intent.getIntExtra("fromType", 0)==1&&CommonUtils.isFragmentExist(this)) {
            finish()
            // Called right after finish so the closing screen leaves with slide_out_down and
            // nothing animates in, the same transition the back-press path uses.
            this.overridePendingTransition(0, R.anim.slide_out_down)
        }
    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView call from registering this subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mImmersionBar!!.titleBarMarginTop(findViewById<Toolbar>(R.id.tv_bar_toolbar))?.init()
        setToolbar()

        val toolbar_title = findViewById<TextView>(R.id.tv_bar_title)
        toolbar_title.setText("卡券包")

        // The loading popup is built once and reused; dismissOnTouchOutside(false) keeps a tap
        // outside it from closing it while a request is running.
        lpp = LoadProPopup(this)
        loadingPopup = XPopup.Builder(this).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(lpp)

        val right_bar_title_tv = findViewById<TextView>(R.id.right_bar_title_tv)
        right_bar_title_tv.setText("说明")
        // Tapping the right-hand title area opens CommonWebActivity with
        // ConnectionIp.WAP_CARD_INTRO passed as the url extra.
        val right_bar_title = findViewById<RelativeLayout>(R.id.right_bar_title)
        right_bar_title.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(
                        Intent(this@MineCardPackActivity, CommonWebActivity::class.java)
                            .putExtra("url", ConnectionIp.WAP_CARD_INTRO)
                    )
                }
            }
        )

        // This button only launches LuckPanActivity; it passes no extras and waits for no result.
        val getluck_btn = findViewById<LinearLayout>(R.id.getluck_btn)
        getluck_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(
                        Intent(this@MineCardPackActivity, LuckPanActivity::class.java)
                    )
                }
            }
        )
    }

    /**
     * Clears the toolbar's own title so only tv_bar_title shows text, installs it as the action
     * bar and routes the navigation icon to onBackPressed; if the view is not found, none of this
     * happens.
     */
    private fun setToolbar() {
        val toolbar: Toolbar? = this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                }
            )
        }
    }

    /**
     * Builds five pages, adding titles and fragments in the same order so index i in each list
     * belongs together; the type argument, 0 to 4, is the only value that differs between the
     * pages.
     */
    override fun initData() {
        mTitles!!.add("全部")
        mTitles!!.add("会员券")
        mTitles!!.add("经验券")
        mTitles!!.add("折扣券")
        mTitles!!.add("靓号券")
        var fragment = MineCardPackFragment()
        var bundle = Bundle()
        bundle.putInt("type", 0)
        // Every page gets the same launch extras; fromType defaults to 0, and the string extras
        // are null when the intent lacks them.
        bundle.putInt("fromType", intent.getIntExtra("fromType", 0))
        bundle.putString("userId", intent.getStringExtra("userId"))
        bundle.putString("userAvatar", intent.getStringExtra("userAvatar"))
        bundle.putString("userName", intent.getStringExtra("userName"))
        fragment.arguments = bundle
        mFragments!!.add(fragment)

        fragment = MineCardPackFragment()
        bundle = Bundle()
        bundle.putInt("type", 1)
        bundle.putInt("fromType", intent.getIntExtra("fromType", 0))
        bundle.putString("userId", intent.getStringExtra("userId"))
        bundle.putString("userAvatar", intent.getStringExtra("userAvatar"))
        bundle.putString("userName", intent.getStringExtra("userName"))
        fragment.arguments = bundle
        mFragments!!.add(fragment)

        fragment = MineCardPackFragment()
        bundle = Bundle()
        bundle.putInt("type", 2)
        bundle.putInt("fromType", intent.getIntExtra("fromType", 0))
        bundle.putString("userId", intent.getStringExtra("userId"))
        bundle.putString("userAvatar", intent.getStringExtra("userAvatar"))
        bundle.putString("userName", intent.getStringExtra("userName"))
        fragment.arguments = bundle
        mFragments!!.add(fragment)

        fragment = MineCardPackFragment()
        bundle = Bundle()
        bundle.putInt("type", 3)
        bundle.putInt("fromType", intent.getIntExtra("fromType", 0))
        bundle.putString("userId", intent.getStringExtra("userId"))
        bundle.putString("userAvatar", intent.getStringExtra("userAvatar"))
        bundle.putString("userName", intent.getStringExtra("userName"))
        fragment.arguments = bundle
        mFragments!!.add(fragment)

        fragment = MineCardPackFragment()
        bundle = Bundle()
        bundle.putInt("type", 4)
        bundle.putInt("fromType", intent.getIntExtra("fromType", 0))
        bundle.putString("userId", intent.getStringExtra("userId"))
        bundle.putString("userAvatar", intent.getStringExtra("userAvatar"))
        bundle.putString("userName", intent.getStringExtra("userName"))
        fragment.arguments = bundle
        mFragments!!.add(fragment)

        val vp = findViewById<ViewPager>(R.id.vp_mine_cardpack)
        // With five pages and a limit of 4, every page is within 4 positions of the current one
        // (from page 0, pages 1 to 4 stay loaded), so no page's fragment view is torn down while
        // swiping.
        vp.setOffscreenPageLimit(4)
        for (i in mTitles) {
            mTabEntities.add(TabEntity(i))
        }
        vp.adapter = MyPagerAdapter(supportFragmentManager)
        val tl = findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack)
        // Titles are passed explicitly as an array, so the tab labels come from mTitles in the
        // same order as the fragments in mFragments.
        tl.setViewPager(vp, mTitles!!.toTypedArray())
        // Tapping a tab moves the pager, and the page listener below does the reverse, so either
        // control keeps the other in step.
        tl.setOnTabSelectListener(
            object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    findViewById<ViewPager>(R.id.vp_mine_cardpack)?.setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {

                }
            }
        )

        findViewById<ViewPager>(R.id.vp_mine_cardpack).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )

        // The posi extra picks the starting page, 0 when it is absent; tab and pager are both set,
        // so posi 3 opens the page whose fragment has type 3.
        findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(intent.getIntExtra("posi", 0))
        findViewById<ViewPager>(R.id.vp_mine_cardpack).setCurrentItem(intent.getIntExtra("posi", 0))
    }

    /**
     * Shows the loading popup, then requests card pack info using the system header value and the
     * stored user_signtoken, or an empty token when none is saved.
     */
    private fun getCardPackInfo() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        val getCardPackinfo = RetrofitServiceManager.getInstance()!!.create(
            Luck_Interface::class.java
        )
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they touch views and the popup.
        getCardPackinfo.getCardPackInfo(
            HeaderConfig.getInstance()
                .system, PreferencesUtils.getString(this@MineCardPackActivity, "user_signtoken", "")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}

                // The popup is dismissed before parsing, so it closes whether or not the body can
                // be read.
                override fun onNext(responseBody: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    try {
                        // Reads the whole body as UTF-8 text; bytes() can throw IOException, which
                        // is handled below the same way as a JSON failure.
                        val jsonObject = JSONObject(String(responseBody.bytes(), Charsets.UTF_8))
                        // code is compared as text, so both a numeric 2000 and the string "2000"
                        // match; on a match the first title carries data, so data 7 gives 全部(7).
                        if ("2000" == jsonObject["code"].toString()) {
                            mTitles.add("全部(" + jsonObject["data"].toString() + ")")
                            mTitles.add("会员券")
                            mTitles.add("经验券")
                            mTitles.add("折扣券")
                            mTitles.add("靓号券")
                        }
                    } catch (e: JSONException) {
                        // On a parse or read failure the titles are added without a count.
                        e.printStackTrace()
                        mTitles.add("全部")
                        mTitles.add("会员券")
                        mTitles.add("经验券")
                        mTitles.add("折扣券")
                        mTitles.add("靓号券")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        mTitles.add("全部")
                        mTitles.add("会员券")
                        mTitles.add("经验券")
                        mTitles.add("折扣券")
                        mTitles.add("靓号券")
                    }

                    // These fragments get only type in their arguments, not the fromType or user
                    // extras that initData forwards.
                    var fragment = MineCardPackFragment()
                    var bundle = Bundle()
                    bundle.putInt("type", 0)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 1)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 2)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 3)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 4)
                    fragment.arguments = bundle
                    mFragments.add(fragment)


                    val vp = findViewById<ViewPager>(R.id.vp_mine_cardpack)
                    vp.setOffscreenPageLimit(4)
                    for (i in mTitles) {
                        mTabEntities.add(TabEntity(i))
                    }
                    vp.adapter = MyPagerAdapter(supportFragmentManager)
                    val tl = findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack)
                    tl.setViewPager(vp, mTitles!!.toTypedArray())
                    tl.setOnTabSelectListener(
                        object : OnTabSelectListener {
                            override fun onTabSelect(position: Int) {
                                findViewById<ViewPager>(R.id.vp_mine_cardpack)?.setCurrentItem(position)
                            }

                            override fun onTabReselect(position: Int) {

                            }
                        }
                    )

                    findViewById<ViewPager>(R.id.vp_mine_cardpack).addOnPageChangeListener(
                        object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageSelected(position: Int) {
                                findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(position)
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        }
                    )

                    // This path opens on the first page and does not read the posi extra.
                    findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(0)
                    findViewById<ViewPager>(R.id.vp_mine_cardpack).setCurrentItem(0)
                }

                // A failed request dismisses the popup and then builds the five pages with titles
                // that carry no count.
                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }

                    mTitles.add("全部")
                    mTitles.add("会员券")
                    mTitles.add("经验券")
                    mTitles.add("折扣券")
                    mTitles.add("靓号券")

                    var fragment = MineCardPackFragment()
                    var bundle = Bundle()
                    bundle.putInt("type", 0)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 1)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 2)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 3)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    fragment = MineCardPackFragment()
                    bundle = Bundle()
                    bundle.putInt("type", 4)
                    fragment.arguments = bundle
                    mFragments.add(fragment)

                    val vp = findViewById<ViewPager>(R.id.vp_mine_cardpack)
                    vp.setOffscreenPageLimit(4)
                    for (i in mTitles) {
                        mTabEntities.add(TabEntity(i))
                    }
                    vp.adapter = MyPagerAdapter(supportFragmentManager)
                    val tl = findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack)
                    tl.setViewPager(vp, mTitles!!.toTypedArray())
                    tl.setOnTabSelectListener(
                        object : OnTabSelectListener {
                            override fun onTabSelect(position: Int) {
                                findViewById<ViewPager>(R.id.vp_mine_cardpack)?.setCurrentItem(position)
                            }

                            override fun onTabReselect(position: Int) {

                            }
                        }
                    )

                    findViewById<ViewPager>(R.id.vp_mine_cardpack).addOnPageChangeListener(
                        object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageSelected(position: Int) {
                                findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(position)
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        }
                    )

                    findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack).setCurrentTab(0)
                    findViewById<ViewPager>(R.id.vp_mine_cardpack).setCurrentItem(0)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Stores the count and relabels tab 0, so num 12 gives 全部(12); the other tab titles are left
     * as they are.
     */
    fun setCardNum(num: Int) {
        currNum = num
        // Skips the relabel when the tab layout is not in the current layout; the count is still
        // kept in currNum.
        if (findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack) != null){
            findViewById<SlidingTabLayout>(R.id.tl_mine_cardpack)?.getTitleView(0)?.text = "全部("+num+")"
        }
    }

    /**
     * super handles the back press first; with fromType 1, slide_out_down then becomes the exit
     * transition, the same one used when FinishShareUser closes the screen.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        if (intent.getIntExtra("fromType", 0)==1){
            this.overridePendingTransition(0, R.anim.slide_out_down)
        }
    }

    /**
     * Unregisters so no FinishShareUser event reaches a destroyed activity; the check avoids
     * unregistering when initView never registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * fm must be non-null: the !! throws NullPointerException before the adapter is created.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            // The page count follows mFragments, so every fragment added to the list becomes a
            // page.
            return mFragments!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Indexes mTitles by page position, so mTitles needs at least as many entries as
            // mFragments, or this throws IndexOutOfBoundsException.
            return mTitles!![position]
        }

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance for that position instead of creating a new one, so
            // each page uses the arguments set when its fragment was added.
            return mFragments!![position]
        }
    }
}
