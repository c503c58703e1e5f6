/*
 * Base activity for the SDK's screens. onCreate runs six hook methods in a fixed order, and
 * subclasses override them; four of the six are empty here. The class also offers shared helpers:
 * a toolbar coloured from the config singleton, showing and hiding the soft keyboard, typed view
 * lookup, starting activities, a loading dialog, and ending refresh or load-more on a refresh
 * layout that a subclass supplies. Both the back key and the toolbar's up button go through
 * finishSDKActivity, so a subclass can change that one method to change how the screen closes.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ehking.sdk.wepay.ui.view.dialog.LoadingDialog;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.utlis.IntegrationStatusBarUtil;

public class IntegrationBaseActivity extends AppCompatActivity {

    /**
     * Stays null until setRefreshLayout is called. finishBaseLayout checks for null, but the two
     * private finish helpers do not.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * Null until setSDKContentView runs. A subclass that overrides that method without calling
     * super leaves it null, and then showLoadingDialog and hideLoadingDialog do nothing.
     */
    public LoadingDialog mDialog = null;

    /**
     * 必须在中setSDKContentView方法前调用
     * 因为：
     * 在某个BaseActivity中方有先初始化某些数据;
     */
    public void fetchBundleData() {

    }

    /**
     * 创建加载框
     *
     * @param bundle
     */
    public void setSDKContentView(@Nullable Bundle bundle) {
        // Creates the dialog bound to this activity, so it can be shown only while this activity's
        // window exists.
        mDialog = new LoadingDialog(this);
    }

    public void initSDKToolBar() {
    }

    public void initResponseEvent() {

    }

    public void finishSDKActivity() {
        finish();
    }


    public void initStatus() {
        // 当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @param name
     * 初始化标题,名称
     */
    public void initCommonToolBar(String name) {
        Toolbar toolbar = f(R.id.integration_toolbar_content);
        // Color.parseColor throws IllegalArgumentException if the configured string is not a valid
        // colour. The layout holding both toolbar ids must already be set, or findViewById returns
        // null and the next call fails.
        int bgColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getToolbarBGColor());
        toolbar.setBackground(new ColorDrawable(bgColor));
        // The status bar gets the same colour as the toolbar, so the two look like one band.
        IntegrationStatusBarUtil.compat(this,bgColor,true);
        int textColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getToolbarTextColor());
        TextView toolbarName = f(R.id.integration_toolbar_name);
        toolbarName.setTextColor(textColor);
        toolbarName.setText(name);
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar.
        // The built-in title is turned off so that only the custom name TextView shows the title.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity 需要隐藏键盘的Activity
     */
    public void hideSoftInput(final Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    /**
     * 在触屏事件或者点击事件时，调用此方法，隐藏键盘。
     *
     * @param view 绑定触屏事件或者点击事件的view
     */
    public void hideSoftInput(final View view) {
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input == null) {
            return;
        }
        input.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     *
     * @param window 窗口
     */
    public void hideSoftInput(final Window window) {
        // With nothing focused there is no window token to hide from. A zero-size EditText tagged
        // "keyboardTagView" is added to the decor view once, reused on later calls, and given
        // focus to supply that token.
        View view = window.getCurrentFocus();
        if (view == null) {
            View decorView = window.getDecorView();
            view = decorView.findViewWithTag("keyboardTagView");
            if (view == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(view, 0, 0);
            }
            view.requestFocus();
        }
        hideSoftInput(view);
    }


    /**
     * 在需要编辑时，调用该方法弹出键盘。
     *
     * @param view 因为隐藏是在其他控件上触发，所以需要被弹出键盘的view
     *             使用方法时，请将其变量改为类变量
     */
    public void showSoftInput(final View view) {
        showSoftInput(view, 0);
    }

    /**
     * 弹出键盘
     *
     * @param view 输入框
     * @param mode 弹出方式
     */
    public void showSoftInput(final View view, int mode) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The receiver runs on a Handler for the calling thread's looper. If the IME reports that
        // it stayed hidden or became hidden, toggleSoftInput is called to flip it to visible.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    toggleSoftInput();
                }
            }
        };
        imm.showSoftInput(view, mode, resultReceiver);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void toggleSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Zero flags on both sides means the call simply flips the keyboard's current visibility.
        inputMethodManager.toggleSoftInput(0, 0);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T f(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 跳转Activity
     *
     * @param aClass
     */
    public void integrationStartActivity(Class<?> aClass) {
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        startActivity(intent);
    }

    /**
     * 跳转Activity
     *
     * @param aClass
     */
    public void integrationStartActivity(Class<?> aClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转Activity
     *
     * @param aClass
     * @param resultCode
     */
    public void integrationStartActivity(Class<?> aClass, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        // The value named resultCode is passed as the request code, so it comes back as
        // requestCode in onActivityResult.
        startActivityForResult(intent, resultCode);
    }

    /**
     *
     * @param aClass
     * @param bundle
     * @param resultCode
     */
    public void integrationStartActivity(Class<?> aClass, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Bundle data is read before the content view and dialog are set up,
        // the toolbar and events are wired before the status bar, and the network request runs
        // last, once the views exist.
        fetchBundleData();
        setSDKContentView(savedInstanceState);
        initSDKToolBar();
        initResponseEvent();
        initStatus();
        requestNetWork();
    }

    public void requestNetWork() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back closes the screen, so a held key does not repeat. The
        // method returns false for every key without calling super, so the default Activity key
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishSDKActivity();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id is the up arrow turned on in initCommonToolBar. super is still called after
            // finishing.
            case android.R.id.home:
                finishSDKActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishBaseRefresh() {
        refreshLayout.finishRefreshing();
    }

    private void finishBaseLoadMore() {
        refreshLayout.finishLoadmore();
    }

    public void finishBaseLayout() {
        if (refreshLayout != null) {
            // At most one state is ended per call, and refreshing is checked before loading more.
            if (refreshLayout.isRefreshing) {
                finishBaseRefresh();
            } else if (refreshLayout.isLoadingMore) {
                finishBaseLoadMore();
            }
        }
    }

    public void setRefreshLayout(IntegrationTwinklingRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 显示进度加载框
     */
    public void showLoadingDialog() {
        // The isShowing checks stop a second show of a visible dialog and a dismiss of a hidden
        // one.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏进度加载框
     */
    public void hideLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
