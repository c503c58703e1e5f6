/*
 * Fragment that builds a full-size WebView in code, turns on JavaScript and DOM storage, and loads
 * the "url_key" argument when one is present. It also registers a WapFuctionInterface bridge under
 * the name "android". The WebView follows the fragment's resume, pause and view-destroy calls, and
 * onFragmentKeyDown lets a caller send back presses into the page history. After onDestroyView the
 * webView field is null, and every method that uses it checks for that.
 */
package com.garmetra.saybox.ui.WebView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.garmetra.saybox.http.WapFuctionInterface;

/**
 * 网页容器：打开参数"url_key"给出的地址，页面内跳转留在本页；返回键先在网页内后退
 */
public class AgentWebFragment extends Fragment {

    public static final String URL_KEY = "url_key";

    private WebView webView;
    private AgentWeb mAgentWeb;
    /**
     * The opening address. It stays "" when no url argument was given, and getCurrUrl then returns
     * that "".
     */
    private String url = "";

    public static AgentWebFragment getInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        // A null bundle leaves the arguments unset, so onCreateView loads no page.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // AgentWeb wraps this same WebView and is passed to the bridge object registered below.
        mAgentWeb = new AgentWeb(webView);
        // the pages call the app as window.android (AgentWeb's usual name; the code names none)
        webView.addJavascriptInterface(new WapFuctionInterface(mAgentWeb, getContext(), getActivity()), "android");
        // A page is loaded only when the argument holds a non-null string.
        if (getArguments() != null && getArguments().getString(URL_KEY) != null) {
            url = getArguments().getString(URL_KEY);
            webView.loadUrl(url);
        }
        return root;
    }

    public AgentWeb getmAgentWeb() {
        return mAgentWeb;
    }

    /**
     * 当前页面地址；页面还没有地址时为打开时的地址
     */
    public String getCurrUrl() {
        // Returns the WebView's live address, which follows in-page navigation. Before the view
        // exists, after it is destroyed, or while no page has an address yet, it returns the
        // opening url instead.
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        }
        return url;
    }

    /**
     * 返回键：网页能后退时在网页内后退并返回true，否则返回false交给页面处理
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key. Any other key, or a back press with no page history or no
        // WebView, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Works with webView.onPause in onPause, so the page pauses and resumes along with the
            // fragment.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroyed and nulled together with the view. After this, getCurrUrl falls back to
            // url and the lifecycle methods skip the WebView.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
