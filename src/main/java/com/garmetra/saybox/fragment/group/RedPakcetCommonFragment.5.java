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

// Red packet sending fragment: wires up the views, keyboards, input validation and payment choices.
public class RedPakcetCommonFragment extends BaseCommonFragment {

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
    @BindView(R.id.send_redpacket_num)
    RelativeLayout sendRedpacketNum;
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_getuser)
    RelativeLayout sendRedpacketGetuser;
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;

    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    //下方动画
    private Animation enterAnim;
    private Animation exitAnim;

    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;

    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;

    private GridView gridViewAdd;
    private ArrayList<Map<String, String>> valueListAdd;
    /**
     * Selects the amount rule. With 1, the amount is divided by the share count before the 0.01
     * and 200 checks; with 0, the amount itself is checked.
     */
    private int redPacketType= 0;
    /**
     * Set to 0, 1 or 2 by the three pay rows. It is written only by those row listeners and by the
     * startup selection.
     */
    private int payType= 0;
    private BasePopupView loadingPopup;
    /**
     * Cleared at the start of a send tap and restored on every exit path of that handler.
     */
    private boolean isCanSend = true;
    /**
     * Set to 0 for all members, where the count field gives the share count, or 1 for chosen
     * members, where the size of userIds does.
     */
    private int isToTarget = 0;
    /**
     * The chosen member ids, passed to the member picker. In target mode their number is the
     * divisor for the per-packet checks.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Upper bound for the count field, taken from the numeric memberNum argument. It stays 0 when
     * that argument is absent, so no count passes the bound.
     */
    private int maxNum = 0;

    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    Unbinder unbinder;


    private void initView(View view) {
        // Binding has to come first, because every @BindView field used below is null until it
        // runs. The Unbinder is kept so the bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when this fragment is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // All remaining setup runs only when this check passes. Otherwise loadingPopup stays null,
        // no listeners are attached and maxNum stays 0.
        if(CommonUtils.isFragmentExist(getActivity())){
            loadingPopup = new XPopup.Builder(getActivity()).popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在加载中");

            initAnim();
            // On API 10 and below, TYPE_NULL on the amount and count fields stops the system
            // keyboard from opening. Newer versions use the window mode and reflection below
            // instead.
            if (Build.VERSION.SDK_INT <= 10) {
                sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
                sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
            } else {
                // This hidden-keyboard mode applies to the whole activity window, not only to this
                // fragment's fields.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // keep the system keyboard hidden on focus; the custom keyboards are used instead
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    // If the lookup or either call throws, the exception is only printed. The
                    // fields then keep the default behaviour of showing the system keyboard on
                    // focus.
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                            boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(sendRedpacketInputmoney, false);
                    setShowSoftInputOnFocus.invoke(sendRedpacketInputnum, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // getArguments() must be non-null, because this line reads from it directly. For
            // example, memberNum "35" sets maxNum to 35 and shows the member count with 35. A
            // missing, empty or non-numeric value hides that text and leaves maxNum at 0.
            if(getArguments().getString("memberNum", "") != null){
                if(!getArguments().getString("memberNum", "").equals("")){
                    if(CommonUtils.isNumeric(getArguments().getString("memberNum", ""))){
                        maxNum = Integer.parseInt(getArguments().getString("memberNum", ""));
                        sendRedpacketMembernum.setText("本群共"+getArguments().getString("memberNum", "")+"人");
                        sendRedpacketMembernum.setVisibility(View.VISIBLE);
                    }else{
                        sendRedpacketMembernum.setVisibility(View.GONE);
                    }

                }else{
                    sendRedpacketMembernum.setVisibility(View.GONE);
                }
            }else{
                sendRedpacketMembernum.setVisibility(View.GONE);
            }
            // The remark length is capped through CommonUtils.lengthResult(30).
            sendRedpacketInputmark.setFilters(new InputFilter[] {CommonUtils.lengthResult(30)});
            sendRedpacketKeybord.getLayoutBack()
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The back key on either custom keyboard plays the exit animation and
                            // removes it from layout. The focused field keeps its focus.
                            sendRedpacketKeybord.startAnimation(exitAnim);
                            sendRedpacketKeybord.setVisibility(View.GONE);
                        }
                    });
            sendRedpacketKeybordAdd.getLayoutBack()
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendRedpacketKeybordAdd.startAnimation(exitAnim);
                            sendRedpacketKeybordAdd.setVisibility(View.GONE);
                        }
                    });

            // Key presses from the two custom keyboards go to separate item listeners. valueList
            // and valueListAdd hold each keyboard's own key data, which those listeners read.
            gridView = sendRedpacketKeybord.getGridView();
            gridView.setOnItemClickListener(onItemClickListener);
            valueList = sendRedpacketKeybord.getValueList();

            gridViewAdd = sendRedpacketKeybordAdd.getGridView();
            gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
            // Only the count keyboard is given setIsNumSoft(1); the amount keyboard keeps its own
            // setting.
            sendRedpacketKeybordAdd.setIsNumSoft(1);
            valueListAdd = sendRedpacketKeybordAdd.getValueList();

            sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
            // Focus opens the amount keyboard on the first tap. The click listener below covers
            // taps on a field that already has focus, since onFocusChange fires only when focus
            // changes.
            sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Only one custom keyboard is visible at a time. The count keyboard closes
                    // before the amount keyboard opens, and each opens only if it is currently
                    // GONE, so the enter animation does not replay.
                    if (b){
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
            sendRedpacketInputmoney.setOnClickListener(new View.OnClickListener() {

                @Override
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
                public void onFocusChange(View view, boolean b) {
                    // This mirrors the amount field: the amount keyboard closes and the count
                    // keyboard opens. Both focus and click are handled for the same reason.
                    if (b){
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
            sendRedpacketInputmark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The remark field uses the system keyboard, so both custom keyboards are
                    // closed when it gains focus.
                    if (b){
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



            SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // While the system keyboard is up, the bottom tip and the declare block are
                    // hidden. On hide only the tip comes back, and the declare block stays GONE in
                    // both cases.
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
                    // isCanSend blocks a second tap while this handler is running. Every early
                    // return below sets it back to true, and so does the final line of the
                    // handler. A path that leaves it false would disable the send button for good.
                    if(!isCanSend){
                        return;
                    }
                    isCanSend = false;
                    if(isToTarget == 1){
                        // Target mode greys the button when no member is chosen or the amount is a
                        // zero spelling. "00" is handled on its own just below. An empty amount is
                        // not in this list, so it reaches the per-packet checks.
                        if(userIds.size() == 0
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            // Zero-like amounts are not errors. The colours go back to neutral and
                            // the over-limit tip is hidden rather than shown.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            isCanSend = true;
                            return;
                        }
                        // "00" is treated like an empty amount: the button is greyed and no error
                        // message is shown.
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            isCanSend = true;
                            return;
                        }
                        if (redPacketType == 1){
                            //拼手气
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0f) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                isCanSend = true;
                                return;
                            }
                            // Example: 500 over 2 users is 250 per packet, which is above 200 and
                            // rejected. The limits are strict, so exactly 0.01 or exactly 200 per
                            // packet passes both checks.
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                isCanSend = true;
                                return;
                            }
                        }else if(redPacketType == 0){
                            //普通

                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                isCanSend = true;
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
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

                        if(sendRedpacketInputnum.getText().toString().equals("")){
                            isCanSend = true;
                            return;
                        }
                        // maxNum stays 0 unless the memberNum argument was a non-empty numeric
                        // string, so without it every positive count is rejected here with no
                        // message. In target mode the count row is hidden, yet the count field
                        // must still be non-empty and not above maxNum before anything is sent.
                        if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > maxNum){
                            isCanSend = true;
                            return;
                        }

                        // The loading popup is shown before the wallet check. It cannot be closed
                        // by touching outside or by back, so it stays until other code dismisses
                        // it.
                        if(loadingPopup != null){
                            loadingPopup.show();
                        }
                        // An empty remark is replaced by the fixed greeting text before it is
                        // passed on. The amount and count are passed as raw field strings.
                        if(!sendRedpacketInputmark.getText().toString().equals("")){
                            justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString()
                                    , sendRedpacketInputmark.getText().toString()
                                    , sendRedpacketInputnum.getText().toString());
                        }else{
                            justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString()
                                    , "恭喜发财，大吉大利"
                                    , sendRedpacketInputnum.getText().toString());
                        }

                    }else{
                        // All-members mode: the zero spellings and "00" only reset colours.
                        // Sending needs a numeric, non-zero count as well as an amount.
                        if(sendRedpacketInputmoney.getText().toString().equals("")
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }else if(!sendRedpacketInputnum.getText().toString().equals("")
                                && CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0){
                            // One send allows at most 100 packets. This branch only colours the
                            // count red and shows the message; it does not return, so control
                            // reaches the count recheck below and then the final reset of
                            // isCanSend.
                            if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }else{
                                if (redPacketType== 1){
                                    //拼手气
                                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) < 0.01f){
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    }
                                    // Example: 300 over 1 packet is 300, which is above 200 and
                                    // rejected. 300 over 2 is 150 and passes this check.
                                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0) > 200){
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    }
                                }else if(redPacketType== 0){
                                    //普通

                                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    }
                                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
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
                                // The maxNum bound is checked only after the per-packet amount
                                // rules pass. A count above the group size returns silently and
                                // leaves whatever button image and colours the checks above set.
                                if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > maxNum){
                                    isCanSend = true;
                                    return;
                                }

                                if(loadingPopup != null){
                                    loadingPopup.show();
                                }
                                if(!sendRedpacketInputmark.getText().toString().equals("")){
                                    justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString()
                                            , sendRedpacketInputmark.getText().toString()
                                            , sendRedpacketInputnum.getText().toString());
                                }else{
                                    justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString()
                                            , "恭喜发财，大吉大利"
                                            , sendRedpacketInputnum.getText().toString());
                                }
                            }
                        }

                        // This runs after every all-members outcome, including a successful call
                        // to justifyAlWalletIsOpened. A count above 100 sets the same red state
                        // again. An empty or non-numeric count resets the count colours, using the
                        // title colour for the field text as well.
                        if(!sendRedpacketInputnum.getText().toString().equals("")
                                && CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())){
                            if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }
                        }else{
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }

                    }
                    // Reached after every path that does not return early, including a completed
                    // call to justifyAlWalletIsOpened, so the button becomes usable again.
                    isCanSend = true;
                }
            });

            // The mode toggle flips isToTarget between 0 and 1 and then re-runs the same amount
            // checks, but only to choose the gray or highlight button image. It never sends and
            // never touches isCanSend. In target mode the count row is hidden; in all-members mode
            // it is shown again.
            sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isToTarget == 0){
                        isToTarget = 1;
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);

                        if(userIds.size() == 0
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (redPacketType== 1){
                            //拼手气
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0f) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                        }else if(redPacketType== 0){
                            //普通

                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }

                        }
                        // The highlight image is set only after every check above has passed. Any
                        // return before this point leaves the button gray.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);

                    }else{
                        isToTarget = 0;
                        sendRedpacketSwitchtypeone.setText("当前为所有成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为指定成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);
                        sendRedpacketNum.setVisibility(View.VISIBLE);

                        if(sendRedpacketInputmoney.getText().toString().equals("")
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        // An empty, non-numeric or zero count returns without changing the button
                        // image, so the image keeps whatever state was set last.
                        if(sendRedpacketInputnum.getText().toString().equals("")
                                || !CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                || Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0){
                            return;
                        }else if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            return;
                        }

                        if (redPacketType== 1){
                            //拼手气
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                        }else if(redPacketType== 0){
                            //普通

                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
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
            });

            sendRedpacketGetuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group id passed on is the targetId argument with every "a" removed. The
                    // cast holds because userIds is created as an ArrayList and is never
                    // reassigned in this class.
                    startActivity(new Intent(_mActivity, GroupRedSelectMenberActivity.class).putExtra("groupId", getArguments().getString("targetId", "").replace("a","")).putStringArrayListExtra("userIds", (ArrayList<String>) userIds));
                }
            });


            //付款方式
            achatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting this row sets payType 0 and hides the mode toggle. It forces the
                    // count row visible but leaves isToTarget unchanged, so a target-mode state
                    // can remain with the count row showing.
                    payType = 0;
                    shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon. setImageResource(R.mipmap.btn_selected_wallet);
                    alipayPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    sendRedpacketSwitchtype.setVisibility(View.GONE);
                    sendRedpacketGetuser.setVisibility(View.GONE);
                    sendRedpacketNum.setVisibility(View.VISIBLE);
                }
            });

            alipayPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting this row sets payType 1 and hides the mode toggle. It then
                    // re-applies the current mode's layout and button state, using the same checks
                    // as the toggle but without flipping isToTarget.
                    payType = 1;
                    shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    alipayPayIcon. setImageResource(R.mipmap.btn_selected_wallet);
                    sendRedpacketSwitchtype.setVisibility(View.GONE);
                    if(isToTarget == 1){
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);

                        if(userIds.size() == 0
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (redPacketType== 1){
                            //拼手气
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0f) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(userIds.size()*1.0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                        }else if(redPacketType== 0){
                            //普通

                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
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

                    }else{
                        sendRedpacketSwitchtypeone.setText("当前为所有成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为指定成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);
                        sendRedpacketNum.setVisibility(View.VISIBLE);

                        if(sendRedpacketInputmoney.getText().toString().equals("")
                                || sendRedpacketInputmoney.getText().toString().equals("0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.")
                                || sendRedpacketInputmoney.getText().toString().equals("0.0")
                                || sendRedpacketInputmoney.getText().toString().equals("0.00")){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            return;
                        }
                        if(sendRedpacketInputnum.getText().toString().equals("")
                                || !CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                || Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0){
                            return;
                        }else if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100){
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            return;
                        }

                        if (redPacketType== 1){
                            //拼手气
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)/(Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0) > 200){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                        }else if(redPacketType== 0){
                            //普通

                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) < 0.01f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                return;
                            }
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 200){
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
            });

            shande_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting this row sets payType 2 and only swaps the three icons. Row
                    // visibility and the button state are left as they were.
                    payType = 2;

                    achatPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    alipayPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);

                }
            });

            // The stored alWalletIds value picks the starting pay row, with 2 as the default when
            // nothing is stored. A value of 2 selects alipayPay, while 10, 1 and any other value
            // select achatPay. performClick runs the row's listener, so the icons, rows and
            // payType all match the choice. The row chooser is hidden in every branch.
            if(PreferencesUtils.getInt(_mActivity, "alWalletIds" , 2) == 10){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                // The payType set just above is written again with the same value by the row
                // listener that performClick runs.
                achatPay.performClick();
            }else if(PreferencesUtils.getInt(_mActivity, "alWalletIds" , 2) == 2){
                payType = 1;
                selectwalletType.setVisibility(View.GONE);
                alipayPay.performClick();
            }else if(PreferencesUtils.getInt(_mActivity, "alWalletIds" , 2) == 1){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                achatPay.performClick();
            }else{
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                achatPay.performClick();
            }

        }

    }
}
