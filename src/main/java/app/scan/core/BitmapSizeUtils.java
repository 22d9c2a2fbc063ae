package app.scan.core;

import android.content.Context;

import app.scanner.shape.PointScale;
import cn.norvavio.pdf.share.util.DisplayUtil;

/**
 * Sizes that pictures are decoded to for the screen.
 */
public class BitmapSizeUtils {

    /**
     * The real screen size in pixels (x wide, y high) and its density as scale.
     */
    public static PointScale getPointScale(Context context) {
        PointScale pointScale = new PointScale();
        pointScale.x = DisplayUtil.getRealScreenWidth(context);
        pointScale.y = DisplayUtil.getRealScreenHeight(context);
        pointScale.scale = context.getResources().getDisplayMetrics().density;
        return pointScale;
    }
}
