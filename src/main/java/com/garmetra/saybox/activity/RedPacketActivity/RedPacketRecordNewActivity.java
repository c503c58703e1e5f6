/*
 * Builds a two-page record screen from two fresh fragment instances, a pager adapter over them and
 * a tab strip kept in step with the pager. initView binds views, colours the status bar, fills
 * mFragments and mTabEntities, sets the adapter and only then wires the listeners, so the tab data
 * exists before setTabData runs. It keeps no references to the fragments, so nothing here calls
 * into them after creation. A back control ends the screen.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.fragment.RedPacketRecordReceiveFragmentNew;
import com.garmetra.saybox.fragment.RedPacketRecordSendFragmentNew;

import java.util.ArrayList;

/**
 * Two-tab record screen (received, sent) using the fragment classes from
 * com.garmetra.saybox.fragment. It has no totals header and no month picker.
 */
public class RedPacketRecordNewActivity extends BaseSupportActivity {

    /**
     * ButterKnife.bind looks these views up in activity_redpacket_record, and any id missing from
     * that layout makes the bind throw.
     */
    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.ctl_redpacket_record)
    CommonTabLayout ctlRedpacketRecord;
    @BindView(R.id.vp_redpacket_record)
    ViewPager vpRedpacketRecord;

    private BasePopupView loadingPopup;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] mTitles = {"我收到的红包","我发出的红包"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_redpacket_record;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // Colours the status bar and gives sendRedpacketTitlebar a top margin equal to the status
        // bar height, so the title bar sits below it.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).titleBarMarginTop(sendRedpacketTitlebar).init();

        // Order pairs with mTitles: the first fragment gets the first title, and the second
        // fragment gets the second.
        mFragments.add(new RedPacketRecordReceiveFragmentNew());
        mFragments.add(new RedPacketRecordSendFragmentNew());

        for (String title: mTitles) {
            mTabEntities.add(new TabEntity(title));
        }

        RedPacketRecPagerAdapter redPacketRecPagerAdapter = new RedPacketRecPagerAdapter(getSupportFragmentManager());
        vpRedpacketRecord.setAdapter(redPacketRecPagerAdapter);
        //设置绑定数据
        this.bindTabView();

        // The back control closes the activity directly with finish().
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * A tab tap moves the pager, and a swipe moves the tab indicator. setCurrentItem on a
     * different page fires onPageSelected, which sets that same tab again. hideMsg removes any
     * message dot on the chosen tab.
     */
    private void bindTabView(){
        ctlRedpacketRecord.setTabData(mTabEntities);
        ctlRedpacketRecord.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(vpRedpacketRecord != null){
                    vpRedpacketRecord.setCurrentItem(position);
                }
                if(ctlRedpacketRecord != null){
                    ctlRedpacketRecord.hideMsg(position);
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
                if(ctlRedpacketRecord != null){
                    ctlRedpacketRecord.setCurrentTab(position);
                    ctlRedpacketRecord.hideMsg(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts both the tab strip and the pager on the first page.
        ctlRedpacketRecord.setCurrentTab(0);
        vpRedpacketRecord.setCurrentItem(0);
    }


    /**
     * Returns the fragments created in initView by position. mTitles needs an entry for every
     * index in mFragments, or getPageTitle throws for the extra positions.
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

}
