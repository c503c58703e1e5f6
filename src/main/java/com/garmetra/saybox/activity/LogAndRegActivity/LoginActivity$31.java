package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the login screen callbacks split out of LoginActivity (anonymous class 31); only the
 * field they read is kept. LoginActivity builds its own inline callbacks.
 */
class LoginActivity$31 {
    LoginActivity activity;
}
