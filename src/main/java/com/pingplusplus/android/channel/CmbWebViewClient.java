/*
 * Web client for the wallet payment page that watches navigation to decide when payment has
 * succeeded. Each URL goes first to CmbUrlHandler, then is compared with the merchant return URL
 * kept on the payment. The outcome is written into the payment's resultHandler and paymentFinished
 * flag.
 */
package com.pingplusplus.android.channel;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import cmb.pb.web.CmbUrlHandler;

import com.pingplusplus.android.WebViewEx;

class CmbWebViewClient extends WebViewEx.BaseWebViewClient {

    final CmbWalletPayment payment;

    CmbWebViewClient(CmbWalletPayment payment, WebViewEx webView) {
        // Qualified super call, needed because BaseWebViewClient is an inner class of WebViewEx
        // and requires an enclosing instance.
        webView.super();
        this.payment = payment;
    }

    /**
     * removeJavascriptInterface exists from API level 11, hence the annotation.
     */
    @TargetApi(11)
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // These three interfaces are removed on every page start, so no loaded page can reach
        // them.
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("searchBoxJavaBridge_");
        view.removeJavascriptInterface("accessibilityTraversal");
        // Passes when the loaded url is a prefix of the fixed address or equal to it; success is
        // recorded without closing the page.
        if ("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserP_PayOK".startsWith(url)) {
            payment.paymentFinished = true;
            payment.resultHandler.result = "success";
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CmbUrlHandler handler = new CmbUrlHandler(payment.resultHandler);
        // URLs the handler consumes stop here and never reach the return-URL check.
        if (handler.handleUrl(view, url)) {
            return true;
        }
        if (payment.merchantReturnUrl != null && url.startsWith(payment.merchantReturnUrl)) {
            // finishImmediately chooses between closing now and recording success for later.
            if (payment.finishImmediately) {
                payment.resultHandler.setResultAndFinish("success");
            } else {
                payment.resultHandler.result = "success";
                payment.paymentFinished = true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hides the loading overlay once any page finishes.
        payment.loadingView.setVisibility(View.GONE);
    }
}
