/*
 * Checks text images for type-2 super-resolution. checkInput returns 201 for a null frame or
 * bitmap, 200 for an image over the pixel limit, and 210 otherwise.
 */
package superresolution;

import android.content.Context;
import android.graphics.Bitmap;

import common.ImageFrame;
import log.Logger;

/**
 * 文字类图片超分处理
 */
public class TxtImageSuperResolution extends SuperResolutionBase {
    public TxtImageSuperResolution(Context context) {
        super(context, 2);
    }

    /**
     * The limit is 1,340,000 pixels.
     */
    protected int getMaxPixels() {
        return 5000 * 268;
    }

    /**
     * 检查输入图片和关键参数
     *
     * @param frame ImageFrame
     */
    @Override
    public int checkInput(ImageFrame frame) {
        // Status 201 means the frame is null or has no bitmap.
        if (frame == null || frame.getBitmap() == null) {
            Logger.error("TxtImageSuperResolution", "Input frame or bitmap is null");
            return 201;
        }
        Bitmap bitmap = frame.getBitmap();
        // Example: a 2000x700 bitmap has 1,400,000 pixels, which is over the limit, so checkInput
        // returns 200.
        int w = bitmap.getWidth() * bitmap.getHeight();
        if (w > this.getMaxPixels()) {
            Logger.error("TxtImageSuperResolution", "Image is too large than " + this.getMaxPixels());
            return 200;
        } else {
            return 210;
        }
    }

}
