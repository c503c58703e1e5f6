package com.garmetra.saybox.fragment.group;

import android.content.Intent;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import butterknife.BindView;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for sending a red packet to a group. It pays either through Alipay (payType 1) or
 * through the wallet SDK (any other payType). The loading popup, when present, is dismissed on
 * every failure path.
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {
    private Animation enterAnim;
    private Animation exitAnim;
    private BasePopupView loadingPopup;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;//红包口令
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;//红包金额
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    private int redPacketType = 1;//红包类型，1手气红包 0普通红包
    private int payType = 0;//支付方式，1-支付宝
    private int isToTarget = 0; //是否为定向红包 1定向红包 0普通红包
    /**
     * Chosen recipients for a targeted packet. They are sent comma-joined, and their count
     * replaces the typed packet count.
     */
    private List<String> userIds = new ArrayList<>();

    private void initAnim(){
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }
    /**
     * 生成签名
     */
    private static String getSign(JSONObject ret,String payPasswordResetr) {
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
        // Alipay path. Amounts are sent in cents, while the wallet path below sends the typed yuan
        // string unchanged.
        if (payType == 1) { //支付宝支付发红包
            float fl = StringConvertUtil.convertToFloat(inputmoney, 0f);
            // Converts yuan to cents and truncates any fraction, so "5.5" becomes 550. Unparseable
            // input falls back to 0f and sends 0.
            int money = (int) (fl * 100);//单位分
            int moneyTotal = 0;
            // For a normal packet the typed amount is per packet, so the total is the amount times
            // the count. For example, 2.00 with count 5 gives 200 × 5 = 1000 cents. A non-numeric
            // count falls back to a single packet's amount.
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
            for (int i = 0; i < userIds.size(); i++) {
                sbu.append(userIds.get(i));
                sbu.append(",");
            }
            String userIdStr = sbu.toString();
            if (!userIdStr.equals("")){
                userIdStr = userIdStr.substring(0,userIdStr.length() - 1);
            }
            String boxNumber = inputborm;//红包总数
            // For a targeted packet, one packet goes to each chosen user, whatever count was
            // typed.
            if (isToTarget == 1){
                //是定向红包，把选中的名单算出来即可
                boxNumber = userIds.size()+"";
            }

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
                                String entity = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(entity);
                                String code = jsonObject.get("code").toString();
                                // On 2000, data holds the Alipay order string. An empty or null
                                // value is reported instead of starting payment.
                                if ("2000".equals(code)) {
                                    AliAuth aliAuth = new Gson().fromJson(entity, AliAuth.class);
                                    if (aliAuth.getData() != null){
                                        if (!aliAuth.getData().equals("")){
                                            // PayTask.payV2 blocks until the Alipay flow returns,
                                            // so it runs on its own thread. Its result map goes
                                            // back through mHandler as message what = 1. The
                                            // loading popup is not dismissed on this path.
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
                                        // dismissOnTouchOutside(false) makes the user answer the
                                        // prompt explicitly, or leave with back.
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
                                                // Opens wallet opening and real-name verification
                                                // for the merchant.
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
            // The results of these two lines are not used. The BigDecimal constructor throws
            // NumberFormatException for empty or non-numeric money or count, so the request below
            // only goes out for numeric input.
            StringConvertUtil.convertToFloat(inputmoney, 0f);
            new BigDecimal(inputmoney+"").multiply(new BigDecimal(inputborm)).doubleValue();

            // Wallet path: sends the typed total and count as strings with channel 4.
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
                                // The wallet payment completes on the server, so success closes
                                // the screen directly and no result query follows.
                                if ("2000".equals(code)) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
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
                        // The popup is dismissed before parsing, so it closes whatever the
                        // response holds.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String entity = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(entity);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Finishes only if the host activity still exists, since the
                                // response can arrive after the user has left.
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
                                // A blank wallet id is treated as a failure even when the code is
                                // 2000.
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")){
                                    // The wallet id is stored before the SDK is initialised with
                                    // it.
                                    PreferencesUtils.putString(RedPakcetLuckFragment.this.getActivity(),"wallet_sxyid",mineWalletInfo.getWalletId());
                                    // Any existing WalletPay is destroyed before setupSdk and
                                    // initWalletWithConfig, so the SDK is rebuilt for this wallet
                                    // id.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    //说明实名认证已经认证，初始化钱包后发红包
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID" ,mineWalletInfo.getWalletId(),"");
                                    // An empty mark is replaced by the default greeting
                                    // "恭喜发财，大吉大利".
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
}
