/*
 * Callbacks the reader uses to open menus for a text tap, a long press or a selected annotation,
 * and to query, dismiss and release them.
 */
package app.pdf.menuevent;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * The reader's requests for its context menus.
 */
public interface MenuEventListener {
    void onTextMenuRequested(MotionEvent event);

    void onLongPressRequested(MotionEvent event);

    void onAnnotationSelected(PDFAnnotation annotation);

    boolean isTextMenuShowing();

    boolean isMenuVisible();

    boolean dismissMenu();

    void dispose();
}
