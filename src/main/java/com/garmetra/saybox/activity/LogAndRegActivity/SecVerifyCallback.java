/*
 * Receives the results of the SecVerify one-tap login and keeps the activity's login screen
 * consistent with them. The activity fields openLogin, canfastlogin, fastloginWay, fastloginGoto
 * and commonloginWay are shared with PageEventCallback and FastLoginRedirect. Backing out or
 * choosing another login method shows the normal login form. A successful verification passes the
 * token to dofastlogin when a network is available. With no network, or on a verification failure,
 * the auth page is closed and a notice popup is shown. A failure also sets canfastlogin to 0, so
 * later fallbacks stop offering the one-tap entry.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.utils.CommonUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;

class SecVerifyCallback extends VerifyCallback {
    final PhoneAreaCodeClickListener owner;

    SecVerifyCallback(final PhoneAreaCodeClickListener owner) {
        this.owner = owner;
    }

    /**
     * The user picked another method from the auth page, so the one-tap block is hidden and the
     * normal form is shown.
     */
    @Override
    public void onOtherLogin() {
        owner.activity.openLogin=1;
        // fastloginGoto, the way back to one-tap login, appears only while canfastlogin is 1; for
        // example, after onFailure has set it to 0, this branch hides it.
        if(owner.activity.canfastlogin==1) {
            owner.activity.fastloginWay.setVisibility(View.GONE);
            owner.activity.fastloginGoto.setVisibility(View.VISIBLE);
            owner.activity.commonloginWay.setVisibility(View.VISIBLE);
        }else{
            owner.activity.fastloginWay.setVisibility(View.GONE);
            owner.activity.fastloginGoto.setVisibility(View.GONE);
            owner.activity.commonloginWay.setVisibility(View.VISIBLE);
        }
        // Unlike onUserCanceled, this path closes the auth page itself, since the user is still on
        // it.
        SecVerify.finishOAuthPage();
    }

    @Override
    public void onUserCanceled() {
        owner.activity.openLogin=1;
        if(owner.activity.canfastlogin==1) {
            owner.activity.fastloginWay.setVisibility(View.GONE);
            owner.activity.fastloginGoto.setVisibility(View.VISIBLE);
            owner.activity.commonloginWay.setVisibility(View.VISIBLE);
        }else{
            owner.activity.fastloginWay.setVisibility(View.GONE);
            owner.activity.fastloginGoto.setVisibility(View.GONE);
            owner.activity.commonloginWay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete(VerifyResult data) {
        // A successful verification proves fast login works, so canfastlogin is set to 1 again
        // even if an earlier attempt failed.
        owner.activity.canfastlogin=1;
        if (CommonUtils.isNetworkAvailableAdd(owner.activity)) {
            // The token, operator token and operator name are all passed on, and the server login
            // continues in the activity.
            owner.activity.dofastlogin(data.getToken(), data.getOpToken(), data.getOperator());
        } else {
            // Without a network, the progress dialog and auth page are closed first, so that the
            // notice popup below appears over the activity.
            CommonProgressDialog.dismissProgressDialog();
            owner.activity.openLogin=1;
            SecVerify.finishOAuthPage();
            new XPopup.Builder(owner.activity)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                            Log.e("tag", "onDismiss");
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void beforeShow() {
                        }
                    })
                    .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }, null, true).show();
        }
    }

    @Override
    public void onFailure(VerifyException e) {
        // Each UI piece that might still be open is closed: the loading popup, SecVerify's
        // progress dialog and the auth page.
        if (owner.activity.loadingPopup != null) {
            owner.activity.loadingPopup.dismiss();
        }
        CommonProgressDialog.dismissProgressDialog();
        owner.activity.openLogin=1;
        SecVerify.finishOAuthPage();
        // Clearing canfastlogin makes later calls to onOtherLogin and onUserCanceled hide the
        // one-tap entry point.
        owner.activity.canfastlogin=0;
        new XPopup.Builder(owner.activity)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {
                    }
                })
                .asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, null, true).show();


    }
}
