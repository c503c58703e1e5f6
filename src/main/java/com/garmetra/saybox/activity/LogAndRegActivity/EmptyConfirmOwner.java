package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the callbacks of an inform-only confirm split out of LoginActivity
 * (EmptyConfirmListener, EmptyConfirmPopupLogCallback); only the field they read is kept.
 * LoginActivity builds its own inline callbacks.
 */
class EmptyConfirmOwner {
    LoginActivity activity;
}
