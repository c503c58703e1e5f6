package com.garmetra.saybox.fragment.group;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AuthResult;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdTransDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdRedDialog;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.ToastUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.math.BigDecimal;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.garmetra.saybox.event.RefreshGetRedUsers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.activity.GroupActivity.GroupRedSelectMenberActivity;
import com.garmetra.saybox.listener.SoftKeyBoardListener;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import java.lang.reflect.Method;
import org.greenrobot.eventbus.EventBus;
import android.view.animation.AnimationUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;

public class RedPakcetCommonFragment extends BaseCommonFragment {

    /**
     * Message.what value for results from the Alipay PayTask thread; mHandler acts only on this
     * value. The pay runnable in postSendRedPacket writes the literal 1 rather than this constant,
     * so the two must stay equal.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message.what value for results from the AuthTask thread; mHandlerAuth acts only on this
     * value, and the auth runnable in getAliAuthToken writes the literal 2, which must match it.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Key cells of the amount keypad, taken from sendRedpacketKeybord in initView;
     * onItemClickListener reads each cell's "name" entry to know what text to append. It is null
     * until initView has run, so no key press can be handled before that.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Key cells of the count keypad, taken from sendRedpacketKeybordAdd in initView after it is
     * switched to count mode, and read the same way by onItemClickListenerAdd.
     */
    private ArrayList<Map<String, String>> valueListAdd;


    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    /**
     * Made visible only when the memberNum argument passes CommonUtils.isNumeric; initView then
     * writes the group size into it, and otherwise hides it.
     */
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;//收红包的人数
    /**
     * The button is never disabled. Its image switches between the gray and highlight mipmaps to
     * show whether the inputs pass, and the click handler checks everything again itself instead
     * of trusting the image, so a tap on the gray image is still handled.
     */
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;//发红包按钮

    /**
     * Custom keypad for the amount. It slides in when the amount field gets focus or a click, and
     * slides out when another field takes focus, when its own back control is pressed, or before
     * the wallet check starts.
     */
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    /**
     * Amount typed through the custom keypad. With redPacketType 0 it is read as the amount of
     * each packet, with 1 as the total to split; inputMoneyTextWatch holds it to at most two
     * decimals and, without a dot, seven digits.
     */
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    /**
     * Marker for the payment option that sets payType 2. Each of the three option listeners gives
     * exactly one of the three icons the selected image and the other two the unselected one.
     */
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;

    /**
     * Marker and row for the Alipay option that sets payType 1.
     */
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    /**
     * Marker and row for the wallet option that sets payType 0; initView clicks this row for every
     * stored alWalletIds value except 2.
     */
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;

    /**
     * Payment option row. initView hides it in every branch of the stored alWalletIds check, so
     * the option is chosen by that stored value rather than by the user.
     */
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    /**
     * Receives the title carried by RefreshGetRedUsers, describing the members chosen for a
     * targeted packet; Event also resets its colour.
     */
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;//指定红包
    /**
     * Row that opens the member picker; its click sends the current userIds along. Both the mode
     * switch and the payment options set it to GONE.
     */
    @BindView(R.id.send_redpacket_getuser)
    RelativeLayout sendRedpacketGetuser;
    /**
     * Packet count typed on the count keypad; inputNumTextWatch accepts only whole numbers from 1
     * to 100 that also do not exceed maxNum.
     */
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;

    //切换按钮
    @BindView(R.id.send_redpacket_pinlogo)
    ImageView sendRedpacketPinlogo;
    /**
     * The two halves of the mode text. The mode switch and the Alipay option rewrite both, the
     * first naming the current mode and the second the one a tap switches to.
     */
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    /**
     * Tappable mode switch between a targeted and an open packet. The wallet and Alipay options
     * hide it, so the mode can change only while something else shows it.
     */
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    /**
     * One shared line for whichever limit is broken. Every check writes its own message here and
     * toggles visibility, so the last check to run decides what the user sees.
     */
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    /**
     * Title of the count row; turns to the error colour #FE474C together with the count field and
     * its unit when the count is invalid.
     */
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;//支付密码输入弹窗
    /**
     * Password dialog created by postTransPre each time the card list arrives. postNewPayTrans and
     * postTransVertifyPwd clear its password after a failure, and the verify path dismisses it
     * after success.
     */
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;
    /**
     * Loading indicator built in initView only when CommonUtils.isFragmentExist passes, which is
     * why every use is null-checked. It cannot be closed by touch or back, so each request chain
     * must dismiss it on every outcome it handles.
     */
    private BasePopupView loadingPopup;

    /**
     * Grid of the count keypad; initView gives it onItemClickListenerAdd.
     */
    private GridView gridViewAdd;
    /**
     * Custom keypad for the packet count. It opens when the count field gets focus or a click and
     * closes when the amount field or the blessing takes focus, or by its own back control.
     */
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    /**
     * Length is capped by the filter set in initView. When it is empty, every send path
     * substitutes the default greeting "恭喜发财，大吉大利" instead.
     */
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//祝福语
    /**
     * Unit label after the amount field, recoloured with the amount title and field.
     */
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    /**
     * Written only by the two watchers and by Event. Zero, empty or unusable input shows "0.00",
     * and the branches pad or cut the text so most results end in two decimals.
     */
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;//发红包的总金额
    /**
     * Count row. It is hidden in targeted mode, where the number of selected members replaces the
     * count in the share checks.
     */
    @BindView(R.id.send_redpacket_num)
    RelativeLayout sendRedpacketNum;
    /**
     * Bottom tip; the soft-keyboard listener hides it while the system keyboard is up and shows it
     * again once the keyboard closes.
     */
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    /**
     * Title of the amount row, recoloured with the amount field and its unit when the amount
     * breaks a limit.
     */
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;

    //发包类型，默认 0
    private int redPacketType = 0;
    private String style = "style2";

    /**
     * Slide-in and slide-out animations shared by both keypads, loaded by initAnim. They must
     * exist before any keypad toggle runs startAnimation, which initView ensures by calling
     * initAnim before it wires the listeners.
     */
    private Animation enterAnim, exitAnim;

    //自定义主题参数
    private String homeBgColor = "";
    /**
     * These theme values, together with homeBgColor, are passed unchanged by setupSdk to
     * IntegrationConfigSingleton; every one of them starts as an empty string.
     */
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    /**
     * Selected payment method: the wallet option sets 0, Alipay 1 and the shande option 2. Only
     * postSendRedPacket reads it, choosing the Alipay order flow for 1 and the
     * postSendRedPacketByXs request for any other value.
     */
    private int payType = 0;
    /**
     * Cleared at the start of each send click and restored before every early return and at the
     * end of that handler. Any new return path added there must restore it as well, or every later
     * tap is ignored.
     */
    private boolean isCanSend = true;//是否可以点击发包
    /**
     * 1 when the packet goes only to the members in userIds, 0 when any member may claim it. The
     * mode switch toggles it; the watchers, Event, the send button and the Alipay order request
     * all read it.
     */
    private int isToTarget = 0;
    /**
     * Members chosen for a targeted packet, replaced in place by each RefreshGetRedUsers event.
     * The field only ever holds this ArrayList, which the member-picker click relies on when it
     * casts it for putStringArrayListExtra.
     */
    private List<String> userIds = new ArrayList<String>();

    /**
     * Order ids from the latest successful postSendTransByBank response, sent back by
     * postNewPayTrans to confirm the card payment. Until such a response arrives they are empty
     * strings.
     */
    private String merOrderId = "";
    private String ncountOrderId = "";

    /**
     * Card used for the card payment. postTransPre, the dialog's submit callback and
     * repeatSendCode set it; dismissing the password dialog resets it to an empty string.
     */
    private String bankNo = "";
    /**
     * Group size parsed from the memberNum argument. If that argument is missing or not numeric it
     * stays 0, and then every positive count is rejected by the count watcher and by the send
     * button.
     */
    private int maxNum = 0;

    /**
     * 支付宝授权
     */
    private Handler mHandlerAuth = new Handler() {
        // The Handler was made with the no-argument constructor, so this runs on the Looper of the
        // thread that created the fragment, away from the AuthTask worker thread. Only what ==
        // SDK_AUTH_FLAG is handled; every failure dismisses the loading popup and toasts, while
        // success hands the id to postAliAuthUserId, which keeps the popup up for its own request.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 resultCode 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 从返回结果中取出 user_id
                        String redation = authResult.getResult();
                        String userId = "";
                        // Splits the result on & and takes everything after user_id= in the first
                        // segment that contains it; e.g. "a=1&user_id=123&b=2" gives "123". If no
                        // segment matches, userId stays empty and the else branch below reports
                        // the failure.
                        String[] scan = redation.split("&");
                        for (int m = 0; m < scan.length; m++) {
                            if (scan[m].contains("user_id=")) {
                                userId = scan[m].substring(scan[m].indexOf("user_id=") + "user_id=".length(), scan[m].length());
                                break;
                            }
                        }
                        // Only a non-empty id is posted; postAliAuthUserId shows the loading popup
                        // again itself and dismisses it when its request ends.
                        if (!userId.equals("")) {
                            postAliAuthUserId(userId);
                        } else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(_mActivity, 0, "授权失败,uid为空");
                        }
                    } else {
                        // 授权失败
                        String resultMessage = resultStatus;
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(_mActivity, 0, "授权失败,错误码:" + resultMessage);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 支付宝支付业务
     */
    private Handler mHandler = new Handler() {
        // Handles the PayTask result map posted by the payment thread. The loading popup is
        // dismissed first so it closes on every outcome. Only status 9000 finishes the host
        // activity; a cancel or any other status only toasts and leaves the form filled, so the
        // user can try again.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "支付成功");
                        RedPakcetCommonFragment.this._mActivity.finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消
                            ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "支付已取消");
                        } else {
                            ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "支付失败:" + resultStatus);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private GridView gridView;
    Unbinder unbinder;


    // Validates the money input, trims it to two decimals and updates colours, tip and total
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {

        // Runs on every change of the amount text, including changes made by setText inside this
        // watcher; such a setText re-enters the watcher at once with the corrected text, and the
        // outer call then continues with its old value of s. The isToTarget 1 branch checks the
        // amount against the number of members in userIds, the other branch against the count
        // field.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Targeted packet: the number of packets is userIds.size(), so every per-packet limit
            // below is computed from the member list rather than from the count field.
            if (isToTarget == 1) {
                // A dot followed by three digits means a third decimal was just typed; e.g.
                // "12.345" has its dot at index 2, which equals length 6 minus 4, so the last
                // character is dropped and the field becomes "12.34".
                if (s.toString().contains(".") && s.toString().indexOf(".") == s.toString().length() - 4) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    // This setText re-runs the watcher with the shortened text, and that nested
                    // call applies the normal checks and colours.
                    sendRedpacketInputmoney.setText(s.toString().substring(0, s.toString().length() - 1));
                } else if (!s.toString().contains(".") && s.toString().length() > 7) {
                    // Reached for more than seven digits without a dot; e.g. "12345678" is cut
                    // back to "1234567", which keeps the integer part at seven digits at most.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, 7));

                }

                // Empty text and the zero forms cannot be sent, so the button turns gray but no
                // tip is shown, since nothing is yet out of range.
                if (s.toString().equals("") || s.toString().equals("0") || s.toString().equals("0.") || s.toString().equals("0.0") || s.toString().equals("0.00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else if (s.toString().equals("00")) {
                    // A double zero collapses to a single "0"; the re-entered watcher then lands
                    // in the zero case above and keeps the button gray.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0");
                } else if (s.toString().equals(".")) {
                    // A lone dot becomes "0." so the text stays a valid decimal for the parsing in
                    // later checks.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0.");
                } else if (redPacketType == 0) {

                    // Normal packet: the amount is per packet, so the 200 limit applies to it
                    // directly; e.g. 250 fails and shows the over-limit tip, while 200 passes.
                    if (StringConvertUtil.convertToFloat(s.toString(), 0) > 200) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        // A valid amount with no member chosen yet keeps the button gray, without
                        // a tip, until Event fills userIds.
                        if (userIds.size() == 0) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {

                            // Amount in range and at least one member chosen: normal colours, tip
                            // hidden, button highlighted.
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Lucky packet: the amount is a total divided among the chosen members, so
                    // both limits apply to the share, not to the typed value.
                    if (userIds.size() == 0) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (userIds.size() * 1.0f) > 200) {
                        // Average share above 200, e.g. 500 over 2 members gives 250.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (userIds.size() * 1.0f) < 0.01f) {
                        // Average share below 0.01, e.g. 0.05 over 10 members gives 0.005.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }

                }

            } else {

                // Untargeted packet: the same two-decimal trimming as above, after which the count
                // field is checked against the 100 limit so the count colours and tip stay in step
                // with the amount edit.
                if (s.toString().contains(".") && s.toString().indexOf(".") == s.toString().length() - 4) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, s.toString().length() - 1));

                    // An empty or non-numeric count, or one of 100 or fewer, resets the count
                    // colours and hides the tip; only a count above 100 brings back the 100-packet
                    // tip.
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                } else if (!s.toString().contains(".") && s.toString().length() > 7) {
                    // Same seven-digit cap as in targeted mode, for text with no dot.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, 7));

                }

                // Zero forms keep the button gray with normal amount colours and leave the count
                // colours untouched.
                if (s.toString().equals("") || s.toString().equals("0") || s.toString().equals("0.") || s.toString().equals("0.0") || s.toString().equals("0.00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else if (s.toString().equals("00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    // Besides collapsing "00" to "0", this branch refreshes the count label and
                    // tip, since a count tip may still be showing from earlier input.
                    sendRedpacketInputmoney.setText("0");
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(s.toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                } else if (s.toString().equals(".")) {
                    // A lone dot becomes "0.", and the count label and tip are refreshed the same
                    // way as in the double-zero case.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0.");
                    // A count above 100 shows the 100-packet tip; every other count, including an
                    // empty or non-numeric one, resets the count colours and hides the tip.
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                } else if (redPacketType == 0) {
                    // Normal packet: an amount above 200 is too large for a single packet,
                    // whatever the count.
                    if (StringConvertUtil.convertToFloat(s.toString(), 0) > 200) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        // Empty count: nothing to multiply yet, so all six labels get normal
                        // colours and the button stays gray without a tip.
                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                // Count of at least 1: above 100 shows the 100-packet tip and
                                // keeps the button gray, while counts from 1 to 100 highlight it.
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));

                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));

                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));

                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }

                                } else {
                                    // A count of zero or less keeps the button gray, with normal
                                    // colours and no tip.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }

                            } else {
                                // A count that CommonUtils.isNumeric rejects keeps the button gray
                                // without a tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }

                        }
                    }
                } else {
                    // Lucky packet with no count cannot be split yet, so the button stays gray.
                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && !CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("请选择红包个数");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                } else {
                                    // Lucky packet: the total is divided by the count to get the
                                    // average share; e.g. 30 over 100 gives 0.30 and passes, 300
                                    // over 1 gives 300 and fails the 200 cap, 0.5 over 100 gives
                                    // 0.005 and fails the 0.01 floor.
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0);
                                    if ((value / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) > 200.0f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if ((value / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        // The share is in range; the count is still checked
                                        // against 100 before the button may be highlighted.
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                        } else {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        }
                                    }

                                }
                            } else {
                                // A count of zero or less keeps the button gray, without a tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }

                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }
                }

            }

        }

        // Rewrites the displayed total after each change. Empty and zero forms show 0.00; an exact
        // "01" to "09" loses its leading zero, and that setText re-enters both callbacks. The
        // total is then the per-packet amount times the count for redPacketType 0, or the amount
        // itself padded to two decimals for 1.
        @Override
        public void afterTextChanged(Editable s) {
            // Targeted mode uses the same formatting as open mode below, and for a normal packet
            // it too multiplies by the count field.
            if (isToTarget == 1) {
                if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // Only these nine exact strings are handled, so replacing every "0" is safe:
                    // the second digit is never 0; e.g. "05" becomes "5".
                    if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") || sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") || sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") || sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") || sendRedpacketInputmoney.getText().toString().equals("09")) {
                        sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                    }

                    // Integer amounts: a normal packet is multiplied by the count, a lucky packet
                    // is padded with ".00".
                    if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                            if (redPacketType == 0) {
                                if (sendRedpacketInputnum.getText().toString().equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        // BigDecimal multiplication is exact; e.g. 12 times 3
                                        // gives 36, whose doubleValue prints as "36.0" and is
                                        // padded to "36.00" by the branch below.
                                        BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                        BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                        String num = bg1.multiply(bg2).doubleValue() + "";
                                        // Brings the double's text to two decimals: one decimal
                                        // gets a trailing 0, more than two are cut after the
                                        // second rather than rounded (e.g. "1.2345" shows as
                                        // "1.23"), and exactly two are kept.
                                        if (num.contains(".")) {
                                            if (num.indexOf(".") == num.length() - 2) {
                                                sendRedpacketMoneynum.setText(num + "0");
                                            } else if (num.indexOf(".") != -1 && num.indexOf(".") < num.length() - 3) {
                                                sendRedpacketMoneynum.setText(num.substring(0, num.indexOf(".") + 3));
                                            } else {
                                                sendRedpacketMoneynum.setText(num);
                                            }
                                        } else {
                                            // Text without a dot is padded with ".00".
                                            sendRedpacketMoneynum.setText(num + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }

                                }
                            } else {
                                // Lucky packet: the typed amount already is the total.
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }

                        } else {
                            // Text that CommonUtils.isNumeric rejects shows 0.00.
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        // A trailing dot is dropped and ".00" appended; e.g. "12." shows as
                        // "12.00".
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        // One decimal gets a trailing zero; e.g. "12.5" shows as "12.50".
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                    } else {
                        // Two decimals are shown exactly as typed.
                        if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                            if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                            } else {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                            }
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                    }

                }
            } else {
                // Open mode: the same zero handling and leading-zero stripping, but the dot cases
                // also branch on redPacketType, so a per-packet amount with a dot is multiplied by
                // the count too.
                if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") || sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") || sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") || sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") || sendRedpacketInputmoney.getText().toString().equals("09")) {
                        sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                    }

                    // Integer amounts are handled exactly as in targeted mode.
                    if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                            if (redPacketType == 0) {
                                if (sendRedpacketInputnum.getText().toString().equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                        BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                        String num = bg1.multiply(bg2).doubleValue() + "";
                                        if (num.contains(".")) {
                                            if (num.indexOf(".") == num.length() - 2) {
                                                sendRedpacketMoneynum.setText(num + "0");
                                            } else if (num.indexOf(".") != -1 && num.indexOf(".") < num.length() - 3) {
                                                sendRedpacketMoneynum.setText(num.substring(0, num.indexOf(".") + 3));
                                            } else {
                                                sendRedpacketMoneynum.setText(num);
                                            }
                                        } else {
                                            sendRedpacketMoneynum.setText(num + ".00");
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
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        // Trailing dot: a lucky total is padded, e.g. "12." becomes "12.00"; a
                        // normal amount is multiplied by the count with BigDecimal, which accepts
                        // the trailing dot, so "12." times 3 gives "36.00".
                        if (redPacketType == 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                        } else {
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                    BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                    String num = bg1.multiply(bg2).doubleValue() + "";
                                    if (num.contains(".")) {
                                        if (num.indexOf(".") == num.length() - 2) {
                                            sendRedpacketMoneynum.setText(num + "0");
                                        } else if (num.indexOf(".") != -1 && num.indexOf(".") < num.length() - 3) {
                                            sendRedpacketMoneynum.setText(num.substring(0, num.indexOf(".") + 3));
                                        } else {
                                            sendRedpacketMoneynum.setText(num);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(num + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }

                            }
                        }

                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        // One decimal: a lucky total is padded, e.g. "2.5" becomes "2.50"; a
                        // normal amount is multiplied by the count as floats, e.g. 2.5 times 3
                        // gives 7.5, shown as "7.50".
                        if (redPacketType == 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // The float product is printed by Float.toString; a result
                                    // with one decimal is padded, anything else is shown as
                                    // printed.
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) * Integer.parseInt(sendRedpacketInputnum.getText().toString());
                                    String num = value + "";
                                    if (num.contains(".")) {
                                        if (num.indexOf(".") == num.length() - 2) {
                                            sendRedpacketMoneynum.setText(num + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(num);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(num + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }

                            }
                        }
                    } else {
                        // Two decimals: a lucky total is shown as typed; a normal amount is
                        // multiplied by the count with the same float formatting as above.
                        if (redPacketType == 1) {
                            if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                }
                            } else {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }


                        } else {
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) * Integer.parseInt(sendRedpacketInputnum.getText().toString());
                                    String num = value + "";
                                    if (num.contains(".")) {
                                        if (num.indexOf(".") == num.length() - 2) {
                                            sendRedpacketMoneynum.setText(num + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(num);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(num + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }

                            }
                        }
                    }

                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };

            // Validates the packet count and amount inputs and updates the displayed total
            public TextWatcher inputNumTextWatch =  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Checks the count on every change and stops at the first failing rule, in this order:
            // lone dot, empty, non-numeric, above 100, zero, above maxNum, then the amount. For a
            // lucky packet the total divided by the count must lie between 0.01 and 200; for a
            // normal packet the amount itself must not exceed 200.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone dot is cleared; that setText re-enters this watcher with an empty string,
                // which does the reset, so this outer call only returns.
                if(s.toString().equals(".")){
                    sendRedpacketInputnum.setText(s.toString().replace(".", ""));
                    return;
                }
                // Empty count: every label gets its normal colour and the tip is hidden, since the
                // user has not finished typing.
                if(s.toString().equals("")){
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
                // A count that CommonUtils.isNumeric rejects shows the "choose a packet count"
                // tip.
                if(!CommonUtils.isNumeric(s.toString())){
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                }else{
                    // Compared as a BigDecimal first, so an over-long digit string is rejected
                    // here before Integer.parseInt further down could overflow; e.g. "99999999999"
                    // exceeds 100 and returns at this point.
                    if(new BigDecimal(s.toString()).compareTo(BigDecimal.valueOf(100))>0){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Zero in any spelling, e.g. "0" or "000", means no packet was chosen.
                    if(new BigDecimal(s.toString()).signum()==0){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("请选择红包个数");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The count may not exceed the group size from the arguments; with maxNum at 0
                    // every positive count stops here.
                    if(Integer.parseInt(s.toString())> maxNum){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("红包个数不可超过当前群聊人数");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // No amount yet: the count itself is fine, so only the button stays gray.
                    if(sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        return;
                    }
                    // Zero forms of the amount: the count is fine but nothing can be sent yet.
                    if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        return;
                    }
                    // Only an amount that CommonUtils.isNumeric accepts, either as typed or with
                    // its dots removed, is compared numerically against the limits.
                    if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            if (redPacketType == 1) {
                                // Lucky packet: total divided by count; e.g. 250 over 1 packet
                                // gives 250 and fails, 250 over 2 gives 125 and passes.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }

                                // e.g. 0.05 over 10 packets gives 0.005, below the 0.01 floor.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }

                                // Both limits hold: all labels back to normal colours and the
                                // button highlighted.
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            } else {
                                // Normal packet: the amount is per packet, so only it is compared
                                // with 200; the count was already limited above.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Passes; the gray image set first is replaced by the highlight
                                // right away.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            }
                        } else {
                            // An amount that parses to zero or less keeps the button gray.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));

                    } else {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                    return;
                }

            }

            // Tidies the count text and rewrites the total. "00" becomes "0" and the method
            // returns, because that setText re-runs both callbacks with the new text; "01" to "09"
            // lose their leading zero. The total is then amount times count for a normal packet,
            // or the amount itself for a lucky one.
            @Override
            public void afterTextChanged(Editable s) {
                if(sendRedpacketInputnum.getText().toString().equals("00")){
                    sendRedpacketInputnum.setText("0");
                    return;
                }
                // Exact strings only, so replacing every "0" is safe here: "07" becomes "7". The
                // count colours are reset at the same time.
                if(sendRedpacketInputnum.getText().toString().equals("01")||sendRedpacketInputnum.getText().toString().equals("02")||sendRedpacketInputnum.getText().toString().equals("03")||sendRedpacketInputnum.getText().toString().equals("04")||sendRedpacketInputnum.getText().toString().equals("05")||sendRedpacketInputnum.getText().toString().equals("06")||sendRedpacketInputnum.getText().toString().equals("07")||sendRedpacketInputnum.getText().toString().equals("08")||sendRedpacketInputnum.getText().toString().equals("09")){
                    sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0",""));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                }
                // No usable count (empty, zero or containing a dot): a lucky packet still shows
                // its total, a normal packet shows 0.00 because there is nothing to multiply by.
                if (sendRedpacketInputnum.getText().toString().equals("") || sendRedpacketInputnum.getText().toString().equals("0") || sendRedpacketInputnum.getText().toString().contains(".")) {
                    if(redPacketType ==1) {
                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                                if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                    } else {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }else{
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    if(redPacketType ==0){
                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                                // Exact BigDecimal product; e.g. "1.25" times "4" is 5.00, which
                                // doubleValue prints as "5.0" and the branch below pads to "5.00".
                                String moneynum = "" + new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue();
                                // Same two-decimal handling as the amount watcher: one decimal is
                                // padded, more than two are cut after the second.
                                if (moneynum.contains(".")) {
                                    if (moneynum.indexOf(".") == moneynum.length() - 2) {
                                        sendRedpacketMoneynum.setText(moneynum + "0");
                                    } else if (moneynum.indexOf(".") != -1 && moneynum.indexOf(".") < moneynum.length() - 3) {
                                        sendRedpacketMoneynum.setText(moneynum.substring(0, moneynum.indexOf(".") + 3));
                                    } else {
                                        sendRedpacketMoneynum.setText(moneynum);
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(moneynum + ".00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }else{
                        // Lucky packet: the total does not depend on the count, so only the amount
                        // is formatted.
                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                                if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                    } else {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }
                }
            }
        };

    //金额键盘：第9位为小数点（仅在没有小数点时追加），第11位为删除键
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Positions 0 to 8 and 10 append the cell's name to the trimmed text. Each press rewrites
        // the whole text and puts the cursor at the end, so both amount watcher callbacks run on
        // every key. Deleting on an empty field does nothing.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (position < 11 && position != 9) {
                String s = sendRedpacketInputmoney.getText().toString().trim() + valueList.get(position).get("name");
                sendRedpacketInputmoney.setText(s);
                Editable text = sendRedpacketInputmoney.getText();
                sendRedpacketInputmoney.setSelection(text.length());
            } else {
                if (position == 9) {
                    String s = sendRedpacketInputmoney.getText().toString().trim();
                    if (!s.contains(".")) {
                        String s1 = s + valueList.get(position).get("name");
                        sendRedpacketInputmoney.setText(s1);
                        Editable text = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(text.length());
                    }
                }
                if (position == 11) {
                    String s = sendRedpacketInputmoney.getText().toString().trim();
                    if (s.length() > 0) {
                        // Drops the last character; e.g. "12.5" becomes "12.".
                        String s1 = s.substring(0, s.length() - 1);
                        sendRedpacketInputmoney.setText(s1);
                        Editable text = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(text.length());
                    }
                }
            }
        }
    };

    //数量键盘：第9位不响应，第11位为删除键
    private AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        // Works like the amount keypad but writes the count field. Nothing here limits the count's
        // length; the count watcher decides whether the value is allowed.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (position < 11 && position != 9) {
                String s = sendRedpacketInputnum.getText().toString().trim() + valueListAdd.get(position).get("name");
                sendRedpacketInputnum.setText(s);
                Editable text = sendRedpacketInputnum.getText();
                sendRedpacketInputnum.setSelection(text.length());
            } else if (position == 11) {
                String s = sendRedpacketInputnum.getText().toString().trim();
                if (s.length() > 0) {
                    String s1 = s.substring(0, s.length() - 1);
                    sendRedpacketInputnum.setText(s1);
                    Editable text = sendRedpacketInputnum.getText();
                    sendRedpacketInputnum.setSelection(text.length());
                }
            }
        }
    };

    /**
     * Creates the fragment without arguments. initView reads memberNum, and the click handlers and
     * requests read targetId, through getArguments(), so the caller must set a Bundle before the
     * view is created.
     */
    public static RedPakcetCommonFragment newInstance() {
        RedPakcetCommonFragment fragment = new RedPakcetCommonFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and wires everything through initView before handing the view back.
        View view = inflater.inflate(R.layout.fragment_redpacket_common, container, false);
        initView(view);
        return view;
    }

    /**
     * Receives the member selection on the main thread. userIds takes the event's list, the label
     * shows its title, then the button state and total are worked out again for the new member
     * count: a lucky total is divided by userIds.size(), a normal per-packet amount is multiplied
     * by it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGetRedUsers bean) {
        //获取人员Id列表
        if (userIds != null) {
            // clear followed by addAll changes the contents of the existing list rather than
            // assigning a new one.
            userIds.clear();
            userIds.addAll(bean.getUserId());
        }
        //红包人员文字显示刷新
        if (sendRedpacketGetusername != null) {
            sendRedpacketGetusername.setTextColor(Color.parseColor("#ff2c2f36"));
            sendRedpacketGetusername.setText(bean.getTitle());
        }
        //刷新红包金额显示（控制红包发送按钮的色值，单个红包的大小提示，红包金额总数更新）
        if (sendRedpacketInputmoney.getText().toString().equals("")) {
            // Empty amount: button gray and no tip; the total is set to 0.00 further down.
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        } else if (!sendRedpacketInputmoney.getText().toString().equals("") && !sendRedpacketInputmoney.getText().toString().equals("0") && !sendRedpacketInputmoney.getText().toString().equals("0.") && !sendRedpacketInputmoney.getText().toString().equals("0.0") && !sendRedpacketInputmoney.getText().toString().equals("0.00") && !sendRedpacketInputmoney.getText().toString().equals(".")) {
            if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    // Lucky packet: total divided by the number of chosen members; e.g. 10 over 4
                    // gives 2.5 and passes. With an empty list the float division gives Infinity,
                    // which takes the over-200 branch.
                    if (redPacketType == 1) {
                        //拼手气红包
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (userIds.size() * 1.0f) > 200)  {
                            //单个红包大小大于200
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (userIds.size() * 1.0f) < 0.01f) {
                            //单个红包大小小于0.01
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    } else {
                        //普通红包
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 200) {
                            //超过200的单个红包
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    }

                } else {
                    // An amount that parses to zero or less keeps the button gray.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                }
            } else {
                if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                }
            }
        } else {
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        }

        //红包总数的更新
        if (redPacketType == 0) {
            // Normal packet: total is the per-packet amount times the number of chosen members;
            // e.g. 2.5 times 4 gives 10.0, shown as "10.00".
            if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    String num = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(userIds.size() + "")).doubleValue() + "";
                    if (num.contains(".")) {
                        if (num.indexOf(".") == num.length() - 2) {
                            sendRedpacketMoneynum.setText(num + "0");
                        } else if (num.indexOf(".") != -1 && num.indexOf(".") < num.length() - 3) {
                            sendRedpacketMoneynum.setText(num.substring(0, num.indexOf(".") + 3));
                        } else {
                            sendRedpacketMoneynum.setText(num);
                        }
                    } else {
                        sendRedpacketMoneynum.setText(num + ".00");
                    }
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                sendRedpacketMoneynum.setText("0.00");
            }
        } else {
            // Lucky packet: the typed amount already is the total and is only padded to two
            // decimals.
            if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (sendRedpacketInputmoney.getText().toString().indexOf(".") == (sendRedpacketInputmoney.getText().toString().length() - 2)) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                        }
                    } else {
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                    }
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                sendRedpacketMoneynum.setText("0.00");
            }
        }

    }


    /**
     * Binds the views, registers with EventBus and wires every listener. Everything after the
     * binding needs an attached activity, so it runs only when CommonUtils.isFragmentExist passes;
     * otherwise the views stay bound but get no listeners.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The fragment stays registered until onDestroy while its view can be created again, and
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(CommonUtils.isFragmentExist(getActivity())){
            // Built again for each new view; touch and back cannot close it, so only the request
            // callbacks dismiss it.
            loadingPopup = new XPopup.Builder(getActivity()).popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在加载中");

            // The animations must exist before any listener below can call startAnimation.
            initAnim();
            // On API 10 and below, TYPE_NULL keeps the system keyboard away from both numeric
            // fields; on newer levels the input type stays and only soft input on focus is turned
            // off.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
                sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
            } else {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // keep the system keyboard hidden on focus; the custom keyboards are used instead
                try {
                    // Looked up by reflection; any failure is only printed, and the two fields
                    // then behave like ordinary EditTexts.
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

            // memberNum arrives as a string. Only a value that CommonUtils.isNumeric accepts sets
            // maxNum and shows the group size; anything else hides that line and leaves maxNum at
            // 0.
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
            // Caps the blessing with the filter from CommonUtils.lengthResult(30).
            sendRedpacketInputmark.setFilters(new InputFilter[] {CommonUtils.lengthResult(30)});
            // Each keypad's own back control slides it out; the two listeners differ only in the
            // keypad they act on.
            sendRedpacketKeybord.getLayoutBack()
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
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

            // Clicks on this grid are what type into the amount field; valueList is read from the
            // same keypad so positions match the cells.
            gridView = sendRedpacketKeybord.getGridView();
            gridView.setOnItemClickListener(onItemClickListener);
            valueList = sendRedpacketKeybord.getValueList();

            gridViewAdd = sendRedpacketKeybordAdd.getGridView();
            gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
            // Puts the second keypad into count mode, then takes its key values.
            sendRedpacketKeybordAdd.setIsNumSoft(1);
            valueListAdd = sendRedpacketKeybordAdd.getValueList();

            // Focus and click both swap the keypads: the count keypad slides out if it is showing
            // and the amount keypad slides in if hidden. The click listener is needed as well
            // because tapping a field that already has focus fires no focus change.
            sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
            sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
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

            // Mirror of the amount field's wiring: the count watcher, and focus and click handlers
            // that close the amount keypad and open the count keypad.
            sendRedpacketInputnum.addTextChangedListener(inputNumTextWatch);
            sendRedpacketInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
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
            // Focusing the blessing closes both custom keypads, since it is the only field left to
            // the system keyboard.
            sendRedpacketInputmark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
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



            // The system keyboard can appear only for the blessing. While it is up the bottom tip
            // is hidden, and it comes back when the keyboard closes; the declaration block is
            // hidden in both cases.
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
            // Final check before sending. It repeats the watcher rules because the button image is
            // only a hint and can be tapped in any state.
            sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that arrives while a previous one is still being handled is ignored.
                    if(!isCanSend){
                        return;
                    }
                    isCanSend = false;
                    // Targeted packet: the number of chosen members replaces the count in the
                    // share checks.
                    if(isToTarget == 1){
                        // No members or a zero amount: normal colours, no tip, and nothing is
                        // sent.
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
                            isCanSend = true;
                            return;
                        }
                        // A double zero counts as zero too.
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
                            // Upper bound in double arithmetic; e.g. 450 over 2 members gives 225
                            // and fails.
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
                                // Normal packet: the amount itself must lie between 0.01 and 200.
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

                        // The count field is still required and held to maxNum here even though
                        // the share checks used userIds; both failures return without a tip.
                        if(sendRedpacketInputnum.getText().toString().equals("")){
                            isCanSend = true;
                            return;
                        }
                        if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > maxNum){
                            isCanSend = true;
                            return;
                        }

                        // Shown before the wallet check starts; justifyAlWalletIsOpened and the
                        // request it leads to dismiss it on each outcome they handle.
                        if(loadingPopup != null){
                            loadingPopup.show();
                        }
                        // An empty blessing becomes the default greeting; amount and count are
                        // passed as the raw field text.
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
                        // Open mode: an empty or zero amount resets every label to normal colours
                        // and sends nothing.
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
                            // A count over 100 shows the limit tip instead of sending.
                            if(Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }else{
                                // Share checks against the typed count, in the same order as in
                                // targeted mode: lower bound first, then upper.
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
                                // maxNum is checked last; a count above the group size returns
                                // without a tip.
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

                        // Runs after every open-mode branch, including a successful dispatch,
                        // refreshing the 100-packet tip from the current count.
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
                    // Re-enabled as soon as the checks and the dispatch finish; the network
                    // requests go on in the background.
                    isCanSend = true;
                }
            });

            // Toggles between a targeted and an open packet, swaps the mode texts and the count
            // row, then checks the inputs again for the new mode so the button image matches. The
            // member row is set to GONE in both modes.
            sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isToTarget == 0){
                        isToTarget = 1;
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);

                        // Targeted mode needs at least one member and a non-zero amount.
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
                        // All targeted checks passed: button highlighted and tip hidden.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);

                    }else{
                        // Open mode: the count row returns and the amount is checked against the
                        // typed count.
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
                        // A missing, non-numeric or zero count returns without touching the
                        // button, so it keeps its previous image.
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
                        // All open-mode checks passed.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            });

            // Opens the member picker with the group id (targetId with every lowercase a removed)
            // and the current userIds as a string-list extra.
            sendRedpacketGetuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(_mActivity, GroupRedSelectMenberActivity.class).putExtra("groupId", getArguments().getString("targetId", "").replace("a","")).putStringArrayListExtra("userIds", (ArrayList<String>) userIds));
                }
            });


            //付款方式
            achatPay.setOnClickListener(new View.OnClickListener() {
                // Wallet option: payType 0; hides the mode switch and member row and shows the
                // count row, so the form takes a count.
                @Override
                public void onClick(View v) {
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
                    // Alipay option: payType 1; hides the mode switch, then lays out whichever
                    // mode isToTarget holds and runs that mode's checks, like the mode switch does
                    // but without toggling.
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
                    // Shande option: only payType and the three icons change; the rest of the form
                    // is left as it is.
                    payType = 2;

                    achatPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    alipayPayIcon. setImageResource(R.mipmap.btn_unselected_wallet);
                    shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);

                }
            });

            // The stored alWalletIds value picks the first option, and performClick runs that
            // option's listener, which sets payType again and lays out the form. With nothing
            // stored, the default 2 selects Alipay; 10, 1 and every other value select the wallet
            // option, and the option row is hidden in each case.
            if(PreferencesUtils.getInt(_mActivity, "alWalletIds" , 2) == 10){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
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


    /**
     * Loaded through getActivity(), so it must run while attached; initView calls it inside its
     * attachment check.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }


    /**
     * Builds appId=…&mchId=…&nonceStr=…&prepayId=…&signType=…&timestamp=… with the keys in
     * ascending alphabetical order and the caller's time as timestamp, then signs it with
     * SignUtils.sign and ConfigGlobalView.privateKey. optString gives an empty value for a key the
     * JSON lacks.
     */
    private static String getSign(JSONObject object, String time) {
        String singUrl = "appId=" + object.optString("appId") + "&mchId=" + object.optString("mchId") + "&nonceStr=" + object.optString("nonceStr") + "&prepayId=" + object.optString("prepayId") + "&signType=" + object.optString("signType") + "&timestamp=" + time;
        singUrl = SignUtils.sign(singUrl, ConfigGlobalView.privateKey);
        return singUrl;
    }


    /**
     * 判断是否有钱包以及实名认证
     */
    private void justifyAlWalletIsOpened(final String totalMon, final String desc, final String totalNum) {
        // Closes the amount keypad, then asks the server for the account state. Code 2000 with a
        // non-null identity-check value goes on to postSendRedPacketByAl; without one a prompt
        // offers AchatWalletAccSignActivity. Any other code, a read or parse error, or a network
        // error dismisses the loading popup and shows the message.
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }


        // Runs on the io scheduler and delivers on the Android main thread, so the callbacks below
        // may touch views.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .checkAccount(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once and parsed twice: JSONObject for the code and
                            // message, Gson for the typed data.
                            String str = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                GiftWalletInfoNew check = gson.fromJson(str, GiftWalletInfoNew.class);
                                // A null getUserIdNumberCheck() means identity is not verified
                                // yet.
                                if (check.getData().getUserIdNumberCheck() != null) {
                                    //实名认证了
                                    postSendRedPacketByAl(totalMon, desc, totalNum);
                                } else {
                                    // The popup is dismissed before the prompt, because the flow
                                    // stops here until the user verifies identity.
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            startActivity(new Intent(getActivity(), AchatWalletAccSignActivity.class).putExtra("isFromTrans", 1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    // The response may arrive after the fragment has lost its
                                    // activity; the prompt is then skipped, the loading popup
                                    // already being dismissed.
                                    if (!CommonUtils.isFragmentExist(getActivity())) {
                                        return;
                                    }
                                    new XPopup.Builder(getActivity()).autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(new SecondSurePopup(getActivity(), listener, "提示", "您还未实名认证\n请先实名认证后再收款", "取消", "去实名认证")).show();
                                }
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException e) {
                            // Read and parse failures are shown as the exception text.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        } catch (IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }


                    }

                    // Network failure: the popup is dismissed and the throwable text is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送红包
     */
    private void postSendRedPacket(final String totalMon, final String desc, String totalNum) {
        // Sends the packet through an Alipay order when payType is 1, otherwise through
        // postSendRedPacketByXs. On the Alipay path the amount becomes whole cents and, for a
        // normal packet, is multiplied by the count; e.g. "1.5" with 3 packets gives 150 times 3,
        // which is 450.
        if (payType == 1) {
            String change = "";
            if (isToTarget == 1) {//如果是专属红包，则数量固定为用户id数量
                change = userIds.size() + "";
            } else {
                change = totalNum;
            }
            // Cents are computed in float and the int cast drops any fraction; e.g. 1.5 times 100
            // is 150.
            int monTotal = (int) (StringConvertUtil.convertToFloat(totalMon, 0.0f) * 100);
            // drawType stays 2 for a lucky packet and becomes 1 for a normal one.
            int drawType = 2;
            if (redPacketType == 0) {//按红包个数计算总金额
                drawType = 1;
                if (isToTarget == 1) {//若为专属直接乘以userIds的size
                    monTotal = monTotal * userIds.size();
                } else if (!change.equals("") && CommonUtils.isNumeric(change)) {
                    //若群组发送则乘以红包个数
                    monTotal = monTotal * Integer.parseInt(change);
                }
            }

            // Joins userIds with commas and drops the last comma; e.g. [u1, u2] gives "u1,u2", and
            // an empty list gives "". The list is sent in open mode as well.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userIds.size(); i++) {
                sb.append(userIds.get(i));
                sb.append(",");
            }
            String target = "";
            if (!sb.toString().equals("")) {
                target = sb.toString().substring(0, sb.toString().length() - 1);
            }
            if (isToTarget == 1) {//如果为专属红包，则修改数字
                change = userIds.size() + "";
            }
            // Arguments in order: system header, sign token, total in cents, blessing, 3,
            // drawType, packet count, group id with every lowercase a removed, and the joined
            // targets.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacketAliPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), monTotal + "",
                            desc, 3, drawType, change, getArguments().getString("targetId", "").replace("a", ""), target)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String str = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(str);
                                final String code = jsonObject.get("code").toString();
                                // Code 2000 carries the Alipay order string in data; a null or
                                // empty string is reported instead of starting PayTask.
                                if ("2000".equals(code)) {
                                    Gson gson = new Gson();
                                    final AliAuth aliAuth = gson.fromJson(str, AliAuth.class);
                                    if (aliAuth.getData() != null) {
                                        if (!aliAuth.getData().equals("")) {
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on a new thread; the result map goes to mHandler,
                                            // which dismisses the loading popup and reports the
                                            // outcome.
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(_mActivity);
                                                    Map<String, String> result = alipay.payV2(aliAuth.getData(), true);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };

                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();

                                        } else {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            showToastMsg("token为空");
                                        }

                                    } else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }

                                } else if ("2005".equals(code)) {
                                    // The prompt text says the Alipay account is not bound yet;
                                    // confirming starts the binding flow through getAliAuthToken.
                                    if (payType == 1) {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder(_mActivity).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(new SecondSurePopup(_mActivity, listener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝")).show();
                                    } else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {

                                                Intent intent = new Intent(_mActivity, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder(_mActivity).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(new SecondSurePopup(_mActivity, listener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证")).show();
                                    }

                                } else {
                                    // Any other code dismisses the popup and shows the server's
                                    // message.
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                            } catch (JSONException e) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            } catch (IOException e) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // Non-Alipay path: total is per-packet amount times count, multiplied exactly with
            // BigDecimal and sent as the double's text; e.g. "2.5" times "4" gives "10.0".
            // totalNum must be a valid number, or the BigDecimal constructor throws.
            float monTotal = StringConvertUtil.convertToFloat(totalMon, 0.0f);
            BigDecimal mon1 = new BigDecimal("" + totalMon);
            BigDecimal num = new BigDecimal(totalNum);
            String result = (mon1.multiply(num)).doubleValue() + "";
            // Arguments: system header, sign token, total, blessing, group id with lowercase a
            // removed, 3, and the count.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendRedPacketByXs(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), result,
                    desc, getArguments().getString("targetId", "").replace("a", ""), 3, totalNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String str = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(str);
                                final String code = jsonObject.get("code").toString();
                                // Success dismisses, toasts and finishes the host activity; any
                                // other code shows the server's message.
                                if ("2000".equals(code)) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "支付成功");
                                    _mActivity.finish();
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                            } catch (JSONException e) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            } catch (IOException e) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

    /**
     * 通过钱包发送红包
     */
    private void postSendRedPacketByAl(String totalMon, String desc, String totalNum) {
        // Sends from the wallet balance: total is amount times count, e.g. "3" times "5" gives
        // "15.0", posted with the count, blessing, group id (lowercase a removed) and 1. On 2000
        // it toasts and finishes the activity; otherwise it shows the server message or the
        // exception text.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        BigDecimal mon1 = new BigDecimal("" + totalMon);
        BigDecimal num = new BigDecimal(totalNum);
        String result = (mon1.multiply(num)).doubleValue() + "";
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postSendGrRedPacketByAl(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), result,
                totalNum, desc, getArguments().getString("targetId", "").replace("a", ""), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            final String code = jsonObject.get("code").toString();
                            // Only code 2000 counts as sent; the popup is dismissed before the
                            // activity finishes.
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "发送成功");
                                _mActivity.finish();
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        } catch (IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks the server for a wallet id. Code 2000 with an id stores it under wallet_sxyid, destroys
     * any existing SDK wallet instance, applies the theme through setupSdk, starts the wallet,
     * then calls postSendRedPacket with the current field text. 2001 opens OpenWalletActivity,
     * other codes show the message, and read or parse errors only dismiss and print.
     */
    private void justifyNewWalletIsOpened() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String re = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(re);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                MineWalletInfo myWalletInfo = gson.fromJson(re, MineWalletInfo.class);
                                // A null or empty wallet id is treated as a failure even though
                                // the code was 2000.
                                if (myWalletInfo.getWalletId() != null && !myWalletInfo.getWalletId().equals("")) {
                                    PreferencesUtils.putString(getActivity(), "wallet_sxyid", myWalletInfo.getWalletId());
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", myWalletInfo.getWalletId(), "");
                                    // An empty blessing becomes the default greeting here too.
                                    if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(), sendRedpacketInputmark.getText().toString(), sendRedpacketInputnum.getText().toString());
                                    } else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(), "恭喜发财，大吉大利", sendRedpacketInputnum.getText().toString());
                                    }
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包ID参数为空");
                                }
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // 没有钱包，请去开通
                                Intent intent = new Intent(getActivity(), OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Read and parse errors are only printed, with no message for the
                            // user.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches an auth info string from the server and passes it to AuthTask.authV2 on a new
     * thread. The result map goes to mHandlerAuth, which extracts user_id and continues with
     * postAliAuthUserId, so the loading popup stays up across the thread.
     */
    private void getAliAuthToken() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAliAuthToken(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            // A null or empty data string stops the flow with a "token is empty"
                            // message.
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                AliAuth aliAuth = gson.fromJson(s, AliAuth.class);
                                if (aliAuth.getData() != null) {
                                    if (!aliAuth.getData().equals("")) {
                                        Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(_mActivity);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = result;
                                                mHandlerAuth.sendMessage(msg);
                                            }
                                        };

                                        // authV2 blocks while the Alipay authorisation screen is
                                        // open, so it runs off the main thread.
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    } else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("token为空");
                                }
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Read and parse errors are only printed before the popup is
                            // dismissed.
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the Alipay user id so the server can bind it to the account. Success only toasts and
     * leaves the form open; nothing is sent automatically afterwards.
     */
    private void postAliAuthUserId(String uid) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAliAuthUserId(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "绑定成功");

                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks the card-payment account state. Code 2000 goes on to postTransPre with the same
     * arguments, 2001 opens account creation, 2002 opens password setup with walletType 1 and
     * fromType 3. Every path except 2000 dismisses the loading popup; on 2000 postTransPre takes
     * it over.
     */
    private void justifySxCreated(String totalMoneyNum, String blessingWords, String totalNum) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String re = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(re);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                postTransPre(totalMoneyNum, blessingWords, totalNum);
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(getActivity(), ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if ("2002".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(getActivity(), ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Queries an order by outTradeNo. The popup is dismissed as soon as any response arrives; 2000
     * finishes the activity if it is still attached, other codes show the message, and read, parse
     * and network errors show nothing to the user.
     */
    private void queryResult(String outTradeNo, String blessingWords) {
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .queryResultRedPacket(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String re = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(re);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    getActivity().finish();
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches balance and card list with argument 1, then opens the password dialog for the amount
     * needed. When the balance is short and cards exist, it first picks a card and creates a card
     * order through postSendTransByBank, so merOrderId and ncountOrderId can arrive before the
     * dialog submits.
     */
    private void postTransPre(String totalMoneyNum, String blessingWords, String totalNum) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayMineCardTrans(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                NewPayBankCardList mNewPayBankCardList = new Gson().fromJson(result, NewPayBankCardList.class);
                                // Amount needed is per-packet amount times count as a double; e.g.
                                // 2.5 times 4 gives 10.0.
                                double moneyNeed = Double.parseDouble(totalMoneyNum) * Integer.parseInt(totalNum);
                                String realname = PreferencesUtils.getString(getActivity(), "wallet_realname", "");
                                // A missing balance counts as 0, so whenever any card exists the
                                // card path below is taken.
                                double balAmount = 0;
                                if (!StringUtils.isEmpty(mNewPayBankCardList.getBalAmount()))
                                    balAmount = Double.parseDouble(mNewPayBankCardList.getBalAmount());
                                // A name from the server replaces the cached wallet_realname and
                                // is stored for later screens.
                                if (!StringUtils.isEmpty(mNewPayBankCardList.getName())) {
                                    realname = mNewPayBankCardList.getName();
                                    PreferencesUtils.putString(getActivity(), "wallet_realname", mNewPayBankCardList.getName());
                                }
                                /***不足,选择其他卡扣款**/
                                if (balAmount < moneyNeed && mNewPayBankCardList.getData() != null && mNewPayBankCardList.getData().size() > 0) {
                                    // Balance short and at least one card: the card stored under
                                    // tixian_type is preferred, otherwise the first card in the
                                    // list, and an order is created for it at once.
                                    if (!PreferencesUtils.getString(getActivity(), "tixian_type", "").equals(""))
                                        bankNo = PreferencesUtils.getString(getActivity(), "tixian_type", "");
                                    else
                                        bankNo = mNewPayBankCardList.getData().get(0).getCardNo();
                                    //继续步骤
                                    postSendTransByBank(totalMoneyNum, blessingWords, totalNum, bankNo);
                                }
                                // The dialog gets the amount needed, the balance, the cards, the
                                // name and the chosen card. On submit a non-empty card id pays by
                                // card through postNewPayTrans with the created order; an empty id
                                // checks the password through postTransVertifyPwd and then sends
                                // through postSendRedPacket.
                                newPayInputPwdTransDialog = new NewPayInputPwdRedDialog(getActivity(), moneyNeed, balAmount, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String pwdres, String cardid) {
                                        // The callback's card replaces bankNo so a retry inside
                                        // postNewPayTrans orders with the same card.
                                        bankNo = cardid;
                                        if (!cardid.equals(""))
                                            postNewPayTrans(totalMoneyNum, blessingWords, totalNum, pwdres);
                                        else
                                            postTransVertifyPwd(totalMoneyNum, blessingWords, totalNum, pwdres);
                                    }
                                }, mNewPayBankCardList.getData(), realname, bankNo);
                                new XPopup.Builder(getActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            // bankNo is cleared whenever the dialog closes, so the
                                            // next attempt starts without a chosen card.
                                            @Override
                                            public void onDismiss() {
                                                bankNo = "";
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

                                            @Override
                                            public void onShow() {

                                            }
                                        })
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .asCustom(newPayInputPwdTransDialog).show();
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 调用杉德红包以传统转账方式进行保存
     */
    private void postSendTransByBank(String totalMoneyNum, String blessingWords, String totalNum, String cardId) {
        // Creates a card order: total is amount times count, e.g. "1.5" times "2" gives "3.0",
        // sent with the blessing, group id (lowercase a removed), card id, 3 and the count. On
        // 2000 it only stores the returned ids; it never shows or dismisses the loading popup, and
        // failures only show a message.
        StringConvertUtil.convertToFloat(totalMoneyNum, 0.0F);
        BigDecimal bigDecimal1 = new BigDecimal("" + totalMoneyNum);//单个红包金额
        BigDecimal bigDecimal2 = new BigDecimal(totalNum);//红包个数
        double sumToMyCard = bigDecimal1.multiply(bigDecimal2).doubleValue();//总金额
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .postSendRedPacketByXsBank(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        "" + sumToMyCard, blessingWords, getArguments().getString("targetId", "").replace("a", ""),
                        cardId, 3, totalNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                SaveMoneyPre rpTransPre = new Gson().fromJson(result, SaveMoneyPre.class);
                                if (rpTransPre.getData() != null) {
                                    // These replace the ids of any earlier order, so
                                    // postNewPayTrans confirms whichever order was stored last.
                                    merOrderId = rpTransPre.getData().getMerOrderId();
                                    ncountOrderId = rpTransPre.getData().getNcountOrderId();

                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 确认支付
     */
    private void postNewPayTrans(String totalMoneyNum, String blessingWords, String totalNum, String codeRes) {
        // Confirms the stored card order with the password result in codeRes. Success toasts and
        // finishes the activity. Every failure, whether an error code, an unreadable body or a
        // network error, clears the password, creates a fresh order with the current bankNo
        // through postSendTransByBank so the stored ids are replaced before the next submit, and
        // shows the error.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postShanDeSaveNewConfirm(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        merOrderId, ncountOrderId, codeRes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "支付成功");
                                _mActivity.finish();//结束
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.clearPwd();
                                // An empty blessing falls back to the default greeting for the new
                                // order.
                                String content = "恭喜发财，大吉大利";
                                if (!blessingWords.equals(""))
                                    content = blessingWords;
                                postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null)
                                newPayInputPwdTransDialog.clearPwd();
                            String content = "恭喜发财，大吉大利";
                            if (!blessingWords.equals(""))
                                content = blessingWords;
                            postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null)
                            newPayInputPwdTransDialog.clearPwd();
                        String content = "恭喜发财，大吉大利";
                        if (!blessingWords.equals(""))
                            content = blessingWords;
                        postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 校验支付密码
     */
    private void postTransVertifyPwd(String totalMoneyNum, String blessingWords, String totalNum, String codeRes) {
        // Checks the payment password only. On 2000 the dialog is dismissed and postSendRedPacket
        // sends the packet, leaving the loading popup up for that request to dismiss; failures
        // dismiss it, clear the password and show the message.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postVertifyPayPwdNew(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        codeRes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.dismiss();
                                postSendRedPacket(totalMoneyNum, blessingWords, totalNum);//验证密码成功,直接走接口
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.clearPwd();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null)
                                newPayInputPwdTransDialog.clearPwd();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null)
                            newPayInputPwdTransDialog.clearPwd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 余额不足,再次选择银行卡发起转账
     *
     * @param cardid 银行卡号
     */
    public void repeatSendCode(String cardid) {
        // Public entry for paying with another card: stores it in bankNo and creates a new card
        // order from the current amount, blessing (or the default greeting) and count; merOrderId
        // and ncountOrderId change when the response arrives.
        bankNo = cardid;
        String content = "恭喜发财，大吉大利";
        if (!sendRedpacketInputmark.getText().toString().equals(""))
            content = sendRedpacketInputmark.getText().toString();
        postSendTransByBank(sendRedpacketInputmoney.getText().toString(), content, sendRedpacketInputnum.getText().toString(), bankNo);
    }

    public void setupSdk() {
        // Configures the shared IntegrationConfigSingleton: home style type_2, fixed key order,
        // debug off, then the five theme colours from the fields. getWalletPay() is dereferenced
        // here, so a wallet instance must already exist when this runs.
        IntegrationConfigSingleton instance = IntegrationConfigSingleton.getInstance();
        /*** 设置首页UI风格*/
        instance.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        // 支付软键盘不随机
        instance.setKeyRandom(false);

        instance.getWalletPay().setDebug(false);

        /**首页*/
        instance.setHomeBGColor(homeBgColor);         // 首页背景色
        /**导航栏*/
        instance.setToolbarBGColor(titleBgColor);      // 导航栏背景色
        instance.setToolbarTextColor(titleTextColor);              // 导航栏文字颜色
        /**按钮*/
        instance.setButtonBGColor(buttonBgColor);       // 按钮背景颜色
        instance.setButtonTextColor(buttonTextColor);              // 按钮文字颜色

    }

    /**
     * Releases the ButterKnife bindings. EventBus stays registered until onDestroy, so an event
     * can still arrive while no view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * The keypads and both animations are exposed so code outside the fragment can close a keypad
     * the same way the fragment does.
     */
    public VirtualKeyboardView getSendRedpacketKeybord() {
        return sendRedpacketKeybord;
    }

    public VirtualKeyboardView getSendRedpacketKeybordAdd() {
        return sendRedpacketKeybordAdd;
    }

    public Animation getEnterAnim() {
        return enterAnim;
    }

    public Animation getExitAnim() {
        return exitAnim;

    }
    /**
     * Unregisters from EventBus once the fragment itself is destroyed, matching the guarded
     * registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
