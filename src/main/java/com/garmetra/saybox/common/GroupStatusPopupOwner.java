package com.garmetra.saybox.common;

/**
 * Outer class of GroupStatusDismissLogCallback and the GroupStatusPopupUnmuteTransaction pair;
 * they refer to its type only. AppContext builds its own inline callbacks.
 */
class GroupStatusPopupOwner {
}
