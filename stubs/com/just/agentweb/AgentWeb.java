/*
 * Stand-in for com.just.agentweb.AgentWeb (not served): a handle on an Android WebView. The app's
 * own web fragment makes one around its WebView.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebView webView;

    public AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IUrlLoader getUrlLoader() {
        return webView::reload;
    }

    // Steps back in the page history; false when there is nothing to go back to.
    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }
}
