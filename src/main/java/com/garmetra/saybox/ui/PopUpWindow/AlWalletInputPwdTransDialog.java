/*
 * Shows a full-screen payment-password popup that collects a six-character password through an
 * in-app keypad and passes it to a submit callback with the currently selected bankNo. onCreate
 * binds the views, stops the system soft keyboard from appearing on the password fields, and wires
 * the keypad grid to onItemClickListener. A key press writes into whichever field has focus, and
 * each field's TextWatcher moves focus forward or, on the last field, builds and submits the
 * password. Only one field is kept focusable at a time, so the focus position always tracks how
 * many characters have been entered. clearPwd resets this state so the password can be entered
 * again.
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

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 支付密码弹窗 ，转账
 */

public class AlWalletInputPwdTransDialog extends FullScreenPopupView {
    private Activity mContext;
    private VirtualKeyboardView setpwd_keybord;
    /**
     * Amount to pay; it is shown as the amount, and the wallet row is dimmed when mineMoney is
     * below it.
     */
    private double totalMoney = 0;
    private double mineMoney = 0;
    /**
     * Receives the joined six-character password and bankNo once the last field gets a character.
     */
    private NewPayInputPwdTransDialog.SumbitCallBack sumbitCallBack;
    private String name = "";
    /**
     * Set from the picker's type argument when a non-empty choice is made.
     */
    private String bankId = "";
    /**
     * Sent with the password on submit; the picker dialog can replace it.
     */
    private String bankNo = "";
    private EditText shande_pwdone = null;
    private LinearLayout shande_pwdparent;
    private Animation enterAnim;
    private Animation exitAnim;
    private GridView gridView;
    /**
     * Keypad entries from the keyboard view; the click handler reads each entry's "name" key as
     * the character to write.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * When the value is 1, the title is changed to "红包"; other values keep the layout's title.
     */
    private int type = 0;

    /**
     * Views are not looked up here, so shande_pwdparent and shande_pwdone stay null until onCreate
     * runs.
     */
    public AlWalletInputPwdTransDialog(Activity context, double totalMoney, double mineMoney, final NewPayInputPwdTransDialog.SumbitCallBack sumbitCallBack, String name, String bankNo, int type) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.mineMoney = mineMoney;
        this.sumbitCallBack = sumbitCallBack;
        this.name = name;
        this.bankNo = bankNo;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord = findViewById(R.id.setpwd_keybord);
        shande_pwdone = findViewById(R.id.shande_pwdone);
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = (TextView) findViewById(R.id.shande_payamount);
        ImageView bindcard_icon = (ImageView) findViewById(R.id.bindcard_icon);
        TextView tvCard = (TextView) findViewById(R.id.bindcard_title);
        EditText shande_pwdtwo = (EditText) findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = (EditText) findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = (EditText) findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = (EditText) findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = (EditText) findViewById(R.id.shande_pwdsix);
        shande_pwdparent = (LinearLayout) findViewById(R.id.shande_pwdparent);
        TextView tVTrans = (TextView) findViewById(R.id.trans_tip);
        TextView shandePayTitle = (TextView) findViewById(R.id.shande_pay_title);
        // Only type 1 changes the title; any other value leaves the text from the layout.
        if (type == 1) {
            shandePayTitle.setText("红包");
        }
        initAnim();
        // Stops the system soft keyboard from opening, because input comes only from the custom
        // keypad. Up to API 10, TYPE_NULL blocks text input on each field. On newer versions the
        // window hides the soft input, and setShowSoftInputOnFocus(false) is called on each field
        // through reflection. If reflection throws, the exception is printed and setup carries on,
        // so the soft keyboard may still appear. Every child of shande_pwdparent must be an
        // EditText, or the casts throw.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);

                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                    setShowSoftInputOnFocus.invoke(editText, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The keypad's back area only hides the keypad with the exit animation; focusing or
        // clicking a field shows it again.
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
        valueList = setpwd_keybord.getValueList();
        gridView.setOnItemClickListener(onItemClickListener);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Concatenating a double uses Double's text form, so a totalMoney of 80 shows as "80.0".
        shande_payamount.setText(totalMoney + "");
        bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
        bindcard_icon.setVisibility(View.VISIBLE);
        tvCard.setText("钱包余额");
        tVTrans.setText("请输入支付密码");
        // Dims the wallet-balance row when the balance cannot cover the amount. For example, a
        // mineMoney of 50.0 against a totalMoney of 80.0 gives alpha 0.4.
        if (mineMoney < totalMoney) {
            bindcard_icon.setAlpha(0.4f);
            tvCard.setAlpha(0.4f);
        } else {
            bindcard_icon.setAlpha(1f);
            tvCard.setAlpha(1f);
        }
        RelativeLayout relBank = (RelativeLayout) findViewById(R.id.shande_select_item);
        relBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card or balance picker over this popup. Touching outside the picker
                // does not close it, but back does. Its onDismiss callback runs the same
                // focus-restore loop that runs right after show().
                new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                // Restores focus to the first empty field, or to the last field
                                // when all six are filled. Filled fields before that one are made
                                // non-focusable, and the loop stops there. For example, with
                                // "1","2","" the first two become non-focusable and the third gets
                                // focus.
                                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                    EditText childAt = (EditText) shande_pwdparent.getChildAt(i);
                                    boolean findLast = false;
                                    if (childAt.getText().toString().equals("")) {
                                        findLast = true;
                                    } else {
                                        if (i == shande_pwdparent.getChildCount() - 1) {
                                            findLast = true;
                                        } else {
                                            childAt.setFocusable(false);
                                            childAt.setFocusableInTouchMode(false);
                                        }
                                    }
                                    if (findLast) {
                                        childAt.setFocusable(true);
                                        childAt.setFocusableInTouchMode(true);
                                        childAt.requestFocus();
                                        childAt.setSelection(childAt.getText().toString().length());
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                            @Override
                            public void onCreated() {

                            }
                        })
                        .asCustom(new AlWalletBindCardWithMineDialog(mContext, new ShandeBindCardWithMineDialog.SelectCallBack() {
                            @Override
                            public void select(String type, String icon, String name, String bankNumber) {
                                // A non-empty type means a choice was made, so bankId and bankNo
                                // are updated and the balance labels are reset. An empty type
                                // calls dismiss().
                                if (!type.equals("")) {
                                    bankId = type;
                                    bankNo = bankNumber;
                                    bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
                                    bindcard_icon.setVisibility(View.VISIBLE);
                                    tvCard.setText("钱包余额");
                                    tVTrans.setText("请输入支付密码");
                                    bindcard_icon.setVisibility(VISIBLE);
                                } else {
                                    dismiss();
                                }
                            }
                        }, name, bankNo, 1, mineMoney, totalMoney)).show();

                // Same walk as in onDismiss. It runs right after show() so that one field keeps
                // focus and the cursor is at its end.
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText childAt = (EditText) shande_pwdparent.getChildAt(i);
                    boolean findLast = false;
                    if (childAt.getText().toString().equals("")) {
                        findLast = true;
                    } else {
                        if (i == shande_pwdparent.getChildCount() - 1) {
                            findLast = true;
                        } else {
                            childAt.setFocusable(false);
                            childAt.setFocusableInTouchMode(false);
                        }
                    }
                    if (findLast) {
                        childAt.setFocusable(true);
                        childAt.setFocusableInTouchMode(true);
                        childAt.requestFocus();
                        childAt.setSelection(childAt.getText().toString().length());
                        break;
                    }
                }
            }
        });

        // index is captured as final so each field's listeners know their own position in the row.
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            final int index = i;
            final EditText child = (EditText) shande_pwdparent.getChildAt(index);
            // Every field is switched to password text input here, after the SDK-dependent setup
            // above; up to API 10 TYPE_NULL is kept and only the masking is set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                child.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                child.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            child.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only non-empty changes move focus. setText("") from backspace or clearPwd
                    // also fires this method, but nothing happens for empty text.
                    if (StringUtils.isNotEmpty(charSequence.toString().trim())) {
                        // On the last field, the six fields are joined in order. For example,
                        // "1","2","3","4","5","6" gives "123456", which is submitted with the
                        // current bankNo. The submit happens only while
                        // CommonUtils.isFragmentExist(mContext) returns true.
                        if (index == shande_pwdparent.getChildCount() - 1) {
                            String pwd = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString() + shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString() + shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            if (CommonUtils.isFragmentExist(mContext)) {
                                AlWalletInputPwdTransDialog.this.sumbitCallBack.submit(pwd, bankNo);
                            }
                        } else {
                            // Locks the current field and moves focus to the next one. This keeps
                            // exactly one field focusable and makes the keypad write into the next
                            // position.
                            EditText currentFocus = (EditText) shande_pwdparent.getChildAt(index);
                            currentFocus.setFocusable(false);
                            currentFocus.setFocusableInTouchMode(false);
                            EditText editText = (EditText) shande_pwdparent.getChildAt(index + 1);
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            editText.setSelection(editText.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            child.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus brings the keypad back if it was hidden. The GONE check stops
                    // the enter animation from replaying while the keypad is already shown.
                    if (hasFocus) {
                        if (setpwd_keybord.getVisibility() == View.GONE) {
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            child.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Input starts at the first field; the focus listener then shows the keypad if it is
        // hidden.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        //在代码里面设置自定义动画(从下往上平移进入)
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        // Both animations must be loaded before any listener runs, because the keypad show and
        // hide handlers use them directly.
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------点击事件


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The keypad writes into the one focused field. If no field has focus, the key press
            // is ignored.
            EditText currentFocus = null;
            //获取焦点位置
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText focusChild = (EditText) shande_pwdparent.getChildAt(i);
                if (focusChild.isFocused()) {
                    currentFocus = focusChild;
                    break;
                }
            }
            if (null != currentFocus) {
                // Positions 0 to 8 and 10 replace the field's text with that entry's "name" value,
                // so each field holds one character. The TextWatcher then moves focus forward or
                // submits. Position 9 falls through both branches and does nothing.
                if (position < 11 && position != 9) { // 点击0-9按钮
                    currentFocus.setText(valueList.get(position).get(
                            "name"));
                    currentFocus.setSelection(currentFocus.getText().length());
                } else {
                    // Position 11 deletes. On a non-empty field it removes the last character. On
                    // an empty field it moves back one field instead.
                    if (position == 11) { // 点击退格键
                        String amount = currentFocus.getText().toString().trim();
                        if (amount.length() > 0) {
                            currentFocus.setText(amount.substring(0,
                                    amount.length() - 1));
                            currentFocus.setSelection(currentFocus.getText()
                                    .length());
                        } else {
                            // Backing up from an empty field clears both the field and the one
                            // before it, and focuses the previous one. For example, with five
                            // fields filled and focus on the empty sixth, the sixth is locked and
                            // the fifth is emptied and focused. The first field (i == 0) has
                            // nothing before it, so nothing changes there.
                            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                EditText child = (EditText) shande_pwdparent.getChildAt(i);
                                if (child.isFocused()) {
                                    if (i > 0) {
                                        child.setText("");
                                        child.setFocusableInTouchMode(false);
                                        child.setFocusable(false);
                                        child.clearFocus();
                                        EditText editText = (EditText) shande_pwdparent.getChildAt(i - 1);
                                        editText.setText("");
                                        editText.setFocusable(true);
                                        editText.setFocusableInTouchMode(true);
                                        editText.requestFocus();
                                        editText.setSelection(editText.getText().toString().length());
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

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every id looked up in onCreate, including six EditText children
        // under shande_pwdparent.
        return R.layout.dialog_alwallet_inputpwdtrans;
    }

    /**
     * 清除密码
     */
    public void clearPwd() {
        // The null checks make this a no-op before onCreate has bound the views. Clearing every
        // field fires each TextWatcher with empty text, which causes no focus moves.
        if (null != shande_pwdparent) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText child = (EditText) shande_pwdparent.getChildAt(i);
                if (null != child) {
                    child.setText("");
                    // The first field becomes the only focusable one, matching the state onCreate
                    // sets up.
                    if (i == 0) {
                        child.setFocusable(true);
                        child.setFocusableInTouchMode(true);
                        child.requestFocus();
                        child.setSelection(shande_pwdone.getText().toString().length());
                    } else {
                        child.setFocusableInTouchMode(false);
                        child.setFocusable(false);
                        child.clearFocus();
                    }
                }
            }
        }
        if (null != shande_pwdone) {
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            // Focus and the cursor on the first field are requested again after 300 ms, on top of
            // the request made in the loop above.
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                }
            }, 300);
        }
    }

    public interface SumbitCallBack {
        void submit(String pwd, String bankNo);
    }
}
