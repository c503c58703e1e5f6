/*
 * Shows a paged list of score records in a RecyclerView, fetching one page at a time from a
 * Retrofit service through RxJava and feeding the rows to a quick adapter. onCreateView binds the
 * views and builds the popup and adapter, and onLazyInitView starts the first request for page 1.
 * Each good response replaces the rows (page 1) or appends them. It then either marks the end,
 * once page reaches totalPage, or installs a load-more listener that bumps page and fetches again.
 * The page field is state shared by these calls, and onPageFail rolls it back when a later page
 * fails.
 */
package com.garmetra.saybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garmetra.saybox.adapter.ScoreRecAdapter;
import com.garmetra.saybox.bean.ScoreRec;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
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

public class ScoreRecFragment extends BaseCommonFragment {
    /**
     * One-based page number sent with each request; the load-more listener raises it before
     * fetching and onPageFail lowers it again on failure.
     */
    private int page = 1;
    private LoadProPopup lpp;
    /**
     * Popup that wraps lpp; built once in initView and shown or dismissed around non-refresh
     * requests.
     */
    private BasePopupView loadingPopup;
    @BindView(R.id.rv_exp_rec)
    RecyclerView rvExpRec;
    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    private ScoreRecAdapter expRecAdapter;
    /**
     * Collects every request subscription so onDestroyView can cancel responses that arrive after
     * the views are unbound.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    public ScoreRecFragment() {
    }

    public static ScoreRecFragment newInstance() {
        return new ScoreRecFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exp_rec, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run first: rvExpRec stays null until bind, and the lines below use it.
        unbinder = ButterKnife.bind(this, view);

        lpp = new LoadProPopup(getActivity());
        // With touch-outside dismissal off, the popup stays up until a response handler closes it.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvExpRec.setLayoutManager(linearLayoutManager);
        // Starts with no rows; data arrives only through setNewData or addData in the response
        // handler.
        expRecAdapter = new ScoreRecAdapter(R.layout.item_exp_rec, null, 1);
        rvExpRec.setAdapter(expRecAdapter);
        expRecAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps load-more from firing when the first page does not fill the screen.
        expRecAdapter.disableLoadMoreIfNotFullPage(rvExpRec);
        // Requests the next page once scrolling comes within five items of the list's end.
        expRecAdapter.setPreLoadNumber(5);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits until the fragment is first shown, with page still at 1.
        getGroupJoinRec(false);
    }


    /**
     * Loads the current page of score records; the loading popup is only shown when not refreshing.
     */
    private void getGroupJoinRec(boolean isRefresh) {
        // The show here and every dismiss below test the same isRefresh flag, so a shown popup is
        // always closed again.
        if (!isRefresh)
            if (loadingPopup != null) {
                loadingPopup.show();
            }

        // Sends the system header value, the stored sign token (an empty string when none is
        // saved) and the page. The work runs on the io scheduler, and results come back on the
        // main thread so adapter and popup calls run on the UI thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getScoreRec(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that clear in onDestroyView cancels this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into a string, which is parsed twice: as a
                            // JSONObject for the code and by Gson for the typed records.
                            String s = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(s);
                            // Only a code of "2000" counts as success. Any other code dismisses
                            // the popup and toasts the server's message field; the rows stay, and a
                            // failed later page leaves load-more to be tried again.
                            if ("2000".equals(object.get("code").toString())) {
                                if (!isRefresh)
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }

                                ScoreRec scoreRec = new Gson().fromJson(s, ScoreRec.class);
                                // Null data, a null list and an empty list all lead to the same
                                // empty-page handling further down.
                                if (scoreRec.getData() != null) {
                                    if (scoreRec.getData().getList() != null) {
                                        if (scoreRec.getData().getList().size() > 0) {
                                            // Both isRefresh branches below run the same steps;
                                            // the flag only changes popup handling.
                                            if (isRefresh) {
                                                // With totalPage 3, page 3 appends its rows and ends
                                                // load-more. Page 1 of the same set replaces the
                                                // rows and keeps load-more open.
                                                if (page >= scoreRec.getData().getTotalPage()) {
                                                    if (page == 1)
                                                        expRecAdapter.setNewData(scoreRec.getData().getList());
                                                    else
                                                        expRecAdapter.addData(scoreRec.getData().getList());

                                                    expRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1)
                                                        expRecAdapter.setNewData(scoreRec.getData().getList());
                                                    else
                                                        expRecAdapter.addData(scoreRec.getData().getList());

                                                    // The listener is set again after each page. It
                                                    // raises page (2 to 3, say) before fetching, and it
                                                    // passes false, so the popup shows for later pages
                                                    // too.
                                                    expRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page = page + 1;
                                                            getGroupJoinRec(false);
                                                        }
                                                    }, rvExpRec);
                                                    // Lets the adapter ask for the next page when the
                                                    // user scrolls near the end.
                                                    expRecAdapter.loadMoreComplete();
                                                }
                                            } else {
                                                if (page >= scoreRec.getData().getTotalPage()) {
                                                    if (page == 1)
                                                        expRecAdapter.setNewData(scoreRec.getData().getList());
                                                    else
                                                        expRecAdapter.addData(scoreRec.getData().getList());

                                                    expRecAdapter.loadMoreEnd();
                                                } else {
                                                    if (page == 1)
                                                        expRecAdapter.setNewData(scoreRec.getData().getList());
                                                    else
                                                        expRecAdapter.addData(scoreRec.getData().getList());

                                                    expRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page = page + 1;
                                                            getGroupJoinRec(false);
                                                        }
                                                    }, rvExpRec);
                                                    expRecAdapter.loadMoreComplete();
                                                }
                                            }
                                        } else {
                                            // An empty page 1 clears the rows and shows an empty
                                            // view. Its title is one of two texts, picked by the
                                            // "type" argument (0 when absent).
                                            if (page == 1) {
                                                expRecAdapter.setNewData(null);
                                                View inflate = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                                if (getArguments().getInt("type", 0) == 0) {
                                                    ((TextView) inflate.findViewById(R.id.empty_title)).setText("当天无新增经验值");
                                                } else {
                                                    ((TextView) inflate.findViewById(R.id.empty_title)).setText("暂无数据");
                                                }
                                                expRecAdapter.setEmptyView(inflate);
                                                expRecAdapter.loadMoreEnd();
                                            } else {
                                                // An empty later page only ends load-more and keeps
                                                // the rows already shown.
                                                expRecAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        // Same handling as an empty list, applied when the list is
                                        // null.
                                        if (page == 1) {
                                            expRecAdapter.setNewData(null);
                                            View inflate = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                            if (getArguments().getInt("type", 0) == 0) {
                                                ((TextView) inflate.findViewById(R.id.empty_title)).setText("当天无新增经验值");
                                            } else {
                                                ((TextView) inflate.findViewById(R.id.empty_title)).setText("暂无数据");
                                            }
                                            expRecAdapter.setEmptyView(inflate);
                                            expRecAdapter.loadMoreEnd();
                                        } else {
                                            expRecAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    // Same handling again, applied when the data object itself is
                                    // null.
                                    if (page == 1) {
                                        expRecAdapter.setNewData(null);
                                        View inflate = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                        if (getArguments().getInt("type", 0) == 0) {
                                            ((TextView) inflate.findViewById(R.id.empty_title)).setText("当天无新增经验值");
                                        } else {
                                            ((TextView) inflate.findViewById(R.id.empty_title)).setText("暂无数据");
                                        }
                                        expRecAdapter.setEmptyView(inflate);
                                        expRecAdapter.loadMoreEnd();
                                    } else {
                                        expRecAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                if (!isRefresh)
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                // The toast is skipped when the activity is gone or destroyed,
                                // since the response can arrive after the user leaves.
                                if (getActivity() != null && !getActivity().isDestroyed())
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, object.get("message").toString());
                                // Undoes the page increment for a later page so the retry asks for
                                // the same page.
                                onPageFail();
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or is not valid JSON is treated like a
                            // server error, with a fixed parse-error toast instead of a server
                            // message.
                            onPageFail();
                            if (!isRefresh)
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            if (getActivity() != null && !getActivity().isDestroyed())
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or HTTP failure also rolls back the page; the toast shows
                        // the throwable's toString.
                        onPageFail();
                        if (!isRefresh)
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        if (getActivity() != null && !getActivity().isDestroyed())
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only pages after the first roll back. If page 3 fails, page returns to 2 and the adapter
     * shows its load-more failure state, so the next load-more asks for page 3 again. A failed
     * page 1 leaves both page and rows unchanged.
     */
    private void onPageFail() {
        if (page > 1) {
            page--;
            expRecAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes pending subscriptions but, unlike dispose, leaves the container usable,
        // so a re-created view can add new ones to it.
        compositeDisposable.clear();
        // Unbinding nulls rvExpRec, so clear must run first to stop late responses from reaching
        // the adapter setup.
        if (unbinder != null)
            unbinder.unbind();

    }

}
