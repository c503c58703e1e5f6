/*
 * Full-screen payment popup that collects a six-digit entry through a custom on-screen keypad and
 * passes it, with the chosen card number, to SumbitCallBack. onCreate chooses the payment source
 * from the two amounts and the card list. It also suppresses the system keyboard and wires each
 * digit box so that filling one moves focus to the next. Only one box is focusable at a time: the
 * keypad listener writes into whichever box has focus, and a digit in the last box triggers
 * submit. Picking another source in ShandeBindCardWithMineDialog replaces bankId and bankNo, which
 * the next submit reads, and clearPwd resets the boxes for another attempt.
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
import com.garmetra.saybox.activity.MoneyChargeActivity.SendChargeActivity;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewPayInputPwdTransDialog extends FullScreenPopupView {
    private Activity mContext;
    private SumbitCallBack sumbitCallBack;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Key labels taken from the keyboard view and indexed by grid position; the "name" entry of
     * each map is the text written into a box.
     */
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    private VirtualKeyboardView setpwd_keybord;
    /**
     * Every loop here casts each child of this container to EditText without checking, so all
     * children must be EditText, and their child order is the digit order.
     */
    private LinearLayout shande_pwdparent;
    private EditText shande_pwdone = null;
    /**
     * When mineMoney is at least totalMoney, onCreate shows the wallet row instead of a card.
     */
    private double totalMoney = 0 ;
    private double mineMoney = 0 ;
    private List<NewPayBankCardList.DataBean> bankCardList = new ArrayList<>();
    private String name = "";
    /**
     * Id of the selected source, held as a string; the selection callback treats "0" as the wallet
     * balance.
     */
    private String bankId = "" ;
    /**
     * Card number passed to submit; it starts as the constructor value and is replaced when a card
     * is picked or matched.
     */
    private String bankNo = "";

    /**
     * Only stores the arguments; views are looked up later in onCreate. bankNo must be non-null
     * when the balance is short and the card list is non-empty, because onCreate calls
     * bankNo.equals on it.
     */
    public NewPayInputPwdTransDialog(Activity context, double totalMoney,double mineMoney, SumbitCallBack sumbitCallBack,List<NewPayBankCardList.DataBean> bankCardList,String name,String bankNo) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.mineMoney = mineMoney;
        this.sumbitCallBack = sumbitCallBack;
        this.bankCardList = bankCardList;
        this.name = name;
        this.bankNo = bankNo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord = (VirtualKeyboardView) findViewById(R.id.shande_setpwd_keybord);
        shande_pwdone = (EditText) findViewById(R.id.shande_pwdone) ;
        RelativeLayout shande_input_cancel = (RelativeLayout) findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = (TextView) findViewById(R.id.shande_payamount);
        ImageView bindcard_icon = (ImageView) findViewById(R.id.bindcard_icon);
        TextView bindcard_title = (TextView) findViewById(R.id.bindcard_title);
        EditText shande_pwdtwo = (EditText) findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = (EditText) findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = (EditText) findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = (EditText) findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = (EditText) findViewById(R.id.shande_pwdsix);
        shande_pwdparent = (LinearLayout) findViewById(R.id.shande_pwdparent) ;
        TextView trans_tip = (TextView) findViewById(R.id.trans_tip);
        initAnim();
        // On API 10 and below each box gets TYPE_NULL, so no system keyboard appears; the later
        // masking loop only adds a transformation there, so TYPE_NULL stays in place.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // On newer APIs the window hides soft input, and setShowSoftInputOnFocus(false) is
            // called by reflection on each box, so focusing a box brings up only the custom
            // keypad.
            mContext.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        // Tapping the keypad's back area hides the keypad with the exit animation; it comes back
        // when a box gains focus or is clicked.
        setpwd_keybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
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
        // Installed after valueList is read, because the listener indexes valueList by grid
        // position.
        gridView.setOnItemClickListener(onItemClickListener);
        shande_input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Concatenating a double gives its Java text form, so 100 shows as "100.0" and 12.5 shows
        // as "12.5".
        shande_payamount.setText(""+totalMoney);

        // Worked case: a balance of 80 against a total of 100 falls to the card branch, while 100
        // against 100 uses the wallet and asks for the payment password.
        if ( mineMoney >= totalMoney ){
            bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
            bindcard_icon.setVisibility(View.VISIBLE);
            bindcard_title.setText("钱包余额");
            trans_tip.setText("请输入支付密码");
        }else {
            // Looks for the card whose number equals bankNo, then copies its id and shows its
            // avatar and bank name; the first match wins.
            if (bankCardList != null && bankCardList.size() > 0 ){
                for (int i = 0; i < bankCardList.size(); i++) {
                    if ( bankNo.equals(bankCardList.get(i).getCardNo()) ){
                        bankId = "" + bankCardList.get(i).getId();
                        bankNo = bankCardList.get(i).getCardNo();
                        Glide.with(mContext).load(bankCardList.get(i).getBankAvatar()).into(bindcard_icon);
                        bindcard_title.setText(bankCardList.get(i).getBankName());
                        break;
                    }
                }
                bindcard_icon.setVisibility(View.VISIBLE);
                trans_tip.setText("请输入短信验证码");
            }else {
                bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
                bindcard_icon.setVisibility(View.VISIBLE);
                bindcard_title.setText("钱包余额");
                trans_tip.setText("请输入支付密码");
            }
        }

        // Opens the source picker with the current name, card list, card number and both amounts;
        // touching outside does not close it, but the back key does.
        RelativeLayout shande_selsectcard = (RelativeLayout) findViewById(R.id.shande_selsectcard);
        shande_selsectcard.setOnClickListener(new View.OnClickListener() {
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

                            // Rebuilds the single-focus chain after the picker closes. Boxes are
                            // walked in order: filled boxes become non-focusable, and the first
                            // empty box takes focus, or the last box if all are filled. For
                            // example, with "1" and "2" entered, boxes 0 and 1 lose focusability
                            // and box 2 takes focus.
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
                            public void select(String type, String icon, String name,String bankNumber) {
                                // An empty type closes this payment dialog as well; any other
                                // value replaces bankId and bankNo for the next submit.
                                if (!type.equals("")) {
                                    bankId = type;
                                    bankNo = bankNumber;
                                    // Type "0" selects the wallet balance and the password prompt;
                                    // any other id shows the card and the SMS-code prompt.
                                    if ( bankId.equals("0") ){
                                        bindcard_icon.setImageResource(R.mipmap.icon_balance_20);
                                        bindcard_icon.setVisibility(View.VISIBLE);
                                        bindcard_title.setText("钱包余额");
                                        trans_tip.setText("请输入支付密码");
                                    }else{
                                        Glide.with(mContext).load(icon).into(bindcard_icon);
                                        bindcard_icon.setVisibility(View.VISIBLE);
                                        bindcard_title.setText(name);
                                        trans_tip.setText("请输入短信验证码");
                                        // A fresh code is requested for the new card number only
                                        // when the host is SendChargeActivity.
                                        if ( mContext instanceof SendChargeActivity){
                                            SendChargeActivity chargeActivity = (SendChargeActivity)mContext;
                                            chargeActivity.repeatSendCode(bankNo);
                                        }
                                    }
                                    bindcard_icon.setVisibility(View.VISIBLE);
                                } else {
                                    dismiss();
                                }
                            }
                        },name,bankCardList,bankNo,1,mineMoney,totalMoney))
                        .show();
                // Same focus walk as in onDismiss, run right after show() is called.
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

        // Each box masks its input, using a password input type on newer APIs and a password
        // transformation on API 10 and below; j holds the box index for the listeners.
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText editText = (EditText) shande_pwdparent.getChildAt(i);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            final int j = i;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is ignored, so clearing a box by backspace or by clearPwd never
                    // moves focus.
                    if (StringUtils.isNotEmpty(s.toString().trim())) {
                        // A digit in the last box joins the six boxes in order, so 1,2,3,4,5,6
                        // becomes "123456". The result is submitted with the current bankNo, but
                        // only when CommonUtils.isFragmentExist accepts the host.
                        if (j == shande_pwdparent.getChildCount() - 1) {
                            String completeStr = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString() + shande_pwdthree.getText().toString() +
                                    shande_pwdfour.getText().toString() + shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString() ;
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(completeStr,bankNo);
                            }
                        } else {
                            // Hands focus forward: the filled box becomes non-focusable, and the
                            // next box becomes focusable and focused with its cursor at the end.
                            // This keeps one focusable box, which the keypad listener relies on to
                            // find where to write.
                            EditText editTextone = (EditText) shande_pwdparent.getChildAt(j);
                            editTextone.setFocusable(false);
                            editTextone.setFocusableInTouchMode(false);
                            EditText editTexttwo = (EditText) shande_pwdparent.getChildAt(j + 1);
                            editTexttwo.setFocusable(true);
                            editTexttwo.setFocusableInTouchMode(true);
                            editTexttwo.requestFocus();
                            editTexttwo.setSelection(editTexttwo.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Gaining focus or a click brings the keypad back with the enter animation if it was
            // hidden.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (setpwd_keybord.getVisibility() == View.GONE) {
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The first box starts focused, so the first keypad press has a box to write into.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
    }

    /**
     * Loads the keypad's enter and exit animations from push_bottom_in and push_bottom_out;
     * onCreate calls this before any listener can use them.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * Resets the entry for a new attempt: every box is emptied, only the first stays focusable and
     * focused, and its focus and cursor are requested again 300 ms later. Before onCreate has
     * looked up the views, the null checks make this a no-op.
     */
    public void clearPwd() {
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText editText = (EditText) shande_pwdparent.getChildAt(i);
                if (editText != null) {
                    // Clearing fires the TextWatcher with empty text, which it ignores, so these
                    // calls do not move focus.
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
        if ( shande_pwdone != null ){
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                }
            },300);
        }
    }

    /**
     * Receives the joined six-box entry and the card number current at that moment; it is called
     * from the last box's TextWatcher.
     */
    public interface SumbitCallBack {
        void submit(String pwd,String bankNo);
    }

    /**
     * Keypad handler that finds the focused box and writes to it; if no box has focus, a key press
     * does nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EditText editText = null;
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText item = (EditText) shande_pwdparent.getChildAt(i);
                if (item.isFocused()) {
                    editText = item;
                    break;
                }
            }
            if (editText != null) {
                // A key press replaces the whole text of the box, so each box holds one key label,
                // and the TextWatcher then moves focus on. Position 9 matches neither branch and
                // does nothing.
                if (position < 11 && position != 9) {   //点击0~9按钮
                    editText.setText(valueList.get(position).get("name"));
                    editText.setSelection(editText.getText().length());
                } else {
                    // Backspace first removes the last character of the focused box. On an already
                    // empty box it clears the previous box and moves focus back to it. In the
                    // first box nothing happens, since i > 0 fails.
                    if (position == 11) {      //点击退格键
                        String s = editText.getText().toString().trim();
                        if (s.length() > 0) {
                            s = s.substring(0, s.length() - 1);
                            editText.setText(s);
                            editText.setSelection(editText.getText().length());
                        } else {
                            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                EditText item = (EditText) shande_pwdparent.getChildAt(i);
                                if (item.isFocused()){
                                    if (i > 0){
                                        item.setText("");
                                        item.setFocusableInTouchMode(false);
                                        item.setFocusable(false);
                                        item.clearFocus();
                                        EditText itemtwo = (EditText) shande_pwdparent.getChildAt(i-1);
                                        itemtwo.setText("");
                                        itemtwo.setFocusable(true);
                                        itemtwo.setFocusableInTouchMode(true);
                                        itemtwo.requestFocus();
                                        itemtwo.setSelection(itemtwo.getText().toString().length() );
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
     * Layout inflated by the popup base class; it must contain every view id that onCreate looks
     * up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_inputpwdtrans;
    }
}
