/*
 * Builds a wallet hub screen that sends taps into several wallet flows: an integrated wallet SDK
 * opened through IntegrationConfigSingleton, server checks of account state that pick which wallet
 * screen to start, and an Alipay bind and unbind flow. Most actions follow one pattern. They show
 * the shared loadingPopup and call a Retrofit endpoint with the system header and the stored
 * user_signtoken on the io scheduler. Back on the main thread they read the JSON "code" and then
 * start an activity, restyle the Alipay card or toast the server message. Binding Alipay chains
 * getAliAuthToken, a background AuthTask, mHandler and postAliAuthUserId. The cached wallet_sxyid
 * preference lets later taps skip the server check.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.AuthResult;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.bean.WalletWords;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.BaseTitleWithRightActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletActivity;
import com.garmetra.saybox.kotlin.activity.GiftWalletActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeUploadCardActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.kotlin.activity.ShandeWalletActivity;
import com.garmetra.saybox.kotlin.activity.WalletMoreActivity;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWalletNewActivity extends BaseTitleWithRightActivity {
    /**
     * A tap on this card opens the integrated SDK wallet through the handler set in initView. The
     * right bar handler repeats that same logic.
     */
    @BindView(R.id.mine_wallet_new)
    RelativeLayout mineWalletNew;
    /**
     * A tap on this card starts GiftWalletActivity. Its tip text, walletnewpay_tip, can be
     * replaced by getWalletWords with the server's XsWalletWord.
     */
    @BindView(R.id.mine_wallet_newpay)
    RelativeLayout mine_wallet_newpay;
    /**
     * A tap on this card runs justifySdCreate, which asks the server for the account state before
     * any screen is chosen.
     */
    @BindView(R.id.mine_wallet_shande)
    RelativeLayout mine_wallet_shande;
    @BindView(R.id.walletnewpay_tip)
    TextView walletnewpay_tip;
    @BindView(R.id.walletnew_tip)
    TextView walletnewTip;
    @BindView(R.id.walletshande_tip)
    TextView walletshande_tip;
    @BindView(R.id.sxy_more)
    LinearLayout sxy_more;
    /**
     * This is the Alipay card. initView points it at AchatWalletActivity. justifyAliIsBind,
     * postAliAuthUserId and postUnbindAliAuth each replace that listener with either the unbind
     * sheet or getAliAuthToken, so what a tap does depends on which of them last succeeded.
     */
    @BindView(R.id.mine_wallet_old)
    RelativeLayout mineWalletOld;
    /**
     * alipayTitle, alipaySubtitle, alipayBindbtn and alipayBindResult are restyled together. The
     * bound state hides the bind button and shows the result row, and the unbound state does the
     * reverse. Both states also swap the card background and both text colors.
     */
    @BindView(R.id.alipay_title)
    TextView alipayTitle;
    @BindView(R.id.alipay_subtitle)
    TextView alipaySubtitle;
    @BindView(R.id.alipay_bindbtn)
    TextView alipayBindbtn;
    @BindView(R.id.alipay_bind_phone)
    TextView alipayBindPhone;
    /**
     * This sits inside the bind result row. Its unbind sheet is attached once in initView and
     * posts the same request as the sheet that the bound card opens.
     */
    @BindView(R.id.alipay_unbind)
    TextView alipayUnbind;
    @BindView(R.id.alipay_bind_result)
    LinearLayout alipayBindResult;
    /**
     * One loading dialog is shared by every request. It is built in initView, so the null checks
     * only matter before that, and onPause hides it whatever request is still running.
     */
    private BasePopupView loadingPopup;

    private int isGoIntoWallet = 0;

    private String style = "style2";

    /**
     * These colors are handed to the SDK theme by setupSdk. They start as empty strings and are
     * passed through unchanged.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    /**
     * The message what code for the Alipay auth result. mHandler ignores any other code.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created without a Looper argument, so the handler is bound to the thread that constructs the
     * activity, which is the main thread. That lets the worker thread in getAliAuthToken hand its
     * result back here, and the code below can then update views and show toasts on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // msg.obj is the Map returned by AuthTask.authV2. The cast holds because
                    // getAliAuthToken is the only place that sends SDK_AUTH_FLAG.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Only the pair of status 9000 and result code 200 counts as success. Any
                    // other status toasts the raw status value.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 从授权结果中取出user_id

                        String authResultStr=authResult.getResult();
                        // The result string is treated as key=value pieces joined by &. For
                        // example, "success=true&user_id=42&result_code=200" splits into three
                        // pieces. The second piece contains "user_id=", whose index there is 0, so
                        // the substring from 0+8 gives "42". The loop stops at the first matching
                        // piece and leaves userid empty when no piece matches.
                        String[] rt=authResultStr.split("&");
                        String userid="";
                        for(int i=0;i<rt.length;i++){
                            if(rt[i].contains("user_id=")){
                                userid=rt[i].substring(rt[i].indexOf("user_id=")+8,rt[i].length());
                                break;
                            }
                        }

                        // Only a found uid goes on to postAliAuthUserId, which reuses the popup
                        // still shown since getAliAuthToken. Each failure path here dismisses it
                        // itself, because no later request will.
                        if(!userid.equals("")){
                            postAliAuthUserId(userid);
                        } else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "授权失败,uid为空");
                        }

                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // 其他状态值则为授权失败
                        ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "授权失败,错误码:" + resultStatus);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void setRes() {
        // Sets the res field that the base class reads for this screen's layout.
        res = R.layout.activity_mine_walletnew;
    }

    @Override
    public void initView() {
        // Binding must come first, because every handler attached below reads or writes the
        // @BindView fields.
        ButterKnife.bind(this);
        // The loading dialog is built once, with no animation and no dimmed background. Every
        // later show and dismiss reuses this instance.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");
        tv_bar_title.setText("我的钱包");
        // An isFromLog value of 1 blocks leaving this screen. The back arrow is removed here, back
        // presses are ignored in onBackPressed, and swipe back is turned off in
        // isSupportSwipeBack. The listener set here routes to that same onBackPressed.
        if(getIntent().getIntExtra("isFromLog",0)==1){
            tv_bar_toolbar.setNavigationIcon(null);
            tv_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Chooses among three ways to reach the SDK wallet. If AppContext reports it already
        // initialised, the wallet opens directly. Otherwise, if a wallet id is cached under
        // wallet_sxyid, the handler rebuilds the wallet from that id and opens it. Otherwise it
        // starts OpenWalletActivity when isFromLog is 1, or asks the server through
        // justifyNewWalletIsOpened.
        mineWalletNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppContext.getInstance().getIsInitSxy()==1){
                       // The callback below only logs and never dismisses, so the popup shown here
                       // stays up until onPause hides it.
                       if (loadingPopup != null) {
                        loadingPopup.show();
                        }
                    IntegrationConfigSingleton.getInstance().evokeOpenWallet(MineWalletNewActivity.this, new IntegrationWalletPayCallback() {
                        @Override
                        public void callback(String status, String errorMessage) {
                            LogUtil.showLog("status:"+status+"  errorMessage:"+errorMessage);
                        }
                    });
                }else{
                    if (!PreferencesUtils.getString(MineWalletNewActivity.this, "wallet_sxyid", "").equals("")) {
                        if (loadingPopup != null) {
                            loadingPopup.show();
                        }
                        // Order matters here. Any old wallet instance is destroyed, setupSdk
                        // applies the theme, and initWalletWithConfig runs with the cached id.
                        // Only then is evokeOpenWallet called, so it opens the wallet that was
                        // just configured.
                        if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                            IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                        }
                        setupSdk();
                        // The merchant id is the same fixed string passed to OpenWalletActivity,
                        // and the third argument is empty.
                        IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", PreferencesUtils.getString(MineWalletNewActivity.this, "wallet_sxyid", ""), "");
                        IntegrationConfigSingleton.getInstance().evokeOpenWallet(MineWalletNewActivity.this, new IntegrationWalletPayCallback() {
                            @Override
                            public void callback(String status, String errorMessage) {
                                LogUtil.showLog("status:"+status+"  errorMessage:"+errorMessage);
                            }
                        });
                    }else{
                        // With no cached id, an isFromLog entry skips the server check and goes
                        // straight to opening a wallet, passing the same merchant id that the init
                        // calls use.
                        if (getIntent().getIntExtra("isFromLog",0)==1){
                            Intent intent = new Intent(MineWalletNewActivity.this, OpenWalletActivity.class);
                            intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                            startActivity(intent);
                        }else{
                            justifyNewWalletIsOpened();
                        }

                    }
                }
            }

        });

        // The tap itself starts nothing. justifySdCreate waits for the server code and then picks
        // the screen.
        mine_wallet_shande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               justifySdCreate();
            }
        });

        mine_wallet_newpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletNewActivity.this, GiftWalletActivity.class));
            }
        });

        //打开解绑支付宝弹窗事件控制
        alipayUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //底部弹出菜单
                SheetDialog dialog = new SheetDialog(MineWalletNewActivity.this, "取消").builder();
                dialog.setTitle("请选择");
                // The sheet has one item, and choosing it posts the unbind request. The cancel
                // label is given to the SheetDialog constructor.
                dialog.addSheetItem("解绑支付宝账号", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                postUnbindAliAuth();
                            }
                        }).show();

            }
        });

        // The right bar text is set but hidden, while right_bar_title itself is made visible at
        // the end of initView. Its handler repeats the mine_wallet_new logic, so both entry points
        // must be changed together.
        right_bar_title_tv.setText("旧版钱包");
        right_bar_title_tv.setVisibility(View.GONE);
        right_bar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-way choice as the mine_wallet_new handler: already initialised,
                // cached id, or no id.
                if(AppContext.getInstance().getIsInitSxy()==1){
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    IntegrationConfigSingleton.getInstance().evokeOpenWallet(MineWalletNewActivity.this, new IntegrationWalletPayCallback() {
                        @Override
                        public void callback(String status, String errorMessage) {
                            LogUtil.showLog("status:"+status+"  errorMessage:"+errorMessage);
                        }
                    });
                }else {
                    if (!PreferencesUtils.getString(MineWalletNewActivity.this, "wallet_sxyid", "").equals("")) {
                        if (loadingPopup != null) {
                            loadingPopup.show();
                        }
                        if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                            IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                        }
                        setupSdk();
                        IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", PreferencesUtils.getString(MineWalletNewActivity.this, "wallet_sxyid", ""), "");
                        IntegrationConfigSingleton.getInstance().evokeOpenWallet(MineWalletNewActivity.this, new IntegrationWalletPayCallback() {
                            @Override
                            public void callback(String status, String errorMessage) {
                                LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                            }
                        });
                    } else {
                        if (getIntent().getIntExtra("isFromLog", 0) == 1) {
                            Intent intent = new Intent(MineWalletNewActivity.this, OpenWalletActivity.class);
                            intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                            startActivity(intent);

                        } else {
                            justifyNewWalletIsOpened();
                        }

                    }
                }
            }
        });


        // Opens WalletMoreActivity with no extras.
        sxy_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletNewActivity.this, WalletMoreActivity.class));
            }
        });

        // This is the default Alipay card action. The Alipay request handlers overwrite it once a
        // bind state is known.
        mineWalletOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletNewActivity.this, AchatWalletActivity.class));
            }
        });

        right_bar_title.setVisibility(View.VISIBLE);

        //从后台获取钱包提示文案
        getWalletWords();
    }

    /**
     * Pushes the theme into the shared singleton: a fixed home style, a non-random keyboard, debug
     * off when a wallet exists, and the five color fields. Each caller runs it after destroying
     * any old wallet and before initWalletWithConfig, so these settings are in place before the
     * wallet is initialised and opened.
     */
    public void setupSdk() {
        IntegrationConfigSingleton.getInstance().setWalletThemeStyle(IntegrationHomeStyle.type_2);
        IntegrationConfigSingleton.getInstance().setKeyRandom(false);
        // The debug flag is only set when a wallet instance exists.
        if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
            IntegrationConfigSingleton.getInstance().getWalletPay().setDebug(false);
        }
        IntegrationConfigSingleton.getInstance().setHomeBGColor(homeBgColor);
        IntegrationConfigSingleton.getInstance().setToolbarBGColor(titleBgColor);
        IntegrationConfigSingleton.getInstance().setToolbarTextColor(titleTextColor);
        IntegrationConfigSingleton.getInstance().setButtonBGColor(buttonBgColor);
        IntegrationConfigSingleton.getInstance().setButtonTextColor(buttonTextColor);
    }

    /**
     * 判断是否已开通闪德功能
     */
    private void justifySdCreate(){
          // Shows the popup, then maps the server code to a screen. 2000 starts
          // ShandeWalletActivity, 2001 starts ShanDeCreateAccActivity, 2002 starts
          // ShanDeUploadCardActivity, and 2003 hands off to postShanDeReqSetPwd. Any other code
          // toasts the server message.
          if (loadingPopup != null) {
            loadingPopup.show();
        }
         HeaderConfig headerConfig = HeaderConfig.getInstance();
         RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getShandeCreate(
                         headerConfig.getSystem(),
                         PreferencesUtils.getString(this, "user_signtoken", "")

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            // The body is read whole and decoded with the platform default
                            // charset. bytes() can throw IOException, and get("code") throws
                            // JSONException when the key is missing. Both end in the parse error
                            // toast below.
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            // get("code").toString() turns either a numeric or a string code into
                            // text, so both 2000 and "2000" in the reply match the equals checks
                            // below.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {//已开通
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(MineWalletNewActivity.this,ShandeWalletActivity.class));
                            }else if ("2001".equals(code)) {//未开通
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(MineWalletNewActivity.this,ShanDeCreateAccActivity.class));
                            }else if("2002".equals(code)){//未认证
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(MineWalletNewActivity.this,ShanDeUploadCardActivity.class));
                            }else if("2003".equals(code)){//未设置交易密码
                                  postShanDeReqSetPwd();
                            }else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // If an unmatched code arrives with no message key, get throws
                                // JSONException here and control falls to the parse error toast.
                                ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }catch (IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network failures and non-success HTTP responses reach onError, and the
                        // raw exception text is shown to the user.
                        ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断新支付钱包的开通状态
     */
    private void justifyNewPayCreate(){
        // Same request shape as justifySdCreate, but against getNewPayCreate. Every screen it
        // starts receives walletType 1. Code 2002 here leads to ShandeSetPwdActivity with fromType
        // 3, not to the card upload screen, and there is no 2003 branch.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(
                        headerConfig.getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", "")

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {//已开通
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(MineWalletNewActivity.this,ShandeWalletActivity.class).putExtra("walletType",1));
                            }else if ("2001".equals(code)) {//未开通
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                               startActivity(new Intent(MineWalletNewActivity.this,ShanDeCreateAccActivity.class).putExtra("walletType",1));
                            }else if ("2002".equals(code)){
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(MineWalletNewActivity.this,ShandeSetPwdActivity.class).putExtra("walletType",1).putExtra("fromType",3));
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }catch (IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求设置交易密码页面地址
     */
    private void postShanDeReqSetPwd() {
        // Reached from the 2003 branch of justifySdCreate with the popup still up. The last
        // request argument is sent as an empty string.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postShanDeReqSetPwd(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        // The popup is dismissed first, before parsing, so no branch below needs
                        // its own dismiss, unlike the other handlers.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // A 2000 reply must carry a url. A missing key throws
                                // JSONException, and an empty value is caught by
                                // StringUtils.isNotEmpty before CommonWebActivity can be started
                                // with it.
                                String url=jsonObject.get("url").toString();
                                if(StringUtils.isNotEmpty(url)){
                                    startActivity(new Intent(MineWalletNewActivity.this, CommonWebActivity.class).putExtra("url",url));
                                }else{
                                    showToastMsg("数据解析失败");
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }catch (IOException e) {
                            ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0,  "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取钱包提示文案
     */
    private void getWalletWords(){
        // Runs without the loading popup, and every failure is silent. onError is empty and parse
        // errors are only printed, so the layout's own tip texts stay in place.
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getWalletWords(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                // The same body is parsed twice: once as a JSONObject to read the
                                // code, and once by Gson into WalletWords to read the texts.
                                WalletWords walletWords = new Gson().fromJson(resXML, WalletWords.class);
                                // A null or empty word keeps the current text, so the server can
                                // override one tip without clearing the other.
                                if(walletWords.getNewWalletWord()!=null&&!walletWords.getNewWalletWord().equals("")){
                                    walletnewTip.setText(walletWords.getNewWalletWord());
                                }
                                if(walletWords.getXsWalletWord()!=null&&!walletWords.getXsWalletWord().equals("")){
                                    walletnewpay_tip.setText(walletWords.getXsWalletWord());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether the SDK wallet exists. On 2000 with a wallet id, it caches the id
     * under wallet_sxyid so later taps in initView take the cached path, then rebuilds and opens
     * the wallet. On 2001 it starts OpenWalletActivity with the merchant id. Other codes toast the
     * server message.
     */
    private void justifyNewWalletIsOpened(){
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(resXML, MineWalletInfo.class);
                                if(mineWalletInfo.getWalletId()!=null&&!mineWalletInfo.getWalletId().equals("")){
                                    // The id is stored before the wallet is rebuilt and opened, so
                                    // it stays cached even when the later steps fail.
                                    PreferencesUtils.putString(MineWalletNewActivity.this,"wallet_sxyid",mineWalletInfo.getWalletId());
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", mineWalletInfo.getWalletId(), "");
                                    IntegrationConfigSingleton.getInstance().evokeOpenWallet(MineWalletNewActivity.this, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            // Unlike the callbacks in initView, this one dismisses
                                            // the popup when the SDK reports back.
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });
                                }else{
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包ID参数为空");
                                }
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                Intent intent = new Intent(MineWalletNewActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                               if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Parse failures here only hide the popup and print the trace. No
                            // toast is shown, unlike justifySdCreate.
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }catch (IOException e) {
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
     * 判断支付宝是否关联
     */
    private void justifyAliIsBind(){
        // Syncs the Alipay card with the server state. 2000 applies the bound look and makes a tap
        // open the unbind sheet. 2001 applies the unbound look and makes a tap start
        // getAliAuthToken. The same two blocks appear in postAliAuthUserId and postUnbindAliAuth,
        // so a style change needs all three places.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyAliIsBind(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                mineWalletOld.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //底部弹出菜单
                                        SheetDialog dialog = new SheetDialog(MineWalletNewActivity.this, "取消").builder();
                                        dialog.setTitle("请选择");
                                        dialog.addSheetItem("解绑支付宝账号", SheetDialog.SheetItemColor.Black,
                                                new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        postUnbindAliAuth();
                                                    }
                                                }).show();
                                    }
                                });
                                mineWalletOld.setBackgroundResource(R.mipmap.pic_wallet_343_150_alipay_dark);
                                alipayBindbtn.setVisibility(View.GONE);
                                alipayTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                alipaySubtitle.setTextColor(Color.parseColor("#F6F4F5"));
                                alipayBindResult.setVisibility(View.VISIBLE);
                            } else if ("2001".equals(code)) {
                                mineWalletOld.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getAliAuthToken();
                                    }
                                });
                                mineWalletOld.setBackgroundResource(R.mipmap.pic_wallet_343_150_alipay);
                                alipayBindbtn.setVisibility(View.VISIBLE);
                                alipayTitle.setTextColor(Color.parseColor("#ff333333"));
                                alipaySubtitle.setTextColor(Color.parseColor("#ff757f97"));
                                alipayBindResult.setVisibility(View.GONE);
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The dismissal sits after the try block, so it runs on every onNext path,
                        // including parse failures and unmatched codes.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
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
     * 获取授权token
     */
    private void getAliAuthToken(){
        // First step of binding. It fetches an auth string from the server and hands it to the
        // Alipay SDK on a worker thread, and mHandler then parses the result and posts the user
        // id. The popup stays up across these steps until the handler or postAliAuthUserId
        // dismisses it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAliAuthToken(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                AliAuth aliAuth = new Gson().fromJson(resXML, AliAuth.class);
                                // The auth string must be both non-null and non-empty. Either
                                // failure shows the same empty token toast and dismisses the
                                // popup.
                                if(aliAuth.getData()!=null){
                                    if(!aliAuth.getData().equals("")){

                                        // authV2 waits for the user to finish the Alipay auth, so
                                        // it runs on a new thread rather than the main thread. The
                                        // resulting map is posted to mHandler, whose handleMessage
                                        // runs back on the main thread.
                                        Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {

                                                AuthTask authTask = new AuthTask(MineWalletNewActivity.this);
                                                Map<String, String> result = authTask.authV2(aliAuth.getData(), true);
                                                Message msg = new Message();
                                                msg.what = SDK_AUTH_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }

                                        };

                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();

                                    }else{
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                }else{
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }catch (IOException e) {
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
     * 关联支付宝uid
     */
    private void postAliAuthUserId(String uid){
        // Called from mHandler with the popup already showing and the uid parsed from the auth
        // result.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAliAuthUserId(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            // On 2000 this applies the same bound styling and unbind listener as
                            // the 2000 branch of justifyAliIsBind, then toasts success. Other
                            // codes toast the server message and leave the card as it was.
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                mineWalletOld.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //底部弹出菜单
                                        SheetDialog dialog = new SheetDialog(MineWalletNewActivity.this, "取消").builder();
                                        dialog.setTitle("请选择");
                                        dialog.addSheetItem("解绑支付宝账号", SheetDialog.SheetItemColor.Black,
                                                new SheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        postUnbindAliAuth();
                                                    }
                                                }).show();
                                    }
                                });
                                mineWalletOld.setBackgroundResource(R.mipmap.pic_wallet_343_150_alipay_dark);
                                alipayBindbtn.setVisibility(View.GONE);
                                alipayTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                alipaySubtitle.setTextColor(Color.parseColor("#F6F4F5"));
                                alipayBindResult.setVisibility(View.VISIBLE);
                                ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 1,  "绑定成功");
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }catch (IOException e) {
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
     * 解绑支付宝uid
     */
    private void postUnbindAliAuth(){
        // Reached from both unbind sheets, the one on alipayUnbind and the one on the bound card.
        // The last request argument is sent empty.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        HeaderConfig headerConfig = HeaderConfig.getInstance();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postUnbindAliAuth(headerConfig.getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseData) {
                        try {
                            String resXML = new String(responseData.bytes());
                            JSONObject jsonObject = new JSONObject(resXML);
                            String code = jsonObject.get("code").toString();

                            // On success the unbound styling is restored and the card points back
                            // at getAliAuthToken, so the next tap starts binding again.
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                mineWalletOld.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getAliAuthToken();
                                    }
                                });
                                mineWalletOld.setBackgroundResource(R.mipmap.pic_wallet_343_150_alipay);
                                alipayBindbtn.setVisibility(View.VISIBLE);
                                alipayTitle.setTextColor(Color.parseColor("#ff333333"));
                                alipaySubtitle.setTextColor(Color.parseColor("#ff757f97"));
                                alipayBindResult.setVisibility(View.GONE);
                                ToastUtil.showCenterConnerBlackToast(MineWalletNewActivity.this, 1,  "解绑成功");
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }catch (IOException e) {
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
     * Only an entry with isFromLog 0 passes the back press to the base class. Any other value
     * swallows it, while the toolbar and swipe changes check for exactly 1.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().getIntExtra("isFromLog",0)==0){
            super.onBackPressed();
        }
    }

    /**
     * Swipe back is turned off only when isFromLog is exactly 1, matching the removed back arrow
     * in initView.
     */
    @Override
    public boolean isSupportSwipeBack() {
        if(getIntent().getIntExtra("isFromLog",0)==1){
            return false;
        }
        return true;
    }

    /**
     * Nothing is loaded here. The one startup request, getWalletWords, is made at the end of
     * initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Hides the popup whenever the activity leaves the foreground. This covers flows whose
     * callbacks never dismiss it, such as the SDK openings in initView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
