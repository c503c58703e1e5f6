package com.welmebex.sdk.integrations.ui.activity;

import androidx.fragment.app.Fragment;

import com.welmebex.sdk.integrations.ui.fragment.IntegrationTransRecordFragment;

/**
 * Host of the trade record pages (IntegrationTransRecordFragment), one page per direction
 * filter: "" for all records, "DECREASE" and the other direction.
 */
public class IntegrationTransRecordActivity extends IntegrationBaseActivity {

    /**
     * Called after a page deleted a record, to reload the page that still shows it: "0" the
     * all-records page, "2" the DECREASE page, "1" the page of the other direction.
     */
    public void changeValueToFragment(String flag) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IntegrationTransRecordFragment) {
                IntegrationTransRecordFragment page = (IntegrationTransRecordFragment) fragment;
                String direction = page.direction == null ? "" : page.direction;
                boolean stale;
                if ("0".equals(flag)) {
                    stale = direction.isEmpty();
                } else if ("2".equals(flag)) {
                    stale = direction.equals("DECREASE");
                } else {
                    stale = !direction.isEmpty() && !direction.equals("DECREASE");
                }
                if (stale) {
                    page.changeQueryMonthOrTradeType(page.tradeType, page.queryMonth);
                }
            }
        }
    }
}
