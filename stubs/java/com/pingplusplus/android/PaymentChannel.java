/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.PaymentChannel, the base of a payment
 * channel that runs in a WebView (the checkout's channel.CmbWalletPayment extends it). It shows a
 * WebViewEx with a loading view in the PaymentActivity, lets the channel set its WebViewClient and
 * read the charge; a charge it cannot read fails the payment.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public abstract class PaymentChannel {

    public PaymentActivity resultHandler;
    public boolean paymentFinished;
    public boolean finishImmediately;
    public View loadingView;
    protected WebViewEx webView;
    protected String channel;

    public PaymentChannel(Activity activity, JSONObject charge) {
        resultHandler = (PaymentActivity) activity;
        webView = new WebViewEx(activity);
        loadingView = new ProgressBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.setContentView(root);
        setupWebViewClient();
        try {
            parseCharge(charge);
        } catch (JSONException e) {
            resultHandler.setResultAndFinish("fail", "invalid_charge");
        }
    }

    protected abstract void setupWebViewClient();

    protected abstract void parseCharge(JSONObject charge) throws JSONException;

    protected void loadUrl(String url, Map<String, String> headers) {
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }
}
