/*
 * Drawing the tiles needs two inputs: TileManager renders them, and PageLogic gives each page's
 * rect. The constructor casts the view's layout to PageLogic. onTileRendered passes finished
 * bitmaps to the decors and asks the view to redraw. drawContent then scales each ready tile into
 * its page rect and draws the page decors over it. After dispose the tile manager and PageLogic
 * are null, so the null checks make the other methods do nothing.
 */
package app.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.decor.OverlayCallback;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.tile.RenderTile;
import app.pdf.tile.TileManager;
import app.pdf.tile.TileRenderer;
import app.render.DecorPageLayer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Page layer of the single-page (form) layout: draws the tiles that TileManager renders for the
 * previous, current and next page at the rect where PageLogic lays each page out.
 */
public class EditRender extends DecorPageLayer implements TileRenderer.TileListener {

    private PageLogic pageLogic;
    private TileManager tileManager;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EditRender(PDFRenderView renderView, int mode) {
        super(renderView, mode);
        // This cast throws unless the view's current layout is a PageLogic.
        pageLogic = (PageLogic) renderView.getBaseLogic();
        tileManager = new TileManager(renderView);
        // The tile manager renders with the background value that the superclass constructor set.
        tileManager.setDisplayMode(background);
        tileManager.addListener(this);
        // The selection decor is drawn once over the whole view, not page by page.
        initSelection(OverlayCallback.DecorType.decor_view);
    }

    @Override
    public void drawContent(Canvas canvas, Rect dirty) {
        // The tile manager is null after dispose.
        if (tileManager == null) {
            return;
        }
        for (RenderTile tile : tileManager.getSlots()) {
            // Skip empty slots, tiles still rendering and tiles without a bitmap.
            if (tile == null || !tile.ready || !tile.hasBitmap()) {
                continue;
            }
            PageItem item = pageLogic.getPageByIndex(tile.pageIndex);
            if (item == null) {
                continue;
            }
            RectF dst = item.bitmapRect;
            // Skip pages that are not laid out (empty rect) and pages outside the area being
            // redrawn.
            if (dst.isEmpty() || !RectF.intersects(dst, new RectF(dirty))) {
                continue;
            }
            // The tile's bounds pick the part of the bitmap to use, which is scaled to fill the
            // page's rect.
            canvas.drawBitmap(tile.bitmap, tile.bounds, dst, bitmapPaint);
        }
        // Decors come after the bitmaps, so they are drawn on top of them.
        drawDecorPages(pageLogic, canvas, dirty);
    }

    @Override
    public void onTileRendered(RenderTile tile, boolean ready, boolean withStripe) {
        if (renderView == null) {
            return;
        }
        // Only a ready tile's bitmap is passed on, but the page refresh and the redraw happen
        // either way.
        if (ready) {
            notifyPageBitmap(tile.pageIndex, tile.bitmap, tile.bounds);
        }
        notifyPageRefresh(tile.pageIndex);
        renderView.refresh();
    }

    @Override
    public void onTileBounds(RenderTile tile, RectF rect) {
        if (renderView != null) {
            renderView.refresh();
        }
    }

    /** Renders every page again, freeing the tiles' bitmaps. */
    public void refreshRender() {
        if (tileManager != null) {
            tileManager.invalidateTiles(true);
        }
    }

    /** Renders the given page again. */
    public void setPageIndex(int pageIndex) {
        if (tileManager != null) {
            tileManager.invalidatePage(pageIndex);
        }
    }

    /** Renders the shown pages again, reusing their bitmaps. */
    public void refresh() {
        if (tileManager != null) {
            tileManager.refresh();
        }
    }

    @Override
    public void setBackgroundMode(int mode) {
        // The same mode again causes no re-render.
        if (this.mode == mode) {
            return;
        }
        super.setBackgroundMode(mode);
        if (tileManager != null) {
            // The tile manager gets the background value after the superclass has applied the new
            // mode, then redraws the shown pages.
            tileManager.setDisplayMode(background);
            tileManager.refresh();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (tileManager != null) {
            tileManager.destroy();
            // Clearing the field turns later drawing and refresh calls into no-ops.
            tileManager = null;
        }
        pageLogic = null;
    }
}
