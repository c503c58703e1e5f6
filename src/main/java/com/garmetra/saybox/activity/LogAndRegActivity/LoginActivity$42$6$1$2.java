/*
 * Receives the outcome of the SecVerify.verify call started by LoginActivity$42$6$1 and routes
 * each outcome back into LoginActivity. Other-login and cancel set allowRequestOpenFlow to 1 and
 * post UI work through runOnUiThread. Success sets allowRequestPreflightFlow to 1. With a network,
 * it then hands the token, opToken and operator to getPhoneCodeForLash; without one, it shows the
 * same warning dialog as the failure path. Failure posts LoginActivity$42$6$1$2$5, which does the
 * full reset.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$6$1$2 
               extends VerifyCallback{
                  final LoginActivity$42$6$1 outer;

                  LoginActivity$42$6$1$2(final LoginActivity$42$6$1 outer) { this.outer = outer; }
                  public void onOtherLogin(){
                      // The page is closed by hand because LoginActivity$42$6 turned off automatic
                      // closing.
                      SecVerify.finishOAuthPage();
                      outer.outer.outer.loginActivity.allowRequestOpenFlow = 1;
                      outer.outer.outer.loginActivity.runOnUiThread(new LoginActivity$42$6$1$2$1(this));
                  }
                  public void onUserCanceled(){
                      outer.outer.outer.loginActivity.allowRequestOpenFlow = 1;
                      outer.outer.outer.loginActivity.runOnUiThread(new LoginActivity$42$6$1$2$2(this));

                  }
                  //验证成功
                  public void onComplete(VerifyResult data){
                      // Set before the network check, so it is 1 even when the offline branch
                      // shows the warning dialog.
                      outer.outer.outer.loginActivity.allowRequestPreflightFlow = 1;

                      if(CommonUtils.isNetworkAvailableAdd(outer.outer.outer.loginActivity)){
                          outer.outer.outer.loginActivity.getPhoneCodeForLash(
                                  data.getToken(),
                                  data.getOpToken(),
                                  data.getOperator()
                          );
                      }else{
                          // Offline branch: shows the same dialog as the failure path, but leaves
                          // the login views unchanged and allowRequestPreflightFlow at 1.
                          CommonProgressDialog.dismissProgressDialog();
                          outer.outer.outer.loginActivity.allowRequestOpenFlow = 1;
                          SecVerify.finishOAuthPage();
                          new XPopup.Builder(outer.outer.outer.loginActivity)
                                  // 监听弹窗的生命周期回调
                                  .setPopupCallback(new LoginActivity$42$6$1$2$4(this))
                                  .asConfirm("提醒", "一键登录好像有点问题\n\n"
                                          + "请尝试使用其他方式登录"
                                          , "取消", "我知道了",
                                          new LoginActivity$42$6$1$2$3(this), null, true)
                                  .show();
                      }
                  }
                  //验证失败
                  public void onFailure(VerifyException e){
                      // Only a fixed message is logged; the exception e is not used.
                      Log.e("33", "onFailure66");
                      // runOnUiThread runs the reset at once when already on the UI thread, and
                      // otherwise queues it there.
                      outer.outer.outer.loginActivity.runOnUiThread(new LoginActivity$42$6$1$2$5(this));

                  }
              }
