package common;

/**
 * An object placed on a page that tracks unsaved changes and holds resources until disposed.
 */
public interface PageElement {
    boolean isDirty();

    void dispose();
}
