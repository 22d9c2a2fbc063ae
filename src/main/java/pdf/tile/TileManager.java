/*
 * Keeps one padded, screen-sized bitmap of the current page ready while scrolling and zooming. The
 * front tile holds the last finished render, and the back tile is rendered on TileRenderThread.
 * Page-logic, scroll-area and gesture callbacks move both tiles' transforms, then updateTiles
 * either starts a back render or cancels one whose area has scrolled away. onTileRendered swaps
 * the bitmaps, copies placement to the front and notifies listeners, with renderInFlight,
 * cancelRequested and rendered tracking that cycle.
 */
package pdf.tile;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageViewListener;
import app.pdfview.MatrixMapUtils;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;

import app.readmode.ReadMode;

import java.util.ArrayList;

import reader.render.ScrollAreaListener;
import reader.render.ThemeColors;
import reader.render.ViewportTracker;

//双缓冲：backTile 在子线程渲染当前页可见区域（四周留 10% 边距），完成后与 frontTile 交换
public class TileManager implements PageViewListener, TileRenderThread.TileListener, ScrollAreaListener {

    private ArrayList<TileRenderThread.TileListener> listeners;
    private PDFRenderView view;
    private Tile frontTile, backTile;
    /**
     * Visible area grown by 10% per side, in view coordinates; paddedRect is the same area at
     * origin 0,0, in bitmap pixels. Example: a 1000x2000 view gives padding 100 and 200, viewRect
     * -100,-200..1100,2200, and 1200x2400 bitmaps.
     */
    private RectF viewRect = new RectF();
    private RectF paddedRect=new RectF();
    private RectF tmpRect = new RectF();
    protected float[] matrixValues = new float[] {
            1,0,0,
            0,1,0,
            0,0,1
    };


    protected Matrix tileTransform =new Matrix();
    /**
     * rendered means the front holds a finished, uncancelled render, and cancelRequested means the
     * render in flight must not count as one. forceRedraw, set by onPinchStart, joins rendered in
     * isBusy until the next uncancelled render.
     */
    private boolean rendered = false, cancelRequested = false;
    private TileRenderThread renderThread;
    private boolean renderInFlight = false;
    private boolean forceRedraw = false;
    private ReadMode readMode= ReadMode.DEFAULT;
    private PageLogic baseLogic;
    private float paddingX,paddingY;

    public TileManager(PDFRenderView view) {
        this.view = view;
        baseLogic = (PageLogic) view.getBaseLogic();
        renderThread = new TileRenderThread();
        frontTile = new Tile();
        backTile = new Tile();
        listeners = new ArrayList<>();
        baseLogic.addListener(this);
        renderThread.addListener(this);
        renderThread.start();
        ViewportTracker.getInstance().addScrollAreaListener(this);
        int width=ViewportTracker.getInstance().getViewRectInt().width();
        int height=ViewportTracker.getInstance().getViewRectInt().height();
        paddingX=width*0.1f;
        paddingY=height*0.1f;
        viewRect.set(-paddingX,-paddingY,width+paddingX,height+paddingY);
        paddedRect.set(0,0,width+paddingX*2,height+paddingY*2);

    }

    /**
     * Live bitmaps are reused whatever their size, so a resize needs clearTiles first, as
     * onScrollAreaChanged does. On OutOfMemoryError the bitmap stays null, and false tells
     * updateTiles to skip rendering.
     */
    private boolean allocateBuffers() {
        int width = (int) viewRect.width();
        int height = (int) viewRect.height();


        boolean b=true;
        if (width == 0 || height == 0) {
            b=false;
        } else
        {
            //分辨率是显示的正常值，按显示的像素申请内存；
            if (frontTile.bitmap == null || frontTile.bitmap.isRecycled()) {
                try {
                    frontTile.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    // ignore
                }
            }
            if (backTile.bitmap == null || backTile.bitmap.isRecycled()) {
                try {
                    backTile.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    // ignore
                }
            }
            if (frontTile.bitmap == null || frontTile.bitmap.isRecycled()
                    || backTile.bitmap == null || backTile.bitmap.isRecycled()) {
                b=false;
            }

        }
        return b;
    }

    private void scheduleRender(Tile render) {
        renderInFlight = true;
        renderThread.requestRender(render);
    }

    /**
     * The front counts as aligned while every mapped edge is within one padding of viewRect.
     * Example with vertical padding 200: right after a render the edges match, a scroll of 150
     * keeps alignment, and a scroll of 250 forces a new render.
     */
    private boolean isFrontAligned() {
        tmpRect.set(paddedRect);
        frontTile.transform.mapRect(tmpRect);
        return Math.abs(tmpRect.top - viewRect.top) < paddingY
                && Math.abs(tmpRect.left - viewRect.left) < paddingX
                && Math.abs(tmpRect.bottom - viewRect.bottom) < paddingY
                && Math.abs(tmpRect.right - viewRect.right) < paddingX;
    }

    private void notifyTileRendered(Tile render) {
        for (TileRenderThread.TileListener listener : listeners) {
            listener.onTileRendered(render);
        }
    }

    private synchronized void clearTiles() {
        frontTile.recycle();
        backTile.recycle();
    }

    private void setPaddingMatrix(Matrix matrix) {
        matrix.reset();
        matrix.preTranslate(-paddingX, -paddingY);
    }

    private void updateTiles() {
        // Only a lone page is tiled; nothing happens while an adjacent page is visible.
        if(baseLogic.isAdjacentPageVisible()) return;

        if (renderInFlight) {
            if (!cancelRequested) {
                // Cancel the pending render if the front tile no longer overlaps the padded area.
                tmpRect.set(paddedRect);
                frontTile.transform.mapRect(tmpRect);
                if (!RectF.intersects(tmpRect, viewRect))
                    resetTiles(null);
            }
        }else{
            if (!allocateBuffers())
                return;
            // Or we can just start a new render task
            if (rendered && isFrontAligned())
                return;
            renderTile();
        }

    }

    /**
     * Adding padding moves bitmapRect's view coordinates into bitmap pixels, since the bitmap
     * origin sits at view (-paddingX, -paddingY). The drawn area is viewRect clipped to the page.
     * Inverse-mapped through scale and translation it becomes info.bounds in page units, and
     * shifted by padding it becomes clipRect. Example: padding 100, page left 50 and scale 2 give
     * offsetX 150, page x 0 and clip left 150.
     */
    private void renderTile() {
        PageItem page = baseLogic.getCurrentPage();
        if (page == null) return;

        RectF bitmapRect = page.bitmapRect;
        if(bitmapRect==null)
            return;
        backTile.info.pageIndex = page.pageIndex;

        backTile.info.offsetX = bitmapRect.left + paddingX;
        backTile.info.offsetY = bitmapRect.top + paddingY;
        backTile.info.scale = page.scale;

        tmpRect.set(viewRect);
        tmpRect.intersect(bitmapRect);

        matrixValues[0] = matrixValues[4] =  page.scale;
        matrixValues[2] = page.bitmapRect.left;
        matrixValues[5] = page.bitmapRect.top;
        MatrixMapUtils.inverseMapRect(backTile.info.bounds, tmpRect, matrixValues);

        tileTransform.reset();
        tileTransform.postTranslate(paddingX,paddingY);
        tileTransform.mapRect(tmpRect);
        backTile.clipRect.set(tmpRect);
        backTile.backgroundColor = ThemeColors.backgroundColorFor(view.getReadBGMode());
        backTile.nightMode=readMode.isNightMode();
        setPaddingMatrix(backTile.transform);

        scheduleRender(backTile);
    }

    @Override
    public void onCurrentPageChanged(PageItem page) {
        updateTiles();
    }

    @Override
    public void onNextPageChanged(PageItem nextPage) {
    }

    @Override
    public void onPreviousPageChanged(PageItem page) {
    }

    /**
     * Shifting both transforms keeps the front bitmap under the moving content until a new render
     * replaces it.
     */
    @Override
    public void onScrollChanged(float dx, float dy) {
        frontTile.transform.postTranslate(dx, dy);
        backTile.transform.postTranslate(dx, dy);
        updateTiles();
    }

    @Override
    public void onDragStart() {
        resetTiles(null);
    }

    @Override
    public void onRectChanged(float scaleX, float scaleY, float ctrX, float ctrY) {
        frontTile.transform.postScale(scaleX, scaleY, ctrX, ctrY);
        backTile.transform.postScale(scaleX, scaleY, ctrX, ctrY);
        updateTiles();
    }

    @Override
    public void onZoomChanged() {
        updateTiles();
    }

    @Override
    public void onReset() {
        resetTiles(null);
    }

    @Override
    public void onScaleBegin() {
        resetTiles(null);
    }

    @Override
    public void onScaleEnd() {
        updateTiles();
    }
    /**
     * After cancelling, updateTiles starts a render only if none is still in flight.
     */
    public void onPinchStart() {
        forceRedraw=true;
        resetTiles(null);
        updateTiles();
    }

    @Override
    public void onScrollAreaChanged(Rect oldRect, Rect newRect) {
        // Emptiness is read before resizing. The first sizing just calls updateTiles. Later
        // changes cancel, recycle both bitmaps so allocateBuffers recreates them at the new size,
        // and retry 500 ms later on the main thread; the retry is skipped once destroy has nulled
        // renderThread.
        boolean isEmpty=viewRect.isEmpty();
        int width=newRect.width();
        int height=newRect.height();
        paddingX=width*0.10f;
        paddingY=height*0.10f;

        viewRect.set(-paddingX,-paddingY,width+paddingX,height+paddingY);
        paddedRect.set(0,0,width+paddingX*2,height+paddingY*2);
        if(isEmpty){
            updateTiles();
        }else
            resetTiles(new DoneCallback() {
                @Override
                public void onDone() {
                    clearTiles();
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (renderThread != null)
                                updateTiles();
                        }
                    },500);
                }
            });
    }

    /**
     * Runs on the thread that created the render thread. Bitmaps are swapped and placement copied
     * even after a cancel, so only rendered tells the two cases apart. updateTiles may then start
     * the next render at once.
     */
    @Override
    public void onTileRendered(Tile render) {
        renderInFlight = false;
        // Check if the current render status is what we expect.
        if (cancelRequested) {
            // An expected cancellation
            cancelRequested = false;
            rendered=false;
        }else{
            forceRedraw = false;
            rendered=true;
        }

        Bitmap bufferBitmap = frontTile.bitmap;
        frontTile.bitmap = backTile.bitmap;
        backTile.bitmap = bufferBitmap;
        frontTile.transform.set(backTile.transform);
        frontTile.clipRect.set(backTile.clipRect);


        updateTiles();

        notifyTileRendered(render);
    }


    public void addListener(TileRenderThread.TileListener listener) {
        listeners.add(listener);
    }

    public boolean isBusy() {
        return  rendered||forceRedraw;
    }

    /**
     * With a render in flight, the callback goes through backTile.render and the result is flagged
     * as cancelled; renderInFlight stays set until onTileRendered. Otherwise the callback runs
     * now.
     */
    protected void resetTiles(DoneCallback callback) {
        rendered = false;
        if (renderInFlight) {
            backTile.render(callback);
            cancelRequested = true;
        }else if(callback!=null) {
            callback.onDone();
        }
    }

    /**
     * Listeners are removed before the bitmaps are recycled and the thread quits.
     */
    public void destroy() {
        baseLogic.removeListener(this);
        renderThread.removeListener(this);
        ViewportTracker.getInstance().removeScrollAreaListener(this);
        clearTiles();
        renderThread.shutdown();
        renderThread=null;
    }

    public Tile getFrontTile() {
        return frontTile;
    }

    public void setReadMode(ReadMode readMode1) {
        this.readMode=readMode1;
    }
}
