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

public class RedPakcetLuckFragment extends BaseCommonFragment {


    /**
     * These are the msg.what values. mHandler acts only on SDK_PAY_FLAG and mHandlerAuth only on
     * SDK_AUTH_FLAG. Any other value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private ArrayList<Map<String, String>> valueList;
    private ArrayList<Map<String, String>> valueListAdd;
    private int redPacketType = 1;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//留言输入框
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney; //金额输入框
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord; //拼手气，普通 键盘
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd; //专属 键盘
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
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;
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
    private int payType = 0;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;


    private String style = "style2";

    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    private String isKeyBoardRandom = "false";//键盘乱序 true 乱序
    private Animation enterAnim;
    private Animation exitAnim;
    private boolean isCanSend = true;//是否可以发红包
    private int isToTarget = 0;

    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;
    private List<String> userIds = new ArrayList<>();

    private String merOrderId = "";
    private String ncountOrderId = "";
    private String bankNo = "";
    Unbinder unbinder;


    private GridView gridView;
    private GridView gridViewAdd;
    private BasePopupView loadingPopup;
    /**
     * Built with the no-argument Handler, so messages are handled on the looper of the thread that
     * creates this fragment. The toasts and popup calls in it rely on that being the main thread.
     */
    private Handler mHandlerAuth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {

                    // The sender must post a Map<String, String> as msg.obj, or this cast fails at
                    // runtime.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 从授权结果中取出 user_id
                        String result = authResult.getResult();
                        // The auth result is read as "key=value" pairs joined by "&". Splitting
                        // first means the value taken below never runs into the next pair.
                        String[] split = result.split("&");
                        String user_id = "";
                        // Only the first segment containing "user_id=" is used. The loop stops
                        // there.
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].contains("user_id=")) {
                                // Skips the 8 characters of "user_id=" and keeps the rest of that
                                // segment. For example, "a=1&user_id=2088&b=3" gives the segment
                                // "user_id=2088" and the value "2088".
                                user_id = split[i].substring(split[i].indexOf("user_id=") + 8, split[i].length());
                                break;
                            }
                        }
                        // An empty id means no pair matched. Only the failure branches dismiss
                        // loadingPopup. On success it stays open while postAliAuthUserId runs.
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
     * This handles payment results the same way mHandlerAuth handles authorization results. Both
     * use "9000" as the success status.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // The popup is dismissed before the status is checked, so success, cancel and
                    // failure all close it.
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
                        // On success the host activity is closed, which leaves the send screen.
                        _mActivity.finish();


                    } else {
                        // "6001" 代表用户取消支付，其余为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showCenterConnerBlackToast(_mActivity, 1, "支付已取消");
                        } else {
                            // Any status other than "9000" or "6001" is shown to the user as a
                            // failure with its raw code.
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


}
