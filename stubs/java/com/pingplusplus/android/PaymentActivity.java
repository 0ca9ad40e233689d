/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.PaymentActivity, which takes a charge and
 * returns the payment result (extras "pay_result", "error_msg", "extra_msg") with RESULT_OK.
 * No payment channel is reachable here: a charge answers "cancel" (unpaid), or the result a test
 * set with Pingpp.setResult. A "cmb_wallet" charge goes to the checkout's own CmbWalletPayment,
 * whose pages decide the result; leaving the page without one answers "cancel".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pingplusplus.android.channel.CmbWalletPayment;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** The result given when the user leaves; a channel sets it once its page reports one. */
    public String result = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result set by a test through Pingpp.setResult wins over the charge, even a cmb_wallet
        // one.
        if (Pingpp.result != null) {
            setResultAndFinish(Pingpp.result);
            return;
        }
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        try {
            JSONObject chargeObj = new JSONObject(charge == null ? "{}" : charge);
            if (Pingpp.debugLog) {
                Log.d("PING++", "channel: " + chargeObj.optString("channel"));
            }
            if ("cmb_wallet".equals(chargeObj.optString("channel"))) {
                new CmbWalletPayment(this, chargeObj);
                return;
            }
        } catch (JSONException e) {
            setResultAndFinish("fail", "invalid_charge");
            return;
        }
        setResultAndFinish("cancel", "user_cancelled");
    }

    @Override
    public void onBackPressed() {
        setResultAndFinish(result);
    }

    public void setResultAndFinish(String result) {
        setResultAndFinish(result, "");
    }

    public void setResultAndFinish(String result, String errorMsg) {
        this.result = result;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
