/*
 * Stand-in for com.jkb.vcedittext.VerificationAction (not served): holds the listener type of
 * VerificationCodeEditText.
 */
package com.jkb.vcedittext;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
