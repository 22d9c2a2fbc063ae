/*
 * Answers the getDeviceInfo JavaScript call with the device info JSON from the pay delegate, and
 * first tries to get a location fix. The call is refused unless the page host passes the whitelist
 * check in HostWhitelistHandler. The reply is a Runnable that can be started from three places:
 * directly in requestLocation, by the one-shot LocationCallback, or by a 3-second timeout posted
 * on the main looper. The shared responded flag lets only the first of these send a reply. The
 * locationJson field is written both by requestLocation and by LocationCallback.
 */
package app.pay.handler;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.context.ContextHolder;
import ui.statusbar.PermissionUtils;
import account.AccountInfo;
import cn.norvavio.kspaybase.webView.JsCallContext;
import s3.JsRequest;

import org.json.JSONObject;

@Deprecated
public class DeviceInfoHandler extends HostWhitelistHandler {

    /**
     * Set to false at the start of each requestLocation with permission, and set to true by the
     * first run of the reply runnable, so later runs from the timeout or the listener return
     * early.
     */
    protected volatile boolean responded = false;
    private String locationJson;
    private Handler mainHandler = null;

    {
        // Bound to the main looper, so the timeout posted in requestLocation runs on the main
        // thread whatever thread handle was called on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Without fine-location permission, this goes straight to callback.run(). With permission, it
     * resets the guard, schedules the callback as a timeout, and then either stores a cached fix
     * and runs the callback at once, or registers a single update and returns, leaving the
     * listener or the timeout to run it.
     */
    private void requestLocation(Runnable callback) {
        if (PermissionUtils.hasPermission(ContextHolder.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            responded = false;

            if (callback != null) {
                // This removes only pending posts of this same Runnable instance, so a repeated
                // call with one callback does not stack timeouts.
                mainHandler.removeCallbacks(callback);
            }

            // 最多等待 3 秒
            mainHandler.postDelayed(callback, 3000);

            final LocationManager lm = (LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
            final String provider = pickProvider(lm);
            // If there is no manager, no best provider, or the provider is disabled, the branch is
            // skipped and the reply runs right away without a location.
            if (lm != null && provider != null && lm.isProviderEnabled(provider)) {
                // The cached fix is read from the GPS provider, whichever provider pickProvider
                // chose.
                Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    // A null looper makes the listener fire on the calling thread's looper. The
                    // return skips the direct run at the end, so the reply waits for the fix, a
                    // disabled provider, or the 3-second timeout.
                    lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationCallback(lm, callback), null);
                    return;
                } else {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // %f prints six decimals, so a latitude of 31.2 is stored as 31.200000.
                    locationJson = String.format("{\"latitude\":%f,\"longitude\":%f}", latitude, longitude);
                }
            }
        }

        // This is reached with no permission, with no usable provider, or after a cached fix was
        // stored. The timeout still pending finds responded set and returns.
        callback.run();
    }

    /**
     * With a null manager this returns an empty string. Otherwise it returns the best enabled
     * provider for fine accuracy at low power, or null when no enabled provider matches.
     */
    private String pickProvider(LocationManager lm) {
        if (lm == null) {
            return "";
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return lm.getBestProvider(criteria, true);
    }

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        // The host check runs before any device info is read, so a rejected page gets only the
        // error.
        if (!isAllowedHost(request, callContext)) {
            callContext.sendError(16712191, "Forbidden!");
            return;
        }
        try {
            // Device info is read once, before the location request. An exception here, or one
            // thrown synchronously by requestLocation, ends in the catch below.
            final String deviceInfo = AccountInfo.getInstance().getPayDelegate().getDeviceInfo(ContextHolder.getContext());
            requestLocation(new Runnable() {
                @Override
                public void run() {
                    // The timeout, the listener and the direct run can all reach this runnable, so
                    // only the first one replies.
                    if (responded) {
                        return;
                    }
                    responded = true;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(deviceInfo);
                        callContext.sendSuccess(jsonObject);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            callContext.sendError(16712191, e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }

    /**
     * One-shot listener: the first fix or provider-disabled event stores any coordinates, runs the
     * reply, and unregisters itself.
     */
    class LocationCallback implements LocationListener {

        private Runnable callback;

        private LocationManager locationManager;

        LocationCallback(LocationManager lm, Runnable cb) {
            this.callback = cb;
            this.locationManager = lm;
        }

        private void finish(Location location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                locationJson = String.format("{\"latitude\":%f,\"longitude\":%f}", latitude, longitude);
            }
            // The reply runs before the listener is removed. Because of the responded guard, a
            // second event after a reply would not send again.
            callback.run();
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            finish(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // A disabled provider finishes with no location, so the reply is sent at once instead
            // of waiting for the timeout.
            finish(null);
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }
}
