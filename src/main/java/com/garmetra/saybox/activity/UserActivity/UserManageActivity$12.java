package com.garmetra.saybox.activity.UserActivity;

/**
 * Outer class of the UserManageActivity$12$… callbacks; they refer to its type only.
 * UserManageActivity builds its own inline callbacks.
 */
class UserManageActivity$12 {
}
