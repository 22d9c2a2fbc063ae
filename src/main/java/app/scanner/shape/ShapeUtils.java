/*
 * Loads a scan item's preview bitmap into its crop shape when the shape has none, then hands the
 * shape to a CanvasView.
 */
package app.scanner.shape;

import android.graphics.Bitmap;
import android.util.Log;

import app.scan.core.BitmapUtils;
import cn.norvavio.pdf.scanner.view.CanvasView;
import cn.norvavio.pdf.picture.data.CropQuadrangle;
import scanner.model.ScanItem;

public class ShapeUtils {

    private static void scaleQuad(float[] points, double scaleX, double scaleY) {
        // Only an eight-value array, read as four x,y pairs, is scaled; any other length is left
        // unchanged.
        if (points.length != 8) {
            return;
        }
        for (int i = 0; i <= 6; i += 2) {
            points[i] *= scaleX;
            points[i + 1] *= scaleY;
        }
    }

    public static void fillShapeBitmap(CanvasView view, ScanItem item, float[] points) {
        if (view == null) {
            return;
        }

        if (item == null) {
            return;
        }

        try {
            CropQuadrangle shape = item.getShape();
            // Decoding and point rescaling happen only while the shape has no preview bitmap.
            if (shape.getPreviewBitmap() == null) {
                Bitmap bitmap = BitmapUtils.decodeScaledFile(item.getOriginPath(), 20000000L);
                shape.setPreviewBitmap(bitmap);

                int fullWidth = view.getShape().getFullPointWidth();
                int fullHeight = view.getShape().getFullPointHeight();
                // The caller's points are rescaled in place from full size to the decoded bitmap;
                // e.g. a 1000-wide bitmap over a full width of 4000 gives 0.25, turning x = 2000
                // into 500.
                double scaleX = 1.0d * bitmap.getWidth() / fullWidth;
                double scaleY = 1.0d * bitmap.getHeight() / fullHeight;
                scaleQuad(points, scaleX, scaleY);
            }
            shape.selectedAll();
            shape.setIsQuadrangle(shape.judgeQuadrangle());

            item.setShape(shape);
            view.setShapeIfNotNull(item.getShape());
        } catch (Exception e) {
            Log.e("ShapeUtils", "fillShapeBitmap failed", e);
        }
    }
}
