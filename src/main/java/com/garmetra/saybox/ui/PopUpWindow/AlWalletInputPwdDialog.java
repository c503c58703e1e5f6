/*
 * Full-screen dialog that shows an amount and a fee and collects a six-box PIN through an in-app
 * keypad instead of the system keyboard. Each EditText inside shande_pwdparent holds one
 * character. A keypad tap writes into whichever box has focus, the text watcher then locks that
 * box and moves focus to the next, and a character landing in the last box joins all six and
 * passes them to the SumbitCallBack. Focusing or tapping a box slides the keypad in, its back area
 * slides it out, and clearPwd resets the boxes so the caller can ask again.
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

public class AlWalletInputPwdDialog extends FullScreenPopupView {
    private Activity mContext;
    private ShandeInputPwdGetDialog.SumbitCallBack sumbitCallBack;
    private VirtualKeyboardView setpwd_keybord;
    /**
     * Loaded by initAnim, which onCreate calls before attaching any listener that starts these
     * animations.
     */
    private Animation enterAnim, exitAnim;
    private LinearLayout shande_pwdparent;

    private GridView gridView;
    /**
     * Keypad labels indexed by grid position; the item listener reads the "name" entry of each.
     */
    private ArrayList<Map<String, String>> valueList;

    private double totalMoney = 0;//金额
    private double tixianFeed = 0;//提现手续费

    public AlWalletInputPwdDialog(Activity context, double totalMoney, double feed, ShandeInputPwdGetDialog.SumbitCallBack callBack) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.tixianFeed = feed;
        this.sumbitCallBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_alwallet_inputpwd;
    }

    /**
     * Kept as a field for clearPwd; it stays null until onCreate runs.
     */
    private EditText shande_pwdone = null;

    protected void onCreate() {
        super.onCreate();

        setpwd_keybord = findViewById(R.id.setpwd_keybord);
        RelativeLayout shande_input_cancel = findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = findViewById(R.id.shande_payamount);
        // Concatenation prints the double as is, e.g. 100 shows as 100.0.
        shande_payamount.setText("" + totalMoney);
        TextView tixian_feed = findViewById(R.id.tixian_feed);

        RelativeLayout contain = findViewById(R.id.pop_contain);
        shande_pwdone = findViewById(R.id.shande_pwdone);
        EditText shande_pwdtwo = findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = findViewById(R.id.shande_pwdsix);
        shande_pwdparent = findViewById(R.id.shande_pwdparent);

        initAnim();

        // Keeps the system keyboard away: up to API 10 every box gets TYPE_NULL, while later
        // versions hide soft input for the whole activity window and call
        // setShowSoftInputOnFocus(false) on each box through reflection. If the reflective lookup
        // or call throws, the error is only printed and the boxes keep their default behaviour.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText singleInput = (EditText) shande_pwdparent.getChildAt(i);
                singleInput.setInputType(InputType.TYPE_NULL);
            }
        } else {
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                //输入框获得焦点时不弹出系统软键盘
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    setShowSoftInputOnFocus.invoke(shande_pwdparent.getChildAt(i), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping the keypad's back area slides it out only when it is currently shown, so a
        // repeated tap does not replay the exit animation.
        setpwd_keybord.getLayoutBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });

        gridView = setpwd_keybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        valueList = setpwd_keybord.getValueList();

        shande_input_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //手续费
        tixian_feed.setText("¥ " + tixianFeed);

        // Attaching even an empty listener makes the container clickable, so taps on it are
        // consumed there instead of reaching its parent views.
        contain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            final int index = i;
            final EditText singleInput = (EditText) shande_pwdparent.getChildAt(i);
            // Runs after the SDK branch above; up to API 10 TYPE_NULL is kept and only the masking
            // is set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                singleInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                singleInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            singleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence ss, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence ss, int start, int before, int count) {
                    if (StringUtils.isNotEmpty(ss.toString().trim())) {
                        if (index == shande_pwdparent.getChildCount() - 1) {
                            // Joined in fixed box order, e.g. boxes holding 1,2,3,4,5,6 give
                            // "123456"; since the last box keeps focus, writing another digit
                            // there replaces it and submits again.
                            String pwdValue = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString() +
                                    shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString() +
                                    shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            // The submission is dropped when CommonUtils.isFragmentExist reports
                            // false for the activity.
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(pwdValue);
                            }
                        } else {
                            EditText currentEd = (EditText) shande_pwdparent.getChildAt(index);
                            currentEd.setFocusable(false);
                            currentEd.setFocusableInTouchMode(false);

                            EditText nextEd = (EditText) shande_pwdparent.getChildAt(index + 1);
                            nextEd.setFocusable(true);
                            nextEd.setFocusableInTouchMode(true);
                            nextEd.requestFocus();
                            nextEd.setSelection(nextEd.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable ss) {

                }
            });
            // A tap focuses the box and brings the keypad back if it was hidden.
            singleInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    singleInput.requestFocus();
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Covers focus moves that come from code, such as the advance to the next box, so the
            // keypad reappears whenever a box gains focus while it is hidden.
            singleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (focused && setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Box one starts as the keypad's target; since the focus listeners are already attached,
        // this request also slides the keypad in when it is hidden.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());

    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * Empties all six boxes and leaves only the first focusable and focused, then repeats the
     * focus and cursor placement 300 ms later. Does nothing if called before onCreate, when
     * shande_pwdparent is still null.
     */
    public void clearPwd() {
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText singleInput = (EditText) shande_pwdparent.getChildAt(i);
                if (singleInput != null) {
                    singleInput.setText("");
                    if (i == 0) {
                        singleInput.setFocusable(true);
                        singleInput.setFocusableInTouchMode(true);
                        singleInput.requestFocus();
                        singleInput.setSelection(singleInput.getText().toString().length());
                    } else {
                        singleInput.setFocusableInTouchMode(false);
                        singleInput.setFocusable(false);
                        singleInput.clearFocus();
                    }
                }
            }
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                }
            }, 300);
        }
    }

    /**
     * Writes keypad input into the first focused box and does nothing when no box has focus.
     * Positions 0 to 8 and 10 replace the box's text with that position's label, which triggers
     * the text watcher above; position 9 and any position above 11 are ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            EditText editText = null;
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText child = (EditText) shande_pwdparent.getChildAt(i);
                if (child.isFocused()) {
                    editText = child;
                    break;
                }
            }
            if (editText == null) {
                return;
            }
            if (position < 11 && position != 9) {      //点击0~9按钮
                editText.setText(valueList.get(position).get("name"));
                editText.setSelection(editText.getText().length());
            } else if (position == 11) {
                String inputString = editText.getText().toString().trim();
                if (inputString.length() <= 0) {
                    for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                        EditText ed_pin = (EditText) shande_pwdparent.getChildAt(i);
                        if (ed_pin.isFocused()) {
                            if (i > 0) {
                                ed_pin.setText("");
                                ed_pin.setFocusableInTouchMode(false);
                                ed_pin.setFocusable(false);
                                ed_pin.clearFocus();

                                EditText lastEd = (EditText) shande_pwdparent.getChildAt(i - 1);
                                lastEd.setText("");
                                lastEd.setFocusable(true);
                                lastEd.setFocusableInTouchMode(true);
                                lastEd.requestFocus();
                                lastEd.setSelection(lastEd.getText().toString().length());
                            }
                            return;
                        }
                    }
                } else {
                    editText.setText(inputString.substring(0, inputString.length() - 1));
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    };

}
