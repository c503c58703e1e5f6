/*
 * Shows a two-page nearby screen: a people list and a group list in a ViewPager, kept in step with
 * a CommonTabLayout, plus a gender filter and a way to clear the user's location. The filter is an
 * int stored under the "nearby_sex" preference (1 shows "(男)", 2 shows "(女)", anything else hides
 * the label). initView reads it, and each sheet choice rewrites it and posts a
 * RefreshNearUserFilter on the default EventBus. The last sheet item resets the filter to 3 and
 * calls postClearLocInfo, which sends lat and lon to the server and, on code "2000", shows a
 * dialog whose button finishes the activity.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.event.RefreshNearUserFilter;
import com.garmetra.saybox.fragment.find.NearByGroupFragment;
import com.garmetra.saybox.fragment.find.NearByUserFragment;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.SingleBtnTipDialog;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByActivity extends BaseSupportActivity {

    /**
     * Current filter: 1 and 2 pick one gender and 3, the default, shows everyone. It is mirrored
     * in the "nearby_sex" preference so the choice survives a restart.
     */
    private int gender = 3;
    /**
     * Coordinates sent by postClearLocInfo; they stay 0 unless setLat and setLon are called before
     * the clear request runs.
     */
    private double lat = 0;
    private double lon = 0;
    /**
     * Built once in initView and reused for the clear-location request; it is dismissed in both
     * onNext and onError, so it closes whether the call succeeds or fails.
     */
    private BasePopupView loadingPopup;
    private NearByUserFragment nearByUserFragment;
    private NearByGroupFragment nearByGroupFragment;
    @BindView(R.id.tv_bar_back)
    LinearLayout tvBarBack;
    @BindView(R.id.ctl_nearby)
    CommonTabLayout ctlNearby;
    @BindView(R.id.vp_nearby)
    ViewPager vpNearby;
    @BindView(R.id.tv_bar_sex)
    TextView tvBarSex;
    @BindView(R.id.chat_more)
    RelativeLayout chatMore;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    /**
     * Pages in tab order: index 0 is the people list and index 1 the group list. The adapter, the
     * tab entities and mTitles all index by the same position, so the three must stay the same
     * length and order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * One title per page; getPageTitle indexes this array directly, so a page without a title
     * would throw ArrayIndexOutOfBoundsException.
     */
    private String[] mTitles = {"附近的人", "附近的群"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Serves the fragment instances already held in mFragments instead of creating a new one per
     * position, so the fields nearByUserFragment and nearByGroupFragment refer to the pages
     * actually shown.
     */
    private final class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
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
    public void setRes() {
        // Supplies this screen's layout through the inherited res field.
        res = R.layout.activity_nearby;
    }

    @Override
    public void initView() {
        // Fills every @BindView field; it must run before any of them is used below, or they are
        // still null.
        ButterKnife.bind(this);
        // Plain loading spinner with no animation and no dimmed background, shown only while the
        // clear-location call is in flight.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        // Moves the title bar down by the status bar height so it is not drawn under it.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar)
                .keyboardEnable(true)
                .init();

        // Restores the last filter. For example, a stored 2 shows "(女)", while a missing key falls
        // back to 3 and hides the label.
        gender = PreferencesUtils.getInt(NearByActivity.this,"nearby_sex",3);
        if(gender == 1)
        {
            tvBarSex.setText("(男)");
            tvBarSex.setVisibility(View.VISIBLE);
        }
        else if(gender == 2)
        {
            tvBarSex.setText("(女)");
            tvBarSex.setVisibility(View.VISIBLE);
        }
        else
        {
            tvBarSex.setVisibility(View.GONE);
        }

        // Both fragments are added in tab order before the adapter is set, so getCount already
        // returns 2 when the pager first asks.
        nearByUserFragment = new NearByUserFragment();
        nearByGroupFragment = new NearByGroupFragment();
        mFragments.add(nearByUserFragment);
        mFragments.add(nearByGroupFragment);
        // One tab entity per title, so tab i always maps to page i.
        for (String mTitle : mTitles) {
            mTabEntities.add(new TabEntity(mTitle));
        }
        vpNearby.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // Runs after setAdapter so that the setCurrentItem(0) inside bindTabView acts on a pager
        // that already has pages.
        bindTabView();
        tvBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more button opens a sheet with four choices: women only (2), men only (1), everyone
        // (3), and clear location and exit.
        chatMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SheetDialog dialog = new SheetDialog(NearByActivity.this, "取消")
                        .builder();
                dialog.setTitle("请选择");
                dialog.addSheetItem("只看女生",
                        SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each filter item sets gender, saves it, redraws the label with
                                // the same three-way branch used in initView, then posts the new
                                // value so listeners can reload. Because gender is set just above,
                                // only one branch can run in each handler.
                                gender = 2;

                                PreferencesUtils.putInt(NearByActivity.this,"nearby_sex",gender);
                                if(gender == 1)
                                {
                                    tvBarSex.setText("(男)");
                                    tvBarSex.setVisibility(View.VISIBLE);
                                }
                                else if(gender == 2)
                                {
                                    tvBarSex.setText("(女)");
                                    tvBarSex.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    tvBarSex.setVisibility(View.GONE);
                                }
                                RefreshNearUserFilter refreshNearUserFilter = new RefreshNearUserFilter();
                                refreshNearUserFilter.setSex(gender);
                                // Posted on the default EventBus; this activity only publishes the
                                // event and does not subscribe to it.
                                EventBus.getDefault().post(refreshNearUserFilter);
                            }
                        })
                        .addSheetItem("只看男生",
                                SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gender = 1;
                                        PreferencesUtils.putInt(NearByActivity.this,"nearby_sex",gender);
                                        if(gender == 1)
                                        {
                                            tvBarSex.setText("(男)");
                                            tvBarSex.setVisibility(View.VISIBLE);
                                        }
                                        else if(gender == 2)
                                        {
                                            tvBarSex.setText("(女)");
                                            tvBarSex.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            tvBarSex.setVisibility(View.GONE);
                                        }
                                        RefreshNearUserFilter refreshNearUserFilter = new RefreshNearUserFilter();
                                        refreshNearUserFilter.setSex(gender);
                                        EventBus.getDefault().post(refreshNearUserFilter);
                                    }
                                })
                        .addSheetItem("查看全部",
                                SheetDialog.SheetItemColor.Black,new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gender = 3;
                                        PreferencesUtils.putInt(NearByActivity.this,"nearby_sex",gender);
                                        if(gender == 1)
                                        {
                                            tvBarSex.setText("(男)");
                                            tvBarSex.setVisibility(View.VISIBLE);
                                        }
                                        else if(gender == 2)
                                        {
                                            tvBarSex.setText("(女)");
                                            tvBarSex.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            tvBarSex.setVisibility(View.GONE);
                                        }
                                        RefreshNearUserFilter refreshNearUserFilter = new RefreshNearUserFilter();
                                        refreshNearUserFilter.setSex(gender);
                                        EventBus.getDefault().post(refreshNearUserFilter);
                                    }
                                })
                        .addSheetItem("清除位置消息并退出",
                                SheetDialog.SheetItemColor.Black,new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The saved filter is reset to 3 before the request is
                                        // sent, so it is reset even if the request fails. The
                                        // in-memory gender and the label are left as they were.
                                        PreferencesUtils.putInt(NearByActivity.this,"nearby_sex",3);
                                        postClearLocInfo();
                                    }
                                })
                        .show();
            }
        });





    }

    @Override
    public void initData() {

    }

    /**
     * Keeps the tab strip and the pager in sync both ways: tapping a tab moves the pager, and
     * swiping the pager selects the tab. Both paths show the more button only on page 0, where the
     * filter sheet applies.
     */
    private void bindTabView()
    {
        ctlNearby.setTabData(mTabEntities);
        ctlNearby.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(vpNearby!=null)
                {
                    vpNearby.setCurrentItem(position);
                }
                // The filter button belongs to the people page, so any other page hides it.
                if(position == 0)
                {
                    chatMore.setVisibility(View.VISIBLE);
                }
                else
                {
                    chatMore.setVisibility(View.GONE);
                }


            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        vpNearby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                if(ctlNearby!=null)
                {
                    // Swiping the pager updates the tab highlight, which would otherwise stay on
                    // the old tab.
                    ctlNearby.setCurrentTab(position);
                }
                if(position == 0)
                {
                    chatMore.setVisibility(View.VISIBLE);
                }
                else
                {
                    chatMore.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the people page, with the tab strip and the pager both at index 0.
        ctlNearby.setCurrentTab(0);
        vpNearby.setCurrentItem(0);
    }
    /**
     * Shows the spinner and sends the clear-location request on an io thread, handling the result
     * on the main thread. Code "2000" clears "isshow_nearby" and shows an exit dialog. Code "4000"
     * shows a confirm dialog whose confirm button calls CommonUtils.disableAccount. Any other code
     * shows the server's message as a toast.
     */
    private void postClearLocInfo()
    {
        if(loadingPopup != null)
            loadingPopup.show();
        Discove_Interface discove_interface = RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        // The sign token falls back to an empty string when none is stored; the request is sent
        // either way.
        discove_interface.postClearLocInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(NearByActivity.this,"user_signtoken",""),lat,lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The spinner is dismissed before parsing, so it also closes when parsing
                        // throws.
                        if(loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            // Reads the whole body in one go and decodes it with the platform
                            // default charset.
                            String res = new String(responseBody.bytes());
                            JSONObject respon_json = new JSONObject(res);
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both match after toString.
                            String status_code = respon_json.get("code").toString();
                            if("2000".equals(status_code))
                            {
                                // Writes 0 under "isshow_nearby" only after the server confirms
                                // the clear.
                                PreferencesUtils.putInt(NearByActivity.this,"isshow_nearby",0);
                                SingleBtnTipDialog.BtnClickListener btnClickListener = new SingleBtnTipDialog.BtnClickListener() {
                                    @Override
                                    public void sure() {
                                        finish();
                                    }
                                };
                                // Cannot be dismissed by touching outside or pressing back, so the
                                // only way out is the button, which finishes the activity.
                                new XPopup.Builder(NearByActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new SingleBtnTipDialog(NearByActivity.this,"已清除我的位置信息","确定",btnClickListener))
                                        .show();
                            }
                            else if("4000".equals(status_code))
                            {
                                // Shown on AppManager's current activity rather than on this one.
                                // The cancel listener is null, so only the confirm button has an
                                // effect.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {
                                            }
                                            @Override
                                            public void beforeShow() {
                                            }
                                            @Override
                                            public void onShow() {
                                            }
                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }
                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", respon_json.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, true)
                                        .show();
                            }
                            else
                            {
                                // Any code other than "2000" or "4000" shows the server's message
                                // as a toast.
                                ToastUtil.showCenterConnerBlackToast(NearByActivity.this,0,respon_json.get("message").toString());
                            }

                        }catch (JSONException | IOException e)
                        {
                            // Invalid JSON, a missing "code" or "message" key, or a failed body
                            // read all end here with one generic parse-failure toast.
                            ToastUtil.showCenterConnerBlackToast(NearByActivity.this,0,"数据解析失败");

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup != null)
                            loadingPopup.dismiss();
                        // Network and HTTP errors are shown raw as e.toString().
                        ToastUtil.showCenterConnerBlackToast(NearByActivity.this,0,e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * lat and lon must be set before the clear request runs; otherwise 0, 0 is sent.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
