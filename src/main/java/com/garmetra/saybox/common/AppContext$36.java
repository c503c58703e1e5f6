package com.garmetra.saybox.common;

/**
 * Outer class of the AppContext$36$… callbacks; they refer to its type only. AppContext builds its
 * own inline callbacks.
 */
class AppContext$36 {
}
