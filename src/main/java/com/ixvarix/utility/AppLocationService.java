/*
 * Wraps LocationManager. getLocation registers this object for updates from the named provider and
 * returns that provider's last known position. The listener callbacks are empty, so the
 * registration only keeps the provider producing fixes for later calls.
 */
package com.ixvarix.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the last known position of a provider, keeping the provider updating meanwhile. null
 * means no fix yet; the callers ask again later.
 */
public class AppLocationService implements LocationListener {
    /**
     * In metres: updates are asked for only after a move of at least 10 m.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 10;
    /**
     * 1000 ms × 60 × 2 = 120000 ms, or two minutes between updates.
     */
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;

    protected LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Location getLocation(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                // Registering the same listener again replaces its earlier request, so repeated
                // calls do not pile up registrations.
                locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // Location permission not granted yet.
        }
        // Reached when the provider is off or permission is missing. getLastKnownLocation can also
        // return null above when there is no fix.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
