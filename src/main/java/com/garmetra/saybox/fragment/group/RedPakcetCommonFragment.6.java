package com.garmetra.saybox.fragment.group;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import com.garmetra.saybox.utils.ToastUtil;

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
 * 红包类
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {

    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;

    /**
     * Slide-in and slide-out animations for the amount keyboard. Both are null until initAnim()
     * runs.
     */
    private Animation enterAnim, exitAnim;

    /**
     * 0 means the entered amount is per packet and gets multiplied by the packet count.
     */
    private int redPacketType = 0;//红包类型
    /**
     * 1 selects the Alipay payment path. Any other value uses the other send request.
     */
    private int payType = 0;//发红包支付方式，1为支付宝
    private BasePopupView loadingPopup;

    /**
     * For an exclusive packet (1), the packet count is taken from userIds.
     */
    private int isToTarget = 0;//发送红包是群组还是专属，0为群组，1为专属
    private List<String> userIds = new ArrayList<>();//发送专属红包用户id


    /**
     * Needs an attached activity, since getActivity() supplies the context.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }


    /**
     * The fields are joined in ascending key order: appId, mchId, nonceStr, prepayId, signType,
     * timestamp. Reordering them changes the signed string and therefore the signature. Absent
     * keys contribute "" through optString.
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
        // Hides the amount keyboard before the network check. exitAnim is only set by initAnim(),
        // which has to run first.
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }


        // Checks the wallet account before sending. A missing sign token is sent as "".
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
                            // bytes() reads the whole body once. The text is decoded with the
                            // platform default charset.
                            String str = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            // A missing "code" key throws JSONException, which the catch below
                            // reports as a toast.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                GiftWalletInfoNew check = gson.fromJson(str, GiftWalletInfoNew.class);
                                // A non-null id-number check is what counts as real-name verified
                                // here. Only then is the red packet sent through the wallet.
                                if (check.getData().getUserIdNumberCheck() != null) {
                                    //实名认证了
                                    postSendRedPacketByAl(totalMon, desc, totalNum);
                                } else {
                                    // Every branch that ends the flow dismisses the loading popup,
                                    // so it never stays open after a failure.
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            // isFromTrans = 1 is passed on to the verification
                                            // screen.
                                            startActivity(new Intent(getActivity(), AchatWalletAccSignActivity.class).putExtra("isFromTrans", 1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    // The popup is only built when CommonUtils.isFragmentExist
                                    // reports the activity as still usable.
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
                                // Non-success codes show the server's "message" text. A missing
                                // "message" key throws JSONException, which is caught below.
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

                    // Network and parsing failures from the request itself arrive here rather than
                    // in onNext.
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
        // payType 1 pays through Alipay. Every other value sends the packet through
        // postSendRedPacketByXs.
        if (payType == 1) {
            String change = "";
            // For an exclusive packet the count always equals the number of recipients, whatever
            // was typed.
            if (isToTarget == 1) {//如果是专属红包，则数量固定为用户id数量
                change = userIds.size() + "";
            } else {
                change = totalNum;
            }
            // Converts the entered yuan amount to whole cents by truncating the float, so "12.34"
            // becomes 1234. The 0.0f passed in is the fallback value given for input that does not
            // convert.
            int monTotal = (int) (StringConvertUtil.convertToFloat(totalMon, 0.0f) * 100);
            // For any other redPacketType the entered amount is sent as the total, with drawType
            // 2.
            int drawType = 2;
            // A redPacketType of 0 means the entered amount is per packet, so the total is that
            // amount times the count. For example, 150 cents for each of 5 group packets sends
            // 750. With 3 exclusive recipients it sends 450.
            if (redPacketType == 0) {//按红包个数计算总金额
                drawType = 1;
                if (isToTarget == 1) {//若为专属直接乘以userIds的size
                    monTotal = monTotal * userIds.size();
                } else if (!change.equals("") && CommonUtils.isNumeric(change)) {
                    //若群组发送则乘以红包个数
                    monTotal = monTotal * Integer.parseInt(change);
                }
            }

            // Joins the recipient ids with commas and drops the trailing comma, so ["7", "9"]
            // becomes "7,9". An empty list leaves target as "".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userIds.size(); i++) {
                sb.append(userIds.get(i));
                sb.append(",");
            }
            String target = "";
            if (!sb.toString().equals("")) {
                target = sb.toString().substring(0, sb.toString().length() - 1);
            }
            // change is set to the recipient count again just before the request.
            if (isToTarget == 1) {//如果为专属红包，则修改数字
                change = userIds.size() + "";
            }
            // Every "a" is removed from targetId, so "a123" is sent as "123". getArguments() must
            // be non-null here.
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
                                // Code 2000 means the server returned an Alipay order string to
                                // pay with.
                                if ("2000".equals(code)) {
                                    Gson gson = new Gson();
                                    final AliAuth aliAuth = gson.fromJson(str, AliAuth.class);
                                    if (aliAuth.getData() != null) {
                                        // An empty order string is rejected the same way as a null
                                        // one.
                                        if (!aliAuth.getData().equals("")) {
                                            // PayTask.payV2 blocks until the Alipay flow returns,
                                            // so it has to run off the main thread. The loading
                                            // popup is not dismissed on this path.
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(_mActivity);
                                                    Map<String, String> result = alipay.payV2(aliAuth.getData(), true);
                                                    // The result map goes to mHandler as message 1.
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
                                                // A merchant id is passed on to the wallet-opening
                                                // screen.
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
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    // For any other code the server's message is shown and nothing
                                    // is paid.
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
            float monTotal = StringConvertUtil.convertToFloat(totalMon, 0.0f);
            // Both strings must be plain decimal numbers. Otherwise the BigDecimal constructor
            // throws NumberFormatException here, before any request is made.
            BigDecimal mon1 = new BigDecimal("" + totalMon);
            BigDecimal num = new BigDecimal(totalNum);
            // The product goes through doubleValue(), so "1.5" × "3" gives "4.5" and "10" × "2"
            // gives "20.0".
            String result = (mon1.multiply(num)).doubleValue() + "";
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
                                // On success the toast is shown and the hosting activity is
                                // closed.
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
        // Shows the loading popup. Every outcome of the request below dismisses it again.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The amount is per packet and the request carries the total. "2.5" × "4" is sent as
        // "10.0". Non-numeric input throws NumberFormatException before the request.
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
                            // On success the sender leaves the screen by finishing the activity.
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
}
