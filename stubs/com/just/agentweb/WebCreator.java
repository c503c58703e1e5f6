/*
 * Stand-in for com.just.agentweb.WebCreator (AgentWeb, not served).
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
