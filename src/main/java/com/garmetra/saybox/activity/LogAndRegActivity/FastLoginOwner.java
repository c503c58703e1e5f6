package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the one-tap login callbacks split out of LoginActivity (FastLoginRedirect,
 * FastLoginTipCallBack); only the field they read is kept. LoginActivity builds its own inline
 * callbacks.
 */
class FastLoginOwner {
    LoginActivity activity;
}
