package com.velvilor.wallet.pay.oldpay.entity;

/**
 * A payment order of the old pay entry.
 */
public class SPOldPayReq {
}
