/*
 * Hosts a web page in one fragment, configured by an SPOpenWalletBrowserService that is looked up
 * from getServiceName() and mKeyServiceInstance. On first creation it reads the service's browser
 * params, hides the title bar if asked, runs an app login when the page needs one and no valid
 * auth info exists, then builds the fragment. The params' fromType chooses the fragment class:
 * bank card details, auto-sign, real-name agreement or the plain hybrid page. After that, back,
 * title-bar clicks and activity results go to the fragment whenever one exists.
 */
package com.velvilor.wallet.bizbase.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velvilor.wallet.R;
import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.bindcard.bean.BankStatusColor;
import com.velvilor.wallet.bindcard.business.SPQuotaIntentParams;
import com.velvilor.wallet.bizbase.hybrid.service.SPOpenWalletBrowserService;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.request.SPBrowserParams;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;
import com.velvilor.wallet.home.bankcard.SPBankCardDetailsFragment;
import com.velvilor.wallet.pay.fragment.SPAutoSignFragment;
import com.velvilor.wallet.pay.fragment.SPRealNameAgreeFragment;

public class SPHybridActivity extends SPBaseServiceActivity {
    /**
     * Bundle key for the serialized quota params that only the bank-card page receives; its string
     * value is "parms", not "params".
     */
    public static final String EXTRA_KEY_PARAMS = "parms";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_URL = "url";
    /**
     * These values are compared with SPBrowserParams.getFromType() to pick the fragment class.
     */
    public static final String FROM_TYPE_BANKCARD = "FROM_TYPE_BANKCARD";
    public static final String FROM_TYPE_AUTOSIGN = "FROM_TYPE_AUTOSIGN";
    public static final String FROM_TYPE_REAL_NAME = "FROM_TYPE_REAL_NAME";
    /**
     * Stays null until a fragment is created or restored; every forwarding method checks it and
     * falls back to the superclass when it is null.
     */
    protected SPHybridFragment mHybridFragment;
    protected String mInitTitle;
    protected String mInitUrl;
    private SPOpenWalletBrowserService spOpenWalletBrowserService;

    public static void startActivityForResult(Activity ctx, int kkeyServiceInstance, int requestCode) {
        Intent intent = new Intent(ctx, SPHybridActivity.class);
        intent.putExtra("KEY_SERVICE_INSTANCE", kkeyServiceInstance);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifipay_activity_hybrid);
        // On recreation the fragment manager has already restored the fragment, so only the field
        // is re-linked; running the login check again would add a second fragment.
        if (savedInstanceState != null) {
            mHybridFragment = (SPHybridFragment) getFragmentManager().findFragmentById(R.id.wifipay_hybrid_root);
            return;
        }

        checkLogin();
    }

    private void checkLogin() {
        // If the service or its browser params are missing, initFragment is never called and the
        // activity shows no page.
        spOpenWalletBrowserService = (SPOpenWalletBrowserService) SPServiceHelper.getServiceInstance(getServiceName(), mKeyServiceInstance);
        if (spOpenWalletBrowserService != null) {
            SPBrowserParams browserParams = spOpenWalletBrowserService.getBrowserParams();
            if (browserParams != null) {
                if (browserParams.isHide_Navigation()) {
                    setTitleBarVisibility(View.GONE);
                }
                boolean needLogin = browserParams.isNeedLogin();
                if (needLogin) {
                    boolean isContainedAuthInfo = spOpenWalletBrowserService.containsValidAuthInfo();
                    if (!isContainedAuthInfo) {
                        // Success and failure both build the fragment, so the page opens even when
                        // login fails; onAuthStart does nothing.
                        SPModuleServiceManager.getInstance().getAuthService().doAppLogin(this, new SPIAuthCallback() {
                            @Override
                            public void onAuthSucceed(SPIUser userInfo) {
                                initFragment();
                            }

                            @Override
                            public void onAuthStart() {

                            }

                            @Override
                            public void onAuthFail(SPError result) {
                                initFragment();
                            }
                        });
                    } else {
                        initFragment();
                    }
                } else {
                    initFragment();
                }
            }
        }
    }

    protected void initFragment() {
        // A key of -1 skips building entirely, leaving mHybridFragment null.
        if (mKeyServiceInstance != -1) {
            SPOpenWalletBrowserService browserService = (SPOpenWalletBrowserService) SPServiceHelper.getServiceInstance(getServiceName(), mKeyServiceInstance);
            SPBrowserParams browserParams = browserService.getBrowserParams();
            mInitUrl = browserParams.getUrl();
            mInitTitle = browserParams.getTitle();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KEY_TITLE, mInitTitle);
            bundle.putString(EXTRA_KEY_URL, mInitUrl);
            // Title and URL go into every fragment's bundle; only the bank-card branch adds the
            // serialized quota params.
            if (FROM_TYPE_BANKCARD.equals(browserParams.getFromType())) {
                bankCardDetails(browserParams, bundle);
            } else if (FROM_TYPE_AUTOSIGN.equals(browserParams.getFromType())) {
                mHybridFragment = new SPAutoSignFragment();
            } else if (FROM_TYPE_REAL_NAME.equals(browserParams.getFromType())) {
                mHybridFragment = new SPRealNameAgreeFragment();
            } else {
                mHybridFragment = new SPHybridFragment();
            }
            // Null here means the bank-card branch found no quota params, so nothing is added.
            if (mHybridFragment != null) {
                mHybridFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.wifipay_hybrid_root, mHybridFragment).commit();
            }
        }
    }

    private void bankCardDetails(SPBrowserParams browserParams, Bundle bundle) {
        SPQuotaIntentParams intentParams = browserParams.getQuotaIntentParams();
        // Without quota params the title bar stays visible and no fragment is created.
        if (intentParams != null) {
            bundle.putSerializable(EXTRA_KEY_PARAMS, intentParams);
            setTitleBarVisibility(View.GONE);
            BankStatusColor color;
            try {
                // The bank code is upper-cased and looked up by enum name, for example "abc" is
                // looked up as ABC; an unknown code throws IllegalArgumentException, which is
                // logged and leaves the status bar untouched.
                color = BankStatusColor.valueOf(intentParams.getBankCode().toUpperCase());
            } catch (IllegalArgumentException e) {
                color = null;
                SPLog.w("Exception", e);
            }
            if (color != null)
                setStatusBar(true, Color.parseColor(color.getType()));
            mHybridFragment = new SPBankCardDetailsFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides what back means, so the activity never finishes itself while a
        // fragment exists.
        if (mHybridFragment != null) {
            mHybridFragment.onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTitleLeftClick() {
        // Returning true marks the click as handled, so the base activity does no default action.
        if (mHybridFragment != null) {
            mHybridFragment.onBackClick();
            return true;
        }
        return super.onTitleLeftClick();
    }

    @Override
    public boolean onTitleRightClick() {
        if (mHybridFragment != null) {
            mHybridFragment.onRightClick();
            return true;
        }
        return super.onTitleRightClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the hosted fragment sees results of requests it
        // started.
        if (mHybridFragment != null) {
            mHybridFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Web history is used first: while the WebView can go back, the key only steps back
            // one page and is consumed.
            if (mHybridFragment != null && mHybridFragment.mWebView != null && mHybridFragment.mWebView.canGoBack()) {
                mHybridFragment.mWebView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            } else if (mHybridFragment instanceof SPAutoSignFragment) {//业务处理
                ((SPAutoSignFragment) mHybridFragment).backKeyCallBack();
            }
            // After the optional auto-sign callback, the key still goes to the superclass, so
            // normal back handling follows.
            return super.onKeyDown(keyCode, event);
        }
        // Keys other than back are reported as unhandled without reaching the superclass.
        return false;
    }

    @Override
    protected String getServiceName() {
        // Must match the name the browser service was registered under, because checkLogin and
        // initFragment both use it for the lookup.
        return "SERVICE_KEY_OPEN_BROWSER_SERVICE";
    }
}
