package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of the membership payment callbacks split out of ProOpenActivity (anonymous class 10);
 * only the field they read is kept. ProOpenActivity builds its own inline callbacks.
 */
class ProOpenActivity$10 {
    ProOpenActivity activity;
}
