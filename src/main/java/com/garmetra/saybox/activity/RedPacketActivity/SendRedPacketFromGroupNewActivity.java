/*
 * Hosts a group red-packet send screen as two pages in a ViewPager: RedPakcetLuckFragment at index
 * 0 and RedPakcetCommonFragment at index 1. The pager is kept in step with a CommonTabLayout.
 * initView binds the views, styles the status bar, passes the intent's targetId and memberNum to
 * both fragments, fills the pager and tab data, and then bindTabView links tab taps and page
 * swipes in both directions. On each press, dispatchTouchEvent uses the current tab to pick a
 * fragment and may close that fragment's keypads before normal dispatch. repeatSendCode forwards a
 * resend to the fragment for the current tab.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.fragment.group.RedPakcetCommonFragment;
import com.garmetra.saybox.fragment.group.RedPakcetLuckFragment;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description :群红包发包页
 */

public class SendRedPacketFromGroupNewActivity extends BaseSupportActivity {

    /**
     * These four view fields are filled by ButterKnife.bind(this) at the start of initView and are
     * null before that.
     */
    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.ctl_redpackettype_switch)
    CommonTabLayout ctlRedpackettypeSwitch;
    @BindView(R.id.vp_redpackettype_switch)
    ViewPager vpRedpackettypeSwitch;
    /**
     * Kept as fields, as well as in mFragments, so that dispatchTouchEvent and repeatSendCode can
     * call the fragments' keypad getters and repeatSendCode directly.
     */
    private RedPakcetLuckFragment redPakcetLuckFragment;
    private RedPakcetCommonFragment redPakcetCommonFragment;
    //tab相关
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index i labels the page at mFragments index i, so the first title belongs to the luck
     * fragment. The array must have at least as many entries as mFragments, because getPageTitle
     * indexes it directly.
     */
    private String[] mTitles = {"拼手气", "普通红包"};
    private String[] mTestTitles = {"普通红包"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void setRes() {
        // Chooses the layout that must contain every id bound above.
        res = R.layout.activity_sendredpacket_fromgroupnew;
    }

    @Override
    public void initView() {
        // Must run before any of the bound fields is used below, or they are still null.
        ButterKnife.bind(this);
        // Colours the status bar and gives sendRedpacketTitlebar a top margin for the status bar
        // area.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar)
                .titleBarMarginTop(sendRedpacketTitlebar)
                .init();
        redPakcetLuckFragment = new RedPakcetLuckFragment();
        // Each fragment gets its own Bundle with the same two extras. An extra missing from the
        // intent is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("targetId", getIntent().getStringExtra("targetId"));
        bundle.putString("memberNum", getIntent().getStringExtra("memberNum"));
        redPakcetLuckFragment.setArguments(bundle);
        redPakcetCommonFragment = new RedPakcetCommonFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("targetId", getIntent().getStringExtra("targetId"));
        bundle1.putString("memberNum", getIntent().getStringExtra("memberNum"));
        redPakcetCommonFragment.setArguments(bundle1);
        // The add order fixes the page indices at luck 0 and common 1. Both dispatchTouchEvent and
        // repeatSendCode map tab positions to fragments by these indices.
        mFragments.add(redPakcetLuckFragment);
        mFragments.add(redPakcetCommonFragment);
        // Builds one tab entity per title, so the tab count of 2 matches the fragment count of 2.
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // The adapter is set before bindTabView, so the final setCurrentItem(0) there already has
        // pages to select.
        vpRedpackettypeSwitch.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        bindTabView();

        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindTabView() {
        ctlRedpackettypeSwitch.setTabData(mTabEntities);
        ctlRedpackettypeSwitch.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (vpRedpackettypeSwitch != null) {
                    vpRedpackettypeSwitch.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Together with the tab listener above, this keeps the tab and the page on the same index
        // whether the user taps a tab or swipes.
        vpRedpackettypeSwitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ctlRedpackettypeSwitch != null) {
                    ctlRedpackettypeSwitch.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both views start on index 0, the luck page.
        ctlRedpackettypeSwitch.setCurrentTab(0);
        vpRedpackettypeSwitch.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView for this position instead of creating a new
            // one.
            return mFragments.get(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are examined; moves and releases pass straight to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Tab 0 selects the luck fragment, and any other tab falls to the common fragment in
            // the else branch.
            if (ctlRedpackettypeSwitch.getCurrentTab() == 0) {
                if (redPakcetLuckFragment != null) {
                    VirtualKeyboardView sendRedpacketKeybord = redPakcetLuckFragment.getSendRedpacketKeybord();
                    VirtualKeyboardView sendRedpacketKeybordAdd = redPakcetLuckFragment.getSendRedpacketKeybordAdd();
                    Animation exitAnim = redPakcetLuckFragment.getExitAnim();
                    // If the keypads, the exit animation or the keypad's grid are not available
                    // yet, nothing is hidden.
                    if (sendRedpacketKeybord != null && sendRedpacketKeybordAdd != null
                            && exitAnim != null && sendRedpacketKeybord.getGridView() != null) {
                        // Only touches above the custom keyboard close it
                        if (ev.getY() < (CommonUtils.getScreenHeight(this) - sendRedpacketKeybord.getGridView().getHeight())) {
                            View v = getCurrentFocus();
                            if (isShouldHideKeyBord(v, ev)) {
                                // The soft input goes first, and then each custom keypad is
                                // closed, so no keyboard stays on screen.
                                hideSoftInput(v.getWindowToken());
                                // Only a visible keypad plays the exit animation. One that is
                                // already GONE is left alone, so the animation does not replay.
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybordAdd.startAnimation(exitAnim);
                                    sendRedpacketKeybordAdd.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else {
                // Mirrors the luck branch, using the common fragment's keypads and animation.
                if (redPakcetCommonFragment != null) {
                    VirtualKeyboardView sendRedpacketKeybord = redPakcetCommonFragment.getSendRedpacketKeybord();
                    VirtualKeyboardView sendRedpacketKeybordAdd = redPakcetCommonFragment.getSendRedpacketKeybordAdd();
                    Animation exitAnim = redPakcetCommonFragment.getExitAnim();
                    if (sendRedpacketKeybord != null && sendRedpacketKeybordAdd != null
                            && exitAnim != null && sendRedpacketKeybord.getGridView() != null) {
                        // With a screen height of 1920 and a grid height of 600, a press at y 1300
                        // is below 1320 and can close the keypads. A press at y 1500 lands on the
                        // keypad and is left for the keypad itself.
                        if (ev.getY() < (CommonUtils.getScreenHeight(this) - sendRedpacketKeybord.getGridView().getHeight())) {
                            View v = getCurrentFocus();
                            if (isShouldHideKeyBord(v, ev)) {
                                hideSoftInput(v.getWindowToken());
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybordAdd.startAnimation(exitAnim);
                                    sendRedpacketKeybordAdd.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives the press after any
        // hiding.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Forwards banId to the fragment shown by the current tab; a tab index other than 0 or 1 does
     * nothing.
     */
    public void repeatSendCode(String banId) {
        if (ctlRedpackettypeSwitch.getCurrentTab() == 0) {
            redPakcetLuckFragment.repeatSendCode(banId);
        } else if (ctlRedpackettypeSwitch.getCurrentTab() == 1) {
            redPakcetCommonFragment.repeatSendCode(banId);
        }
    }
}
