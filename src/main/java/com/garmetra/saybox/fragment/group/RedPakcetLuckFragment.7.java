package com.garmetra.saybox.fragment.group;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdRedDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPakcetLuckFragment extends BaseCommonFragment {

    private Animation exitAnim;
    private BasePopupView loadingPopup;
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;  //支付密码
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    /**
     * Both order ids start empty and are set only by a successful bank order reply.
     */
    private String merOrderId = "";//支付订单号/交易信息
    private String ncountOrderId = "";//账户订单号
    /**
     * Card number for the current payment. It is set in postTransPre, replaced by the dialog's
     * choice on submit and cleared when the dialog closes.
     */
    private String bankNo = "";//卡号

    /**
     * Fetches the signed authorization string from the server and starts Alipay authorization with
     * it. The loading popup is dismissed here only on the failure paths; on success it is left
     * showing.
     */
    private void getAliAuthToken() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }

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
                                       // The body is decoded with the platform default charset,
                                       // which is UTF-8 on Android.
                                       String str = new String(responseBody.bytes());
                                       JSONObject jsonObject = new JSONObject(str);
                                       String code = jsonObject.get("code").toString();
                                       // Every response in this file uses code "2000" for success
                                       // and carries a "message" to show on any other code.
                                       if ("2000".equals(code)) {
                                           AliAuth aliAuth = new Gson().fromJson(str, AliAuth.class);
                                           if (aliAuth.getData() != null) {
                                               // A null data string and an empty one are both
                                               // reported as an empty token.
                                               if (!aliAuth.getData().equals("")) {
                                                   Runnable authRunnable = new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           // 构造AuthTask 对象
                                                           AuthTask authTask = new AuthTask(_mActivity);
                                                           // 调用授权接口，获取授权结果
                                                           Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                           // The result goes back through mHandlerAuth with
                                                           // what 2, because this code runs on the worker
                                                           // thread and not on the main thread.
                                                           Message msg = new Message();
                                                           msg.what = 2; // 授权结果，交给 mHandlerAuth 处理
                                                           msg.obj = result;
                                                           mHandlerAuth.sendMessage(msg);
                                                       }
                                                   };
                                                   // 必须异步调用授权接口
                                                   Thread authThread = new Thread(authRunnable);
                                                   // authV2 blocks while the authorization runs, so it
                                                   // must stay off the main thread.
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
     * Sends the Alipay user id back to the server to bind it. Code 2000 shows a success toast; any
     * other code shows the server message.
     */
    private void postAliAuthUserId(String userid) {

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
     * Checks the wallet account before a red packet is sent. 2000 goes on to the balance and card
     * query, 2001 opens account creation, 2002 opens password setup, and anything else shows the
     * server message. This method never shows the loading popup itself; it only dismisses it.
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
                            // The loading popup stays up on this path; postTransPre dismisses it
                            // once the balance and card query answers.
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

                                // walletType 1 and fromType 3 are passed to the password setup
                                // screen.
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
        // The trailing 1 is the same value passed as walletType to the account screens above.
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
                            if ("2000".equals(code)) {
                                //校验通过，可以弹出输入框
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                // The keypad is hidden with the exit animation before the dialog
                                // opens, and only if it is visible, so the animation never plays
                                // on a view that is already gone.
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }

                                //查询绑定银行卡
                                NewPayBankCardList newPayBankCardList = new Gson().fromJson(str, NewPayBankCardList.class);
                                // totalMoneyNum must parse as a decimal such as "12.50". Only JSON
                                // and IO exceptions are caught in this handler.
                                double doubleMoney = Double.parseDouble(totalMoneyNum);
                                String walletRealname = PreferencesUtils.getString(getActivity(), "wallet_realname", "");
                                // An empty balance from the server counts as 0, so any positive
                                // amount then takes the bank-card branch if a card is bound.
                                double balanceNum = 0;

                                if (!StringUtils.isEmpty(newPayBankCardList.getBalAmount())) {
                                    balanceNum = Double.parseDouble(newPayBankCardList.getBalAmount());

                                }

                                // A non-empty name from the server replaces the cached real name
                                // and is saved for later payments.
                                if (!StringUtils.isEmpty(newPayBankCardList.getName())) {
                                    walletRealname = newPayBankCardList.getName();
                                    PreferencesUtils.putString(getActivity(), "wallet_realname", newPayBankCardList.getName());
                                }

                                // Only when the balance cannot cover the amount and at least one
                                // card is bound is a bank order created, and that happens before
                                // the password dialog opens. With no bound card nothing is created
                                // and the dialog still opens with the balance alone.
                                if (balanceNum < doubleMoney) {
                                    if (newPayBankCardList.getData() != null && newPayBankCardList.getData().size() > 0) {
                                        // A card number saved under "tixian_type" takes precedence
                                        // over the first card in the returned list.
                                        if (!PreferencesUtils.getString(getActivity(), "tixian_type", "").equals("")) {
                                            bankNo = PreferencesUtils.getString(getActivity(), "tixian_type", "");
                                        } else {
                                            bankNo = newPayBankCardList.getData().get(0).getCardNo();
                                        }

                                        // This request runs alongside the dialog below. merOrderId
                                        // and ncountOrderId change only when its reply has code
                                        // 2000 and a data object, so a submit made before then
                                        // sees the earlier values or empty strings.
                                        postSendTransByBank(totalMoneyNum, blessingWords, totalNum, bankNo);
                                    }

                                }

                                // The dialog gets the amount, the balance, the card list, the real
                                // name and the card chosen above. That card is empty when the
                                // balance suffices or no card is bound.
                                newPayInputPwdTransDialog = new NewPayInputPwdRedDialog(getActivity(), doubleMoney,
                                        balanceNum, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String codeRes, String bankId) {

                                        // An empty bankId means the payment goes from the wallet
                                        // balance and only the password is checked. A non-empty
                                        // one sends codeRes for the bank order.
                                        bankNo = bankId;
                                        if (!bankId.equals("")) {
                                            postNewPayTrans(totalMoneyNum, blessingWords, totalNum, codeRes);//提交code
                                        } else {
                                            postTransVertifyPwd(totalMoneyNum, blessingWords, totalNum, codeRes);//验证支付密码
                                        }

                                    }
                                }, newPayBankCardList.getData(), walletRealname, bankNo);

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
                                                // bankNo is cleared on every dismiss so the next
                                                // opening picks its card again from preferences or
                                                // the list instead of reusing the last choice.
                                                bankNo = "";
                                            }

                                            @Override
                                            public boolean onBackPressed() {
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

        float chargeMount = StringConvertUtil.convertToFloat(moneyOne, 0);
        double tatolMoney = new BigDecimal(moneyOne + "").multiply(new BigDecimal(total)).doubleValue();
        // Creates the bank-card order for the red packet and keeps merOrderId and ncountOrderId
        // from the reply. This request neither shows nor dismisses the loading popup. Every "a" is
        // stripped from targetId, not only a leading one: "a12a" becomes "12".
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
                                // With code 2000 but no data, the message is shown and the earlier
                                // order ids stay in place.
                                if (saveMoneyPre.getData() != null) {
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

}
