/*
 * Callback contract for adding or removing page slots and for setting or shifting a rectangle.
 */
package app.layout;

public interface PageListener {
    void addItem(PageSlot slot);

    void removeItem(PageSlot slot);

    void setRect(float left, float top, float right, float bottom);

    void translate(float dx, float dy);
}
