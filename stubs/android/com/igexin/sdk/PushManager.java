// Stand-in for Getui's push SDK entry point (com.igexin.sdk.PushManager): no push service.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean pushOn;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** The push client id; empty until initialize() (no push service issues one). */
    public String getClientid(Context context) {
        return initialized ? "stand-in-" + context.getPackageName() : "";
    }
}
