package com.garmetra.saybox.activity.RedPacketActivity;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.GridView;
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
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.listener.SoftKeyBoardListener;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Screen for sending a red packet into a group. The amount and the count are typed only on two
 * in-screen keypads, and the remark is typed on the system keyboard. A switch toggles between the
 * lucky and the normal packet type, and a picker, when shown, chooses the pay channel. The send
 * button and the type switch both re-check the same limits: the count must be 1 to 100, and each
 * packet must be worth 0.01 to 200.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {


    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    @BindView(R.id.send_redpacket_pinlogo)
    ImageView sendRedpacketPinlogo;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;


    /**
     * gridView belongs to the amount keypad and gridViewAdd to the count keypad. Each gets its own
     * item listener so a key press goes only to its own field.
     */
    private GridView gridView, gridViewAdd;
    /**
     * These lists are read from the keypads once in initView, after the count keypad has been
     * switched with setIsNumSoft. The item listeners look keys up in them.
     */
    private ArrayList<Map<String, String>> valueList, valueListAdd;
    /**
     * Each keypad plays enterAnim when it is shown and exitAnim when it is hidden. Both are set up
     * by initAnim, which must run before any listener below can fire.
     */
    private Animation enterAnim, exitAnim;
    /**
     * The type decides what the amount field means. With 1 it is the total, split across the
     * count, so the per-packet check divides by the count. With 0 it is the amount of each packet,
     * so it is checked as is, and the shown total is amount × count.
     */
    private int redPacketType = 1;  //红包类型，0普通红包，1手气红包，初始默认1手气红包
    /**
     * The stored alWalletIds value read at the end of initView can override this default. With 1
     * the request is posted directly. With 0 the request is posted only if the wallet check in
     * AppContext passes; otherwise justifyNewWalletIsOpened runs instead.
     */
    private int payType = 0; //支付类型，0 achat支付，1支付宝支付
    /**
     * Cleared at the start of a send click, so a second tap while the handler is still running is
     * ignored. The handler sets it back to true on its last line.
     */
    private boolean isCanSend = true;  //是否能发送红包
    /**
     * Built once in initView and shown just before the request or the wallet check starts.
     */
    private BasePopupView loadingPopup; //加载弹窗


    @Override
    public void initView() {
        // Binding must come first, because every line below uses the bound views.
        ButterKnife.bind(this);
        // The popup cannot be dismissed by an outside touch or by the back key, so the user cannot
        // close it while the send is in progress.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // The status bar takes the title bar colour, and the title bar gets a top margin so it is
        // not drawn under the status bar.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar)
                .titleBarMarginTop(sendRedpacketTitlebar).init();
        // The animations must exist before the focus and click listeners below, because those
        // listeners pass them to startAnimation.
        initAnim();

        // 金额和个数只用自定义键盘输入，不弹出系统软键盘
        if (Build.VERSION.SDK_INT <= 10) {
            // On API level 10 and below, TYPE_NULL stops the system keyboard from opening for
            // these two fields. Text still arrives through setText from the keypads.
            sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
            sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer levels the window asks for the system keyboard to stay hidden. The
            // reflective call below also tells the two fields not to open it when they gain focus.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The method is looked up by name at run time. If the lookup or the call fails, the
            // exception is only printed. The fields then rely on the hidden soft-input mode set
            // above.
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus"
                        , boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(sendRedpacketInputmoney, false);
                setShowSoftInputOnFocus.invoke(sendRedpacketInputnum, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getStringExtra returns null when the extra is absent. An absent value and an empty value
        // both hide the member-count line, so "本群共…人" is shown only for a non-empty value.
        if (getIntent().getStringExtra("memberNum") != null) {
            if (!getIntent().getStringExtra("memberNum").equals("")) {
                sendRedpacketMembernum.setText("本群共" + getIntent().getStringExtra("memberNum") + "人");
                sendRedpacketMembernum.setVisibility(View.VISIBLE);
            } else {
                sendRedpacketMembernum.setVisibility(View.GONE);
            }
        } else {
            sendRedpacketMembernum.setVisibility(View.GONE);
        }

        // The remark is capped at 30 as measured by CommonUtils.lengthResult. The cap applies to
        // typing and pasting alike, because it is an input filter.
        sendRedpacketInputmark.setFilters(new InputFilter[]{CommonUtils.lengthResult(30)});

        // The keypad's own back area closes it. Focus stays on the field, so tapping the field
        // again reopens the keypad through the click listener.
        sendRedpacketKeybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRedpacketKeybord.startAnimation(exitAnim);
                sendRedpacketKeybord.setVisibility(View.GONE);
            }
        });

        sendRedpacketKeybordAdd.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRedpacketKeybordAdd.startAnimation(exitAnim);
                sendRedpacketKeybordAdd.setVisibility(View.GONE);
            }
        });

        // The amount keypad reports keys through onItemClickListener. Its value list is kept for
        // mapping a tapped position to a key.
        gridView = sendRedpacketKeybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        valueList = sendRedpacketKeybord.getValueList();

        // The count keypad uses a separate listener and list. setIsNumSoft(1) is applied before
        // its value list is read.
        gridViewAdd = sendRedpacketKeybordAdd.getGridView();
        gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
        sendRedpacketKeybordAdd.setIsNumSoft(1);
        valueListAdd = sendRedpacketKeybordAdd.getValueList();

        // The text watcher keeps the button state and colours in step with each keypad entry.
        // setText calls made by this class on the amount field also run it.
        sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
        // Focus alone is not enough: the first tap on a field only gives it focus, and later taps
        // on an already focused field raise clicks instead. So the same show and hide logic is
        // wired to both focus and click.
        sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybordAdd.startAnimation(exitAnim);
                        sendRedpacketKeybordAdd.setVisibility(View.GONE);
                    }
                    if (sendRedpacketKeybord.getVisibility() == View.GONE) {
                        sendRedpacketKeybord.startAnimation(enterAnim);
                        sendRedpacketKeybord.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The amount keypad and the count keypad are never visible together. Opening one hides the
        // other first. The visibility checks keep an animation from replaying when a keypad is
        // already in the wanted state.
        sendRedpacketInputmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                    sendRedpacketKeybordAdd.startAnimation(exitAnim);
                    sendRedpacketKeybordAdd.setVisibility(View.GONE);
                }
                if (sendRedpacketKeybord.getVisibility() == View.GONE) {
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });
        // This mirrors the amount field: focusing or tapping the count field closes the amount
        // keypad and opens the count keypad.
        sendRedpacketInputnum.addTextChangedListener(inputNumTextWatch);
        sendRedpacketInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybord.startAnimation(exitAnim);
                        sendRedpacketKeybord.setVisibility(View.GONE);
                    }
                    if (sendRedpacketKeybordAdd.getVisibility() == View.GONE) {
                        sendRedpacketKeybordAdd.startAnimation(enterAnim);
                        sendRedpacketKeybordAdd.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        sendRedpacketInputnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                    sendRedpacketKeybord.startAnimation(exitAnim);
                    sendRedpacketKeybord.setVisibility(View.GONE);
                }
                if (sendRedpacketKeybordAdd.getVisibility() == View.GONE) {
                    sendRedpacketKeybordAdd.startAnimation(enterAnim);
                    sendRedpacketKeybordAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        // The remark uses the system keyboard, so both custom keypads are closed when it gains
        // focus. Losing focus opens nothing.
        sendRedpacketInputmark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybord.startAnimation(exitAnim);
                        sendRedpacketKeybord.setVisibility(View.GONE);
                    }
                    if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybordAdd.startAnimation(exitAnim);
                        sendRedpacketKeybordAdd.setVisibility(View.GONE);
                    }
                }
            }
        });

        //Activity中得到键盘状态
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // While the system keyboard is up, the bottom tip and the declaration are hidden.
                // Both come back when it closes. The custom keypads do not trigger this listener.
                sendRedpacketBottomtip.setVisibility(View.GONE);
                sendRedpacketDeclare.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                sendRedpacketBottomtip.setVisibility(View.VISIBLE);
                sendRedpacketDeclare.setVisibility(View.VISIBLE);
            }
        });

        // Send flow. Empty or zero amount, then count range, then per-packet range for the current
        // type, then post or wallet check. A failed per-packet check returns at once with the
        // error shown. A count over 100 does not return; it only greys the button and falls
        // through to the colour pass at the end.
        sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-entry guard. The flag is checked and cleared before any field is read.
                if (!isCanSend) {
                    return;
                } else {
                    isCanSend = false;
                }
                // These exact strings count as an empty or zero amount. The button is greyed,
                // every label goes back to its normal colour, and the error tip is hidden. Nothing
                // is sent.
                if (sendRedpacketInputmoney.getText().toString().equals("")
                        || sendRedpacketInputmoney.getText().toString().equals("0")
                        || sendRedpacketInputmoney.getText().toString().equals("0.")
                        || sendRedpacketInputmoney.getText().toString().equals("0.0")
                        || sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                    // Here "#ff2c2f36" and "#333333" are the normal label and input colours.
                    // Elsewhere "#FE474C" marks the field that breaks a limit.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                } else {
                    // "00" is also treated as no amount, but only the amount labels are reset
                    // here. The count colours are left for the pass at the end of the handler.
                    if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        // The conditions must stay in this order. parseInt is reached only after
                        // the text is non-empty and passes isNumeric, and the count is known to be
                        // non-zero before it is used as a divisor below. An empty, non-numeric or
                        // zero count sends nothing and shows no tip.
                        if (!sendRedpacketInputnum.getText().toString().equals("")
                                && CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                            // At most 100 packets per send. This is checked before the amount, so
                            // "一次最多可发100个红包" wins over any amount error.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // Lucky type: the typed amount is the total, so the per-packet
                                // value is total ÷ count. For example, 0.30 ÷ 100 = 0.003 is under
                                // 0.01 and refused. 300 ÷ 1 = 300 is over 200 and refused, while
                                // 300 ÷ 2 = 150 passes.
                                if (redPacketType == 1) {
                                    // Multiplying by 1f makes this a float division. The
                                    // upper-bound check below multiplies by 1d and compares in
                                    // double.
                                    if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0)) /
                                            (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) /
                                            (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1d) > 200) {
                                        // The return here and in the other limit branches leaves
                                        // the handler before its final lines, so the trailing
                                        // count colour pass and the flag reset are not reached on
                                        // this path.
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else if (redPacketType == 0) {
                                    // Normal type: the typed amount already is one packet, so it
                                    // is compared with 0.01 and 200 directly, with no division by
                                    // the count.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }

                                // The popup goes up before either path starts, whether that is the
                                // post or the wallet check.
                                if (loadingPopup != null) {
                                    loadingPopup.show();
                                }
                                // With the pay channel set to 1 the request is posted without the
                                // wallet check used on the other channel.
                                if (payType == 1) {
                                    // The raw field text is sent, not the padded total shown in
                                    // sendRedpacketMoneynum. An empty remark is replaced by
                                    // "恭喜发财，大吉大利".
                                    if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                sendRedpacketInputmark.getText().toString(), sendRedpacketInputnum.getText().toString());
                                    } else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                "恭喜发财，大吉大利", sendRedpacketInputnum.getText().toString());
                                    }
                                } else {
                                    // Channel 0 posts only when AppContext reports the wallet flag
                                    // as 1. Any other value goes to justifyNewWalletIsOpened
                                    // instead, and nothing is posted here.
                                    if (AppContext.getInstance().getIsInitSxy() == 1) {
                                        if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                            postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                    sendRedpacketInputmark.getText().toString(), sendRedpacketInputnum.getText().toString());
                                        } else {
                                            postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                    "恭喜发财，大吉大利", sendRedpacketInputnum.getText().toString());
                                        }
                                    } else {
                                        justifyNewWalletIsOpened();
                                    }
                                }
                            }
                        }
                    }
                }

                // Final count colouring. A count over 100 stays red with its tip. Empty or
                // non-numeric text gets the normal colour. A valid count keeps whatever colours
                // the checks above left.
                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }
                } else {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                }
                // Re-enables the button for the next tap.
                isCanSend = true;
            }
        });

        // Closes the screen with no confirmation. The typed values are dropped.
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The switch flips the type, relabels the amount field, re-runs the limit checks under the
        // new meaning of the amount, and refreshes the total shown in sendRedpacketMoneynum. The
        // same text can pass under one type and fail under the other. For example, 300 with count
        // 2 passes as lucky (150 each) but fails as normal (300 each).
        sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going from normal (0) to lucky (1). The type is set before the checks below, so
                // they run against the new type.
                if (redPacketType == 0) {
                    redPacketType = 1;
                    // In lucky mode the amount field is the total, hence "总金额". The pin logo marks
                    // lucky mode.
                    sendRedpacketMoneytitle.setText("总金额");
                    sendRedpacketPinlogo.setVisibility(View.VISIBLE);
                    sendRedpacketSwitchtypeone.setText("当前为拼手气红包，");
                    sendRedpacketSwitchtypetwo.setText("改为普通红包");
                    // Same empty or zero test as on send. It greys the button and clears all error
                    // colours.
                    if (sendRedpacketInputmoney.getText().toString().equals("")
                            || sendRedpacketInputmoney.getText().toString().equals("0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.")
                            || sendRedpacketInputmoney.getText().toString().equals("0.0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        // "00" counts as no amount and resets only the amount labels.
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // Without a count there is nothing to divide by, so the amount is not
                            // range-checked here and the button stays grey.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                // isNumeric is checked before parseInt, and the non-zero test
                                // guards the division below. A zero or non-numeric count skips the
                                // limit checks and goes straight to the total refresh.
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                        && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                                    // The count labels are set to normal colours here. The count
                                    // pass after the total refresh then turns them red, because
                                    // the count is over 100.
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        if (redPacketType == 1) {
                                            // Per-packet value for lucky mode. For example, a
                                            // total of 0.50 with count 100 gives 0.005, which is
                                            // under 0.01.
                                            if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0)) /
                                                    (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                // This branch returns early and would skip the
                                                // shared refresh after the checks. So the count
                                                // colours and the total display are worked out here
                                                // as well.
                                                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                        } else {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        }
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                                // Total display for lucky mode: the typed amount
                                                // padded to two decimals. Empty, "0", "0.", "0.0",
                                                // "0.00" and "." all show "0.00".
                                                if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                                                    if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                                                        if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                                            if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                                                if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                                                    if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                                                        // A leading zero before a single digit is dropped,
                                                                        // so "05" becomes "5". replace removes every "0",
                                                                        // which for these two-character strings leaves only
                                                                        // the digit. setText here also runs the amount text
                                                                        // watcher.
                                                                        if (sendRedpacketInputmoney.getText().toString().equals("01")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("02")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("03")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("04")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("05")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("06")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("07")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("08")
                                                                                || sendRedpacketInputmoney.getText().toString().equals("09")) {
                                                                            sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace
                                                                                    ("0", ""));
                                                                        }
                                                                        // Padding to two decimals: "5" shows "5.00", "5."
                                                                        // shows "5.00", "5.5" shows "5.50", and "5.55" is
                                                                        // shown as typed.
                                                                        if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                                                        } else {
                                                                            if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                                                    sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "00");
                                                                            } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                                                    sendRedpacketInputmoney.getText().toString().length() - 2) {
                                                                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                                                            } else {
                                                                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                                                            }
                                                                        }
                                                                    } else {
                                                                        sendRedpacketMoneynum.setText("0.00");
                                                                    }
                                                                } else {
                                                                    sendRedpacketMoneynum.setText("0.00");
                                                                }
                                                            } else {
                                                                sendRedpacketMoneynum.setText("0.00");
                                                            }
                                                        } else {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        }
                                                    } else {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    }
                                                } else {
                                                    sendRedpacketMoneynum.setText("0.00");
                                                }
                                                // The early return skips the shared total refresh
                                                // and count pass that follow the checks. Both were
                                                // done above.
                                                return;
                                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) /
                                                    (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1d) > 200) {
                                                // Lucky mode over the cap. For example, a total of
                                                // 450 with count 2 gives 225 per packet, which is
                                                // over 200.
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                        } else {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        }
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                                return;
                                            }
                                            // All lucky-mode limits passed: the button is
                                            // highlighted and every error colour and tip is
                                            // cleared.
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                        } else if (redPacketType == 0) {
                                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                        } else {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        }
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                                return;
                                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                        } else {
                                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        }
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Shared total refresh for lucky mode, reached when no check above returned
                    // early. The shown total equals the typed amount, padded to two decimals as in
                    // the example above.
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                            if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                    if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                        if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                            if (sendRedpacketInputmoney.getText().toString().equals("01")
                                                    || sendRedpacketInputmoney.getText().toString().equals("02")
                                                    || sendRedpacketInputmoney.getText().toString().equals("03")
                                                    || sendRedpacketInputmoney.getText().toString().equals("04")
                                                    || sendRedpacketInputmoney.getText().toString().equals("05")
                                                    || sendRedpacketInputmoney.getText().toString().equals("06")
                                                    || sendRedpacketInputmoney.getText().toString().equals("07")
                                                    || sendRedpacketInputmoney.getText().toString().equals("08")
                                                    || sendRedpacketInputmoney.getText().toString().equals("09")) {
                                                sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace
                                                        ("0", ""));
                                            }
                                            if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                            } else {
                                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                        sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "00");
                                                } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                        sendRedpacketInputmoney.getText().toString().length() - 2) {
                                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                                } else {
                                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum.setText("0.00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                    // Final count check for this switch direction. Over 100 greys the button and
                    // shows the tip, overriding the neutral colours set earlier. Non-numeric text
                    // gets the normal colour.
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }
                } else {
                    // Going from lucky (1) to normal (0). From here on, the amount is per packet
                    // and the shown total is amount × count.
                    redPacketType = 0;
                    // In normal mode the amount field is a single packet, hence "单个金额". The pin
                    // logo is hidden.
                    sendRedpacketMoneytitle.setText("单个金额");
                    sendRedpacketPinlogo.setVisibility(View.GONE);
                    sendRedpacketSwitchtypeone.setText("当前为普通红包，");
                    sendRedpacketSwitchtypetwo.setText("改为拼手气红包");
                    // Same empty or zero test as on send, with all error colours cleared.
                    if (sendRedpacketInputmoney.getText().toString().equals("")
                            || sendRedpacketInputmoney.getText().toString().equals("0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.")
                            || sendRedpacketInputmoney.getText().toString().equals("0.0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        // "00" counts as no amount and resets only the amount labels.
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // With no count, the per-packet amount is still range-checked, because
                            // in normal mode it does not depend on the count. The button stays
                            // grey either way, since nothing can be sent without a count.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                // A per-packet amount under 0.01 shows the low-amount tip. The
                                // total display below is refreshed before returning, because the
                                // return skips the shared refresh.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                            } else {
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            }
                                        } else {
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        }
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                    // Total display for normal mode. An empty or zero amount shows
                                    // "0.00". A missing or non-numeric count also shows "0.00".
                                    // Otherwise amount × count is shown.
                                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                                        if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                                            if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                                if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                                    if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                                        if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                                            if (sendRedpacketInputmoney.getText().toString().equals("01")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("02")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("03")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("04")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("05")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("06")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("07")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("08")
                                                                    || sendRedpacketInputmoney.getText().toString().equals("09")) {
                                                                sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace
                                                                        ("0", ""));
                                                            }
                                                            // A whole amount with no dot is multiplied by the
                                                            // count, provided both pass isNumeric.
                                                            if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                                if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                                    if (redPacketType == 0) {
                                                                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                                            sendRedpacketMoneynum.setText("0.00");
                                                                        } else {
                                                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                                // The product is a float turned into text by string
                                                                                // concatenation. For example, "2" × 3 gives 6.0 and
                                                                                // is shown as "6.00", and "1.5" × 3 gives 4.5 and is
                                                                                // shown as "4.50". A float product can print with
                                                                                // more than two decimals and is then shown
                                                                                // unchanged.
                                                                                String totalMoneyNum = "" +
                                                                                        (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                                                Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                                                // One digit after the dot gets a "0" appended. A
                                                                                // product that already prints with two or more
                                                                                // decimals is shown as is.
                                                                                if (totalMoneyNum.contains(".")) {
                                                                                    if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                                        sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                                    } else {
                                                                                        sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                                    }
                                                                                } else {
                                                                                    sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                                                }
                                                                            } else {
                                                                                sendRedpacketMoneynum.setText("0.00");
                                                                            }
                                                                        }
                                                                    } else {
                                                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                                                    }
                                                                } else {
                                                                    sendRedpacketMoneynum.setText("0.00");
                                                                }
                                                            } else {
                                                                // An amount ending in a dot has the dot removed and
                                                                // is shown without padding or multiplying, so "5."
                                                                // shows "5".
                                                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                                        sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().
                                                                            replace(".", ""));
                                                                } else {
                                                                    // With a decimal amount, the total still needs a
                                                                    // numeric count. Without one it shows "0.00".
                                                                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                                        sendRedpacketMoneynum.setText("0.00");
                                                                    } else {
                                                                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                            String totalMoneyNum = "" +
                                                                                    (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                                            Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                                            if (totalMoneyNum.contains(".")) {
                                                                                if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                                    sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                                } else {
                                                                                    sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                                }
                                                                            } else {
                                                                                sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                                            }
                                                                        } else {
                                                                            sendRedpacketMoneynum.setText("0.00");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        }
                                                    } else {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    }
                                                } else {
                                                    sendRedpacketMoneynum.setText("0.00");
                                                }
                                            } else {
                                                sendRedpacketMoneynum.setText("0.00");
                                            }
                                        } else {
                                            sendRedpacketMoneynum.setText("0.00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                    // Returning here skips the shared total refresh and the count
                                    // pass that follow. Both were handled above for this case.
                                    return;
                                } else {
                                    // With no count, the button stays grey even for a valid
                                    // amount. Only the over-200 case below adds an error.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                    // A single packet above 200 is refused in normal mode whatever
                                    // the count. For example, 250 is refused even with count 1.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                            } else {
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            }
                                        } else {
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        }
                                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                                            if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                                                if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                                    if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                                        if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                                            if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                                                if (sendRedpacketInputmoney.getText().toString().equals("01")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("02")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("03")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("04")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("05")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("06")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("07")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("08")
                                                                        || sendRedpacketInputmoney.getText().toString().equals("09")) {
                                                                    sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace
                                                                            ("0", ""));
                                                                }
                                                                if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                                    if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                                        if (redPacketType == 0) {
                                                                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                                                sendRedpacketMoneynum.setText("0.00");
                                                                            } else {
                                                                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                                    String totalMoneyNum = "" +
                                                                                            (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                                                    Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                                                    if (totalMoneyNum.contains(".")) {
                                                                                        if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                                            sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                                        } else {
                                                                                            sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                                        }
                                                                                    } else {
                                                                                        sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                                                    }
                                                                                } else {
                                                                                    sendRedpacketMoneynum.setText("0.00");
                                                                                }
                                                                            }
                                                                        } else {
                                                                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                                                        }
                                                                    } else {
                                                                        sendRedpacketMoneynum.setText("0.00");
                                                                    }
                                                                } else {
                                                                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                                            sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().
                                                                                replace(".", ""));
                                                                    } else {
                                                                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                                            sendRedpacketMoneynum.setText("0.00");
                                                                        } else {
                                                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                                String totalMoneyNum = "" +
                                                                                        (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                                                Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                                                if (totalMoneyNum.contains(".")) {
                                                                                    if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                                        sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                                    } else {
                                                                                        sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                                    }
                                                                                } else {
                                                                                    sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                                                }
                                                                            } else {
                                                                                sendRedpacketMoneynum.setText("0.00");
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                sendRedpacketMoneynum.setText("0.00");
                                                            }
                                                        } else {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        }
                                                    } else {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    }
                                                } else {
                                                    sendRedpacketMoneynum.setText("0.00");
                                                }
                                            } else {
                                                sendRedpacketMoneynum.setText("0.00");
                                            }
                                        } else {
                                            sendRedpacketMoneynum.setText("0.00");
                                        }
                                        return;
                                    }
                                    // Amount within range but no count: no error shown, button
                                    // stays grey.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            } else {
                                // A count is present. isNumeric is checked before parseInt, and a
                                // zero count skips the checks and leaves the colours to the
                                // refresh and count passes below.
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                        && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        // With the count over 100, the amount field gets its own
                                        // colour check, so an amount error and the count error can
                                        // show together. The button stays grey.
                                        if (sendRedpacketInputmoney.getText().toString().equals("")) {
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        } else {
                                            if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                } else {
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                            } else {
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            }
                                        }
                                    } else {
                                        // Normal mode, count from 1 to 100: the per-packet amount
                                        // must be at least 0.01.
                                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                            } else {
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            }
                                            return;
                                        }
                                        // The button is highlighted first. The over-200 check that
                                        // follows turns it grey again if the amount exceeds the
                                        // cap. Any change to this order changes which state is
                                        // left showing.
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        // For example, 200.5 is over the cap and greys the button,
                                        // while 200 exactly passes.
                                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200f) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                    } else {
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                } else {
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                            } else {
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            }
                                            return;
                                        }
                                        // Both per-packet limits passed with a valid count: the
                                        // button is highlighted.
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    // Shared total refresh for normal mode, reached when no check above returned
                    // early. It follows the same rules as the refresh for the empty-count case:
                    // amount × count, "0.00" when either is missing, and the dot dropped for an
                    // amount ending in ".".
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                            if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                    if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                        if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                            if (sendRedpacketInputmoney.getText().toString().equals("01")
                                                    || sendRedpacketInputmoney.getText().toString().equals("02")
                                                    || sendRedpacketInputmoney.getText().toString().equals("03")
                                                    || sendRedpacketInputmoney.getText().toString().equals("04")
                                                    || sendRedpacketInputmoney.getText().toString().equals("05")
                                                    || sendRedpacketInputmoney.getText().toString().equals("06")
                                                    || sendRedpacketInputmoney.getText().toString().equals("07")
                                                    || sendRedpacketInputmoney.getText().toString().equals("08")
                                                    || sendRedpacketInputmoney.getText().toString().equals("09")) {
                                                sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace
                                                        ("0", ""));
                                            }
                                            if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                    if (redPacketType == 0) {
                                                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        } else {
                                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                String totalMoneyNum = "" +
                                                                        (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                                Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                                if (totalMoneyNum.contains(".")) {
                                                                    if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                        sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                    } else {
                                                                        sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                    }
                                                                } else {
                                                                    sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                                }
                                                            } else {
                                                                sendRedpacketMoneynum.setText("0.00");
                                                            }
                                                        }
                                                    } else {
                                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                                    }
                                                } else {
                                                    sendRedpacketMoneynum.setText("0.00");
                                                }
                                            } else {
                                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                        sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString()
                                                            .replace(".", ""));
                                                } else {
                                                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    } else {
                                                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                            String totalMoneyNum = "" +
                                                                    (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) *
                                                                            Integer.parseInt(sendRedpacketInputnum.getText().toString()));
                                                            if (totalMoneyNum.contains(".")) {
                                                                if (totalMoneyNum.indexOf(".") == totalMoneyNum.length() - 2) {
                                                                    sendRedpacketMoneynum.setText(totalMoneyNum + "0");
                                                                } else {
                                                                    sendRedpacketMoneynum.setText(totalMoneyNum);
                                                                }
                                                            } else {
                                                                sendRedpacketMoneynum.setText(totalMoneyNum + ".00");
                                                            }
                                                        } else {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum.setText("0.00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                    // Count pass for this switch direction. Over 100 greys the button and shows
                    // the tip.
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }
                }
                // Runs after either switch direction, unless a branch returned early. Sets the
                // count colours once more from the count alone: red over 100, normal otherwise.
                if (!sendRedpacketInputnum.getText().toString().equals("")) {
                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }
                } else {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                }
            }
        });

        //achat支付选择
        achatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the channel 0 row only changes payType and the two icons. Nothing is
                // re-validated.
                payType = 0;
                achatPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);

            }
        });

        //支付宝支付选择
        alipayPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the channel 1 row makes the next send post without the wallet check.
                payType = 1;
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });

        // The stored alWalletIds value picks the channel, and 10 is the default when nothing is
        // stored. With 10 the picker is shown and channel 0 starts selected. With 2 or 1 the
        // channel is fixed and the picker is hidden. Any other value leaves payType at its field
        // default and the picker as laid out.
        if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 10) {
            payType = 0;
            selectwalletType.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 2) { //支付宝支付
            payType = 1;
            selectwalletType.setVisibility(View.GONE);
        } else if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 1) {
            // A stored 1 fixes the channel to 0 and hides the picker.
            payType = 0;
            selectwalletType.setVisibility(View.GONE);
        }
    }
}
