package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the third-party bind callbacks split out of LoginActivity (ThirdPartyBindConfirm,
 * ThirdPartyBindPopupLogCallback): the screen and the third-party openid. LoginActivity builds its
 * own inline callbacks.
 */
class ThirdPartyBindOwner {
    LoginActivity activity;
    String openid;
}
