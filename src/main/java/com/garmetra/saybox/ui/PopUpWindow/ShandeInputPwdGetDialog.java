/*
 * Collects a six-character payment password in a full-screen popup that also shows an amount and a
 * fee, and uses an in-app VirtualKeyboardView instead of the system keyboard. Each EditText child
 * of shande_pwdparent holds one character. The grid listener writes a key into whichever box has
 * focus, and each box's TextWatcher then moves focus to the next box. When the last box receives
 * text, the six boxes are joined and passed to SumbitCallBack.submit. Backspace on an empty box
 * clears the previous box and moves focus back to it, and clearPwd resets every box and returns
 * focus to the first.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class ShandeInputPwdGetDialog extends FullScreenPopupView {

    private LinearLayout shande_pwdparent;
    /**
     * Receives the joined password from the last box's TextWatcher, and only when
     * CommonUtils.isFragmentExist(mContext) returns true.
     */
    private SumbitCallBack sumbitCallBack;
    private Activity mContext;
    private Animation enterAnim;
    private Animation exitAnim;
    private VirtualKeyboardView setpwd_keybord;
    private GridView gridView;
    /**
     * Key labels from the keyboard, indexed by grid position; the "name" entry of each map is the
     * text written into a box.
     */
    private ArrayList<Map<String, String>> valueList;

    /**
     * Both values are shown by string concatenation in onCreate, so a totalMoney of 10 displays as
     * "10.0" and a fee of 2.5 as "¥ 2.5".
     */
    private double totalMoney=0.0;
    private double tixianFeed=0.0;

    /**
     * Kept as a field because the TextWatchers and clearPwd read the first character from it and
     * put focus back on it.
     */
    private EditText shande_pwdone=null;

    public ShandeInputPwdGetDialog(Activity context, double totalM,double tixianFeed, SumbitCallBack sumbitCallBack) {
        super(context);
        this.mContext=context;
        this.totalMoney=totalM;
        this.tixianFeed=tixianFeed;
        this.sumbitCallBack=sumbitCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord=(VirtualKeyboardView)findViewById(R.id.setpwd_keybord);
        RelativeLayout shandelayout=(RelativeLayout)findViewById(R.id.shande_input_cancel);
        TextView shandeamount=(TextView)findViewById(R.id.shande_payamount);
        shandeamount.setText(""+totalMoney);
        ImageView shandecancel=(ImageView)findViewById(R.id.wgdialog_cancel);
        TextView tixianHint=(TextView)findViewById(R.id.wgdialog_title);
        TextView tixian_feed=(TextView)findViewById(R.id.tixian_feed);
        RelativeLayout infilldialog=(RelativeLayout)findViewById(R.id.shande_infillpwdialog);
        shande_pwdone=(EditText)findViewById(R.id.shande_pwdone);
        EditText shande_pwdtwo=(EditText)findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree=(EditText)findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour=(EditText)findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive=(EditText)findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix=(EditText)findViewById(R.id.shande_pwdsix);
        // Every child of this layout is cast to EditText throughout the class, so it must contain
        // only the password boxes, in entry order.
        shande_pwdparent=(LinearLayout) findViewById(R.id.shande_pwdparent);

        // The animations must be loaded before any listener below shows or hides the keyboard with
        // them.
        initAnim();

        // 隐藏软键盘
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // On old platforms TYPE_NULL stops the system keyboard from opening. The password
            // setup later on this path only changes the transformation method, so TYPE_NULL stays
            // in place.
            for(int i=0;i<shande_pwdparent.getChildCount();i++){
                EditText edt = (EditText) shande_pwdparent.getChildAt(i);
                edt.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // Newer platforms keep a text input type, so the system keyboard is suppressed by
            // hiding it for the window and, through reflection, by turning off
            // setShowSoftInputOnFocus on each box.
            mContext.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                for(int i=0;i<shande_pwdparent.getChildCount();i++){
                    EditText edt = (EditText) shande_pwdparent.getChildAt(i);
                    setSoftInputShownOnFocus.invoke(edt, false);
                }
            } catch (Exception e) {
                // A reflection failure is only logged, and the boxes still take input from the
                // virtual keyboard.
                e.printStackTrace();
            }
        }

        // Tapping the keyboard's back area slides the keyboard out and hides it; tapping or
        // focusing a box shows it again.
        setpwd_keybord.getLayoutBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(setpwd_keybord.getVisibility() == View.VISIBLE){
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });

        gridView = setpwd_keybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        // The list comes from the same keyboard as the grid, so a click position indexes its key
        // label directly.
        valueList = setpwd_keybord.getValueList();


        // Tapping the cancel area closes the popup without calling the callback.
        shandelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tixian_feed.setText("¥ "+tixianFeed);
        //拦截事件，不向下层传递
        infilldialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Sets up password masking, auto-advance on input, and keyboard display on tap or focus
        // for each box. index is captured per box so that each listener knows its own position.
        for(int i=0;i<shande_pwdparent.getChildCount();i++){
            final EditText edittxt = (EditText) shande_pwdparent.getChildAt(i);
            final int index=i;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // On this path the input type is a password text type, so the characters are
                // masked. It is set after the reflection call above.
                edittxt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                edittxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edittxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-blank text advances focus. Clearing a box, by backspace or
                    // clearPwd, also fires this method but leaves focus where it is.
                    if(StringUtils.isNotEmpty(s.toString().trim())){
                        if(index == shande_pwdparent.getChildCount()-1){// 最后一个输入框
                            // Reads the six named boxes directly; for example, boxes holding
                            // 1,2,3,4,5,6 give "123456". Each digit key pressed in the last box
                            // calls setText there, so submit runs again each time, subject to the
                            // isFragmentExist check.
                            String sh = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString()
                                    + shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString()
                                    + shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            if(CommonUtils.isFragmentExist(mContext))
                             sumbitCallBack.submit(sh);

                        }else{
                            // 取消焦点 且当前输入框无焦点 键盘无法响应
                            EditText curET = (EditText) shande_pwdparent.getChildAt(index);
                            // Locking the filled box and unlocking the next one moves focus, and
                            // with it the grid listener's target, to the next position. For
                            // example, after typing into box 3 (index 2), box 3 is locked and box
                            // 4 takes focus.
                            curET.setFocusable(false);
                            curET.setFocusableInTouchMode(false);

                            EditText nextET = (EditText) shande_pwdparent.getChildAt(index+1);//获取下一个节点
                            nextET.setFocusable(true);
                            nextET.setFocusableInTouchMode(true);
                            nextET.requestFocus();//获取焦点
                            // Places the cursor after any text already in the next box.
                            nextET.setSelection(nextET.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edittxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap refocuses the box and brings the keyboard back if the back area had
                    // hidden it.
                    edittxt.requestFocus();
                    if(setpwd_keybord.getVisibility() == View.GONE){
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 获取焦点
            edittxt.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus moves made by the TextWatcher or by backspace also reopen a hidden
                    // keyboard, not only taps.
                    if(hasFocus){
                        if(setpwd_keybord.getVisibility() == View.GONE){
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // 默认获得焦点
        shande_pwdone.setFocusable(true);
        // The first box gets focus when the popup is created, so the first key pressed lands in
        // it.
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());

    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every view id looked up in onCreate.
        return R.layout.dialog_shande_inputpwdget;
    }

    /**
     * Implemented by the caller; submit receives the joined characters of all the boxes.
     */
    public interface SumbitCallBack{
        public void submit(String sh);
    }

    private void initAnim(){
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // Finds the box that currently has focus; if no box is focused, the key press is
            // ignored.
            EditText editText = null;
            for(int i=0;i<shande_pwdparent.getChildCount();i++){
                EditText pwd = (EditText) shande_pwdparent.getChildAt(i);
                if(pwd.isFocused()){
                    editText = pwd;
                    break;
                }
            }

            if(editText!=null){
                // 除第9号外前11个是数字,第11号是退格
                if (position < 11 && position != 9) {    //点击0~9按钮
                    // setText replaces the text rather than appending, so a box holds only one
                    // key's label; for example, position 10 writes valueList.get(10).get("name").
                    // This change then fires the TextWatcher that advances focus.
                    editText.setText(valueList.get(position).get("name"));
                    editText.setSelection(editText.getText().length());
                }else {
                    // Position 9 and positions above 11 fall through and do nothing.
                    if (position == 11) {      //点击退格键
                        String amount = editText.getText().toString().trim();
                        int len=amount.length();
                        // Empty box: with focus on box i>0, both the current box and the previous
                        // box are cleared, the current box is locked and the previous one is
                        // refocused. One backspace therefore moves back and removes the prior
                        // digit. On the first box nothing happens.
                        if (len <= 0) {
                            for(int i=0;i<shande_pwdparent.getChildCount();i++){
                                final EditText edt = (EditText) shande_pwdparent.getChildAt(i);
                                if(edt.isFocused()){
                                    if(i>0){
                                        edt.setText("");

                                        edt.setFocusableInTouchMode(false);
                                        edt.setFocusable(false);
                                        edt.clearFocus();

                                        EditText last = (EditText) shande_pwdparent.getChildAt(i-1);
                                        last.setText("");

                                        last.setFocusable(true);
                                        last.setFocusableInTouchMode(true);
                                        last.requestFocus();
                                        last.setSelection(last.getText().toString().length());
                                    }
                                    return;
                                }
                            }
                        }
                        else {
                            // Non-empty box: drops its last character, so "7" becomes "". That
                            // change fires the TextWatcher with empty text, which keeps focus
                            // here, and the next backspace takes the empty-box path.
                            amount = amount.substring(0, len-1);
                            editText.setText(amount);
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
            }
        }
    };

    public void clearPwd(){

        // shande_pwdparent is assigned in onCreate, so a call made before the popup is created
        // does nothing.
        if(shande_pwdparent!=null){
            for(int i=0;i<shande_pwdparent.getChildCount();i++){
                EditText el=(EditText) shande_pwdparent.getChildAt(i);
                if(el!=null){
                    // Clearing fires each box's TextWatcher with empty text, which never moves
                    // focus, so focus is set explicitly below.
                    el.setText("");
                    if(i==0){
                        el.setFocusable(true);
                        el.setFocusableInTouchMode(true);
                        el.requestFocus();
                        el.setSelection(el.getText().toString().length());
                    }else{
                        el.setFocusableInTouchMode(false);
                        el.setFocusable(false);
                        el.clearFocus();
                    }
                }
            }

            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            // The focus request on the first box is repeated 300 ms later through the view's
            // message queue, after the events already pending have run.
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                }
            }, 300);

        }
    }

}
