/*
 * Interface for checking support and initialization, initializing with ids, keys and a launch
 * time, setting user properties and reading a device id.
 */
package platform;

import android.content.Context;

/**
 * Bridge to a tracker SDK.
 */
public interface TrackerBridge {

    void setUserProperty(String propertyName, Object value, boolean customProperty);

    boolean isInitialized(Context context);

    boolean isSupported();

    void initialize(Context context, String trackerId,
                   String firebaseKey, String adsApplicationId,
                   String adsAdUnitId, String userId, String launchTime);

    String getDeviceId(Context context);

}
