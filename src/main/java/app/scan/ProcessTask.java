/*
 * Runs one scan job on a worker thread: it builds the image state, rotates, warps to the corners
 * and saves to the bean's edit path. It then posts NotifySuccess or NotifyFailure to the main
 * thread.
 */
package app.scan;

import android.graphics.Bitmap;

import app.log.Logger;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.util.MainThreadHandler;

class ProcessTask implements Runnable {

    String editPath;

    final ImageProcessor imageProcessor;

    final ScanBean bean;

    final ImageProcessor.ProcessCallback callback;

    ProcessTask(ImageProcessor imageProcessor, ScanBean bean,
        ImageProcessor.ProcessCallback callback) {
        this.imageProcessor = imageProcessor;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            editPath = this.bean.getEditPath();

            ImageProcessor.ImageState imageState = imageProcessor.new ImageState();

            imageProcessor.fillState(bean, imageState);

            // Rotation comes before the warp, so the corners from fillState are applied to the
            // rotated bitmap.
            Bitmap bitmap =
                imageProcessor.rotateIfNeeded(imageState.bitmap, bean.getShape().getRotation());

            bitmap = imageProcessor.warpBitmap(imageState.corners, bitmap, bean.getOriginalPath());

            ImageSaveUtils.saveBitmap(bitmap, editPath);

            MainThreadHandler.getInstance().getHandler().post(new NotifySuccess(this));
        } catch (OutOfMemoryError e2) {
            System.gc();
            e2.printStackTrace();
            Logger.d(ImageProcessor.TAG, "OutOfMemoryError : " + e2.getMessage());
            MainThreadHandler.getInstance().getHandler().post(new NotifyFailure(this, new Exception(e2)));
        } catch (Exception e) {
            e.printStackTrace();
            MainThreadHandler.getInstance().getHandler().post(new NotifyFailure(this, e));
        }
    }
}
