package scan.detector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import cn.norvavio.pdf.share.BaseApplication;

import app.context.ContextHolder;
import app.log.Logger3;

public class HiaiDetector extends ScanDetector {

    public static final String TAG = "d";

    /**
     * 返回hiai能力是否可用
     */
    public static boolean isHiaiInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // A missing package is caught and leaves packageInfo null, so the method returns
            // false.
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hiai", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The application context must be a BaseApplication, but the cast only runs when the
        // package was found.
        Logger3.logDebug(TAG, "packageInfo.versionCode : " + (packageInfo == null ? " null " : packageInfo.versionCode));

        //国内版本不限hiai版本，其余版本要求versionCode不低于900000000
        return packageInfo != null && (((BaseApplication) ContextHolder.getContext()).isCNVersionFromPackage() || packageInfo.versionCode >= 900000000);
    }

    /**
     * 对图片进行增强。
     *
     * @return 成功返回增强后的图片，失败返回原图。
     */
    private static Bitmap enhance(Context context, Bitmap bitmap) {
        // Null or recycled input returns null rather than a bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        //面积超过上限时跳过增强，直接返回原图。
        if (bitmap.getWidth() * bitmap.getHeight() >= 1300000) {
            // For example, 1000 x 1300 pixels is exactly the limit and is returned unenhanced.
            return bitmap;
        }

        // Any exception is swallowed. A null holder or a null result keeps the input bitmap.
        try {
            fy.e_2 inputFrame = new fy.e_2();
            inputFrame.f(bitmap);

            gy.a_2 holder = new dy.b_2(context).i(inputFrame, null);
            if (holder != null) {
                Bitmap tmp = holder.a();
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
        if (!ready) {
            return null;
        }

        fy.e_2 inputFrame = new fy.e_2();
        inputFrame.f(bitmap);
        // This uses the detector's own context field, not the context argument.
        cy.a_2 garteBex = new cy.a_2(this.context);
        hy.a_2 quadrilateral = garteBex.i(garteBex.j(inputFrame, null));

        // When no quadrilateral is found, callers get null instead of corners.
        if (quadrilateral == null) {
            return null;
        }

        Point leftTop = quadrilateral.c();
        Point rightTop = quadrilateral.d();
        Point leftBottom = quadrilateral.a();
        Point rightBottom = quadrilateral.b();

        // The layout is left-top, right-top, left-bottom, right-bottom, each as x then y.
        // applyTransform reads the same order.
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

        fy.e_2 inputFrame = new fy.e_2();
        inputFrame.f(bitmap);
        cy.a_2 garteBex = new cy.a_2(this.context);

        // points needs at least eight entries. The int casts truncate toward zero, so 12.9 becomes
        // 12.
        hy.a_2 chosenQuadrilateral = new hy.a_2(
                new Point((int) points[0], (int) points[1]),
                new Point((int) points[2], (int) points[3]),
                new Point((int) points[4], (int) points[5]),
                new Point((int) points[6], (int) points[7])
        );

        gy.a_2 bitmapHolder = garteBex.k(inputFrame, chosenQuadrilateral, null);

        if (bitmapHolder != null) {
            // Only the transformed bitmap is enhanced. A null holder yields null.
            return enhance(context, bitmapHolder.a());
        }

        return null;
    }

}
