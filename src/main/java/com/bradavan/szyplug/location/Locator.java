/*
 * getLocation tries the last known network fix first. Without one, it asks for updates and arms a
 * timeout on a main-looper handler. Whichever comes first, a fix, the timeout, the provider
 * switching off or a permission error, goes through finish. finish stops both the timeout and the
 * updates before it calls the listener.
 */
package com.bradavan.szyplug.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One location fix from the network provider (the last known one if any). The listener hears once, on the main thread:
 * onLocationFound, or onLocationNotFound when the provider is off, not permitted or silent for
 * 30 s.
 */
public class Locator implements LocationListener {

    /**
     * Delay for postDelayed in milliseconds: 30 * 1000 is 30 seconds.
     */
    private static final long TIMEOUT = 30 * 1000;

    public enum Method {
        NETWORK
    }

    public interface Listener {
        void onLocationFound(Location location);

        void onLocationNotFound();
    }

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public Locator(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void getLocation(Method method, Listener listener) {
        this.listener = listener;
        try {
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                finish(null);
                return;
            }
            // A cached fix is reported at once on the caller's thread, and no update request is
            // made.
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                finish(last);
                return;
            }
            // A minimum time and distance of 0 take the first update the provider has; callbacks
            // come on the main looper, the same thread as the timeout.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
            handler.postDelayed(timeout, TIMEOUT);
        } catch (SecurityException e) {
            finish(null);
        }
    }

    private final Runnable timeout = () -> finish(null);

    private void finish(Location location) {
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // Taking and clearing the listener before calling it makes finish report only once; a late
        // update, timeout or provider change finds null and returns.
        Listener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (location != null) {
            l.onLocationFound(location);
        } else {
            l.onLocationNotFound();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        finish(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        finish(null);
    }
}
