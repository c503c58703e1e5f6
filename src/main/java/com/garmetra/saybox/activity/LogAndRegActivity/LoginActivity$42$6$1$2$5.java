/*
 * Runs on the UI thread after one-tap verification fails. It dismisses the progress dialog and the
 * loading popup, and switches the login screen from the fast-login views to the common-login view.
 * It closes the authorization page and shows a confirm dialog asking the user to try another way
 * to log in.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.CommonProgressDialog;

              class LoginActivity$42$6$1$2$5 
               implements Runnable{
                  /**
                   * The verify callback that posted this Runnable; four outer hops lead to the
                   * LoginActivity$42 that holds loginActivity.
                   */
                  final LoginActivity$42$6$1$2 outer;

                  LoginActivity$42$6$1$2$5(final LoginActivity$42$6$1$2 outer) { this.outer = outer; }
                  public void run(){
                      CommonProgressDialog.dismissProgressDialog();
                      //先重置为初始状态
                      outer.outer.outer.outer.loginActivity.fastloginWay.setVisibility(View.GONE);
                      outer.outer.outer.outer.loginActivity.fastloginGoto.setVisibility(View.GONE);
                      outer.outer.outer.outer.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
                      if (outer.outer.outer.outer.loginActivity.openLodingPopView != null && outer.outer.outer.outer.loginActivity.openLodingPopView.isShow()) {
                          outer.outer.outer.outer.loginActivity.openLodingPopView.dismiss();
                      }
                      // Resets allowRequestOpenFlow to 1, as onOtherLogin and onUserCanceled of
                      // the verify callback also do.
                      outer.outer.outer.outer.loginActivity.allowRequestOpenFlow = 1;
                      SecVerify.finishOAuthPage();

                      // The popup callback and the confirm listener both receive this Runnable, so
                      // they can reach the activity through the same outer chain.
                      new XPopup.Builder(outer.outer.outer.outer.loginActivity)
                              // 监听弹窗的生命周期回调
                              .setPopupCallback(new LoginActivity$42$6$1$2$5$2(this))
                              .asConfirm("提醒", "一键登录好像有点问题\n\n"
                                      + "请尝试使用其他方式登录"
                                      , "取消", "我知道了",
                                      new LoginActivity$42$6$1$2$5$1(this), null, true)
                              .show();

                      // onComplete sets allowRequestPreflightFlow to 1, so after a failure it ends
                      // at 0, and only after the dialog is shown.
                      outer.outer.outer.outer.loginActivity.allowRequestPreflightFlow = 0;

                  }
              }
