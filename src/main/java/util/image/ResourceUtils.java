/*
 * Caches raw resources as PNG files named after their resource entry name. They go in a
 * wps/pdf/png directory on external storage when it is mounted and in the app's files directory
 * otherwise. cacheRawResource builds the target through getImagePath and copies the resource with
 * copyRawResourceToFile. The remaining methods read colors, dimensions and strings from the
 * context's resources.
 */
package util.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.log.FileUtils;

public class ResourceUtils {
    private static final String separator = File.separator;

    private static boolean isExternalStorageMounted() {
        String externalState = Environment.getExternalStorageState();
        return externalState.equals(Environment.MEDIA_MOUNTED);
    }

    private static void copyRawResourceToFile(Context context, int sourceResourceId, String targetFilePath) {
        File targetFile = new File(targetFilePath);

        // try to create directories
        if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()) {
            // If the parent directory is missing and cannot be created, the copy is skipped
            // silently.
            return;
        }

        InputStream in = context.getResources().openRawResource(sourceResourceId);
        try {
            // A write failure is only printed; the finally block still closes the resource stream.
            FileUtils.writeStreamToPath(targetFilePath, in);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String getImageDir(Context context) {

        String imageDir = "";

        if (isExternalStorageMounted()) {
            // The root is chosen on each call, so a change in storage state moves later paths
            // between the two roots.
            imageDir = Environment.getExternalStorageDirectory() + separator + "wps" + separator + "pdf" + separator + "png";
        } else {
            imageDir = context.getFilesDir() + separator + "wps" + separator + "pdf" + separator + "png";
        }

        return imageDir;
    }

    public static String getImagePath(Context context, int sourceResourceId) {
        // E.g. an entry named icon maps to the image directory plus /icon.png.
        return getImageDir(context) + separator + getResourceName(context, sourceResourceId) + ".png";
    }

    public static int getColorById(Context context, int colorId) {
        int color = -1;
        color = context.getResources().getColor(colorId);
        return color;
    }

    private static String getResourceName(Context context, int sourceResourceId) {
        return context.getResources().getResourceEntryName(sourceResourceId);
    }

    public static int getDimensionOffset(Context context, int dimenId) {
        // Converts the dimension to pixels and truncates it to an int.
        return context.getResources().getDimensionPixelOffset(dimenId);
    }

    public static String getStringById(Context context, int stringResId) {
        String string = null;
        string = context.getResources().getString(stringResId);
        return string;
    }

    public static String[] getStrings(Context context, int[] stringResId) {
        // Keeps the input order; an empty id array gives an empty result.
        String[] strings = new String[stringResId.length];
        for (int i = 0; i < stringResId.length; i++) {
            strings[i] = getStringById(context, stringResId[i]);
        }
        return strings;
    }

    public static void cacheRawResource(Context context, int sourceResourceId) {
        // 0 is not a valid resource id on Android, so nothing is copied.
        if (sourceResourceId == 0) {
            return;
        }

        copyRawResourceToFile(context, sourceResourceId, getImagePath(context, sourceResourceId));
    }
}
