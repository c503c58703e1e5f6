package com.garmetra.saybox.fragment.group;

import android.content.Intent;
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
import butterknife.Unbinder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupRedSelectMenberActivity;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.listener.SoftKeyBoardListener;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组拼手气红包的发送页面：输入金额、个数和祝福语，校验后发出红包。
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {
    /**View  */
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;//显示群成员人数的UI
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;//金额的标题
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;//用户输入红包总额的UI
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;//输入金额后面的文字UI
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;//红包总数控件的标题
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;//用户输入红包总个数的UI
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;//输入红包个数后面的文字UI
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//用户输入祝福语的UI
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;//数据超出上限时的提示UI
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;//底部提示数据的UI
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;//发出红包的按钮UI
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;//自定义键盘(金额)
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;//自定义键盘(个数)
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;//切换领取方式
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;//切换组件的第一行
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;//切换组件的第二行
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;//选择支付方式

    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    @BindView(R.id.send_redpacket_getuser)
    RelativeLayout sendRedpacketGetuser;//点击选择指定领取的成员
    @BindView(R.id.send_redpacket_num)
    RelativeLayout sendRedpacketNum;//红包数目组件

    Unbinder unbinder;

    /**
     * Key values of the amount keyboard, taken from the view after binding.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Key values of the count keyboard.
     */
    private ArrayList<Map<String, String>> valueListAdd;

    /**
     * Null until the isFragmentExist check in initView passes, so every show is guarded.
     */
    private BasePopupView loadingPopup;//加载进度条

    private GridView gridView;
    private GridView gridViewAdd;

    /**
     * Starts at 1, so the lucky-packet checks, which divide the total by the count, apply.
     */
    private int redPacketType = 1;//0.普通红包 1.拼手气红包
    /**
     * Set by the pay-row listeners and by the stored wallet choice at the end of initView.
     */
    private int payType = 0;//0.achatPay 1.alipayPay 2.shande_pay
    /**
     * True whenever the send handler is not running.
     */
    private boolean isCanSend = true;//是否可以点击发红包按钮

    private Animation enterAnim;
    private Animation exitAnim;

    /**
     * Decides where the packet count comes from: the count field for 0, or the size of userIds for
     * 1.
     */
    private int isToTarget = 0;//0.所有群成员皆可领取 1.指定成员领取

    /**
     * Passed to and pre-filled in the member picker. When isToTarget is 1, its size is the packet
     * count.
     */
    private List<String> userIds = new ArrayList<>();//指定领取成员的userId

    /**
     * Binds the views, registers for EventBus and wires up the custom keyboards, the validation
     * and the pay rows. getArguments() must not be null, because memberNum and targetId are read
     * from it.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // EventBus refuses a second registration of the same subscriber, so it is checked first in
        // case initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All setup after binding and registration runs only when CommonUtils.isFragmentExist
        // accepts the activity. Otherwise no listeners are set and the loading popup stays null.
        if (CommonUtils.isFragmentExist(getActivity())) {
            // The loading popup cannot be dismissed by an outside touch or by back, so the user
            // cannot leave it while a send is being processed.
            loadingPopup = new XPopup.Builder(getActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在加载中");

            //动画的代码
            initAnim();

            // On API 10 and below, TYPE_NULL stops the system keyboard from opening for the amount
            // and count fields, so only the custom keyboards can enter text there.
            if (Build.VERSION.SDK_INT <= 10) {
                sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
                sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
            } else {
                // On newer APIs the window's soft input is kept hidden, and
                // setShowSoftInputOnFocus(false) is then called by reflection on both fields, so
                // focusing them does not bring up the system keyboard over the custom ones.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                            boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(sendRedpacketInputmoney, false);
                    setShowSoftInputOnFocus.invoke(sendRedpacketInputnum, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The member-count line is shown only for a non-empty memberNum. A missing key yields
            // the "" default and hides it.
            if (getArguments().getString("memberNum", "") != null) {
                if (!getArguments().getString("memberNum", "").equals("")) {
                    sendRedpacketMembernum.setText("本群共" + getArguments().getString("memberNum", "") + "人");
                    sendRedpacketMembernum.setVisibility(View.VISIBLE);
                } else {
                    sendRedpacketMembernum.setVisibility(View.GONE);
                }
            } else {
                sendRedpacketMembernum.setVisibility(View.GONE);
            }
            // The blessing field is limited by the filter from CommonUtils.lengthResult(30).
            sendRedpacketInputmark.setFilters(new InputFilter[]{CommonUtils.lengthResult(30)});//给输入红包留言的框设置限制输入长度
            // The back area of each custom keyboard hides that keyboard with the exit animation.
            sendRedpacketKeybord.getLayoutBack().setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            sendRedpacketKeybord.startAnimation(exitAnim);
                            sendRedpacketKeybord.setVisibility(View.GONE);
                        }
                    });
            sendRedpacketKeybordAdd.getLayoutBack().setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            sendRedpacketKeybordAdd.startAnimation(exitAnim);
                            sendRedpacketKeybordAdd.setVisibility(View.GONE);
                        }
                    });
            // Key taps on the amount keyboard go to onItemClickListener. valueList holds that
            // keyboard's key values.
            gridView = sendRedpacketKeybord.getGridView();
            gridView.setOnItemClickListener(onItemClickListener);
            valueList = sendRedpacketKeybord.getValueList();
            gridViewAdd = sendRedpacketKeybordAdd.getGridView();
            gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
            // The count keyboard uses the digit-only style, while the amount keyboard keeps its
            // default layout.
            sendRedpacketKeybordAdd.setIsNumSoft(1);//数字键盘样式
            valueListAdd = sendRedpacketKeybordAdd.getValueList();
            sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
            // Focus and click are both handled. A tap on a field that already has focus gives no
            // focus change, so the click listener is what reopens a keyboard that was closed with
            // its back area.
            sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Only one custom keyboard is visible at a time. The count keyboard is hidden
                    // before the amount keyboard is shown.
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
            sendRedpacketInputmoney.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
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
            sendRedpacketInputnum.addTextChangedListener(inputNumTextWatch);
            sendRedpacketInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This mirrors the amount field. The amount keyboard is hidden before the
                    // count keyboard is shown.
                    if (hasFocus) {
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
            sendRedpacketInputnum.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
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
            // The blessing field uses the system keyboard, so both custom keyboards are hidden
            // when it gets focus.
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
            // While the system keyboard is up, the bottom tip is hidden so it does not sit above
            // the keyboard. The declare row stays hidden in both states.
            SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    sendRedpacketBottomtip.setVisibility(View.GONE);
                    sendRedpacketDeclare.setVisibility(View.GONE);
                }

                @Override
                public void keyBoardHide(int height) {
                    sendRedpacketBottomtip.setVisibility(View.VISIBLE);
                    sendRedpacketDeclare.setVisibility(View.GONE);
                }
            });
            sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanSend blocks a second tap while this handler is still running. Every
                    // return below sets it back to true first, and so does the last line of the
                    // handler. A new early return that skips this would leave the send button
                    // dead.
                    if (!isCanSend) {
                        return;
                    }
                    isCanSend = false;
                    // In the "specified members" mode the packet count is the number of selected
                    // userIds, not the count field. The count field is hidden in this mode, and
                    // its text is still passed to justifyAlWalletIsOpened.
                    if (isToTarget == 1) {
                        // An empty selection, or an amount spelled as one of the listed zero
                        // forms, only greys the button and clears the tip. Nothing is sent and no
                        // message is shown.
                        if (userIds.size() == 0 ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (redPacketType == 1) {
                                //如果是拼手气红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    isCanSend = true;
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    isCanSend = true;
                                    return;
                                }
                            } else if (redPacketType == 0) {
                                //如果是普通红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    isCanSend = true;
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    isCanSend = true;
                                    return;
                                }
                            }
                            // The loading popup is shown only after every check has passed, and
                            // just before the wallet check. It cannot be closed by touch or back,
                            // so whatever justifyAlWalletIsOpened leads to has to dismiss it.
                            if (loadingPopup != null) {
                                loadingPopup.show();//显示加载框
                            }
                            // An empty blessing is replaced by the fixed default text before
                            // sending. Non-empty text is sent as typed, within the 30-length
                            // filter set above.
                            if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),sendRedpacketInputmark.getText().toString(),sendRedpacketInputnum.getText().toString());
                            } else {
                                justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),"恭喜发财，大吉大利",sendRedpacketInputnum.getText().toString());
                            }
                        }
                    } else {
                        // In the all-members mode an empty amount counts as zero too. It greys the
                        // button without a message, and it also resets the count colours.
                        if (sendRedpacketInputmoney.getText().toString().equals("") ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (!sendRedpacketInputnum.getText().toString().equals("") &&
                                CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString()) &&
                                (Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0)) {
                            // At most 100 packets per send. This branch does not return early, so
                            // the colour refresh below still runs and isCanSend is restored by the
                            // last line.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if (redPacketType == 1) {
                                    //如果是拼手气红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    }
                                } else if (redPacketType == 0) {
                                    //如果是普通红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    }
                                }
                                if (loadingPopup != null) {
                                    loadingPopup.show();//显示加载框
                                }
                                if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                    justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),sendRedpacketInputmark.getText().toString(),sendRedpacketInputnum.getText().toString());
                                } else {
                                    justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),"恭喜发财，大吉大利",sendRedpacketInputnum.getText().toString());
                                }
                            }
                        }
                        //再次按红包个数刷新个数输入框的颜色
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
                    // The button is only locked while this handler runs synchronously. Once
                    // justifyAlWalletIsOpened returns, another tap is accepted again, and only the
                    // modal loading popup stands in the way.
                    isCanSend = true;
                }
            });
            // Toggles between all members and specified members, swaps the visible count row or
            // member picker, and recomputes the send button state for the new mode. The returns
            // here only leave the button grey, and isCanSend is not involved.
            sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isToTarget == 0) {
                        isToTarget = 1;
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.VISIBLE);
                        if (userIds.size() == 0 ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (redPacketType == 1) {
                                //如果是拼手气红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else if (redPacketType == 0) {
                                //如果是普通红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // The button is highlighted only when no check above returned. Every
                            // failing path leaves it grey with the red tip showing.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        isToTarget = 0;
                        sendRedpacketSwitchtypeone.setText("当前为所有成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为指定成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);
                        sendRedpacketNum.setVisibility(View.VISIBLE);
                        if (sendRedpacketInputmoney.getText().toString().equals("") ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (!sendRedpacketInputnum.getText().toString().equals("") &&
                                CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString()) &&
                                (Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0)) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if (redPacketType == 1) {
                                    //如果是拼手气红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else if (redPacketType == 0) {
                                    //如果是普通红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                                // Same result for the all-members mode. The highlight needs a
                                // valid count of 1 to 100 and an average, or an ordinary amount,
                                // between 0.01 and 200.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            sendRedpacketGetuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group id is targetId with every "a" removed. For example, "a123" becomes
                    // "123", and "a1a2" becomes "12". The current userIds list goes along as well,
                    // so the picker opens with the earlier selection. The cast holds because the
                    // field is created as an ArrayList.
                    startActivity(new Intent(_mActivity, GroupRedSelectMenberActivity.class)
                            .putExtra("groupId", getArguments().getString("targetId", "").replace("a", ""))
                            .putStringArrayListExtra("userIds", (ArrayList<String>) userIds));
                }
            });
            // Selecting this pay row hides the mode switch and the member picker and shows the
            // count row. isToTarget keeps its value, and the send handler still branches on it.
            achatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 0;
                    shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                    alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    sendRedpacketSwitchtype.setVisibility(View.GONE);
                    sendRedpacketGetuser.setVisibility(View.GONE);
                    sendRedpacketNum.setVisibility(View.VISIBLE);
                }
            });
            // Selecting this pay row shows the mode switch and rebuilds the layout and the send
            // button state for the current isToTarget. The checks are the same as in the switch
            // handler, but without the toggle.
            alipayPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 1;
                    shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                    sendRedpacketSwitchtype.setVisibility(View.VISIBLE);
                    if (isToTarget == 1) {
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.VISIBLE);
                        if (userIds.size() == 0 ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (redPacketType == 1) {
                                //如果是拼手气红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else if (redPacketType == 0) {
                                //如果是普通红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketSwitchtypeone.setText("当前为所有成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为指定成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);
                        sendRedpacketNum.setVisibility(View.VISIBLE);
                        if (sendRedpacketInputmoney.getText().toString().equals("") ||
                                sendRedpacketInputmoney.getText().toString().equals("0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                                sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else if (!sendRedpacketInputnum.getText().toString().equals("") &&
                                CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString()) &&
                                (Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0)) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if (redPacketType == 1) {
                                    //如果是拼手气红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else if (redPacketType == 0) {
                                    //如果是普通红包的情况下
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) > 200) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            // This pay row only swaps the three selection icons and sets payType. The mode switch,
            // the count row and the member picker stay as they were.
            shande_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 2;
                    alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);
                }
            });
            // The wallet picker is always hidden. The stored "alWalletIds" value, which defaults
            // to 2 when absent, chooses which pay row is clicked in code. A value of 2 selects
            // alipayPay, and any other value selects achatPay.
            if(PreferencesUtils.getInt(_mActivity, "alWalletIds", 2)==10){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                // performClick runs the listener above synchronously. That sets payType again and
                // changes the row visibility, so the hiding of sendRedpacketSwitchtype has to come
                // after it to take effect.
                achatPay.performClick();
                sendRedpacketSwitchtype.setVisibility(View.GONE);
            }else if(PreferencesUtils.getInt(_mActivity, "alWalletIds", 2)==2){
                payType = 1;
                selectwalletType.setVisibility(View.GONE);
                // The alipayPay listener makes the mode switch visible and re-applies the current
                // isToTarget layout. The next line hides the switch again, while the layout chosen
                // by the listener stays in place.
                alipayPay.performClick();
                sendRedpacketSwitchtype.setVisibility(View.GONE);
            }else if(PreferencesUtils.getInt(_mActivity, "alWalletIds", 2)==1){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                achatPay.performClick();
                sendRedpacketSwitchtype.setVisibility(View.GONE);
            }else{
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                achatPay.performClick();
                sendRedpacketSwitchtype.setVisibility(View.GONE);
            }
        }
    }

}
