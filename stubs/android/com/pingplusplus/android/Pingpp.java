// Stand-in for the Ping++ Android SDK entry point (com.pingplusplus.android.Pingpp): no real billing.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    /** Request code the payment screen answers to in onActivityResult. */
    public static final int REQUEST_CODE_PAYMENT = 1000;
    static boolean debugLog;

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    /** Starts the stand-in payment screen for result with the charge JSON under "charge". */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
