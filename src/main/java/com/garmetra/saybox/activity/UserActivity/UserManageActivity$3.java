package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of the UserManageActivity$3$… callbacks; only the field they read is kept.
 * UserManageActivity builds its own inline callbacks.
 */
class UserManageActivity$3 {
    UserManageActivity this$0;
}
