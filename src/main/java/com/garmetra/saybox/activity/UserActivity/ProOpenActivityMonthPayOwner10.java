package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of ProOpenActivityMonthPayCallback10, split out of ProOpenActivity; only the field it
 * reads is kept. ProOpenActivity builds its own inline callbacks. Identical to
 * ProOpenActivityMonthPayOwner11; the number only pairs it with its callback.
 */
class ProOpenActivityMonthPayOwner10 {
    ProOpenActivity activity;
}
