package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the logout confirm callbacks split out of LoginActivity (LogoutConfirmListener,
 * LogoutPopupLogCallback); only the field they read is kept. LoginActivity builds its own inline
 * callbacks.
 */
class LogoutConfirmOwner {
    LoginActivity activity;
}
