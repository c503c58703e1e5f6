/*
 * A countdown timer that acts only at the end. When the time runs out, it dismisses
 * LoginActivity's loading popup if that popup exists and is still showing.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;

              class LoginActivity$42$7 
            extends CountDownTimer{
                  final LoginActivity$42 outer;

                  LoginActivity$42$7(final LoginActivity$42 outer, long millisInFuture, long countDownInterval) { super(millisInFuture,countDownInterval); this.outer = outer; }
                  /**
                   * No per-tick work, so the interval has no visible effect.
                   */
                  public void onTick(long millisUntilFinished){}

                  public void onFinish(){
                      if (outer.loginActivity.openLodingPopView != null && outer.loginActivity.openLodingPopView.isShow()) {
                          outer.loginActivity.openLodingPopView.dismiss();
                      }
                  }
              }
