package com.garmetra.saybox.common;

/**
 * Outer class of the message-receive helpers (AppContext$8$1$…, the cache save tasks and send
 * callbacks); they refer to its type only. AppContext receives messages through
 * MessageReceiveListener.
 */
class AppContext$8$1 {
}
