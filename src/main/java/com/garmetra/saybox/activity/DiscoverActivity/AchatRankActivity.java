/*
 * Runs the ranking screen: a three-segment tab bar is kept in step with a ViewPager holding day,
 * week and total rank fragments, and a header card shows the signed-in user's own standing. The
 * user's rank and score for each period sit in six fields that public setters fill. The tab
 * listener, the page listener and showSelfRankInfo read those fields to redraw the header for the
 * current tab, so the setters must run before one of those refreshes for new values to appear.
 * setShowOrHideRank wires the "more" button to an action sheet, whose show/hide item calls
 * postEditRankShowState. On a "2000" reply that method saves the choice, pushes it to all three
 * fragments and flips isHideRank, so the next sheet offers the opposite action.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity;
import com.garmetra.saybox.bean.AchatRankData;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.bean.UserPhotoInfo;
import com.garmetra.saybox.common.BaseSupportActivity;
import com.garmetra.saybox.fragment.rank.AchatDayRankFragment;
import com.garmetra.saybox.fragment.rank.AchatTotalRankFragment;
import com.garmetra.saybox.fragment.rank.AchatWeekRankFragment;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.PayCoinActivity;
import com.garmetra.saybox.kotlin.activity.RankRulePageActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说盒排名
 */

public class AchatRankActivity extends BaseSupportActivity {
    /**
     * Segment control whose current index (0 day, 1 week, 2 total) also decides which period's
     * rank and score showSelfRankInfo writes into the header.
     */
    @BindView(R.id.ctl_rank)
    SegmentTabLayout ctlRank;
    @BindView(R.id.vp_rank)
    ViewPager vpRank;

    @BindView(R.id.chat_more)
    RelativeLayout chatMore;

    @BindView(R.id.rank_usercontainer)
    RelativeLayout rankUsercontainer;

    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_level)
    TextView userLevel;
    @BindView(R.id.user_addexp)
    TextView userAddexp;
    @BindView(R.id.user_leveltitle)
    TextView userLeveltitle;
    @BindView(R.id.curr_speed)
    TextView currSpeed;
    @BindView(2131362687)
    TextView distanceExp;
    @BindView(R.id.openvip_btn)
    TextView openvipBtn;

    /**
     * Badge shown by showSelfRankInfo only when the user's getBeautifulUID() is positive, and
     * hidden otherwise.
     */
    @BindView(R.id.achatrank_liang)
    ImageView achatrank_liang;

    //open vip tip
    @BindView(R.id.achatrank_openviptip)
    RelativeLayout achatrankOpenviptip;
    @BindView(R.id.openvip_cancel)
    RelativeLayout openvipCancel;
    @BindView(R.id.achatrank_openbtn)
    TextView achatrankOpenbtn;
    @BindView(R.id.achatrank_openviplogo)
    ImageView achatrankOpenviplogo;
    @BindView(R.id.achatrank_openvipcontent)
    TextView achatrankOpenvipcontent;

    //警告框
    @BindView(R.id.achat_rank_warningtip)
    RelativeLayout achatRankWarningtip;
    @BindView(R.id.achat_rank_warningcancel)
    RelativeLayout achatRankWarningcancel;

    /**
     * Page order is day, week, total. Index i here must match mTitles[i] and tab position i,
     * because the adapter and both listeners all use the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Day, week and total labels. They are passed straight to the segment control and returned by
     * the adapter as page titles.
     */
    private final String[] mTitles = {"日榜", "周榜", "总榜"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created once in initView and reused. postEditRankShowState shows it before the request and
     * dismisses it in both onNext and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * These references are kept so that a successful visibility change can be pushed to each
     * fragment without looking them up in the FragmentManager.
     */
    private AchatDayRankFragment achatDayRankFragment;
    private AchatWeekRankFragment achatWeekRankFragment;
    private AchatTotalRankFragment achatTotalRankFragment;

    @Override
    public void setRes() {
        res = R.layout.activity_achat_rank;
    }

    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.tv_bar_back)
    LinearLayout tvBarBack;

    @Override
    public void initView() {
        // Must run before anything below, since every @BindView field is null until the bind
        // completes.
        ButterKnife.bind(this);
        // A loading popup with no animation and no dimmed background, built up front so the
        // network call only has to show and dismiss it.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");

        // Pushes the custom title bar down by the status bar height so it is not drawn under the
        // status bar.
        mImmersionBar
                .titleBarMarginTop(rlChatTitlebar)
                .keyboardEnable(true)
                .init();
        tvBarTitle.setText("排行榜");

        setToolbar();

        // Added in the order 0 day, 1 week, 2 total, which the tab positions and the header
        // refresh logic depend on.
        achatDayRankFragment = new AchatDayRankFragment();
        mFragments.add(achatDayRankFragment);

        achatWeekRankFragment = new AchatWeekRankFragment();
        mFragments.add(achatWeekRankFragment);

        achatTotalRankFragment = new AchatTotalRankFragment();
        mFragments.add(achatTotalRankFragment);

        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // With three pages, a limit of 2 on each side keeps all three fragments attached whichever
        // page is visible, so none is torn down on a swipe.
        vpRank.setOffscreenPageLimit(2);
        RedPacketRecPagerAdapter redPacketRecPagerAdapter = new RedPacketRecPagerAdapter(getSupportFragmentManager());
        vpRank.setAdapter(redPacketRecPagerAdapter);
        // Must come after setAdapter, because bindTabView ends by calling vpRank.setCurrentItem.
        bindTabView();

        achatRankWarningcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 0 makes the check below hide the banner on every later visit, so one tap
                // dismisses it for good.
                PreferencesUtils.putInt(AchatRankActivity.this, "isshow_rankwarning", 0);
                achatRankWarningtip.setVisibility(View.GONE);
            }
        });
        // The default of 1 means the warning banner shows until the user has tapped its close
        // button once.
        if (PreferencesUtils.getInt(this, "isshow_rankwarning", 1) == 1) {
            achatRankWarningtip.setVisibility(View.VISIBLE);
        } else {
            achatRankWarningtip.setVisibility(View.GONE);
        }


        // The tip panel is filled with a special-ID purchase offer whose button opens
        // NiceIdSquareActivity. The panel itself is then hidden.
        achatrankOpenbtn.setText("购买");
        achatrankOpenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AchatRankActivity.this, NiceIdSquareActivity.class));
            }
        });
        achatrankOpenviplogo.setImageResource(R.mipmap.icon_liang_20);
        achatrankOpenviplogo.setVisibility(View.VISIBLE);
        achatrankOpenvipcontent.setText("购买靓号即可获得1.3倍等级加速");
        achatrankOpenviptip.setVisibility(View.GONE);


        // The title bar back control finishes the activity directly rather than going through
        // onBackPressed.
        tvBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AchatRankActivity.this.finish();
            }
        });

        openvipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                achatrankOpenviptip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when the layout has no view with that id. Otherwise it blanks the default
     * title, installs the toolbar as the action bar and sends navigation clicks to onBackPressed.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    @Override
    public void initData() {
        getMineRankInfo();
    }


    /**
     * Links the two controls both ways: picking a segment moves the pager, and swiping the pager
     * moves the segment highlight. Either path also redraws the header from the stored rank and
     * score of that period.
     */
    private void bindTabView() {
        ctlRank.setTabData(mTitles);
        ctlRank.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Null checks keep the listener from failing if it fires when the bound views are
                // not available.
                if (vpRank != null) {
                    vpRank.setCurrentItem(position);
                }

                if (ctlRank != null) {
                    ctlRank.hideMsg(position);
                }
                // A rank still at its initial -1 is shown as "-". For example, dayRank 12 with
                // dayScore 30 shows "12" and "+30", while an unset day rank with score 0 shows "-"
                // and "+0".
                if (position == 0) {
                    if (dayRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + dayRank);
                    }
                    if (("" + dayScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + dayScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + dayScore);
                    }
                } else if (position == 1) {
                    if (weekRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + weekRank);
                    }
                    if (("" + weekScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + weekScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + weekScore);
                    }
                } else if (position == 2) {
                    if (totalRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + totalRank);
                    }
                    if (("" + totalScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + totalScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + totalScore);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ctlRank != null) {
                    // Needed so a swipe, which does not go through onTabSelect, still moves the
                    // segment highlight to the page now visible.
                    ctlRank.setCurrentTab(position);
                    ctlRank.hideMsg(position);
                }
                if (position == 0) {
                    if (dayRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + dayRank);
                    }
                    if (("" + dayScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + dayScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + dayScore);
                    }
                } else if (position == 1) {
                    if (weekRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + weekRank);
                    }
                    if (("" + weekScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + weekScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + weekScore);
                    }
                } else if (position == 2) {
                    if (totalRank == -1) {
                        userLeveltitle.setText("-");
                    } else {
                        userLeveltitle.setText("" + totalRank);
                    }
                    if (("" + totalScore).endsWith(".0")) {
                        userAddexp.setText("+" + ("" + totalScore).replace(".0", ""));
                    } else {
                        userAddexp.setText("+" + totalScore);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both controls start on the day tab, so the header's first refresh reads the day fields.
        ctlRank.setCurrentTab(0);
        vpRank.setCurrentItem(0);
    }


    /**
     * 更改排行榜展示状态
     */
    private void postEditRankShowState(final int isShow) {
        // isShow 1 asks the server to list the user in the rankings and 0 asks it to hide them.
        // The loader stays up until the reply or an error arrives.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Discove_Interface taskService = RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        // Sends the platform value from HeaderConfig, the saved "user_signtoken" (an empty string
        // when none is stored) and the flag.
        Observable<ResponseBody> observable = taskService.postEditRankState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), isShow);
        // The request runs on the io scheduler, and callbacks come back on the main thread so
        // views and fragments can be updated directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loader is dismissed and the exception text is toasted. No
                        // stored state or fragment is changed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        String response;
                        try {
                            response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as a string, so it matches whether the JSON
                            // holds the number 2000 or the text "2000".
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // Saved under "isshow_rank" before the fragments are told, so the
                                // stored value and the fragments agree.
                                PreferencesUtils.putInt(AchatRankActivity.this, "isshow_rank", isShow);
                                if (achatDayRankFragment != null) {
                                    achatDayRankFragment.setShowOrHideRank(isShow);
                                }
                                if (achatTotalRankFragment != null) {
                                    achatTotalRankFragment.setShowOrHideRank(isShow);
                                }
                                if (achatWeekRankFragment != null) {
                                    achatWeekRankFragment.setShowOrHideRank(isShow);
                                }
                                // isHideRank is set to the inverse of isShow. After hiding (isShow
                                // 0), isHideRank becomes 1 and the next sheet offers "show my
                                // rank".
                                if (isShow == 0) {
                                    isHideRank = 1;
                                    ToastUtil.showCenterConnerBlackToast(AchatRankActivity.this, 1, "更改为隐藏排行榜成功");
                                } else {
                                    isHideRank = 0;
                                    ToastUtil.showCenterConnerBlackToast(AchatRankActivity.this, 1, "更改为显示排行榜成功");
                                }
                            } else {
                                // Any other code leaves every setting unchanged and toasts the
                                // server's message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure is only logged. The loader has already been
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * The more button's sheet reads this at click time to decide whether to offer the show item or
     * the hide item.
     */
    private int isHideRank = 0;//0展示1不展示
    /**
     * Ranks start at -1, which the header shows as "-". Scores start at 0, which it shows as "+0".
     * Public setters overwrite these fields.
     */
    private int dayRank = -1;
    private int weekRank = -1;
    private int totalRank = -1;
    private int dayScore = 0;
    private int weekScore = 0;
    private int totalScore = 0;

    private void getUserInfo() {
        // Asks for the signed-in user's home page data, passing the stored "user_id" and token
        // with the endpoint path given as an argument.
        UserInfo_Interface taskService = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = taskService.getUserInfoById(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "v2/user/getMyHomePageInfo", PreferencesUtils.getString(this, "user_id", ""));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        String response;
                        try {
                            response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "2000" reply is parsed with Gson into UserPhotoInfo, and a
                            // null data object is skipped.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                UserPhotoInfo userPhotoInfo = new Gson().fromJson(response, UserPhotoInfo.class);
                                UserPhotoInfo.DataBean dataBean = userPhotoInfo.getData();
                                if (dataBean != null) {
                                    dataBean.getBeautifulUID();
                                }
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * A value of 5 gives a sheet with only the rules entry. A value of 10 sets isHideRank to 0, so
     * the hide item is offered. Any other value sets it to 1, so the show item is offered. For
     * example, 7 leads to "显示我的排名".
     */
    public void setShowOrHideRank(int isHide) {
        if (isHide == 5) {
            chatMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheetDialog dialog = new SheetDialog(AchatRankActivity.this, "取消").builder();
                    dialog.setTitle("请选择");
                    dialog.addSheetItem("排行榜说明", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(AchatRankActivity.this, RankRulePageActivity.class));
                                }
                            }).show();
                }
            });
        } else {
            if (isHide == 10) {
                isHideRank = 0;
            } else {
                isHideRank = 1;
            }
            // The listener checks isHideRank each time it is clicked, not when it is installed, so
            // a later successful postEditRankShowState changes the offered item without setting
            // the listener again.
            chatMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheetDialog dialog = new SheetDialog(AchatRankActivity.this, "取消").builder();
                    dialog.setTitle("请选择");
                    //判断是否展示排行榜0
                    if (isHideRank == 1) {
                        dialog.addSheetItem("显示我的排名", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        postEditRankShowState(1);
                                    }
                                });
                    } else {
                        dialog.addSheetItem("隐藏我的排名", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        postEditRankShowState(0);
                                    }
                                });
                    }
                    dialog.addSheetItem("排行榜说明", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(AchatRankActivity.this, RankRulePageActivity.class));
                                }
                            }).show();
                }
            });
        }
    }


    public void showSelfRankInfo(AchatRankData.DataSelfBean dataSelfBean) {
        // Nothing in the header changes unless CommonUtils.isFragmentExist reports true for this
        // activity.
        if (CommonUtils.isFragmentExist(AchatRankActivity.this)) {
            // The avatar is circle-cropped, with the default image used as a circular thumbnail
            // while it loads, and it is cached in memory and on disk.
            Glide.with(AchatRankActivity.this)
                    .load(dataSelfBean.getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(AchatRankActivity.this, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userAvatar);

            // Uses the same per-tab logic as the two listeners, so the header matches whichever
            // segment is selected when the user's data arrives.
            if (ctlRank.getCurrentTab() == 0) {
                if (dayRank == -1) {
                    userLeveltitle.setText("-");
                } else {
                    userLeveltitle.setText("" + dayRank);
                }
                if (("" + dayScore).endsWith(".0")) {
                    userAddexp.setText("+" + ("" + dayScore).replace(".0", ""));
                } else {
                    userAddexp.setText("+" + dayScore);
                }
            } else if (ctlRank.getCurrentTab() == 1) {
                if (weekRank == -1) {
                    userLeveltitle.setText("-");
                } else {
                    userLeveltitle.setText("" + weekRank);
                }
                if (("" + weekScore).endsWith(".0")) {
                    userAddexp.setText("+" + ("" + weekScore).replace(".0", ""));
                } else {
                    userAddexp.setText("+" + weekScore);
                }
            } else if (ctlRank.getCurrentTab() == 2) {
                if (totalRank == -1) {
                    userLeveltitle.setText("-");
                } else {
                    userLeveltitle.setText("" + totalRank);
                }
                if (("" + totalScore).endsWith(".0")) {
                    userAddexp.setText("+" + ("" + totalScore).replace(".0", ""));
                } else {
                    userAddexp.setText("+" + totalScore);
                }
            }
            // The "nick_color" preference values 1 to 4 each pick a fixed colour. Any other value,
            // including the default 0, gives the dark grey #333333.
            if (PreferencesUtils.getInt(AchatRankActivity.this, "nick_color", 0) == 4) {
                userName.setTextColor(Color.parseColor("#F84F4F"));
            } else if (PreferencesUtils.getInt(AchatRankActivity.this, "nick_color", 0) == 3) {
                userName.setTextColor(Color.parseColor("#FF7C00"));
            } else if (PreferencesUtils.getInt(AchatRankActivity.this, "nick_color", 0) == 2) {
                userName.setTextColor(Color.parseColor("#47D575"));
            } else if (PreferencesUtils.getInt(AchatRankActivity.this, "nick_color", 0) == 1) {
                userName.setTextColor(Color.parseColor("#42B3FE"));
            } else {
                userName.setTextColor(Color.parseColor("#333333"));
            }
            userName.setText(dataSelfBean.getNickname());
            userLevel.setText("LV." + dataSelfBean.getRankLevel());

            // The badge and the purchase path below both depend on whether getBeautifulUID() is
            // above zero.
            if (dataSelfBean.getBeautifulUID() > 0) {
                achatrank_liang.setVisibility(View.VISIBLE);
            } else {
                achatrank_liang.setVisibility(View.GONE);
            }
            // If getSpeedUp() returns 1.3, this reads "当前1.3倍经验加速".
            currSpeed.setText("当前" + dataSelfBean.getSpeedUp() + "倍经验加速");


            // Both branches show the same label. A user with a positive beautifulUID goes straight
            // to PayCoinActivity. Anyone else first gets a dialog saying a special ID is required,
            // and its confirm button opens NiceIdSquareActivity.
            if (dataSelfBean.getBeautifulUID() > 0) {
                openvipBtn.setText("购买积分");
                openvipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the activity only if this one has not been destroyed by the time
                        // of the click.
                        if (!isDestroyed()) {
                            startActivity(new Intent(AchatRankActivity.this, PayCoinActivity.class));
                        }
                    }
                });
            } else {
                openvipBtn.setText("购买积分");
                openvipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup cannot be closed by tapping outside it or pressing back, so
                        // the user has to choose one of its two buttons.
                        new XPopup.Builder(AchatRankActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CommonSecondWithTitlePopup(AchatRankActivity.this,
                                        new CommonSecondWithTitlePopup.OnCallBackListener() {
                                            @Override
                                            public void sure() {
                                                if (!isDestroyed()) {
                                                    startActivity(new Intent(AchatRankActivity.this, NiceIdSquareActivity.class));
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, "提示", "必须拥有靓号才能购买积分上榜", "取消", "购买靓号"))
                                .show();
                    }
                });
            }
            // The header card becomes visible only after it has been filled once here.
            rankUsercontainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These setters only store the value. The header changes at the next tab or page selection, or
     * the next showSelfRankInfo call.
     */
    public void setDayRank(int dayRank) {
        this.dayRank = dayRank;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    public void setDayScore(int dayScore) {
        this.dayScore = dayScore;
    }

    public void setWeekScore(int weekScore) {
        this.weekScore = weekScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * The page count comes from mFragments and the titles come from mTitles by the same position,
     * so both lists must stay the same length.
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
            // Returns the instance created in initView, so the fragment shown is the same object
            // postEditRankShowState updates.
            return mFragments.get(position);
        }
    }


    private void getMineRankInfo() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view under the screen's title on every resume, so coming back from
        // another activity counts again.
        UmengUtils.pageview("说盒排名");
    }
}
