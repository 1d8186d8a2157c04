/*
 * Finds the Activity behind a view's context by unwrapping wrapper contexts.
 */
package com.syvolio.man.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityUtils {
    /** The Activity hosting the view (unwrapping ContextWrappers), or null. */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so it is caught here. Reaching a base context that
        // is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
