/*
 * Shows two search pages in a ViewPager paired with a segment tab strip, keeping the two in step
 * in both directions so a tab tap moves the pager and a swipe moves the tab. The rule button is
 * shown only when a page other than the first is selected. The activity registers itself on
 * EventBus in initView and unregisters in onDestroy. While registered, it closes itself on a
 * FinishGroupSeaPage event or on an AddGroupFinishPage event of type 1. The int extra "type"
 * chooses the starting page.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.event.AddGroupFinishPage;
import com.garmetra.saybox.event.FinishGroupSeaPage;
import com.garmetra.saybox.fragment.search.SearchFriendNewMainFragment;
import com.garmetra.saybox.fragment.search.SearchGroupFragment;
import com.garmetra.saybox.kotlin.activity.RecGroupRulePageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFriendGroupActivity extends BaseSupportActivity {
    @BindView(R.id.rec_rule)
    RelativeLayout rec_rule;
    @BindView(R.id.ctl_redpacket_record)
    SegmentTabLayout ctlRedpacketRecord;
    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.vp_redpacket_record)
    ViewPager vpRedpacketRecord;
    /**
     * Pages in the same order as mTitles; the adapter counts pages from this list but reads titles
     * from mTitles by the same position, so both arrays must keep the same length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] mTitles = new String[]{"加好友", "加群"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList();
    private BasePopupView loadingPopup;
    @Override
    public void setRes() {
        res = R.layout.actvivity_search_friandgroup;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddGroupFinishPage bean) {
        if (bean.getType()==1){
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishGroupSeaPage bean) {
        finish();
    }
    @Override
    public void initView() {
        // Binding has to run first, because every view field used below is null until it does.
        ButterKnife.bind(this);
        // EventBus throws if an object registers twice, so the check keeps a second initView call
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // titleBarMarginTop pushes the title bar below the status bar so it is not drawn under it.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(sendRedpacketTitlebar)
                .init();
        mFragments.add(new SearchFriendNewMainFragment());
        mFragments.add(new SearchGroupFragment());
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // The adapter must be set before bindTabView, which moves the pager to page 0.
        vpRedpacketRecord.setAdapter(new RedPacketRecPagerAdapter(getSupportFragmentManager()));
        bindTabView();
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after bindTabView has reset both widgets to 0, so a positive "type" overrides that
        // default; for example type=1 opens the second page. Because the page listener is already
        // attached, moving to page 1 here fires onPageSelected, which also reveals the rule
        // button.
        if (getIntent().getIntExtra("type",0)>0){
            ctlRedpacketRecord.setCurrentTab(getIntent().getIntExtra("type",0));
            vpRedpacketRecord.setCurrentItem(getIntent().getIntExtra("type",0));
        }
        rec_rule.setOnClickListener(v -> {
            startActivity(new Intent(SearchFriendGroupActivity.this, RecGroupRulePageActivity.class));
        });
    }

    @Override
    public void initData() {
    }
    /**
     * Feeds the titles to the tab strip and wires both listeners, so a tab tap moves the pager and
     * a swipe moves the tab.
     */
    private void bindTabView() {
        ctlRedpacketRecord.setTabData(mTitles);
        ctlRedpacketRecord.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (vpRedpacketRecord != null) {
                    vpRedpacketRecord.setCurrentItem(position);
                }
                if (ctlRedpacketRecord != null) {
                    // Clears any message badge on the tab just chosen.
                    ctlRedpacketRecord.hideMsg(position);
                }
                // The rule button belongs only to the second page: position 0 hides it, and any
                // other position shows it.
                if (position==0){
                    rec_rule.setVisibility(View.GONE);
                }else {
                    rec_rule.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpRedpacketRecord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe back onto the tab strip and clears its badge, repeating the same
                // rule-button visibility choice as the tab listener.
                if (ctlRedpacketRecord != null) {
                    ctlRedpacketRecord.setCurrentTab(position);
                    ctlRedpacketRecord.hideMsg(position);
                }
                if (position==0){
                    rec_rule.setVisibility(View.GONE);
                }else {
                    rec_rule.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ctlRedpacketRecord.setCurrentTab(0);
        vpRedpacketRecord.setCurrentItem(0);
    }

    /**
     * Serves the prebuilt fragments from mFragments by position, with titles taken from mTitles.
     */
    private class RedPacketRecPagerAdapter extends FragmentPagerAdapter {

        RedPacketRecPagerAdapter(FragmentManager fm) {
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
            return mFragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed activity stops receiving the
        // finish events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
