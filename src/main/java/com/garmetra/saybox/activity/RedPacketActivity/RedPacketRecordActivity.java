/*
 * Shows a two-page red-packet record screen. Above the pages sits a shared header with a title, an
 * amount and a count for the selected page, plus a year-month label that opens a picker. initView
 * builds everything in order: the label from today's month, the picker, two fragment instances
 * kept in fields, the pager adapter, and last the tab and pager listeners. Totals arrive through
 * the public setRedDetInfoOne and setRedDetInfoTwo, which cache them so the header can be redrawn
 * whenever the tab or page changes. Picking a month updates currYear and currMonth, which the
 * getters expose, and then calls getRedPacketReordSend on both fragments.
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
import com.garmetra.saybox.fragment.RedPacketRecordReceiveFragmentNew;
import com.garmetra.saybox.fragment.RedPacketRecordSendFragmentNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RedPacketRecordActivity extends BaseSupportActivity {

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

    private BasePopupView loadingPopup;

    /**
     * Position matters. Index 0 pairs with the first entry of mTitles and with rprsDataOne in the
     * header, and index 1 pairs with the second entry and rprsDataTwo, because the adapter and
     * both listeners work from raw positions.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] mTitles = {"我收到的红包","我发出的红包"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private RedPacketRecordReceiveFragmentNew redPacketRecordReceiveFragmentNew;
    private RedPacketRecordSendFragmentNew redPacketRecordSendFragmentNew;

    /**
     * These hold the last totals passed to setRedDetInfoOne and setRedDetInfoTwo. Each is null
     * until its first call, and while it is null, switching to its page blanks the amount and
     * count lines.
     */
    private RedPacketRecordReceiveNew rprsDataOne;
    private RedPacketRecordSendNew rprsDataTwo;

    /**
     * initSelectRanage builds this, and it stays null until then, which is why the month-label
     * click handler checks it before calling show().
     */
    private TimePickerView pvTime = null;
    /**
     * Holds the selected year and a 1-based month. initView replaces these initial values with
     * today's date, and each picker choice replaces them again.
     */
    private int currYear = 2022;
    private int currMonth = 3;

    @Override
    public void setRes() {
        // Supplies the layout id through the res field inherited from BaseSupportActivity.
        res = R.layout.activity_redpacket_record;
    }

    @Override
    public void initView() {
        // Binding must come first, because every @BindView field stays null until this call fills
        // it.
        ButterKnife.bind(this);

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        this.setToolbar();

        // mImmersionBar comes from the base class. titleBarMarginTop gives redpackTop a top margin
        // equal to the status bar height, so the white status bar does not cover it.
        mImmersionBar.statusBarColor(R.color.white).titleBarMarginTop(redpackTop).init();

        Calendar instance = Calendar.getInstance();
        currYear = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
        currMonth = instance.get(Calendar.MONTH)+1;

        // Zero-pads single-digit months: month 3 gives "-03" and month 11 gives "-11".
        if(currMonth < 10){
            redpacketTimerangeTxt.setText(currYear + "-0" + currMonth);
        }else{
            redpacketTimerangeTxt.setText(currYear + "-" + currMonth);
        }

        //设置时间选择器
        this.initSelectRanage();

        // These fragments are kept in fields as well as in mFragments so the picker callback can
        // call getRedPacketReordSend on each of them directly.
        redPacketRecordReceiveFragmentNew = new RedPacketRecordReceiveFragmentNew();
        redPacketRecordSendFragmentNew = new RedPacketRecordSendFragmentNew();

        mFragments.add(redPacketRecordReceiveFragmentNew);
        mFragments.add(redPacketRecordSendFragmentNew);

        for (String title: mTitles) {
            mTabEntities.add(new TabEntity(title));
        }

        RedPacketRecPagerAdapter redPacketRecPagerAdapter = new RedPacketRecPagerAdapter(getSupportFragmentManager());
        vpRedpacketRecord.setAdapter(redPacketRecPagerAdapter);
        //设置绑定数据
        this.bindTabView();

        redpacketTimerange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pvTime != null) {
                    pvTime.show();
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    private void setToolbar(){
        // The toolbar id comes from the io.rong.imkit resource class. If the layout has no such
        // view, the title and back-arrow setup below is skipped.
        Toolbar mToolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (mToolbar != null) {
            // Remove default title text
            mToolbar.setTitle("");
            // The title is cleared before the toolbar becomes the action bar, so no default title
            // text shows.
            setSupportActionBar(mToolbar);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Keeps the tab strip and the pager in step. A tab tap moves the pager, and a page change
     * moves the tab, and each listener also redraws the totals header for its position.
     * setCurrentItem on a different page fires onPageSelected, so a tab tap draws the header twice
     * with the same values.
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
                // Position 0 reads rprsDataOne and any other position reads rprsDataTwo. A null
                // amount shows "¥0.00", and a null record blanks both the amount and count lines.
                // For example, an amount of "12.50" with count 3 gives "¥12.50" and a count line
                // containing 3.
                if(position == 0) {
                    redpacketRecordTitle.setText("共收到");
                    if(rprsDataOne != null) {
                        if(rprsDataOne.getAmount() == null){
                            redpacketRecordMoney.setText("¥0.00");
                        }else {
                            redpacketRecordMoney.setText("¥" + rprsDataOne.getAmount());
                        }
                        redpacketRecordNum.setText("收到红包总数" + rprsDataOne.getCount() + "个");
                    }else{
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                }else{
                    redpacketRecordTitle.setText("共发出");
                    if(rprsDataTwo != null) {
                        if(rprsDataTwo.getAmount() == null){
                            redpacketRecordMoney.setText("¥0.00");
                        }else {
                            redpacketRecordMoney.setText("¥" + rprsDataTwo.getAmount());
                        }
                        redpacketRecordNum.setText("发出红包总数" + rprsDataTwo.getCount() + "个");
                    }else{
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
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
                // Moves the tab indicator to match the swiped page, and hideMsg removes any
                // message dot on that tab.
                if(ctlRedpacketRecord != null){
                    ctlRedpacketRecord.setCurrentTab(position);
                    ctlRedpacketRecord.hideMsg(position);
                }
                if(position == 0) {
                    redpacketRecordTitle.setText("共收到");
                    if(rprsDataOne != null) {
                        if(rprsDataOne.getAmount() == null){
                            redpacketRecordMoney.setText("¥0.00");
                        }else {
                            redpacketRecordMoney.setText("¥" + rprsDataOne.getAmount());
                        }
                        redpacketRecordNum.setText("收到红包总数" + rprsDataOne.getCount() + "个");
                    }else{
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
                }else{
                    redpacketRecordTitle.setText("共发出");
                    if(rprsDataTwo != null) {
                        if(rprsDataTwo.getAmount() == null){
                            redpacketRecordMoney.setText("¥0.00");
                        }else {
                            redpacketRecordMoney.setText("¥" + rprsDataTwo.getAmount());
                        }
                        redpacketRecordNum.setText("发出红包总数" + rprsDataTwo.getCount() + "个");
                    }else{
                        redpacketRecordMoney.setText("");
                        redpacketRecordNum.setText("");
                    }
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
     * Caches the first page's totals but redraws the header only while tab 0 is current. Otherwise
     * the tab and page listeners draw the cached values on the next switch to that page.
     */
    public void setRedDetInfoOne(RedPacketRecordReceiveNew rprsData){
        this.rprsDataOne = rprsData;
        if(ctlRedpacketRecord.getCurrentTab() == 0){
            redpacketRecordTitle.setText("共收到");
            if(rprsData.getAmount() == null){
                redpacketRecordMoney.setText("¥0.00");
            }else {
                redpacketRecordMoney.setText("¥" + rprsData.getAmount());
            }
            redpacketRecordNum.setText("收到红包总数" + rprsData.getCount() + "个");
        }
    }

    /**
     * Works like setRedDetInfoOne for the second page, and draws only while tab 1 is current.
     */
    public void setRedDetInfoTwo(RedPacketRecordSendNew rprsData){
        this.rprsDataTwo = rprsData;
        if(ctlRedpacketRecord.getCurrentTab() == 1){
            redpacketRecordTitle.setText("共发出");
            if(rprsData.getAmount() == null){
                redpacketRecordMoney.setText("¥0.00");
            }else {
                redpacketRecordMoney.setText("¥" + rprsData.getAmount());
            }
            redpacketRecordNum.setText("发出红包总数" + rprsData.getCount() + "个");
        }
    }

    /**
     * Builds the month picker once, and the month-label click later shows it.
     */
    private void initSelectRanage() {  /**时间选择器**/
        Calendar startDate = Calendar.getInstance();
        // Calendar.set takes a zero-based month, so this fixed lower bound is the first day of the
        // third month of that year, and earlier months cannot be picked.
        startDate.set(2022, 2, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is today. Re-setting its own year, month and day leaves the time of day
        // as getInstance set it.
        int year=endDate.get(Calendar.YEAR);
        int month=endDate.get(Calendar.MONTH);
        int day=endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(year , month , day);
        // The setType flags enable only the year and month columns. The range runs from startDate
        // to today, and setDate makes the picker open on today.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // java.util.Date.getYear counts from 1900 and getMonth counts from 0, hence the
                // corrections. For example, getMonth 8 gives currMonth 9 and the label "-09".
                currYear = date.getYear()+1900;
                currMonth = date.getMonth()+1;

                redpacketTimerangeTxt.setText(currYear + (currMonth < 10 ? "-0" : "-") + currMonth);

                // Both fragments are called: the one on the visible page with false and the other
                // with true. currYear and currMonth are updated just above, before these calls
                // run.
                if(ctlRedpacketRecord.getCurrentTab()==0){
                    redPacketRecordReceiveFragmentNew.getRedPacketReordSend(false);
                    redPacketRecordSendFragmentNew.getRedPacketReordSend(true);
                }else{
                    redPacketRecordSendFragmentNew.getRedPacketReordSend(false);
                    redPacketRecordReceiveFragmentNew.getRedPacketReordSend(true);
                }
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.parseColor("#FF030303"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setBgColor(Color.WHITE)
                .setRangDate(startDate,endDate)
                .isCenterLabel(true)
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .setDate(endDate)
                .build();
    }

    /**
     * These accessors expose the selected year and month to other classes. The setters change only
     * the fields, not the label text.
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

    /**
     * Serves the fragments built in initView by position. mTitles needs an entry for every index
     * in mFragments, or getPageTitle throws for the extra positions.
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
