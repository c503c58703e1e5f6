/*
 * Shows a full-screen popup that collects a red packet payment password, or an SMS code when a
 * bank card pays, through an in-app VirtualKeyboardView instead of the system keyboard. onCreate
 * wires the EditText boxes inside shande_pwdparent so that only one box is focusable at a time. A
 * digit moves focus forward, and delete on an empty box moves it back. Input in the last box joins
 * the six named boxes and passes them, with bankNo, to sumbitCallBack. The payment source is
 * wallet balance when mineMoney covers totalMoney; otherwise it is the card matching bankNo. A
 * card picker popup can later change bankId and bankNo, and clearPwd resets the boxes so entry
 * starts again.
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
import com.garmetra.saybox.activity.RedPacketActivity.SendRedPacketActivity;
import com.garmetra.saybox.activity.RedPacketActivity.SendRedPacketFromGroupNewActivity;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views are looked up only in onCreate, so view fields such as shande_pwdparent and shande_pwdone
 * stay null until then; clearPwd checks for that.
 */
public class NewPayInputPwdRedDialog extends FullScreenPopupView {

    /**
     * 总金额
     */
    private double totalMoney = 0;
    /**
     * 我的金额
     */
    private double mineMoney = 0;
    /**
     * Both are loaded by initAnim, which onCreate calls before any listener that starts them is
     * attached.
     */
    private Animation enterAnim, exitAnim;
    private VirtualKeyboardView setpwd_keybord;
    /**
     * Keypad entries come from the keyboard view and are indexed by grid position; the "name"
     * entry of each map is the text written into the focused box.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Every loop over this layout's children casts each child to EditText, so it must hold only
     * the password boxes, in entry order.
     */
    private LinearLayout shande_pwdparent;
    private GridView gridView;

    private Activity mContext;
    /**
     * Gets the joined password and the current bankNo each time the last box receives non-blank
     * text.
     */
    private NewPayInputPwdTransDialog.SumbitCallBack sumbitCallBack;
    /**
     * The constructor replaces this default with its argument, which may be null; onCreate checks
     * for null before iterating.
     */
    private List<NewPayBankCardList.DataBean> bankCardList = new ArrayList<>();
    private String name = "";
    /**
     * Stays empty unless a card matching bankNo is found in onCreate or the picker returns an id;
     * the picker's id "0" means wallet balance.
     */
    private String bankId = "";
    /**
     * Passed to submit and to repeatSendCode; the picker overwrites it with the chosen card
     * number.
     */
    private String bankNo = "";

    /**
     * Kept as a field because clearPwd and the final focus step in onCreate use the first box
     * directly.
     */
    private EditText shande_pwdone = null;


    /**
     * Only stores the arguments; no view work happens here because views exist only from onCreate
     * on.
     */
    public NewPayInputPwdRedDialog(Activity context
            , double totalMoney, double mineMoney, NewPayInputPwdTransDialog.SumbitCallBack sumbitCallBack
            , List<NewPayBankCardList.DataBean> bankCardList, String name, String bankNo) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.mineMoney = mineMoney;
        this.sumbitCallBack = sumbitCallBack;
        this.bankCardList = bankCardList;
        this.name = name;
        this.bankNo = bankNo;
    }


    /**
     * Looks up the views and blocks the system keyboard. It then labels the payment source and
     * builds the focus chain across the boxes, and it finishes by focusing the first box.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord = (VirtualKeyboardView) findViewById(R.id.setpwd_keybord);
        RelativeLayout shande_input_cancel = (RelativeLayout) findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = (TextView) findViewById(R.id.shande_payamount);
        ImageView bindcard_icon = (ImageView) findViewById(R.id.bindcard_icon);
        TextView bindcard_title = (TextView) findViewById(R.id.bindcard_title);
        shande_pwdone = (EditText) findViewById(R.id.shande_pwdone);
        EditText shande_pwdtwo = (EditText) findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = (EditText) findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = (EditText) findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = (EditText) findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = (EditText) findViewById(R.id.shande_pwdsix);
        shande_pwdparent = (LinearLayout) findViewById(R.id.shande_pwdparent);
        TextView trans_tip = (TextView) findViewById(R.id.trans_tip);
        TextView shande_pay_title = (TextView) findViewById(R.id.shande_pay_title);
        // Sets the title to "red packet".
        shande_pay_title.setText("红包");
        initAnim();
        // On API 10 and below, TYPE_NULL keeps the soft keyboard away. Above that, the window's
        // soft input is hidden and setShowSoftInputOnFocus(false) is invoked by reflection on each
        // box, so digits come only from the VirtualKeyboardView. A reflection failure is printed
        // and otherwise ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                    setSoftInputShownOnFocus.invoke(editText, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The keyboard's back area only hides the keyboard with the exit animation; focusing or
        // clicking a box brings it back.
        setpwd_keybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });

        // The grid and its value list belong to the keyboard view; onItemClickListener reads
        // valueList by the clicked grid position.
        gridView = setpwd_keybord.getGridView();
        valueList = setpwd_keybord.getValueList();

        // 设置监听
        gridView.setOnItemClickListener(onItemClickListener);

        shande_input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Uses Java's double-to-string form, so an amount of 5 shows as "5.0".
        shande_payamount.setText(totalMoney + "");
        // For example, mineMoney 10.0 and totalMoney 8.5 give the wallet balance and the password
        // prompt. With 5.0 and 8.5 and a non-empty card list, the card branch runs and asks for
        // the SMS code.
        if (mineMoney >= totalMoney) {
            bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
            bindcard_icon.setVisibility(View.VISIBLE);
            bindcard_title.setText("钱包余额");
            trans_tip.setText("请输入支付密码");
        } else {
            // 优先使用对应的卡
            if (bankCardList != null && bankCardList.size() > 0) {
                // The first card whose number equals bankNo wins, and bankNo must be non-null for
                // equals. With no match, bankId stays empty and the icon and title are not set
                // from a card, yet the SMS prompt is still shown.
                for (int i = 0; i < bankCardList.size(); i++) {
                    if (bankNo.equals(bankCardList.get(i).getCardNo())) {
                        // 找到 bankNo 对应的卡
                        bankId = bankCardList.get(i).getId() + "";
                        bankNo = bankCardList.get(i).getCardNo();
                        Glide.with(mContext).load(bankCardList.get(i).getBankAvatar())
                                .into(bindcard_icon);
                        bindcard_title.setText(bankCardList.get(i).getBankName());
                        break;
                    }
                }
                bindcard_icon.setVisibility(View.VISIBLE);
                trans_tip.setText("请输入短信验证码");
            } else {
                bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
                bindcard_icon.setVisibility(View.VISIBLE);
                bindcard_title.setText("钱包余额");
                trans_tip.setText("请输入支付密码");
            }
        }


        // Tapping the source row opens ShandeBindCardWithMineDialog with the current card list,
        // bankNo and both amounts; its select callback updates the labels and bankNo here.
        RelativeLayout shande_input_bankcard = (RelativeLayout) findViewById(R.id.shande_input_bankcard);
        shande_input_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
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

                            // When the picker closes, focus returns to the first empty box, or to
                            // the last box if every box is filled. Filled boxes before it are made
                            // non-focusable so keypad taps land in one box only.
                            @Override
                            public void onDismiss() {
                                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                    EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                                    if (editText.getText().toString().equals("") || i == shande_pwdparent.getChildCount() - 1) {
                                        editText.setFocusable(true);
                                        editText.setFocusableInTouchMode(true);
                                        editText.requestFocus();
                                        editText.setSelection(editText.getText().toString().length());
                                        break;
                                    } else {
                                        editText.setFocusable(false);
                                        editText.setFocusableInTouchMode(false);
                                    }
                                }
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        })
                        .asCustom(new ShandeBindCardWithMineDialog(mContext, new ShandeBindCardWithMineDialog.SelectCallBack() {
                            @Override
                            public void select(String id, String icon, String name, String bankNumber) {
                                // An empty id closes this dialog as well. Id "0" switches back to
                                // wallet balance. Any other id is a card: the SMS prompt is shown
                                // and a new code is requested for bankNo, but only when the host
                                // is one of the two red packet activities.
                                if (!id.equals("")) {

                                    bankId = id;
                                    bankNo = bankNumber;
                                    if (bankId.equals("0")) {
                                        bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
                                        bindcard_icon.setVisibility(View.VISIBLE);
                                        bindcard_title.setText("钱包余额");
                                        trans_tip.setText("请输入支付密码");
                                    } else {
                                        Glide.with(mContext).load(icon).into(bindcard_icon);
                                        bindcard_icon.setVisibility(View.VISIBLE);
                                        bindcard_title.setText(name);
                                        trans_tip.setText("请输入短信验证码");
                                        // 执行重新发送
                                        if (mContext instanceof SendRedPacketActivity) {
                                            ((SendRedPacketActivity) mContext).repeatSendCode(bankNo);
                                        } else if (mContext instanceof SendRedPacketFromGroupNewActivity) {
                                            ((SendRedPacketFromGroupNewActivity) mContext).repeatSendCode(bankNo);
                                        }

                                    }
                                    bindcard_icon.setVisibility(View.VISIBLE);
                                } else {
                                    dismiss();
                                }

                            }
                        }, name, bankCardList, bankNo, 1, mineMoney, totalMoney)).show();
                // Runs the same focus reset right after show() is called, so a single box is
                // focused and focusable while the picker is up.
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                    if (editText.getText().toString().equals("") || i == shande_pwdparent.getChildCount() - 1) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        editText.setSelection(editText.getText().toString().length());
                        break;
                    } else {
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                    }
                }

            }
        });

        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText editText = (EditText) shande_pwdparent.getChildAt(i);
            // A per-iteration copy of i that the anonymous listeners below can capture.
            int index = i;
            // Password input type masks each digit on screen; up to API 10 TYPE_NULL is kept and
            // the digits are masked by the transformation method.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Blank text is ignored, so clearing a box through delete or clearPwd never
                    // moves focus. Every non-blank change to the last box submits again, for
                    // example "1","2","3","4","5","6" gives "123456".
                    if (StringUtils.isNotEmpty(charSequence.toString().trim())) {
                        if (index == shande_pwdparent.getChildCount() - 1) {
                            String payPwd = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString() + shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString() + shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            if (CommonUtils.isFragmentExist(mContext))
                                sumbitCallBack.submit(payPwd, bankNo);
                        } else {
                            // The current box loses focusability before the next one requests
                            // focus; this keeps exactly one box focused, which the keypad listener
                            // relies on.
                            EditText editText1 = (EditText) shande_pwdparent.getChildAt(index);
                            editText1.setFocusable(false);
                            editText1.setFocusableInTouchMode(false);
                            EditText editText2 = (EditText) shande_pwdparent.getChildAt(index + 1);
                            editText2.setFocusable(true);
                            editText2.setFocusableInTouchMode(true);
                            editText2.requestFocus();
                            editText2.setSelection(editText2.getText().toString().length());

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Focus shows the keyboard if it is GONE; the click listener covers a tap on a box
            // that already has focus after the keyboard was hidden.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        if (setpwd_keybord.getVisibility() == View.GONE) {
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Focusing the first box triggers its focus listener, which slides the keyboard in if it
        // is GONE.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
    }

    //初始化键盘的进出动画
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * Empties every box and leaves only the first one focusable and focused. The setText("") calls
     * pass through each TextWatcher, which ignores blank text, so they cause no submit or focus
     * jump.
     */
    public void clearPwd() {
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                if (editText != null) {
                    editText.setText("");
                    if (i == 0) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        editText.setSelection(shande_pwdone.getText().toString().length());
                    } else {
                        editText.setFocusableInTouchMode(false);
                        editText.setFocusable(false);
                        editText.clearFocus();
                    }
                }
            }
        }
        // Runs even if shande_pwdparent is null. A second focus request is posted 300 ms later and
        // puts the caret at the end of the first box.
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

    /**
     * 软指点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Acts on the single focused box; a tap with no box focused is ignored.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            EditText editText = null;
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText1 = (EditText) shande_pwdparent.getChildAt(i);
                if (editText1.isFocused()) {
                    editText = editText1;
                    break;
                }
            }
            if (editText != null) {
                // Positions 0 to 8 and 10 write their "name" value, replacing the box's content;
                // the box's TextWatcher then advances focus or submits. Position 9 and positions
                // above 11 do nothing.
                if (position < 11 && position != 9) { // 点击0~9按钮
                    editText.setText(valueList.get(position).get("name"));
                    editText.setSelection(editText.getText().length());
                } else if (position == 11) { // 点击删除键
                    String text = editText.getText().toString().trim();
                    if (text.length() > 0) {
                        editText.setText(text.substring(0, text.length() - 1));
                        editText.setSelection(editText.getText().length());
                    } else {
                        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                            EditText editText1 = (EditText) shande_pwdparent.getChildAt(i);
                            if (editText1.isFocused()) {
                                if (i > 0) {
                                    editText1.setText("");
                                    editText1.setFocusableInTouchMode(false);
                                    editText1.setFocusable(false);
                                    editText1.clearFocus();
                                    EditText editText2 = (EditText) shande_pwdparent.getChildAt(i - 1);
                                    editText2.setText("");
                                    editText2.setFocusable(true);
                                    editText2.setFocusableInTouchMode(true);
                                    editText2.requestFocus();
                                    editText2.setSelection(editText2.getText().toString().length());
                                }
                                break;
                            }
                        }

                    }
                }

            }

        }
    };

    @Override
    protected int getImplLayoutId() {
        // The layout must supply every id looked up in onCreate.
        return R.layout.dialog_shande_inputpwdtrans;
    }


    /**
     * Carries the joined password string and the bank number that goes with it.
     */
    public interface SumbitCallBack {
        void submit(String string, String bankNo);
    }
}
