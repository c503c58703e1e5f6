/*
 * Supplies SecVerify with handlers for authorization-page events. When initCallback is invoked, it
 * registers LoginActivity$44$1$1 through $44$1$8 on the result callback, one handler per event. Of
 * these, only the page-open and login-click handlers do any work.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1 implements OAuthPageEventCallback{
                      final LoginActivity$44 outer;

                      LoginActivity$44$1(final LoginActivity$44 outer) { this.outer = outer; }
                      public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback cb){
                          //页面打开时的回调
                          cb.pageOpenCallback(new LoginActivity$44$1$1(this));
                          //点击登录按钮的回调
                          cb.loginBtnClickedCallback(new LoginActivity$44$1$2(this));
                          // This handler and those registered below for the agreements, checkbox
                          // and page close have empty bodies.
                          cb.agreementPageClosedCallback(new LoginActivity$44$1$3(this));
                          //点击协议时的回调
                          cb.agreementPageOpenedCallback(new LoginActivity$44$1$4(this));
                          //点击协议时的回调
                          cb.cusAgreement1ClickedCallback(new LoginActivity$44$1$5(this));
                          //点击协议时的回调
                          cb.cusAgreement2ClickedCallback(new LoginActivity$44$1$6(this));
                          cb.checkboxStatusChangedCallback(new LoginActivity$44$1$7(this));
                          // Registered last; the order of these calls only sets which handler goes
                          // to which event.
                          cb.pageCloseCallback(new LoginActivity$44$1$8(this));
                      }
                  }
