package com.garmetra.saybox.activity.UserActivity;

/**
 * Owner of ProOpenActivityAlipayRunnable, split out of ProOpenActivity; only the field it reads
 * is kept. ProOpenActivity builds its own inline Alipay runnable.
 */
class ProOpenActivityAlipayOwner {
    ProOpenActivity activity;
}
