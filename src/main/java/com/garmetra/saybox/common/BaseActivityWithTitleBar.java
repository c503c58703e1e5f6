/*
 * Abstract base for screens that share a common title bar above their own layout. onCreate builds
 * the swipe-back helper, registers with AppManager.AppManager, inflates the title bar and the
 * layout chosen in setRes, stacks them in a vertical LinearLayout, and makes that the content
 * view. ImmersionBar then pushes the title bar below the status bar. setToolbar wires an optional
 * Toolbar's navigation button to onBackPressed, and init fetches the keyboard manager before
 * calling initView and initData. A press outside the focused EditText closes the keyboard, and
 * showToastMsg turns error text into toasts on AppManager's current activity.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

/**
 * 作用:所有继承这个基类 的Activity都必须继承并实现这些方法
 */
public abstract class BaseActivityWithTitleBar extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Assigned in init(); a subclass that overrides init without calling super leaves it null for
     * onTouchEvent and hideSoftKeyboard.
     */
    protected InputMethodManager imm;
    protected ImmersionBar mImmersionBar;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Vertical root holding title bar and page layout; it, not the res layout, ends up as the
     * content view.
     */
    protected LinearLayout p_layout;
    protected RelativeLayout titlebar_container;
    protected TextView tv_bar_title;
    /**
     * Layout id setRes must assign before onCreate inflates it.
     */
    protected int res = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the helper exists before any back press or swipe
        // callback.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setRes();
        //将Activity添加到堆栈
        AppManager.AppManager.addActivity(this);
        // Resize the window around the keyboard and ask for the keyboard to be shown when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // This content view is replaced by p_layout below; the res layout is inflated again
        // separately for the stacked view.
        setContentView(res);
        final View mView = View.inflate(this, R.layout.item_common_titlebar, null);
        // Title bar ids resolve through io.rong.imkit.R; titlebar_container must be found here
        // because initImmersionBar uses it.
        titlebar_container = (RelativeLayout) mView.findViewById(io.rong.imkit.R.id.titlebar_container);
        tv_bar_title = (TextView) mView.findViewById(io.rong.imkit.R.id.tv_bar_title);
        // Inflated without a parent, so the layout's root loses its own layout params and gets the
        // MATCH_PARENT ones passed to addView.
        View contentView = View.inflate(this, res, null);
        // 标题栏在上，页面内容在下
        p_layout = new LinearLayout(this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(mView);
        p_layout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here findViewById searches p_layout, covering both title bar and page views.
        setContentView(p_layout);

        // Runs after titlebar_container is assigned and before setToolbar and init.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Must follow setContentView(p_layout), since setToolbar looks its Toolbar up through the
        // activity.
        setToolbar();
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
        mSwipeBackHelper.swipeBackward();
    }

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
        // titleBarMarginTop gives titlebar_container a top margin so it sits below the status bar;
        // statusBarColor takes a color resource id, here white, with dark status text and icons
        // over it.
        mImmersionBar.titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor( android.R.color.white )
                .statusBarDarkFont(true);

        mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, then closes any keyboard still tied to the focused
        // view.
        super.onDestroy();
        //将Activity移出堆栈
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    /**
     * Overridable; an override that skips super never sets imm or calls initView and initData.
     */
    protected void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    private void setToolbar() {
        // The toolbar id may sit in the title bar or the page layout; if neither has it, no action
        // bar is set.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Empty title so the action bar shows no text of its own.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed, so a tap is also ignored while a swipe is
                    // sliding.
                    onBackPressed();
                }
            });
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for presses no view consumed; closes the keyboard for any focused view.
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
        // With the mode from onCreate (ADJUST_RESIZE | STATE_ALWAYS_VISIBLE) this never equals
        // STATE_HIDDEN alone, so the hide call runs whenever something has focus.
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
        // Runs on every ACTION_DOWN before children; super is always called, so the touch is still
        // delivered.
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
        // Only a focused EditText can return true; null or other views return false.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Edges are exclusive: an EditText at (0,500) sized 720x96 covers x 0..720 and y
            // 500..596, so a press at (360,550) keeps the keyboard and one at (360,700) closes it.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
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
            // Fetches its own manager, so it does not depend on init having set imm; a null token
            // is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showToastMsg(String msg) {
        // No null guard here: a null msg throws NullPointerException at this first contains call.
        // Otherwise checks run in order and the first match wins; the interceptor text gets no
        // toast.
        if (msg.contains("java.lang.NullPointerException: interceptor")) {

        } else if (msg.contains("retrofit") && msg.contains("504")) {
            // "retrofit" plus "504" is caught here ahead of the 502, 404 and generic retrofit
            // branches and shows the network-disconnected text on AppManager's current activity,
            // if any.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("retrofit") && msg.contains("502")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误502~");
        } else if (msg.contains("retrofit") && msg.contains("404")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误404~");
        } else if (msg.contains("Timeout")) {
            // Tested before the generic retrofit and null branches, so any message containing
            // Timeout that missed the status-code checks shows the timeout text.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络连接超时，请重试");
        } else if (msg.contains("retrofit")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器未知错误");
        } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
            // Retrofit messages containing "null" already matched above; only other text with any
            // of these three spellings lands here.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Connet") || msg.contains("Failed")) {
            // "Connet", "Failed" and, next, "Unable" all map to the same network-disconnected
            // text.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else if (msg.contains("Unable")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
        } else {
            // Anything else is shown verbatim with a literal duration of 2.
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
