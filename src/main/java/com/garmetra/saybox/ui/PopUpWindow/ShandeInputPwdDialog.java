/*
 * Full-screen popup that collects a six-digit payment password, one digit per EditText, typed on a
 * virtual keypad inside the popup instead of the system keyboard. It also shows the amount and the
 * chosen bank card. onCreate wires it up: each filled box hands focus to the next, and the
 * keypad's grid listener writes into whichever box has focus. When the last box gets a digit, the
 * six boxes are joined and passed with the current card number to SumbitCallBack. A card-picker
 * popup can replace bankId and bankNo. clearPwd empties the boxes and puts focus back on the first
 * one.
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

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.kotlin.activity.ShanDeSaveActivity;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host must be an Activity because onCreate changes that activity's window soft-input mode,
 * which affects the whole screen and not just this popup.
 */
public class ShandeInputPwdDialog extends FullScreenPopupView {
    private Activity mContext;
    private VirtualKeyboardView setpwd_keybord;
    private LinearLayout shande_pwdparent;//输入框布局
    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;
    /**
     * Called only from the last box's text watcher, and only when
     * CommonUtils.isFragmentExist(mContext) returns true.
     */
    private SumbitCallBack sumbitCallBack;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Shown by string concatenation, so 12.5 displays as "12.5" and 100 as "100.0", not with two
     * fixed decimals.
     */
    private double totalMoney = 0.00d;
    /**
     * Replaced by the constructor argument, which may be null; onCreate checks for null before
     * iterating.
     */
    private List<NewPayBankCardList.DataBean> bankCardList = new ArrayList<>();
    private String name = "";
    /**
     * Set in two places: when bankNo matches a card in bankCardList during onCreate, or when the
     * card picker returns a non-empty type.
     */
    private String bankId = "";//银行id
    /**
     * This value is sent with the password in submit, so a card chosen in the picker takes effect
     * on the next completed entry.
     */
    private String bankNo = "";
    /**
     * Kept as a field, unlike the other five boxes, so clearPwd can refocus it.
     */
    private EditText shande_pwdone = null;

    public interface SumbitCallBack {
        /**
         * pwd is the six box texts joined in box order; bankno is the card number at that moment.
         */
        void submit(String pwd, String bankno);
    }

    /**
     * Only stores the arguments; no view exists until onCreate runs after the popup inflates
     * getImplLayoutId().
     */
    public ShandeInputPwdDialog(Activity context, double totalMoney, SumbitCallBack sumbitCallBack, List<NewPayBankCardList.DataBean> bankCardList, String name, String bankNo) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.sumbitCallBack = sumbitCallBack;
        this.bankCardList = bankCardList;
        this.name = name;
        this.bankNo = bankNo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setpwd_keybord = findViewById(R.id.setpwd_keybord);
        shande_pwdparent = findViewById(R.id.shande_pwdparent);
        shande_pwdone = findViewById(R.id.shande_pwdone);

        EditText shande_pwdtwo = findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = findViewById(R.id.shande_pwdsix);

        RelativeLayout cancel = findViewById(R.id.shande_input_cancel);
        initAnim();

        // API 10 and below: every box gets TYPE_NULL so no system keyboard opens. Newer:
        // setShowSoftInputOnFocus(false) is called through reflection so the cursor still shows
        // but the IME does not.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {//4.0以下 给EditText设置不弹出软键盘
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText shande_pwd = (EditText) shande_pwdparent.getChildAt(i);
                shande_pwd.setInputType(InputType.TYPE_NULL);
            }
        } else {//4.0以上 给EditText设置显示光标 但是隐藏软键盘
            // This mode applies to the host activity's window and stays set after the popup
            // closes.
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                // getMethod finds only public methods and throws NoSuchMethodException if it is
                // absent. The catch below only prints the error, so the boxes keep their default
                // IME behaviour.
                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText shande_pwd = (EditText) shande_pwdparent.getChildAt(i);
                    method.invoke(shande_pwd, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //收起键盘
        setpwd_keybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });

        // valueList is read by position in onItemClickListener, so its order must match the grid's
        // key layout.
        gridView = setpwd_keybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        valueList = setpwd_keybord.getValueList();

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView shande_payamount = findViewById(R.id.shande_payamount);//支付的金额显示
        shande_payamount.setText(totalMoney + "");

        ImageView bindcard_icon = findViewById(R.id.bindcard_icon);
        TextView bindcard_title = findViewById(R.id.bindcard_title);

        // Looks for the card whose number equals bankNo. If none matches, the icon is still made
        // visible, but its image and the title keep their layout defaults.
        if (bankCardList != null && bankCardList.size() > 0) {
            for (int i = 0; i < bankCardList.size(); i++) {
                if (bankNo.equals(bankCardList.get(i).getCardNo())) {
                    bankId = bankCardList.get(i).getId() + "";
                    bankNo = bankCardList.get(i).getCardNo();
                    Glide.with(mContext).load(bankCardList.get(i).getBankAvatar()).into(bindcard_icon);
                    bindcard_title.setText(bankCardList.get(i).getBankName());
                    break;
                }
            }
            bindcard_icon.setVisibility(View.VISIBLE);
        } else {//没有绑卡
            bindcard_icon.setVisibility(View.GONE);
            bindcard_title.setText("新增绑卡");
        }

        RelativeLayout bindcard = findViewById(R.id.shande_card_bindcard);
        bindcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card picker: back closes it, but touching outside does not.
                new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public void onShow() {

                            }

                            // After the picker closes, give focus back to the first empty box, or
                            // to the last box. For example, with boxes "1","2","" boxes 0 and 1
                            // are locked and box 2 is focused, so keypad input resumes where it
                            // stopped.
                            @Override
                            public void onDismiss() {
                                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                    EditText shande_pwd = (EditText) shande_pwdparent.getChildAt(i);
                                    if (!shande_pwd.getText().toString().equals("") && i != shande_pwdparent.getChildCount() - 1) {
                                        shande_pwd.setFocusable(false);
                                        shande_pwd.setFocusableInTouchMode(false);
                                    } else {
                                        shande_pwd.setFocusable(true);
                                        shande_pwd.setFocusableInTouchMode(true);
                                        shande_pwd.requestFocus();
                                        shande_pwd.setSelection(shande_pwd.getText().toString().length());
                                        break;
                                    }
                                }
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        })
                        .asCustom(new ShandeBindCardDialog(mContext, new ShandeBindCardDialog.SelectCallBack() {
                            @Override
                            public void select(String type, String icon, String title, String number) {
                                // A non-empty type is the chosen card's id. An empty type means
                                // nothing was chosen, and this password popup is dismissed.
                                if (!type.equals("")) {
                                    bankId = type;
                                    bankNo = number;
                                    Glide.with(mContext).load(icon).into(bindcard_icon);
                                    bindcard_title.setText(title);
                                    bindcard_icon.setVisibility(View.VISIBLE);
                                    // Changing card asks the host activity to resend the code for
                                    // the new card number.
                                    if (mContext instanceof ShanDeSaveActivity) {//重新请求验证码
                                        ((ShanDeSaveActivity) mContext).repeatSendCode(bankNo);
                                    }
                                } else {
                                    dismiss();
                                }
                            }
                        }, name, bankCardList, bankNo)).show();
                // Same focus pass as in onDismiss, run right after show() so the focused box is
                // already correct while the picker is open.
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText shande_pwd = (EditText) shande_pwdparent.getChildAt(i);
                    if (!shande_pwd.getText().toString().equals("") && i != shande_pwdparent.getChildCount() - 1) {
                        shande_pwd.setFocusable(false);
                        shande_pwd.setFocusableInTouchMode(false);
                    } else {
                        shande_pwd.setFocusable(true);
                        shande_pwd.setFocusableInTouchMode(true);
                        shande_pwd.requestFocus();
                        shande_pwd.setSelection(shande_pwd.getText().toString().length());
                        break;
                    }
                }
            }
        });

        // Each child of shande_pwdparent is cast to EditText, so the container must hold only the
        // password boxes, in entry order.
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText shande_pwd = (EditText) shande_pwdparent.getChildAt(i);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                shande_pwd.setInputType(InputType.TYPE_NULL);
                shande_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                // Password variation masks each digit as it is shown.
                shande_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Captured index decides whether a digit completes the entry (last box) or moves focus
            // forward.
            final int index = i;
            final EditText pwdTwo = shande_pwdtwo;
            final EditText singleInput = shande_pwd;
            singleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-blank text acts. A setText("") from backspace or clearPwd neither
                    // advances focus nor submits.
                    if (StringUtils.isNotEmpty(s.toString().trim())) {
                        // The completion check uses the child position, but the password is built
                        // from the six named fields, so layout order and ids must agree.
                        if (index == shande_pwdparent.getChildCount() - 1) {
                            //输入完毕
                            String pwd = shande_pwdone.getText().toString() + pwdTwo.getText().toString() + shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString()
                                    + shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            // If isFragmentExist returns false, the completed password is not
                            // submitted and stays in the boxes.
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(pwd, bankNo);//提交
                            }
                        } else {
                            // Lock the current box and unlock the next one, so usually only one
                            // box is focusable. Focusing the next box fires its focus listener,
                            // which reopens a hidden keypad.
                            EditText singleInput = (EditText) shande_pwdparent.getChildAt(index);
                            singleInput.setFocusable(false);
                            singleInput.setFocusableInTouchMode(false);
                            EditText nextInput = (EditText) shande_pwdparent.getChildAt(index + 1);
                            nextInput.setFocusable(true);
                            nextInput.setFocusableInTouchMode(true);
                            nextInput.requestFocus();
                            nextInput.setSelection(nextInput.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Tapping a box focuses it and slides the keypad back in if it was hidden.
            singleInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    singleInput.requestFocus();
                    //如果隐藏了，点击的时候显示出来
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The keypad reappears whenever a box gains focus, including focus moved by code.
            singleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Entry starts on the first box with the cursor at its end.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());

    }

    /**
     * Loaded once and reused for every show and hide of the keypad.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_inputpwd;
    }

    /**
     * Acts only on the box that has focus; with no focused box, key taps do nothing. Positions 0–8
     * and 10 are digit keys, 9 is ignored, and 11 is backspace.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            EditText edit_temp = null;
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText pwd = (EditText) shande_pwdparent.getChildAt(i);
                if (pwd.isFocused()) {
                    edit_temp = pwd;
                    break;
                }

            }
            if (edit_temp != null) {
                // setText replaces the box content, so each box holds one character. For example,
                // position 10 writes valueList.get(10).get("name") into the focused box.
                if (position < 11 && position != 9) {// 点击0~9按钮
                    edit_temp.setText(valueList.get(position).get("name"));
                    edit_temp.setSelection(edit_temp.getText().length());
                } else {
                    // Backspace on a filled box trims it, then removes its last character, which
                    // empties a one-digit box.
                    if (position == 11) {// 点击退格键
                        String text = edit_temp.getText().toString().trim();
                        if (text.length() > 0) {
                            edit_temp.setText(text.substring(0, text.length() - 1));
                            edit_temp.setSelection(edit_temp.getText().length());
                        } else {
                            // Backspace on an empty box clears and locks it, then clears and
                            // focuses the box to its left, so one tap also erases the previous
                            // digit. On the first box (i == 0) nothing changes.
                            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                EditText pwd = (EditText) shande_pwdparent.getChildAt(i);
                                if (pwd.isFocused()) {
                                    if (i > 0) {
                                        pwd.setText("");
                                        pwd.setFocusableInTouchMode(false);
                                        pwd.setFocusable(false);
                                        pwd.clearFocus();
                                        EditText left = (EditText) shande_pwdparent.getChildAt(i - 1);
                                        left.setText("");
                                        left.setFocusable(true);
                                        left.setFocusableInTouchMode(true);
                                        left.requestFocus();
                                        left.setSelection(left.getText().toString().length());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Empties every box, leaves only the first focusable and focused, and clears focus from the
     * rest. Before onCreate the null checks make it do nothing.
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
        }
        // Besides the immediate focus request above, the first box requests focus again and moves
        // its cursor to the end 300 ms later, posted on that view.
        if (shande_pwdone != null) {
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
}
