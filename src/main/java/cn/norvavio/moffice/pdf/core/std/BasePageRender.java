/*
 * Abstract base for page renderers that run as a Runnable and share the page, request and native
 * render handle. attach must come first: it stores the page and request and makes the native
 * render handle from the page's handle and the request's finished flag. Subclasses use
 * computePageRect and clipToBounds to place the page in pixel space. reset drops all of this
 * state, so attach is needed again before the next render.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Matrix;
import android.graphics.RectF;

import cache.BitmapUtils;

public abstract class BasePageRender implements Runnable {
   /**
    * 20 dp converted to pixels once, when the class loads; halfMarginPx is exactly half of it.
    */
   public static final float marginPx = BitmapUtils.dpToPx(20);
   public static final float halfMarginPx = marginPx * 0.5F;
   /**
    * One static instance is shared by every renderer, so changing it would change how all of them
    * draw.
    */
   protected static final Matrix identityMatrix = new Matrix();
   /**
    * Put in place of a null listener by setRenderListener, so after that call renderListener is
    * never null; reset still sets it to null directly.
    */
   private static final RenderListener defaultListener = new NullRenderListener();
   protected PDFPage page;
   protected RenderRequest request;
   protected RenderListener renderListener;
   /**
    * Zero means no render handle is attached; reset returns the field to zero.
    */
   protected long renderHandle;
   protected DoneCallback cancelChecker;

   protected abstract long createHandle(long pageHandle, boolean finished);

   public abstract boolean isRenderReady();

   /**
    * Reads the page bounds into a new rect and maps it through the matrix; mapRect keeps the
    * axis-aligned box around the result, so a rotated page gives its bounding rectangle.
    */
   protected RectF computePageRect(Matrix mapping) {
      RectF pageBounds = new RectF();
      this.page.getPageBounds(pageBounds);
      mapping.mapRect(pageBounds);
      return pageBounds;
   }

   /**
    * Each edge is clamped separately and the result is not checked for emptiness. For example,
    * (-10, 5, 120, 90) with width 100 and height 80 gives (0, 5, 100, 80), but (150, 0, 200, 50)
    * gives the inverted (150, 0, 100, 50).
    */
   protected RectF clipToBounds(RectF rect, int width, int height) {
      RectF clipped = new RectF();
      clipped.left = Math.max(rect.left, 0.0F);
      clipped.top = Math.max(rect.top, 0.0F);
      clipped.right = Math.min(rect.right, width);
      clipped.bottom = Math.min(rect.bottom, height);
      return clipped;
   }

   protected void attach(PDFPage page, RenderRequest request) {
      this.page = page;
      this.request = request;
      // A null request counts as not finished.
      boolean finished = request != null ? request.isFinished() : false;
      // The page must be non-null here, because its handle is read to build the render handle.
      this.renderHandle = this.createHandle(this.page.getHandle(), finished);
   }

   /**
    * Asks a running render to stop; the callback is told when the run has ended.
    */
   public void setCancelChecker(DoneCallback cancelChecker) {
      this.cancelChecker = cancelChecker;
   }

   public void reset() {
      this.cancelChecker = null;
      this.renderListener = null;
      this.page = null;
      this.request = null;
      this.renderHandle = 0L;
   }

   public void setRenderListener(RenderListener listener) {
      this.renderListener = listener == null ? defaultListener : listener;
   }

   static class NullRenderListener implements RenderListener {
      public NullRenderListener() {
      }

      @Override
      public void onRenderUpdate() {
      }
   }

   /**
    * NeverCancelChecker and AlwaysCancelChecker below give fixed answers to this check.
    */
   public interface CancelChecker {
      boolean isCancelled();
   }

   public static class NeverCancelChecker implements CancelChecker {
      public NeverCancelChecker() {
      }

      @Override
      public boolean isCancelled() {
         return false;
      }
   }

   public static class AlwaysCancelChecker implements CancelChecker {
      public AlwaysCancelChecker() {
      }

      @Override
      public boolean isCancelled() {
         return true;
      }
   }
}
