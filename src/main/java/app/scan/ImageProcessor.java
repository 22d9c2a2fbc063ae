/*
 * Crops a scanned photo to its detected page outline off the main thread. processAsync checks that
 * the original file exists, posts onStart to the main thread and queues a ProcessTask on
 * TaskExecutor. That task calls fillState to decode the bitmap and find corners, then
 * rotateIfNeeded, then warpBitmap for the perspective transform. It reports back through
 * ProcessCallback on the main thread.
 */
package app.scan;

import android.graphics.Bitmap;

import java.io.File;

import app.context.ContextHolder;
import executor.TaskExecutor;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class ImageProcessor {

    static String TAG = "Auto_Test";

    private static volatile ImageProcessor instance;

    private BitmapUtils bitmapUtil = new BitmapUtils();

    private int maxWidth = DisplayConfig.getScreenWidth();

    private int maxHeight = DisplayConfig.getScreenHeight();

    private ImageProcessor() {
    }

    /**
     * When no bitmap is passed in, the original file is decoded again before the transform.
     */
    final Bitmap warpBitmap(float[] corners, Bitmap bitmap, String originPath) {

        if (bitmap == null) {
            bitmap = BitmapUtils.decodeFile(originPath, 20000000L);
        }

        return ScanBitmapUtils
                .transformBitmap(ContextHolder.getContext(), bitmap, corners);
    }

    public static ImageProcessor getInstance() {
        if (instance == null) {
            synchronized (ImageProcessor.class) {
                if (instance == null) {
                    instance = new ImageProcessor();
                }
            }
        }
        return instance;
    }

    private static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Rotates only when BitmapUtils.isRightAngle accepts the angle; otherwise the same bitmap
     * comes back unchanged.
     */
    final Bitmap rotateIfNeeded(Bitmap bitmap, int rotation) {
        if (BitmapUtils.isRightAngle(rotation)) {
            bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
        }
        return bitmap;
    }

    public float[] getCornerPoints(Bitmap editPath) {

        if (editPath == null) {
            return null;
        }

        float[] floats = ScanBitmapUtils.detectCorners(ContextHolder.getContext(), editPath);

        // Detection returned nothing, so the whole image becomes the crop area.
        if (floats == null) {
            floats = ActivityDelegate.corners(editPath.getWidth(), editPath.getHeight());
        }

        return floats;
    }

    class ImageState {

        Bitmap bitmap;

        float[] corners;

    }

    /**
     * Order matters: stored border points take priority, the bitmap is decoded only if it is
     * absent, and detection runs only when there are no stored points. If detection returns null,
     * corners stay null here, unlike getCornerPoints, which falls back to the full frame.
     */
    public void fillState(ScanBean scanBean, ImageState imageState) {

        if (scanBean.getShape() != null
            && scanBean.getShape().getBorderCornerPoints() != null) {
            imageState.corners = scanBean.getShape().getBorderCornerPoints();
        }

        if (imageState.bitmap == null) {
            imageState.bitmap = BitmapUtils.decodeFile(scanBean.getOriginalPath(), 20000000L);
        }

        if (imageState.corners == null) {
            imageState.corners =
                ScanBitmapUtils.detectCorners(ContextHolder.getContext(), imageState.bitmap);
        }

    }

    public void processAsync(ScanBean scanBean, ProcessCallback callback, boolean blocked) {

        // If the bean or its original file is missing, the method returns without calling any
        // callback.
        if (scanBean == null || !isFileExist(scanBean.getOriginalPath())) {
            return;
        }

        MainThreadHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });

        TaskExecutor.execute(new ProcessTask(this, scanBean, callback));
    }

    public interface ProcessCallback {

        void onError(Throwable e);

        void onStart();

        void onSuccess(ScanBean scanBean);
    }
}
