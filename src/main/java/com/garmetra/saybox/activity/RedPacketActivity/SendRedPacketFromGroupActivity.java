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

/**
 * Screen for sending a red packet to a group, with handlers that turn pay and auth results into
 * toasts.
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
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    private Animation enterAnim;
    private Animation exitAnim;
    //随机键盘
    private GridView gridView;

    private GridView gridViewAdd;

    private ArrayList<Map<String, String>> valueList;

    private ArrayList<Map<String, String>> valueListAdd;


    private int redPacketType = 1;
    private String style = "style2";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    private String isKeyBoardRandom = "false";

    private int payType = 0;
    private boolean isCanSend = true;


    private BasePopupView loadingPopup;

    /**
     * These distinct what-codes keep pay and auth results apart; each handler acts on its own code
     * and ignores every other message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Built when the activity is created, so it uses that thread's Looper and can touch views and
     * toasts.
     */
    private Handler mHandlerAuth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String userId = "";
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult2 = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(authResult2.getResultStatus(), "9000")
                            && TextUtils.equals(authResult2.getResultCode(), "200")) {

                        String result = authResult2.getResult();
                        // 从result字符串中取出user_id
                        String[] arrayofString = result.split("&");
                        for (int i = 0; i < arrayofString.length; i++) {
                            // Only the first "&"-separated segment containing the key is used; the
                            // loop breaks there, so later duplicates are ignored.
                            if (arrayofString[i].contains("user_id=")) {
                                int start = arrayofString[i].indexOf("user_id=");
                                // The 8 skipped characters are the length of "user_id=", so a
                                // segment "user_id=abc" gives "abc", and anything after the key
                                // within that segment is kept.
                                userId = arrayofString[i].substring(start + 8, arrayofString[i].length());
                                break;
                            }
                        }
                        // An empty id means no segment had the key or its value was empty; both
                        // count as a failed authorization.
                        if (!userId.equals("")) {
                            postAliAuthUserId(userId);
                        } else {
                            // The loading popup is dismissed only on failure paths; when an id is
                            // found it stays up while postAliAuthUserId runs.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "授权失败,uid为空");
                        }


                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "授权失败,错误码:" + authResult2.getResultStatus());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // The popup is dismissed before the status is checked, so it closes on
                    // success, cancel and failure alike.
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }

                    // msg.obj is cast unchecked, so anything posted with SDK_PAY_FLAG must carry a
                    // Map of result fields.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "支付成功");
                        // Only a "9000" status closes the screen; cancel and failure leave it open
                        // so the user can try again.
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

}
