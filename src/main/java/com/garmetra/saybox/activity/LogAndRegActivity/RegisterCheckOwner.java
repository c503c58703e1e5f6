package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of RegisterCheckObserver, split out of LoginActivity; only the field it reads is kept.
 * LoginActivity builds its own inline callback.
 */
class RegisterCheckOwner {
    LoginActivity activity;
}
