package com.garmetra.saybox.common;

/**
 * Outer class of GroupMuteSaveTransaction, GroupMuteSaveTransaction2, GroupUnmuteTransaction and
 * GroupUnmuteTransaction2; they refer to its type only. AppContext builds its own inline callbacks.
 */
class GroupStatusOwner {
}
