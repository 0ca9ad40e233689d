/*
 * Payment channel that turns the wallet credential in a charge into a GET request and loads it in
 * the payment web view, with a custom web client that detects when payment ends. parseCharge sets
 * the channel name and keeps MerchantRetUrl for that client. It builds the query string from every
 * credential key except ChannelUrl, whose value becomes the base URL.
 */
package com.pingplusplus.android.channel;

import android.app.Activity;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingplusplus.android.PaymentChannel;

public class CmbWalletPayment extends PaymentChannel {

    /**
     * Read by CmbWebViewClient to recognise the return page after payment.
     */
    String merchantReturnUrl;

    public CmbWalletPayment(Activity activity, JSONObject args) {
        super(activity, args);
    }

    @Override
    protected void setupWebViewClient() {
        webView.setWebViewClient(new CmbWebViewClient(this, Objects.requireNonNull(webView)));
    }

    @Override
    protected void parseCharge(JSONObject chargeObj) throws JSONException {
        channel = "cmb_wallet";
        JSONObject credential = chargeObj.getJSONObject("credential");
        JSONObject cmbWallet = credential.optJSONObject("cmb_wallet");
        // MerchantRetUrl is required: getString throws JSONException when the key is absent.
        merchantReturnUrl = cmbWallet.getString("MerchantRetUrl");
        List<String> params = new ArrayList<>();
        String url = null;
        Iterator iterator = cmbWallet.keys();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            // The key match ignores case, and this entry supplies the request base rather than a
            // parameter.
            if ("ChannelUrl".equalsIgnoreCase(k)) {
                url = cmbWallet.optString(k);
                continue;
            }
            List<String> param = new ArrayList<>();
            param.add(k);
            try {
                // Each value is URL-encoded as UTF-8 and joined with its key as key=value; a value
                // "a b" becomes "a+b".
                param.add(URLEncoder.encode(cmbWallet.getString(k), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.add(TextUtils.join("=", param));
        }
        // With no parameters the credential counts as invalid and the flow finishes with a fail
        // result.
        if (params.size() == 0) {
            resultHandler.setResultAndFinish("fail", "invalid_credential");
            return;
        }
        url += "?" + TextUtils.join("&", params);
        loadUrl(url, null);
    }
}
