package com.velvilor.wallet.bizbase.hybrid;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

/**
 * Shows the page of the argument EXTRA_KEY_URL in a WebView, with EXTRA_KEY_TITLE as the
 * screen's title.
 */
public class SPHybridFragment extends Fragment {
    public WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        // Links open in this WebView, not in another app.
        mWebView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(SPHybridActivity.EXTRA_KEY_TITLE);
            if (title != null && getActivity() instanceof SPBaseActivity) {
                ((SPBaseActivity) getActivity()).setTitleContent(title);
            }
            String url = args.getString(SPHybridActivity.EXTRA_KEY_URL);
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
        return mWebView;
    }

    /**
     * Back: the previous page of the WebView, or the screen closes.
     */
    public void onBackClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The title bar's right button reloads the page.
     */
    public void onRightClick() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
