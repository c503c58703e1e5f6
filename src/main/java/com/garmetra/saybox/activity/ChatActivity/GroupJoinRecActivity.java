/*
 * Shows a group's join records and exit records as two swipeable pages under a two-segment tab
 * bar. initView binds the views, styles the status bar and sets up the toolbar. It then builds one
 * join-records fragment and one exit-records fragment, gives each the groupId extra from the
 * launching intent, and hands them to a pager adapter. bindTabView then links the tab bar and the
 * pager so that a tap or a swipe moves both, and starts both on the first page.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.fragment.GroupExitRecFragment;
import com.garmetra.saybox.fragment.group.GroupJoinRecFragment;

import io.rong.imkit.R;

import java.util.ArrayList;

public class GroupJoinRecActivity extends BaseSupportActivity {

        @BindView(R.id.titlebar_container)
        RelativeLayout titlebar_container;
        @BindView(R.id.tv_bar_toolbar)
        Toolbar tv_bar_toolbar;
        @BindView(R.id.tv_bar_title)
        TextView tv_bar_title;

        @BindView(com.garmetra.saybox.R.id.tl_group_joinrec)
        SegmentTabLayout tlGroupJoinrec;
        @BindView(com.garmetra.saybox.R.id.vp_group_joinrec)
        ViewPager vpGroupJoinrec;

        /**
         * Pages for the adapter, filled in initView; entry i must line up with mTitles[i], because
         * getPageTitle reads the title array by the same position.
         */
        private ArrayList<Fragment> mFragments = new ArrayList<>();
        private String[] mTitles = {
            "进群记录", "退群记录"
        };

        @Override
        public void setRes() {
            // Only assigns the layout resource to the inherited res field; the views in that
            // layout are looked up later, in initView.
            res = com.garmetra.saybox.R.layout.activity_group_joinrec;
        }

        @Override
        public void initView() {
            // Binding must happen before the toolbar, tab bar and pager fields below are used,
            // since they are null until then.
            ButterKnife.bind(this);
            mImmersionBar.titleBarMarginTop(titlebar_container).keyboardEnable(true).statusBarColor(android.R.color.white).init();
            setToolbar();
//          Fragment1
            GroupJoinRecFragment joinRecFragment = new GroupJoinRecFragment();
            Bundle bundle = new Bundle();
            // If the intent has no groupId extra, getStringExtra returns null and the fragment
            // receives that null.
            bundle.putString("groupId", getIntent().getStringExtra("groupId"));
            joinRecFragment.setArguments(bundle);
            mFragments.add(joinRecFragment);
//          Fragment2
            GroupExitRecFragment groupExitRecFragment = new GroupExitRecFragment();
            // Each fragment gets its own Bundle holding the same groupId, so the two fragments
            // never share one arguments object.
            Bundle bundle1 = new Bundle();
            bundle1.putString("groupId", getIntent().getStringExtra("groupId"));
            groupExitRecFragment.setArguments(bundle1);
            mFragments.add(groupExitRecFragment);

            vpGroupJoinrec.setAdapter(new GroupJoinRecPagerAdapter(getSupportFragmentManager()));

            bindTabView();

        }

    @Override
    public void initData() {

    }

    private void bindTabView() {
        tlGroupJoinrec.setTabData(mTitles);
        // Tab taps drive the pager; the null checks cover the case where the view fields are null
        // when the callback fires.
        tlGroupJoinrec.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                if (vpGroupJoinrec != null) {
                    vpGroupJoinrec.setCurrentItem(position);
                }
                if(tlGroupJoinrec != null) {
                    // hideMsg clears any message badge on the tab that was just chosen.
                    tlGroupJoinrec.hideMsg(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // This is the reverse direction: swiping to a new page selects the matching tab and clears
        // its badge, so the tab bar and the pager stay in step whichever one the user touches.
        vpGroupJoinrec.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tlGroupJoinrec != null) {
                    tlGroupJoinrec.setCurrentTab(position);
                    tlGroupJoinrec.hideMsg(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both are set explicitly to the first page so that the tab highlight and the visible page
        // agree at start.
        tlGroupJoinrec.setCurrentTab(0);
        vpGroupJoinrec.setCurrentItem(0);

    }

    private void setToolbar() {
            // Looks the toolbar up again by id instead of using the bound field; if the layout has
            // no such view, nothing below runs and no action bar is set.
            Toolbar tvToolbar = (Toolbar) findViewById(R.id.tv_bar_toolbar);
            if (tvToolbar != null) {
                // The title is emptied before setSupportActionBar so the action bar shows no
                // default title text.
                tvToolbar.setTitle("");
                setSupportActionBar(tvToolbar);
                //添加返回按钮监听
                tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    /**
     * Serves the fragments already built in mFragments, in order. getCount follows the list size,
     * so adding a fragment without a matching title makes getPageTitle throw
     * ArrayIndexOutOfBoundsException.
     */
    private class GroupJoinRecPagerAdapter extends FragmentPagerAdapter {
        GroupJoinRecPagerAdapter(FragmentManager fm) {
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
