package com.welmebex.sdk.integrations.ui.activity;

/**
 * Host of the red packet record pages (IntegrationRedFragment). The fragments call
 * requestNetWork, inherited from IntegrationBaseActivity, after a record is deleted.
 */
public class IntegrationRedDetailsActivity extends IntegrationBaseActivity {
}
