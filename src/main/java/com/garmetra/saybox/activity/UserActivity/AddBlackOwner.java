package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of AddBlackParseFailNoOpListener and AddBlackErrorNoOpListener; they refer to its
 * type only. UserManageActivity builds its own inline callbacks.
 */
class AddBlackOwner {
}
