package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of ProOpenActivityMonthPayCallback11, split out of ProOpenActivity; only the field it
 * reads is kept. ProOpenActivity builds its own inline callbacks. Identical to
 * ProOpenActivityMonthPayOwner10; the number only pairs it with its callback.
 */
class ProOpenActivityMonthPayOwner11 {
    ProOpenActivity activity;
}
