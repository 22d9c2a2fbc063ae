/*
 * Puts a signature onto the page currently shown in the PDF reader. insertSignatures checks each
 * kind of data a FillItem holds (shape text, ink, image file, text sign) and calls a matching
 * insert method for every kind present. Each insert method proceeds only when PageStateManager
 * reports mode 1. It looks up the current PageSlot and lets fitSignatureRect rewrite the rect in
 * place into page coordinates centred on the screen. Then addSignature or addSignatureImage builds
 * the annotation, adds it to the page's temporary cache, pushes an undo command and selects it in
 * the signature overlay, and a render view refresh is posted 100 ms later.
 */
package cn.norvavio.pdf.editor.shell.fill.sign;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import annotation.Annotation;
import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import com.hp.hpl.inkml.Ink;

import app.decor.ControlType;
import app.fill.FillEditManager;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.page.PdfPageService;
import app.pdf.touch.AnnotationLayout;
import app.shell.ReaderManager;
import annotation.FileThumbnail;
import annotation.FillItem;
import annotation.TextSignItem;
import pdf.fillsign.SignOverlay;
import pdf.render.state.PageStateManager;
import app.textrender.InkBitmapDrawable;
import app.textrender.TextBitmapDrawable;
import app.textrender.TextElement;
import app.signature.tasks.SignatureAddTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SignatureInserter {

    /**
     * Builds a FileThumbnail for the image at imagePath and registers it the same way addSignature
     * does. Returns null for a null or empty path or when there is no render view. Any Throwable
     * is swallowed silently, so the caller gets the thumbnail even if a later step failed, or null
     * if its constructor threw.
     */
    private static Annotation addSignatureImage(PageSlot slot, String imagePath, RectF rect) {
        if (imagePath == null || imagePath.isEmpty()) {
            return null;
        }
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderViewFromComponent();
        if (renderView == null) {
            return null;
        }
        FileThumbnail fileThumbnail = null;
        try {
            fileThumbnail = new FileThumbnail(imagePath, rect, 3.5F, slot.pageIndex);
            AnnotationLayout.layoutAnnotationBounds(slot, fileThumbnail, false, true);
            PdfPageService.getInstance().getPage(slot.pageIndex).getTemporaryCache().getList().add(fileThumbnail);
            SignatureAddTask task = new SignatureAddTask(fileThumbnail);
            FillEditManager.getInstance().getUndoManager().pushCommand(task);
            // The decor found for SIGNATURE_CONTROL is cast to SignOverlay; a null or a wrong type
            // ends up in the catch below.
            SignOverlay overlay = (SignOverlay) renderView.getRender().findDecor(ControlType.SIGNATURE_CONTROL);
            overlay.select(slot.pageIndex, fileThumbnail);
            renderView.closeSelection();
        } catch (Throwable throwable) {
        }
        return fileThumbnail;
    }

    /**
     * Chooses the annotation type by the first non-null source, in the order ink, textSign, then
     * textElement. For example, when both v and textSign are given, only the ink is used. Returns
     * null when all three are null. Failures are printed and the annotation built so far, possibly
     * null, is returned.
     */
    public static Annotation addSignature(PageSlot slot, Ink v, TextElement textElement,
                                          TextSign textSign, RectF rect) {
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderViewFromComponent();
        if (renderView == null) {
            return null;
        }
        Annotation annotation = null;
        try {
            if (v != null) {
                annotation = new InkBitmapDrawable(v, rect, 3.5F, slot.pageIndex);
            } else if (textSign != null) {
                annotation = new TextSignItem(textSign, rect, 1.0F, slot.pageIndex);
            } else if (textElement != null) {
                annotation = new TextBitmapDrawable(textElement.text, textElement.id, rect, 3.5F, slot.pageIndex);
            } else {
                return null;
            }
            AnnotationLayout.layoutAnnotationBounds(slot, annotation, false, true);
            PdfPageService.getInstance().getPage(slot.pageIndex).getTemporaryCache().getList().add(annotation);
            SignatureAddTask task = new SignatureAddTask(annotation);
            FillEditManager.getInstance().getUndoManager().pushCommand(task);
            SignOverlay overlay = (SignOverlay) renderView.getRender().findDecor(ControlType.SIGNATURE_CONTROL);
            overlay.select(slot.pageIndex, annotation);
            renderView.closeSelection();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return annotation;
    }

    /**
     * 添加签名
     *
     * @param v     签名的轨迹。
     */
    private static void insertSignature(Ink v, TextElement text, RectF rect) {
        // Signatures are inserted only while the page state mode is 1; otherwise the call does
        // nothing.
        if (PageStateManager.getInstance().getMode() != 1) {
            return;
        }
        if (rect == null) {
            return;
        }
        FillItem fillItem = null;
        // Ink wins over text when both are given, matching the order addSignature uses; the
        // FillItem here serves only as the key for fitSignatureRect.
        if (v != null) {
            fillItem = new FillItem(v);
        } else if (text != null) {
            fillItem = new FillItem(text);
        }
        if (fillItem == null) {
            return;
        }
        final PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        // The value returned by getReadMgr().getMode() is used as the page index for getPage.
        int pageNum = renderView.getReadMgr().getMode();
        PdfPageScroller baseLogic = (PdfPageScroller) renderView.getBaseLogic();
        PageSlot slot = baseLogic.getPage(pageNum);
        // fitSignatureRect overwrites rect in place, so addSignature receives the fitted page
        // rect, not the caller's original values.
        fitSignatureRect(renderView, slot, fillItem, rect);
        //在pdf的坐标位置开始添加签名Item
        addSignature(slot, v, text, null, rect);

        // The refresh is posted 100 ms later on the main thread rather than run inline.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                renderView.refresh();
            }
        }, 100);
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), so no bitmap is allocated; the width and
     * height serve only to give the rect its aspect ratio. It does not take a caller rect, so the
     * placement comes entirely from fitSignatureRect.
     */
    private static void insertImageFile(String imagePath) {
        if (PageStateManager.getInstance().getMode() != 1) {
            return;
        }
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }

        final PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        int pageNum = renderView.getReadMgr().getMode();
        PdfPageScroller pageScroller = (PdfPageScroller) renderView.getBaseLogic();
        PageSlot slot = pageScroller.getPage(pageNum);
        // The rect starts at the image's pixel size; fitSignatureRect keeps only its shape unless
        // a stored rect exists for the path.
        RectF rect = new RectF(0, 0, options.outWidth, options.outHeight);

        fitSignatureRect(renderView, slot, new FillItem(imagePath), rect);

        addSignatureImage(slot, imagePath, rect);

        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                renderView.refresh();
            }
        }, 100);
    }

    /**
     * The checks are independent, not else-if, so a FillItem holding several kinds inserts one
     * annotation per kind, all fitted into the same rect object in turn.
     */
    public static void insertSignatures(FillItem fillItem, RectF rect) {
        if (fillItem == null) {
            return;
        }
        if (fillItem.hasShapeData()) {
            // Shape data is passed as the TextElement argument, so it follows the text path in
            // insertSignature.
            insertSignature(null, fillItem.shapeData, rect);
        }
        if (fillItem.hasInkData()) {
            // A clone of inkData is passed, not the FillItem's own Ink object.
            insertSignature(fillItem.inkData.clone(), null, rect);
        }
        if (fillItem.isFilePath()) {
            insertImageFile(fillItem.path);
        }
        if (fillItem.hasTextSign()) {
            insertInkSignature(fillItem, rect);
        }
    }

    /**
     * 添加签名
     *
     */
    private static void insertInkSignature(FillItem fillItem, RectF rect) {
        if (PageStateManager.getInstance().getMode() != 1) {
            return;
        }
        if (rect == null) {
            return;
        }
        final PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        int pageNum = renderView.getReadMgr().getMode();
        PdfPageScroller baseLogic = (PdfPageScroller) renderView.getBaseLogic();
        PageSlot slot = baseLogic.getPage(pageNum);
        fitSignatureRect(renderView, slot, fillItem, rect);
        //在pdf的坐标位置开始添加签名Item
        addSignature(slot, null, null, fillItem.textSign, rect);

        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                renderView.refresh();
            }
        }, 100);
    }

    /**
     * Rewrites rect in place as a page rect, centred on the screen, keeping the rect's shape.
     * First the height is capped at 4 times the width; for example, 100 wide and 600 tall becomes
     * 100 by 400.
     */
    private static void fitSignatureRect(PDFRenderView renderView, PageSlot slot, FillItem fillItem, RectF rect) {
        if (rect.height() / rect.width() > 4) {
            rect.bottom = rect.top + rect.width() * 4;
        }
        float screenWidth = DisplayConfig.getScreenWidth();
        float screenHeight = DisplayConfig.getScreenHeight();
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;

        float scale = renderView.getScrollMgr().getScale();
        // The default on-screen width is 119.06 times the current scale, and the height follows
        // the aspect ratio. For example, a 200×100 rect at scale 2 gives 238.12×119.06 on screen,
        // which becomes 119.06×59.53 in page units after dividing by scale.
        float screenShowWidth = 119.06F * scale;
        float screenShowHeight = height / width * screenShowWidth;
        // A rect stored in AnnotationTaskQueue under the item's key overrides both the default
        // size and the aspect ratio.
        RectF targetRect = AnnotationTaskQueue.getInstance().getRect(fillItem.getKey());
        if (targetRect != null) {
            screenShowWidth = targetRect.width() * scale;
            screenShowHeight = targetRect.height() * scale;
        }

        // Centres the box on the screen. With a 1080×1920 screen and the 238.12×119.06 box above,
        // the top-left corner is (420.94, 900.47) before it is converted to page coordinates.
        float screenShowLeft = (screenWidth - screenShowWidth) / 2;
        float screenShowTop = (screenHeight - screenShowHeight) / 2;
        PdfPageScroller baseLogic = (PdfPageScroller) renderView.getBaseLogic();
        float[] pageShowLeftTop = baseLogic.toPageCoords(slot, screenShowLeft, screenShowTop);
        rect.left = pageShowLeftTop[0];
        rect.top = pageShowLeftTop[1];
        rect.right = rect.left + screenShowWidth / scale;
        rect.bottom = rect.top + screenShowHeight / scale;
    }
}
