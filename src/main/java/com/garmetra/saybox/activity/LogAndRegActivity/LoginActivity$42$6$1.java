/*
 * Handles the result of SecVerify.preVerify. On success it prepares the activity and shows the
 * loading popup, registers the other-login page callback, then starts SecVerify.verify with
 * LoginActivity$42$6$1$2. On failure it posts LoginActivity$42$6$1$3 to the UI thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;

class LoginActivity$42$6$1 
        extends OperationCallback<Void>{
    final LoginActivity$42$6 outer;

    LoginActivity$42$6$1(final LoginActivity$42$6 outer) { this.outer = outer; }
    //预登录成功
    public void onComplete(Void data){
        outer.outer.loginActivity.allowRequestPreflightFlow = 1;
        outer.outer.loginActivity.preInitDataAct();
        outer.outer.loginActivity.showOpenLoadingPopWindow();

        // Registered before verify starts, so it is already in place when verification begins.
        SecVerify.OtherOAuthPageCallBack(new LoginActivity$42$6$1$1(this));

        SecVerify.verify(new LoginActivity$42$6$1$2(this));
    }
    //预登录失败
    public void onFailure(VerifyException e){
        outer.outer.loginActivity.runOnUiThread(new LoginActivity$42$6$1$3(this));

    }
}
