/*
 * Host setup: the phone's primary shared storage. Robolectric starts with no storage volume, so
 * StorageManager lists none and Environment.isExternalStorageManager() (which reads the first external
 * directory) fails. Unless a test adds its own volumes, this shadow lists one primary, emulated, mounted
 * volume at Robolectric's external storage directory, as a phone has.
 */
package host.storage;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@Implements(StorageManager.class)
public class ShadowPrimaryStorageManager extends ShadowStorageManager {
    private static StorageVolume primary;

    @Implementation
    protected static StorageVolume[] getVolumeList(int userId, int flags) {
        StorageVolume[] added = ShadowStorageManager.getVolumeList(userId, flags);
        if (added.length > 0) {
            return added;
        }
        File dir = Environment.getExternalStorageDirectory();
        // Each test has its own external storage directory: the volume follows it.
        if (primary == null || !primary.getPathFile().equals(dir)) {
            primary = new StorageVolumeBuilder("emulated;0", dir, "Internal shared storage", Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build();
        }
        return new StorageVolume[] {primary};
    }

    @Implementation
    @Override
    public StorageVolume[] getVolumeList() {
        return getVolumeList(0, 0);
    }

    @Implementation(minSdk = 24)
    @Override
    protected List<StorageVolume> getStorageVolumes() {
        return Arrays.asList(getVolumeList(0, 0));
    }

    @Implementation(minSdk = 24)
    @Override
    public StorageVolume getStorageVolume(File file) {
        for (StorageVolume volume : getVolumeList(0, 0)) {
            if (file.getAbsolutePath().startsWith(volume.getPathFile().getAbsolutePath())) {
                return volume;
            }
        }
        return null;
    }
}
