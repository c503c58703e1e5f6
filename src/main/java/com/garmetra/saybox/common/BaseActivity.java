/*
 * Abstract base for ordinary screens. onCreate builds a swipe-back helper and registers the
 * activity with AppManager.AppManager. It then sets the keyboard mode, shows the layout id a
 * subclass picks in setRes, applies ImmersionBar status-bar styling, and finally calls initView
 * and initData. The same helper also handles the back button, and onDestroy undoes the AppManager
 * registration. A press outside the focused EditText closes the soft keyboard, and showToastMsg
 * turns error text into short toasts shown on the activity AppManager reports as current.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

/**
 * 作用:所有继承这个基类 的Activity都必须继承并实现这些方法
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Assigned only in init(), so it is null until onCreate reaches that step; onTouchEvent and
     * hideSoftKeyboard both read it.
     */
    private InputMethodManager imm;
    public ImmersionBar mImmersionBar;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Layout resource id that setRes must assign; left at 0 it is not a valid layout id for
     * setContentView.
     */
    protected int res = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so mSwipeBackHelper exists before any back press or swipe
        // callback can reach it.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // setRes has to run before setContentView(res), and init comes after the layout is shown
        // so findViewById works inside initView.
        setRes();
        //将Activity添加到堆栈
        AppManager.AppManager.addActivity(this);
        // Resize the window around the keyboard and keep the keyboard closed when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        // 设置导航栏是否覆盖在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /*是否可以实现滑动返回*/
    public boolean isSupportSwipeBack() {
        // The helper asks this; a subclass can override it to report no swipe-back support for its
        // screen.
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
        // Runs once a released swipe has passed the 0.3f threshold; the helper completes the
        // backward navigation.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * A back press during a slide is dropped so button and swipe do not both act; otherwise super
     * is never called and the helper's backward() handles it.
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
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // keyboardEnable lets ImmersionBar react to the keyboard, and statusBarDarkFont asks for
        // dark status-bar text and icons.
        mImmersionBar.keyboardEnable(true)
                .statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removal happens after super.onDestroy, then any keyboard still tied to the focused view
        // is closed.
        super.onDestroy();
        //将Activity移出堆栈
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    private void init() {
        // Fetched after setContentView; initView and initData run only once imm is set.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for presses no view consumed; hides the keyboard for whichever view holds
        // focus, EditText or not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    protected void hideSoftKeyboard() {
        // With the mode set in onCreate (ADJUST_RESIZE | STATE_ALWAYS_HIDDEN) this value never
        // equals STATE_HIDDEN alone, so the hide call runs whenever a view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 点击输入框之外的地方让键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every ACTION_DOWN before children see it; the event still goes to super, so
        // closing the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        boolean result = false;
        // Only a focused EditText can trigger hiding; a null or non-EditText focus returns false.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are exclusive: an EditText at (40,200) sized 300x60 spans x 40..340 and y
            // 200..260, so a press at (100,230) keeps the keyboard while (100,300) or exactly x=40
            // closes it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击位置在当前的EditText的布局之内，不隐藏
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public void hideSoftInput(IBinder token) {
        if (token != null) {
            // Uses its own InputMethodManager rather than the imm field, so it works even before
            // init; a null token does nothing.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showToastMsg(String msg) {
        // A null msg shows no toast.
        if (msg == null) {
            return;
        }
        // Checks run top to bottom and the first match decides; text containing this interceptor
        // message is dropped without a toast.
        if (msg.contains("java.lang.NullPointerException: interceptor")) {

        } else if (msg.contains("retrofit") && msg.contains("504")) {
            // For text holding both "retrofit" and "504", this branch wins over the 502, 404 and
            // generic retrofit branches, so it shows the network-disconnected toast. The toast
            // goes to AppManager's current activity, which may not be this one; if there is none,
            // nothing shows.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("retrofit") && msg.contains("502")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误502~");
        } else if (msg.contains("retrofit") && msg.contains("404")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误404~");
        } else if (msg.contains("Timeout")) {
            // Timeout is tested before the generic retrofit branch, so a retrofit error mentioning
            // Timeout but none of 504/502/404 gets the timeout text.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络连接超时，请重试");
        } else if (msg.contains("retrofit")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器未知错误");
        } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
            // A retrofit message that also contains "null" never reaches here; it already matched
            // the unknown-server-error branch above.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Connet") || msg.contains("Failed")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Unable")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else {
            // Unmatched text is shown as is, with a literal duration of 2.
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
