// Stand-in for Ping++'s payment screen: answers at once RESULT_OK with pay_result "fail" (never paid).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "stand-in: not paid");
        setResult(RESULT_OK, result);
        finish();
    }
}
