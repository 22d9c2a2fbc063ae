/*
 * Runs document corner detection and page refinement through the HiAI vision library's DocRefine,
 * gated by the inherited ready flag. Refined pages then pass through an optional super-resolution
 * step. isHiaiInstalled decides whether the package is present and recent enough. Corners travel
 * as eight floats, x then y for top-left, top-right, bottom-left and bottom-right, and
 * applyTransform reads them back in that order.
 */
package scan.detector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import cn.norvavio.pdf.share.BaseApplication;

import com.huawei.hiai.vision.image.detector.DocRefine;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.visionkit.common.Frame;
import app.image.BitmapHolder;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;

import app.context.ContextHolder;
import app.log.Logger;

public class HiaiDetector extends ScanDetector {

    public static final String TAG = "d";

    /**
     * 返回hiai能力是否可用
     */
    public static boolean isHiaiInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // A missing package raises NameNotFoundException, which leaves packageInfo null and
            // makes the method return false.
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hiai", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The check that follows casts the application context to BaseApplication and tests its
        // flag first, so the version code matters only when that flag is false.
        Logger.logDebug(TAG, "packageInfo.versionCode : " + (packageInfo == null ? " null " : packageInfo.versionCode));

        //国内版本不限hiai版本，其余版本要求versionCode不低于900000000
        return packageInfo != null && (((BaseApplication) ContextHolder.getContext()).isCNVersionFromPackage() || packageInfo.versionCode >= 900000000);
    }

    /**
     * 对图片进行增强。
     *
     * @return 成功返回增强后的图片，失败返回原图。
     */
    private static Bitmap enhance(Context context, Bitmap bitmap) {
        // A null or recycled bitmap yields null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        //面积超过上限时跳过增强，直接返回原图。
        if (bitmap.getWidth() * bitmap.getHeight() >= 1300000) {
            // Example: 1300x1000 is exactly 1,300,000 and is returned as is, while 1000x1000 goes
            // on to enhancement.
            return bitmap;
        }

        // Any exception from the super-resolution call, or a null holder or bitmap, keeps the
        // input bitmap.
        try {
            Frame inputFrame = new Frame();
            inputFrame.setBitmap(bitmap);

            BitmapHolder holder = new ImageSuperResolution(context).doSuperResolution(inputFrame, null);
            if (holder != null) {
                Bitmap tmp = holder.getBitmap();
                if (tmp != null) {
                    bitmap = tmp;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return bitmap;
    }

    @Override
    public float[] detectCorners(Context context, Bitmap bitmap) {
        // Returns null while the inherited ready flag is false, which is its initial value.
        if (!ready) {
            return null;
        }

        Frame inputFrame = new Frame();
        inputFrame.setBitmap(bitmap);
        // DocRefine is built from the inherited context field; the context argument is not used
        // here.
        DocRefine docRefine = new DocRefine(this.context);
        DocCoordinates quadrilateral = docRefine.convertResult(docRefine.docDetect(inputFrame, null));

        if (quadrilateral == null) {
            return null;
        }

        Point leftTop = quadrilateral.getTopLeftCoordinate();
        Point rightTop = quadrilateral.getTopRightCoordinate();
        Point leftBottom = quadrilateral.getBottomLeftCoordinate();
        Point rightBottom = quadrilateral.getBottomRightCoordinate();

        float[] corners = new float[8];
        corners[0] = leftTop.x;
        corners[1] = leftTop.y;
        corners[2] = rightTop.x;
        corners[3] = rightTop.y;
        corners[4] = leftBottom.x;
        corners[5] = leftBottom.y;
        corners[6] = rightBottom.x;
        corners[7] = rightBottom.y;

        return corners;
    }

    @Override
    public Bitmap applyTransform(Context context, Bitmap bitmap, float[] points) {
        if (!ready) {
            return null;
        }

        Frame inputFrame = new Frame();
        inputFrame.setBitmap(bitmap);
        DocRefine docRefine = new DocRefine(this.context);

        // Floats are truncated to int pixels. The points fill DocCoordinates in the same index
        // layout that detectCorners writes.
        DocCoordinates chosenQuadrilateral = new DocCoordinates(
                new Point((int) points[0], (int) points[1]),
                new Point((int) points[2], (int) points[3]),
                new Point((int) points[4], (int) points[5]),
                new Point((int) points[6], (int) points[7])
        );

        // A null holder gives null. Otherwise the refined bitmap goes through enhance, which may
        // return it unchanged.
        BitmapHolder bitmapHolder = docRefine.docRefine(inputFrame, chosenQuadrilateral, null);

        if (bitmapHolder != null) {
            return enhance(context, bitmapHolder.getBitmap());
        }

        return null;
    }

}
