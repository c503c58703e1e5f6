/*
 * Timer that ends a fast-login wait by closing the owner activity's loading popup if it is still
 * showing; no work is done on each tick.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;

class FastLoginCountDown extends CountDownTimer{
                final PhoneAreaCodeClickListener owner;

                FastLoginCountDown(final PhoneAreaCodeClickListener owner, long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                    this.owner = owner;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Both the null check and isShow() guard the call, so the timer can finish
                    // harmlessly after the popup was never created or was already dismissed.
                    if (owner.activity.loadingPopup != null && owner.activity.loadingPopup.isShow()) {
                        owner.activity.loadingPopup.dismiss();
                    }
                }
            }
