/*
 * Runs the screen for sending a red packet to a group. The user types an amount and a packet count
 * on two custom on-screen keyboards, picks a packet type and a payment route, and taps send. Two
 * TextWatchers and the type switch re-check the fields on each change: they colour labels red,
 * show a limit tip, grey or highlight the send image, and rewrite the total in
 * sendRedpacketMoneynum. The send handler repeats the limit checks, shows a loading popup and
 * calls postSendRedPacket, either directly or after justifyNewWalletIsOpened has set up the wallet
 * SDK. From there an Alipay PayTask reports to mHandler, or
 * IntegrationConfigSingleton.evokeOperation leads to queryResult, and a 2005 reply can start
 * getAliAuthToken, AuthTask, mHandlerAuth and postAliAuthUserId. redPacketType, payType and
 * loadingPopup are shared by all these steps, and each network reply is observed on the main
 * thread.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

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
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AuthResult;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.ToastUtil;
import java.util.ArrayList;
import java.util.Map;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.math.BigDecimal;
import android.widget.AdapterView;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.listener.SoftKeyBoardListener;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import java.lang.reflect.Method;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.SendRedPacketCallBackNew;
import com.garmetra.saybox.bean.WalletToken;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletEvokeType;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;
import io.reactivex.Observable;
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
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;

/**
 * Extends BaseActivity and fills in its hooks setRes, initView and initData. It uses the inherited
 * mImmersionBar, res, showToastMsg, hideSoftInput and isShouldHideKeyBord, none of which is
 * declared in this class.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {
    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_pinlogo)
    ImageView sendRedpacketPinlogo;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    /**
     * Amount field. Its meaning depends on redPacketType: with 0 it holds the amount of one
     * packet, with 1 it holds the total shared over all packets. Text reaches it through the
     * amount keyboard's grid handler, and inputMoneyTextWatch reshapes it after each change.
     */
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    /**
     * Total shown to the user. The watchers and the type switch rewrite it after each change,
     * usually as a two-decimal string such as "36.00", and fall back to "0.00" when amount or
     * count is missing.
     */
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    /**
     * Count field for the number of packets. It is filled by the count keyboard and checked by
     * inputNumTextWatch against the range 1 to 100.
     */
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    /**
     * The two halves of the switch text. The switch click handler rewrites both, so they always
     * name the current type and the type a tap would switch to.
     */
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    /**
     * Remark typed by the user. When it is empty at send time, the fixed blessing "恭喜发财，大吉大利" is
     * sent in its place.
     */
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    /**
     * Amount keyboard. Its grid taps are handled by onItemClickListener, which allows one decimal
     * point.
     */
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    /**
     * Count keyboard. initView switches it with setIsNumSoft(1), and its grid taps are handled by
     * onItemClickListenerAdd. The focus and click listeners hide one keyboard whenever they show
     * the other.
     */
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    /**
     * Row with the two payment choices. initView shows or hides it from the stored alWalletIds
     * preference.
     */
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    /**
     * Image used as the send button. Its gray or highlight image is only a visual hint. The click
     * handler runs its own checks and never reads which image is showing.
     */
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    /**
     * The bottom tip and the declaration row are hidden while the system keyboard is open and
     * shown again when it closes.
     */
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    /**
     * Slide-in and slide-out animations loaded by initAnim. Both keyboards share the same two
     * objects.
     */
    private Animation enterAnim;
    private Animation exitAnim;
    //随机键盘
    private GridView gridView;

    /**
     * Grid of the count keyboard, taken from sendRedpacketKeybordAdd in initView.
     */
    private GridView gridViewAdd;

    /**
     * Key labels of the amount keyboard, taken from the keyboard view in initView.
     * onItemClickListener looks up an entry by grid position and appends its "name" value, so list
     * order must match grid order.
     */
    private ArrayList<Map<String, String>> valueList;

    /**
     * Key labels of the count keyboard, used the same way by onItemClickListenerAdd.
     */
    private ArrayList<Map<String, String>> valueListAdd;


    /**
     * Packet type, 1 at start. With 1 the amount is a total and the limits apply to total ÷ count.
     * With 0 the amount is one packet and the total is amount × count. The switch row toggles it,
     * and postSendRedPacket turns it into redPacketNum 2 or 1.
     */
    private int redPacketType = 1;
    private String style = "style2";
    /**
     * Colour strings that setupSdk passes to the integration singleton's home, toolbar and button
     * setters.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    private String isKeyBoardRandom = "false";

    /**
     * Payment route. 1 sends through the Alipay endpoint and PayTask; 0 sends through the wallet
     * endpoint and the integration SDK. The two pay rows set it on click, and initView may preset
     * it from the alWalletIds preference.
     */
    private int payType = 0;
    /**
     * Re-entry guard for the send click handler. It is cleared on entry and set back to true
     * before each early return and at the end of the handler. So it spans the handler's own run,
     * not the requests that the handler starts.
     */
    private boolean isCanSend = true;


    /**
     * Loading popup built once in initView; it cannot be closed by touch or back. The send
     * handler, getAliAuthToken and postAliAuthUserId show it. Each request path closes it when it
     * ends, unless it hands off to a further step that closes it later.
     */
    private BasePopupView loadingPopup;

    /**
     * Message codes for the two SDK threads. The pay runnable posts what = 1 to mHandler and the
     * auth runnable posts what = 2 to mHandlerAuth. Both runnables write the literals, so these
     * constants must keep those values.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Built with the no-argument Handler constructor while the activity is being created. It is
     * therefore bound to the main thread's Looper, and handleMessage runs there even though the
     * auth thread sends the message.
     */
    private Handler mHandlerAuth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stays empty when no "user_id=" pair is found, which sends the flow to the failure
            // toast below.
            String userId = "";
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    // msg.obj is the Map that AuthTask.authV2 returned in getAliAuthToken's
                    // runnable. The unchecked cast relies on that runnable being the only sender
                    // of what = 2.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult2 = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(authResult2.getResultStatus(), "9000")
                            && TextUtils.equals(authResult2.getResultCode(), "200")) {

                        // The result text is a set of key=value pairs joined by "&", which the
                        // loop below splits and scans.
                        String result = authResult2.getResult();
                        // 从result字符串中取出user_id
                        String[] arrayofString = result.split("&");
                        // Keeps everything after the 8 characters of "user_id=" in the first piece
                        // that contains it. For "a=1&user_id=42&b=2", the second piece matches,
                        // start is 0 and userId becomes "42".
                        for (int i = 0; i < arrayofString.length; i++) {
                            if (arrayofString[i].contains("user_id=")) {
                                int start = arrayofString[i].indexOf("user_id=");
                                userId = arrayofString[i].substring(start + 8, arrayofString[i].length());
                                break;
                            }
                        }
                        // Only a non-empty id goes on to postAliAuthUserId, which shows the
                        // loading popup itself and closes it when the binding request ends.
                        if (!userId.equals("")) {
                            postAliAuthUserId(userId);
                        } else {
                            // getAliAuthToken left the popup showing while the auth thread ran, so
                            // every failure path here must close it.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "授权失败,uid为空");
                        }


                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Any other status is shown with the raw resultStatus appended, so the
                        // toast carries the SDK code.
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "授权失败,错误码:" + authResult2.getResultStatus());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the result map from the pay thread started in postSendRedPacket. Like mHandlerAuth
     * it is bound to the main Looper, so its UI calls and finish() run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // Closes the popup first. It has stayed visible from the send click through
                    // the whole Alipay payment.
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }

                    // msg.obj is the Map returned by PayTask.payV2, and PayResult reads its status
                    // from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "支付成功");
                        // Closing the screen is the only follow-up on this route; no server query
                        // is made. The wallet route, by contrast, confirms through queryResult.
                        // Cancel and failure leave the form as it was.
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // “6001”代表支付已取消
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "支付已取消");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "支付失败:" + resultStatus);
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };


    /**
     * 功能：输入金额监听
     */
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        // Empty: only onTextChanged and afterTextChanged act on amount changes.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Runs after each change to the amount field, including changes made by setText inside
        // this watcher, which run the watcher again with the new text. It first trims the text to
        // an allowed shape, then recomputes colours, tip and button image from the amount, the
        // count field and redPacketType.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A dot four places from the end means three decimals were typed, so the last one is
            // dropped. For "1.234" the dot is at index 1 and the length minus 4 is 1, so the text
            // becomes "1.23". This keeps amounts at two decimals at most.
            if (charSequence.toString().contains(".")
                    && charSequence.toString().indexOf(".") == charSequence.toString().length() - 4) {
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                // setText runs this watcher again with the shortened text, and that second run
                // does the full check on the two-decimal value.
                sendRedpacketInputmoney.setText(charSequence.toString().substring(0, charSequence.toString().length() - 1));
                // With no count typed, the count row goes back to neutral colours and the tip is
                // hidden.
                if (sendRedpacketInputnum.getText().toString().equals("")) {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                } else {
                    if (CommonUtils.isNumeric(charSequence.toString())) {
                        if (Integer.parseInt(charSequence.toString()) > 100) {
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

                }

            } else {
                // Without a dot the amount is capped at 7 characters: "12345678" becomes
                // "1234567", and the setText re-runs the watcher on the shorter text.
                if (!charSequence.toString().contains(".")) {
                    if (charSequence.toString().length() > 7) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText(charSequence.toString().substring(0, 7));

                    }
                }
            }
            // Empty and zero-valued amounts cannot be sent, so the button goes gray. The count row
            // is still re-coloured so that a count above 100 keeps its red warning.
            if (charSequence.toString().equals("") || charSequence.toString().equals("0") ||
                    charSequence.toString().equals("0.") || charSequence.toString().equals("0.0")
                    || charSequence.toString().equals("0.00")) {
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                // The count row is coloured from the count alone here, because no amount is there
                // to combine with it.
                if (sendRedpacketInputnum.getText().toString().equals("")) {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                } else {
                    // Only a count above 100 gets the red colours and the "一次最多可发100个红包" tip (at
                    // most 100 packets at a time). Counts of 0 and counts up to 100 both get
                    // neutral colours.
                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            // Counts of 0 or below and counts from 1 to 100 get the same neutral
                            // colours; only the over-100 case is marked.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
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
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            } else {
                // "00" is folded to "0". The setText runs the watcher again with "0", which then
                // takes the zero branch above.
                if (charSequence.toString().equals("00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    // Writing "0" here stops a run of zeros from building up in front of the
                    // amount.
                    sendRedpacketInputmoney.setText("0");
                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        if (CommonUtils.isNumeric(charSequence.toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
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
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A lone dot becomes "0.", so the amount never starts with the decimal point.
                    // The re-run with "0." then takes the zero branch.
                    if (charSequence.toString().equals(".")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        // The rewrite keeps the decimal point the user typed and puts the 0 in
                        // front of it.
                        sendRedpacketInputmoney.setText("0.");
                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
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
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Normal packets (type 0): the typed value is one packet, so it alone is
                        // checked against the 200 limit and the tip "单个红包不可超过200元" (one packet may
                        // not exceed 200). The count is checked afterwards.
                        if (redPacketType == 0) {
                            // Only an amount above 200 turns the amount row red and greys the
                            // button. For example, 250 is rejected while 200 itself passes.
                            if (StringConvertUtil.convertToFloat(charSequence.toString(), 0f) > 200f) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // Type 0 with a valid amount but no count: the button stays gray
                                // and both rows are neutral until a count is typed.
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
                                    // A count that is not numeric leaves everything neutral and
                                    // gray here. inputNumTextWatch is where that count gets its
                                    // own red tip.
                                    if (!CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    } else {
                                        // A count of 0 or below keeps the button gray without a
                                        // tip.
                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                        } else {
                                            // A count above 100 marks only the count row red; the
                                            // amount row stays neutral because the amount passed
                                            // its own check.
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
                                            } else {
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                                } else {
                                                    // Valid normal packet: the amount is not above 200
                                                    // and the count is between 1 and 100, so the button
                                                    // is highlighted and the tip is hidden.
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));

                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        } else {
                            // Lucky packets (type 1): the amount is a total, so the limits apply
                            // to the average total ÷ count, which needs a count.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                // Only a numeric count above 0 allows the average check. Empty,
                                // non-numeric or zero counts leave the button gray below.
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
                                            } else {
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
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
                                            }
                                        } else {
                                            // Average per packet: 300 over 2 packets gives 150,
                                            // which passes, while 500 over 2 gives 250 and shows
                                            // the 200 limit tip.
                                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f)
                                                    > 200f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                                // Below 0.01 per packet, the tip "单个红包不可低于0.01元"
                                                // appears: 0.05 over 10 packets gives 0.005 and is
                                                // rejected.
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
                                                // With the average inside 0.01 to 200, only the
                                                // count range is left to check before the button can
                                                // light up.
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                } else {
                                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                                    } else {
                                                        // Total, average and count all pass, so the button
                                                        // is highlighted and the count row gets its normal
                                                        // dark text colour.
                                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A count of 0 or below with a typed amount gives gray and
                                        // neutral colours, with no tip.
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A non-numeric count gives the same gray state as an empty
                                    // one.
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

            }
        }

        // Runs after onTextChanged has reshaped the amount and writes the total into
        // sendRedpacketMoneynum. For type 1 the total is the typed amount with two decimals; for
        // type 0 it is the amount multiplied by the count.
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty, dot-only and zero-valued amounts fall through to the "0.00" total at the end
            // of this method.
            if (!sendRedpacketInputmoney.getText().toString().equals("") && !sendRedpacketInputmoney.getText().toString().equals("0") &&
                    !sendRedpacketInputmoney.getText().toString().equals("0.") && !sendRedpacketInputmoney.getText().toString().equals("0.0")
                    && !sendRedpacketInputmoney.getText().toString().equals("0.00")
                    && !sendRedpacketInputmoney.getText().toString().equals(".")) {
                // Two-character values with a leading zero are checked here, since "00" is already
                // turned into "0" by onTextChanged.
                if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") ||
                        sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") ||
                        sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") ||
                        sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") ||
                        sendRedpacketInputmoney.getText().toString().equals("09")) {
                    // replace removes every 0. In "01" to "09" only the first character is a 0, so
                    // "05" becomes "5". The setText re-runs the watcher with the cleaned value.
                    sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                }
                if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                    if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                        // Whole-number amount. Type 0 needs the count for its total, while type 1
                        // shows the amount itself.
                        if (redPacketType == 0) {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // BigDecimal multiplies the two strings exactly, then
                                    // doubleValue()+"" prints the product as a double, so 12 × 3
                                    // gives "36.0". The checks below pad or cut that text to two
                                    // decimals.
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue() + "";
                                    if (m.contains(".")) {
                                        // One digit after the dot is padded: "36.0" becomes
                                        // "36.00".
                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            // Two digits after the dot are shown as they are, for
                                            // example "37.25".
                                            if (m.indexOf(".") == -1 || m.indexOf(".") >= m.length() - 3) {
                                                sendRedpacketMoneynum.setText(m);
                                            } else {
                                                // More than two digits after the dot are cut by
                                                // substring, keeping the dot and two digits without
                                                // rounding.
                                                sendRedpacketMoneynum.setText(m.substring(0, m.indexOf(".") + 3));
                                            }
                                        }
                                    } else {
                                        // A product text without a dot gets ".00" appended.
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }

                        } else {
                            // Type 1 shows the typed total itself: "12" becomes "12.00".
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                    } else {
                        // An amount that CommonUtils.isNumeric rejects shows "0.00".
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    // The amount ends with its dot, such as "12.".
                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        if (redPacketType == 1) {
                            // Type 1 drops the dot and appends ".00": "12." is shown as "12.00".
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                        } else {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // BigDecimal accepts "12." as 12, so type 0 multiplies it by
                                    // the count: "12." with count 3 gives "36.0" and then "36.00".
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue() + "";
                                    if (m.contains(".")) {

                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            if (m.indexOf(".") == -1 || m.indexOf(".") >= m.length() - 3) {
                                                sendRedpacketMoneynum.setText(m);
                                            } else {
                                                sendRedpacketMoneynum.setText(m.substring(0, m.indexOf(".") + 3));
                                            }
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        // One decimal typed, such as "12.5". Type 1 pads it to "12.50", while type
                        // 0 multiplies it as shown below.
                        if (redPacketType == 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // With one decimal typed, the type 0 total is an exact
                                    // BigDecimal product printed in plain form.
                                    // 12.5 times 3 gives 37.5, shown as "37.50".
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).toPlainString();
                                    if (m.contains(".")) {

                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(m);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }

                        }
                    } else {
                        // Two decimals typed; three are trimmed earlier by onTextChanged. Type 1
                        // shows the text unchanged, for example "12.34".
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
                            // Type 0 with two decimals needs a numeric count; otherwise the total
                            // shows "0.00".
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // Same BigDecimal product as the one-decimal case. Here the amount
                                    // already has two decimals, so the printed product is shown as
                                    // it comes, padded only when a single decimal follows the dot.
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).toPlainString();
                                    if (m.contains(".")) {
                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(m);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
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
            } else {
                // Empty or zero-valued amount: the total is reset.
                sendRedpacketMoneynum.setText("0.00");
            }
        }
    };


    /**
     * Watches the count field, validates it on each change and, in afterTextChanged, refreshes the
     * total, because a type 0 total depends on the count.
     */
    public TextWatcher inputNumTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Validates the count as it changes and re-colours both rows. Non-numeric text and counts
        // outside 1 to 100 show a tip. A count in range leads to a check of the amount, alone for
        // type 0 or as an average for type 1.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            //数量不可为0 不超过 100个
            if(s.toString().equals(".")){
                // A dot is not allowed in the count. A lone "." is cleared, and the setText
                // re-runs this watcher with an empty string, which takes the next branch.
                sendRedpacketInputnum.setText(s.toString().replace(".",""));
            }else if(s.toString().equals("")){
                // An empty count resets both rows to neutral and greys the button, with no tip.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketOvertip.setVisibility(View.GONE);
            }else if (CommonUtils.isNumeric(s.toString())) {
                // More than 100 packets shows the 100-limit tip, greys the button and turns only
                // the count row red.
                if (Integer.parseInt(s.toString()) > 100) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(s.toString()) == 0) {
                    // A count of 0 shows the tip "请选择红包个数" (choose the number of packets) and
                    // greys the button.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                } else {

                    //数量不为0 	金额为 		空
                    if(sendRedpacketInputmoney.getText().toString().equals("")){

                        // The count is in range but no amount is typed yet, so only the count row
                        // is reset and the button stays gray.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }else if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                        // A zero-valued or dot-only amount cannot be sent either, so the count row
                        // is neutral and the button gray.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {

                        if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && !CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".",""))){
                            if(sendRedpacketInputmoney.getText().toString().contains("0.")){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            }else {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }


                        }
                        else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {

                            // Type 1 checks the average: a total of 50 over 4 packets gives 12.5,
                            // inside 0.01 to 200, so the button is highlighted. A total of 500
                            // over 2 packets gives 250 and is rejected.
                            if (redPacketType == 1) {
                                // Both operands are converted to float before the division, so the
                                // average is not cut to a whole number: 5 over 2 gives 2.5.
                                if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / 1.0f / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) > 200f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                } else if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / 1.0f / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) < 0.01f) {
                                    // The average is below 0.01, so the amount row turns red with
                                    // the minimum tip, while the count row keeps whatever colour
                                    // it had.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                } else {
                                    // Average inside the limits: every row becomes neutral, the
                                    // tip is hidden and the button is highlighted.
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
                                // Type 0 compares the single amount with 200; the count is already
                                // known to be 1 to 100 at this point.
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
                            // An amount that parses to 0 or less keeps the button gray without a
                            // tip.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                // Any count text that CommonUtils.isNumeric rejects is shown red with the
                // choose-count tip.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketOvertip.setText("请选择红包个数");
                sendRedpacketOvertip.setVisibility(View.VISIBLE);
            }
        }

        // Normalises the count text, then rewrites the total the way the amount watcher does. This
        // keeps sendRedpacketMoneynum current whichever field changed last.
        @Override
        public void afterTextChanged(Editable s) {

            // "00" becomes "0" and this call returns. The setText has already run both watcher
            // methods again for "0" and refreshed the total there.
            if(sendRedpacketInputnum.getText().toString().equals("00")){
                sendRedpacketInputnum.setText("0");
                return;
            }else if (sendRedpacketInputnum.getText().toString().equals("01") || sendRedpacketInputnum.getText().toString().equals("02") || sendRedpacketInputnum.getText().toString().equals("03") ||
                    sendRedpacketInputnum.getText().toString().equals("04") || sendRedpacketInputnum.getText().toString().equals("05") || sendRedpacketInputnum.getText().toString().equals("06") ||
                    sendRedpacketInputnum.getText().toString().equals("07") || sendRedpacketInputnum.getText().toString().equals("08") || sendRedpacketInputnum.getText().toString().equals("09")){
                // A leading zero is dropped, so "07" becomes "7". The neutral colours set
                // afterwards clear the red from the earlier "0".
                sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0",""));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
            }
            // With no usable count, type 1 still shows its total, since that does not depend on
            // the count, while type 0 shows "0.00".
            if (sendRedpacketInputnum.getText().toString().equals("") || sendRedpacketInputnum.getText().toString().equals("0") || sendRedpacketInputnum.getText().toString().contains(".")) {
                if (redPacketType == 1) {
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
                        // Type 1 total from the amount alone: "12.5" is shown as "12.50" and "12"
                        // as "12.00".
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
                    }
                } else {
                    // Type 0 total needs a count, so it is cleared.
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                // A usable count is present: type 0 multiplies, type 1 formats the amount.
                if(redPacketType == 0){
                    if(sendRedpacketInputmoney.getText().toString().equals("")){
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
                        // Only a positive amount is multiplied. An amount that parses to 0 or
                        // below shows "0.00".
                        if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 0){
                            // Exact product: "2.5" × "4" is 10.0, doubleValue prints "10.0", and
                            // the padding below shows "10.00".
                            BigDecimal bigDecimal = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                            BigDecimal bigDecimal1 = bigDecimal.multiply(new BigDecimal(sendRedpacketInputnum.getText().toString()));
                            String moneyNum = bigDecimal1.doubleValue()+"";

                            if(moneyNum.contains(".")){

                                // One digit after the dot is padded with "0".
                                if(moneyNum.indexOf(".") == moneyNum.length() - 2){
                                    sendRedpacketMoneynum.setText(moneyNum+"0");
                                }else if (moneyNum.indexOf(".") == -1 || moneyNum.indexOf(".") < moneyNum.length() - 3){
                                    // More than two digits after the dot are cut to two by
                                    // substring, without rounding.
                                    sendRedpacketMoneynum.setText(moneyNum.substring(0, moneyNum.indexOf(".") + 3));
                                }else {
                                    sendRedpacketMoneynum.setText(moneyNum);
                                }
                            }else {
                                // A product text without a dot gets ".00".
                                sendRedpacketMoneynum.setText(moneyNum+".00");
                            }
                        }else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }

                }else {
                    // Type 1 ignores the count and formats the amount the same way as the no-count
                    // branch above.
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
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
                    }

                }
            }
        }
    };

    /**
     * Supplies this screen's layout id through the inherited res field.
     */
    @Override
    public void setRes(){
        res= R.layout.activity_sendredpacket_fromgroup;
    }


    /**
     * Handles taps on the amount keyboard grid by editing the amount text directly. Each setText
     * fires inputMoneyTextWatch, which trims and validates the result.
     */
    private  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Positions 0 to 8 and 10 append their key's text, 9 is the decimal point and 11
            // deletes. So the grid needs at least 12 entries in valueList.
            if(position < 11 && position != 9){      //点击的不是小数点和删除键
                String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                // The tapped position indexes valueList directly, so the keyboard's list order
                // must match its grid order.
                String keyString = valueList.get(position).get("name");
                String newText = oldText+=keyString;//与输入框原有内容叠加
                sendRedpacketInputmoney.setText(newText);
                Editable editable = sendRedpacketInputmoney.getText();
                int len=editable.length();
                // Moves the caret to the end of the new text so the next key appends after it.
                sendRedpacketInputmoney.setSelection(len);
            }else{
                if(position == 9){
                    String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                    // A second decimal point is ignored: the key is appended only when the text
                    // has no dot yet.
                    if(!oldText.contains(".")){
                        String keyString = valueList.get(position).get("name");
                        String newText = oldText+=keyString;//与输入框原有内容叠加
                        sendRedpacketInputmoney.setText(newText);
                        Editable editable = sendRedpacketInputmoney.getText();
                        int len=editable.length();
                        sendRedpacketInputmoney.setSelection(len);
                    }
                }
                // Deletes the last character. An empty field is left as it is, so substring never
                // sees a negative end.
                if(position == 11){
                    String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                    if(oldText.length()>0){
                        String newText = oldText.substring(0,oldText.length()-1);
                        sendRedpacketInputmoney.setText(newText);
                        Editable editable = sendRedpacketInputmoney.getText();
                        int len=editable.length();
                        sendRedpacketInputmoney.setSelection(len);
                    }

                }

            }

        }
    };

    /**
     * Handles taps on the count keyboard. Only digit keys and delete are handled, so the count
     * never gets a decimal point from this keyboard.
     */
    private  AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Digit keys append their text and move the caret to the end. Position 9 matches
            // neither branch here, so that key does nothing on this keyboard.
            if(position < 11 && position != 9){
                String oldText =  sendRedpacketInputnum.getText().toString().trim();
                String keyString = valueListAdd.get(position).get("name");

                String newText = oldText+=keyString;//与输入框原有内容叠加
                sendRedpacketInputnum.setText(newText);
                Editable editable = sendRedpacketInputnum.getText();
                int len=editable.length();
                sendRedpacketInputnum.setSelection(len);

            }
            else if(position == 11){
                // Delete on the count keyboard removes the last digit; an empty field is left
                // unchanged.
                String oldText =  sendRedpacketInputnum.getText().toString().trim();
                if(oldText.length()>0){
                    String newText = oldText.substring(0,oldText.length()-1);
                    sendRedpacketInputnum.setText(newText);
                    Editable editable = sendRedpacketInputnum.getText();
                    int len=editable.length();
                    sendRedpacketInputnum.setSelection(len);
                }

            }

        }
    };


    /**
     * Wires the whole screen: binds views, builds the popup, suppresses the system keyboard for
     * amount and count, hooks both keyboards and watchers, installs all click handlers and picks
     * the payment route from preferences.
     */
    @Override
    public void initView() {
        // Must run first: every statement below uses the bound views.
        ButterKnife.bind(this);
        // One popup instance is built here and reused by every request. It cannot be dismissed by
        // an outside touch or by back, so only code can close it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // Colours the status bar and gives the title bar a top margin, so it sits below the status
        // bar.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar)
                .titleBarMarginTop(sendRedpacketTitlebar).init();
        // Loads enterAnim and exitAnim before any listener below can start them.
        initAnim();

        // 金额和个数只用自定义键盘输入，不弹出系统软键盘
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // On API 10 and below the fields get TYPE_NULL, so the system keyboard does not open
            // for them.
            sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
            sendRedpacketInputnum.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer versions the soft keyboard is kept hidden by the window mode plus
            // setShowSoftInputOnFocus(false) on both number fields.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // The method is looked up by name through reflection. If the lookup or either call
                // throws, the stack trace is printed and setup continues.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus"
                        , boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(sendRedpacketInputmoney, false);
                setShowSoftInputOnFocus.invoke(sendRedpacketInputnum, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The optional "memberNum" extra is shown as "本群共N人" (this group has N members). A missing
        // or empty extra hides the line.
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

        // The remark uses the input filter built by CommonUtils.lengthResult(30).
        sendRedpacketInputmark.setFilters(new InputFilter[]{CommonUtils.lengthResult(30)});

        // The back strip of each keyboard slides it out and hides it, leaving the field's text as
        // it is.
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

        // Both keyboards hand out their grid and key list. The grid listeners read valueList and
        // valueListAdd, so these are assigned before any key can be tapped.
        gridView = sendRedpacketKeybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        valueList = sendRedpacketKeybord.getValueList();

        gridViewAdd = sendRedpacketKeybordAdd.getGridView();
        gridViewAdd.setOnItemClickListener(onItemClickListenerAdd);
        // Puts the count keyboard into the mode selected by setIsNumSoft(1) before its key list is
        // read below.
        sendRedpacketKeybordAdd.setIsNumSoft(1);
        valueListAdd = sendRedpacketKeybordAdd.getValueList();

        // The watcher is attached after the keyboards are wired, so the watcher runs for every key
        // tapped from then on.
        sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);
        // Focus and click both swap keyboards. A tap on a field that already has focus fires no
        // focus change, so the click listener below covers that case.
        sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybordAdd.startAnimation(exitAnim);
                        sendRedpacketKeybordAdd.setVisibility(View.GONE);
                    }
                    // Checking for GONE first avoids replaying the enter animation on a keyboard
                    // that is already showing.
                    if (sendRedpacketKeybord.getVisibility() == View.GONE) {
                        sendRedpacketKeybord.startAnimation(enterAnim);
                        sendRedpacketKeybord.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Same swap as the focus listener, for taps on the field while it already has focus.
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
        // The count field mirrors the amount field: its own watcher, and focus and click listeners
        // that hide the amount keyboard and show the count keyboard.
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
        // Focus on the remark hides both custom keyboards, so neither one covers the remark field
        // while it is edited.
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
            // Reacts to the system keyboard, which in this screen serves the remark. The bottom
            // tip and declaration are hidden while it is open and shown again when it closes.
            @Override
            public void keyBoardShow(int height) {
                sendRedpacketBottomtip.setVisibility(View.GONE);
                sendRedpacketDeclare.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                sendRedpacketBottomtip.setVisibility(View.VISIBLE);
                sendRedpacketDeclare.setVisibility(View.VISIBLE);
            }
        });

        // Send handler: repeats the amount, count and per-packet checks on the current text, then
        // shows the popup and starts the request for the selected payment route. Failed checks
        // only re-colour the rows, and no request is sent.
        sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns at once if a run of this handler is still in progress; otherwise it
                // marks the handler as busy.
                if (!isCanSend) {
                    return;
                } else {
                    isCanSend = false;
                }
                // Empty or zero-valued amounts only reset the colours; nothing is sent.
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
                    // "00" is treated as no amount and nothing is sent.
                    if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        // A request needs a count that is non-empty, numeric and not 0. Any other
                        // count skips straight to the count re-colouring after this block.
                        if (!sendRedpacketInputnum.getText().toString().equals("")
                                && CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                            // More than 100 packets: red tip and no request. This branch does not
                            // return, so the trailing colour pass still runs.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // Type 1 checks the average: 1 over 200 packets is excluded by the
                                // 100 limit, while 0.5 over 100 gives 0.005 and stops here with
                                // the minimum tip.
                                if (redPacketType == 1) {
                                    // The division uses float for the minimum check and double for
                                    // the maximum check; both divide the parsed total by the
                                    // count.
                                    if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0)) /
                                            (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) /
                                            (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1d) > 200) {
                                        // The return here and in the other limit branches leaves
                                        // the handler before its final lines, so the trailing
                                        // count colour pass is not reached on this path. The flag
                                        // is reset just before each such return.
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
                                    // Type 0 checks the single amount: below 0.01 or above 200
                                    // stops the send with the matching tip.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) < 0.01f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        isCanSend = true;
                                        return;
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200f) {
                                        // Same red state as the type 1 maximum check, with the
                                        // flag reset before returning.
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

                                // Shown before the request starts. Each reply path later dismisses
                                // it, directly or through a later step.
                                if (loadingPopup != null) {
                                    loadingPopup.show();
                                }
                                // Alipay route: the request is sent directly with the current
                                // field values.
                                if (payType == 1) {
                                    // An empty remark is replaced by the fixed blessing
                                    // "恭喜发财，大吉大利" (wishing you wealth and good luck).
                                    if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                sendRedpacketInputmark.getText().toString(), sendRedpacketInputnum.getText().toString());
                                    } else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),
                                                "恭喜发财，大吉大利", sendRedpacketInputnum.getText().toString());
                                    }
                                } else {
                                    // Wallet route: getIsInitSxy() == 1 lets the request go out at
                                    // once. Any other value first runs justifyNewWalletIsOpened,
                                    // which sends the packet itself once the wallet SDK is set up.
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

                // Final count re-colouring, reached on every path that did not return above. A
                // count above 100 is red, and non-numeric or empty counts are neutral.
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
                // Clears the guard once the handler's own work is done. The request started above
                // continues independently.
                isCanSend = true;
            }
        });

        // The title bar back button closes the screen without further checks.
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Toggles redPacketType, relabels the amount row and switch text, then runs the new type's
        // checks on the current values and refreshes the total. Several limit branches return
        // early and skip the later total refresh and the final count colour pass.
        sendRedpacketSwitchtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 to 1: the amount becomes a total ("总金额"), the pin logo is shown, and the
                // switch text offers the normal type.
                if (redPacketType == 0) {
                    redPacketType = 1;
                    sendRedpacketMoneytitle.setText("总金额");
                    sendRedpacketPinlogo.setVisibility(View.VISIBLE);
                    sendRedpacketSwitchtypeone.setText("当前为拼手气红包，");
                    sendRedpacketSwitchtypetwo.setText("改为普通红包");
                    // Empty or zero-valued amounts only reset the colours; the total refresh below
                    // still runs.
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
                        // "00" counts as no amount, with a gray button and no tip.
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // Without a count, the type 1 average cannot be checked, so the button
                            // stays gray.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                // Only a numeric non-zero count leads to the limit checks. A zero
                                // or non-numeric count falls through to the refresh below.
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                        && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                                    // Over 100 packets: the tip is shown here, and the count
                                    // colour pass at the end of this handler turns the count row
                                    // red.
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        // redPacketType was set to 1 at the top of this branch, so
                                        // the average check applies. For example, 0.5 over 100
                                        // packets gives 0.005 and shows the minimum tip.
                                        if (redPacketType == 1) {
                                            if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0)) /
                                                    (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                // The count row is re-coloured here because the
                                                // early return below skips the final colour pass.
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
                                                // The total is refreshed here for the same reason:
                                                // the return after this block skips the shared
                                                // refresh further down.
                                                if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                                                    if (!sendRedpacketInputmoney.getText().toString().equals("0")) {
                                                        if (!sendRedpacketInputmoney.getText().toString().equals("0.")) {
                                                            if (!sendRedpacketInputmoney.getText().toString().equals("0.0")) {
                                                                if (!sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                                                                    if (!sendRedpacketInputmoney.getText().toString().equals(".")) {
                                                                        // Leading-zero values "01" to "09" lose their zero,
                                                                        // as in the amount watcher.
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
                                                                                // An amount ending in a dot gets "00" appended:
                                                                                // "12." shows "12.00".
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
                                                // Returns with the minimum tip in place, so the
                                                // refresh and colour pass below are skipped.
                                                return;
                                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) /
                                                    (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1d) > 200) {
                                                // An average above 200 per packet gives the same red
                                                // state with the maximum tip, and also returns
                                                // early.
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
                                                // This early return leaves the total as it was
                                                // before the switch.
                                                return;
                                            }
                                            // Both average limits passed, so every row is neutral
                                            // and the button is highlighted.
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
                    // Shared type 1 total refresh: the amount is shown with two decimals. No count
                    // is needed, because for this type the amount is already the total.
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
                                                // A trailing dot gets "00" and one decimal gets "0";
                                                // two decimals are shown as typed.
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
                    // A count above 100 is turned red here, even when the amount checks above
                    // passed.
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
                    // Type 1 to 0: the amount becomes the amount of one packet ("单个金额"), the pin
                    // logo is hidden, and the switch text offers the lucky type.
                    redPacketType = 0;
                    sendRedpacketMoneytitle.setText("单个金额");
                    sendRedpacketPinlogo.setVisibility(View.GONE);
                    sendRedpacketSwitchtypeone.setText("当前为普通红包，");
                    sendRedpacketSwitchtypetwo.setText("改为拼手气红包");
                    // Empty or zero-valued amounts only reset the colours; the shared refresh
                    // below then shows "0.00".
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
                        if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // With no count, normal mode still checks the single amount against
                            // 0.01 and 200, because these limits do not need the count.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                // An amount below 0.01 is marked red with the minimum tip; the
                                // block then refreshes the total itself and returns.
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
                                                            // Total refresh inside the early-return path. With
                                                            // no count typed, every type 0 branch here ends at
                                                            // "0.00".
                                                            if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                                if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                                    if (redPacketType == 0) {
                                                                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                                            sendRedpacketMoneynum.setText("0.00");
                                                                        } else {
                                                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                                // Float product printed by string concatenation: 2.5
                                                                                // × 4 prints "10.0", which the padding below turns
                                                                                // into "10.00". Any other printed form is shown
                                                                                // unchanged.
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
                                                                    // Here an amount ending in a dot is shown with the
                                                                    // dot removed, so "12." shows "12".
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
                                    // Returns so the shared refresh and the colour passes below do
                                    // not overwrite the red state.
                                    return;
                                } else {
                                    // The amount is at least 0.01, so the rows are reset first and
                                    // only the maximum check remains.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                    // Above 200: red amount row, maximum tip, its own total
                                    // refresh, then an early return.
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
                                    // The amount is within 0.01 to 200, but the button stays gray
                                    // because no count is typed.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            } else {
                                // A numeric non-zero count allows the full normal-mode check;
                                // other counts fall through to the shared refresh.
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())
                                        && Integer.parseInt(sendRedpacketInputnum.getText().toString()) != 0) {
                                    // Over 100 packets: the count tip wins, and the amount row is
                                    // coloured only by its own minimum.
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        // An empty amount with a count above 100 keeps the amount
                                        // row neutral.
                                        if (sendRedpacketInputmoney.getText().toString().equals("")) {
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        } else {
                                            // Only a whole-number amount below 0.01, that is 0,
                                            // turns the amount row red here.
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
                                        // Count 1 to 100 and an amount below 0.01: minimum tip and
                                        // early return.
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
                                        // The minimum passed: highlight for now, then the maximum
                                        // is checked.
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        // An amount above 200 undoes the highlight, marks the
                                        // amount red with the maximum tip and returns.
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
                                        // Both limits passed, so the button stays highlighted and
                                        // the shared refresh below writes the total.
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
                    // early. It follows the rules of the refresh for the empty-count case, amount ×
                    // count and "0.00" when either is missing, except that an amount ending in "."
                    // is also multiplied by the count, with the dot dropped.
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
                                            // Whole-number amount: type 0 multiplies by the count
                                            // when one is typed and numeric, and otherwise shows
                                            // "0.00".
                                            if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                                                if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                                                    if (redPacketType == 0) {
                                                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                            sendRedpacketMoneynum.setText("0.00");
                                                        } else {
                                                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                                // Same float product text as above, for example "3"
                                                                // × "5" gives "15.0" and then "15.00".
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
                                                        // Type 1 would show the amount itself; this refresh
                                                        // runs after the type was set to 0.
                                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                                    }
                                                } else {
                                                    sendRedpacketMoneynum.setText("0.00");
                                                }
                                            } else {
                                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") ==
                                                        sendRedpacketInputmoney.getText().toString().length() - 1) {
                                                    // The multiplication needs a non-empty numeric
                                                    // count; without one the total is "0.00".
                                                    if (!sendRedpacketInputnum.getText().toString().equals("")
                                                            && CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                        // For "12." and count 3, BigDecimal("12") × 3 is 36,
                                                        // printed "36", so the total shows "36.00".
                                                        sendRedpacketMoneynum.setText(new BigDecimal(sendRedpacketInputmoney.getText().toString().replace(".", ""))
                                                                .multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).toPlainString() + ".00");
                                                    } else {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    }
                                                } else {
                                                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                                                        sendRedpacketMoneynum.setText("0.00");
                                                    } else {
                                                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                                            // One or two decimals: the float product is padded
                                                            // when one digit follows the dot, so "1.5" × 3 gives
                                                            // "4.5" and then "4.50".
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
                    // A count above 100 undoes any highlight set above and shows the count tip.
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
                // Final count re-colouring, reached by both switch directions when no branch above
                // returned early. A count above 100 stays red; every other count gets the dark
                // text colour.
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
            // Picks the wallet route. Only payType and the two selection icons change, and the
            // form is not re-checked.
            @Override
            public void onClick(View view) {
                // postSendRedPacket and the send handler read payType when they run, so the choice
                // applies to the next send.
                payType = 0;
                achatPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);

            }
        });

        //支付宝支付选择
        alipayPay.setOnClickListener(new View.OnClickListener() {
            // Picks the Alipay route and swaps the selection icons.
            @Override
            public void onClick(View view) {
                payType = 1;
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });

        // The alWalletIds preference presets the route. The default 10 shows the selector with the
        // wallet preselected, 2 fixes Alipay and hides it, and 1 fixes the wallet and hides it.
        // Other values leave payType at 0 and the row as the layout defines it.
        if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 10) {
            payType = 0;
            selectwalletType.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 2) { //支付宝支付
            // The existing comment marks 2 as Alipay payment; payType 1 sends through the Alipay
            // endpoint.
            payType = 1;
            selectwalletType.setVisibility(View.GONE);
        } else if (PreferencesUtils.getInt(this, "alWalletIds", 10) == 1) {
            payType = 0;
            selectwalletType.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the slide-in and slide-out animations. The same two Animation objects are reused by
     * both keyboards.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * Hides the keyboards when a press lands above the keyboard area and the base class says the
     * focus should give up its keyboard. The event then continues to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下位置在自定义键盘上方且需要隐藏时，隐藏软键盘和自定义键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN && sendRedpacketKeybord.getGridView() != null) {
            // The amount keyboard's grid height stands in for both keyboards. With a 1920-pixel
            // screen and a 600-pixel grid, presses with y below 1320 qualify.
            int top = sendRedpacketKeybord.getGridView().getHeight();
            if (ev.getY() < CommonUtils.getScreenHeight(this) - top) {
                View focus = getCurrentFocus();
                // Only when the inherited isShouldHideKeyBord(focus, ev) returns true are the
                // system keyboard and both custom keyboards hidden.
                if (isShouldHideKeyBord(focus, ev)) {
                    // The window token of the focused view is passed to the inherited
                    // hideSoftInput.
                    hideSoftInput(focus.getWindowToken());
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
        }
        // The event is always passed on, so the press still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the text to sign from five aliAuth fields plus the timestamp, as key=value pairs
     * joined by "&" in alphabetical key order.
     */
    private static String getSign(JSONObject aliAuth, String timestamp) {
        StringBuilder sb = new StringBuilder();
        // optString substitutes "" for a missing key, so the pair is still written with an empty
        // value, for example "signType=&timestamp=...".
        sb.append("appId=").
                append(aliAuth.optString("appId", "")).append("&").
                append("mchId=").append(aliAuth.optString("mchId", "")).append("&").
                append("nonceStr=").append(aliAuth.optString("nonceStr", "")).append("&").
                append("prepayId=").append(aliAuth.optString("prepayId", "")).append("&").
                append("signType=").append(aliAuth.optString("signType", "")).append("&").
                append("timestamp=").append(timestamp);
        // The assembled text is signed by SignUtils.sign with ConfigGlobalView.privateKey, and the
        // signature is returned.
        return SignUtils.sign(sb.toString(), ConfigGlobalView.privateKey);
    }

    /**
     * 获取钱包token后发送红包
     */
    private void getWalletToken(String totalMoneyNum, String blessingWords, String totalNum) {
        // Fetches wallet login data from "sPay/getSPayToken" with the stored user_signtoken. On
        // code 2000 with data, it stores wallet_uhid and wallet_usertoken and then sends the
        // packet with the same three arguments.
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getWalletToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        "sPay/getSPayToken");
        // The request runs on an io thread and its reply is handled on the main thread, where the
        // popup and preferences are used.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The whole body is read into a string, once for the code check and
                            // again by Gson below.
                            String string = new String(value.bytes());
                            JSONObject jobj = new JSONObject(string);
                            String resultCode = jobj.get("code").toString();
                            if ("2000".equals(resultCode)) {
                                WalletToken walletToken = new Gson().fromJson(string, WalletToken.class);
                                if (null != walletToken.getData()) {
                                    //保存login 需要的参数
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_uhid", walletToken.getData().getUhId());
                                    // Both values are saved before postSendRedPacket runs, so the
                                    // send reads the fresh token.
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_usertoken", walletToken.getData().getUserToken());
                                    // The popup stays open, because postSendRedPacket takes over
                                    // the flow and closes it on its own reply.
                                    postSendRedPacket(totalMoneyNum,blessingWords,totalNum);
                                } else {
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包登录参数为空");
                                }
                            } else {
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jobj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure only closes the popup; no message is shown.
                            if (null != loadingPopup) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error closes the popup without a message.
                        if (null != loadingPopup) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 发送红包
     */
    private void postSendRedPacket(String totalMoneyNum, String blessingWords, String totalNum) {
        // Converts the amount text to whole cents: float × 100 is cast to int, which drops any
        // fraction, so "12.5" gives 1250.
        int totalPrice = (int) (StringConvertUtil.convertToFloat(totalMoneyNum, 0.0F) * 100.0F);
        int redPacketNum = 0;
        // For type 0 the amount is for one packet, so the cents are multiplied by the count: "2"
        // with count "3" gives 200 × 3 = 600.
        if (redPacketType == 0) {
            if (CommonUtils.isNumeric(totalNum)) {
                totalPrice = totalPrice * Integer.parseInt(totalNum);
            }
            // The type is sent as redPacketNum: 1 for type 0 and 2 for type 1.
            redPacketNum = 1;
        } else {
            redPacketNum = 2;
        }

        // payType is read here, at request time, so the last payment choice made before the tap
        // decides the route.
        if (payType == 1) {     //支付宝支付
            // The cents go as text and the targetId extra has every "a" removed before it is sent.
            // The literal 3 and the trailing empty string are passed as given.
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacketAliPay(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            totalPrice + "", blessingWords, 3, redPacketNum,
                            totalNum, getIntent().getStringExtra("targetId").replace("a", ""), "");
            // Subscribed on an io thread with replies on the main thread, like every request in
            // this class.
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                // The body is read as a string so that both JSONObject and Gson
                                // can parse it.
                                String string = new String(value.bytes());
                                JSONObject jobj = new JSONObject(string);
                                String resultCode = jobj.get("code").toString();
                                // On code 2000, the data field carries the string handed to
                                // PayTask.payV2.
                                if ("2000".equals(resultCode)) {
                                    AliAuth aliAuth = new Gson().fromJson(string, AliAuth.class);
                                    // A null or empty data string cannot start a payment: the
                                    // popup closes and "token为空" (token is empty) is shown.
                                    if (null != aliAuth.getData()) {
                                        if (!aliAuth.getData().equals("")) {
                                            // payV2 returns its result map only when the payment
                                            // flow ends, so it runs on its own thread. The result
                                            // reaches mHandler with what 1, where the popup is
                                            // closed.
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(SendRedPacketFromGroupActivity.this);
                                                    Map<String, String> result = alipay.payV2(aliAuth.getData(), true);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            // A plain Thread is started for each payment and is
                                            // not kept; mHandler is the only route back to the UI.
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            if (null != loadingPopup) {
                                                loadingPopup.dismiss();
                                            }
                                            showToastMsg("token为空");
                                        }
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else if ("2005".equals(resultCode)) {         //未绑定支付宝或未实名认证
                                    // payType is read again when the reply arrives. With 1, the
                                    // bind-Alipay dialog appears ("您还未绑定支付宝", Alipay is not bound
                                    // yet) and its confirm button starts getAliAuthToken.
                                    if (payType == 1) {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        // Confirm starts the Alipay binding flow; cancel does
                                        // nothing and leaves the form as it is.
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // The dialog can be closed with back but not by an outside
                                        // touch.
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未绑定支付宝\n请先绑定支付宝再收款",
                                                        "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent openWalletIntent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                                openWalletIntent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                                startActivity(openWalletIntent);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未实名认证\n请先实名认证后再收款",
                                                        "", "取消", "去实名认证"))
                                                .show();
                                    }
                                } else {
                                    // Any other code shows the server's "message" field.
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jobj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A read or parse failure closes the popup and shows the exception
                                // text.
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error closes the popup and shows the error text.
                            if (null != loadingPopup) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {        //钱包支付
            // Wallet route: the same parameters plus the stored "nick_name" preference go to the
            // wallet send endpoint.
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacket(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            totalPrice + "", blessingWords, 3, redPacketNum,
                            totalNum, getIntent().getStringExtra("targetId").replace("a", ""),
                            PreferencesUtils.getString(this, "nick_name", "") ,"");
            // Replies are observed on the main thread, where the SDK is invoked with this
            // activity.
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String string = new String(value.bytes());
                                JSONObject jobj = new JSONObject(string);
                                String resultCode = jobj.get("code").toString();
                                if ("2000".equals(resultCode)) {
                                    // Gson maps the same body into SendRedPacketCallBackNew, which
                                    // supplies the SDK token and the trade number.
                                    SendRedPacketCallBackNew srpcb = new Gson().fromJson(string, SendRedPacketCallBackNew.class);
                                    // Both token and outTradeNo are required. The token starts the
                                    // SDK payment and outTradeNo is what queryResult checks
                                    // afterwards.
                                    if (null != srpcb.getToken() && null != srpcb.getOutTradeNo()) {
                                        // evokeOperation starts the SDK's red packet payment and
                                        // reports back through the callback below.
                                        IntegrationConfigSingleton.getInstance().evokeOperation(SendRedPacketFromGroupActivity.this, srpcb.getToken(), IntegrationWalletEvokeType.REDPACKET.name(), new IntegrationWalletPayCallback() {
                                            @Override
                                            public void callback(String results, String errorMessage) {
                                                // SUCCESS and PROCESS both go to queryResult, so the
                                                // server reply decides whether the screen closes.
                                                // The popup stays open until that query returns.
                                                if (results.equals(IntegrationWalletStatus.SUCCESS.name()) || results.equals(IntegrationWalletStatus.PROCESS.name())) {   //支付成功或处理中   查询支付结果
                                                    queryResult(srpcb.getOutTradeNo(), blessingWords);
                                                } else {       //支付失败
                                                    // Any other SDK status closes the popup here, since
                                                    // no query follows.
                                                    if (null != loadingPopup) {
                                                        loadingPopup.dismiss();
                                                    }
                                                    // The network state picks the toast: a fixed offline
                                                    // message when the network is down, otherwise the
                                                    // SDK's errorMessage.
                                                    if (!CommonUtils.isNetworkAvailableAdd(SendRedPacketFromGroupActivity.this)) {
                                                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "网络已断开~");
                                                    } else {
                                                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, errorMessage);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // A missing token or trade number closes the popup and
                                        // shows "红包参数缺失" (packet parameters missing).
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("红包参数缺失");
                                    }
                                } else if ("2005".equals(resultCode)) {         //未绑定支付宝或未实名认证
                                    // As on the Alipay route, payType is read at reply time. With
                                    // 0 the real-name dialog appears ("您还未实名认证") and its confirm
                                    // button opens OpenWalletActivity.
                                    if (payType == 1) {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未绑定支付宝\n请先绑定支付宝再收款",
                                                        "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent openWalletIntent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                                openWalletIntent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                                startActivity(openWalletIntent);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未实名认证\n请先实名认证后再收款",
                                                        "", "取消", "去实名认证"))
                                                .show();
                                    }
                                } else {
                                    // Any other code shows the server's "message" field and keeps
                                    // the form.
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jobj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A read or parse failure closes the popup and shows the exception
                                // text.
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error closes the popup and shows the error text.
                            if (null != loadingPopup) {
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
     * Asks the server for the outcome of the trade number outTradeNo. Code 2000 closes the screen;
     * any other code shows the server message and keeps the form.
     */
    private void queryResult(String outTradeNo, String blessingWords) {
        // The stored user_signtoken and the trade number are the only request values.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).queryResultRedPacket(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""),
                outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Closes the popup before parsing, so it closes on every reply, success or
                        // not.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body is read and parsed as JSON only for its code and message.
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            // Code 2000 is the only case that closes the screen on the wallet
                            // route.
                            if ("2000".equals(code)) {
                                finish();
                            } else {
                                // Other codes show the server's "message" field, and the entered
                                // values stay for another try.
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure is logged and its text is shown. The screen stays
                            // open.
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error closes the popup without a message.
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
     * Checks whether the user has a wallet. On code 2000 with a wallet id, it sets up the
     * integration SDK and sends the packet; code 2001 opens OpenWalletActivity instead.
     */
    private void justifyNewWalletIsOpened() {
        // Only the stored user_signtoken is sent.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).justifyNewWalletIsOpened(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            // Code 2000 carries a MineWalletInfo; only a non-empty wallet id
                            // allows the SDK setup and the send.
                            if ("2000".equals(code)) {
                                MineWalletInfo info = new Gson().fromJson(result, MineWalletInfo.class);
                                if (info.getWalletId() != null && !info.getWalletId().equals("")) {
                                    // The wallet id is stored under "wallet_sxyid" before the SDK
                                    // is set up.
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_sxyid", info.getWalletId());
                                    // Any existing wallet pay instance is destroyed first, so
                                    // initWalletWithConfig builds a fresh one for this id.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    // setupSdk runs before initWalletWithConfig, so its theme and
                                    // colour settings are in the singleton when the new wallet is
                                    // set up.
                                    setupSdk();
                                    // Sets up the wallet for the returned id. The send below
                                    // depends on this having run.
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", info.getWalletId(), "");
                                    // The fields are read again at reply time, so edits made while
                                    // the request was running are what gets sent.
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
                                // Code 2001 closes the popup and opens OpenWalletActivity; nothing
                                // is sent.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // The merchant extra passes the same literal used in
                                // initWalletWithConfig.
                                Intent intent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                // Other codes show the server's "message" field.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure closes the popup and prints the stack trace;
                            // no toast is shown.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error closes the popup and shows the error text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //阿里绑定获取签名
    private void getAliAuthToken() {
        // Shows the popup again, because the path that opened the bind dialog closed it first.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Requests the authorisation string that AuthTask.authV2 needs, using the stored
        // user_signtoken.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getAliAuthToken(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            // On code 2000, the data field is the authorisation string; null or
                            // empty data stops with "token为空".
                            if ("2000".equals(code)) {
                                AliAuth aliAuth = new Gson().fromJson(result, AliAuth.class);
                                if (aliAuth.getData() != null) {
                                    if (!aliAuth.getData().equals("")) {
                                        // authV2 returns its map only when the authorisation flow
                                        // ends, so it runs on its own thread. mHandlerAuth
                                        // receives the map with what 2, extracts user_id and calls
                                        // postAliAuthUserId.
                                        final Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(SendRedPacketFromGroupActivity.this);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                // msg.what must equal SDK_AUTH_FLAG, the only case
                                                // mHandlerAuth handles.
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = result;
                                                mHandlerAuth.sendMessage(msg);
                                            }
                                        };
                                        // The popup stays open while this thread runs;
                                        // mHandlerAuth closes it or hands on to postAliAuthUserId.
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    } else {
                                        // An empty authorisation string closes the popup with a
                                        // toast.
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
                                // Other codes show the server's "message" field.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure is printed and closes the popup without a
                            // message.
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error closes the popup and shows the error text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //阿里绑定
    private void postAliAuthUserId(String uid) {
        // Shows the popup while the user id taken from the auth result is sent.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the id with the stored user_signtoken.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postAliAuthUserId(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""),
                uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            // Success only confirms the binding with a toast. The packet is not
                            // resent here, so sending starts again from the send button.
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // The toast "绑定成功" (binding succeeded) ends this flow.
                                ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "绑定成功");
                            } else {
                                // Other codes close the popup and show the server's "message"
                                // field.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure is printed and closes the popup without a
                            // toast.
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error closes the popup and shows the error text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * 第三方配置参数---------
     */
    public void setupSdk() {
        // Applies theme type_2, a fixed key layout and the five colour fields to the integration
        // singleton. justifyNewWalletIsOpened calls it between destroying the old wallet pay and
        // initialising the new one.
        IntegrationConfigSingleton cfg = IntegrationConfigSingleton.getInstance();
        //设置模板
        cfg.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        // The key layout flag is fixed at false here.
        cfg.setKeyRandom(false);//随机键盘开关
        // The debug switch is set only when a wallet pay instance already exists.
        if (cfg.getWalletPay() != null) {
            cfg.getWalletPay().setDebug(false);//关闭调试模式
        }
        // The five colour fields are passed as they stand to the home, toolbar and button setters.
        cfg.setHomeBGColor(homeBgColor);//设置首页背景颜色
        cfg.setToolbarBGColor(titleBgColor);//设置标题栏背景颜色
        cfg.setToolbarTextColor(titleTextColor);//设置标题文字和返回箭头颜色
        cfg.setButtonBGColor(buttonBgColor);//设置底部button背景颜色
        cfg.setButtonTextColor(buttonTextColor);//设置button文字颜色
    }

    /**
     * Empty: all setup happens in initView.
     */
    @Override
    public void initData() {
    }
}
