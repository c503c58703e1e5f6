package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of the UserManageActivity$6$1$… callbacks; they refer to its type only.
 * UserManageActivity builds its own inline callbacks.
 */
class UserManageActivity$6$1 {
}
