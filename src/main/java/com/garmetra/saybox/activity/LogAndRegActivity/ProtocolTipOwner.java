package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of ProtocolTipCallBack, split out of LoginActivity; only the field it reads is kept.
 * LoginActivity builds its own inline callback.
 */
class ProtocolTipOwner {
    LoginActivity activity;
}
