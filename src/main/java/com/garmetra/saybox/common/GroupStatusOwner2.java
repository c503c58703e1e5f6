package com.garmetra.saybox.common;

/**
 * Outer class of GroupMuteSaveTransaction3, GroupMuteSaveTransaction4, GroupUnmuteTransaction3 and
 * GroupUnmuteTransaction4; they refer to its type only. AppContext builds its own inline callbacks.
 */
class GroupStatusOwner2 {
}
