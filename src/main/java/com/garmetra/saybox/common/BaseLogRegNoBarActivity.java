/*
 * Base activity for login and registration screens. It builds each screen by stacking a shared
 * title bar above the subclass layout, styles the status bar, and closes the soft keyboard when
 * the user touches outside the focused text field. onCreate runs in a fixed order: setRes supplies
 * the layout id in res, the window is configured, the composed view is set, and then initView and
 * initData run with imm already fetched. Touches pass through dispatchTouchEvent and onTouchEvent,
 * and both can close the keyboard. showToastMsg turns error text into short messages shown on
 * AppManager.AppManager's current activity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

/**
 * 登陆注册用base页面，不带标题栏
 */
public abstract class BaseLogRegNoBarActivity extends AppCompatActivity {

    /**
     * Layout resource id of the screen body. setRes must assign it before onCreate inflates it,
     * because the default 0 is not a valid layout.
     */
    protected int res = 0;

    /**
     * Assigned in init, so it stays null until the last step of onCreate. onTouchEvent and
     * hideSoftKeyboard both call it.
     */
    protected InputMethodManager imm;

    /**
     * Vertical root built in onCreate, with the title bar first and the subclass layout filling
     * the rest.
     */
    protected LinearLayout p_layout;
    /**
     * Taken from item_logreg_titlebar. initImmersionBar uses it to push the title bar below the
     * status bar.
     */
    protected RelativeLayout titlebar_container;
    protected TextView tv_bar_title;

    /**
     * Called first in onCreate, and it must set res.
     */
    public abstract void setRes();

    /**
     * Called from init after imm is set and the composed root is in place, so findViewById can
     * reach both the title bar and the body.
     */
    public abstract void initView();

    public abstract void initData();

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any inflation, because res is read below.
        setRes();
        //保存页面到栈内
        AppManager.AppManager.addActivity(BaseLogRegNoBarActivity.this);
        // Shows the keyboard on entry and resizes the window so that content above the keyboard
        // stays reachable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        setContentView(res);

        // Inflated without a parent so that it can be added to p_layout below. Its ids come from
        // the io.rong.imkit R class.
        View titlebar = View.inflate(BaseLogRegNoBarActivity.this, R.layout.item_logreg_titlebar, null);
        titlebar_container = (RelativeLayout) titlebar.findViewById(io.rong.imkit.R.id.titlebar_container);
        tv_bar_title = (TextView) titlebar.findViewById(io.rong.imkit.R.id.tv_bar_title);
        // A second inflation of res. This copy is the one placed in p_layout and shown on screen.
        View contentLayout = View.inflate(BaseLogRegNoBarActivity.this, res, null);

        p_layout = new LinearLayout(BaseLogRegNoBarActivity.this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(titlebar);
        p_layout.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces the earlier content view with the composed root.
        setContentView(p_layout);
        // A subclass that returns false skips the styling, and mImmersionBar then stays null.
        if (isImmersionBarEnabled())
            initImmersionBar();

        init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * titleBarMarginTop needs titlebar_container, so this must run after the title bar is
     * inflated. The bar is white with dark icons, and keyboardEnable lets the library adjust the
     * layout when the keyboard opens.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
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

        // Pairs with the addActivity call in onCreate. It runs before hideSoftKeyboard, which
        // still uses imm.
        AppManager.AppManager.finishActivity(this);

        hideSoftKeyboard();
    }

    private void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed. On a press it closes the keyboard
        // for whichever view holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    protected void hideSoftKeyboard() {
        // The comparison uses the whole mode value, with state and adjust bits together. With the
        // mode set in onCreate, the value differs from ALWAYS_HIDDEN, so the hide call runs
        // whenever a view has focus.
        int softInputMode = getWindow().getAttributes().softInputMode;
        if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 屏幕触摸事件监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Runs on every press before child views see it, so the keyboard closes even when a button
        // consumes the touch. The event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();  // 获得当前页面获取焦点的控件
            if (isShouldHideKeyBord(v, ev)) {  // 判断手指点击的位置是否需要隐藏键盘
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断手指点击的位置是否需要隐藏键盘的逻辑方法
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        // Only a focused EditText can ask for hiding; any other view, or no focus at all, returns
        // false. For example, a field at left 100 and top 200 that is 300 wide and 50 high spans x
        // 100–400 and y 200–250. A touch at (250, 225) keeps the keyboard, and a touch at (250,
        // 300) hides it. A touch exactly on an edge counts as outside, because the comparisons are
        // strict.
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop); //  获取输入框在当前页面的左和上的坐标位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();  // 获取输入框当前的 下 位置的坐标
            int right = left + v.getWidth();  // 获取输入框当前的 右 位置的坐标

            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                //  点击的是输入框区域，保留点击EditText的事件
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    // 隐藏键盘的逻辑方法
    private void hideSoftInput(IBinder token) {
        if (token != null) {  // 当控件未弹出键盘的时候，不响应触屏事件
            // Looks the service up again instead of using imm, and skips the call if the service
            // is null.
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Branches are tested in order and the first match wins. A retrofit text containing 504 gets
     * the disconnect message even if it also says Timeout. A text with Timeout reaches the timeout
     * branch before the generic retrofit branch. msg must be non-null, because contains is called
     * on it directly. Each toast goes to AppManager.AppManager's current activity and is skipped
     * when that is null.
     */
    public void showToastMsg(final String msg) {
        // Text containing this exception produces no toast at all.
        if (msg.contains("java.lang.NullPointerException: interceptor")) {
            return;
        } else if (msg.contains("retrofit") && msg.contains("504")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else if (msg.contains("retrofit") && msg.contains("502")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
        } else if (msg.contains("retrofit") && msg.contains("404")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
        } else if (msg.contains("Timeout")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
        } else if (msg.contains("retrofit")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
        } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else if (msg.contains("Connet") || msg.contains("Failed")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else if (msg.contains("Unable")) {
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else {
            // Text that matches no branch is shown unchanged, with mode 2 instead of 0.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
        }
    }
}
