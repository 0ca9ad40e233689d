/*
 * Starts the payment library's PaymentActivity under Robolectric with a charge for one web channel
 * and checks the address its WebView loads. It then drives the page to the merchant return address
 * and checks the result after Back.
 */
package com.pingplusplus.android.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checkout's CMB wallet channel: the page it opens from a charge, and the merchant return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmbWalletPaymentTest {

    @Test
    public void opensTheChannelPageWithTheEncodedFieldsAndTheMerchantReturnIsSuccess() {
        // The Amount holds a space so that the encoding of query values can be checked.
        String charge = "{\"channel\":\"cmb_wallet\",\"credential\":{\"cmb_wallet\":{"
                + "\"ChannelUrl\":\"https://netpay.cmbchina.com/pay\",\"MerchantRetUrl\":\"http://shop.example/ret\","
                + "\"Amount\":\"1 00\"}}}";
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra(PaymentActivity.EXTRA_CHARGE, charge)).setup().get();
        // The WebView is taken as the first child of the content root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) root.getChildAt(0);
        // Credential fields are appended as a query in JSON order and form-encoded: the return
        // address's colon and slashes become %3A and %2F, and the space in Amount becomes +.
        assertEquals("https://netpay.cmbchina.com/pay?MerchantRetUrl=http%3A%2F%2Fshop.example%2Fret&Amount=1+00",
                shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/ret?Succeed=Y");
        pay.onBackPressed();
        assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
    }
}
