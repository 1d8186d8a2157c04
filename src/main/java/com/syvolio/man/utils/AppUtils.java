/*
 * Reads the installed app's version name and checks whether the device is on Wi-Fi.
 */
package com.syvolio.man.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    /** versionName of the installed app, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is optional in the manifest, so it can be null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when the active network is a connected Wi-Fi network. */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts; a connected mobile or ethernet network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
