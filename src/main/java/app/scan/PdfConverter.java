/*
 * Builds a PDF from image records and returns how many pages received an image. convertToPdf
 * queues each record through ensureJpegFile into the static pendingImages list, re-encoding files
 * that fail isJpegFile to temporary JPEGs. For each queued image it then writes a rotated,
 * screen-sampled JPEG to the temp directory and places it centred on a fixed-size page. The
 * document is saved only if some page got an image; the finally block then disposes it, and
 * clearPending deletes the temporary files.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import app.context.ContextHolder;
import app.log.FallbackDelegate;
import app.log.FileUtils;
import app.log.Logger;
import app.storage2.StoragePaths;

import cache.BitmapUtils;

import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveFileManager;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfConverter {
    public static final String TAG = "i";
    /**
     * Failure kind of the current run: reset to 1, set to 0 for empty input or an undecodable file
     * and to -2 after an OutOfMemoryError; it is read only by a log line.
     */
    private static int errorCode = 1;
    /**
     * Static per-run queue filled by ensureJpegFile; clearPending empties it, so runs must not
     * overlap.
     */
    private static ArrayList<PendingImage> pendingImages = new ArrayList<PendingImage>();

    /**
     * Returns 0 for null or empty input, when no image was added, when saving fails or when an
     * exception escapes; otherwise it returns the added page count.
     */
    public static int convertToPdf(Context context, String pdfPath, List<EditRecord> imgPaths) {
        PDFDocument doc = null;
        try {
            doc = PDFDocument.newPDF();
            errorCode = 1;
            if (null == doc || null == imgPaths || imgPaths.isEmpty()) {
                errorCode = 0;
                return 0;
            }
            pendingImages.clear();
            // ensureJpegFile calls setEditPath on these copy() results rather than on the records
            // in imgPaths.
            List<EditRecord> copyList = new ArrayList<EditRecord>(imgPaths.size());
            for (EditRecord info : imgPaths) {
                copyList.add(info.copy());
            }
            Logger.d(TAG, "imgPaths.size() : " + copyList.size());
            for (int i = 0; i < copyList.size(); i++) {
                EditRecord info = copyList.get(i);
                if (!TextUtils.isEmpty(info.getPath())) {
                    boolean result = ensureJpegFile(info);
                    Logger.d(TAG, "convertToPDF   ensureJpegFile : " + result
                            + "; sErrorCode : " + errorCode);
                }

            }
            int count = 0;
            List<PendingImage> paths = pendingImages;
            for (int i = 0; i < paths.size(); i++) {
                PendingImage pendingImage = paths.get(i);
                String imgPath = pendingImage.imageData.getPath();

                // A rotation of 90 or 270 lays the image on its side, so its width and height
                // trade places for layout.
                int swapLandPortraitWH = 0;
                int rotation = pendingImage.imageData.getEffectiveRotation();
                if (rotation == 90 || rotation == 270) {
                    swapLandPortraitWH = 1;
                } else {
                    swapLandPortraitWH = 0;
                }

                if (FileUtils.fileExists(imgPath)) {
                    BitmapFactory.Options options = decodeBounds(imgPath);
                    if (null == options) continue;
                    int pdfPage_w = 612;
                    int pdfPage_h = 792;

                    PDFPage pdfPage = doc.newPage(pdfPage_w, pdfPage_h);
                    int bmp_w = options.outWidth;
                    int bmp_h = options.outHeight;

                    // Swap without a temporary: 400x300 gives bmp_w 700, then bmp_h 400, then
                    // bmp_w 300.
                    if (swapLandPortraitWH != 0) {
                        bmp_w = bmp_w + bmp_h;
                        bmp_h = bmp_w - bmp_h;
                        bmp_w = bmp_w - bmp_h;
                    }
                    // The page size is only logged by encodeImageFile; the written file is
                    // screen-sampled and rotated, so it matches the swapped bmp_w and bmp_h.
                    String encodeImagePath = encodeImageFile(imgPath, (int) pdfPage.getWidth(),
                            (int) pdfPage.getHeight(), rotation);
                    if (!FileUtils.fileExists(encodeImagePath)) {
                        Logger.d(TAG, "encodeImagePath : " + encodeImagePath + " IS NOT EXIST!!!");
                        continue;
                    }

                    Bitmap decodeBitmap =
                            BitmapUtils.process(cn.norvavio.pdf.share.util.BitmapUtils.decodeSampledBitmap(encodeImagePath, bmp_w, bmp_h), 90);

                    RectF rect = computeFitRect(pdfPage_w, pdfPage_h, bmp_w, bmp_h);

                    final boolean ok = pdfPage.addImage(decodeBitmap, rect);
                    if (ok) {
                        count += 1;
                    }
                }
            }
            // Nothing is saved when no image was added; a failed save returns 0 even though pages
            // were added.
            if (count > 0) {
                if (!savePdf(doc, pdfPath)) {
                    return 0;
                }
            }

            Logger.d(TAG, "addedPageCount : " + count);
            return count;
        } catch (Exception e) {
            Logger.d(TAG, "EXCEPTION : " + e.getMessage());
            return 0;
        } finally {
            // Runs on every return and exception, so temporary files are removed even after a
            // failure.
            if (null != doc) {
                doc.dispose();
            }
            clearPending();
        }
    }

    /**
     * Deletes the temp JPEG of each entry flagged tempFile, empties the queue, then deletes the
     * temp directory that holds encodeImageFile's output.
     */
    private static void clearPending() {
        int len = pendingImages.size();
        for (int idx = 0; idx < len; idx++) {
            PendingImage pendingImage = pendingImages.get(idx);
            if (pendingImage.tempFile && !TextUtils.isEmpty(pendingImage.imageData.getEditPath())) {
                File file = new File(pendingImage.imageData.getEditPath());
                file.delete();
            }
        }
        pendingImages.clear();

        FileUtils.deleteDir(StoragePaths.tempDir);
    }

    /**
     * Returns true after queueing. A file passing isJpegFile is queued unchanged. Any other file,
     * unreadable ones included, is decoded and re-encoded at quality 65 to a temp file recorded as
     * the edit path, and flagged so clearPending deletes it. A failed decode or any throwable
     * returns false.
     */
    private static boolean ensureJpegFile(EditRecord info) {
        String path = info.getPath();
        Bitmap bitmap = null;
        FileOutputStream writer = null;
        boolean tempFile = !isJpegFile(new File(path));
        if (!tempFile) {
            pendingImages.add(new PendingImage(info, tempFile));
            return true;
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(path);
                if (null == bitmap) {
                    errorCode = 0;
                    return false;
                }
                File file = File.createTempFile("pic", "pdf");
                writer = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, writer);
                info.setEditPath(file.getAbsolutePath());
                pendingImages.add(new PendingImage(info, tempFile));
                return true;
            } catch (OutOfMemoryError error) {
                Logger.e(TAG, "OutOfMemoryError", error);
                errorCode = -2;
                System.gc();
            } catch (Throwable e) {
                errorCode = 0;
                Logger.e(TAG, "Throwable", e);
            } finally {
                FallbackDelegate.closeQuietly(writer);
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }
            return false;
        }
    }

    private static class PendingImage {
        EditRecord imageData;
        boolean tempFile;

        PendingImage(EditRecord data, boolean temp) {
            imageData = data;
            tempFile = temp;
        }
    }

    /**
     * Saves through the library saver, whose temp files use prefix save and suffix .tmp, and
     * passes the largest long as the size limit.
     */
    public static boolean savePdf(PDFDocument doc, String fileName) {
        PDFDocumentSaver saver = new PDFDocumentSaver(doc);
        SaveFileManager.DefaultSaveFileManager saveFileManager = new SaveFileManager.DefaultSaveFileManager() {
            @Override
            public String getTempSuffix() {
                return ".tmp";
            }

            @Override
            public String getTempPrefix() {
                return "save";
            }
        };
        return saver.saveWithSizeLimit(fileName, saveFileManager, Long.MAX_VALUE, false);
    }

    /**
     * With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
     * allocated; null is returned only when something throws.
     */
    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return options;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the path of the written file, or null on any exception, including a null result from
     * decodeBounds. reqWidth and reqHeight only appear in the log.
     */
    public static String encodeImageFile(String inputPath, int reqWidth, int reqHeight,
                                          int rotationDegrees) {
        Bitmap bitmap;
        FileOutputStream fos = null;
        try {
            BitmapFactory.Options bounds = decodeBounds(inputPath);
            int sample = calcSampleSize(bounds.outWidth, bounds.outHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(inputPath, options);
            Logger.d(TAG, "sampleSize  ：" + sample + "; width : " + reqWidth + "; height : " + reqHeight);
            Matrix m = new Matrix();
            m.postRotate(rotationDegrees);
            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);

            String encodeImagePath = StoragePaths.tempDir +
                    System.currentTimeMillis() + ".jpg";
            File outFile = new File(encodeImagePath);
            FileUtils.recreateFile(encodeImagePath);
            fos = new FileOutputStream(new File(encodeImagePath));
            b2.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "getEncodeImagePath exception : " + e.getMessage());
            return null;
        } finally {
            FallbackDelegate.closeQuietly(fos);
        }
    }

    /**
     * Scales the image uniformly to the largest size that fits and centres it. With view 612x792
     * and image 300x400, scale is min(2.04, 1.98)=1.98 and the size is 594x792, so x=9, y=0,
     * giving (9, 0, 603, 792).
     */
    public static RectF computeFitRect(float viewWidth, float viewHeight,
                                       float imageWidth, float imageHeight) {

        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        float newImageWidth = imageWidth * scale;
        float newImageHeight = imageHeight * scale;
        float x = (viewWidth - newImageWidth) / 2;
        float y = (viewHeight - newImageHeight) / 2;

        return new RectF(x, y, x + newImageWidth, y + newImageHeight);
    }

    /**
     * Called with the source image size. Doubles the sample size until neither halved side exceeds
     * twice the screen side: 4000x3000 on a 1080x1920 screen gives 2, since 4000 exceeds 2160 once
     * and then 2000 and 1500 fit.
     */
    private static int calcSampleSize(int reqWidth, int reqHeight) {
        final int realWidth = DisplayUtil.getRealScreenWidth(ContextHolder
                .getContext());
        final int realHeight = DisplayUtil.getRealScreenHeight(ContextHolder
                .getContext());

        int w = reqWidth;
        int h = reqHeight;
        int samplesize = 1;
        while (w > realWidth << 1 || h > realHeight << 1) {
            samplesize = samplesize << 1;
            w = w >> 1;
            h = h >> 1;
        }
        return samplesize;
    }

    /**
     * Returns true only when the first three bytes equal 255, 216 and 255. A shorter file reads -1
     * and fails, and any exception, such as a missing file, yields false.
     */
    private static boolean isJpegFile(File file) {
        try {
            FileInputStream is = new FileInputStream(file);
            int[] fileTag = new int[]{is.read(), is.read(), is.read()};
            is.close();
            if (fileTag[0] == 255 && fileTag[1] == 216 && fileTag[2] == 255) {
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
