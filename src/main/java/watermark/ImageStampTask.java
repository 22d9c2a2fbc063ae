/*
 * Loads a bitmap from the app assets and applies it as an image stamp with two text lines placed
 * in fixed boxes. execute runs the stamp unless shouldSkipStamp returns true.
 */
package watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.context.ContextHolder;
import app.pdf.page.PdfPageService;
import stamp.ImageStamp;

public class ImageStampTask implements PageTask {
    private final String assetPath;
    private final String firstLine;
    private final String secondLine;

    public ImageStampTask(String assetPath, String firstLine, String secondLine) {
        this.assetPath = assetPath;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    /**
     * Returns false when the asset cannot be opened or decoded. Otherwise it returns the result of
     * applying the built stamp. The stream is closed in finally whether decoding succeeds or
     * fails.
     */
    private boolean stampAssetImage() {
        Bitmap markerBitmap;
        InputStream inputStream = null;
        try {
            inputStream = ContextHolder.getContext().getAssets().open(assetPath);
            markerBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
            markerBitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (markerBitmap == null) return false;

        // Both text boxes span x 43 to 553 and share the 418 edge, so the two lines are stacked.
        RectF rect1 = new RectF(43, 509, 553, 418);
        RectF rect2 = new RectF(43, 418, 553, 340);

        return new ImageStamp.Builder()
                .setImage(markerBitmap)
                .addText(rect1, firstLine)
                .addText(rect2, secondLine)
                .build()
                .apply();

    }

    private boolean shouldSkipStamp() {
        PdfPageService p = PdfPageService.getInstance();

        // A missing page 1 makes this return false, so stamping still goes ahead.
        if (p.getPage(1) == null) return false;

        List<String> list = new ArrayList<>();
        list.add(firstLine);
        list.add(secondLine);

        if (list.size() != 0) return false;
        return true;
    }

    @Override
    public boolean execute() {
        // Short-circuits, so the asset is loaded only when the skip check is false.
        return shouldSkipStamp() || stampAssetImage();
    }
}
