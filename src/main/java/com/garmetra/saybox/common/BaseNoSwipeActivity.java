/*
 * Base activity for screens without swipe-back. Like the login base, it stacks the shared title
 * bar above the subclass layout, styles the status bar and closes the keyboard on outside touches.
 * Unlike that base, it starts with the keyboard hidden and also installs a toolbar when the layout
 * has one. onCreate runs setRes, window setup, view composition, status bar styling and
 * setToolbar, then init, which fetches imm before calling initView and initData. showToastMsg
 * turns error text into short toasts on AppManager.AppManager's current activity.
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
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

/**
 * 不可以滑动返回的BaseActivity
 */
public abstract class BaseNoSwipeActivity extends AppCompatActivity {

    /**
     * Layout id of the screen body. setRes must assign it before inflation, because 0 is not a
     * valid layout.
     */
    protected int res = 0;

    /**
     * Stays null until init runs at the end of onCreate. onTouchEvent and hideSoftKeyboard both
     * call it.
     */
    protected InputMethodManager imm;

    /**
     * Called first in onCreate, and it must set res.
     */
    public abstract void setRes();

    /**
     * Runs after setToolbar and after imm is set, so views and the action bar are already in
     * place.
     */
    public abstract void initView();

    public abstract void initData();

    protected LinearLayout p_layout;
    /**
     * Private here, so subclasses reach only tv_bar_title and p_layout. initImmersionBar uses it
     * for the status bar offset.
     */
    private RelativeLayout titlebar_container;
    protected TextView tv_bar_title;

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRes();
        //保存页面到栈内
        AppManager.AppManager.addActivity(BaseNoSwipeActivity.this);
        // Keeps the keyboard hidden on entry while still resizing the window when the keyboard
        // opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        setContentView(res);


        // Inflated without a parent so that it can be added to p_layout. Its ids come from the
        // io.rong.imkit R class.
        View titlebar = View.inflate(BaseNoSwipeActivity.this, R.layout.item_logreg_titlebar, null);
        titlebar_container = (RelativeLayout) titlebar.findViewById(io.rong.imkit.R.id.titlebar_container);
        tv_bar_title = (TextView) titlebar.findViewById(io.rong.imkit.R.id.tv_bar_title);
        // A second inflation of res. This copy is the one that ends up on screen.
        View contentLayout = View.inflate(BaseNoSwipeActivity.this, res, null);

        p_layout = new LinearLayout(BaseNoSwipeActivity.this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(titlebar);
        p_layout.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces the earlier content view, so findViewById from here on searches the title bar
        // and the body together.
        setContentView(p_layout);

        // A subclass that returns false skips the styling, and mImmersionBar then stays null.
        if (isImmersionBarEnabled())
            initImmersionBar();

        // Runs after the composed root is set, so it can find a toolbar in either part. It runs
        // before init, so initView sees the action bar already installed.
        setToolbar();
        init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Must run after titlebar_container is assigned, because the library offsets it by the status
     * bar height.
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

        // Pairs with addActivity in onCreate. It runs before hideSoftKeyboard, which still needs
        // imm.
        AppManager.AppManager.finishActivity(this);

        hideSoftKeyboard();
    }

    private void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    private void setToolbar() {
        // A layout without this id skips the whole setup.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Cleared so that the action bar shows no default title.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // Makes the navigation icon behave like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child consumed. On a press it closes the keyboard for
        // the focused view.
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
        // The mode here is ALWAYS_HIDDEN combined with ADJUST_RESIZE, so the whole value differs
        // from the bare ALWAYS_HIDDEN constant. As a result, the hide call runs whenever a view
        // has focus.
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

        // Runs on every press before children see it, and the event is still passed on afterwards.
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
        // Only a focused EditText can ask for hiding. For example, a field at left 100 and top
        // 200, sized 300 by 50, covers x 100–400 and y 200–250. A touch at (250, 225) keeps the
        // keyboard, and a touch at (250, 300) hides it. Edge points count as outside.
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
            // Fetches the service again rather than using imm, and skips the call if it is null.
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * First match wins. A retrofit 504 text gets the disconnect message even if it says Timeout,
     * and Timeout is checked before the generic retrofit branch. msg must be non-null, because
     * contains is called on it directly. Each toast targets AppManager.AppManager's current
     * activity and is skipped when that is null.
     */
    public void showToastMsg(final String msg) {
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
            // Unmatched text is shown unchanged, with mode 2.
            if (AppManager.AppManager.currentActivity() != null)
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
        }
    }
}
