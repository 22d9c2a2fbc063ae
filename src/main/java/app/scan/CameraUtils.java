/*
 * Helpers for the camera screen. chooseOptimalSize picks a preview size from the sizes the camera
 * offers. getTransformMatrix turns and scales that preview to fit the view for the current display
 * rotation. The two orientation helpers give the rotation to apply to a captured JPEG.
 */
package app.scan;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Size;
import android.view.Surface;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preview size, preview transform and picture orientation for the camera screen.
 */
public final class CameraUtils {

    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    private CameraUtils() {
    }

    private static int displayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * The smallest preview size with the aspect ratio of aspectRatio that covers the view, else
     * the largest smaller one, each no larger than the screen and 1920x1080.
     */
    public static Size chooseOptimalSize(Activity activity, Size[] choices, int sensorOrientation,
                                         int width, int height, Size aspectRatio) {
        int rotation = displayRotation(activity);
        boolean swapped;
        // Swapped is true when the sensor and display axes differ: in portrait (ROTATION_0) with a
        // 90-degree sensor, a 1080x1920 view is matched as 1920x1080.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                swapped = sensorOrientation == 90 || sensorOrientation == 270;
                break;
            default:
                swapped = sensorOrientation == 0 || sensorOrientation == 180;
                break;
        }
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        int viewWidth = swapped ? height : width;
        int viewHeight = swapped ? width : height;
        // Both caps follow the swap, and each is further limited to 1920x1080.
        int maxWidth = Math.min(swapped ? display.y : display.x, MAX_PREVIEW_WIDTH);
        int maxHeight = Math.min(swapped ? display.x : display.y, MAX_PREVIEW_HEIGHT);

        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && (long) option.getHeight() * w == (long) option.getWidth() * h) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            // Sizes that cover the view win, smallest area first; the largest smaller size is
            // taken only when no size covers the view.
            return Collections.min(bigEnough, new SizeAreaComparator());
        }
        if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, new SizeAreaComparator());
        }
        // No size with the ratio fits within the caps, so the first offered size is returned
        // unchecked; an empty choices array throws here.
        return choices[0];
    }

    /** The transform that shows the preview upright and filling a view of the given size. */
    public static Matrix getTransformMatrix(Activity activity, Size previewSize, int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        // Without a preview size the identity matrix is returned, which leaves the view
        // untransformed.
        if (previewSize == null) {
            return matrix;
        }
        int rotation = displayRotation(activity);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped to match the view after the quarter turn applied below.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the preview cover the view and crop the other axis: with a
            // 1920x1080 view and a 1280x720 preview, both ratios are 1.5.
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives 90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            // When the display is upside down, the preview only gets a half turn around the
            // centre, with no scaling.
            matrix.postRotate(180, centerX, centerY);
        }
        return matrix;
    }

    /** The rotation in degrees that the JPEG's EXIF data asks for; 0 when it has none. */
    public static int getOrientation(byte[] jpeg) throws IOException {
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The picture's rotation from its own orientation and the device's, in 0..359 degrees. */
    public static int getJpegOrientation(int originOrientation, int deviceOrientation) {
        // The second modulo keeps negative sums in range: 270+180 = 450 gives 90, and -90+0 gives
        // -90, then 270.
        return ((originOrientation + deviceOrientation) % 360 + 360) % 360;
    }
}
