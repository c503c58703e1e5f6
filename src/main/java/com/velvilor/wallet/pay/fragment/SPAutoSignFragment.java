package com.velvilor.wallet.pay.fragment;

import android.app.Activity;

import com.velvilor.wallet.bizbase.hybrid.SPHybridFragment;

/**
 * The web page of the auto-pay agreement.
 */
public class SPAutoSignFragment extends SPHybridFragment {

    /**
     * Back with no page left to go back to: the agreement was not signed.
     */
    public void backKeyCallBack() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }
}
