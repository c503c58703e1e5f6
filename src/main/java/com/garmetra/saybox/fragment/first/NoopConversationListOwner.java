package com.garmetra.saybox.fragment.first;

/**
 * Outer class of NoopConversationListCallback. Only the type is referred to; nothing in the fragment
 * builds one.
 */
class NoopConversationListOwner {
}
