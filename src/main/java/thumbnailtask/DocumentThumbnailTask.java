package thumbnailtask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.convert.ConvertOptions;
import converter.Converter;
import pdf.thumbnail.ThumbnailManager;

/**
 * Keeps the document whole: the selected pages joined top to bottom into one long picture
 * (the request's keepOriginal, reported as "long_image").
 */
public class DocumentThumbnailTask extends ThumbnailTask<List<File>> {
    /** Width of a page in a long picture. */
    private static final int LONG_PICTURE_WIDTH = 1080;
    /** The tallest picture a bitmap may take. */
    private static final int MAX_PICTURE_SIDE = 16384;

    public DocumentThumbnailTask(ConvertOptions request, Context context, List<Converter> listeners) {
        super(request, listeners);
    }

    public static int getViewportWidth() {
        return MAX_PICTURE_SIDE;
    }

    /** Height of the page (1-based number) in a long picture. */
    public static float getScale(int pageNum) {
        return LONG_PICTURE_WIDTH * aspect(pageNum);
    }

    @Override
    public List<File> execute() throws InterruptedException {
        List<Integer> pages = request.getSelectedPages();
        int height = 0;
        for (int page : pages) {
            height += Math.round(getScale(page + 1));
        }
        if (height <= 0 || height > MAX_PICTURE_SIDE) {
            return null;
        }
        Bitmap picture = Bitmap.createBitmap(LONG_PICTURE_WIDTH, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (int i = 0; i < pages.size(); i++) {
            Bitmap bitmap = isStopped() ? null : render(pages.get(i), LONG_PICTURE_WIDTH);
            if (bitmap == null) {
                picture.recycle();
                return null;
            }
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
            bitmap.recycle();
            reportProgress(i + 1, pages.size());
        }
        try {
            File source = ThumbnailManager.getInstance().getOutputFile();
            File file = new File(outputDir(source), ThumbnailManager.buildCacheName(true, pages, source));
            return Collections.singletonList(save(picture, file));
        } catch (IOException e) {
            return null;
        }
    }
}
