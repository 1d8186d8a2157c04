// Stand-in for Baidu's LocationClient: one fix from Android's LocationManager, city from Geocoder when present.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override public void onLocationChanged(Location location) { report(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the last known fix at once, else waits for one from the first enabled provider. */
    public void start() {
        started = true;
        try {
            Location best = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            // A last known fix is reported on its own, and no update is requested; this stub gives
            // one fix per start. Baidu's client locates through its own service and, with a scan
            // span set, keeps reporting fixes until it is stopped.
            if (best != null) {
                report(best);
                return;
            }
            List<String> enabled = manager.getProviders(true);
            if (enabled.isEmpty()) {
                deliver(new BDLocation());
            } else {
                manager.requestSingleUpdate(enabled.get(0), updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(new BDLocation());
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void report(final Location location) {
        final boolean needAddress = option.needAddress;
        new Thread(() -> {
            BDLocation result = new BDLocation();
            // Latitude and longitude are passed on as Android reports them. They are not converted
            // to the coordinate types Baidu's client returns.
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            if (needAddress && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) result.setCity(found.get(0).getLocality());
                } catch (Exception ignored) {
                    // no geocoder service: the city stays empty
                }
            }
            deliver(result);
        }, "bd-location").start();
    }

    private void deliver(final BDLocation location) {
        main.post(() -> {
            if (!started) return;
            for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(location);
        });
    }
}
