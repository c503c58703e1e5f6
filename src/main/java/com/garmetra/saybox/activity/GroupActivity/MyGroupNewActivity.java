/*
 * Shows the user's groups in three swipeable tabs and lets the user search groups by keyword
 * through a paged server request. initData builds three MyGroupNewFragment pages and keeps the
 * CommonTabLayout and ViewPager in step in both directions. initView wires a search mode that
 * hides the title bar and shows a search bar plus a cover over the list; Cancel, a tap on the
 * cover while the text is empty, or Back leaves that mode again. Typing only clears old results;
 * pressing the keyboard's search action resets page to 1 and calls getSearchGroup, whose load-more
 * callback raises page and calls it again with the same keyword. The title count arrives through
 * EventBus, and the EventBus registration, the pending request and the Realm instance are released
 * in onDestroy.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.InviteGroupActivity;
import com.garmetra.saybox.adapter.MyGroupSearchByApiAdapter;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.MyGroupSearchRes;
import com.garmetra.saybox.bean.TabEntity;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshMyGroupNum;
import com.garmetra.saybox.fragment.group.MyGroupNewFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的群聊
 */
public class MyGroupNewActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_creategroup_container)
    RelativeLayout rlCreategroupContainer;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    /**
     * Pager and tab strip are kept in step by the listeners set in bindTabView.
     */
    @BindView(R.id.vp_mygroup_new)
    ViewPager vpMygroupNew;
    @BindView(R.id.ctl_mygroup_new)
    CommonTabLayout ctlMygroupNew;

    /**
     * Default Realm instance opened in initView and closed in onDestroy; the GroupCache objects
     * read from it are only usable while it stays open.
     */
    private Realm mRealm;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles in tab order; index i names the page at mFragments index i, and the pager adapter
     * returns mTitles[position] as the page title.
     */
    private String[] mTitles = {"我创建的群", "我管理的群", "我加入的群"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MyGroupSearchByApiAdapter sma;
    /**
     * GroupCache objects read from Realm in initView and handed out by getGmList; stays empty when
     * Realm holds none.
     */
    private List<GroupCache> gdgmbList;
    /**
     * Page number of the current search: set to 1 by the keyboard search action and raised by one
     * on each load-more request before the next call.
     */
    private int page = 1;
    @BindView(R.id.ac_et_search)
    EditText acEtSearch;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_del_container)
    RelativeLayout inputDelContainer;
    /**
     * Holds both search result views; hidden while the search text is empty.
     */
    @BindView(R.id.rv_mygroup_seares)
    LinearLayout rvMygroupSeares;
    @BindView(R.id.rl_search_container)
    RelativeLayout rlSearchContainer;
    /**
     * Cover over the list, shown only while search mode is open.
     */
    @BindView(R.id.rl_list_cover)
    View rlListCover;
    @BindView(R.id.rl_search_titlebar)
    RelativeLayout rlSearchTitlebar;
    @BindView(R.id.rv_mygroup_yesres)
    RecyclerView rvMygroupYesres;
    @BindView(R.id.rv_mygroup_nores)
    TextView rvMygroupNores;

    /**
     * Loading popup that a tap outside cannot close; shown when a search starts and dismissed when
     * it returns or fails.
     */
    private BasePopupView bpv;
    /**
     * Subscription of the latest search request, kept so onDestroy can dispose it; each new search
     * overwrites it.
     */
    private Disposable searchDisposable;

    @Override

    public void setRes() {
        // Supplies this screen's layout resource through the inherited res field.
        res = R.layout.activity_mygroup_new;
    }

    /**
     * Runs on the main thread because it writes to a view. A count above zero is appended, so 7
     * gives 我的群聊(7); zero or a negative count shows the bare title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMyGroupNum refreshMyGroupNum) {
        if (refreshMyGroupNum.getNum() > 0) {
            tvBarTitle.setText("我的群聊(" + refreshMyGroupNum.getNum() + ")");
        } else {
            tvBarTitle.setText("我的群聊");
        }
    }

    @Override
    public void initView() {
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        bpv = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(this));
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        setToolbar();
        // Tapping the search box enters search mode: the normal title bar and search box hide, the
        // search bar and cover appear, and the keyboard opens on the input. onBackPressed treats a
        // hidden rlChatTitlebar as the sign of this mode.
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlChatTitlebar.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.GONE);
                rlSearchTitlebar.setVisibility(View.VISIBLE);
                rlListCover.setVisibility(View.VISIBLE);
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(MyGroupNewActivity.this);
            }
        });

        rvMygroupYesres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gdgmbList = new ArrayList<>();
        // Adds every cached GroupCache row to gdgmbList; nothing is added if the query finds none.
        mRealm = Realm.getDefaultInstance();
        if (mRealm != null) {
            RealmResults<GroupCache> results = mRealm.where(GroupCache.class).findAll();
            if (results != null && results.size() > 0) {
                gdgmbList.addAll(results);
            }
        }

        // The search adapter starts with no data; rows arrive only from getSearchGroup.
        sma = new MyGroupSearchByApiAdapter(R.layout.item_mygroup, null);
        rvMygroupYesres.setAdapter(sma);
        sma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Stops load-more from firing when the first page does not fill the list.
        sma.disableLoadMoreIfNotFullPage(rvMygroupYesres);
        sma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds search result items, so the clicked row is cast back to
                // ListBean. The chat is opened with the group id prefixed by "a", so id 42 opens
                // conversation "a42".
                MyGroupSearchRes.DataBean.ListBean item = (MyGroupSearchRes.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    RongIM.getInstance().startGroupChat(MyGroupNewActivity.this, "a" + item.getGroupId(), item.getNewGroupName());
                }
            }
        });
        rlCreategroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyGroupNewActivity.this, InviteGroupActivity.class));
            }
        });

        // Cancel leaves search mode: it clears the text, drops focus, hides the keyboard and
        // restores the normal title bar and search box.
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acEtSearch.setText("");
                acEtSearch.clearFocus();
                CommonUtils.hideSoftInput(MyGroupNewActivity.this, acEtSearch);
                rlSearchTitlebar.setVisibility(View.GONE);
                rlListCover.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.VISIBLE);
                rlChatTitlebar.setVisibility(View.VISIBLE);
            }
        });
        // Clearing the text fires the watcher, which also hides the result area; the keyboard is
        // shown again so typing can continue.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDel.setVisibility(View.INVISIBLE);
                acEtSearch.setText("");
                CommonUtils.showSoftInputAdd(MyGroupNewActivity.this, acEtSearch);
            }
        });
        inputDelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(MyGroupNewActivity.this);
            }
        });
        // A tap on the cover leaves search mode only while the text is empty; with text typed it
        // does nothing, so results stay on screen.
        rlListCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acEtSearch.getText().toString().equals("")) {
                    acEtSearch.setText("");
                    acEtSearch.clearFocus();
                    CommonUtils.hideSoftInput(MyGroupNewActivity.this, acEtSearch);
                    rlSearchTitlebar.setVisibility(View.GONE);
                    rlListCover.setVisibility(View.GONE);
                    rlSearchContainer.setVisibility(View.VISIBLE);
                    rlChatTitlebar.setVisibility(View.VISIBLE);
                }
            }
        });
        acEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the delete button and the whole result area. Any other text
                // shows the result area with both result views hidden and passes the keyword to
                // the adapter.
                if (s.toString().equals("")) {
                    inputDel.setVisibility(View.INVISIBLE);
                    rvMygroupSeares.setVisibility(View.GONE);
                } else {
                    inputDel.setVisibility(View.VISIBLE);
                    rvMygroupNores.setVisibility(View.GONE);
                    rvMygroupYesres.setVisibility(View.GONE);
                    rvMygroupSeares.setVisibility(View.VISIBLE);
                    sma.setKeyWord(s.toString());
                }
                // Runs on every edit, so old results are dropped and nothing is listed until a new
                // search returns.
                sma.setNewData(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        acEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request, always from page 1 with the current
                // text; returning false lets the default action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getSearchGroup(acEtSearch.getText().toString());
                }
                return false;
            }
        });


    }

    @Override
    public void initData() {
        // Three pages of the same fragment, told apart only by the int "type" argument (10, 5,
        // then 1), added in the same order as mTitles so each page meets its title.
        MyGroupNewFragment mi = new MyGroupNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 10);
        mi.setArguments(bundle);
        MyGroupNewFragment mg = new MyGroupNewFragment();
        Bundle b = new Bundle();
        b.putInt("type", 5);
        mg.setArguments(b);
        MyGroupNewFragment mj = new MyGroupNewFragment();
        Bundle bu = new Bundle();
        bu.putInt("type", 1);
        mj.setArguments(bu);

        mFragments.add(mi);
        mFragments.add(mg);
        mFragments.add(mj);
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // The adapter reads mFragments and mTitles, so both lists must be filled before this call.
        vpMygroupNew.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        bindTabView();

    }

    private void bindTabView() {
        // With three pages, a limit of 2 keeps the other two pages alive from any position, so no
        // page is rebuilt when moving between tabs.
        vpMygroupNew.setOffscreenPageLimit(2);
        ctlMygroupNew.setTabData(mTabEntities);
        // Tab taps move the pager and page changes move the tab strip, so the two agree whichever
        // one the user touches.
        ctlMygroupNew.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (vpMygroupNew != null)
                    vpMygroupNew.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpMygroupNew.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ctlMygroupNew != null) {
                    ctlMygroupNew.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both start on the first page so tab and pager agree from the start.
        ctlMygroupNew.setCurrentTab(0);
        vpMygroupNew.setCurrentItem(0);
    }

    /**
     * Blanks the toolbar's own title and routes the navigation icon to onBackPressed, so in search
     * mode the icon leaves the search rather than the screen.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (null != toolbar) {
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

    /**
     * Returns the list filled in initView itself, not a copy; it is empty when Realm held no
     * GroupCache rows.
     */
    public List<GroupCache> getGmList() {
        return gdgmbList;
    }

    /**
     * Serves the fragments in mFragments by position; the count follows that list, so mTitles
     * needs at least as many entries.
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

    }

    /**
     * Shows the loading popup, then sends keyword and the current page along with the token saved
     * under "user_signtoken" (an empty string if none is stored) on an IO thread, and handles the
     * reply on the main thread. The keyword is captured so load-more requests repeat the same
     * search even if the text box has changed.
     */
    private void getSearchGroup(final String keyword) {
        if (bpv != null) {
            bpv.show();
        }
        String token = PreferencesUtils.getString(this, "user_signtoken", "");
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getSearchGroupList(HeaderConfig.getInstance().getSystem(), token, keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so onDestroy can cancel a request still running.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so the same string feeds both the
                            // JSON check and the Gson parse.
                            String response = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a code of "2000" counts as success; any other code shows the
                            // message field as a toast. A missing code or message key throws
                            // JSONException, caught below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                MyGroupSearchRes mgs = new Gson().fromJson(response, MyGroupSearchRes.class);
                                if (mgs.getData() != null) {
                                    if (mgs.getData() != null) {
                                        // On page 1 the results replace the list and the no-result
                                        // text hides; later pages are appended.
                                        if (mgs.getData().getList().size() > 0) {
                                            if (page == 1) {
                                                rvMygroupNores.setVisibility(View.GONE);
                                                rvMygroupYesres.setVisibility(View.VISIBLE);
                                                sma.setNewData(mgs.getData().getList());
                                            } else {
                                                sma.addData(mgs.getData().getList());
                                            }
                                            // With totalPage 3, pages 1 and 2 install the
                                            // load-more listener and mark loading complete, while
                                            // page 3 ends loading so no further request is made.
                                            if (page >= mgs.getData().getTotalPage()) {
                                                sma.loadMoreEnd();
                                            } else {
                                                sma.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        // page is raised before the call so the next request
                                                        // asks for the following page.
                                                        page++;
                                                        getSearchGroup(keyword);
                                                    }
                                                }, rvMygroupYesres);
                                                sma.loadMoreComplete();
                                            }
                                        } else {
                                            // An empty first page shows the no-result text; an
                                            // empty later page just ends load-more.
                                            if (page == 1) {
                                                rvMygroupYesres.setVisibility(View.GONE);
                                                rvMygroupNores.setVisibility(View.VISIBLE);
                                            } else {
                                                sma.loadMoreEnd();
                                            }
                                        }

                                    } else {
                                        if (page == 1) {
                                            rvMygroupYesres.setVisibility(View.GONE);
                                            rvMygroupNores.setVisibility(View.VISIBLE);
                                        } else {
                                            sma.loadMoreEnd();
                                        }
                                    }

                                } else {
                                    if (page == 1) {
                                        rvMygroupYesres.setVisibility(View.GONE);
                                        rvMygroupNores.setVisibility(View.VISIBLE);
                                    } else {
                                        sma.loadMoreEnd();
                                    }
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        // Reached after success, a non-success code or a caught parse error, so in
                        // each of these cases the popup closes and focus returns to the search
                        // box.
                        if (bpv != null) {
                            bpv.dismiss();
                        }
                        acEtSearch.requestFocus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (bpv != null) {
                            bpv.dismiss();
                        }
                        rvMygroupYesres.setVisibility(View.GONE);
                        rvMygroupNores.setVisibility(View.VISIBLE);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A hidden normal title bar means search mode is open, so Back restores the normal layout
        // instead of closing the screen.
        if (rlChatTitlebar.getVisibility() == View.GONE) {
            acEtSearch.setText("");
            acEtSearch.clearFocus();
            CommonUtils.hideSoftInput(MyGroupNewActivity.this, acEtSearch);
            rlSearchTitlebar.setVisibility(View.GONE);
            rlListCover.setVisibility(View.GONE);
            rlSearchContainer.setVisibility(View.VISIBLE);
            rlChatTitlebar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, disposes a pending search so its callback cannot touch this
        // screen's views, and closes the Realm instance opened in initView.
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (mRealm != null) {
            mRealm.close();
        }
    }

}
