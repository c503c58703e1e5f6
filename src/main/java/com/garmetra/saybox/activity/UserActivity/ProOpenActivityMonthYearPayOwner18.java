package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of ProOpenActivityMonthPayCallback18 and ProOpenActivityYearPayCallback18, split out of
 * ProOpenActivity; only the field they read is kept. ProOpenActivity builds its own inline
 * callbacks. Identical to ProOpenActivityMonthYearPayOwner16; the number only pairs it with its
 * callbacks.
 */
class ProOpenActivityMonthYearPayOwner18 {
    ProOpenActivity activity;
}
