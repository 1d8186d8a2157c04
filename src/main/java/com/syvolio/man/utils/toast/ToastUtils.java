/*
 * Shows one short toast at a time, 200 px above the bottom edge.
 */
package com.syvolio.man.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts shown near the bottom of the screen. */
public class ToastUtils {
    private static Toast toast;

    public static void showButtomToast(Context context, String msg) {
        // Cancelling the previous toast makes a new message replace it instead of waiting in the
        // queue.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
