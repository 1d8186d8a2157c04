/*
 * Wraps one private preferences file, "man_sp", behind a shared instance with string and boolean
 * getters and setters plus removal.
 */
package com.syvolio.man.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** App key-value store (token, phone, messageID, wxCode, isAreddProtocol). */
public class SharedPreferencesUtil {
    private static final String NAME = "man_sp";
    private static SharedPreferencesUtil instance;
    private final Context app;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context app) {
        // Kept only to tell whether a later call passes a different application context.
        this.app = app;
        sp = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application context (a new application, e.g. in tests, gets a new one). */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // Holding the application context rather than an Activity keeps the shared instance from
        // keeping a screen alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) instance = new SharedPreferencesUtil(app);
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
