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

/**
 * Red packet sending screen; views are bound through ButterKnife and Alipay auth and pay results
 * come back through the two handlers below.
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {

    /**
     * Message codes for the handlers; each handler acts only on its own code and ignores any other
     * what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private ArrayList<Map<String, String>> valueList;
    private ArrayList<Map<String, String>> valueListAdd;


    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_membernum)
    TextView sendRedpacketMembernum;//收红包的人数
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;//发红包按钮

    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;

    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;

    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;//指定红包
    @BindView(R.id.send_redpacket_getuser)
    RelativeLayout sendRedpacketGetuser;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;

    //切换按钮
    @BindView(R.id.send_redpacket_pinlogo)
    ImageView sendRedpacketPinlogo;
    @BindView(R.id.send_redpacket_switchtypeone)
    TextView sendRedpacketSwitchtypeone;
    @BindView(R.id.send_redpacket_switchtypetwo)
    TextView sendRedpacketSwitchtypetwo;
    @BindView(R.id.send_redpacket_switchtype)
    LinearLayout sendRedpacketSwitchtype;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;//支付密码输入弹窗
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;
    private BasePopupView loadingPopup;

    private GridView gridViewAdd;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//祝福语
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;//发红包的总金额
    @BindView(R.id.send_redpacket_num)
    RelativeLayout sendRedpacketNum;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;

    //发包类型，默认 0
    private int redPacketType = 0;
    private String style = "style2";

    private Animation enterAnim, exitAnim;

    //自定义主题参数
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    private int payType = 0;
    /**
     * Gates the send button so a send cannot be started again while this is false.
     */
    private boolean isCanSend = true;//是否可以点击发包
    private int isToTarget = 0;
    private List<String> userIds = new ArrayList<String>();

    private String merOrderId = "";
    private String ncountOrderId = "";

    private String bankNo = "";
    private int maxNum = 0;

    /**
     * 支付宝授权
     */
    private Handler mHandlerAuth = new Handler() {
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
                        // The result is '&'-separated key=value pairs, e.g. "a=1&user_id=abc"
                        // gives userId "abc"; the first segment holding "user_id=" wins.
                        String[] scan = redation.split("&");
                        for (int m = 0; m < scan.length; m++) {
                            if (scan[m].contains("user_id=")) {
                                userId = scan[m].substring(scan[m].indexOf("user_id=") + "user_id=".length(), scan[m].length());
                                break;
                            }
                        }
                        // The loading popup stays up only on this path, since the follow-up
                        // request continues the flow; every failure path dismisses it here.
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
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Dismissed before the status is read, so it closes whatever the outcome.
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
                        // Only a "9000" status closes the host activity; cancel and failure keep
                        // the screen open so the user can retry.
                        RedPakcetCommonFragment.this._mActivity.finish();
                    } else {
                        // "6001" is reported apart from other failures, which show the raw status
                        // in the toast.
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
}
