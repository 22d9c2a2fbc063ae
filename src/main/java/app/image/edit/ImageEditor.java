/*
 * Runs edits on scanned pages off the main thread and reports progress to an optional Callback on
 * the main thread. processBatch, processItem and rotateItem each wrap their work in runAsync.
 * runAsync posts onEditStart, runs the task in the background, then posts onFinish, or onError
 * when the task throws. saveItem renders one item from its origin image and crop shape, then
 * applies the item's filter. It writes the result to a new edit path and records that path only
 * when the file exists.
 */
package app.image.edit;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import app.scan.core.BitmapUtils;
import app.scan.core.NativeCvWrapper;
import app.scan.core.ScanPathUtils;
import app.scan.core.ThreadHelper;

import scanner.model.ScanItem;

import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class ImageEditor {

    private static ImageEditor instance;

    public interface Callback {
        void onEditStart();

        void onError();

        void onFinish();
    }

    private void notifyStart(@Nullable final Callback cb) {
        if (cb == null) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onEditStart();
                }
            }
        });
    }

    private void notifyFinish(@Nullable final Callback cb, final boolean success) {
        if (cb == null) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    if (success) {cb.onFinish();} else {cb.onError();}
                }
            }
        });
    }

    public static synchronized ImageEditor getInstance() {
        if (instance == null) {
            instance = new ImageEditor();
        }
        return instance;
    }

    public void processBatch(final List<ScanItem> items, @Nullable final Callback cb) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (items == null || items.size() == 0) {
                    // This is thrown inside the background task, so a null or empty list reaches
                    // the caller as onError, not as an exception.
                    throw new IllegalArgumentException("No items to process");
                }
                for (ScanItem item : items) {
                    // Items are saved one after another. An exception from any item stops the
                    // remaining ones and reports onError, while earlier items stay saved.
                    saveItem(item);
                }
            }
        }, cb);
    }

    public void processItem(final ScanItem scanItem, @Nullable final Callback cb) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (scanItem == null) {
                    throw new IllegalArgumentException("No item to process");
                }

                saveItem(scanItem);
            }
        }, cb);
    }

    public void rotateItem(
        final Bitmap preBitmap,
        final ScanItem scanItem,
        @Nullable final Callback cb) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (scanItem == null) {
                    throw new IllegalArgumentException("No item to rotate");
                }

                String oldEditPath = scanItem.getEditPath();
                CropQuadrangle shape = scanItem.getShape();
                // Example: 270 plus 90 gives 360, which wraps to 0; 0 becomes 90.
                int rotation = shape.getRotation();
                rotation += 90;
                if (rotation >= 360) {
                    rotation -= 360;
                } else if (rotation < 0) {
                    rotation += 360;
                }
                shape.setRotation(rotation);
                scanItem.setShape(shape);
                String newEditPath = ScanPathUtils.buildEditPath(scanItem, true);
                // The given bitmap is saved to a path built from the new rotation. The item keeps
                // its old edit path unless that new file now exists.
                NativeCvWrapper.saveIfChanged(preBitmap, newEditPath, oldEditPath);
                if (fileExists(newEditPath)) {
                    scanItem.setEditPath(newEditPath);
                }
            }
        }, cb);
    }

    public void runAsync(final Runnable task, @Nullable final Callback cb) {
        notifyStart(cb);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                    notifyFinish(cb, true);
                } catch (Throwable e) {
                    // Any Throwable, Errors included, becomes onError, so nothing escapes the
                    // background thread.
                    notifyFinish(cb, false);
                }
            }
        });
    }

    public void saveItem(ScanItem item) {
        String newEditPath = ScanPathUtils.buildEditPath(item, true);
        Bitmap bitmap;
        // A full-page selection only needs the origin file rotated; otherwise the bitmap is built
        // from the shape's border corner points.
        if (item.getShape().isSelectedAll()) {
            bitmap = BitmapUtils.rotateBitmap(null, item.getOriginPath(),
                item.getShape().getRotation());
        } else {
            bitmap = BitmapUtils.loadTransformedBitmap(item.getShape().getBorderCornerPoints(),
                null, item);
        }

        Bitmap filteredBitmap = item.getFilterItem().process(bitmap);
        // The filter may return its input unchanged; recycling in that case would free the bitmap
        // that is still to be saved.
        if (filteredBitmap != bitmap) {
            recycleBitmap(bitmap);
        }
        NativeCvWrapper.saveIfChanged(filteredBitmap, newEditPath, item.getEditPath());
        if (fileExists(newEditPath)) {
            item.setEditPath(newEditPath);
        }

        // Rewrites the saved file onto itself at unchanged scale, after the edit path has been
        // recorded.
        NativeCvWrapper.resizeFileToFile(newEditPath, newEditPath, 1.0f, 1.0f, 60);

        recycleBitmap(filteredBitmap);
    }

    public static boolean fileExists(String path) {
        return (path != null && path.length() > 0 && new File(path).exists());
    }

    protected static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
