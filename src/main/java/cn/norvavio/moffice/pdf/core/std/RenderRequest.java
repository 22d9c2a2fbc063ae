/*
 * Carries everything one render needs: the target bitmap, the transform, the clip box, an optional
 * cancel callback and the drawing flags. Callers build it through three factories, which differ
 * only in the type code and flags they pass to create.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class RenderRequest {
   private Bitmap bitmap;
   private Matrix matrix;
   private RenderCallback cancelChecker;
   private RectF bounds;
   private boolean drawAnnots;
   private boolean directDraw;
   private boolean isPreview;
   private boolean lowQuality;
   private boolean finished;

   /**
    * The type code is not stored; it only decides isPreview, which is true for 3. The invalidate
    * argument becomes directDraw, and finished always starts as false.
    */
   static RenderRequest create(int requestType, Bitmap sharedBmp, Matrix transform, RectF clipBox, boolean invalidate, RenderCallback checker, boolean needAnnots, boolean minQuality) {
      RenderRequest req = new RenderRequest();
      req.bitmap = sharedBmp;
      req.matrix = transform;
      req.cancelChecker = checker;
      req.bounds = clipBox;
      req.drawAnnots = needAnnots;
      req.directDraw = invalidate;
      req.lowQuality = minQuality;
      req.isPreview = requestType == 3;
      req.finished = false;
      return req;
   }

   /**
    * Type 1 draws directly, has no cancel callback and passes on the caller's low-quality choice.
    */
   public static RenderRequest createSimple(Bitmap sharedBmp, Matrix transform, RectF clipBox, boolean needAnnots, boolean minQuality) {
      return create(1, sharedBmp, transform, clipBox, true, (RenderCallback)null, needAnnots, minQuality);
   }

   /**
    * Type 2 is the only kind that keeps a cancel callback; it does not draw directly and never
    * uses low quality.
    */
   public static RenderRequest createCancelable(Bitmap sharedBmp, Matrix transform, RectF clipBox, RenderCallback checker, boolean needAnnots) {
      return create(2, sharedBmp, transform, clipBox, false, checker, needAnnots, false);
   }

   /**
    * Type 3 marks the request as a preview and draws directly at normal quality.
    */
   public static RenderRequest createPreview(Bitmap sharedBmp, Matrix transform, RectF clipBox, boolean needAnnots) {
      return create(3, sharedBmp, transform, clipBox, true, (RenderCallback)null, needAnnots, false);
   }

   /**
    * Drops every reference and resets each flag to false, so a cleared request holds no bitmap.
    */
   public void clear() {
      this.bitmap = null;
      this.matrix = null;
      this.cancelChecker = null;
      this.bounds = null;
      this.drawAnnots = false;
      this.directDraw = false;
      this.isPreview = false;
      this.lowQuality = false;
      this.finished = false;
   }

   public Bitmap getBitmap() {
      return this.bitmap;
   }

   public Matrix getMatrix() {
      return this.matrix;
   }

   public RenderCallback getCancelChecker() {
      return this.cancelChecker;
   }

   public RectF getBounds() {
      return this.bounds;
   }

   /**
    * Read by BasePageRender.attach when it makes the native render handle.
    */
   public boolean isFinished() {
      return this.finished;
   }

   public void dispose() {
   }

   public boolean isDrawAnnots() {
      return this.drawAnnots;
   }

   public boolean isDirectDraw() {
      return this.directDraw;
   }
}
