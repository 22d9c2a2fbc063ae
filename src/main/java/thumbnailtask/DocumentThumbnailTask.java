package thumbnailtask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.convert.ConvertOptions;
import converter.Converter;
import pdf.thumbnail.PdfRenderer2;
import pdf.thumbnail.ThumbnailManager;

/**
 * Keeps the pages as they are: one picture per selected page, at the page's own size (times the
 * request's dpi over 72 when one is set).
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

    static int getLongPictureWidth() {
        return LONG_PICTURE_WIDTH;
    }

    @Override
    public List<File> execute() throws InterruptedException {
        List<Integer> pages = request.getSelectedPages();
        float zoom = request.getDpi() > 0 ? request.getDpi() / 72f : 1f;
        List<File> files = new ArrayList<>(pages.size());
        try {
            File source = ThumbnailManager.getInstance().getOutputFile();
            File dir = outputDir(source);
            for (int i = 0; i < pages.size(); i++) {
                if (isStopped()) {
                    return null;
                }
                int page = pages.get(i);
                RectF bounds = PdfRenderer2.getInstance2().getPageBounds(page + 1);
                Bitmap bitmap = bounds == null ? null : render(page, Math.min(MAX_PICTURE_SIDE, Math.round(bounds.width() * zoom)));
                if (bitmap == null) {
                    return null;
                }
                files.add(save(bitmap, new File(dir, ThumbnailManager.buildSingleCacheName(false, page, source))));
                reportProgress(i + 1, pages.size());
            }
        } catch (IOException e) {
            return null;
        }
        return files;
    }
}
