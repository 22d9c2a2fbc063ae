/*
 * Lets the user place text notes on PDF pages, and undo or redo them. A move event that comes at
 * least 800 ms after the last dialog tap and lands on a page does one of two things. If a text
 * annotation is already under the point, it replays a tap to the render view; otherwise it opens a
 * text dialog, whose callback reaches createNote through onTargetResolved. createNote pushes the
 * note onto the helper's history, adds this tool to the controller's history, redraws the note's
 * region and sends a save event.
 */
package app.annot.snapshot;

import android.view.MotionEvent;

import app.annotation.AnnotationMode;
import app.analytics.EditEvents;
import app.canvas.rect.BaseRectListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.log.FileUtils;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;

import annotationsupport.AnnotationTaskQueue;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import pdf.annotation.AnnotationItem;

public final class TextNoteTool extends AnnotationMode<NoteAnnotationData> {
    /**
     * Time of the last move that opened the dialog; later moves within 800 ms of it are ignored.
     */
    private long lastTapTime = 0;
    private NoteAnnotationData pendingNote;

    public TextNoteTool() {
        super(0);
    }

    /**
     * True when the point is on a page. A scroller must find a page slot at the point, while a
     * PageLogic only needs a current page. A missing render view, or logic of any other kind,
     * gives false.
     */
    private boolean hitTest(float x, float y) {
        PDFRenderView_Logic rv = reader.getRenderView();
        if (rv == null) return false;

        BaseRectListener base = rv.getBaseLogic();
        if (base instanceof PdfPageScroller) {
            return hitInkLogic((PdfPageScroller) base, x, y) != null;
        } else if (base instanceof PageLogic) {
            return hitShapeLogic((PageLogic) base) != null;
        }
        return false;
    }


    /**
     * Passes the text, and the position captured at touch time, on to createNote; the color
     * argument is dropped.
     */
    private void onTargetResolved(int pageIndex, float[] posInPage, float x, float y, int color, String content) {
        createNote(content, pageIndex, posInPage, x, y);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return true;
    }

    public PageSlot hitInkLogic(PdfPageScroller scroller, float x, float y) {
        PageSlot slot = scroller.findPageAt(x, y);
        if (slot == null) {
            return null;
        }
        return slot;
    }

    public PageItem hitShapeLogic(PageLogic logic) {
        PageItem item = logic.getCurrentPage();
        if (item == null) {
            return null;
        }
        return item;
    }

    private void reportNoteSaved() {
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        if (doc == null) {
            return;
        }
        EditEvents.newBuilder()
                .event("note_save")
                .action("add")
                .fileSize(FileUtils.getFormattedSize(doc.getFile()))
                .pageCount(doc.getPageCount() + "")
                .fileMd5(doc.getPathMd5())
                .position("annotate")
                .sourceType(DocumentManager.getInstance().getSourceType())
                .sourceDetail(DocumentManager.getInstance().getSourceDetail())
                .module("edit")
                .fileExtension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .extra("")
                .readingMode(ReadingModeHelper.currentModeName())
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    /**
     * True only when the read manager's hit at the point carries a PDF annotation of type Text; a
     * null hit or any other payload gives false.
     */
    public boolean isTextNoteAt(float idx, float y) {
        PDFPage.HitResult result = getRenderView().getReadMgr().hitTestPage(idx, y);

        if (result == null) {
            return false;
        }
        Object data = result.payload;
        if (data != null && data instanceof PDFAnnotation) {
            PDFAnnotation ann = (PDFAnnotation) data;
            PDFAnnotation.AnnotationType type = ann.getType();
            return type == PDFAnnotation.AnnotationType.Text;
        }
        return false;
    }

    private void createNote(String content, int pageIndex, float[] pdfPos, float x, float y) {
        // A negative page index stops here, before anything is pushed or reported.
        if (pageIndex < 0) {
            return;
        }

        pendingNote = AnnotationUtil.createNoteAnnotation(content, pageIndex, pdfPos);
        getHelper().push(pendingNote);

        AnnotationController.getInstance().addHistory(this);
        pendingNote.pressX = x;
        pendingNote.pressY = y;
        AnnotationUtil.refreshRegion(pendingNote.pageIndex, pendingNote.bounds);
        reportNoteSaved();
    }

    @Override
    public AnnotationItem<PDFAnnotation> redo() {
        if (getHelper().canRedo()) {
            NoteAnnotationData note = getHelper().redo();
            NoteAnnotationData nodeTmp = AnnotationUtil.copyTextAnnotation(note);
            note.annotation = nodeTmp.annotation;
            return AnnotationItem.of(true, note.annotation);
        }
        return null;
    }

    @Override
    public AnnotationItem<PDFAnnotation> undo() {
        if (getHelper().canUndo()) {
            NoteAnnotationData note = getHelper().undo();
            note.annotation.delete();
            return AnnotationItem.of(true, note.annotation);
        }
        return null;
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        long now = System.currentTimeMillis();
        
        if (now - lastTapTime < 800) {
            return true;
        }
        if (!hitTest(x, y)) {
            return true;
        }


        // Over an existing text note, a synthetic down/up pair is sent to the render view so the
        // view handles it as a tap, instead of a new note being made.
        if (isTextNoteAt(x, y)) {
            MotionEvent down = MotionEvent.obtain(event);
            down.setAction(MotionEvent.ACTION_DOWN);
            getRenderView().dispatchTouchEvent(down);

            MotionEvent up = MotionEvent.obtain(event);
            up.setAction(MotionEvent.ACTION_UP);
            getRenderView().dispatchTouchEvent(up);

            down.recycle();
            up.recycle();
            return true;
        }

        // Only a move that opens the dialog restarts the 800 ms window; moves off the page or over
        // existing notes leave it as it was.
        lastTapTime = now;
        // Page position and page index are captured now, because the dialog answers later.
        float[] pos = AnnotationUtil.getPagePoint(getRenderView(), x, y);
        int pageIndex = AnnotationUtil.getPageIndexAt(getRenderView(), x, y);
        AnnotationUtil.showTextDialog(
                AnnotationController.getInstance().getReader(),
                (color, content) -> onTargetResolved(pageIndex, pos, x, y, color, content));
        return true;
    }

    @Override
    public boolean onTouchCancel(MotionEvent event) {
        return true;
    }
}
