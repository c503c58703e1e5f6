/*
 * Abstract base for chat screens. onCreate creates the swipe-back helper, registers with
 * AppManager.AppManager, sets a keyboard-resizing window mode, and shows the layout id chosen in
 * setRes. It then applies ImmersionBar and calls initView and initData. The class itself has no
 * touch handling for the keyboard; hideSoftKeyboard, called from onDestroy, is its only closing
 * path. showToastMsg maps error text to toasts on AppManager's current activity.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

/**
 * 作用:所有继承这个基类 的Activity都必须继承并实现这些方法
 */
public abstract class BaseChatActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Private and set only in init(), so subclasses cannot reach it and it is null before onCreate
     * gets that far.
     */
    private InputMethodManager imm;
    protected ImmersionBar mImmersionBar;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Layout id that setRes must assign; 0 is not a valid layout for setContentView.
     */
    protected int res = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the helper exists for any later back press or swipe
        // callback.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);

        setRes();
        // Registered before the layout is shown; onDestroy removes it again.
        AppManager.AppManager.addActivity(this);
        // 窗口随软键盘调整大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The window mode set just above also asks for the keyboard to be visible when the screen
        // opens.
        setContentView(res);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Runs after setContentView so initView can find views, and sets imm before initView and
        // initData.
        init();
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置导航栏是否覆盖在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /*是否可以实现滑动返回*/
    public boolean isSupportSwipeBack() {
        return true;
    }

    /*正在滑动返回*/
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /*没达到滑动返回的阈值，取消滑动返回动作，回到默认状态*/
    public void onSwipeBackLayoutCancel() {
    }

    /*滑动返回执行完毕，销毁当前 Activity*/
    public void onSwipeBackLayoutExecuted() {
        // Called after a released swipe passes the 0.3f threshold; the helper completes the
        // backward navigation.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * A back press mid-slide is ignored; otherwise super is never called and the helper's
     * backward() takes over.
     */
    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // No title-bar margin here; only keyboard handling and dark status-bar text are requested.
        mImmersionBar.keyboardEnable( true )
                .statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, then closes any keyboard still open.
        super.onDestroy();
        //将Activity移出堆栈
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    private void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    protected void hideSoftKeyboard() {
        // With ADJUST_RESIZE | STATE_ALWAYS_VISIBLE from onCreate this never equals STATE_HIDDEN
        // alone, so the hide runs whenever a view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showToastMsg(String msg) {
        // A null msg throws NullPointerException here. The checks run in order, the first match
        // wins, and the interceptor text shows nothing.
        if (msg.contains("java.lang.NullPointerException: interceptor")) {

        } else if (msg.contains("retrofit") && msg.contains("504")) {
            // "retrofit" with "504" matches before the 502, 404 and generic retrofit branches and
            // gets the network-disconnected text; no current activity means no toast.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("retrofit") && msg.contains("502")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误502~");
        } else if (msg.contains("retrofit") && msg.contains("404")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误404~");
        } else if (msg.contains("Timeout")) {
            // Checked before the generic retrofit branch, so retrofit errors mentioning Timeout
            // without those status codes get the timeout text.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络连接超时，请重试");
        } else if (msg.contains("retrofit")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器未知错误");
        } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
            // Reached only by text without "retrofit", since any retrofit message matched earlier.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Connet") || msg.contains("Failed")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Unable")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else {
            // Unmatched text is shown unchanged with a literal duration of 2.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
        }
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置layout
     */
    public abstract void setRes();

}
