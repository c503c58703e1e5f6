package com.garmetra.saybox.common;

/**
 * Outer class of the AppContext$31$… callbacks (forced logout on "4000"). Only the field those
 * callbacks read is kept; AppContext builds its own inline callbacks.
 */
class AppContext$31 {
    AppContext this$0;
}
