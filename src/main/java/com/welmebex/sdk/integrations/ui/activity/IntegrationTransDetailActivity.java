package com.welmebex.sdk.integrations.ui.activity;

/**
 * Details of one trade record, started with the extras "tradeRecordId" and "direction".
 */
public class IntegrationTransDetailActivity extends IntegrationBaseActivity {
}
