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
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;

public class RedPakcetLuckFragment extends BaseCommonFragment {


    /**
     * Message.what value that mHandler matches for payment results. The payment thread in
     * postSendRedPacket writes the literal 1 instead of this constant, so the two must stay equal
     * or the result is silently dropped by the default case.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message.what value that mHandlerAuth matches for authorization results. getAliAuthToken's
     * worker thread writes the literal 2, so changing this constant alone would make every
     * authorization result fall into the default case.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Entry maps behind the amount keypad's grid, taken from sendRedpacketKeybord in initView.
     * onItemClickListener reads the "name" entry of the map at the clicked position and appends it
     * to the amount field, so positions here must match the grid's order. It stays null until
     * initView runs.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Entry maps behind the count keypad, taken from sendRedpacketKeybordAdd in initView and read
     * the same way by onItemClickListenerAdd. It is filled after setIsNumSoft(1) switches that
     * keypad to its numeric style.
     */
    private ArrayList<Map<String, String>> valueListAdd;
    /**
     * Chooses between two rule sets in every validator. With 1 the amount field is the whole
     * total, and the per-packet limits divide it by the count or by the number of picked users.
     * With 0 the amount field is already per packet, so totals become amount × count. It starts at
     * 1. postSendRedPacket sends it to the server as 2 for value 1 and as 1 for value 0.
     */
    private int redPacketType = 1;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//留言输入框
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney; //金额输入框
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord; //拼手气，普通 键盘
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd; //专属 键盘
    /**
     * Shows "本群共N人" when the memberNum argument is non-empty, for example memberNum "25" gives
     * "本群共25人". Otherwise initView hides it.
     */
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;
    @BindView(R.id.send_redpacket_num)
    RelativeLayout sendRedpacketNum; //拼手气 几个红包
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip; //倒计时
    @BindView(R.id.send_redpacket_pinlogo)
    ImageView sendRedpacketPinlogo; //拼手气红包图标
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;//拼手气
    /**
     * Second half of the mode label. The switch handler and the Alipay row rewrite it whenever
     * isToTarget changes, so it always names the mode the next click would switch to.
     */
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    /**
     * Shows the title carried by the last RefreshGetRedUsers event. Event also resets its color,
     * because the placeholder text may use another color.
     */
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;
    /**
     * Unit label after the count field. The count validators color it together with
     * sendRedpacketNumtitle and sendRedpacketInputnum, using #FE474C on errors and #ff2c2f36
     * otherwise.
     */
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum; //红包个数
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle; //红包个数
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle; //单位元 或者 总金额
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum; //0.00
    /**
     * Unit label after the amount field. It is colored together with sendRedpacketMoneytitle and
     * sendRedpacketInputmoney, so all three turn #FE474C at once when an amount limit is broken.
     */
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_getuser)
    RelativeLayout sendRedpacketGetuser;//专属红包
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype; //切换类型
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn; //塞钱进红包
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip; //红包金额

    /**
     * Row holding the three wallet choices. Every branch of the preference check at the end of
     * initView hides it, so the wallet is chosen by the stored preference rather than by the user.
     */
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;

    @BindView(R.id.achat_pay)
    LinearLayout achatPay;

    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;

    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    /**
     * Selected wallet: 0 after the achatPay row, 1 after the Alipay row, 2 after the shande_pay
     * row. postSendRedPacket takes its Alipay order path only for 1 and posts to
     * postSendRedPacketByXs for any other value.
     */
    private int payType = 0;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;


    private String style = "style2";

    /**
     * Color strings that setupSdk passes to the integration SDK singleton. setupSdk passes them
     * exactly as they stand, and no method shown here assigns them.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    private String isKeyBoardRandom = "false";//键盘乱序 true 乱序
    /**
     * Slide-in and slide-out animations loaded by initAnim. They must be loaded before any keypad
     * show or hide runs, which is why initView calls initAnim before registering the focus and
     * click listeners that use them.
     */
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Guard against re-entering the send handler. The handler clears it at entry. It sets it back
     * on every early return and at the end of the handler, so after a click finishes the button
     * accepts the next click.
     */
    private boolean isCanSend = true;//是否可以发红包
    /**
     * Audience mode: 0 means all members, with a typed packet count; 1 means only the members in
     * userIds. Every validator branches on it first, and the switch row's handler toggles it
     * between 0 and 1.
     */
    private int isToTarget = 0;

    /**
     * Password dialog created fresh in postTransPre for each payment attempt. postTransVertifyPwd
     * and postNewPayTrans use this reference to dismiss it or clear its password, so those calls
     * reach the dialog of the most recent attempt.
     */
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;
    /**
     * Ids of the members a targeted packet is restricted to. Event replaces the contents from each
     * RefreshGetRedUsers event, and the same list object is handed to
     * GroupRedSelectMenberActivity. Its size is the divisor for per-person limits and the packet
     * count when isToTarget is 1.
     */
    private List<String> userIds = new ArrayList<>();

    /**
     * Order ids stored by postSendTransByBank when a bank-card order is created. postNewPayTrans
     * sends both together with the code the user enters, so a confirm must come after a successful
     * create call.
     */
    private String merOrderId = "";
    private String ncountOrderId = "";
    /**
     * Card number of the bank-card order. It comes from the "tixian_type" preference or the first
     * listed card, from the dialog's submit callback, or from repeatSendCode. The dialog's
     * onDismiss resets it to "".
     */
    private String bankNo = "";
    /**
     * Handle returned by ButterKnife.bind in initView. onDestroyView calls unbind on it, which
     * clears the bound view fields; handlers that fire later may then find those views null.
     */
    Unbinder unbinder;


    /**
     * Grids inside the two VirtualKeyboardViews. Their item clicks are routed to
     * onItemClickListener and onItemClickListenerAdd, which append to the amount field and the
     * count field respectively.
     */
    private GridView gridView;
    private GridView gridViewAdd;
    /**
     * One shared loading dialog that cannot be dismissed by touch or back press. It is created
     * only when CommonUtils.isFragmentExist passes in initView, which is why each use is
     * null-checked. Every request chain must dismiss it on each exit, or the screen stays blocked.
     */
    private BasePopupView loadingPopup;
    /**
     * Receives the map from AuthTask.authV2, posted from getAliAuthToken's worker thread, and
     * handles it on the thread whose Looper created this Handler. On success it passes the
     * extracted user id to postAliAuthUserId, which keeps the loading dialog until the server
     * answers. Every failure dismisses the dialog here.
     */
    private Handler mHandlerAuth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {

                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // AuthResult wraps the raw SDK map. Both resultStatus and the result code must
                    // match before the result string is parsed.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 从授权结果中取出 user_id
                        String result = authResult.getResult();
                        // The result string is a list of key=value pairs joined by "&". For
                        // example, "a=1&user_id=xyz&b=2" splits into three parts, and the loop
                        // stops at the first part that contains "user_id=".
                        String[] split = result.split("&");
                        String user_id = "";
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].contains("user_id=")) {
                                // The +8 skips the eight characters of "user_id=" and keeps the
                                // rest of that part. The value "user_id=xyz" gives "xyz". If no
                                // part contains the key, user_id stays "" and the else branch
                                // below reports the failure.
                                user_id = split[i].substring(split[i].indexOf("user_id=") + 8, split[i].length());
                                break;
                            }
                        }
                        // A non-empty id is sent to the server by postAliAuthUserId, which shows
                        // the loading dialog again and dismisses it when the server answers.
                        if (!user_id.equals("")) {
                            postAliAuthUserId(user_id);
                        } else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(_mActivity, 0, "授权失败,uid为空");
                        }
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(_mActivity, 0, "授权失败,错误码:" + resultStatus);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives the map from PayTask.payV2, posted by the payment thread started in
     * postSendRedPacket. The loading dialog is dismissed first on every outcome, since the payment
     * flow kept it visible while the SDK screen was open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The result text is read but not used. Only the status decides the outcome
                    // below.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "支付成功");
                        // A successful payment closes the host activity, so no screen state has to
                        // be reset after a send.
                        _mActivity.finish();


                    } else {
                        // "6001" 代表用户取消支付，其余为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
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



    /**
     * Validates the amount field on every change. It recolors the amount and count rows, shows or
     * hides sendRedpacketOvertip and swaps the send button between its gray and highlight images.
     * afterTextChanged then writes the formatted total into sendRedpacketMoneynum. Several
     * branches call setText on the field being watched, which runs this watcher again with the
     * corrected text.
     */
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Targeted mode has no count row, so limits here use userIds.size() as the number of
            // packets and the count field is not read.
            if (isToTarget == 1) {// 向特定人发送红包
                if (s.toString().contains(".")) {
                    // The keypad appends one character per press, so the third decimal digit is
                    // caught as soon as it appears. For "12.345", the dot at index 2 equals 6 − 4,
                    // and the text is cut back to "12.34".
                    if (s.toString().indexOf(".") == s.toString()
                            .length() - 4) {// 超过两位小数，不可继续输入
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0,
                                s.toString().length() - 1);
                        // Calling setText on the watched field runs this watcher again with the
                        // shortened text, so the checks below are also applied to the corrected
                        // value.
                        sendRedpacketInputmoney.setText(saveString);
                    }
                } else {
                    // Without a dot, anything past seven digits is cut. For example, "12345678"
                    // becomes "1234567", and the re-run of the watcher validates the shorter text.
                    if (s.toString().length() > 7) {// 小数点之前最多7位
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0, 7);
                        sendRedpacketInputmoney.setText(saveString);
                    }
                }
                // Empty text and the zero forms "0", "0.", "0.0" and "0.00" fall to the final
                // else, which only grays the button. A zero amount therefore never shows the
                // amount limit tips.
                if (!s.toString().equals("") && !s.toString().equals("0")
                        && !s.toString().equals("0.")
                        && !s.toString().equals("0.0")
                        && !s.toString().equals("0.00")) {
                    // "00" is reset to "0". Because the text changes, the watcher runs again and
                    // takes the zero path above.
                    if (s.toString().equals("00")) {// 当总金额为整数位，前两个数都为0时，把0删除
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0");
                    } else if (s.toString().equals(".")) {// 当总金额为.时，前面加0
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0.");
                    } else if (redPacketType == 0) {// 普通红包
                        if (StringConvertUtil.convertToFloat(s.toString(), 0.0f) > 200) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {// 各种正常输入
                            // Without picked members the send button stays gray even for a valid
                            // amount, and the tip is hidden because no limit is broken.
                            if (userIds.size() == 0) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // For lucky packets in targeted mode an empty selection grays the button
                        // before any division by userIds.size().
                        if (userIds.size() == 0) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // The per-person share is the amount divided by the number of picked
                            // members. For example, 450 shared by 2 gives 225, which is over 200
                            // and shows the warning tip.
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                    .toString(), 0.0f) / (userIds.size() * 1.0f) > 200) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                    .toString(), 0.0f) / (userIds.size() * 1.0f) < 0.01f) {// 小于0.01元，不可发
                                // A share below one cent is rejected. For example, 0.03 shared by
                                // 4 gives 0.0075, which is under 0.01.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                // Only this branch, with a positive amount and each share between
                                // 0.01 and 200, gives the targeted lucky mode a highlighted send
                                // button.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // For empty or zero amounts the button turns gray and the amount row uses
                    // neutral colors. The tip is left as it was.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color
                            .parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                }
            } else {// 向所有人发送红包
                // All-members mode applies the same decimal and seven-digit limits as above. Each
                // branch also recolors the count row, because both fields are judged together in
                // this mode.
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") == s.toString()
                            .length() - 4) {// 超过两位小数，不可继续输入
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0,
                                s.toString().length() - 1);
                        sendRedpacketInputmoney.setText(saveString);
                        // After trimming the amount, the count colors are refreshed. A count over
                        // 100 gets the warning color and the "一次最多可发100个红包" tip. Counts that are
                        // empty or fail CommonUtils.isNumeric get neutral colors.
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                // Integer.parseInt runs only after CommonUtils.isNumeric has
                                // accepted the text, so the numeric check must come first.
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Whole amounts longer than seven digits are cut to seven, as in targeted
                    // mode, and the re-run of the watcher validates the shorter text.
                    if (s.toString().length() > 7) {// 小数点之前最多7位
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0, 7);
                        sendRedpacketInputmoney.setText(saveString);
                    }
                }
                // Zero forms and empty text skip validation and reach the final else, which grays
                // the button and recolors only the count row.
                if (!s.toString().equals("") && !s.toString().equals("0")
                        && !s.toString().equals("0.")
                        && !s.toString().equals("0.0")
                        && !s.toString().equals("0.00")) {
                    // "00" becomes "0" and the count row is re-checked. A count over 100 keeps its
                    // warning color, and other counts get neutral colors.
                    if (s.toString().equals("00")) {// 当总金额为整数位，前两个数都为0时，把0删除
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0");
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(s.toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) > 0) {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (s.toString().equals(".")) {// 当总金额为.时，前面加0
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0.");
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum
                                    .getText().toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) > 0) {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (redPacketType == 0) {// 普通红包
                        if (StringConvertUtil.convertToFloat(s.toString(), 0.0f) > 200) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            // With an empty count, every label returns to neutral colors and the
                            // button stays gray. The total is not shown yet, because
                            // afterTextChanged needs a count for normal packets.
                            if (sendRedpacketInputnum.getText().toString()
                                    .equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                // A count that CommonUtils.isNumeric rejects is treated like an
                                // empty count: gray button, neutral colors, no tip.
                                if (!CommonUtils
                                        .isNumeric(sendRedpacketInputnum
                                                .getText().toString())) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                } else {
                                    // Zero or negative counts gray the button without a tip. The
                                    // inputNumTextWatch listener shows the "请选择红包个数" tip for zero
                                    // when the count field itself changes.
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) <= 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketNumtitle
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        // Counts over 100 color only the count row with the
                                        // warning color. The amount row stays neutral because its
                                        // value passed the 200 check.
                                        if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("一次最多可发100个红包");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                        } else {
                                            // A per-packet amount of at most 200 with a count from
                                            // 1 to 100 is the only state that highlights the
                                            // button for normal packets in all-members mode.
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Lucky packets in all-members mode: the amount is the total, so the
                        // per-packet share needs the count, and an empty count only grays the
                        // button.
                        if (sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // Integer.parseInt below relies on CommonUtils.isNumeric having
                            // accepted the count text first.
                            if (CommonUtils.isNumeric(sendRedpacketInputnum
                                    .getText().toString())) {// 红包个数为 数字
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 0) {// 个数大于0
                                    // The per-packet share checks run only when the amount, as it
                                    // stands or with its dots removed, passes
                                    // CommonUtils.isNumeric. Otherwise only the count row is
                                    // checked.
                                    if (!CommonUtils
                                            .isNumeric(sendRedpacketInputmoney
                                                    .getText().toString())
                                            && !CommonUtils
                                            .isNumeric(sendRedpacketInputmoney
                                                    .getText().toString()
                                                    .replace(".", ""))) {// 总金额不为纯数字，且去掉小数点不为纯数字
                                        sendRedpacketMoneytitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color
                                                .parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("一次最多可发100个红包");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("请选择红包个数");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                        }
                                    } else {// 总金额 为 数字
                                        // The share is the total divided by the count. For
                                        // example, 300 over 1 gives 300, which is over 200. The
                                        // same 300 over 2 gives 150, which is allowed.
                                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                                .toString(), 0.0f) / (Integer.parseInt(sendRedpacketInputnum.getText()
                                                .toString()) * 1.0f) > 200) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("单个红包不可超过200元");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                                .toString(), 0.0f) / (Integer.parseInt(sendRedpacketInputnum.getText()
                                                .toString()) * 1.0f) < 0.01f) {// 小于0.01元，不可发
                                            // A share below one cent is rejected. For example, 0.5
                                            // over 100 packets gives 0.005, which is under 0.01.
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("单个红包不可低于0.01元");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            // Once the share is within limits, the count decides:
                                            // over 100 shows the warning color and tip, 0 grays
                                            // the button, and 1 to 100 highlights the button.
                                            if (Integer
                                                    .parseInt(sendRedpacketInputnum
                                                            .getText()
                                                            .toString()) > 100) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketOvertip
                                                        .setText("一次最多可发100个红包");
                                                sendRedpacketOvertip
                                                        .setVisibility(View.VISIBLE);
                                            } else if (Integer
                                                    .parseInt(sendRedpacketInputnum
                                                            .getText()
                                                            .toString()) == 0) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketOvertip
                                                        .setVisibility(View.GONE);
                                            } else {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                sendRedpacketOvertip
                                                        .setVisibility(View.GONE);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#333333"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                            }
                                        }
                                    }

                                } else {// 个数不大于0
                                    // Counts of zero or less reach this branch. The amount row
                                    // gets neutral colors and the tip is hidden, leaving the count
                                    // message to inputNumTextWatch.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color
                                            .parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            } else {// 红包个数为 非数字
                                // A count that CommonUtils.isNumeric rejects keeps the button gray
                                // and shows no tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Zero or empty amounts gray the button, but the count row is still checked so
                    // that an over-100 count keeps its warning color.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color
                            .parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    // The count recoloring below matches the one after the decimal cut above. A
                    // count over 100 is warned about, and everything else returns to neutral
                    // colors.
                    if (!sendRedpacketInputnum.getText().toString()
                            .equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum
                                .getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum
                                    .getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip
                                        .setVisibility(View.VISIBLE);
                            } else {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 0) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                } else {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                }
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Writes the total shown in sendRedpacketMoneynum with two decimals. It first removes a
        // leading zero, then formats the total: amount × count for normal packets, or the amount
        // itself for lucky packets.
        @Override
        public void afterTextChanged(Editable s) {
            if (isToTarget == 1) {// 向特定人发送红包
                // Targeted mode: zero forms and a lone "." show "0.00" and skip the rest.
                if (sendRedpacketInputmoney.getText().toString().equals("")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.00")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals(".")) {
                    // Empty input and zero forms all display the same "0.00", so the total never
                    // shows an empty or partial number.
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // A leading zero before one digit is removed: "05" becomes "5". replace("0",
                    // "") removes every zero, but these nine inputs contain only one, and the
                    // setText runs both watcher methods again with the new text.
                    if (sendRedpacketInputmoney.getText().toString()
                            .equals("01")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("02")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("03")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("04")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("05")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("06")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("07")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("08")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("09")) {
                        String senString = sendRedpacketInputmoney.getText()
                                .toString().replace("0", "");
                        sendRedpacketInputmoney.setText(senString);
                    }
                    // Text without a dot is a whole-number amount. CommonUtils.isNumeric then
                    // decides whether it can be formatted or must show "0.00".
                    if (!sendRedpacketInputmoney.getText().toString()
                            .contains(".")) {// 输入整数

                        if (CommonUtils.isNumeric(sendRedpacketInputmoney
                                .getText().toString())) {
                            // In targeted mode a normal packet's total is still amount × the typed
                            // count. The count field stays filled even while its row is hidden.
                            if (redPacketType == 0) {// 普通红包
                                if (sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // BigDecimal keeps the product exact before it becomes a
                                        // double. For example, "5" × "3" gives 15.0, so the string
                                        // is "15.0".
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        // Double.toString output always contains a dot, so this
                                        // check and the branches below pad or cut it to two
                                        // decimals. "15.0" has its dot at length − 2, so it
                                        // becomes "15.00".
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                // Results with more than two decimals are cut, not
                                                // rounded. For "12.345", the dot at index 2 is below
                                                // 6 − 3, so the display shows "12.34".
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                }
                            } else {// 拼手气红包
                                // For lucky packets the typed whole number is the total, so "88"
                                // displays as "88.00".
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney
                                                .getText().toString()
                                                + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        // Amounts with a dot are formatted from the text itself. "12." ends in the
                        // dot and becomes "12.00" (the dot is removed before ".00" is added).
                        // "12.5" has one decimal and gets a trailing "0".
                        if (sendRedpacketInputmoney.getText().toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString().replace(".", "") + ".00");
                        } else if (sendRedpacketInputmoney
                                .getText()
                                .toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 2) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString() + "0");
                        } else if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                            // 超过两位
                            if (sendRedpacketInputmoney
                                    .getText()
                                    .toString()
                                    .indexOf(".") == sendRedpacketInputmoney
                                    .getText().toString().length() - 2) {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                            } else {
                                // Two decimals are shown as typed. For example, "12.34" stays
                                // "12.34", because the watcher never lets a third decimal through.
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                            }
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString() + ".00");
                        }
                    }
                }
            } else {
                // All-members mode follows the same steps, except that normal packets also
                // multiply decimal amounts by the count.
                if (sendRedpacketInputmoney.getText().toString()
                        .equals("")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.00")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals(".")) {// 总金额为0
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // Same leading-zero strip as in targeted mode. For example, "07" becomes "7",
                    // and both watcher methods run again.
                    if (sendRedpacketInputmoney.getText().toString()
                            .equals("01")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("02")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("03")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("04")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("05")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("06")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("07")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("08")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("09")) {
                        String senString = sendRedpacketInputmoney.getText()
                                .toString().replace("0", "");
                        sendRedpacketInputmoney.setText(senString);
                    }
                    // Whole-number amounts: normal packets use the exact BigDecimal product with
                    // the count, and lucky packets append ".00".
                    if (!sendRedpacketInputmoney.getText().toString()
                            .contains(".")) {// 输入整数
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney
                                .getText().toString())) {
                            if (redPacketType == 0) {// 普通红包
                                if (sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // Same exact product as in targeted mode. For example, "2"
                                        // with count "10" gives 20.0, which is displayed as
                                        // "20.00".
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                }
                            } else {// 拼手气红包
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney
                                                .getText().toString()
                                                + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        // Amount ends in a dot. For lucky packets, "12." shows "12.00". For normal
                        // packets, BigDecimal accepts "12." as twelve, so the product with the
                        // count is formatted as above.
                        if (sendRedpacketInputmoney.getText().toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 1) {// 最后一位是.
                            if (redPacketType == 1) {// 拼手气
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                        .toString().replace(".", "") + ".00");
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // BigDecimal parses "12." as 12. With count 3 the product
                                        // is 36.0, which is displayed as "36.00".
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            }
                        } else if (sendRedpacketInputmoney
                                .getText()
                                .toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 2) {
                            // One decimal digit. Lucky packets pad the text, so "1.5" shows
                            // "1.50". Normal packets multiply by the count.
                            if (redPacketType == 1) {// 拼手气
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney.getText()
                                                .toString() + "0");
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // This product uses float arithmetic rather than
                                        // BigDecimal. For example, 1.5f × 3 gives 4.5, which
                                        // becomes "4.5" and then "4.50".
                                        final String save = ""
                                                + StringConvertUtil.convertToFloat(sendRedpacketInputmoney
                                                .getText()
                                                .toString(), 0.0f)
                                                * Integer.parseInt(sendRedpacketInputnum
                                                .getText()
                                                .toString());
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                sendRedpacketMoneynum
                                                        .setText(save);
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            }
                        } else {
                            // Two decimal digits. Lucky packets show the text as typed, and normal
                            // packets multiply it by the count with float arithmetic.
                            if (redPacketType == 1) {// 拼手气
                                if (sendRedpacketInputmoney.getText().toString()
                                        .contains(".")) {
                                    // 超过两位
                                    if (sendRedpacketInputmoney
                                            .getText()
                                            .toString()
                                            .indexOf(".") == sendRedpacketInputmoney
                                            .getText().toString().length() - 2) {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                                .toString() + "0");
                                    } else {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                                .toString());
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                            .toString() + ".00");
                                }
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // Example: "1.25" × 2 gives 2.5 as a float. The string
                                        // "2.5" has its dot at length − 2 and is shown as "2.50".
                                        final String save = ""
                                                + StringConvertUtil.convertToFloat(sendRedpacketInputmoney
                                                .getText()
                                                .toString(), 0.0f)
                                                * Integer.parseInt(sendRedpacketInputnum
                                                .getText()
                                                .toString());
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                sendRedpacketMoneynum
                                                        .setText(save);
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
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
                }
            }
        }
    };

    /**
     * 输入的红包的个数变化的监听
     */
    public TextWatcher inputNumTextWatch = new TextWatcher() {
        // Validates the count field on each change and sets the colors, the tip and the send
        // button image. The total is written later by afterTextChanged.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //小数点无效
            if (s.toString().equals(".")) {
                // A lone "." is removed. The setText makes this watcher run again with empty text,
                // which takes the branch below.
                sendRedpacketInputnum.setText(s.toString().replace(".", ""));
            } else if(s.toString().equals("")){
                // An empty count resets both rows to neutral colors and hides the tip. The button
                // stays gray because no packet count exists yet.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketOvertip.setVisibility(View.GONE);

            }else if (CommonUtils.isNumeric(s.toString())) {
                //红包个数大于100个
                if (new BigDecimal(s.toString()).compareTo(BigDecimal.valueOf(100)) > 0) {
                    // The over-100 test uses BigDecimal, so a long digit string is compared
                    // without parsing it into an int first.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);

                } else if (new BigDecimal(s.toString()).signum() == 0) {//红包个数等于0个
                    // A count of zero gets the warning color and the "请选择红包个数" tip. The amount row
                    // is left as it is.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                } else {
                    // A count from 1 to 100 with no amount only grays the button. The amount
                    // watcher will re-check both fields once an amount is typed.
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else if (!sendRedpacketInputmoney.getText().toString().equals("") && (!sendRedpacketInputmoney.getText().toString().equals("0") && (!sendRedpacketInputmoney.getText().toString().equals("0.") && (!sendRedpacketInputmoney.getText().toString().equals("0.0") && (!sendRedpacketInputmoney.getText().toString().equals("0.00") && (!sendRedpacketInputmoney.getText().toString().equals(".")))))))  {//红包金额不为空
                        // An amount that fails CommonUtils.isNumeric both as it stands and with
                        // its dots removed is checked only for containing "0.". Such amounts
                        // highlight the button; all others gray it.
                        if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", "")))) {//判断红包金额格式是否正确
                            if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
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
                        } else {
                            // Below this, the amount is positive and the count is between 1 and
                            // 100, so Integer.parseInt on the count cannot exceed 100.
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {//红包金额>0
                                if (redPacketType == 1) {//拼手气红包
                                    // For lucky packets each share is the total divided by the
                                    // count. For example, 1000 over 4 gives 250, which is over 200
                                    // and colors the amount row with the warning color.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) > 200) {//拼手气红包中，单个红包金额不得大于200元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) < 0.01f) {//单个红包不得低于0.01元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                    //普通红包
                                } else {
                                    // For normal packets the amount is per packet, so it is
                                    // compared with 200 without dividing by the count.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200) {//普通，单个红包金额不能大于200元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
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
                                }
                            } else {
                                // A non-positive parsed amount grays the button without a tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            } else {
                // A count that CommonUtils.isNumeric rejects gets the warning color and the same
                // "请选择红包个数" tip as a zero count.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketOvertip.setText("请选择红包个数");
                sendRedpacketOvertip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Cleans leading zeros out of the count, then writes the total. Normal packets show amount
        // × count, and lucky packets show the amount itself.
        @Override
        public void afterTextChanged(Editable s) {
            //红包个数为00时改为0
            if (sendRedpacketInputnum.getText().toString().equals("00")) {
                // setText makes both count watcher methods run again with "0". The return stops
                // this pass so the total is written only by the pass that sees the new text.
                sendRedpacketInputnum.setText("0");
                return;
            }

            //红包个数包含0,去掉前面的0
            if (sendRedpacketInputnum.getText().toString().equals("01") ||
                    sendRedpacketInputnum.getText().toString().equals("02") ||
                    sendRedpacketInputnum.getText().toString().equals("03") ||
                    sendRedpacketInputnum.getText().toString().equals("04") ||
                    sendRedpacketInputnum.getText().toString().equals("05") ||
                    sendRedpacketInputnum.getText().toString().equals("06") ||
                    sendRedpacketInputnum.getText().toString().equals("07") ||
                    sendRedpacketInputnum.getText().toString().equals("08") ||
                    sendRedpacketInputnum.getText().toString().equals("09")) {

                // "03" becomes "3". The text contains one zero, so replace removes only the
                // leading one. The watcher runs again with the single digit.
                sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0", ""));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
            }

            //输入过程
            if (!sendRedpacketInputnum.getText().toString().equals("") && (!sendRedpacketInputnum.getText().toString().equals("0") && (!sendRedpacketInputnum.getText().toString().contains(".")))) {
                //普通
                if (redPacketType == 0) {
                    // Normal packets with a usable count: the total is the exact BigDecimal
                    // product of amount and count, formatted as in the amount watcher.
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        //红包金额>0
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            //红包金额乘个数得出红包的总金额
                            String sendMoney = "" + new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue();

                            // Two-decimal formatting of the Double.toString result. For example,
                            // "7.5" becomes "7.50", "12.345" is cut to "12.34", and a string
                            // without a dot gets ".00".
                            if (sendMoney.contains(".")) {
                                if (sendMoney.indexOf(".") == sendMoney.length() - 2) {
                                    sendRedpacketMoneynum.setText(sendMoney + "0");
                                } else {
                                    if (sendMoney.indexOf(".") != -1) {
                                        if (sendMoney.indexOf(".") < sendMoney.length() - 3) {
                                            sendRedpacketMoneynum.setText(sendMoney.substring(0, sendMoney.indexOf(".") + 3));
                                        } else {
                                            sendRedpacketMoneynum.setText(sendMoney);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(sendMoney);
                                    }
                                }
                            } else {
                                sendRedpacketMoneynum.setText(sendMoney + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    // For lucky packets the count does not change the total, so the amount text is
                    // only padded to two decimals.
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
            } else {
                // With an empty count, "0", or a dot, lucky packets still show their amount, while
                // normal packets show "0.00" because there is nothing to multiply by.
                if (redPacketType == 1) {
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
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            }
        }
    };

    /**
     * EventBus handler on the main thread for the member-picker result. It replaces userIds and
     * the label, then re-runs the targeted-mode button check and rewrites the total, because the
     * number of members changes both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGetRedUsers refreshGetRedUsers) {

        // userIds is cleared and refilled rather than reassigned, so the list object handed to
        // GroupRedSelectMenberActivity stays the one this fragment reads.
        if (userIds != null) {
            userIds.clear();
            userIds.addAll(refreshGetRedUsers.getUserId());
        }

        // The subscription lasts until onDestroy, while ButterKnife's unbind in onDestroyView
        // clears the bound views. The label is therefore checked for null before use.
        if (sendRedpacketGetusername!=null) {

            sendRedpacketGetusername.setTextColor(Color.parseColor("#ff2c2f36"));
            sendRedpacketGetusername.setText(refreshGetRedUsers.getTitle());

        }
        // An empty amount only grays the button and hides the tip. The member count matters once
        // an amount exists.
        if(sendRedpacketInputmoney.getText().toString().equals("")){
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        }else{
            if(sendRedpacketInputmoney.getText().toString().equals("")
                    ||sendRedpacketInputmoney.getText().toString().equals("0")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.0")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.00")
                    ||sendRedpacketInputmoney.getText().toString().equals(".")
                    ){
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketOvertip.setVisibility(View.GONE);
            }else{//输入正常有效
                // The amount must pass CommonUtils.isNumeric either as it stands or with its dots
                // removed before it is divided among members.
                if(CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".",""))){//是数字
                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                        if(redPacketType==1) {
                            // For lucky packets each member's share is the amount divided by the
                            // member count. For example, 500 among 2 gives 250, which is over 200,
                            // and the warning tip is shown.
                            if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) / (userIds.size() * 1.0f)) > 200f) {//单个红包超过200元
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) / (userIds.size() * 1.0f)) < 0.01f) {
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
                            }
                        }else{
                            // For normal packets the amount is per member, so only the 200 ceiling
                            // is checked.
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>200f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }else{
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            }
                        }

                    }else{
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }else{//不是数字
                    // An amount that fails both numeric checks but contains "0." is treated as
                    // valid and highlights the button. Any other failing amount grays it.
                    if(sendRedpacketInputmoney.getText().toString().contains("0.")){
                         sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }else{
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }

            }

        }
        // The total is recomputed for the new selection. For normal packets the per-member amount
        // is multiplied by userIds.size().
        if(redPacketType==0){
            if(!sendRedpacketInputmoney.getText().toString().equals("")){
                if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                    // Example: amount "2" with 3 members gives BigDecimal 6, which becomes "6.0"
                    // as a double string and is displayed as "6.00".
                    String nuberstr = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(userIds.size() + "")).doubleValue() + "";
                    if(nuberstr.contains(".")){
                        if(nuberstr.indexOf(".")==(nuberstr.length() - 2)){
                            sendRedpacketMoneynum.setText(nuberstr + "0");
                        }else if(nuberstr.indexOf(".")!=-1 && nuberstr.indexOf(".")<(nuberstr.length() - 3) ){
                            sendRedpacketMoneynum.setText(nuberstr.substring(0,nuberstr.indexOf(".")+3));
                        }else{
                            sendRedpacketMoneynum.setText(nuberstr);
                        }
                    }else{
                        sendRedpacketMoneynum.setText(nuberstr + ".00");
                    }

                }else{
                    sendRedpacketMoneynum.setText("0.00");
                }
            }else{
                sendRedpacketMoneynum.setText("0.00");
            }
        }else{
            // For lucky packets the member count does not change the total, so the amount text is
            // only padded to two decimals.
            if(!sendRedpacketInputmoney.getText().toString().equals("")){
                if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                        if( sendRedpacketInputmoney.getText().toString().contains(".")){

                            if(sendRedpacketInputmoney.getText().toString().indexOf(".")==(sendRedpacketInputmoney.getText().toString().length() - 2)){
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0" );
                            }else{
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() );
                            }
                        }else{
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                }else{
                    sendRedpacketMoneynum.setText("0.00");
                }
            }else{
                sendRedpacketMoneynum.setText("0.00");
            }
        }




    }

    /**
     * Creates the fragment without arguments. initView reads getArguments() for "memberNum" and
     * "targetId" without a null check, so the caller must call setArguments with a Bundle before
     * the view is created.
     */
    public static RedPakcetLuckFragment newInstance() {
        RedPakcetLuckFragment fragment = new RedPakcetLuckFragment();

        return fragment;
    }

    /**
     * Inflates fragment_redpacket_luck and hands it to initView, which binds the views and
     * installs every listener before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_luck, container, false);
        initView(view);

        return view;
    }
    /**
     * Amount keypad handler. Each press appends the grid entry's "name" to the trimmed amount
     * text, or removes the last character, then moves the cursor to the end so the next entry
     * lands after it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions 0 to 10 other than 9 always append their entry. Each setText runs
            // inputMoneyTextWatch, which may trim or correct the new text.
            if (position<11&&position!=9) {
                String str=sendRedpacketInputmoney.getText().toString().trim();
                str+= valueList.get(position).get("name");
                sendRedpacketInputmoney.setText(str);
                Editable ea = sendRedpacketInputmoney.getText();
                sendRedpacketInputmoney.setSelection(ea.length());
            }else{
                // Position 9's entry is appended only while the amount text contains no ".", which
                // keeps at most one dot in the field.
                if(position==9){

                    String str=sendRedpacketInputmoney.getText().toString().trim();
                    if(!str.contains(".")){
                        str+= valueList.get(position).get("name");
                        sendRedpacketInputmoney.setText(str);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }

                }

                // Position 11 deletes the last character. On an empty field it does nothing, so
                // substring never gets a negative end index.
                if(position==11){

                    String str=sendRedpacketInputmoney.getText().toString().trim();
                    if (str.length()>0){
                        str = str.substring(0, str.length() - 1);
                        sendRedpacketInputmoney.setText(str);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }
                }
            }
        }
    };


    /**
     * Count keypad handler. Like the amount handler it appends or deletes and then moves the
     * cursor to the end. Position 9 matches neither branch, so pressing it does nothing in the
     * count field.
     */
    private AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // setText on the count field triggers inputNumTextWatch. That watcher strips leading
            // zeros and a lone dot, and re-runs once for each correction.
            if (position<11&&position!=9) {
                String str=sendRedpacketInputnum.getText().toString().trim();
                str+= valueListAdd.get(position).get("name");
                sendRedpacketInputnum.setText(str);
                Editable ea = sendRedpacketInputnum.getText();
                sendRedpacketInputnum.setSelection(ea.length());
            }else if(position==11){

                    String str=sendRedpacketInputnum.getText().toString().trim();
                    if (str.length()>0){
                        str = str.substring(0, str.length() - 1);
                        sendRedpacketInputnum.setText(str);
                        Editable ea = sendRedpacketInputnum.getText();
                        sendRedpacketInputnum.setSelection(ea.length());
                    }
                }
            }

    };

    /**
     * Wires the whole screen. It binds the views, registers for events, builds the loading dialog,
     * suppresses the system keyboard on the two numeric fields and installs the keypad, field,
     * send, mode and wallet listeners. Last, it applies the stored wallet preference by performing
     * a click.
     */
    private void initView(View view) {
        // Views must be bound first, because every statement below dereferences bound fields.
        unbinder = ButterKnife.bind(this, view);
        // EventBus rejects a second registration of the same subscriber. initView runs again each
        // time the view is recreated, while unregistering happens only in onDestroy, so the check
        // is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The whole setup is skipped when CommonUtils.isFragmentExist fails. In that case
        // loadingPopup stays null and the listeners are not installed.
        if (CommonUtils.isFragmentExist(getActivity())) {
            // The dialog blocks touches outside it and ignores back presses, so the user cannot
            // dismiss it while a request chain is running. Each chain dismisses it instead.
            loadingPopup = new XPopup.Builder(getActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在加载中");

            //动画的代码
            initAnim();

            // On API level 10 and below, TYPE_NULL stops the system keyboard from appearing for
            // the two numeric fields, leaving the custom keypads as their input.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
                sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
            } else {
                // Newer versions keep the input type, so the fields still show a cursor. The
                // window is told to keep the soft keyboard hidden.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // EditText.setShowSoftInputOnFocus(false) is looked up by reflection and applied
                // to both numeric fields, so focusing them no longer opens the system keyboard. A
                // failed lookup is only printed, and the fields fall back to the window setting
                // above.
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

            if (getArguments().getString("memberNum", "") != null) {
                if (!getArguments().getString("memberNum", "").equals("")) {
                    // The member-count label is filled from the "memberNum" argument. An empty
                    // value hides it.
                    sendRedpacketMembernum.setText("本群共" + getArguments().getString("memberNum", "") + "人");
                    sendRedpacketMembernum.setVisibility(View.VISIBLE);
                } else {
                    sendRedpacketMembernum.setVisibility(View.GONE);
                }
            } else {
                sendRedpacketMembernum.setVisibility(View.GONE);
            }
            sendRedpacketInputmark.setFilters(new InputFilter[]{CommonUtils.lengthResult(30)});//给输入红包留言的框设置限制输入长度
            // Each keypad's back area slides that keypad out and hides it. The field keeps focus,
            // so the click listeners below are what bring the keypad back.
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
            // The grids and their entry lists come from the keypad views. Each listener reads
            // positions from its own keypad's list, so the pairs must not be swapped.
            gridView = sendRedpacketKeybord.getGridView();
            gridView.setOnItemClickListener(onItemClickListener);
            valueList = sendRedpacketKeybord.getValueList();
            gridViewAdd = sendRedpacketKeybordAdd.getGridView();
            gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
            // The count keypad is switched to its numeric style before its value list is read, so
            // valueListAdd matches the keys it shows.
            sendRedpacketKeybordAdd.setIsNumSoft(1);//数字键盘样式
            valueListAdd = sendRedpacketKeybordAdd.getValueList();
            // The amount watcher is attached after both value lists are ready, since keypad
            // presses trigger it.
            sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
            // When the amount field gains focus, the count keypad is hidden and the amount keypad
            // slides in, so only one keypad is visible at a time.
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
            // A click on an already focused field fires no focus change. This click handler
            // reopens the amount keypad after its back area has hidden it.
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
            // The count watcher and the focus and click handlers below mirror the amount ones,
            // with the keypads' roles swapped.
            sendRedpacketInputnum.addTextChangedListener(inputNumTextWatch);
            sendRedpacketInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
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
            // The message field uses the system keyboard, so focusing it hides both custom
            // keypads.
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
            // While the system keyboard is shown, the bottom tip and the declaration row are
            // hidden. When it closes, only the bottom tip comes back; the declaration row stays
            // hidden either way.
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
            // The send handler validates the fields again on its own instead of trusting the
            // button image. The image is only a cue, and clicks are accepted in every state.
            sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that arrives while isCanSend is false is ignored.
                    if (!isCanSend) {
                        return;
                    }
                    isCanSend = false;
                    // Targeted mode has no count row, so the limits below use userIds.size() as
                    // the number of packets.
                    if (isToTarget == 1) {
                        // An empty selection or a zero amount only resets the colors and grays the
                        // button. Nothing is sent.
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
                            // "00" is treated like zero here as well. Normally the watcher has
                            // already turned it into "0".
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // For lucky packets each member's share must be from 0.01 to 200. For
                            // example, 0.01 among 2 members gives 0.005, which is rejected with
                            // the minimum tip.
                            if (redPacketType == 1) {
                                //如果是拼手气红包的情况下
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0.00f) / (userIds.size() * 1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    // Each rejecting branch re-enables isCanSend before returning,
                                    // because the reset at the end of the handler is skipped.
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
                                    // For normal packets the amount is per member and must lie
                                    // between 0.01 and 200.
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
                            // The loading dialog is shown before justifyAlWalletIsOpened starts
                            // its request. The request chain is responsible for dismissing it.
                            if (loadingPopup != null) {
                                loadingPopup.show();//显示加载框
                            }
                            // An empty message is replaced by the default blessing "恭喜发财，大吉大利".
                            // The count text is passed unchanged even though its row is hidden in
                            // this mode.
                            if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),sendRedpacketInputmark.getText().toString(),sendRedpacketInputnum.getText().toString());
                            } else {
                                justifyAlWalletIsOpened(sendRedpacketInputmoney.getText().toString(),"恭喜发财，大吉大利",sendRedpacketInputnum.getText().toString());
                            }
                        }
                    } else {
                        // All-members mode: zero amounts reset both rows. A send is attempted only
                        // when the count is non-empty, passes CommonUtils.isNumeric and is not 0.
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
                            // A count over 100 is reported and nothing is sent. Unlike the other
                            // rejections, this one continues to the count refresh below instead of
                            // returning.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // For lucky packets the share is the total divided by the count.
                                // For example, 300 over 2 gives 150, which passes. The same 300
                                // over 1 gives 300, which fails with the 200 tip.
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
                                // Passing all checks shows the loading dialog and starts the
                                // account check that leads to postSendRedPacketByAl.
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
                            // The count row's colors are refreshed after a send attempt, so an
                            // over-100 count keeps its warning color even on paths that did not
                            // set it.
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
                    // isCanSend is cleared at entry and restored here, once the click has been
                    // handled.
                    isCanSend = true;
                }
            });
            // Toggles isToTarget and swaps the count row for the member-picker row. The labels are
            // rewritten, and the send button is re-checked against the new mode's rules. No
            // request is made.
            sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to targeted mode: the count row is hidden and the picker row is
                    // shown. The checks that follow match the send handler's targeted branch.
                    if (isToTarget == 0) {
                        isToTarget = 1;
                        sendRedpacketNum.setVisibility(View.GONE);
                        sendRedpacketSwitchtypeone.setText("当前为指定成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为所有成员领取");
                        sendRedpacketGetuser.setVisibility(View.VISIBLE);
                        // With no picked members or a zero amount, the button is grayed without a
                        // tip.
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
                                    // These early returns leave the warning visible and the button
                                    // gray. Unlike in the send handler, there is no guard flag to
                                    // restore.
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
                            // Only a selection and amount that pass every check reach the
                            // highlighted button.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        // Switching back to all-members mode: the count row returns, and the
                        // checks match the send handler's all-members branch.
                        isToTarget = 0;
                        sendRedpacketSwitchtypeone.setText("当前为所有成员可领取，");
                        sendRedpacketSwitchtypetwo.setText("改为指定成员领取");
                        sendRedpacketGetuser.setVisibility(View.GONE);
                        sendRedpacketNum.setVisibility(View.VISIBLE);
                        // Zero amounts reset both rows. Counts over 100 show the count warning,
                        // and other valid counts go through the per-packet limits.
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
                                // A count from 1 to 100 with a share within limits is the only
                                // case that highlights the button in this mode.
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
            // Opens the member picker. The group id comes from the "targetId" argument with every
            // "a" removed, and the current selection is passed along.
            sendRedpacketGetuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast is valid because userIds is created as an ArrayList. The picked
                    // members come back through the Event handler, which reads the ids and title
                    // from a RefreshGetRedUsers event.
                    startActivity(new Intent(_mActivity, GroupRedSelectMenberActivity.class)
                            .putExtra("groupId", getArguments().getString("targetId", "").replace("a", ""))
                            .putStringArrayListExtra("userIds", (ArrayList<String>) userIds));
                }
            });
            // Selecting this wallet sets payType 0, marks its icon, hides the mode switch and the
            // picker, and shows the count row. isToTarget keeps its value.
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
            // Selecting Alipay sets payType 1 and shows the mode switch. The layout and button
            // state are then restored for the current isToTarget, with the same checks as the
            // switch handler.
            alipayPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 1;
                    shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                    sendRedpacketSwitchtype.setVisibility(View.VISIBLE);
                    // The targeted branch here is the same as the switch handler's, except that
                    // isToTarget is read rather than toggled.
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
            // Selecting this wallet sets payType 2 and only changes the icons. The layout stays as
            // the previous choice left it.
            shande_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 2;
                    alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                    shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);
                }
            });
            // The stored "alWalletIds" preference picks the wallet. A missing value reads as 2,
            // which selects Alipay. The values 10 and 1, and any other value, select the achatPay
            // row.
            if(PreferencesUtils.getInt(_mActivity, "alWalletIds", 2)==10){
                payType = 0;
                selectwalletType.setVisibility(View.GONE);
                // performClick runs the listener registered above, which is why this block comes
                // after every setOnClickListener call.
                achatPay.performClick();
                sendRedpacketSwitchtype.setVisibility(View.GONE);
            }else if(PreferencesUtils.getInt(_mActivity, "alWalletIds", 2)==2){
                payType = 1;
                selectwalletType.setVisibility(View.GONE);
                alipayPay.performClick();
                // The Alipay listener makes the mode switch visible. This statement runs after the
                // click and hides it again, so in every branch the screen starts without the
                // switch row.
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

    /**
     * Both animations are loaded from the activity's resources. The keypad show and hide code uses
     * them, so initView must call this before those handlers can run.
     */
    private void initAnim(){
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }
    /**
     * 生成签名
     */
    private static String getSign(JSONObject ret,String payPasswordResetr) {
        // Builds a string of the form
        // appId=…&mchId=…&nonceStr=…&prepayId=…&signType=…&timestamp=…. The first five values come
        // from the JSON, where optString yields "" for a missing key, and the timestamp is the
        // second argument. The string is signed with SignUtils using ConfigGlobalView.privateKey,
        // so the key order here is part of the signature.
        StringBuilder sbu = new StringBuilder();
        sbu.append("appId=" + ret.optString("appId") + "&mchId=" + ret.optString("mchId") + "&nonceStr="
                + ret.optString("nonceStr") + "&prepayId=" + ret.optString("prepayId") + "&signType="
                + ret.optString("signType") + "&timestamp=" + payPasswordResetr);
        return SignUtils.sign(sbu.toString(), ConfigGlobalView.privateKey);
    }

    /**
     * 发红包
     */
    private void postSendRedPacket(String inputmoney,String inputmark,String inputborm) {
        // Posts the packet. With payType 1, the server returns an Alipay order string that is paid
        // through PayTask on a worker thread. Otherwise the packet goes to postSendRedPacketByXs.
        // Callers keep loadingPopup visible, and every exit of this method's callbacks dismisses
        // it, except when the payment thread hands the dismissal to mHandler.
        if (payType == 1) { //支付宝支付发红包
            float fl = StringConvertUtil.convertToFloat(inputmoney, 0f);
            // The amount is converted to whole cents by truncation. For example, "1.5" gives 150.
            int money = (int) (fl * 100);//单位分
            int moneyTotal = 0;
            // For normal packets the per-packet cents are multiplied by the count, so "1.5" with
            // count "4" sends 600. A count that fails CommonUtils.isNumeric sends a single
            // packet's cents.
            if (redPacketType == 0) { //普通,总金额要转成分
                if (CommonUtils.isNumeric(inputborm)){
                    moneyTotal = money * Integer.parseInt(inputborm);
                }else {
                    moneyTotal = money;
                }
            }else { //手气红包
                moneyTotal = money;
            }
            //选中的名单
            StringBuilder sbu = new StringBuilder();
            // The picked ids are joined with commas. For example, ["u1", "u2"] first gives
            // "u1,u2,".
            for (int i = 0; i < userIds.size(); i++) {
                sbu.append(userIds.get(i));
                sbu.append(",");
            }
            String userIdStr = sbu.toString();
            // The trailing comma is removed, giving "u1,u2". An empty selection sends "".
            if (!userIdStr.equals("")){
                userIdStr = userIdStr.substring(0,userIdStr.length() - 1);
            }
            // The typed count is the packet number in all-members mode. In targeted mode the
            // number of picked members replaces it.
            String boxNumber = inputborm;//红包总数
            if (isToTarget == 1){
                //是定向红包，把选中的名单算出来即可
                boxNumber = userIds.size()+"";
            }

            // Arguments in order: system header, stored sign token, total in cents, message, the
            // fixed value 3, type code (1 for redPacketType 0, otherwise 2), packet count, group
            // id without its "a" characters, and the comma-joined targets.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendRedPacketAliPay(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(_mActivity,"user_signtoken",""),
                    moneyTotal+"",//总金额
                    inputmark,//红包口令
                    3, //推送直接传3
                    redPacketType == 0?1:2,//红包类型，1普通 2拼手气
                    boxNumber,//红包总数
                    getArguments().getString("targetId","").replace("a",""),//群组id
                    userIdStr//定向发名单，多个人","隔开，可空
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                // The raw body is parsed twice: as a JSONObject for code and
                                // message, and with Gson as an AliAuth on success.
                                String entity = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(entity);
                                String code = jsonObject.get("code").toString();
                                // On code "2000" the data field carries the order string for
                                // PayTask. A null or empty value dismisses the dialog and reports
                                // "token为空".
                                if ("2000".equals(code)) {
                                    AliAuth aliAuth = new Gson().fromJson(entity, AliAuth.class);
                                    if (aliAuth.getData() != null){
                                        if (!aliAuth.getData().equals("")){
                                            // PayTask.payV2 blocks while the Alipay flow runs, so
                                            // it runs on a new thread. The loading dialog stays up
                                            // until mHandler handles the result.
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(_mActivity);
                                                    Map<String, String> result = alipay.payV2(aliAuth.getData(), true);
                                                    Message msg = new Message();
                                                    // The literal 1 must match SDK_PAY_FLAG, which is
                                                    // the only case mHandler handles.
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        }else {
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            showToastMsg("token为空");
                                        }
                                    }else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else if ("2005".equals(code)){
                                    // Code "2005" with payType 1 offers to bind Alipay. Confirming
                                    // calls getAliAuthToken, which starts the authorization flow.
                                    if (payType == 1){
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        //提示用户去绑定支付宝
                                        SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                //跳转支付宝授权
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // The prompt can be closed with the back button but not by
                                        // touching outside it. Cancel only closes it.
                                        new XPopup.Builder(_mActivity)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不可点击外面关闭
                                                .dismissOnBackPressed(true)//按返回键消失
                                                .asCustom(new SecondSurePopup(_mActivity,listener,"您还未绑定支付宝\n请先绑定支付宝再收款","","取消","去绑定支付宝"))
                                                .show();
                                    }else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        //去实名认证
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
                                        new XPopup.Builder(_mActivity)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不可点击外面关闭
                                                .dismissOnBackPressed(true)//按返回键消失
                                                .asCustom(new SecondSurePopup(_mActivity,listener,"您还未实名认证\n请先实名认证后再收款","","取消","去实名认证"))
                                                .show();
                                    }
                                }else {
                                    // Any other code shows the server's message and ends the
                                    // chain.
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
                        public void onComplete() { }
                    });
        }else {
            StringConvertUtil.convertToFloat(inputmoney, 0f);
            new BigDecimal(inputmoney+"").multiply(new BigDecimal(inputborm)).doubleValue();

            // Non-Alipay path. The amount text, message, group id, the fixed value 4 and the count
            // are posted as typed. Code "2000" means the packet was sent and closes the activity.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendRedPacketByXs(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(_mActivity,"user_signtoken",""),
                    inputmoney,//总金额
                    inputmark,//红包口令
                    getArguments().getString("targetId","").replace("a",""),//群组id
                    4,
                    inputborm//红包总数
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String entity = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(entity);
                                String code = jsonObject.get("code").toString();
                                if ("2000".equals(code)) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    // Success closes the host activity. The user does not return
                                    // to this form.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(),1,"支付成功");
                                    _mActivity.finish();
                                } else  {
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
    }

    /**
     * 最终查询结果
     */
    private void queryResult(String outradeNo, String desc) {
        // Asks the server for the result of an order by its number. Code "2000" finishes the
        // activity if it is still attached; any other code shows the server's message. Parse
        // failures are only printed.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).queryResultRedPacket(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(getActivity(),"user_signtoken",""),
                outradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The loading dialog is dismissed as soon as a response arrives, before it
                        // is parsed, so a parse failure leaves no dialog behind.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String entity = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(entity);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (CommonUtils.isFragmentExist(RedPakcetLuckFragment.this.getActivity())) {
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
     * 判断新钱包实名是否认证
     */
    private void justifyNewWalletIsOpened() {
        // Checks the wallet account. On code "2000" with a wallet id, it stores the id,
        // re-initializes the integration SDK and posts the packet through postSendRedPacket. Code
        // "2001" opens OpenWalletActivity. Other codes show the server's message.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).justifyNewWalletIsOpened(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(getActivity(),"user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String entity = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(entity);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(entity, MineWalletInfo.class);
                                // The id is stored under "wallet_sxyid" before the SDK is set up,
                                // so later code can read it from preferences.
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")){
                                    PreferencesUtils.putString(RedPakcetLuckFragment.this.getActivity(),"wallet_sxyid",mineWalletInfo.getWalletId());
                                    // An existing wallet-pay instance is destroyed first. Then
                                    // setupSdk applies the style, and initWalletWithConfig starts
                                    // the wallet with this account's id.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    //说明实名认证已经认证，初始化钱包后发红包
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID" ,mineWalletInfo.getWalletId(),"");
                                    // The message field is read again here instead of being passed
                                    // in, and an empty message falls back to the default blessing.
                                    if (!sendRedpacketInputmark.getText().toString().equals("")){
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),sendRedpacketInputmark.getText().toString(),sendRedpacketInputnum.getText().toString());
                                    }else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),"恭喜发财，大吉大利",sendRedpacketInputnum.getText().toString());
                                    }
                                }else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包ID参数为空");
                                }
                            }else if ("2001".equals(code)){
                                // Code "2001" dismisses the loading dialog and opens wallet
                                // opening, so the user can finish setup before trying again.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                Intent intent = new Intent(RedPakcetLuckFragment.this.getActivity(), OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            }else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Fetches an Alipay authorization string and runs AuthTask on a worker thread. The result
     * arrives at mHandlerAuth, which passes the user id to postAliAuthUserId. The loading dialog
     * stays up across the SDK screen.
     */
    private void getAliAuthToken() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // The request carries the system header and the stored sign token. Code "2000" returns the
        // auth string in the data field, parsed as AliAuth.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getAliAuthToken(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onSubscribe(Disposable disposable) {

                               }

                               @Override
                               public void onNext(ResponseBody responseBody) {
                                   try {
                                       String str = new String(responseBody.bytes());
                                       JSONObject jsonObject = new JSONObject(str);
                                       String code = jsonObject.get("code").toString();
                                       if ("2000".equals(code)) {
                                           AliAuth aliAuth = new Gson().fromJson(str, AliAuth.class);
                                           if (aliAuth.getData() != null) {
                                               if (!aliAuth.getData().equals("")) {
                                                   // AuthTask.authV2 blocks, so it cannot run on the
                                                   // main thread. Its map is posted back through
                                                   // mHandlerAuth.
                                                   Runnable authRunnable = new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           // 构造AuthTask 对象
                                                           AuthTask authTask = new AuthTask(_mActivity);
                                                           // 调用授权接口，获取授权结果
                                                           Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                           Message msg = new Message();
                                                           msg.what = 2; // 授权结果，交给 mHandlerAuth 处理
                                                           msg.obj = result;
                                                           mHandlerAuth.sendMessage(msg);
                                                       }
                                                   };
                                                   // 必须异步调用授权接口
                                                   Thread authThread = new Thread(authRunnable);
                                                   // The thread is not kept. Its only output is the
                                                   // message sent to mHandlerAuth.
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
                                       e.printStackTrace();
                                       if (loadingPopup != null) {
                                           loadingPopup.dismiss();
                                       }
                                   }
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   if (loadingPopup != null) {
                                       loadingPopup.dismiss();
                                   }
                                   showToastMsg(throwable.toString());
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    /**
     * Sends the user id that Alipay authorization returned. Code "2000" reports "绑定成功". The packet
     * is not resent; the user must press send again.
     */
    private void postAliAuthUserId(String userid) {

        // The dialog is shown again in case the auth handler's path dismissed it. Every outcome
        // below dismisses it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postAliAuthUserId(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                userid
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onSubscribe(Disposable disposable) {

                               }

                               @Override
                               public void onNext(ResponseBody responseBody) {
                                   try {
                                       String str = new String(responseBody.bytes());
                                       JSONObject jsonObject = new JSONObject(str);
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
                               public void onError(Throwable throwable) {
                                   if (loadingPopup != null) {
                                       loadingPopup.dismiss();
                                   }
                                   showToastMsg(throwable.toString());
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    /**
     * Checks whether the wallet account exists. Code "2000" moves on to postTransPre. Code "2001"
     * opens ShanDeCreateAccActivity, and code "2002" opens ShandeSetPwdActivity with fromType 3.
     * Both use walletType 1. Every path except "2000" dismisses the loading dialog here.
     */
    private void justifySxCreated(String totalMoneyNum, String blessingWords, String totalNum) {

        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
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
                            String code = jsonObject.get("code").toString();
                            // On code "2000" the loading dialog stays up, and postTransPre
                            // dismisses it when its own response arrives.
                            if ("2000".equals(code)) {
                                postTransPre(totalMoneyNum, blessingWords, totalNum);//校验

                            } else if ("2001".equals(code)) {
                                //校验未通过
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                startActivity(new Intent(getActivity(), ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if ("2002".equals(code)) {
                                //没有支付密码
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                startActivity(new Intent(getActivity(), ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));

                            } else {
                                //其他错误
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

    //查询钱包余额与银行卡，弹出支付密码框
    private void postTransPre(String totalMoneyNum, String blessingWords, String totalNum) {
        // Loads the balance and bound cards, then opens the password dialog for the amount. If the
        // balance is smaller than the amount and a card exists, a bank-card order is created
        // first, so its order ids are stored before the user submits a code.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayMineCardTrans(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""), 1)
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
                            String code = jsonObject.get("code").toString();
                            // Code "2000" dismisses the loading dialog and hides the amount keypad
                            // so the dialog is not covered.
                            if ("2000".equals(code)) {
                                //校验通过，可以弹出输入框
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }

                                //查询绑定银行卡
                                NewPayBankCardList newPayBankCardList = new Gson().fromJson(str, NewPayBankCardList.class);
                                // The amount string is parsed directly. The caller passes the
                                // amount field's text.
                                double doubleMoney = Double.parseDouble(totalMoneyNum);
                                String walletRealname = PreferencesUtils.getString(getActivity(), "wallet_realname", "");
                                double balanceNum = 0;

                                // An empty balance counts as 0, so with no balance any positive
                                // amount goes to the card path.
                                if (!StringUtils.isEmpty(newPayBankCardList.getBalAmount())) {
                                    balanceNum = Double.parseDouble(newPayBankCardList.getBalAmount());

                                }

                                // A non-empty name from the server replaces the cached
                                // "wallet_realname" preference and is shown in the dialog.
                                if (!StringUtils.isEmpty(newPayBankCardList.getName())) {
                                    walletRealname = newPayBankCardList.getName();
                                    PreferencesUtils.putString(getActivity(), "wallet_realname", newPayBankCardList.getName());
                                }

                                // Example: balance 5.00 and amount 8.00 means the balance cannot
                                // cover the payment, so a bound card is used.
                                if (balanceNum < doubleMoney) {
                                    if (newPayBankCardList.getData() != null && newPayBankCardList.getData().size() > 0) {
                                        // The card stored under "tixian_type" is preferred.
                                        // Without it, the first listed card is used.
                                        if (!PreferencesUtils.getString(getActivity(), "tixian_type", "").equals("")) {
                                            bankNo = PreferencesUtils.getString(getActivity(), "tixian_type", "");
                                        } else {
                                            bankNo = newPayBankCardList.getData().get(0).getCardNo();
                                        }

                                        // postSendTransByBank stores merOrderId and ncountOrderId
                                        // for postNewPayTrans. Its result does not block the
                                        // dialog, which opens right after.
                                        postSendTransByBank(totalMoneyNum, blessingWords, totalNum, bankNo);
                                    }

                                }

                                // The dialog opens whether the balance or the card pays. Its
                                // submit callback reports the entered value and the card id the
                                // dialog settled on.
                                newPayInputPwdTransDialog = new NewPayInputPwdRedDialog(getActivity(), doubleMoney,
                                        balanceNum, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String codeRes, String bankId) {

                                        // A non-empty card id means a card order: the entered
                                        // value is confirmed as a code by postNewPayTrans. An
                                        // empty id means a balance payment: the value is checked
                                        // as the pay password by postTransVertifyPwd.
                                        bankNo = bankId;
                                        if (!bankId.equals("")) {
                                            postNewPayTrans(totalMoneyNum, blessingWords, totalNum, codeRes);//提交code
                                        } else {
                                            postTransVertifyPwd(totalMoneyNum, blessingWords, totalNum, codeRes);//验证支付密码
                                        }

                                    }
                                }, newPayBankCardList.getData(), walletRealname, bankNo);

                                // The dialog can be closed with the back button but not by
                                // touching outside it.
                                new XPopup.Builder(getActivity())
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

                                            @Override
                                            public void onDismiss() {
                                                // Closing the dialog clears the card choice, so the
                                                // next attempt starts from the preference or the
                                                // first card again.
                                                bankNo = "";
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                // Returning false leaves the back press to the
                                                // popup's default handling, which dismisses it here.
                                                return false;
                                            }
                                        })
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .asCustom(newPayInputPwdTransDialog)
                                        .show();

                            } else {
                                //其他错误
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

    //通过银行卡发红包
    private void postSendTransByBank(String moneyOne, String content, String total, String bankNo) {

        // Creates a bank-card order for the red packet. It posts the per-packet amount, message,
        // group id, card number, the fixed value 4 and the count, and stores the returned order
        // ids. It neither shows nor dismisses the loading dialog.
        float chargeMount = StringConvertUtil.convertToFloat(moneyOne, 0);
        double tatolMoney = new BigDecimal(moneyOne + "").multiply(new BigDecimal(total)).doubleValue();
        // Failures of this call only show a message. The previous merOrderId and ncountOrderId
        // stay in place.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendRedPacketByXsBank(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                moneyOne,
                content,
                getArguments().getString("targetId", "").replace("a", ""),
                bankNo,
                4,
                total
        )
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
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                SaveMoneyPre saveMoneyPre = new Gson().fromJson(str, SaveMoneyPre.class);
                                if (saveMoneyPre.getData() != null) {
                                    // These two ids are what postNewPayTrans sends with the user's
                                    // code, so each successful call replaces the order that the
                                    // next confirm applies to.
                                    merOrderId = saveMoneyPre.getData().getMerOrderId();
                                    ncountOrderId = saveMoneyPre.getData().getNcountOrderId();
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
     * Checks the pay password. On success it closes the dialog and calls postSendRedPacket, which
     * carries on with the loading dialog. On failure it clears the entered password so the user
     * can try again.
     */
    private void postTransVertifyPwd(final String totalMoneyNum, final String blessingWords, final String totalNum, String pwdres) {
        // The dialog is shown here because the password dialog opened after postTransPre dismissed
        // it.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postVertifyPayPwdNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), pwdres)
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
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.dismiss();
                                }
                                // The loading dialog stays up. postSendRedPacket's response
                                // callbacks dismiss it.
                                postSendRedPacket(totalMoneyNum, blessingWords, totalNum);
                            } else {
                                // A rejected password keeps the dialog open with an empty password
                                // field and shows the server's message.
                                if (loadingPopup != null) loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.clearPwd();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null) {
                                newPayInputPwdTransDialog.clearPwd();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null) {
                            newPayInputPwdTransDialog.clearPwd();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Confirms the stored bank-card order with the user's code. On success it closes the activity.
     * On any failure it clears the code and creates a fresh order through postSendTransByBank, so
     * a retry is matched to new order ids.
     */
    private void postNewPayTrans(final String totalMoneyNum, final String blessingWords, final String totalNum, String codeRes) {
        if (loadingPopup != null) loadingPopup.show();
        // merOrderId and ncountOrderId must come from an earlier successful postSendTransByBank.
        // Otherwise the stored values are sent as they are.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postShanDeSaveNewConfirm(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), merOrderId, ncountOrderId, codeRes)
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
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "支付成功");
                                _mActivity.finish();
                            } else {
                                // After a rejected confirm, a new order is created with the
                                // current bankNo. The default blessing replaces an empty message.
                                if (loadingPopup != null) loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.clearPwd();
                                }

                                String bless = "恭喜发财，大吉大利";
                                if (!blessingWords.equals("")) {
                                    bless = blessingWords.toString();
                                } else {
                                    bless = "恭喜发财，大吉大利";
                                }

                                postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be parsed is handled like a rejection: the code
                            // is cleared and a new order is created.
                            if (loadingPopup != null) loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null) {
                                newPayInputPwdTransDialog.clearPwd();
                            }

                            String bless = "恭喜发财，大吉大利";
                            if (!blessingWords.equals("")) {
                                bless = blessingWords.toString();
                            } else {
                                bless = "恭喜发财，大吉大利";
                            }

                            postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors take the same retry path as a rejected confirm.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null) {
                            newPayInputPwdTransDialog.clearPwd();
                        }

                        String bless = "恭喜发财，大吉大利";
                        if (!blessingWords.equals("")) {
                            bless = blessingWords.toString();
                        } else {
                            bless = "恭喜发财，大吉大利";
                        }

                        postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 判断是否开通钱包并已实名认证
    private void justifyAlWalletIsOpened(final String totalMoneyNum, final String blessingWords, final String totalNum) {
        // Checks the wallet account before sending. With an ID-number check on file it goes on to
        // postSendRedPacketByAl. Otherwise it dismisses the loading dialog and offers
        // AchatWalletAccSignActivity. This is the method the send button calls.
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }

        // The amount keypad is hidden first, so it does not cover any prompt that follows.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).
                checkAccount(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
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
                                GiftWalletInfoNew walletInfoNew = new Gson().fromJson(result, GiftWalletInfoNew.class);

                                // A non-null ID-number check means the account can send. getData()
                                // is called without a null check after code "2000".
                                if (walletInfoNew.getData().getUserIdNumberCheck() != null) {
                                    postSendRedPacketByAl(totalMoneyNum, blessingWords, totalNum);
                                } else {
                                    // Without that check, the loading dialog is dismissed and the
                                    // verification prompt opens AchatWalletAccSignActivity with
                                    // isFromTrans 1.
                                    if (loadingPopup != null) loadingPopup.dismiss();
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            startActivity(new Intent(getActivity(), AchatWalletAccSignActivity.class)
                                                    .putExtra("isFromTrans", 1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };

                                    // The prompt is built only while the fragment is still
                                    // attached, because the response can arrive after the user has
                                    // left.
                                    if (CommonUtils.isFragmentExist(getActivity())) {
                                        SecondSurePopup dialog = new SecondSurePopup(getActivity(), listener, "提示", "您还未实名认证\n请先实名认证后再收款", "取消", "去实名认证");
                                        new XPopup.Builder(getActivity())
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(dialog).show();
                                    }
                                }
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 钱包发送红包
    private void postSendRedPacketByAl(String totalMoneyNum, String blessingWords, String totalNum) {
        // Sends the packet from the wallet account. It posts the amount, count, message, group id
        // without its "a" characters, and the fixed value 2. Code "2000" reports "发送成功" and closes
        // the activity; every other outcome dismisses the dialog and shows a message.
        if (loadingPopup != null) loadingPopup.show();
        // The arguments go in the order amount, count, message, group id. Other send calls in this
        // class put the message before the group id and the count last, so the order matters when
        // editing.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postSendGrRedPacketByAl
                (HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), totalMoneyNum, totalNum, blessingWords, getArguments().getString("targetId", "").replace("a", ""), 2)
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
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "发送成功");
                                _mActivity.finish();
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Public entry that creates a new bank-card order for the given card. It reads the amount,
     * message and count from the fields, and the new order ids replace the stored ones for the
     * next confirm.
     */
    public void repeatSendCode(String banId){
        bankNo = banId;

        // An empty message falls back to the same default blessing used by the send paths.
        String abc = "恭喜发财，大吉大利";
        if (!sendRedpacketInputmark.getText().toString().equals("")) {
            abc = sendRedpacketInputmark.getText().toString();
        } else {
            abc = "恭喜发财，大吉大利";
        }

        postSendTransByBank(sendRedpacketInputmoney.getText().toString(), abc, sendRedpacketInputnum.getText().toString(), bankNo);
    }


    /**
     * Configures the integration SDK singleton: theme type_2, unshuffled keypad and debug off,
     * plus the five color fields as they stand. justifyNewWalletIsOpened calls it after destroying
     * the old wallet-pay instance and before initWalletWithConfig.
     */
    public void setupSdk() {

        IntegrationConfigSingleton integrationConfigSingleton = IntegrationConfigSingleton.getInstance();
        //UI样式
        integrationConfigSingleton.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        // setDebug is called on the object returned by getWalletPay(), so that object must exist
        // when this method runs.
        integrationConfigSingleton.setKeyRandom(false);
        //关闭debug 模式
        integrationConfigSingleton.getWalletPay().setDebug(false);
        //个性化UI样式
        integrationConfigSingleton.setHomeBGColor(homeBgColor);//home背景颜色
        integrationConfigSingleton.setToolbarBGColor(titleBgColor);//标题背景颜色
        integrationConfigSingleton.setToolbarTextColor(titleTextColor);//标题字体颜色
        integrationConfigSingleton.setButtonBGColor(buttonBgColor);//按钮背景颜色
        integrationConfigSingleton.setButtonTextColor(buttonTextColor);//按钮字体颜色
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding clears the views bound in initView. The EventBus subscription stays until
        // onDestroy, which is why Event checks its label for null.
        if (unbinder != null)
            unbinder.unbind();

    }

    /**
     * Returns the bound amount keypad, or null after onDestroyView has unbound the views.
     */
    public VirtualKeyboardView getSendRedpacketKeybord() {
        return sendRedpacketKeybord;
    }

    /**
     * Returns the bound count keypad, or null after onDestroyView.
     */
    public VirtualKeyboardView getSendRedpacketKeybordAdd() {
        return sendRedpacketKeybordAdd;
    }

    /**
     * Returns the slide-in animation that initAnim loaded. Before initView has run it is null.
     */
    public Animation getEnterAnim() {
        return enterAnim;
    }

    /**
     * Returns the slide-out animation that initAnim loaded. Before initView has run it is null.
     */
    public Animation getExitAnim() {
        return exitAnim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps Event subscribed while the view is
        // recreated. The isRegistered check in initView prevents a second registration.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
