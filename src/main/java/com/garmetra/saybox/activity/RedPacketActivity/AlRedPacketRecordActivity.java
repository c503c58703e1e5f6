/*
 * Shows a two-page red packet record screen: a tab strip and a ViewPager switch between a
 * received-packets fragment and a sent-packets fragment, while a header above them shows the
 * totals of whichever page is current. initView wires everything in order: it binds views, sets
 * the month label from today's date, builds the month picker, creates the fragments, then links
 * tabs and pager. Totals arrive through setRedDetInfoOne and setRedDetInfoTwo, which cache them so
 * the tab and page listeners can redraw the header on a switch. Choosing a month updates currYear
 * and currMonth, which public getters expose, and asks both fragments to reload.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.RedPacketRecordReceiveNew;
import com.garmetra.saybox.bean.RedPacketRecordSendNew;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.fragment.redpacket.AlWalletRedReceiveFragment;
import com.garmetra.saybox.fragment.redpacket.AlWalletRedSendFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 红包记录
 */

public class AlRedPacketRecordActivity extends BaseSupportActivity {

    /**
     * Views filled in by ButterKnife.bind in initView; they are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.redpack_top)
    LinearLayout redpackTop;
    @BindView(R.id.ctl_redpacket_record)
    CommonTabLayout ctlRedpacketRecord;
    @BindView(R.id.vp_redpacket_record)
    ViewPager vpRedpacketRecord;
    @BindView(R.id.redpacket_timerange)
    LinearLayout redpacketTimerange;
    @BindView(R.id.redpacket_timerange_txt)
    TextView redpacketTimerangeTxt;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.redpacket_record_title)
    TextView redpacketRecordTitle;

    //收到 / 发出 两个fragment
    private AlWalletRedReceiveFragment redPacketRecordReceiveFragmentNew;
    /**
     * The picker callback calls these fields directly, so they must be the same instances the
     * pager shows through mFragments.
     */
    private AlWalletRedSendFragment redPacketRecordSendFragmentNew;

    private BasePopupView loadingPopup;


    /**
     * Index 0 is the received page and index 1 the sent page; this order must match mTitles,
     * mTabEntities and the position checks in the listeners.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    //标题
    private String[] mTitles = {"我收到的红包", "我发出的红包"};
    //标签
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Last totals handed in for each page; while one is still null, its page shows empty money and
     * count text in the header.
     */
    private RedPacketRecordReceiveNew rprsDataOne;
    private RedPacketRecordSendNew rprsDataTwo;

    /**
     * Built in initSelectRanage before the click listener is attached, so the null check there
     * only matters if that order changes.
     */
    private TimePickerView pvTime = null;
    //年 月
    private int currYear = 2022;
    /**
     * Month is 1-based (1 to 12), unlike Calendar.MONTH; initView replaces these starting values
     * with today's year and month.
     */
    private int currMonth = 3;

    @Override
    public void setRes() {
        // Layout id handed to the base class through its inherited res field.
        res = R.layout.activity_redpacket_record;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        // Must run before any use of the @BindView fields below.
        ButterKnife.bind(this);

        XPopup.Builder builder = new XPopup.Builder(this);
        // Built once with no animation and a shaded background; tapping outside or pressing back
        // does not close it.
        loadingPopup = builder
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        setToolbar();


        // Status bar is set to white and redpackTop gets a top margin so the header is not drawn
        // under the status bar.
        mImmersionBar.statusBarColor(R.color.white).titleBarMarginTop(redpackTop).init();


        //初始化一下年月
        Calendar currentTime = Calendar.getInstance();
        currYear = currentTime.get(Calendar.YEAR);
        currMonth = currentTime.get(Calendar.MONTH) + 1;//这里因为Calendar的月份初始是从0月算起的，当前月份的初始应该写+1；
        // Pads single-digit months with a zero, so year Y with month 3 shows as "Y-03" and with
        // month 11 as "Y-11"; the picker callback repeats the same format.
        if (currMonth < 10) {
            redpacketTimerangeTxt.setText(currYear + "-0" + currMonth);
        } else {
            redpacketTimerangeTxt.setText(currYear + "-" + currMonth);
        }

        //选择月份，显示对应的红包记录
        initSelectRanage();

        //创建两个fragment
        redPacketRecordReceiveFragmentNew = new AlWalletRedReceiveFragment();
        redPacketRecordSendFragmentNew = new AlWalletRedSendFragment();

        //初始化fragment
        mFragments.add(redPacketRecordReceiveFragmentNew);
        mFragments.add(redPacketRecordSendFragmentNew);

        //初始化标题
        for (String title : mTitles) {
            // One tab entry per title, in the same order as the fragments.
            mTabEntities.add(new TabEntity(title));
        }
        //viewpager的adpter
        vpRedpacketRecord.setAdapter(new RedPacketRecPagerAdapter(getSupportFragmentManager()));
        //绑定view
        bindTabView();


        //选择日期
        redpacketTimerange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });

    }

    //设置toolbar
    private void setToolbar() {
        // The toolbar id comes from another library's resources; if the layout has no such view,
        // toolbar setup is skipped. Otherwise the navigation icon acts as back.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    //绑定头部菜单
    private void bindTabView() {
        // Tab selection moves the pager and pager selection moves the tab, so a tap or a swipe
        // both end with tab, page and header on the same position.
        ctlRedpacketRecord.setTabData(mTabEntities);
        ctlRedpacketRecord.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (vpRedpacketRecord != null) {
                    vpRedpacketRecord.setCurrentItem(position);
                }
                if (ctlRedpacketRecord != null) {
                    ctlRedpacketRecord.hideMsg(position);
                }
                //显示当前页的统计
                if (position == 0) {
                    redpacketRecordTitle.setText("共收到");
                    // A cached null amount shows "¥0.00"; otherwise the amount is appended after
                    // "¥" as is, and a count of 3 gives "收到红包总数3个". The pager listener below
                    // repeats this logic, so a change must be made in both places.
                    if (rprsDataOne != null) {
                        if (rprsDataOne.getAmount() == null) {
                            redpacketRecordMoney.setText("¥0.00");
                        } else {
                            redpacketRecordMoney.setText("¥" + rprsDataOne.getAmount());
                        }
                        redpacketRecordNum.setText("收到红包总数" + rprsDataOne.getCount() + "个");
                    } else {
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                } else {
                    redpacketRecordTitle.setText("共发出");
                    if (rprsDataTwo != null) {
                        if (rprsDataTwo.getAmount() == null) {
                            redpacketRecordMoney.setText("¥0.00");
                        } else {
                            redpacketRecordMoney.setText("¥" + rprsDataTwo.getAmount());
                        }
                        redpacketRecordNum.setText("发出红包总数" + rprsDataTwo.getCount() + "个");
                    } else {
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Handles swipes: moves the tab strip to the same position and redraws the header from the
        // cached totals.
        vpRedpacketRecord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ctlRedpacketRecord != null) {
                    ctlRedpacketRecord.setCurrentTab(position);
                    ctlRedpacketRecord.hideMsg(position);
                }
                //显示当前页的统计
                if (position == 0) {
                    redpacketRecordTitle.setText("共收到");
                    if (rprsDataOne != null) {
                        if (rprsDataOne.getAmount() == null) {
                            redpacketRecordMoney.setText("¥0.00");
                        } else {
                            redpacketRecordMoney.setText("¥" + rprsDataOne.getAmount());
                        }
                        redpacketRecordNum.setText("收到红包总数" + rprsDataOne.getCount() + "个");
                    } else {
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                } else {
                    redpacketRecordTitle.setText("共发出");
                    if (rprsDataTwo != null) {
                        if (rprsDataTwo.getAmount() == null) {
                            redpacketRecordMoney.setText("¥0.00");
                        } else {
                            redpacketRecordMoney.setText("¥" + rprsDataTwo.getAmount());
                        }
                        redpacketRecordNum.setText("发出红包总数" + rprsDataTwo.getCount() + "个");
                    } else {
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //默认选中第一个
        ctlRedpacketRecord.setCurrentTab(0);
        // Starts on the received page; the header stays blank until received totals arrive, unless
        // setRedDetInfoOne has already run.
        vpRedpacketRecord.setCurrentItem(0);
    }


    /**
     * Caches received totals and redraws the header only when tab 0 is current; if the sent tab is
     * showing, the cached value appears when the user switches back. rprsData must be non-null,
     * since its getters are called without a check.
     */
    public void setRedDetInfoOne(RedPacketRecordReceiveNew rprsData) {
        this.rprsDataOne = rprsData;
        //只更新当前的
        if (ctlRedpacketRecord.getCurrentTab() == 0) {
            redpacketRecordTitle.setText("共收到");
            if (rprsData.getAmount() == null) {
                redpacketRecordMoney.setText("¥0.00");
            } else {
                redpacketRecordMoney.setText("¥" + rprsData.getAmount());
            }
            redpacketRecordNum.setText("收到红包总数" + rprsData.getCount() + "个");
        }
    }


    /**
     * Mirror of setRedDetInfoOne for the sent page, redrawing only when tab 1 is current.
     */
    public void setRedDetInfoTwo(RedPacketRecordSendNew rprsData) {
        this.rprsDataTwo = rprsData;
        //只更新当前的
        if (ctlRedpacketRecord.getCurrentTab() == 1) {
            redpacketRecordTitle.setText("共发出");
            if (rprsData.getAmount() == null) {
                redpacketRecordMoney.setText("¥0.00");
            } else {
                redpacketRecordMoney.setText("¥" + rprsData.getAmount());
            }
            redpacketRecordNum.setText("发出红包总数" + rprsData.getCount() + "个");
        }
    }


    /**
     *  选择日期（2022.3-当前，按月选择）
     */
    private void initSelectRanage() {
        //earlyDate
        Calendar startDate = Calendar.getInstance();
        // Calendar months are 0-based, so month 2 is March; this is the earliest month the picker
        // offers.
        startDate.set(2022, 2, 1);

        //currDate
        Calendar currDate = Calendar.getInstance();
        // Re-sets today's year, month and day on a fresh instance, keeping the current time of
        // day; this is both the picker's initial selection and its upper bound.
        currDate.set(currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH), currDate.get(Calendar.DATE));

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Date.getYear counts from 1900 and getMonth from 0, so adding 1900 and 1 yields
                // the four-digit year and the 1-based month that currYear and currMonth hold.
                currYear = date.getYear() + 1900;
                currMonth = date.getMonth() + 1;
                // Same zero-padded "year-month" label format as in initView.
                if (currMonth < 10) {
                    redpacketTimerangeTxt.setText(currYear + "-0" + currMonth);
                } else {
                    redpacketTimerangeTxt.setText(currYear + "-" + currMonth);
                }

                //通知两个fragment重新获取记录
                if (ctlRedpacketRecord.getCurrentTab() == 0) {
                    // Both fragments are asked to reload: the one on the current tab gets false
                    // and the other gets true.
                    redPacketRecordReceiveFragmentNew.getRedPacketReordSend(false);
                    redPacketRecordSendFragmentNew.getRedPacketReordSend(true);
                } else {
                    redPacketRecordSendFragmentNew.getRedPacketReordSend(false);
                    redPacketRecordReceiveFragmentNew.getRedPacketReordSend(true);
                }

            }

        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .setDate(currDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, currDate)//起始终止年月日设定
                .build();


    }

    //viewpage的adapter
    private class RedPacketRecPagerAdapter extends FragmentPagerAdapter {
        RedPacketRecPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages, one per entry in mFragments.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTitles by position, so position must be 0 or 1.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instances instead of creating new ones.
            return mFragments.get(position);
        }
    }

    /**
     * Selected four-digit year and 1-based month, set from today in initView and from the picker;
     * the setters change the values without updating the label.
     */
    public int getCurrYear() {
        return currYear;
    }

    public void setCurrYear(int currYear) {
        this.currYear = currYear;
    }

    public int getCurrMonth() {
        return currMonth;
    }

    public void setCurrMonth(int currMonth) {
        this.currMonth = currMonth;
    }
}
