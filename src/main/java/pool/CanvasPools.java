/*
 * Four static pools, each built by factory from a size cap, a constructor and a reset step;
 * CanvasPool calls the reset on every release, even when the pool is full and then drops the
 * entry.
 */
package pool;

import android.graphics.Canvas;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFPageRaster;
import cn.norvavio.moffice.pdf.core.std.PDFPageRender;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** The shared pools of canvases and of the native page objects used while rendering. */
public final class CanvasPools {

    /** A canvas comes back without its bitmap, which also resets its clip and matrix. */
    public static final CanvasPool<Canvas> canvasPool =
            new CanvasPool<>(factory(8, Canvas::new, canvas -> canvas.setBitmap(null)));

    /**
     * Keeps up to 32 spare pages, four times the other pools; a 33rd release is reset and then
     * dropped.
     */
    public static final CanvasPool<PDFPage> pagePool = new CanvasPool<>(factory(32, PDFPage::new, PDFPage::reset));

    public static final CanvasPool<PDFPageRaster> rasterPool =
            new CanvasPool<>(factory(8, PDFPageRaster::new, PDFPageRaster::reset));

    public static final CanvasPool<PDFPageRender> renderPool =
            new CanvasPool<>(factory(8, PDFPageRender::new, PDFPageRender::reset));

    private CanvasPools() {
    }

    /**
     * The returned factory captures its three arguments, so each pool keeps its own cap, maker and
     * reset.
     */
    private static <T> PoolFactory<T> factory(final int maxSize, final Supplier<T> create, final Consumer<T> clear) {
        return new PoolFactory<T>() {
            @Override
            public int getMaxSize() {
                return maxSize;
            }

            @Override
            public T create() {
                return create.get();
            }

            @Override
            public void onRecycle(T entry) {
                clear.accept(entry);
            }
        };
    }
}
