/*
 * Contract for a group of QuadShape items selected together: drawing, hit testing, moving,
 * committing and clearing them. SelectionGroupListener reports changes to the item list and to the
 * bounding rectangle.
 */
package app.selection.core;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;

public interface SelectionGroup {
    void onSelectionDone();

    void draw(Canvas canvas);

    List<QuadShape> getItems();

    RectF getBounds();

    boolean intersects(float left, float top, float right, float bottom);

    boolean containsPoint(float x, float y);

    boolean isReadOnly();

    String getTextContent();

    void moveBy(float dx, float dy);

    void commitChanges();

    void finish();

    boolean isHit(float x, float y);

    void clear();

    void hideHandles();

    void setListener(SelectionGroupListener listener);

    boolean isDragging();

    boolean isEmpty();

    int[] getRange();

    interface SelectionGroupListener {
        void onItemsChanged(List<QuadShape> items);

        void onRectChanged(float left, float top, float right, float bottom);
    }
}
