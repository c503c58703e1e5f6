/*
 * Shows a paged list of recommended groups, plus a header button that checks whether the user owns
 * any groups before opening a selection screen or offering to create one. initView binds the
 * views, registers with EventBus, builds the adapter and requests the first page.
 * getOfficalRecGroup reads the shared page counter to decide whether a response replaces or
 * appends rows, and re-arms the load-more listener while pages remain. Two EventBus events reset
 * page to 1 and reload the list. onDestroy unregisters from EventBus.
 */
package com.garmetra.saybox.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.InviteGroupActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupSearchActivity;
import com.garmetra.saybox.adapter.OfficalRecGroupListAdapter;
import com.garmetra.saybox.bean.MineOwnerGroup;
import com.garmetra.saybox.bean.OfficalRecGroupListNew;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshGroupInfoSuccess;
import com.garmetra.saybox.event.RefreshRecGroupList;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.SelectRecGroupActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupFragment extends BaseCommonFragment {
    @BindView(R.id.search_edt)
    TextView searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    /**
     * Holds the binding returned by ButterKnife.bind in initView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_search_group)
    RecyclerView rvSearchGroup;
    @BindView(R.id.stargroup_title)
    LinearLayout stargroupTitle;

    private OfficalRecGroupListAdapter sgra;

    /**
     * Built once in initView. getMineGroup shows it before its request and dismisses it in both
     * onNext and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * The 1-based page last requested. A value of 1 makes the response replace the adapter's rows,
     * and any larger value appends them. Load-more increments it, a failed later page decrements
     * it, and both events reset it.
     */
    private int page = 1;

    public static SearchGroupFragment newInstance() {
        return new SearchGroupFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_group, container, false);
        initView(view);
        return view;
    }

    /**
     * The page is reset at once, but the reload is posted on the list's queue to run 300 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRecGroupList refreshRecGroupList) {
        page = 1;
        rvSearchGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOfficalRecGroup();
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupInfoSuccess refreshGroupInfoSuccess) {
        // The page is reset here so that the response replaces the current items.
        page = 1;
        getOfficalRecGroup();
    }

    private void initView(final View v) {
        unbinder = ButterKnife.bind(this, v);

        // The check stops a second register call when the view is recreated while this fragment is
        // still registered, since EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(getActivity()).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvSearchGroup.setLayoutManager(manager);

        // The adapter starts with no data. The header is added before any rows arrive, and
        // setHeaderAndEmpty(true) keeps it visible when the empty placeholder is shown.
        sgra = new OfficalRecGroupListAdapter(R.layout.item_searchgroup_res, null);
        View headeView = View.inflate(getActivity(), R.layout.item_recgroup_header, null);
        TextView recgroup_buybtn = headeView.findViewById(R.id.recgroup_buybtn);
        recgroup_buybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owned-groups request is sent only while the host activity is still present.
                if (CommonUtils.isFragmentExist(getActivity())) {
                    getMineGroup();
                }
            }
        });

        sgra.addHeaderView(headeView);
        sgra.setHeaderAndEmpty(true);

        rvSearchGroup.setAdapter(sgra);
        sgra.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is disabled when the rows do not fill the screen. Otherwise it triggers once
        // the user scrolls within 5 items of the end.
        sgra.disableLoadMoreIfNotFullPage(rvSearchGroup);
        sgra.setPreLoadNumber(5);
        sgra.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position counts data items, not the header, and the null check skips clicks
                // that map to no item.
                OfficalRecGroupListNew.DataDTO.ListDTO listDTO = (OfficalRecGroupListNew.DataDTO.ListDTO) adapter.getItem(position);
                if (listDTO != null) {
                    if (CommonUtils.isFragmentExist(getActivity())) {
                        // Passes the clicked group's id with two fixed extra values to the detail
                        // screen.
                        startActivity(new Intent(getActivity(), GroupInfoDetailActivity.class).putExtra("groupId", listDTO.getGroupId()).putExtra("fromType", 6).putExtra("seaType", -2));
                    }
                }
            }
        });

        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())) {
                    startActivity(new Intent(getActivity(), GroupSearchActivity.class));
                    // Zero resources turn off the transition animation, so the search screen
                    // appears without one.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });

        // Clears the field and hides the list without requesting anything, so rows already loaded
        // stay in the adapter.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");
                rvSearchGroup.setVisibility(View.INVISIBLE);
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity only when the button's text is exactly "取消". Any other
                // label makes the tap do nothing.
                if (inputCancel.getText().toString().equals("取消")) {
                    if (CommonUtils.isFragmentExist(getActivity())) {
                        getActivity().finish();
                    }
                }
            }
        });

        // Loads the first page, because page is still 1 here.
        getOfficalRecGroup();

    }

    /**
     * 获取推荐群组列表
     */
    private void getOfficalRecGroup() {
        // Requests page `page` with 20 rows per page. The token is read from preferences with ""
        // as the default. The network call runs on the IO scheduler and the callbacks run on the
        // main thread.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).getOfficalRecGroup(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                page,
                20).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                try {
                    String s = new String(rb.bytes());
                    // Only a "2000" code is handled. Any other code leaves the list and its
                    // load-more state as they were.
                    if ("2000".equals(new JSONObject(s).get("code").toString())) {
                        OfficalRecGroupListNew orgln = new Gson().fromJson(s, OfficalRecGroupListNew.class);
                        if (orgln.getData() != null && orgln.getData().getList() != null) {
                            if (orgln.getData().getList().size() > 0) {
                                // Page 1 replaces the rows, which covers both the first load and
                                // reloads after an event; later pages append.
                                if (page == 1) {
                                    sgra.setNewData(orgln.getData().getList());
                                } else {
                                    sgra.addData(orgln.getData().getList());
                                }
                                // For example, with totalPage 3, pages 1 and 2 re-arm the listener
                                // and mark loading complete. Scrolling then bumps page and fetches
                                // the next one, and page 3 ends load-more.
                                if (page < orgln.getData().getTotalPage()) {
                                    sgra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            ++page;
                                            getOfficalRecGroup();
                                        }
                                    }, rvSearchGroup);
                                    sgra.loadMoreComplete();
                                } else {
                                    sgra.loadMoreEnd();
                                }
                                // The section title is made visible only after a page that
                                // returned at least one group.
                                stargroupTitle.setVisibility(View.VISIBLE);
                            } else {
                                // An empty first page clears the rows and shows the placeholder,
                                // while an empty later page only stops further loading.
                                if (page == 1) {
                                    sgra.setNewData(null);
                                    View emptyView = View.inflate(_mActivity, R.layout.empty_placeholder, null);
                                    sgra.setEmptyView(emptyView);
                                } else {
                                    sgra.loadMoreEnd();
                                }
                            }
                        } else {
                            // A missing data or list field is treated like an empty page, except
                            // that the first page also ends load-more.
                            if (page == 1) {
                                sgra.setNewData(null);
                                View emptyView = View.inflate(_mActivity, R.layout.empty_placeholder, null);
                                sgra.setEmptyView(emptyView);
                                sgra.loadMoreEnd();
                            } else {
                                sgra.loadMoreEnd();
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page rolls the counter back, so the retry offered by loadMoreFail
                // requests the same page. A failed first page changes nothing.
                if (page > 1) {
                    --page;
                    sgra.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Asks for the user's own groups. If there is at least one, it opens the selection screen; if
     * there are none, it offers a dialog to create a group.
     */
    private void getMineGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getMineGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody rb) {
                // Dismissed before parsing, so the loading popup closes on every onNext path,
                // including a non-"2000" code, which does nothing further.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                try {
                    String s = new String(rb.bytes());
                    if ("2000".equals(new JSONObject(s).get("code").toString())) {
                        MineOwnerGroup mineOwnerGroup = new Gson().fromJson(s, MineOwnerGroup.class);
                        // A null data field and an empty list lead to the same non-dismissable
                        // dialog.
                        if (mineOwnerGroup.getData() != null) {
                            if (mineOwnerGroup.getData().size() > 0) {
                                // With one or more owned groups, the selection screen opens
                                // directly.
                                startActivity(new Intent(getActivity(), SelectRecGroupActivity.class));
                            } else {
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    new XPopup.Builder(getActivity())
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CommonSecondWithTitlePopup(getActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                @Override
                                                public void sure() {
                                                    // Confirming opens the group-creation flow, and
                                                    // cancelling just closes the dialog.
                                                    startActivity(new Intent(getActivity(), InviteGroupActivity.class));
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }, "提示", "您还没有群，请先创建群聊", "取消", "创建群聊")).show();
                                }
                            }
                        } else {
                            if (CommonUtils.isFragmentExist(getActivity())) {
                                new XPopup.Builder(getActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CommonSecondWithTitlePopup(getActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                            @Override
                                            public void sure() {
                                                startActivity(new Intent(getActivity(), InviteGroupActivity.class));
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, "提示", "您还没有群，请先创建群聊", "取消", "创建群聊")).show();
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    // If the body cannot be read or parsed, the selection screen still opens.
                    startActivity(new Intent(getActivity(), SelectRecGroupActivity.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                // A network error also opens the selection screen, but only while the fragment
                // still has an activity.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SelectRecGroupActivity.class));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering when registration never happened, which pairs with the
        // guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
