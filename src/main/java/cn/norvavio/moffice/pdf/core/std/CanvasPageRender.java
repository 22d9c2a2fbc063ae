/*
 * Renders one PDF page into an offscreen bitmap the size of the canvas and then draws that bitmap
 * onto the canvas at pixel scale. run and renderPage follow the same order: parse the page, get a
 * bitmap, save the canvas, switch to the identity matrix, clip to the page bounds, render, add
 * annotations, draw, restore. They differ only in where the bitmap comes from and whether it goes
 * back. BitmapPool is a synchronized singleton that keeps at most four freed bitmaps and reuses
 * them when the size and config match.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CanvasPageRender extends PDFPageRender {
   protected Canvas canvas;
   protected RectF pageBounds;
   protected boolean drawAnnots;

   /**
    * The page bounds come from the canvas's current matrix, so they are in the same pixel space as
    * the bitmap; annotations are off.
    */
   public CanvasPageRender(PDFPage page, Canvas canvas) {
      super(page, (RenderRequest)null);
      this.canvas = canvas;
      this.pageBounds = this.computePageRect(this.canvas.getMatrix());
      this.drawAnnots = false;
   }

   /**
    * The given bounds are used unchanged and are expected in canvas pixel space.
    */
   public CanvasPageRender(PDFPage page, Canvas canvas, RectF pageBounds, boolean drawAnnots) {
      super(page, (RenderRequest)null);
      this.canvas = canvas;
      this.pageBounds = pageBounds;
      this.drawAnnots = drawAnnots;
   }

   protected int continueRendering(int budget, long nano, Bitmap bmp) {
      return native_continueRendering(this.renderHandle, budget, nano, bmp);
   }

   @Override
   protected int startRendering(RectF bounds, Bitmap bmp, RectF pageBounds, boolean renderAnnots) {
      return native_startRendering(this.renderHandle, bmp, pageBounds.left, pageBounds.top, pageBounds.right,
            pageBounds.bottom, bounds.left, bounds.top, bounds.right, bounds.bottom, 0, renderAnnots);
   }

   @Override
   public void run() {
      this.page.startParse(true);
      Bitmap bmp = BitmapPool.getInstance().obtainBitmap(this.canvas.getWidth(), this.canvas.getHeight(), Bitmap.Config.ARGB_8888);
      // The save count lets restoreToCount undo both the matrix change and the clip below.
      int canvasState = this.canvas.save();
      // With the identity matrix, the clip and the bitmap drawing both work in raw canvas pixels,
      // which matches the space of pageBounds.
      this.canvas.setMatrix(identityMatrix);
      this.canvas.clipRect(this.pageBounds);
      Rect clipRect = this.canvas.getClipBounds();
      RectF renderRect;
      // If the clip is empty (the page lies fully outside the canvas's visible area), the whole
      // page rect is rendered. Otherwise, for example, a 1080x1920 canvas with page bounds (-100,
      // 50, 1200, 1800) renders only (0, 50, 1080, 1800).
      if (clipRect.isEmpty()) {
         renderRect = this.pageBounds;
      } else {
         renderRect = new RectF(clipRect);
      }

      this.startRendering(renderRect, bmp, this.pageBounds, this.drawAnnots);
      // The whole rendering is asked for in one call with the largest possible budget; the result
      // code is ignored.
      this.continueRendering(Integer.MAX_VALUE, 0L, bmp);
      this.closeRendering();
      this.page.displayAnnot(bmp, this.pageBounds);
      this.canvas.drawBitmap(bmp, identityMatrix, null);
      this.canvas.restoreToCount(canvasState);
      // The bitmap goes back to the pool only after it has been drawn, since the pool may hand it
      // out again at once.
      BitmapPool.getInstance().returnBitmap(bmp);
   }

   public void renderPage() {
      this.page.startParse(true);
      // On API 26+ a new bitmap is allocated instead of taking one from the pool
      boolean useFreshBitmap = Build.VERSION.SDK_INT >= 26;
      Bitmap bmp;
      if (useFreshBitmap) {
         bmp = Bitmap.createBitmap(this.canvas.getWidth(), this.canvas.getHeight(), Bitmap.Config.ARGB_8888);
      } else {
         bmp = BitmapPool.getInstance().obtainBitmap(this.canvas.getWidth(), this.canvas.getHeight(), Bitmap.Config.ARGB_8888);
      }

      int canvasState = this.canvas.save();
      this.canvas.setMatrix(identityMatrix);
      this.canvas.clipRect(this.pageBounds);
      Rect clipRect = this.canvas.getClipBounds();
      RectF renderRect;
      if (clipRect.isEmpty()) {
         renderRect = this.pageBounds;
      } else {
         renderRect = new RectF(clipRect);
      }

      this.startRendering(renderRect, bmp, this.pageBounds, this.drawAnnots);
      this.continueRendering(Integer.MAX_VALUE, 0L, bmp);
      this.closeRendering();
      this.page.displayAnnot(bmp, this.pageBounds);
      this.canvas.drawBitmap(bmp, identityMatrix, null);
      this.canvas.restoreToCount(canvasState);
      // A freshly created bitmap never goes into the pool; only a pooled one is returned.
      if (!useFreshBitmap) {
         BitmapPool.getInstance().returnBitmap(bmp);
      }

   }

   public static class BitmapPool {
      private static BitmapPool instance = null;
      /**
       * Holds bitmaps that are not in use, oldest first; obtainBitmap takes bitmaps out and
       * returnBitmap puts them back.
       */
      private List<Bitmap> freeBitmaps = new LinkedList<>();

      public static final synchronized BitmapPool getInstance() {
         if (instance == null) {
            instance = new BitmapPool();
         }

         return instance;
      }

      /**
       * Recycles only the bitmaps waiting in the pool; bitmaps still held by callers are not
       * touched.
       */
      public static final synchronized void clearInstance() {
         if (instance != null) {
            instance.recycleAll();
            instance = null;
         }

      }

      public BitmapPool() {
      }

      public synchronized void recycleAll() {
         Iterator<Bitmap> iterator = this.freeBitmaps.iterator();

         while(iterator.hasNext()) {
            Bitmap bmp = iterator.next();
            bmp.recycle();
            iterator.remove();
         }

      }

      /**
       * Scans the pool for the first bitmap with exactly the same width, height and config, takes
       * it out and returns it. For example, a pooled 1080x1920 ARGB_8888 bitmap serves a 1080x1920
       * ARGB_8888 request, while a 1920x1080 request creates a new bitmap.
       */
      public synchronized Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
         Iterator<Bitmap> iterator = this.freeBitmaps.iterator();

         Bitmap bmp;
         do {
            if (!iterator.hasNext()) {
               return Bitmap.createBitmap(width, height, config);
            }

            bmp = iterator.next();
         } while(bmp.getWidth() != width || bmp.getHeight() != height || bmp.getConfig() != config);

         iterator.remove();
         return bmp;
      }

      public synchronized void returnBitmap(Bitmap bmp) {
         // Once four bitmaps are held, the oldest at index 0 is recycled before adding, so the
         // pool never holds more than four.
         if (this.freeBitmaps.size() >= 4) {
            Bitmap old = this.freeBitmaps.remove(0);
            old.recycle();
         }

         this.freeBitmaps.add(bmp);
      }
   }
}
