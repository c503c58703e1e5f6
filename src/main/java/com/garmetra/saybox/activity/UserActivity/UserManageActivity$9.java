package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of the UserManageActivity$9$… callbacks; only the field they read is kept.
 * UserManageActivity builds its own inline callbacks.
 */
class UserManageActivity$9 {
    UserManageActivity this$0;
}
