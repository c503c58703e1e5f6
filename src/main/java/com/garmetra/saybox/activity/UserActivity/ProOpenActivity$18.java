package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of the membership payment callbacks split out of ProOpenActivity (anonymous class 18);
 * only the field they read is kept. ProOpenActivity builds its own inline callbacks.
 */
class ProOpenActivity$18 {
    ProOpenActivity activity;
}
