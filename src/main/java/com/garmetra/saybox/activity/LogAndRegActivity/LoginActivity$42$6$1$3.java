/*
 * Runs on the UI thread when pre-verification fails. It clears allowRequestPreflightFlow, hides
 * the fast-login views in favour of the common-login view, and hides the wait-loading container.
 * It also dismisses the loading popup and the progress dialog.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$6$1$3 
               implements Runnable{
                  final LoginActivity$42$6$1 outer;

                  LoginActivity$42$6$1$3(final LoginActivity$42$6$1 outer) { this.outer = outer; }
                  public void run(){
                      outer.outer.outer.loginActivity.allowRequestPreflightFlow = 0;
                      outer.outer.outer.loginActivity.fastloginWay.setVisibility(View.GONE);
                      outer.outer.outer.loginActivity.fastloginGoto.setVisibility(View.GONE);
                      outer.outer.outer.loginActivity.commonloginWay.setVisibility(View.VISIBLE);

                      outer.outer.outer.loginActivity.waitLoadingContainer.setVisibility(View.GONE);
                      // The null and isShow checks are needed because only the pre-verify success
                      // path shows this popup, so here it may not exist.
                      if (outer.outer.outer.loginActivity.openLodingPopView != null && outer.outer.outer.loginActivity.openLodingPopView.isShow()) {
                          outer.outer.outer.loginActivity.openLodingPopView.dismiss();
                      }
                      CommonProgressDialog.dismissProgressDialog();
                  }
              }
