/*
 * Host setup: as on a phone, the user's external directories are the paths of the storage volumes
 * (ShadowPrimaryStorageManager lists the primary one), unless a test added its own with
 * ShadowEnvironment.addExternalDir.
 */
package host.storage;

import android.os.storage.StorageVolume;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowUserEnvironment extends ShadowEnvironment.ShadowUserEnvironment {

    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] added = super.getExternalDirs();
        if (added.length > 0) {
            return added;
        }
        StorageVolume[] volumes = ShadowPrimaryStorageManager.getVolumeList(0, 0);
        File[] dirs = new File[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            dirs[i] = volumes[i].getPathFile();
        }
        return dirs;
    }
}
