/*
 * Runs the password step of registration. initView binds the views, wires the input, clear,
 * show/hide and next controls, and shows the keyboard after a short delay. A password passes when
 * it is 6 to 15 characters long, contains a digit, and is not accepted by CommonUtils.isNumeric. A
 * passing password is saved in preferences under "user_pwd" and PerfectInfoActivity is opened. A
 * global-layout listener scrolls canmoveContainer so the next button stays above the soft
 * keyboard. UmengUtils records page views, the back press and the successful next tap.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseNoSwipeActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

/** 
 * @Title: SetPwdActivity.java 
 * @Description: 设置密码页面
 */
public class SetPwdActivity extends BaseNoSwipeActivity{

	/**
	 * Root view that buttonBeyondKeyboardLayout scrolls up when the keyboard would cover
	 * setpwdNext.
	 */
	@BindView(R.id.canmove)
	LinearLayout canmoveContainer;
    @BindView(R.id.setpwd_input)
    EditText setpwdInput;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    @BindView(R.id.setpwd_next)
    TextView setpwdNext;
    @BindView(R.id.setpwd_tip)
    TextView setpwdTip;
    /** 软键盘监听器 */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Scroll offset in pixels that was last applied to the root while the keyboard was up.
     */
    private int mButtonHeight;
    /**
     * Kept so the layout listener can remove itself once it is no longer needed.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Show/hide flag: 0 means the password is masked and 1 means it is shown as plain text; only
     * pwdIshow's click listener flips it.
     */
    private int isPwdShow = 0;

    private BasePopupView loadingPopup;    // 加载弹出框
	@Override
	public void setRes() {
		res = R.layout.activity_setpwd;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
		tv_bar_title.setText("设置密码");
		
		// Must run after ButterKnife.bind, because it reads the bound canmoveContainer and
		// setpwdNext fields.
		buttonBeyondKeyboardLayout(canmoveContainer, setpwdNext);
    	setpwdInput.addTextChangedListener(new EdtListener());
    	pwdClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwdClear.setVisibility(View.GONE);
				// Clearing the text also fires EdtListener, which greys the next button because
				// the length is now below 6.
				setpwdInput.setText("");
				CommonUtils.showSoftInput(SetPwdActivity.this);
				
			}
		});
    	pwdIshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPwdShow == 0) {
					isPwdShow = 1;
					pwdIcon.setImageResource(R.mipmap.icon_seen);
					setpwdInput.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					// Puts the caret back at the end of the text after the display mode switches.
					setpwdInput.setSelection(setpwdInput
							.getText().toString().length());
				} else {
					isPwdShow = 0;
					pwdIcon.setImageResource(R.mipmap.ic_unseen);
					setpwdInput
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					setpwdInput.setSelection(setpwdInput
							.getText().toString().length());
				}
				
			}
		});
    	setpwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UmengUtils.btn_clicknext("密码页面", "注册流程");
                // Only the keyboard's Next action is handled and consumed; any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The checks run in order and the first match wins. For example, "abc12345" (8
                    // characters with a digit) is saved, "12345678" is rejected as numeric, and
                    // "abcdefgh" is rejected for having no digit.
                    if (setpwdInput.getText().toString().length() > 15) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能超过15位");
                    }else if(setpwdInput.getText().toString().length() < 6){
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能小于6位");
                    }else if(setpwdInput.getText().toString().length() == 0){
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码不能为空哦");
                    }else if(CommonUtils.isNumeric(setpwdInput.getText().toString().trim())
                            || !setpwdInput.getText().toString().trim().matches("(?s).*[0-9].*")){
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码必须包含数字和字母，请重新设置");
                    }else {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        // The untrimmed text is stored, although the digit checks above use the
                        // trimmed text.
                        PreferencesUtils.putString(SetPwdActivity.this,"user_pwd",setpwdInput.getText().toString());

                        startActivity(new Intent(SetPwdActivity.this,PerfectInfoActivity.class));
                    }
                    return true;
                }
                return false;
            }
        });
    	// Applies the same validation as the Next action; on success it also sends the signup
    	// analytics events before saving and moving on.
    	setpwdNext.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {

                if (setpwdInput.getText().toString().length() > 15) {
                    setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    showToastMsg("密码长度不能超过15位");
                }else if(setpwdInput.getText().toString().length() < 6){
                    setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    showToastMsg("密码长度不能小于6位");
                }else if(setpwdInput.getText().toString().length() == 0){
                    setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    showToastMsg("密码不能为空哦");
                }else if(CommonUtils.isNumeric(setpwdInput.getText().toString().trim())
                        || !setpwdInput.getText().toString().trim().matches("(?s).*[0-9].*")){
                    setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    showToastMsg("密码必须包含数字和字母，请重新设置");
                }else {
                    UmengUtils.pageview_signup("密码页面", "注册流程");	// 统计密码页面（注册流程）
                    UmengUtils.register("已设置密码", null, null);
                    setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
                    PreferencesUtils.putString(SetPwdActivity.this,"user_pwd",setpwdInput.getText().toString());
                    startActivity(new Intent(SetPwdActivity.this,PerfectInfoActivity.class));
                }
    		}
    	});

    	
    	// The keyboard is shown and focus requested 500 ms after initView, not immediately.
    	setpwdInput.postDelayed(new Runnable() {
			
			@Override
			public void run() {
		    	CommonUtils.showSoftInput(SetPwdActivity.this);
		        setpwdInput.requestFocus();
			}
		}, 500);
	}

	/**
     * 软键盘顶起元素到指定位置
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // Runs on every layout pass, so it fires when the keyboard opens or closes and compares
        // the visible frame with the decor height.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {  // 设置软键盘监听事件
            // 当键盘弹出隐藏的时候会 调用此方法。
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                final Rect r = new Rect();  // 获取当前页面窗口的显示范围
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);// 获取到应用窗口的范围
                final int screenHeight = getWindow().getDecorView().getHeight(); // 获取屏幕的高度
                final int heightDifference = screenHeight - r.bottom;  // 获取键盘的高度
                // The keyboard counts as visible when more than a third of the height is covered.
                // Example: decor 1920 px and r.bottom 1100 give 820, which is above 640.
                boolean visible = heightDifference > screenHeight / 3;
                if (visible) {  // 如果键盘高度超过1/3屏幕，说明键盘是弹出状态

                    final int[] location = new int[2];
                    button.getLocationInWindow(location);
                    final int buttonBottom = location[1] + button.getHeight(); // 计算出按钮的底部位置
                    // If the button already sits above the keyboard, the listener unregisters
                    // itself (only when the root is not scrolled) and clears mListener, so later
                    // keyboard changes no longer move the root.
                    if (r.bottom > buttonBottom) {
                        if (root.getScrollY() == 0 && mListener != null && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this); // 移除观察者模式
                        }
                        mListener = null;
                        return;
                    }

                    // Example: button bottom 1250, r.bottom 1100, density 3 gives 150 + 60 = 210
                    // px, so the button rests 20 dp above the keyboard.
                    mButtonHeight = buttonBottom - r.bottom + dpToPx(20);   // 计算按钮应该滚动的高度+margin
                    Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);

                    root.scrollTo(0, mButtonHeight);   // 移动button

                } else {
                    // With the keyboard hidden, the root scrolls back to its natural position.
                    root.scrollTo(0, 0);
                }

            }
        };
        mTreeObserver = root.getViewTreeObserver(); // 获取ViewTree的观察者
        mTreeObserver.addOnGlobalLayoutListener(mListener); // 给预览视图设置监听事件
    }
    
    private int dpToPx(int dp) {
        // Example: density 2.75 × 20 dp = 55 px, rounded to the nearest pixel.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }
    
    /**
     * Watches setpwdInput: shows the clear control while there is any text, and colours the next
     * button once there are at least 6 characters. It only changes appearance; validation happens
     * on submit.
     */
    class EdtListener implements TextWatcher {

    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		if (setpwdInput.getText().toString().length() > 0) {
    			pwdClear.setVisibility(View.VISIBLE);
			}else{
				pwdClear.setVisibility(View.GONE);
			}
    	}

    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    	}

    	@Override
    	public void afterTextChanged(Editable s) {
    		if (setpwdInput.getText().toString().length() >= 6) {
    			setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
			}else{
				setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
			}
    	}
	}
   
	@Override
	protected void onResume() {
		super.onResume();
		// Records a page view on every resume, including returning from PerfectInfoActivity.
		UmengUtils.pageview_signup("密码页面", "注册流程");	// 统计密码页面（注册流程）
	}
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, so a back press always records that no password was
        // set.
        UmengUtils.register("未设置密码", null, null);
    }
	@Override
	public void initData() {
		
	}

}
