/*
 * Turns one captured camera Image into a saved JPEG on a worker thread and reports progress on the
 * main thread. run copies the image bytes and closes the image. It works out the rotation from the
 * data and the device orientation, and posts a 1/16-scale rotated preview. It then writes a
 * half-scale rotated JPEG to a time-named file in the DCIM directory. Each stage posts a numbered
 * message to a main-looper Handler, which adds the record to the image list, scans the file and
 * notifies the picture manager before calling the matching SaveCallback method.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.FileUtils;
import app.log.Logger;
import app.scan.CameraUtils;
import app.scan.ImageSaveUtils;
import app.scan.PictureManager;
import app.storage2.StoragePaths;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.EditableImageList;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class ImageSaveTask implements
        Runnable {
    /**
     * Called on the main thread. When the image is non-null, the order is: started, then preview
     * ready, then saved or failed, then finished. A failure while building the preview skips both
     * the preview and the save. A failure inside the save still comes after the preview.
     */
    public static interface SaveCallback {
        void onSaveStarted();

        void onPreviewReady(Bitmap bitmap, int rotation);

        void onImageSaved(String imagePath, int rotation);

        void onSaveFailed();

        void onSaveFinished();
    }

    public final static String TAG = "f";

    private EditableImageList previewModel;
    private Context context;
    private SaveCallback callback;
    private int deviceOrientation;
    private int jpegOrientation;
    private String filePath;
    private Image image;
    private EditRecord item;

    /**
     * Message codes are 0 for preview, 1 for saved, 2 for failed, 3 for started and 5 for
     * finished. Because the handler is bound to the main looper, list updates and callbacks never
     * run on the worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (callback == null || previewModel == null) {
                Logger.d(TAG, "mOnImageSaveCallback == null || mPreviewModel == null");
            }
            switch (msg.what) {
                case 0:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The record joins the list as soon as its preview is ready, before the
                    // full-size file has finished writing. The item field was assigned in run
                    // before this message was sent.
                    previewModel.addPicture(item);
                    Logger.d(TAG, "count : " + previewModel.getPictureCount());
                    callback.onPreviewReady(bitmap, jpegOrientation);
                    break;
                case 1:
                    String imagePath = (String) msg.obj;
                    ImageSaveUtils.scanMediaFile(imagePath);
                    PictureManager.getInstance().notifyUpdated(item);
                    Logger.d(TAG, "imagePath : " + imagePath);
                    callback.onImageSaved(imagePath, jpegOrientation);
                    break;
                case 2:
                    callback.onSaveFailed();
                    break;
                case 3:
                    callback.onSaveStarted();
                    break;
                case 5:
                    callback.onSaveFinished();
                    break;
            }
        }

    };

    public ImageSaveTask(Context context, EditableImageList previewModel, Image image, int orientation, final SaveCallback callback) {
        super();
        this.image = image;
        this.context = context;
        this.previewModel = previewModel;
        this.callback = callback;
        this.deviceOrientation = orientation;
        // The name comes from the construction time, so two tasks built in the same millisecond
        // write to the same path.
        filePath = StoragePaths.dcimDir + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Null data, or any exception such as a decode that returns null, posts the failure message.
     * On success the file path goes out with message 1, and the decoded bitmap is recycled in
     * every case.
     */
    private void saveJpeg(byte[] data) {
        if (data == null) {
            handler.sendEmptyMessage(2);
            return;
        }
        Bitmap bitmap = null;
        FileOutputStream os = null;
        try {
            int length = data.length;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 capture is stored at about
            // 2000x1500.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
            Logger.d(TAG, "image : " + filePath);
            FileUtils.recreateFile(filePath);
            os = new FileOutputStream(filePath);
            Bitmap dstBitmap=bitmap;
            // Rotations of 0 or 360 degrees skip the extra bitmap copy. A value such as 90 makes a
            // rotated copy before compressing at quality 90.
            if(jpegOrientation%360!=0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(jpegOrientation);
                dstBitmap=Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            dstBitmap.compress(Bitmap.CompressFormat.JPEG,90,os);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        } finally {
            FileUtils.closeOutputStream(os);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void run() {
        // A null image returns without posting anything, so the caller gets neither the started
        // nor the finished callback.
        if (image == null) {
            return;
        }
        handler.sendEmptyMessage(3);
        // The first plane's buffer is copied into an array before the image is closed, because the
        // buffer is not usable once the image is closed.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        if (image != null) {
            image.close();
        }
        if (image != null) {
            image.close();
        }
        try {
            int originOrientation = CameraUtils.getOrientation(data);
            // The orientation read from the bytes is combined with the device orientation. The
            // result drives the rotation of both the preview and the saved file, and is also
            // reported to the callbacks.
            jpegOrientation = CameraUtils.getJpegOrientation(originOrientation, deviceOrientation);
            Logger.d(TAG, " naturalOrientation : " + originOrientation + "; mDeviceOrientation : " + deviceOrientation + "; mJpegOrientation : " + jpegOrientation);

            item = new EditRecord().setOriginPath(filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 16 gives a small thumbnail; a 4000x3000 capture decodes to about
            // 250x188.
            options.inSampleSize = 16;

            Message msg = new Message();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            Matrix matrix = new Matrix();
            matrix.postRotate(jpegOrientation);
            msg.obj = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            msg.what = 0;
            handler.sendMessage(msg);
            // Saving runs on this same thread only after the preview message is queued, so the
            // main thread sees the preview before the saved or failed message.
            saveJpeg(data);
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
        } finally {
            // Sent on every path through the try, so the finished callback always follows the
            // started one.
            handler.sendEmptyMessage(5);
        }
    }

}
