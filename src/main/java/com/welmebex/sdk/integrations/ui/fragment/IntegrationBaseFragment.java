/*
 * Gives paged list fragments a lazy-load hook, a shared loading dialog and a way to close a
 * pull-to-refresh layout's animation. onActivityCreated and setUserVisibleHint both lead to
 * lazyLoad, which calls the subclass's onLazyLoad only when the fragment is both prepared and
 * visible. It passes true the first time and false on each later visible hint. Subclasses must
 * pass their refresh layout to setRefreshLayout so that finishBaseLayout can end whichever
 * animation is running.
 */
package com.welmebex.sdk.integrations.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ehking.sdk.wepay.ui.view.dialog.LoadingDialog;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

/*基础的fragment (懒加载机制)*/
public abstract class IntegrationBaseFragment extends Fragment {

    /**
     * 标志位，标志Fragment已经初始化完成
     */
    public boolean isPrepared;

    /**
     * Fragment 是否被加载过
     */
    public boolean isFragmentLazy;

    public IntegrationTwinklingRefreshLayout refreshLayout;

    public LoadingDialog mDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before lazyLoad, so a visible hint that arrived before the activity existed still
        // triggers the first load here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Created once per fragment; the show and hide helpers skip a null dialog.
        mDialog = new LoadingDialog(this.getContext());
    }

    public void setRefreshLayout(IntegrationTwinklingRefreshLayout layout){
        this.refreshLayout = layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     */
    private void lazyLoad() {
        // Example: a true hint before onActivityCreated does nothing, onActivityCreated then calls
        // onLazyLoad(true), and each later true hint calls onLazyLoad(false).
        if (getUserVisibleHint() && isPrepared && !isFragmentLazy) {
            isFragmentLazy = true;
            onLazyLoad(true);
        } else if (getUserVisibleHint() && isPrepared && isFragmentLazy) {
            onLazyLoad(false);
        }
    }

    public abstract void onLazyLoad(boolean firsStart);

    public void showLoadingDialog(){
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoadingDialog(){
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void finishBaseLayout(){
        if (refreshLayout != null) {
            // Only one branch runs: an active refresh is closed in preference to a load-more.
            if (refreshLayout.isRefreshing) {
                finishBaseRefresh();
            } else if (refreshLayout.isLoadingMore) {
                finishBaseLoadMore();
            }
        }
    }

    private void finishBaseRefresh(){
        this.refreshLayout.finishRefreshing();
    }

    private void finishBaseLoadMore(){
        this.refreshLayout.finishLoadmore();
    }
}
