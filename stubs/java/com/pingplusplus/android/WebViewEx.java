/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.WebViewEx, the WebView a payment channel
 * runs its pages in, and its BaseWebViewClient that channel clients extend.
 */
package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public class BaseWebViewClient extends WebViewClient {

        public BaseWebViewClient() {
        }
    }
}
