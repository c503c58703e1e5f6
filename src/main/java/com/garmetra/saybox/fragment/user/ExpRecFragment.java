/*
 * Shows a paged list of ExpRec records in a RecyclerView, using ExpRecAdapter. onLazyInitView asks
 * for page 1 through getGroupJoinRec, which calls UserInfo_Interface.getExpRec with the system
 * header, the stored "user_signtoken" and the current page number. The reply is checked for code
 * "2000", parsed with Gson, and either replaces or extends the adapter's data, and a load-more
 * listener is registered while pages remain. That listener advances page and calls getGroupJoinRec
 * again, and onPageFail moves page back after any failure. The shared state is page, the adapter
 * and compositeDisposable, and onDestroyView disposes pending requests and releases the view
 * bindings.
 */
package com.garmetra.saybox.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garmetra.saybox.adapter.ExpRecAdapter;
import com.garmetra.saybox.bean.ExpRec;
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

/*
 * 经验值详细信息界面
 */
public class ExpRecFragment extends BaseCommonFragment {

    /**
     * Filled by ButterKnife in initView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.rv_exp_rec)
    RecyclerView rvExpRec;
    /**
     * Held so onDestroyView can release the view bindings; it stays null if initView never ran.
     */
    Unbinder unbinder;

    /**
     * The popup content, wrapped by loadingPopup and shown while a non-refresh request runs.
     */
    private LoadProPopup lpp;
    private BasePopupView loadingPopup;
    /**
     * The 1-based page number sent with each request. The load-more listener raises it before
     * asking, and onPageFail lowers it after a failure, so a retry asks for the same page again.
     */
    private int page = 1;
    private ExpRecAdapter expRecAdapter;
    /**
     * Collects the subscription of each request. clear() in onDestroyView disposes them but leaves
     * the container usable for later requests.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ExpRecFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here, so getArguments() is null and the empty view later uses the first
     * of its two texts.
     */
    public static ExpRecFragment newInstance() {
        ExpRecFragment fragment = new ExpRecFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches it to
        // container.
        View view = inflater.inflate(R.layout.fragment_exp_rec, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding must come first, since rvExpRec is used just below.
        unbinder = ButterKnife.bind(this, view);
        lpp = new LoadProPopup(getActivity());
        // Touching outside cannot close the popup, so it stays up until a callback dismisses it.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation) //禁用动画
                .asCustom(lpp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvExpRec.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; the first reply fills it through setNewData.
        expRecAdapter = new ExpRecAdapter(R.layout.item_exp_rec, null, 0);
        rvExpRec.setAdapter(expRecAdapter);

        expRecAdapter.openLoadAnimation(1);
        // Load-more is suppressed while the items do not fill the screen, and setPreLoadNumber(5)
        // asks for the next page when five items remain unseen.
        expRecAdapter.disableLoadMoreIfNotFullPage(rvExpRec);
        expRecAdapter.setPreLoadNumber(5);
    }

    /**
     * The first request waits for the lazy-init callback, not onCreateView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getGroupJoinRec(false);
    }

    /**
     * When refresh is false the loading popup is shown, and each callback dismisses it only in
     * that same case. The list handling below is the same for both values.
     */
    private void getGroupJoinRec(boolean refresh) {
        if (!refresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        // The call runs on the io scheduler and delivers results on the main thread, so the
        // callbacks can touch the adapter and the views directly.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getExpRec(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                        page
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into a String, because both the JSONObject
                            // check and the Gson parse need it; bytes() may throw IOException,
                            // which the catch below handles.
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            // Comparing the toString() form makes both a numeric 2000 and a string
                            // "2000" count as success. An absent "code" key throws JSONException
                            // and ends in the parse-error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (!refresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                ExpRec bean = new Gson().fromJson(str, ExpRec.class);
                                // Null data is handled like an empty list, with the same empty
                                // view on page 1.
                                if (bean.getData() != null) {
                                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                        if (refresh) {
                                            // Example with totalPage 3: page 1 calls setNewData
                                            // and loadMoreComplete, page 2 calls addData, and page
                                            // 3 calls addData then loadMoreEnd, which stops any
                                            // further requests. With totalPage 1, page 1 goes
                                            // straight to loadMoreEnd.
                                            if (page >= bean.getData().getTotalPage()) {
                                                if (page == 1) {
                                                    expRecAdapter.setNewData(bean.getData().getList());
                                                } else {
                                                    expRecAdapter.addData(bean.getData().getList());
                                                }
                                                expRecAdapter.loadMoreEnd();
                                            } else {
                                                if (page == 1) {
                                                    expRecAdapter.setNewData(bean.getData().getList());
                                                } else {
                                                    expRecAdapter.addData(bean.getData().getList());
                                                }
                                                // The listener is registered again on every page
                                                // that is not the last. It increments page and
                                                // requests with refresh false, so the loading popup
                                                // also appears for later pages.
                                                expRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getGroupJoinRec(false);
                                                    }
                                                }, rvExpRec);
                                                // Marks this page as done, so the adapter can fire
                                                // the listener again near the end of the list.
                                                expRecAdapter.loadMoreComplete();
                                            }
                                        } else {
                                            if (page >= bean.getData().getTotalPage()) {
                                                if (page == 1) {
                                                    expRecAdapter.setNewData(bean.getData().getList());
                                                } else {
                                                    expRecAdapter.addData(bean.getData().getList());
                                                }
                                                expRecAdapter.loadMoreEnd();
                                            } else {
                                                if (page == 1) {
                                                    expRecAdapter.setNewData(bean.getData().getList());
                                                } else {
                                                    expRecAdapter.addData(bean.getData().getList());
                                                }
                                                expRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getGroupJoinRec(false);
                                                    }
                                                }, rvExpRec);
                                                expRecAdapter.loadMoreComplete();
                                            }
                                        }
                                    } else {
                                        // An empty first page clears the list and shows the empty
                                        // view. An empty later page only ends load-more and keeps
                                        // the rows already shown.
                                        if (page == 1) {
                                            expRecAdapter.setNewData(null);
                                            View notData = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                            // With no arguments, or a "type" argument of 0, the
                                            // first text is chosen; any other type value gets the
                                            // second.
                                            if (getArguments() == null || getArguments().getInt("type", 0) == 0) {
                                                ((TextView) notData.findViewById(R.id.empty_title)).setText("当天无新增经验值");
                                            } else {
                                                ((TextView) notData.findViewById(R.id.empty_title)).setText("暂无数据");
                                            }
                                            expRecAdapter.setEmptyView(notData);
                                            expRecAdapter.loadMoreEnd();
                                        } else {
                                            expRecAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        expRecAdapter.setNewData(null);
                                        View notData = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                        if (getArguments() == null || getArguments().getInt("type", 0) == 0) {
                                            ((TextView) notData.findViewById(R.id.empty_title)).setText("当天无新增经验值");
                                        } else {
                                            ((TextView) notData.findViewById(R.id.empty_title)).setText("暂无数据");
                                        }
                                        expRecAdapter.setEmptyView(notData);
                                        expRecAdapter.loadMoreEnd();
                                    } else {
                                        expRecAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // A code other than "2000" rolls back page and shows the server's
                                // "message" value. If that key is absent, the JSONException lands
                                // in the catch below.
                                if (!refresh) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                }
                                onPageFail();
                                // The toast is skipped when the fragment is detached
                                // (getActivity() returns null) or the activity is already
                                // destroyed.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Here the JSON could not be parsed or the body could not be read. The
                            // page is rolled back and a fixed parse-error message is shown.
                            onPageFail();
                            if (!refresh) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                            }
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures arrive here, and the toast shows the
                        // exception's toString().
                        onPageFail();
                        if (!refresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A failure on page 1 changes nothing, because there is no earlier page to return to. Example:
     * page 3 fails, page becomes 2, and the adapter shows its load-more-failed state; the next
     * request raises page to 3 and asks again.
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
        // Disposing pending requests first means a late reply does not reach callbacks that use
        // rvExpRec and the adapter after unbind clears the view.
        compositeDisposable.clear();
        // unbinder is null if initView never ran for this instance.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
