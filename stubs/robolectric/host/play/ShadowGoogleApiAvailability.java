/*
 * Host setup: as on a phone from the Play store, Google Play services are there, so the availability
 * check that the app asks answers SUCCESS. Only this check: the services behind it (advertising id,
 * sign-in) are not served, and their own light checks still find none.
 */
package host.play;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
