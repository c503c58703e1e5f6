/*
 * Shows a paged list of the user's groups and opens a group chat when a row is tapped.
 * onCreateView binds the views and registers for EventBus events. It fetches the first page unless
 * a successful load has already happened. getMyGroup posts the request and puts replies with code
 * "2000" into the adapter. It also installs a load-more listener that raises page and calls
 * getMyGroup again until page reaches the server's total page count. A RefreshMyGroup event
 * restarts at page 1, each successful reply posts a RefreshMyGroupNum with the group count, and
 * onDestroyView cancels pending requests and resets page and the load flag.
 */
package com.garmetra.saybox.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.garmetra.saybox.adapter.MyGroupNewAdapter;
import com.garmetra.saybox.bean.MyGroupNew;
import com.garmetra.saybox.common.BaseFragment;
import com.garmetra.saybox.event.RefreshMyGroup;
import com.garmetra.saybox.event.RefreshMyGroupNum;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorMyGroup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的群组
 */
public class MyGroupNewFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in initView and set back to null by unbinder.unbind in
     * onDestroyView, so it is only usable while the view exists.
     */
    @BindView(R.id.rv_mygroup_new)
    RecyclerView rvMygroupNew;
    /**
     * Returned by ButterKnife.bind; onDestroyView unbinds it, so initView must have run before the
     * view is destroyed.
     */
    Unbinder unbinder;
    private PinyinComparatorMyGroup mPinyinComparator;
    private MyGroupNewAdapter adapter;
    /**
     * One-based page sent with each request. The load-more listener raises it before fetching, and
     * both the refresh event and onDestroyView reset it to 1.
     */
    private int page=1;
    /**
     * Loading dialog that cannot be closed by touch or Back. It is shown at the start of each
     * request and closed in onNext, in onError or in onDestroyView.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the subscription of every request so that onDestroyView can cancel replies that would
     * otherwise reach an adapter whose view is gone.
     */
    private final CompositeDisposable disposables=new CompositeDisposable();
    /**
     * Stays 0 until a response with code "2000" has been handled, then becomes 1 until the view is destroyed. initView starts
     * the first fetch only while it is still 0.
     */
    private int isLoaded=0;
    /**
     * No arguments Bundle is attached here, but getMyGroup reads the "type" entry from
     * getArguments(), so the caller must set arguments before the view is created.
     */
    public static MyGroupNewFragment newInstance(){
        MyGroupNewFragment fragment=new MyGroupNewFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so the binding and the first fetch happen
        // inside onCreateView.
        View view=inflater.inflate(R.layout.fragment_mygroupnew,container,false);
        initView(view);
        return view;
    }

    /**
     * Any posted RefreshMyGroup reloads on the main thread with isRefresh true, starting again
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMyGroup rmg){
        page=1;
        getMyGroup(true);
    }
    private void initView(View view) {
        // Binding must come first because every later step in this method uses rvMygroupNew.
        unbinder= ButterKnife.bind(this,view);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        loadingPopup = new XPopup.Builder(getActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        mPinyinComparator=PinyinComparatorMyGroup.getInstance();
        rvMygroupNew.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMygroupNew.setHasFixedSize(true);
        // Starts with no data. Rows arrive later through setNewData or addData in getMyGroup.
        adapter=new MyGroupNewAdapter(R.layout.item_mygroup_new,null);
        rvMygroupNew.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        // Keeps the load-more trigger from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(rvMygroupNew);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyGroupNew.DataBean.ListBean bean= (MyGroupNew.DataBean.ListBean) adapter.getItem(position);
                // getItem can return null for a position outside the data, and then the tap is
                // ignored.
                if (bean!=null){
                    // The chat is only started while the hosting activity is still usable.
                    if (CommonUtils.isFragmentExist(getActivity())) {
                        // The chat target id is the group id with an "a" in front, so a group id
                        // of 42 opens the conversation "a42".
                        RongIM.getInstance().startGroupChat(getActivity(), "a" + bean.getGroupId(), bean.getGroupName());
                    }
                }
            }
        });
        // After onDestroyView resets isLoaded, a recreated view fetches again. While it stays 1,
        // the rows already loaded are not requested again.
        if (isLoaded==0){
            getMyGroup(false);
        }
    }
    /**
     * isRefresh only changes how the last page is stored. The request always uses the current
     * value of page.
     */
    private void getMyGroup(boolean isRefresh){
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        // Sends the system header, the stored sign token (empty when none is saved), the "type"
        // argument and page. The call runs on the IO scheduler and its reply is handled on the
        // main thread.
        RetrofitServiceManager
                .getInstance()
                .create(Msg_Interface.class)
                .getMyGroupListNew(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(),"user_signtoken",""),
                        getArguments().getInt("type",0),
                        page
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request is tracked here so that disposables.clear() can stop its
                        // reply.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The whole body is read as text once, because it is parsed twice:
                            // first for the code field and then by Gson into MyGroupNew.
                            String json=new String(rb.bytes());
                            JSONObject object=new JSONObject(json);
                            // Only code "2000" counts as success. Any other code shows the
                            // server's "message". If either key is missing, get throws a
                            // JSONException, which the catch below turns into a toast.
                            if ("2000".equals(object.get("code").toString())){
                                MyGroupNew mgn=new Gson().fromJson(json,MyGroupNew.class);
                                if (mgn.getData()!=null){
                                    if (mgn.getData().getList()!=null){
                                        if (mgn.getData().getList().size()>0){
                                            // With a refresh reply for page 1 and totalPage 1, the
                                            // list is replaced and loading more is ended. With
                                            // totalPage 3, page 1 replaces the list and a
                                            // load-more listener is set.
                                            if (isRefresh){
                                                if (page>=mgn.getData().getTotalPage()){
                                                    adapter.setNewData(mgn.getData().getList());
                                                    adapter.loadMoreEnd();
                                                }else{
                                                    if (page==1){
                                                        adapter.setNewData(mgn.getData().getList());
                                                    }else{
                                                        adapter.addData(mgn.getData().getList());
                                                    }
                                                    // The listener is set again on every page that is
                                                    // not the last one and replaces the one set before.
                                                    // Each trigger raises page, for example from 1 to 2,
                                                    // and fetches it with isRefresh false.
                                                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getMyGroup(false);
                                                        }
                                                    },rvMygroupNew);
                                                    // Reopens the load-more trigger so that scrolling to
                                                    // the end can ask for the next page.
                                                    adapter.loadMoreComplete();
                                                }
                                            }else{
                                                // Non-refresh path. With totalPage 2, the reply for
                                                // page 2 is appended and then loadMoreEnd stops
                                                // further triggers. A single-page result replaces
                                                // the list instead.
                                                if (page>=mgn.getData().getTotalPage()){
                                                    if (page==1){
                                                        adapter.setNewData(mgn.getData().getList());
                                                    }else{
                                                        adapter.addData(mgn.getData().getList());
                                                    }
                                                    adapter.loadMoreEnd();
                                                }else{
                                                    if (page==1){
                                                        adapter.setNewData(mgn.getData().getList());
                                                    }else{
                                                        adapter.addData(mgn.getData().getList());
                                                    }
                                                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getMyGroup(false);
                                                        }
                                                    },rvMygroupNew);
                                                    adapter.loadMoreComplete();
                                                }
                                            }

                                        }else{
                                            // An empty list clears the rows, shows the
                                            // empty_mygroup view and ends load-more. Because the
                                            // list is cleared, an empty reply for a later page
                                            // also clears the pages already shown.
                                            adapter.setNewData(null);
                                            View view= View.inflate(getActivity(),R.layout.empty_mygroup,null);
                                            adapter.setEmptyView(view);
                                            adapter.loadMoreEnd();
                                        }
                                    }
                                }else{
                                    // Missing data is handled in the same way as an empty list.
                                    adapter.setNewData(null);
                                    View view= View.inflate(getActivity(),R.layout.empty_mygroup,null);
                                    adapter.setEmptyView(view);
                                    adapter.loadMoreEnd();
                                }
                                // Set after any successful reply, including an empty one, so
                                // initView does not fetch again while this view lives.
                                isLoaded=1;

                                // Other subscribers get the total group count from every
                                // successful reply, not only from the first page.
                                RefreshMyGroupNum num=new RefreshMyGroupNum();
                                num.setNum(mgn.getGroupCount());
                                EventBus.getDefault().post(num);
                            }else{
                                showToastMsg(object.get("message").toString());
                            }
                        }catch (JSONException | IOException e){
                            // Covers a failure to read the body and malformed JSON. The dialog is
                            // still closed below.
                            showToastMsg(e.toString());
                        }
                        // Runs after both the success path and the failure path, so the dialog
                        // never stays open after a reply.
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors close the dialog here, because onNext does not run for
                        // them.
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // With a network connection the generic load-error view is shown. Without
                        // one, a retry view is shown instead.
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            View view = View.inflate(getActivity(), R.layout.empty_load_error, null);
                            adapter.setEmptyView(view);
                            adapter.loadMoreEnd();
                        } else {
                            View view = View.inflate(getActivity(), R.layout.empty_net_unable, null);
                            ImageView iv_refresh_net=view.findViewById(R.id.refresh_net);
                            iv_refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A retry repeats the failed call with the same isRefresh and
                                    // the current page value.
                                    getMyGroup(isRefresh);
                                }
                            });
                            adapter.setEmptyView(view);
                            adapter.loadMoreEnd();
                        }
                        showToastMsg(e.toString());
                    }

                    // Nothing is done here because onNext already closed the dialog.
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The order matters: cancelling the pending replies before unbind stops a late reply from
     * using the nulled rvMygroupNew. Resetting isLoaded and page makes the next view start again
     * at page 1.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        if (loadingPopup!=null){
            loadingPopup.dismiss();
        }
        unbinder.unbind();
        isLoaded=0;
        page=1;
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
