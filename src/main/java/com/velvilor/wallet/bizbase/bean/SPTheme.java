package com.velvilor.wallet.bizbase.bean;

/**
 * One theme of the asset wallet/theme.json.
 */
public class SPTheme {
}
