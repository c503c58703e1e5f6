/*
 * Base activity for screens that open with the soft keyboard visible. It sets the subclass layout
 * from res directly, with no shared title bar, and adds edge swipe-to-go-back and an immersive
 * status bar. onCreate runs swipe setup, setRes, AppManager registration, the keyboard mode,
 * setContentView, the optional immersion bar and finally init, which fetches imm and calls
 * initView then initData. A press outside the focused EditText still hides the keyboard, and
 * showToastMsg maps error text to toasts.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

public abstract class BaseFabuActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    private InputMethodManager imm;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Must be set by setRes before onCreate calls setContentView, since id 0 cannot be inflated.
     */
    protected int res = 0;
    protected ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, ahead of any content view.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setRes();
        AppManager.AppManager.addActivity(this);
        //始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(res);


        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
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
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once a released swipe passes the helper's 0.3 threshold.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // The helper performs the exit instead of super.onBackPressed.
        mSwipeBackHelper.backward();
    }


    /**
     * 沉浸式状态栏设置
     */
    protected void initImmersionBar() {
        // Unlike BaseEditBarActivity, no view is offset and no status bar color is set. Only
        // keyboard handling and dark status icons are applied.
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    public abstract void setRes();

    public abstract void initData();

    public abstract void initView();

    /**
     * Returning false skips initImmersionBar and leaves mImmersionBar null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private void init() {
        // Fetched before initView, so subclass setup can already use it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The activity receives only touches that no view consumed. Such a press closes the
        // focused view's keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    protected void hideSoftKeyboard() {
        // With the mode set in onCreate, the field holds ADJUST_RESIZE with STATE_ALWAYS_VISIBLE.
        // That differs from STATE_HIDDEN, so the hide runs whenever a view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. A press outside the focused EditText closes the keyboard
        // even though the window asked for it to stay visible.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 是否需要隐藏软键盘
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        boolean flag = false;
        // A null focus, or a focus that is not an EditText, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict. For an EditText at (0, 400) sized 720 by 100, a press at
            // (300, 450) keeps the keyboard. A press at (300, 500), on the bottom edge, hides it.
            if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom)) {

                // 保留焦点EditText焦点
                flag = false;
            } else {

                flag = true;
            }
        }
        return flag;
    }

    // 隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token is ignored, and the manager is fetched again instead of using imm.
        if (token != null) {

            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showToastMsg(String msg) {
        // msg must be non-null. Interceptor NullPointerException text shows nothing, and other
        // text is matched in order with the first match winning. For example, a message with
        // retrofit, 502 and 404 shows the 502 text.
        if (!msg.contains("java.lang.NullPointerException: interceptor")) {
            if (msg.contains("retrofit") && msg.contains("504")) {//断网
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            } else if (msg.contains("retrofit") && msg.contains("502")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
                }
            } else if (msg.contains("retrofit") && msg.contains("404")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
                }
            } else if (msg.contains("Timeout")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
                }
            } else if (msg.contains("retrofit")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
                }
            } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            } else if (msg.contains("Connet") || msg.contains("Failed")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            } else if(msg.contains("Unable")){
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            } else {
                if (AppManager.AppManager.currentActivity() != null) {
                    // Unmatched text is shown verbatim, with 2 as the second argument instead of
                    // 0.
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
                }
            }
        }
    }

}
