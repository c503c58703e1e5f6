package com.garmetra.saybox.fragment.group;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for sending a common red packet. The three bound fields supply the amount, blessing and
 * count. loadingPopup is shared by every request below: a branch that ends a flow dismisses it,
 * and a branch that hands off to another request leaves it shown.
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    private BasePopupView loadingPopup;

    /**
     * Checks whether the user's wallet is open. Code 2000 with a wallet id stores the id, rebuilds
     * the wallet SDK and goes on to send the packet. 2001 opens the wallet-opening screen, and any
     * other code shows the server message.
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
                            // The body is decoded with the platform default charset, which is
                            // UTF-8 on Android. A missing "code" or "message" key throws
                            // JSONException and ends in the catch.
                            String re = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(re);
                            // toString lets a numeric code and a string code both compare equal to
                            // "2000".
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                MineWalletInfo myWalletInfo = gson.fromJson(re, MineWalletInfo.class);
                                // A null id and an empty id are both treated as missing.
                                if (myWalletInfo.getWalletId() != null && !myWalletInfo.getWalletId().equals("")) {
                                    PreferencesUtils.putString(getActivity(), "wallet_sxyid", myWalletInfo.getWalletId());
                                    // Any earlier wallet instance is destroyed before a new one is
                                    // set up, so only the instance built from this wallet id stays
                                    // active.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    // setupSdk runs before initWalletWithConfig, so the
                                    // configuration exists when the wallet is initialised.
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", myWalletInfo.getWalletId(), "");
                                    // An empty blessing is replaced by the default greeting.
                                    // Amount and count are passed as typed and are not checked
                                    // here.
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
                            // A parse or read failure here only closes the popup and logs. The
                            // user sees no message.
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
     * Fetches the auth info string and, if it is present, runs Alipay auth on a worker thread. The
     * popup is shown here and stays shown on the success path, and the result goes to
     * mHandlerAuth.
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
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                AliAuth aliAuth = gson.fromJson(s, AliAuth.class);
                                // Null data and empty data both end in the same "token为空" toast.
                                if (aliAuth.getData() != null) {
                                    if (!aliAuth.getData().equals("")) {
                                        // aliAuth is read inside the Runnable, so it must stay
                                        // effectively final.
                                        Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(_mActivity);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                // The handler tells this result apart by what = 2,
                                                // so the two values must match.
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = result;
                                                mHandlerAuth.sendMessage(msg);
                                            }
                                        };

                                        // authV2 blocks until the user leaves the Alipay page, so
                                        // it cannot run on the main thread.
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
     * Sends the Alipay user id from the auth step so it can be bound. Every outcome closes the
     * popup. Success shows a centred toast, and failure shows the server message.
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
     * Checks the second wallet account before sending. 2000 continues to postTransPre with the
     * popup still shown. 2001 opens account creation and 2002 opens password setup, both with
     * walletType 1; the password screen also gets fromType 3.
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
                            // Unlike the wallet check above, a parse failure here is shown to the
                            // user.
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
     * Asks for the final state of the order outTradeNo. blessingWords is not used in this method.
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
                        // The popup closes on every response before parsing, so the later branches
                        // do not need to close it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String re = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(re);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The host activity is finished only when
                                // CommonUtils.isFragmentExist returns true for it.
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

                    // A failed query closes the popup without showing any message.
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
}
