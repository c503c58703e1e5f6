/*
 * Shows a group's share options as two pages, a QR-code page and a link page, each built from the
 * same four intent extras. The pages sit in a ViewPager mirrored by a tab strip. The "more" button
 * opens a sheet whose single action depends on the current tab: after a confirmation popup, it
 * posts a reset request for either the link or the QR code. A response with code "2000" pushes the
 * new value into the matching fragment and shows a success toast. Any other code shows the
 * server's message. The adapter refreshes the fragment fields whenever a page is instantiated, so
 * these updates reach the fragment the pager actually displays.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupShareLink;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.event.RefreshShareLink;
import com.garmetra.saybox.fragment.group.ShareGroupByLinkFragment;
import com.garmetra.saybox.fragment.group.ShareGroupByQrcodeFragment;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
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

public class TabShareGroupActivity extends BaseSupportActivity {

    @BindView(R.id.ctl_sharegroup)
    CommonTabLayout ctlSharegroup;
    @BindView(R.id.tab_sharegroup_topbar)
    LinearLayout tabSharegroupTopbar;
    @BindView(R.id.vp_sharegroup)
    ViewPager vpSharegroup;

    @BindView(R.id.tab_sharegroup_more)
    RelativeLayout tabSharegroupMore;
    /**
     * Bound from a resource id of the io.rong imkit library, so the layout has to contain a view
     * with that library id.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"群二维码", "群链接"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * These fields are replaced in the adapter's instantiateItem, so after the pager attaches a
     * page they point at the live fragment and not necessarily at the instance created in
     * initView.
     */
    private ShareGroupByLinkFragment shareGroupByLinkFragment;
    private ShareGroupByQrcodeFragment shareGroupByQrcodeFragment;

    private BasePopupView loadingPopup;

    private int currState = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_tab_sharegroup;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The loading popup can't be closed by an outside touch or by back, so the user waits
        // until a reset request answers; both reset methods dismiss it in onNext and onError.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // Offsets the top bar by the status bar height before the toolbar is set up.
        mImmersionBar.titleBarMarginTop(tabSharegroupTopbar).init();
        setToolbar();
        // The QR fragment is added first and the link fragment second, so page 0 is the QR code
        // and page 1 is the link. The "more" button and the "posi" extra both rely on this order.
        shareGroupByQrcodeFragment = new ShareGroupByQrcodeFragment();
        // Each fragment gets its own Bundle with the same extras; a missing extra is stored as
        // null.
        Bundle qrbundle = new Bundle();
        qrbundle.putString("groupAvatar", getIntent().getStringExtra("groupAvatar"));
        qrbundle.putString("groupName", getIntent().getStringExtra("groupName"));
        qrbundle.putString("groupNumber", getIntent().getStringExtra("groupNumber"));
        qrbundle.putString("groupId", getIntent().getStringExtra("groupId"));
        shareGroupByQrcodeFragment.setArguments(qrbundle);
        mFragments.add(shareGroupByQrcodeFragment);

        shareGroupByLinkFragment = new ShareGroupByLinkFragment();
        Bundle linkbundle = new Bundle();
        linkbundle.putString("groupAvatar", getIntent().getStringExtra("groupAvatar"));
        linkbundle.putString("groupName", getIntent().getStringExtra("groupName"));
        linkbundle.putString("groupNumber", getIntent().getStringExtra("groupNumber"));
        linkbundle.putString("groupId", getIntent().getStringExtra("groupId"));
        shareGroupByLinkFragment.setArguments(linkbundle);
        mFragments.add(shareGroupByLinkFragment);
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // The adapter is set before bindTabView, which selects the starting page.
        vpSharegroup.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        bindTabView();
        tabSharegroupMore.setOnClickListener(v -> {
            if (ctlSharegroup != null) {
                // Tab 1 is the link page, so its sheet offers a link reset; every other tab gets
                // the QR-code reset sheet.
                if (ctlSharegroup.getCurrentTab() == 1) {
                    SheetDialog sheetDialog = new SheetDialog(TabShareGroupActivity.this, "取消").builder();
                    sheetDialog.setTitle("");
                    sheetDialog.addSheetItem("重置链接", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The reset only happens when the user confirms; cancel does nothing.
                            // The popup is built on AppManager's current activity, not on this
                            // instance.
                            new XPopup.Builder(TabShareGroupActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),
                                            new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                @Override
                                                public void sure() {
                                                    postResetShareGroupLink();
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }, "确定重置链接", "一旦废除，其他人将不能通过此链接加入此群聊", "取消", "重置链接"))
                                    .show();
                        }
                    }).show();
                } else {
                    SheetDialog sheetDialog = new SheetDialog(TabShareGroupActivity.this, "取消").builder();
                    sheetDialog.setTitle("");
                    sheetDialog.addSheetItem("重置二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Same confirmation flow as the link branch, but confirming calls the
                            // QR-code reset.
                            new XPopup.Builder(TabShareGroupActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),
                                            new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                @Override
                                                public void sure() {
                                                    postResetShareGroupQrcode();
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }, "确定重置二维码", "一旦废除，其他人将不能通过此二维码加入此群聊", "取消", "重置二维码"))
                                    .show();
                        }
                    }).show();
                }
            }
        });
    }
    /**
     * The toolbar is looked up again by id and null-checked, so a layout without it simply skips
     * this setup. The title is blanked so the bar shows no text, and the navigation icon acts like
     * the back button.
     */
    private void setToolbar(){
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
    private void bindTabView() {
        // Unlike a plain string array, CommonTabLayout takes the TabEntity list, so mTabEntities
        // must be filled before this call.
        ctlSharegroup.setTabData(mTabEntities);
        ctlSharegroup.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab listener moves the pager, and the page listener below moves the tab;
                // together they keep both widgets on the same index.
                if (vpSharegroup != null) {
                    vpSharegroup.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpSharegroup.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ctlSharegroup != null) {
                    ctlSharegroup.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only "posi" equal to 1 opens the link page; a missing extra (default 0) or any other
        // value opens the QR-code page.
        if (getIntent().getIntExtra("posi", 0) == 1) {
            ctlSharegroup.setCurrentTab(1);
            vpSharegroup.setCurrentItem(1);
        } else {
            ctlSharegroup.setCurrentTab(0);
            vpSharegroup.setCurrentItem(0);
        }
    }

    @Override
    public void initData() {

    }

    public void hideOrShowMoreBtn(int position) {
    }

    /**
     * Shows the loader, then posts the reset with the system header value, the stored
     * "user_signtoken" (empty string if none saved) and the group id from the intent. The request
     * runs on the IO scheduler and the result is handled on the main thread, so the views and the
     * fragment can be touched in the callbacks.
     */
    private void postResetShareGroupLink() {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Group_Interface.class)
                .postResetShareGroupLink(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so a parse failure below still leaves the
                        // screen usable.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject respObj = new JSONObject(result);
                            // Comparing the string form accepts the code whether the JSON holds it
                            // as the number 2000 or the string "2000"; both give "2000" here.
                            String status = respObj.get("code").toString();
                            if ("2000".equals(status)) {
                                // The whole response is parsed a second time into GroupShareLink;
                                // a null data field leaves the link page unchanged, but the
                                // success toast is still shown.
                                GroupShareLink checklinkbean = new Gson().fromJson(result, GroupShareLink.class);
                                if (checklinkbean.getData() != null) {
                                    if (shareGroupByLinkFragment != null)
                                        shareGroupByLinkFragment.setLinkText(checklinkbean.getData());
                                }
                                ToastUtil.showCenterConnerBlackToast(TabShareGroupActivity.this, 1, "重置成功");
                            } else {
                                // A missing "message" key throws JSONException, which lands in the
                                // catch below and shows the exception text.
                                showToastMsg(respObj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures arrive here; the loader is closed so the
                        // blocking popup does not stay up.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same request and parsing steps as postResetShareGroupLink, but calls the QR-code
     * reset endpoint and updates the QR fragment.
     */
    private void postResetShareGroupQrcode() {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Group_Interface.class)
                .postResetShareGroupQrcode(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject respObj = new JSONObject(result);
                            String status = respObj.get("code").toString();
                            if ("2000".equals(status)) {
                                // Posted before the body is mapped, so RefreshShareLink
                                // subscribers are notified on any "2000" response, even when data
                                // turns out null.
                                EventBus.getDefault().post(new RefreshShareLink());
                                GroupShareLink checklinkbean = new Gson().fromJson(result, GroupShareLink.class);
                                if (checklinkbean.getData() != null) {
                                    if (shareGroupByQrcodeFragment != null)
                                        shareGroupByQrcodeFragment.setQrcodeUrl(checklinkbean.getData());
                                }
                                ToastUtil.showCenterConnerBlackToast(TabShareGroupActivity.this, 1, "重置成功");
                            } else {
                                showToastMsg(respObj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Serves the two prebuilt fragments by position, with titles from mTitles.
     */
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
            return mFragments.get(position);
        }

        /**
         * FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
         * example one restored after recreation, without calling getItem. Writing it back into
         * mFragments and the typed fields keeps setLinkText and setQrcodeUrl aimed at the fragment
         * on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            if (fragment instanceof ShareGroupByQrcodeFragment) {
                shareGroupByQrcodeFragment = (ShareGroupByQrcodeFragment) fragment;
            } else if (fragment instanceof ShareGroupByLinkFragment) {
                shareGroupByLinkFragment = (ShareGroupByLinkFragment) fragment;
            }
            return fragment;
        }
    }
}
