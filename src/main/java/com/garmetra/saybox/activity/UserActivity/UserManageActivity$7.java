package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of the UserManageActivity$7$… callbacks; only the field they read is kept.
 * UserManageActivity builds its own inline callbacks.
 */
class UserManageActivity$7 {
    UserManageActivity this$0;
}
