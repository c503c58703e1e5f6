package com.velvilor.wallet.bindcard.bean;

/**
 * Parameters of a bind-card entry.
 */
public class BindCardParams {
}
