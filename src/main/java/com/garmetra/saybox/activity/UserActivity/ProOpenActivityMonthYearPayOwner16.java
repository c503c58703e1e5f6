package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of ProOpenActivityMonthPayCallback16 and ProOpenActivityYearPayCallback16, split out of
 * ProOpenActivity; only the field they read is kept. ProOpenActivity builds its own inline
 * callbacks. Identical to ProOpenActivityMonthYearPayOwner18; the number only pairs it with its
 * callbacks.
 */
class ProOpenActivityMonthYearPayOwner16 {
    ProOpenActivity activity;
}
