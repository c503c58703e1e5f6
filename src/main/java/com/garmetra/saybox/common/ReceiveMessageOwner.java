package com.garmetra.saybox.common;

/**
 * Outer class of the message-receive helpers (the cache save tasks and the clear and no-op
 * callbacks); they refer to its type only. AppContext receives messages through
 * the inline listener that connect() sets.
 */
class ReceiveMessageOwner {
}
