/*
 * Picks the storage volume on which a given relative directory can be created or already exists,
 * trying the largest volume first. findWritableStorageDir measures each volume with StatFs and
 * sorts them by total block count, largest first. It returns the root of the first volume where
 * ensureDirectory succeeds. When the volume list is null, no volume succeeds or anything throws,
 * it returns the primary external storage path instead.
 */
package storage3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

import cn.norvavio.pdf.share.util.StorageVolumes;

import app.log.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SdCardPathFinder {

    /**
     * A plain file sitting at parent/dir is deleted so that a directory can be made there. The
     * result says only whether the path exists or was created, not whether it is writable.
     */
    private static boolean ensureDirectory(String parent, String dir) {
        File file = new File(parent + File.separator + dir);
        if (!file.isDirectory()) {
            file.delete();
        }
        return file.exists() || file.mkdirs();
    }

    /**
     * Returns total blocks, not free space. Returns 0 when StatFs rejects the path, which places
     * that volume after any volume with a larger count.
     */
    private static long getStorageBlockCount(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCount();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String findWritableStorageDir(Context context, String dirName) {
        try {
            List<String> volumes = StorageVolumes.getStorageVolumes(context);
            if (volumes == null) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            final int paths = volumes.size();
            //noinspection unchecked
            Pair<Long, String>[] array = new Pair[paths];

            {
                for (int i = 0, count = volumes.size(); i < count; i++) {
                    String dir = volumes.get(i);
                    array[i] = new Pair<>(getStorageBlockCount(dir), dir);
                }
            }
            // Largest volume (by block count) first
            Arrays.sort(array, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    Pair<Long, String> p1 = (Pair<Long, String>) o1;
                    Pair<Long, String> p2 = (Pair<Long, String>) o2;
                    // A positive result when p2 is larger puts p2 first. For example, counts 100
                    // and 300 give 200, so the 300-block volume sorts ahead of the 100-block one.
                    return (int) (p2.first - p1.first);
                }
            });

            context.getExternalCacheDir();
            for (int i = 0; i < paths; i++) {
                Pair<Long, String> dir = array[i];
                if (ensureDirectory(dir.second, dirName)) {
                    return dir.second;
                }
            }
        } catch (Throwable e) {
            // Any Throwable, errors included, is logged, and the method then falls through to the
            // primary storage path.
            Logger.d("KitKatSaveCheck", e.getMessage());
        }

        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
