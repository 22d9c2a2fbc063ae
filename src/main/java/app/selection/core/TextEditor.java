/*
 * Contract for an on-canvas text editor used by annotation tools. It covers text editing and
 * selection ranges, font and style changes, rotation and layout, the quads that outline the text
 * and its selection, touch and gesture entry points, and listener interfaces for state, dismissal,
 * bounds and selection events. The default methods supply fallbacks that an implementation can
 * override: touch routing, activation as a plain refresh, and no select-all on tap.
 */
package app.selection.core;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

public interface TextEditor {
    boolean canEdit(int selStart);

    boolean commitString(String value);

    boolean handleTouchDown(MotionEvent e1);

    boolean handleTouchUp(MotionEvent e1);

    /** A touch forwarded from outside the gesture handler: down and up go to handleTouchDown/Up. */
    default boolean onTouchEvent(MotionEvent e) {
        // getActionMasked drops the pointer index, so a second finger's ACTION_POINTER_DOWN falls
        // to default along with moves.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(e);
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is ended the same way as a lift, so an interrupted drag is still
            // closed.
            case MotionEvent.ACTION_CANCEL:
                return handleTouchUp(e);
            default:
                return false;
        }
    }

    /** The editor became the text panel's current one: show it in its present state. */
    default void activate() {
        refreshView();
    }

    /** A tap on the editor only brings up its menu (selectAll) instead of placing the cursor. */
    default boolean shouldSelectAllOnTap() {
        return false;
    }

    boolean isInteractive();

    boolean isEditing();

    void setChangeListener(ChangeListener l);

    void setDismissListener(DismissListener l);

    void setBoundsListener(BoundsListener l);

    void drawEditor(Canvas canvas);

    int getState();

    PointF getAnchor();

    void dispose();

    void setEditable(boolean editable);

    boolean isEmpty();

    String getText();

    void refreshView();

    /**
     * Single quad that overlays fill while blinking, distinct from the padded selections below.
     */
    Quad getBoundsQuad();

    /**
     * Selection holding both the bounds and padded frame of the whole text, used for hit tests and
     * dragging.
     */
    QuadSelection getBoundsQuads();

    QuadSelection getSelectionQuads();

    boolean isFocused();

    void invalidateSelection();

    void dismiss();

    void onFocusLost();

    void setSelectionListener(SelectionListener listener);

    boolean containsPoint(float x, float y);

    boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy);

    boolean onLongPress(MotionEvent e);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);

    boolean isOnBorder(float x, float y);

    boolean isReversed();

    String getFontName();

    void setFontName(String nextFont);

    boolean setSelection(int i, int len);

    boolean insertText(String text);

    void delete();

    void resetLayout();

    void applyStyle(float fontSize, int color, String font_name, boolean bold);

    boolean isVertical();

    void commitText();

    int getCursorIndex();

    void resetCursor();

    boolean setRotation(float rotate);

    boolean isRotating();

    float getRotation();

    void recalculate();

    boolean hitTestText(float x, float y);

    void moveTo(float x, float y);

    boolean replaceRange(int start, int len, String text);

    void setColor(int color);

    List<QuadShape> getTextLines();

    void setFontSize(int size);

    void setBold(boolean enabled);

    boolean setStyleFlag(int styleFlag, Boolean value);

    int getLineCount();

    int[] getSelectionRange();

    String getSelectedText();

    void selectAll();

    boolean canEditPage(int index);

    void onTextChanged();

    /**
     * Receives the new outline quad after the editor's bounds change.
     */
    interface BoundsListener {
        void onBoundsChanged(Quad quad);
    }

    interface ChangeListener {
        void onStateChanged(int state);
    }

    interface DismissListener {
        void onDismiss2();
    }

    interface SelectionListener {
        void onTouchMove(Quad quad, MotionEvent event);

        void onTouchDown(Quad quad, int pageIndex, MotionEvent event);

        void onStart();

        void onEnd();
    }
}
