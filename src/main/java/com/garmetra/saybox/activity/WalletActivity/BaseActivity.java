package com.garmetra.saybox.activity.WalletActivity;

import com.welmebex.sdk.integrations.ui.activity.IntegrationBaseActivity;

/**
 * 钱包页面基类：钱包SDK的页面流程（fetchBundleData → setSDKContentView → initResponseEvent）、
 * 标题栏与加载框都来自IntegrationBaseActivity
 */
public abstract class BaseActivity extends IntegrationBaseActivity {
}
