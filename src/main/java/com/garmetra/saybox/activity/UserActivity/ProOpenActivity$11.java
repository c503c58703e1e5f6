package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of the membership payment callbacks split out of ProOpenActivity (anonymous class 11);
 * only the field they read is kept. ProOpenActivity builds its own inline callbacks.
 */
class ProOpenActivity$11 {
    ProOpenActivity activity;
}
