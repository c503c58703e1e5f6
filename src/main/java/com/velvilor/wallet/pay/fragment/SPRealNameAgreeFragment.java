package com.velvilor.wallet.pay.fragment;

import com.velvilor.wallet.bizbase.hybrid.SPHybridFragment;

/**
 * The web page of the real-name agreement.
 */
public class SPRealNameAgreeFragment extends SPHybridFragment {
}
