/*
 * Base activity that places a subclass layout under a shared edit-style title bar. It also adds
 * edge swipe-to-go-back, an immersive status bar and automatic keyboard hiding. onCreate fixes the
 * order: swipe helper, setRes, AppManager registration, the content tree, the immersion bar, the
 * toolbar, then init, which fetches imm and calls initView followed by initData.
 * dispatchTouchEvent hides the keyboard when a press lands outside the focused EditText, and
 * showToastMsg maps error text to toasts.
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

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

public abstract class BaseEditBarActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    protected InputMethodManager imm;
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected TextView tv_bar_title;
    protected Toolbar tv_bar_toolbar;
    /**
     * Layout resource id. setRes must assign it, because onCreate inflates it twice and id 0
     * cannot be inflated.
     */
    protected int res = 0;
    /**
     * Root built in onCreate, with the title bar on top and a fresh inflation of res filling the
     * rest.
     */
    protected LinearLayout p_layout;
    private RelativeLayout titlebar_container;
    protected ImmersionBar mImmersionBar;
    protected TextView groupnotice_cancel;
    protected TextView groupnotice_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe-back helper is built before super.onCreate and before any content view is set.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setRes();
        AppManager.AppManager.addActivity(this);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This first content view is replaced by p_layout a few lines below, so findViewById in
        // subclasses searches p_layout's tree.
        setContentView(res);
        View titleBarView = View.inflate(this,R.layout.item_editbar_titlebar,null);
        // The toolbar, container and title ids come from io.rong.imkit.R, while cancel and edit
        // use the app's R. The title bar layout must therefore carry ids from both.
        tv_bar_toolbar = titleBarView.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        groupnotice_cancel = titleBarView.findViewById(R.id.groupnotice_cancel);
        titlebar_container = titleBarView.findViewById(io.rong.imkit.R.id.titlebar_container);
        tv_bar_title = titleBarView.findViewById(io.rong.imkit.R.id.tv_bar_title);
        groupnotice_edit = titleBarView.findViewById(R.id.groupnotice_edit);

        View contentView = View.inflate(this,res,null);
        p_layout = new LinearLayout(this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(titleBarView);
        p_layout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(p_layout);

        // Runs after the title bar is inflated, because initImmersionBar offsets
        // titlebar_container and would otherwise receive null.
        if (isImmersionBarEnabled()) {

            initImmersionBar();
        }
        setToolbar();
        // init comes last, so initView and initData see the final view tree, the toolbar and imm.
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
        // Called once a released swipe passes the helper's 0.3 threshold. The back navigation is
        // completed through the helper.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // Back goes through the helper instead of super.onBackPressed, so the helper performs the
        // exit.
        mSwipeBackHelper.backward();
    }


    /**
     * 沉浸式状态栏设置
     */
    protected void initImmersionBar() {
        // titleBarMarginTop pushes titlebar_container below the status bar so the white status bar
        // does not cover it. Dark font keeps the status icons readable on white.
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
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    /**
     * Must set res to a layout id. It is called from onCreate before anything is inflated.
     */
    public abstract void setRes();

    public abstract void initData();

    public abstract void initView();

    /**
     * Subclasses return false to skip initImmersionBar and leave mImmersionBar null.
     */
    protected boolean isImmersionBarEnabled(){
        return true;
    }

    private void init() {
        // Set before initView so subclass setup can use imm. The touch and keyboard methods below
        // also read it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    private void setToolbar() {
        // Looked up after p_layout is set, so it finds the title bar's toolbar. A layout without
        // that id skips this block.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // 设置默认的标题不显示
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            // 设置左侧的返回按钮
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed through onBackPressed, so the navigation icon obeys the same sliding
                    // check as the back key.
                    BaseEditBarActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The activity receives only touches that no view consumed. Such a press closes the
        // keyboard of whichever view holds focus.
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
        // With the mode set in onCreate, the field holds STATE_ALWAYS_HIDDEN combined with
        // ADJUST_RESIZE. That value differs from STATE_HIDDEN alone, so the hide runs whenever a
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so dragging out of an EditText does not close
        // the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {

                // v is non-null here, because isShouldHideKeyBord returns true only for a focused
                // EditText.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 是否需要隐藏软键盘
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Stays false for a null focus or a focused view that is not an EditText, so the keyboard
        // is kept in those cases.
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a press exactly on an edge counts as outside. Example: an
            // EditText at window position (100, 200) sized 300 by 80 spans x 100 to 400 and y 200
            // to 280. A press at (150, 250) keeps the keyboard, and one at (150, 300) hides it.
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
        // A null token does nothing. A fresh manager is fetched here instead of reading imm.
        if (token != null) {

            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void showToastMsg(String msg){
        // msg must be non-null. Interceptor NullPointerException text is dropped, and the rest is
        // matched top to bottom with the first match winning. For example, a retrofit message
        // containing both 504 and 502 gets the 504 text, and a retrofit message with Timeout gets
        // the timeout text before the generic retrofit branch.
        if(!msg.contains("java.lang.NullPointerException: interceptor")){
            if (msg.contains("retrofit") && msg.contains("504")) {//断网
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                }
            }
            else if(msg.contains("retrofit") && msg.contains("502")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器错误502~");
                }
            }
            else if(msg.contains("retrofit") && msg.contains("404")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器错误404~");
                }
            }
            else if(msg.contains("Timeout")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络连接超时，请重试");
                }
            }
            else if(msg.contains("retrofit")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器未知错误");
                }
            }
            else if(msg.contains("Null") || msg.contains("null") || msg.contains("NULL")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                }
            }
            else if(msg.contains("Connet") || msg.contains("Failed")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                }
            }
            else if(msg.contains("Unable")){
                if(AppManager.AppManager.currentActivity()!=null){
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                }
            }
            else
            {
                if(AppManager.AppManager.currentActivity()!=null){
                    // Anything unmatched is shown verbatim, passing 2 instead of 0 as the second
                    // argument.
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),2,msg);
                }
            }
        }
    }
}
