package com.velvilor.wallet.home.bankcard;

import com.velvilor.wallet.bizbase.hybrid.SPHybridFragment;

/**
 * The web page of one bank card; its SPQuotaIntentParams come in the argument "parms".
 */
public class SPBankCardDetailsFragment extends SPHybridFragment {
}
