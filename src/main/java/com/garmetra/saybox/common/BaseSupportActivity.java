/*
 * Base activity that registers itself with AppManager, sets its layout from res, and hides the
 * keyboard on outside taps and on destroy. onCreate runs setRes, registration, soft-input mode,
 * setContentView, bar setup and keyboard setup, then initView and initData. Subclasses can
 * therefore rely on views, mImmersionBar and imm inside both hooks. showToastMsg turns error text
 * into short user messages.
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

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.utils.ToastUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 承载Fragment的页面基类（标题栏在子类布局里，不可滑动返回）
 * mImmersionBar is created before initView; subclasses set it up and init() it there.
 */
public abstract class BaseSupportActivity extends SupportActivity {

    protected int res = 0;

    protected InputMethodManager imm;

    protected ImmersionBar mImmersionBar;

    public abstract void setRes();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because res starts at 0 and 0 is not a valid layout id.
        setRes();
        //保存页面到栈内
        AppManager.AppManager.addActivity(this);
        // The keyboard starts hidden, and the window resizes when the keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        setContentView(res);
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this page from AppManager's stack; finish is not called again there because the
        // page is already finishing.
        AppManager.AppManager.finishActivity(this);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击输入框之外的地方让键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and the event is always passed on, so taps still reach
        // the touched view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        // Only a focused EditText counts; any other focus returns false. Example: a box at
        // (100,200) sized 300x80 spans x 100..400 and y 200..280, so a tap at (150,250) keeps the
        // keyboard and one at (150,300) hides it. A tap exactly on an edge counts as outside
        // because the tests are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //  点击的是输入框区域，保留点击EditText的事件
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Same mapping of error text to toasts as the other base activities; msg must not be null.
     */
    public void showToastMsg(final String msg) {
        // Interceptor null-pointer text is dropped without a toast.
        if (msg.contains("java.lang.NullPointerException: interceptor")) {
            return;
        }
        // No toast is shown when AppManager's stack is empty, since currentActivity is then null.
        if (AppManager.AppManager.currentActivity() == null) {
            return;
        }
        // Order matters: a message containing retrofit and 504 gets the disconnect text before the
        // generic retrofit branch can match. Text such as java.net.SocketTimeoutException, with no
        // listed code, gets the timeout text.
        if (msg.contains("retrofit") && msg.contains("504")) {
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else if (msg.contains("retrofit") && msg.contains("502")) {
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
        } else if (msg.contains("retrofit") && msg.contains("404")) {
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
        } else if (msg.contains("Timeout")) {
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
        } else if (msg.contains("retrofit")) {
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
        } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")
                || msg.contains("Connet") || msg.contains("Failed") || msg.contains("Unable")) {
            // Any text containing a listed spelling of null, or Connet, Failed or Unable, shows
            // the disconnect text, for example "Failed to connect" or "null object".
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
        } else {
            // Any other text is shown as is, passing 2 instead of 0 as the second argument.
            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
        }
    }
}
