package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the third-party bind callbacks split out of LoginActivity (anonymous class 37): the
 * screen and the third-party openid. LoginActivity builds its own inline callbacks.
 */
class LoginActivity$37 {
    LoginActivity activity;
    String openid;
}
