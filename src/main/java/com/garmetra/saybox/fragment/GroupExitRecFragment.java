/*
 * Shows the paged list of exit records for one group in a vertical RecyclerView. The first page
 * loads when the fragment is lazily initialised, behind a loading popup that only code can
 * dismiss. Each response has its code checked with org.json, is parsed again with Gson into
 * GroupExitRec, and then either replaces or extends the adapter's data. While pages remain, a
 * load-more listener is registered that bumps page and repeats the request, and failures roll page
 * back through onLoadMoreFailed. Every subscription goes into one CompositeDisposable that
 * onDestroyView clears before unbinding the views.
 */
package com.garmetra.saybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garmetra.saybox.adapter.GroupExitRecAdapter;
import com.garmetra.saybox.bean.GroupExitRec;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupExitRecFragment extends BaseCommonFragment {
    /**
     * Sets no arguments, yet getGroupJoinRec reads "groupId" from getArguments(), so the caller
     * must attach a Bundle holding that key before the fragment loads.
     */
    public static GroupExitRecFragment newInstance() {
        return new GroupExitRecFragment();
    }

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView, so the bound views
     * are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_group_joinrec)
    RecyclerView rvGroupJoinrec;
    /**
     * Created with no data in initView; each successful response either replaces its list through
     * setNewData or appends to it through addData, depending on page.
     */
    private GroupExitRecAdapter exitRecAdapter;

    /**
     * One-based number of the page last requested; only the load-more listener increments it, and
     * a failed later page lowers it again.
     */
    private int page = 1;

    /**
     * Built once in initView with touch-outside and back-press dismissal turned off, so it stays
     * up until a response, parse failure or error callback dismisses it.
     */
    private BasePopupView loadingPopup;

    /**
     * Holds the subscription of every request, so onDestroyView can dispose requests still in
     * flight before the bound views are released.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_group_joinrec, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding must come first, because rvGroupJoinrec stays null until ButterKnife fills it
        // and the lines below use it.
        unbinder = ButterKnife.bind(this, view);

        loadingPopup = new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).asLoading("正在加载中");

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvGroupJoinrec.setLayoutManager(llm);
        // Passing null data starts the adapter empty, so content arrives only from
        // getGroupJoinRec.
        exitRecAdapter = new GroupExitRecAdapter(R.layout.item_group_joinrec, null);
        rvGroupJoinrec.setAdapter(exitRecAdapter);
        exitRecAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Asks the adapter to turn load-more off when its items do not fill the RecyclerView; at
        // this point no page has been added yet.
        exitRecAdapter.disableLoadMoreIfNotFullPage(rvGroupJoinrec);
        // Load-more fires once the list scrolls within five items of its end, so the next page is
        // requested before the user reaches the bottom.
        exitRecAdapter.setPreLoadNumber(5);
        // Item taps are accepted but trigger nothing.
        exitRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs the first request with page still at 1 and isRefresh false, so the loading popup is
        // shown.
        getGroupJoinRec(false);
    }

    @Override
    public void onDestroyView() {
        // Disposing before unbinding keeps a late response from reaching views that unbind is
        // about to null out.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Undoes the page++ made by the load-more listener when that page's request fails, so the next
     * load-more asks for the same page again. For example, a failed page 3 drops page back to 2,
     * and the retry increments it to 3. When page is 1, nothing changes and no load-more failure
     * footer is shown.
     */
    private void onLoadMoreFailed() {
        if (page > 1) {
            page--;
            exitRecAdapter.loadMoreFail();
        }
    }


    /**
     * Fetches the exit records for the current page and updates the adapter. With isRefresh true,
     * the loading popup is skipped and, on the last page, the list is replaced instead of
     * appended; both callers in this class pass false.
     */
    private void getGroupJoinRec(boolean isRefresh) {
        if (!isRefresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        // The request carries the system header, the stored sign token (an empty string if none
        // was saved), the "groupId" argument and page. It runs on the io scheduler and delivers
        // its callbacks on the main thread, where the adapter and popup can be touched.
        RetrofitServiceManager.getInstance().create(Group_Interface.class)
                .getGroupExitRec(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                        getArguments().getString("groupId"), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroyView can dispose this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Reads the whole body into memory and decodes it with the platform
                            // default charset; rb.bytes() can throw IOException, which the catch
                            // below handles.
                            String str = new String(rb.bytes());
                            JSONObject obj = new JSONObject(str);
                            // Comparing the string form of code lets both a numeric 2000 and a
                            // string "2000" count as success; a body with no code key makes get
                            // throw JSONException.
                            if ("2000".equals(obj.get("code").toString())) {
                                if (!isRefresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                // Parses the same text a second time, now into the typed
                                // GroupExitRec, once the status check has passed.
                                GroupExitRec exitRec = new Gson().fromJson(str, GroupExitRec.class);
                                // A null data object, a null list and an empty list all end in the
                                // same empty state further down.
                                if (exitRec.getData() != null) {
                                    if (exitRec.getData().getList() != null) {
                                        if (exitRec.getData().getList().size() > 0) {
                                            if (isRefresh) {
                                                // Refresh path: on the last page the list is
                                                // replaced rather than appended.
                                                if (page >= exitRec.getData().getTotalPage()) {
                                                    exitRecAdapter.setNewData(exitRec.getData().getList());
                                                    exitRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        exitRecAdapter.setNewData(exitRec.getData().getList());
                                                    } else {
                                                        exitRecAdapter.addData(exitRec.getData().getList());
                                                    }
                                                    // The listener is set only while pages remain, and
                                                    // it bumps page before requesting so that
                                                    // onLoadMoreFailed can undo the bump.
                                                    exitRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                                                             @Override
                                                                                             public void onLoadMoreRequested() {
                                                                                                 page++;
                                                                                                 getGroupJoinRec(false);
                                                                                             }
                                                                                         },
                                                            rvGroupJoinrec);
                                                    // Ends the current load-more so the adapter can
                                                    // trigger the next one.
                                                    exitRecAdapter.loadMoreComplete();
                                                }

                                            } else {
                                                // Example with totalPage 3: page 1 replaces the list
                                                // and registers the listener, page 2 appends and
                                                // completes, and page 3 appends and calls
                                                // loadMoreEnd. A totalPage of 0 or 1 makes page 1
                                                // the last page, so no listener is ever registered.
                                                if (page >= exitRec.getData().getTotalPage()) {
                                                    if (page == 1) {
                                                        exitRecAdapter.setNewData(exitRec.getData().getList());
                                                    } else {
                                                        exitRecAdapter.addData(exitRec.getData().getList());
                                                    }
                                                    exitRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1) {
                                                        exitRecAdapter.setNewData(exitRec.getData().getList());
                                                    } else {
                                                        exitRecAdapter.addData(exitRec.getData().getList());
                                                    }
                                                    exitRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                                                             @Override
                                                                                             public void onLoadMoreRequested() {
                                                                                                 page++;
                                                                                                 getGroupJoinRec(false);
                                                                                             }
                                                                                         },
                                                            rvGroupJoinrec);
                                                    exitRecAdapter.loadMoreComplete();
                                                }
                                            }
                                        } else {
                                            // Clears the adapter's data, shows a freshly inflated
                                            // empty layout and stops further load-more.
                                            exitRecAdapter.setNewData(null);
                                            View emptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                            exitRecAdapter.setEmptyView(emptyView);
                                            exitRecAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        exitRecAdapter.setNewData(null);
                                        View emptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                        exitRecAdapter.setEmptyView(emptyView);
                                        exitRecAdapter.loadMoreEnd();
                                    }
                                } else {
                                    exitRecAdapter.setNewData(null);
                                    View emptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                    exitRecAdapter.setEmptyView(emptyView);
                                    exitRecAdapter.loadMoreEnd();
                                }
                            } else {
                                // Non-success code: the popup is dismissed, page rolls back if
                                // this was a later page, and the server's message is shown.
                                if (!isRefresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                onLoadMoreFailed();
                                // The toast is shown only while the hosting activity still exists,
                                // since the response may arrive after it is destroyed.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Reached when reading the body fails or the JSON is malformed or
                            // lacks a key; it is handled like a failed request, with a fixed
                            // parse-error text.
                            if (!isRefresh) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            }
                            onLoadMoreFailed();
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP failures arrive here instead of onNext; the same
                        // cleanup runs and the exception's text is shown.
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        onLoadMoreFailed();
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                        }
                    }

                    // All handling happens in onNext, so completion needs no work.
                    @Override
                    public void onComplete() {
                    }
                });


    }
}
