/*
 * Converts between EXIF orientation tags and clockwise degrees. readExifRotation reads a file's
 * tag and writeExifRotation stores degrees back, which lets createScanItem carry a photo's
 * rotation across copying and recompression.
 */
package app.scan.core;

import android.media.ExifInterface;

public class ExifOrientation {
    /**
     * Only the three pure-rotation tags map to 90, 180 or 270. Normal, mirrored, transposed or
     * absent tags, and any read failure, yield 0.
     */
    public static int readExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return rotation;
    }

    /**
     * Only 90, 180 and 270 have matching tags; any other value, including 0 or 360, writes the
     * normal orientation. Failures to open or save the file are swallowed.
     */
    public static void writeExifRotation(String outputPath, int jpegExifTag) {
        try {
            String exifValue;
            switch (jpegExifTag) {
                case 90:
                    exifValue = String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
                    break;
                case 180:
                    exifValue = String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
                    break;
                case 270:
                    exifValue = String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
                    break;
                default:
                    exifValue = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                    break;
            }
            ExifInterface exif = new ExifInterface(outputPath);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifValue);
            exif.saveAttributes();
        } catch (Exception ignored) {
        }
    }
}
