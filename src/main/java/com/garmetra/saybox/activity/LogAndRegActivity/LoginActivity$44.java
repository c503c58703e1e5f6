package com.garmetra.saybox.activity.LogAndRegActivity;

/**
 * Owner of the one-tap login page callbacks split out of LoginActivity (anonymous class 44); only
 * the field they read is kept. LoginActivity builds its own inline callbacks.
 */
class LoginActivity$44 {
    LoginActivity loginActivity;
}
