/*
 * Wires event hooks into the one-tap login page. initCallback registers a handler for each page
 * event. The page opening records that fast login is available and logs a page view, and the login
 * button logs a click. The agreement checkbox mirrors its state into the activity's secProtocol
 * field, where 1 means checked and 0 means unchecked. Handlers for the agreement pages, the custom
 * agreements and closing the page are left empty.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class PageEventCallback implements OAuthPageEventCallback {
    final PhoneAreaCodeClickListener owner;

    PageEventCallback(final PhoneAreaCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
        public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback cb) {
            cb.pageOpenCallback(new OAuthPageEventCallback.PageOpenedCallback() {
                @Override
                public void handle() {
            // Setting canfastlogin to 1 here is what later lets SecVerifyCallback show the
            // fastloginGoto view again after the user backs out.
            owner.activity.canfastlogin=1;
                    UmengUtils.pageview_signup("一键登录页面", "");
                }
            });

            // Only a click is logged here; the login itself finishes in
            // SecVerifyCallback.onComplete.
            cb.loginBtnClickedCallback(new OAuthPageEventCallback.LoginBtnClickedCallback() {
                @Override
                public void handle() {
                    UmengUtils.btn_clicknext("一键登录页面", "");
                }
            });
            cb.agreementPageClosedCallback(new OAuthPageEventCallback.AgreementPageClosedCallback() {
                @Override
                public void handle() {
                }
            });
            cb.agreementPageOpenedCallback(new OAuthPageEventCallback.AgreementClickedCallback() {
                @Override
                public void handle() {
                }
            });
            cb.cusAgreement1ClickedCallback(new OAuthPageEventCallback.CusAgreement1ClickedCallback() {
                @Override
                public void handle() {
                }
            });
            cb.cusAgreement2ClickedCallback(new OAuthPageEventCallback.CusAgreement2ClickedCallback() {
                @Override
                public void handle() {
                }
            });


            cb.checkboxStatusChangedCallback(new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
                @Override
                public void handle(boolean b) {
                    // Every state change rewrites the flag, so secProtocol always matches the
                    // latest checkbox state, for example checking and then unchecking leaves 0.
                    if(b==true){
                        owner.activity.secProtocol=1;
                    }else{
                        owner.activity.secProtocol=0;
                    }
                }
            });


            cb.pageCloseCallback(new OAuthPageEventCallback.PageClosedCallback() {
                @Override
                public void handle() {
                }
            });
        }

}
