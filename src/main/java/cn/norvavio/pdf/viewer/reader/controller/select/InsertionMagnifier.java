/*
 * Round magnifier shown in a full-screen popup above a text-selection handle. showAt turns a touch
 * point into the top-left corner of the handle drawable's box and converts it to window
 * coordinates. It then renders the content around the touch into one cached bitmap clipped to a
 * circle, and onDraw paints that bitmap with the handle drawable on top. How the content is
 * rendered depends on the page state mode: normal and form modes map the touch into page
 * coordinates and draw magnified page content, while slide mode redraws the reflow page. When no
 * page point is found, the popup is hidden instead.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.norvavio.pdf.share.common.view.FullScreenPopup;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.readmode.ReadMode;

import app.crop.CropRatio;
import app.crop.CropManager;

import app.reflow.ReflowView;

import pdf.render.state.PageStateManager;

import annotationsupport.AnnotationTaskQueue;

import app.pdf.search2.PageSelection;
import app.pdf.search2.ReflowSelection;
import app.pdf.search2.SearchHighlightLayer;

import app.layout.PageView;
import app.layout.PageSlot;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;

import check.Preconditions;

public class InsertionMagnifier extends View {
    /**
     * Reused buffer for getLocationInWindow, which fills in x at index 0 and y at index 1.
     */
    final int[] location = new int[2];
    private int drawX, drawY;
    private int touchX, touchY;
    private float handleHalfWidth, handleHeight;
    private PDFRenderView_Logic renderLogic;
    private FullScreenPopup popupWindow;
    private Drawable magnifierDrawable;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint paint;
    private PointF renderPoint;
    private Path circlePath;
    private Path clipPath;
    private Rect rect = new Rect();
    /**
     * Magnification applied on top of the scroll scale; it keeps this default until updateZoom
     * sets a value from the selection's text height.
     */
    private float zoomFactor = 1.2f;
    private Bitmap cachedBitmap = null;


    public InsertionMagnifier(PDFRenderView_Logic renderLogic2) {
        super(renderLogic2.getContext());
        renderPoint = new PointF();
        clipPath = new Path();
        circlePath = new Path();
        renderLogic = renderLogic2;
        setupMagnifier();
    }

    /**
     * The clip circle is centred in the drawable's box, with radius equal to half its width minus
     * a padding of 8 dp on phones or 4 dp otherwise, plus 1 px on phones. For example, a 100 px
     * wide drawable at 2 px per dp on a phone gives 50 - 16 + 1 = 35 px.
     */
    private void setupMagnifier() {
        popupWindow = new FullScreenPopup(renderLogic.getContext(), this);
        popupWindow.setLayoutNoLimits(false);
        popupWindow.setTouchModal(false);
        popupWindow.setWindowAnimations(R.style.Animations_PopMagnifier_Reflect);
        boolean isPhone = DisplayConfig.isPhone();
        magnifierDrawable = renderLogic.getResources().getDrawable(R.drawable.pdf_text_select_handle_magnifier);
        int handleWidth = magnifierDrawable.getIntrinsicWidth();
        int handleHeight = magnifierDrawable.getIntrinsicHeight();
        float magnifierPadding = (isPhone ? 8 : 4) * DisplayConfig.getPixelsPerDp();
        handleHalfWidth = handleWidth / 2f;
        this.handleHeight = handleHeight;
        float radius = handleHalfWidth - magnifierPadding;
        if (isPhone) {
            radius += 1f;
        }
        circlePath.addCircle(handleHalfWidth, this.handleHeight / 2f, radius, Path.Direction.CW);
        bitmap = getOrCreateBitmap(handleWidth, handleHeight);
        bitmapCanvas = new Canvas(bitmap);
        paint = new Paint();
        // The multiply mode lets the later drawPaint pass tint the magnified content with the
        // reading background colour rather than cover it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /**
     * x and y are relative to the render view; adding its window location gives the coordinates
     * used to draw inside the full-screen popup.
     */
    private void updatePosition(int x, int y, boolean isStart) {
        drawX = x;
        drawY = y;
        renderLogic.getLocationInWindow(location);
        drawX += location[0];
        drawY += location[1];
        if (drawSelectionIntoBitmap()) {
            showPopup(isStart);
            invalidate();
        } else {
            hidePopup();
        }
    }

    /**
     * Every path restores the canvas after clipping to the circle, so the clip does not build up
     * across calls. It returns false only when no canvas exists or getRenderPoint finds no point
     * on the selected page.
     */
    private boolean drawSelectionIntoBitmap() {
        if (bitmapCanvas != null) {
            bitmapCanvas.save();
            bitmapCanvas.clipPath(circlePath);
            PointF point = getRenderPoint();
            if (point == null) {
                bitmapCanvas.restore();
                return false;
            }
            // In normal and form modes the total zoom is the magnifier factor times the current
            // scroll scale, and clipPath is reset before the selector uses it.
            if (PageStateManager.getInstance().isNormalMode()) {
                bitmapCanvas.drawColor(ReadMode.getBGFromMode(renderLogic.getReadBGMode()).getBackColor());
                float zoom = zoomFactor * renderLogic.getScrollMgr().getScale();
                PageSelection pageSelection = ((PageSelection) renderLogic.getSelection());
                clipPath.reset();
                pageSelection.getPageSelector().drawMagnified(pageSelection.getPage(), bitmapCanvas, zoom, point,
                        AnnotationTaskQueue.getInstance().isSpecialType(),
                        pageSelection.getRects(), pageSelection.getPaint(),
                        clipPath);
            } else if (PageStateManager.getInstance().isSlideMode()) {
                ReflowSelection reflowSelection = (ReflowSelection) renderLogic.getSelection();
                ((ReflowView) renderLogic.getBaseLogic()).getRenderer().drawPage(bitmapCanvas);
            } else if (PageStateManager.getInstance().isFormMode()) {
                bitmapCanvas.drawColor(ReadMode.getBGFromMode(renderLogic.getReadBGMode()).getBackColor());
                float zoom = zoomFactor * renderLogic.getScrollMgr().getScale();
                SearchHighlightLayer formRange = (SearchHighlightLayer) renderLogic.getSelection();
                clipPath.reset();
                formRange.getPageSelector().drawMagnified(formRange.getPage(), bitmapCanvas, zoom, point,
                        AnnotationTaskQueue.getInstance().isSpecialType(),
                        formRange.getRects(), formRange.getPaint(),
                        clipPath);
            }

            // For background modes other than 1 and 16, the whole circle is multiplied by that
            // mode's background colour to tint the content.
            if (renderLogic.getReadBGMode() != 1
                    && renderLogic.getReadBGMode() != 16) {
                paint.setColor(ReadMode.getBGFromMode(renderLogic.getReadBGMode()).getBackColor());
                bitmapCanvas.drawPaint(paint);
            }
            bitmapCanvas.restore();
            return true;
        }
        return false;
    }

    /**
     * Returns at once when the popup is already showing, so the zoom factor is worked out only
     * when the popup is first shown. The bitmap is drawn again so the new zoom takes effect.
     */
    private void showPopup(boolean isStart) {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.show(((Activity) getContext()).getWindow());
        RectF rectF = isStart ? renderLogic.getSelection().getStartRect() : renderLogic.getSelection().getEndRect();
        if (rectF != null) {
            updateZoom(rectF.height());
            drawSelectionIntoBitmap();
        }
    }

    /**
     * Returns the shared renderPoint after updating it in place, or null when the touch is not on
     * the page that holds the selection. In normal mode, x = (touchX - slot left) / matrix x-scale
     * + crop left ratio × base width. For example, touchX 300, left 100, scale 2, ratio 0.1 and
     * base width 600 give 200 / 2 + 60 = 160.
     */
    private PointF getRenderPoint() {
        final PointF piont = renderPoint;
        if (PageStateManager.getInstance().isNormalMode()) {
            final PageView paView = (PageView) renderLogic.getBaseLogic();
            final PageSlot slot = paView.findPageAt(touchX, touchY);
            if (slot == null) {
                return null;
            }
            if (renderLogic.getSelection().getPage() != slot.pageIndex) {
                return null;
            }
            int page = slot.pageIndex;
            CropRatio ratio = CropManager.getInstance().getCrop(page);
            final float refMinX = ratio.getLeftRatio() * slot.baseWidth;
            final float refMinY = ratio.getTopRatio() * slot.baseHeight;
            piont.x = ((touchX - slot.bounds.left) / paView.getMatrixValues()[Matrix.MSCALE_X] + refMinX);
            piont.y = ((touchY - slot.bounds.top) / paView.getMatrixValues()[Matrix.MSCALE_Y] + refMinY);
        } else if (PageStateManager.getInstance().isSlideMode()) {
            // Slide mode uses the raw touch coordinates without any page mapping.
            piont.x = touchX;
            piont.y = touchY;
        } else if (PageStateManager.getInstance().isFormMode()) {
            PageLogic pageLogic = ((PageLogic) renderLogic.getBaseLogic());
            final PageItem currentPageItem = pageLogic.getCurrentPage();
            // In form mode a missing current page fails this check instead of returning null.
            Preconditions.checkNotNull(currentPageItem);
            if (renderLogic.getSelection().getPage() != currentPageItem.pageIndex) {
                return null;
            }
            piont.x = (touchX - currentPageItem.bitmapRect.left) / currentPageItem.scale;
            piont.y = (touchY - currentPageItem.bitmapRect.top) / currentPageItem.scale;
        }
        return piont;
    }

    /**
     * The pixel height of the selection rect is converted to dp, and smaller text gets a larger
     * factor. For example, 30 px at 2 px per dp is 15 dp, which falls in the 10 to 20 band and
     * gives 2. A height of zero or less keeps the previous factor.
     */
    private void updateZoom(float dpi) {
        float height = dpi / DisplayConfig.getPixelsPerDp();
        if (height > 0) {
            if (height <= 10f) {
                zoomFactor = 3f;
            } else if (height > 10 && height <= 20f) {
                zoomFactor = 2f;
            } else if (height > 20 && height <= 30f) {
                zoomFactor = 1.5f;
            } else if (height > 30 && height <= 40f) {
                zoomFactor = 1.2f;
            } else if (height > 40f) {
                zoomFactor = 1f;
            }
        }
    }

    /**
     * The size arguments only matter on the first call; after that the same bitmap is returned
     * whatever size is asked for.
     */
    public Bitmap getOrCreateBitmap(int width, int height) {
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return cachedBitmap;
    }

    public void hidePopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /**
     * The drawable's box is centred horizontally on the touch, with its bottom edge at the touch
     * y. For example, x 200, y 500 and a 120×140 drawable give left 140 and top 360.
     */
    public void showAt(int x, int y, boolean isStart) {
        touchX = x;
        touchY = y;
        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        rect.left = (int) (x - handleHalfWidth);
        rect.top = (int) (y - handleHeight);
        rect.right = width + rect.left;
        rect.bottom = height + rect.top;
        updatePosition(rect.left, rect.top, isStart);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap and the drawable share the same origin, so the handle artwork frames the
        // circular content.
        canvas.drawBitmap(bitmap, drawX, drawY, null);
        magnifierDrawable.setBounds(drawX, drawY, drawX + magnifierDrawable.getIntrinsicWidth(), drawY + magnifierDrawable.getIntrinsicHeight());
        magnifierDrawable.draw(canvas);
    }

}
