/*
 * Stand-in for the Ping++ payment SDK's com.pingplusplus.android.Pingpp (Ping++ is not served on
 * Maven Central). createPayment starts PaymentActivity for a result, as the SDK does; it answers
 * "cancel" (unpaid) to the caller's onActivityResult unless a test's own call to setResult says
 * otherwise.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0xF01;

    static boolean debugLog;
    static String result;

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    /** For tests: the pay_result later payments answer with; null (the default) answers "cancel". */
    public static void setResult(String payResult) {
        result = payResult;
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(paymentIntent(activity, charge), REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(android.support.v4.app.Fragment fragment, String charge) {
        fragment.startActivityForResult(paymentIntent(fragment.getActivity(), charge), REQUEST_CODE_PAYMENT);
    }

    private static Intent paymentIntent(Context context, String charge) {
        return new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_CHARGE, charge);
    }
}
