package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Fallback country entry, with the country name first and calling code 86 last.
     */
    private final static String[] DEFAULT_COUNTRY = new String[]{"中国", "42", "86"};

    @BindView(R.id.phone_title)
    TextView phoneTitle;

    @BindView(R.id.phone_des)
    TextView phoneDes;

    @BindView(R.id.iv_wait_loading)
    ImageView ivWaitLoading;

    @BindView(R.id.wait_loading_container)
    RelativeLayout waitLoadingContainer;

    @BindView(R.id.next_background)
    View nextBackground;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;

    @BindView(R.id.phone_area)
    TextView phoneArea;

    @BindView(R.id.inputNext)
    RelativeLayout inputNext;

    @BindView(R.id.deal_switch_icon)
    ImageView deal_switch_icon;

    @BindView(R.id.deal_switch)
    LinearLayout deal_switch;

    @BindView(R.id.view_deal_one)
    TextView view_deal_one;

    @BindView(R.id.view_deal_two)
    TextView view_deal_two;

    @BindView(R.id.lastlogin_qq)
    ImageView lastloginQq;

    @BindView(R.id.lastlogin_wechat)
    ImageView lastloginWechat;

    @BindView(R.id.fastlogin_phone)
    TextView fastloginPhone;

    @BindView(R.id.commonlogin_way)
    LinearLayout commonloginWay;

    @BindView(R.id.custom_commonapi)
    TextView custom_commonapi;

    @BindView(R.id.phone_area_divider)
    View phoneAreaDivider;

    @BindView(R.id.fastlogin_way)
    LinearLayout fastloginWay;

    @BindView(R.id.deal_switchadd)
    LinearLayout deal_switchadd;

    @BindView(R.id.deal_switchaddone)
    LinearLayout deal_switchaddone;

    @BindView(R.id.deal_switchaddtwo)
    LinearLayout deal_switchaddtwo;

    @BindView(R.id.commonlogin_goto)
    TextView commonloginGoto;

    @BindView(R.id.fastlogin_goto)
    TextView fastloginGoto;

    @BindView(R.id.qq_login)
    LinearLayout qqLogin;

    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;

    @BindView(R.id.username_login)
    TextView usernameLogin;

    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    private BasePopupView bpv;
    private BasePopupView loadingPopup;
    private CountDownTimer cdtLogin;

    private int dealType = 1;


    private int areaType = 0;

    private int isShowThird = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_login;
    }

    private String currentId = "";
    private String currentCode = "";



    private int isSupportFastLogin = 0;

    /**
     * Only authListener.onStart sets this to 1.
     */
    private int isFromVertifyBack = 0;

    private int isFastThirdDeal = 1;

    private int loginModett = 1;


    String openidtt = "";
    String phonett = "";

    private int isInitLogin = 0;

    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;
    private int mButtonHeight;


    /**
     * Listener for the main third-party sign-in. Its result goes to postThirdLoginJustify with 0
     * as the last argument. The other two listeners pass 1 and 2, so that argument tells which
     * listener finished.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Only this listener sets isFromVertifyBack, and it does so before the loading popup
            // appears.
            isFromVertifyBack = 1;
            loadingPopup.show();

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform's string form and the returned data map are passed on unchanged.
            postThirdLoginJustify(platform.toString(),data,0);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only failure and cancel dismiss loadingPopup here. Success leaves it showing.
            loadingPopup.dismiss();

            // The toast shows the throwable's toString(), which is its class name plus message.
            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingPopup.dismiss();
            // A user cancel is reported the same way as a failed login.
            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };


    /**
     * Works like authListener but passes 1. It shows nothing on start and dismisses loadingPopup
     * only when it exists.
     */
    UMAuthListener authListenerAdd = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            postThirdLoginJustify(platform.toString(),data,1);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }

            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }
            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };


    /**
     * Variant that passes 2. It uses CommonProgressDialog instead of loadingPopup, opened over
     * whichever activity is on top, which may not be this one.
     */
    UMAuthListener authListenerAddWx = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            CommonProgressDialog.showProgressDialog(CommonUtils.getTopActivity());

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            postThirdLoginJustify(platform.toString(),data,2);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // Closes the dialog opened in onStart. onComplete does not close it here.
            CommonProgressDialog.dismissProgressDialog();


            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            CommonProgressDialog.dismissProgressDialog();

            ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 2, "登录失败");

        }
    };


}
