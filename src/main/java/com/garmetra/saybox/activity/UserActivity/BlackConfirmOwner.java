package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of BlackCancelNoOpListener; it refers to its type only.
 * UserManageActivity builds its own inline callbacks.
 */
class BlackConfirmOwner {
}
