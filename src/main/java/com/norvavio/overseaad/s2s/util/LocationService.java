/*
 * Reads cached location fixes only and never requests a new one, so the result can be old, or null
 * on a device that has not located itself recently.
 */
package com.norvavio.overseaad.s2s.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public final class LocationService {

    private LocationService() {
    }

    /**
     * The newest last-known fix over the enabled providers; null without a location permission
     * or a fix.
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        // Either permission suffices; the lookup goes ahead when fine or coarse location is
        // granted.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, so a disabled provider contributes
        // nothing even if it holds a fix.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            // Compares fixes by getTime: for fixes at 1000 and 1500 ms the 1500 one wins. An equal
            // time keeps the earlier provider's fix, and accuracy is never considered.
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }
}
