package app.cloud.storage;

import app.lifecycle.Disposable;

/**
 * Something that scrolls its content and is disposed with its view.
 */
public interface ScrollableView extends Disposable {

    boolean canScrollBy(float dx, float dy);
}
