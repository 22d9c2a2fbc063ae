/*
 * Interface for checking availability, load and readiness, reading name, version and unit strings,
 * setting a user id and showing with a callback.
 */
package platform;

import android.app.Activity;

/**
 * Bridge to a platform SDK.
 */
public interface PlatformBridge {

    boolean isAvailable();

    boolean isLoaded();

    void showWithActivity(Activity activity, Runnable callback);

    String getAdUnitId();

    String getName();

    String getVersion();

    boolean isReady();

    void setUserId(String userId);
}
