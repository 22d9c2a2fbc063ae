/*
 * Host setup: the state of the phone's primary shared storage. Robolectric's Environment answers
 * "removed" for it while ShadowPrimaryStorageManager lists the primary volume as mounted, so the app
 * took the phone for one without shared storage (OfficePathManager rooted its folders in the app's
 * data folder and then counted that folder as another volume). As on a phone, the state is that of
 * the volume holding the external storage directory.
 */
package host.storage;

import android.os.Environment;
import android.os.storage.StorageVolume;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class ShadowHostEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        File dir = Environment.getExternalStorageDirectory();
        for (StorageVolume volume : ShadowPrimaryStorageManager.getVolumeList(0, 0)) {
            if (volume.getPathFile().equals(dir)) {
                return volume.getState();
            }
        }
        return Environment.MEDIA_UNKNOWN;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? Environment.getExternalStorageDirectory() : new File(Environment.getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }
}
