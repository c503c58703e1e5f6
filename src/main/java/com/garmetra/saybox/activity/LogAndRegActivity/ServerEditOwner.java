package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of ServerEditListener, the login-server edit callback split out of LoginActivity; only
 * the field it reads is kept. LoginActivity builds its own inline callback.
 */
class ServerEditOwner {
    LoginActivity activity;
}
