package com.garmetra.saybox.common;

/**
 * Outer class of the AppContext$27$… callbacks (a user's short info and the forced logout). Only
 * the fields those callbacks read are kept; AppContext builds its own inline callbacks.
 */
class AppContext$27 {
    AppContext this$0;
    String val$userId;
}
